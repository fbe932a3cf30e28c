package com.landavia.bhi.collectpoint;

import android.os.Message;

import com.landavia.bhi.collect.model.CollectPointBean;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.ResultParser;

/**
 * 附近网点(1301): 填充列表页、地图画廊和地图上的网点
 */
class NearbyPointsTask implements Runnable {

	final CollectPointFindActivity activity;
	private final Object json;

	NearbyPointsTask(CollectPointFindActivity activity, Message msg) {
		this.activity = activity;
		this.json = msg.obj;
	}

	@Override
	public void run() {
		AppResult<CollectPointBean> result = ResultParser.parseResultList(json, CollectPointBean.class);
		if (!result.isSuccess()) {
			activity.showToast(result.getMessage());
			return;
		}
		activity.mCollectPointBeans = result.getResultList();
		activity.mListPageListView.setAdapter(new CollectPointListAdapter(activity, activity.mCollectPointBeans));
		activity.mMapPageGallery.setAdapter(new CollectPointMapListAdapter(activity, activity.mCollectPointBeans));
		activity.mMapView.getMap().clear();
		activity.mMarks.clear();
		activity.addMarkToMap();
	}
}
