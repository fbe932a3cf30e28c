/*
 * Runnable posted by MenuFragment to redraw itself through updateViewData.
 */
package com.qualatec.express.menu;

class ViewRefreshTask implements Runnable {
	final MenuFragment fragment;

	ViewRefreshTask(MenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.updateViewData();
	}
}
