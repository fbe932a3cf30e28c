/*
 * Shares a web page link through WeChat. The constructor creates an API client for APP_ID; each
 * sendMessage registers the app again, builds a webpage message with title, description and
 * optional thumbnail, and sends it to the scene chosen by type.
 */
package com.qualatec.express.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信好友分享
 */
public class WXshare {
	private IWXAPI api;

	public WXshare(Activity activity) {
		api = WXAPIFactory.createWXAPI(activity, Constants.APP_ID, false);
	}

	/**
	 * 
	 * @param type // 0 微信好友，1 微信朋友圈
	 */
	public void sendMessage(int type, String title, String description, Bitmap mxPicTag, String sxUrl) {
		api.registerApp(Constants.APP_ID);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = sxUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;

		if (mxPicTag != null) {
			msg.setThumbImage(mxPicTag);
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds tags this request as its transaction.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// type is passed through as the scene value without any check.
		req.scene = type;
		api.sendReq(req);
	}

}
