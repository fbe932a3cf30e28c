package droid.frame.activity.base;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import droid.frame.utils.bitmap.BitmapCache;
import droid.frame.utils.bitmap.Job;

class ImageLoadTask extends AsyncTask {
	final BaseAdapterWithImage adapter;
	private final String url;
	private final ImageView imageView;
	private final Job callback;

	ImageLoadTask(BaseAdapterWithImage adapter, String url, ImageView imageView, Job callback) {
		super();
		this.adapter = adapter;
		this.url = url;
		this.imageView = imageView;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... urls) {
		return loadBitmap((String[]) urls);
	}

	@Override
	protected void onPostExecute(Object bitmap) {
		showBitmap((Bitmap) bitmap);
	}

	protected Bitmap loadBitmap(String... args) {
		return BitmapCache.getBitmap(args[0]);
	}

	protected void showBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			// Finds the view in the list that is still tagged with this url. If none is found, the
			// view passed in is used, unless it has since been tagged with another url.
			ImageView iv = (ImageView) adapter.listView.findViewWithTag(url);
			if (iv != null) {
				iv.setImageBitmap(bitmap);
				// Retagging with a timestamp stops a later load of the same url from matching this
				// view again.
				iv.setTag(Long.valueOf(System.currentTimeMillis()));
			} else if (!(imageView.getTag() instanceof String) || url.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		} else {
			// A null bitmap counts as a failed load and runs the callback, if one was given.
			if (callback != null) {
				callback.execute();
			}
		}
	}

}
