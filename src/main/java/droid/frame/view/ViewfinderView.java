package droid.frame.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.R;
import com.google.zxing.client.android.camera.CameraManager;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation.
 */
public final class ViewfinderView extends View {
	private final Paint paint;
	private Bitmap resultBitmap;
	private final int maskColor;
	private final int resultColor;
	private CameraManager cameraManager;
	private Rect rect;

	/**
	 * Offset of the scan line below the top of the framing rect. It grows by POINT_SIZE on each
	 * draw and returns to 0 on reaching the bottom.
	 */
	private int step = 0;

	private static final long ANIMATION_DELAY = 60L;

	private LinearGradient bitmap;

	private static final int POINT_SIZE = 6;

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Initialize these once for performance rather than calling them every
		// time in onDraw().
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
	}

	// 设置相机
	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	/**
	 * 扫描线渐变效果
	 */
	private LinearGradient makeRadGrad() {
		// The gradient spans the whole view height, from transparent at the top to grey at the
		// bottom. CLAMP holds the end colours beyond that range.
		bitmap = new LinearGradient(0, 0, 0, this.getHeight(),
				Color.parseColor("#00000000"), Color.parseColor("#555555"),
				Shader.TileMode.CLAMP);
		// rect is only allocated here, so onDraw must call this before it fills rect.
		rect = new Rect();
		return bitmap;
	}

	/**
	 * Draws nothing until the camera manager and both framing rects exist. Every draw moves the
	 * scan line one step and schedules the next frame after ANIMATION_DELAY. That redraw covers
	 * only the framing rect plus a POINT_SIZE margin.
	 */
	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		if (cameraManager == null) {
			// not ready yet, early draw before done configuring
			return;
		}
		Rect ct = cameraManager.getFramingRect();
		Rect cp = cameraManager.getFramingRectInPreview();
		if (ct == null || cp == null) {
			return;
		}

		// 获取宽和高
		int w = canvas.getWidth();
		int h = canvas.getHeight();

		// 画入方块颜色
		paint.reset();
		// The result colour stays in use for as long as a result bitmap is held.
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// Four bands cover everything outside ct. The +1 on the right and bottom edges counts
		// ct.right and ct.bottom as part of the frame.
		canvas.drawRect(0, 0, w, ct.top, paint);
		canvas.drawRect(0, ct.top, ct.left, ct.bottom + 1, paint);
		canvas.drawRect(ct.right + 1, ct.top, w, ct.bottom + 1, paint);
		canvas.drawRect(0, ct.bottom + 1, w, h, paint);

		// 蓝色线描绘
		paint.reset();
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(5);
		int len = 40;

		// Corner marks sit 2 px outside the frame. Horizontal arms start 2 px further out so they
		// meet the 5 px vertical strokes at the corner.
		int left = ct.left - 2;
		int top = ct.top - 2;
		int right = ct.right + 2;
		int bottom = ct.bottom + 2;
		canvas.drawLine(left - 2, top, left + len + 5, top, paint);
		canvas.drawLine(left, top, left, top + len + 5, paint);
		canvas.drawLine(right + 2, top, right - len - 5, top, paint);
		canvas.drawLine(right, top, right, top + len + 5, paint);
		canvas.drawLine(left - 2, bottom, left + len + 5, bottom, paint);
		canvas.drawLine(left, bottom, left, bottom - len - 5, paint);
		canvas.drawLine(right + 2, bottom, right - len - 5, bottom, paint);
		canvas.drawLine(right, bottom, right, bottom - len - 5, paint);

		// 扫描线动画
		paint.reset();
		paint.setColor(Color.RED);
		step += POINT_SIZE;
		// Wraps before the line reaches the bottom edge. For a frame 200 px tall, step runs 6, 12,
		// ..., 198, then 204 resets to 0.
		if (ct.top + step >= ct.bottom) {
			step = 0;
		}
		canvas.drawLine(ct.left, ct.top + step, ct.right, ct.top + step, paint);
		// Built on first draw, when getHeight() is known. This also creates rect before the fill
		// below uses it.
		if (bitmap == null) {
			bitmap = makeRadGrad();
		}

		// 填充渐变区
		rect.left = ct.left;
		rect.top = ct.top;
		rect.right = ct.right;
		rect.bottom = ct.top + step;
		paint.reset();
		paint.setShader(bitmap);
		canvas.drawRect(rect, paint);

		// 延迟重绘
		postInvalidateDelayed(ANIMATION_DELAY, ct.left - POINT_SIZE, ct.top
				- POINT_SIZE, ct.right + POINT_SIZE, ct.bottom + POINT_SIZE);
	}

	/**
	 * The field is cleared before the old bitmap is recycled, so onDraw never sees a recycled
	 * bitmap. The mask then reverts to maskColor.
	 */
	public void drawViewfinder() {
		Bitmap resultBitmap = this.resultBitmap;
		this.resultBitmap = null;
		if (resultBitmap != null) {
			resultBitmap.recycle();
		}
		invalidate();
	}

	/**
	 * Keeps the given bitmap so that the area outside the viewfinder is drawn
	 * in the result color instead of the mask color.
	 * 
	 * @param barcode
	 *            An image of the decoded barcode.
	 */
	public void drawResultBitmap(Bitmap barcode) {
		// The bitmap is held until drawViewfinder(), which recycles it.
		resultBitmap = barcode;
		invalidate();
	}

	/**
	 * Result points are ignored.
	 */
	public void addPossibleResultPoint(ResultPoint point) {

	}
}
