package com.qualatec.stub.routes;

import com.qualatec.stub.Replies;
import com.qualatec.stub.Request;
import com.qualatec.stub.Store;
import com.qualatec.stub.StubServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the app server's parcel collection at collection points: {@code collect/passwordPickUp},
 * {@code collect/scanCodePickUp} and {@code collect/pointPassword} (replies {@code {points:[...]}},
 * CollectParcelPointBeans), and the pages {@code static/html/myParcel.html} (the user's parcels by
 * tab, with the {@code android} bridge calls) and {@code static/html/bannerCarousel.html}.
 * Rows: {@code collectPoints} ({@code id, name, code}), {@code collectParcels} ({@code userId, pointId,
 * mailNo, expressCom, receiveSeq, receiveDate, needPayMoney} in cents, {@code status} 0 at the point,
 * 1 taken away), {@code pickCodes} (a user's pick-up password at a point, made on first use),
 * {@code parcels} and {@code banners}.
 */
public final class ParcelCollectRoutes {

	private static final Random RANDOM = new Random();

	private ParcelCollectRoutes() {
	}

	public static void register(StubServer s) {
		s.route("collect/passwordPickUp", req -> {
			Map<String, Object> points = waiting(s.store(), req.param("shbId"), null);
			return points.isEmpty() ? Replies.fail("没有待取的包裹") : reply(s.store(), req, points);
		});
		s.route("collect/pointPassword", req -> {
			Map<String, Object> points = waiting(s.store(), req.param("shbId"), req.param("pointId"));
			return points.isEmpty() ? Replies.fail("没有待取的包裹") : reply(s.store(), req, points);
		});
		s.route("collect/scanCodePickUp", req -> scan(s.store(), req));
		s.route("static/html/myParcel.html", req -> myParcel(s.store(), req));
		s.route("static/html/bannerCarousel.html", req -> {
			StringBuilder html = new StringBuilder("<html><body>");
			for (Map<String, Object> banner : s.store().table("banners")) {
				html.append("<a href=\"").append(banner.get("link")).append("\"><img src=\"")
						.append(banner.get("imgUrl")).append("\" alt=\"").append(banner.get("title")).append("\"></a>");
			}
			return html.append("</body></html>").toString();
		});
	}

	/** The user's parcels still at a point (one point, or all when pointId is null), by point. */
	static Map<String, Object> waiting(Store db, String userId, String pointId) {
		Map<String, Object> points = new LinkedHashMap<String, Object>();
		for (Map<String, Object> parcel : db.where("collectParcels", "userId", userId)) {
			if (Store.num(parcel.get("status")) == 0 && (pointId == null || Store.same(parcel.get("pointId"), pointId))) {
				point(db, points, parcel);
			}
		}
		return points;
	}

	/**
	 * Adds a parcel to its point's CollectParcelPointBean; the point's needPayMoney is the sum of
	 * its parcels' fees.
	 */
	@SuppressWarnings("unchecked")
	private static void point(Store db, Map<String, Object> points, Map<String, Object> parcel) {
		String key = String.valueOf(parcel.get("pointId"));
		Map<String, Object> point = (Map<String, Object>) points.get(key);
		if (point == null) {
			point = Store.pick(db.find("collectPoints", "id", parcel.get("pointId")), "id", "name", "code");
			point.put("needPayMoney", "0");
			point.put("parcels", new ArrayList<Object>());
			points.put(key, point);
		}
		((List<Object>) point.get("parcels")).add(Store.pick(parcel, "id", "mailNo", "expressCom", "receiveSeq",
				"receiveDate", "needPayMoney"));
		point.put("needPayMoney", String.valueOf(Store.num(point.get("needPayMoney")) + Store.num(parcel.get("needPayMoney"))));
	}

	/** The points; one owing nothing carries the user's pick-up password there. */
	@SuppressWarnings("unchecked")
	private static Object reply(Store db, Request req, Map<String, Object> points) {
		for (Object o : points.values()) {
			Map<String, Object> point = (Map<String, Object>) o;
			if ("0".equals(point.get("needPayMoney"))) {
				point.put("pickPwd", pickCode(db, req.param("shbId"), point.get("id")));
			}
		}
		return Replies.ok(Store.row("points", new ArrayList<Object>(points.values())));
	}

	private static Object pickCode(Store db, String userId, Object pointId) {
		for (Map<String, Object> code : db.where("pickCodes", "userId", userId)) {
			if (Store.same(code.get("pointId"), pointId)) {
				return code.get("pickPwd");
			}
		}
		String pwd = String.valueOf(100000 + RANDOM.nextInt(900000));
		db.insert("pickCodes", Store.row("userId", userId, "pointId", pointId, "pickPwd", pwd));
		return pwd;
	}

	/** A scanned parcel: taken away when nothing is owed on it, else its point asks for the fee. */
	static Object scan(Store db, Request req) {
		for (Map<String, Object> parcel : db.where("collectParcels", "mailNo", req.param("mailId"))) {
			if (Store.same(parcel.get("userId"), req.param("shbId")) && Store.num(parcel.get("status")) == 0) {
				Map<String, Object> points = new LinkedHashMap<String, Object>();
				point(db, points, parcel);
				if (Store.num(parcel.get("needPayMoney")) == 0) {
					parcel.put("status", 1);
				}
				return Replies.ok(Store.row("points", new ArrayList<Object>(points.values())));
			}
		}
		return Replies.fail("没有此包裹");
	}

	/** The user's parcels of a tab: at a point (yidaodian), taken away (yiquzou) or sent (yijichu). */
	static String myParcel(Store db, Request req) {
		String type = req.param("type") == null ? "yidaodian" : req.param("type");
		StringBuilder html = new StringBuilder("<html><head><script>function refreshHtml(shbId,userId,type){"
				+ "location.href='myParcel.html?userId='+userId+'&shbId='+shbId+'&type='+type;}</script></head><body><ul>");
		if (type.equals("yijichu")) {
			for (Map<String, Object> parcel : db.where("parcels", "userId", req.param("userId"))) {
				if (Store.num(parcel.get("parcelStatus")) >= 5) {
					html.append("<li onclick=\"android.showParcelDetails('").append(parcel.get("id")).append("','")
							.append(type).append("')\">").append(parcel.get("receiverName")).append("</li>");
				}
			}
		} else {
			for (Map<String, Object> parcel : db.where("collectParcels", "userId", req.param("shbId"))) {
				if (Store.num(parcel.get("status")) == (type.equals("yiquzou") ? 1 : 0)) {
					html.append("<li onclick=\"android.showParcelDetails('").append(parcel.get("mailNo")).append("','")
							.append(type).append("')\">").append(parcel.get("expressCom")).append(' ')
							.append(parcel.get("mailNo")).append(" <a onclick=\"android.showCollectPointDetails('")
							.append(parcel.get("pointId")).append("','").append(type).append("')\">")
							.append(db.find("collectPoints", "id", parcel.get("pointId")).get("name")).append("</a></li>");
				}
			}
		}
		return html.append("</ul></body></html>").toString();
	}
}
