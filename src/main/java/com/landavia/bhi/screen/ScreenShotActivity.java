/*
 * Shows a photo as the background of ScreenShotView, lets the user smear over part of it, and
 * passes the cropped area on as JPEG bytes to ScreenShotResultActivity. The photo's path comes
 * from the "file" extra. The user can instead pick another picture from the gallery, which resets
 * the strokes and replaces the background. Finishing hands the crop on and closes this screen.
 */
package com.landavia.bhi.screen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.qualatec.express.BaseActivity;
import com.qualatec.express.R;
import com.qualatec.express.tools.Umeng;

import droid.frame.utils.android.MediaPathResolver;

import java.io.ByteArrayOutputStream;

/**
 * 屏幕截图
 */
public class ScreenShotActivity extends BaseActivity implements View.OnClickListener {
    private String filePath;
    private View mScreenTip;
    ScreenShotView mScreenShotView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so filePath is already set by the time findViewById passes
        // it to setScreenShotImage.
        filePath = getIntent().getStringExtra("file");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-tracking start and end calls, keyed by this page's name.
        Umeng.onResume("screen_shot", getContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Umeng.onPause("screen_shot", getContext());
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.screen_shot);
        super.findViewById();

        mScreenTip = findViewById(R.id.screen_tips);
        mScreenShotView = (ScreenShotView) findViewById(R.id.screen_shot);
        setCommonTitle("\u6d82\u62b9\u6536\u8d27\u4eba\u5730\u5740", new droid.frame.activity.title.TitleButton(
                R.drawable.screen_reset_selector, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The title button clears all strokes and restores the full mask.
                        mScreenShotView.onReset();
                    }
                }));
        setScreenShotImage(filePath);

        findViewById(R.id.screen_picture).setOnClickListener(this);
        findViewById(R.id.screen_complete).setOnClickListener(this);

    }

    private void setScreenShotImage(String filePath) {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // Decodes the file and scales it with the BitmapUtils helper before setting it as the view
        // background. ScreenShotView.getBitmap later reads this background back as a
        // BitmapDrawable.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        bitmap = droid.frame.utils.bitmap.BitmapUtils.scale(bitmap, new int[]{});
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        mScreenShotView.setBackgroundDrawable(drawable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Any press anywhere hides the hint overlay, and the event still goes on to the views.
            mScreenTip.setVisibility(View.GONE);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.screen_picture: { // 打开本地相册
                Intent i = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // 开启一个带有返回值的Activity，请求码为1003
                startActivityForResult(i, 1003);
                break;
            }
            case R.id.screen_complete: { // 完成
                // Null means no stroke has been drawn since the last reset; a toast is shown and
                // the screen stays open.
                Bitmap bitmap = mScreenShotView.getBitmap();
                if (bitmap == null) {
                    showToast("\u8bf7\u5148\u6d82\u62b9\u9009\u62e9\u60a8\u8981\u586b\u5199\u7684\u5730\u5740\u4fe1\u606f");
                    break;
                }

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Quality 100 keeps the crop as sharp as JPEG allows before it is sent for text
                // recognition.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);// 压缩为JPEG
                byte[] bytes = stream.toByteArray();

                // 启动OCR
                Intent result = new Intent();
                result.putExtra("data", bytes);
                result.setClass(getContext(), ScreenShotResultActivity.class);
                startActivity(result);
                // This screen closes, so going back from the result screen does not return here.
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch(requestCode) {
                case 1003: // 打开相册
                    if (data != null) {
                        // Strokes are cleared before the new picture is set, so marks made on the
                        // old image do not carry over.
                        mScreenShotView.onReset();

                        Uri selectedImage = data.getData();
                        // The gallery's content URI is resolved to a file path, because
                        // setScreenShotImage decodes from a path.
                        String path = new MediaPathResolver().getPath(getContext(), selectedImage);
                        setScreenShotImage(path);
                    }
                    break;
            }
        }
    }
}
