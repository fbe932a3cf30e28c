/*
 * Binds coupon beans to rows of the coupon_item layout and picks backgrounds, icons and colours
 * from each bean's usage state and type. getView reuses recycled rows through a ViewHolder kept in
 * the view tag. It then fills in the value, name, expiry date and the selection marker. The
 * selected id comes from outside through setSelectId and is compared with each bean's id on every
 * bind. The date format is a static field that all adapters share and that each construction
 * replaces.
 */
package com.qualatec.express.order;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.express.R;

import droid.frame.activity.base.BaseAdapterExt;
import droid.frame.utils.sqlite.DateUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 优惠券列表Adapter
 */
public class CouponListAdapter extends BaseAdapterExt<CouponBean> {
	/**
	 * Id of the coupon to mark, compared with every item's id in getView, so a change shows only
	 * on the next bind; it defaults to 0 until setSelectId is called.
	 */
	private int selectId;
	/**
	 * Static, so all instances share one formatter; every new adapter replaces it with a fresh
	 * yyyy-MM-dd format.
	 */
	private static DateFormat sdf;

	public CouponListAdapter(ArrayList<CouponBean> items, Activity context) {
		super(items, context);
		sdf = DateUtils.getDateFormat("yyyy-MM-dd");
	}

	public int getSelectId() {
		return selectId;
	}

	public void setSelectId(int selectId) {
		this.selectId = selectId;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A new row is inflated and its child views are looked up once, then cached in a
		// ViewHolder on the tag; recycled rows reuse that holder instead of searching again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.coupon_item, 
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.layout1 = convertView.findViewById(R.id.coupon_layout_1);
			viewHolder.layout2 = (ImageView) convertView.findViewById(R.id.coupon_layout_2);
			viewHolder.layout3 = convertView.findViewById(R.id.coupon_layout_3);
			viewHolder.expiredIcon = (ImageView) convertView.findViewById(R.id.coupon_expired);
			viewHolder.rmbIcon = (ImageView) convertView.findViewById(R.id.coupon_rmb_icon);
			viewHolder.cheapValue = (TextView) convertView.findViewById(R.id.coupon_cheapvalue);
			viewHolder.name = (TextView) convertView.findViewById(R.id.coupon_name);
			viewHolder.deadline = (TextView) convertView.findViewById(R.id.coupon_deadline);
			viewHolder.selectItem = (ImageView) convertView.findViewById(R.id.coupon_select_bg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		CouponBean item = getItem(position);
		// Concatenating with "" turns the value into its string form before it is shown.
		viewHolder.cheapValue.setText(item.getCheapValue()+"");
		// isUse 1 gets the active artwork, while 2 and 3 share the grey look and differ only in
		// the stamp image. Any other value changes none of these views, so a recycled row keeps
		// the look of the item it showed before.
		if(item.getIsUse()==1){// 未使用状态
			viewHolder.layout1.setBackgroundResource(R.drawable.coupon_bg_left_1);
			viewHolder.layout2.setImageResource(R.drawable.coupon_bg_center_1);
			viewHolder.layout3.setBackgroundResource(R.drawable.coupon_bg_right_1);
			viewHolder.name.setTextColor(context.getResources().getColor(R.color.app_font_1));
			viewHolder.deadline.setTextColor(context.getResources().getColor(R.color.app_font_2));
			viewHolder.expiredIcon.setVisibility(View.GONE);
			// A type other than 1, 2 or 3 leaves the rmb icon and the value colour as they were
			// from the row's previous use.
			if(item.getType()==2||item.getType()==1){
				// 类型为2和类型为1的颜色相同，如果还有其他颜色要区分，请重新设置颜色值
				viewHolder.rmbIcon.setImageResource(R.drawable.coupon_rmb_1);
				viewHolder.cheapValue.setTextColor(context.getResources().getColor(R.color.app_theme_color));
			}else if(item.getType()==3){
				viewHolder.rmbIcon.setImageResource(R.drawable.coupon_rmb_2);
				viewHolder.cheapValue.setTextColor(context.getResources().getColor(R.color.coupon_price));
			}
		}else if(item.getIsUse()==2||item.getIsUse()==3){// 已使用或已过期状态
			viewHolder.layout1.setBackgroundResource(R.drawable.coupon_bg_left_2);
			viewHolder.layout2.setImageResource(R.drawable.coupon_bg_center_2);
			viewHolder.layout3.setBackgroundResource(R.drawable.coupon_bg_right_2);
			viewHolder.name.setTextColor(Color.WHITE);
			viewHolder.deadline.setTextColor(Color.WHITE);
			viewHolder.cheapValue.setTextColor(Color.WHITE);
			viewHolder.rmbIcon.setImageResource(R.drawable.coupon_rmb_3);
			// The stamp is shown in both of these states, and then its image is chosen: 2 gets the
			// used stamp, 3 the expired one.
			viewHolder.expiredIcon.setVisibility(View.VISIBLE);
			if(item.getIsUse()==2){//已使用
				viewHolder.expiredIcon.setImageResource(R.drawable.coupon_used);
			}else{
				viewHolder.expiredIcon.setImageResource(R.drawable.coupon_deadline);
			}
		}
		viewHolder.name.setText(item.getName());
		// The value is passed to Date as milliseconds since the epoch and shown as yyyy-MM-dd
		// after the "有效期至" prefix.
		viewHolder.deadline.setText("有效期至"+sdf.format(new Date(item.getUsefulDate())));
		// Both branches set the visibility, so a recycled row never keeps the marker from an
		// earlier item.
		if(selectId==item.getId()){
			viewHolder.selectItem.setVisibility(View.VISIBLE);
		}else{
			viewHolder.selectItem.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Holds the child views found for one inflated row so that rebinding needs no lookups.
	 */
	private class ViewHolder {
		private View layout1, layout3;
		private ImageView layout2, expiredIcon, selectItem, rmbIcon;
		private TextView cheapValue, name, deadline;
	}
}
