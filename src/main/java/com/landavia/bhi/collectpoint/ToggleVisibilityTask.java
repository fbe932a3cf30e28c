package com.landavia.bhi.collectpoint;

import android.view.View;
import android.widget.ImageView;

import droid.frame.core.FrameEvent;

class ToggleVisibilityTask extends FrameEvent {

    final ServicePointMapActivity activity;

    private final ImageView firstView;

    private final ImageView secondView;

    ToggleVisibilityTask(ServicePointMapActivity activity, ImageView firstView, ImageView secondView) {
        this.activity = activity;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    /**
     * Only Boolean.FALSE in values[0] (the search closed) shows both views. True, null or any other
     * object hides them with GONE, so they take no layout space.
     */
    @Override
    public void dispatch(Object... values) {
        if (Boolean.FALSE.equals(values[0])) {
            firstView.setVisibility(View.VISIBLE);
            secondView.setVisibility(View.VISIBLE);
        } else {
            firstView.setVisibility(View.GONE);
            secondView.setVisibility(View.GONE);
        }
    }
}
