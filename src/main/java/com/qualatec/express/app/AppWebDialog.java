/*
 * Dialog that shows either a web page in a JavaScript-enabled WebView or a single image, with a
 * close button that dismisses it. showImage first tries a locally stored bitmap for the URL. On a
 * miss, it submits an ImageRequest whose ImageLoadCallback later sets the image and hides the
 * progress bar on the activity's UI thread. The image view, progress bar and context are
 * package-visible so those callbacks can reach them.
 */
package com.qualatec.express.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.qualatec.express.R;

import droid.frame.ui.dialog.BaseDialog;
import droid.frame.utils.bitmap.BitmapUtils;
import droid.frame.utils.bitmap.ImageLoader;
import droid.frame.utils.bitmap.ImageRequest;

@SuppressLint("SetJavaScriptEnabled")
public class AppWebDialog extends BaseDialog {
    private WebView mWebView;
    ImageView mImageView;
    ProgressBar mProgressBar;
    Activity context;

    public AppWebDialog(Activity context) {
        super(context);
        setContentView(R.layout.app_webview_dialog);
        this.context = context;

        mWebView = (WebView) findViewById(R.id.dialog_webview);
        mImageView = (ImageView) findViewById(R.id.dialog_image);
        mProgressBar = (ProgressBar) findViewById(R.id.dialog_progressbar);

        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new DialogWebViewClient(this));
    }

    public void showWebView(String url) {
        mWebView.setVisibility(View.VISIBLE);
        mImageView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mWebView.loadUrl(url);
        super.show();
    }

    public void showImage(final String url) {
        mWebView.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        // The spinner stays visible until a bitmap is set, either just below or later by
        // ImageSetTask after the download.
        mProgressBar.setVisibility(View.VISIBLE);

        Bitmap bmp = BitmapUtils.loadLocalBitmap(url);
        if (bmp != null) {
            mImageView.setImageBitmap(bmp);
            mProgressBar.setVisibility(View.GONE);
        } else {
            ImageRequest req = new ImageRequest(url, new ImageLoadCallback(this, url));
            ImageLoader.getInstance().submit(req);
        }
        super.superShow();
    }
}
