/*
 * Describes one service point or post station as a serializable bean, holding coordinates and
 * addresses as Strings along with names, hours, phone, size, bag code, pay type and favourite
 * state. Most members are plain accessors; three compute their result: isFavorite and isStation
 * test int flags against 1, and getAddress falls back from address to postStationDetailAddress.
 */
package com.qualatec.express.model;

import java.io.Serializable;

public class ServicePointBean implements Serializable{

	/**
	 * The lowercase l suffix still makes a long literal; changing the value breaks reading back
	 * earlier serialized instances.
	 */
	private final static long serialVersionUID = 7136011546788713783l;
	
	private int id;
	private int postCooperationType;
	private String postCooperationTypeName;
	
	/**
	 * Two coordinate pairs are kept, latitude/longitude and the postStationGD pair, each as text;
	 * nothing here converts between them or parses them.
	 */
	private String latitude;
	private String longitude;
	
	private String postStationDetailAddress;
	private String postStationDistance;
	
	
	/**
	 * serviceTime and postStationServiceTime, like name and postStationName, are separate fields
	 * with no fallback between them, unlike the address pair.
	 */
	private String serviceTime;
	private String phone;
	private String name;
	private String goodsType;

	private String postStationGDLatitude;
	private String postStationGDLongitude;
	
	private String postStationServiceTime;
	private String postStationName;
	private String postStationRegion;

    private String address;
	
    /**
     * isEnshrine is the flag read by isFavorite, while enshrineId is a separate id kept alongside
     * it.
     */
    private int isEnshrine;
    private int enshrineId;
    
    
    //1表示邮站服务站点
    private int type;
    private String size;
    
    private String bagCode;
    
    private int payType;
    
	public String getServiceTime() {
		
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}
	
	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getPostStationServiceTime() {
		return postStationServiceTime;
	}

	public void setPostStationServiceTime(String postStationServiceTime) {
		this.postStationServiceTime = postStationServiceTime;
	}

	public String getPostStationName() {
		return postStationName;
	}
	
	public void setPostStationName(String postStationName) {
		this.postStationName = postStationName;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getPhone() {
		return phone;
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
	

	public boolean isFavorite(){
		
		// Only exactly 1 counts as favourite; 0, 2 or any other value returns false.
		return isEnshrine == 1;
	}
	
	public boolean isStation(){
		
		// Only type 1 counts as a station; the default 0 returns false.
		return type == 1;
	}
	
	public String getAddress() {
		// Null-only fallback: with address null and postStationDetailAddress "Road 5", this
		// returns "Road 5"; an empty address "" is not null, so "" is returned; with both null, it
		// returns null.
		return address == null? postStationDetailAddress:address;
	}

	/**
	 * Passing null turns the fallback in getAddress back on.
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getPostCooperationType() {
		return postCooperationType;
	}
	public void setPostCooperationType(int postCooperationType) {
		this.postCooperationType = postCooperationType;
	}
	public String getPostCooperationTypeName() {
		return postCooperationTypeName;
	}
	public void setPostCooperationTypeName(String postCooperationTypeName) {
		this.postCooperationTypeName = postCooperationTypeName;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getPostStationDetailAddress() {
		return postStationDetailAddress;
	}
	public void setPostStationDetailAddress(String postStationDetailAddress) {
		this.postStationDetailAddress = postStationDetailAddress;
	}
	public String getPostStationDistance() {
		return postStationDistance;
	}
	public void setPostStationDistance(String postStationDistance) {
		this.postStationDistance = postStationDistance;
	}
	public String getPostStationGDLatitude() {
		return postStationGDLatitude;
	}
	/**
	 * The setter's parameter names drop the GD part but still write the GD fields.
	 */
	public void setPostStationGDLatitude(String postStationLatitude) {
		this.postStationGDLatitude = postStationLatitude;
	}
	public String getPostStationGDLongitude() {
		return postStationGDLongitude;
	}
	public void setPostStationGDLongitude(String postStationLongitude) {
		this.postStationGDLongitude = postStationLongitude;
	}
	public String getPostStationRegion() {
		return postStationRegion;
	}
	public void setPostStationRegion(String postStationRegion) {
		this.postStationRegion = postStationRegion;
	}
	public String getGoodsType() {
		return goodsType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	public String getBagCode() {
		return bagCode;
	}

	public void setBagCode(String bagCode) {
		this.bagCode = bagCode;
	}

	public int getIsEnshrine() {
		return isEnshrine;
	}

	public void setIsEnshrine(int isEnshrine) {
		this.isEnshrine = isEnshrine;
	}

	public int getEnshrineId() {
		return enshrineId;
	}

	public void setEnshrineId(int enshrineId) {
		this.enshrineId = enshrineId;
	}

}
