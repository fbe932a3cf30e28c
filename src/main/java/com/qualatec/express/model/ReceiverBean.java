package com.qualatec.express.model;

import java.io.Serializable;

/**
 * The receiver of one parcel together with the parcel data (carrier, price, goods, photo,
 * sender, bag and drop point). Kept by AppState and put into Intents as "item".
 * type takes the values of Const.ParcelType; region ids are kept as text.
 */
public class ReceiverBean implements Serializable {

	private static final long serialVersionUID = 5481407794407684823L;

	private int id;
	private int parcelId;
	/** Const.ParcelType */
	private int type;
	private String name;
	private String phone;
	private String address;
	private String province;
	private String city;
	private String district;
	private String provinceId;
	private String cityId;
	private String districtId;
	/** province id of the sender, for the price table: sent from Beijing (the pages' fromId 110000) */
	private String senderProvinceId = "110000";
	private String expressCompanyId;
	private String expressCompanyName;
	private String expressPrice;
	private String cost;
	private String weight;
	/** price of the first unit */
	private String simplePrice;
	/** price of each further unit */
	private String followPrice;
	private String remark;
	private String goodsName;
	private String goodsValue;
	/** local path of the parcel photo */
	private String goodsImage;
	/** the photo path before the last change */
	private String goodsImageOld;
	/** URL of the uploaded photo */
	private String parcelImgUrl;
	private SenderBean sender;
	private BagBean bag;
	/** the box or station the parcel is dropped at */
	private ServicePointBean servicePoint;
	/** checked in a list */
	private boolean select;

	public ReceiverBean() {
	}

	public ReceiverBean(int type) {
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getParcelId() {
		return parcelId;
	}

	public void setParcelId(int parcelId) {
		this.parcelId = parcelId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getSenderProvinceId() {
		return senderProvinceId;
	}

	public void setSenderProvinceId(String senderProvinceId) {
		this.senderProvinceId = senderProvinceId;
	}

	public String getExpressCompanyId() {
		return expressCompanyId;
	}

	public void setExpressCompanyId(String expressCompanyId) {
		this.expressCompanyId = expressCompanyId;
	}

	public String getExpressCompanyName() {
		return expressCompanyName;
	}

	public void setExpressCompanyName(String expressCompanyName) {
		this.expressCompanyName = expressCompanyName;
	}

	public String getExpressPrice() {
		return expressPrice;
	}

	public void setExpressPrice(String expressPrice) {
		this.expressPrice = expressPrice;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsValue() {
		return goodsValue;
	}

	public void setGoodsValue(String goodsValue) {
		this.goodsValue = goodsValue;
	}

	public String getGoodsImage() {
		return goodsImage;
	}

	public void setGoodsImage(String goodsImage) {
		this.goodsImage = goodsImage;
	}

	public String getGoodsImageOld() {
		return goodsImageOld;
	}

	public void setGoodsImageOld(String goodsImageOld) {
		this.goodsImageOld = goodsImageOld;
	}

	public String getParcelImgUrl() {
		return parcelImgUrl;
	}

	public void setParcelImgUrl(String parcelImgUrl) {
		this.parcelImgUrl = parcelImgUrl;
	}

	public SenderBean getSender() {
		return sender;
	}

	public void setSender(SenderBean sender) {
		this.sender = sender;
	}

	public BagBean getBag() {
		return bag;
	}

	public void setBag(BagBean bag) {
		this.bag = bag;
	}

	public ServicePointBean getServicePoint() {
		return servicePoint;
	}

	public void setServicePoint(ServicePointBean servicePoint) {
		this.servicePoint = servicePoint;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	/**
	 * A standard parcel, picked up at home by a courier.
	 */
	public boolean isGoHomeStandard() {
		return type == Const.ParcelType.standard;
	}

	/**
	 * A parcel in a bag, picked up at home.
	 */
	public boolean isGoHomeHasBag() {
		return type == Const.ParcelType.bagToHome;
	}

	/**
	 * Copies the province, city and district, names and ids, from the given receiver.
	 */
	public void copyRegion(ReceiverBean other) {
		this.province = other.province;
		this.city = other.city;
		this.district = other.district;
		this.provinceId = other.provinceId;
		this.cityId = other.cityId;
		this.districtId = other.districtId;
	}
}
