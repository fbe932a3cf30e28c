/*
 * Sends a web page link to WeChat through the Tencent SDK. The constructor creates the API object,
 * and each shareWebpage call builds and sends one request.
 */
package com.qualatec.express.wxapi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatShareHelper {
	
	private Context context;
	private IWXAPI api;
	
	public WeChatShareHelper(Activity context) {
		super();
		this.context = context;
		this.api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", false);
	}
	 
	/**
	 * 分享网页
	 */
	public void shareWebpage(int flag, String title , String desc, Bitmap bitmap , String url) {
		
		// The app is registered again on every share, using the same id string as when the API was
		// created.
		api.registerApp("WX_APP_ID_PLACEHOLDER");
		
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        
        // A null bitmap leaves the message without a thumbnail.
        if (bitmap != null) {
        	msg.setThumbImage(bitmap);
		}
        
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction string that tags this
        // request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // flag is passed straight through as the SDK scene, which selects where the message is
        // shared.
        req.scene = flag;
        api.sendReq(req);
    }
	
}
