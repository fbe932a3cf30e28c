/*
 * Lets the user rate the courier of the cached order with stars, optional reason tags and a
 * remark, and submits the rating. The header shows the courier's avatar, name and paid amount from
 * AppCache. A rating of 3 or less reveals the tags and remark, and any rating above 0 enables the
 * submit button. Submitting sends orderEvaluate, and a successful 1007 reply closes the screen.
 * While the static showShareFlag is set, onResume requests share data and the 1120 reply opens a
 * share dialog. finish always clears the order cache and returns to the main screen.
 */
package com.qualatec.express.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qualatec.express.BaseActivity;
import droid.frame.ui.dialog.BaseDialog;
import com.qualatec.express.R;
import com.qualatec.express.home.MainFragmentActivity;
import com.qualatec.express.logic.AppCache;
import com.qualatec.express.logic.ServerConfig;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.AppLogic;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.DialogMgr;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.CourierBean;
import com.qualatec.express.model.OrderBean;
import com.qualatec.express.model.ShareBean;

import droid.frame.utils.bitmap.BitmapUtils;
import droid.frame.utils.misc2.JsonParser;
import droid.frame.utils.misc2.TextHelper;

/**
 * 订单评价
 */
public class OrderScoreActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The six tag views order_item_1 to order_item_6, in that order; their selected state marks
	 * the chosen reasons.
	 */
	private TextView[] mReasons;
	private TextView mTipInfo;
	private View mScoreItemsLayout;
	private RatingBar mRatingBar;
	private Button mSubmitBtn;
	private EditText mRemark;
	/**
	 * Static, so it is shared by all instances and can be set from outside through
	 * setShowShareFlag; onCreate sets it to true and onDestroy sets it to false.
	 */
	private static boolean showShareFlag;
	/**
	 * The last share dialog shown, kept so that onResume can cancel or dismiss it.
	 */
	private BaseDialog mShareDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 控制是否显示分享界面
		showShareFlag = true;
	}

	@SuppressLint("NewApi")
	@Override
	protected void findViewById() {
		this.setContentView(R.layout.order_score);
		
		super.findViewById();

		setCommonTitle("评价");
		
		mRatingBar = (RatingBar) findViewById(R.id.order_ratingBar);
		// Starts at zero stars so that submitting stays disabled until the user rates.
		mRatingBar.setRating(0);
		mTipInfo = (TextView) findViewById(R.id.order_score_info);
		mScoreItemsLayout = findViewById(R.id.order_score_items_layout);
		mRemark = (EditText) findViewById(R.id.order_score_edit);

		// 在3.0以上系统，画线布局使用软件绘制
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {// VERSION_CODES是一个常量包含了所有的版本号
			findViewById(R.id.order_score_line_1).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			findViewById(R.id.order_score_line_2).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// Starts in the hidden state: the tags and remark appear only once a rating of 3 or less
		// is chosen.
		initView(false);
		
		// 标签
		mReasons = new TextView[6];
		for(int i = 1; i <= 6; i++) {
			// The ids are resolved by name, so the layout must define order_item_1 through
			// order_item_6.
			int resId = getResources().getIdentifier("order_item_"+i, "id", getContext().getPackageName()); 
			mReasons[i-1] = (TextView) findViewById(resId);
			mReasons[i-1].setOnClickListener(this);
		}

		mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The cast truncates: 3.5 stars becomes 3 and shows the tags, while 4 hides them.
				// The dashed line and price hidden by a low rating stay hidden if the rating rises
				// again, because initView(false) does not restore them.
				initView((int)rating<=3);
				if(rating>0){
					// mSubmitBtn is assigned further down in findViewById; this listener runs only
					// on later rating changes, when the field is already set.
					setButtonEnableStyle(mSubmitBtn, true);
				}else{
					setButtonEnableStyle(mSubmitBtn, false);
				}
			}
		});
		
		// 订单数据
		OrderBean order = AppCache.getOrder();
		if(order!=null && order.getCourier()!=null){
			CourierBean courier = order.getCourier();
			// 快递员头像
			ImageView imageView = (ImageView) findViewById(R.id.order_user_head);
			// The avatar URL is the server base URL followed by the courier's image path.
			String url = ServerConfig.getServerUrl() + courier.getImagePath();
			AppLogic.getInstance().loadImage(url, imageView);
			TextView name = (TextView) findViewById(R.id.order_user_name);
			name.setText(courier.getName());
			// 金额
			TextView price = (TextView) findViewById(R.id.order_score_price);
			// The paid amount is preferred; the cost is shown when payMoney is null or blank, for
			// example "  ".
			if(order.getPayMoney()!=null && order.getPayMoney().trim().length()>0){
				price.setText(TextHelper.formatPrice(order.getPayMoney())+"元");
			}else{
				price.setText(TextHelper.formatPrice(order.getCost())+"元");
			}
		}

		mSubmitBtn = (Button) findViewById(R.id.order_sure_btn);
		// The button stays disabled until the rating listener sees a rating above 0.
		setButtonEnableStyle(mSubmitBtn, false);
		mSubmitBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume with the flag set cancels a share dialog still showing and asks for the
		// share data again; its reply (1120) shows the dialog. With the flag cleared, an open
		// dialog is dismissed.
		if(showShareFlag){
			if(mShareDialog!=null&& mShareDialog.isShowing()){
				mShareDialog.cancel();
			}
			RequestManager.getInstance().getShareUrl(AppCache.getOrderId() + "");
		}else{
			if(mShareDialog!=null&& mShareDialog.isShowing()){
				mShareDialog.dismiss();
			}
		}
	}
	
	/**
	 * 是否显示分享界面显示
	 * @param toShow
	 */
	public static void setShowShareFlag(boolean toShow){
		showShareFlag = toShow;
	}

	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.order_item_1:
		case R.id.order_item_2:
		case R.id.order_item_3:
		case R.id.order_item_4:
		case R.id.order_item_5:
		case R.id.order_item_6: {
			// Each tap toggles the tag, and the toggled state is read when the rating is
			// submitted.
			if(v.isSelected()) {
				v.setSelected(false);
			}else {
				v.setSelected(true);
			}
			break;
		}
		// 提交
		case R.id.order_sure_btn: {
				// Zero progress means no star has been set yet.
				if(mRatingBar.getProgress()==0){
					showToast("请评价");
				}else{
					int userId = AppCache.getUserId();
					int orderId = AppCache.getOrderId();
					String reasons = "";
					// Selected tag texts are joined by commas: with tag texts A to F, tags 1 and 3
					// give "A,C".
					for(int i=0;i<mReasons.length;i++){
						if(mReasons[i].isSelected()){
							if(reasons.length()>0){
								reasons += ",";
							}
							reasons += mReasons[i].getText();
						}
					}
					
					OrderBean order = AppCache.getOrder();
					// The cached order is checked after the reasons are built; if it or its
					// courier is missing, a toast is shown and nothing is sent.
					if(order==null || order.getCourier()==null){
						showToast("订单数据异常");
						break;
					}
					CourierBean courier = order.getCourier();
					
					RequestManager.getInstance().orderEvaluate(userId, orderId, courier.getId(), mRatingBar.getProgress(), reasons, mRemark.getText().toString());
				}
			break;
		}
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// 评价
		switch(msg.what) {
			case 1007: {
				cancelLoadingDialog();
				AppResult<?> result = ResultParser.parseResult(msg.obj);
				// Status 1 counts as success, and finish then clears the order cache and opens the
				// main screen.
				if(result.getStatus()==1){
					showToast("评价成功");
					finish();
				}else{
					showToast(result.getMessage());
				}
				break;
			}
		// 获取分享数据
		case 1120:{
			cancelLoadingDialog();
			// Appending "" turns the message object into a string, which is "null" when the object
			// is null.
			final ShareBean share = JsonParser.parse(msg.obj+"", ShareBean.class);
			if(share!=null){
				// 获取分享图标
				Bitmap picBitmap = BitmapUtils.loadBitmap(share.getPicUrl());
				share.setPicBitmap(picBitmap);
				
				// 切换线程，显示对话框
				getContext().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The dialog is kept so that a later onResume can close it.
						mShareDialog = DialogMgr.showShareDialog(OrderScoreActivity.this, share, null);
					}
				});
			}else{
				showToast("获取分享数据失败");
			}
			break;
		}
		}
		// False is returned for every message, including the ones handled above.
		return false;
	}
	
	private void initView(boolean showScoreItems) {
		// True shows the tags and remark and hides the dashed line and price; false hides only the
		// tags and remark.
		if(showScoreItems){
			mTipInfo.setText(R.string.order_score_tip_2);
			mScoreItemsLayout.setVisibility(View.VISIBLE);
			mScoreItemsLayout.invalidate();
			mRemark.setVisibility(View.VISIBLE);
			// 隐藏虚线和金额
			findViewById(R.id.order_score_line_layout).setVisibility(View.GONE);
			findViewById(R.id.order_score_price).setVisibility(View.GONE);
		}else{
			mTipInfo.setText(R.string.order_score_tip_1);
			mScoreItemsLayout.setVisibility(View.GONE);
			mRemark.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void finish(){
		// Every close that goes through finish clears the cached order, on success and otherwise.
		AppCache.removeOrderAlls();// 订单缓存清空，再去下单
		
		Intent intent = new Intent();
		// CLEAR_TOP brings an existing main screen forward and closes the activities above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(getContext(), MainFragmentActivity.class);
		startActivity(intent);
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared when this screen is destroyed; a new instance sets it to true again in onCreate.
		showShareFlag = false;
	}
}
