/*
 * Checks the order history list and its detail screen against the stub server's parcels. Three
 * parcels are inserted: two for the logged-in user and one for another user. The list must show
 * only the user's two, with the later order first and its newest route line. Tapping the first row
 * starts the detail screen, which shows the receiver's phone, the joined address and the route
 * lines newest first.
 */
package com.qualatec.express.menu;

import android.widget.ListView;
import android.widget.TextView;

import com.landavia.bhi.OlderScreensBase;
import com.qualatec.express.R;
import com.qualatec.express.model.OrderRouterBean;
import com.qualatec.express.model.UserBean;
import com.qualatec.stub.Store;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class OrderListTest extends OlderScreensBase {

	@Test
	public void theUsersOrdersListAndOneOpensItsDetailWithItsStateLines() {
		UserBean user = login("13900000021");
		// A parcel belonging to another user is added so that the count of 2 below shows the list
		// is filtered by user.
		server.store().insert("parcels", Store.row("userId", user.getId(), "receiverName", "韩梅梅", "orderTime", 1L));
		server.store().insert("parcels", Store.row("userId", server.store().createUser("13900000022").get("id"),
				"receiverName", "别人"));
		server.store().insert("parcels", Store.row("userId", user.getId(), "receiverName", "李雷",
				"receiverPhone", "13600000003", "receiverProvince", "上海", "receiverCity", "上海市",
				"receiverAddress", "世纪大道100号", "orderTime", 2L, "routes", Arrays.asList(
						Store.row("description", "已揽件", "updateTime", 3L),
						Store.row("description", "运输中", "updateTime", 4L))));
		final OrderListActivity orders = start(OrderListActivity.class, null);
		final ListView list = (ListView) orders.findViewById(R.id.history_listview);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		assertEquals(2, list.getAdapter().getCount());
		// The list is laid out by hand so that it creates child views. Child 0 is the parcel with
		// orderTime 2, so the newer order comes first.
		list.layout(0, 0, 320, 400);
		assertEquals("李雷", ((TextView) list.getChildAt(0).findViewById(R.id.item_history_name_tv)).getText().toString());
		// The row shows the newest route, the one with updateTime 4.
		assertEquals("运输中", ((TextView) list.getChildAt(0).findViewById(R.id.item_history_router_tv)).getText().toString());

		list.performItemClick(null, 0, 0);
		final OrderDetailActivity detail = start(OrderDetailActivity.class, nextStarted());
		final ListView lines = (ListView) detail.findViewById(R.id.history_detail_listview);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return lines.getAdapter() != null;
			}
		});
		assertEquals("13600000003", text(detail, R.id.history_detail_mobile));
		// Province, city and street are joined with no separator.
		assertEquals("上海上海市世纪大道100号", text(detail, R.id.history_detail_address));
		assertEquals(2, lines.getAdapter().getCount());
		// Route lines come newest first: updateTime 4 comes before 3.
		assertEquals("运输中", ((OrderRouterBean) lines.getAdapter().getItem(0)).getDescription());
	}
}
