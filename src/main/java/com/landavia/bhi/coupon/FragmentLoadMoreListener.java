/*
 * Requests page pageNum+1 only while a result exists and pageNum is below totalPage, so page 3 of
 * 3 requests nothing. A type of 1 is sent to findCouponList as true.
 */
package com.landavia.bhi.coupon;

import com.qualatec.express.logic.RequestManager;

import droid.frame.view.pull2refresh.XListener;

/**
 * 加载更多: 还有下一页时查询下一页
 */
class FragmentLoadMoreListener implements XListener.Footer {

	final CouponListFragment fragment;

	FragmentLoadMoreListener(CouponListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void loadMore() {
		if (fragment.result != null && fragment.result.getPageNum() < fragment.result.getTotalPage()) {
			RequestManager.getInstance().findCouponList(fragment.result.getPageNum() + 1, fragment.type == 1);
		}
	}
}
