/*
 * Finishes the hosting activity when the camera error dialog is dismissed, so the user leaves the
 * screen that has no working camera.
 */
package com.qualatec.express.view;

import android.app.Activity;
import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final CameraSurfaceView view;
    private final Activity activity;

    DialogDismissListener(CameraSurfaceView cameraSurfaceView, Activity activity) {
        this.view = cameraSurfaceView;
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
