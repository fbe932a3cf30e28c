/*
 * Rates sent orders through EvaluateActivity against the stub server. open starts the rating for
 * an order id and waits for the praise adapter and the slide-in time. choose taps praise or
 * complaint, which reveals the submit button. The first test checks the stored star, tags and
 * content, and the parcel's status change. It then shares the rating through the recorded WeChat
 * request. The second test strips praise tags from the shared store and restores them afterwards.
 */
package com.qualatec.express.evaluate;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.qualatec.express.AppTestBase;
import com.qualatec.express.R;
import com.qualatec.express.order.OrderPayTest;
import com.qualatec.stub.Store;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class EvaluateTest extends AppTestBase {

	/** Opens the rating of a sent order and waits for its tags. */
	private static EvaluateActivity open(Map<String, Object> order) {
		final EvaluateActivity rate = start(EvaluateActivity.class,
				new Intent().putExtra("orderId", String.valueOf(order.get("id"))));
		await(() -> rate.mGoodAdapter != null);
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		return rate;
	}

	/** Taps praise or complaint and lets the slide end. */
	private static void choose(EvaluateActivity rate, int button) {
		// The 500 ms idle lets the praise or complaint panel finish sliding before its items are
		// tapped.
		rate.findViewById(button).performClick();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
	}

	@Test
	public void rateAnOrderThenShareTheRatingThroughWeChat() {
		Map<String, Object> order = OrderPayTest.order(login("13800000611"), 9);
		Map<String, Object> parcel = server.store().insert("parcels", Store.row("userId", order.get("userId"),
				"orderId", order.get("id"), "parcelStatus", 200));
		final EvaluateActivity rate = open(order);
		View submit = rate.findViewById(R.id.evaluate_submit);
		// Submit stays hidden until praise or complaint is chosen.
		assertFalse(shown(submit));
		choose(rate, R.id.evaluate_good_checkedButton);
		assertTrue(shown(submit));
		View good = rate.findViewById(R.id.evaluate_good_layout);
		good.findViewById(R.id.evaluate_item_1).performClick();
		// Item 2 is tapped twice, which toggles it back off, so only tag "1" is saved.
		good.findViewById(R.id.evaluate_item_2).performClick();
		good.findViewById(R.id.evaluate_item_2).performClick();
		((EditText) rate.findViewById(R.id.evaluate_edit)).setText("fast");
		submit.performClick();
		await(() -> rate.isFinishing());
		Map<String, Object> saved = server.store().find("evaluations", "orderId", order.get("id"));
		// Praise is saved as 5 stars.
		assertEquals(5L, Store.num(saved.get("star")));
		assertEquals("1", saved.get("tags"));
		assertEquals("fast", saved.get("content"));
		// parcelStatus moves from the inserted 200 to 210.
		assertEquals(210L, Store.num(parcel.get("parcelStatus"))); // the parcel lists show it rated

		// SENT is cleared so that index 0 below is this share's request.
		WXAPIFactory.SENT.clear();
		final EvaluateCompleteActivity done = start(EvaluateCompleteActivity.class, nextStarted());
		done.findViewById(R.id.evaluate_share).performClick();
		await(() -> done.mShareDialog != null);
		done.mShareDialog.findViewById(R.id.share_weixin).performClick();
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT.get(0);
		assertEquals("我的快递评价", req.message.title);
		// The shared page URL is the server base plus the share page with this order's id.
		assertEquals(server.baseUrl() + "static/html/share.html?orderId=" + order.get("id"),
				req.message.mediaObject.webpageUrl);
		assertNotNull(req.message.thumbImage);
	}

	@Test
	public void aComplaintCanBeChosenWhenThereAreNoPraiseTags() {
		List<Map<String, Object>> tags = server.store().table("evaluateTags");
		List<Map<String, Object>> kept = new ArrayList<Map<String, Object>>(tags);
		// Praise tags (good == 1) are removed; the finally block restores the table from the copy,
		// because the store is shared across tests.
		tags.removeIf(tag -> Store.num(tag.get("good")) == 1);
		try {
			Map<String, Object> order = OrderPayTest.order(login("13800000612"), 9);
			final EvaluateActivity rate = open(order);
			choose(rate, R.id.evaluate_bad_checkedButton);
			assertTrue(shown(rate.findViewById(R.id.evaluate_submit)));
			rate.findViewById(R.id.evaluate_bad_layout).findViewById(R.id.evaluate_item_2).performClick();
			rate.findViewById(R.id.evaluate_submit).performClick();
			await(() -> rate.isFinishing());
			Map<String, Object> saved = server.store().find("evaluations", "orderId", order.get("id"));
			// A complaint is saved as 1 star, and the second complaint item is stored as tag "4".
			assertEquals(1L, Store.num(saved.get("star")));
			assertEquals("4", saved.get("tags"));
		} finally {
			tags.clear();
			tags.addAll(kept);
		}
	}
}
