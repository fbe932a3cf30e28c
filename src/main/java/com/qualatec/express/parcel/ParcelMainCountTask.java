/*
 * Runnable that hands the result map of a parcel count reply to ParcelMainActivity2.handlerCount
 * when run.
 */
package com.qualatec.express.parcel;

import com.qualatec.express.logic.AppResult;

class ParcelMainCountTask implements Runnable {
	final ParcelMainActivity2 activity;
	private final AppResult result;

	ParcelMainCountTask(ParcelMainActivity2 activity, AppResult result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void run() {
		activity.handlerCount(result.getResultMap());
	}
}
