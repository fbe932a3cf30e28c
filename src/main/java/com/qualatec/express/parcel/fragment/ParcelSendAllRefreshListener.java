/*
 * Pull-to-refresh listener for ParcelSendAllFragment that resends the state 0 list query for the
 * fragment's current pageNum, with reply code 1459; it shows no loading dialog.
 */
package com.qualatec.express.parcel.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import com.qualatec.express.logic.RequestManager;

class ParcelSendAllRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final ParcelSendAllFragment fragment;

	ParcelSendAllRefreshListener(ParcelSendAllFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		RequestManager.getInstance().queryParcelList(
				0, this.fragment.pageNum,
				1459);
	}
}
