/*
 * On pull-to-refresh, requests page 1 with the same arguments as onCreate, so ExpireListUpdateTask
 * replaces the list rather than appending.
 */
package com.landavia.bhi.coupon;

import android.support.v4.widget.SwipeRefreshLayout;

import com.qualatec.express.logic.RequestManager;

class ExpireRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final CouponExpireListActivity activity;

    ExpireRefreshListener(CouponExpireListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        RequestManager.getInstance().findCouponList(1, true);
    }
}
