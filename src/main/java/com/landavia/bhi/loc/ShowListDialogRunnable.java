/*
 * When run, hands the two captured lists to DialogMgr.showAppointPopup. The lists are stored as
 * given and are not copied.
 */
package com.landavia.bhi.loc;

import com.qualatec.express.logic.DialogMgr;

import java.util.ArrayList;

class ShowListDialogRunnable implements Runnable {

    final LocationMgrActivity activity;
    private final ArrayList items;
    private final ArrayList secondaryItems;

    ShowListDialogRunnable(LocationMgrActivity activity, ArrayList items,
                           ArrayList secondaryItems) {
        this.activity = activity;

        this.items = items;
        this.secondaryItems = secondaryItems;
    }

    @Override
    public void run() {
        // The cast requires activity.getContext() to return the LocationMgrActivity itself; any
        // other Context throws ClassCastException here.
        DialogMgr.showAppointPopup((LocationMgrActivity) activity.getContext(),
                items, secondaryItems);
    }
}
