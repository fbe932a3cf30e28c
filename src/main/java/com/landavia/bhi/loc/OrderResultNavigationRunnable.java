/*
 * Chooses the next screen after an order request result and then closes the LocationMgrActivity.
 * If the activity's cacheReceiver reports isGoHomeHasBag, the result is treated as an OrderBean,
 * the stored order id is reset to 0 and the pay screen opens. Otherwise the result is read as an
 * order id and stored in AppState. The accepted screen opens when activity.isImmediate is set, and
 * the wait screen opens when it is not.
 */
package com.landavia.bhi.loc;

import android.content.Intent;

import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.model.OrderBean;
import com.qualatec.express.order.OrderPayActivity;
import com.landavia.bhi.OrderAcceptedActivity;
import com.landavia.bhi.OrderWaitActivity;
import droid.frame.utils.misc2.TextHelper;

class OrderResultNavigationRunnable implements Runnable {

    final LocationMgrActivity activity;
    private final AppResult result;

    OrderResultNavigationRunnable(LocationMgrActivity activity, AppResult result) {
        this.activity = activity;

        this.result = result;
    }

    @Override
    public void run() {
        if (activity.cacheReceiver.isGoHomeHasBag()) {
            // In this branch the result must hold an OrderBean, or the cast throws
            // ClassCastException.
            OrderBean item = (OrderBean) result.getResult();
            AppState.setOrderId(0);
            Intent intent = new Intent();
            intent.putExtra("item", item);
            // The caller's class name is sent as "from" so that the pay screen can tell where it
            // was opened from.
            intent.putExtra("from", LocationMgrActivity.class.getName());
            intent.setClass(activity.getContext(), OrderPayActivity.class);
            activity.startActivity(intent);
        } else {
            // String.valueOf lets a numeric result and a string result go through the same parse,
            // for example Integer 42 or "42" both give 42.
            int orderId = TextHelper.parseInt(String.valueOf(result.getResult()));
            AppState.setOrderId(orderId);
            if (activity.isImmediate) {
                Intent intent = new Intent();
                intent.putExtra("orderId", orderId);
                intent.setClass(activity.getContext(), OrderAcceptedActivity.class);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("orderId", orderId);
                intent.setClass(activity.getContext(), OrderWaitActivity.class);
                activity.startActivity(intent);
            }
        }

        // Runs after whichever screen was started, so the activity closes on all three paths.
        activity.finish();
    }
}
