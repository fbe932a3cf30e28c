package com.zbar.client;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for the zbar scanner screen: a device with no camera. It shows the layout the subclass
 * sets. The host hands a decoded text to the resumed scanner through {@link #decode(String)}; it
 * reaches {@link #callback(String)} on the main looper, as a real decode would. Scanning then
 * pauses, unless the callback did not take the text, until a message to {@link #getHandler()}
 * restarts the preview or the screen resumes again.
 */
public class CaptureActivity extends Activity {
	private static CaptureActivity live;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			scanning = live == CaptureActivity.this;
		}
	};
	private int layoutId;
	private boolean flag;
	private boolean scanning;

	/** The host's decoded text; false when no scanner is resumed and scanning. */
	public static boolean decode(final String text) {
		final CaptureActivity activity = live;
		if (activity == null || !activity.scanning) {
			return false;
		}
		activity.scanning = false;
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.scanning = !activity.callback(text);
			}
		});
		return true;
	}

	/** The layout shown, set before {@code super.onCreate}; the flag is kept as given. */
	protected void setLayout(int layoutId, boolean flag) {
		this.layoutId = layoutId;
		this.flag = flag;
	}

	/** A decoded text; true when it was taken. */
	protected boolean callback(String text) {
		return false;
	}

	/** The scanner's handler; any message to it restarts the preview. */
	public Handler getHandler() {
		return handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (layoutId != 0) {
			setContentView(layoutId);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		live = this;
		scanning = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		scanning = false;
		if (live == this) {
			live = null;
		}
	}
}
