/*
 * Once a location is stored and the map stops moving, searches for points around the map centre a
 * single time. isFirstLoc1 is cleared so that later pans do not search again.
 */
package com.landavia.bhi.collectpoint;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

/**
 * 地图状态监听: 定位后地图第一次停下时, 按地图中心查询附近的网点
 */
class PointMapStatusListener implements BaiduMap.OnMapStatusChangeListener {

	final CollectPointFindActivity activity;

	PointMapStatusListener(CollectPointFindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		if (activity.isFirstLoc1 && activity.mCurrentLocation != null) {
			activity.isFirstLoc1 = false;
			// Coordinates are sent as the decimal strings that double concatenation produces, e.g.
			// 39.9 becomes "39.9".
			activity.findPointByLocation(status.target.latitude + "", status.target.longitude + "");
		}
	}
}
