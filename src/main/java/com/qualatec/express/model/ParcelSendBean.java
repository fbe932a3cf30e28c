/*
 * A serializable row for the sent-parcels lists: parcel and order ids as text, parcel and order
 * status codes, cost, order time, receiver contact and a status description. It carries both
 * numeric statuses and a ready-made statusDesc string, and nothing here keeps them consistent.
 */
package com.qualatec.express.model;

import java.io.Serializable;

/**
 * One row of the sent parcels lists (replies 1456 to 1460).
 */
public class ParcelSendBean implements Serializable {

	private static final long serialVersionUID = -6890707648131396650L;

	/**
	 * Both ids are Strings here while ReceiverBean keeps its parcelId as an int.
	 */
	private String parcelId;
	private String orderId;
	/** Const.ParcelStatus */
	private int parcelStatus;
	/** Const.OrderStatus */
	private int orderStatus;
	private String cost;
	/**
	 * Unlike orderTime in ParcelDetailBeanNew, which is an epoch-millisecond long, this one is a
	 * String, so it is shown or parsed as given.
	 */
	private String orderTime;
	private String receiverName;
	private String receiverPhone;
	private String receiverAddress;
	private String statusDesc;

	public String getParcelId() {
		return parcelId;
	}

	public void setParcelId(String parcelId) {
		this.parcelId = parcelId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getParcelStatus() {
		return parcelStatus;
	}

	public void setParcelStatus(int parcelStatus) {
		this.parcelStatus = parcelStatus;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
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

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}
}
