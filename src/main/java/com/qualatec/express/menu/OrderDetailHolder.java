/*
 * Cached views of one route row, created by OrderDetailAdapter and kept in the row view's tag.
 */
package com.qualatec.express.menu;

import android.widget.ImageView;
import android.widget.TextView;

class OrderDetailHolder {
	final OrderDetailAdapter adapter;
	TextView	descView;
	TextView	timeView;
	ImageView	iconView;
	OrderDetailHolder(OrderDetailAdapter adapter) {
		this.adapter = adapter;
	}
}
