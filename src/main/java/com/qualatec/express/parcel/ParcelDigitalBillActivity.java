/*
 * Renders an electronic waybill from the ParcelBillBean passed under the "parcelBill" extra. The
 * layout holds a main section and a receiver-page section, each with the carrier logo, express
 * number, receiver and sender details and a code image built from the express number. onCreate
 * reads the bean after super.onCreate, then setViewValue fills every view.
 */
package com.qualatec.express.parcel;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppHelper;
import com.qualatec.express.model.ParcelBillBean;
import com.qualatec.express.tools.DensityUtil;
import com.qualatec.express.tools.QrCodeUtils;
import droid.frame.utils.misc2.TextHelper;

public class ParcelDigitalBillActivity extends BaseActivity2 {
	
	/**
	 * Precondition: a bean must arrive under "parcelBill", as the 1454 case of
	 * ParcelDetailActivity sends only for a non-null result.
	 */
	private ParcelBillBean billBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		billBean = (ParcelBillBean)getIntent().getSerializableExtra("parcelBill");
		setViewValue(billBean);
	}
	

	@Override
	protected void findViewById() {
		// The layout is set here, so the lookups in setViewValue resolve against
		// parcel_digital_bill.
		setContentView(R.layout.parcel_digital_bill);
		super.findViewById();
		getAppTitle().setTitleText("电子面单");
	}
	
	private void setViewValue(ParcelBillBean bean){
		
		ImageView imageBig = (ImageView) findViewById(R.id.express_logo_big);
		// The same logo URL feeds both the big and the small logo views.
		AppHelper.getInstance().loadImage(bean.getExpressLogo(), imageBig);
		((TextView)findViewById(R.id.parcel_area)).setText(bean.getReceiverCity()+ " " + bean.getReceiverDistrict());
		
		TextView parcelCode = (TextView) findViewById(R.id.parcel_express_code);
		TextView receiver = (TextView)findViewById(R.id.prarcel_bill_receiver);
		TextView receiverPhone = (TextView)findViewById(R.id.prarcel_receiver_phone);
		TextView receiverAddress = (TextView) findViewById(R.id.prarcel_receiver_address);
		TextView sender = (TextView) findViewById(R.id.prarcel_bill_sender);
		TextView senderPhone = (TextView)findViewById(R.id.prarcel_sender_phone);
		TextView senderAddress = (TextView) findViewById(R.id.prarcel_sender_address);

		parcelCode.setText(bean.getExpressNumber());
		receiver.setText(bean.getReceiverName());
		receiverPhone.setText(bean.getReceiverPhone());
		receiverAddress.setText(bean.getReceiverAddress());
		
		sender.setText(bean.getSenderName());
		senderPhone.setText(bean.getSenderPhone());
		senderAddress.setText(bean.getSenderAddress());
		
		ImageView imageSmall = (ImageView) findViewById(R.id.express_logo_small);
		AppHelper.getInstance().loadImage(bean.getExpressLogo(), imageSmall);
		
		TextView pageParcelCode = (TextView) findViewById(R.id.receiver_page_parcel_code);
		TextView pageReceiver = (TextView)findViewById(R.id.bill_receive_page_receiver);
		TextView pageReceiverPhone = (TextView)findViewById(R.id.bill_receiver_page_receive_phone);
		TextView pageReceiverAddress = (TextView) findViewById(R.id.bill_receiver_page_receive_address);
		TextView pageSender = (TextView) findViewById(R.id.bill_receiver_page_sender); 
		TextView pageSenderPhone = (TextView)findViewById(R.id.bill_receiver_page_sender_phone);
		TextView pageSenderAddress = (TextView) findViewById(R.id.bill_receiver_page_sender_address);
		
		TextView category = (TextView) findViewById(R.id.parcel_category);
		
		//生成二维码
		if(!TextHelper.isEmpty(bean.getExpressNumber())){
			try {
					Bitmap qrCodeBitmap = QrCodeUtils.createQrBitmap(bean.getExpressNumber(), DensityUtil.dpToPx(this,208), DensityUtil.dpToPx(this,52));
					Bitmap qrCodeBitmapPage = QrCodeUtils.createQrBitmap(bean.getExpressNumber(), DensityUtil.dpToPx(this,84), DensityUtil.dpToPx(this,20));
					ImageView qrCode = (ImageView) findViewById(R.id.erwei_code); 
					ImageView qrCodePage = (ImageView) findViewById(R.id.receiver_page_code_img);
					
					// A null bitmap hides only that one image view.
					if(qrCodeBitmap != null){
						qrCode.setImageBitmap(qrCodeBitmap);
					}else{
						qrCode.setVisibility(View.GONE);
					}
					if(qrCodeBitmapPage != null){
						qrCodePage.setImageBitmap(qrCodeBitmapPage);
					}else{
						qrCodePage.setVisibility(View.GONE);
					}
					
					// The receiver-page number is set only here, so it stays unset when the number
					// is empty or building a code throws; the main number above is set regardless.
					pageParcelCode.setText(bean.getExpressNumber());

			} catch (Exception e) {
				// The exception is only printed, and the fields below are still filled.
				e.printStackTrace();
			}
		}
		
		pageReceiver.setText(bean.getReceiverName());
		pageReceiverPhone.setText(bean.getReceiverPhone());
		pageReceiverAddress.setText(bean.getReceiverAddress());
		
		pageSender.setText(bean.getSenderName());
		pageSenderPhone.setText(bean.getSenderPhone());
		pageSenderAddress.setText(bean.getSenderAddress());
		
		// The category gets the 邮寄物品 prefix; the other fields are shown as given.
		category.setText("邮寄物品: "+bean.getCategory());
		
	}

}
