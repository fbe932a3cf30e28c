/*
 * Price entry with an id, two prices kept as Strings, and user and receiver province ids; nothing
 * is parsed or checked here.
 */
package com.qualatec.express.model;

public class PriceBean {

	private int id;
	/**
	 * Prices stay text, so arithmetic needs parsing and must handle null when unset.
	 */
	private String simplePrice;
	private String followPrice;
	/**
	 * Province ids read 0 until set.
	 */
	private int userProvinceId;
	private int receiverProvinceId;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getSimplePrice() {
		return simplePrice;
	}
	public void setSimplePrice(String simplePrice) {
		this.simplePrice = simplePrice;
	}
	public String getFollowPrice() {
		return followPrice;
	}
	public void setFollowPrice(String followPrice) {
		this.followPrice = followPrice;
	}
	public int getUserProvinceId() {
		return userProvinceId;
	}
	public void setUserProvinceId(int userProvinceId) {
		this.userProvinceId = userProvinceId;
	}
	public int getReceiverProvinceId() {
		return receiverProvinceId;
	}
	public void setReceiverProvinceId(int receiverProvinceId) {
		this.receiverProvinceId = receiverProvinceId;
	}
	
	
}
