/*
 * Tests of the order rating and complaint screens. cachedOrder puts a copy of a status-9 server
 * order, with courier 7, into AppCache, where the score and evaluate screens read it without any
 * intent. The tests give stars, tick tags 1 and 3, write a remark and submit, then look up the row
 * the stub server saved in evaluations or complaints. Toasts and dialogs are reset before each
 * test so that waits on them start fresh.
 */
package com.qualatec.express.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.qualatec.express.AppTestBase;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppCache;
import com.qualatec.express.model.CourierBean;
import com.qualatec.express.model.OrderBean;
import com.qualatec.express.model.UserBean;
import com.qualatec.stub.Store;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.qualatec.express.order.OrderPayTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class OrderRateTest extends AppTestBase {

	@Before
	public void noToast() {
		ShadowToast.reset();
		// The score test waits for the latest dialog, so a dialog left by another test must not
		// satisfy that wait.
		ShadowDialog.reset();
	}

	/** Logs in, and caches a sent order of the server the way the older order screens keep it. */
	private Map<String, Object> cachedOrder(String phone) {
		UserBean user = login(phone);
		// The older screens read the user from AppCache rather than from the login alone.
		AppCache.setUser(user);
		Map<String, Object> row = OrderPayTest.order(user, 9);
		OrderBean order = new OrderBean();
		order.setId((int) Store.num(row.get("id")));
		order.setCost("12");
		CourierBean courier = new CourierBean();
		// Courier id 7 matches the server row's courier and comes back as courierId "7" in the
		// saved evaluation.
		courier.setId(7);
		courier.setName("Wang");
		order.setCourier(courier);
		AppCache.removeOrderAlls();
		AppCache.setOrder(order);
		return row;
	}

	/** Gives the stars, ticks tags 1 and 3, writes the remark and submits. */
	private static void rate(Activity screen, int stars, String remark) {
		((RatingBar) screen.findViewById(R.id.order_ratingBar)).setRating(stars);
		screen.findViewById(R.id.order_item_1).performClick();
		// Tags 1 and 3 are saved as reasons "原因1,原因3".
		screen.findViewById(R.id.order_item_3).performClick();
		((EditText) screen.findViewById(R.id.order_score_edit)).setText(remark);
		screen.findViewById(R.id.order_sure_btn).performClick();
	}

	@Test
	public void scoreScreenSharesAndRatesTheCachedOrderButNotWithoutStars() {
		Map<String, Object> order = cachedOrder("13800000621");
		final OrderScoreActivity score = start(OrderScoreActivity.class, null);
		// A share dialog with a WeChat entry opens with the screen. The test waits for it before
		// tapping anything.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin) != null);

		// Submitting with no stars is refused with a prompt toast.
		score.findViewById(R.id.order_sure_btn).performClick();
		await(() -> "请评价".equals(toast()));
		rate(score, 2, "late");
		await(() -> score.isFinishing());
		Map<String, Object> saved = server.store().find("evaluations", "orderId", order.get("id"));
		// Store.num reads the stored star value as a long, whatever number type it was saved as.
		assertEquals(2L, Store.num(saved.get("star")));
		assertEquals("原因1,原因3", saved.get("reasons"));
		assertEquals("late", saved.get("content"));
		assertEquals("7", saved.get("courierId"));
	}

	@Test
	public void evaluateScreenShowsThePriceAndRatesTheCachedOrder() {
		Map<String, Object> order = cachedOrder("13800000622");
		final OrderEvaluateActivity evaluate = start(OrderEvaluateActivity.class, null);
		// The cached cost "12" is drawn with two decimals and the currency suffix.
		assertEquals("12.00元", text(evaluate, R.id.order_score_price));
		rate(evaluate, 4, "ok");
		await(() -> evaluate.isFinishing());
		Map<String, Object> saved = server.store().find("evaluations", "orderId", order.get("id"));
		assertEquals(4L, Store.num(saved.get("star")));
		assertEquals("原因1,原因3", saved.get("reasons"));
	}

	@Test
	public void complaintSendsReasonsAndTextButNotWhenEmpty() {
		UserBean user = login("13800000623");
		Map<String, Object> parcel = server.store().insert("parcels", Store.row("userId", user.getId(), "parcelStatus", 5));
		final OrderComplainActivity complain = start(OrderComplainActivity.class,
				new Intent().putExtra("parcelId", String.valueOf(parcel.get("id"))));
		// With no text the complaint is refused by a toast, and no complaint row is saved.
		complain.findViewById(R.id.complain_ok_button).performClick();
		await(() -> "请输入投诉内容".equals(toast()));
		assertNull(server.store().find("complaints", "parcelId", parcel.get("id")));

		complain.findViewById(R.id.complain_tv_1).performClick();
		complain.findViewById(R.id.complain_tv_3).performClick();
		EditText content = (EditText) complain.findViewById(R.id.complain_edit);
		content.setText("broken box");
		// The second setText replaces the first, so the counter must follow the current "broken",
		// 6 characters, and not "broken box".
		content.setText("broken");
		assertEquals("134", text(complain, R.id.complain_edit_num));
		complain.findViewById(R.id.complain_ok_button).performClick();
		await(() -> complain.isFinishing());
		// RESULT_OK tells the caller the complaint was sent.
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(complain).getResultCode());
		Map<String, Object> saved = server.store().find("complaints", "parcelId", parcel.get("id"));
		// Reasons are stored as tapped tag numbers with a trailing comma, here "1,3,".
		assertEquals("1,3,", saved.get("reason"));
		assertEquals("broken", saved.get("description"));
	}
}
