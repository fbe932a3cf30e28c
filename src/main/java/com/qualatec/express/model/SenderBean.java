/*
 * A serializable sender contact: name, phone, province, city, district, an address line and a
 * further address-details line, all Strings held without checks and nested inside ReceiverBean.
 */
package com.qualatec.express.model;

import java.io.Serializable;

/**
 * The sender of a parcel, nested in ReceiverBean.
 */
public class SenderBean implements Serializable {

	private static final long serialVersionUID = 158092847045414605L;

	private String name;
	private String phone;
	/**
	 * Region names only; unlike ReceiverBean there are no province, city or district id fields
	 * here, so copyRegion does not apply.
	 */
	private String province;
	private String city;
	private String district;
	private String address;
	/**
	 * Held apart from address; nothing here joins the two lines.
	 */
	private String addressDetails;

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddressDetails() {
		return addressDetails;
	}

	public void setAddressDetails(String addressDetails) {
		this.addressDetails = addressDetails;
	}
}
