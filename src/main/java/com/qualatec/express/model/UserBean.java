package com.qualatec.express.model;

import java.io.Serializable;

/**
 * The signed-in user (reply 1002 and 1055), kept by AppState.
 * alias is the push alias bound after the index page loads.
 */
public class UserBean implements Serializable {

	private static final long serialVersionUID = -7553507098585928485L;

	private int id;
	private String name;
	private String phone;
	private String alias;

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

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
}
