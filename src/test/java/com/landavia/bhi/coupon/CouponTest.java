/*
 * Checks the coupon list, the expired list, the notes page and the list fragment against coupon
 * rows inserted straight into the stub server's store. Each test logs in its own phone number,
 * inserts rows with chosen expiry times and use flags, starts a screen, and waits until the
 * adapter reaches an exact item count. It then reads row texts by inflating each row from the
 * adapter. A screen opened from another screen is reached by pulling its intent from the started
 * queue and starting it with that intent.
 */
package com.landavia.bhi.coupon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.qualatec.express.AppTestBase;
import com.qualatec.express.MainActivity;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.menu.WebViewActivity;
import com.qualatec.express.model.UserBean;
import com.qualatec.stub.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import droid.frame.view.xlist.SListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CouponTest extends AppTestBase {

	/**
	 * One day in milliseconds (24 × 60 × 60 × 1000), used to set expiry dates relative to the
	 * current time.
	 */
	private static final long DAY = 86400000L;

	/**
	 * Every inserted coupon has the same type name and values. Only the owner, the name, the
	 * expiry and isUse vary, and those are the fields the tests below depend on.
	 */
	private static void coupon(int userId, String name, long usefulDate, int isUse) {
		server.store().insert("coupons", Store.row("userId", userId, "name", name, "typeName", "stamp",
				"cheapValue", "5", "conditionValue", "10", "usefulDate", usefulDate, "isUse", isUse));
	}

	private static Intent started(Class<?> cls) {
		// Passes over started intents for other classes and throws if none targets cls.
		for (Intent i = nextStarted(); i != null; i = nextStarted()) {
			if (i.getComponent().getClassName().equals(cls.getName())) {
				return i;
			}
		}
		throw new AssertionError(cls.getName() + " not started");
	}

	private static void awaitCount(final CouponListAdapter adapter, final int count) {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for an exact count, so rows are only read once a page has fully arrived.
				return adapter.getItemsSize() == count;
			}
		});
	}

	/** The text of a view in each coupon row. */
	private static List<String> rows(Activity a, CouponListAdapter adapter, int id) {
		List<String> texts = new ArrayList<String>();
		// The loop bound is getItemsSize rather than getCount, so the footer row at position
		// getItemsSize is left out.
		for (int i = 0; i < adapter.getItemsSize(); i++) {
			// Rows are inflated with the activity's SListView as their parent.
			View row = adapter.getView(i, null, (SListView) a.findViewById(R.id.listview));
			texts.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return texts;
	}

	@Test
	public void drawerOpensTheUsersUsableCouponsAndTheFooterTheExpiredOnes() {
		UserBean user = login("13900000811");
		long now = System.currentTimeMillis();
		// Four coupons are inserted: a usable one, a used one (isUse 2), one already past its
		// date, and one for a different user id.
		coupon(user.getId(), "usable", now + 10 * DAY, 1);
		coupon(user.getId(), "used", now + 10 * DAY, 2);
		coupon(user.getId(), "too late", now - DAY, 1);
		coupon(user.getId() + 1000, "not mine", now + 10 * DAY, 1);
		MainActivity main = start(MainActivity.class, null);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return AppState.getConfig() != null;
			}
		});
		main.findViewById(R.id.menu_coupon_layout).performClick();
		CouponListActivity coupons = start(CouponListActivity.class, started(CouponListActivity.class));
		// Only the usable coupon of this user is expected in the main list.
		awaitCount(coupons.mAdapter, 1);
		assertEquals("[usable]", rows(coupons, coupons.mAdapter, R.id.coupon_desc).toString());

		// With one item, position 1 is the footer row, which holds the link to the expired list.
		View footer = coupons.mAdapter.getView(1, null, coupons.mListView);
		footer.findViewById(R.id.coupon_expired_click_2).performClick();
		CouponExpireListActivity expired = start(CouponExpireListActivity.class, started(CouponExpireListActivity.class));
		awaitCount(expired.mAdapter, 2);
		// The expired list holds this user's used and out-of-date coupons in this order, and not
		// the other user's.
		assertEquals("[used, too late]", rows(expired, expired.mAdapter, R.id.coupon_desc).toString());
		// The status label tells the two apart: used versus expired.
		assertEquals("[已使用, 已失效]", rows(expired, expired.mAdapter, R.id.coupon_button_style).toString());
	}

	@Test
	public void theExpiredListLoadsTheNextPageAtTheEnd() {
		UserBean user = login("13900000812");
		// Twelve expired coupons, each one day older than the last, so old0 is the newest and
		// old11 the oldest.
		for (int i = 0; i < 12; i++) {
			coupon(user.getId(), "old" + i, System.currentTimeMillis() - (i + 1) * DAY, 1);
		}
		CouponExpireListActivity expired = start(CouponExpireListActivity.class, new Intent());
		// The first page holds ten of them.
		awaitCount(expired.mAdapter, 10);
		SListView list = expired.mListView;
		// Feeds the list a scroll whose visible range, first item 5 plus 6 visible, reaches the
		// total of 11, followed by an idle state. The test expects this to fetch the next page.
		list.onScroll(list, 5, 6, 11);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		awaitCount(expired.mAdapter, 12);
		// The second page adds the remaining two, so the oldest ends up at index 11.
		assertEquals("old11", rows(expired, expired.mAdapter, R.id.coupon_desc).get(11));
	}

	@Test
	public void theTitleButtonOpensTheCouponNotesInTheWebScreen() {
		login("13900000813");
		CouponListActivity coupons = start(CouponListActivity.class, new Intent());
		coupons.findViewById(R.id.title_right).performClick();
		Intent notes = started(WebViewActivity.class);
		WebViewActivity web = start(WebViewActivity.class, notes);
		String url = Shadows.shadowOf((WebView) web.findViewById(R.id.webview_page)).getLastLoadedUrl();
		// The URL must start with the stub server's base URL and end with the notes page path and
		// its encoded title.
		assertTrue(url, url.startsWith(server.baseUrl())
				&& url.endsWith("static/html/page.html?title=%E9%82%AE%E7%A5%A8%E8%AF%B4%E6%98%8E"));
	}

	@Test
	public void theFragmentListsTheCouponsOfItsType() {
		UserBean user = login("13900000814");
		// One coupon has expired and one is still valid; the assertion below expects a fragment
		// with type "1" to list only the expired one.
		coupon(user.getId(), "gone", System.currentTimeMillis() - DAY, 1);
		coupon(user.getId(), "fresh", System.currentTimeMillis() + DAY, 1);
		// A plain activity hosts the fragment, so the fragment is tested apart from any coupon
		// screen.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		final CouponListFragment fragment = new CouponListFragment();
		android.os.Bundle args = new android.os.Bundle();
		args.putString("type", "1");
		fragment.setArguments(args);
		// commitNow attaches the fragment synchronously, so its views and adapter exist once the
		// call returns.
		host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		awaitCount(fragment.mAdapter, 1);
		assertEquals("gone", fragment.mAdapter.getItem(0).getName());
		assertTrue(fragment.mListView.getVisibility() == View.VISIBLE);
	}
}
