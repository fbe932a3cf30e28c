/*
 * Starts MainFragmentActivity with CLEAR_TOP, which removes the activities above an existing
 * instance, and then finishes the given activity.
 */
package com.landavia.bhi.collect;

import android.app.Activity;
import android.content.Intent;

import com.qualatec.express.home.MainFragmentActivity;

/**
 * 回到首页并关闭当前页面
 */
class ReturnToMainTask implements Runnable {
	final Activity activity;

	ReturnToMainTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, MainFragmentActivity.class);
		// CLEAR_TOP is set without SINGLE_TOP, so an existing standard-mode MainFragmentActivity
		// is recreated rather than receiving onNewIntent.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
