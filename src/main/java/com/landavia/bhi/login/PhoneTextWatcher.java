/*
 * Enables the get-code label only when the phone field holds exactly 13 characters and recLen is
 * 60, the value it rests at when no countdown is running.
 */
package com.landavia.bhi.login;

import droid.frame.view.FormatTextWatcher;

class PhoneTextWatcher extends FormatTextWatcher {
    final LoginActivity activity;

    PhoneTextWatcher(LoginActivity activity, int count) {
        super(count);
        this.activity = activity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean canSendCode = (s.length() == 13 && activity.recLen == 60);

        activity.mGetCodeTextView.setEnabled(canSendCode);
        activity.setTextviewEnableStyle(activity.mGetCodeTextView, canSendCode);
    }
}
