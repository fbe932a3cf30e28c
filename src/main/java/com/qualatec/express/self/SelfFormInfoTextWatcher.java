/*
 * On every text change, styles the form's submit button as enabled once three values are
 * non-empty: the receiver info tag, the cached goods image and the goods type text. It never
 * styles the button disabled.
 */
package com.qualatec.express.self;

import android.text.Editable;

import com.qualatec.express.tools.SimpleTextWatcher;

class SelfFormInfoTextWatcher extends SimpleTextWatcher {
    final SelfFormInfoActivity activity;

    SelfFormInfoTextWatcher(SelfFormInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.isNotEmpty(activity.mReceiverInfo.getTag())) {
            if (activity.isNotEmpty(activity.cacheReceiver.getGoodsImage())) {
                if (activity.isNotEmpty(activity.mGoodsType.getText())) {
                    activity.setButtonEnableStyle(activity.mSubmit, true);
                }
            }
        }
    }
}
