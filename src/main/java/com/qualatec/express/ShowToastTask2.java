/*
 * Runnable that shows the stored message as a short Toast, using the activity context supplied by
 * the fragment.
 */
package com.qualatec.express;

import android.widget.Toast;

class ShowToastTask2 implements Runnable {
    final BaseFragment fragment;
    private final String message;

    ShowToastTask2(BaseFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(fragment.getActivityContext(), message, Toast.LENGTH_SHORT).show();
    }
}
