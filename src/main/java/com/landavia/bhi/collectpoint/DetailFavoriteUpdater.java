/*
 * Runnable that does the same job as DetailFavoriteRefresher: when run, it calls updateFavorite on
 * its details activity.
 */
package com.landavia.bhi.collectpoint;

class DetailFavoriteUpdater implements Runnable {

	final ServicePointDetailsActivity activity;

	DetailFavoriteUpdater(ServicePointDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateFavorite();		
	}

}
