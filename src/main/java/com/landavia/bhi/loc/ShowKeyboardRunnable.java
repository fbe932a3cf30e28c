/*
 * Makes activity.mEditText focusable, including in touch mode, requests focus for it and then asks
 * KeyboardUtils to show the keyboard for it. Focus is set first so that the keyboard has a focused
 * field to attach to.
 */
package com.landavia.bhi.loc;

import droid.frame.utils.misc.KeyboardUtils;

class ShowKeyboardRunnable implements Runnable {

    final LocationActivity activity;

    ShowKeyboardRunnable(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mEditText.setFocusable(true);
        activity.mEditText.setFocusableInTouchMode(true);
        activity.mEditText.requestFocus();
        KeyboardUtils.showKeyboard(activity.getContext(), activity.mEditText);
    }
}
