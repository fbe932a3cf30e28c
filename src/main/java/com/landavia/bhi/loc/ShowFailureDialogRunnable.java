/*
 * When run, shows the stored result's message with DialogMgr.showWebOrImageDialog on the
 * activity's context. The result is captured at construction, so the dialog shows whatever message
 * the result holds at run time.
 */
package com.landavia.bhi.loc;

import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.DialogMgr;

class ShowFailureDialogRunnable implements Runnable {

    final LocationMgrActivity activity;
    private final AppResult result;

    ShowFailureDialogRunnable(LocationMgrActivity activity, AppResult result) {
        this.activity = activity;

        this.result = result;
    }

    @Override
    public void run() {
        DialogMgr.showWebOrImageDialog(activity.getContext(),
                result.getMessage());
    }
}
