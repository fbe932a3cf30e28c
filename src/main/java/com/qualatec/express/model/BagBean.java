/*
 * Serializable holder of a bag's code, name and price, all plain strings, with getters and setters
 * and no checks.
 */
package com.qualatec.express.model;

import java.io.Serializable;

/**
 * A delivery bag (reply 1500 of validateBagNo), put into Intents as "bag".
 */
public class BagBean implements Serializable {

	private static final long serialVersionUID = -6253438417090454437L;

	private String code;
	private String name;
	/**
	 * Price is text; parse it before doing arithmetic.
	 */
	private String price;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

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
