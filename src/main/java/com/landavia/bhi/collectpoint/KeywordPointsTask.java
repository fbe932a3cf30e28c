package com.landavia.bhi.collectpoint;

import android.os.Message;

import com.landavia.bhi.collect.model.CollectPointBean;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.ResultParser;

/**
 * 关键字搜索网点(1302): 填充搜索结果列表
 */
class KeywordPointsTask implements Runnable {

	final CollectPointFindActivity activity;
	private final Object json;

	KeywordPointsTask(CollectPointFindActivity activity, Message msg) {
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
		activity.mCollectPointBeansKeyWord = result.getResultList();
		activity.mSearchPageListView.setAdapter(new CollectPointListAdapter(activity, activity.mCollectPointBeansKeyWord));
	}
}
