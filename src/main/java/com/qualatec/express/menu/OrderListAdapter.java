/*
 * Adapter for the order history list; each row shows the receiver's name and phone, the current
 * route text and the creation date. A row view is inflated only when none is recycled, and its
 * four text views are cached in an OrderListHolder kept in the view's tag, so later binds only set
 * text.
 */
package com.qualatec.express.menu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualatec.express.R;
import com.qualatec.express.model.OrderItemBean;

import droid.frame.activity.base.BaseAdapterExt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class OrderListAdapter extends BaseAdapterExt<OrderItemBean> {
	/**
	 * Date only, in the default locale and time zone; getCreateTime goes through new Date(long) as
	 * epoch milliseconds, so 86400000 shows as 1970/01/02 in UTC.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
	public OrderListAdapter(Activity activity, ArrayList<OrderItemBean> list) {
		super(list, activity);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderListHolder holder = null;
		if (convertView == null) {
			holder = new OrderListHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.order_list_item, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_history_name_tv);
			holder.mobileView = (TextView) convertView.findViewById(R.id.item_history_mobile_tv);
			holder.routerView = (TextView) convertView.findViewById(R.id.item_history_router_tv);
			holder.dateView = (TextView) convertView.findViewById(R.id.item_history_date_tv);
			convertView.setTag(holder);
		} else {
			holder = (OrderListHolder) convertView.getTag();
		}
		OrderItemBean order = getItem(position);
		holder.nameView.setText(order.getReceiverName());
		holder.mobileView.setText(order.getReceiverPhone());
		holder.routerView.setText(order.getCurrentRouter());
		String date = sdf.format(new Date(order.getCreateTime()));
		holder.dateView.setText(date);
		return convertView;
	}
}
