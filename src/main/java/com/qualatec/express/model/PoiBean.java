/*
 * A point with public coordinates and address; toString returns the address alone, null if unset.
 */
package com.qualatec.express.model;

public class PoiBean {

	public double latitude;

	public double longitude;

	public String address;
	
	@Override
	public String toString() {

		return address;
	}

}
