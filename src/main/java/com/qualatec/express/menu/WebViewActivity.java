package com.qualatec.express.menu;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;
import com.qualatec.express.logic.ServerConfig;

import droid.frame.utils.misc2.TextHelper;

/**
 * 网页页面: 显示intent中"url"的网页, 没有"url"时按"title"打开服务器上的静态页; 返回时给等结果的页面RESULT_OK
 */
public class WebViewActivity extends BaseActivity2 {

	@Override
	protected void findViewById() {
		setContentView(R.layout.webview_page);
		super.findViewById();
		String title = getIntent().getStringExtra("title");
		getAppTitle().setTitle(title);

		String url = getIntent().getStringExtra("url");
		if (TextHelper.isEmpty(url)) {
			url = ServerConfig.getServerUrl() + "static/html/page.html?title=" + Uri.encode(title);
		}
		WebView webView = (WebView) findViewById(R.id.webview_page);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		// A caller that opened the page for a result goes on when the user comes back from it
		setResult(RESULT_OK);
	}
}
