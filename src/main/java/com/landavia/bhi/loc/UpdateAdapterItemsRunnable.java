/*
 * When run, gives the captured list to the activity's mAdapter.setItems with the flag true. The
 * list reference is passed on as it was received.
 */
package com.landavia.bhi.loc;

import java.util.ArrayList;

class UpdateAdapterItemsRunnable implements Runnable {

    final LocationMgrActivity activity;
    private final ArrayList items;

    UpdateAdapterItemsRunnable(LocationMgrActivity activity, ArrayList items) {
        this.activity = activity;

        this.items = items;
    }

    @Override
    public void run() {
        activity.mAdapter.setItems(items, true);
    }
}
