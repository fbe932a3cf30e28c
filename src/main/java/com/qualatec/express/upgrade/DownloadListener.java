/*
 * Callback fired by DownloadTask after a forced-update download attempt ends.
 */
package com.qualatec.express.upgrade;

public interface DownloadListener {

	void onFinished();

}
