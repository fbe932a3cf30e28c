/*
 * Pull-to-refresh listener for ParcelMainActivity2: each swipe sends a new parcel count query
 * through RequestManager and shows a loading dialog with an empty message.
 */
package com.qualatec.express.parcel;

import android.support.v4.widget.SwipeRefreshLayout;

import com.qualatec.express.logic.RequestManager;

class ParcelMainRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final ParcelMainActivity2 activity;

	ParcelMainRefreshListener(ParcelMainActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		RequestManager.getInstance().queryParcelCount();
		activity.showLoadingDialog("");
	}
}
