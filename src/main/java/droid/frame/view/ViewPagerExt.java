/*
 * ViewPager that can switch off finger swiping, takes the height of its tallest child, and builds
 * adapters from a view list or from fragments. The items list and isCircle flag set by
 * setViewItems are what getPageCount reads.
 */
package droid.frame.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 增强的 {@link ViewPager} ，可使用 {@link #setSupportScroll(boolean)} 设置滑动，增加两个适配器设置方法 {@link #setViewItems(List, boolean)} 和 {@link #setFragmentItems(FragmentManager, Fragment...)} 。<br>
 */
public class ViewPagerExt extends ViewPager {
	private boolean supportScroll = true;

	public ViewPagerExt(Context context) {
		super(context);
	}

	public ViewPagerExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 设置是否支持滑动 */
	public void setSupportScroll(boolean supportScroll){
		this.supportScroll = supportScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With scrolling off, both touch methods return false, so the pager ignores drags;
		// setCurrentItem still changes pages.
		if(supportScroll){
			return super.onTouchEvent(ev);
		}else{
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(supportScroll){
			return super.onInterceptTouchEvent(ev);
		}else{
			return false;
		}
	}

	/** 重写宽高的测试方法，动态匹配ViewPager的高度 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;

		// Each child is measured with the pager's own specs. Example: children 120, 300 and 180
		// pixels tall make the height exactly 300; with no children, or all at zero, the original
		// spec is kept.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);
			int h = child.getMeasuredHeight();
			if (h > height) height = h;
		}

		if (height > 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	private int measureHeight(int measureSpec, View view) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		// An exact spec returns its size; otherwise the view's height is used, clamped to the spec
		// size under AT_MOST.
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// set the height from the base view if available
			if (view != null) {
				result = view.getMeasuredHeight();
			}
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	List<View> items=new ArrayList<View>();
	boolean isCircle;
	public void setViewItems(List<View> pages, boolean isCircle){
		this.isCircle=isCircle;
		items.clear();
		items.addAll(pages);
		super.setAdapter(new ItemPagerAdapter(this));
	}

	public void setFragmentItems(FragmentManager fm, Fragment... fragments){
		// This local list shadows the field, so fragment pages leave items and getPageCount
		// unchanged.
		List<Fragment> items=new ArrayList<Fragment>();
		items.addAll(Arrays.asList(fragments));
		setAdapter(new FragmentListAdapter(this,fm,items));
	}
	int scrollState=-1;

	public int getPageScrollState() {
		return scrollState;
	}

	public int getPageCount(){
		int size=items.size();
		// Circular mode subtracts two: 5 items give 3, and a single item gives -1, which is
		// clamped to 0.
		if(isCircle) size=items.size()-2;
		return size<0? 0:size;
	}
}
