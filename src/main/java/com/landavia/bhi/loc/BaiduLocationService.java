/*
 * onCreate builds one LocationClient with GPS, bd09ll coordinates and address lookup, with the
 * service itself as listener. Each start command records msgId and restarts the client. The next
 * non-null fix is dispatched under the recorded id.
 */
package com.landavia.bhi.loc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import droid.frame.activity.MessageDispatcher;

/**
 * 百度定位服务。每次启动定位一次, 以启动时的msgId为what、BDLocation为obj分发结果。
 */
public class BaiduLocationService extends Service implements BDLocationListener {

	private LocationClient mLocClient;
	/**
	 * One id is shared by all callers. A second start before the fix arrives overwrites it, so the
	 * pending fix goes out under the newer id.
	 */
	private int msgId;

	@Override
	public void onCreate() {
		super.onCreate();
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent leaves msgId unchanged and starts no location request. A missing extra
		// gives -1.
		if (intent != null) {
			msgId = intent.getIntExtra("msgId", -1);
			// Stopping before starting resets a client that may still be running from an earlier
			// start.
			mLocClient.stop();
			mLocClient.start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// The client is stopped on every callback, null included, so a null fix ends the request
		// without dispatching anything.
		mLocClient.stop();
		if (location == null) {
			return;
		}
		Message msg = Message.obtain();
		msg.what = msgId;
		msg.obj = location;
		MessageDispatcher.dispatch(msg, 0);
	}

	@Override
	public void onDestroy() {
		mLocClient.unRegisterLocationListener(this);
		mLocClient.stop();
		super.onDestroy();
	}
}
