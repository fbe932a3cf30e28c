/*
 * ImageView whose height is its measured width multiplied by a ratio taken from the android:hint
 * attribute.
 */
package droid.frame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 按比例缩放的 ImageView。在xml中使用，使用 "id" 和 "hint" 两个属性，id对应 android:id，hint对应 height与width的比例。继承自 {@link ImageView}
 */
public class ScaledImageView extends ImageView {

	private String hint; //height与width的比例
	private int viewWidth = 0;
	private int viewHeight = 0;
	
	
	public ScaledImageView(Context context) {
		super(context);
	}
	
	public ScaledImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,new int[]{android.R.attr.id, android.R.attr.hint});
		hint = a.getString(1);
		// A missing hint gives ratio 1, which makes the view square.
		if (hint==null) {
			hint = "1";
		}
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		viewWidth = this.getMeasuredWidth();
		// Float.valueOf throws NumberFormatException for a non-numeric hint. Example: width 400
		// and hint 0.5 give height 200.
		viewHeight = (int) (viewWidth * Float.valueOf(hint));
		int childWidthSize = viewWidth;
		int childHeightSize = viewHeight;
		// A zero width leaves the incoming width spec unchanged, but the height is always forced
		// to EXACTLY, even at 0.
		if (childWidthSize != 0) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
					View.MeasureSpec.EXACTLY);
		}
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize,
				View.MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
