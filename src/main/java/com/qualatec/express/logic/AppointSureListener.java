/*
 * Handles the confirm button of the appointment popup. It dismisses the window, then takes the
 * selected slot from the first grid when the pager is on page 0, or from the second grid on any
 * other page. It passes that slot to the activity's onClickPopwinSure, so both grids must hold an
 * OrderAppointAdapter.
 */
package com.qualatec.express.logic;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.qualatec.express.model.OrderAppointBean;
import com.qualatec.express.order.OrderAppointAdapter;
import com.landavia.bhi.loc.LocationMgrActivity;

import droid.frame.view.ViewPagerExt;

//确定预约实效
class AppointSureListener implements OnClickListener {
	private final PopupWindow window;
	private final ViewPagerExt viewPager;
	private final GridView gridView1;
	private final GridView gridView2;
	private final LocationMgrActivity context;
	
	AppointSureListener(PopupWindow window, ViewPagerExt viewPager, GridView gridView1, GridView gridView2, LocationMgrActivity context) {
		this.window = window;
		this.viewPager = viewPager;
		this.gridView1 = gridView1;
		this.gridView2 = gridView2;
		this.context = context;
	}
	
	@Override
	public void onClick(View v) {
		// Dismissing first runs the popup's dismiss listener, which restores the activity's dimmed
		// window before the selection is handed on.
		window.dismiss();
		
		OrderAppointBean ab = null;
		if (viewPager.getCurrentItem() == 0) {
			OrderAppointAdapter orderAdp = (OrderAppointAdapter) gridView1.getAdapter();
			ab = orderAdp.getItem(orderAdp.getSelected());
		} else {
			OrderAppointAdapter orderAdp2 = (OrderAppointAdapter) gridView2.getAdapter();
			ab = orderAdp2.getItem(orderAdp2.getSelected());
		}
		context.onClickPopwinSure(ab);
	}
}
