/*
 * Serializable record of a bag code, check code, parcel id and type, receiver name and city, and a
 * status code, each a plain field with accessors and no validation.
 */
package com.qualatec.express.model;

import java.io.Serializable;

public class PassportBean implements Serializable{

	/**
	 * Changing this id breaks reading back instances serialized under the old value.
	 */
	private static final long serialVersionUID = -7031846091898904863L;
	
	private String bagCode;
	private String checkCode;
	private String parcelId;
	
	/**
	 * An unset parcelType reads 0, the same number as Const.ParcelType.standard; likewise
	 * passportStatus reads 0 until set.
	 */
	private int parcelType;
	private String receiverName;
	private String receiverCity;
	public String getReceiverCity() {
		return receiverCity;
	}
	public void setReceiverCity(String receiverCity) {
		this.receiverCity = receiverCity;
	}
	private int passportStatus;
	
	public int getPassportStatus() {
		return passportStatus;
	}
	public void setPassportStatus(int passportStatus) {
		this.passportStatus = passportStatus;
	}
	public String getBagCode() {
		return bagCode;
	}
	public void setBagCode(String bagCode) {
		this.bagCode = bagCode;
	}

	public String getCheckCode() {
		return checkCode;
	}
	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}
	
	public String getParcelId() {
		return parcelId;
	}
	
	public void setParcelId(String parcelId) {
		this.parcelId = parcelId;
	}
	
	public int getParcelType() {
		return parcelType;
	}
	public void setParcelType(int parcelType) {
		this.parcelType = parcelType;
	}
	public String getReceiverName() {
		return receiverName;
	}
	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}
	
	
}
