/*
 * Runnable that applies a load result to the activity. A success goes to onLoadComplete. A failure
 * swaps the loading layout for the failure layout and shows the result's message in the failure
 * tip.
 */
package com.qualatec.express;

import android.view.View;

import com.qualatec.express.logic.AppResult;

class LoadResultTask implements Runnable {

	final BaseActivityWithLoading activity;

	private final AppResult result;

	LoadResultTask(BaseActivityWithLoading activity, AppResult result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void run() {
		if (result.isSuccess()) {
			activity.onLoadComplete(result);
		} else {
			activity.findViewById(R.id.app_loading_layout).setVisibility(View.GONE);
			activity.findViewById(R.id.app_faild_layout).setVisibility(View.VISIBLE);
			activity.mFaildTip.setText(result.getMessage());
		}
	}

}
