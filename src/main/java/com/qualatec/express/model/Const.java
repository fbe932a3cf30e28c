/*
 * Groups integer codes in nested interfaces; their fields are implicitly public static final
 * compile-time constants, so callers compile the values in and must be rebuilt if one changes.
 */
package com.qualatec.express.model;

/**
 * 
 * 常量类
 *
 */
public class Const {

	
	/**
	 * 
	 * 快件类型
	 *
	 */
	public interface ParcelType{
		
		int standard = 0;
		int bagToBox = 1;
		int bagToHome = 2;
		int bagToStation = 3;
	}
	
	/**
	 * Codes are not contiguous: 12, 14 to 19 and 24 are unused, and 20 to 23 carry the same
	 * numbers as the same-named codes in ParcelStatus.
	 */
	public interface OrderStatus {
		
		int ordered = 1;
		int dispathed = 2;
		int accepted = 3;
		int arrived = 4;
		int quoted = 5;
		int unpay = 6;
		int payed = 7;
		int print = 8;
		int overed = 9;
		int canceled = 10;
		int reject = 11;
		
		int collectionSuccess = 13;
		
		//挑件订单状态
		int picket = 21;
		int posted = 20;
		int rejectpicket = 23;
		int rejectposted = 22;
		
		int STATION_WAIT = 25;
		int STATION_ALREADY = 26;
	}
	
	public interface ParcelStatus{
		
		int unbinded = 1;
		int binded = 2;
		int unpayed = 3;
		int payed = 4;
		int pushed = 5;
		
		int poped = 6;
		int accepted = 7;
		
		int unaccepted = 8;
		int taked = 9;
		int untaked = 10;
		
		int arrived = 12;
		int unarrived = 11;
		int returned = 13;
		int missed = 14;
		int overed = 15;
		int undelivered = 16;
		int delivered = 17;
		int reject = 18;
		int collectionsuccess = 19;
		
		//挑件
		int posted = 20;
		int picket = 21;
		int rejectposted = 22;
		int rejectpicket = 23;
	}
	
	/**
	 * Each code must stay distinct from the other so the two requests can be told apart when their
	 * results come back.
	 */
	public interface RequestCode{
		
		public static int login = 9999;
		public static int scan_bag = 9996;
	}
}
