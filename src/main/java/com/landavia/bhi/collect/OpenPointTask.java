/*
 * Returns to CollectMainActivity carrying the pointId extra. With CLEAR_TOP plus SINGLE_TOP, an
 * existing instance has the activities above it finished and gets the intent delivered to it
 * instead of being recreated.
 */
package com.landavia.bhi.collect;

import android.content.Intent;

/**
 * 回到取件页面, 由其onNewIntent查询该网点的取件密码
 */
class OpenPointTask implements Runnable {
	final CollectPasswordPayActivity activity;
	private final String pointId;

	OpenPointTask(CollectPasswordPayActivity activity, String pointId) {
		this.activity = activity;
		this.pointId = pointId;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, CollectMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("pointId", pointId);
		activity.startActivity(intent);
	}
}
