/*
 * Tests the parcel collection screens against seeded store rows. parcel creates a collection point
 * on the first use of a name and reuses it afterwards, then adds a parcel owing the given fee.
 * awaitStarted waits for the next activity start and returns its intent, which the test then
 * starts by hand.
 */
package com.landavia.bhi.collect;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.landavia.bhi.OlderScreensBase;
import com.qualatec.express.R;
import com.qualatec.express.model.UserBean;
import com.qualatec.express.order.CollectOrderPayActivity;
import com.qualatec.stub.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class CollectTest extends OlderScreensBase {

	/**
	 * Holds the intent that awaitStarted last found.
	 */
	private final Intent[] started = new Intent[1];

	/** A collection point holding a parcel for the user, with the fee asked for it, in cents. */
	private Map<String, Object> parcel(UserBean user, String point, String mailNo, String fee) {
		// Looked up by name first, so two parcels at one point share one point row.
		Map<String, Object> row = server.store().find("collectPoints", "name", point);
		if (row == null) {
			row = server.store().insert("collectPoints", Store.row("name", point, "code", point));
		}
		return server.store().insert("collectParcels", Store.row("userId", user.getId(), "pointId", row.get("id"),
				"mailNo", mailNo, "expressCom", "圆通", "needPayMoney", fee, "status", 0));
	}

	private Intent awaitStarted() {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return (started[0] = nextStarted()) != null;
			}
		});
		return started[0];
	}

	@Test
	public void pickUpListsThePointsParcelsAndPaysForThemThroughThePayStandIn() {
		UserBean user = login("13900000031");
		final Map<String, Object> first = parcel(user, "望京店", "YT001", "150");
		parcel(user, "望京店", "YT002", "200");
		CollectMainActivity collect = start(CollectMainActivity.class, null);
		collect.findViewById(R.id.tag_pwd_layout).performClick();
		CollectOrderPayActivity pay = start(CollectOrderPayActivity.class, awaitStarted());
		assertEquals(2, ((ListView) pay.findViewById(R.id.parcel_listview)).getAdapter().getCount());
		// 150 plus 200 cents is 350 cents, shown as 3.5 yuan.
		assertEquals("去支付3.5元", text(pay, R.id.pay_ok_button));
		pay.findViewById(R.id.pay_ok_button).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "支付失败，请重试！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The failed payment must leave the parcel's fee and status unchanged; the map is the
		// inserted row, read again after the attempt.
		assertEquals("150", first.get("needPayMoney"));
		assertEquals(0, first.get("status"));
	}

	@Test
	public void scanTakesAFreeParcelAndThePasswordPayScreenOpensOnlyAPointOwingNothing() {
		UserBean user = login("13900000032");
		parcel(user, "国贸店", "SF001", "300");
		parcel(user, "三里屯店", "ZT001", "0");
		Map<String, Object> scanned = parcel(user, "三里屯店", "ZT002", "0");
		ActivityController<CollectMainActivity> collect = Robolectric.buildActivity(CollectMainActivity.class).setup();
		// Feeds the scanner a result as if the free parcel's number had been scanned.
		CaptureActivity.decode("ZT002");
		assertEquals(MyParcelActivity.class.getName(), awaitStarted().getComponent().getClassName());
		// Scanning a parcel that owes 0 must mark it as taken.
		assertEquals(1, scanned.get("status"));

		collect.get().findViewById(R.id.tag_pwd_layout).performClick();
		CollectPasswordPayActivity points = start(CollectPasswordPayActivity.class, awaitStarted());
		ViewGroup cards = (ViewGroup) points.findViewById(R.id.point_layout);
		// The test expects the first card to be the point holding the 300-cent parcel.
		TextView owing = (TextView) cards.getChildAt(0).findViewById(R.id.collect_agent_to_pay);
		assertEquals("支付此店费用", owing.getText().toString());
		owing.performClick();
		// Tapping the owing point's button must start nothing.
		assertNull(nextStarted());
		cards.getChildAt(1).findViewById(R.id.collect_agent_to_pay).performClick();
		// The free point's intent goes back to the existing main screen as a new intent.
		collect.newIntent(awaitStarted());
		final CollectMainActivity main = collect.get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return text(main, R.id.password_number).startsWith("密码:");
			}
		});
		assertEquals("密码:" + server.store().find("pickCodes", "userId", user.getId()).get("pickPwd"),
				text(main, R.id.password_number));
	}
}
