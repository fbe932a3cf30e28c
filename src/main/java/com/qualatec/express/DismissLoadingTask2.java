/*
 * Runnable that dismisses the fragment's loading dialog if one has been created, and does nothing
 * otherwise.
 */
package com.qualatec.express;

class DismissLoadingTask2 implements Runnable {
    final BaseFragment fragment;

    DismissLoadingTask2(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.loading != null)
            fragment.loading.dismiss();
    }
}
