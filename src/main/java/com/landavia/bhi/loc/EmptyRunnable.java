/*
 * A Runnable whose run returns at once; it stores a LocationSaveActivity reference but never reads
 * it.
 */
package com.landavia.bhi.loc;

class EmptyRunnable implements Runnable {

    final LocationSaveActivity activity;

    EmptyRunnable(LocationSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        return;
    }
}
