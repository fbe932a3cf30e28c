/*
 * Passes a selected point id unchanged to CollectPasswordPayActivity.handleData.
 */
package com.landavia.bhi.collect;

/**
 * 选中不需付费的网点: 去取件页面查看该网点的取件密码
 */
class PointSelectListener implements CollectParcelPointListener {
	final CollectPasswordPayActivity activity;

	PointSelectListener(CollectPasswordPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPointIdSelected(String id) {
		activity.handleData(id);
	}
}
