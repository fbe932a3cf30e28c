/*
 * Runnable that applies a parsed detail reply to ParcelDetailActivity. On success it stores the
 * bean in parcelDetail and fills the views, or shows a toast and closes the screen when the bean
 * is null. On failure it only shows the server message.
 */
package com.qualatec.express.parcel;

import com.qualatec.express.logic.AppResult;
import com.qualatec.express.model.ParcelDetailBeanNew;

class ParcelDetailResultHandler implements Runnable {
	final ParcelDetailActivity activity;
	private final AppResult result;

	ParcelDetailResultHandler(ParcelDetailActivity activity, AppResult result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void run() {
		if (result.isSuccess()) {
			activity.parcelDetail = (ParcelDetailBeanNew) result.getResult();
			if (activity.parcelDetail != null) {
				activity.initViewValue(activity.parcelDetail);
			} else {
				activity.showToast("当前没有数据");
				activity.finish();
			}
		} else {
			activity.showToast(result.getMessage());
		}
	}
}
