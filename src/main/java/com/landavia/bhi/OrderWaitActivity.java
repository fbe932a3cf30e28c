/*
 * Screen for an order that is waiting for a courier: it puts a back button and a cancel-order
 * button in the title and fills two tip lines from the order. Immediate orders get a fixed
 * message. Scheduled ones get a day word and a time window built from the service start and end
 * times.
 */
package com.landavia.bhi;

import android.view.View;
import android.widget.TextView;

import com.qualatec.express.R;
import com.qualatec.express.logic.DialogMgr;
import com.qualatec.express.model.OrderBean;

import droid.frame.activity.title.TitleButton;
import droid.frame.utils.misc.Logger;
import droid.frame.utils.sqlite.DateUtils;

import java.text.MessageFormat;
import java.util.Date;

/**
 * 订单等待类
 *
 */
public class OrderWaitActivity extends OrderBaseActivity
{
	@Override
	protected void findViewById()
	{
		// The layout is set before the base lookup, as the base class expects.
		setContentView(R.layout.order_wait);
		super.findViewById();
		
		this.findViewById(R.id.app_bottom_line).setVisibility(View.GONE);
		
		//退出
		this.getAppTitle().setButtons( new TitleButton(R.drawable.title_arrow_down_selector, new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				OrderWaitActivity.this.finish();			
			}
		}),null, new TitleButton("取消订单", new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				Logger.debug("title:click-right", "单击取消下单");
				// Cancel opens the shared order popup with the id read from the intent, which may
				// be null.
				DialogMgr.showOrderPopup(getContext(), orderId);
			}
		}));
	}
	
	@Override
	protected void updateViewData(OrderBean order)
	{
		super.updateViewData(order);
		
		TextView tip1 = (TextView) findViewById(R.id.order_wait_tip1);
		TextView tip2 = (TextView) findViewById(R.id.order_wait_tip2);
		
		if (order.getIsImmediate() == 1)
		{
			tip1.setText("下单成功");
			tip2.setText("机智的快递员已接到指令, 请稍后~");
		}else
		{
			tip1.setText("预约成功");
			
			// Any start time that is not today is labelled as tomorrow.
			String dayString = DateUtils.isToday(new Date(order.getServiceTimeGe())) ? "今天" : "明天";
			String time1 = DateUtils.format((Object) new Date(order.getServiceTimeGe()));
			String time2 = DateUtils.format((Object) new Date(order.getServiceTimeLe()));
			
			// Assumes the formatted date holds the hours and minutes as HH:mm at positions 11 to
			// 15, which subSequence(11, 16) cuts out.
			String text = MessageFormat.format("快递员会在{0}{1}-{2}内出现\n静静等待吧~", dayString, time1.subSequence(11, 16), time2.subSequence(11, 16));
			tip2.setText(text);				
		}
	}
}
