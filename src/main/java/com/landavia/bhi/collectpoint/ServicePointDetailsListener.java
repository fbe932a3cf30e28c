/*
 * Click listener bound to one station card in the map screen's pager. It opens
 * ServicePointDetailsActivity for that station, passing the bean under the "item" extra, the key
 * the list and favorites screens also use.
 */
package com.landavia.bhi.collectpoint;

import android.content.Intent;
import android.view.View;

import com.qualatec.express.model.ServicePointBean;

class ServicePointDetailsListener implements View.OnClickListener { //点击面板，跳转详情页

	private final ServicePointBean item;
	final ServicePointPagerAdapter outer;

	ServicePointDetailsListener(ServicePointPagerAdapter outer, ServicePointBean item) {
		this.outer = outer;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
			Intent intent = new Intent();
			// The outer pager adapter's activity supplies both the context and the startActivity
			// call.
			intent.setClass(outer.activity.getContext(), ServicePointDetailsActivity.class);
			intent.putExtra("item", item);
			outer.activity.startActivity(intent);		
	}

}
