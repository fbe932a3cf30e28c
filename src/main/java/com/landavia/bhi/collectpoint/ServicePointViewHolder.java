/*
 * Per-row holder for one station row's logo, name, distance, phone and address views and its call
 * and navigate buttons. It is tied to the ServicePointAdapter passed in and has no behaviour of
 * its own.
 */
package com.landavia.bhi.collectpoint;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

 class ServicePointViewHolder {

    ImageView logoImage;
    TextView nameText;
    TextView distanceText;
    TextView phoneText;
    TextView addressText;

    View callButton;
    View navigateButton;

	final ServicePointAdapter adapter;

	ServicePointViewHolder(ServicePointAdapter adapter) {
		this.adapter = adapter;
	}
}
