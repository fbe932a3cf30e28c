/*
 * Uploads the newest crash log from the crash directory and deletes it only when the server's
 * reply shows the upload worked. Each run handles at most one file.
 */
package com.qualatec.express.logic;

import droid.frame.FrameConfig;
import droid.frame.utils.bitmap.HttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

class CrashUploadTask implements Runnable {

	final RequestManager owner;

	CrashUploadTask(RequestManager owner) {
		this.owner = owner;
	}

	public void run() {
		String filePath = FrameConfig.getCrashPath();
		if (filePath == null) return;

		File parent = new File(filePath);
		if (parent == null || !parent.exists()) return;
		
		ArrayList<File> files = new ArrayList<File>();
		files.addAll(Arrays.asList(parent.listFiles()));
		
		if (files.size() == 0) return; // 没有日志文件

		// 按文件名排序
		Collections.sort(files);

		// 选择最后一个进行上传
		File file = files.get(files.size() - 1);
		
        // 上传成功时，返回内容以文件名结尾
        String res = HttpClient.upload(
        		ServerConfig.server("http://test.jam.example:8011/jam/crash/uploadCrash"), file);
        
        // Success means the trimmed reply ends with the file name, and any other reply or null
        // keeps the file for a later run.
        if (res == null || !res.trim().endsWith(file.getName())) return;

        // 如果上传成功了，则把这条日志文件删掉
        file.delete();
	}
}
