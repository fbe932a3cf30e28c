/*
 * Applies fragment.result to the coupon list. A page number of 1 or less replaces the items and a
 * later page appends them. The list is then given the page number and the total page count.
 */
package com.landavia.bhi.coupon;

/**
 * 刷新列表: 第1页替换, 之后的页追加
 */
class FragmentListUpdateTask implements Runnable {

	final CouponListFragment fragment;

	FragmentListUpdateTask(CouponListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		int pageNum = fragment.result.getPageNum();
		if (pageNum <= 1) {
			fragment.mAdapter.setItems(fragment.result.getResultList(), true);
		} else {
			fragment.mAdapter.appendItems(fragment.result.getResultList(), true);
		}
		fragment.mListView.onRefreshComplete(pageNum);
		fragment.mListView.setMoreText(pageNum, fragment.result.getTotalPage());
	}
}
