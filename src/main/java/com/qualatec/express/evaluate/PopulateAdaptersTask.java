/*
 * Runnable posted to the UI thread by EvaluateActivity.handleMessage once the evaluation options
 * arrive. It builds the bad and good item adapters from the result bean and binds each one to its
 * layout in the activity.
 */
package com.qualatec.express.evaluate;

import com.qualatec.express.logic.AppResult;
import com.qualatec.express.model.OrderEvaluateResultBean;
import com.qualatec.express.order.EvaluateItemAdapter;

class PopulateAdaptersTask implements Runnable {
    final EvaluateActivity activity;
    private final AppResult result;

    PopulateAdaptersTask(EvaluateActivity activity, AppResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        // The cast holds because handleMessage parsed this result with
        // OrderEvaluateResultBean.class.
        OrderEvaluateResultBean resultBean = (OrderEvaluateResultBean) this.result.getResult();
        this.activity.mBadAdapter = new EvaluateItemAdapter(resultBean.getBad(), this.activity.getContext());
        this.activity.mBadAdapter.setupLayout(this.activity.mBadLayout);

        this.activity.mGoodAdapter = new EvaluateItemAdapter(resultBean.getGood(), this.activity.getContext());
        this.activity.mGoodAdapter.setupLayout(this.activity.mGoodLayout);

        // Reapplies a choice made before this data arrived. It runs after both adapters are set,
        // because showGoodOrBad checks the chosen side's adapter.
        if (this.activity.isSelected) this.activity.showGoodOrBad(this.activity.isSelectedGood());
    }
}
