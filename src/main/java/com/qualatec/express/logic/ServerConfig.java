package com.qualatec.express.logic;

import droid.frame.FrameConfig;
import droid.frame.utils.misc.Logger;

public class ServerConfig extends FrameConfig {
	static {
		initLogging();
	}

	private static int sessionCount = 0;
	
	public static void initLogging() {
		onlineMode = false; // 运行状态
		if (onlineMode) Logger.setEnabled(true);
		else Logger.setEnabled(false); // 关闭日志输出
	}

	public static final String getPageUrl(int type) {
		if (type == 0)
			return getServerUrl() + "static/html/priceCheck.html?";			
		else
			return getServerUrl() + "static/html/editPrice.html?";			
	}

	public static final String getServerUrl() {
		if (onlineMode) { // 运行服务器地址
			return "http://203.0.113.10:8080/appserv/";
		} 
		else { // 测试服务器地址		
			return "http://test.app.example:80/appserv/";
		}
	}

	public static final String getWeixinUrl() {
		return "http://weixin.app.example/weixin/";
	}
	
	/** 返回会话默认超时时间 */
	public static int getTimeoutMillis() {
		return 5 * 60 * 1000;
	}

}
