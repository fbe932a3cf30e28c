package com.qualatec.express.model;

/**
 * Order status codes 1 to 10, listed in lifecycle order. OVERED and CANCELED are the two end
 * states.
 */
public interface OrderStatus {
	/**
	 * 回单已提交
	 */
	public final static int ORDERED = 1;
	
	/**
	 * 员工已抢单
	 */
	public final static int DISPATHED = 2;
	
	/**
	 * 员工已接单
	 */
	public final static int ACCEPTED = 3;
	
	/**
	 * 员工已上门	报价
	 */
	public final static int ARRIVED = 4;
	
	/**
	 * 已报价		选择支付方式
	 */
	public final static int QUOTED = 5;
	
	/**
	 * 未付款		支付
	 */
	public final static int UNPAY = 6;
	
	/**
	 * 已付款		打印
	 */
	public final static int payed = 7;
	
	/**
	 * 已出单		结束
	 */
	public final static int PRINT = 8;
	
	/**
	 * 订单已结束
	 */
	public final static int OVERED = 9;
	
	/**
	 * 订单已取消
	 */
	public final static int CANCELED = 10;
}
