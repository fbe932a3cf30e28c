/*
 * Shows either a web page or an image in one dialog. showWebView and showImage each make one of
 * the two views visible, hide the other, start loading the URL and then show the dialog. A tap on
 * the outer layout dismisses it. The activity passed in is kept for ImageLoader.display.
 */
package com.qualatec.express.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import droid.frame.ui.dialog.BaseDialog;
import com.qualatec.express.R;

import droid.frame.utils.bitmap.ImageLoader;

/**
 * 自定义显示网页图片
 * 
 */
public class CustomWebDialog extends BaseDialog {

    /** 内容View */
    private View mContentView;

    /** 网页 */
    private WebView mWebView;

    private Activity context;

    /**
     * 构造一个自定义对话框
     * 
     * @param context
     *            上下文
     */
    public CustomWebDialog(final Activity context) {
        super(context);
        this.context = context;
        mContentView = View.inflate(context, R.layout.dialog_webview_custom, null);
        mWebView = (WebView) mContentView.findViewById(R.id.dialog_webview);
        // Assigned here although the field is declared further down; both show methods rely on it
        // being set.
        mImage = (ImageView) mContentView.findViewById(R.id.dialog_img);
        mContentView.findViewById(R.id.dialog_webview_all_layout).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        // Pages run with JavaScript enabled. The client overrides only call the defaults, but
        // setting a client keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        setContentView(mContentView);
    }

    /**
     * 显示网页
     */
    public void showWebView(String url) {
        mWebView.setVisibility(View.VISIBLE);
        mImage.setVisibility(View.GONE);
        // Loading starts before the dialog is shown, so the page may still be blank when it
        // appears.
        mWebView.loadUrl(url);
        super.show();
    }

    private ImageView mImage;

    /**
     * 显示图片
     */
    public void showImage(String url) {
        mWebView.setVisibility(View.GONE);
        mImage.setVisibility(View.VISIBLE);
        // Appending "" turns a null url into the string "null" instead of passing null on.
        ImageLoader.getInstance().display(url + "", mImage, context);
        super.show();
    }
}
