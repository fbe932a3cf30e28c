package com.qualatec.express.model;

import java.io.Serializable;

/**
 * Version check result (reply 1056, and "release" of AppConfigBean), put into Intents as "item".
 */
public class CheckUpdateModel implements Serializable {

	private static final long serialVersionUID = -6907145164057095462L;

	/** 0 = latest, 1 = update offered, 2 = update forced */
	private int isNeedUpdate;
	private String downloadUrl;
	/** HTML text */
	private String description;

	public int getIsNeedUpdate() {
		return isNeedUpdate;
	}

	public void setIsNeedUpdate(int isNeedUpdate) {
		this.isNeedUpdate = isNeedUpdate;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
