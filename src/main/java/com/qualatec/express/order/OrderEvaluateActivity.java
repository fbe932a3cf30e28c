/*
 * Lets the user rate the courier of the cached order and send the rating. The screen shows the
 * courier's photo, name and paid price, a star bar that enables the submit button once the rating
 * is above zero, six toggle-able reason labels and a free-text remark. Submitting posts the star
 * progress, the comma-joined reasons and the remark through RequestManager. A success reply (code
 * 1007) returns the star value to the caller, leaves through the overridden finish() and then
 * opens MyParcelActivity, while codes 1020 and 1021 show or close a share dialog.
 */
package com.qualatec.express.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qualatec.express.BaseActivity;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.model.CourierBean;
import com.qualatec.express.model.OrderBean;
import com.qualatec.express.model.ShareBean;
import com.qualatec.express.home.MainFragmentActivity;
import com.landavia.bhi.collect.MyParcelActivity;
import droid.frame.ui.dialog.BaseDialog;

/**
 * 评价页面
 *
 */
public class OrderEvaluateActivity extends BaseActivity implements View.OnClickListener
{
	private RatingBar mRatingBar;
	private TextView[] mReasons;
	private EditText mRemark;

	private int orderId;
	private CourierBean courier;

	BaseDialog mShareDialog;
	Button mSubmitBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@SuppressLint("NewApi")
	@Override
	protected void findViewById()
	{

		setContentView(R.layout.order_score);
		super.findViewById();
		setCommonTitle("评价");
		mRatingBar = (RatingBar) findViewById(R.id.order_ratingBar);
		// Starting at zero keeps the submit button disabled, and the listener below re-enables it
		// once the rating rises above zero.
		mRatingBar.setRating(0f);
		mRemark = (EditText) findViewById(R.id.order_score_edit);

		initView(false);

		mReasons = new TextView[6];
		// The six reason labels are found by resource name, order_item_1 to order_item_6, so each
		// of those ids must exist in order_score or the cast view is null and setOnClickListener
		// fails.
		for (int i = 1; i <= 6; i++)
		{
			int temId = getResources().getIdentifier("order_item_" + i, "id",
					getContext().getPackageName());

			mReasons[i - 1] = (TextView) findViewById(temId);
			mReasons[i - 1].setOnClickListener(this);
		}
		mRatingBar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
				{
					@Override
					public void onRatingChanged(RatingBar ratingBar,
												float rating, boolean fromUser)
					{
						if ((int) rating <= 3)
						{
							initView(true);

						} else
						{
							initView(false);
						}
						if (rating > 0f)
							setButtonEnableStyle(mSubmitBtn, true);
						else
							setButtonEnableStyle(mSubmitBtn, false);
					}
				});

		OrderBean orderInfo = com.qualatec.express.logic.AppCache.getOrder();
		orderId = com.qualatec.express.logic.AppCache.getOrderId();
		if (orderInfo != null && orderInfo.getCourier() != null)
		{
			courier = orderInfo.getCourier();
			// Prefers the paid amount when it is present and non-blank and falls back to the
			// freight cost, formatted with "元" appended.
			String cost = orderInfo.getPayMoney() != null && orderInfo.getPayMoney().trim().length() > 0 ? droid.frame.utils.misc2.TextHelper.formatPrice(orderInfo.getPayMoney())+"元" :
				 droid.frame.utils.misc2.TextHelper.formatPrice(orderInfo.getCost())+"元";
			handleCourierInfo(orderInfo.getCourier(), cost);
		}

		mSubmitBtn = (Button) findViewById(R.id.order_sure_btn);
		// The submit button starts disabled and is enabled only from the rating listener.
		setButtonEnableStyle(mSubmitBtn, false);
		mSubmitBtn.setOnClickListener(this);
	}



	private void handleCourierInfo(CourierBean courier, String price)
	{
		ImageView head = (ImageView) findViewById(R.id.order_user_head);
		String url = courier.getImagePath();
		com.qualatec.express.logic.AppHelper.getInstance()
				.loadImage(url, head);
		((TextView) findViewById(R.id.order_user_name))
				.setText(courier.getName());
		((TextView) findViewById(R.id.order_score_price)).setText(price);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	final void initView(boolean show)
	{
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.order_item_1:
		case R.id.order_item_2:
		case R.id.order_item_3:
		case R.id.order_item_4:
		case R.id.order_item_5:
		case R.id.order_item_6:
			// Selection is the only state a reason keeps; the submit handler reads it back through
			// isSelected().
			if (v.isSelected())
				v.setSelected(false);
			else
				v.setSelected(true);
			break;
		case R.id.order_sure_btn:
			// A second check for a zero rating, separate from the button's enabled style.
			if (mRatingBar.getProgress() == 0)
			{
				showToast("请评价");
				return;
			}

			String reason = "";
			// Joins the text of the selected reasons with commas in label order, for example
			// labels 2 and 5 selected give "text2,text5", and an empty string when none are
			// selected.
			for (int i = 0; i < mReasons.length; i++)
			{
				if (mReasons[i].isSelected())
				{
					if (reason.length() > 0)
					{
						reason += ",";
					}

					reason += mReasons[i].getText();
				}
			}

			int shbId = com.qualatec.express.logic.AppCache.getUserId();
			com.qualatec.express.logic.RequestManager.getInstance().orderEvaluate(shbId, orderId, courier.getId(),
					mRatingBar.getProgress(), reason, mRemark.getText()
							.toString());
			break;
		}

	}

	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1007:// 提交评价
			cancelLoadingDialog();

			AppResult result = com.qualatec.express.logic.ResultParser.parseResult(msg.obj);

			if (result.getStatus() == 1)
			{
				showToast("评价成功");
				Intent intent = new Intent();
				// The star value is passed through setResult before finish(), which Android
				// requires for the result to reach the caller.
				intent.putExtra("star", mRatingBar.getProgress());
				setResult(RESULT_OK,intent);
				// The overridden finish() already starts MainFragmentActivity with CLEAR_TOP;
				// MyParcelActivity is started after it, with parcelType "3".
				finish();
				intent = new Intent();
				intent.setClass(getContext(),MyParcelActivity.class);
				intent.putExtra("parcelType","3");
				startActivity(intent);
			} else
			{
				showToast(result.getMessage());
			}

			return false;

		case 1020:// 分享内容
		{
			cancelLoadingDialog();

			ShareBean bean = droid.frame.utils.misc2.JsonParser
					.parse(msg.obj + "", ShareBean.class);
			if (bean == null)
			{
				showToast("获取分享数据失败");
			} else
			{
				// The bitmap is loaded on whichever thread delivers this message, and only showing
				// the dialog is posted to the UI thread.
				bean.setPicBitmap(droid.frame.utils.bitmap.BitmapUtils.loadBitmap(bean.getPicUrl()));
				getContext().runOnUiThread(new ShowShareDialogTask(this, bean));
			}
			return false;
		}
		case 1021:
			// Closes the share dialog if one is held in mShareDialog.
			if (mShareDialog != null)
				mShareDialog.cancel();
			return false;
			
		}
		return false;
	}

	/**
	 * Every exit from this screen passes through here. It clears the cached order and receivers
	 * and brings MainFragmentActivity back to the top with CLEAR_TOP.
	 */
	@Override
	public void finish()
	{
		com.qualatec.express.logic.AppCache.removeOrderAlls();
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(getContext(),MainFragmentActivity.class);
		startActivity(intent);
		super.finish();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
