/*
 * A WebView with JavaScript enabled that routes navigation through XWebViewClient and logs every
 * URL passed to loadUrl.
 */
package com.qualatec.express.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

public class XWebView extends WebView {

	@SuppressLint("SetJavaScriptEnabled")
	public XWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// In the layout editor, the settings and client are skipped.
		if (isInEditMode()) {
			return;
		}

		this.getSettings().setJavaScriptEnabled(true); // 设置能够解析Javascript
		this.setWebViewClient(new XWebViewClient(this));
	}
	
	@Override
	public void loadUrl(String url) {
		super.loadUrl(url);
		// Logs after loading has been started, under the tag "http:web".
		Log.d("http:web", url);
	}
}
