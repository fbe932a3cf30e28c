/*
 * Holds one row's title, detail and price views, together with the OrderPriceAdapter given at
 * construction.
 */
package com.qualatec.express.order;

import android.widget.TextView;

class OrderPayViewHolder {
    TextView titleView;
    TextView detailView;
    TextView priceView;
    final OrderPriceAdapter adapter;

    OrderPayViewHolder(OrderPriceAdapter adapter) {
        this.adapter = adapter;
    }
}
