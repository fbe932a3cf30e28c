/*
 * Runnable that shows a short toast near the top of the screen, 200 pixels down. A null or empty
 * message is replaced by a fixed failure text, and any other object is shown through its
 * toString().
 */
package com.qualatec.express;

import android.view.Gravity;
import android.widget.Toast;

class ShowToastTask implements Runnable {
	final BaseActivity activity;

	private final Object message;

	ShowToastTask(BaseActivity activity, Object message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		Toast toast = Toast.makeText(activity.getContext(), "", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP, 0, 200);

		if (message == null || "".equals(message)) {
			toast.setText("操作失败");
		} else {
			toast.setText(message.toString());
		}

		toast.show();
	}

}
