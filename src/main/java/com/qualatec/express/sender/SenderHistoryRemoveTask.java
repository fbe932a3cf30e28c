/*
 * Removes a deleted row from the fragment's adapter, reading its position from the reply message's
 * arg1. Selected positions are renumbered first so they keep pointing at the same rows, then the
 * item is removed and the list redrawn.
 */
package com.qualatec.express.sender;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

class SenderHistoryRemoveTask implements Runnable {

    final SenderHistoryFragment fragment;

    private final Message message;

    SenderHistoryRemoveTask(SenderHistoryFragment fragment, Message message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        int pos = message.arg1;

        if (fragment.mAdapter.getSelectItems().contains(message.arg1)){
            // Boxing selects remove(Object), so the value pos is removed rather than an index.
            fragment.mAdapter.getSelectItems().remove(Integer.valueOf(pos));
        }

        // shift selected positions after the removed item down by one
        List<Integer> l = new ArrayList<Integer>();
        // Removing pos 2 with selection {1, 2, 4} drops 2, keeps 1 and turns 4 into 3, giving {1,
        // 3}.
        for (Integer x : fragment.mAdapter.getSelectItems()){
            if (x < pos){
                l.add(x);
            } else {
                if (x > pos){
                    l.add(x - 1);
                }
            }
        }
        fragment.mAdapter.getSelectItems().clear();
        fragment.mAdapter.getSelectItems().addAll(l);

        fragment.mAdapter.getItems().remove(pos);
        fragment.mAdapter.notifyDataSetChanged();
    }

}
