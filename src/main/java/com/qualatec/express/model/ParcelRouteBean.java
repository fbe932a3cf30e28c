package com.qualatec.express.model;

import java.io.Serializable;

/**
 * One step of a parcel route in ParcelDetailBeanNew.
 */
public class ParcelRouteBean implements Serializable {

	private static final long serialVersionUID = -3828374679709590857L;

	private String description;
	/** epoch milliseconds */
	private long updateTime;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
