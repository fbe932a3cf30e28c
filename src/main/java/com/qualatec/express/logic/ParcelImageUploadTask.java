/*
 * Uploads a parcel image file in the background to the server's uploadParcelImage endpoint. It
 * then posts the server reply to the UI as message 1019 through MessageDispatcher.
 */
package com.qualatec.express.logic;

import android.os.AsyncTask;

import droid.frame.activity.MessageDispatcher;
import droid.frame.utils.bitmap.HttpClient;

import java.io.File;

class ParcelImageUploadTask extends AsyncTask<String, Void, String> {
	final RequestManager owner;

	ParcelImageUploadTask(RequestManager owner) {
		this.owner = owner;
	}

	protected String doInBackground(String... params) {
		return uploadImage(params);
	}

	protected void onPostExecute(String result) {
		notifyUploadResult(result);
	}

	/**
	 * 上传包裹图片
	 * @param params 文件路径
	 * @return
	 */
	protected String uploadImage(String... params) {
		// The file path must be the first argument passed to execute.
		String filePath = params[0];
		File file = new File(filePath);
		
        return HttpClient.upload(
        		ServerConfig.getServerUrl() + "/uploadParcelImage", file);
	}

	/**
	 * 通知UI图片上传结果
	 * @param result
	 */
	protected void notifyUploadResult(String result) {
		// The reply string is forwarded exactly as the upload returned it.
		MessageDispatcher.send(1019, result); // 图片上传结果消息
	}
}
