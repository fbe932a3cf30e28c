/*
 * Checkout screen for one order. It takes the order from the item extra or from AppState, or else
 * fetches it by id. It then shows receivers, price lines and a coupon, and works out the amount to
 * pay. It starts Alipay or WeChat payment once the server returns payment parameters. Server
 * replies arrive in handleMessage under codes 1005, 1006, 1118 and 1119. mPayMoney, mCost and
 * mCouponsId are shared between the view updates and payMoney, and the pay amount is also written
 * to the AppState order. finish() is overridden to ask before leaving; finishWithoutPrompt
 * bypasses that dialog.
 */
package com.qualatec.express.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.MainActivity;
import com.qualatec.express.R;
import com.qualatec.express.app.AppNavigator;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.logic.DialogMgr;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.CouponBean;
import com.qualatec.express.model.OrderBean;
import com.qualatec.express.model.ReceiverBean;
import com.qualatec.express.self.SelfOrderSubmitActivity;
import com.shb.model.OrderPayBean;
import com.shb.model.WxPayModel;
import com.landavia.bhi.coupon.CouponListActivity;
import com.landavia.bhi.loc.LocationMgrActivity;
import com.landavia.bhi.receiver.ReceiverAdapter;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import droid.frame.activity.title.TitleButton;
import droid.frame.ui.dialog.AppDialog;
import droid.frame.utils.misc.DecimalMath;
import droid.frame.utils.misc2.TextHelper;
import droid.frame.utils.sqlite.DateUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付宝支付、微信支付
 */
public class OrderPayActivity extends BaseActivity2 implements View.OnClickListener
{
	/**
	 * Current order. It is replaced by the server's copy when message 1005 arrives and is read by
	 * updateViewData.
	 */
	private OrderBean order;
	/**
	 * Order id used for cancelling and refetching; payMoney reads AppState.getOrderId() instead.
	 */
	private Serializable orderId;
	private CheckBox mWxButton;
	private CheckBox mAliButton;
	private ListView mListView1;
	private ListView mListView2;
	private ReceiverAdapter mAdapter1;
	private OrderPriceAdapter mAdapter2;
	private LinearLayout mCouponLayout;
	private TextView mCouponTitle;
	private Button mOkButton;
	/**
	 * Chosen coupon id. It stays 0 until updateCoupon runs and is sent with every payment request.
	 */
	private int mCouponsId;
	/**
	 * Null until updateViewData runs, and the coupon list opens only after it is set.
	 */
	private String mCost; //运费
	private SimpleDateFormat sdf;
	/**
	 * Class name of the calling screen, read from the intent in onCreate and checked when the user
	 * confirms leaving.
	 */
	String from;
				
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		order = (OrderBean)getIntent().getSerializableExtra("item");
		from  = getIntent().getStringExtra("from");
		// Extras are read before super.onCreate. A given order is stored in AppState so that later
		// AppState.getOrder() calls see it.
		if (order != null) AppState.setOrder(order); // 记住当前订单对象
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void findViewById()
	{
		setContentView(R.layout.order_pay);
		super.findViewById();
		// The title's right button reaches onClick as R.id.title_right, which opens the cancel
		// popup.
		getAppTitle().setTitle("收银台", new TitleButton("取消订单", this));
		
		this.mListView1 = (ListView)this.findViewById(R.id.order_listview_1);
		this.mListView2 = (ListView)this.findViewById(R.id.order_listview_2);
		//优惠券
		this.mCouponLayout = (LinearLayout)this.findViewById(R.id.pay_coupon_layout);	
		mCouponLayout.setOnClickListener(this);
		mCouponTitle = (TextView)this.findViewById(R.id.pay_coupon_title);		
		this.findViewById(R.id.pay_wx_layout).setOnClickListener(this);
		this.findViewById(R.id.pay_ali_layout).setOnClickListener(this);
		this.mWxButton = (CheckBox)this.findViewById(R.id.pay_wx_checkBox);
		this.mAliButton = (CheckBox)this.findViewById(R.id.pay_ali_checkBox);
		// Alipay is preselected, so payMoney takes that branch unless the user switches to WeChat.
		this.mAliButton.setChecked(true);
		this.mOkButton = (Button)this.findViewById(R.id.pay_ok_button);
		this.mOkButton.setOnClickListener(this);
		if(order != null){
			orderId = order.getId();
			updateViewData();
		}
		else
		{
			// Without an order extra, the id must come from the orderId extra. If that is missing,
			// the screen closes through super.finish(), which skips the leave dialog.
			orderId = getIntent().getSerializableExtra("orderId");
			if(orderId == null){
				showToast("订单id为空, 无法支付");
				super.finish();
				return;
			}
			OrderBean order2 = AppState.getOrder();
			// A cached AppState order is shown at once while fresh details are requested.
			if(order2 != null){
				order = order2;
				updateViewData();
			}
			//发送http请求
			showLoadingDialog(null);
			// The loading dialog stays up until a handled message cancels it.
			RequestManager.getInstance().showOrder(orderId + "");
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// setIntent makes later getIntent() calls, such as the isCollect lookup in sendPayReq, see
		// the new intent. The from field is not read again.
		setIntent(intent);
		orderId = intent.getSerializableExtra("orderId");
		if(orderId != null){
			RequestManager.getInstance().showOrder(orderId);
		}
	}
	
	@Override
	public void finish()
	{
		// Any finish() call now asks first. Continue paying keeps the screen open; confirm leaving
		// calls the real finish.
		final AppDialog dialog = new AppDialog(this);
		dialog.setTitle("提示");
		dialog.setContent("下单1小时内未支付，订单将被取消哦，请尽快完成支付。");
		dialog.setConfirmClickListener("继续支付", new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		
		dialog.setCancelClickListener("确认离开", new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				OrderPayActivity.super.finish();
				
				// 回到首页
				 if (SelfOrderSubmitActivity.class.getName().equals(from)
						 || LocationMgrActivity.class.getName().equals(from)) {
					
				
						 // Only when the screen was opened from the self order submit screen or
						 // the location screen are the stored order and receiver cleared and home
						 // shown.
						 AppState.setOrder((OrderBean) null);
						 AppNavigator.backToHome(getContext());
						 
						 AppState.setReceiver((ReceiverBean) null);
					}
					
			}
		});
		
		dialog.show();
	}
	
	// 直接关闭页面, 不弹出提示框
	final void finishWithoutPrompt()
	{
		// Used by NavigateToMainTask and OrderPayHandler to close the screen after a cancel or a
		// successful payment without the dialog.
		super.finish();
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
		case R.id.title_right: // 取消订单: 选择原因后提交, 结果见消息1006
			DialogMgr.showOrderPopup(getContext(), orderId);
			break;
		case R.id.pay_coupon_layout:
			// Ignored until updateViewData has set mCost. That also guarantees mAdapter2 exists
			// when updateCoupon later runs on the result.
			if(mCost != null){
				Intent intent = new Intent();
				intent.setClass(getContext(), CouponListActivity.class);
				intent.putExtra("couponId", mCouponsId);
				intent.putExtra("cost", mCost); //运费
				intent.putExtra("from", "pay");
				// Request code 100 is matched in onActivityResult, which applies the returned
				// coupon.
				this.startActivityForResult(intent, 100);
			}
			break;
		case R.id.pay_ali_layout:
			// Each payment row checks its own box and unchecks the other, so the two methods stay
			// exclusive through these rows.
			mAliButton.setChecked(true);
			mWxButton.setChecked(false);
			break;
		case R.id.pay_wx_layout:
			mWxButton.setChecked(true);
			mAliButton.setChecked(false);
			break;
		case R.id.pay_ok_button:
			this.payMoney();
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a successful coupon pick is applied; the CouponBean comes back under the item
		// extra.
		if(requestCode == 100 && resultCode == RESULT_OK){
			updateCoupon((CouponBean)data.getSerializableExtra("item"));
		}
	}
	
	final void updateViewData()
	{
		// Requires order and the views bound in findViewById; every caller in this class sets
		// order first.
		ArrayList<ReceiverBean> receivers =  order.getReceivers();
		mAdapter1 = new ReceiverAdapter(receivers, getContext(), mListView1);
		mListView1.setAdapter(mAdapter1);
		// The receiver label is hidden when the order has no receivers.
		if(mAdapter1.isEmpty()){
			findViewById(R.id.order_listview1_label).setVisibility(View.GONE);
		}
		mAdapter2 = new OrderPriceAdapter(order, getContext());
		mListView2.setAdapter(mAdapter2);
		
		//优惠券
		mCost = order.getCost();
		List<CouponBean> collect = order.getCoupons();
		if(collect != null && collect.size() > 0){
			CouponBean coupons = collect.get(0);			
			// The first coupon is applied automatically. The listener is set again because an
			// earlier refresh without coupons removes it.
			mCouponLayout.setOnClickListener(this);
			updateCoupon(coupons);
		}else {
			//无优惠券
			mCouponLayout.setVisibility(View.VISIBLE);
			// Without coupons the row stays visible but no longer opens the coupon list.
			mCouponLayout.setOnClickListener(null);
			this.mCouponTitle.setText("暂无可用的邮票");
			String totalPrice = order.getServiceCost();
			// The amount due is service cost plus freight; for example, service 5 and freight 10
			// give 15.
			String cost = DecimalMath.add2(totalPrice,order.getCost())+ "";
			mOkButton.setText("需要支付" + TextHelper.formatPrice(cost)+"元");
			this.mPayMoney = cost;
			// AppState holds an order here for every caller in this class, since onCreate,
			// findViewById or message 1005 stores one first.
			AppState.getOrder().setPayMoney(mPayMoney + "");
			
		}	
	}

	private void updateCoupon(CouponBean coupons)
	{
		mCouponsId = coupons.getId();
		mCouponLayout.setVisibility(View.VISIBLE);
		mCouponTitle.setText("已选"+coupons.getCheapValue()+"元"+coupons.getName());
		if(sdf == null){
			sdf = DateUtils.getDateFormat("yyyy-MM-dd");
		}
		
		// Adds the coupon row to the price list and redraws it.
		mAdapter2.setCoupon(coupons);
		String totalPrice = order.getServiceCost();
		String cost = DecimalMath.add2(totalPrice,TextHelper.formatPrice(order.getCost()))+ "";
		String cheapValue = coupons.getCheapValue();
		// Types up to 2 always subtract. Type 3 subtracts only if the sum reaches
		// getConditionValue(). For example, 12 with threshold 10 and value 5 gives 7. Below the
		// threshold the full sum is charged.
		if(coupons.getType() <= 2){
			mPayMoney = DecimalMath.subtract2(cost, cheapValue)+"";
		}
		else if(coupons.getType() == 3){
			double result = DecimalMath.subtract2(cost, coupons.getConditionValue()); //用户支付的费用 - 门槛值
			if(result >= 0){
				mPayMoney = DecimalMath.subtract2(cost , cheapValue)+"";
			}
			else {
				mPayMoney = cost;
			}
		}

		// A non-positive result is raised to 0.01, so the button and the request always show a
		// positive amount. For example, a sum of 7 with coupon value 10 gives -3, which becomes
		// 0.01.
		if(TextHelper.parseFloat(mPayMoney) > 0){
			mPayMoney = TextHelper.formatPrice(mPayMoney);	
			mOkButton.setText("需要支付" + mPayMoney+"元");
		}else 
		{
			mOkButton.setText("需要支付"+"0.01"+"元");
			this.mPayMoney = "0.01";
		}
		// The chosen amount is also stored on the shared order.
		if(AppState.getOrder() != null)
			AppState.getOrder().setPayMoney(mPayMoney+"" );
	}
	
	@Override
	public boolean handleMessage(Message msg)
	{
		boolean success = true;
		switch(msg.what){		
		// Order details. A null order closes the screen without the dialog. Status 1 with order
		// status 7 clears the order and returns to the main screen. Status 1 otherwise stores the
		// order and refreshes the views on the UI thread.
		case 1005:		
			cancelLoadingDialog();
			AppResult<OrderBean> result = ResultParser.parseResult(msg.obj.toString(), OrderBean.class);
			order = result.getResult();
			if(order == null){
				showToast("获取订单数据失败");
				super.finish();
				return success;
			}
			switch (result.getStatus())
			{
			case 0:
				showToast(result.getMessage());
				break;
			case 1:
				if (order.getStatus() == 7)
				{
					AppState.clearOrder();
					Intent is = new Intent();
					is.setClass(getContext(), MainActivity.class);
					is.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(is);
					super.finish();
				} else
				{
					AppState.setOrder(order);
					this.runOnUiThread(new RefreshViewTask(this));
				}
				break;
			}
			
			break;
			
		// Status 1 clears the stored order and returns to the main screen without the leave
		// dialog; any other status shows the server message.
		case 1006:
			cancelLoadingDialog();
			AppResult<?> result1 = ResultParser.parseResult(msg.obj);
			switch(result1.getStatus()){
			case 1:
				AppState.clearOrder();
				this.getContext().runOnUiThread(new NavigateToMainTask(this));
				break;
			default:
				showToast(result1.getMessage());
				break;
			}
		
			break;		
		// A null result shows a server error. Status 1 passes the result string to alipay, and
		// other statuses are ignored.
		case 1118:
			cancelLoadingDialog();
			AppResult<?> result3 = ResultParser.parseResult(msg.obj.toString());
			if(result3.getResult() == null){
				showToast("服务器异常");
				return true;
			}
						
			switch(result3.getStatus()){
			case 1:
				//第二步发起支付
				this.alipay(result3.getResult().toString());
				break;
			default:
				break;
			}
			break;
		// Status 1 with a payment model builds an OrderPayBean and sends a WeChat pay request.
		case 1119:
			cancelLoadingDialog();
			AppResult<WxPayModel> result4 = ResultParser.parseResult(msg.obj.toString(), WxPayModel.class);		
			if(result4 == null){
				return true;
			}
			
			switch(result4.getStatus()){
			case 1:
				//第二步发起支付		
				WxPayModel payModel = result4.getResult();
				if(payModel == null) return true;
				handleWxpay(new OrderPayBean(payModel));			
				break;
			}
			
			break;
		default:
			// Unhandled codes go to the base class, and its return value is passed on.
			success = super.handleMessage(msg);
			break;
		}
		
		return success;
	}
	
	private void handleWxpay(OrderPayBean payBean){
		if(payBean == null){
			Toast.makeText(this, "订单数据异常", Toast.LENGTH_SHORT).show();
		}else {
			sendPayReq(payBean);	
		}
	}
	
	private void sendPayReq(OrderPayBean payBean) {	
		
		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);		
		// The app is registered with the app id from the server before the request is sent.
		msgApi.registerApp(payBean.getAppid());
		
		PayReq req = new PayReq();
		if (this.getIntent()!= null) {
			String is = this.getIntent().getStringExtra("isCollect");
			if (is!= null) {
				req.extData = is;
			}
		}
		
		req.appId = payBean.getAppid();//微信开放平台申请到的APP_ID
		req.partnerId = payBean.getPartnerid();
		req.prepayId = payBean.getPrepayid();
		req.packageValue = payBean.getPackageValue();		
		req.nonceStr = payBean.getNoncestr();	
		req.timeStamp = payBean.getTimestamp(); //时间戳		
		req.sign = payBean.getSign();//签名
		
		// A false return from sendReq shows a retry toast; a successful send does not close this
		// screen.
		if (!msgApi.sendReq(req)) {
			showToast("支付失败，请重试！");
		}
	}
	/**
	 * Amount shown on the pay button and sent with payment requests. It is set by updateViewData
	 * or updateCoupon and is null before either runs.
	 */
	private String mPayMoney;
	private final int  SDK_PAY_FLAG = 1;
	private final int SDK_CHECK_FLAG = 2;
	public void alipay(String passback_params){
		//在子线程中调起支付宝支付
		final OrderPayRunnable payRunnable = new OrderPayRunnable(this , mPayHandler, passback_params);
		// The Alipay call runs on its own thread, with mPayHandler passed in to receive the
		// outcome.
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	/**
	 * Created during construction on the main thread, so OrderPayHandler's handleMessage runs
	 * there.
	 */
	Handler mPayHandler = new OrderPayHandler(this);
	
	
	public void payMoney()
	{	
		// The order id comes from AppState, not from the orderId field.
		int orderId = AppState.getOrderId();
		// Alipay wins if it is checked. WeChat needs the app installed. With neither checked, a
		// toast asks the user to pick a method.
		if(mAliButton.isChecked())
		{
			//请求后台服务器，后台请求服务商记录订单获取返回的订单信息，然后当做参数传回客户端完成签名
			showLoadingDialog(null);
			// Sends the pay amount, the freight and the coupon id, which is 0 when no coupon was
			// applied.
			RequestManager.getInstance().aliPay(orderId, mPayMoney, mCost, mCouponsId);
			return;			
		}
		
		if(mWxButton.isChecked())
		{
			//判断是否安装了微信
			IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, null);
			if(!iwxapi.isWXAppInstalled())
			{
				showToast("未安装微信");
				return;
			}else {
				//1:请求后台服务器，后台请求服务商记录订单
				showLoadingDialog(null);
				RequestManager.getInstance().weiXinPay(orderId, mPayMoney, mCost, mCouponsId);
				return;		
			}		
		}
		
		showToast("请选择支付方式");
	}
	

}
