/*
 * Runs one courier order from booking to cancellation against the test server's store. It seeds an
 * address, adds a receiver through a faked activity result, and books a pickup for tomorrow. It
 * then has the server accept the order and cancels it from the waiting screen. Each screen is
 * started by hand from the intent the previous one fired, waits cover asynchronous work, and
 * assertions read rows back from the store to check what the app sent.
 */
package com.landavia.bhi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.landavia.bhi.loc.LocationMgrActivity;
import com.landavia.bhi.receiver.OrderReceiverActivity;
import com.qualatec.express.R;
import com.qualatec.express.home.MainFragmentActivity;
import com.qualatec.express.model.ReceiverBean;
import com.qualatec.express.model.UserBean;
import com.qualatec.stub.Store;
import com.qualatec.stub.routes.CourierOrderRoutes;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import droid.frame.view.ViewPagerExt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class CourierOrderTest extends OlderScreensBase {

	@Test
	public void orderACourierThenTheCourierAcceptsAndTheOrderIsCancelled() {
		UserBean user = login("13900000001");
		server.store().insert("addresses", Store.row("userId", user.getId(), "name1", "望京", "address",
				"阜通东大街6号", "latitude", "39.99", "longitude", "116.47"));
		final MainFragmentActivity main = start(MainFragmentActivity.class, null);
		assertEquals("必嗨", text(main, R.id.title_middle_text));
		main.findViewById(R.id.home_call).performClick();
		// With no receiver added yet, tapping call must start no screen.
		assertNull(nextStarted());
		main.findViewById(R.id.home_add_address).performClick();
		ReceiverBean receiver = new ReceiverBean();
		receiver.setName("李雷");
		receiver.setProvince("北京");
		receiver.setCity("北京市");
		receiver.setDistrict("朝阳区");
		// Delivers a successful result carrying the receiver to the request the add-address tap
		// just made, instead of driving the receiver form.
		Shadows.shadowOf(main).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("item", receiver));
		assertEquals(1, ((ListView) main.findViewById(R.id.listview)).getAdapter().getCount());
		main.findViewById(R.id.home_call).performClick();

		final LocationMgrActivity location = start(LocationMgrActivity.class, nextStarted());
		final ListView addresses = (ListView) location.findViewById(R.id.listview);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return addresses.getAdapter().getCount() == 1;
			}
		});
		addresses.performItemClick(null, 0, 0);
		location.findViewById(R.id.order_submit).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return popup() != null;
			}
		});
		View popup = popup().getContentView();
		popup.findViewById(R.id.app_tag_2).performClick();
		ViewPagerExt pager = (ViewPagerExt) popup.findViewById(R.id.viewpager);
		// Takes the pager's second page: if the first child's left edge lies past zero, that child
		// is the second page; otherwise the next child is.
		GridView tomorrow = (GridView) pager.getChildAt(pager.getChildAt(0).getLeft() > 0 ? 0 : 1);
		tomorrow.performItemClick(null, 0, 0);
		popup.findViewById(R.id.appoint_sure_btn).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return location.isFinishing();
			}
		});
		final List<Map<String, Object>> orders = server.store().where("orders", "userId", user.getId());
		assertEquals(1, orders.size());
		// The parcel row must carry the receiver added earlier.
		List<Map<String, Object>> parcels = server.store().where("parcels", "orderId", orders.get(0).get("id"));
		assertEquals("李雷", parcels.get(0).get("receiverName"));

		final OrderWaitActivity wait = start(OrderWaitActivity.class, nextStarted());
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "预约成功".equals(text(wait, R.id.order_wait_tip1));
			}
		});

		long orderId = Store.num(orders.get(0).get("id"));
		// Makes the server accept the order as a courier would, so the screens started next see it
		// as accepted.
		CourierOrderRoutes.accept(server, orderId, "王师傅", "13700000000");
		final MainFragmentActivity home = start(MainFragmentActivity.class, null);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return home.findViewById(R.id.order_tip1) != null && "炫酷的快递员王师傅正在途中".equals(text(home, R.id.order_tip1));
			}
		});

		home.findViewById(R.id.order_receiver_layout).performClick();
		Activity receivers = start(OrderReceiverActivity.class, nextStarted());
		assertEquals(1, ((ListView) receivers.findViewById(R.id.listview)).getAdapter().getCount());

		// The store's id is a long, and the extra is put as an int.
		final OrderAcceptedActivity accepted = start(OrderAcceptedActivity.class,
				new Intent().putExtra("orderId", (int) orderId));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "快递员 王师傅 已接单".equals(text(accepted, R.id.order_tip_1));
			}
		});

		wait.findViewById(R.id.title_right).performClick();
		View cancel = popup().getContentView();
		cancel.findViewById(R.id.order_item_2).performClick();
		cancel.findViewById(R.id.order_cancel_submit).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Reads the map fetched before cancellation, so the test relies on the store
				// updating that row in place.
				return Store.num(orders.get(0).get("status")) == 10 && wait.isFinishing();
			}
		});
		assertEquals("2,", orders.get(0).get("cancelReason"));
	}
}
