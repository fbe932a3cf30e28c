/*
 * Serializable holder of a courier's id, name, phone and head image path, plus a position as two
 * doubles, with getters and setters only.
 */
package com.qualatec.express.model;

import java.io.Serializable;

/**
 * The courier who took an order, nested in OrderBean.
 * imagePath is the head image; latitude and longitude are his last position.
 */
public class CourierBean implements Serializable {

	private static final long serialVersionUID = 7459671235719589202L;

	private int id;
	private String name;
	/**
	 * Stored as given, with no format check.
	 */
	private String phone;
	private String imagePath;
	/**
	 * Unset coordinates keep the double default 0.0, so a courier without a position reads as 0.0,
	 * 0.0.
	 */
	private double latitude;
	private double longitude;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
