package com.qualatec.express.self;

import com.qualatec.express.logic.AppResult;

/**
 * Replaces the adapter's items with the parsed list; adapters must be changed on the UI thread.
 */
class SelfServiceListUpdateTask implements Runnable {

    final SelfServicePointActivity activity;

    private final AppResult result;

    SelfServiceListUpdateTask(SelfServicePointActivity activity, AppResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        // A new list may lack the selected point, so the selection is cleared (passing the
        // current id clears it).
        activity.mAdapter.setSelected(activity.mAdapter.getSelected());
        activity.mAdapter.setItems(result.getResultList(), true);
    }

}
