/*
 * Tests of the "my parcels" screens, driven by taps from MainActivity or ParcelMainActivity2
 * against the stub server's rows. Each parcel helper call inserts an order and a parcel linked to
 * it. next follows the start intents the app sends and starts the first one of the wanted class.
 * tab, awaitShown and awaitImage wait for asynchronous replies before any assertion. Several tests
 * rely on the lists showing the newest rows first, and on an empty list showing one placeholder
 * row with no receiver name.
 */
package com.qualatec.express.parcel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatec.express.AppTestBase;
import com.qualatec.express.MainActivity;
import com.qualatec.express.R;
import com.qualatec.express.model.OrderRouterBean;
import com.qualatec.express.model.UserBean;
import com.qualatec.express.order.OrderPayActivity;
import com.qualatec.express.tools.DensityUtil;
import com.qualatec.stub.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import droid.frame.view.ViewPagerExt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * My parcels: the counts, the send and receive tabs, the search, the detail with its route, photo,
 * pay countdown, cancel and e-waybill, against the stub server's parcels and orders.
 */
public class ParcelTest extends AppTestBase {

	/** A parcel of the user with its own order; extra keys and values follow. */
	private Map<String, Object> parcel(UserBean user, int parcelStatus, int orderStatus, Object... more) {
		// The order is inserted first so the parcel can carry its id. payType 1 is the value the
		// detail test shows as the Alipay text.
		Map<String, Object> order = server.store().insert("orders", Store.row("userId", user.getId(), "status",
				orderStatus, "payType", 1));
		Map<String, Object> parcel = Store.row("userId", user.getId(), "orderId", order.get("id"), "parcelStatus",
				parcelStatus, "receiverName", "Li Lei", "receiverPhone", "13900000000", "receiverAddress", "Road 1",
				"cost", "12.5", "orderTime", System.currentTimeMillis());
		// The extra pairs are applied after the defaults and so override them; for example,
		// "receiverName", "Other" replaces "Li Lei".
		parcel.putAll(Store.row(more));
		return server.store().insert("parcels", parcel);
	}

	/** The activity of this class that the app asks to start (once a reply is in), started and resumed. */
	private static <T extends Activity> T next(final Class<T> cls) {
		// A one-slot array lets the anonymous Callable hand back the intent it found.
		final Intent[] found = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Drains queued start intents until one of this class turns up. Intents of other
				// classes are consumed and dropped.
				for (Intent i = nextStarted(); i != null && found[0] == null; i = nextStarted()) {
					found[0] = cls.getName().equals(i.getComponent().getClassName()) ? i : null;
				}
				return found[0] != null;
			}
		});
		return start(cls, found[0]);
	}

	private ParcelMainActivity2 openMyParcels() {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.home_item_1).performClick();
		return next(ParcelMainActivity2.class);
	}

	/** The send tab at this position, made current, once its list reply is in. */
	private static BaseParcelFragment tab(Activity screen, int position) {
		ViewPagerExt pager = (ViewPagerExt) screen.findViewById(R.id.viewpager);
		// false switches the page without smooth scrolling.
		pager.setCurrentItem(position, false);
		final BaseParcelFragment tab = (BaseParcelFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// parcels becomes non-null once the tab's list reply is in.
				return tab.parcels != null;
			}
		});
		return tab;
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String toast() {
		// Unlike OrderPayTest.toast, this expects the app's custom toast view and fails if there
		// is no toast or a plain one.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content)).getText().toString();
	}

	private static void awaitShown(final Activity a, final int id) {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return shown(a.findViewById(id));
			}
		});
	}

	private static void awaitImage(final ImageView v) {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return v.getDrawable() != null;
			}
		});
	}

	private static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout swipe) throws Exception {
		// SwipeRefreshLayout has no getter for its listener, so the private mListener field is
		// read to trigger a refresh as a pull would.
		Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		return (SwipeRefreshLayout.OnRefreshListener) f.get(swipe);
	}

	@Test
	public void myParcelsShowsTheUsersCountsAndRefreshesThem() throws Exception {
		// A parcel of another user, which must not show in the counts below.
		parcel(login("13800000072"), 3, 6);
		UserBean user = login("13800000071");
		Map<String, Object> unpaid = parcel(user, 3, 6);
		parcel(user, 4, 7);
		parcel(user, 4, 7);
		parcel(user, 5, 7);
		// A cancelled order, status 10, counts in none of the three badges.
		parcel(user, 3, 10);
		final ParcelMainActivity2 screen = openMyParcels();
		awaitShown(screen, R.id.parcel_unpay_count);
		// Counts: one unpaid (3/6), two waiting (4/7) and one sent (5/7).
		assertEquals("1", text(screen, R.id.parcel_unpay_count));
		assertEquals("2", text(screen, R.id.parcel_unsend_count));
		assertEquals("1", text(screen, R.id.parcel_sended_count));

		// The returned map is the stored row, so this change is what the next reply reports: the
		// unpaid parcel moves to waiting.
		unpaid.put("parcelStatus", 4);
		refreshListener((SwipeRefreshLayout) screen.findViewById(R.id.swipe_refresh)).onRefresh();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "3".equals(text(screen, R.id.parcel_unsend_count));
			}
		});
		// With no unpaid parcels left, the unpaid badge is hidden rather than showing 0.
		assertFalse(shown(screen.findViewById(R.id.parcel_unpay_count)));
	}

	private ParcelSendActivity openSendTab(int tile) {
		start(ParcelMainActivity2.class, null).findViewById(tile).performClick();
		return next(ParcelSendActivity.class);
	}

	/** The receiver names of a tab's rows. */
	private static List<String> names(BaseParcelFragment tab) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < tab.mListView.getAdapter().getCount(); i++) {
			names.add(text(row(tab.mListView, i), R.id.receiver_name));
		}
		return names;
	}

	@Test
	public void eachSendTabListsTheUsersParcelsOfItsKind() {
		parcel(login("13800000073"), 3, 6, "receiverName", "Other");
		UserBean user = login("13800000074");
		parcel(user, 3, 6, "receiverName", "Unpaid");
		parcel(user, 4, 7, "receiverName", "Waiting");
		for (int i = 0; i < 10; i++) { // the tabs load one page: it holds them all
			parcel(user, 5, 7, "receiverName", "Sent");
		}
		parcel(user, 3, 10, "receiverName", "Cancelled");
		ParcelSendActivity screen = openSendTab(R.id.parcel_send_unpay);
		BaseParcelFragment unpaid = tab(screen, 0);
		assertEquals(Arrays.asList("Unpaid"), names(unpaid));
		View row = row(unpaid.mListView, 0);
		assertEquals("去支付", text(row, R.id.parcel_status_operate));
		assertTrue(shown(row.findViewById(R.id.wait_pay)));
		// Rows are separated by an 11 dp divider.
		assertEquals(DensityUtil.dpToPx(screen, 11), unpaid.mListView.getDividerHeight());
		assertEquals(Arrays.asList("Waiting"), names(tab(screen, 1)));
		// All ten sent parcels appear, which holds only while one page holds them.
		assertEquals(Collections.nCopies(10, "Sent"), names(tab(screen, 2)));
		BaseParcelFragment all = tab(screen, 3);
		List<String> names = names(all);
		// The all tab lists newest first. The last-inserted "Cancelled" is row 0, the ten "Sent"
		// rows fill rows 1 to 10, then "Waiting" is row 11 and "Unpaid" row 12.
		assertEquals(Arrays.asList("Cancelled", "Sent", "Waiting", "Unpaid"), Arrays.asList(names.get(0), names.get(1),
				names.get(11), names.get(12)));
		assertEquals("订单已取消", text(row(all.mListView, 0), R.id.parcel_status_operate));
	}

	@Test
	public void aUserWithNoParcelsSeesTheEmptyView() {
		login("13800000075");
		BaseParcelFragment all = tab(openSendTab(R.id.parcel_send_all), 3);
		// An empty list still has one row: the placeholder, which has no receiver name view.
		assertEquals(1, all.mListView.getAdapter().getCount());
		assertTrue(all.parcels.isEmpty());
		assertNull(row(all.mListView, 0).findViewById(R.id.receiver_name));
	}

	@Test
	public void aRecycledRowDropsTheButtonOfTheRowBefore() {
		UserBean user = login("13800000076");
		// Parcel status 2 with order status 1 gives a row with no action button and an empty
		// status text.
		parcel(user, 2, 1, "receiverName", "Bound");
		parcel(user, 3, 6, "receiverName", "Unpaid");
		ListView list = tab(openSendTab(R.id.parcel_send_all), 3).mListView;
		View row = row(list, 0);
		assertTrue(shown(row.findViewById(R.id.parcel_status_operate)));
		// Passing row as convertView must return the same view for position 1.
		assertTrue(row == list.getAdapter().getView(1, row, list));
		assertEquals("Bound", text(row, R.id.receiver_name));
		// The reused row had a button showing for "Unpaid", which must now be hidden for "Bound".
		assertFalse(shown(row.findViewById(R.id.parcel_status_operate)));
		assertEquals("", text(row, R.id.parcel_status));
	}

	/** The detail of the first row of a send tab, opened by tapping the row. */
	private ParcelDetailActivity openDetail(int tile, int position) {
		ListView list = tab(openSendTab(tile), position).mListView;
		// Taps row 0, the newest parcel of the tab.
		list.performItemClick(row(list, 0), 0, 0);
		return next(ParcelDetailActivity.class);
	}

	private Map<String, Object> sentParcel() {
		UserBean user = login("13800000077");
		// The photo URL points at the stub server, so the image loads over HTTP in the test.
		return parcel(user, 5, 7, "expressCompanyId", 2, "expressCompanyName", "YT", "expressNumber", "YT1234567",
				"parcelImgUrl", server.baseUrl() + "static/img/parcel.png", "category", "books", "receiverCity",
				"Beijing", "receiverDistrict", "Haidian", "routes", Arrays.asList(
						Store.row("description", "picked up", "updateTime", 1500000000000L),
						Store.row("description", "on the way", "updateTime", 1500003600000L)));
	}

	@Test
	public void detailShowsReceiverCompanyRouteAndPhotoWhichOpensFullScreen() {
		sentParcel();
		ParcelDetailActivity detail = openDetail(R.id.parcel_send_sended, 2);
		assertEquals("Li Lei", text(detail, R.id.parcel_receiver_name));
		// The company name and the number are joined by two spaces.
		assertEquals("YT  YT1234567", text(detail, R.id.parcel_detail_express_code));
		assertEquals("线上支付-支付宝支付", text(detail, R.id.parcel_pay_type));
		assertTrue(shown(detail.findViewById(R.id.parcel_bill_item)));
		// A sent parcel shows the e-waybill item and hides the pay item.
		assertFalse(shown(detail.findViewById(R.id.parcel_pay_item)));
		ViewGroup routes = (ViewGroup) detail.findViewById(R.id.parcel_route_parent);
		assertEquals(2, routes.getChildCount());
		// Route rows keep the given order, so the second step is child 1.
		assertEquals("on the way", text(routes.getChildAt(1), R.id.parcel_status_content));
		ImageView photo = (ImageView) detail.findViewById(R.id.parcel_goods_img);
		// The photo loads asynchronously, so the test waits for it before tapping.
		awaitImage(photo);

		photo.performClick();
		LargePicturePreviewActivity preview = next(LargePicturePreviewActivity.class);
		awaitImage((ImageView) preview.findViewById(R.id.order_iamge));
		preview.findViewById(R.id.full_view).performClick();
		// A tap anywhere on the full view closes the preview.
		assertTrue(preview.isFinishing());
	}

	@Test
	public void eWaybillShowsTheBillAndItsBarcode() {
		sentParcel();
		openDetail(R.id.parcel_send_sended, 2).findViewById(R.id.parcel_check_bill).performClick();
		ParcelDigitalBillActivity bill = next(ParcelDigitalBillActivity.class);
		assertEquals("YT1234567", text(bill, R.id.parcel_express_code));
		// The area is the city and the district joined by one space.
		assertEquals("Beijing Haidian", text(bill, R.id.parcel_area));
		assertEquals("Li Lei", text(bill, R.id.prarcel_bill_receiver));
		assertEquals("邮寄物品: books", text(bill, R.id.parcel_category));
		// The barcode bitmap is already present without any wait, while the company logo below
		// loads asynchronously.
		assertNotNull(((BitmapDrawable) ((ImageView) bill.findViewById(R.id.erwei_code)).getDrawable()).getBitmap());
		awaitImage((ImageView) bill.findViewById(R.id.express_logo_big));
	}

	@Test
	public void unpaidDetailCountsDownAndCancelsTheOrder() {
		final Map<String, Object> order = server.store().find("orders", "id",
				parcel(login("13800000078"), 3, 6).get("orderId"));
		final ParcelDetailActivity detail = openDetail(R.id.parcel_send_unpay, 0);
		assertTrue(shown(detail.findViewById(R.id.parcel_pay_item)));
		String left = text(detail, R.id.parcel_suplus_time);
		// orderTime is now, so less than 30 whole minutes remain and the text starts with 29
		// minutes.
		assertTrue(left, left.startsWith("29分钟"));
		// Moving the clock by 2 s must change the countdown text.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertFalse(left.equals(text(detail, R.id.parcel_suplus_time)));

		detail.findViewById(R.id.parcel_order_cancel).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// In this confirmation dialog, app_dialog_cancel is the button that goes ahead with
		// cancelling the order.
		dialog.findViewById(R.id.app_dialog_cancel).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return detail.isFinishing();
			}
		});
		// The server marks the cancelled order with status 10, read from the live row.
		assertEquals(10, order.get("status"));
		assertEquals("订单取消成功", toast());
	}

	@Test
	public void payIsRefusedOnceThePayTimeHasRunOut() {
		// Ordered 29 minutes ago, so about one minute of pay time is left.
		parcel(login("13800000079"), 3, 6, "orderTime", System.currentTimeMillis() - 29 * 60 * 1000L);
		ParcelDetailActivity detail = openDetail(R.id.parcel_send_unpay, 0);
		detail.findViewById(R.id.parcel_order_pay).performClick();
		// With time still left, the pay tap opens OrderPayActivity.
		assertEquals(OrderPayActivity.class.getName(), nextStarted().getComponent().getClassName());
		// 61 s is enough to run the last minute out, and the countdown stops at zero.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertEquals("00分钟00秒", text(detail, R.id.parcel_suplus_time));
		detail.findViewById(R.id.parcel_order_pay).performClick();
		// After the timeout, the pay tap starts nothing and only shows a toast once the looper has
		// run.
		assertNull(nextStarted());
		ShadowLooper.idleMainLooper();
		assertEquals("订单支付超时", toast());
	}

	@Test
	public void searchByReceiverPhoneListsTheMatches() {
		UserBean user = login("13800000080");
		parcel(user, 4, 7, "receiverName", "Wang", "receiverPhone", "13911112222");
		parcel(user, 5, 7, "receiverName", "Zhao", "receiverPhone", "13733334444");
		ParcelSendActivity send = openSendTab(R.id.parcel_send_all);
		send.findViewById(R.id.title_right).performClick();
		final ParcelSearchActivity search = next(ParcelSearchActivity.class);
		search.mSearchEdit.setText("1391111");
		// The clock is moved 500 ms before waiting, so search work that the edit posts with a
		// delay can run.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return search.parcels != null;
			}
		});
		ListView list = (ListView) search.findViewById(R.id.list_view);
		// "1391111" matches only the receiver phone 13911112222.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Wang", text(row(list, 0), R.id.receiver_name));

		// This matches neither receiver phone, so the list falls back to its placeholder row.
		search.mSearchEdit.setText("1380000");
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return search.parcels.isEmpty();
			}
		});
		assertEquals(1, list.getAdapter().getCount());
		assertNull(row(list, 0).findViewById(R.id.receiver_name));
	}

	@Test
	public void receiveTabsShowTheirPlaceholderRowsWhoseDetailHasNoData() {
		login("13800000081");
		start(ParcelMainActivity2.class, null).findViewById(R.id.parcel_receive_signed).performClick();
		ParcelReceiveActivity receive = next(ParcelReceiveActivity.class);
		ViewPagerExt pager = (ViewPagerExt) receive.findViewById(R.id.viewpager);
		// Tapping the signed tile opens the receive pager on page 2.
		assertEquals(2, pager.getCurrentItem());
		BaseParcelFragment signed = (BaseParcelFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
		// With no server data for this user, the signed tab still shows five placeholder rows.
		assertEquals(5, signed.mListView.getAdapter().getCount());
		row(signed.mListView, 0).performClick();
		final ParcelDetailActivity detail = next(ParcelDetailActivity.class);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return detail.isFinishing();
			}
		});
		// The detail opened from a placeholder finds no data, shows this toast and closes.
		assertEquals("当前没有数据", toast());
	}

	@Test
	public void routeAdapterGivesItsRowAndKeepsItsHolder() {
		ParcelSearchActivity host = start(ParcelSearchActivity.class, null);
		OrderRouterBean route = new OrderRouterBean();
		route.setDescription("picked up");
		ListView list = new ListView(host);
		ParcelRouteAdapter adapter = new ParcelRouteAdapter(new ArrayList<OrderRouterBean>(Arrays.asList(route)), host);
		View row = adapter.getView(0, null, list);
		assertEquals("picked up", text(row, R.id.parcel_detail_item_route));
		// Given its own row as convertView, the adapter reuses it instead of inflating a new one.
		assertTrue(row == adapter.getView(0, row, list));
	}
}
