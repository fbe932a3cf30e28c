/*
 * Decodes an image file at reduced size, then crops and scales it to exactly the requested width
 * and height.
 */
package com.qualatec.express.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

public class ImageFileUtils {

	public static Bitmap decodeSampledBitmap(String srcFile,int dsWidth,int dsHeight) {

        // 首先不加载图片,仅获取图片尺寸
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 当inJustDecodeBounds设为true时,不会加载图片仅获取图片尺寸信息
        options.inJustDecodeBounds = true;
        // 此时仅会将图片信息会保存至options对象内,decode方法不会返回bitmap对象
        BitmapFactory.decodeFile(srcFile,options);

        // 计算缩放比例
        final int width =options.outWidth;
        final int height = options.outHeight;
        int scale = 1;
        // A zero target width or height skips both the downsampling and the final crop, returning
        // the image at full size.
        if(dsWidth != 0 && dsHeight != 0){
            final int scaleW = width / dsWidth;
            final int scaleH = height / dsHeight;
            // The smaller ratio keeps both sides at least as big as the target: 4000x2000 into
            // 400x400 gives ratios 10 and 5, so a sample of 5 decodes about 800x400.
            scale = scaleW < scaleH ? scaleW : scaleH;
        }

        // 重新读入图片,读取缩放后的bitmap,注意这次要把options.inJustDecodeBounds 设为 false
        options.inJustDecodeBounds = false;
        // An image smaller than the target gives a ratio of 0, so the sample size falls back to 1.
        options.inSampleSize = scale > 0 ? scale : 1;
        Bitmap data = BitmapFactory.decodeFile(srcFile, options);
        if(dsWidth != 0 && dsHeight != 0){
            data = ThumbnailUtils.extractThumbnail(data, dsWidth, dsHeight,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }

        return data;
	}

}
