/*
 * Posted by PassportExpressActivity through runOnUiThread after a successful result. run casts the
 * result payload to ParcelDetailBean, wraps its route list in a ParcelRouteAdapter and sets that
 * adapter on the activity's mListView, which must already be assigned.
 */
package com.qualatec.express.passport;

import com.qualatec.express.logic.AppResult;
import com.qualatec.express.model.ParcelDetailBean;
import com.qualatec.express.parcel.ParcelRouteAdapter;

class SetRouteAdapterTask implements Runnable {

    private final AppResult result;
    final PassportExpressActivity activity;

    SetRouteAdapterTask(PassportExpressActivity activity, AppResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
	public void run() {
        ParcelDetailBean bean = (ParcelDetailBean) result.getResult();
        ParcelRouteAdapter adapter = new ParcelRouteAdapter(bean.getRouteList(), activity.getContext());
        activity.mListView.setAdapter(adapter);
    }
}
