/*
 * When run, installs the activity's listener on mBaiduMap; both fields are read only then, so they
 * must be set before this runs.
 */
package com.landavia.bhi.collectpoint;

class MapListenerRegistrar implements Runnable {

    final ServicePointMapActivity activity;

    MapListenerRegistrar(ServicePointMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mBaiduMap.setOnMapStatusChangeListener(activity.listener);
    }

}
