/*
 * Reacts to edits of the code field. Four or more characters enable the submit button, any text
 * hides the voice-code entry, and reaching exactly four characters starts login verification at
 * once.
 */
package com.landavia.bhi.login;

import android.view.View;

import com.qualatec.express.tools.SimpleTextWatcher;

class LoginCodeTextWatcher extends SimpleTextWatcher {
    final LoginActivity activity;

    LoginCodeTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() >= 4) {
            activity.mSubmitButton.setText("立即登录");
            activity.setButtonEnableStyle(activity.mSubmitButton, true);
        }
        else {
            activity.setButtonEnableStyle(activity.mSubmitButton, false);
        }

        // This reads the code field itself rather than s, so hiding the entry depends on that
        // field's current text.
        String autoCode = activity.mCodeEdit.getText().toString();
        if (!autoCode.isEmpty()) {
            activity.mAudioCodeLayout.setVisibility(View.GONE);
        }

        if(s.length()==4){
            activity.loginVerify();
        }
    }
}
