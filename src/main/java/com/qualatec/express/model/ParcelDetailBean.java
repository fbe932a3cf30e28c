/*
 * A serializable parcel record awaiting delivery: order identity and time, bag code, category,
 * photo URL, sender and receiver names, the receiver's phone, the carrier name and tracking
 * number, and the route steps as OrderRouterBean objects. It holds no logic; each getter returns
 * what its setter stored, with primitives defaulting to 0 and objects to null.
 */
package com.qualatec.express.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A parcel waiting for delivery (reply 1520), also read from reply 1005; put into Intents as "item".
 */
public class ParcelDetailBean implements Serializable {

	private static final long serialVersionUID = 8628559007031691034L;

	/**
	 * An integer id alongside the String orderId; the two are separate fields and nothing here
	 * links them.
	 */
	private int id;
	private String orderId;
	/** epoch milliseconds */
	private long orderTime;
	private String bagCode;
	private String category;
	private String parcelImgUrl;
	private String sendName;
	private String receiverName;
	private String receiverPhone;
	private String expressCompanyName;
	private String expressNumber;
	/**
	 * The list reference itself is stored and returned, so changes made through either side show
	 * up in this bean; null until setRouteList is called.
	 */
	private ArrayList<OrderRouterBean> routeList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public long getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(long orderTime) {
		this.orderTime = orderTime;
	}

	public String getBagCode() {
		return bagCode;
	}

	public void setBagCode(String bagCode) {
		this.bagCode = bagCode;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getParcelImgUrl() {
		return parcelImgUrl;
	}

	public void setParcelImgUrl(String parcelImgUrl) {
		this.parcelImgUrl = parcelImgUrl;
	}

	public String getSendName() {
		return sendName;
	}

	public void setSendName(String sendName) {
		this.sendName = sendName;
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

	public String getExpressCompanyName() {
		return expressCompanyName;
	}

	public void setExpressCompanyName(String expressCompanyName) {
		this.expressCompanyName = expressCompanyName;
	}

	public String getExpressNumber() {
		return expressNumber;
	}

	public void setExpressNumber(String expressNumber) {
		this.expressNumber = expressNumber;
	}

	public ArrayList<OrderRouterBean> getRouteList() {
		return routeList;
	}

	public void setRouteList(ArrayList<OrderRouterBean> routeList) {
		this.routeList = routeList;
	}
}
