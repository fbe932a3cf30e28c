/*
 * Loads a url image on a pool thread, passes the bitmap to the request's callback if there is one,
 * then drops the request from the loading set.
 */
package droid.frame.utils.bitmap;

import android.graphics.Bitmap;

import droid.frame.utils.misc.Logger;

class BitmapLoadTask implements Runnable {

	private final ImageRequest request;
    final ImageLoader loader;
	BitmapLoadTask(ImageLoader imgLoader, ImageRequest request) {
		this.loader = imgLoader;
		this.request = request;
	}

	@Override
	public void run() {
		Logger.log("http:img", request.getUrl());

		Bitmap bitmap = BitmapUtils.loadBitmap(request.getUrl());
		ResultCallback callback = request.getCallback();
		if (callback != null) {
			callback.dispatch(bitmap, request);
		}
        // This runs last, so repeat submits of this url are still ignored until dispatch returns.
        ImageLoader.loadingRequests.remove(request);
	}
}
