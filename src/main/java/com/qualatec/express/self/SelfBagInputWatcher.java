/*
 * Submits the bag input automatically once the input text is exactly 10 characters long. Dispatch
 * clicks the activity's submit button and then styles that button as enabled.
 */
package com.qualatec.express.self;

import droid.frame.core.FrameEvent;

class SelfBagInputWatcher extends FrameEvent {
    final SelfBagInputActivity activity;
    
    SelfBagInputWatcher(SelfBagInputActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void dispatch(Object... args) {
        if (activity.mInputLayout.getText().length() == 10) {
            activity.onClick(activity.mSubmit);
            activity.setButtonEnableStyle(activity.mSubmit, true);
        }
    }
}
