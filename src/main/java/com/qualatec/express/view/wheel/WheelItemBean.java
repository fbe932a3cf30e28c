package com.qualatec.express.view.wheel;

import com.qualatec.express.model.OrderAppointBean;

import java.util.ArrayList;

/**
 * One row of the appointment wheel: a day ("today", "tomorrow") holding its time ranges as
 * children, or a time range holding its appointment.
 */
public class WheelItemBean {

	private int id;
	private String text;
	private OrderAppointBean data;
	private ArrayList<WheelItemBean> children = new ArrayList<WheelItemBean>();

	public WheelItemBean(String text) {
		this.text = text;
	}

	public WheelItemBean(int id, String text, OrderAppointBean data) {
		this.id = id;
		this.text = text;
		this.data = data;
	}

	public void addChild(WheelItemBean child) {
		children.add(child);
	}

	/**
	 * Never null; empty until addChild.
	 */
	public ArrayList<WheelItemBean> getChildren() {
		return children;
	}
}
