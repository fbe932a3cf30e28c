/*
 * Animates a view's height through the given int values over 250 ms, applying each frame through
 * HeightUpdateListener with the event as a per-frame callback.
 */
package com.qualatec.express.app;

import android.animation.ValueAnimator;
import android.view.View;

import droid.frame.core.FrameEvent;

public class ViewAnimator {
    public static void animateHeight(View view, FrameEvent event, int... heights) {
        ValueAnimator animator = ValueAnimator.ofInt(heights);
        HeightUpdateListener listener = new HeightUpdateListener(view, heights, event);
        animator.addUpdateListener(listener);
        animator.setTarget(view);
        animator.setDuration(250);
        animator.start();
    }
}
