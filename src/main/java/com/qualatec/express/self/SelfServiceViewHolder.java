/*
 * Groups one row's icon, four text views and check box with the SelfServicePointAdapter passed in;
 * the constructor sets only the adapter.
 */
package com.qualatec.express.self;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class SelfServiceViewHolder {

    final SelfServicePointAdapter adapter;

    ImageView icon;

    TextView nameView;

    TextView phoneView;

    TextView addressView;

    TextView stateView;

    CheckBox checkBox;

    SelfServiceViewHolder(SelfServicePointAdapter adapter) {
        this.adapter = adapter;
    }

}
