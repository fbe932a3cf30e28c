/*
 * A serializable parcel token record: a pick-up check code, the order and parcel ids, parcel
 * status and type codes, a token status and its description. PassportDetailsDialogActivity picks
 * the station route layout when parcelType is 3 and draws the check code as a 240 by 60 dp code
 * image when it is not empty.
 */
package com.qualatec.express.model;

import java.io.Serializable;

/**
 * Detail of one parcel token (reply 1545), put into Intents as "item".
 */
public class PassportDetailBean implements Serializable {

	private static final long serialVersionUID = -2765670983550582840L;

	/**
	 * Empty or null means no code image is drawn on the details page.
	 */
	private String checkCode;
	private String orderId;
	private String parcelId;
	/** Const.ParcelStatus */
	private int parcelStatus;
	/** Const.ParcelType */
	private int parcelType;
	private int passportStatus;
	private String statusDesc;

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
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

	public int getParcelStatus() {
		return parcelStatus;
	}

	public void setParcelStatus(int parcelStatus) {
		this.parcelStatus = parcelStatus;
	}

	public int getParcelType() {
		return parcelType;
	}

	public void setParcelType(int parcelType) {
		this.parcelType = parcelType;
	}

	public int getPassportStatus() {
		return passportStatus;
	}

	public void setPassportStatus(int passportStatus) {
		this.passportStatus = passportStatus;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}
}
