/*
 * Drives the self-send flow screen by screen: each test clicks a view, picks up the intent the app
 * asked for, starts that screen itself and hands results back by hand. It then checks the screens
 * and the rows the server's store ends up with. The static helpers work off the queue of started
 * activities, and they are shared with other tests; PassportTest imports awaitStarted. Several
 * tests skip the earlier screens by putting a prepared ReceiverBean into AppState, the state the
 * later screens read.
 */
package com.qualatec.express.self;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landavia.bhi.loc.BaiduLocationService;
import com.landavia.bhi.receiver.ReceiverCameraActivity;
import com.landavia.bhi.receiver.ReceiverTabFragmentActivity;
import com.qualatec.express.AppTestBase;
import com.qualatec.express.MainActivity;
import com.qualatec.express.R;
import com.qualatec.express.app.AppCaptureActivity;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.menu.WebViewActivity;
import com.qualatec.express.model.BagBean;
import com.qualatec.express.model.OrderBean;
import com.qualatec.express.model.PassportDetailBean;
import com.qualatec.express.model.ReceiverBean;
import com.qualatec.express.model.SenderBean;
import com.qualatec.express.model.ServicePointBean;
import com.qualatec.express.order.OrderPayActivity;
import com.qualatec.express.order.OrderPayTest;
import com.qualatec.express.passport.PassportDetailsDialogActivity;
import com.zbar.client.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SelfTest extends AppTestBase {

	/** Waits for the app to ask for a screen of this class (others asked for meanwhile are skipped). */
	public static Intent awaitStarted(Class<?> cls) {
		// A one-slot array lets the lambda set the result, since a local captured by a lambda must
		// be effectively final.
		final Intent[] found = new Intent[1];
		await(() -> {
			// Intents of other classes are taken off the queue as they are passed, so a later
			// awaitStarted or nextStartedOf can't see them any more.
			for (Intent i = nextStarted(); i != null && found[0] == null; i = nextStarted()) {
				if (cls.getName().equals(i.getComponent().getClassName())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The text of the latest toast. */
	public static String toast() {
		ShadowLooper.idleMainLooper();
		// Throws if no toast has been shown, since getLatestToast is then null. It reads the text
		// from the toast's own toast_content view, not from a plain message.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content)).getText().toString();
	}

	/** Hands a screen's result back to the screen that asked for it. */
	static void answer(Activity caller, Intent asked, Activity answering) {
		// The answering screen must already have set its result, for example after its confirm
		// click; otherwise the caller gets whatever result code and intent the shadow holds at
		// that moment.
		Shadows.shadowOf(caller).receiveResult(asked, Shadows.shadowOf(answering).getResultCode(),
				Shadows.shadowOf(answering).getResultIntent());
	}

	/** A photo as the camera screen leaves it. */
	static File photo() throws Exception {
		File file = File.createTempFile("goods", ".jpg");
		Files.write(file.toPath(), "jpeg bytes".getBytes(StandardCharsets.UTF_8));
		file.deleteOnExit();
		return file;
	}

	/** Runs the location service that the screen started; the location stand-in reports its fix. */
	static void runLocationService() {
		Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Fails at once if the screen started a different service, or throws if it started none,
		// since getNextStartedService then returns null.
		assertEquals(BaiduLocationService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(BaiduLocationService.class, service).create().startCommand(0, 1);
	}

	static void clickRow(ListView list, int position) {
		// Builds a fresh row view from the adapter and passes the position as the row id too. A
		// row index of 1 therefore clicks the second item in adapter order.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void bagSendFromTheHomeStoresTheOrderAndShowsTheToken() throws Exception {
		login("13900000001");
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		// The home tile needs the app's config to be loaded before the click can go anywhere.
		await(() -> AppState.getConfig() != null);
		home.get().findViewById(R.id.home_69_layout).performClick();
		SelfMainActivity self = start(SelfMainActivity.class, awaitStarted(SelfMainActivity.class));

		// scan the bag
		self.findViewById(R.id.self_hasbag).performClick();
		Intent scan = awaitStarted(AppCaptureActivity.class);
		AppCaptureActivity scanner = start(AppCaptureActivity.class, scan);
		assertTrue(CaptureActivity.decode("1000000001"));
		// Runs the main looper so the scanner sets its result before answer copies it to the
		// caller.
		ShadowLooper.idleMainLooper();
		answer(self, scan, scanner);
		start(SelfBagInputActivity.class, awaitStarted(SelfBagInputActivity.class));
		SelfFormInfoActivity form = start(SelfFormInfoActivity.class, awaitStarted(SelfFormInfoActivity.class));
		assertEquals("1000000001", text(form, R.id.self_bag_code));

		// receiver and sender, as their screens leave them
		ReceiverBean receiver = AppState.getReceiver();
		form.findViewById(R.id.self_receiver_layout).performClick();
		receiver.setName("Li Lei");
		receiver.setPhone("13700000007");
		receiver.setProvince("北京市");
		receiver.setCity("北京市");
		receiver.setDistrict("东城区");
		receiver.setAddress("东四大街9号");
		Shadows.shadowOf(form).receiveResult(awaitStarted(ReceiverTabFragmentActivity.class), Activity.RESULT_OK, new Intent());
		form.findViewById(R.id.self_send_info_layout).performClick();
		SenderBean sender = new SenderBean();
		sender.setName("Han Meimei");
		sender.setPhone("13600000006");
		receiver.setSender(sender);
		Shadows.shadowOf(form).receiveResult(awaitStarted(ReceiverTabFragmentActivity.class), Activity.RESULT_OK, new Intent());
		assertEquals("寄件人: Han Meimei", text(form, R.id.self_send_info));

		// photo, then the goods type popup it opens
		File photo = photo();
		form.findViewById(R.id.self_goods_image).performClick();
		// The camera result carries the photo path in the "file" extra; receiving it is what opens
		// the goods type popup read just below.
		Shadows.shadowOf(form).receiveResult(awaitStarted(ReceiverCameraActivity.class), Activity.RESULT_OK,
				new Intent().putExtra("file", photo.getPath()));
		View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.goods_type_2).performClick();
		assertEquals("数码产品", text(form, R.id.self_goods_type));

		// remark
		form.findViewById(R.id.self_receiver_remark_layout).performClick();
		Intent asked = awaitStarted(SelfRemarkActivity.class);
		SelfRemarkActivity remark = start(SelfRemarkActivity.class, asked);
		((EditText) remark.findViewById(R.id.self_add_remark)).setText("易碎");
		remark.findViewById(R.id.title_right).performClick();
		answer(form, asked, remark);
		assertEquals("备注: 易碎", text(form, R.id.receiver_remark));

		// a station near the location, by distance
		form.mSubmit.performClick();
		SelfServicePointActivity points = start(SelfServicePointActivity.class, awaitStarted(SelfServicePointActivity.class));
		runLocationService();
		await(() -> points.mAdapter.getCount() > 0);
		// The four stations come back ordered by distance from the reported fix. Row 1 is the
		// second nearest, and the parcel row below must carry its id, 1.
		assertEquals(4, points.mAdapter.getCount());
		assertEquals("南池子代收点", points.mAdapter.getItem(0).getPostStationName());
		assertEquals("前门服务站", points.mAdapter.getItem(1).getPostStationName());
		clickRow((ListView) points.findViewById(R.id.listview), 1);
		points.mSubmit.performClick();

		// submit: the photo goes up, then the order
		SelfOrderSubmitActivity submit = start(SelfOrderSubmitActivity.class, awaitStarted(SelfOrderSubmitActivity.class));
		assertEquals("前门大街1号", text(submit, R.id.self_order_address));
		assertEquals("到店支付", text(submit, R.id.order_cash));
		submit.findViewById(R.id.self_form_submit).performClick();
		// Submitting at a pay-at-store station goes straight back to the home screen, not to the
		// pay screen.
		Intent back = awaitStarted(MainActivity.class);

		List<Map<String, Object>> parcels = server.store().table("parcels");
		// The last row of the parcels table is the one this submit created.
		Map<String, Object> parcel = parcels.get(parcels.size() - 1);
		assertEquals("Li Lei", parcel.get("receiverName"));
		assertEquals("13700000007", parcel.get("receiverPhone"));
		assertEquals("1000000001", parcel.get("bagCode"));
		// assertEquals compares boxed values, so 1L, 3L and 25 must match the exact numeric types
		// the store keeps for each field.
		assertEquals(1L, parcel.get("stationId"));
		assertEquals("数码产品", parcel.get("category"));
		assertEquals("易碎", parcel.get("comment"));
		assertEquals("Han Meimei", ((Map<?, ?>) parcel.get("sender")).get("name"));
		assertEquals(3L, parcel.get("parcelType"));
		String url = (String) parcel.get("parcelImgUrl");
		// The stored image is found by the last path segment of the parcel's image URL, so the
		// upload must finish before the order is posted.
		Map<String, Object> image = server.store().find("images", "name", url.substring(url.lastIndexOf('/') + 1));
		assertArrayEquals(Files.readAllBytes(photo.toPath()), (byte[]) image.get("bytes"));
		assertEquals(25, server.store().find("orders", "id", parcel.get("orderId")).get("status"));
		assertEquals(1, server.store().find("bags", "code", "1000000001").get("used"));

		// back on the home, the new parcel's token opens in the running Main
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP,
				home.get().getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
		home.newIntent(back);
		PassportDetailBean token = (PassportDetailBean) awaitStarted(PassportDetailsDialogActivity.class)
				.getSerializableExtra("item");
		assertEquals(parcel.get("checkCode"), token.getCheckCode());
	}

	@Test
	public void theBagGuidePageLeadsOnToTheCamera() {
		login("13900000003");
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		await(() -> AppState.getConfig() != null);
		home.get().findViewById(R.id.home_69_layout).performClick();
		SelfMainActivity self = start(SelfMainActivity.class, awaitStarted(SelfMainActivity.class));
		// The no-bag button opens the guide page. Pressing back sets its result, and once that
		// result is handed back the self screen goes on to the camera.
		self.findViewById(R.id.self_hasNobag).performClick();
		Intent asked = awaitStarted(WebViewActivity.class);
		WebViewActivity page = start(WebViewActivity.class, asked);
		page.onBackPressed();
		answer(self, asked, page);
		awaitStarted(ReceiverCameraActivity.class);
	}

	@Test
	public void aLockerTakesAFreeBoxSizeIntoTheOrder() throws Exception {
		login("13900000004");
		// A prepared receiver with a bag and a photo stands in for everything the form would
		// collect, so the test can start at the station list.
		ReceiverBean receiver = new ReceiverBean(1);
		receiver.setName("Li Lei");
		BagBean bag = new BagBean();
		bag.setCode("1000000004");
		bag.setPrice("12");
		receiver.setBag(bag);
		receiver.setGoodsImage(photo().getPath());
		AppState.setReceiver(receiver);
		SelfServicePointActivity points = start(SelfServicePointActivity.class, new Intent().putExtra("goodsType", "文件"));
		runLocationService();
		await(() -> points.mAdapter.getCount() > 0);
		clickRow((ListView) points.findViewById(R.id.listview), 0);
		// Clicking row 0 selects the station with id 2, as aNewStationListDropsASelectionItLacks
		// asserts, so the box states are cached under that key once they arrive.
		await(() -> points.cacheState.containsKey(2));
		ShadowLooper.idleMainLooper();
		// Each grid's second child is its status label. The string gets one label and one space
		// per grid, three in all, so the expected value ends with a space.
		String sizes = "";
		for (int id : new int[] { R.id.self_grid_1, R.id.self_grid_2, R.id.self_grid_3 }) {
			sizes += ((TextView) ((ViewGroup) points.findViewById(id)).getChildAt(1)).getText() + " ";
		}
		assertEquals("可用 已满 可用 ", sizes);
		points.mSubmit.performClick();
		// Submitting a locker without choosing a box size is refused with a toast and starts no
		// screen.
		assertEquals("请选择智能柜和箱格尺寸", toast());
		// Choosing the third grid must record boxType "2" on the parcel, as the last assertion
		// checks.
		points.findViewById(R.id.self_grid_3).performClick();
		points.mSubmit.performClick();
		SelfOrderSubmitActivity submit = start(SelfOrderSubmitActivity.class, awaitStarted(SelfOrderSubmitActivity.class));
		submit.findViewById(R.id.self_form_submit).performClick();
		awaitStarted(OrderPayActivity.class);
		List<Map<String, Object>> parcels = server.store().table("parcels");
		assertEquals("2", parcels.get(parcels.size() - 1).get("boxType"));
	}

	@Test
	public void theStationThatTakesPayOnlineLeadsToPay() throws Exception {
		// Gives the new user a coupon of value 3, which the pay screen must apply at once.
		OrderPayTest.coupon(login("13900000002"), "3");
		ReceiverBean receiver = new ReceiverBean(1);
		receiver.setName("Li Lei");
		BagBean bag = new BagBean();
		bag.setCode("1000000002");
		bag.setPrice("12");
		receiver.setBag(bag);
		receiver.setGoodsImage(photo().getPath());
		ServicePointBean station = new ServicePointBean();
		station.setId(2);
		station.setType(1);
		// A station whose payType is 1 sends the submit to the pay screen, not back home.
		station.setPayType(1);
		receiver.setServicePoint(station);
		AppState.setReceiver(receiver);
		SelfOrderSubmitActivity submit = start(SelfOrderSubmitActivity.class, null);
		submit.findViewById(R.id.self_form_submit).performClick();
		Intent pay = awaitStarted(OrderPayActivity.class);
		OrderBean order = (OrderBean) pay.getSerializableExtra("item");
		// An order waiting for online payment is left in status 6, where a pay-at-store order
		// reaches 25.
		assertEquals(6, server.store().find("orders", "id", order.getId()).get("status"));
		// The cost equals the bag price set above, "12".
		assertEquals("12", order.getCost());
		// the pay screen offers the user's coupon at once
		OrderPayActivity screen = start(OrderPayActivity.class, pay);
		assertEquals("已选3元stamp", text(screen, R.id.pay_coupon_title));
		// The 12 of the bag price less the 3 of the coupon gives the 9.00 shown on the pay button.
		assertEquals("需要支付9.00元", text(screen, R.id.pay_ok_button));
	}

	@Test
	public void aTypedBagCodeTheServerDoesNotKnowIsRefused() {
		SelfBagInputActivity input = start(SelfBagInputActivity.class, new Intent().putExtra("from", 1));
		String code = "9999999999";
		// Each character goes into its own box. Each box takes focus before its text is set, since
		// the input presumably reacts to the focused box; after the tenth digit the app asks the
		// server about the code.
		for (int i = 0; i < code.length(); i++) {
			EditText box = (EditText) input.mInputLayout.getChildAt(i);
			box.requestFocus();
			box.setText(code.substring(i, i + 1));
		}
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("投递袋编号不存在", toast());
		// nextStartedOf doesn't wait, so this checks only the screens already asked for by the
		// time the toast showed.
		assertNull(nextStartedOf(SelfFormInfoActivity.class));
	}

	/** The next screen of this class asked for, or null. */
	static Intent nextStartedOf(Class<?> cls) {
		// Drains the queue until a match, discarding the intents of other classes; null means the
		// queue ran out with no match.
		for (Intent i = nextStarted(); i != null; i = nextStarted()) {
			if (cls.getName().equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		return null;
	}

	@Test
	public void theGuideShowsOnTheFirstVisitOnly() {
		start(SelfMainActivity.class, null);
		Intent guide = nextStartedOf(SelfUserPassportActivity.class);
		// The guide is asked for with type 3 on this first visit; closing it must keep the next
		// start of the self screen from asking again.
		assertEquals(3, guide.getIntExtra("type", 0));
		start(SelfUserPassportActivity.class, guide).findViewById(R.id.app_close_button).performClick();
		start(SelfMainActivity.class, null);
		assertNull(nextStartedOf(SelfUserPassportActivity.class));
	}

	@Test
	public void aNewStationListDropsASelectionItLacks() {
		AppState.setReceiver(new ReceiverBean(1));
		SelfServicePointActivity points = start(SelfServicePointActivity.class, new Intent().putExtra("goodsType", "文件"));
		runLocationService();
		await(() -> points.mAdapter.getCount() > 0);
		ListView list = (ListView) points.findViewById(R.id.listview);
		clickRow(list, 0);
		// After a click, getSelected reports the station's id, 2 here, not the row position.
		assertEquals(2, points.mAdapter.getSelected());
		points.mSearchInput.setText("中关村");
		// The search runs on the IME search action, not on each text change.
		points.mSearchInput.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		ListView suggestions = (ListView) points.findViewById(R.id.listview2);
		await(() -> suggestions.getAdapter() != null);
		clickRow(suggestions, 0);
		await(() -> points.mAdapter.getItems().size() == 1 && points.mAdapter.getItems().get(0).getId() == 6);
		// The reloaded list holds only station 6, so the earlier choice of station 2 is dropped
		// and getSelected falls back to -1.
		assertEquals(-1, points.mAdapter.getSelected());
		// The row is rendered through the list's own adapter, so the assertion checks the name the
		// screen actually shows, not only the item data.
		assertEquals("中关村驿站", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.self_service_name)).getText().toString());
	}
}
