/*
 * Per-row view holder for AboutAdapter, keeping the row title view and its adapter.
 */
package com.qualatec.express.menu;

import android.widget.TextView;

class AboutItemHolder {
	final AboutAdapter adapter;
	TextView      titleView;

	AboutItemHolder(AboutAdapter adapter) {
		this.adapter = adapter;
	}
}
