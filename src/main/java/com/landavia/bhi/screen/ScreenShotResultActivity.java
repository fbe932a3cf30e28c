/*
 * Decodes the JPEG bytes from the "data" extra, shows the image, and sends it for text recognition
 * through OcrClient, with OcrResultCallback receiving the result. The title button sends the text
 * in the edit box to RequestManager.parseAddress, and the reply arrives as message 1107. A reply
 * with province, city and district is passed on as message 1108 through MessageDispatcher, and the
 * screen closes. Otherwise a toast is shown and the user stays to edit the text.
 */
package com.landavia.bhi.screen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.qualatec.express.BaseActivity;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.ReceiverBean;
import com.qualatec.express.tools.OcrClient;
import com.qualatec.express.tools.Umeng;

import droid.frame.activity.MessageDispatcher;

/**
 * 屏幕截图结果详细填写
 *
 */
public class ScreenShotResultActivity extends BaseActivity {
    EditText mOcrResult;
    private ImageView mShotImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        byte[] bytes = getIntent().getByteArrayExtra("data");
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // Uses mShotImage, which is assigned in findViewById.
        mShotImage.setImageBitmap(bitmap);

        // 发送OCR请求
        showLoadingDialog("");
        OcrClient op = new OcrClient();
        // The same decoded bitmap is both shown and sent for recognition.
        op.request(bitmap, new OcrResultCallback(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        Umeng.onResume("screen_shot_result", getContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Umeng.onPause("screen_shot_result", getContext());
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.screen_shot_result);
        super.findViewById();

        setCommonTitle("", new droid.frame.activity.title.TitleButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 解析省市区
                showLoadingDialog("\u6b63\u5728\u89e3\u6790\u7701\u5e02\u533a");
                // The box's current text is sent, so any corrections the user typed reach the
                // address parser.
                RequestManager.getInstance().parseAddress(mOcrResult.getText().toString());
            }
        }));
        mOcrResult =
                (EditText) findViewById(R.id.screen_ocr_result);
        mShotImage = (ImageView) findViewById(R.id.screen_ocr_shot);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1107: {
                // 解析成功后，发送结果并关闭界面
                cancelLoadingDialog();
                AppResult appResult = ResultParser
                        .parseResult(msg.obj,
                                ReceiverBean.class);
                ReceiverBean receiverBean =
                        (ReceiverBean) appResult.getResult();
                // Status 1 is success; only then is the parsed receiver checked for its three
                // address parts.
                if (appResult.getStatus() == 1) {
                    if (isEmpty(receiverBean.getProvince())
                            || isEmpty(receiverBean.getCity())
                            || isEmpty(receiverBean.getDistrict())) {
                        showToast("\u8bf7\u9009\u53d6\u5305\u542b\u7701\u3001\u5e02\u3001\u533a\u7684\u5b8c\u6574\u5730\u5740");
                        // Returns true so the message skips super and the screen stays open for
                        // the user to fix the text.
                        return true;
                    }

                    Message message = Message.obtain();
                    message.what = 1108;
                    message.obj = receiverBean;
                    // Hands the parsed receiver to other screens as message 1108 before this one
                    // finishes.
                    MessageDispatcher.dispatch(message, 0);
                    finish();
                } else {
                    showToast(appResult.getMessage());
                }
                break;
            }
        }
        return super.handleMessage(msg);
    }
}
