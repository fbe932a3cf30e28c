/*
 * Holds one appointment slot: an id, an isFull int flag, a lower and an upper bound as long
 * values, and display text, with toString printing all five fields in declaration order.
 */
package com.qualatec.express.model;

public class OrderAppointBean {
	
	private int id;
	
	private int isFull;
	
	/**
	 * The Ge and Le bounds are raw longs; the class neither checks that the first is not after the
	 * second nor gives them a unit.
	 */
	private long serviceTimeGe;
	
	private long serviceTimeLe;
	
	private String text;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIsFull() {
		return isFull;
	}

	public void setIsFull(int isFull) {
		this.isFull = isFull;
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

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return "OrderAppointBean [id=" + id + ", isFull=" + isFull + ", serviceTimeGe=" + serviceTimeGe
				+ ", serviceTimeLe=" + serviceTimeLe + ", text=" + text + "]";
	}

	
}
