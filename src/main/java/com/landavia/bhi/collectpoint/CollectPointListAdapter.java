/*
 * Turns a list of CollectPointBean into rows showing code and name, service type, address,
 * distance and a saved tag. Child views are cached in a CollectPointListHolder stored as the row's
 * tag. Both constructors keep the given list as is, so getCount and getView read it directly. The
 * three-argument constructor behaves like the two-argument one.
 */
package com.landavia.bhi.collectpoint;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualatec.express.R;
import com.landavia.bhi.collect.model.CollectPointBean;

import java.util.List;

public class CollectPointListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<CollectPointBean> mList;

	public CollectPointListAdapter(Context context, List<CollectPointBean> data) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = data;
	}
	
	public CollectPointListAdapter(Context context, List<CollectPointBean> data, boolean isConventionlPage) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = data;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		CollectPointListHolder viewHolder;
		// A new row is inflated only when no recycled view is given. Otherwise the holder saved in
		// the view tag is reused.
		if (view == null) {
			viewHolder = new CollectPointListHolder(this);
			view = mInflater.inflate(R.layout.collect_point_list_item, arg2, false);
			viewHolder.codeName = (TextView) view.findViewById(R.id.point_code_name);
			viewHolder.type = (TextView) view.findViewById(R.id.point_type);
			viewHolder.address = (TextView) view.findViewById(R.id.point_address);
			viewHolder.distance = (TextView) view.findViewById(R.id.point_distance);
			viewHolder.storeUpTag = (TextView) view.findViewById(R.id.point_storeup_tag);
			view.setTag(viewHolder);
		} else {
			viewHolder = (CollectPointListHolder) view.getTag();
		}
		// Joins the prefix, the code, a space and the name. Code 12 and name "A" give "收货宝12 A".
		final String pointCodeName = "收货宝" + mList.get(position).getPointCode() + " " + mList.get(position).getPointName();
		String serviceType = mList.get(position).getServiceType();
		final String pointAddress = mList.get(position).getAddress();
		String distance = mList.get(position).getDistance();

		// Each branch sets visibility, because a recycled row may still carry the previous item's
		// state. Distance "350" shows as "350m".
		if (TextUtils.isEmpty(distance)) {
			viewHolder.distance.setVisibility(View.GONE);
		} else {
			viewHolder.distance.setVisibility(View.VISIBLE);
			viewHolder.distance.setText(distance + "m");
		}
		viewHolder.codeName.setText(pointCodeName);

		// Type codes "1", "2" and "3" map to fixed labels, and any other non-empty code shows
		// "未知". An empty type clears the label.
		if (!TextUtils.isEmpty(serviceType)) {
			if (serviceType.equals("1")) {
				viewHolder.type.setText("代收");
			} else if (serviceType.equals("2")) {
				viewHolder.type.setText("代寄");
			} else if (serviceType.equals("3")) {
				viewHolder.type.setText("代收＋代寄");
			} else {
				viewHolder.type.setText("未知");
			}
		} else {
			viewHolder.type.setText("");
		}
		
		// Only status "1" shows the tag. Every other value, including empty, hides it.
		String isStoreUp = mList.get(position).getCollectStatus();
		// An empty status hides the tag.
		if (!TextUtils.isEmpty(isStoreUp)) {
			if (isStoreUp.equals("0")) { // 未收藏
				viewHolder.storeUpTag.setVisibility(View.GONE);
			} else if (isStoreUp.equals("1")){	// 已收藏
				viewHolder.storeUpTag.setVisibility(View.VISIBLE);
			} else {
				viewHolder.storeUpTag.setVisibility(View.GONE);
			}
		} else {
			viewHolder.storeUpTag.setVisibility(View.GONE);
		}

		// The address is set for every row, even when null.
		viewHolder.address.setText(pointAddress);
		return view;
	}
}
