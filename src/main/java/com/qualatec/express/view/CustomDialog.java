/*
 * A message dialog with up to two buttons. setDialogContentText fills the message, and setOkButton
 * and setCancelButton each store a label and a click handler and then call updateActionLayout.
 * Once either setter has run, a button whose label is still null is hidden, along with the
 * layout's child at index 1. A null handler makes a button just cancel the dialog.
 */
package com.qualatec.express.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import droid.frame.ui.dialog.BaseDialog;
import com.qualatec.express.R;

/**
 * 自定义对话框
 * 
 */
public class CustomDialog extends BaseDialog {

    /** 内容View */
    private View mContentView;

    private TextView mContent;

    private Button mOkButton;

    private Button mCancelButton;

    /**
     * Null until setCancelButton runs; updateActionLayout treats null as no cancel button.
     */
    private String cancelLabel;

    private String confirmLabel;

    private LinearLayout mActionLayout;

    /**
     * 构造一个自定义对话框
     * 
     * @param context
     *            上下文
     */
    public CustomDialog(Activity context) {
        super(context);
        mContentView = View.inflate(context, R.layout.dialog_custom, null);
        mContent = (TextView) mContentView.findViewById(R.id.dialog_custom_tv);
        mOkButton = (Button) mContentView.findViewById(R.id.dialog_custom_ok_button);
        mCancelButton = (Button) mContentView.findViewById(R.id.dialog_custom_cancel_button);
        mActionLayout = (LinearLayout) mContentView.findViewById(R.id.app_dialog_action_layout);
        setContentView(mContentView);
    }

    /**
     * 设置自定义对话框内容提示
     * 
     * @param message
     */
    public void setDialogContentText(String message) {
        mContent.setText(message);
    }

    /**
     * 设置自定义对话框内容提示
     * 
     * @param message
     * @param gravity
     */
    public void setDialogContentText(String message, int gravity) {
        mContent.setText(message);
        // The gravity is applied to the message text, for example Gravity.CENTER to center it.
        mContent.setGravity(gravity);
    }

    /**
     * 设置确认按钮
     * 
     * @param s
     * @param onClick
     *            点击处理，为<code>null</code>时执行默认取消操作
     */
    public void setOkButton(String s, View.OnClickListener onClick) {
        mOkButton.setText(s);
        confirmLabel = s;
        // With no handler the button only cancels the dialog.
        if (onClick == null) {
            mOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
        } else {
            mOkButton.setOnClickListener(onClick);
        }
        updateActionLayout();
    }

    /**
     * 设置取消按钮
     * 
     * @param s
     * @param onClick
     *            点击处理，为<code>null</code>时执行默认取消操作
     */
    public void setCancelButton(String s, View.OnClickListener onClick) {
        mCancelButton.setText(s);
        cancelLabel = s;
        if (onClick == null) {
            mCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
        } else {
            mCancelButton.setOnClickListener(onClick);
        }
        updateActionLayout();
    }

    /** 更新按钮 */
    private void updateActionLayout() {
        // Reads both labels each time, so the result does not depend on which setter ran first.
        // Calling only setOkButton("OK", null) hides the cancel button and child 1, leaving OK
        // alone. Child 1 becomes visible only when both labels are set.
        if (cancelLabel == null) {
            mCancelButton.setVisibility(View.GONE);
            mActionLayout.getChildAt(1).setVisibility(View.GONE);
        } else {
            mCancelButton.setVisibility(View.VISIBLE);
        }
        if (confirmLabel == null) {
            mOkButton.setVisibility(View.GONE);
            mActionLayout.getChildAt(1).setVisibility(View.GONE);
        } else {
            mOkButton.setVisibility(View.VISIBLE);
        }
        if (cancelLabel != null && confirmLabel != null) {
            mActionLayout.getChildAt(1).setVisibility(View.VISIBLE);
        }
    }
}
