/*
 * Applies a point-query reply to CollectPointFindActivity. what 1302 replaces the keyword results
 * and the search list. Any other what replaces the nearby points, the list-page and gallery
 * adapters, and the map markers. A failed parse only shows the message and changes nothing.
 */
package com.landavia.bhi.collectpoint;

import android.os.Message;

import com.landavia.bhi.collect.model.CollectPointBean;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.ResultParser;

/**
 * 网点查询结果: 附近网点(1301)填充列表页、地图画廊和地图上的网点; 关键字搜索(1302)填充搜索结果列表
 */
class PointsTask implements Runnable {

	final CollectPointFindActivity activity;
	private final int what;
	private final Object json;

	PointsTask(CollectPointFindActivity activity, Message msg) {
		this.activity = activity;
		this.what = msg.what;
		this.json = msg.obj;
	}

	@Override
	public void run() {
		AppResult<CollectPointBean> result = ResultParser.parseResultList(json, CollectPointBean.class);
		if (!result.isSuccess()) {
			activity.showToast(result.getMessage());
			return;
		}
		if (what == 1302) {
			activity.mCollectPointBeansKeyWord = result.getResultList();
			activity.mSearchPageListView.setAdapter(new CollectPointListAdapter(activity, activity.mCollectPointBeansKeyWord));
			return;
		}
		activity.mCollectPointBeans = result.getResultList();
		activity.mListPageListView.setAdapter(new CollectPointListAdapter(activity, activity.mCollectPointBeans));
		activity.mMapPageGallery.setAdapter(new CollectPointMapListAdapter(activity, activity.mCollectPointBeans));
		// The map overlays and mMarks are cleared before addMarkToMap, so markers from the
		// previous query do not remain beside the new ones.
		activity.mMapView.getMap().clear();
		activity.mMarks.clear();
		activity.addMarkToMap();
	}
}
