/*
 * Handler that resets the activity's backCount field to zero on message code 1000; every message
 * is then passed on to the base Handler.
 */
package com.qualatec.express;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                activity.backCount = 0;
                break;
        }
        super.handleMessage(msg);
    }
}
