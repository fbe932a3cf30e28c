/*
 * Splits OrderEvaluateBean entries into a bad list and a good list; each stays null until its
 * setter runs, and the getters return the stored lists themselves.
 */
package com.qualatec.express.model;

import java.util.ArrayList;

public class OrderEvaluateResultBean {

	private ArrayList<OrderEvaluateBean> bad;
	private ArrayList<OrderEvaluateBean> good;
	
	public ArrayList<OrderEvaluateBean> getBad() {
		return bad;
	}
	public void setBad(ArrayList<OrderEvaluateBean> bad) {
		this.bad = bad;
	}
	public ArrayList<OrderEvaluateBean> getGood() {
		return good;
	}
	public void setGood(ArrayList<OrderEvaluateBean> good) {
		this.good = good;
	}
	
	
}
