/*
 * A serializable waybill record holding the carrier's category, logo URL and tracking number plus
 * sender and receiver contact fields. Every field is a String with no validation, so each getter
 * returns null until its setter runs. The receiver's address is split into city, district and
 * street lines while the sender's address is one string.
 */
package com.qualatec.express.model;

import java.io.Serializable;

/**
 * The electronic waybill of an order (reply 1454), put into Intents as "parcelBill".
 */
public class ParcelBillBean implements Serializable {

	private static final long serialVersionUID = 6556446689746009462L;

	private String category;
	/** image URL */
	private String expressLogo;
	/**
	 * A String rather than a number, so leading zeros and letters are kept as given.
	 */
	private String expressNumber;
	private String senderName;
	private String senderPhone;
	/**
	 * One combined address string for the sender; the sender has no city or district fields here.
	 */
	private String senderAddress;
	private String receiverName;
	private String receiverPhone;
	/**
	 * The receiver has separate city and district fields but no province field here, unlike
	 * ReceiverBean.
	 */
	private String receiverCity;
	private String receiverDistrict;
	private String receiverAddress;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getExpressLogo() {
		return expressLogo;
	}

	public void setExpressLogo(String expressLogo) {
		this.expressLogo = expressLogo;
	}

	public String getExpressNumber() {
		return expressNumber;
	}

	public void setExpressNumber(String expressNumber) {
		this.expressNumber = expressNumber;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSenderPhone() {
		return senderPhone;
	}

	public void setSenderPhone(String senderPhone) {
		this.senderPhone = senderPhone;
	}

	public String getSenderAddress() {
		return senderAddress;
	}

	public void setSenderAddress(String senderAddress) {
		this.senderAddress = senderAddress;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getReceiverPhone() {
		return receiverPhone;
	}

	public void setReceiverPhone(String receiverPhone) {
		this.receiverPhone = receiverPhone;
	}

	public String getReceiverCity() {
		return receiverCity;
	}

	public void setReceiverCity(String receiverCity) {
		this.receiverCity = receiverCity;
	}

	public String getReceiverDistrict() {
		return receiverDistrict;
	}

	public void setReceiverDistrict(String receiverDistrict) {
		this.receiverDistrict = receiverDistrict;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}
}
