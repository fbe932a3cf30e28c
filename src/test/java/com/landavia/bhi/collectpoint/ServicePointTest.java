/*
 * Drives the service-point screens under Robolectric against the stub server's store, with a fixed
 * device location set before each test and cleared after it. A test starts the list screen, runs
 * its location service by hand, and waits until the rows come in sorted nearest first before
 * reading them. From there it follows the list into the map, the detail screen and the favourites.
 * The started and names helpers read the started-intent queue and the adapters, polling with await
 * until the expected count is reached. The map's intent is kept in a field so a test can later
 * hand the map's result back to the list.
 */
package com.landavia.bhi.collectpoint;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.landavia.bhi.loc.BaiduLocationService;
import com.qualatec.express.AppTestBase;
import com.qualatec.express.MainActivity;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.model.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ServicePointTest extends AppTestBase {

	/**
	 * These are the expected row names for the location set in standAtTiananmen. They are compared
	 * with the toString form of a List, so both the order and the comma-space separators matter.
	 */
	static final String NEAREST_FIRST = "[南池子代收点, 前门服务站, 王府井服务站, 西单代收点]";

	@Before
	public void standAtTiananmen() {
		// The location is set through a static call on the location client class, so every screen
		// that asks for a fix in this test gets these coordinates, and NEAREST_FIRST depends on
		// them.
		LocationClient.setLocation(39.9087, 116.3975);
	}

	@After
	public void clearLocation() {
		// This clears the static location again so it does not carry over into later tests.
		LocationClient.clearLocation();
	}

	static Intent started(Class<?> cls) {
		// Reads started intents through nextStarted and passes over any that target another class.
		// When nextStarted yields null it throws an AssertionError instead of returning null.
		for (Intent i = nextStarted(); i != null; i = nextStarted()) {
			if (i.getComponent().getClassName().equals(cls.getName())) {
				return i;
			}
		}
		throw new AssertionError(cls.getName() + " not started");
	}

	/** The system runs the location service the screen started. */
	private static void runLocationService() {
		// The helper takes the intent of the service the screen started and drives create and
		// startCommand itself. Until this runs, no fix reaches the screen.
		Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(BaiduLocationService.class, service).create().startCommand(0, 1);
	}

	/** The names shown in the list's rows, once the list holds that many points. */
	private static String names(final ListView list, final int count) {
		// Polls until the adapter exists and holds exactly count items. A call with 0 therefore
		// waits for the list to empty out, which is how the favourites test uses it.
		await(new Callable<Boolean>() {
			public Boolean call() {
				ServicePointAdapter adapter = (ServicePointAdapter) list.getAdapter();
				return adapter != null && adapter.getItemsSize() == count;
			}
		});
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			// Each row is inflated afresh with no convertView, so the name is read from the
			// adapter's own row layout rather than from views on screen.
			View row = list.getAdapter().getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.service_point_name)).getText().toString());
		}
		// Returns List.toString, for example "[A, B]" for two names, which callers match as a
		// string.
		return names.toString();
	}

	private ServicePointListActivity openList() {
		// A blank intent opens the list directly, without going through the home screen.
		ServicePointListActivity list = start(ServicePointListActivity.class, new Intent());
		runLocationService();
		// The sorted list is checked here, so every test built on openList starts from the same
		// four points.
		assertEquals(NEAREST_FIRST, names(list.mListView, 4));
		return list;
	}

	private Intent mapIntent;

	private ServicePointMapActivity openMap(ServicePointListActivity list) {
		// The mode button starts the map screen. Its intent is kept in mapIntent because
		// receiveResult later needs it to route the map's result back to the list.
		list.findViewById(R.id.service_point_mode).performClick();
		mapIntent = started(ServicePointMapActivity.class);
		return start(ServicePointMapActivity.class, mapIntent);
	}

	private static void awaitMarkers(final ServicePointMapActivity map, final int count) {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The marker count and the pager's card count must both equal count, so a state
				// where one is filled and the other is not keeps the poll going.
				return map.mBaiduMap.getMarkers().size() == count
						&& ((ViewPager) map.findViewById(R.id.view_pager)).getAdapter().getCount() == count;
			}
		});
	}

	@Test
	public void homeOpensTheStationsNearestTheLocationFirst() {
		login("13900000821");
		MainActivity main = start(MainActivity.class, null);
		// Waits for the config the main screen loads before clicking a home item.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return AppState.getConfig() != null;
			}
		});
		main.findViewById(R.id.home_item_2).performClick();
		// The list is started with the intent the home item produced rather than a blank one, so
		// the home path itself is what gets checked.
		ServicePointListActivity list = start(ServicePointListActivity.class, started(ServicePointListActivity.class));
		runLocationService();
		assertEquals(NEAREST_FIRST, names(list.mListView, 4));
		// Once the rows are in, the latest dialog must no longer be showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theMapShowsThePointsAsMarkersAndPagesThroughThem() {
		login("13900000822");
		ServicePointMapActivity map = openMap(openList());
		awaitMarkers(map, 4);
		ViewPager pager = (ViewPager) map.findViewById(R.id.view_pager);
		// Paging to index 2, the third nearest point, should select its marker and centre the map
		// on it.
		pager.setCurrentItem(2);
		// Lets the page-change work posted to the main looper run before the icons and the map
		// status are read.
		ShadowLooper.idleMainLooper();
		List<Marker> markers = map.mBaiduMap.getMarkers();
		assertSame(map.mStoreSelectedPic, markers.get(2).getIcon());
		assertSame(map.mStoreUnSelectedPic, markers.get(0).getIcon());
		// 39.9150 is the expected latitude of that third point; the tolerance only absorbs
		// floating-point error.
		assertEquals(39.9150, map.mBaiduMap.getMapStatus().target.latitude, 1e-9);
		List<String> cards = new ArrayList<String>();
		// Only the pager's attached children are read, which are the current page and its
		// neighbours, so the check is for containment rather than position.
		for (int i = 0; i < pager.getChildCount(); i++) {
			cards.add(((TextView) pager.getChildAt(i).findViewById(R.id.service_point_name)).getText().toString());
		}
		assertTrue(cards.toString(), cards.contains("王府井服务站"));
	}

	@Test
	public void mapSearchesReachTheMarkersAndGoBackToTheList() {
		login("13900000823");
		ServicePointListActivity list = openList();
		final ServicePointMapActivity map = openMap(list);
		// The map screen starts a location service of its own, and it too must be run by hand.
		runLocationService();
		// Advances one second of fake time so that delayed work from the map's startup runs.
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);

		// A place picked in the search box: its stations replace the cards, and the loading dialog closes.
		map.findViewById(R.id.search_edit_input).performClick();
		EditText input = (EditText) map.findViewById(R.id.search_edit_input);
		input.setText("王府井");
		// Sending IME_ACTION_SEARCH starts the place search, as the keyboard's search key would.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		final ListView places = (ListView) map.findViewById(R.id.listview2);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return places.getAdapter() != null && places.getAdapter().getCount() == 1;
			}
		});
		// Picking the only place found should bring the favourite and mode buttons back into view.
		places.performItemClick(null, 0, 0);
		assertEquals(View.VISIBLE, map.findViewById(R.id.service_point_favorite).getVisibility());
		assertEquals(View.VISIBLE, map.findViewById(R.id.service_point_mode).getVisibility());
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Polls the map's items until the four stations around the picked place arrive,
				// with the place's own station first.
				return map.items.size() == 4 && map.items.get(0).getName().equals("王府井服务站");
			}
		});
		awaitMarkers(map, 4);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Dragging the map far away finds the one station there.
		map.mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(39.9960, 116.4700)));
		awaitMarkers(map, 1);

		// title_left ends the map and leaves its current points as the result. The result is then
		// handed to the list by hand through receiveResult.
		map.findViewById(R.id.title_left).performClick();
		Shadows.shadowOf(list).receiveResult(mapIntent, Shadows.shadowOf(map).getResultCode(),
				Shadows.shadowOf(map).getResultIntent());
		// The list now shows the map's single point instead of its own four.
		assertEquals("[望京服务站]", names(list.mListView, 1));
	}

	@Test
	public void theMapIconBeforeTheFirstReplyOpensAnEmptyMap() {
		login("13900000824");
		// No location service is run here, so the map opens before any point list has arrived.
		ServicePointListActivity list = start(ServicePointListActivity.class, new Intent());
		ServicePointMapActivity map = openMap(list);
		assertEquals(0, ((ViewPager) map.findViewById(R.id.view_pager)).getAdapter().getCount());
		// going back hands the map's empty list to the list screen, which has no list of its own yet
		Shadows.shadowOf(list).receiveResult(mapIntent, Shadows.shadowOf(map).getResultCode(),
				Shadows.shadowOf(map).getResultIntent());
	}

	@Test
	public void detailShowsHoursAndAddressAndTheFavouritesFollowItsStar() {
		final UserBean user = login("13900000825");
		ServicePointListActivity list = openList();
		// Tapping the first row, 南池子代收点, starts its detail screen.
		list.mListView.performItemClick(null, 0, 0);
		final ServicePointDetailsActivity details = start(ServicePointDetailsActivity.class,
				started(ServicePointDetailsActivity.class));
		final ImageView star = (ImageView) details.findViewById(R.id.service_point_favorite);
		// Waits for the star to be shown before the detail texts are read.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return shown(star);
			}
		});
		assertEquals("09:00-21:00", text(details, R.id.service_point_time));
		assertEquals("南池子大街8号", text(details, R.id.service_point_address));

		// The first tap adds a favourite. Both the item's flag and a row in the favorites table
		// for this user must appear before the drawable is checked.
		star.performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return details.item.isFavorite() && server.store().where("favorites", "userId", user.getId()).size() == 1;
			}
		});
		assertEquals(R.drawable.service_point_favorite, Shadows.shadowOf(star.getDrawable()).getCreatedFromResId());
		// The favourites screen is opened from the list's button while the detail screen, with its
		// star, is still at hand.
		list.findViewById(R.id.service_point_favorite).performClick();
		ServicePointFavoriteActivity favorites = start(ServicePointFavoriteActivity.class,
				started(ServicePointFavoriteActivity.class));
		assertEquals("[南池子代收点]", names(favorites.mListView, 1));

		// A second tap removes the favourite. names with 0 waits for the already open favourites
		// list to empty, which shows that the list follows the change without being reopened.
		star.performClick();
		names(favorites.mListView, 0);
		assertEquals(0, server.store().where("favorites", "userId", user.getId()).size());
	}
}
