/*
 * Replaces the fragment's adapter with a new ReceiverHistoryAdapter over the parsed result list,
 * with the fragment as its click listener, and attaches it to the list view.
 */
package com.qualatec.express.sender;

import com.qualatec.express.logic.AppResult;
import com.landavia.bhi.receiver.ReceiverHistoryAdapter;

class SenderHistoryAdapterTask implements Runnable {

    final SenderHistoryFragment fragment;

    private final AppResult result;

    SenderHistoryAdapterTask(SenderHistoryFragment fragment, AppResult result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        fragment.mAdapter = new ReceiverHistoryAdapter(fragment.getActivityContext(), result.getResultList(), fragment);
        fragment.mListView.setAdapter(fragment.mAdapter);
    }
}
