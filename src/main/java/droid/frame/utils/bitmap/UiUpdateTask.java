/*
 * Runs on the UI thread to store the downloaded bitmap under its url and then show it in the
 * target view.
 */
package droid.frame.utils.bitmap;

import android.graphics.Bitmap;
import android.widget.ImageView;

class UiUpdateTask implements Runnable {

	private final String url;
	private final Object result;
	private final ImageView view;
    final UiCallback owner;
	UiUpdateTask(UiCallback owner, Object result,String url, ImageView view) {
		this.owner = owner;
		this.result = result;
		this.url = url;
		this.view = view;
	}

	@Override
	public void run() {
		// Any result that is not a Bitmap throws ClassCastException here.
		Bitmap bmp = (Bitmap) result;
		BitmapUtils.saveBitmap(bmp, url);
		view.setImageBitmap(bmp);
	}
}
