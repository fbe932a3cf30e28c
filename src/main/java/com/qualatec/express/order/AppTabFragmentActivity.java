/*
 * Hosts a two-page swipeable pager with a tab strip. It inflates the layout, looks up the two tab
 * labels, the indicator line and the pager, builds the pages, hands them to the pager and lets
 * AppTab tie the pager, line and labels together. The order of steps in findViewById matters:
 * initFragment writes into the tab labels, and the pager needs the pages it creates. Subclasses
 * can override initFragment to supply other pages.
 */
package com.qualatec.express.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.BaseFragment;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppTab;
import com.qualatec.express.order.ReceiverHistoryFragment;
import com.landavia.bhi.receiver.ReceiverNewFragment;

import droid.frame.view.ViewPagerExt;

public class AppTabFragmentActivity extends BaseActivity2 {
	private AppTab appTab;

	protected TextView[] mTags;
	private ImageView mImgLine;
	protected BaseFragment mFragment2;
	public BaseFragment mFragment1;
	protected ViewPagerExt mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.receiver_add_main);

		super.findViewById();
		findViewById(R.id.app_bottom_line).setVisibility(View.GONE);

		mTags = new TextView[2];
		mTags[0] = (TextView) findViewById(R.id.add_address_tag_1);
		mTags[1] = (TextView) findViewById(R.id.add_address_tag_2);
		mImgLine = (ImageView) findViewById(R.id.add_address_line_img);
		mViewPager = (ViewPagerExt) findViewById(R.id.viewpager);
		// Must follow the label lookups above, since initFragment sets their text.
		this.initFragment();
		mViewPager.setFragmentItems(getFragmentManager(), mFragment1,
				mFragment2);
		mViewPager.setSupportScroll(true);
		appTab = new AppTab(getContext());
		appTab.initPosition(mViewPager, mImgLine, mTags);
	}

	/**
	 * Fills both pages and both labels only when the title extra equals the single title checked
	 * here; for any other title the fragment fields keep whatever value they already had.
	 */
	protected void initFragment() {
		String title =getIntent().getStringExtra("title");
		if ("添加包裹".equals(title)) {
			mFragment1 = new ReceiverNewFragment();
			mFragment2 = new ReceiverHistoryFragment();
			mTags[0].setText("新建");
			mTags[1].setText("最近添加");
			getAppTitle().setTitleText(title);
		}
	}
	
	/**
	 * Works only after findViewById has created appTab.
	 */
	protected void selectTab(int index){
		appTab.selectTab(index);
	}
	
}
