/*
 * Shows the share dialog for the activity's current order and keeps the returned dialog in
 * activity.mShareDialog. activity.item must be set and activity.getContext() must be a
 * BaseActivity2, or run throws.
 */
package com.qualatec.express.passport;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.logic.DialogMgr;
import com.qualatec.express.model.ShareBean;

class ShowShareDialogTask implements Runnable {

    private final ShareBean shareBean;
    final PassportDetailsDialogActivity activity;

    ShowShareDialogTask(PassportDetailsDialogActivity activity, ShareBean shareBean) {
        this.shareBean = shareBean;
        this.activity = activity;
    }

    @Override
	public void run() {
        activity.mShareDialog = DialogMgr.showShareDialog((BaseActivity2) activity.getContext(), shareBean,activity.item.getOrderId());
    }
}
