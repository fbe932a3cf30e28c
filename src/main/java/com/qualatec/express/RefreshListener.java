/*
 * Swipe-to-refresh listener that responds to a pull by calling the activity's findViewById() hook
 * again, rather than a separate reload method.
 */
package com.qualatec.express;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final BaseActivityWithLoading activity;

	RefreshListener(BaseActivityWithLoading activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.findViewById();
	}
}
