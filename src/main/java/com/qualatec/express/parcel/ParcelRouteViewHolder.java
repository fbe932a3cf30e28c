/*
 * Row holder for ParcelRouteAdapter with title, subtitle and icon views, plus a back-reference to
 * the adapter.
 */
package com.qualatec.express.parcel;

import android.widget.ImageView;
import android.widget.TextView;

class ParcelRouteViewHolder {
	final ParcelRouteAdapter adapter;

	TextView titleView;
	TextView subtitleView;
	ImageView iconView;
	
	ParcelRouteViewHolder(ParcelRouteAdapter adapter) {
		this.adapter = adapter;
	}
}
