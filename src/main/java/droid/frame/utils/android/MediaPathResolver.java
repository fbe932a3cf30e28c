/*
 * Turns a picked-image Uri into a file path: a file Uri gives its path directly, any other is
 * looked up in the DATA column through the content resolver.
 */
package droid.frame.utils.android;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 由相册等返回的 Uri 取得图片文件路径
 */
public class MediaPathResolver {

	/**
	 * file Uri 直接返回路径，content Uri 读取 MediaStore 的 DATA 列；查不到时返回 null
	 */
	public String getPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// query can return null, which leaves path null.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			// An empty cursor also yields null; the cursor is closed in both cases.
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}
}
