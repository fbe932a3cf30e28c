/*
 * Holds one request result and, when run, passes its result list to handleGalleryAdapter; the list
 * is read at run time, not at construction.
 */
package com.landavia.bhi.collectpoint;

import com.qualatec.express.logic.AppResult;

class GalleryUpdateTask implements Runnable {

    final ServicePointMapActivity activity;

    private final AppResult result;

    GalleryUpdateTask(ServicePointMapActivity activity, AppResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        activity.handleGalleryAdapter(result.getResultList());
    }

}
