/*
 * A LinearLayout that draws horizontal divider lines near its top and bottom edges. Line inset and
 * placement come from layout attributes or setLinePadding, and the paint takes its color and width
 * from app resources.
 */
package com.qualatec.express.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.qualatec.express.R;
import com.qualatec.express.StyleableIds;

public class LinearLayoutWithLine extends LinearLayout {

	private int paddlingLineLeft = 0;
	private int paddlingLineTop = 0;
	private int paddlingLineRight = 0;
	private int paddlingLineBottom = 0;

	private Paint mLinePaint;

	public LinearLayoutWithLine(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LinearLayoutWithLine(Context context, AttributeSet attrs,
                                int defStyle) {
		super(context, attrs, defStyle);

		// In the layout editor the paint is never created, but the paddings stay 0, so onDraw
		// draws nothing with it.
		if (isInEditMode()) {
			return;
		}

		mLinePaint = new Paint();
		mLinePaint.setColor(getResources().getColor(R.color.app_line_color));
		mLinePaint.setStrokeWidth(getResources().getDimension(R.dimen.app_line_height));

		// Dimensions are read at attribute indices 1 to 4 as left, top, right and bottom.
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.LinearLayoutWithLine);
		paddlingLineLeft = (int) a.getDimension(1, 0);
		paddlingLineTop = (int) a.getDimension(2, 0);
		paddlingLineRight = (int) a.getDimension(3, 0);
		paddlingLineBottom = (int) a.getDimension(4, 0);
		a.recycle();

		setWillNotDraw(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// An empty layout draws no lines.
		if (getChildCount() == 0) {
			return;
		}

		// 横线
		int top = paddlingLineTop;
		int bottom = getHeight() - paddlingLineBottom;
		int left = paddlingLineLeft;
		int right = getWidth() - paddlingLineRight;

		// A positive bottom value only switches this line on; the line is drawn half a stroke
		// above the bottom edge, so the full stroke stays inside the view.
		if (paddlingLineBottom > 0) {
			top = (int) (getHeight() - mLinePaint.getStrokeWidth() / 2);
			bottom = top;
			canvas.drawLine(left, top, right, bottom, mLinePaint);
		}

		// 横线
		if (paddlingLineTop > 0) {
			// The top value is the line's position, moved up by half the stroke width.
			int lineY = paddlingLineTop - (int) (mLinePaint.getStrokeWidth() / 2);
			canvas.drawLine(left, lineY, right, lineY, mLinePaint);
		}
	}

	/**
	 * Changes take effect on the next redraw, which invalidate requests.
	 */
	public void setLinePadding(int left, int top, int right, int bottom) {
		paddlingLineLeft = left;
		paddlingLineTop = top;
		paddlingLineRight = right;
		paddlingLineBottom = bottom;

		invalidate();
	}
}
