package com.qualatec.express.model;

import java.io.Serializable;

/**
 * Detail of one parcel (reply 1013).
 */
public class OrderDetailBean implements Serializable {

	private static final long serialVersionUID = -2572024171614735723L;

	private String expressNumber;

	public String getExpressNumber() {
		return expressNumber;
	}

	public void setExpressNumber(String expressNumber) {
		this.expressNumber = expressNumber;
	}
}
