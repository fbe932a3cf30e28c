/*
 * Lays a grid out at its full content height instead of letting it scroll, so it can sit inside a
 * scrolling parent.
 */
package com.qualatec.express.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewInScrollView extends GridView {

	public GridViewInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public GridViewInScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public GridViewInScrollView(Context context) {
		super(context);
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
		// size that fits. With AT_MOST, the grid measures every row instead of clipping to the
		// parent's height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		 //MeasureSpec.AT_MOST，表示子控件需要多大就给它多大
		 //MeasureSpec.EXACTLY，表示设置为精确的值
		
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
