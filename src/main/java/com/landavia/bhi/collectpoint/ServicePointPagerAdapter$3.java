package com.landavia.bhi.collectpoint;

import android.view.View;

import com.qualatec.express.app.AppNavigator;
import com.qualatec.express.model.ServicePointBean;

class ServicePointPagerAdapter$3 implements View.OnClickListener {

	private final ServicePointBean item;
	final ServicePointPagerAdapter outer;

	ServicePointPagerAdapter$3(ServicePointPagerAdapter outer_, ServicePointBean item_) {
		outer      = outer_;
		item       = item_;
	}

	@Override
	public void onClick(View v) {
		// This dials the phone number of the item this page was built with.
		AppNavigator.dial(item.getPhone());
	}
}
