/*
 * Fetches url with a GET and writes the reply into the json directory only when it is a non-empty
 * String; otherwise any earlier file stays.
 */
package com.qualatec.express.logic;

import droid.frame.FrameConfig;
import droid.frame.utils.bitmap.HttpClient;
import droid.frame.utils.misc2.FileUtil;

/**
 * 下载报价表到json目录, 文件名取地址的最后一段, AppLogic.initPriceData由此读取
 */
class PriceCacheTask implements Runnable {

	private final String url;

	PriceCacheTask(String url) {
		this.url = url;
	}

	public void run() {
		Object res = new HttpClient().get(url);
		if (res instanceof String && ((String) res).length() > 0) {
			// Last path segment: ".../data/price.json" gives "price.json"; a url with no '/' is
			// used whole.
			String fileName = url.substring(url.lastIndexOf("/") + 1);
			FileUtil.writeFile(FrameConfig.getJsonDir() + "/" + fileName, (String) res);
		}
	}
}
