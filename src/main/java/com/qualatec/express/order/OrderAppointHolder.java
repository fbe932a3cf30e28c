/*
 * Plain holder pairing an OrderAppointAdapter reference with title and value TextView fields.
 */
package com.qualatec.express.order;

import android.widget.TextView;

class OrderAppointHolder 
{
	final OrderAppointAdapter adapter;
	TextView titleView;
	TextView valueView;
	
	OrderAppointHolder(OrderAppointAdapter adapter) {
		this.adapter = adapter;
	}
	
}
