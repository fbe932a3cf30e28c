/*
 * Runnable that the favorites screen posts to the UI thread after a successful query; it installs
 * a new adapter over the result list.
 */
package com.landavia.bhi.collectpoint;

import com.qualatec.express.logic.AppResult;

class FavoriteListUpdater implements Runnable {

    final ServicePointFavoriteActivity activity;

	private final AppResult result;

	FavoriteListUpdater(ServicePointFavoriteActivity activity, AppResult result) {
		this.activity = activity;
		this.result   = result;
	}

	@Override
	public void run() {
		// The adapter is replaced rather than refilled, so the row-click check in the activity
		// sees the new data.
		activity.mAdapter = new ServicePointAdapter(activity.getContext(), result.getResultList());
		activity.mListView.setAdapter(activity.mAdapter);
	}

}
