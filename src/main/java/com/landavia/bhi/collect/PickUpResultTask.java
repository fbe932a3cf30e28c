/*
 * Parses the pick-up reply into a CollectParcelPickUpBean and stores the bean and its point list
 * on the activity. It then picks the next screen from the number of points and the fee of a single
 * point.
 */
package com.landavia.bhi.collect;

import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.ResultParser;
import com.landavia.bhi.collect.model.CollectParcelPickUpBean;
import com.landavia.bhi.collect.model.CollectParcelPointBean;

/**
 * 解析取件结果: 多个网点时去选择网点; 一个网点时, 有待付费用去支付, 否则扫码取件完成或显示取件密码
 */
class PickUpResultTask implements Runnable {
	final CollectMainActivity activity;
	private final String desc;
	private final boolean isScanCode;

	PickUpResultTask(CollectMainActivity activity, String desc, boolean isScanCode) {
		this.activity = activity;
		this.desc = desc;
		this.isScanCode = isScanCode;
	}

	@Override
	public void run() {
		AppResult<CollectParcelPickUpBean> result = ResultParser.parseResult(desc, CollectParcelPickUpBean.class);
		activity.mCollectParcelPickUpBean = result.getResult();
		// A null result bean leaves the point list null, which the next check handles like an
		// empty list by showing the server message.
		activity.mCollectParcelPointBeans = result.getResult() == null ? null : result.getResult().getPoints();
		if (activity.mCollectParcelPointBeans == null || activity.mCollectParcelPointBeans.isEmpty()) {
			activity.toast(result.getMessage());
		} else if (activity.mCollectParcelPointBeans.size() > 1) {
			activity.jumpPointParcelListsPage(activity.mCollectParcelPickUpBean);
		} else {
			CollectParcelPointBean point = activity.mCollectParcelPointBeans.get(0);
			// Any needPayMoney other than the exact string "0" counts as owing money and opens the
			// pay page. That includes null and "0.00".
			if (!"0".equals(point.getNeedPayMoney())) {
				activity.jumpParcelPayPage(point, isScanCode);
			} else if (isScanCode) {
				activity.jumpToMyParcelPage();
			} else {
				activity.showPassword(point.getPickPwd(), point.getPickQrUrl());
			}
		}
	}
}
