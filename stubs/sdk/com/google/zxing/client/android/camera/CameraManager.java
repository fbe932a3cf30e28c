package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * Stand-in for the zxing scanner's camera: a device with no camera. Its framing rect is fixed, a
 * centred square five eighths of the screen width, and the preview is taken to fill the screen.
 */
public final class CameraManager {
	private final Rect framingRect;

	public CameraManager(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int side = dm.widthPixels * 5 / 8;
		int left = (dm.widthPixels - side) / 2, top = (dm.heightPixels - side) / 2;
		framingRect = new Rect(left, top, left + side, top + side);
	}

	public Rect getFramingRect() {
		return framingRect;
	}

	public Rect getFramingRectInPreview() {
		return framingRect;
	}

	/** No torch to switch. */
	public void setTorch(boolean on) {
	}
}
