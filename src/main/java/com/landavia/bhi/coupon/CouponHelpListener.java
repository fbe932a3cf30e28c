/*
 * Opens WebViewActivity from the coupon list, passing the screen title in the "title" extra; each
 * click starts a new screen.
 */
package com.landavia.bhi.coupon;

import android.content.Intent;
import android.view.View;

import com.qualatec.express.menu.WebViewActivity;

class CouponHelpListener implements View.OnClickListener {

    final CouponListActivity activity;

    CouponHelpListener(CouponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity.getContext(), WebViewActivity.class);
        intent.putExtra("title", "邮票说明");
        activity.startActivity(intent);
    }
}
