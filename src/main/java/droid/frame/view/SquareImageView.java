/*
 * ImageView forced square: each side is its measured height, capped by android:maxHeight when set,
 * plus top and bottom padding.
 */
package droid.frame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

/**
 * 正方形的 ImageView。在xml中使用 "android:maxHeight" 属性。继承自 {@link ImageView}
 */
public class SquareImageView extends ImageView {

	private int viewWidth = 0;
	private int viewHeight = 0;
	private int maxHeight = 0;

	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] {
				android.R.attr.layout_width, android.R.attr.layout_height,
				android.R.attr.maxHeight });
		try {
			// Index 2 is maxHeight; peekValue gives null when the attribute is absent, and the
			// dimension is then converted to pixels.
			TypedValue tVal = a.peekValue(2);
			if(null != tVal){
				maxHeight = TypedValue.complexToDimensionPixelSize(tVal.data, getResources().getDisplayMetrics());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		a.recycle();
	}

	/** 返回正确高度 */
	private int getCorrectHeight(){
		int hi = getMeasuredHeight();
		// A maxHeight of 0 means no cap, so the measured height is returned.
		return (maxHeight > 0 && hi > maxHeight) ? maxHeight : hi;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		// Padding is added after the cap. Example: measured height 300, maxHeight 200 and padding
		// 10 top and bottom give a 220 by 220 view.
		viewHeight = getCorrectHeight() + getPaddingTop() + getPaddingBottom();
		viewWidth = viewHeight;
		// When the side is 0 the original specs go to ImageView unchanged.
		if (viewWidth > 0) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(viewWidth,
					View.MeasureSpec.EXACTLY);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight,
					View.MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
