/*
 * Draws a light grey strip of slanted parallelograms across the view, with every dimension scaled
 * by the view's height.
 */
package com.qualatec.express.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class MailLineView extends View {

    private int colorWidth = 5;
    private int emptyWidth = 2;

    public MailLineView(Context context) {
        super(context);
    }

    public MailLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MailLineView(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int top = 0;
        int left = 0;

        Paint mPaint = new Paint();
        // Gaps and shape widths are multiples of the height. With a height of 4, each gap is 8 and
        // each shape is 20 wide.
        int size = getHeight();// 以高度为标准
        mPaint.setAntiAlias(true);

        while (left < getWidth()) {
            // The gap comes before each shape, so the strip starts with empty space.
            left += (emptyWidth * size);

            mPaint.setColor(Color.rgb(219, 219, 219));

            // Traced for a height of 4: after the first gap, the shape's bottom edge runs from x 8
            // to 24 and its top edge from x 12 to 28, which slants it one height to the right.
            Path path = new Path();
            path.moveTo(left, top + size);
            path.lineTo(left + (colorWidth * size) - size, top + size);
            path.lineTo(left + (colorWidth * size), top);
            path.lineTo(left + size, top);
            path.close();
            canvas.drawPath(path, mPaint);

            left += colorWidth * size;
        }
    }
}
