/*
 * Shows a web page for choosing an express company. With no receiver in the intent it loads the
 * base page; with one, it appends a query naming a fixed origin and the receiver's province as the
 * destination. The page can call back into the app through a JavaScript object registered under
 * the name android.
 */
package com.qualatec.express.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.qualatec.express.BaseActivity;
import com.qualatec.express.R;
import com.qualatec.express.logic.ServerConfig;
import com.qualatec.express.model.ReceiverBean;

import java.text.MessageFormat;

public class ExpressCompanyActivity extends BaseActivity {

	protected WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.webview);
		super.findViewById();
		findViewById(R.id.app_bottom_line).setVisibility(View.GONE);
		setCommonTitle("选择快递公司");
		ReceiverBean receiverBean = (ReceiverBean) getIntent()
				.getSerializableExtra("item");
		if (receiverBean == null) {
			String url = ServerConfig.getPageUrl(0);
			initWebView(url);
		} else {
			// MessageFormat fills {0} to {3} in order with the origin id, destination id, origin
			// name and destination name, and the result is appended directly to the base URL.
			String param = "fromId={0}&toId={1}&fromName={2}&toName={3}";
			String parms = MessageFormat.format(param, "110000",
					receiverBean.getProvinceId(),"北京",
					receiverBean.getProvince());

			String url = ServerConfig.getPageUrl(0)
					+ parms;
			initWebView(url);
		}
		// Runs after initWebView because mWebView is only assigned there.
		mWebView.addJavascriptInterface(new ExpressCompanyJsObject(this),"android");
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void initWebView(String url) {
		mWebView = (WebView) findViewById(R.id.webview);
		WebSettings mWebSettings = mWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		// Caching is off, so each load fetches the page again.
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setWebViewClient(new ExpressCompanyWebClient(this));
		if (url != null)
			mWebView.loadUrl(url);
	}

}
