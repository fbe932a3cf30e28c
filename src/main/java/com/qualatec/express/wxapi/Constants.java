/*
 * Static WeChat settings; WXshare uses APP_ID to create and register its API client.
 */
package com.qualatec.express.wxapi;

public class Constants {

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String API_KEY = "";
	public static final String MCH_ID = "";

}
