package com.qualatec.express.model;

import java.io.Serializable;

/**
 * A coupon (replies 1130, 1132 and 1135, and the coupons of an order).
 */
public class CouponBean implements Serializable {

	private static final long serialVersionUID = 1150839691789098209L;

	private int id;
	private String name;
	private String typeName;
	/** 1 and 2 always apply, 3 applies from conditionValue on */
	private int type;
	/** 1 = usable, 2 = used, 3 = expired */
	private int isUse;
	/** the amount taken off */
	private String cheapValue;
	/** the least cost a type 3 coupon needs */
	private String conditionValue;
	/** valid until, epoch milliseconds */
	private long usefulDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIsUse() {
		return isUse;
	}

	public void setIsUse(int isUse) {
		this.isUse = isUse;
	}

	public String getCheapValue() {
		return cheapValue;
	}

	public void setCheapValue(String cheapValue) {
		this.cheapValue = cheapValue;
	}

	public String getConditionValue() {
		return conditionValue;
	}

	public void setConditionValue(String conditionValue) {
		this.conditionValue = conditionValue;
	}

	public long getUsefulDate() {
		return usefulDate;
	}

	public void setUsefulDate(long usefulDate) {
		this.usefulDate = usefulDate;
	}
}
