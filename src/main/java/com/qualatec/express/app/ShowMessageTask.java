/*
 * Runnable posted to the UI thread that shows an AppResult's message through the capture
 * activity's dialog, which restarts the preview when dismissed.
 */
package com.qualatec.express.app;

import com.qualatec.express.logic.AppResult;

class ShowMessageTask implements Runnable {
    final AppCaptureActivity activity;
    private final AppResult result;

    ShowMessageTask(AppCaptureActivity activity, AppResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        activity.showMessage(result.getMessage());
    }
}
