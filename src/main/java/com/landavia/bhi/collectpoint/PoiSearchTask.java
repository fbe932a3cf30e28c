/*
 * Starts a post-station search around a picked location: shows a loading dialog, then requests
 * stations by the point's longitude and latitude, in that order.
 */
package com.landavia.bhi.collectpoint;

import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.model.PoiBean;

import droid.frame.core.FrameEvent;

class PoiSearchTask extends FrameEvent {

    final ServicePointMapActivity activity;

    PoiSearchTask(ServicePointMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatch(Object... values) {
        // values[0] must be a PoiBean, or the cast throws.
        PoiBean poi = (PoiBean) values[0];
        activity.showLoadingDialog("查询中");
        RequestManager.getInstance().searchPostStations(poi.longitude,
                poi.latitude);
    }

}
