/*
 * Runnable that opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP, then closes OrderPayActivity
 * through finishWithoutPrompt so that its leave-confirmation dialog is skipped.
 */
package com.qualatec.express.order;

import android.content.Intent;

import com.qualatec.express.MainActivity;

// 重新定向到首页
class NavigateToMainTask implements Runnable {
	final OrderPayActivity activity;

	NavigateToMainTask(OrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent is = new Intent();
		is.setClass(activity.getContext(), MainActivity.class);
		is.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(is);
		activity.finishWithoutPrompt();
	}
}
