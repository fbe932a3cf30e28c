package com.qualatec.express.order;

import android.widget.TextView;

/**
 * Caches one row's views. The adapter it belongs to is fixed when the holder is created.
 */
class OrderPayViewHolder {
    TextView titleView;
    TextView detailView;
    TextView priceView;
    final OrderPayAdapter adapter;

    OrderPayViewHolder(OrderPayAdapter adapter) {
        this.adapter = adapter;
    }
}
