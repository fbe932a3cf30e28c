/*
 * Drives the home screen: it inflates the layout, wires click and touch handlers, picks a
 * time-of-day greeting, and builds the banner pager with one dot per page. Data arrives later
 * through the public handle methods and through handleMessage, which reacts to message codes for
 * the passport list, refresh completion and passport detail results. mViewPager and mStateLayout
 * are package fields shared with DotPageChangeListener, which recolors the dots on page changes,
 * while HomeRefreshListener starts reloads on pull-to-refresh. Tapping a passport row requests its
 * detail, and a 1545 message carrying a PassportDetailBean opens the detail screen only while the
 * fragment is resumed.
 */
package com.qualatec.express.home;

import android.content.Intent;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualatec.express.BaseFragment;
import com.qualatec.express.MainActivity;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppHelper;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.AppConfigBean;
import com.qualatec.express.model.BannerBean;
import com.qualatec.express.model.PassportBean;
import com.qualatec.express.model.PassportDetailBean;
import com.qualatec.express.parcel.ParcelMainActivity2;
import com.qualatec.express.passport.PassportListAdapter;
import com.qualatec.express.self.SelfMainActivity;
import com.qualatec.express.view.OnTouchListenerExt;
import com.landavia.bhi.collectpoint.ServicePointListActivity;
import com.landavia.bhi.login.LoginActivity;
import com.landavia.bhi.msgnotice.MsgNoticeActivity;

import com.qualatec.express.tools.Umeng;
import droid.frame.view.SwipeScrollViewViewPagerListener;
import droid.frame.view.ViewPagerExt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public class HomeFragment extends BaseFragment implements View.OnClickListener
{
	private ImageView mNoticeRight;
	@Override
	protected void findViewById()
	{
		// The layout is set first because every view lookup below depends on it.
		setContentView(R.layout.home);
		super.findViewById();
		AppConfigBean config=AppState.getConfig();
		if (null!=config)
		{
			config.getMessageNum();
		}
		findViewById(R.id.home_69_layout).setOnClickListener(this);
		findViewById(R.id.home_69_layout).setOnTouchListener(new OnTouchListenerExt(getActivityContext()));

		findViewById(R.id.home_item_1).setOnClickListener(this);
		findViewById(R.id.home_item_1).setOnTouchListener(new OnTouchListenerExt(getActivityContext()));
		findViewById(R.id.home_item_2).setOnClickListener(this);
		findViewById(R.id.home_item_2).setOnTouchListener(new OnTouchListenerExt(getActivityContext()));

		findViewById(R.id.title_left_image).setOnClickListener(this);
		findViewById(R.id.title_right_image2).setOnClickListener(this);
		// Kept as a field because the notice icon is swapped later by onActivityResult,
		// handleNewMsg and handleNotice.
		mNoticeRight=(ImageView)findViewById(R.id.title_right_image);
		mNoticeRight.setOnClickListener(this);


		ScrollView scrollview = (ScrollView) findViewById(R.id.scrollview);
		mViewPager = (ViewPagerExt) findViewById(R.id.viewpager);
		SwipeScrollViewViewPagerListener viewpagerSwipeListener = new SwipeScrollViewViewPagerListener(
				mSwipeLayout, scrollview);
		mViewPager.setOnTouchListener(viewpagerSwipeListener);
		// Must be assigned before handleBanner and the page change listener below read it.
		mStateLayout = (ViewGroup) findViewById(R.id.dot_layout);

		TextView a1 = (TextView)findViewById(R.id.afternoon_tea1);
		TextView a2 = (TextView)findViewById(R.id.afternoon_tea2);
		ImageView a3 = (ImageView)findViewById(R.id.home_time_img);
		// The device clock's hour, 0 to 23, picks the greeting: 0 to 11 is morning, exactly 12 is
		// noon with the morning picture, 13 to 19 is afternoon, and 20 to 23 is evening, so hour
		// 19 still reads afternoon while 20 reads evening.
		SimpleDateFormat df = new SimpleDateFormat("HH");
		String time = df.format(new Date());
		int thisTime = Integer.parseInt(time);
		if (thisTime>=0 && thisTime<12){
			a1.setText("上午好");
			a2.setText("GOODMORNING");
			a3.setImageResource(R.drawable.home_morining);
		}else if(thisTime==12){
			a1.setText("中午好");
			a2.setText("GOODNOON");
			a3.setImageResource(R.drawable.home_morining);
		}else if (thisTime>12 && thisTime<=19){
			a1.setText("下午好");
			a2.setText("AFTERNOON");
			a3.setImageResource(R.drawable.home_afternoon);
		}else{
			a1.setText("晚上好");
			a2.setText("GOODEVENING");
			a3.setImageResource(R.drawable.home_evening);
		}

		// Builds the pager and its dots with null items so they exist before any banner data
		// arrives; later calls replace both.
		handleBanner(null);

		// The listener reads mViewPager and mStateLayout from this fragment, so both must already
		// be assigned here.
		mViewPager.addOnPageChangeListener(new DotPageChangeListener(HomeFragment.this, Objects.requireNonNull(mViewPager)));
		mSwipeLayout.setOnRefreshListener(new HomeRefreshListener(HomeFragment.this));

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.title_left_image:
				((MainActivity)getActivity()).openDrawer();
				break;
			case R.id.title_right_image:
			{
				// A user who is not logged in goes to login; otherwise the notice screen starts
				// with request code 102, whose OK result onActivityResult handles.
				if(!isLogin()){
					Intent intent = new Intent();
					intent.setClass(getActivityContext(), LoginActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.setClass(getActivityContext(), MsgNoticeActivity.class);
					startActivityForResult(intent, 102);
				}
			}
				break;
			case R.id.home_69_layout:
			{
				Umeng.onEvent(getActivityContext(), "home_selfBag_click");
				// Unlike the two items below, this screen opens without a login check.
				startActivity(SelfMainActivity.class);
			}
				break;
			case R.id.home_item_1:
			{
				Umeng.onEvent(getActivityContext(), "home_myParcel_click");
				startActivityWhenLogin(ParcelMainActivity2.class);
			}
				break;
			case R.id.home_item_2:
			{
				Umeng.onEvent(getActivityContext(), "home_servicePoint_click");
				startActivityWhenLogin(ServicePointListActivity.class);
			}
				break;
			case R.id.title_right_image2:
			{
				HomeScanPopwin popwin = new HomeScanPopwin(this);
                View title = findViewById(R.id.title_right_image2);
                int[] location = new int[2]; // [0] x, [1] y
                title.getLocationOnScreen(location);
                // Anchors the popup just below the button: y is the button's screen top plus its
                // height, and x is a 16 dp inset from the right edge because of Gravity.RIGHT;
                // with density 3.0, x is 48 px, and a button at y 60 with height 144 gives y 204.
                int titleBottom = location[1] + title.getHeight();
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int x = (int) (16.f * dm.density);
                popwin.showAtLocation(title, Gravity.RIGHT
                        | Gravity.TOP, x, titleBottom);
			}
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// a successful result for request 101 needs no further handling
		if (requestCode==101 && resultCode==-1){
			return;
		}
		// -1 is Activity.RESULT_OK; an OK return from the notice screen resets the icon to the
		// no-new-message state, and every other result goes to the base class.
		if(requestCode==102 && resultCode==-1){
			mNoticeRight.setImageResource(R.drawable.title_notice_selector);
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		// Stays true for every case here except 1000 and codes the base class handles itself.
		boolean handled=true;
		switch (msg.what)
		{
			case 200:
			{
				// Code 200 carries no list, so the passport area switches to its empty state.
				handlePassport(null);
			}
			break;
			case 1000:{
				// Calls onRefreshComplete yet still reports this message as not handled.
				onRefreshComplete();
				handled=false;
			}
			break;
			case 1545:
			{
				AppResult<PassportDetailBean> result=ResultParser.parseResult(msg.obj, PassportDetailBean.class);
				// The loading dialog is cancelled before the result is checked, so it closes on
				// both success and failure.
				cancelLoadingDialog();
				if(result.isSuccess())
				{
					PassportDetailBean detail=result.getResult();
					// The detail screen opens only for a non-null detail while isResume is true;
					// otherwise a successful result is dropped without a message.
					if(null!=detail&&isResume)
					{
						AppHelper.getInstance().openPassportDetail(getActivityContext(), detail,null);
					}
				}
				else
				{
					showToast(result.getMessage());
				}
			}
			break;
			// Code 1204 is consumed with no action.
			case 1204:
			break;

			default:
				handled=super.handleMessage(msg);
				break;
		}
		return handled;
	}

	public void handleNewMsg(){
		// Changes the icon only when the user is logged in and a config exists, leaving it as it
		// was otherwise; a message count above zero shows the new-message icon.
		AppConfigBean configBean = AppState.getConfig();
		if(isLogin()&&null!=configBean){
			int i = configBean.getMessageNum();
			if(i>0){
				mNoticeRight.setImageResource(R.drawable.title_notice_new_selector);
			}else{
				mNoticeRight.setImageResource(R.drawable.title_notice_selector);
			}
		}
	}

	ViewPagerExt mViewPager;
	ViewGroup mStateLayout;


	/**
	 * Does nothing until findViewById has set mViewPager. Each page view is prebuilt with getView,
	 * and the offscreen limit equals the page count so every page is kept, e.g. three banners give
	 * a limit of 3.
	 */
	public void handleBanner(ArrayList<BannerBean> items)
	{

		if(null!=mViewPager){
			BannerImageAdapter adapter=new BannerImageAdapter(items,getActivityContext());
			ArrayList<View> views=new ArrayList<View>();
			for(int i=0;i<adapter.getCount();i++){
				View view=adapter.getView(i, null, mViewPager);
				views.add(view);
			}

			mViewPager.setOffscreenPageLimit(views.size());
			mViewPager.setViewItems(views, false);

			mStateLayout.setVisibility(View.VISIBLE);
			// Old dots are removed first so repeated calls do not stack them; one dot is inflated
			// per page and only the first is lit, matching page 0.
			mStateLayout.removeAllViews();
			for(int i=0;i<adapter.getCount();i++){
				ImageView st=(ImageView) LayoutInflater.from(getActivityContext()).inflate(R.layout.viewpager_dot, mStateLayout, false);
				if(i==0)
					st.setImageResource(R.drawable.dot_light_2);
				else
					st.setImageResource(R.drawable.dot_dark_2);
				mStateLayout.addView(st);
			}
		}
	}


	public void handlePassport(ArrayList<PassportBean> items)
	{
		// A null list and an empty list both show the empty layout and hide the list.
		if(null==items||items.isEmpty())
		{
			findViewById(R.id.passport_empty_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.home_passport_parent_layout).setVisibility(View.GONE);
		}
		else
		{
			findViewById(R.id.passport_empty_layout).setVisibility(View.GONE);
			findViewById(R.id.home_passport_parent_layout).setVisibility(View.VISIBLE);

			LinearLayout parent=(LinearLayout)findViewById(R.id.home_passport_layout);
			final PassportListAdapter adapter=new PassportListAdapter(null, parent);
			adapter.setItems(items, true);
			// Reads back one child of parent per item, so it relies on setItems having filled
			// parent with one row per item in the same order.
			for(int i=0;i<adapter.getCount();i++)
			{
				View view=parent.getChildAt(i);
				// The first row's top margin is zeroed so the list starts at the top of its
				// container.
				if(0==i)
				{
					LinearLayout.LayoutParams paramsView=(LinearLayout.LayoutParams)view.getLayoutParams();
					paramsView.topMargin=0;
					view.setLayoutParams(paramsView);
				}
				// Copied into a final local so each click listener captures its own index.
				final int position=i;
				View.OnClickListener listener=new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PassportBean item=(PassportBean) adapter.getItem(position);
						// Shows a loading dialog and asks for this parcel's detail by id; case
						// 1545 in handleMessage parses a PassportDetailBean and cancels the
						// dialog.
						showLoadingDialog("");
						RequestManager.getInstance().queryPassportDetail(item.getParcelId());
					}
				};
				view.setOnClickListener(listener);
			}
			TextView passportNum=(TextView)findViewById(R.id.home_passport_num);
			// The number shown is the adapter's item count.
			passportNum.setText(String.valueOf(adapter.getCount()));
		}
	}

	public void handleNotice(AppConfigBean configBean){
		// Does nothing until mNoticeRight is set; a null config shows the plain icon and a count
		// above zero the new-message icon, with no login check.
		if(mNoticeRight!=null){
			if(null!=configBean){
				int i = configBean.getMessageNum();
				if(i>0){
					mNoticeRight.setImageResource(R.drawable.title_notice_new_selector);
				}else{
					mNoticeRight.setImageResource(R.drawable.title_notice_selector);
				}
			}else{
				mNoticeRight.setImageResource(R.drawable.title_notice_selector);
			}
		}
	}
}
