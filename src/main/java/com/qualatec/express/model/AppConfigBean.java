/*
 * Carries app start-up settings in one serializable bean: an update flag and release details, page
 * addresses, order and notice state, a message count, banner and passport lists, and counters kept
 * as text. Every member is a plain field with a getter and setter, and nothing is checked or
 * derived, so int fields read 0 and object fields read null until set. Serializing it also
 * serializes release, the banner list and the passport list, so their types must be Serializable
 * as well.
 */
package com.qualatec.express.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AppConfigBean implements Serializable{
	/**
	 * Fixed stream version id; changing it makes previously serialized instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 3382202965994042830L;
	/**
	 * Flags such as this one and isHasOrder are ints rather than booleans, so callers compare them
	 * against numeric codes; the class itself gives no meaning to any value.
	 */
	private int isNeedUpdate;
	private String imagePath;
	private int isHasOrder;
	private int orderStatus;
	private String welcomeUrl;
	private String priceInfoUrl;
	private String newUserUrl;
	private CheckUpdateModel release;
	private String kfServiceTime;
	private int messageNum;
	private String serviceCost;
	/**
	 * Both list getters hand back the stored ArrayList itself, so a caller that adds or removes
	 * items changes this bean's contents.
	 */
	private ArrayList<BannerBean> bannerDomainList;
	private ArrayList<PassportBean> passportList;
	
	
	public int getIsNeedUpdate() {
		return isNeedUpdate;
	}
	
	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setIsNeedUpdate(int isNeedUpdate) {
		this.isNeedUpdate = isNeedUpdate;
	}
	
	public int getIsHasOrder() {
		return isHasOrder;
	}
	
	public void setIsHasOrder(int isHasOrder) {
		this.isHasOrder = isHasOrder;
	}
	
	public int getOrderStatus() {
		return orderStatus;
	}
	
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	
	public String getWelcomeUrl() {
		return welcomeUrl;
	}
	
	public void setWelcomeUrl(String welcomeUrl) {
		this.welcomeUrl = welcomeUrl;
	}
	
	public String getPriceInfoUrl() {
		return priceInfoUrl;
	}
	
	public void setPriceInfoUrl(String priceInfoUrl) {
		this.priceInfoUrl = priceInfoUrl;
	}

	public String getNewUserUrl() {
		return newUserUrl;
	}

	public void setNewUserUrl(String newUserUrl) {
		this.newUserUrl = newUserUrl;
	}
	
	public CheckUpdateModel getRelease() {
		return release;
	}

	public void setRelease(CheckUpdateModel release) {
		this.release = release;
	}
	
	public String getKfServiceTime() {
		return kfServiceTime;
	}

	public void setKfServiceTime(String kfServiceTime) {
		this.kfServiceTime = kfServiceTime;
	}

	public int getMessageNum() {
		return messageNum;
	}

	public void setMessageNum(int messageNum) {
		this.messageNum = messageNum;
	}
	
	public String getServiceCost() {
		return serviceCost;
	}

	public void setServiceCost(String serviceCost) {
		this.serviceCost = serviceCost;
	}

	public ArrayList<BannerBean> getBannerDomainList() {
		return bannerDomainList;
	}

	public void setBannerDomainList(ArrayList<BannerBean> bannerDomainList) {
		this.bannerDomainList = bannerDomainList;
	}

	public ArrayList<PassportBean> getPassportList() {
		return passportList;
	}

	public void setPassportList(ArrayList<PassportBean> passportList) {
		this.passportList = passportList;
	}
	
	/**
	 * Fields below: the open order (id and whether it waits for payment), whether notices are
	 * unread, and the counts shown on the home page (as text).
	 */
	private int orderId;
	private int isHasNotice;
	private boolean isOrderPay;
	/**
	 * These counts are Strings, so any arithmetic on them needs parsing first, and each is null
	 * while its setter has not run.
	 */
	private String arrivedNum;
	private String collectNum;
	private String sendedNum;
	private String couponsNum;
	private String favoritePointNum;

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getIsHasNotice() {
		return isHasNotice;
	}

	public void setIsHasNotice(int isHasNotice) {
		this.isHasNotice = isHasNotice;
	}

	/**
	 * The getter is named isOrderPay while the setter is setIsOrderPay; keep both names as they
	 * are wherever fields are bound by accessor name.
	 */
	public boolean isOrderPay() {
		return isOrderPay;
	}

	public void setIsOrderPay(boolean isOrderPay) {
		this.isOrderPay = isOrderPay;
	}

	public String getArrivedNum() {
		return arrivedNum;
	}

	public void setArrivedNum(String arrivedNum) {
		this.arrivedNum = arrivedNum;
	}

	public String getCollectNum() {
		return collectNum;
	}

	public void setCollectNum(String collectNum) {
		this.collectNum = collectNum;
	}

	public String getSendedNum() {
		return sendedNum;
	}

	public void setSendedNum(String sendedNum) {
		this.sendedNum = sendedNum;
	}

	public String getCouponsNum() {
		return couponsNum;
	}

	public void setCouponsNum(String couponsNum) {
		this.couponsNum = couponsNum;
	}

	public String getFavoritePointNum() {
		return favoritePointNum;
	}

	public void setFavoritePointNum(String favoritePointNum) {
		this.favoritePointNum = favoritePointNum;
	}
}
