/*
 * Drives the order bar at the bottom of an activity. The constructor finds its views in the given
 * activity and registers itself as the click listener for the details area and the call button.
 * updateView has to run before any click, because it stores the order and courier that onClick
 * reads. It shows either the accepted courier with the visit window and a call button, or only the
 * visit window.
 */
package com.landavia.bhi.receiver;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.express.R;
import com.qualatec.express.model.CourierBean;
import com.qualatec.express.model.OrderBean;
import com.landavia.bhi.OrderAcceptedActivity;
import com.landavia.bhi.OrderWaitActivity;

public class OrderBottomBar implements View.OnClickListener {

	private Activity context;

	private OrderBean order;
	private CourierBean courier;

	private TextView mCourierInfo;
	private TextView mOrderInfo;
	private View mCall;
	private ImageView mCourierHead;

	public OrderBottomBar(Activity context) {
		this.context = context;
		context.findViewById(R.id.receiver_order_details).setOnClickListener(this);

		mCall = context.findViewById(R.id.order_courier_call);
		mCall.setOnClickListener(this);
		mCourierHead = (ImageView) context.findViewById(R.id.order_courier_head);
		mCourierInfo = (TextView) context.findViewById(R.id.order_tip_1);
		mOrderInfo = (TextView) context.findViewById(R.id.order_tip_2);
	}

	public void updateView(OrderBean order) {
		this.order = order;
		this.courier = order.getCourier();

		// Both bounds are formatted as time of day only, giving a window such as 14:00-16:00.
		String ge = DateUtils.formatDateTime(context, order.getServiceTimeGe(), DateUtils.FORMAT_SHOW_TIME);
		String le = DateUtils.formatDateTime(context, order.getServiceTimeLe(), DateUtils.FORMAT_SHOW_TIME);

		if (courier != null) {
			mCourierInfo.setText("快递员 " + courier.getName() + " 已接单");
			mOrderInfo.setVisibility(View.VISIBLE);
			mOrderInfo.setText("快递员将在" + ge + "-" + le + "上门");
			// The call button is visible only when a courier exists, so the call branch of onClick
			// runs only with a non-null courier.
			mCall.setVisibility(View.VISIBLE);
		} else {
			mCourierInfo.setText("快递员将在" + ge + "-" + le + "上门");
			mOrderInfo.setVisibility(View.GONE);
			mCall.setVisibility(View.GONE);
		}

		if (context instanceof ReceiverMainActivity) {
			mCourierHead.setVisibility(View.GONE);
		} else {
			mCourierHead.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.order_courier_call:
				// ACTION_DIAL only fills in the dialer, and the user still has to place the call.
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse("tel:" + courier.getPhone()));
				context.startActivity(callIntent);
				break;
			case R.id.receiver_order_details:
				Intent detailsIntent = new Intent();
				// 立即上门，或已进入预约开始时间前60分钟内
				if (order.getIsImmediate() == 1 || System.currentTimeMillis() >= order.getServiceTimeGe() - 60 * 60 * 1000) {
					// For example, with a service start of 15:00 a tap at 14:10 is past 14:00
					// (start minus 3,600,000 ms) and opens the accepted screen. A tap at 13:50
					// opens the wait screen.
					detailsIntent.setClass(context, OrderAcceptedActivity.class);
				} else {
					detailsIntent.setClass(context, OrderWaitActivity.class);
				}
				context.startActivity(detailsIntent);
				// The new screen slides in from the bottom, and 0 gives the current screen no exit
				// animation.
				context.overridePendingTransition(R.anim.in_bottom2top, 0);
				break;
		}
	}

}
