/*
 * Runnable that applies a parsed 1457 list reply to ParcelSendWaitFragment, or shows the server
 * message when the reply failed.
 */
package com.qualatec.express.parcel.fragment;

import com.qualatec.express.logic.AppResult;

class ParcelSendWaitResultTask implements Runnable {
	final ParcelSendWaitFragment fragment;
	private final AppResult result;

	ParcelSendWaitResultTask(ParcelSendWaitFragment fragment, AppResult result) {
		this.fragment = fragment;
		this.result = result;
	}

	@Override
	public void run() {
		if (result.isSuccess()) {
			this.fragment.parcels = result
					.getResultList();
			// Clearing first makes the append replace every row, so a second refresh does not
			// double the list.
			this.fragment.mAdapter.getItems().clear();
			this.fragment.mAdapter.appendItems(this.fragment.parcels, true);
		} else {
			this.fragment.showToast(result.getMessage());
		}
	}
}
