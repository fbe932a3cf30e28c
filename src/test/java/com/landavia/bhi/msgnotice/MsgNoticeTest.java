/*
 * Exercises the notice list screen against the stub server's store. Each test seeds unread rows in
 * the "notices" table with notice(), then reaches the screen either through the bell on the main
 * screen or by starting it directly. Results flow through shared state: the store, AppState's
 * config (loaded once launchMain returns) and the queue of started intents that started() drains.
 * The checks cover only the user's own rows, newest first, opening a parcel from its notice,
 * marking rows read on leave, the bell drawable, paging and the empty view.
 */
package com.landavia.bhi.msgnotice;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.express.AppTestBase;
import com.qualatec.express.MainActivity;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.model.UserBean;
import com.qualatec.express.parcel.ParcelDetailActivity;
import com.qualatec.stub.Store;

import org.junit.Test;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import droid.frame.view.xlist.SListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MsgNoticeTest extends AppTestBase {

	/**
	 * One hour in milliseconds, used to space createTime values so the expected order of rows
	 * never depends on timing.
	 */
	private static final long HOUR = 3600000L;

	/**
	 * Inserts an unread row (isRead 0) whose showContent repeats the title; callers pass parcelId
	 * 0 when no parcel is linked.
	 */
	private void notice(UserBean user, int type, String title, long createTime, int parcelId) {
		server.store().insert("notices", Store.row("userId", user.getId(), "type", type, "title", title,
				"createTime", createTime, "showContent", title, "parcelId", parcelId, "isRead", 0));
	}

	/**
	 * Blocks until AppState holds a config, because the bell drawable and getMessageNum are read
	 * from it right after launch.
	 */
	private MainActivity launchMain() {
		MainActivity main = start(MainActivity.class, null);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return AppState.getConfig() != null;
			}
		});
		return main;
	}

	/** The next started activity of a class, skipping others (the guide on a first run). */
	private static Intent started(Class<?> cls) {
		// Drains intents that were started but do not match, so a later call never sees them; it
		// fails once the queue runs empty.
		for (Intent i = nextStarted(); i != null; i = nextStarted()) {
			if (i.getComponent().getClassName().equals(cls.getName())) {
				return i;
			}
		}
		throw new AssertionError(cls.getName() + " not started");
	}

	/**
	 * Waits for an exact count, not at least rows, so an extra page arriving early would also fail
	 * the wait. Returns the same activity for chaining.
	 */
	private static MsgNoticeActivity awaitRows(final MsgNoticeActivity notices, final int rows) {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return notices.mAdapter != null && notices.mAdapter.getCount() == rows;
			}
		});
		return notices;
	}

	/**
	 * Builds the row through the adapter with no recycled view, so the list does not need to be
	 * measured or laid out.
	 */
	private static String title(MsgNoticeActivity notices, int position) {
		return ((TextView) notices.mAdapter.getView(position, null, notices.mListView)
				.findViewById(R.id.msgcenter_title)).getText().toString();
	}

	/**
	 * Reads the resource id the bell's drawable came from, which lets the tests tell the
	 * new-notice selector from the plain one.
	 */
	private static int bell(Activity main) {
		ImageView bell = (ImageView) main.findViewById(R.id.title_right_image);
		return Shadows.shadowOf(bell.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Three rows are seeded: one from 72 hours ago, one from an hour ago linked to parcel 7, and
	 * one for another user id (id + 1000) that must not show. Two rows are therefore expected,
	 * with the hour-old one on top.
	 */
	@Test
	public void bellOpensTheUsersNoticesNewestFirstAndAParcelNoticeOpensTheParcel() {
		UserBean user = login("13900000801");
		long now = System.currentTimeMillis();
		notice(user, 2, "coupon arrived", now - 72 * HOUR, 0);
		notice(user, 1, "parcel sent", now - HOUR, 7);
		server.store().insert("notices", Store.row("userId", user.getId() + 1000, "type", 2, "title", "not mine",
				"createTime", now, "isRead", 0));
		MainActivity main = launchMain();
		main.findViewById(R.id.title_right_image).performClick();
		// The bell click only records an intent; started() fetches that intent and start() runs
		// the screen with it.
		MsgNoticeActivity notices = awaitRows(start(MsgNoticeActivity.class, started(MsgNoticeActivity.class)), 2);
		assertEquals("parcel sent", title(notices, 0));
		assertEquals("coupon arrived", title(notices, 1));

		// Position 0 is the newest row, the notice linked to parcel 7, so the detail screen gets
		// "7" as a string extra.
		notices.mListView.performItemClick(null, 0, 0);
		Intent parcel = started(ParcelDetailActivity.class);
		assertEquals("7", parcel.getStringExtra("parcelId"));
	}

	@Test
	public void leavingMarksTheNoticesReadAndTheBellCountDropsToZero() throws Exception {
		final UserBean user = login("13900000802");
		notice(user, 2, "one", System.currentTimeMillis() - HOUR, 0);
		notice(user, 2, "two", System.currentTimeMillis(), 0);
		MainActivity main = launchMain();
		// Both seeded rows are unread, so the config reports 2 and the bell uses the new-notice
		// drawable.
		assertEquals(2, AppState.getConfig().getMessageNum());
		assertEquals(R.drawable.title_notice_new_selector, bell(main));

		main.findViewById(R.id.title_right_image).performClick();
		Intent open = started(MsgNoticeActivity.class);
		MsgNoticeActivity notices = awaitRows(start(MsgNoticeActivity.class, open), 2);
		// Pressing back leaves the screen; the wait then polls the store until every row of this
		// user has isRead 1.
		notices.findViewById(R.id.title_left).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				for (Map<String, Object> row : server.store().where("notices", "userId", user.getId())) {
					if (Store.num(row.get("isRead")) != 1) {
						return false;
					}
				}
				return true;
			}
		});
		// Robolectric does not deliver results by itself, so the notice screen's result code is
		// handed to main against the original request, and main swaps the bell.
		Shadows.shadowOf(main).receiveResult(open, Shadows.shadowOf(notices).getResultCode(), null);
		assertEquals(R.drawable.title_notice_selector, bell(main));

		// The home asks the server again: the count stays at 0.
		AppState.setConfig(null);
		// SwipeRefreshLayout keeps its listener in a private field with no getter, so reflection
		// is used to fire a pull-to-refresh.
		Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) f.get(main.findViewById(R.id.swipe_container))).onRefresh();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return AppState.getConfig() != null;
			}
		});
		assertEquals(0, AppState.getConfig().getMessageNum());
		assertEquals(R.drawable.title_notice_selector, bell(main));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() {
		UserBean user = login("13900000803");
		long now = System.currentTimeMillis();
		// Seeds 101 rows, n0 through n100, each an hour older than the last, so n0 is the newest.
		// The first page is expected to hold 100 rows.
		for (int i = 0; i <= 100; i++) {
			notice(user, 2, "n" + i, now - i * HOUR, 0);
		}
		MsgNoticeActivity notices = awaitRows(start(MsgNoticeActivity.class, new Intent()), 100);
		SListView list = notices.mListView;
		// Reports that rows 95 to 100 are visible out of 101, which reaches the end of the list,
		// and then reports an idle scroll state; one more row is expected to load.
		list.onScroll(list, 95, 6, 101);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		awaitRows(notices, 101);
		// The paged row is appended after the first page: n0 stays on top and n100, the oldest,
		// lands at index 100.
		assertEquals("n0", title(notices, 0));
		assertEquals("n100", title(notices, 100));
	}

	@Test
	public void withNoNoticesTheEmptyViewShows() {
		login("13900000804");
		final MsgNoticeActivity notices = start(MsgNoticeActivity.class, new Intent());
		await(new Callable<Boolean>() {
			public Boolean call() {
				return shown(notices.mEmptyMessage);
			}
		});
		assertTrue(!shown(notices.mSwipeLayout));
	}
}
