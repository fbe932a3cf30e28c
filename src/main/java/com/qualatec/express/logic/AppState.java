/*
 * Holds the current user, order, config, receiver and location list in static fields backed by
 * ObjectStore and ObjectCache storage. Setters update the field and save the value, or delete the
 * stored copy when given null. Getters for user, order and receiver reload from storage while the
 * field is null, but getConfig returns only the in-memory value.
 */
package com.qualatec.express.logic;

import com.qualatec.express.model.AppConfigBean;
import com.qualatec.express.model.LocationBean;
import com.qualatec.express.model.OrderBean;
import com.qualatec.express.model.ReceiverBean;
import com.qualatec.express.model.UserBean;

import droid.frame.FrameConfig;
import droid.frame.utils.misc2.ObjectCache;
import droid.frame.utils.misc2.ObjectStore;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * App状态管理类
 */
public class AppState extends ObjectStore {
	
	private static int userId;		// 用户id
	private static UserBean user;	// 用户数据

	private static int orderId;		// 订单id
	@Deprecated
	private static OrderBean order;	// 订单数据
	
	private static int parcelId; // 包裹id

	public static void setParcelId(int parcelId) {
		AppState.parcelId = parcelId;
	}

	private static int userState;	// 用户登录状态
	private static AppConfigBean config; // 配置数据
	private static ReceiverBean receiver;

	public static boolean isLoggedIn() {
		// Logged in means a nonzero user id, and reading it may first load the stored user.
		return getUserId() != 0; 
	}

	public static int getUserId() {
		if (user == null) user = getUser(); // 未设置, 则加载当前用户
		// With no user in memory or storage, the last userId value is returned, which is 0 after
		// setUser(null).
		if (user != null) userId = user.getId();
		return userId;
	}

	public static void setUser(UserBean user) {
		AppState.user = user;
		if (user != null) {
			userId = user.getId();
			save((Serializable) user);
		}
		else {
			userId = 0; // 默认为“用户未登陆”状态
			userState = 0; // 默认为“未登录”状态
			clear(UserBean.class);
		}
	}
	
	/**
	 * 设置用户名并保存
	 * @param name
	 */
	public static void setUserName(String name) {
		// Requires a current or stored user, since the name is set on whatever getUser returns.
		user = getUser();
		user.setName(name);
		AppState.save((Serializable) user);
	}

	public static UserBean getUser() {
		if (user == null)
			user = load(UserBean.class);
		return user;
	}

	/**
	 * 获取订单ID
	 * @return
	 */
	public static int getOrderId() {
		// Zero counts as unset here, so the id is taken from the cached order when one exists.
		if (orderId == 0) {
			OrderBean order = getOrder();
			if (order != null) orderId = order.getId();
		}
		return orderId;
	}

	public static void setOrderId(int orderId) {
		AppState.orderId = orderId;
	}

	public static OrderBean getOrder() {
		if (order == null) {
			order = ObjectCache.load(OrderBean.class, null);
		}
		return order;
	}

	public static void setOrder(OrderBean order) {
		AppState.order = order;
		if (order == null) {
			clear(OrderBean.class);
			setOrderId(0);
			setParcelId(0);
		} else {
			// The parcel id and order id are copied from the order before it is saved, which keeps
			// all three in step.
			setParcelId(order.getParcelId());
			setOrderId(order.getId());
			saveTyped(order, null);
		}
	}

	/**
	 * 清空订单状态，并重置配置中的订单状态
	 */
	public static void clearOrder() {
		setOrder(null);
		AppConfigBean config = getConfig();
		if (config != null) {
			// The status changes only on the in-memory config and is not saved here.
			config.setOrderStatus(0);
		}
	}

	/**
	 * 设置当前APP配置信息
	 * @param config
	 */
	public static void setConfig(AppConfigBean config) {
		AppState.config = config;
		if (config == null) clear(AppConfigBean.class);
		else saveTyped(config, null);
	}

	public static AppConfigBean getConfig() {
		return config;
	}
	
	/** 清空消息数量 */
	public static void clearMessageNum() {
		if (config != null) config.setMessageNum(0);
	}

	/**
	 * 清空缓存的数据
	 */
	public static final void clearCache() {
		// 清空临时数据
		deleteFile(new File(FrameConfig.getTempPath()));
		// 清空缓存数据
		deleteFile(new File(FrameConfig.getCachePath()));
		// 清空位置列表数据
		setLocations(null);
		// 清空订单信息
		clearOrder();
	}

	private static void deleteFile(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			// Children are removed first because File.delete does not remove a non-empty
			// directory, and listFiles returns null for a plain file, which ends the recursion
			// there.
			for (File child : children) deleteFile(child);
		}
		file.delete();
	}

	public static ArrayList<LocationBean> getLocations() {
		// Stored under ArrayList with LocationBean as its element type, the same key that
		// setLocations writes and deletes.
		return ObjectCache.load(ArrayList.class, LocationBean.class);
	}
	public static void setLocations(ArrayList<LocationBean> locations) {
		if (locations == null) ObjectCache.delete(ArrayList.class, LocationBean.class);
		else saveTyped(locations, LocationBean.class);
	}

	public static void setReceiver(ReceiverBean receiver) {
		AppState.receiver = receiver;
		if (receiver == null) ObjectCache.delete(ReceiverBean.class, null);
		else saveTyped(receiver, null);
	}

	public static ReceiverBean getReceiver() {
		if (receiver == null) receiver = ObjectCache.load(ReceiverBean.class, null);
		return receiver;
	}
}
