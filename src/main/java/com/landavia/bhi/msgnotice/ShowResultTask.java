/*
 * Applies a parsed notice page to the list on the UI thread. Page 1 replaces the adapter, or shows
 * the empty view when there are no items, and later pages append to the existing adapter.
 */
package com.landavia.bhi.msgnotice;

import android.view.View;

import com.qualatec.express.logic.AppResult;

class ShowResultTask implements Runnable {
    final MsgNoticeActivity activity;
    private final AppResult result;

    ShowResultTask(MsgNoticeActivity activity, AppResult result) {
        this.activity = activity;
        this.result = result;
    }

    public void run() {
        if (result.getPageNum() == 1) {
            if (result.getResultList().size() > 0) {
                activity.mEmptyMessage.setVisibility(View.GONE);
                activity.mSwipeLayout.setVisibility(View.VISIBLE);
                activity.mAdapter = new MsgNoticeAdapter(
                        result.getResultList(), activity.getContext(), activity.mListView);
                activity.mListView.setAdapter(activity.mAdapter);
            }
            else {
                activity.mSwipeLayout.setVisibility(View.GONE);
                activity.mEmptyMessage.setVisibility(View.VISIBLE);
            }
        } else {
            // Relies on a page 1 result having created mAdapter earlier.
            activity.mAdapter.appendItems(result.getResultList(), true);
        }

        // Runs for every page, including an empty first page, so the footer always reflects the
        // current page against the total.
        activity.mListView.updateFooter(result.getPageNum(),
                result.getTotalPage());
    }
}
