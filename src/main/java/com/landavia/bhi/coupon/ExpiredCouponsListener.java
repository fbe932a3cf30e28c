/*
 * Opens the expired-coupon screen from the adapter's context; the adapter is given an Activity, so
 * starting it needs no new-task flag.
 */
package com.landavia.bhi.coupon;

import android.content.Intent;
import android.view.View;

class ExpiredCouponsListener implements View.OnClickListener {

    final CouponListAdapter adapter;

    ExpiredCouponsListener(CouponListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.context, CouponExpireListActivity.class);
        adapter.context.startActivity(intent);
    }
}
