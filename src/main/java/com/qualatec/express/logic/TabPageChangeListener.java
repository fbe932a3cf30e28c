/*
 * Reacts to a ViewPager page change by recoloring the tab labels and storing the new index in the
 * AppTab. It then notifies the tab's callback and slides the indicator line to the new tab.
 */
package com.qualatec.express.logic;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.qualatec.express.R;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final AppTab tab;
	
	TabPageChangeListener(AppTab tab) {
		this.tab = tab;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		// Built before currentIndex changes so the slide starts at the old tab: with mPositionTwo
		// 200, moving from 0 to 1 slides from 0 to 200 pixels.
		Animation animation = new TranslateAnimation(tab.currentIndex * tab.mPositionTwo, index
				* tab.mPositionTwo, 0, 0);
		for (int i = 0; i < tab.mTags.length; i++) {
			if (i == index) {			
				tab.mTags[i].setTextColor(tab.context.getResources().getColor(
						R.color.app_font_1));
			} else {
				tab.mTags[i].setTextColor(tab.context.getResources().getColor(
						R.color.app_font_2));
			}
		}

		tab.currentIndex = index;
		if (tab.callback != null) {
			tab.callback.onTabChanged(tab.currentIndex);
		}

		animation.setFillAfter(true);
		animation.setDuration(300);
		tab.mImgLine.startAnimation(animation);
	}
}
