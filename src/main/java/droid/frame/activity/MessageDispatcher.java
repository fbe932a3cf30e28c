/*
 * Spreads one message across the process: the application handler, every tracked activity and
 * every registered fragment each receive their own copy. Recipients that implement
 * Handler.Callback get it at once on the calling thread, or later through DelayedMessage when a
 * delay is given.
 */
package droid.frame.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import droid.frame.App;
import droid.frame.fragment.FragmentRegistry;
import droid.frame.fragment.FrameBaseFragment;

import java.util.HashMap;

/**
 * 在整个进程内发送消息，消息单向流动.
 * <p>用来在不同Activity和Fragment之间交换数据
 *
 */
public class MessageDispatcher {
	
	public static void send(int what, Object obj){
		// Message.obtain takes a pooled message instead of allocating a new one.
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		dispatch(msg, 0);
	}

	/**
	 * 指定延迟时间发送消息
	 * @param what
	 * @param arg1
	 * @param obj content entity
	 * @param msgParms need to be : delayMillis
	 */
	public static void sendDelayed(int what, int arg1, Object obj, int... msgParms){
		// The delay is optional: sendDelayed(5, 0, obj, 300) waits 300 ms, and with no extra
		// argument it delivers at once.
		int delayMillis = msgParms.length>0 ? msgParms[0]:0;
		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = arg1;
		msg.obj = obj;
		dispatch(msg, delayMillis);
	}

	public static void dispatch(Message msg, int delayMillis) {
		Message newMsg = Message.obtain(msg);
		// The application handler always gets a copy immediately, whatever delayMillis is.
		App.getHandler().sendMessage(newMsg);
		
		//send to activities
		for (Activity a : ActivityManager2.getActivities()) { // activity mgr
			if(deliver(a, msg, delayMillis)) break;
		}		
		
		//send to fragments
		HashMap<String, FragmentRegistry> frags = FragmentRegistry.getAll();
		for (String key : frags.keySet()) {
			FragmentRegistry rr = frags.get(key);
			for (FrameBaseFragment fa : rr.getFragments()) {
				if(deliver(fa, msg, delayMillis)) break;
			}
		}
		frags.clear();
		
	}
	
	public static void cancelAll(){
		// A null token removes every pending callback and message on the application handler,
		// including delayed deliveries not yet run.
		App.getHandler().removeCallbacksAndMessages(null);
	}

	
	
	private static boolean deliver(Object on, Message msg, int delayMillis){
		// Each recipient gets a separate copy, so a handler that changes its message does not
		// affect the others.
		Message newMsg = Message.obtain(msg);
		if(delayMillis==0){
			if(on instanceof Handler.Callback){
				((Handler.Callback) on).handleMessage(newMsg);
			}
			return false;
		}else{
			App.getHandler().postDelayed(new DelayedMessage(on, newMsg), delayMillis);
			return false;
		}
		
	}

	
}
