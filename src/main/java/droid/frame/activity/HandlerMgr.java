/*
 * Broadcasts messages to the app-wide handler and to every registered activity and fragment that
 * implements Handler.Callback, and finishes activities by class. The overloads all funnel into
 * sendMessage(Message, int). That method first hands a copy to App's handler at once. It then
 * gives each activity from ActivityManager2 and each fragment from FragmentRegistry its own copy.
 * Delivery runs on the caller's thread when the delay is 0; otherwise a Runnable is posted on
 * App's handler.
 */
package droid.frame.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import droid.frame.App;
import droid.frame.fragment.FragmentRegistry;

import java.util.ArrayList;

public class HandlerMgr {
	public static void sendMessage(int what) {
		Message msg = Message.obtain();
		msg.what = what;
		sendMessage(msg, 0);
	}

	/**
	 * Only the first delay value is read; with no delay given, delivery is immediate.
	 */
	public static void sendMessage(int what, int arg, Object object, int... delayMillis) {
		int _delayMillis = 0;
		if (delayMillis.length > 0)
			_delayMillis = delayMillis[0];

		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = arg;
		msg.obj = object;
		sendMessage(msg, _delayMillis);
	}

	public static void sendMessage(Message msg, int delayMillis) {
		Message sticky = Message.obtain(msg);
		App.getHandler().sendMessage(sticky);

		ArrayList<?> activities = ActivityManager2.getActivities();
		for (Object activity : activities) {
			boolean rst = handle(activity, msg, delayMillis);
			if (rst)
				break;
		}

		ArrayList<?> fragments = FragmentRegistry.getAllFragments();
		for (Object fragment : fragments) {
			boolean rst = handle(fragment, msg, delayMillis);
			if (rst)
				break;
		}
	}

	public static void sendFinishMessage(Class<?> clazz) {
		for (Object object : ActivityManager2.getActivities()) {
			// Matching is by class name, so every open instance of that class is finished.
			if (clazz.getName().equals(object.getClass().getName()))
				if (object instanceof Activity)
					((Activity) object).finish();
		}
	}

	public static void removeMessage(int what) {
		App.getHandler().removeMessages(what);
	}

	public static void removeCallbacksAndMessages() {
		// The null token clears every pending message and posted Runnable, including the delayed
		// deliveries from handle.
		App.getHandler().removeCallbacksAndMessages(null);
	}

	// Delivers a copy of the message; the result of handleMessage is not reported back
	private static boolean handle(final Object activityOrFragment, Message msg, int delayMillis) {
		final Message m = Message.obtain(msg);
		if (delayMillis == 0) {
			if (activityOrFragment instanceof Handler.Callback)
				((Handler.Callback) activityOrFragment).handleMessage(m);
		} else {
			App.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (activityOrFragment instanceof Handler.Callback)
						((Handler.Callback) activityOrFragment).handleMessage(m);
				}
			}, delayMillis);
		}
		return false;
	}
}
