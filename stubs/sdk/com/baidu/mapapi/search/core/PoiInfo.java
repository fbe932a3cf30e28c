package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for Baidu's place record: the name, address and point of one place.
 */
public class PoiInfo {
	public String name;
	public String address;
	public LatLng location;
}
