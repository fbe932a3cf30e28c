/*
 * Shows package pictures in a ViewPager. findViewById inflates self_box_pictrue, finds a check
 * box, the pager and a container for page points, then gives the pager a SelfBoxPageListener and a
 * SelfBoxPictrueAdapter, both built with this activity.
 */
package com.qualatec.express.self;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;

/**
 * 包裹图片展示页面
 */
public class SelfBoxPictrueActivity extends BaseActivity2 {

	private CheckBox mCheckBox;
	private ViewPager mPager;
	private LinearLayout mPointParent;
	
	/**
	 * Four fixed remote image addresses, package-private so other classes of this package can
	 * reach them.
	 */
	String[] pictrues = new String[]{
			"http://p3.ifengimg.com/a/2017_12/c13da0468e3611d.jpg",
			"http://p0.ifengimg.com/a/2017_12/d8d98b613384106.jpg",
			"http://p0.ifengimg.com/a/2017/0324/7e0cee423e64f70size118_w360_h220.jpg",
			"http://p1.ifengimg.com/a/2017_12/a99961df71f1c2f.jpg",
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void findViewById() {
		super.findViewById();
		
		setContentView(R.layout.self_box_pictrue);
		mCheckBox = findViewById(R.id.check_view);
		mPager = findViewById(R.id.box_viewpager);
		mPointParent = findViewById(R.id.selected_point);

		// The listener is attached before the adapter is set.
		mPager.addOnPageChangeListener(new SelfBoxPageListener(this));
		mPager.setAdapter(new SelfBoxPictrueAdapter(this));
	}
}
