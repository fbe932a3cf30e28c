/*
 * Cached text views of one order row, created by OrderListAdapter and kept in the row's tag.
 */
package com.qualatec.express.menu;

import android.widget.TextView;

class OrderListHolder {
	final OrderListAdapter adapter;

	TextView	nameView;
	TextView	mobileView;
	TextView	routerView;
	TextView	dateView;

	OrderListHolder(OrderListAdapter adapter) {
		this.adapter = adapter;
	}
}
