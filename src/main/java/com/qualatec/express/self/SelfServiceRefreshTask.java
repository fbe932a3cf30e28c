/*
 * Only hides the soft keyboard for the activity's context; it changes no list or view data.
 */
package com.qualatec.express.self;

import droid.frame.utils.misc.KeyboardUtils;

class SelfServiceRefreshTask implements Runnable {

    final SelfServicePointActivity activity;

    SelfServiceRefreshTask(SelfServicePointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        KeyboardUtils.hideKeyboard(activity.getContext());
    }

}
