/*
 * Serializable holder for an update's download URL, forced-update flag and notes; UpgradeActivity
 * fills it from the server model, and DownloadTask reads the URL and flag.
 */
package com.qualatec.express.upgrade;

import java.io.Serializable;

/**
 * 应用升级信息
 * 
 */
public class UpgradeInfo implements Serializable {

	/**
	 * 下载地址
	 */
	private String downloadUrl;

	/**
	 * 是否需要强制升级
	 */
	private boolean needUpdate;

	/**
	 * 升级说明
	 */
	private String description;
	
	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
