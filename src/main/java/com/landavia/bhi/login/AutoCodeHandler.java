/*
 * Fills the login code field from a message: only messages whose what is 1 are handled, and the
 * string form of their object becomes the field text.
 */
package com.landavia.bhi.login;

import android.os.Handler;
import android.os.Message;

/**
 * 自动填充验证码
 */
class AutoCodeHandler extends Handler {
    final LoginActivity activity;

    AutoCodeHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.mCodeEdit.setText(msg.obj.toString());
        }
    }
}
