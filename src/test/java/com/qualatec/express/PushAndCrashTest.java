/*
 * Covers push delivery and crash reporting. The push test logs in and lets MainActivity register
 * the user's alias with PushClient. It checks that a message for another alias is refused, then
 * delivers one for the user after main is destroyed. Finally it inspects the posted notification
 * and the intent its tap carries. The crash test feeds an exception to the application's crash
 * handler and waits for a single non-empty report file. It then expects a new MainActivity start
 * to upload that file to the stub server and empty the crash directory.
 */
package com.qualatec.express;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.qualatec.express.model.UserBean;
import com.qualatec.express.order.OrderPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import droid.frame.FrameConfig;
import droid.frame.push.PushClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PushAndCrashTest extends AppTestBase {

	@Test
	public void pushForTheUserShowsANotificationThatOpensItsScreen() {
		final UserBean user = login("13900000001");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The alias is set asynchronously after main starts, so the test polls until it
				// matches the logged-in user's alias.
				return user.getAlias().equals(PushClient.getAlias());
			}
		});
		assertFalse(PushClient.deliver("someone-else", "{\"type\":12}"));
		// Main is torn down so the delivery below happens with no main screen alive.
		main.pause().stop().destroy();

		assertTrue(PushClient.deliver(user.getAlias(),
				"{\"type\":12,\"description\":\"pay for your parcel\",\"orderId\":\"7\",\"parcelId\":\"9\"}"));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !notifications().isEmpty();
			}
		});
		// Taking index 0 relies on this being the only notification posted in the test.
		Notification n = notifications().get(0);
		assertEquals("pay for your parcel", Shadows.shadowOf(n).getContentText());
		Intent tap = Shadows.shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(OrderPayActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("7", tap.getStringExtra("orderId"));
	}

	private static List<Notification> notifications() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.NOTIFICATION_SERVICE);
		return Shadows.shadowOf(nm).getAllNotifications();
	}

	@Test
	public void crashIsWrittenAndUploadedOnTheNextStart() {
		final File dir = new File(FrameConfig.getCrashPath());
		((ExpressApplication) RuntimeEnvironment.getApplication()).getCrashHandler().uncaughtException(
				Thread.currentThread(), new IllegalStateException("boom"));
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The report is written off the calling path, so the test waits until exactly one
				// file exists and it has content.
				return dir.listFiles().length == 1 && dir.listFiles()[0].length() > 0;
			}
		});
		String name = dir.listFiles()[0].getName();

		// A new start of main is what triggers the upload; the directory emptying is taken as the
		// sign that it finished.
		Robolectric.buildActivity(MainActivity.class).setup();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return dir.listFiles().length == 0;
			}
		});
		// The file name is the key the stub stores the uploaded report under.
		assertTrue(String.valueOf(server.store().find("crashes", "name", name).get("report")).contains("boom"));
	}
}
