/*
 * Runnable that hides the fragment's progress bar with View.GONE, and skips the call while that
 * field is null.
 */
package com.qualatec.express;

import android.view.View;

class HideProgressTask2 implements Runnable {
    final BaseFragment fragment;

    HideProgressTask2(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mProgressBar != null) {
            fragment.mProgressBar.setVisibility(View.GONE);
        }
    }
}
