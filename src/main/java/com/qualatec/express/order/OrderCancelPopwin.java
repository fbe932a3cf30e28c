/*
 * Shows a dimmed popup for cancelling an order. The user toggles any of six reason views and may
 * type a note. Submit sends the order id, the selected reason numbers and the note through
 * RequestManager.cancelOrder, then closes the popup. show() must run before updateSubmitButton or
 * getSelectedItems, because it allocates itemViews and binds contentEdit. Each call to show()
 * rebuilds both for the new popup.
 */
package com.qualatec.express.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;
import com.qualatec.express.logic.DialogMgr;
import com.qualatec.express.logic.RequestManager;

import java.io.Serializable;

//
// 取消订单弹出菜单
//
@SuppressLint("InflateParams")
public class OrderCancelPopwin 
{
	Serializable orderId; // 订单id
	EditText contentEdit; // 取消信息
	
	// 理由id复选框, 从1开始
	private View[] itemViews;
	/**
	 * Reason views are looked up by the id names order_item_1 to order_item_6, so this count must
	 * match the layout.
	 */
	private final int maxItems = 6;
	
	// 构造函数
	public OrderCancelPopwin(Serializable orderId)
	{
		this.orderId = orderId;
	}
	
	// 启用提交按钮
	final void updateSubmitButton(BaseActivity2 activity, View contentView, Button submitButton)
	{
		for (int i = 1; i <= maxItems && !itemViews[i - 1].isSelected(); i++)
		{
		}
		
		// Runs on every reason toggle and leaves the submit button enabled and styled as enabled.
		activity.setButtonEnableStyle(submitButton, true); // 提交按钮
		submitButton.setEnabled(true);
	}
	
	// 获取选择的cancel reasons id列表
	final String getSelectedItems()
	{
		// Lists the 1-based numbers of the selected reasons, each followed by a comma. Selecting
		// the second and fifth gives 2,5, and selecting none gives an empty string.
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i <= maxItems; i++) // [1, maxItems]
		{
			if (itemViews[i - 1].isSelected())
			{
				sb.append(i).append(",");
			}
		}
		return sb.toString();
	}
	
	//***************************************************************
	//
	// 订单取消弹出框
	//
	//***************************************************************
	public PopupWindow show(Activity activity)
	{
		// A fresh array per show, so views from an earlier popup are never read.
		itemViews = new View[maxItems];
		// The caller must pass a BaseActivity2, or this cast fails; the cast is needed for
		// setButtonEnableStyle.
		BaseActivity2 activityA = (BaseActivity2) activity;// activity base
		
		View popView = LayoutInflater.from(activity).inflate(com.qualatec.express.R.layout.order_cancel, null);
		PopupWindow popwin = DialogMgr.createDimmedPopup(activity, popView);//实例化一个有背景的popupWindow
		View parent = activity.findViewById(com.qualatec.express.R.id.app_title_layout);
		Rect r = DialogMgr.getScreenRect(parent);		
		
		popwin.setAnimationStyle(com.qualatec.express.R.style.popup_window_top2bottom);
		popwin.update();
		// The popup's top-left corner is placed at the screen position held in r.
		popwin.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, r.left, r.top);
		
		// 标题
		popView.findViewById(com.qualatec.express.R.id.title_right).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				popwin.dismiss();
			}
		});
		
		// 提交
		final Button submitButton = (Button)popView.findViewById(com.qualatec.express.R.id.order_cancel_submit);
		contentEdit = (EditText)popView.findViewById(com.qualatec.express.R.id.order_item_content);
		
		for (int i = 1; i <= maxItems; i++)
		{
			// Ids are resolved by name at run time so one loop can bind all reasons. Each tag
			// holds the reason's 1-based number.
			int itemId = activity.getResources().getIdentifier("order_item_" + i, "id", activity.getPackageName());
			itemViews[i - 1] = popView.findViewById(itemId);
			itemViews[i - 1].setTag(i);
			itemViews[i - 1].setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (v.isSelected()) // 修改状态
					{
						v.setSelected(false);
					} else
					{
						v.setSelected(true);
					}
					updateSubmitButton(activityA, popView, submitButton);
				}
			});
		}

		submitButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 提交数据
				String cancelId = getSelectedItems();
				String msg = contentEdit.getText().toString();
				// Sends the order id given at construction, the reason list and the note, which
				// may be empty. The popup then closes at once, without waiting for the request's
				// result.
				RequestManager.getInstance().cancelOrder(orderId, cancelId, msg);
				
				// 关闭popwin
				popwin.dismiss();
			}
		});
		
		return popwin;
	}
}
