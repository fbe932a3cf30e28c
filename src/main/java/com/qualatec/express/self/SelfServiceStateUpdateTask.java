/*
 * Stores a fetched service state in the activity's cacheState under the key carried in
 * message.arg1, then redraws the grid from that state. The result must hold a ServiceStateBean, or
 * the cast throws.
 */
package com.qualatec.express.self;

import android.os.Message;

import com.qualatec.express.logic.AppResult;
import com.qualatec.express.model.ServiceStateBean;

class SelfServiceStateUpdateTask implements Runnable {

    final SelfServicePointActivity activity;

    private final AppResult result;

    private final Message message;

    SelfServiceStateUpdateTask(SelfServicePointActivity activity, AppResult result, Message message) {
        this.activity = activity;
        this.result = result;
        this.message = message;
    }

    @Override
    public void run() {
        ServiceStateBean state = (ServiceStateBean) result.getResult();
        activity.cacheState.put(message.arg1, state);
        activity.updateGridLayout(state);
    }
}
