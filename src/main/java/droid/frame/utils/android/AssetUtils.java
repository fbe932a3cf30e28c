/*
 * Reads a whole asset file from the application's AssetManager into a String.
 */
package droid.frame.utils.android;

import android.content.res.AssetManager;

import droid.frame.App;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Assets 读取辅助类
 *
 */
public class AssetUtils {

    public String getText(String assetFileName) {
        AssetManager assetMgr = App.getContext().getAssets();
        StringBuilder doc = new StringBuilder();
        BufferedInputStream bin = null;
        try {
            bin = new BufferedInputStream(assetMgr.open(assetFileName));
            InputStreamReader reader = new InputStreamReader(bin);
            int len = -1;
            char[] data = new char[10 * 1024];
            while ((len = reader.read(data)) != -1) {
                // The stream is decoded with the platform default charset, up to 10 K characters at a time.
                doc.append(data, 0, len);
            }
        }
        catch (IOException e) {
            // On a read or open failure the text read so far is returned, which is an empty string
            // if the asset could not be opened.
            e.printStackTrace();
        }
        finally {
            if (bin != null) {
                try {
                    // Closing the buffered stream releases the asset stream underneath the reader
                    // as well.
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
