/*
 * A LinearLayout that draws horizontal lines at inset positions. The top value sets the top line's
 * y and the bottom value sets the bottom line's distance from the bottom edge.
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

public class RelativeLayoutWithLine extends LinearLayout {

	private int paddlingLineLeft = 0;
	private int paddlingLineTop = 0;
	private int paddlingLineRight = 0;
	private int paddlingLineBottom = 0;

	private Paint mLinePaint;

	public RelativeLayoutWithLine(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RelativeLayoutWithLine(Context context, AttributeSet attrs,
                                  int defStyle) {
		super(context, attrs, defStyle);

		// In the layout editor the paint stays null, but the paddings remain 0, so onDraw draws
		// nothing with it.
		if (isInEditMode()) {
			return;
		}

		mLinePaint = new Paint();
		mLinePaint.setColor(getResources().getColor(R.color.app_line_color));
		// The stroke width is truncated to whole pixels.
		mLinePaint.setStrokeWidth((int) getResources().getDimension(R.dimen.app_line_height));

		// Reads the same attribute set and indices as LinearLayoutWithLine.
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

	
		// 横线
		int top = paddlingLineTop;
		int bottom = getHeight() - paddlingLineBottom;
		int left = paddlingLineLeft;
		int right = getWidth() - paddlingLineRight;

		// The line is drawn at getHeight() minus the bottom value. For example, a height of 100
		// and a bottom value of 2 put it at y 98.
		if (paddlingLineBottom > 0) {
			canvas.drawLine(left, bottom, right, bottom, mLinePaint);
		}

		// Unlike LinearLayoutWithLine, lines are drawn even when the layout has no children.
		if (paddlingLineTop > 0) {
			canvas.drawLine(left, top, right, top, mLinePaint);
		}
	}

	/**
	 * Takes effect on the next redraw.
	 */
	public void setLinePadding(int left, int top, int right, int bottom) {
		paddlingLineLeft = left;
		paddlingLineTop = top;
		paddlingLineRight = right;
		paddlingLineBottom = bottom;

		invalidate();
	}
}
