/*
 * Loads, saves and reshapes bitmaps, using a file cache in FrameConfig's cache directory.
 * loadBitmapCached turns a URL into a Base64 file name with toCacheFileName and reads that file
 * through loadLocalBitmap, which decodes with decodeSampled and the sample size from
 * calculateSampleSize. On a miss it downloads the image and writes it as a PNG with saveBitmap.
 * resolveLocalPath places any name that does not start with "/" inside the cache directory, so the
 * save and load sides agree on where a name lives. The remaining methods rotate, scale, compress
 * to a size limit and write Base64 data to files.
 */
package droid.frame.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;

import droid.frame.FrameConfig;
import droid.frame.utils.misc.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;

public class BitmapUtils {

	/**
	 * Read once when the class loads, so later changes to the configured directory are not seen
	 * here.
	 */
	private static final String cacheDirectory = FrameConfig.getCacheDir();

	/**
	 * 图片放到同一缓存目录，url对应的文件名方便生成处理。<br>
	 * 这种方式会出现缓存文件覆盖问题，即不同路径使用同样的fileName会导致缓存同名文件覆盖问题。<br>
	 * 应用层:需要保证url及缓存目录唯一
	 */
	private static String toCacheFileName(String source) {
		String cacheName;
		if(source ==null){
			// currentThreadTimeMillis is the CPU time of the calling thread, not wall-clock time.
			cacheName = ""+SystemClock.currentThreadTimeMillis();
		}else if(!source.contains("/")){
			cacheName = Base64.encodeToString(source.getBytes(), Base64.NO_WRAP).trim();
		}else{
			cacheName = Base64.encodeToString(source.substring(source.lastIndexOf("/") + 1).getBytes(), Base64.NO_WRAP).trim();
		}
		return cacheName;
	}

	/**
	 * 读取网络过来的图片。
	 *
	 * @param url
	 * @return bitmap
	 */
	public static Bitmap loadBitmap(String url) {
		return BitmapUtils.loadBitmapCached(url, true);
	}

	/**
	 * 读取网络图片，cached为true时先读取本地缓存，下载后保存到缓存<br>
	 * 
	 * @param url
	 * @param cached
	 * @return
	 */
	public static Bitmap loadBitmapCached(String url, boolean cached) {
		Bitmap bitmap = null;
		// A null or blank URL returns null without touching the file cache or the network.
		if (url != null && !"".equals(url.trim())) {
			try {
				url = url.trim();
				String cacheFileName = toCacheFileName(url);
				// With cached false the file is not read, but the downloaded image is still
				// written to the cache below.
				if (cached) {
					bitmap = loadLocalBitmap(cacheFileName);
				}
				if (bitmap == null) {
					URL mURL = new URL(url);
					InputStream in = mURL.openStream();
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
					// If decodeStream returned null, saveBitmap writes nothing and the method
					// returns null.
					BitmapUtils.saveBitmap(bitmap, cacheFileName);
				} 
			} catch (MalformedURLException e) {
				Logger.debug("BitmapUtils","MalformedURLException " + e.getMessage(), null);
			} catch (FileNotFoundException e) {
				Logger.debug("BitmapUtils","FileNotFoundException " + e.getMessage(), null);
			}catch (OutOfMemoryError e) {
				e.printStackTrace();
			} 
			catch (Exception e) {
				Logger.debug("BitmapUtils", "", e);
			}
		}
		return bitmap;
	}

	/**
	 * 保存图片到缓存
	 * @param bitmap
	 * @param destName
	 * @return
	 */
	public static String saveBitmap(Bitmap bitmap, String destName) {
		String filePath = null;
		destName = resolveLocalPath(destName);
		if (bitmap != null && destName != null) {
			try {
				File file = new File(destName);
				// Creates any missing parent directories before creating the file.
				if (!file.exists()) {
					if (file.getParentFile().exists()) {
						file.createNewFile();
					} else {
						file.getParentFile().mkdirs();
						file.createNewFile();
					}
				}
				FileOutputStream fileOut = new FileOutputStream(file);
				// PNG is lossless, so the quality value of 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOut);
				fileOut.flush();
				fileOut.close();
				// Stays null if any step throws, so a null return means nothing was saved.
				filePath = file.getPath();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return filePath;
	}

	/**
	 * 确定图片缓存路径
	 * @param balePath
	 * @return
	 */
	private static String resolveLocalPath(String balePath) {
		if(balePath.startsWith("http://")){
			balePath = toCacheFileName(balePath);
		}
		// A path starting with "/" is used as given; any other name is placed inside
		// cacheDirectory.
		if (!balePath.startsWith("/")) {
			balePath = getCachePath(balePath);
		}
		return balePath;
	}

	/**
	 * 读取本地文件位图处理.<br>
	 * <b>目录路径在{@link #saveBitmap(Bitmap,String)}</b>
	 * 
	 * @param balePath
	 * @return bitmap
	 */
	public static  Bitmap loadLocalBitmap(String balePath) {
		Bitmap bitmap = null;
		if (balePath != null && balePath.trim().length() !=0) {
			balePath = resolveLocalPath(balePath);
			try {
				File file = new File(balePath);
				if (file != null && file.exists()) {
					try {
						// The decode is limited to about 480 by 800, so cached images come back
						// downsampled, not at full size.
						bitmap = decodeSampled(file.getAbsolutePath(),480,800);
					} catch (OutOfMemoryError e) {
						Log.e("BitmapUtils", e.getMessage(), e);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	private static String getCachePath(String fileName) {
		return new File(cacheDirectory, fileName).getAbsolutePath();
	}

	/**
	 * 解压缩图片标准实现，默认480,800
	 */
	public static Bitmap decodeSampled(String filepath, int... sample) {

		int reqWidth = 480;
		int reqHeight = 800;

		// The two values are used only when exactly two are passed; any other count keeps 480 by
		// 800.
		if (sample.length == 2) {
			reqWidth = sample[0];
			reqHeight = sample[1];
		} 
		
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass fills only outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filepath, options);
		
		// Calculate inSampleSize
		options.inSampleSize = calculateSampleSize(options, Math.min(reqWidth, reqHeight), reqWidth*reqHeight);
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		// This second pass decodes the pixels, reducing each side by the inSampleSize computed
		// from the dimensions read above.
		return BitmapFactory.decodeFile(filepath, options);
	}
	
	/**
     * Power of 2 Scaling
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // Up to 8, the value is rounded up to a power of two (3 becomes 4); above 8, it is rounded
        // up to a multiple of 8 (9 and 12 become 16, 17 becomes 24).
        int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }
    /**
     * Here -1 means no limit. For a 1920 by 2560 image with 480 by 800: the lower bound is
     * ceil(sqrt(4915200 / 384000)) = ceil(3.58) = 4, and the upper bound is min(floor(1920 / 480),
     * floor(2560 / 480)) = min(4, 5) = 4. The result is 4.
     */
    private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        int initialSize = lowerBound;
        // When the side limit gives a smaller factor than the pixel limit, the pixel-based lower
        // bound wins.
        if (upperBound >= lowerBound) {
            if (maxNumOfPixels == -1 && minSideLength == -1) {
                initialSize = 1;
            } else if (minSideLength != -1) {
                initialSize = upperBound;
            }
        }

        return initialSize;
    }

	public static Bitmap rotate(Bitmap bitmap, float degrees) {   
        Matrix matrix = new Matrix();   
        // A scale of 1.0 keeps the size, so only the rotation takes effect. With filtering on,
        // createBitmap returns a new bitmap sized to the rotated bounds.
        matrix.postScale((float)1.0, (float)1.0);   
        matrix.postRotate(degrees);   
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight() , matrix, true);   
    }

	/**
	 * 缩放图片到指定宽高以内（保持比例），默认480,800；已在范围内时返回原图
	 */
	public static Bitmap scale(Bitmap bitmap, int... size) {
		int reqWidth = 480;
		int reqHeight = 800;
		if (size.length == 2) {
			reqWidth = size[0];
			reqHeight = size[1];
		}
		// The smaller ratio keeps the aspect. For example, 1000 by 500 into 480 by 800 gives
		// min(0.48, 1.6) = 0.48, which produces 480 by 240.
		float ratio = Math.min((float) reqWidth / bitmap.getWidth(), (float) reqHeight / bitmap.getHeight());
		if (ratio >= 1) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio), Math.round(bitmap.getHeight() * ratio), true);
	}

	/**
	 * 读取本地图片文件（默认480,800采样），解码失败时引用为空
	 */
	public static SoftReference<Bitmap> getCompressedBitmapFromFile(String filepath) {
		return new SoftReference<Bitmap>(decodeSampled(filepath));
	}

	/**
	 * JPEG压缩，逐步降低质量直到不超过targetKB
	 */
	public static byte[] compressToTargetKB(Bitmap bitmap, int targetKB) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality goes 100, 90, and so on down to 10, and then stops, even if the output is still
		// larger than targetKB * 1024 bytes. For example, a targetKB of 100 means 102400 bytes.
		while (out.size() > targetKB * 1024 && quality > 10) {
			quality -= 10;
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return out.toByteArray();
	}

	/**
	 * 路径中最后一个"/"之后的文件名
	 */
	public static String getFileName(String path) {
		// When there is no "/", lastIndexOf returns -1, so the whole string is returned.
		return path.substring(path.lastIndexOf("/") + 1);
	}

	/**
	 * Base64内容解码后写入文件
	 */
	public static void base64ToFile(String base64, String filePath) {
		try {
			File file = new File(filePath);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			FileOutputStream fileOut = new FileOutputStream(file);
			try {
				// Decode or write errors are printed and swallowed below, so the file may be
				// missing or only partly written.
				fileOut.write(Base64.decode(base64, Base64.DEFAULT));
				fileOut.flush();
			} finally {
				fileOut.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
