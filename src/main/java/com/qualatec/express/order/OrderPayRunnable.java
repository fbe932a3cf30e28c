package com.qualatec.express.order;

import android.os.Message;

/**
 * 支付线程
 */
class OrderPayRunnable implements Runnable {
	/**
	 * Runs off the UI thread; the result string goes back to the activity through mPayHandler as
	 * message what 1.
	 */
	private final String payInfo;
	final OrderPayActivity activity;

	OrderPayRunnable(OrderPayActivity activity, String orderInfo) {
		this.activity = activity;
		this.payInfo = orderInfo;

	}

	@Override
	public void run() {
		
		com.alipay.sdk.app.b alipay = new com.alipay.sdk.app.b(activity);
		// 调用支付接口，获取支付结果
		String result = alipay.a(payInfo, true);

		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		activity.mPayHandler.sendMessage(msg);
	}
}
