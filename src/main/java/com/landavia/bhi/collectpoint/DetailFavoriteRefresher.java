/*
 * Runnable that, when run, calls updateFavorite on the ServicePointDetailsActivity it was built
 * with.
 */
package com.landavia.bhi.collectpoint;

class DetailFavoriteRefresher implements Runnable {

    final ServicePointDetailsActivity activity;

	DetailFavoriteRefresher(ServicePointDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateFavorite();
	}

}
