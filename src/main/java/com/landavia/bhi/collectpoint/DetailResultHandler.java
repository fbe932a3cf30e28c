/*
 * Runnable that applies a finished details request to the details screen. On success it stores the
 * result bean as the activity's item and, if it is non-null, calls updateData and then
 * updateFavorite. On failure it shows the result message as a toast.
 */
package com.landavia.bhi.collectpoint;

import com.qualatec.express.logic.AppResult;
import com.qualatec.express.model.ServicePointBean;

class DetailResultHandler implements Runnable {

    final ServicePointDetailsActivity activity;
	private final AppResult result;

	DetailResultHandler(ServicePointDetailsActivity activity, AppResult result) {
		this.activity = activity;
		this.result   = result;
	}

    @Override
    public void run() {
        if (result.isSuccess()) {
            activity.item = (ServicePointBean) result.getResult();
            // A successful result carrying a null bean leaves item null and calls neither update.
            if (activity.item != null){
                activity.updateData();
		activity.updateFavorite();
            }
        } else {
            activity.showToast(result.getMessage());
        }
    }

}
