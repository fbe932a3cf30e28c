package com.baidu.mapapi.map;

/**
 * Stand-in for Baidu's marker image: the drawable resource it shows.
 */
public class BitmapDescriptor {
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
