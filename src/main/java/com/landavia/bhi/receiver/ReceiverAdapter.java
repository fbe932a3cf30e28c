/*
 * Shows a list of receivers, one row each, and totals their shipping fees. getView fills recycled
 * rows through a holder stored in the view tag. Both getView and getTotalPrice take a receiver's
 * fee from its cost, and fall back to its express price when cost is empty. Rows inflated for
 * OrderPayActivity use a separate layout.
 */
package com.landavia.bhi.receiver;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.express.R;
import com.qualatec.express.model.ReceiverBean;
import com.qualatec.express.order.OrderPayActivity;

import droid.frame.activity.base.BaseAdapterWithImage;
import droid.frame.utils.misc.DecimalMath;

import java.util.ArrayList;

public class ReceiverAdapter extends BaseAdapterWithImage<ReceiverBean> {

	public ReceiverAdapter(ArrayList<ReceiverBean> listData, Activity context, ViewGroup listContainer) {
		super(listData, context, listContainer);
	}
	
	/**
	 * Sums each receiver's fee as a decimal string, starting from "0". For example, with fees
	 * "12.5" and an empty cost whose express price is "8", the total is add2 of "0" and "12.5",
	 * then add2 of that and "8". Returns "0" when items is null.
	 */
	public String getTotalPrice(){
		String totalCost = "0";
		
		if(items == null)
			return totalCost;
		
		for (ReceiverBean each : items) {
			//获取直接返回的费用
			String temp = each.getCost();
			if( TextUtils.isEmpty(temp) )
				temp = each.getExpressPrice();
			totalCost = DecimalMath.add2(totalCost, temp) + "";
		}
		
		return totalCost;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ReceiverItemHolder itemHolder = null;
		View view = convertView;
		if (view == null) {
			itemHolder = new ReceiverItemHolder(this);
			// The layout is chosen only when a row view is first created, so a recycled row keeps
			// the layout it was inflated with.
			if(context instanceof OrderPayActivity)
			view = LayoutInflater.from(context).inflate(R.layout.receiver_item_2,
					parent, false);
            else
                view = LayoutInflater.from(context).inflate(R.layout.receiver_item,
                        parent, false);
			itemHolder.image = (ImageView) view.findViewById(R.id.item_order_image);
			itemHolder.name = (TextView) view.findViewById(R.id.item_order_name);
			itemHolder.mobile = (TextView) view.findViewById(R.id.item_order_mobile);
			itemHolder.address = (TextView) view.findViewById(R.id.item_order_address);
			itemHolder.weight = (TextView) view.findViewById(R.id.receiver_weight);
			itemHolder.price = (TextView) view.findViewById(R.id.receiver_price);
			view.setTag(itemHolder);
		} else {
			itemHolder = (ReceiverItemHolder) view.getTag();
		}

		ReceiverBean item = getItem(position);

		itemHolder.name.setText(item.getName());
		itemHolder.mobile.setText(item.getPhone());
		String address = item.getProvince() + item.getCity() + item.getDistrict() + item.getAddress();
		itemHolder.address.setText(address);

		if(item.getWeight()!=null) {
			itemHolder.weight.setVisibility(View.VISIBLE);
			itemHolder.weight.setText("重量: " + item.getWeight() + "公斤");
		}
		else itemHolder.weight.setVisibility(View.GONE);

		if(item.getExpressCompanyName()!=null) {
			itemHolder.price.setVisibility(View.VISIBLE);
			String temp = item.getCost();
			if( TextUtils.isEmpty(temp) )
				temp = item.getExpressPrice();
			itemHolder.price.setText("运费: "+item.getExpressCompanyName()+temp+"元");
		}
		else itemHolder.price.setVisibility(View.GONE);

		if(!TextUtils.isEmpty(item.getGoodsImage()))
			showImage(item.getGoodsImage(), itemHolder.image, null);
        else if(!TextUtils.isEmpty(item.getParcelImgUrl())) {
			String url = item.getParcelImgUrl();
			if(!url.startsWith("http://") && !url.startsWith("https://"))
				url = "http://" + url;
			showImage(url, itemHolder.image, null);
		}
		else itemHolder.image.setImageDrawable(null);

		return view;
	}


}
