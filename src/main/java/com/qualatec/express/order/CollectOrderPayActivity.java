/*
 * Pays for either a regular express order or a parcel-collection ("agent collect") request,
 * through Alipay or WeChat Pay. The launching intent's extras decide the mode in
 * getCollectParcelPointIntent: a CollectParcelPointBean switches the screen to the collection
 * layout and a fixed fee, and without one the amount comes from the cached order plus the service
 * fee, less any coupon picked in CouponListActivity. The pay button sends the matching request
 * through RequestManager, and handleMessage receives the replies. Code 1401 passes the Alipay
 * order string to a background OrderPayRunnable that reports to mPayHandler, and code 1402 hands
 * the WeChat order to WXPayServerActivity.
 */
package com.qualatec.express.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.qualatec.express.BaseActivity;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.DialogMgr;
import com.qualatec.express.model.CouponBean;
import com.qualatec.express.model.OrderBean;
import com.shb.model.OrderPayBean;
import com.shb.model.WxPayModel;
import com.landavia.bhi.collect.CollectParcelPointView;
import com.landavia.bhi.collect.model.CollectParcelBean;
import com.landavia.bhi.collect.model.CollectParcelPointBean;
import com.landavia.bhi.coupon.CouponListActivity;
import com.landavia.bhi.receiver.ReceiverAdapter;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import droid.frame.utils.misc.DecimalMath;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import net.sourceforge.gallarel.WXPayServerActivity;

/**
 * 代收包裹支付页面
 *
 */
public class CollectOrderPayActivity extends BaseActivity implements
		android.view.View.OnClickListener,
		android.widget.CompoundButton.OnCheckedChangeListener
{

	/**
	 * 优惠券ID
	 */
	private int mCouponsId;
	/**
	 * 优惠金额
	 */
	private String mCost;

	private OrderBean order;
	private SimpleDateFormat sdf;

	private LinearLayout mCouponLayout;// 优惠劵布局
	private TextView mCouponTitle;// 优惠劵文字
	private RadioButton mAliButton;// 支付宝
	private RadioButton mWxButton;// 微信支付
	private Button mOkButton;
	private ListView mListView1;
	private ListView mListView2;
	private ReceiverAdapter mAdapter1;
	private OrderPriceAdapter mAdapter2;
	/**
	 * Float total sent with regular orders; it is set from the cached order, then replaced
	 * whenever a coupon is chosen.
	 */
	private float mPayMoney;// 需要支付的金额
	
	CollectParcelPointBean mCollectParcelPointBean;
	/**
	 * Current user id as a string, sent as the first argument of both collect pay requests.
	 */
	private String mCollectShbId;
	String mCollectPointId;
	private String mCollectCost;
	LinearLayout mPointParcelLinearLayout;
	ArrayList<CollectParcelBean> mCollectParcelBeans;
	private String isScanCodeString;//是否是扫码点,1为不是,0为是
	
	// 支付宝信息
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;



	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

	}

	@Override
	protected void findViewById()
	{
		// The layout must be set before super.findViewById() and before any lookup below, or the
		// views would not exist yet.
		setContentView(R.layout.order_pay_collect);
		super.findViewById();

		// 初始化View
		findViewById(R.id.title_right_text).setOnClickListener(this);
		mListView1 = (ListView) findViewById(R.id.order_listview_1);
		mListView2 = (ListView) findViewById(R.id.order_listview_2);
		mCouponLayout = (LinearLayout) findViewById(R.id.pay_coupon_layout);
		findViewById(R.id.order_coupon_layout).setOnClickListener(this);// 优惠劵布局
		mCouponTitle = (TextView) findViewById(R.id.pay_coupon_title);
		findViewById(R.id.pay_wx_layout).setOnClickListener(this);
		findViewById(R.id.pay_ali_layout).setOnClickListener(this);
		mWxButton = (RadioButton) findViewById(R.id.pay_wx_checkBox);// 微信支付
		mWxButton.setOnCheckedChangeListener(this);
		mAliButton = (RadioButton) findViewById(R.id.pay_ali_checkBox);// 支付宝
		mAliButton.setOnCheckedChangeListener(this);
		// Both radio listeners are registered above, so this default choice already runs
		// onCheckedChanged and unchecks WeChat.
		mAliButton.setChecked(true);
		mOkButton = (Button) findViewById(R.id.pay_ok_button);
		mOkButton.setOnClickListener(this);
		// Runs last because it reads views found above, such as mOkButton in the collect layout.
		getCollectParcelPointIntent();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replacing the intent lets later getIntent() calls see the new extras; an orderId of -1
		// means the extra was absent, and no order is requested then.
		setIntent(intent);
		int orderId = intent.getIntExtra("orderId", -1);
		if (orderId != -1) {
			com.qualatec.express.logic.RequestManager.getInstance().showOrder(Integer.valueOf(orderId));
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.title_right_text:
			DialogMgr.showOrderPopup(getContext(), com.qualatec.express.logic.AppCache.getOrderId());
			break;
		case R.id.order_coupon_layout:// 优惠券选择
			Intent couponIntent = new Intent();
			couponIntent.setClass(getContext(), CouponListActivity.class);
			couponIntent.putExtra("couponId", mCouponsId);
			couponIntent.putExtra("cost", mCost);
			// Request code 100 is the one onActivityResult checks; the current coupon id and
			// freight let the list show what applies.
			startActivityForResult(couponIntent, 100);
			break;
		case R.id.pay_ali_layout:// 支付宝
			mAliButton.setChecked(true);
			break;
		case R.id.pay_wx_layout:// 微信支付
			mWxButton.setChecked(true);
			break;
		case R.id.pay_ok_button:// 下单按钮
			// isAgentCollect comes from the launch intent and selects the collect requests, which
			// send the fixed collect fee as both amounts, the scan flag and a zero coupon id.
			if(isAgentCollect)//点击包裹代收点到一键下单
			{
				if (mAliButton.isChecked())// 支付宝支付
				{
					showLoadingDialog(null);

					com.qualatec.express.logic.RequestManager.getInstance().collectAliPay(mCollectShbId, mCollectPointId,
							mCollectCost, mCollectCost, isScanCodeString, 0);
				} else if (mWxButton.isChecked())// 微信支付
				{
					// The loading dialog is shown only after WeChat is found installed, so a
					// missing app gives just a toast and no pending request.
					final IWXAPI api = WXAPIFactory.createWXAPI(this, null);
					boolean isSend = api.isWXAppInstalled();
					if(isSend)
					{
						showLoadingDialog(null);

						com.qualatec.express.logic.RequestManager.getInstance().collectWeiXinPay(mCollectShbId, mCollectPointId,
								mCollectCost, mCollectCost, isScanCodeString, 0);
					}
					else
					{
						showToast("未安装微信");
					}
				} else
				{
					showToast("请选择支付方式");
				}
			}
			else
			{
				int orderId = com.qualatec.express.logic.AppCache.getOrderId();
				if (mAliButton.isChecked())// 支付宝支付
				{
					showLoadingDialog(null);

					// mPayMoney is turned into text by string concatenation, so a total of 12.5f
					// is sent as "12.5".
					com.qualatec.express.logic.RequestManager.getInstance().aliPay(orderId, mPayMoney + "", mCost, mCouponsId);
				} else if (mWxButton.isChecked())// 微信支付
				{
					final IWXAPI api = WXAPIFactory.createWXAPI(this, null);
					boolean isSend = api.isWXAppInstalled();
					if(isSend)
					{
						showLoadingDialog(null);

						com.qualatec.express.logic.RequestManager.getInstance().weiXinPay(orderId, mPayMoney + "", mCost, mCouponsId);
					}
					else
					{
						showToast("未安装微信");
					}
				} else
				{
					showToast("请选择支付方式");
				}
			}
			break;
		default:
			break;
		}
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Keeps the two payment choices exclusive: checking one unchecks the other, and unchecking
		// changes nothing, so at most one is ever checked.
		switch (buttonView.getId())
		{
		case R.id.pay_ali_checkBox:
			if (isChecked)
				mWxButton.setChecked(false);
			break;
		case R.id.pay_wx_checkBox:
			if (isChecked)
				mAliButton.setChecked(false);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取服务费
	 */
	private String getServiceCost()
	{
		// Any exception while reading the app config falls back to a service fee of "5".
		try
		{
			return com.qualatec.express.logic.AppCache.getAppConfig().getServiceCost();
		} catch (Exception e)
		{
			return "5";
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Consumes the hardware back key, so back does nothing on this screen; the collect layout
		// wires its own title back button to finish().
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true;

		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean handleMessage(Message msg)
	{

		switch (msg.what)
		{


		case 1401:// 支付宝统一下单接口
		{
			cancelLoadingDialog();
			// The reply is parsed a second time below only to cache the out-trade number before
			// the status is checked.
			AppResult result = com.qualatec.express.logic.ResultParser.parseResult(msg.obj.toString());
			if(result.getResult() == null){
				showToast("服务器异常");
				return true;
			}
			AppResult	temp = com.qualatec.express.logic.ResultParser.parseResult(msg.obj.toString());
			if(temp!=null){
				com.qualatec.express.logic.AppCache.setOutTradeNo(temp.getOutTradeNo());
			}
			switch (result.getStatus())
			{
			// Only status 1 starts Alipay; any other status just closes the loading dialog with no
			// message.
			case 1:// 调用成功
				alipay(result.getResult().toString());
				break;
			default:
				break;
			}
		}
			break;
		case 1402:// 微信统一下单App接口
		{
			cancelLoadingDialog();
			// Parsed with WxPayModel so that getResult() yields the WeChat order fields; the plain
			// parse after it only supplies the out-trade number.
			AppResult result = com.qualatec.express.logic.ResultParser.parseResult(msg.obj.toString(), WxPayModel.class);

			if (result != null)
			{
				AppResult	temp = com.qualatec.express.logic.ResultParser.parseResult(msg.obj.toString());
				if(temp!=null){
					com.qualatec.express.logic.AppCache.setOutTradeNo(temp.getOutTradeNo());
				}
				switch (result.getStatus())
				{
				case 1:// 调用成功
					WxPayModel wxModel = (WxPayModel) result.getResult();
					if (wxModel != null)
					{
						showLoadingDialog("发起交易");
						OrderPayBean pay = new OrderPayBean(wxModel);
						Intent intent = new Intent();
						intent.setClass(getContext(),
								WXPayServerActivity.class);
						intent.putExtra("pay", pay);
						// Passes the collect point id and scan flag joined by a colon, for example
						// point 37 reached by scanning gives "37:0". For a regular order the point
						// id is null, so the text is "null:1".
						intent.putExtra("isCollect", mCollectPointId+":"+isScanCodeString);
						startActivity(intent);
					}
					break;
				default:
					break;
				}
			}
		}
			break;

		}

		return true;
	}

	/**
	 * 支付宝
	 *
	 * @param payInfo
	 */
	public void alipay(final String payInfo)
	{
		// The pay call runs on a new thread, and mPayHandler is the handler given to the runnable.
		Runnable payRunnable = new OrderPayRunnable(this, mPayHandler, payInfo);

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	private void getCollectParcelPointIntent() {
		mPointParcelLinearLayout = (LinearLayout) findViewById(R.id.order_collect_point_parcel_layout);
		mCollectParcelPointBean = (CollectParcelPointBean)getIntent().getSerializableExtra("CollectParcelPointBean");
		// Both flags are false when the launching intent carries no extras.
		isAgentCollect = getIntent().getBooleanExtra("isAgentCollect", false);
		isScanCode = getIntent().getBooleanExtra("isScanCode", false);
		// Appending "" turns the numeric user id into a string.
		mCollectShbId = com.qualatec.express.logic.AppState.getUserId()+"";
		// Maps the boolean extra to the text flag the collect requests expect: "0" when scanned,
		// "1" otherwise.
		if(isScanCode) isScanCodeString = "0";
		else isScanCodeString = "1";
		// Without a point bean, the collect fields stay null and the regular order layout is kept;
		// the freight and the amount to pay then come from the cached order.
		if(mCollectParcelPointBean != null) {
			mCollectPointId = mCollectParcelPointBean.getId()+"";
			// needPayMoney is in cents, kept to two decimals: "1250" gives "12.5". A non-numeric
			// value throws NumberFormatException.
			mCollectCost = DecimalMath.divide2(mCollectParcelPointBean.getNeedPayMoney(), 100, 2)+"";
			mCollectParcelBeans = mCollectParcelPointBean.getParcels();
			updateViewDataForCollectParcelPoint();
		} else if ((order = com.qualatec.express.logic.AppCache.getOrder()) != null) {
			mCost = order.getCost();
			// The initial total is service fee plus freight, computed with DecimalMath from the
			// two strings before being cast to float.
			mPayMoney = (float) DecimalMath.add2(getServiceCost(), mCost);
		}
	}

	/**
	 * 优惠券选择结果(请求码100): 记下券id, 应付金额为运费加服务费减去券值, 最少0.01
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == RESULT_OK)
		{
			CouponBean coupon = (CouponBean) data.getSerializableExtra("item");
			mCouponsId = coupon.getId();
			mCouponTitle.setText("已选" + coupon.getCheapValue() + "元" + coupon.getName());
			mPayMoney = Math.max(0.01f, (float) DecimalMath.subtract2(DecimalMath.add2(getServiceCost(), mCost), coupon.getCheapValue()));
		}
	}
	
	private void updateViewDataForCollectParcelPoint() {
		// Switches the page to collect mode: the order popup, coupon and price lists are hidden,
		// and the back button, the collect coupon area and the single fee row are shown.
		findViewById(R.id.title_right_text).setVisibility(View.GONE);
		findViewById(R.id.order_listview_1).setVisibility(View.GONE);
		findViewById(R.id.title_back).setVisibility(View.VISIBLE);
		// The collect layout gives a visible way out, since onKeyDown consumes the hardware back
		// key.
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.order_coupon_layout).setVisibility(View.GONE);//优惠券隐藏
		findViewById(R.id.collect_point_coupon_layout).setVisibility(View.VISIBLE);//一键代收点优惠券显示
		findViewById(R.id.order_listview_2).setVisibility(View.GONE);
		findViewById(R.id.collect_price).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.order_price_name)).setText("包裹代收费");
		((TextView)findViewById(R.id.order_price_money)).setText(mCollectCost+"元");
		mPointParcelLinearLayout.setVisibility(View.VISIBLE);
		// The point's parcels are shown through one CollectParcelPointView added to the container;
		// this method is called once, from getCollectParcelPointIntent.
		mPointParcelLinearLayout.addView(new CollectParcelPointView(CollectOrderPayActivity.this, mCollectParcelPointBean, true, null));
		// Button text carries the fee, for example "去支付12.5元" when the cost is "12.5".
		mOkButton.setText("去支付"+mCollectCost+"元");
	}
	boolean isAgentCollect = false;
	boolean isScanCode;
	
	/**
	 * Handler passed to each OrderPayRunnable started by alipay.
	 */
	Handler mPayHandler = new OrderPayHandler(this);
}
