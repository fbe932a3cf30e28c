/*
 * Holds app-wide session state in static fields. User data is passed through to AppState. The
 * current order, app config, receiver list and location list are kept in memory and/or persisted
 * through ObjectCache. Saves and appends run on AsyncTask background threads, while loads and
 * deletes run on the calling thread.
 */
package com.qualatec.express.logic;

import android.os.AsyncTask;

import com.qualatec.express.model.AppConfigBean;
import com.qualatec.express.model.LocationBean;
import com.qualatec.express.model.OrderBean;
import com.qualatec.express.model.ReceiverBean;
import com.qualatec.express.model.UserBean;

import droid.frame.utils.misc2.ObjectCache;

import java.io.Serializable;
import java.util.ArrayList;

public class AppCache {
	/**
	 * Zero means not yet known; getOrderId fills it in lazily from the current order.
	 */
	private static int orderId;// 当前订单ID
	private static OrderBean order;// 当前订单
	private static AppConfigBean appConfig;
	private static String outTradeNo;// 代收点支付的商户订单号

	public static boolean isLogin() {
		return getUserId() != 0;
	}

	public static int getUserId() {
		return AppState.getUserId();
	}

	/**
	 * 登录的用户与AppState共用一份: 登录、改名和退出都经由AppState
	 */
	public static void setUser(UserBean user) {
		AppState.setUser(user);
	}

	public static void setUserName(String username) {
		AppState.setUserName(username);
	}

	/**
	 * 获取当前登录员工信息
	 */
	public static UserBean getUser() {
		return AppState.getUser();
	}

	private static <T> void remove(Class<T> clazz) {
		ObjectCache.delete(clazz, null);
	}

	/**
	 * 获取当前订单id。
	 * 
	 * @return 0表示没有订单
	 */
	public static int getOrderId() {
		// Lazy lookup: while the id is 0 it is read from the order, which may be loaded from
		// ObjectCache. For example, an order with id 42 sets orderId to 42, and later calls skip
		// the load. With no order the id stays 0.
		if (orderId == 0) {
			OrderBean order = getOrder();
			if (order != null) {
				orderId = order.getId();
			}
		}
		return orderId;
	}

	public static void setOrderId(int orderId) {
		AppCache.orderId = orderId;
	}

	public static OrderBean getOrder() {
		// Loads from ObjectCache only while the memory copy is null, so an empty store leads to a
		// new load attempt on every call.
		if (order == null) {
			order = ObjectCache.load(OrderBean.class, null);
		}
		return order;
	}

	public static void setOrder(OrderBean order) {
		AppCache.order = order;
		if (order == null) {
			remove(OrderBean.class);
			setOrderId(0);
		} else {
			// Reset so that getOrderId derives the id from the new order instead of keeping the
			// previous order's id.
			setOrderId(0);
			asyncWrite(order, null);
		}
	}

	public static void removeOrderAlls() {
		setOrder(null);
		setReceivers(null);
	}

	public static void setAppConfig(AppConfigBean config) {
		appConfig = config;
		if (config == null) {
			remove(AppConfigBean.class);
		} else {
			asyncWrite(config, null);
		}
	}

	public static AppConfigBean getAppConfig() {
		// Returns only the in-memory value; this getter does not read ObjectCache.
		return appConfig;
	}

	/**
	 * 记住代收点支付的商户订单号
	 */
	public static void setOutTradeNo(String outTradeNo) {
		AppCache.outTradeNo = outTradeNo;
	}

	public static void addReceiver(ReceiverBean receiver) {
		// Null receivers are ignored, unlike addLocation, which passes its argument straight to
		// asyncAppend.
		if (receiver != null) {
			asyncAppend(receiver);
		}
	}

	public static ArrayList<ReceiverBean> getReceivers() {
		// Lists are keyed by ArrayList plus their element class, so receivers and locations are
		// stored separately.
		return ObjectCache.load(ArrayList.class, ReceiverBean.class);
	}

	public static void setReceivers(ArrayList<ReceiverBean> items) {
		if (items == null) {
			ObjectCache.delete(ArrayList.class, ReceiverBean.class);
		} else {
			asyncWrite(items, ReceiverBean.class);
		}
	}

	public static void addLocation(LocationBean location) {
		asyncAppend(location);
	}

	public static ArrayList<LocationBean> getLocations() {
		return ObjectCache.load(ArrayList.class, LocationBean.class);
	}

	public static void setLocationItems(ArrayList<LocationBean> items) {
		if (items == null) {
			ObjectCache.delete(ArrayList.class, LocationBean.class);
		} else {
			asyncWrite(items, LocationBean.class);
		}
	}

	private static void asyncAppend(final Serializable obj) {
		// Appends off the calling thread, so the caller does not block on cache I/O.
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... params) {
				ObjectCache.append(obj);
				return null;
			}
		}.execute();
	}

	private static void asyncWrite(final Serializable obj, final Class<?> classType) {
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... params) {
				ObjectCache.save(obj, classType);
				return null;
			}
		}.execute();
	}

}
