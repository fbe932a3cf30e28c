/*
 * Runnable that shows a loading dialog with the given message on the fragment. If a dialog is
 * already on screen, only its text changes; otherwise a new AppLoading is created, stored in the
 * fragment and shown.
 */
package com.qualatec.express;

import com.qualatec.express.view.AppLoading;

class ShowLoadingTask2 implements Runnable {
    final BaseFragment fragment;
    private final String message;

    ShowLoadingTask2(BaseFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        if (fragment.loading != null && fragment.loading.isShowing()) {
            fragment.loading.setMessage(message);
        } else {
            fragment.loading = new AppLoading(fragment.getActivityContext());
            fragment.loading.setMessage(message);
            fragment.loading.show();
        }
    }
}
