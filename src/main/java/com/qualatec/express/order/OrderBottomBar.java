/*
 * Drives the order status bar at the bottom of an activity. The constructor looks up its views in
 * that activity, updateView fills them from an order, and onClick either opens a follow-up screen
 * or dials the courier. The activity's content view must already be set when the bar is built.
 * updateView must run before any click, because onClick reads the order and courier it stores.
 */
package com.qualatec.express.order;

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

public class OrderBottomBar implements View.OnClickListener{

	private Activity context;
	private OrderBean order;
	private CourierBean courier;
	private TextView mOrderInfo;
	private TextView mCourierInfo;
	private ImageView mCourierHead;
	private View mCall;
	
	public OrderBottomBar(Activity context){
		this.context=context;
		mCall = context.findViewById(R.id.order_courier_call);
		// Only the call button is registered here; the bar layout case in onClick runs only if
		// that view is wired to this listener elsewhere.
		mCall.setOnClickListener(this);
		mCourierHead =  (ImageView) context.findViewById(R.id.order_courier_head);
		mCourierInfo = (TextView)  context.findViewById(R.id.order_tip_1);
		mOrderInfo = (TextView)  context.findViewById(R.id.order_tip_2);
	}
	
	public void updateView(OrderBean order){
		this.order=order;
		this.courier = order.getCourier();
		// Both ends of the service window are formatted as times of day only.
		String startTime = DateUtils.formatDateTime(context, order.getServiceTimeGe(), DateUtils.FORMAT_SHOW_TIME); 
		String endTime = DateUtils.formatDateTime(context, order.getServiceTimeLe(), DateUtils.FORMAT_SHOW_TIME);
		// With a courier assigned, the first line names the courier, the second gives the window
		// and the call button appears; without one, the window moves to the first line and the
		// rest is hidden.
		if (courier != null) {
			mCourierInfo.setText("快递员 " + courier.getName()+" 已接单");
			mOrderInfo.setVisibility(View.VISIBLE);
			mOrderInfo.setText("快递员将在" + startTime + "-" + endTime + "上门");
			mCall.setVisibility(View.VISIBLE);
		} else {
			mCourierInfo.setText("快递员将在" + startTime + "-" + endTime + "上门");
			mOrderInfo.setVisibility(View.GONE);
			mCall.setVisibility(View.GONE);
		}
		mCourierHead.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.receiver_order_barlayout:
			Intent intent = new Intent();
			// Immediate orders, and orders whose window starts within one hour (3,600,000 ms),
			// open the accepted screen; for a 14:00 start, a click at 13:30 goes there, while one
			// at 12:30 opens the waiting screen.
			if(order.getIsImmediate()==1 || System.currentTimeMillis()>=order.getServiceTimeGe()-1000*60*60){
				intent.setClass(context, OrderAcceptedActivity.class);
			}else{
				intent.setClass(context, OrderWaitActivity.class);
			}
			context.startActivity(intent);
			context.overridePendingTransition(R.anim.in_bottom2top, 0);
			break;
		case R.id.order_courier_call:
			// ACTION_DIAL opens the dialer with the number filled in rather than placing the call;
			// the button is only shown when a courier is set.
			Intent call = new Intent(Intent.ACTION_DIAL); 
			Uri data = Uri.parse("tel:" + courier.getPhone()); 
			call.setData(data);  
			context.startActivity(call);
			break;
		}
	}
}
