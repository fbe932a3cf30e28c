/*
 * Requests the next coupon page only while pages remain: on page 2 of 3 it asks for page 3, on
 * page 3 of 3 it does nothing. It needs activity.result from an earlier reply.
 */
package com.landavia.bhi.coupon;

import com.qualatec.express.logic.RequestManager;

import droid.frame.view.xlist.FooterListener;

class CouponLoadMoreListener extends FooterListener {

    final CouponListActivity activity;

    CouponLoadMoreListener(CouponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        int pageNum = activity.result.getPageNum() + 1;
        if (activity.result.getPageNum() < activity.result.getTotalPage()) {
            RequestManager.getInstance().queryCoupons(pageNum, activity.cost);
        }
    }

}
