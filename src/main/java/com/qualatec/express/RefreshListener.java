package com.qualatec.express;

import android.support.v4.widget.bf;

class RefreshListener implements bf {

	final BaseActivityWithLoading activity;

	RefreshListener(BaseActivityWithLoading activity) {
		this.activity = activity;
	}

	/**
	 * A refresh reloads the screen by running the activity's findViewById again.
	 */
	@Override
	public void a() {
		activity.findViewById();
	}
}
