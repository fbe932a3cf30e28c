/*
 * Copies the seven WeChat pay fields out of a WxPayModel into a Serializable bean so the request
 * can travel inside an Intent. The constructor reads each getter of the model once, so later
 * changes to the model do not reach the bean, and each field can then be changed on its own
 * through its setter.
 */
package com.shb.model;

import java.io.Serializable;

/**
 * A WeChat pay request built from a WxPayModel, put into Intents as "pay".
 */
public class OrderPayBean implements Serializable {

	/**
	 * A fixed serial id keeps serialized instances readable as long as the field set stays the
	 * same.
	 */
	private static final long serialVersionUID = -6092709827777255353L;

	private String appid;
	private String partnerid;
	private String prepayid;
	/**
	 * Holds the PayReq package value under another name, because package is a reserved word in
	 * Java.
	 */
	private String packageValue;
	private String noncestr;
	private String timestamp;
	private String sign;

	/**
	 * model must not be null; any null field in it is copied as null.
	 */
	public OrderPayBean(WxPayModel model) {
		this.appid = model.getAppid();
		this.partnerid = model.getPartnerid();
		this.prepayid = model.getPrepayid();
		this.packageValue = model.getPackageValue();
		this.noncestr = model.getNoncestr();
		this.timestamp = model.getTimestamp();
		this.sign = model.getSign();
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
