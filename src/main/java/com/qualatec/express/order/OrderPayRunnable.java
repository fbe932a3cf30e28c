/*
 * Passes the order string to the Alipay SDK's PayTask and waits for its result. It then posts that
 * result string to the given Handler as a message with what = 1, so the receiving side reads
 * msg.obj as a String.
 */
package com.qualatec.express.order;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * 支付线程
 */
class OrderPayRunnable implements Runnable {
	private final String payInfo;
	final Activity activity;
	private final Handler handler;

	OrderPayRunnable(Activity activity, Handler handler, String orderInfo) {
		this.activity = activity;
		this.handler = handler;
		this.payInfo = orderInfo;

	}

	@Override
	public void run() {
		
		com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask(activity);
		// 调用支付接口，获取支付结果
		String result = alipay.pay(payInfo, true);

		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		handler.sendMessage(msg);
	}
}
