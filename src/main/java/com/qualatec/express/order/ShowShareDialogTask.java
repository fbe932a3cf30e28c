package com.qualatec.express.order;

import com.qualatec.express.logic.DialogMgr;
import com.qualatec.express.model.ShareBean;

/**
 * Shows the share dialog on the UI thread and keeps it in mShareDialog, so that message 1021
 * can cancel it.
 */
class ShowShareDialogTask implements Runnable {
	final OrderEvaluateActivity activity;
	private final ShareBean bean;

	ShowShareDialogTask(OrderEvaluateActivity activity, ShareBean bean) {
		this.activity = activity;
		this.bean = bean;
	}

	@Override
	public void run() {
		activity.mShareDialog = DialogMgr.showShareDialog(activity, bean, null);
	}
}
