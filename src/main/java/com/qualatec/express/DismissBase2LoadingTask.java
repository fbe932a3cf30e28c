/*
 * Runnable that dismisses the activity's loading dialog if one has been created, and does nothing
 * otherwise.
 */
package com.qualatec.express;

class DismissBase2LoadingTask implements Runnable {

	final BaseActivity2 activity;

	DismissBase2LoadingTask(BaseActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.loading != null)
			activity.loading.dismiss();
	}

}
