/*
 * Holds the row views found once at inflation, so recycled rows in MsgNoticeAdapter skip repeated
 * view lookups.
 */
package com.landavia.bhi.msgnotice;

import android.view.View;
import android.widget.TextView;

class ViewHolder {
    final MsgNoticeAdapter adapter;
    TextView titleView;
    TextView timeView;
    TextView expressView;
    TextView orderNumView;
    TextView stateView;
    TextView descView;
    View detailView;

    ViewHolder(MsgNoticeAdapter adapter) {
        this.adapter = adapter;
    }
}
