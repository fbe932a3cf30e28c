/*
 * Pull-to-refresh always requests page 1, using the same type==1 flag that load-more sends.
 */
package com.landavia.bhi.coupon;

import com.qualatec.express.logic.RequestManager;

import droid.frame.view.pull2refresh.XListener;

/**
 * 下拉刷新: 重新查询第1页
 */
class FragmentRefreshListener implements XListener.Header {

	final CouponListFragment fragment;

	FragmentRefreshListener(CouponListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void pullRefresh() {
		RequestManager.getInstance().findCouponList(1, fragment.type == 1);
	}
}
