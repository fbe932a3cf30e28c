/*
 * Serializable holder of one message-centre entry: type, title, creation time as text, display
 * content, a status code with a separate text field, the express company and number, and the
 * current route line. It also holds the receiver's name, an evaluation flag, and the order and
 * parcel ids. Only getters and setters, no checks.
 */
package com.qualatec.express.model;

import java.io.Serializable;

/**
 * One message of the message centre (reply 1201).
 */
public class MsgNoticeBean implements Serializable {

	private static final long serialVersionUID = 3013323058308313736L;

	private int type;
	private String title;
	/** epoch milliseconds as text */
	private String createTime;
	private String showContent;
	/**
	 * status and statusStr are separate fields; setting one does not update the other.
	 */
	private int status;
	private String statusStr;
	private String expressCompanyName;
	private String expressNumber;
	private String currentRouter;
	private String receiverName;
	/** 0 = not yet evaluated */
	private int isOrNoEvaluate;
	/**
	 * orderId is a String while parcelId below is an int, so the two ids are compared and passed
	 * as different types.
	 */
	private String orderId;
	private int parcelId;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns the time as text; Long.parseLong turns it into a number before building a Date, and
	 * throws NumberFormatException on null or non-digits.
	 */
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getShowContent() {
		return showContent;
	}

	public void setShowContent(String showContent) {
		this.showContent = showContent;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusStr() {
		return statusStr;
	}

	public void setStatusStr(String statusStr) {
		this.statusStr = statusStr;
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

	public String getCurrentRouter() {
		return currentRouter;
	}

	public void setCurrentRouter(String currentRouter) {
		this.currentRouter = currentRouter;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	/**
	 * An unset flag reads 0, the not-evaluated value.
	 */
	public int getIsOrNoEvaluate() {
		return isOrNoEvaluate;
	}

	public void setIsOrNoEvaluate(int isOrNoEvaluate) {
		this.isOrNoEvaluate = isOrNoEvaluate;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getParcelId() {
		return parcelId;
	}

	public void setParcelId(int parcelId) {
		this.parcelId = parcelId;
	}
}
