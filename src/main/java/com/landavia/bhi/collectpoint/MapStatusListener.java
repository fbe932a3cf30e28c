/*
 * Map listener for ServicePointMapActivity that searches for post stations around the map centre
 * once a pan or zoom ends; start and in-progress events do nothing. The activity clears the map
 * listener at setup and, after its first location fix, posts MapListenerRegistrar with a
 * one-second delay.
 */
package com.landavia.bhi.collectpoint;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.qualatec.express.logic.RequestManager;

class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {

    final ServicePointMapActivity activity;

    MapStatusListener(ServicePointMapActivity activity) {
            this.activity = activity;

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // The cast truncates toward zero, so a south-west latitude of 1.9 gives 1 and is
            // skipped, while 2.3 gives 2 and searches; any bound below 2 never searches.
            if ((int) mapStatus.bound.southwest.latitude > 1) {
                    double mapLatitude = mapStatus.target.latitude;
                    double mapLongtitude = mapStatus.target.longitude;
                    // The search takes longitude first, then latitude.
                    RequestManager.getInstance().searchPostStations(mapLongtitude, mapLatitude);
            }
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

}
