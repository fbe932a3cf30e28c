/*
 * Schedules and cancels a one-shot wake-up broadcast identified only by its action string.
 */
package droid.frame.utils.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * 闹钟
 *
 */
public class AlarmMgr {
    /** 开启闹钟 */
    public void startAlarm(Context context, int timeMillis, String action) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction(action);
        // Request code 0 and an action-only intent make the PendingIntent match any earlier one
        // for the same action. This lets cancel remove a previous alarm and lets stopAlarm find
        // it.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // timeMillis 毫秒后通过PendingIntent将Intent对象intent广播出去
        long firstime = System.currentTimeMillis();
        firstime += timeMillis;

        // Only one alarm per action is pending; calling again replaces the earlier time.
        am.cancel(sender);
        // RTC_WAKEUP uses wall-clock time and wakes the device. timeMillis is an int, so delays
        // top out near 24.8 days.
        am.set(AlarmManager.RTC_WAKEUP, firstime, sender);
    }

    /** 停止闹钟 */
    public void stopAlarm(Context context, String action) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction(action);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(sender);
    }
}
