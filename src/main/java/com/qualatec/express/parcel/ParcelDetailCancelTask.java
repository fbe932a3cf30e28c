/*
 * Runnable for the cancel path of ParcelDetailActivity: it shows a fixed toast, then closes the
 * activity.
 */
package com.qualatec.express.parcel;

class ParcelDetailCancelTask implements Runnable {
	final ParcelDetailActivity activity;

	ParcelDetailCancelTask(ParcelDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showToast("订单取消成功");
		activity.finish();
	}
}
