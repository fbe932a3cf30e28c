/*
 * Worker body of an update download that fetches the package, dismisses the shared progress
 * dialog, and starts the installer only when a file path came back.
 */
package com.qualatec.express.upgrade;

import android.app.Activity;

class DownloadTask implements Runnable {

	final ApkUpdater owner;

	private final UpgradeInfo info;
	private final Activity activity;
	private final DownloadListener listener;

	DownloadTask(ApkUpdater owner, UpgradeInfo info, Activity activity,
			DownloadListener listener) {
		this.owner = owner;
		this.info = info;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void run() {

		String apkPath = owner.downloadApk(info.getDownloadUrl(),
				2000);
		if (owner.progressDialog != null) {
			owner.progressDialog.cancel();
		}

		if (apkPath != null)
			owner.installApk(activity, apkPath);
		// The listener fires for forced updates even when the download failed.
		if (info.isNeedUpdate() && listener != null)
			listener.onFinished();
	}

}
