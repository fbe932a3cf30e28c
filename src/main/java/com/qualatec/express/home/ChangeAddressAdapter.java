/*
 * Binds a list of map search results (PoiInfo) to item_change_address rows, with each entry's name
 * in the top text and its address in the bottom text. Recycled rows keep their looked-up views in
 * a ViewHolder stored as the row's tag. A marker image shows only on the row whose position equals
 * the value passed to setSelect. With the three-argument constructor, row 0's top text gets a
 * separate color.
 */
package com.qualatec.express.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.qualatec.express.R;

import java.util.List;

public class ChangeAddressAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Held by reference as passed in, so getCount and getView always read the caller's current
	 * list.
	 */
	private List<PoiInfo> mList;

	/**
	 * -1 marks no row, because positions start at 0; setSelect does no range check, so any
	 * out-of-range value also hides every marker.
	 */
	private int mSelectItem = -1;

	/**
	 * Only the three-argument constructor sets this; while false, getView never touches the text
	 * color, so rows keep the layout's color.
	 */
	private boolean isSetColor = false;

	public ChangeAddressAdapter(Context context, List<PoiInfo> list) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
	}

	public ChangeAddressAdapter(Context context, List<PoiInfo> list,
			boolean isSetColor) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		this.isSetColor = isSetColor;
	}

	public void setSelect(int select) {
		mSelectItem = select;
	}

	public int getSlect() {
		return mSelectItem;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_change_address,
					parent, false);
			viewHolder.tvTop = (TextView) convertView
					.findViewById(R.id.item_change_address_tv1);
			viewHolder.tvBottom = (TextView) convertView
					.findViewById(R.id.item_change_address_tv2);
			viewHolder.mImg = (ImageView) convertView
					.findViewById(R.id.item_change_address_img);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches set a color because a recycled row may have been row 0 before and would
		// otherwise keep that color.
		if (isSetColor) {
			if (position == 0) {
				viewHolder.tvTop.setTextColor(0xFF47C6B9);
			} else {
				viewHolder.tvTop.setTextColor(0xDE000000);
			}
		}

		viewHolder.tvTop.setText(mList.get(position).name);
		viewHolder.tvBottom.setText(mList.get(position).address);

		// The image is hidden as well as shown so that a recycled row does not keep the marker
		// from its earlier position.
		if (position == mSelectItem) {
			viewHolder.mImg.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mImg.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView tvTop;
		private TextView tvBottom;
		private ImageView mImg;
	}
}
