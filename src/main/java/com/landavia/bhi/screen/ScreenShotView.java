/*
 * A view that covers its background picture with a mask bitmap, lets the user wipe the mask away
 * with finger strokes, and crops the background to the wiped area. The mask bitmap, its canvas,
 * paint and path are built once, on the first measure with a nonzero height. onReset refills the
 * mask and zeroes the stroke bounds. onTouchEvent extends the path and the min and max bounds,
 * onDraw strokes the path into the mask and draws the mask, and getBitmap cuts the bounded region
 * out of the background. onReset and onTouchEvent use objects that init creates, so init must run
 * first.
 */
package com.landavia.bhi.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 屏幕截屏
 */
public class ScreenShotView extends View {
    private Canvas foregroundCanvas;
    private Bitmap foregroundBitmap;
    private Path foregroundPath;
    private Paint foregroundPaint;
    private int width;
    private int height;
    private int STROKE_WIDTH = 40;
    private int x = 0;
    private int y = 0;

    public ScreenShotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 调用父View的onMeasure方法计算出实际的w,h
        if (getMeasuredHeight() > 0 && foregroundBitmap == null) {
            init();
        }
    }

    private void init() {
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        // ARGB_8888 gives the mask the alpha channel that the wiped strokes write into.
        foregroundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        foregroundCanvas = new Canvas(foregroundBitmap);

        foregroundPaint = new Paint();
        foregroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        foregroundPaint.setAntiAlias(true);
        foregroundPaint.setDither(true);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeWidth(STROKE_WIDTH);
        foregroundPaint.setStrokeCap(Paint.Cap.ROUND); // 线条风格
        foregroundPaint.setStrokeJoin(Paint.Join.ROUND);
        // Alpha 0 means every stroke carries fully transparent colour. onReset later replaces this
        // transfer mode.
        foregroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        foregroundPaint.setAlpha(0);

        foregroundPath = new Path();
        onReset();
    }

    // 重置
    public void onReset() {
        // 清掉原来的线条
        foregroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        foregroundCanvas.drawPaint(foregroundPaint);
        // Leaves the paint in SRC mode with alpha 0, so strokes in onDraw replace mask pixels with
        // transparent ones and let the background show through.
        foregroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        // 画上遮罩颜色
        foregroundCanvas.drawColor(getResources().getColor(com.qualatec.express.R.color.viewfinder_mask));

        // All-zero bounds mean nothing has been drawn; onTouchEvent and getBitmap both test for
        // this state.
        minX = 0;
        minY = 0;
        maxX = 0;
        maxY = 0;

        // 导致 invalidate
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The path is null until init runs, so nothing is drawn before the first measure. The path
        // is stroked into the mask bitmap on each frame, so wiped areas stay in the bitmap after
        // the path is reset.
        if (foregroundPath != null) {
            foregroundCanvas.drawPath(foregroundPath, foregroundPaint);

            // 画到当前环境的Canvas中
            canvas.drawBitmap(foregroundBitmap, 0, 0, null);
        }
    }

    private int maxX;
    private int maxY;
    private int minX;
    private int minY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Each press starts a fresh path; earlier strokes survive only as pixels in the
                // mask.
                foregroundPath.reset();
                x = eventX;
                y = eventY;
                foregroundPath.moveTo(x, y);
                // 记录坐标
                if (minX == 0 && minY == 0 && maxX == 0
                        && maxY == 0) {
                    minX = x;
                    minY = y;
                    maxX = x;
                    maxY = y;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Uses the previous point as the control point and the new one as the end point,
                // smoothing the line between touch samples.
                foregroundPath.quadTo(x, y, eventX, eventY);
                x = eventX;
                y = eventY;
                postInvalidate();

                // 记录坐标
                minX = Math.min(x, minX);
                minY = Math.min(y, minY);
                maxX = Math.max(x, maxX);
                maxY = Math.max(y, maxY);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The path is emptied on release; what it drew is already in the mask.
                foregroundPath.reset();
                break;
            default:
                break;
        }

        return true;
    }

    public Bitmap getBitmap() {
        if (minX == 0 && minY == 0 && maxX == 0 && maxY == 0) {
            return null;
        }

        // Scales the background to the view's size so touch coordinates map one-to-one onto its
        // pixels.
        Bitmap bitmap = Bitmap.createScaledBitmap(
                ((BitmapDrawable) getBackground()).getBitmap(), getWidth(), getHeight(),
                false);

        // 计算出画的区域，截取出区域大小的图片
        int x = Math.max(minX - STROKE_WIDTH / 2, 0);
        int y = Math.max(minY - STROKE_WIDTH / 2, 0);
        int w = maxX - minX + STROKE_WIDTH;
        int h = maxY - minY + STROKE_WIDTH;
        if (x + w > bitmap.getWidth()) { // 已经是最右边
            w = bitmap.getWidth() - x;
        }
        if (y + h > bitmap.getHeight()) { // 已经是最下边
            h = bitmap.getHeight() - y;
        }
        // A crop taller than wide is turned 90 degrees counterclockwise so it comes out wider than
        // tall; for example, 60 by 200 becomes 200 by 60.
        if (w < h) { // 旋转
            Matrix matrix = new Matrix();
            // 参数为正则顺时针旋转，为负则逆时针旋转
            matrix.postRotate(-90);
            return Bitmap.createBitmap(bitmap, x, y, w, h, matrix, true);
        } else {
            return Bitmap.createBitmap(bitmap, x, y, w, h);
        }
    }
}
