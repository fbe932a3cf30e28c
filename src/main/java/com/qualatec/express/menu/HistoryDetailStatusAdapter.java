/*
 * Feeds a ListView with an order's routing entries, one row per OrderRouterBean, showing its
 * description, its update time as a local "yyyy-MM-dd HH:mm:ss" string, and an icon that sets the
 * first row apart from the others. Rows are recycled through a ViewHolder kept in each view's tag,
 * so inflation and view lookups happen only when the list passes in no reusable view.
 */
package com.qualatec.express.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.express.R;
import com.qualatec.express.model.OrderRouterBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class HistoryDetailStatusAdapter extends BaseAdapter {
	private ArrayList<OrderRouterBean> mArr;
	private LayoutInflater mInflater;
	/**
	 * One formatter is built in the constructor and reused for every row, using the device's
	 * default locale.
	 */
	private SimpleDateFormat sdf;
	
	public HistoryDetailStatusAdapter(Context mContext,
			ArrayList<OrderRouterBean> mArr) {
		super();
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mArr = mArr;
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		
	}

	@Override
	public int getCount() {
		// The list is kept by reference, so it must be non-null, and later changes to it show up
		// only after the list view refreshes.
		return mArr.size();
	}

	@Override
	public Object getItem(int position) {
		return mArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			// With a null parent, the layout params of the layout's root element are ignored.
			convertView = mInflater.inflate(R.layout.item_history_detail_status, null);
			viewholder.mStatus = (TextView) convertView.findViewById(R.id.item_history_detail_status_tv);
			viewholder.mTime = (TextView) convertView.findViewById(R.id.item_history_detail_status_time_tv);
			viewholder.mImg = (ImageView) convertView.findViewById(R.id.item_history_detail_status_img);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		OrderRouterBean item = mArr.get(position);
		viewholder.mStatus.setText(item.getDescription());
		// getUpdateTime is passed to Date(long), so it is read as milliseconds since the epoch.
		viewholder.mTime.setText(sdf.format(new Date(item.getUpdateTime())));
		// Only position 0 gets ic_wuliu3. A recycled view may still carry either icon, so both
		// branches must set the image.
		if (position == 0) {
			viewholder.mImg.setImageResource(R.drawable.ic_wuliu3);
		} else {
			viewholder.mImg.setImageResource(R.drawable.ic_wuliu1);
		}
		
		return convertView;
	}
	
	private class ViewHolder {
		private TextView mStatus;
		private TextView mTime;
		private ImageView mImg;
	}
	
}
