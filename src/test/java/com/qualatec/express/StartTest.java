/*
 * Exercises the app's start path and its main screen under Robolectric. launch runs splash, waits
 * one second of looper time for its MainActivity intent, and starts main from it. It then waits
 * for the index reply to set AppState's config. Each test seeds the stub server's store first,
 * then checks what main shows or which screens it asks to start. Tests that add server rows remove
 * them in finally blocks, because the stub server is shared across tests.
 */
package com.qualatec.express;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavia.bhi.login.GuildActivity;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.model.UserBean;
import com.qualatec.express.upgrade.UpgradeActivity;
import com.qualatec.stub.Store;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import droid.frame.view.ViewPagerExt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

	/**
	 * Splash must start nothing at once; the main intent only appears after 1000 ms of looper
	 * time. The extra 100 ms idle after the config wait lets posted UI work run before the caller
	 * asserts.
	 */
	private MainActivity launch() {
		start(SplashActivity.class, null);
		assertNull(nextStarted());
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		Intent main = nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		MainActivity activity = start(MainActivity.class, main);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return AppState.getConfig() != null;
			}
		});
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return activity;
	}

	/**
	 * Drains every queued start request into class names, so a later call sees only starts made
	 * after this one.
	 */
	private List<String> started() {
		List<String> names = new ArrayList<String>();
		for (Intent i = nextStarted(); i != null; i = nextStarted()) {
			names.add(i.getComponent().getClassName());
		}
		return names;
	}

	/**
	 * The resource id the ImageView's drawable was created from, which is how the title icon's
	 * selector is compared.
	 */
	private static int drawable(View v) {
		return Shadows.shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void splashOpensMainWhichShowsTheIndexReply() {
		UserBean user = login("13800000001");
		server.store().insert("notices", Store.row("userId", user.getId(), "title", "arrived"));
		server.store().insert("parcels", Store.row("userId", user.getId(), "receiverName", "Li Lei", "receiverCity",
				"Beijing", "parcelType", 1, "passportStatus", 1, "checkCode", "123456", "parcelStatus", 3));
		final MainActivity main = launch();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return shown(main.findViewById(R.id.home_passport_parent_layout));
			}
		});
		assertEquals("1", text(main, R.id.home_passport_num));
		assertTrue(text(main, R.id.afternoon_tea1).endsWith("好"));
		assertEquals(2, ((ViewGroup) main.findViewById(R.id.dot_layout)).getChildCount());
		assertEquals(2, ((ViewPagerExt) main.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertEquals(R.drawable.title_notice_new_selector, drawable(main.findViewById(R.id.title_right_image)));
		// The one inserted notice gives a message count of 1, and the assertion above expects the
		// title icon to switch to the new-notice selector.
		assertEquals(1, AppState.getConfig().getMessageNum());
		// Main reads the running tasks on every pause, which older phones allow only with GET_TASKS
		assertTrue(Arrays.asList(Shadows.shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(
				main.getPackageName()).requestedPermissions).contains("android.permission.GET_TASKS"));
	}

	@Test
	public void indexReplyRunsTheUpdateCheck() {
		// The added row is removed in finally as the last row of the table, which holds only while
		// nothing else appends to versions during the test.
		server.store().table("versions").add(Store.row("versionCode", 99, "file", "express.apk", "description", "new"));
		try {
			launch(); // an earlier test's config may still be there: the upgrade screen comes with the new reply
			final List<String> started = new ArrayList<String>();
			// started() drains the queue on each poll, so names are accumulated across polls and
			// not just the latest batch checked.
			await(() -> {
				started.addAll(started());
				return started.contains(UpgradeActivity.class.getName());
			});
		} finally {
			server.store().table("versions").remove(server.store().table("versions").size() - 1);
		}
	}

	@Test
	public void pullToRefreshAsksForTheIndexAgain() {
		final MainActivity main = launch();
		// Clearing the config means the await below can pass only when the refresh reply sets it
		// again.
		AppState.setConfig(null);
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipe_container);
		refreshListener(swipe).onRefresh();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return AppState.getConfig() != null;
			}
		});
	}

	/** The listener the screen set on its pull-to-refresh layout, as a pull gesture would call it. */
	static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout swipe) {
		try {
			Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
			f.setAccessible(true);
			return (SwipeRefreshLayout.OnRefreshListener) f.get(swipe);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void menuButtonOpensTheDrawerWithTheProfileName() {
		UserBean user = login("13800000002");
		server.store().user(user.getId()).put("name", "Han Meimei");
		final MainActivity main = launch();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "Han Meimei".equals(AppState.getUser().getName());
			}
		});
		main.findViewById(R.id.title_left_image).performClick();
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		// 60 steps of 16 ms is about one second of looper time. computeScroll is called on each
		// step to advance the drawer's slide, so isDrawerOpen can report the settled state.
		for (int frame = 0; frame < 60; frame++) {
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			drawer.computeScroll();
		}
		assertTrue(drawer.isDrawerOpen(main.findViewById(R.id.left_drawer)));
		assertEquals("Han Meimei", text(main, R.id.menu_user_name));
	}

	@Test
	public void guideShowsOnTheFirstRunOnly() {
		launch();
		assertTrue(started().contains(GuildActivity.class.getName()));
		GuildActivity guide = start(GuildActivity.class, null);
		ViewPagerExt pager = (ViewPagerExt) guide.findViewById(R.id.viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		assertFalse(shown(guide.findViewById(R.id.guild_close)));
		pager.setCurrentItem(3);
		assertTrue(shown(guide.findViewById(R.id.guild_close)));
		guide.findViewById(R.id.guild_close).performClick();
		assertTrue(guide.isFinishing());
		launch();
		assertFalse(started().contains(GuildActivity.class.getName()));
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		MainActivity main = launch();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press is consumed and shows the toast, and the screen stays open.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		ShadowLooper.idleMainLooper();
		assertEquals("再按一次返回键退出",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content)).getText().toString());
		assertFalse(main.isFinishing());
		// After 2500 ms the two-second window has passed, so the next press counts as a first
		// press again. Only the immediate third press finishes the screen.
		ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}
}
