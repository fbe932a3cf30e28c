/*
 * Feeds each location fix to the map's my-location layer and stores it in
 * activity.mCurrentLocation. The isFirstLoc flag lets only the first fix pan the map. A stored
 * mCurrentLocation is what PointMapStatusListener waits for before it searches.
 */
package com.landavia.bhi.collectpoint;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/**
 * 定位监听: 在地图上显示当前位置, 第一次定位时把地图移到当前位置
 */
class PointLocationListener implements BDLocationListener {

	final CollectPointFindActivity activity;

	PointLocationListener(CollectPointFindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Null fixes, and fixes that arrive while mMapView is null, are dropped without updating
		// mCurrentLocation.
		if (location == null || activity.mMapView == null) {
			return;
		}
		MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
				.latitude(location.getLatitude()).longitude(location.getLongitude()).build();
		activity.mBaiduMap.setMyLocationData(locData);
		activity.mCurrentLocation = location;
		if (activity.isFirstLoc) {
			activity.isFirstLoc = false;
			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
			activity.mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
		}
	}
}
