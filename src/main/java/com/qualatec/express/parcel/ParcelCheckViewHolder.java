/*
 * Plain holder for one ParcelCheckAdapter row: three text lines, a time label, a thumbnail and a
 * check box, plus a link back to the adapter.
 */
package com.qualatec.express.parcel;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ParcelCheckViewHolder {
	final ParcelCheckAdapter adapter;

	TextView primaryText;
	TextView secondaryText;
	TextView tertiaryText;
	TextView timeText;
	ImageView thumbnailView;
	CheckBox checkBox;

	ParcelCheckViewHolder(ParcelCheckAdapter adapter) {
		this.adapter = adapter;
	}
}
