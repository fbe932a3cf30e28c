package com.qualatec.express.parcel;

import com.qualatec.express.logic.AppResult;

class ParcelSearchResultTask implements Runnable {
	final ParcelSearchActivity activity;
	private final AppResult result;

	ParcelSearchResultTask(ParcelSearchActivity activity, AppResult result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void run() {
		activity.parcels = result.getResultList();
		// A null list keeps the previous rows in the adapter, even though parcels is already null.
		if (activity.parcels != null) {
			activity.adapter.setItems(activity.parcels, true);
		}
	}
}
