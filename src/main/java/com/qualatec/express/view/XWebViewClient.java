/*
 * A WebViewClient that keeps the owning XWebView and leaves URL loading decisions to the default
 * behavior.
 */
package com.qualatec.express.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class XWebViewClient extends WebViewClient {
	final XWebView view;

	XWebViewClient(XWebView xWebView) {
		this.view = xWebView;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return super.shouldOverrideUrlLoading(view, url);
	}
}
