/*
 * Singleton that runs requests on a cached thread pool. Url image requests (mode 1) go to
 * BitmapLoadTask and are skipped while their url is in loadingRequests. Other requests go to
 * NetworkTask and are skipped while their request code is queued. Results go back as Messages
 * through MessageDispatcher, data can be cached as one JSON file per request code, and display
 * fills an ImageView from a local bitmap or from a new url request.
 */
package droid.frame.utils.bitmap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

import droid.frame.FrameConfig;
import droid.frame.utils.misc.Logger;
import droid.frame.utils.misc2.FileUtil;
import droid.frame.utils.net.NetReceiver;

import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("UseSparseArrays")
public class ImageLoader {

	private static ImageLoader instance;

	static Vector<ImageRequest> loadingRequests = new Vector<ImageRequest>();
	static Vector<ImageRequest> queuedRequests = new Vector<ImageRequest>();

	private ExecutorService executor;

	private ImageLoader() {
		executor = Executors.newCachedThreadPool();
	}

	public static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	void dispatchResult(ImageRequest req, String data) {
		// The request code goes in what, the text in obj and the requested size in arg1 and arg2,
		// so one handler can tell results apart.
		Message start = Message.obtain();
		start.what = req.getRequestCode();
		start.obj = data;
		start.arg1 = req.getWidth();
		start.arg2 = req.getHeight();
		droid.frame.activity.MessageDispatcher.dispatch(start, 0);
	}

	public void submit(ImageRequest request) {
		// With the toastNet flag and no network, pending dispatcher messages are cancelled and a
		// what -1 notice is sent. The request still goes ahead only if it also has the cache flag.
		if (request.hasFlag("toastNet") && !NetReceiver.isNetworkAvailable()) {
			Message start = Message.obtain();
			start.what = -1;
			start.obj = "网络不可用";
			droid.frame.activity.MessageDispatcher.cancelAll();
			droid.frame.activity.MessageDispatcher.dispatch(start, 1000);

			if (!request.hasFlag("cache")) {
				return;
			}
		}

		// mode 1: image request created from a url
		if (request.getMode() == 1) {
			// contains uses ImageRequest.equals, which compares only the url for url requests. Two
			// views asking for the same url while it loads therefore get one download and only the
			// first callback.
			if (!loadingRequests.contains(request)) {
				loadingRequests.add(request);
				executor.execute(new BitmapLoadTask(this, request));
			}
		} else {
			boolean requestQueued = false;
			// Duplicates are matched by requestCode; a request whose state is -1 is always queued
			// again. Held locked, as a finished NetworkTask removes its entry from its own thread.
			synchronized (queuedRequests) {
				for (int i = 0; i < queuedRequests.size(); i++) {
					if (queuedRequests.get(i).getRequestCode() == request.getRequestCode()
							&& request.getState() != -1) {
						requestQueued = true;
						break;
					}
				}
			}
			if (!requestQueued) {
				queuedRequests.add(0, request);
				executor.execute(new NetworkTask(this, request));
			}
		}
	}

	/**
	 * Forgets every queued and loading request, so the same request code or url can be submitted
	 * again. Tasks already running still deliver their results.
	 */
	public void removeAllRequest() {
		queuedRequests.clear();
		loadingRequests.clear();
	}

	public String readCache(int requestCode) {
		// Example: request code 42 reads <cacheDir>/42.json, and a missing file comes back from
		// readFile as an empty string.
		String path = FrameConfig.getCacheDir() + "/" + requestCode + ".json";
		Logger.log("http:url_cache", path);

		return FileUtil.readFile(path);
	}

	void writeCache(int requestCode, String json) {
		// Blank or null responses are not written, so an earlier cached copy survives an empty
		// reply.
		if (json == null || json.trim().length() == 0) {
			return;
		}

		String path = FrameConfig.getCacheDir() + "/" + requestCode + ".json";
		FileUtil.writeFile(path, json);
	}

	public void display(String url, ImageView imageView, Activity activity) {
		Bitmap bitmap = BitmapUtils.loadLocalBitmap(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			ImageRequest request = new ImageRequest(url, new UiCallback(this, activity, url, imageView));
			getInstance().submit(request);
		}
	}
}
