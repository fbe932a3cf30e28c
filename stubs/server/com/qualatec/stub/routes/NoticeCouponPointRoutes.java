package com.qualatec.stub.routes;

import com.qualatec.stub.Replies;
import com.qualatec.stub.Request;
import com.qualatec.stub.Store;
import com.qualatec.stub.StubServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app server's messages, coupons and service points: {@code listNotice} and
 * {@code updateBatch}; {@code findCouponList}, {@code selectCoupon} and {@code collectSelectCoupons};
 * {@code station/searchStations}, {@code postStation/searchPostStationList}, {@code station/queryStationDetail},
 * {@code postStation/saveEnshrinePostBox}, {@code postStation/deleteEnshrinePostBox},
 * {@code postStation/queryEnshrinePostStationList} and {@code collectPoint/*}.
 * Rows: {@code notices} (MsgNoticeBean fields, {@code createTime} epoch ms, {@code isRead} 1 when read),
 * {@code coupons} (CouponBean fields; {@code isUse} 2 when used, else usable until {@code usefulDate}, epoch ms),
 * {@code stations} (the stations and service points: {@code name, address, serviceTime, phone, pointCode,
 * postCooperationType(Name), type, payType, qrUrlCode}, {@code latitude}/{@code longitude} as numbers)
 * and {@code favorites} ({@code userId, postStationId, type}), each owned through {@code userId}.
 * The station helpers here serve the self-service and parcel routes too. The older collect-point calls
 * ({@code collectPoint/*}) show the same stations and favourites as CollectPointBeans; their {@code shbId}
 * is the user id.
 */
public final class NoticeCouponPointRoutes {

	/** Stations farther than this from the asked point are not listed. */
	static final double NEAR_METRES = 5000;

	private NoticeCouponPointRoutes() {
	}

	public static void register(StubServer s) {
		Store db = s.store();
		s.route("listNotice", req -> {
			List<Map<String, Object>> rows = db.where("notices", "userId", req.intParam("userId"));
			for (Map<String, Object> row : rows) {
				row.putIfAbsent("createTime", System.currentTimeMillis());
			}
			Collections.sort(rows, Comparator.comparingLong((Map<String, Object> r) -> Store.num(r.get("createTime")))
					.thenComparingLong(r -> Store.num(r.get("id"))).reversed());
			return Replies.page(rows, req);
		});
		s.route("updateBatch", req -> {
			for (Map<String, Object> row : db.where("notices", "userId", req.intParam("userId"))) {
				row.put("isRead", 1);
			}
			return Replies.ok(null);
		});

		s.route("findCouponList", req -> Replies.page(coupons(db, req.intParam("userId"), req.intParam("type") == 2, null), req));
		s.route("selectCoupon", req -> Replies.page(coupons(db, req.intParam("userId"), false, req.param("cost")), req));
		s.route("collectSelectCoupons", req -> Replies.page(coupons(db, req.intParam("guoerUserId"), false,
				req.param("cost")), 1, req.intParam("pageSize")));

		s.route("station/searchStations", req -> Replies.ok(near(db, req, 0, false)));
		s.route("postStation/searchPostStationList", req -> Replies.ok(near(db, req, 0, false)));
		s.route("station/queryStationDetail", req -> {
			Map<String, Object> station = db.find("stations", "id", req.intParam("stationId"));
			return station == null ? Replies.fail("no such station")
					: Replies.ok(station(db, station, req.intParam("userId"), -1));
		});
		s.route("postStation/saveEnshrinePostBox", req -> {
			int userId = req.intParam("userId");
			Map<String, Object> favorite = favorite(db, userId, req.intParam("postStationId"));
			if (favorite == null) {
				favorite = db.insert("favorites", Store.row("userId", userId, "postStationId",
						req.intParam("postStationId"), "type", req.intParam("type")));
			}
			return Replies.ok(favorite.get("id"));
		});
		s.route("postStation/deleteEnshrinePostBox", req -> {
			Map<String, Object> favorite = db.find("favorites", "id", req.intParam("enshrineId"));
			return favorite != null && db.table("favorites").remove(favorite) ? Replies.ok(null)
					: Replies.fail("no such favourite");
		});
		s.route("postStation/queryEnshrinePostStationList", req -> Replies.ok(favorites(db, req.intParam("userId"), false)));

		s.route("collectPoint/queryEnshrinePointList", req -> Replies.ok(favorites(db, req.intParam("shbId"), true)));
		s.route("collectPoint/searchNearbyPointList", req -> Replies.ok(near(db, req, req.intParam("shbId"), true)));
		s.route("collectPoint/searchPointList", req -> {
			String keyword = req.param("keyword") == null ? "" : req.param("keyword").trim();
			List<Object> found = new ArrayList<Object>();
			for (Map<String, Object> row : db.table("stations")) {
				if (String.valueOf(row.get("name")).contains(keyword) || String.valueOf(row.get("address")).contains(keyword)
						|| String.valueOf(row.get("pointCode")).equalsIgnoreCase(keyword)) {
					found.add(point(db, row, req.intParam("shbId"), -1));
				}
			}
			return Replies.ok(found);
		});
	}

	/**
	 * The user's coupons of a kind: expired ones (used, or past their {@code usefulDate}), or usable ones,
	 * which with a cost are only those whose {@code conditionValue} the cost reaches. {@code isUse} in the
	 * reply is 1 usable, 2 used, 3 past its date, as the coupon list reads it.
	 */
	static List<Map<String, Object>> coupons(Store db, Object userId, boolean expired, Object cost) {
		long now = System.currentTimeMillis();
		double most = Store.decimal(cost);
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : db.where("coupons", "userId", userId)) {
			int isUse = Store.num(row.get("isUse")) == 2 ? 2 : Store.num(row.get("usefulDate")) < now ? 3 : 1;
			if (expired != (isUse == 1) && (expired || most == 0 || Store.decimal(row.get("conditionValue")) <= most)) {
				Map<String, Object> coupon = Store.row();
				coupon.putAll(row);
				coupon.put("isUse", isUse);
				found.add(coupon);
			}
		}
		return found;
	}

	/**
	 * The stations within {@link #NEAR_METRES} of the request's {@code latitude}/{@code longitude},
	 * nearest first, with their distance in metres.
	 */
	static List<Object> near(Store db, Request req, int userId, boolean asPoints) {
		double lat = Store.decimal(req.param("latitude"));
		double lng = Store.decimal(req.param("longitude"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(db.table("stations"));
		rows.sort(Comparator.comparingDouble(r -> metres(r, lat, lng)));
		List<Object> found = new ArrayList<Object>();
		for (Map<String, Object> row : rows) {
			long distance = Math.round(metres(row, lat, lng));
			if (distance <= NEAR_METRES) {
				found.add(asPoints ? point(db, row, userId, distance) : station(db, row, userId, distance));
			}
		}
		return found;
	}

	/** The user's favourite stations, as ServicePointBeans or CollectPointBeans. */
	static List<Object> favorites(Store db, int userId, boolean asPoints) {
		List<Object> found = new ArrayList<Object>();
		for (Map<String, Object> favorite : db.where("favorites", "userId", userId)) {
			Map<String, Object> row = db.find("stations", "id", favorite.get("postStationId"));
			if (row != null) {
				found.add(asPoints ? point(db, row, userId, -1) : station(db, row, userId, -1));
			}
		}
		return found;
	}

	/**
	 * A ServicePointBean of a station row: its fields, also under the postStation* names the self-service
	 * screens read, and whether the user keeps it as a favourite; a distance below 0 is left out.
	 */
	static Map<String, Object> station(Store db, Map<String, Object> row, int userId, long distance) {
		Map<String, Object> bean = Store.row();
		bean.putAll(row);
		bean.put("postStationName", row.get("name"));
		bean.put("postStationDetailAddress", row.get("address"));
		bean.put("postStationServiceTime", row.get("serviceTime"));
		if (distance >= 0) {
			bean.put("postStationDistance", distance + "m");
		}
		Map<String, Object> favorite = favorite(db, userId, row.get("id"));
		bean.put("isEnshrine", favorite == null ? 0 : 1);
		bean.put("enshrineId", favorite == null ? 0 : favorite.get("id"));
		return bean;
	}

	/** A CollectPointBean of a station row; serviceType "1" collect, "2" send, "3" both. */
	static Map<String, Object> point(Store db, Map<String, Object> row, int userId, long distance) {
		return Store.row("pointId", row.get("id"), "pointCode", row.get("pointCode"), "pointName", row.get("name"),
				"address", row.get("address"), "phoneNum", row.get("phone"),
				"serviceType", String.valueOf(Store.num(row.get("postCooperationType")) + 1),
				"collectStatus", favorite(db, userId, row.get("id")) == null ? "0" : "1",
				"latitudeBaidu", row.get("latitude"), "longitudeBaidu", row.get("longitude"),
				"distance", distance < 0 ? "" : String.valueOf(distance));
	}

	static Map<String, Object> favorite(Store db, int userId, Object stationId) {
		for (Map<String, Object> favorite : db.where("favorites", "userId", userId)) {
			if (Store.same(favorite.get("postStationId"), stationId)) {
				return favorite;
			}
		}
		return null;
	}

	/** Distance in metres between a station row and a point (equirectangular, enough for a city). */
	static double metres(Map<String, Object> row, double lat, double lng) {
		double rowLat = Store.decimal(row.get("latitude"));
		double rowLng = Store.decimal(row.get("longitude"));
		double x = Math.toRadians(rowLng - lng) * Math.cos(Math.toRadians((rowLat + lat) / 2));
		double y = Math.toRadians(rowLat - lat);
		return Math.sqrt(x * x + y * y) * 6371000;
	}
}
