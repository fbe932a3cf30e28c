/*
 * Runnable that shows the BaseActivity loading dialog with the given message. A dialog already
 * showing just gets the new text; otherwise a new AppLoading replaces the field and is shown.
 */
package com.qualatec.express;

import com.qualatec.express.view.AppLoading;

class ShowLoadingTask implements Runnable {

	final BaseActivity activity;

	private final String message;

	ShowLoadingTask(BaseActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		if (activity.loading != null && activity.loading.isShowing()) {
			activity.loading.setMessage(message);
		} else {
			activity.loading = new AppLoading(activity.getContext());
			activity.loading.setMessage(message);
			activity.loading.show();
		}
	}

}
