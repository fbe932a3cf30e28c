/*
 * Serializable holder of one parcel's history detail: the parcel id as text, and the receiver's
 * name, phone, province, city and address. It also holds a complaint flag and the route steps as
 * OrderRouterBean items. Only getters and setters; nothing is validated.
 */
package com.qualatec.express.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Detail of one parcel of the order history (reply 1013).
 */
public class HistoryDetailModel implements Serializable {

	private static final long serialVersionUID = -1393478119729560025L;

	private String parcelId;
	private String receiverName;
	private String receiverPhone;
	private String receiverProvince;
	private String receiverCity;
	private String receiverAddress;
	/** 1 = a complaint was made */
	private int isComplained;
	/**
	 * Null until setRoutes is called, so callers check before iterating.
	 */
	private ArrayList<OrderRouterBean> routes;

	public String getParcelId() {
		return parcelId;
	}

	public void setParcelId(String parcelId) {
		this.parcelId = parcelId;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getReceiverPhone() {
		return receiverPhone;
	}

	public void setReceiverPhone(String receiverPhone) {
		this.receiverPhone = receiverPhone;
	}

	public String getReceiverProvince() {
		return receiverProvince;
	}

	public void setReceiverProvince(String receiverProvince) {
		this.receiverProvince = receiverProvince;
	}

	public String getReceiverCity() {
		return receiverCity;
	}

	public void setReceiverCity(String receiverCity) {
		this.receiverCity = receiverCity;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}

	/**
	 * An unset flag reads 0, not 1.
	 */
	public int getIsComplained() {
		return isComplained;
	}

	public void setIsComplained(int isComplained) {
		this.isComplained = isComplained;
	}

	/**
	 * Returns the stored list itself, so a caller's edits change this object.
	 */
	public ArrayList<OrderRouterBean> getRoutes() {
		return routes;
	}

	public void setRoutes(ArrayList<OrderRouterBean> routes) {
		this.routes = routes;
	}
}
