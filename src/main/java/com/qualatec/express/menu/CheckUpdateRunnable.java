/*
 * Runnable posted by AboutActivity that acts on an update-check result: isNeedUpdate 1 or 2 opens
 * UpgradeActivity with the model as the "item" extra, 0 shows an already-latest toast, and any
 * other value does nothing.
 */
package com.qualatec.express.menu;

import android.content.Intent;

import com.qualatec.express.model.CheckUpdateModel;
import com.qualatec.express.upgrade.UpgradeActivity;

class CheckUpdateRunnable implements Runnable {
	final AboutActivity		activity;

	private final CheckUpdateModel model;

	CheckUpdateRunnable(AboutActivity activity, CheckUpdateModel model) {
		this.activity = activity;
		this.model = model;
	}

	@Override
	public void run() {
		if(model.getIsNeedUpdate() == 2 || model.getIsNeedUpdate() == 1) {
			Intent upgrade = new Intent();
			upgrade.putExtra("item", model);
			upgrade.setClass(activity.getContext(), UpgradeActivity.class);
			activity.startActivity(upgrade);
		} else if(model.getIsNeedUpdate() == 0) {
			activity.showToast("当前版本已经是最新版本");
		}
	}
}
