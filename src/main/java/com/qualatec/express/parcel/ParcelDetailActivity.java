/*
 * Shows the details of one parcel, either from a bean passed in the intent or after a detail query
 * whose reply reaches handleMessage. initViewValue picks one of three layouts. With order status
 * 10 the route, cancel, pay and bill sections are hidden. With parcel status 3 the pay section
 * shows a countdown and the net price. Otherwise it shows the payment type, the route list and the
 * carrier number. countdownTime, written by paytimeCountdown, lets onClick refuse payment once it
 * reaches zero, and the timer created for unpaid parcels is cancelled in onDestroy.
 */
package com.qualatec.express.parcel;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppHelper;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.DialogMgr;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.ParcelBillBean;
import com.qualatec.express.model.ParcelDetailBeanNew;
import com.qualatec.express.model.OrderRouterBean;
import com.qualatec.express.order.OrderPayActivity;
import droid.frame.utils.ClipboardUtils;
import droid.frame.utils.misc.DecimalMath;
import droid.frame.utils.misc2.TextHelper;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class ParcelDetailActivity extends BaseActivity2 implements View.OnClickListener {
	/**
	 * In this class it is assigned only in the unpaid branch of initViewValue.
	 */
	TextView mCountDownView;
	
	private TextView mExpressCompany;		// 快递公司及运单号
	/**
	 * parcelStatus, orderStatus and from come from intent extras of the same names, each
	 * defaulting to 0, and initViewValue reads them to choose what to show.
	 */
	private int parcelStatus;
	private int orderStatus;
	private int from;
	/**
	 * Last remaining time handed to paytimeCountdown; it stays 0 until that runs, and onClick
	 * refuses payment while it is 0 or less.
	 */
	private long countdownTime;
	/**
	 * Created only for an unpaid parcel, ticking every 1000 ms; null otherwise.
	 */
	private ParcelDetailCountdownTimer timer;

	/**
	 * Bean from the "parcelDetailBean" extra, or null when none was passed; the click handlers
	 * take the order id, picture URL and express number from it.
	 */
	ParcelDetailBeanNew parcelDetail;

	@Override
	protected void findViewById() {
		// The layout is set before super.findViewById so the lookups after it resolve against
		// parcel_detail_new.
		setContentView(R.layout.parcel_detail_new);
		super.findViewById();
		getAppTitle().setTitleText("我的包裹");
		findViewById(R.id.parcel_check_bill).setOnClickListener(this);
		String expressNum = getIntent().getStringExtra("parcelId");
		parcelStatus = getIntent().getIntExtra("parcelStatus",0);
		orderStatus = getIntent().getIntExtra("orderStatus", 0);
		
		from = getIntent().getIntExtra("from",0);
		parcelDetail = (ParcelDetailBeanNew) getIntent().getSerializableExtra("parcelDetailBean");

		// With a bean in the intent the page renders at once; otherwise a loading dialog is shown
		// and the detail is queried by the "parcelId" extra, and the 1455 case of handleMessage
		// closes that dialog.
		if (parcelDetail != null) {
			initViewValue(parcelDetail);
		} else {
			showLoadingDialog("");
			RequestManager.getInstance().queryParcelDetail(expressNum);
		}
	}

	protected void initViewValue(final ParcelDetailBeanNew pdbn) {
		ImageView parcelImage = (ImageView) findViewById(R.id.parcel_goods_img);
		TextView orderTime = (TextView) findViewById(R.id.parcel_order_time);
		TextView bagCode = (TextView) findViewById(R.id.parcel_bag_code);
		TextView sendPoint = (TextView) findViewById(R.id.parcel_send_point);
		
		View senderItem = findViewById(R.id.parcel_sender_item);
		TextView senderName = (TextView)findViewById(R.id.parcel_sender_name);
		TextView senderAddress = (TextView)findViewById(R.id.parcel_sender_address);
		TextView senderPhone = (TextView) findViewById(R.id.parcel_sender_phone);
		
		mExpressCompany = (TextView) findViewById(R.id.parcel_detail_express_code);
		LinearLayout routeParent = (LinearLayout) findViewById(R.id.parcel_route_parent);
		
		
		if (pdbn != null && !TextHelper.isEmpty(pdbn.getParcelImgUrl())) {
			AppHelper.getInstance().loadImage(pdbn.getParcelImgUrl(), parcelImage);
			parcelImage.setOnClickListener(this);
		}
		
		View orderCancel = findViewById(R.id.parcel_order_cancel);
		LinearLayout payItem = (LinearLayout) findViewById(R.id.parcel_pay_item);
		LinearLayout billItem = (LinearLayout) findViewById(R.id.parcel_bill_item);
		LinearLayout full_view = (LinearLayout)findViewById(R.id.parcel_full_view);
		
		View route_information = findViewById(R.id.route_information);
		// orderStatus is tested before parcelStatus, so status 10 hides the sections whatever the
		// parcel status is.
		if (orderStatus == 10) {
			route_information.setVisibility(View.GONE);
			orderCancel.setVisibility(View.GONE);
			payItem.setVisibility(View.GONE);
			billItem.setVisibility(View.GONE);
		}
		else if (parcelStatus == 3) { // 未支付
			route_information.setVisibility(View.GONE);
			payItem.setVisibility(View.VISIBLE);
			billItem.setVisibility(View.GONE);
			
			// measure(0, 0) passes UNSPECIFIED specs, so the pay item reports its natural height,
			// and full_view takes that height as its own.
			payItem.measure(0, 0);
			ViewGroup.LayoutParams params = full_view.getLayoutParams();
			params.height = payItem.getMeasuredHeight();
			full_view.setLayoutParams(params);
			
			// 倒计时
			mCountDownView = (TextView) findViewById(R.id.parcel_suplus_time);
			// The label is drawn once now, which also stores the remaining time in countdownTime,
			// before the timer starts.
			paytimeCountdown(mCountDownView, pdbn.getRemainTime());
			timer = new ParcelDetailCountdownTimer(this, pdbn.getRemainTime(), 1000);
			timer.start();
			
			TextView orderPay = (TextView) findViewById(R.id.parcel_order_pay);
			String payStr = String.format("待支付  ￥%s", money(pdbn.getCost(), pdbn.getCheapValue()));
			// For money 12.5 the text is "待支付  ￥12.5": end (6) is just after the ¥ and start (8)
			// is the decimal point, so the whole-yuan digits "12" are drawn at twice the size.
			int start = payStr.indexOf(".");
			int end = payStr.indexOf("￥") + 1;
			SpannableString ss = new SpannableString(payStr);
			ss.setSpan(new RelativeSizeSpan(2f), end, start,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			orderPay.setText(ss);
			orderPay.setOnClickListener(this);
			orderCancel.setOnClickListener(this);
		} else { // 已支付
			orderCancel.setVisibility(View.GONE);
			payItem.setVisibility(View.GONE);
			billItem.setVisibility(View.VISIBLE);

			TextView payType = (TextView) findViewById(R.id.parcel_pay_type);
			// Pay types 1 and 2 get their label and the same postage icon; setCompoundDrawables
			// needs explicit bounds, hence setBounds with the drawable's minimum size. Any other
			// type hides the whole cost row.
			if (pdbn.getPayType() == 1) {
				payType.setText("线上支付-支付宝支付");
				Resources r = this.getContext().getResources();
				Drawable drawable = r.getDrawable(R.drawable.parcel_detail_postage);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				payType.setCompoundDrawables(drawable, null, null, null);
			} else if (pdbn.getPayType() == 2) {
				payType.setText("线上支付-微信支付");
				Resources r = this.getContext().getResources();
				Drawable drawable = r.getDrawable(R.drawable.parcel_detail_postage);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				payType.setCompoundDrawables(drawable, null, null, null);
			}else {
				findViewById(R.id.parcel_cost_item).setVisibility(View.GONE);
			}
			
			//物流信息
			routeInformationShow(routeParent, pdbn);

			mExpressCompany.setText(pdbn.getExpressCompanyName() + "  " + pdbn.getExpressNumber());
			
			billItem.measure(0, 0); //注意：如果要获取view的margin等属性，还是必须通过LayoutParams来实现
			// As in the unpaid branch, full_view is sized to the measured height of the item now
			// visible.
			ViewGroup.LayoutParams params = full_view.getLayoutParams();
			params.height = billItem.getMeasuredHeight();
			full_view.setLayoutParams(params); //使设置好的布局参数应用到控件上
		}

		findViewById(R.id.parcel_order_copy).setOnClickListener(this);
		orderTime.setText("下单时间: " + getTime(pdbn.getOrderTime()));
		bagCode.setText("投递袋编号: " +pdbn.getBagCode());

		// An empty service point leaves the layout's own text in place.
		if(!TextHelper.isEmpty(pdbn.getServicePoint()))
			sendPoint.setText(pdbn.getServicePoint());

		setReceiverValue(pdbn);
		
		// The sender block is shown only when name, address and phone are all non-empty; one empty
		// field hides all three.
		if(!TextHelper.isEmpty(pdbn.getSenderName()) && 
				!TextHelper.isEmpty(pdbn.getSenderAddress())&&
				!TextHelper.isEmpty(pdbn.getSenderPhone())){
			senderName.setText(pdbn.getSenderName());
			senderAddress.setText(pdbn.getSenderAddress());
			senderPhone.setText(pdbn.getSenderPhone());
		}else{
			senderItem.setVisibility(View.GONE);
		}
		
		// The scroll task runs once, after 500 ms, on the UI thread.
		if(from == 1){
			route_information.postDelayed(new ParcelDetailScrollTask(this, route_information), 500) ;
		}
		
		findViewById(R.id.parcel_detail_service).setOnClickListener(this);
	}
	
	/**
	 * Receiver fields and the cost are copied as given, with no empty check.
	 */
	private void setReceiverValue(ParcelDetailBeanNew pdbn){
		TextView receiverName = (TextView) findViewById(R.id.parcel_receiver_name);
		TextView receiverAddress = (TextView) findViewById(R.id.parcel_receiver_address);
		TextView receiverPhone = (TextView)findViewById(R.id.parcel_receiver_phone);
		TextView transpotCost = (TextView) findViewById(R.id.parcel_transpot_cost);
		receiverName.setText(pdbn.getReceiverName());
		receiverAddress.setText(pdbn.getReceiverAddress());
		receiverPhone.setText(pdbn.getReceiverPhone());
		transpotCost.setText(pdbn.getCost());
	}

	/**
	 * 物流信息
	 */
	private void routeInformationShow(LinearLayout routeParent, ParcelDetailBeanNew pdbn){
		
		ArrayList<OrderRouterBean> routes = pdbn.getRoutes();
		
		// A null or empty route list leaves routeParent unchanged.
		if(routes == null || routes.size() <= 0)
			return;
		// Each route inflates one parcel_status_item, appended in list order.
		int length = routes.size();
		for(int i = 0; i < length; i ++){
			OrderRouterBean routeBean = routes.get(i);
			View child =  getLayoutInflater().inflate(R.layout.parcel_status_item, null);
			
			TextView parcelStatusTime = (TextView) child.findViewById(R.id.parcel_status_time);
			TextView parcelStatusContent = (TextView) child.findViewById(R.id.parcel_status_content);
			ImageView parcelStatusPoint = (ImageView)child.findViewById(R.id.parcel_status_point);
			
			parcelStatusTime.setText(getTime(routeBean.getUpdateTime()));
			parcelStatusContent.setText(routeBean.getDescription());
			// A single route gets dot2; with several, row 0 gets dot1 and row 1 dot2.
			if(length == 1){
				parcelStatusPoint.setImageResource(R.drawable.parcel_detail_dot2);
			}else{
				if(i == 0){
					parcelStatusPoint.setImageResource(R.drawable.parcel_detail_dot1);
				}else if(i == 1){
					parcelStatusPoint.setImageResource(R.drawable.parcel_detail_dot2);
				}else{
					// nextInt(12) gives 0..11, % 10 maps 10 and 11 to 0 and 1, and + 3 yields
					// 3..12, so the drawable is looked up by name from parcel_detail_dot3 to
					// parcel_detail_dot12; a draw of 5 gives parcel_detail_dot8.
					int r = new Random().nextInt(12) % 10 + 3;
					parcelStatusPoint.setImageResource(this.getContext().getResources().
							getIdentifier("parcel_detail_dot" + r, "drawable", this.getContext().getPackageName()));
				}
			}
			routeParent.addView(child);
		}
	}

	/**
	 * 支付减免后的价格，不足时按 0.01 计
	 */
	private double money(String cost, String cheap) {
		double money = 0;
		money = DecimalMath.subtract2(cost, cheap);
		// subtract2 takes both amounts as strings; a result of 0 or less is replaced by 0.01.
		return money <= 0 ? 0.01 : money;
	}

	// 倒计时
	final void paytimeCountdown(TextView paymentTime, long _remainTime){
		
		// 倒计时
		this.countdownTime = _remainTime;
		// The array length decides the text: one part is seconds, two are minutes and seconds, and
		// of three the first is not shown. For ["05", "30"] the text is "05分钟30秒".
		String retAry[] = AppHelper.getInstance().formatDuration(_remainTime);
		String retStr = "";
		if (retAry.length == 0) {
			retStr = "00分钟00秒";
		} else if (retAry.length == 1) {
			retStr = "00分钟" + retAry[0] + "秒";
		} else if (retAry.length == 2) {
			retStr = retAry[0] + "分钟" + retAry[1] + "秒";
		} else if (retAry.length == 3) {
			retStr = retAry[1] + "分钟" + retAry[2] + "秒";
		}

		// The two spans style only the digits, from 0 to 分 and from after 钟 to 秒; in "05分钟30秒"
		// that is 0..2 and 4..6.
		int idxStart = retStr.indexOf("分");
		int idxEnd2 = retStr.indexOf("钟");
		int idxEnd = retStr.indexOf("秒");

		SpannableString ss = new SpannableString(retStr);
		ss.setSpan(new TextAppearanceSpan(this, R.style.count_down_style), 0, idxStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new TextAppearanceSpan(this, R.style.count_down_style), idxEnd2 + 1, idxEnd,	Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		paymentTime.setText(ss, TextView.BufferType.SPANNABLE);
	}

	/**
	 * 获取时间
	 */
	private String getTime(long time) {
		// A new formatter is built for each call; time is milliseconds since the epoch, shown in
		// the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(new Date(time));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.parcel_check_bill:
			// The bill query runs only when a bean is held; the 1454 case of handleMessage closes
			// this dialog.
			if(parcelDetail!=null){
				showLoadingDialog("正在加载");
				RequestManager.getInstance().queryElectronicWayBill(parcelDetail.getOrderId());
			}
			break;

		case R.id.parcel_detail_service:
			DialogMgr.showServicePhoneDialog(getContext(), null);
			break;

		case R.id.parcel_goods_img:
			if (!TextHelper.isEmpty(parcelDetail.getParcelImgUrl())) {
				Intent intent = new Intent(this, LargePicturePreviewActivity.class);
				intent.putExtra("picUrl", parcelDetail.getParcelImgUrl());
				this.startActivity(intent);
			} 
			break;

		case R.id.parcel_order_copy:
			if (parcelDetail != null && !TextHelper.isEmpty(parcelDetail.getExpressNumber())) {
				ClipboardUtils.copyToClipboard(parcelDetail.getExpressNumber());
				showToast("复制成功");
			} else {
				showToast("当前没有运单号");
			}
			break;
		
		case R.id.parcel_order_cancel:
			DialogMgr.confirmCancelOrder(this.getContext(), (Serializable) parcelDetail.getOrderId());
			break;
		
		case R.id.parcel_order_pay: // 立即支付
			// countdownTime is 0 unless paytimeCountdown stored a positive time, so a zero or
			// expired countdown keeps OrderPayActivity from opening.
			if(countdownTime <= 0){
				showToast("订单支付超时");
				return;
			}
			Intent intent = new Intent();
			intent.setClass(this, OrderPayActivity.class);
			intent.putExtra("orderId", parcelDetail.getOrderId());
			this.startActivity(intent);
			break;

		}
	}

	@Override
	protected void onDestroy() {
		// timer is null unless the unpaid branch ran; cancelling it here stops its ticks once the
		// page is destroyed.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Each case handled here closes the loading dialog first; other codes go to the base
		// class.
		boolean ret = false;
		switch (msg.what) {
		case 1006: // 取消订单
			cancelLoadingDialog();
			AppResult<?> cancelResult = ResultParser.parseResult(msg.obj);
			switch (cancelResult.getStatus()) {
			// Status 1 runs ParcelDetailCancelTask on the UI thread; any other status shows the
			// server message.
			case 1:
				getContext().runOnUiThread(new ParcelDetailCancelTask(this));
				break;
			default:
				showToast(cancelResult.getMessage());
				break;
			}
			ret = true;
			break;

		case 1455: // 包裹详情
			cancelLoadingDialog();
			try {
				// The parsed result goes to ParcelDetailResultHandler on the UI thread and the
				// case returns false; a parse exception is printed and the case returns true.
				AppResult<ParcelDetailBeanNew> result = (AppResult<ParcelDetailBeanNew>) ResultParser.parseResult(msg.obj, ParcelDetailBeanNew.class);
				runOnUiThread(new ParcelDetailResultHandler(this, result));
				ret = false;
			} catch (Exception e) {
				e.printStackTrace();
				ret = true;
			}
			break;
			
		case 1454: // 电子面单
			cancelLoadingDialog();
			AppResult<ParcelBillBean> billresult = (AppResult<ParcelBillBean>) ResultParser.parseResult(msg.obj, ParcelBillBean.class);
			// A successful result with a null bean does nothing; the bean travels under
			// "parcelBill", the key ParcelDigitalBillActivity reads.
			if(billresult.isSuccess()){
				ParcelBillBean bean = billresult.getResult();
				if(bean!=null){
					Intent intent = new Intent(this, ParcelDigitalBillActivity.class);
					intent.putExtra("parcelBill", bean);
					startActivity(intent);
				}
			}else{
				showToast(billresult.getMessage());
			}
			ret = true;
			break;
			
		
		default:
			ret = super.handleMessage(msg);
		}
		return ret;
	}
}
