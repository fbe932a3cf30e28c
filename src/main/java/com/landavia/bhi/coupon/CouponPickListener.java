/*
 * When the activity has a cost, a tapped coupon is returned to the caller as the "item" extra with
 * RESULT_OK and the screen closes. Without a cost, taps do nothing.
 */
package com.landavia.bhi.coupon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qualatec.express.model.CouponBean;

class CouponPickListener implements AdapterView.OnItemClickListener {

    final CouponListActivity activity;

    CouponPickListener(CouponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.cost != null) {
            try {
                CouponBean item = (CouponBean) parent.getItemAtPosition(position);
                Intent data = new Intent();
                data.putExtra("item", item);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
