/*
 * A serializable pushed message: an integer type code, a description, and the order and parcel ids
 * it refers to, all set and read through accessors with no checks.
 */
package com.qualatec.express.model;

import java.io.Serializable;

/**
 * A pushed message. type 11 asks for an evaluation, 12 for a payment.
 */
public class PushMessageModel implements Serializable {

	private static final long serialVersionUID = -6613374596017638074L;

	/**
	 * 0 when never set, which is neither 11 nor 12 from the class comment.
	 */
	private int type;
	private String description;
	private String orderId;
	private String parcelId;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getParcelId() {
		return parcelId;
	}

	public void setParcelId(String parcelId) {
		this.parcelId = parcelId;
	}
}
