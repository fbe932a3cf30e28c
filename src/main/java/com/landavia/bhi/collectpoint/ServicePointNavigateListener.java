/*
 * Click listener for a pager card's navigate button. It passes the station's latitude and
 * longitude, followed by its GD latitude and longitude, to AppNavigator.navigate.
 */
package com.landavia.bhi.collectpoint;

import android.view.View;

import com.qualatec.express.app.AppNavigator;
import com.qualatec.express.model.ServicePointBean;

class ServicePointNavigateListener implements View.OnClickListener { //跳转导航
	private final ServicePointBean item;
	final ServicePointPagerAdapter outer;

	ServicePointNavigateListener(ServicePointPagerAdapter outer, ServicePointBean item) {
		this.outer = outer;
		this.item = item;

	}

	@Override
	public void onClick(View v) {
		AppNavigator.navigate(item.getLatitude(), item.getLongitude(),
				item.getPostStationGDLatitude(), item.getPostStationGDLongitude());//导航
	}
}
