/*
 * Caches the image and the five text views of one parcel row for its ReceiverAdapter.
 */
package com.landavia.bhi.receiver;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 包裹列表一行的控件, 供复用的行使用
 */
class ReceiverItemHolder {
	final ReceiverAdapter adapter;

	ImageView image;
	TextView name;
	TextView mobile;
	TextView address;
	TextView weight;
	TextView price;

	ReceiverItemHolder(ReceiverAdapter adapter) {
		this.adapter = adapter;
	}
}
