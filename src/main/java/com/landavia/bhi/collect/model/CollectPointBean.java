/*
 * Serializable, deprecated holder for a pickup point's identity, location, contact details,
 * service fields and business hours. It can be built empty or through a twelve-argument
 * constructor that fills every field except distance, which only setDistance assigns. Coordinates
 * are kept as Strings, so callers parse them before use. toString covers the constructor's fields
 * but leaves out distance.
 */
package com.landavia.bhi.collect.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 领取网点实体类
*/
@Deprecated
public class CollectPointBean implements Serializable{

	private static final long serialVersionUID = -1534179666854794659L;
	private int pointId;
	private String pointCode;
	private String pointName;
	private String pointCity;
	private String pointArea;
	private String address;
	private String phoneNum;
	private String serviceType;
	private String collectStatus;
	/**
	 * Latitude and longitude are held as Strings; a non-numeric value is accepted here and only
	 * fails when a caller parses it.
	 */
	private String latitudeBaidu;
	private String longitudeBaidu;
	/**
	 * The business-hours list is stored by reference as passed, so later changes to that list show
	 * through this bean.
	 */
	private ArrayList<CollectPointBusiHourBean> busiHours;
	
	/**
	 * Only setDistance fills this field; both constructors leave it null.
	 */
	private String  distance;
	
	
	
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * Each argument goes straight into its field with no null or range checks. Most parameters are
	 * Strings, so swapping two arguments still compiles, and the call must follow the parameter
	 * order exactly.
	 */
	public CollectPointBean(int pointId, String pointCode, String pointName, String pointCity, String pointArea,
			String address, String phoneNum, String serviceType, String collectStatus, String latitudeBaidu,
			String longitudeBaidu, ArrayList<CollectPointBusiHourBean> busiHours) {

		this.pointId = pointId;
		this.pointCode = pointCode;
		this.pointName = pointName;
		this.pointCity = pointCity;
		this.pointArea = pointArea;
		this.address = address;
		this.phoneNum = phoneNum;
		this.serviceType = serviceType;
		this.collectStatus = collectStatus;
		this.latitudeBaidu = latitudeBaidu;
		this.longitudeBaidu = longitudeBaidu;
		this.busiHours = busiHours;
	}

	/**
	 * Leaves every field at its default (0 for pointId, null for the rest) for code that fills the
	 * bean through setters.
	 */
	public CollectPointBean() {
		super();
	}
	public int getPointId() {
		return pointId;
	}
	public void setPointId(int pointId) {
		this.pointId = pointId;
	}
	public String getPointCode() {
		return pointCode;
	}
	public void setPointCode(String pointCode) {
		this.pointCode = pointCode;
	}
	public String getPointName() {
		return pointName;
	}
	public void setPointName(String pointName) {
		this.pointName = pointName;
	}
	public String getPointCity() {
		return pointCity;
	}
	public void setPointCity(String pointCity) {
		this.pointCity = pointCity;
	}
	public String getPointArea() {
		return pointArea;
	}
	public void setPointArea(String pointArea) {
		this.pointArea = pointArea;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public String getServiceType() {
		return serviceType;
	}
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}
	public String getCollectStatus() {
		return collectStatus;
	}
	public void setCollectStatus(String collectStatus) {
		this.collectStatus = collectStatus;
	}
	public String getLatitudeBaidu() {
		return latitudeBaidu;
	}
	public void setLatitudeBaidu(String latitudeBaidu) {
		this.latitudeBaidu = latitudeBaidu;
	}
	public String getLongitudeBaidu() {
		return longitudeBaidu;
	}
	public void setLongitudeBaidu(String longitudeBaidu) {
		this.longitudeBaidu = longitudeBaidu;
	}
	public ArrayList<CollectPointBusiHourBean> getBusiHours() {
		return busiHours;
	}
	public void setBusiHours(ArrayList<CollectPointBusiHourBean> busiHours) {
		this.busiHours = busiHours;
	}
	@Override
	public String toString() {
		return "CollectPointBean [pointId=" + pointId + ", pointCode=" + pointCode + ", pointName=" + pointName
				+ ", pointCity=" + pointCity + ", pointArea=" + pointArea + ", address=" + address + ", phoneNum="
				+ phoneNum + ", serviceType=" + serviceType + ", collectStatus=" + collectStatus + ", latitudeBaidu="
				+ latitudeBaidu + ", longitudeBaidu=" + longitudeBaidu + ", busiHours=" + busiHours + "]";
	}

}
