/*
 * Reloads from the start on pull-to-refresh, choosing the source as onCreate does:
 * collectSelectCoupons when from is "collect", otherwise page 1 of queryCoupons; keep both places
 * in step.
 */
package com.landavia.bhi.coupon;

import android.support.v4.widget.SwipeRefreshLayout;

import com.qualatec.express.logic.RequestManager;

class CouponRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final CouponListActivity activity;

    CouponRefreshListener(CouponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if ("collect".equals(activity.from)) {
            RequestManager.getInstance().collectSelectCoupons(activity.cost, 0);
        } else {
            RequestManager.getInstance().queryCoupons(1, activity.cost);
        }
    }

}
