/*
 * Links a WebView's page loading to ExpressCompanyActivity's loading dialog: each page start shows
 * the dialog with a null argument, and each page finish cancels it, after WebViewClient's default
 * handling has run.
 */
package com.qualatec.express.order;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// 网页加载时显示/关闭加载框
class ExpressCompanyWebClient extends WebViewClient {

	final ExpressCompanyActivity activity;
	
	ExpressCompanyWebClient(ExpressCompanyActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        activity.cancelLoadingDialog();
    }
	
	@Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);
        activity.showLoadingDialog(null);
    }
};
