/*
 * Shows a parcel token in a dialog-styled activity: its route layout, a code image of the check
 * code, and a share action. The token comes from the "item" extra, or else is fetched by the
 * "parcelId" extra and arrives as message 1545, parsed and applied on the UI thread. Share fetches
 * message 1120, loads the picture, then opens the share dialog kept in mShareDialog, which message
 * 1121 cancels.
 */
package com.qualatec.express.passport;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.PassportDetailBean;
import com.qualatec.express.model.ShareBean;
import com.qualatec.express.tools.DensityUtil;
import com.qualatec.express.tools.QrCodeUtils;

import droid.frame.ui.dialog.BaseDialog;
import droid.frame.utils.bitmap.BitmapUtils;
import droid.frame.utils.misc2.JsonParser;

/**
 * 裹儿令牌详情(对话框样式): 取件码和条码, 物流状态和进度, 微信分享<br>
 * 令牌由"item"传入; 只有"parcelId"时先查询令牌详情
 */
public class PassportDetailsDialogActivity extends BaseActivity2 implements View.OnClickListener {
	PassportDetailBean item;
	BaseDialog mShareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		item = (PassportDetailBean) getIntent().getSerializableExtra("item");
		super.onCreate(savedInstanceState);
		if (item != null) {
			updateData(item);
		} else {
			showLoadingDialog(null);
			RequestManager.getInstance().queryPassportDetail(getIntent().getStringExtra("parcelId"));
		}
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.passport_details_dialog);
		super.findViewById();
		findViewById(R.id.passport_close).setOnClickListener(this);
		findViewById(R.id.passport_share).setOnClickListener(this);
	}

	/**
	 * 显示令牌: 驿站的件或自提柜的件
	 */
	void updateData(PassportDetailBean bean) {
		// Type 3 uses the station route layout; any other value, including 0 from an unset field,
		// uses the box layout.
		if (bean.getParcelType() == 3) {
			new PassportStationRouteOperate(this, R.id.passport_route_stub).loadLayout(bean);
		} else {
			new PassportBoxRouteOperate(this, R.id.passport_route_stub).loadLayout(bean);
		}
		if (isNotEmpty(bean.getCheckCode())) {
			ImageView codeImage = (ImageView) findViewById(R.id.parcel_code_img);
			// 240 by 60 dp, converted to pixels for the screen density, giving a wide 4:1 image.
			codeImage.setImageBitmap(QrCodeUtils.createQrBitmap(bean.getCheckCode(),
					DensityUtil.dpToPx(this, 240), DensityUtil.dpToPx(this, 60)));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.passport_close:
			finish();
			break;
		case R.id.passport_share:
			showLoadingDialog(null);
			RequestManager.getInstance().getShareUrl(item.getOrderId());
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1545:
			// 只处理本页的查询(没有传入令牌时)
			if (item != null) {
				return super.handleMessage(msg);
			}
			cancelLoadingDialog();
			AppResult<PassportDetailBean> result = ResultParser.parseResult(msg.obj, PassportDetailBean.class);
			// Parsing happens on the calling thread; only the view update is posted to the UI
			// thread.
			runOnUiThread(new UpdateDetailTask(this, result.getResult()));
			break;
		case 1120:
			cancelLoadingDialog();
			ShareBean bean = JsonParser.parse(msg.obj + "", ShareBean.class);
			// A null parse shows a toast and returns without opening a dialog.
			if (bean == null) {
				showToast("获取分享数据失败");
				return true;
			}
			// The picture is loaded here before posting, so the share dialog opens with its image
			// already set.
			bean.setPicBitmap(BitmapUtils.loadBitmap(bean.getPicUrl()));
			runOnUiThread(new ShowShareDialogTask(this, bean));
			break;
		case 1121:
			if (mShareDialog != null) mShareDialog.cancel();
			break;
		default:
			return super.handleMessage(msg);
		}
		return true;
	}
}
