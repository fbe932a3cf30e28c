/*
 * Fetches a bitmap for a URL on a background thread through BitmapUtils, honoring the cache flag,
 * then sets it into the image view on the UI thread.
 */
package com.qualatec.express.logic;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import droid.frame.utils.bitmap.BitmapUtils;

class ImageFetchTask extends AsyncTask<Void, Void, Bitmap> {
	private final String url;
	private final ImageView imageView;
	private final boolean useCache;
	final RequestManager owner;

	ImageFetchTask(RequestManager owner, String url, boolean useCache, ImageView imageView) {
		this.owner = owner;
		this.url = url;
		this.useCache = useCache;
		this.imageView = imageView;
	}

	protected Bitmap doInBackground(Void... params) {
		return loadBitmap(params);
	}

	protected void onPostExecute(Bitmap result) {
		showBitmap(result);
	}

	protected Bitmap loadBitmap(Void... params) {
		return BitmapUtils.loadBitmapCached(url, useCache);
	}

	protected void showBitmap(Bitmap result) {
		// A null bitmap leaves the view showing whatever it had before.
		if (result != null && imageView != null) {
			imageView.setImageBitmap(result);
		}
	}
	
}
