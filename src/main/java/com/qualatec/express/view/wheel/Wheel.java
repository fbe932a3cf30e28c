/*
 * Manages a two-wheel picker. showWheelView inflates both wheels, gives each its own fling
 * listener, fills the first wheel with the data and the second with the children of the first data
 * item, and returns a popup that is not yet shown. The other methods address wheels by index 0 or
 * 1, so they need showWheelView to have run first.
 */
package com.qualatec.express.view.wheel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.qualatec.express.R;

import java.util.ArrayList;

/**
 * 选择popuwindow
 */
public class Wheel {
	/**
	 * Index 0 is the first wheel and index 1 the second; entries stay null until setSelectRowData
	 * fills them.
	 */
	private WheelItemBean rowData[] = new WheelItemBean[2];// 保存选择的数据
	private WheelView wheelViews[] = new WheelView[2];// wheelView控件

	public PopupWindow showWheelView(Context context, ArrayList<WheelItemBean> data,
			TosGallery.OnEndFlingListener mListener[]) {
		View wheelView = LayoutInflater.from(context).inflate(R.layout.order_appoint_wheel, null);
		wheelViews[0] = (WheelView) wheelView.findViewById(R.id.wheel_1);
		wheelViews[1] = (WheelView) wheelView.findViewById(R.id.wheel_2);
		wheelViews[0].setSelection(0);
		wheelViews[1].setSelection(0);

		// 创建WheelView适配器
		for (int i = 0; i < wheelViews.length; i++) {
			// mListener must hold at least two listeners, one per wheel.
			wheelViews[i].setOnEndFlingListener(mListener[i]);
			wheelViews[i].setAdapter(new WheelTextAdapter(context));
		}
		((WheelTextAdapter) wheelViews[0].getAdapter()).setData(data);
		// With empty data the second wheel gets no data.
		if (data.size() > 0) {
			ArrayList<WheelItemBean> child = data.get(0).getChildren();
			((WheelTextAdapter) wheelViews[1].getAdapter()).setData(child);
		}

		PopupWindow mPopupWindow = new PopupWindow(wheelView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.black));
		// Alpha 249 of 255 leaves the black background almost opaque.
		dw.setAlpha(249);
		mPopupWindow.setBackgroundDrawable(dw);

		return mPopupWindow;
	}

	public void setAdapterData(int index, ArrayList<WheelItemBean> items) {
		((WheelTextAdapter) wheelViews[index].getAdapter()).setData(items);
	}

	public void setSelectRowData(int index, WheelItemBean data) {
		rowData[index] = data;
	}

	public void setSelection(int index, int selection) {
		wheelViews[index].setSelection(selection);
	}

	public WheelItemBean[] getSelectRowData() {
		// The internal array itself is returned, so callers see later changes.
		return rowData;
	}
}
