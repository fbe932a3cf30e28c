/*
 * List adapter for the route entries of an order: each row shows the description, the update time
 * formatted by sdf, and an icon that sets the first row apart from the rest. Rows reuse their
 * inflated views through an OrderDetailHolder stored in the view's tag, so a recycled view is only
 * rebound.
 */
package com.qualatec.express.menu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.express.R;
import com.qualatec.express.model.OrderRouterBean;

import droid.frame.activity.base.BaseAdapterExt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class OrderDetailAdapter extends BaseAdapterExt<OrderRouterBean> {

	/**
	 * Formats with the device's default locale and time zone; getUpdateTime is read by new
	 * Date(long) as epoch milliseconds, so 0 prints as 1970-01-01 00:00:00 when the zone is UTC.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	public OrderDetailAdapter(Activity context, ArrayList<OrderRouterBean> list) {
		super(list, context);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderDetailHolder holder = null;
		if(convertView == null) {
			holder = new OrderDetailHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.order_detail_item, parent, false);
			holder.descView = (TextView) convertView.findViewById(R.id.order_detail_desc);
			holder.timeView = (TextView) convertView.findViewById(R.id.order_detail_time);
			holder.iconView = (ImageView) convertView.findViewById(R.id.order_detail_img);
			convertView.setTag(holder);
		} else {
			holder = (OrderDetailHolder)convertView.getTag();
		}
		
		OrderRouterBean bean = getItem(position);
		holder.descView.setText(bean.getDescription());
		holder.timeView.setText(sdf.format(new Date(bean.getUpdateTime())));
		// The icon is set on every bind, including reused views, so a recycled view that once
		// showed row 0 does not keep its icon.
		if(position == 0) {
			holder.iconView.setImageResource(R.drawable.parcel_route_1);
		} else {
			holder.iconView.setImageResource(R.drawable.parcel_route_2);
		}
		return convertView;
	}
	
}
