/*
 * Pull-to-refresh hook for ServicePointFavoriteActivity. It sends the same RequestManager query
 * the activity sends in onCreate, so the list is rebuilt from a fresh reply.
 */
package com.landavia.bhi.collectpoint;

import android.support.v4.widget.SwipeRefreshLayout;

import com.qualatec.express.logic.RequestManager;

class FavoriteRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final ServicePointFavoriteActivity activity;

	FavoriteRefreshListener(ServicePointFavoriteActivity activity) {
		this.activity = activity;
	}

	// 下拉刷新时重新查询收藏的服务点
	@Override
	public void onRefresh() {
		RequestManager.getInstance().queryEnshrinePostStations();
	}

}
