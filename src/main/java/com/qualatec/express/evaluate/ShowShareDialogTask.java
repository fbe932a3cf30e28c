/*
 * Runnable run on the UI thread by EvaluateCompleteActivity to open the share dialog for the
 * loaded ShareBean and order id. The dialog is kept in mShareDialog so a 1121 message can cancel
 * it.
 */
package com.qualatec.express.evaluate;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.logic.DialogMgr;
import com.qualatec.express.model.ShareBean;

class ShowShareDialogTask implements Runnable {
    final EvaluateCompleteActivity activity;
    private final ShareBean bean;

    ShowShareDialogTask(EvaluateCompleteActivity activity, ShareBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void run() {
        activity.mShareDialog = DialogMgr.showShareDialog((BaseActivity2) activity.getContext(), bean, activity.orderId);
    }
}
