/*
 * Gallery that leaves small touches to its children, takes over once the finger moves sideways,
 * and turns each fling into a one-item step by simulating a D-pad key.
 */
package com.landavia.bhi.collect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class CollectMapGallery extends Gallery {
	private float x = 0;
	private boolean isOnGalleryTouch = false;

	public CollectMapGallery(Context context) {
		super(context);
	}

	public CollectMapGallery(Context context, AttributeSet atr) {
		super(context, atr);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean flag = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x = ev.getX();
			super.onTouchEvent(ev);
			break;

		case MotionEvent.ACTION_MOVE:
			if(Math.abs(x-ev.getX()) < 5){
				flag = false;
			}else{
				flag = true;
			}
			break;
		}
		return flag;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A finger moving right (e2 right of e1) maps to DPAD_LEFT, the previous item, and
		// velocity is ignored.
		onKeyDown(isScroollingLeft(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT
				: KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}

	public boolean isScroollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	public boolean isOnGalleryTouch() {
		return isOnGalleryTouch;
	}
}
