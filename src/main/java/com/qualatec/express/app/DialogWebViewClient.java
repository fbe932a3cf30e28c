/*
 * Gives an AppWebDialog's WebView a WebViewClient with the base class's default handling, keeping
 * a reference to the dialog.
 */
package com.qualatec.express.app;

import android.webkit.WebViewClient;

/**
 * 对话框里的网页: 有了WebViewClient, 链接就在对话框的WebView里打开
 */
class DialogWebViewClient extends WebViewClient {
	final AppWebDialog dialog;

	DialogWebViewClient(AppWebDialog dialog) {
		this.dialog = dialog;
	}
}
