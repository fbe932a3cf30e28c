/*
 * Keeps one process-wide stack of open activities so that other code can list them, add or remove
 * one as it starts or ends, and close them all at once. Every change and each listing is written
 * to the log.
 */
package droid.frame.activity;

import android.app.Activity;

import droid.frame.utils.misc.Logger;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 管理activity，功能为push,get,remove,finishAll等, 存储activity的数据结构为stack，push、remove和get后log出
 * 
 * 
 */
public class ActivityManager2 {
	/**
	 * Shared by every caller through static methods; a Stack is a synchronized Vector, so single
	 * calls are atomic.
	 */
	private static Stack<Activity> activities = new Stack<Activity>();

	public static ArrayList<Activity> getActivities() {
		ArrayList<Activity> result = new ArrayList<Activity>();
		// Copies into a new list, so callers can loop over it while activities are pushed or
		// removed.
		result.addAll(activities);
		Logger.log("ActivityMgr—getAll", activities);
		return result;
	}

	public static void push(Activity activity) {
		activities.push(activity);
		Logger.log("ActivityMgr-push", activities);
	}

	public static void remove(Activity activity) {
		// Removes only the first equal entry; an activity that is not held leaves the stack
		// unchanged.
		activities.remove(activity);
		Logger.log("ActivityMgr-remove", activities);
	}

	public static void finishAll() {
		while (!activities.isEmpty()) {
			// Pops from the top, so activities finish newest first and the stack ends empty.
			Activity activity = activities.pop();
			activity.finish();
		}
	}

}
