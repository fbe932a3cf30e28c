/*
 * Covers the receiver and sender tab screen and the screens it opens, using PickerTestBase to
 * click a caller, launch the requested activity and hand its result back. Receivers and senders
 * are seeded through ReceiverRoutes in the stub store. AppState's receiver is shared state:
 * screens write the chosen receiver, sender, price and photo into it, and the tests read it back.
 * Some tests go through the self-send bag form, and others launch the tab screen alone after
 * placing a fresh ReceiverBean in AppState themselves.
 */
package com.landavia.bhi.receiver;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.landavia.bhi.loc.BaiduLocationService;
import com.landavia.bhi.loc.BaiduSearchService;
import com.landavia.bhi.loc.LocationMgrActivity;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppCache;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.model.BagBean;
import com.qualatec.express.model.LocationBean;
import com.qualatec.express.model.ReceiverBean;
import com.qualatec.express.model.UserBean;
import com.qualatec.express.order.ExpressCompanyActivity;
import com.qualatec.express.order.ReceiverAddActivity;
import com.qualatec.express.order.ReceiverEditActivity;
import com.qualatec.express.self.SelfFormInfoActivity;
import com.qualatec.stub.Store;
import com.qualatec.stub.routes.ReceiverRoutes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Receivers and senders: the new form with the area picker, the history tabs, the price page and
 * the parcel camera, each opened as its caller opens it.
 */
public class ReceiverTest extends PickerTestBase {

	/** The bag form of the self-send flow, the caller that shows the receiver and sender it gets. */
	private SelfFormInfoActivity bagForm() {
		// The receiver is cleared before launch, so whatever the form shows afterwards comes only
		// from the screen it opened.
		BagBean bag = new BagBean();
		bag.setCode("B0001");
		bag.setName("小号袋");
		AppState.setReceiver(null);
		return launch(SelfFormInfoActivity.class, new Intent().putExtra("bag", bag));
	}

	/** A receiver the server holds for the user, in 海淀区. */
	private static Map<String, Object> receiver(UserBean user, String name, String phone) {
		// The ids are province 110000, city 110100 and district 110108; the history tests check
		// for 110108.
		return ReceiverRoutes.saveReceiver(server.store(), user.getId(), name, phone, "中关村大街1号", 110000, 110100, 110108);
	}

	/** A sender the server holds for the user, in 海淀区. */
	private static Map<String, Object> sender(UserBean user, String name, String phone) {
		// Senders are stored with area names and no ids, unlike receivers.
		return ReceiverRoutes.saveSender(server.store(), user.getId(), Store.row("name", name, "phone", phone,
				"province", "北京", "city", "北京市", "district", "海淀区", "address", "中关村大街1号"));
	}

	/**
	 * Picking place 3 in the area grid gives district id 110105, which the assertions below check.
	 */
	@Test
	public void newReceiverWithItsAreaFillsTheBagForm() {
		login("13800000101");
		SelfFormInfoActivity form = bagForm();
		ReceiverTabFragmentActivity tab = open(form, R.id.self_receiver_layout, ReceiverTabFragmentActivity.class);
		assertEquals("添加收件人", text(tab, R.id.title_middle_text));
		type(tab, R.id.receiver_name, "李雷");
		type(tab, R.id.receiver_mobile, "13912345678");
		pickArea(tab, 3);
		// The area text joins province, city and district with single spaces.
		assertEquals("北京 北京市 朝阳区", text(tab, R.id.receiver_address));
		type(tab, R.id.receiver_address_detail, "建国路1号");
		tab.findViewById(R.id.receiver_new_sure).performClick();
		// The tab's result is handed back to the bag form; the form then shows the name and
		// AppState holds phone, district id and street.
		returnTo(form, tab);
		assertEquals("收件人: 李雷", text(form, R.id.self_receiver_info));
		ReceiverBean r = AppState.getReceiver();
		assertEquals("13912345678", r.getPhone());
		assertEquals("110105", r.getDistrictId());
		assertEquals("建国路1号", r.getAddress());
	}

	@Test
	public void missingNameOrRefusedPhoneIsNotTaken() {
		login("13800000102");
		AppState.setReceiver(new ReceiverBean(1));
		ReceiverTabFragmentActivity tab = launch(ReceiverTabFragmentActivity.class, new Intent());
		type(tab, R.id.receiver_mobile, "13912345678");
		pickArea(tab, 0);
		type(tab, R.id.receiver_address_detail, "东长安街1号");
		tab.findViewById(R.id.receiver_new_sure).performClick();
		assertEquals("请输入收件人姓名", toast());
		assertFalse(tab.isFinishing());
		// the phone field takes digits only, up to 20, and tells of a longer one
		type(tab, R.id.receiver_name, "李雷");
		// Letters are dropped by the field, so the check sees no phone.
		type(tab, R.id.receiver_mobile, "phone");
		tab.findViewById(R.id.receiver_new_sure).performClick();
		assertEquals("请输入收件人手机号", toast());
		assertFalse(tab.isFinishing());
		// The toast count is recorded first so the test can show that exactly 20 digits raise no
		// toast. Appending a 21st digit raises a toast whose text is the 20 digits kept.
		int toasts = ShadowToast.shownToastCount();
		type(tab, R.id.receiver_mobile, "12345678901234567890");
		ShadowLooper.idleMainLooper();
		assertEquals(toasts, ShadowToast.shownToastCount());
		((EditText) tab.findViewById(R.id.receiver_mobile)).append("1");
		assertEquals("12345678901234567890", toast());
		assertEquals(20, text(tab, R.id.receiver_mobile).length());
		// No submit succeeded, so AppState's receiver never received a name.
		assertNull(AppState.getReceiver().getName());
	}

	@Test
	public void receiverPickedFromTheHistoryFillsTheBagForm() {
		UserBean user = login("13800000103");
		receiver(user, "韩梅", "13911112222");
		receiver(user, "王五", "13933334444");
		SelfFormInfoActivity form = bagForm();
		ReceiverTabFragmentActivity tab = open(form, R.id.self_receiver_layout, ReceiverTabFragmentActivity.class);
		// Two rows are seeded. Row 1 is the second receiver, whose phone and district 110108 reach
		// AppState after confirm and return.
		ListView list = rows(tab, R.id.address_record_listview, 2);
		list.performItemClick(row(list, 1), 1, 1);
		tab.findViewById(R.id.address_record_ok_button).performClick();
		returnTo(form, tab);
		assertEquals("收件人: 王五", text(form, R.id.self_receiver_info));
		assertEquals("13933334444", AppState.getReceiver().getPhone());
		assertEquals("110108", AppState.getReceiver().getDistrictId());
	}

	@Test
	public void receiverEditedFromTheHistoryChangesOnTheServer() {
		UserBean user = login("13800000104");
		Map<String, Object> row = receiver(user, "韩梅", "13911112222");
		AppCache.setOrder(null); // the history is edited with no current order too
		AppState.setReceiver(new ReceiverBean(1));
		ReceiverTabFragmentActivity tab = launch(ReceiverTabFragmentActivity.class, new Intent());
		ListView list = rows(tab, R.id.address_record_listview, 1);
		// The request is peeked, not taken, so returnTo can still consume it later to hand the
		// edit result back to the tab.
		contextMenu(list, 0, "编辑包裹");
		Intent request = Shadows.shadowOf(tab).peekNextStartedActivityForResult().intent;
		final ReceiverEditActivity edit = launch(ReceiverEditActivity.class, request);
		type(edit, R.id.new_address_name_edit, "韩梅梅");
		edit.findViewById(R.id.new_address_ok_button).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return edit.isFinishing();
			}
		});
		// The check reads the map that saveReceiver returned and expects it to reflect the
		// server's stored row.
		assertEquals("韩梅梅", row.get("name"));
		returnTo(tab, edit);
		// After the result, row 0 of the history list shows the new name.
		assertEquals("韩梅梅", ((TextView) row(list, 0).findViewById(R.id.receiver_name)).getText().toString());
	}

	@Test
	public void receiverDeletedFromTheHistoryLeavesTheListAndTheServer() {
		UserBean user = login("13800000105");
		receiver(user, "韩梅", "13911112222");
		receiver(user, "王五", "13933334444");
		AppState.setReceiver(new ReceiverBean(1));
		ReceiverTabFragmentActivity tab = launch(ReceiverTabFragmentActivity.class, new Intent());
		ListView list = rows(tab, R.id.address_record_listview, 2);
		// Deleting row 0 leaves the second receiver first in the adapter, with one row left in the
		// store.
		contextMenu(list, 0, "删除包裹");
		rows(tab, R.id.address_record_listview, 1);
		assertEquals("王五", ((ReceiverBean) list.getAdapter().getItem(0)).getName());
		assertEquals(1, server.store().where("receivers", "userId", user.getId()).size());
	}

	@Test
	public void senderPickedFromTheServersListFillsTheBagForm() {
		UserBean user = login("13800000106");
		sender(user, "赵六", "13955556666");
		SelfFormInfoActivity form = bagForm();
		// The same tab screen, opened from the sender row, shows the sender title and lists
		// senders under R.id.listview.
		ReceiverTabFragmentActivity tab = open(form, R.id.self_send_info_layout, ReceiverTabFragmentActivity.class);
		assertEquals("添加寄件人", text(tab, R.id.title_middle_text));
		ListView list = rows(tab, R.id.listview, 1);
		list.performItemClick(row(list, 0), 0, 0);
		returnTo(form, tab);
		assertEquals("寄件人: 赵六", text(form, R.id.self_send_info));
		assertEquals("13955556666", AppState.getReceiver().getSender().getPhone());
	}

	@Test
	public void senderEditedInTheFormFillsTheBagForm() {
		UserBean user = login("13800000107");
		sender(user, "赵六", "13955556666");
		SelfFormInfoActivity form = bagForm();
		ReceiverTabFragmentActivity tab = open(form, R.id.self_send_info_layout, ReceiverTabFragmentActivity.class);
		ListView list = rows(tab, R.id.listview, 1);
		// The row's edit button fills the form. The looper is idled so the posted updates land
		// before the fields are read.
		row(list, 0).findViewById(R.id.receiver_edit).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("赵六", text(tab, R.id.receiver_name));
		assertEquals("北京 北京市 海淀区", text(tab, R.id.receiver_address));
		type(tab, R.id.receiver_name, "赵七");
		tab.findViewById(R.id.receiver_new_sure).performClick();
		returnTo(form, tab);
		assertEquals("寄件人: 赵七", text(form, R.id.self_send_info));
		assertEquals("海淀区", AppState.getReceiver().getSender().getDistrict());
	}

	@Test
	public void senderRegionComesFromThePlaceNearTheDevice() throws Exception {
		login("13800000112");
		AppState.setReceiver(new ReceiverBean(1));
		// The sender tests pass "type" 1 when launching the tab directly.
		ReceiverTabFragmentActivity tab = launch(ReceiverTabFragmentActivity.class, new Intent().putExtra("type", 1));
		ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
		// a phone grants a target-22 app the permissions that its manifest asks for
		app.grantPermissions(tab.getPackageManager().getPackageInfo(tab.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
		// Gives the location client a fixed position; PickerTestBase clears it after the test.
		LocationClient.setLocation(39.9087, 116.3975);
		// The arrow click only queues a service intent. Robolectric does not run started services,
		// so the test builds and starts the location service, then waits for the search service it
		// starts in turn.
		tab.findViewById(R.id.receiver_address_arrow_right).performClick();
		Intent locate = app.getNextStartedService();
		assertEquals(BaiduLocationService.class.getName(), locate.getComponent().getClassName());
		Robolectric.buildService(BaiduLocationService.class, locate).create().startCommand(0, 1);
		final Intent[] search = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				search[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
				return search[0] != null;
			}
		});
		Robolectric.buildService(BaiduSearchService.class, search[0]).create().startCommand(0, 2);
		// The nearby places show in a popup's list. Picking item 1 fills the area text and the
		// street, and confirm stores its district on the sender.
		ListView places = (ListView) popup().getContentView().findViewById(R.id.listview);
		assertEquals("天安门", ((LocationBean) places.getAdapter().getItem(1)).getName1());
		places.performItemClick(row(places, 1), 1, 1);
		assertEquals("北京市 北京市 东城区", text(tab, R.id.receiver_address));
		assertEquals("东长安街", text(tab, R.id.receiver_address_detail));
		tab.findViewById(R.id.receiver_new_sure).performClick();
		assertEquals("东城区", AppState.getReceiver().getSender().getDistrict());
	}

	@Test
	public void senderDeletedLeavesTheListAndTheServer() {
		UserBean user = login("13800000108");
		receiver(user, "韩梅", "13911112222");
		sender(user, "赵六", "13955556666");
		AppState.setReceiver(new ReceiverBean(1));
		// Deleting the only sender empties the list and the senders table, while the receiver row
		// stays.
		ReceiverTabFragmentActivity tab = launch(ReceiverTabFragmentActivity.class, new Intent().putExtra("type", 1));
		ListView list = rows(tab, R.id.listview, 1);
		contextMenu(list, 0, "删除");
		rows(tab, R.id.listview, 0);
		assertTrue(server.store().where("senders", "userId", user.getId()).isEmpty());
		assertEquals(1, server.store().where("receivers", "userId", user.getId()).size());
	}

	/** The price page at an address, asked as a web view asks: its text percent-encoded. */
	private static String pricePage(String url) throws Exception {
		// toASCIIString percent-encodes any non-ASCII text in the address. The \A delimiter makes
		// Scanner return the whole body as one token.
		try (InputStream in = new URL(new URI(url).toASCIIString()).openStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	@Test
	public void expressCompanyAndPriceForAWeightComeBackFromThePricePage() throws Exception {
		login("13800000109");
		// The form must be complete for confirm to open the price page instead of finishing.
		AppState.setReceiver(new ReceiverBean(0));
		ReceiverTabFragmentActivity tab = launch(ReceiverTabFragmentActivity.class, new Intent());
		type(tab, R.id.receiver_name, "李雷");
		type(tab, R.id.receiver_mobile, "13912345678");
		pickArea(tab, 0);
		type(tab, R.id.receiver_address_detail, "东长安街1号");
		ExpressCompanyActivity page = open(tab, R.id.receiver_new_sure, ExpressCompanyActivity.class);
		android.webkit.WebView web = (android.webkit.WebView) page.findViewById(R.id.webview);
		String url = Shadows.shadowOf(web).getLastLoadedUrl();
		// Both ids are 110000 for this route because the picked area is the first district of the
		// one city.
		assertTrue(url, url.startsWith(server.baseUrl() + "appserv/static/html/priceCheck.html?fromId=110000&toId=110000"));
		// the page's weight form asks again for 2.5 kg; its link for a company calls the bridge
		String html = pricePage(url + "&weight=2.5");
		assertTrue(html, html.contains("<p>北京 - 北京</p>"));
		// Captures the name, price and weight of the link for company '2'. For 2.5 kg the price
		// group reads 22.00.
		Matcher m = Pattern.compile("android\\.choosePrice\\('2','([^']*)','([^']*)','([^']*)'\\)").matcher(html);
		assertTrue(html, m.find());
		assertEquals("22.00", m.group(2));
		// the price goes with the route: to 上海, to 广东
		assertTrue(pricePage(url.replace("toId=110000", "toId=310000&weight=2.5")).contains("'通达快递','32.00'"));
		assertTrue(pricePage(url.replace("toId=110000", "toId=440000&weight=2.5")).contains("'通达快递','40.00'"));
		// The bridge is held only as an Object here, so choosePrice is found by name and invoked
		// with the captured link values.
		Object bridge = Shadows.shadowOf(web).getJavascriptInterface("android");
		bridge.getClass().getMethod("choosePrice", String.class, String.class, String.class, String.class)
				.invoke(bridge, "2", m.group(1), m.group(2), m.group(3));
		// After the result, AppState holds id, name, price and weight, and the tab goes on to
		// start LocationMgrActivity.
		returnTo(tab, page);
		ReceiverBean r = AppState.getReceiver();
		assertEquals("2", r.getExpressCompanyId());
		assertEquals("通达快递", r.getExpressCompanyName());
		assertEquals("22.00", r.getExpressPrice());
		assertEquals("2.5", r.getWeight());
		assertEquals(LocationMgrActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void receiverAddScreenWorksFromItsManifestEntry() {
		login("13800000110");
		AppState.setReceiver(null);
		ReceiverAddActivity add = launch(ReceiverAddActivity.class, new Intent());
		pickArea(add, 5);
		assertEquals("北京 北京市 海淀区", text(add, R.id.receiver_address));
		final View nodata = add.findViewById(R.id.nodata_layout);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return shown(nodata);
			}
		});
	}

	@Test
	public void parcelPhotoFromTheCameraReachesTheBagForm() {
		login("13800000111");
		// Registers a back camera at id 0 with orientation 90 so the preview has a camera to open.
		android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
		back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
		final SelfFormInfoActivity form = bagForm();
		ReceiverCameraActivity camera = open(form, R.id.self_goods_image, ReceiverCameraActivity.class);
		com.qualatec.express.view.CameraSurfaceView preview =
				(com.qualatec.express.view.CameraSurfaceView) camera.findViewById(R.id.parcel_camera);
		// There is no real surface, so surfaceCreated is called by hand. The fed frame is 640 ×
		// 480 × 3 / 2 = 460800 bytes, the size of a YUV 4:2:0 preview frame.
		preview.surfaceCreated(preview.getHolder());
		Shadows.shadowOf(preview.getCamera()).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
		// The shutter shows the captured image layout, and confirm returns the saved file's path
		// under "file". The test checks that the file is not empty.
		camera.findViewById(R.id.parceL_camera).performClick();
		assertTrue(shown(camera.findViewById(R.id.parcel_image_layout)));
		camera.findViewById(R.id.parceL_camera_sure).performClick();
		String file = Shadows.shadowOf(camera).getResultIntent().getStringExtra("file");
		assertTrue(file, new java.io.File(file).length() > 0);
		returnTo(form, camera);
		// AppState keeps the photo's path, and the form then offers a goods-type popup whose
		// second choice fills the type text.
		assertEquals(file, AppState.getReceiver().getGoodsImage());
		popup().getContentView().findViewById(R.id.goods_type_2).performClick();
		assertEquals("数码产品", text(form, R.id.self_goods_type));
	}
}
