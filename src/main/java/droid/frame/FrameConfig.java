/*
 * Returns absolute paths of named subfolders under the app's cache directory and creates the
 * folder on every call. It reads App.getContext, so App.onCreate must have run first.
 */
package droid.frame;

import java.io.File;

/**
 * 框架配置: 运行模式与本地目录
 */
public class FrameConfig {

	/** true: 线上服务器; false: 测试服务器 */
	protected static boolean onlineMode;

	private static String dir(String name) {
		File dir = new File(App.getContext().getCacheDir(), name);
		// The mkdirs result is ignored: it is false for an existing folder, and the path is
		// returned either way.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/** 网络数据与图片缓存目录 */
	public static String getCacheDir() {
		return dir("cache");
	}

	public static String getCachePath() {
		return getCacheDir();
	}

	public static String getTempPath() {
		return dir("temp");
	}

	/** 崩溃日志目录 */
	public static String getCrashPath() {
		return dir("crash");
	}

	public static String getDownloadDir() {
		return dir("download");
	}

	public static String getJsonDir() {
		return dir("json");
	}
}
