/*
 * Caches the views of one payment-list row, so a recycled row is refilled without looking its
 * views up again.
 */
package com.landavia.bhi.collect;

import android.widget.ImageView;
import android.widget.TextView;

class CollectParcelListItemHolder {
	final CollectParcelListAdapter adapter;
	ImageView originPic;
	TextView originCompany;
	TextView parcelNumber;
	TextView arriveShopTime;
	TextView needPayMoney;

	CollectParcelListItemHolder(CollectParcelListAdapter adapter) {
		this.adapter = adapter;
	}
}
