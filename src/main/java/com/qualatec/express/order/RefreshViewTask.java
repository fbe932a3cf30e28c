/*
 * Runnable that re-renders the checkout screen via updateViewData; OrderPayActivity posts it with
 * runOnUiThread.
 */
package com.qualatec.express.order;

class RefreshViewTask implements Runnable {
	final OrderPayActivity activity;

	RefreshViewTask(OrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateViewData();
	}
};
