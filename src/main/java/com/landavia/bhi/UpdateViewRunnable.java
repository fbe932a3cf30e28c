/*
 * Runs on the UI thread to push a parsed order into the activity. It then raises the order's
 * status to at least 3 once the order is immediate or its service start has passed.
 */
package com.landavia.bhi;

import com.qualatec.express.logic.AppResult;
import com.qualatec.express.model.OrderBean;

class UpdateViewRunnable implements Runnable {
	
	final OrderBaseActivity activity;
	
	private final AppResult result;

	UpdateViewRunnable(OrderBaseActivity activity, AppResult result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void run() {
		OrderBean order = (OrderBean) result.getResult();
		activity.updateViewData(order);
		// 立即下单或已到预约开始时间时, 状态至少置为 3
		if ((order.isImmediate()
				|| System.currentTimeMillis() > order.getServiceTimeGe())
				&& order.getStatus() < 3) {
			order.setStatus(3);
		}
	}
}
