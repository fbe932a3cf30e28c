/*
 * Animation listener that sets a view's layout height to each animated int value and notifies an
 * optional FrameEvent after every frame. When the last target height is 0, the view is set to GONE
 * once the value reaches 0, so a collapse ends with the view hidden.
 */
package com.qualatec.express.app;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import droid.frame.core.FrameEvent;

class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final View view;
    private final int[] heights;
    private final FrameEvent callback;

    HeightUpdateListener(View view, int[] heights, FrameEvent callback) {
        this.view = view;
        this.heights = heights;
        this.callback = callback;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        String text = "" + animation.getAnimatedValue();
        // The value is read back through its string form; with ValueAnimator.ofInt it is an
        // Integer.
        int value = Integer.valueOf(text);
        ViewGroup.LayoutParams param = view.getLayoutParams();
        param.height = value;
        view.setLayoutParams(param);
        if (heights[heights.length - 1] == 0 && value == 0) {
            view.setVisibility(View.GONE);
        }
        if (callback != null) {
            callback.dispatch(new Object[0]);
        }
    }
}
