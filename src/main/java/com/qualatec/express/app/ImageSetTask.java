/*
 * Runs on the UI thread after a download. It casts the result to a Bitmap and saves it under the
 * same URL that showImage passes to loadLocalBitmap. It then shows the bitmap and hides the
 * spinner.
 */
package com.qualatec.express.app;

import android.graphics.Bitmap;
import android.view.View;

import droid.frame.utils.bitmap.BitmapUtils;

class ImageSetTask implements Runnable {
    final ImageLoadCallback task;
    private final Object object;
    private final String url;

    ImageSetTask(ImageLoadCallback task, Object object, String url) {
        this.task = task;
        this.object = object;
        this.url = url;
    }

    @Override
    public void run() {
        Bitmap bmp = (Bitmap) object;
        BitmapUtils.saveBitmap(bmp, url);
        task.dialog.mImageView.setImageBitmap(bmp);
        task.dialog.mProgressBar.setVisibility(View.GONE);
    }
}
