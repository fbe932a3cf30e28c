/*
 * Makes the activity's search field focusable, including in touch mode, then requests focus and
 * opens the soft keyboard on it; focus is enabled first because requestFocus has no effect on a
 * view that cannot take focus.
 */
package com.qualatec.express.self;

import droid.frame.utils.misc.KeyboardUtils;

class SelfServiceFocusTask implements Runnable {

    final SelfServicePointActivity activity;

    SelfServiceFocusTask(SelfServicePointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mSearchInput.setFocusable(true);
        activity.mSearchInput.setFocusableInTouchMode(true);
        activity.mSearchInput.requestFocus();
        KeyboardUtils.showKeyboard(activity.getContext(), activity.mSearchInput);
    }

}
