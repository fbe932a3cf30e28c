/*
 * Click handler that finishes the given activity and then dismisses the given dialog, so one tap
 * closes both the screen and its dialog.
 */
package com.qualatec.express.logic;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import droid.frame.ui.dialog.AppDialog;

class FinishActivityListener implements OnClickListener {
	private final Activity context;
	private final AppDialog dialog;
	
	FinishActivityListener(Activity context, AppDialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		context.finish();
		dialog.dismiss();
	}
}
