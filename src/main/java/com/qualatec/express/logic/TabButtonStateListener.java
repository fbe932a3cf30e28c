/*
 * Enables the confirm button on a tab switch only when the grid shown for that tab has a
 * selection.
 */
package com.qualatec.express.logic;

import android.widget.Button;
import android.widget.GridView;

import com.qualatec.express.order.OrderAppointAdapter;

/**
 * 改变”预约时间“按钮的状态
 */
class TabButtonStateListener implements TabSelectListener {
	private final GridView firstGrid; // 第一表格
	private final Button confirmButton; // 确认预约按钮
	private final GridView secondGrid; // 第二表格

	TabButtonStateListener(GridView firstGrid, Button confirmButton, GridView secondGrid) {
		this.firstGrid = firstGrid;
		this.confirmButton = confirmButton;
		this.secondGrid = secondGrid;
	}

	@Override
	public void onTabChanged(int index) {
		// Index 0 reads the first grid and every other index reads the second. Each grid's adapter
		// must be an OrderAppointAdapter, and a selected position below 0 disables the button.
		if (index == 0) {
			OrderAppointAdapter adapter = (OrderAppointAdapter) firstGrid.getAdapter();
			confirmButton.setEnabled(adapter.getSelected() >= 0); // 有选择则为可用
		}
		else {
			OrderAppointAdapter adapter = (OrderAppointAdapter) secondGrid.getAdapter();
			confirmButton.setEnabled(adapter.getSelected() >= 0); // 有选择则为可用
		}
	}
}
