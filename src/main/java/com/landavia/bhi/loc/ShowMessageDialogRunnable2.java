/*
 * When run, shows the captured result's message in DialogMgr.showWebOrImageDialog using the
 * activity's context. The object is built with the result and runs later.
 */
package com.landavia.bhi.loc;

import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.DialogMgr;

class ShowMessageDialogRunnable2 implements Runnable {

    final LocationMgrActivity activity;
    private final AppResult result;

    ShowMessageDialogRunnable2(LocationMgrActivity activity, AppResult result) {
        this.activity = activity;

        this.result = result;
    }

    @Override
    public void run() {
        DialogMgr
                .showWebOrImageDialog(activity.getContext(), result.getMessage());
    }
}
