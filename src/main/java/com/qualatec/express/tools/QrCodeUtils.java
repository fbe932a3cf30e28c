/*
 * Renders text as a bitmap by encoding it with MultiFormatWriter in CODE_128 format at the
 * requested size, then copying the matrix into an ARGB_8888 bitmap with the matrix's own
 * dimensions.
 */
package com.qualatec.express.tools;

import android.graphics.Bitmap;

import com.qualatec.express.tools.barcode.MultiFormatWriter;
import com.qualatec.express.tools.barcode.BarcodeMatrix;
import com.qualatec.express.tools.barcode.BarcodeFormat;

public class QrCodeUtils {


    public static Bitmap createQrBitmap(String text, int width, int height) {
        BarcodeMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, width, height);
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        int[] pixels = new int[matrixWidth * matrixHeight];
        for (int y = 0; y < matrixHeight; y++) {
            for (int x = 0; x < matrixWidth; x++) {
                // Set cells become opaque black at row-major index y * width + x; unset cells stay
                // 0, which is fully transparent.
                if (matrix.get(x, y))
                    pixels[y * matrixWidth + x] = 0xff000000;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
        return bitmap;
    }

}
