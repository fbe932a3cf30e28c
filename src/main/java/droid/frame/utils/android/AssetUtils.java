package droid.frame.utils.android;

import android.content.res.AssetManager;

import droid.frame.App;

import java.io.BufferedInputStream;
import java.io.IOException;

/**
 * Assets 读取辅助类
 *
 */
public class AssetUtils {

    /**
     * Returns the whole asset as text; on an IOException it returns whatever was read before, or
     * an empty string.
     */
    public String getText(String assetFileName) {
        AssetManager assetMgr = App.getContext().getAssets();
        StringBuilder doc = new StringBuilder();
        BufferedInputStream bin = null;
        try {
            bin = new BufferedInputStream(assetMgr.open(assetFileName));
            int len = -1;
            byte[] data = new byte[10 * 1024];
            while ((len = bin.read(data)) != -1) {
                // Each chunk of up to 10 KB is decoded with the platform default charset.
                doc.append(new String(data, 0, len));
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (bin != null) {
                try {
                    bin.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return doc.toString();
    }

}
