package com.qualatec.stub.routes;

import com.qualatec.stub.Replies;
import com.qualatec.stub.Store;
import com.qualatec.stub.StubServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app server's "my parcels": {@code parcel/queryCount} (1461), {@code parcel/queryList}
 * (1456-1459), {@code parcel/queryByPhone} (1460), {@code parcel/queryDetail} (1455) and
 * {@code passport/queryElectronicWayBill} (1454), answered from the user's {@code parcels} rows and the
 * {@code orders} rows they name ({@code orderId}), and the name of the {@code stations} row a parcel
 * was dropped at ({@code stationId}).
 * A parcel is unpaid at parcelStatus 3, waiting to be sent at 4 and sent from 5 on; one whose order is
 * cancelled (status 10) is in none of these. An unpaid order can be paid for {@link #PAY_TIME} after its
 * orderTime (epoch ms). The send tabs ask for page 1 only and load no more, so queryList answers the whole
 * list in one page.
 */
public final class ParcelRoutes {

	/** How long an order can be paid, in ms. */
	static final long PAY_TIME = 30 * 60 * 1000L;
	/** The list types of queryList, and the count keys of queryCount for types 1 to 3. */
	static final String[] KINDS = {"全部", "待支付", "待寄出", "已寄出"};

	private ParcelRoutes() {
	}

	public static void register(StubServer s) {
		s.route("parcel/queryCount", req -> {
			Map<String, Object> count = Store.row(KINDS[1], 0, KINDS[2], 0, KINDS[3], 0);
			for (Map<String, Object> parcel : s.store().where("parcels", "userId", req.intParam("userId"))) {
				int kind = kind(s, parcel);
				if (kind > 0) {
					count.put(KINDS[kind], (Integer) count.get(KINDS[kind]) + 1);
				}
			}
			return Replies.ok(count);
		});
		s.route("parcel/queryList", req -> Replies.page(list(s, req.intParam("userId"), req.intParam("type"), null),
				req));
		s.route("parcel/queryByPhone", req -> Replies.ok(list(s, req.intParam("userId"), 0, req.param("phone"))));
		s.route("parcel/queryDetail", req -> {
			Map<String, Object> parcel = s.store().owned("parcels", req.param("parcelId"), req.intParam("userId"));
			return Replies.ok(parcel == null ? null : detail(s, parcel));
		});
		s.route("passport/queryElectronicWayBill", req -> {
			for (Map<String, Object> parcel : s.store().where("parcels", "orderId", req.param("orderId"))) {
				if (Store.same(parcel.get("userId"), req.intParam("userId"))) {
					return Replies.ok(bill(s, parcel));
				}
			}
			return Replies.fail("no such order");
		});
	}

	/** 1 unpaid, 2 waiting to be sent, 3 sent, 0 none of these. */
	static int kind(StubServer s, Map<String, Object> parcel) {
		long status = Store.num(parcel.get("parcelStatus"));
		if (Store.num(order(s, parcel).get("status")) == 10 || status < 3) {
			return 0;
		}
		return status == 3 ? 1 : status == 4 ? 2 : 3;
	}

	/** The parcel's order row, or an empty row. */
	static Map<String, Object> order(StubServer s, Map<String, Object> parcel) {
		Map<String, Object> order = parcel.get("orderId") == null ? null
				: s.store().find("orders", "id", parcel.get("orderId"));
		return order == null ? Store.row() : order;
	}

	/** The ParcelSendBean rows of a user, newest first: of one type (0 all), or whose receiverPhone holds phone. */
	static List<Object> list(StubServer s, int userId, int type, String phone) {
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> parcel : s.store().where("parcels", "userId", userId)) {
			int kind = kind(s, parcel);
			if (phone != null ? !String.valueOf(parcel.get("receiverPhone")).contains(phone) : type != 0 && kind != type) {
				continue;
			}
			Map<String, Object> order = order(s, parcel);
			Map<String, Object> bean = Store.pick(parcel, "orderId", "parcelStatus", "cost", "receiverName",
					"receiverPhone", "receiverAddress");
			bean.put("parcelId", String.valueOf(parcel.get("id")));
			bean.put("orderStatus", Store.num(order.get("status")));
			bean.put("orderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Store.num(parcel.get("orderTime")))));
			bean.put("statusDesc", Store.num(order.get("status")) == 10 ? "订单已取消" : KINDS[kind]);
			rows.add(bean);
		}
		Collections.reverse(rows);
		return rows;
	}

	/** The ParcelDetailBeanNew of a parcel. */
	static Map<String, Object> detail(StubServer s, Map<String, Object> parcel) {
		Map<String, Object> order = order(s, parcel);
		Map<String, Object> bean = Store.pick(parcel, "orderId", "orderTime", "bagCode", "parcelImgUrl", "cost",
				"expressCompanyName", "expressNumber", "senderName", "senderPhone", "senderAddress", "receiverName",
				"receiverPhone", "receiverAddress", "routes");
		bean.putAll(Store.pick(order, "cheapValue", "payType"));
		Map<String, Object> station = parcel.get("stationId") == null ? null
				: s.store().find("stations", "id", parcel.get("stationId"));
		if (station != null) {
			bean.put("servicePoint", station.get("name"));
		}
		if (kind(s, parcel) == 1) {
			bean.put("remainTime", Math.max(0, Store.num(parcel.get("orderTime")) + PAY_TIME - System.currentTimeMillis()));
		}
		return bean;
	}

	/** The ParcelBillBean of a parcel; the company logo is a static image named by expressCompanyId. */
	static Map<String, Object> bill(StubServer s, Map<String, Object> parcel) {
		Map<String, Object> bean = Store.pick(parcel, "category", "expressNumber", "senderName", "senderPhone",
				"senderAddress", "receiverName", "receiverPhone", "receiverCity", "receiverDistrict", "receiverAddress");
		bean.put("expressLogo", s.baseUrl() + "static/img/express" + parcel.get("expressCompanyId") + ".png");
		return bean;
	}
}
