/*
 * A serializable row of order history: an integer id, the receiver's name and phone, the latest
 * route step text and a creation time in epoch milliseconds, each set and read through plain
 * accessors.
 */
package com.qualatec.express.model;

import java.io.Serializable;

/**
 * One row of the order history (reply 1012).
 */
public class OrderItemBean implements Serializable {

	private static final long serialVersionUID = -506061546871245222L;

	private int id;
	private String receiverName;
	private String receiverPhone;
	/** the last route step */
	private String currentRouter;
	/** epoch milliseconds */
	private long createTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getCurrentRouter() {
		return currentRouter;
	}

	public void setCurrentRouter(String currentRouter) {
		this.currentRouter = currentRouter;
	}

	/**
	 * Returns 0 when no time was set, which as epoch milliseconds would read as the start of 1970.
	 */
	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
