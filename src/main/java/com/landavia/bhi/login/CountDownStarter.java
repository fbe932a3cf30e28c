/*
 * Runnable wrapper that calls the activity's countDownStart when run, so the call can be posted to
 * a handler.
 */
package com.landavia.bhi.login;

class CountDownStarter implements Runnable {
    final LoginActivity activity;

    CountDownStarter(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countDownStart();
    }
}
