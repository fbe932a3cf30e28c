/*
 * Runnable that opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing
 * MainActivity in the task are closed, and then finishes the caller.
 */
package com.qualatec.express;

import android.content.Intent;

class NavigateToMainClearTask implements Runnable {

	final BaseActivity activity;

	NavigateToMainClearTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent();
		intent.setClass(activity.getContext(), MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
