/*
 * Caches the three views of one address row so a recycled row can be rebound without looking them
 * up again.
 */
package com.landavia.bhi.loc;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ListView的数据项框架
 */
class ItemViewHolder {
    final ChangeAddressAdapter adapter;
    TextView        titleView;
	TextView        addressView;
	ImageView       selectedIcon;

    ItemViewHolder(ChangeAddressAdapter adapter) {
        this.adapter = adapter;
    }
}
