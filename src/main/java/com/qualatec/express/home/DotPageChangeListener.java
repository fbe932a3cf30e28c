/*
 * Recolors the page dots when the banner pager changes page, using the pager and dot row that
 * HomeFragment shares through package fields.
 */
package com.qualatec.express.home;

import android.widget.ImageView;

import com.qualatec.express.R;

import droid.frame.view.ViewPagerExt;
import droid.frame.view.CircleOnPageChangeListener;

class DotPageChangeListener extends CircleOnPageChangeListener {
	final HomeFragment fragment;
	DotPageChangeListener(HomeFragment fragment, ViewPagerExt viewpager) {
		super(viewpager);
		this.fragment = fragment;
	}

	@Override
	public void onPageChanged(int position) {
		// The loop is bounded by the pager's child count and uses the same index into the dot row,
		// so exactly one dot, the one at the new position, is lit.
		for(int i=0;i<fragment.mViewPager.getChildCount();i++){
			ImageView st=(ImageView) fragment.mStateLayout.getChildAt(i);
			if(position==i)
				st.setImageResource(R.drawable.dot_light_2);
			else
				st.setImageResource(R.drawable.dot_dark_2);
		}
	}

}
