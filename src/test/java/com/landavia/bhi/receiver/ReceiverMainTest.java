/*
 * Tests the screens for an order's parcels: the list, the single-parcel view and the edit form.
 * order() seeds an order and its parcels in the stub store and points AppState at the order. The
 * tests start each screen from the intent its caller queued, and pass results back up by hand with
 * receiveResult. After that they check both the screens and the store rows.
 */
package com.landavia.bhi.receiver;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.landavia.bhi.OlderScreensBase;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.model.ReceiverBean;
import com.qualatec.express.model.UserBean;
import com.qualatec.stub.Store;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class ReceiverMainTest extends OlderScreensBase {

	/** An order the server holds for the user, one parcel per receiver name, all to Beijing. */
	static Map<String, Object> order(UserBean user, String... names) {
		// The service window starts one hour from now and ends two hours from now.
		long now = System.currentTimeMillis();
		Map<String, Object> order = server.store().insert("orders", Store.row("userId", user.getId(), "status", 1,
				"isImmediate", 2, "serviceTimeGe", now + 3600000L, "serviceTimeLe", now + 7200000L));
		// Each name gets its own parcel row with the same phone, address and area ids. The edit
		// test later replaces district id 110105 with 310115.
		for (String name : names) {
			server.store().insert("parcels", Store.row("userId", user.getId(), "orderId", order.get("id"),
					"parcelStatus", 3, "receiverName", name, "receiverPhone", "13600000002", "receiverAddress",
					"建国路88号", "receiverProvince", "北京", "receiverCity", "北京市", "receiverDistrict", "朝阳区",
					"receiverProvinceId", "110000", "receiverCityId", "110100", "receiverDistrictId", "110105",
					"expressCompanyName", "顺丰"));
		}
		// The main screen is started with a null intent in these tests, so the current order id
		// set here is what identifies the order.
		AppState.setOrderId(((Number) order.get("id")).intValue());
		return order;
	}

	/** The order's parcels, oldest first. */
	static List<Map<String, Object>> parcels(Map<String, Object> order) {
		return server.store().where("parcels", "orderId", order.get("id"));
	}

	/**
	 * Runs one full round trip: list, view, edit, then results handed back up to main. A freshly
	 * started main must then show the saved district.
	 */
	@Test
	public void listTheOrdersParcelsViewOneAndEditItsAreaAndCompany() {
		Map<String, Object> order = order(login("13900000011"), "韩梅梅", "李雷");
		final ReceiverMainActivity main = start(ReceiverMainActivity.class, null);
		final ListView list = (ListView) main.findViewById(R.id.listview);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return main.mAdapter.getCount() == 2;
			}
		});
		// The camera screen is only checked by class; it is never started.
		main.findViewById(R.id.title_right).performClick();
		assertEquals(ReceiverCameraActivity.class.getName(), nextStarted().getComponent().getClassName());

		// Row 0 is the first-inserted parcel. Its view intent is kept so the view's result can
		// later be handed back to main against it.
		list.performItemClick(null, 0, 0);
		Intent viewIntent = nextStarted();
		ParcelViewActivity view = start(ParcelViewActivity.class, viewIntent);
		assertEquals("韩梅梅", text(view, R.id.parcel_name));
		view.findViewById(R.id.parcel_edit).performClick();
		Intent editIntent = nextStarted();
		final ParcelEditActivity edit = start(ParcelEditActivity.class, editIntent);
		// The area picker is never run. Its RESULT_OK reply carrying a ReceiverBean under "item"
		// is given straight to the edit screen, moving the parcel to new province, city and
		// district ids.
		edit.findViewById(R.id.receiver_address).performClick();
		ReceiverBean area = new ReceiverBean();
		area.setProvince("上海");
		area.setCity("上海市");
		area.setDistrict("浦东新区");
		area.setProvinceId("310000");
		area.setCityId("310100");
		area.setDistrictId("310115");
		Shadows.shadowOf(edit).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("item", area));
		// Calls the page's "android" bridge as the page's link would, passing company id, company
		// name, price and weight in that order.
		WebView page = (WebView) edit.findViewById(R.id.webview);
		((ParcelEditActivity.JsObject) Shadows.shadowOf(page).getJavascriptInterface("android"))
				.choosePrice("2", "圆通", "18", "1.5");
		EditText name = (EditText) edit.findViewById(R.id.receiver_name);
		// With an empty name the save is refused and the screen stays open; only after the name is
		// restored does it finish.
		name.setText("");
		edit.findViewById(R.id.new_address_ok_button).performClick();
		assertFalse(edit.isFinishing());
		name.setText("韩梅梅");
		edit.findViewById(R.id.new_address_ok_button).performClick();
		// The save completes asynchronously, so the test polls for finish before reading the first
		// parcel row from the store.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return edit.isFinishing();
			}
		});
		Map<String, Object> parcel = parcels(order).get(0);
		assertEquals("上海", parcel.get("receiverProvince"));
		assertEquals("310115", parcel.get("receiverDistrictId"));

		// The view shows the new company and the address as province, city, district and street
		// joined with no separators.
		Shadows.shadowOf(view).receiveResult(editIntent, Activity.RESULT_OK, Shadows.shadowOf(edit).getResultIntent());
		assertEquals("圆通", text(view, R.id.parcel_express));
		assertEquals("上海上海市浦东新区建国路88号", text(view, R.id.parcel_address));
		// Main gets the view's result and updates adapter item 0 in place.
		Shadows.shadowOf(main).receiveResult(viewIntent, Activity.RESULT_OK, Shadows.shadowOf(view).getResultIntent());
		assertEquals("圆通", main.mAdapter.getItem(0).getExpressCompanyName());
		// the order, loaded again, holds the edit
		final ReceiverMainActivity again = start(ReceiverMainActivity.class, null);
		// A second main loads from the server, so district 310115 proves the edit was stored
		// rather than only held in memory.
		await(() -> again.mAdapter.getCount() == 2 && "310115".equals(again.mAdapter.getItem(0).getDistrictId()));
	}

	@Test
	public void deletingFromTheParcelViewTakesTheParcelOutOfTheOrder() {
		final Map<String, Object> order = order(login("13900000012"), "韩梅梅", "李雷");
		// Index 1 is the second parcel. The view is started directly with a bean holding only its
		// parcel id and name, at position 1.
		Map<String, Object> parcel = parcels(order).get(1);
		ReceiverBean item = new ReceiverBean();
		item.setParcelId(((Number) parcel.get("id")).intValue());
		item.setName("李雷");
		final ParcelViewActivity view = start(ParcelViewActivity.class,
				new Intent().putExtra("item", item).putExtra("position", 1));
		view.findViewById(R.id.parcel_delete).performClick();
		// Delete asks for confirmation; the test clicks OK on the latest dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.app_dialog_ok).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return view.isFinishing();
			}
		});
		// The deleted row is gone from the store while the other parcel of the order stays.
		assertNull(server.store().find("parcels", "id", parcel.get("id")));
		assertEquals(1, parcels(order).size());
	}
}
