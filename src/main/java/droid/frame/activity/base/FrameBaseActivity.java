/*
 * Base activity that is held in ActivityManager2 from onCreate until onDestroy, calls the
 * findViewById hook right after super.onCreate, and keeps an optional title object that subclasses
 * set.
 */
package droid.frame.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import droid.frame.activity.ActivityManager2;
import droid.frame.activity.title.AbstractTitle;

/**
 * Activity基类: 加入ActivityManager2以接收消息, onCreate后调用findViewById()初始化界面
 */
public abstract class FrameBaseActivity extends Activity implements Handler.Callback {

	private AbstractTitle appTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager2.push(this);
		// Subclasses set their layout and find views in this hook, so it has to run after
		// super.onCreate.
		findViewById();
	}

	/**
	 * 初始化界面
	 */
	protected void findViewById() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager2.remove(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returns false so that a message no subclass handles counts as unhandled.
		return false;
	}

	public AbstractTitle getAppTitle() {
		return appTitle;
	}

	public void setAppTitle(AbstractTitle appTitle) {
		this.appTitle = appTitle;
	}
}
