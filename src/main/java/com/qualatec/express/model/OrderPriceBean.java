/*
 * A serializable label and price pair for one price row; the price stays text, so no parsing or
 * rounding happens here.
 */
package com.qualatec.express.model;

import java.io.Serializable;

/**
 * One price row of the pay page.
 */
public class OrderPriceBean implements Serializable {

	private static final long serialVersionUID = -879256201626450366L;

	private String name;
	private String price;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
