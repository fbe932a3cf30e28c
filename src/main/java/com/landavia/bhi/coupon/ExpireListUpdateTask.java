/*
 * Applies the expired-coupon screen's latest result on the UI thread: attaches the adapter on
 * first use, replaces items only for page number exactly 1 and appends for any other value, then
 * updates the footer.
 */
package com.landavia.bhi.coupon;

class ExpireListUpdateTask implements Runnable {

    final CouponExpireListActivity activity;

    ExpireListUpdateTask(CouponExpireListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mListView.getAdapter() == null) {
            activity.mListView.setAdapter(activity.mAdapter);
        }
        if (activity.result.getPageNum() == 1) {
            activity.mAdapter.setItems(activity.result.getResultList(), true);
        } else {
            activity.mAdapter.appendItems(activity.result.getResultList(), true);
        }
        activity.mListView.updateFooter(activity.result.getPageNum(), activity.result.getTotalPage());
    }

}
