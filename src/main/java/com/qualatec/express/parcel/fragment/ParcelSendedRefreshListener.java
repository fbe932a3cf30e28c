/*
 * Pull-to-refresh listener for ParcelSendedFragment that resends the state 3 list query for the
 * fragment's pageNum, with reply code 1456; it shows no loading dialog.
 */
package com.qualatec.express.parcel.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import com.qualatec.express.logic.RequestManager;

class ParcelSendedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final ParcelSendedFragment fragment;

	ParcelSendedRefreshListener(ParcelSendedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		RequestManager.getInstance().queryParcelList(
				3, this.fragment.pageNum,
				1456);
	}
}
