package com.qualatec.express.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One order (replies 1004 and 1005), kept by AppState and put into Intents as "item".
 * status takes the values of Const.OrderStatus; money is kept as text.
 */
public class OrderBean implements Serializable {

	private static final long serialVersionUID = -6624625754411290495L;

	private int id;
	/** Const.OrderStatus */
	private int status;
	/** freight */
	private String cost;
	/** the amount to pay after the coupon */
	private String payMoney;
	/** the pick-up service fee */
	private String serviceCost;
	/** coupons the order can use */
	private ArrayList<CouponBean> coupons;
	private CourierBean courier;
	/** 1 = immediate order, 2 = booked pick-up time */
	private int isImmediate;
	/** pick-up place */
	private double latitude;
	private double longitude;
	/** epoch milliseconds */
	private long orderTime;
	private int parcelId;
	/** Const.ParcelType */
	private int parcelType;
	private ArrayList<ReceiverBean> receivers;
	/** start of the booked pick-up time, epoch milliseconds */
	private long serviceTimeGe;
	/** end of the booked pick-up time */
	private long serviceTimeLe;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public String getServiceCost() {
		return serviceCost;
	}

	public void setServiceCost(String serviceCost) {
		this.serviceCost = serviceCost;
	}

	public ArrayList<CouponBean> getCoupons() {
		return coupons;
	}

	public void setCoupons(ArrayList<CouponBean> coupons) {
		this.coupons = coupons;
	}

	public CourierBean getCourier() {
		return courier;
	}

	public void setCourier(CourierBean courier) {
		this.courier = courier;
	}

	public int getIsImmediate() {
		return isImmediate;
	}

	public void setIsImmediate(int isImmediate) {
		this.isImmediate = isImmediate;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public long getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(long orderTime) {
		this.orderTime = orderTime;
	}

	public int getParcelId() {
		return parcelId;
	}

	public void setParcelId(int parcelId) {
		this.parcelId = parcelId;
	}

	public int getParcelType() {
		return parcelType;
	}

	public void setParcelType(int parcelType) {
		this.parcelType = parcelType;
	}

	public ArrayList<ReceiverBean> getReceivers() {
		return receivers;
	}

	public void setReceivers(ArrayList<ReceiverBean> receivers) {
		this.receivers = receivers;
	}

	public long getServiceTimeGe() {
		return serviceTimeGe;
	}

	public void setServiceTimeGe(long serviceTimeGe) {
		this.serviceTimeGe = serviceTimeGe;
	}

	public long getServiceTimeLe() {
		return serviceTimeLe;
	}

	public void setServiceTimeLe(long serviceTimeLe) {
		this.serviceTimeLe = serviceTimeLe;
	}

	/**
	 * True when isImmediate is 1 (an immediate order, not a booked one).
	 */
	public boolean isImmediate() {
		return isImmediate == 1;
	}
}
