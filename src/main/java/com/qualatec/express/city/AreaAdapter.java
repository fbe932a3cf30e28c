/*
 * Supplies a grid with one row per Region, showing each region's name in the shared city_item
 * layout. Its whole list can be swapped through the notifyDataSetChanged overload, which
 * ChooseAreaCallback uses when a new list arrives.
 */
package com.qualatec.express.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualatec.express.R;
import com.qualatec.express.tools.region.Region;

import java.util.ArrayList;

public class AreaAdapter extends BaseAdapter {

	/**
	 * Public because the activity reads the clicked Region straight from this list by position, so
	 * it must match what the grid shows.
	 */
	public ArrayList<Region> mArr;
	private LayoutInflater mInflater;
	public AreaAdapter(Context context, ArrayList<Region> arr){
		mArr = arr;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return mArr.size();
	}

	@Override
	public Object getItem(int position) {
		return mArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The new list is stored before notifying so the redraw reads it; it must not be null, since
	 * getCount calls size on it.
	 */
	public void notifyDataSetChanged(ArrayList<Region> arr){
		mArr = arr;
		super.notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AreaViewHolder holder;
		// A recycled view already carries its holder as tag, so inflation and the view lookup
		// happen only for new rows.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.city_item, parent, false);
			holder = new AreaViewHolder(this);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.city_item_name);
			convertView.setTag(holder);
		}else{
			holder = (AreaViewHolder) convertView.getTag();
		}
		holder.nameView.setText(mArr.get(position).getName());
		return convertView;
	}

}
