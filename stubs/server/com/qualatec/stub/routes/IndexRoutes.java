package com.qualatec.stub.routes;

import com.qualatec.stub.Replies;
import com.qualatec.stub.Store;
import com.qualatec.stub.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app server's home page data: {@code index} (request 1000, an AppConfigBean)
 * and {@code profile} (1055, a UserBean).
 * Rows read: {@code config} (copied into the bean), {@code banners}, {@code versions}
 * ({@code versionCode, file, description}), and the user's {@code notices} ({@code isRead} 1 when read),
 * {@code orders} ({@code status} as Const.OrderStatus), {@code parcels} ({@code parcelStatus} as
 * Const.ParcelStatus, sent from 5 on; PassportBean fields), {@code coupons} (counted while usable, as
 * the coupon list shows them) and {@code favorites}, each owned through {@code userId}.
 */
public final class IndexRoutes {

	private IndexRoutes() {
	}

	public static void register(StubServer s) {
		s.route("index", req -> Replies.ok(index(s, req.intParam("userId"), req.intParam("version"))));
		s.route("profile", req -> {
			Map<String, Object> user = s.store().user(req.intParam("userId"));
			return user == null ? Replies.fail("no such user") : Replies.ok(user);
		});
	}

	/** The AppConfigBean for a user (0 = guest) and the app's versionCode. */
	static Map<String, Object> index(StubServer s, int userId, int version) {
		Store db = s.store();
		Map<String, Object> bean = Store.row();
		for (Map<String, Object> config : db.table("config")) {
			bean.putAll(config);
		}
		int unread = 0;
		for (Map<String, Object> notice : db.where("notices", "userId", userId)) {
			if (Store.num(notice.get("isRead")) == 0) {
				unread++;
			}
		}
		bean.put("messageNum", unread);
		bean.put("isHasNotice", unread > 0 ? 1 : 0);

		Map<String, Object> order = null;
		for (Map<String, Object> row : db.where("orders", "userId", userId)) {
			if (Store.num(row.get("status")) < 7) {
				order = row;
			}
		}
		long status = order == null ? 0 : Store.num(order.get("status"));
		bean.put("isHasOrder", order == null ? 0 : 1);
		bean.put("orderId", order == null ? 0 : order.get("id"));
		bean.put("orderStatus", status);
		bean.put("isOrderPay", status == 5 || status == 6);

		List<Object> passports = new ArrayList<Object>();
		int sent = 0;
		for (Map<String, Object> parcel : db.where("parcels", "userId", userId)) {
			if (Store.num(parcel.get("parcelStatus")) >= 5) {
				sent++;
			} else {
				Map<String, Object> p = Store.pick(parcel, "bagCode", "checkCode", "parcelType", "receiverName",
						"receiverCity", "passportStatus");
				p.put("parcelId", String.valueOf(parcel.get("id")));
				passports.add(p);
			}
		}
		bean.put("passportList", passports);
		Map<String, Object> user = db.user(userId);
		int arrived = user == null ? 0 : db.where("parcels", "receiverPhone", user.get("phone")).size();
		bean.put("arrivedNum", String.valueOf(arrived));
		bean.put("collectNum", String.valueOf(passports.size()));
		bean.put("sendedNum", String.valueOf(sent));
		bean.put("couponsNum", String.valueOf(NoticeCouponPointRoutes.coupons(db, userId, false, null).size()));
		bean.put("favoritePointNum", String.valueOf(db.where("favorites", "userId", userId).size()));

		List<Object> banners = new ArrayList<Object>();
		for (Map<String, Object> banner : db.table("banners")) {
			banners.add(Store.pick(banner, "imgUrl", "link", "title"));
		}
		bean.put("bannerDomainList", banners);
		Map<String, Object> release = release(s, version);
		bean.put("release", release);
		bean.put("isNeedUpdate", release.get("isNeedUpdate"));
		return bean;
	}

	/**
	 * A CheckUpdateModel: {@code isNeedUpdate} 1 when {@code version} is below the newest
	 * {@code versions} row, else 0, with that row's {@code /static/apk/} download URL and description.
	 */
	public static Map<String, Object> release(StubServer s, int version) {
		Map<String, Object> newest = null;
		for (Map<String, Object> row : s.store().table("versions")) {
			if (newest == null || Store.num(row.get("versionCode")) > Store.num(newest.get("versionCode"))) {
				newest = row;
			}
		}
		Map<String, Object> release = Store.row("isNeedUpdate",
				newest != null && version < Store.num(newest.get("versionCode")) ? 1 : 0);
		if (newest != null) {
			release.put("downloadUrl", s.baseUrl() + "static/apk/" + newest.get("file"));
			release.put("description", newest.get("description"));
		}
		return release;
	}
}
