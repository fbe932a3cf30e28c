/*
 * Shows a centered toast with the custom layout app_toast_common, putting the message in its
 * toast_content text view. It is a Runnable so it can be posted to a handler. It must run on a
 * thread with a Looper, as Toast requires.
 */
package droid.frame.utils.misc;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import droid.frame.App;
import droid.frame.R;

class ToastRunnable implements Runnable {

	private final String message;
	private final int duration;

	ToastRunnable(String msg, int duration) {
		this.message = msg;
		this.duration = duration;
	}

	public void run() {
		Context context = App.getContext();
		LayoutInflater  mInflater  = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.app_toast_common, null);

		TextView textView = (TextView)view.findViewById(R.id.toast_content);
		textView.setText(message);

		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(duration);
		toast.setView(view);
		toast.show();
	}
}
