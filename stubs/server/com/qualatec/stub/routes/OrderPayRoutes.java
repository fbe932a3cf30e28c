package com.qualatec.stub.routes;

import com.qualatec.stub.Replies;
import com.qualatec.stub.Request;
import com.qualatec.stub.Store;
import com.qualatec.stub.StubServer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app server's order, pay, rating and complaint requests: {@code showOrder} (1005),
 * {@code cancelOrder} (1006), {@code aliPay} (1118) and {@code weiXinPay} (1119) for an order,
 * {@code collectAliPay} (1401) and {@code collectWeiXinPay} (1402) for a collect point,
 * {@code evaluate/{userId}/{orderId}} (1011), {@code evaluate/save} (1007), {@code saveComplain} (1054)
 * and, on the share host, {@code getShareUrl} (1120, a flat ShareBean).
 * Rows read: {@code orders}, {@code coupons} (the usable ones, as NoticeCouponPointRoutes lists them),
 * {@code parcels} (an order's receivers; a rating moves its signed ones to rated),
 * {@code evaluateTags {id, name, good}} and {@code share {title, content, url, picUrl}}; rows written:
 * {@code payments} (one per pay request, {@code paid} 0: nothing here ever pays), {@code evaluations} and
 * {@code complaints}.
 */
public final class OrderPayRoutes {

	/** The parcelStatus of a parcel signed for, and of one whose order is rated, as the parcel lists read them. */
	static final int SIGNED = 200, RATED = 210;

	private OrderPayRoutes() {
	}

	public static void register(StubServer s) {
		Store db = s.store();
		s.route("showOrder", req -> {
			Map<String, Object> order = db.find("orders", "id", req.param("orderId"));
			return order == null ? Replies.fail("no such order") : Replies.ok(order(db, order));
		});
		s.route("cancelOrder", req -> {
			Map<String, Object> order = db.find("orders", "id", req.param("orderId"));
			if (order == null) {
				return Replies.fail("no such order");
			}
			long status = Store.num(order.get("status"));
			if (status == 10) {
				return Replies.fail("order already cancelled");
			}
			if (status >= 7) {
				return Replies.fail("order can no longer be cancelled");
			}
			order.put("status", 10);
			order.put("cancelReason", req.param("reasonId"));
			order.put("cancelContent", req.param("content"));
			return Replies.ok(null);
		});
		s.route("aliPay", req -> orderPay(db, req, "aliPay"));
		s.route("weiXinPay", req -> orderPay(db, req, "weiXinPay"));
		s.route("collectAliPay", req -> collectPay(db, req, "aliPay"));
		s.route("collectWeiXinPay", req -> collectPay(db, req, "weiXinPay"));
		s.route("evaluate/", req -> {
			String[] ids = req.path().split("/");
			Map<String, Object> order = ids.length < 3 ? null : db.owned("orders", ids[2], ids[1]);
			if (order == null) {
				return Replies.fail("no such order");
			}
			List<Object> good = new ArrayList<Object>();
			List<Object> bad = new ArrayList<Object>();
			for (Map<String, Object> tag : db.table("evaluateTags")) {
				(Store.num(tag.get("good")) == 1 ? good : bad).add(Store.pick(tag, "id", "name"));
			}
			return Replies.ok(Store.row("good", good, "bad", bad));
		});
		s.route("evaluate/save", req -> {
			Map<String, Object> order = db.owned("orders", req.param("orderId"), req.param("userId"));
			if (order == null) {
				return Replies.fail("no such order");
			}
			if (db.find("evaluations", "orderId", order.get("id")) != null) {
				return Replies.fail("order already rated");
			}
			int star = req.intParam("star");
			if (star < 1 || star > 5) {
				return Replies.fail("no star given");
			}
			db.insert("evaluations", Store.row("orderId", order.get("id"), "userId", order.get("userId"), "star", star,
					"tags", req.param("tags"), "reasons", req.param("reasons"), "courierId", req.param("courierId"),
					"content", req.param("content")));
			order.put("isOrNoEvaluate", 1);
			for (Map<String, Object> parcel : db.where("parcels", "orderId", order.get("id"))) {
				if (Store.num(parcel.get("parcelStatus")) == SIGNED) {
					parcel.put("parcelStatus", RATED);
				}
			}
			return Replies.ok(null);
		});
		s.route("saveComplain", req -> {
			Map<String, Object> parcel = db.owned("parcels", req.param("parcelId"), req.param("userId"));
			if (parcel == null) {
				return Replies.fail("no such parcel");
			}
			if (blank(req.param("reason")) && blank(req.param("description"))) {
				return Replies.fail("empty complaint");
			}
			db.insert("complaints", Store.row("userId", parcel.get("userId"), "parcelId", parcel.get("id"),
					"reason", req.param("reason"), "description", req.param("description")));
			return Replies.ok(null);
		});
		s.route("getShareUrl", req -> {
			Map<String, Object> order = db.find("orders", "id", req.param("orderId"));
			if (order == null || db.table("share").isEmpty()) {
				return "null";
			}
			Map<String, Object> share = Store.pick(db.table("share").get(0), "title", "content", "url", "picUrl");
			share.put("url", share.get("url") + "?orderId=" + order.get("id"));
			return share;
		});
	}

	/**
	 * The OrderBean of an order row, as showOrder and the order requests answer it: its fields, the user's
	 * usable coupons for its freight plus service fee, its serviceCost ("0" when it has none), its parcels as its receivers, and
	 * the ParcelDetailBean fields of its first parcel, which the parcel screens read from the same reply.
	 */
	static Map<String, Object> order(Store db, Map<String, Object> order) {
		Map<String, Object> bean = Store.row();
		bean.putAll(order);
		bean.put("coupons", NoticeCouponPointRoutes.coupons(db, order.get("userId"), false, due(order)));
		bean.putIfAbsent("serviceCost", "0");
		List<Object> receivers = new ArrayList<Object>();
		List<Map<String, Object>> parcels = db.where("parcels", "orderId", order.get("id"));
		for (Map<String, Object> parcel : parcels) {
			Map<String, Object> receiver = ReceiverRoutes.ofParcel(parcel, "receiver");
			receiver.putAll(Store.pick(parcel, "expressCompanyId", "expressCompanyName", "weight", "cost", "goodsName",
					"goodsValue"));
			receiver.putAll(Store.row("parcelId", parcel.get("id"), "expressPrice", parcel.get("cost"),
					"remark", parcel.get("comment")));
			receivers.add(receiver);
		}
		bean.put("receivers", receivers);
		if (!parcels.isEmpty()) {
			bean.putAll(Store.pick(parcels.get(0), "receiverName", "expressCompanyName", "expressNumber"));
			bean.put("sendName", parcels.get(0).get("senderName"));
			bean.put("routeList", parcels.get(0).get("routes"));
		}
		return bean;
	}

	/** The service fee of a pick-up at the door, from the {@code config} row. */
	static Object doorFee(Store db) {
		return db.table("config").isEmpty() ? "0" : db.table("config").get(0).get("serviceCost");
	}

	/**
	 * Pay data for an unpaid order: the amount is the freight plus the service fee less the chosen coupon
	 * (a type 3 coupon only once the sum reaches its condition), at least 0.01, and must equal the
	 * {@code realCost} the app shows. The order stays unpaid.
	 */
	private static Object orderPay(Store db, Request req, String payType) throws Exception {
		Map<String, Object> order = db.owned("orders", req.param("orderId"), req.param("userId"));
		if (order == null) {
			return Replies.fail("no such order");
		}
		long status = Store.num(order.get("status"));
		if (status != 5 && status != 6) {
			return Replies.fail("order is not waiting for payment");
		}
		BigDecimal amount = due(order);
		Map<String, Object> coupon = null;
		if (req.intParam("couponsId") != 0) {
			for (Map<String, Object> c : NoticeCouponPointRoutes.coupons(db, order.get("userId"), false, amount)) {
				coupon = Store.same(c.get("id"), req.param("couponsId")) ? c : coupon;
			}
			if (coupon == null) {
				return Replies.fail("coupon cannot be used");
			}
			if (Store.num(coupon.get("type")) != 3 || amount.compareTo(money(coupon.get("conditionValue"))) >= 0) {
				amount = amount.subtract(money(coupon.get("cheapValue")));
			}
		}
		amount = amount.max(new BigDecimal("0.01")).setScale(2, RoundingMode.HALF_UP);
		if (amount.compareTo(money(req.param("realCost"))) != 0) {
			return Replies.fail("amount does not match the order");
		}
		Map<String, Object> pay = db.insert("payments", Store.row("orderId", order.get("id"), "userId", order.get("userId"),
				"payType", payType, "amount", amount.toPlainString(), "couponsId", coupon == null ? 0 : coupon.get("id"),
				"paid", 0));
		return Replies.ok(payData(pay, "order " + order.get("id")));
	}

	/** Pay data for the collection fee of a collect point, with the trade number in {@code outTradeNo}. */
	private static Object collectPay(Store db, Request req, String payType) throws Exception {
		BigDecimal amount = money(req.param("realCost"));
		if (db.user(req.intParam("shbId")) == null || blank(req.param("pointId")) || amount.signum() <= 0) {
			return Replies.fail("cannot pay for this point");
		}
		Map<String, Object> pay = db.insert("payments", Store.row("pointId", req.param("pointId"), "userId",
				req.intParam("shbId"), "payType", payType, "amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString(),
				"scanFlag", req.param("scanFlag"), "paid", 0));
		pay.put("outTradeNo", "T" + pay.get("id"));
		Map<String, Object> reply = Replies.ok(payData(pay, "point " + req.param("pointId")));
		reply.put("outTradeNo", pay.get("outTradeNo"));
		return reply;
	}

	/** An Alipay order string, or for WeChat a WxPayModel, made from a payments row and signed. */
	private static Object payData(Map<String, Object> pay, String subject) throws Exception {
		if ("aliPay".equals(pay.get("payType"))) {
			String info = "partner=\"stub\"&out_trade_no=\"" + pay.get("id") + "\"&subject=\"" + subject
					+ "\"&total_fee=\"" + pay.get("amount") + "\"";
			return info + "&sign=\"" + md5(info) + "\"";
		}
		Map<String, Object> wx = Store.row("appid", "stub", "partnerid", "stub", "prepayid", "prepay" + pay.get("id"),
				"packageValue", "Sign=WXPay", "noncestr", "n" + pay.get("id"),
				"timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		wx.put("sign", md5(wx.toString() + pay.get("amount")));
		return wx;
	}

	/** What an order costs before a coupon, and what a coupon's condition is checked against: freight plus service fee. */
	private static BigDecimal due(Map<String, Object> order) {
		return money(order.get("cost")).add(money(order.get("serviceCost")));
	}

	private static BigDecimal money(Object v) {
		return BigDecimal.valueOf(Store.decimal(v));
	}

	private static boolean blank(String v) {
		return v == null || v.trim().isEmpty() || v.trim().equals("null");
	}

	private static String md5(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}
}
