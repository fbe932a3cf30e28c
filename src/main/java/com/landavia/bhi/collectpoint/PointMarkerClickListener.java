/*
 * Moves the map gallery to the point index stored in the marker's extra bundle under "point".
 * Returning true marks the click as consumed, so the map's default marker handling does not run.
 */
package com.landavia.bhi.collectpoint;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

/**
 * 点击地图上的网点: 在画廊中选中该网点
 */
class PointMarkerClickListener implements BaiduMap.OnMarkerClickListener {

	final CollectPointFindActivity activity;

	PointMarkerClickListener(CollectPointFindActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		activity.mMapPageGallery.setSelection(marker.getExtraInfo().getInt("point"));
		return true;
	}
}
