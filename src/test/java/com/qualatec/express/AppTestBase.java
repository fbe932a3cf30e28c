package com.qualatec.express;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qualatec.express.logic.AppState;
import com.qualatec.express.model.UserBean;
import com.qualatec.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import droid.frame.activity.ActivityManager2;
import droid.frame.fragment.FragmentRegistry;
import droid.frame.utils.bitmap.ImageLoader;

import static org.junit.Assert.fail;

/**
 * Runs the app under Robolectric against the stub server, which the one server setting
 * (system property express.server) points the app at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static StubServer server;

	@Before
	public void startServer() {
		if (server == null) {
			server = StubServer.start();
		}
		System.setProperty("express.server", server.baseUrl());
		AppState.setUser(null);
	}

	@After
	public void settle() throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return pendingRequests() == 0;
			}
		});
		for (Activity a : ActivityManager2.getActivities()) {
			FragmentRegistry.getInstance(a).release(a);
		}
		ActivityManager2.finishAll();
	}

	private static int pendingRequests() throws Exception {
		Field f = ImageLoader.class.getDeclaredField("queuedRequests");
		f.setAccessible(true);
		return ((List<?>) f.get(null)).size();
	}

	/** Logs a user in as the login screen does, with a user the server holds. */
	protected UserBean login(String phone) {
		Map<String, Object> row = server.store().createUser(phone);
		UserBean user = new UserBean();
		user.setId(((Number) row.get("id")).intValue());
		user.setAlias(String.valueOf(row.get("alias")));
		user.setPhone(phone);
		user.setName(String.valueOf(row.get("name")));
		AppState.setUser(user);
		return user;
	}

	/** Runs the main looper until the condition holds: server replies arrive on worker threads. */
	protected static void await(Callable<Boolean> condition) {
		try {
			for (int i = 0; i < 2000; i++) {
				Shadows.shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("condition not met in time");
	}

	/** Starts an activity and runs it to the resumed state. */
	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		return c.setup().get();
	}

	/** The next activity the app asked to start, or null. */
	protected static Intent nextStarted() {
		return Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static boolean shown(View v) {
		return v != null && v.getVisibility() == View.VISIBLE;
	}
}
