package com.landavia.bhi.collectpoint;

import android.view.View;

import com.qualatec.express.app.AppNavigator;
import com.qualatec.express.model.ServicePointBean;

class ServicePointPagerAdapter$2 implements View.OnClickListener { //跳转导航
	private final ServicePointBean item;
	final ServicePointPagerAdapter outer;

	ServicePointPagerAdapter$2(ServicePointPagerAdapter outer_, ServicePointBean item_) {
		outer     = outer_;
		item      = item_;

	}

	@Override
	public void onClick(View v) {
		// Navigation gets both coordinate pairs of the item: its own and the PostStationGD pair,
		// each with latitude first.
		AppNavigator.navigate(item.getLatitude(), item.getLongitude(),
				item.getPostStationGDLatitude(), item.getPostStationGDLongitude());//导航
	}
}
