/*
 * Posted after a successful cancel: it opens the main screen with FLAG_ACTIVITY_CLEAR_TOP, which
 * clears screens above an existing main activity, and then finishes the order screen.
 */
package com.landavia.bhi;

import android.content.Intent;

import com.qualatec.express.MainActivity;

class ReturnToMainRunnable implements Runnable {
	final OrderBaseActivity activity;

	ReturnToMainRunnable(OrderBaseActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		// 取消订单
		Intent intent = new Intent();
		intent.setClass(activity.getContext(), MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
	
}
