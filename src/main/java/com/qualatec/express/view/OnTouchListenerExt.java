/*
 * A touch listener that treats a down and up pair as a click only when the finger stayed within
 * the system touch slop. A click triggers performClick and returns false, and every other event is
 * reported as consumed.
 */
package com.qualatec.express.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * TouchListener的扩展类
 */
public class OnTouchListenerExt implements View.OnTouchListener {

    private int mTouchSlop;

    public OnTouchListenerExt(final Activity context) {
        // The system touch slop is already scaled for screen density.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    float x1;
    float x2;
    float y1;
    float y2;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
            y1 = event.getY();
        }
        if(event.getAction() == MotionEvent.ACTION_UP)
        {
            x2 = event.getX();
            y2 = event.getY();
            // Example with a slop of 24: a down at (10,10) and an up at (30,20) differ by 20 and
            // 10, so the pair counts as a click.
            if (Math.abs(x1 - x2) <= mTouchSlop && Math.abs(y1 - y2) <= mTouchSlop) {
                v.performClick();
                return false;
            }
        }
        // Down and move events, and ups that moved past the slop, are reported as consumed.
        return true;
    }
}
