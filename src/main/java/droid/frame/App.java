/*
 * Stores the running Application in a static field during onCreate and builds a main-thread
 * Handler there, so any code can reach a Context and post to the UI thread. Every getter returns
 * null until onCreate has run.
 */
package droid.frame;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 应用基类: 全局Context和主线程Handler
 */
public class App extends Application {

	private static App instance;

	/** 主线程上的全局Handler, 子类在initHandler中替换 */
	protected static Handler handler;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Runs after instance is set, so an overriding initHandler can already call getContext.
		initHandler();
	}

	/**
	 * 创建全局Handler, 运行在主线程
	 */
	protected void initHandler() {
		handler = new Handler(Looper.getMainLooper());
	}

	public static App getInstance() {
		return instance;
	}

	/**
	 * getContext and getAppContext return the same object as getInstance.
	 */
	public static Context getContext() {
		return instance;
	}

	public static Context getAppContext() {
		return instance;
	}

	public static Handler getHandler() {
		return handler;
	}
}
