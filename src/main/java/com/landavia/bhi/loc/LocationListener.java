/*
 * Receives location fixes and shows each one as the map's own-location marker. On the first fix
 * only, it also animates the map camera to that point, starts the activity's center icon animation
 * and passes the coordinates to startGetGeo. Every fix that gets through without an exception is
 * stored in activity.mCurrentLocation. It reads and writes the LocationActivity's mMapView,
 * mBaiduMap, isFirstLoc and mCurrentLocation fields directly.
 */
package com.landavia.bhi.loc;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

class LocationListener implements BDLocationListener {

    final LocationActivity activity;

    LocationListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // With no fix or no map view, nothing is updated and mCurrentLocation keeps its previous
        // value.
        if (location == null || activity.mMapView == null) {
            return;
        }
        // Map call failures are printed and swallowed, so a failure before the last step also
        // leaves mCurrentLocation unchanged.
        try {
            MyLocationData locData = (new MyLocationData.Builder()).
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    accuracy(location.getRadius()).direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            activity.mBaiduMap.setMyLocationData(locData);
            if (activity.isFirstLoc) {
                // Cleared before the camera move so that later fixes only move the marker and
                // never recenter the map again.
                activity.isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                activity.mBaiduMap.animateMapStatus(u);
                activity.startCenterIconAnimation();

                activity.startGetGeo(location.getLatitude(),
                        location.getLongitude());

            }

            activity.mCurrentLocation = location;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
