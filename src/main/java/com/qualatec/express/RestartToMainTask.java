/*
 * Runnable for BaseActivity2 that starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, dropping
 * activities stacked above an existing instance, and then finishes the caller.
 */
package com.qualatec.express;

import android.content.Intent;

class RestartToMainTask implements Runnable {

	final BaseActivity2 activity;

	RestartToMainTask(BaseActivity2 activity) {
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
