/*
 * Turns a frequent-points reply into a CollectPointBean list on the activity, then shows either
 * the list or the empty view. The message's obj is read at construction, so run never touches the
 * Message itself.
 */
package com.landavia.bhi.collectpoint;

import android.os.Message;

import com.landavia.bhi.collect.model.CollectPointBean;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.ResultParser;

/**
 * 常用网点(1300): 有网点时显示列表, 否则显示空页面
 */
class ConventionalPointsTask implements Runnable {

	final CollectPointMainActivity activity;
	private final Object json;

	ConventionalPointsTask(CollectPointMainActivity activity, Message msg) {
		this.activity = activity;
		this.json = msg.obj;
	}

	@Override
	public void run() {
		AppResult<CollectPointBean> result = ResultParser.parseResultList(json, CollectPointBean.class);
		if (!result.isSuccess()) {
			activity.showToast(result.getMessage());
			activity.showNoneView();
			return;
		}
		activity.mCollectPoints = result.getResultList();
		if (activity.mCollectPoints.size() > 0) {
			// The third adapter argument, true, is passed only for frequent points; PointsTask
			// builds the same adapter with two arguments.
			activity.mConventionalPointListView.setAdapter(new CollectPointListAdapter(activity, activity.mCollectPoints, true));
			activity.showPoint();
		} else {
			activity.showNoneView();
		}
	}
}
