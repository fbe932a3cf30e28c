/*
 * Runnable that stops the refresh spinner on the activity's swipe layout.
 */
package com.qualatec.express;

class StopRefreshTask implements Runnable {

	final BaseActivity2 activity;

	StopRefreshTask(BaseActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mSwipeLayout.setRefreshing(false);
	}
}
