/*
 * Row holder for ParcelSendAdapter: title, date and action button, then number, weight, amount and
 * status text, plus the adapter.
 */
package com.qualatec.express.parcel;

import android.widget.Button;
import android.widget.TextView;

class ParcelSendViewHolder {
	final ParcelSendAdapter adapter;

	TextView titleView;
	TextView dateView;
	Button actionButton;

	TextView numberView;
	TextView weightView;
	TextView amountView;
	TextView statusView;

	ParcelSendViewHolder(ParcelSendAdapter adapter) {
		this.adapter = adapter;
	}
}
