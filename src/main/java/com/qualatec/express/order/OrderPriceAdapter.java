/*
 * Builds the fee list shown at checkout. A freight row is always present, and a door-service fee
 * row is added only when its value parses above zero. Calling setCoupon adds a trailing coupon row
 * that is not stored in items. getCount counts that extra row, and getView maps the last position
 * to it. Prices from items are formatted when drawn, and the coupon row shows its value with a
 * minus sign.
 */
package com.qualatec.express.order;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualatec.express.R;
import com.qualatec.express.model.CouponBean;
import com.qualatec.express.model.OrderBean;
import com.qualatec.express.model.OrderPriceBean;

import droid.frame.activity.base.BaseAdapterExt;
import droid.frame.utils.misc2.TextHelper;

public class OrderPriceAdapter extends BaseAdapterExt<OrderPriceBean>
{
	private CouponBean coupon;
	public OrderPriceAdapter(OrderBean order, Activity context)
	{
		super(null, context);
		// items is refilled here: freight first, formatted, then the service fee as given.
		items.clear();
		OrderPriceBean item = new OrderPriceBean();
		item.setName("运费");
		item.setPrice(TextHelper.formatPrice(order.getCost()));
		items.add(item);
		
		if(TextHelper.parseFloat(order.getServiceCost()) > 0){
			OrderPriceBean item2 = new OrderPriceBean();
			item2.setName("上门服务费");
			item2.setPrice(order.getServiceCost());
			items.add(item2);//上门服务费
		}
		this.setItems(items, false);
	}

	@Override
	public int getCount()
	{
		int count = super.getCount();
		// The coupon row is virtual, so it adds one to the base count.
		if(coupon != null) 
			count++;
		return count;
	}
	
	public void setCoupon(CouponBean coupon)
	{
		this.coupon = coupon;
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		OrderPriceViewHolder holder;
		if (convertView == null)
		{
			// New rows get a holder stored as the tag; recycled rows reuse it, so each view is
			// looked up once.
			convertView = LayoutInflater.from(context).inflate(R.layout.pay_price_item, parent, false);
			holder = new OrderPriceViewHolder(this);
			holder.rootView = convertView.findViewById(R.id.order_price_icon);
			holder.priceView = (TextView) convertView.findViewById(R.id.order_price_name);
			holder.detailView = (TextView) convertView.findViewById(R.id.order_price_money);
			convertView.setTag(holder);
		} else
		{
			holder = (OrderPriceViewHolder) convertView.getTag();
		}

		//数据源
		if(this.coupon == null || position < getCount()-1){
			OrderPriceBean item = this.getItem(position);
			holder.priceView.setText(item.getName());
			holder.detailView.setText("￥" + TextHelper.formatPrice(item.getPrice()));
		}
		else {
			//优惠券
			holder.priceView.setText("邮票");
			holder.detailView.setText("-"+coupon.getCheapValue());
		}
		
		// Only the first row shows the icon view; INVISIBLE keeps its space so the rows stay
		// aligned.
		if(position > 0){
			holder.rootView.setVisibility(View.INVISIBLE);
		}else {
			holder.rootView.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
}
