/*
 * Asks for the next expired-coupon page while the current page is below the total; page 1 of 2
 * requests page 2. It reads activity.result, so a reply must have arrived first.
 */
package com.landavia.bhi.coupon;

import com.qualatec.express.logic.RequestManager;

import droid.frame.view.xlist.FooterListener;

class ExpireLoadMoreListener extends FooterListener {

    final CouponExpireListActivity activity;

    ExpireLoadMoreListener(CouponExpireListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        int pageNum = activity.result.getPageNum() + 1;
        if (activity.result.getPageNum() < activity.result.getTotalPage()) {
            RequestManager.getInstance().findCouponList(pageNum, true);
        }
    }

}
