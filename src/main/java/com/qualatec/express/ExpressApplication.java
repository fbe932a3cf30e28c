/*
 * Application object that sets up app-wide services once at process start and posts the app's
 * notifications. onCreate configures logging, the notification service, analytics, the map SDK,
 * push registration, and a crash handler installed as the default uncaught-exception handler.
 * Activities later read that crash handler back through getCrashHandler. initHandler supplies the
 * push message handler.
 */
package com.qualatec.express;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.baidu.mapapi.SDKInitializer;
import com.qualatec.express.logic.ServerConfig;
import com.umeng.analytics.MobclickAgent;

import droid.frame.App;
import droid.frame.push.PushRegistrar;
import droid.frame.utils.CrashHandler;

public class ExpressApplication extends App {

	private static ExpressApplication instance = null;

	private NotificationManager notificationManager;

	private CrashHandler crashHandler;

	public Thread.UncaughtExceptionHandler getCrashHandler() {
		return crashHandler;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		ServerConfig.initLogging();

		if (notificationManager == null) {
			// Fetched once here; showNotification relies on this field being set.
			notificationManager = (NotificationManager) getAppContext().getSystemService(NOTIFICATION_SERVICE);
		}

		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);

		// The map SDK is initialised at process start so that activities can create POI searches
		// later.
		SDKInitializer.initialize(getApplicationContext());

		crashHandler = new CrashHandler(getAppContext());
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);

		PushRegistrar.init();
	}

	@Override
	@SuppressLint("HandlerLeak")
	protected void initHandler() {
		handler = new PushMessageHandler(this);
	}

	final void showNotification(Context context, String content, Intent i) {
		NotificationCompat.Builder build = new NotificationCompat.Builder(context);
		build.setContentTitle(context.getResources().getString(R.string.app_name));
		build.setContentText(content);
		build.setSmallIcon(R.drawable.ic_launcher);
		build.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
		build.setWhen(System.currentTimeMillis());
		build.setAutoCancel(true);
		// -1 turns on every default: sound, vibration and lights.
		build.setDefaults(-1);

		Intent intent = i;
		if (intent == null) {
			intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		// Using the uptime as the request code gives each PendingIntent its own identity, so
		// FLAG_UPDATE_CURRENT does not rewrite the extras of an earlier one.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(),
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		build.setContentIntent(pendingIntent);

		// The fixed id makes each new notification from this method replace the previous one
		// instead of stacking.
		notificationManager.notify(R.string.app_name, build.build());
	}

}
