/*
 * Applies a PassportDetailBean to the dialog activity: it sets the bean's parcel status to 1,
 * stores the bean as activity.item before calling updateData, and shows a toast instead when the
 * bean is null.
 */
package com.qualatec.express.passport;

import com.qualatec.express.model.PassportDetailBean;

class UpdateDetailTask implements Runnable {

    private final PassportDetailBean bean;
    final PassportDetailsDialogActivity activity;

    UpdateDetailTask(PassportDetailsDialogActivity activity,PassportDetailBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
	public void run() {
        if (bean != null) {
            bean.setParcelStatus(1);
            activity.item = bean;
            activity.updateData(bean);

        } else {
            activity.showToast("");
        }
    }
}
