/*
 * When run, shows the captured result's message through DialogMgr.showWebOrImageDialog using the
 * activity's context. The result is stored at construction so that it can be displayed later.
 */
package com.landavia.bhi.loc;

import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.DialogMgr;

class ShowMessageDialogRunnable implements Runnable {

    final LocationMgrActivity activity;
    private final AppResult result;

    ShowMessageDialogRunnable(LocationMgrActivity activity, AppResult result) {
        this.activity = activity;

        this.result = result;
    }

    @Override
    public void run() {
        DialogMgr.showWebOrImageDialog(activity.getContext(),
                result.getMessage());
    }
}
