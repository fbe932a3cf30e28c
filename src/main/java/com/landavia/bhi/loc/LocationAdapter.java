/*
 * Lists LocationBean rows, each showing name1 followed by the address. The icon is visible only on
 * the row whose position equals mSelectItem. setSelect redraws the list, and -1 means nothing is
 * selected, which LocationMgrActivity checks before submitting.
 */
package com.landavia.bhi.loc;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.express.R;
import com.qualatec.express.model.LocationBean;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

/**
 * 常用上门地址列表, 选中的一项显示图标
 */
class LocationAdapter extends BaseAdapterExt<LocationBean> {

	/** 选中的条目下标 */
	private int mSelectItem = -1;

	LocationAdapter(Activity context, ArrayList<LocationBean> list) {
		super(list, context);
	}

	void setSelect(int i) {
		this.mSelectItem = i;
		notifyDataSetChanged();
	}

	int getSelect() {
		return this.mSelectItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocationItemHolder holder;
		// A new row inflates the layout and caches its views in a LocationItemHolder tag; a
		// recycled row takes the holder back from its tag.
		if (convertView == null) {
			holder = new LocationItemHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.location_mgr_item, parent, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.location_mgr_item_icon);
			holder.title = (TextView) convertView.findViewById(R.id.location_mgr_item_title);
			convertView.setTag(holder);
		} else {
			holder = (LocationItemHolder) convertView.getTag();
		}
		LocationBean item = getItem(position);
		holder.title.setText(item.getName1() + item.getAddress());
		// INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned whether or not
		// their row is selected.
		holder.icon.setVisibility(position == mSelectItem ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
