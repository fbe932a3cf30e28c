package com.qualatec.express.app;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 对话框里的网页: 链接在对话框的WebView里打开
 */
class DialogWebViewClient extends WebViewClient {
	final AppWebDialog dialog;

	DialogWebViewClient(AppWebDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
