/*
 * Confirmation screen shown after a review is saved, offering to share the order. Tapping share
 * shows a loading dialog and requests share data for orderId. handleMessage parses the 1120 reply
 * into a ShareBean, loads its picture, and then opens the share dialog on the UI thread through
 * ShowShareDialogTask, which stores it in mShareDialog. A later 1121 message cancels that dialog
 * if one exists.
 */
package com.qualatec.express.evaluate;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.model.ShareBean;

import droid.frame.ui.dialog.BaseDialog;
import droid.frame.utils.bitmap.BitmapUtils;
import droid.frame.utils.misc2.JsonParser;

public class EvaluateCompleteActivity extends BaseActivity2 implements View.OnClickListener {
    BaseDialog mShareDialog;
    String orderId;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        orderId = this.getIntent().getStringExtra("orderId");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        this.setContentView(R.layout.evaluate_complete);
        super.findViewById();

        this.getAppTitle().setTitle("评价完成");
        this.findViewById(R.id.evaluate_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.evaluate_share:
                this.showLoadingDialog(null);
                RequestManager.getInstance().getShareUrl(orderId + "");
                break;
            default:

                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1120:
                this.cancelLoadingDialog();

                ShareBean bean = JsonParser.parse(msg.obj + "", ShareBean.class);
                // A reply that does not parse gets a toast, and the message still counts as
                // handled.
                if(bean == null) {
                    this.showToast("获取分享数据失败");
                    return true;
                }
                // The bitmap returned by loadBitmap is stored on the bean before the dialog task
                // is posted, so the dialog receives the picture ready.
                bean.setPicBitmap(BitmapUtils.loadBitmap(bean.getPicUrl()));
                runOnUiThread(new ShowShareDialogTask(this, bean));

                break;
            case 1121:
                if (mShareDialog != null) mShareDialog.cancel();
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }
}
