/*
 * Keeps decoded bitmaps in a memory cache that is created on the first getBitmap call and keyed by
 * the string passed in. On a miss it tries the local file cache through BitmapUtils, then the
 * network, and stores any bitmap it gets.
 */
package droid.frame.utils.bitmap;

import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import droid.frame.App;

public class BitmapCache {

	private static LruCache<String, Bitmap> cache;
	
	public static int computeCacheSize(){
		ActivityManager activityManager = (ActivityManager) App.getContext().getSystemService(Activity.ACTIVITY_SERVICE);
		// The capacity is counted in bytes, which matches sizeOf below. For example, a memory
		// class of 64 MB gives 64 * 1024 * 1024 / 8, which is 8 MB.
		return 1024*1024*activityManager.getMemoryClass()/8;
	}
	
	public static Bitmap getBitmap(String key){
		if(cache == null)
			cache = new LruCache<String, Bitmap>(computeCacheSize()) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getRowBytes() * value.getHeight();
				}
			};
		
		Bitmap bitmap = cache.get(key);
		if(bitmap == null){
			if(bitmap == null)
				bitmap = BitmapUtils.loadLocalBitmap(key);
			if(bitmap ==null)
				bitmap = BitmapUtils.loadBitmap(key);
			if(bitmap != null)
				cache.put(key, bitmap);
		}
		
		return bitmap;
	}
	
	
}
