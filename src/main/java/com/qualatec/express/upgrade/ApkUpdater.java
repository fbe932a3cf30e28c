/*
 * Downloads an update package over HTTP and hands it to the system installer. startDownload shows
 * a progress dialog, then runs a DownloadTask on a new thread that calls downloadApk, cancels the
 * dialog and calls installApk. The progressDialog field is shared with that task and read during
 * the download loop, so it is assigned before the thread starts and stays null when no dialog
 * could be shown.
 */
package com.qualatec.express.upgrade;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import droid.frame.App;
import droid.frame.FrameConfig;
import droid.frame.utils.misc.Logger;
import droid.frame.utils.misc2.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkUpdater {

	ProgressDialog progressDialog;

	/**
	 * Uses the app's package name as the file-name prefix, falling back to the current time in
	 * milliseconds if the lookup fails.
	 */
	private String getPackageTag() {
		String apkTag = "";
		try {
			PackageInfo pkgInfo = App.getInstance().getPackageManager()
					.getPackageInfo(App.getInstance().getPackageName(), 0);
			apkTag = pkgInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			apkTag = System.currentTimeMillis() + "";
		}
		return apkTag;
	}

	public void startDownload(Activity activity, UpgradeInfo info,
			DownloadListener listener) {

		// The dialog is set up before the thread starts, so the worker already sees the field set
		// or null.
		showProgress(activity);

		Thread t = new Thread(new DownloadTask(this, info, activity, listener));
		t.start();
		
	}

	/**
	 * 显示下载过程
	 * 
	 * @param activity
	 */
	private void showProgress(Activity activity) {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("正在下载安装包,请稍后...");
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);

		// A finishing activity cannot host the dialog; a null field makes the download skip
		// progress updates and DownloadTask skip cancelling.
		if (!activity.isFinishing()) {
			progressDialog.show();
		} else {
			progressDialog = null;
		}
	}

	void installApk(Activity activity, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + apkPath),
				"application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	/**
	 * Returns the canonical path of the written file, or null when any step throws; the streams
	 * and connection are released in finally on every path.
	 */
	public String downloadApk(String downUrl, int maxtry) {
		String path = null;
		int ch;
		InputStream input = null;
		HttpURLConnection connection = null;
		FileOutputStream output = null;
		try {
			URL url = new URL(downUrl);
			connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			input = connection.getInputStream();

			File file = null;
			String fileName = getPackageTag() + "_update.apk";
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				file = new File(FrameConfig.getDownloadDir(),
						fileName);
			} else {
				// 让安装程序能读取缓存目录中的安装包
				File cacheDir = App.getInstance().getCacheDir();
				// Without mounted external storage the file goes to the app cache; chmod 705 on
				// the directory and 604 on the file let other users reach and read it, and a chmod
				// failure is only printed.
				file = new File(cacheDir, fileName);
				try {
					String[] fileLs = { "chmod", "705",
							cacheDir.getCanonicalPath() };
					runCommand(fileLs);
					String[] fileCm = { "chmod", "604", file.getCanonicalPath() };
					runCommand(fileCm);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (!file.exists()) {
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			path = file.getCanonicalPath();// 记录文件路径
			output = new FileOutputStream(file);
			// getContentLength gives -1 when the length is unknown, and then the progress bar is
			// never updated.
			int all_len = connection.getContentLength();
			Logger.log("upgrade", all_len);
			int len = 0;
			byte[] buffer = new byte[1024];
			while ((ch = input.read(buffer)) != -1) {
				output.write(buffer, 0, ch);
				len += ch;
				if (progressDialog != null && all_len > 0) {
					progressDialog.setMax(100);
					// The long multiply avoids int overflow past about 21 MB; for example 512000
					// of 1024000 bytes gives 51200000 / 1024000 = 50 percent.
					progressDialog.setProgress((int) (len * 100L / all_len));
				}
			}
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Clearing path keeps a partly written file from being reported as a finished
			// download.
			path = null;
		} finally {
			FileUtil.closeQuietly(output);
			FileUtil.closeQuietly(input);
			if (connection != null) {
				connection.disconnect();
			}
		}
		return path;
	}

	/**
	 * 执行一条命令
	 * 
	 * @param command
	 * @return
	 */
	public String runCommand(String command[]) {

		// Collects standard error, a newline, then standard output into one string decoded with
		// the default charset; on failure the result stays empty.
		String rerult = "";

		ProcessBuilder processBuilder = new ProcessBuilder(command);
		Process process = null;
		InputStream errIs = null;
		InputStream inIs = null;
		try {
			int read = -1;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			process = processBuilder.start();
			errIs = process.getErrorStream();
			while ((read = errIs.read()) != -1) {
				baos.write(read);
			}
			baos.write("\n".getBytes());
			inIs = process.getInputStream();
			while ((read = inIs.read()) != -1) {
				baos.write(read);
			}
			byte[] data = baos.toByteArray();
			rerult = new String(data);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (errIs != null) {
					errIs.close();
				}
				if (inIs != null) {
					inIs.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (process != null) {
				process.destroy();
			}
		}
		return rerult;
	}

}
