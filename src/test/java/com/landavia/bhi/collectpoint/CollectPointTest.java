/*
 * Tests the collect-point find and main screens with a fixed device location. row waits until a
 * list's adapter holds exactly the expected count, then builds the requested row view, and text
 * reads a TextView from that row. This way, assertions check what the adapter would display.
 */
package com.landavia.bhi.collectpoint;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.qualatec.express.AppTestBase;
import com.qualatec.express.R;
import com.qualatec.express.model.UserBean;
import com.qualatec.stub.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older collect-point screens, on the same stations and favourites as the service-point screens. */
public class CollectPointTest extends AppTestBase {

	@Before
	public void standAtTiananmen() {
		// Fixes the location that the location client reports for each test; the after-method
		// clears it so other test classes see none.
		LocationClient.setLocation(39.9087, 116.3975);
	}

	@After
	public void clearLocation() {
		LocationClient.clearLocation();
	}

	private static View row(final ListView list, final int count, int position) {
		await(new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter adapter = list.getAdapter();
				return adapter != null && adapter.getCount() == count;
			}
		});
		// A null convertView makes the adapter build a fresh row that is not attached to the list.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void keywordSearchFindsThePointAndOpensItsDetails() {
		login("13900000831");
		CollectPointFindActivity find = start(CollectPointFindActivity.class, new Intent());
		// Four points must be listed before any search.
		assertEquals("收货宝A02 南池子代收点", text(row(find.mListPageListView, 4, 0), R.id.point_code_name));

		find.mEditText.performClick();
		find.mEditText.setText("王府井");
		// Triggers the search through the keyboard's search action, as pressing the search key
		// would.
		find.mEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("收货宝A03 王府井服务站", text(row(find.mSearchPageListView, 1, 0), R.id.point_code_name));
		find.mSearchPageListView.performItemClick(null, 0, 0);
		Intent open = ServicePointTest.started(ServicePointDetailsActivity.class);
		// The details intent carries the point id as a string extra.
		assertEquals("3", open.getStringExtra("point_id"));
		final ServicePointDetailsActivity details = start(ServicePointDetailsActivity.class, open);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "王府井服务站".equals(text(details.getWindow().getDecorView(), R.id.service_point_name));
			}
		});
		assertEquals("07:30-22:00", text(details, R.id.service_point_time));
	}

	@Test
	public void mainListsTheUsersFavouritePoints() {
		UserBean user = login("13900000832");
		// Marks station 4 as this user's favourite of type 2, so the main screen is expected to
		// show exactly one favourite row.
		server.store().insert("favorites", Store.row("userId", user.getId(), "postStationId", 4, "type", 2));
		CollectPointMainActivity main = start(CollectPointMainActivity.class, new Intent());
		View row = row(main.mConventionalPointListView, 1, 0);
		assertEquals("收货宝A04 西单代收点", text(row, R.id.point_code_name));
		assertTrue(shown(row.findViewById(R.id.point_storeup_tag)));
		assertTrue(shown(main.findViewById(R.id.piont_conventional)));
	}
}
