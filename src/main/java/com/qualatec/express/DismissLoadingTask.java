/*
 * The same dismissal for BaseActivity: it closes the loading dialog if one was created and
 * otherwise does nothing.
 */
package com.qualatec.express;

class DismissLoadingTask implements Runnable {

	final BaseActivity activity;

	DismissLoadingTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.loading != null)
			activity.loading.dismiss();
	}

}
