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
		// A null list keeps the previous rows in the adapter and the previous parcels.
		if (result.getResultList() != null) {
			activity.parcels = result.getResultList();
			activity.adapter.setItems(activity.parcels, true);
		}
	}
}
