/*
 * Dismiss listener that sends a restart_preview message to the capture activity's handler, so
 * scanning resumes once the error dialog closes.
 */
package com.qualatec.express.app;

import android.content.DialogInterface;
import android.os.Message;

import com.qualatec.express.R;

class CaptureDismissListener implements DialogInterface.OnDismissListener {
    final AppCaptureActivity activity;

    CaptureDismissListener(AppCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Message.obtain(activity.getHandler(), R.id.restart_preview).sendToTarget();
    }
}
