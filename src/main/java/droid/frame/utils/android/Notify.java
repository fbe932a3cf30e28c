/*
 * Lazily created singleton that builds an ongoing status-bar notification, shows or cancels it by
 * id, and can put a Service into the foreground. build stores its configuration in builder and
 * lazily obtains the NotificationManager through isValid. notify and startForeground then turn the
 * last stored builder into a Notification, so build must run first.
 */
package droid.frame.utils.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;

import droid.frame.App;

/**
 * 状态栏提示
 *
 */
public class Notify {
    private static Notify instance;
    private NotificationManager mNotificationManager;
    /**
     * Holds the configuration of the last successful build; notify reuses it until the next build
     * replaces it.
     */
    private NotificationCompat.Builder builder = null;

    private Notify() {

    }

    public static Notify getInstance() {
        if (instance == null) {
            instance = new Notify();
        }
        return instance;
    }

    /** 通知栏内容非常丰富,这个方法生成配置 */
    public synchronized Notify build(Intent intent, String tickerText, String contentTitle, String contentText) {
        Context context = App.getContext();
        // If no NotificationManager can be obtained, builder is left as it was and notify shows
        // the earlier configuration or nothing.
        if (isValid()) {
            builder = new NotificationCompat.Builder(context);
            int smallIcon =
                    context.getResources().getIdentifier("ic_launcher", "drawable", context.getPackageName());
            // The current time, truncated to int, gives each build its own request code, so
            // earlier notifications keep their own PendingIntent.
            int requestID = (int) System.currentTimeMillis();
            PendingIntent contentIntent =
                    PendingIntent.getActivity(context, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // setOngoing(true) means the user cannot swipe it away; it must be removed with
            // cancel.
            builder.setContentIntent(contentIntent).setSmallIcon(smallIcon).setLargeIcon(null).setTicker(tickerText).setOnlyAlertOnce(false).setWhen(System.currentTimeMillis()).setContentTitle(contentTitle).setOngoing(true).setContentText(contentText);
        }
        return this;
    }

    /** 显示提示 */
    public void notify(int notifyId) {
        if (null != builder) {
            Notification notification = builder.build();
            mNotificationManager.notify(notifyId, notification);
        }
    }

    /** 设置前台模式 */
    public void startForeground(Service service) {
        int stringId = service.getResources().getIdentifier("app_name", "string", service.getPackageName());
        String appName = service.getResources().getString(stringId);
        // 构建一个不会被关闭的通知
        PackageManager pm = service.getPackageManager();
        // Requires the package to have a launcher activity, since its component class is read on
        // the next lines.
        Intent intent = pm.getLaunchIntentForPackage(service.getPackageName());
        Intent startIntent = new Intent();
        startIntent.setClassName(service, intent.getComponent().getClassName());
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startIntent.setAction(Intent.ACTION_MAIN);
        startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        build(startIntent, appName, appName, "请保持程序在后台运行");
        Notification notification = this.builder.build();
        // Fixed id 273 is used, so passing 273 to cancel refers to this notification.
        service.startForeground(273, notification);
    }

    /** 清除提示 */
    public void cancel(int id) {
        if (isValid()) {
            mNotificationManager.cancel(id);
        }
    }

    private boolean isValid() {
        Context context = App.getContext();
        if (null == mNotificationManager) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return null != mNotificationManager;
    }
}
