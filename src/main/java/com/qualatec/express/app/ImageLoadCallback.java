/*
 * Callback for a downloaded image that hands the result to ImageSetTask on the dialog's activity
 * UI thread, carrying the URL along for storage.
 */
package com.qualatec.express.app;

import droid.frame.utils.bitmap.ResultCallback;

class ImageLoadCallback extends ResultCallback {
    final AppWebDialog dialog;
    private final String url;

    ImageLoadCallback(AppWebDialog dialog, String url) {
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public void onSuccess(Object object) {
        dialog.context.runOnUiThread(new ImageSetTask(this, object, url));
    }
}
