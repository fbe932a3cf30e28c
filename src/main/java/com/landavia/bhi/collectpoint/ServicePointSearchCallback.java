/*
 * Search-bar callback for the list screen. The first event argument is the chosen PoiBean. The
 * screen shows a loading dialog and searches stations at that place, the same call it makes after
 * a location fix.
 */
package com.landavia.bhi.collectpoint;

import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.model.PoiBean;

import droid.frame.core.FrameEvent;

class ServicePointSearchCallback extends FrameEvent {

	final ServicePointListActivity activity;

	ServicePointSearchCallback(ServicePointListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void dispatch(Object... args) {
		PoiBean item = (PoiBean) args[0];
		activity.showLoadingDialog("查询中");
		// Longitude goes first, then latitude.
		RequestManager.getInstance().searchStations(item.longitude, item.latitude);
	}

}
