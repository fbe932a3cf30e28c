package com.baidu.mapapi.map;

import android.os.Bundle;

/**
 * Stand-in for Baidu's marker on the map: keeps what the code sets, so a test can read it.
 */
public class Marker {
	private final BaiduMap map;
	final MarkerOptions options;
	private Bundle extraInfo;

	Marker(BaiduMap map, MarkerOptions options) {
		this.map = map;
		this.options = options;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setIcon(BitmapDescriptor icon) {
		options.icon = icon;
		map.changed();
	}

	public BitmapDescriptor getIcon() {
		return options.icon;
	}

	/** Takes the marker off its map. */
	public void remove() {
		map.remove(this);
	}
}
