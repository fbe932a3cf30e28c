package com.baidu.location;

/**
 * Stand-in for Baidu's location fix: a point, its accuracy radius and, when asked for, the
 * province, city and district of the nearest place in the stand-in place list.
 */
public class BDLocation {
	double latitude, longitude;
	float radius;
	String province, city, district;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
