/*
 * Search-mode toggle for the list screen. The framework event passes a flag as its first argument,
 * and the favorite and map-mode header buttons stay visible only when that flag is Boolean.FALSE.
 */
package com.landavia.bhi.collectpoint;

import android.view.View;
import android.widget.ImageView;

import droid.frame.core.FrameEvent;

class SearchSwitchCallback extends FrameEvent {

	final ServicePointListActivity activity;
	private final ImageView favoriteView;
	private final ImageView modeView;

	SearchSwitchCallback(ServicePointListActivity activity, ImageView favoriteView,
			ImageView modeView) {
		super();
		this.activity     = activity;
		this.favoriteView = favoriteView;
		this.modeView     = modeView;
	}

	@Override
	public void dispatch(Object... args) {
		// Boolean.FALSE.equals avoids unboxing, so a null or TRUE flag hides both buttons without
		// throwing.
		if (Boolean.FALSE.equals(args[0])) {
			favoriteView.setVisibility(View.VISIBLE);
			modeView.setVisibility(View.VISIBLE);
		} else {
			favoriteView.setVisibility(View.GONE);
			modeView.setVisibility(View.GONE);
		}
	}

}
