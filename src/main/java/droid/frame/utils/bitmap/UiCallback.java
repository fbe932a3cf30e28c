/*
 * Callback for display requests that moves the loaded bitmap onto the activity's UI thread, where
 * the ImageView may be changed, and keeps the url for saving.
 */
package droid.frame.utils.bitmap;

import android.app.Activity;
import android.widget.ImageView;

class UiCallback extends ResultCallback {

	private final String url;
	private final ImageView view;
	private final Activity activity;
    final ImageLoader loader;
	UiCallback(ImageLoader imgLoader, Activity activity, String url, ImageView view) {
		this.loader = imgLoader;
		this.activity = activity;
		this.url = url;
		this.view = view;
	}

	@Override
	public void onSuccess(Object obj) {
		activity.runOnUiThread(new UiUpdateTask(this, obj, url, view));
	}
}
