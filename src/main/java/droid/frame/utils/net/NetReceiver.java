/*
 * Tracks network connectivity: the receiver refreshes a cached flag on each broadcast it gets,
 * while isNetworkAvailable asks the connectivity service afresh on every call.
 */
package droid.frame.utils.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import droid.frame.App;

/**
 * 网络状态
 */
public class NetReceiver extends BroadcastReceiver {

	/**
	 * Starts true, so isConnected reports a connection until the first broadcast arrives.
	 */
	private static boolean connected = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		connected = isNetworkAvailable();
	}

	/**
	 * 当前是否有可用网络
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 最近一次网络变更时的状态
	 */
	public static boolean isConnected() {
		return connected;
	}
}
