/*
 * Runnable that leaves the splash screen: it starts MainActivity and finishes the splash, so back
 * does not return to it.
 */
package com.qualatec.express;

import android.content.Intent;

class NavigateToMainTask implements Runnable {

	final SplashActivity activity;

	NavigateToMainTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent();
		intent.setClass(activity.getContext(), MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
