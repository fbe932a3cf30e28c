/*
 * Turns message code 6666, whose obj holds push JSON, into navigation, but only while AppState
 * reports a logged-in user. The JSON is parsed into a PushMessageModel. Type 11 opens
 * EvaluateActivity and type 12 opens OrderPayActivity, while any other type only shows a
 * notification with no intent attached. For the two routed types, the order and parcel ids go into
 * the intent. The intent is started at once when a MainActivity instance exists; otherwise it is
 * attached to a notification.
 */
package com.qualatec.express;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.qualatec.express.evaluate.EvaluateActivity;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.model.PushMessageModel;
import com.qualatec.express.order.OrderPayActivity;

import droid.frame.utils.misc.Logger;
import droid.frame.utils.misc2.JsonParser;

class PushMessageHandler extends Handler {
    final ExpressApplication application;

    PushMessageHandler(ExpressApplication application) {
        this.application = application;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 6666:
                if (AppState.isLoggedIn()) {
                    // Concatenating with an empty string turns obj into text even when it is null;
                    // the null check below skips any message the parser returns null for.
                    PushMessageModel model = JsonParser.parse("" + msg.obj, PushMessageModel.class);
                    Logger.log("jpush", "-----------jpush-------" + msg.obj);
                    if (model != null) {
                        Class cls = null;
                        switch (model.getType()) {
                            case 11:
                                // isAppraise is fixed at false here, so type 11 always selects
                                // EvaluateActivity.
                                boolean isAppraise = false;
                                if (!isAppraise) {
                                    cls = EvaluateActivity.class;
                                }
                                break;
                            case 12:
                                break;
                            default:
                                application.showNotification(ExpressApplication.getAppContext(), model.getDescription(), null);
                                return;
                        }

                        // Type 12 leaves cls null, so it falls back to OrderPayActivity here.
                        if (cls == null) {
                            cls = OrderPayActivity.class;
                        }

                        Intent intent = new Intent();
                        intent.setClass(ExpressApplication.getAppContext(), cls);
                        // NEW_TASK is required because the activity is started from the
                        // application context rather than from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("orderId", model.getOrderId());
                        intent.putExtra("parcelId", model.getParcelId());

                        // A live MainActivity decides between opening the screen now and leaving
                        // it to a tap on the notification.
                        if (MainActivity.getInstance() != null) {
                            application.startActivity(intent);
                        } else {
                            application.showNotification(ExpressApplication.getAppContext(), model.getDescription(), intent);
                        }
                    }
                }
                break;
        }
    }
}
