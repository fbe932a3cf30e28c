/*
 * Shared base for order screens. It builds the title bar with a drawer button and a cancel-order
 * button, wires the receiver-list layout, and on every resume asks the server for the order.
 * Server replies come back through handleMessage: 1005 carries the order, which is cached and
 * bound through updateViewData on the UI thread and passed to the main activity; 1006 carries the
 * cancel result, and on success clears the cached order and switches to the home fragment.
 * Subclasses override updateViewData for extra bindings and call super.
 */
package com.landavia.bhi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.express.BaseFragment;
import com.qualatec.express.R;
import com.qualatec.express.home.MainFragmentActivity;
import com.qualatec.express.logic.AppCache;
import com.qualatec.express.logic.AppLogic;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.DialogMgr;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.logic.ServerConfig;
import com.qualatec.express.model.OrderBean;
import com.qualatec.express.model.ReceiverBean;
import com.landavia.bhi.receiver.OrderReceiverActivity;

import droid.frame.activity.title.TitleButton;
import droid.frame.xmpp.XMPPApp;
import droid.frame.xmpp.XMPPServiceEntry;

import java.text.MessageFormat;

/**
 * 订单基础Fragment
 */
public abstract class OrderBaseFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Protected so subclasses can position it; its image is loaded when order details arrive.
	 */
	protected ImageView mHeadView;
	private TextView mCourierName;
	private TextView mReceiverCount;

	/**
	 * Taken from the fragment arguments on each resume.
	 */
	private String orderId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = super.onCreateView(inflater, container, savedInstanceState);

		setTitle(new TitleButton(R.drawable.order_title_icon, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainFragmentActivity fragment = (MainFragmentActivity) getActivity();
				fragment.openDrawer();
			}
		}), new TitleButton("必嗨"), new TitleButton("取消订单", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling uses the cached order id, not the orderId field.
				DialogMgr.confirmCancelOrder(getActivity(), AppCache.getOrderId());
			}
		}));

		View phoneLayout = findViewById(R.id.order_phone_layout);
		// The phone layout is optional here, and onClick below has no branch for it.
		if (phoneLayout != null) {
			phoneLayout.setOnClickListener(this);
		}

		findViewById(R.id.order_receiver_layout).setOnClickListener(this);
		this.mReceiverCount = (TextView) findViewById(R.id.order_receiver_count);
		this.mCourierName = (TextView) findViewById(R.id.order_tip1);
		mHeadView = (ImageView) findViewById(R.id.order_head);
		return layout;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The order is found in three steps: an "orderId" argument, else the cached order, else
		// the cached order id.
		this.orderId = (String) (getArgument("orderId"));
		if (this.orderId != null) {
			RequestManager.getInstance().showOrder(this.orderId);
		} else {
			OrderBean order = AppCache.getOrder();
			if (order != null) {
				// A cached order is shown at once so the screen has data while the refresh request
				// runs.
				updateViewData(order);
				RequestManager.getInstance().showOrder(order.getId() + "");
			} else {
				// The loading dialog is shown only on this path; the 1005 and 1006 replies cancel
				// it.
				super.showLoadingDialog(null);
				int orderId = AppCache.getOrderId();
				RequestManager.getInstance().showOrder(orderId);
			}
		}
		// When a user is logged in (userId not 0) and an XMPP service entry exists, it logs in as
		// "user-" plus the id; any exception is printed and swallowed so resume still completes.
		try {
			int userId = AppCache.getUserId();
			if (userId != 0) {
				XMPPServiceEntry serviceEntry = XMPPApp.getXmppServiceEntry();
				if (serviceEntry != null) {
					serviceEntry.login("user-" + userId, "XMPP_PASSWORD_PLACEHOLDER");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_receiver_layout:
			Intent intent = new Intent();
			intent.setClass(getContext(), OrderReceiverActivity.class);
			this.startActivity(intent);
			break;
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Order details reply.
		case 1005:

			this.cancelLoadingDialog();

			final AppResult<OrderBean> appResult = ResultParser.parseResult(msg.obj, OrderBean.class);
			// Status 1 means success; any other status shows the server's message.
			if (appResult.getStatus() == 1) {

				OrderBean order = appResult.getResult();
				if (order.getCourier() != null && order.getCourier().getImagePath() != null) {
					String imageUrl = ServerConfig.getServerUrl() + order.getCourier().getImagePath();
					AppLogic.getInstance().loadImage(imageUrl, mHeadView);
				}

				if (order.getReceivers() != null) {
					for (ReceiverBean item : order.getReceivers()) {
						// Each receiver gets region id and price before the order is cached.
						AppLogic.getInstance().setReceiverRegionIdAndPrice(getContext(), item);

					}
				}
				AppCache.setOrder(appResult.getResult());
				// Binding the views and updating the home page are posted with runOnUiThread.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						OrderBean order = (OrderBean) appResult.getResult();
						updateViewData(order);

						MainFragmentActivity.getInstance().handleHomePage(order.getId(), order.getStatus());
					}
				});

			} else {
				showToast(appResult.getMessage());
			}
			break;
		// Cancel-order reply.
		case 1006:
			cancelLoadingDialog();

			AppResult<?> result = ResultParser.parseResult(msg.obj);
			switch (result.getStatus()) {
			case 1:
				// All cached order data is cleared before the home fragment takes over.
				AppCache.removeOrderAlls();
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MainFragmentActivity.getInstance().switchView(new HomeFragment2());
					}
				});
				break;
			default:
				showToast(result.getMessage());
				break;
			}
			// This case reports the message as handled; the 1005 case falls through to return
			// false.
			return true;


        default:
			break;
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	protected void updateViewData(OrderBean order) {

		// 绑定数据
		if (order == null || order.getReceivers() == null) {
			// With no order or no receivers the count is hidden and the courier text is left
			// unchanged.
			this.mReceiverCount.setVisibility(View.INVISIBLE);
		} else {
			this.mReceiverCount.setText("" + order.getReceivers().size());
			this.mReceiverCount.setVisibility(View.VISIBLE);

			if (this.mCourierName != null && order != null && order.getCourier() != null) {
				// MessageFormat puts the courier's name in place of {0}.
				String formatStr = "炫酷的快递员{0}正在途中";
				String text = MessageFormat.format(formatStr, order.getCourier().getName());
				this.mCourierName.setText(text);
				this.mCourierName.setVisibility(View.VISIBLE);
			}
		}

	}
}
