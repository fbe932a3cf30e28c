package com.qualatec.express.evaluate;

import android.animation.ObjectAnimator;

// moves the service layout down out of view right away
class HideServiceLayoutTask implements Runnable {
    final EvaluateActivity activity;

    HideServiceLayoutTask(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Shifts the layout 400 px down. A duration of 0 makes the jump immediate.
        ObjectAnimator anim = ObjectAnimator.ofFloat(this.activity.mServiceEmptyLayout, "translationY", 400);
        anim.setDuration(0);
        anim.start();
    }
}
