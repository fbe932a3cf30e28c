/*
 * Applies a freshly fetched app configuration. It stores the config in AppState, and opens
 * UpgradeActivity with the release model when the release says an update is needed. When the
 * activity's current content fragment is a HomeFragment, it then refreshes that fragment's
 * messages, banners, passports and notice from the same bean. The upgrade screen is started before
 * the home fragment is refreshed.
 */
package com.qualatec.express;

import android.content.Intent;

import com.qualatec.express.home.HomeFragment;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.model.AppConfigBean;
import com.qualatec.express.model.CheckUpdateModel;
import com.qualatec.express.upgrade.UpgradeActivity;

class UpdateCheckTask implements Runnable {
    final MainActivity activity;
    private final AppConfigBean bean;

    UpdateCheckTask(MainActivity activity, AppConfigBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void run() {
        AppState.setConfig(bean);
        CheckUpdateModel model = bean.getRelease();
        if (model != null) {
            // Only the values 1 and 2 open the upgrade screen; zero, negative values and values
            // above 2 skip it.
            if (model.getIsNeedUpdate() > 0) {
                if (model.getIsNeedUpdate() == 2 || model.getIsNeedUpdate() == 1) {
                    Intent intent = new Intent();
                    intent.setClass(activity.getContext(), UpgradeActivity.class);
                    intent.putExtra("item", model);
                    activity.startActivity(intent);
                }
            }
        }

        if (activity.mContentFragment instanceof HomeFragment) {
            HomeFragment hf = (HomeFragment) activity.mContentFragment;
            hf.handleNewMsg();
            hf.handleBanner(bean.getBannerDomainList());
            hf.handlePassport(bean.getPassportList());
            hf.handleNotice(bean);
        }
    }
}
