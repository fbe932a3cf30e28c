/*
 * When run, forwards message.arg1 to activity.updateLocationData. Only arg1 is used, and it is
 * read at run time, not at construction.
 */
package com.landavia.bhi.loc;

import android.os.Message;

class UpdateLocationDataRunnable implements Runnable {

    final LocationMgrActivity activity;
    private final Message message;

    UpdateLocationDataRunnable(LocationMgrActivity activity, Message message) {
        this.activity = activity;

        this.message = message;
    }

    @Override
    public void run() {
        activity.updateLocationData(message.arg1);
    }
}
