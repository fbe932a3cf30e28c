/*
 * Drives the resend countdown on the login screen at one tick per second. Each tick updates the
 * shared recLen counter and the get-code label, and the task reposts itself on the activity's
 * handler for as long as isStart stays true.
 */
package com.landavia.bhi.login;

import android.view.View;

class CodeCountdownTask implements Runnable {
    final LoginActivity activity;

    CodeCountdownTask(LoginActivity activity) {
        this.activity = activity;
    }


    public void run() {
        // On the last tick isStart is cleared before the repost check below, so the chain stops
        // and recLen is reset to 60 for the next send.
        if (activity.recLen == 1) {
            // 倒计时结束
            activity.isStart = false;
            activity.recLen = 60;

            activity.mGetCodeTextView.setEnabled(true);
            activity.mGetCodeTextView.getPaint().setFlags(0);
            activity.mGetCodeTextView.setText("再次发送");
            activity.setTextviewEnableStyle(activity.mGetCodeTextView, true);
        }

        if (activity.recLen == 1) {
            // 显示语音验证码入口
            activity.mAudioCodeLayout.setVisibility(View.VISIBLE);
        }

        if (activity.recLen == 30) {
            // 显示语音验证码入口
            activity.mAudioCodeLayout.setVisibility(View.VISIBLE);
        }

        if (activity.recLen == 59) {
            activity.showToast("短信验证码已发送");
        }

        // Starting from 60, the label shows 59 down to 1 over about 59 seconds.
        if (activity.isStart) {
            activity.recLen--;
            activity.setTextviewEnableStyle(activity.mGetCodeTextView, false);
            activity.mGetCodeTextView.getPaint().setFlags(0);
            activity.mGetCodeTextView.setText(activity.recLen + "秒后重新发送");
            activity.getHandler().postDelayed(this, 1000);
        }
    }
}
