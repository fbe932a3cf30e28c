/*
 * Uncaught exception handler that starts a CrashExitThread with this handler and the throwable.
 * Its helpers build a report header, turn the stack trace into text and write the report as a file
 * named by time in the crash folder.
 */
package droid.frame.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import droid.frame.FrameConfig;
import droid.frame.utils.misc2.FileUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常处理: 把崩溃报告写入FrameConfig的崩溃目录, 下次启动时上传
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	final Context context;

	public CrashHandler(Context context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Only the throwable and this handler go to the new thread; the crashed thread is not
		// used.
		new CrashExitThread(this, ex).start();
	}

	/**
	 * 报告头: 时间、应用版本、设备信息和异常信息
	 */
	String buildReport(Context context, String message) {
		StringBuilder sb = new StringBuilder();
		sb.append("time=").append(System.currentTimeMillis()).append('\n');
		try {
			// A failure reading the package info is printed and the version line is left out, so
			// the report is still built.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			sb.append("version=").append(info.versionName).append('(').append(info.versionCode).append(")\n");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sb.append("device=").append(Build.MODEL).append(" android ").append(Build.VERSION.RELEASE).append('\n');
		sb.append("message=").append(message).append('\n');
		return sb.toString();
	}

	String getStackTraceText(Throwable ex) {
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		// Gives the full trace, causes included, as printStackTrace writes it.
		return writer.toString();
	}

	/**
	 * 文件名按时间排序, 最新的在最后
	 */
	static void saveReport(String report) {
		// Names carry the millisecond time, e.g. crash-1000.log comes before crash-2000.log.
		FileUtil.writeFile(FrameConfig.getCrashPath() + "/crash-" + System.currentTimeMillis() + ".log", report);
	}
}
