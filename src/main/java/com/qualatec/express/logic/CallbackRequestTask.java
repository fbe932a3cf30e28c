/*
 * Runnable that posts params to url with HttpClient and hands the reply straight to callback, on
 * whatever thread runs it.
 */
package com.qualatec.express.logic;

import droid.frame.utils.bitmap.HttpClient;
import droid.frame.utils.bitmap.ResultCallback;

import java.util.Map;

/**
 * 回调方式的请求: 回复不经MessageDispatcher分发, 直接交给callback (在本线程中); 失败时为空数据
 */
class CallbackRequestTask implements Runnable {

	private final String url;
	private final Map<String, Object> params;
	private final ResultCallback callback;

	CallbackRequestTask(String url, Map<String, Object> params, ResultCallback callback) {
		this.url = url;
		this.params = params;
		this.callback = callback;
	}

	public void run() {
		Object res = new HttpClient().post(url, params);
		// A reply that is not a String, or is empty, reaches the callback as null; the second
		// argument is always null.
		boolean empty = !(res instanceof String) || ((String) res).length() == 0;
		callback.dispatch(empty ? null : res, null);
	}
}
