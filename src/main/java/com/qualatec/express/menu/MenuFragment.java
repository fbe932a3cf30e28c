/*
 * Drawer menu that shows the current user's head icon, name and phone, and routes taps on its
 * entries to the profile, coupon, help, service, invoice, feedback, about, phone and logout
 * screens or dialogs. updateViewData rereads AppState.getUser and redraws the header; it runs on
 * resume, when the drawer opens, after logout through LogoutCallback and after a profile load
 * through ViewRefreshTask. A message with what 1055 carries a UserBean, and a successful parse
 * stores it in AppState and schedules that redraw on the UI thread.
 */
package com.qualatec.express.menu;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.express.BaseFragment;
import com.qualatec.express.MainActivity;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.logic.DialogMgr;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.UserBean;
import com.landavia.bhi.coupon.CouponListActivity;
import com.landavia.bhi.login.LoginActivity;

public class MenuFragment extends BaseFragment implements View.OnClickListener {

	private ImageView					mIconImg;
	private TextView				mNameTv, mMobileTv;
	private TextView				mHelp;
	/**
	 * Last user read from AppState; null before the first refresh, and replaced by each refresh or
	 * profile load.
	 */
	private UserBean				user;

	private View					mLoginOut;

	@Override
	protected void findViewById() {
		setContentView(R.layout.home_menu);
		super.findViewById();

		mIconImg = (ImageView) findViewById(R.id.menu_user_head);
		mIconImg.setOnClickListener(this);

		mNameTv = (TextView) findViewById(R.id.menu_user_name);
		mNameTv.setOnClickListener(this);

		mMobileTv = (TextView) findViewById(R.id.menu_user_mobile);

		mHelp = (TextView) findViewById(R.id.menu_help_layout);
		mHelp.setOnClickListener(this);

		findViewById(R.id.menu_about_layout).setOnClickListener(this);
		findViewById(R.id.menu_feedback_layout).setOnClickListener(this);
		findViewById(R.id.menu_help_layout).setOnClickListener(this);
		findViewById(R.id.menu_service_layout).setOnClickListener(this);
		findViewById(R.id.menu_coupon_layout).setOnClickListener(this);
		findViewById(R.id.menu_self_edit_name).setOnClickListener(this);
		findViewById(R.id.menu_personal_layout).setOnClickListener(this);

		mLoginOut = findViewById(R.id.menu_exit_login);
		mLoginOut.setOnClickListener(this);
		findViewById(R.id.menu_phone_icon).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.menu_personal_layout:
		case R.id.menu_user_head:
		case R.id.menu_user_name:
			// The profile screen opens only when a cached user exists and isLogin holds; otherwise
			// any of these three taps leads to LoginActivity.
			if (user != null && isLogin()) {
				Intent intent = new Intent();
				intent.putExtra("name", user.getName());
				intent.setClass(getActivityContext(), PersonalCenterActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivityContext(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.menu_coupon_layout:
			startActivityWhenLogin(CouponListActivity.class);
			break;
		case R.id.menu_help_layout: 
			// The help, service-area and invoice entries all open WebViewActivity and differ only
			// in the "title" extra.
			Intent help = new Intent();
			help.setClass(getActivityContext(), WebViewActivity.class);
			help.putExtra("title", "使用帮助");
			startActivity(help);
			break;
		case R.id.menu_service_layout:
			Intent service_s = new Intent();
			service_s.setClass(getActivityContext(), WebViewActivity.class);
			service_s.putExtra("title", "服务范围");
			startActivity(service_s);
			break;
		case R.id.menu_self_edit_name:
			Intent self_edit_name = new Intent();
			self_edit_name.setClass(getActivityContext(), WebViewActivity.class);
			self_edit_name.putExtra("title", "开具发票");
			startActivity(self_edit_name);
			break;
		case R.id.menu_feedback_layout:
			startActivityWhenLogin(FaqActivity.class);
			break;
		case R.id.menu_about_layout:
			Intent about = new Intent(getActivityContext(), AboutActivity.class);
			startActivity(about);
			break;
		case R.id.menu_phone_icon:
			DialogMgr.showServicePhoneDialog(getActivityContext(), null);
			break;
		case R.id.menu_exit_login:
			DialogMgr.showLogoutDialog(getActivityContext(), new LogoutCallback(this));
			break;
			default:
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		updateViewData();
		// The profile is reloaded only when MainActivity exists, reports that it came from the
		// background, and a user with a non-zero id is cached; the null check comes first, so
		// isFromBackground is never called on null.
		if(MainActivity.getInstance() != null && MainActivity.getInstance().isFromBackground() && user != null && user.getId() != 0) {
			RequestManager.getInstance().loadProfile();
		}
	}

	public void openDrawer() {
		updateViewData();
	}

	/**
	 * 抽屉关闭时无需重绘
	 */
	public void closeDrawer() {
	}

	/**
	 * Package-private so that LogoutCallback and ViewRefreshTask can trigger a redraw; it must run
	 * after findViewById has bound the views it touches.
	 */
	final void updateViewData() {
		user = AppState.getUser();
		if (user != null && isLogin()) {
			mIconImg.setImageResource(R.drawable.user_head_login);
			mNameTv.setText(user.getName());
			mMobileTv.setText(user.getPhone());
			mMobileTv.setVisibility(View.VISIBLE);
			mLoginOut.setVisibility(View.VISIBLE);
		} else {
			// Logged-out state: default head image, the login prompt as name text with its side
			// drawables cleared, and the phone line and logout entry hidden.
			mIconImg.setImageResource(R.drawable.user_head_default);
			mNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mNameTv.setText("点击登录");
			mNameTv.setVisibility(View.VISIBLE);
			mMobileTv.setVisibility(View.GONE);
			mLoginOut.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean result = true;

		switch (msg.what) {

		case 1055: {
			AppResult<UserBean> res = ResultParser.parseResult(msg.obj, UserBean.class);
			if (res.isSuccess()) {
				UserBean loaded = res.getResult();
				if(loaded == null) {
					Log.e("user","");
				} else {
					user = loaded;
					AppState.setUser(user);
					// Posting through runOnUiThread keeps the view update on the main thread,
					// whichever thread delivered this message.
					getActivity().runOnUiThread(new ViewRefreshTask(this));
				}
			}
			// Returns true even when the parse fails or the result is null, so code 1055 never
			// reaches the base handler.
			return true;
		}
		default:
			result = super.handleMessage(msg);
			break;
		}

		return result;
	}
}
