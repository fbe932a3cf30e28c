package com.qualatec.express.tools;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the outside text recognition (OCR) service that the screenshot screen sends its
 * picture to. No service is reached: the picture waits here, and the host hands the recognised
 * text in through {@link #recognized(String)}; it reaches the waiting callback on the main looper,
 * as the service's answer would.
 */
public class OcrClient {

	/** Receives the text recognised in a picture. */
	public interface Callback {
		void onResult(String text);
	}

	private static OcrClient pending;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Bitmap picture;
	private Callback callback;

	/** Sends a picture; its text goes to the callback. */
	public void request(Bitmap picture, Callback callback) {
		this.picture = picture;
		this.callback = callback;
		pending = this;
	}

	/** The picture waiting for its text, or null. */
	public static Bitmap getPendingPicture() {
		OcrClient client = pending;
		return client == null ? null : client.picture;
	}

	/** The host's text for the waiting picture; false when no picture waits. */
	public static boolean recognized(final String text) {
		final OcrClient client = pending;
		if (client == null) {
			return false;
		}
		pending = null;
		client.handler.post(new Runnable() {
			@Override
			public void run() {
				client.callback.onResult(text);
			}
		});
		return true;
	}
}
