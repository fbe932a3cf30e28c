/*
 * Exercises the address screens using the helpers of PickerTestBase. A fixed device location feeds
 * the place list, and typed keywords feed the place search. A chosen or newly saved address
 * travels back through activity results to the address manager and from there into an order. The
 * order tests then read the stub server's store to confirm that the addresses, receivers, senders
 * and parcel comment were saved, and reopen screens to see them listed. Waits on place lists key
 * on the first row's address, because the list is refilled each time a location or search reply
 * arrives.
 */
package com.landavia.bhi.loc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.landavia.bhi.receiver.PickerTestBase;
import com.landavia.bhi.receiver.ReceiverTabFragmentActivity;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.model.BagBean;
import com.qualatec.express.model.LocationBean;
import com.qualatec.express.model.OrderAppointBean;
import com.qualatec.express.model.ReceiverBean;
import com.qualatec.express.model.SenderBean;
import com.qualatec.express.model.UserBean;
import com.qualatec.express.order.OrderPayActivity;
import com.qualatec.express.order.OrderPayTest;
import com.qualatec.stub.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Pick-up addresses: the place list around the location the device gives, the place search, a new
 * address that goes to the server with the order, and deleting a saved one.
 */
public class LocationTest extends PickerTestBase {

	/** The place list of the address screen, once it holds a place with this address first. */
	private static ListView places(LocationActivity loc, int listId, final String firstAddress) {
		final ListView list = (ListView) loc.findViewById(listId);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The wait keys on the first address rather than the count, so a list that still
				// holds rows from an earlier location or search keeps the poll going.
				return list.getAdapter() != null && list.getAdapter().getCount() > 0
						&& firstAddress.equals(((PoiInfo) list.getAdapter().getItem(0)).address);
			}
		});
		return list;
	}

	/** The grid of today's pick-up times (its first is "现在") in the time popup. */
	private static GridView today(View v) {
		// Searches the popup's views depth first for the grid whose first slot reads 现在; a grid
		// with any other first slot is passed over.
		if (v instanceof GridView && ((OrderAppointBean) ((GridView) v).getAdapter().getItem(0)).getText().equals("现在")) {
			return (GridView) v;
		}
		// The instanceof check in the loop condition ends the walk at leaf views, which have no
		// children to visit.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			GridView g = today(((ViewGroup) v).getChildAt(i));
			if (g != null) {
				return g;
			}
		}
		// Returns null only when no grid in the subtree matches.
		return null;
	}

	@Test
	public void placesAroundTheDevicesLocationAreListed() {
		LocationClient.setLocation(39.9830, 116.3160);
		LocationActivity loc = launch(LocationActivity.class, new Intent());
		ListView list = places(loc, R.id.listview, "北京市海淀区中关村大街");
		assertEquals("中关村", ((PoiInfo) list.getAdapter().getItem(1)).name);
		// mCurrentLocation holds the fix the screen received.
		assertEquals(39.9830, loc.mCurrentLocation.getLatitude(), 1e-9);
	}

	@Test
	public void theCurrentPositionIconWaitsForTheFirstFix() {
		LocationClient.setLocation(39.9830, 116.3160);
		// Only create is run, and the first tap on the current-position icon comes before any fix
		// has reached the screen.
		LocationActivity loc = Robolectric.buildActivity(LocationActivity.class, new Intent()).create().get();
		loc.findViewById(R.id.change_address_map_to_current).performClick();
		places(loc, R.id.listview, "北京市海淀区中关村大街");
		// After the map has been moved away, a second tap should bring it back to the fix.
		loc.mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(39.9087, 116.3975)));
		loc.findViewById(R.id.change_address_map_to_current).performClick();
		assertEquals(39.9830, loc.mBaiduMap.getMapStatus().target.latitude, 1e-9);
	}

	@Test
	public void placeFoundByKeywordIsPicked() {
		LocationClient.setLocation(39.9087, 116.3975);
		LocationActivity loc = launch(LocationActivity.class, new Intent());
		places(loc, R.id.listview, "北京市东城区东长安街");
		loc.findViewById(R.id.change_address_edit).performClick();
		type(loc, R.id.change_address_edit, "三里屯");
		ListView found = places(loc, R.id.change_address_search_listview, "北京市朝阳区三里屯路");
		// Picking the found place hides the result list and refills the place list around the
		// place, so its first row is the chosen place at latitude 39.9340.
		found.performItemClick(row(found, 0), 0, 0);
		assertEquals(View.GONE, found.getVisibility());
		ListView list = places(loc, R.id.listview, "北京市朝阳区三里屯路");
		assertEquals(39.9340, ((PoiInfo) list.getAdapter().getItem(0)).location.latitude, 1e-9);
	}

	@Test
	public void newAddressGoesToTheServerWithTheOrderAndIsListedNextTime() {
		UserBean user = login("13800000201");
		AppState.setOrder(null); // an earlier test's order may still be current
		// The receiver put into AppState is the one the order step later sends. Its remark is
		// checked in the parcels table at the end of the test.
		ReceiverBean receiver = new ReceiverBean(0);
		receiver.setName("李雷");
		receiver.setPhone("13912345678");
		receiver.setAddress("建国路1号");
		receiver.setProvinceId("110000");
		receiver.setCityId("110100");
		receiver.setDistrictId("110105");
		receiver.setExpressCompanyId("2");
		receiver.setExpressCompanyName("通达快递");
		receiver.setExpressPrice("22.00");
		receiver.setWeight("2.5");
		receiver.setRemark("Tom's gift & card");
		AppState.setReceiver(receiver);
		server.store().insert("addresses", Store.row("userId", user.getId(), "name1", "国贸", "address", "2号楼"));
		// The second saved address is kept as deleted, and it is removed through the long-press
		// popup before the new address is added.
		Map<String, Object> deleted = server.store().insert("addresses", Store.row("userId", user.getId(), "name1",
				"旧址", "address", "1号楼"));
		LocationMgrActivity mgr = launch(LocationMgrActivity.class, new Intent());
		rows(mgr, R.id.listview, 2);
		// A long press on row 1 opens a popup whose content view is the delete action.
		row((ListView) mgr.findViewById(R.id.listview), 1).performLongClick();
		popup().getContentView().performClick();
		ListView list = rows(mgr, R.id.listview, 1);
		// This is the new address's location, where the place list starts.
		LocationClient.setLocation(39.9340, 116.4550);
		LocationActivity loc = open(mgr, R.id.location_mgr_add, LocationActivity.class);
		places(loc, R.id.listview, "北京市朝阳区三里屯路");
		// title_right opens the save screen for the place at the top of the list.
		final LocationSaveActivity save = open(loc, R.id.title_right, LocationSaveActivity.class);
		assertEquals("北京市朝阳区三里屯路", text(save, R.id.perfect_address_current));
		// Waits for mX, so the saved address carries the coordinate that is asserted later as x.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return save.mX != null;
			}
		});
		type(save, R.id.perfect_address_detail, "3号楼2单元");
		save.findViewById(R.id.title_right).performClick();
		// Hands the results back step by step, first from the save screen to the address screen
		// and then from that screen to the manager.
		returnTo(loc, save);
		returnTo(mgr, loc);
		// The manager's first row joins the place's address with the detail typed on the save
		// screen.
		assertEquals("北京市朝阳区三里屯路3号楼2单元",
				((TextView) row(list, 0).findViewById(R.id.location_mgr_item_title)).getText().toString());
		mgr.findViewById(R.id.order_submit).performClick();
		View slots = popup().getContentView();
		// Picks the first slot of today's grid, 现在, and then confirms it.
		today(slots).performItemClick(null, 0, 0);
		slots.findViewById(R.id.appoint_sure_btn).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				// A nonzero order id shows that the order reply has come back.
				return AppState.getOrderId() != 0;
			}
		});
		Map<String, Object> order = server.store().find("orders", "id", AppState.getOrderId());
		List<Map<String, Object>> addresses = server.store().where("addresses", "userId", user.getId());
		// The table holds the one old address and the new one; the deleted address is no longer
		// there.
		assertEquals(2, addresses.size());
		// The order points at the new address, which is second in the table.
		assertEquals(order.get("addressId"), addresses.get(1).get("id"));
		assertNotEquals(deleted.get("id"), order.get("addressId")); // a deleted address's id is not handed out again
		assertNotNull(addresses.get(1).get("x"));
		// The receiver's remark reaches the parcel row unchanged, with the apostrophe and
		// ampersand intact.
		assertEquals("Tom's gift & card", server.store().find("parcels", "orderId", order.get("id")).get("comment"));

		// A fresh manager screen lists both addresses as the server now holds them.
		LocationMgrActivity next = launch(LocationMgrActivity.class, new Intent());
		ListView saved = rows(next, R.id.listview, 2);
		assertEquals("3号楼2单元", ((LocationBean) saved.getAdapter().getItem(1)).getAddress());
		// the order's new receiver is in the history too
		ReceiverTabFragmentActivity tab = launch(ReceiverTabFragmentActivity.class, new Intent());
		ListView history = rows(tab, R.id.address_record_listview, 1);
		// The history row's text puts region names in front of the receiver's street address.
		assertEquals("北京北京市朝阳区建国路1号",
				((TextView) row(history, 0).findViewById(R.id.receiver_address)).getText().toString());
	}

	@Test
	public void aBagPickedUpAtHomeLeavesItsAddressReceiverAndSenderInTheUsersListsAndWaitsForPay() {
		UserBean user = login("13800000203");
		// 满15减5: the bag's 12 alone is short of 15, with the door fee of 5 it is not
		server.store().insert("coupons", Store.row("userId", user.getId(), "name", "stamp", "cheapValue", "5",
				"conditionValue", "15", "type", 3, "isUse", 1, "usefulDate", System.currentTimeMillis() + 86400000L));
		// The receiver carries a bag, a sender and a remark but no address; the address comes from
		// the manager screen below.
		ReceiverBean receiver = new ReceiverBean(2);
		receiver.setName("李雷");
		receiver.setPhone("13912345678");
		BagBean bag = new BagBean();
		bag.setCode("1000000003");
		receiver.setBag(bag);
		SenderBean sender = new SenderBean();
		sender.setName("韩梅梅");
		sender.setPhone("13900000000");
		receiver.setSender(sender);
		receiver.setRemark("Tom's gift");
		AppState.setReceiver(receiver);
		LocationMgrActivity mgr = launch(LocationMgrActivity.class, new Intent());
		LocationBean home = new LocationBean();
		home.setAddress("建国路1号");
		mgr.findViewById(R.id.location_mgr_add).performClick();
		// Delivers the home address to the manager directly as a RESULT_OK result for the address
		// screen it started, with the bean under the item extra.
		Shadows.shadowOf(mgr).receiveResult(Shadows.shadowOf(mgr).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().putExtra("item", home));
		mgr.findViewById(R.id.order_submit).performClick();
		View slots = popup().getContentView();
		today(slots).performItemClick(null, 0, 0);
		slots.findViewById(R.id.appoint_sure_btn).performClick();
		// The manager finishes once the order goes through, and its next started activity is the
		// pay screen.
		await(() -> mgr.isFinishing());
		OrderPayActivity pay = start(OrderPayActivity.class, Shadows.shadowOf(mgr).getNextStartedActivity());
		// The bag's 12 plus the door fee of 5 makes 17, which meets the coupon's threshold of 15,
		// so its 5 comes off and 12.00 is due.
		assertEquals("需要支付12.00元", text(pay, R.id.pay_ok_button));
		pay.findViewById(R.id.pay_ok_button).performClick();
		// The pay call ends with the failure toast, and the lists below are checked after it
		// regardless.
		await(() -> "支付失败，请重试！".equals(OrderPayTest.toast()));

		// The address, receiver and sender saved with the order each appear once on freshly
		// launched screens.
		ListView addresses = rows(launch(LocationMgrActivity.class, new Intent()), R.id.listview, 1);
		assertEquals("建国路1号", ((LocationBean) addresses.getAdapter().getItem(0)).getAddress());
		ListView receivers = rows(launch(ReceiverTabFragmentActivity.class, new Intent()),
				R.id.address_record_listview, 1);
		assertEquals("李雷", ((ReceiverBean) receivers.getAdapter().getItem(0)).getName());
		// The type extra of 1 switches the tab screen to senders, which are read from a different
		// list id.
		ListView senders = rows(launch(ReceiverTabFragmentActivity.class, new Intent().putExtra("type", 1)),
				R.id.listview, 1);
		assertEquals("韩梅梅", ((ReceiverBean) senders.getAdapter().getItem(0)).getName());
	}

	@Test
	public void deletedAddressLeavesTheListAndTheServer() {
		UserBean user = login("13800000202");
		server.store().insert("addresses", Store.row("userId", user.getId(), "name1", "三里屯", "address", "1号楼"));
		server.store().insert("addresses", Store.row("userId", user.getId(), "name1", "国贸", "address", "2号楼"));
		AppState.setReceiver(new ReceiverBean(0));
		LocationMgrActivity mgr = launch(LocationMgrActivity.class, new Intent());
		ListView list = rows(mgr, R.id.listview, 2);
		// Long-presses the first row, 三里屯, then taps its popup's delete action.
		row(list, 0).performLongClick();
		popup().getContentView().performClick();
		rows(mgr, R.id.listview, 1);
		// The same ListView is read again, and its adapter now holds only the second address.
		assertEquals("国贸", ((LocationBean) list.getAdapter().getItem(0)).getName1());
		List<Map<String, Object>> left = server.store().where("addresses", "userId", user.getId());
		assertEquals(1, left.size());
		assertTrue(Store.same("2号楼", left.get(0).get("address")));
	}
}
