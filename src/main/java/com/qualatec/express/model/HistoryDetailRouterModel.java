package com.qualatec.express.model;

import java.io.Serializable;

/**
 * One step of a parcel route in HistoryDetailModel.
 */
public class HistoryDetailRouterModel implements Serializable {

	private static final long serialVersionUID = 7691837543905295158L;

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
