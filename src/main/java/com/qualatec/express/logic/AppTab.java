/*
 * Links a row of TextView tabs to a ViewPager and sizes an indicator line under them. initPosition
 * stores the pager, line and tabs, so it must run before onClick or selectTab; tab clicks pass
 * through onClick to the pager, and page changes go to a TabPageChangeListener holding this
 * object.
 */
package com.qualatec.express.logic;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualatec.express.R;

public class AppTab implements View.OnClickListener{
	int currentIndex;
	int mPositionTwo;
	TextView[] mTags;
	View mImgLine;
	private ViewPager mViewPager;
	private int margin=0;
	Activity context;
	TabSelectListener callback;
	public AppTab(Activity context){
		this.context=context;
	}
	public AppTab(Activity context,int margin){
		this.context=context;
		this.margin=margin;
	}
	public int getMargin() {
		return margin;
	}
	public void setMargin(int margin) {
		this.margin = margin;
	}
	public void setCallback(TabSelectListener callback){
		this.callback=callback;
	}
	public void initPosition(ViewPager viewpager,View line, TextView[] lineView) {  
		mViewPager=viewpager;
		this.mImgLine =line;
		this.mTags=lineView;
		
		for (TextView view : mTags) {
			view.setOnClickListener(this);
		}
		mViewPager.addOnPageChangeListener(new TabPageChangeListener(this));
        mViewPager.setCurrentItem(0, true);
        // Only the first two tabs get colours here, so at least two tabs are needed.
        mTags[0].setTextColor(context.getResources().getColor(R.color.app_font_1));
        mTags[1].setTextColor(context.getResources().getColor(R.color.app_font_2));
		DisplayMetrics displayMetricsMatchNeng = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(displayMetricsMatchNeng);
        int mScreenWidth= displayMetricsMatchNeng.widthPixels;
        // the indicator line spans one tab's width minus the margins
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mImgLine.getLayoutParams();   
        lp.leftMargin=margin;
        lp.rightMargin=margin;
        // Example: a 1080px screen, 3 tabs and margin 20 give 360 - 20 - 20 = 320px.
        lp.width=mScreenWidth/mTags.length-lp.leftMargin-lp.rightMargin;
        mImgLine.setLayoutParams(lp);        
        // This is one tab's full width, 360px in the example above.
        mPositionTwo = mScreenWidth/mTags.length; 
    }
	


	@Override
	public void onClick(View v) {
		int id=v.getId();
		int length=mTags.length;
		for(int i=0;i<length;i++){
			// Tabs are matched by view id.
			if(id==mTags[i].getId()){
				 mViewPager.setCurrentItem(i, true);
			}
		}
		
	}
	public void selectTab(int i){
		// An out-of-range index falls back to the first tab, so selectTab(5) with three tabs
		// selects tab 0.
		this.onClick(mTags[i >= 0 && i < mTags.length ? i : 0]);
	}
}
