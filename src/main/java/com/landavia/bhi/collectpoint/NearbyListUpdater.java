/*
 * Runnable that the list screen posts to the UI thread after a nearby search succeeds. It replaces
 * the adapter with one over the results, sets the hint shown when the list is empty, and attaches
 * the adapter to the list view.
 */
package com.landavia.bhi.collectpoint;

import com.qualatec.express.logic.AppResult;

class NearbyListUpdater implements Runnable {

	final ServicePointListActivity activity;

	private final AppResult result;

	NearbyListUpdater(ServicePointListActivity activity, AppResult result) {
		this.activity = activity;
		this.result   = result;
	}

	@Override
	public void run() {
		activity.mAdapter = new ServicePointAdapter(activity.getContext(), result.getResultList());
		activity.mAdapter.setEmptyHitStr("你附近没有服务网点呢，去地图找找吧！");
		activity.mListView.setAdapter(activity.mAdapter);
	}

}
