/*
 * Hosts two swipeable tabs in a ViewPagerExt under a title bar: a new-receiver fragment at page 0
 * and a receiver history fragment at page 1. onCreate first makes sure AppState holds a receiver,
 * then builds the views, then attaches the tab click listeners, which need the tab views already
 * created. Tapping a tab label or swiping changes the page. The page listener then recolours the
 * labels and slides an underline that initPosition sized to half the screen width. currentIndex
 * remembers the last selected page so the direction of the slide can be chosen.
 */
package com.qualatec.express.order;

import android.os.Bundle;
import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualatec.express.R;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.model.ReceiverBean;
import com.landavia.bhi.receiver.ReceiverNewFragment;

import droid.frame.activity.title.ActivityTitleBar;
import droid.frame.activity.title.TitleButton;
import droid.frame.fragment.BaseFragmentActivity;
import droid.frame.view.ViewPagerExt;

import java.util.ArrayList;

/**
 * 地址-添加包裹的数据,
 * 两个标签：新建包裹和历史记录
 */
public class ReceiverAddActivity extends BaseFragmentActivity implements View.OnClickListener {
	/** 新建包裹 */
	private ReceiverNewFragment mFragment1;
	/** 历史记录 */
	private ReceiverHistoryFragment mFragment2;
	/**
	 * Number of tabs; it sizes mTag and matches the two fragments added to the pager.
	 */
	private final int TAB_SIZE = 2;// 切换标签
	private ViewPagerExt mViewPager;
	private TextView[] mTag;
	private ImageView mImgLine;
	
	// 当前标签序号和动画图片偏移量
	private int currentIndex, mPositionTwo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The new-receiver tab fills the receiver kept in AppState, as the other hosts set it
		if (AppState.getReceiver() == null) AppState.setReceiver(new ReceiverBean());
		// Called directly here, after the receiver check and before the listeners are attached.
		findViewById();
		setOnClickListener();
	}
	
	protected void findViewById() {
		this.setContentView(R.layout.receiver_add_main);
		
		ActivityTitleBar titleMgr = new ActivityTitleBar(this);
		titleMgr.initView(); 
		titleMgr.setButtons(titleMgr.createBackButton(), new TitleButton("添加包裹"));
		
		mTag = new TextView[TAB_SIZE];
		// 标签
		mTag[0] = (TextView) findViewById(R.id.add_address_tag_1);
		mTag[1] = (TextView) findViewById(R.id.add_address_tag_2);
		// 图片线
		mImgLine = (ImageView) findViewById(R.id.add_address_line_img);

		// 页面内容
		ArrayList<Fragment> items = new ArrayList<Fragment>();
		mFragment1 = new ReceiverNewFragment();
		mFragment2 = new ReceiverHistoryFragment();
		items.add(mFragment1);
		items.add(mFragment2);
		// ViewPager
		mViewPager = (ViewPagerExt) findViewById(R.id.viewpager);
		// The fragment order fixes the page indexes, 0 for new and 1 for history, which the tab
		// ids in onClick rely on.
		mViewPager.setFragmentItems(getFragmentManager(), items.toArray(new Fragment[0]));
		mViewPager.setSupportScroll(true);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());// 页面监听
		mViewPager.setCurrentItem(0, true);// 默认显示第一个标签
		// 初始化图片线
		initPosition();
	}
	
	private void setOnClickListener(){
		mTag[0].setOnClickListener(this);
		mTag[1].setOnClickListener(this);
	}

	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.add_address_tag_1: {// 新建包裹
				mViewPager.setCurrentItem(0, true);
				break; 
			}
			case R.id.add_address_tag_2: {// 历史记录
				mViewPager.setCurrentItem(1, true);
				break;
			}
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key events go to onKeyDownSuper instead of the usual super.onKeyDown.
		return super.onKeyDownSuper(keyCode, event);
	}
	
	// 移动标签动画
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageSelected(int position) {
			Animation animation = null;
			switch(position) {
				case 0: {
					// Going from page 1 to page 0 slides the line from mPositionTwo back to 0; on
					// a 1080-pixel-wide screen that is from 540 to 0.
					if(currentIndex == 1)// 从第2到第1滑动
						animation = new TranslateAnimation(mPositionTwo, 0, 0, 0);
					mTag[0].setTextColor(getResources().getColor(R.color.add_address_lable_select));
					mTag[1].setTextColor(getResources().getColor(R.color.add_address_lable_normal));
					break;
				}
				case 1: {
					if(currentIndex == 0)// 从第1到第2滑动
						animation = new TranslateAnimation(0, mPositionTwo, 0, 0);
					mTag[0].setTextColor(getResources().getColor(R.color.add_address_lable_normal));
					mTag[1].setTextColor(getResources().getColor(R.color.add_address_lable_select));
					break;
				}
			}
			// The new page is stored before animating so the next selection knows which side the
			// line starts from.
			currentIndex = position;
			// fillAfter keeps the line at its end position once the 300 ms slide finishes.
			animation.setFillAfter(true);
			animation.setDuration(300);
			mImgLine.startAnimation(animation);
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	// 初始化图片线
	private void initPosition() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// 初始化，两个图片线对齐，并取全长的一半
		mImgLine.getLayoutParams().width = screenW/2;
		ViewGroup.LayoutParams llParams = mImgLine.getLayoutParams();
		// Setting the same params object again applies the new width to the view.
		mImgLine.setLayoutParams(llParams);
		mPositionTwo = screenW/2;
	}
}
