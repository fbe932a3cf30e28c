/*
 * Serializable holder for one parcel inside a point of a pickup record, with plain accessors and
 * no checks. Every field is a String except id, which defaults to 0, so money, sequence and date
 * values arrive as text and callers must parse them.
 */
package com.landavia.bhi.collect.model;

import java.io.Serializable;

/**
 * 
 * 代领记录详情实体类，一个点包含多个这个
 *
 */
public class CollectParcelBean implements Serializable{

	
	private static final long serialVersionUID = 4506470859780012073L;
	
	private int id;
	private String mailNo;
	private String receiveSeq;
	private String expressCom;
	private String imageUrl;
	private String needPayMoney;
	
	
	/**
	 * No format check is done: whatever string the setter receives is returned unchanged by the
	 * getter.
	 */
	private String receiveDate;
	
	public String getReceiveDate() {
		return receiveDate;
	}
	public void setReceiveDate(String receiveDate) {
		this.receiveDate = receiveDate;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getMailNo() {
		return mailNo;
	}
	public void setMailNo(String mailNo) {
		this.mailNo = mailNo;
	}
	public String getReceiveSeq() {
		return receiveSeq;
	}
	public void setReceiveSeq(String receiveSeq) {
		this.receiveSeq = receiveSeq;
	}
	public String getExpressCom() {
		return expressCom;
	}
	public void setExpressCom(String expressCom) {
		this.expressCom = expressCom;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getNeedPayMoney() {
		return needPayMoney;
	}
	public void setNeedPayMoney(String needPayMoney) {
		this.needPayMoney = needPayMoney;
	}
	/**
	 * toString leaves out receiveDate, so log lines for a parcel do not show it.
	 */
	@Override
	public String toString() {
		return "CollectParcelBean [id=" + id + ", mailNo=" + mailNo + ", receiveSeq=" + receiveSeq + ", expressCom="
				+ expressCom + ", imageUrl=" + imageUrl + ", needPayMoney=" + needPayMoney + "]";
	}

}
