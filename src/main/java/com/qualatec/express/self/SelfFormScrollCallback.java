/*
 * An event callback that finds the form's scroll view by id at dispatch time and moves it down.
 * The view must be in the current layout, and the dispatch arguments are ignored.
 */
package com.qualatec.express.self;

import android.view.View;
import android.widget.ScrollView;

import com.qualatec.express.R;
import droid.frame.core.FrameEvent;

class SelfFormScrollCallback extends FrameEvent {
    final SelfFormInfoActivity activity;

    SelfFormScrollCallback(SelfFormInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatch(Object... args) {
        ScrollView sv = (ScrollView) activity.findViewById(R.id.scrollview);
        // Scrolls to the end of the content.
        sv.fullScroll(View.FOCUS_DOWN);
    }
}
