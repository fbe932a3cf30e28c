/*
 * Click handler that starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so if MainActivity is
 * already in the task, the activities above it are finished. It then cancels the dialog it was
 * given.
 */
package com.qualatec.express.logic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.qualatec.express.MainActivity;

import droid.frame.ui.dialog.AppDialog;

//返回主界面
class ReturnToMainListener implements OnClickListener {
	private final Activity main;
	private final AppDialog cancelDialog;
	
	ReturnToMainListener(Activity main, AppDialog dialog) {
		this.main = main;
		this.cancelDialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(main, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 将之前的Activity都删除
		main.startActivity(intent);
		cancelDialog.cancel();
	}
}
