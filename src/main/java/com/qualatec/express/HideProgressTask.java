/*
 * Runnable that sets the activity's progress bar to GONE, which also removes it from the layout.
 */
package com.qualatec.express;

import android.view.View;

class HideProgressTask implements Runnable {

	final BaseActivity activity;

	HideProgressTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mProgressBar.setVisibility(View.GONE);
	}
}
