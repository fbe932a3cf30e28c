package com.qualatec.express.self;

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
        // Aims at the view's bottom edge, and ScrollView clamps any y beyond its content.
        sv.scrollTo(0, sv.getBottom());
    }
}
