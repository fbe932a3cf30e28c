/*
 * Lists appointment time slots, marks at most one of them as chosen and labels slots that are
 * fully booked. The caller stores the chosen position with setSelected and then refreshes the
 * list; getView draws the marker on that row only.
 */
package com.qualatec.express.order;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualatec.express.R;
import com.qualatec.express.model.OrderAppointBean;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

public class OrderAppointAdapter extends BaseAdapterExt<OrderAppointBean> {

	/**
	 * -1 means no slot is chosen, since no row position equals it.
	 */
	private int selected=-1;
	
	public OrderAppointAdapter(ArrayList<OrderAppointBean> list, Activity activity) {
		super(list, activity);
		this.setEmptyView(R.layout.order_appoint_empty);
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
	
	public int getSelected() {
		return selected;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (this.hasEmptyView()) {
			return super.getView(position, convertView, parent);
		}
		final OrderAppointHolder item;
		// A view without a holder tag is not reused, and a fresh row is inflated instead.
		if (convertView == null || convertView.getTag() == null) {
			item = new OrderAppointHolder(this);
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater
					.inflate(R.layout.order_appoint_pageitem, parent, false);
			item.titleView = (TextView) convertView
					.findViewById(R.id.order_appoint_time);
			item.valueView = (TextView) convertView
					.findViewById(R.id.order_appoint_state);
			convertView.setTag(item);
		} else {
			item = (OrderAppointHolder) convertView.getTag();
		}
		OrderAppointBean entity = getItem(position);

		item.titleView.setText(entity.getText());
		// Both branches set the drawable, so a recycled row that showed the marker for another
		// position loses it.
		if(position==selected){
			item.valueView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.address_selected, 0);
		}else{
			item.valueView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		// Only an isFull value of 1 shows the booked label; any other value clears the text, so
		// recycled rows carry no stale label.
		if (entity.getIsFull() == 1) {
			item.valueView.setText("已约满");
		} else {
			item.valueView.setText("");
		}
		return convertView;
	}
}
