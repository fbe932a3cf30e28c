/*
 * Base for order screens: it reads an order id from the launching intent, requests the order on
 * each resume, and turns parsed replies into view updates. Message 1005 is parsed into an
 * OrderBean, which is cached in AppState; the courier head image is loaded and UpdateViewRunnable
 * is posted to the UI thread. Message 1006 carries a cancel result, and on success the cached
 * order is cleared and ReturnToMainRunnable is posted. Subclasses set their layout in findViewById
 * before calling up, and they extend updateViewData.
 */
package com.landavia.bhi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;
import com.qualatec.express.app.AppNavigator;
import com.qualatec.express.logic.AppHelper;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.OrderBean;

import java.io.Serializable;
import java.text.MessageFormat;

public abstract class OrderBaseActivity extends BaseActivity2 implements View.OnClickListener
{
	/**
	 * Null when the intent has no orderId extra; onResume then falls back to AppState.
	 */
	protected Serializable orderId;
	
	private TextView mCourierName;
	protected ImageView mHeadView;
	
	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate( Bundle savedInstanceState )
	{		
		// Read before the base onCreate so it is already set for anything that call triggers.
		Intent orderIntent = this.getIntent();
		orderId = orderIntent.getSerializableExtra("orderId");
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void findViewById()
	{
		super.findViewById();
		
		// Layouts without a call button are allowed; the listener is attached only when the view
		// exists.
		View v = findViewById(R.id.order_courier_call);
		if (v != null)
			v.setOnClickListener(this);
		
		mCourierName = (TextView) findViewById(R.id.order_tip_1);
		mHeadView = (ImageView) findViewById(R.id.order_courier_head);
	}
	 
	@Override
	public void onResume()
	{		
		super.onResume();		
		
		// The order comes from one of three sources: the intent id; the cached order, shown at
		// once and then refreshed by its id as text; or the stored numeric id, with a loading
		// dialog while waiting.
		if (orderId != null)
		{
			RequestManager.getInstance().showOrder(orderId);
		}
		else
		{
			OrderBean order = AppState.getOrder();
			
			if(order != null)
			{
				updateViewData(order);
				RequestManager.getInstance().showOrder(order.getId() + "");
			}
			else
			{
				super.showLoadingDialog(null);
				int oid = AppState.getOrderId();
				RequestManager.getInstance().showOrder(oid);
			}
		}
	}
	 
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
		default:
			break;
		}
	}
	
	@Override
	public boolean handleMessage(Message msg)
	{		
		switch (msg.what)
		{
		case 1005:	
			cancelLoadingDialog();
			AppResult showResult = ResultParser.parseResult(msg.obj, OrderBean.class);
			// Status 1 means success; any other status shows the result message as a toast.
			if(showResult.getStatus() == 1)
			{
				OrderBean order = (OrderBean) showResult.getResult();
				if(order.getCourier() != null && order.getCourier().getImagePath() != null)
				{
					String headPath = order.getCourier().getImagePath();
					AppHelper.getInstance().loadImage(headPath, mHeadView);
				}
				AppState.setOrder((OrderBean) showResult.getResult());
				// View work is posted with runOnUiThread so that it runs on the main thread.
				getContext().runOnUiThread(new UpdateViewRunnable(this,showResult));
			}
			else
			{
				this.showToast( showResult.getMessage() );
			}
			break;
		// The 1005 branch ends in break and so returns false, whereas this branch returns true.
		case 1006:
			cancelLoadingDialog();
			AppResult cancelResult = ResultParser.parseResult(msg.obj);
			switch (cancelResult.getStatus()) 
			{
			// A successful cancel drops the cached order before going back to the main screen.
			case 1:
				AppState.clearOrder();
				getContext().runOnUiThread(new ReturnToMainRunnable(this));
				break;			
			default:
				this.showToast(cancelResult.getMessage());
				break;
			}
			return true;
		}
		return false;
	}
	
	protected void updateViewData(OrderBean order)
	{
		// The view, the order or its courier may each be null, and in that case the courier line
		// is left unchanged.
		if (mCourierName != null && order != null && order.getCourier() != null)
		{
			String text = MessageFormat.format("炫酷的快递员{0}正在途中", order.getCourier().getName());
			mCourierName.setText(text);
			mCourierName.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void finish()
	{
		// Every path that closes an order screen, ReturnToMainRunnable included, passes through
		// this override, so the receiver reset and the exit animation are applied each time.
		super.finish();
		AppState.setReceiver(null);
		AppNavigator.onActivityFinish(getContext());
		overridePendingTransition(0, R.anim.out_top2bottom);
	}
}
