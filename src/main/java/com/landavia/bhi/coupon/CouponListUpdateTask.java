/*
 * Applies the activity's latest parsed result on the UI thread: attaches the adapter on first use,
 * replaces items for page 1 or lower and appends later pages, then updates the footer from page
 * number and total pages.
 */
package com.landavia.bhi.coupon;

class CouponListUpdateTask implements Runnable {

    final CouponListActivity activity;

    CouponListUpdateTask(CouponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mListView.getAdapter() == null) {
            activity.mListView.setAdapter(activity.mAdapter);
        }
        if (activity.result.getPageNum() <= 1) {
            activity.mAdapter.setItems(activity.result.getResultList(), true);
        } else {
            activity.mAdapter.appendItems(activity.result.getResultList(), true);
        }
        activity.mListView.updateFooter(activity.result.getPageNum(), activity.result.getTotalPage());
    }

}
