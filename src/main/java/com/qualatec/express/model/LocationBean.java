/*
 * Serializable holder of a place: an int id, name1, address, longitude and latitude as strings,
 * and x, y as BigDecimal. The empty constructor is for filling by setters, the six-argument one
 * for a place known by its data.
 */
package com.qualatec.express.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A pick-up place: a saved address (id) or a searched one (name, address, position).
 * x and y are the map projection coordinates.
 */
public class LocationBean implements Serializable {

	private static final long serialVersionUID = -460589307238722493L;

	private int id;
	private String name1;
	private String address;
	/**
	 * Coordinates are kept as strings; the constructor takes longitude before latitude.
	 */
	private String longitude;
	private String latitude;
	/**
	 * BigDecimal keeps the exact decimal digits given; compare with compareTo, since equals also
	 * checks scale.
	 */
	private BigDecimal x;
	private BigDecimal y;

	public LocationBean() {
	}

	/**
	 * Sets every field but id, which stays 0.
	 */
	public LocationBean(String name1, String address, String longitude, String latitude, BigDecimal x, BigDecimal y) {
		this.name1 = name1;
		this.address = address;
		this.longitude = longitude;
		this.latitude = latitude;
		this.x = x;
		this.y = y;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName1() {
		return name1;
	}

	public void setName1(String name1) {
		this.name1 = name1;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public BigDecimal getX() {
		return x;
	}

	public void setX(BigDecimal x) {
		this.x = x;
	}

	public BigDecimal getY() {
		return y;
	}

	public void setY(BigDecimal y) {
		this.y = y;
	}
}
