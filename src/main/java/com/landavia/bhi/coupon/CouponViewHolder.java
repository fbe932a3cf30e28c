/*
 * Caches the child views of one coupon row; the adapter stores it as the row's tag so a recycled
 * row skips the findViewById lookups.
 */
package com.landavia.bhi.coupon;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CouponViewHolder {

    final CouponListAdapter adapter;

    View layout;

    ImageView stateImage;

    TextView cheapValueText;

    TextView rmbText;

    ImageView icon;

    TextView nameText;

    TextView descText;

    TextView deadlineText;

    TextView buttonStyleText;

    View footerLayout;

    View expiredClickText;

    CouponViewHolder(CouponListAdapter adapter) {
        this.adapter = adapter;
    }

}
