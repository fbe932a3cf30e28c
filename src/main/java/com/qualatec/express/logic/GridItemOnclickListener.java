/*
 * Item-click handler shared by both appointment grids. A slot whose getIsFull() is 1 only shows a
 * toast; any other slot becomes the adapter's selection and enables the confirm button it was
 * given.
 */
package com.qualatec.express.logic;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;

import com.qualatec.express.model.OrderAppointBean;
import com.qualatec.express.order.OrderAppointAdapter;

import droid.frame.utils.misc.ToastUtils;

//预约列表项
class GridItemOnclickListener implements OnItemClickListener {
	private Button submit;
	
	public GridItemOnclickListener(Button submit) {
		this.submit = submit;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OrderAppointBean item = (OrderAppointBean) parent.getItemAtPosition(position);
		
		if (item.getIsFull() == 1) {
			ToastUtils.showToast("");
		} else {
			OrderAppointAdapter adapter = (OrderAppointAdapter) parent.getAdapter();
			adapter.setSelected(position);
			// Rebinds the grid's items so they reflect the new selection.
			adapter.notifyDataSetChanged();
			submit.setEnabled(true);// 列表项被选中之后，激活预约按钮
		}
	}
}
