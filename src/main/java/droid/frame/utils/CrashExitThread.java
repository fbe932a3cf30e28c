/*
 * Runs on its own thread to build a crash report from the throwable's message and stack trace and
 * save it through CrashHandler. It then finishes activities through ActivityManager2 and kills the
 * current process.
 */
package droid.frame.utils;

import android.os.Looper;

import droid.frame.activity.ActivityManager2;

class CrashExitThread extends Thread {

	final CrashHandler handler;
	private final Throwable throwable;

	CrashExitThread(final CrashHandler handler,final Throwable throwable) {
		this.handler = handler;
		this.throwable = throwable;
	}

	@Override
	public void run() {
		Looper.prepare();
		String msg = throwable.getMessage();
		msg = handler.buildReport(handler.context, msg);
		msg += handler.getStackTraceText(throwable);
		CrashHandler.saveReport(msg);

		ActivityManager2.finishAll();
		android.os.Process.killProcess(android.os.Process.myPid());// 退出程序
		Looper.loop();
	}
}
