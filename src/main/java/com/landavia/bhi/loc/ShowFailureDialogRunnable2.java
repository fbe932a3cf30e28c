/*
 * When run, passes the stored result's message and the activity's context to
 * DialogMgr.showWebOrImageDialog. The result is captured when the object is built, and the dialog
 * shows it later.
 */
package com.landavia.bhi.loc;

import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.DialogMgr;

class ShowFailureDialogRunnable2 implements Runnable {

    final LocationMgrActivity activity;
    private final AppResult result;

    ShowFailureDialogRunnable2(LocationMgrActivity activity, AppResult result) {
        this.activity = activity;

        this.result = result;
    }

    @Override
    public void run() {
        DialogMgr
                .showWebOrImageDialog(activity.getContext(), result.getMessage());
    }
}
