package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for WeChat's share and pay service: plain. Registration answers true. Every request
 * sent is kept in {@link #SENT}; a share is answered as sent, a pay request as not sent, so
 * nothing is ever paid. {@link #appInstalled} is what the app is told about WeChat being there.
 */
public class WXAPIFactory {
	/** Every request sent, oldest first. */
	public static final List<BaseReq> SENT = Collections.synchronizedList(new ArrayList<BaseReq>());
	/** Whether WeChat counts as installed. */
	public static volatile boolean appInstalled = true;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				SENT.add(req);
				return !(req instanceof PayReq);
			}

			@Override
			public boolean isWXAppInstalled() {
				return appInstalled;
			}
		};
	}
}
