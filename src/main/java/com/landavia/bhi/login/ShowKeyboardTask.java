/*
 * Runnable that opens the soft keyboard for the mobile number field when run, so the call can be
 * posted.
 */
package com.landavia.bhi.login;

import droid.frame.utils.misc.KeyboardUtils;

class ShowKeyboardTask implements Runnable {
    final LoginActivity activity;

    ShowKeyboardTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        KeyboardUtils.showKeyboard(activity.getContext(), activity.mMobileEdit);
    }
}
