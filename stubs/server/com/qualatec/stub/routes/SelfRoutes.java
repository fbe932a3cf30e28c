package com.qualatec.stub.routes;

import com.qualatec.stub.Json;
import com.qualatec.stub.Replies;
import com.qualatec.stub.Request;
import com.qualatec.stub.Store;
import com.qualatec.stub.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app server's self-service bag send: {@code bag/validateBagNo} (1500),
 * {@code station/orderPostStation370} (1504), {@code station/queryServiceState} (1506),
 * {@code queryUnPayOrderCount} (1017), {@code uploadParcelImage} (1019) and
 * {@code reserveOrder360} / {@code reserveOrderBag} (1004).
 * Rows: {@code bags {code, name, price, used}} (each usable once), {@code stations} (read and shown
 * through NoticeCouponPointRoutes; {@code payType}, {@code qrUrlCode}, a locker's free {@code boxes} by size), {@code images {id, name, bytes}},
 * and the {@code orders} and {@code parcels} an order makes (and its receivers, sender and address).
 * Also the station drop-off and the parcel token: {@code postStation/findAllPostStationByQrUrlCode}
 * (1544), {@code parcel/queryUnDeliverParcels} (1520), {@code oneKeyDeliverParcel} (1522) and
 * {@code passport/queryDetail350} (1545), and the uploaded images ({@code static/upload/<name>}).
 * A parcel for a station (parcelType 3) waits for drop-off while its parcelStatus is below 5;
 * the drop-off sets it to 5 (pushed), its passportStatus to 2 and its stationId.
 */
public final class SelfRoutes {

	/** statusDesc by passportStatus 1..5. */
	static final String[] STATES = { "等待揽件", "揽件成功", "物流中", "待领取", "领取完成" };

	private SelfRoutes() {
	}

	public static void register(StubServer s) {
		s.route("bag/validateBagNo", req -> {
			Map<String, Object> bag = s.store().find("bags", "code", req.param("bagNo"));
			String refused = refuse(bag);
			return refused != null ? Replies.fail(refused) : Replies.ok(Store.pick(bag, "code", "name", "price"));
		});
		s.route("station/orderPostStation370", req -> Replies.ok(NoticeCouponPointRoutes.near(s.store(), req, 0, false)));
		s.route("station/queryServiceState", req -> {
			Map<String, Object> station = s.store().find("stations", "id", req.param("stationId"));
			return station == null ? Replies.fail("没有该服务点") : Replies.ok(Store.pick(station, "id", "boxes"));
		});
		s.route("queryUnPayOrderCount", req -> {
			int unpaid = 0;
			for (Map<String, Object> order : s.store().where("orders", "userId", req.intParam("userId"))) {
				if (Store.num(order.get("status")) == 6) {
					unpaid++;
				}
			}
			return unpaid > 0 ? Replies.fail("您有" + unpaid + "个订单未支付") : Replies.ok(0);
		});
		s.route("uploadParcelImage", req -> upload(s, req));
		s.route("static/upload/", req -> {
			Map<String, Object> image = s.store().find("images", "name", req.path().substring("static/upload/".length()));
			return image == null ? null : image.get("bytes");
		});
		s.route("reserveOrder360", req -> reserve(s, req));
		s.route("reserveOrderBag", req -> reserve(s, req));
		s.route("postStation/findAllPostStationByQrUrlCode", req -> {
			Map<String, Object> station = s.store().find("stations", "qrUrlCode", req.param("qrUrlCode"));
			return station == null ? Replies.fail("未找到该驿站")
					: Replies.ok(NoticeCouponPointRoutes.station(s.store(), station, 0, -1));
		});
		s.route("parcel/queryUnDeliverParcels", req -> {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> parcel : undelivered(s, req.intParam("userId"))) {
				list.add(Store.pick(parcel, "id", "orderId", "orderTime", "bagCode", "category", "parcelImgUrl",
						"receiverName", "receiverPhone"));
			}
			return Replies.ok(list);
		});
		s.route("oneKeyDeliverParcel", req -> deliver(s, req.param("parcelIds"), req.param("postStationId")));
		s.route("passport/queryDetail350", req -> {
			Map<String, Object> parcel = s.store().owned("parcels", req.param("parcelId"), req.intParam("userId"));
			if (parcel == null) {
				return Replies.fail("没有该包裹");
			}
			Map<String, Object> bean = Store.pick(parcel, "checkCode", "parcelType", "parcelStatus", "passportStatus");
			bean.put("parcelId", String.valueOf(parcel.get("id")));
			bean.put("orderId", String.valueOf(parcel.get("orderId")));
			int state = (int) Store.num(parcel.get("passportStatus"));
			bean.put("statusDesc", state >= 1 && state <= 5 ? STATES[state - 1] : "");
			return Replies.ok(bean);
		});
	}

	/** Why a bag code is refused, or null when the bag can be used. */
	static String refuse(Map<String, Object> bag) {
		if (bag == null) {
			return "投递袋编号不存在";
		}
		return Store.num(bag.get("used")) != 0 ? "投递袋已使用" : null;
	}

	/** Keeps the uploaded {@code file} part as an image and answers the URL it is served at. */
	static Object upload(StubServer s, Request req) {
		Map<String, Object> image = req.file();
		if (image == null) {
			return Replies.fail("没有上传文件");
		}
		s.store().insert("images", image);
		image.put("name", image.get("id") + "-" + image.get("name"));
		return Replies.ok(s.baseUrl() + "static/upload/" + image.get("name"));
	}

	/**
	 * Makes the order and its parcels from the {@code data} JSON that the app's buildOrderData writes.
	 * A station that takes pay at the store leaves the order waiting at the station (25), others
	 * unpaid (6); a pick-up at home (parcelType 2) is unpaid too and also pays the service fee. Each bag
	 * is then used. The user's histories keep the new receivers, the sender and the pick-up address, as
	 * the courier order does. The reply is the order as showOrder answers it.
	 */
	@SuppressWarnings("unchecked")
	static Object reserve(StubServer s, Request req) {
		Store db = s.store();
		Map<String, Object> data = (Map<String, Object>) Json.parse(req.param("data"));
		List<Map<String, Object>> wanted = (List<Map<String, Object>>) data.get("parcels");
		String cost = "0";
		for (Map<String, Object> p : wanted) {
			if (p.get("bagCode") != null) {
				Map<String, Object> bag = db.find("bags", "code", p.get("bagCode"));
				String refused = refuse(bag);
				if (refused != null) {
					return Replies.fail(refused);
				}
				cost = String.valueOf(bag.get("price"));
			}
		}
		long type = Store.num(data.get("parcelType"));
		Map<String, Object> station = wanted.isEmpty() ? null : db.find("stations", "id", wanted.get(0).get("stationId"));
		int status = type != 2 && station != null && Store.num(station.get("payType")) == 2 ? 25 : 6;
		long now = System.currentTimeMillis();
		int userId = req.intParam("userId");
		Map<String, Object> address = LocationRoutes.orderAddress(db, userId,
				(Map<String, Object>) data.get("address"));
		Map<String, Object> order = db.insert("orders", Store.row("userId", userId, "status", status,
				"cost", cost, "payMoney", cost, "serviceCost", type == 2 ? OrderPayRoutes.doorFee(db) : "0",
				"parcelType", type, "orderTime", now, "addressId", address == null ? null : address.get("id"),
				"address", address == null ? null : address.get("address"), "isImmediate", data.get("isImmediate"),
				"serviceTimeGe", data.get("serviceTimeGe"), "serviceTimeLe", data.get("serviceTimeLe")));
		for (Map<String, Object> p : wanted) {
			if (p.get("receiverId") == null) {
				p.put("receiverId", ReceiverRoutes.saveReceiver(db, userId, (String) p.get("receiverName"),
						(String) p.get("receiverPhone"), (String) p.get("receiverAddress"), p.get("receiverProvinceId"),
						p.get("receiverCityId"), p.get("receiverDistrictId")).get("id"));
			}
			Map<String, Object> sender = (Map<String, Object>) p.get("sender");
			if (sender != null) {
				ReceiverRoutes.saveSender(db, userId, sender);
				ReceiverRoutes.onParcel(p, "sender", Store.pick(sender, "name", "phone", "address"));
			}
			Map<String, Object> parcel = db.insert("parcels", p);
			parcel.put("userId", order.get("userId"));
			parcel.put("orderId", order.get("id"));
			parcel.put("parcelType", type);
			parcel.put("parcelStatus", type == 2 ? 2 : 3);
			parcel.put("passportStatus", 1);
			parcel.put("checkCode", String.format("%06d", (Store.num(parcel.get("id")) * 7919 + 100003) % 1000000));
			parcel.put("cost", cost);
			parcel.put("orderTime", now);
			order.put("parcelId", parcel.get("id"));
			Map<String, Object> bag = db.find("bags", "code", p.get("bagCode"));
			if (bag != null) {
				bag.put("used", 1);
			}
		}
		System.out.println("[stub] order " + order.get("id") + " status " + status + " parcel " + order.get("parcelId"));
		return Replies.ok(OrderPayRoutes.order(db, order));
	}

	/** The user's station parcels not yet dropped off, oldest first. */
	static List<Map<String, Object>> undelivered(StubServer s, int userId) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> parcel : s.store().where("parcels", "userId", userId)) {
			if (Store.num(parcel.get("parcelType")) == 3 && Store.num(parcel.get("parcelStatus")) < 5) {
				found.add(parcel);
			}
		}
		return found;
	}

	/** Moves the parcels ("3,7") to the station, all or none. */
	static Object deliver(StubServer s, String ids, String stationId) {
		Store db = s.store();
		Map<String, Object> station = db.find("stations", "id", stationId);
		if (station == null) {
			return Replies.fail("没有该驿站");
		}
		List<Map<String, Object>> parcels = new ArrayList<Map<String, Object>>();
		for (String id : ids.split(",")) {
			Map<String, Object> parcel = db.find("parcels", "id", id.trim());
			if (parcel == null || Store.num(parcel.get("parcelType")) != 3 || Store.num(parcel.get("parcelStatus")) >= 5) {
				return Replies.fail("包裹" + id + "不能投递");
			}
			parcels.add(parcel);
		}
		for (Map<String, Object> parcel : parcels) {
			parcel.put("parcelStatus", 5);
			parcel.put("passportStatus", 2);
			parcel.put("stationId", station.get("id"));
		}
		System.out.println("[stub] delivered " + ids + " to station " + stationId);
		return Replies.ok(parcels.size());
	}
}
