/*
 * Chooses server addresses from FrameConfig's onlineMode and lets the express.server system
 * property swap the host of each URL. The static block runs initLogging before isTestVersion is
 * computed, so that flag reflects the mode initLogging sets.
 */
package com.qualatec.express.logic;

import droid.frame.FrameConfig;
import droid.frame.utils.misc.Logger;

public class ServerConfig extends FrameConfig {
	static {
		initLogging();
	}

	private static int sessionCount = 0;

	/** 测试版: 连接测试服务器 */
	public static boolean isTestVersion = !onlineMode;
	
	public static void initLogging() {
		onlineMode = false; // 运行状态
		if (onlineMode) Logger.setEnabled(false); // 关闭日志输出
		else Logger.setEnabled(true);
	}

	/**
	 * Type 0 selects the price check page, and every other value selects the edit price page.
	 */
	public static final String getPageUrl(int type) {
		if (type == 0)
			return getServerUrl() + "static/html/priceCheck.html?";			
		else
			return getServerUrl() + "static/html/editPrice.html?";			
	}

	/** 我的包裹页面 */
	public static final String getMyParcelUrl() {
		return getServerUrl() + "static/html/myParcel.html";
	}

	public static final String getServerUrl() {
		if (onlineMode) { // 运行服务器地址
			return server("http://203.0.113.10:8080/appserv/");
		} 
		else { // 测试服务器地址		
			return server("http://test.app.example:80/appserv/");
		}
	}

	public static final String getWeixinUrl() {
		return server("http://weixin.app.example/weixin/");
	}

	/**
	 * 服务器设置: 系统属性express.server (如 http://127.0.0.1:8080/) 替换地址中的主机, 未设置时使用原地址
	 */
	public static String server(String url) {
		String host = System.getProperty("express.server");
		// The regex replaces the scheme, host and port up to the first slash and keeps the path.
		// The property value is used as a replacement string, so a $ or backslash in it is treated
		// specially.
		return host == null ? url : url.replaceFirst("^https?://[^/]+/", host);
	}
	
	/** 返回会话默认超时时间 */
	public static int getTimeoutMillis() {
		return 5 * 60 * 1000;
	}

}
