/*
 * Runnable that stops the refresh spinner on the fragment's swipe layout.
 */
package com.qualatec.express;

class StopFragmentRefreshTask implements Runnable {

	final BaseFragment fragment;

	StopFragmentRefreshTask(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.mSwipeLayout.setRefreshing(false);
	}
}
