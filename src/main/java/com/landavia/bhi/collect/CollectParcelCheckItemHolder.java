/*
 * Caches the views of one parcel-check row, so a recycled row is refilled without looking its
 * views up again.
 */
package com.landavia.bhi.collect;

import android.widget.ImageView;
import android.widget.TextView;

class CollectParcelCheckItemHolder {
	final CollectParcelCheckListAdapter adapter;
	ImageView originPic;
	TextView originCompany;
	TextView parcelNumber;
	TextView arriveShopTime;
	TextView needPayMoney;

	CollectParcelCheckItemHolder(CollectParcelCheckListAdapter adapter) {
		this.adapter = adapter;
	}
}
