/*
 * Caches one row's root, detail and price views together with the OrderPriceAdapter given at
 * construction.
 */
package com.qualatec.express.order;

import android.view.View;
import android.widget.TextView;

class OrderPriceViewHolder{
	View rootView;
	TextView detailView;
	TextView priceView;
	final OrderPriceAdapter adapter;
	OrderPriceViewHolder(OrderPriceAdapter adapter){
		this.adapter=adapter;
	}
}
