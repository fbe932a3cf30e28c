/*
 * Pull-to-refresh handler that requests page 1 of the notices again; the reply arrives through the
 * activity's handleMessage, as on the first load.
 */
package com.landavia.bhi.msgnotice;

import android.support.v4.widget.SwipeRefreshLayout;

import com.qualatec.express.logic.RequestManager;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MsgNoticeActivity activity;

    RefreshListener(MsgNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        RequestManager.getInstance().listNotice(1);
    }
}
