/*
 * Shows the waiting screen after an order is placed. updateViewData picks one of two layouts by
 * whether the order is immediate. Immediate orders get a progress bar that a ProgressRunnable on
 * the app handler refreshes once a minute. Scheduled orders hide the bar's parent and show the
 * service window as text instead. onDestroy removes any pending run so the runnable stops touching
 * the bar once the fragment is gone.
 */
package com.landavia.bhi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualatec.express.R;
import com.qualatec.express.model.OrderBean;

import droid.frame.App;
import droid.frame.utils.sqlite.DateUtils;

import java.text.MessageFormat;
import java.util.Date;

public class OrderWaitFragment extends OrderBaseFragment {

    private ProgressBar mProgressBar;
    private Runnable progressRunnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.order_wait, container, false);
        // The layout is handed to setView before super.onCreateView so the base class and
        // findViewById work against this inflated view.
        setView(layout);
        super.onCreateView(inflater, container, savedInstanceState);
        mProgressBar = (ProgressBar) findViewById(R.id.order_progress_bar);
        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void updateViewData(OrderBean order) {
        super.updateViewData(order);
        TextView tip1 = (TextView) findViewById(R.id.order_wait_tip1);
        TextView tip2 = (TextView) findViewById(R.id.order_wait_tip2);

        if (order.getIsImmediate() == 1) { // 即时单
            tip1.setText("下单成功");
            tip2.setText("机智的快递员已接到指令, 请稍后~");

            // The runnable is built once and keeps the order it was first given; later calls reuse
            // it.
            if (progressRunnable == null) {
                progressRunnable = new ProgressRunnable(order);
            }
            // Removing before posting leaves only one queued run, even when updateViewData is
            // called again for the same fragment.
            App.getHandler().removeCallbacks(progressRunnable);
            App.getHandler().post(progressRunnable);
        } else {
            ((ViewGroup) mProgressBar.getParent()).setVisibility(View.INVISIBLE);
            tip1.setText("预约成功");

            // Any service start that is not on the current day is labeled as tomorrow.
            boolean isToday = DateUtils.isToday(new Date(order.getServiceTimeGe()));
            String format = "快递员会在{0}{1}-{2}内出现\n静静等待吧~";
            String text1 = isToday ? "今天" : "明天";
            String text2 = DateUtils.format(new Date(order.getServiceTimeGe()));
            String text3 = DateUtils.format(new Date(order.getServiceTimeLe()));
            // Characters 11 to 15 of each formatted date fill {1} and {2} as the start and end of
            // the service window.
            String tomorrowTip = MessageFormat.format(format, text1, text2.subSequence(11, 16), text3.subSequence(11, 16));

            tip2.setText(tomorrowTip);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressRunnable != null) {
            App.getHandler().removeCallbacks(progressRunnable);
        }
    }

    /**
     * Holds the order so that each run can recompute progress from its order time.
     */
    private class ProgressRunnable implements Runnable {
        private OrderBean order;

        public ProgressRunnable(OrderBean order) {
            this.order = order;
        }

        @Override
        public void run() {
            // Minutes elapsed since the order time, clamped to 10..60: an order 3 minutes old
            // shows 10, one 25 minutes old shows 25, and one 90 minutes old shows 60.
            int progress = (int) ((System.currentTimeMillis() - order.getOrderTime()) / 60000);
            int max = 60;
            mProgressBar.setMax(max);

            if (progress < 10) {
                progress = 10;
            }
            if (progress > max) {
                progress = max;
            }
            mProgressBar.setProgress(progress);

            // Once the bar is full the runnable stops rescheduling itself; otherwise it runs again
            // in one minute.
            if (mProgressBar.getMax() == mProgressBar.getProgress()) {
                App.getHandler().removeCallbacks(progressRunnable);
            } else {
                App.getHandler().postDelayed(this, 1000 * 60 * 1);
            }
        }
    }
}
