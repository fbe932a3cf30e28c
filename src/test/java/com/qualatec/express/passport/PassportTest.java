/*
 * Checks the parcel token screens against orders and parcels seeded in the server's store for a
 * logged-in user. One test opens the token from the first card on the home screen and checks its
 * check code, route text, barcode bitmap and progress drawable. It then follows the state link to
 * a web page and shares through the share dialog, whose request must carry the store's share title
 * and a link on the running server. The other test checks that the courier screen lists the routes
 * of a given order.
 */
package com.qualatec.express.passport;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.qualatec.express.AppTestBase;
import com.qualatec.express.MainActivity;
import com.qualatec.express.R;
import com.qualatec.express.menu.WebViewActivity;
import com.qualatec.express.model.ParcelDetailBean;
import com.qualatec.express.model.UserBean;
import com.qualatec.stub.Store;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

import static com.qualatec.express.self.SelfTest.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class PassportTest extends AppTestBase {

	@Test
	public void aHomeCardOpensTheTokenWithItsBarcodeStateAndShare() {
		UserBean user = login("13800000041");
		// Status 25 is also the status SelfTest's pay-at-station submit leaves on the order, so
		// this seeds the state a finished self-send produces; the parcel below joins it through
		// orderId.
		Map<String, Object> order = server.store().insert("orders", Store.row("userId", user.getId(), "status", 25));
		server.store().insert("parcels", Store.row("userId", user.getId(), "orderId", order.get("id"), "parcelType", 3,
				"parcelStatus", 3, "passportStatus", 1, "checkCode", "246810", "receiverName", "Li Lei"));
		MainActivity main = start(MainActivity.class, null);
		await(() -> shown(main.findViewById(R.id.home_passport_parent_layout)));
		((ViewGroup) main.findViewById(R.id.home_passport_layout)).getChildAt(0).performClick();

		// awaitStarted returns the intent the card click asked for, so the dialog starts with the
		// clicked card's extras rather than an empty intent.
		PassportDetailsDialogActivity token = start(PassportDetailsDialogActivity.class,
				awaitStarted(PassportDetailsDialogActivity.class));
		assertEquals("246810", text(token, R.id.parcel_code));
		assertEquals("等待揽件", text(token, R.id.passport_route));
		assertNotNull(((BitmapDrawable) ((ImageView) token.findViewById(R.id.parcel_code_img)).getDrawable()).getBitmap());
		// The progress bar's background must be the app's own drawable class, not a plain
		// resource.
		assertTrue(token.findViewById(R.id.passport_progress_1).getBackground() instanceof PassportProgressDrawable);
		token.findViewById(R.id.passport_state).performClick();
		awaitStarted(WebViewActivity.class);

		token.findViewById(R.id.passport_share).performClick();
		await(() -> token.mShareDialog != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin).performClick();
		// The last entry in WXAPIFactory.SENT is the request this click made, so earlier shares in
		// the same run don't matter.
		SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.SENT.get(WXAPIFactory.SENT.size() - 1);
		assertEquals(server.store().table("share").get(0).get("title"), sent.message.title);
		assertTrue(((WXWebpageObject) sent.message.mediaObject).webpageUrl.startsWith(server.baseUrl()));
	}

	@Test
	public void theCourierParcelScreenListsTheRouteOfItsOrder() {
		UserBean user = login("13800000042");
		Map<String, Object> order = server.store().insert("orders", Store.row("userId", user.getId(), "status", 7));
		server.store().insert("parcels", Store.row("userId", user.getId(), "orderId", order.get("id"), "routes",
				Arrays.asList(Store.row("description", "picked up", "updateTime", 1500000000000L),
						Store.row("description", "on the way", "updateTime", 1500003600000L))));
		// Only the order id is set on the item, so the screen has to fetch the order's routes from
		// the server by that id; the two seeded routes must come back as two list rows.
		ParcelDetailBean item = new ParcelDetailBean();
		item.setOrderId(String.valueOf(order.get("id")));
		ListView routes = (ListView) start(PassportExpressActivity.class, new Intent().putExtra("item", item))
				.findViewById(R.id.listview);
		await(() -> routes.getAdapter() != null && routes.getAdapter().getCount() == 2);
	}
}
