/*
 * A serializable holder of one evaluation option, an integer id and a display name; the id is what
 * the toggle listener adds to or removes from the adapter's checked set.
 */
package com.qualatec.express.model;

import java.io.Serializable;

/**
 * One evaluation tag, nested in OrderEvaluateResultBean.
 */
public class OrderEvaluateBean implements Serializable {

	private static final long serialVersionUID = -3034391345327088156L;

	private int id;
	private String name;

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
}
