/*
 * Click listener that hands one station's phone number to AppNavigator.dial. The station is fixed
 * at construction, so each card gets its own instance.
 */
package com.landavia.bhi.collectpoint;

import android.view.View;

import com.qualatec.express.app.AppNavigator;
import com.qualatec.express.model.ServicePointBean;

class ServicePointDialListener implements View.OnClickListener {

	private final ServicePointBean item;
	final ServicePointPagerAdapter outer;

	ServicePointDialListener(ServicePointPagerAdapter outer, ServicePointBean item) {
		this.outer = outer;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		AppNavigator.dial(item.getPhone());
	}
}
