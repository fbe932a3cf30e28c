/*
 * Handles the reply to a pick-up request for CollectMainActivity. A reply or an empty result both
 * clear activity.isReqing. A successful parse passes the raw reply text and this callback's
 * isScanCode to handleData, and a failed one shows the server message.
 */
package com.landavia.bhi.collect;

import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.ResultParser;

import droid.frame.utils.bitmap.ImageRequest;
import droid.frame.utils.bitmap.ResultCallback;

/**
 * 取件请求的回复: 成功时交给页面解析, 否则提示服务器的信息; 收到回复后可再次请求
 */
class PickUpCallback extends ResultCallback {
	final CollectMainActivity activity;
	private final boolean isScanCode;

	PickUpCallback(CollectMainActivity activity, boolean isScanCode) {
		this.activity = activity;
		this.isScanCode = isScanCode;
	}

	@Override
	public void onSuccess(Object result) {
		// The flag is cleared before parsing, so it is reset even if parsing or handleData throws.
		activity.isReqing = false;
		AppResult<?> appResult = ResultParser.parseResult(result);
		if (appResult.isSuccess()) {
			activity.handleData(result.toString(), isScanCode);
		} else {
			activity.toast(appResult.getMessage());
		}
	}

	@Override
	public void onEmpty(ImageRequest request) {
		activity.isReqing = false;
	}
}
