/*
 * A loading dialog kept as one shared static instance. getInstance replaces the cached dialog when
 * it belongs to another activity, setMessage fills or hides the message text, and dismiss closes
 * the window and clears the cached instance so the next getInstance builds a new one.
 */
package com.qualatec.express.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qualatec.express.R;

/**
 * 公用加载提示
 * 
 */
public class AppLoading extends Dialog {

    /**
     * 构造方法
     * 
     * @param context
     */
    public AppLoading(Activity context) {
        super(context, R.style.app_dialog);
        mContentView = View.inflate(context, R.layout.app_loading, null);
        mMessage = (TextView) mContentView.findViewById(R.id.app_loading_message);
        setContentView(mContentView);
        setCanceledOnTouchOutside(false);
    }

    /** 单例 */
    private static AppLoading instance;

    private View mContentView;

    private TextView mMessage;

    /**
     * 获取{@link AppLoading}信息框单例
     * 
     * @param context
     * @return
     */
    public static AppLoading getInstance(Activity context) {
        // A dialog kept from another activity is not reused: its window may be gone.
        if (instance == null || instance.getOwnerActivity() != context) {
            instance = new AppLoading(context);
        }
        return instance;
    }

    /**
     * 信息
     * 
     * @param message
     */
    public void setMessage(String message) {
        // A null or empty message hides the text view. Nothing here makes it visible again, so a
        // later non-empty message on the same instance sets text on a hidden view.
        if (TextUtils.isEmpty(message)) {
            mMessage.setVisibility(View.GONE);
        } else {
            mMessage.setText(message);
        }
    }

    @Override
    public void dismiss() {
        // super.dismiss runs only while the dialog is showing, and an IllegalStateException is
        // ignored. destroy runs in every case, so the instance is dropped even when dismissing
        // failed.
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (IllegalStateException e) {
            // Activity has been destroyed
        } catch (Exception e) {
            e.printStackTrace();
        }
        destroy();
    }

    /**
     * 销毁单例
     */
    public void destroy() {
        // Clears only the static reference; the dialog itself is not closed here.
        instance = null;
    }
}
