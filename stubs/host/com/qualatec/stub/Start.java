package com.qualatec.stub;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The start command's host. A phone can't be had here, so Robolectric hosts the app: this starts
 * the stub server, points the one server setting at it, launches the manifest's launcher intent,
 * lets each screen the app starts come up (the splash's timer and the server replies included) and
 * prints every screen with the text of its visible views. Run: {@code mvn -q test -Dtest=Start}.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		StubServer server = StubServer.start();
		System.setProperty("express.server", server.baseUrl());
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		for (int i = 0; i < 5 && intent != null; i++) {
			Class<?> cls = Class.forName(intent.getComponent().getClassName());
			Activity activity = (Activity) Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
			for (int t = 0; t < 300; t++) {
				Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
				Thread.sleep(5);
			}
			System.out.println("== " + cls.getName());
			print(activity.getWindow().getDecorView(), "  ");
			intent = Shadows.shadowOf(app).getNextStartedActivity();
		}
		server.stop();
	}

	private static void print(View v, String indent) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent);
			}
		}
	}
}
