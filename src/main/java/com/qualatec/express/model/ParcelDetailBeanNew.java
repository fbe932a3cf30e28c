/*
 * A serializable detail record of one sent parcel: order identity and time, bag code, drop point
 * name, photo URL, cost and coupon amount as text, payment type, remaining time to pay, carrier
 * and tracking number, full sender and receiver contacts, and route steps. Each field is reached
 * only through its getter and setter, with no checks or derived values. Money is held as Strings,
 * so any arithmetic on cost and cheapValue must parse them first.
 */
package com.qualatec.express.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Detail of one sent parcel (reply 1455), put into Intents as "parcelDetailBean".
 */
public class ParcelDetailBeanNew implements Serializable {

	private static final long serialVersionUID = -7546942363919820996L;

	private String orderId;
	/** epoch milliseconds */
	private long orderTime;
	private String bagCode;
	/** name of the drop point */
	private String servicePoint;
	private String parcelImgUrl;
	/**
	 * Text, not a number; the discount in cheapValue is a separate field, and nothing here
	 * subtracts it from this cost.
	 */
	private String cost;
	/** the coupon amount */
	private String cheapValue;
	/** 1 = Alipay, 2 = WeChat */
	private int payType;
	/** time left to pay, milliseconds */
	private long remainTime;
	private String expressCompanyName;
	private String expressNumber;
	private String senderName;
	private String senderPhone;
	private String senderAddress;
	private String receiverName;
	private String receiverPhone;
	private String receiverAddress;
	/**
	 * Named routes here but routeList in ParcelDetailBean; both hold OrderRouterBean steps, and
	 * the list reference is stored as given.
	 */
	private ArrayList<OrderRouterBean> routes;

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

	public String getServicePoint() {
		return servicePoint;
	}

	public void setServicePoint(String servicePoint) {
		this.servicePoint = servicePoint;
	}

	public String getParcelImgUrl() {
		return parcelImgUrl;
	}

	public void setParcelImgUrl(String parcelImgUrl) {
		this.parcelImgUrl = parcelImgUrl;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getCheapValue() {
		return cheapValue;
	}

	public void setCheapValue(String cheapValue) {
		this.cheapValue = cheapValue;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public long getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(long remainTime) {
		this.remainTime = remainTime;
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

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}

	public ArrayList<OrderRouterBean> getRoutes() {
		return routes;
	}

	public void setRoutes(ArrayList<OrderRouterBean> routes) {
		this.routes = routes;
	}
}
