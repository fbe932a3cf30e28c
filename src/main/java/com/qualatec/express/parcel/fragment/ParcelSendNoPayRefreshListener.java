/*
 * Pull-to-refresh listener for ParcelSendNoPayFragment that resends the state 1 list query for the
 * fragment's pageNum, with reply code 1458; no loading dialog is shown.
 */
package com.qualatec.express.parcel.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import com.qualatec.express.logic.RequestManager;

class ParcelSendNoPayRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final ParcelSendNoPayFragment fragment;

	ParcelSendNoPayRefreshListener(ParcelSendNoPayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		RequestManager.getInstance().queryParcelList(
				1, this.fragment.pageNum,
				1458);
	}
}
