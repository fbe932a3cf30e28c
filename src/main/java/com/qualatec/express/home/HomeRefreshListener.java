/*
 * Handles pull-to-refresh on the home screen by requesting the index page and then the profile
 * through the shared RequestManager.
 */
package com.qualatec.express.home;

import android.support.v4.widget.SwipeRefreshLayout;

import com.qualatec.express.logic.RequestManager;

class HomeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final HomeFragment fragment;
	HomeRefreshListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		RequestManager.getInstance().loadIndexPage(fragment.getActivityContext());
		RequestManager.getInstance().loadProfile();
	}

}
