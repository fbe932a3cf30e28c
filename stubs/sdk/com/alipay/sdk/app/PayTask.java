package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's pay call: plain. Nothing is ever paid: every order answers the failed
 * status 4000.
 */
public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={4000};memo={};result={}";
	}
}
