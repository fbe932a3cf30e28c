/*
 * Pull-to-refresh listener for ParcelSendWaitFragment that resends the state 2 list query for the
 * fragment's pageNum, with reply code 1457; it shows no loading dialog.
 */
package com.qualatec.express.parcel.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import com.qualatec.express.logic.RequestManager;

class ParcelSendWaitRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final ParcelSendWaitFragment fragment;

	ParcelSendWaitRefreshListener(ParcelSendWaitFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		RequestManager.getInstance().queryParcelList(
				2, this.fragment.pageNum,
				1457);
	}
}
