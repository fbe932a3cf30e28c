/*
 * Serializable holder for one point in a pickup record. It carries the point's identity (id, name,
 * code), its pickup password and QR URL, the amount to pay, the point's evaluation id and status,
 * a best coupon, and the list of CollectParcelBean parcels. Accessors store and return references
 * exactly as given, so the parcels list and the coupon are shared with whoever set them.
 */
package com.landavia.bhi.collect.model;

import com.qualatec.express.model.CouponBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 代领记录的网点实体类，一个记录包含多个这个
 *
 */
public class CollectParcelPointBean implements Serializable{
	
	
	
	private static final long serialVersionUID = -1534179666854794659L;
	private int id;
	private String name;
	private String code;
	private String pickPwd;
	private String pickQrUrl;
	/**
	 * The amount is kept as text, like the amount on each parcel; nothing here sums the parcels
	 * into this value.
	 */
	private String needPayMoney;
	/**
	 * Declared as ArrayList, so the setter accepts only an ArrayList. It is null until setParcels
	 * is called, and changes the caller makes to that list show through getParcels.
	 */
	private ArrayList<CollectParcelBean> parcels;
	//网点评价id
	private String evaluateId;
	//网点评价是否评价
	private String evaluateStatus;
	/**
	 * This coupon object is not included in the toString output.
	 */
	private CouponBean bestCouponInfo;
	
	
	public CouponBean getBestCouponInfo() {
		return bestCouponInfo;
	}
	public void setBestCouponInfo(CouponBean bestCouponInfo) {
		this.bestCouponInfo = bestCouponInfo;
	}
	
	
	public String getEvaluateId() {
		return evaluateId;
	}
	public void setEvaluateId(String evaluateId) {
		this.evaluateId = evaluateId;
	}
	public String getEvaluateStatus() {
		return evaluateStatus;
	}
	public void setEvaluateStatus(String evaluateStatus) {
		this.evaluateStatus = evaluateStatus;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getPickPwd() {
		return pickPwd;
	}
	public void setPickPwd(String pickPwd) {
		this.pickPwd = pickPwd;
	}
	public String getPickQrUrl() {
		return pickQrUrl;
	}
	public void setPickQrUrl(String pickQrUrl) {
		this.pickQrUrl = pickQrUrl;
	}
	public String getNeedPayMoney() {
		return needPayMoney;
	}
	public void setNeedPayMoney(String needPayMoney) {
		this.needPayMoney = needPayMoney;
	}
	public ArrayList<CollectParcelBean> getParcels() {
		return parcels;
	}
	public void setParcels(ArrayList<CollectParcelBean> parcels) {
		this.parcels = parcels;
	}
	@Override
	public String toString() {
		return "CollectParcelPointBean [id=" + id + ", name=" + name + ", code=" + code + ", pickPwd=" + pickPwd
				+ ", pickQrUrl=" + pickQrUrl + ", needPayMoney=" + needPayMoney + ", parcels=" + parcels
				+ ", evaluateId=" + evaluateId + ", evaluateStatus=" + evaluateStatus + "]";
	}

}
