/*
 * Caches the parcel-view widgets from ParcelViewActivity and fills them from a ReceiverBean.
 * findViews must run after the content view is set and before bind, or bind meets null fields.
 */
package com.landavia.bhi.receiver;

import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.express.R;
import com.qualatec.express.model.ReceiverBean;

/**
 * 查看包裹页面的控件: findViews查找, bind显示包裹信息
 */
class ParcelViewHolder {
	final ParcelViewActivity activity;

	ImageView image;
	TextView goodsName;
	TextView goodsValue;
	TextView name;
	TextView mobile;
	TextView address;
	TextView express;
	TextView remark;

	ParcelViewHolder(ParcelViewActivity activity) {
		this.activity = activity;
	}

	void findViews() {
		image = (ImageView) activity.findViewById(R.id.parcel_image);
		goodsName = (TextView) activity.findViewById(R.id.parcel_goods_name);
		goodsValue = (TextView) activity.findViewById(R.id.parcel_goods_value);
		name = (TextView) activity.findViewById(R.id.parcel_name);
		mobile = (TextView) activity.findViewById(R.id.parcel_mobile);
		address = (TextView) activity.findViewById(R.id.parcel_address);
		express = (TextView) activity.findViewById(R.id.parcel_express);
		remark = (TextView) activity.findViewById(R.id.parcel_remark);
	}

	void bind(ReceiverBean receiver) {
		// The image is loaded through the activity rather than set directly here.
		activity.loadImage(receiver, image);
		goodsName.setText(receiver.getGoodsName());
		goodsValue.setText(receiver.getGoodsValue());
		name.setText(receiver.getName());
		mobile.setText(receiver.getPhone());
		// Province, city, district and street are joined with no separator. A null part appears as
		// the text "null".
		address.setText(receiver.getProvince() + receiver.getCity() + receiver.getDistrict() + receiver.getAddress());
		express.setText(receiver.getExpressCompanyName());
		remark.setText(receiver.getRemark());
	}
}
