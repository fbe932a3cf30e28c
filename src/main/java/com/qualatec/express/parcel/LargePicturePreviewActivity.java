/*
 * Shows one picture full screen in one of two modes, chosen by the "type" extra. Type 0 loads
 * picUrl through RequestManager into a scaled view, and a tap anywhere closes it. Any other type
 * decodes picUrl with ImageFileUtils into a zoomable PhotoView and shows a reload button. That
 * button finishes with RESULT_OK and needreload = true so the caller can fetch the picture again.
 */
package com.qualatec.express.parcel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.qualatec.express.BaseActivity;
import com.qualatec.express.R;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.tools.ImageFileUtils;

import droid.frame.view.ScaledImageView;

import uk.co.senab.photoview.PhotoView;

public class LargePicturePreviewActivity extends BaseActivity {

    private String mPicUrl;
    private ScaledImageView mPicView;
    private PhotoView mOriginalView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The entry animation grows from the center; 0 means no exit animation for the screen
        // underneath.
        overridePendingTransition(R.anim.in_small2big_center, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.large_picture_preview);
        mPicUrl = getIntent().getStringExtra("picUrl");
        // Must be set before findView, which picks the layout mode from it; a missing extra gives
        // 0.
        type = getIntent().getIntExtra("type", 0);
        findView();
    }

    private int type;

    private void findView() {
        if (type == 0) {
            mPicView = (ScaledImageView) findViewById(R.id.order_iamge);
            findViewById(R.id.full_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            // The view is handed to the loader, which fills it in; the screen itself does no
            // decoding in this mode.
            RequestManager.getInstance().loadImage(mPicUrl, mPicView, true);
        } else {
            mOriginalView = (PhotoView) findViewById(R.id.original_image);
            mOriginalView.setOnPhotoTapListener(new PicturePreviewTapListener(this));

            //需要重新加载按钮
            findViewById(R.id.ariginal_view).setVisibility(View.VISIBLE);
            findViewById(R.id.reload_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // The caller only sees needreload when this button is used; leaving any other
                    // way gives the default cancelled result with no data.
                    intent.putExtra("needreload", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });


            //获取原始的缓存图
            Bitmap cacheBitmap = ImageFileUtils.decodeSampledBitmap(mPicUrl, 0, 0);
            mOriginalView.setImageBitmap(cacheBitmap);
        }
    }
}
