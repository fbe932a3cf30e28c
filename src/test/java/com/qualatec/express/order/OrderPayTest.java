/*
 * Robolectric tests of the order pay screens, run against the stub server's store. Each test logs
 * a user in and inserts order and coupon rows. It then drives OrderPayActivity or
 * CollectOrderPayActivity by taps and checks the pay button text, the toasts, the newest row of
 * the payments table and the order row itself. The @Before method clears the cached order, the
 * recorded WeChat requests and the toasts, since each test reads these from a clean start. The
 * static helpers order, coupon and toast are also used by OrderRateTest.
 */
package com.qualatec.express.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landavia.bhi.coupon.CouponListActivity;
import com.qualatec.express.AppTestBase;
import com.qualatec.express.MainActivity;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppCache;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.model.OrderBean;
import com.qualatec.express.model.UserBean;
import com.qualatec.stub.Store;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import droid.frame.utils.misc2.ObjectCache;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class OrderPayTest extends AppTestBase {

	@Before
	public void noCachedOrder() {
		// With no cached order, openPay has to wait for the server's reply before the amount is
		// drawn. The cancel test sets its own cached order.
		AppState.setOrder(null);
		// The first test reads SENT.get(0) as its WeChat request, so the list must start empty.
		WXAPIFactory.SENT.clear();
		// Awaits that compare toast() text would otherwise match a toast left by an earlier test.
		ShadowToast.reset();
	}

	/** An order of the user held by the server: freight 12, service fee 5, in the given state. */
	public static Map<String, Object> order(UserBean user, int status) {
		// Freight 12 plus service fee 5 gives 17 before any coupon. The returned map is the stored
		// row, so changes the server makes later, such as a status of 10 after a cancel, can be
		// read from it.
		return server.store().insert("orders", Store.row("userId", user.getId(), "status", status, "cost", "12",
				"serviceCost", "5", "parcelType", 1, "courier", Store.row("id", 7, "name", "Wang")));
	}

	/** An unused coupon of the user worth {@code value}, valid for a day. */
	public static Map<String, Object> coupon(UserBean user, String value) {
		// usefulDate is now plus 86400000 ms, which is 24 hours. conditionValue "0" puts no
		// minimum on the order.
		return server.store().insert("coupons", Store.row("userId", user.getId(), "name", "stamp", "cheapValue", value,
				"conditionValue", "0", "type", 1, "isUse", 1, "usefulDate", System.currentTimeMillis() + 86400000L));
	}

	/** The text of the latest toast, the app's own toast layout or a plain one. */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// The app's toasts carry a custom view holding R.id.toast_content. If there is no toast,
		// no view, or no such id, v stays null.
		View v = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.toast_content);
		// Falls back to the shadow's plain toast text when no custom content view was found.
		return v != null ? ((TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** Opens the coupon list the pay screen asked for, taps the row at {@code position}, hands the pick back. */
	static void pickCoupon(Activity pay, int position) {
		// The pay screen must have just asked to start the coupon list. The class check makes a
		// wrong or missing start fail here rather than later.
		Intent pick = nextStarted();
		assertEquals(CouponListActivity.class.getName(), pick.getComponent().getClassName());
		CouponListActivity list = start(CouponListActivity.class, pick);
		final ListView rows = (ListView) list.findViewById(R.id.listview);
		// Rows load from the server asynchronously, so this waits until the row at position exists
		// before tapping it.
		await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > position);
		// The tap passes a null view. The list screen sets its activity result from the position
		// alone.
		rows.performItemClick(null, position, 0);
		ShadowActivity shadow = Shadows.shadowOf(list);
		// Activities started separately are not linked, so the list's result code and intent are
		// fed back into the pay screen by hand, as onActivityResult would receive them.
		Shadows.shadowOf(pay).receiveResult(pick, shadow.getResultCode(), shadow.getResultIntent());
	}

	private static OrderPayActivity openPay(Map<String, Object> order) {
		OrderPayActivity pay = start(OrderPayActivity.class,
				new Intent().putExtra("orderId", String.valueOf(order.get("id"))));
		final Button ok = (Button) pay.findViewById(R.id.pay_ok_button);
		// The button only shows its amount text once an order has been drawn, so this wait marks
		// the screen as ready.
		await(() -> ok.getText().toString().startsWith("需要支付"));
		return pay;
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh with no convertView and read as "name money", for example
			// "运费 ￥12.00".
			View row = adapter.getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.order_price_name)).getText() + " "
					+ ((TextView) row.findViewById(R.id.order_price_money)).getText());
		}
		return rows;
	}

	private static Map<String, Object> lastPayment() {
		List<Map<String, Object>> rows = server.store().table("payments");
		// Newest insert last. This throws on an empty table, so call it only after a payment
		// request has been sent.
		return rows.get(rows.size() - 1);
	}

	@Test
	public void payShowsThePricesTakesACouponAndStaysUnpaid() {
		UserBean user = login("13800000601");
		Map<String, Object> order = order(user, 6);
		coupon(user, "3");
		Map<String, Object> five = coupon(user, "5");
		OrderPayActivity pay = openPay(order);
		Button ok = (Button) pay.findViewById(R.id.pay_ok_button);
		// 17 less the 3 coupon, which is applied before any pick, gives 14.00.
		assertEquals(Arrays.asList("运费 ￥12.00", "上门服务费 ￥5.00", "邮票 -3"),
				rows((ListView) pay.findViewById(R.id.order_listview_2)));
		assertEquals("需要支付14.00元", ok.getText().toString());

		pay.findViewById(R.id.pay_coupon_layout).performClick();
		// Row 1 is the coupon worth 5, so the amount becomes 17 − 5 = 12.
		pickCoupon(pay, 1);
		assertEquals("需要支付12.00元", ok.getText().toString());

		pay.findViewById(R.id.pay_wx_layout).performClick();
		ok.performClick();
		// No real payment completes, so each attempt ends with the failure toast. That toast is
		// the signal that the request went out.
		await(() -> "支付失败，请重试！".equals(toast()));
		PayReq req = (PayReq) WXAPIFactory.SENT.get(0);
		// The prepay id sent to the WeChat SDK is "prepay" plus the server's payment id, which
		// ties the request to that row.
		assertEquals("prepay" + lastPayment().get("id"), req.prepayId);
		assertEquals("12.00", lastPayment().get("amount"));
		assertEquals(five.get("id"), lastPayment().get("couponsId"));

		// Without this reset, the wait below would match the earlier failure toast at once.
		ShadowToast.reset();
		pay.findViewById(R.id.pay_ali_layout).performClick();
		ok.performClick();
		await(() -> "支付失败，请重试！".equals(toast()));
		assertEquals("aliPay", lastPayment().get("payType"));
		// Neither attempt completes, so the order keeps status 6.
		assertEquals(6L, Store.num(order.get("status")));
	}

	private static void cancel(Activity pay, String text) {
		pay.findViewById(R.id.title_right).performClick();
		// The cancel sheet is the application's latest popup window, opened by the title's right
		// action.
		View sheet = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		sheet.findViewById(R.id.order_item_1).performClick();
		// Ticking reasons 1 and 3 is stored as "1,3," with a trailing comma.
		sheet.findViewById(R.id.order_item_3).performClick();
		((EditText) sheet.findViewById(R.id.order_item_content)).setText(text);
		sheet.findViewById(R.id.order_cancel_submit).performClick();
	}

	@Test
	public void cancelWithAReasonClosesThePayScreenAndASecondCancelIsRefused() {
		UserBean user = login("13800000602");
		Map<String, Object> order = order(user, 6);
		OrderBean cached = new OrderBean();
		cached.setId((int) Store.num(order.get("id")));
		cached.setCost("12");
		cached.setServiceCost("0");
		AppState.setOrder(cached);
		await(() -> ObjectCache.load(OrderBean.class, null) != null); // cached earlier: its save is done
		final OrderPayActivity pay;
		synchronized (server.store()) { // holds the showOrder reply back: the cached order is drawn at once
			pay = start(OrderPayActivity.class, new Intent().putExtra("orderId", String.valueOf(order.get("id"))));
			assertEquals("需要支付12.00元", text(pay, R.id.pay_ok_button));
		}
		// Once the lock is released, the server's reply redraws the amount as 12 + 5 = 17.
		await(() -> "需要支付17.00元".equals(text(pay, R.id.pay_ok_button)));
		cancel(pay, "too late");
		await(() -> pay.isFinishing());
		// Cancelling sets status 10 and leaves the pay screen for MainActivity.
		assertEquals(10L, Store.num(order.get("status")));
		assertEquals("1,3,", order.get("cancelReason"));
		assertEquals("too late", order.get("cancelContent"));
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

		// The row now has status 10, so the second cancel is refused by the server. Its message
		// shows as a toast and the screen stays open.
		final OrderPayActivity again = openPay(order);
		cancel(again, "");
		await(() -> "order already cancelled".equals(toast()));
		assertFalse(again.isFinishing());
	}

	@Test
	public void collectPayScreenSendsTheCachedOrdersAmountLessTheChosenCoupon() {
		UserBean user = login("13800000603");
		Map<String, Object> row = order(user, 6);
		Map<String, Object> three = coupon(user, "3");
		OrderBean order = new OrderBean();
		order.setId((int) Store.num(row.get("id")));
		order.setCost("12");
		AppCache.removeOrderAlls();
		AppCache.setOrder(order);
		// The intent is empty; the screen finds its order through AppCache.
		CollectOrderPayActivity pay = start(CollectOrderPayActivity.class, new Intent());
		pay.findViewById(R.id.order_coupon_layout).performClick();
		pickCoupon(pay, 0);
		pay.findViewById(R.id.pay_ok_button).performClick();
		// Matching on orderId makes sure the newest payment belongs to this order and not to an
		// earlier one.
		await(() -> !server.store().table("payments").isEmpty()
				&& row.get("id").equals(lastPayment().get("orderId")));
		// 14.00 equals the server row's 12 + 5 less the coupon's 3, not the cached cost 12 less 3.
		assertEquals("14.00", lastPayment().get("amount"));
		assertEquals(three.get("id"), lastPayment().get("couponsId"));
	}
}
