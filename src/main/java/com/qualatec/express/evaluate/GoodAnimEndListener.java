/*
 * Animator callback that, when the service layout's slide back into place ends, shows the
 * good-review side of the evaluate screen.
 */
package com.qualatec.express.evaluate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class GoodAnimEndListener extends AnimatorListenerAdapter {
    final EvaluateActivity activity;

    GoodAnimEndListener(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.activity.showGoodOrBad(true);
    }
}
