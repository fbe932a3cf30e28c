/*
 * Shows fixed province name/id pairs in a grid, using index 0 of each pair as the row text. Ids
 * stay in the activity's arrays and are read there by the clicked position.
 */
package com.qualatec.express.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualatec.express.R;

public class CityAdapter extends BaseAdapter {
	private String[][] mArr;
	private LayoutInflater mInflater;

	public CityAdapter(Context context, String[][] arr) {
		mArr = arr;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mArr.length;
	}

	@Override
	public Object getItem(int position) {
		// Gives only the name; callers needing the id index the source array with the same
		// position.
		return mArr[position][0];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder holder;
		// New rows are inflated once and get a holder as tag; recycled rows reuse that holder and
		// skip the lookup.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.city_item, parent, false);
			holder = new CityViewHolder(this);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.city_item_name);
			convertView.setTag(holder);
		}else{
			holder = (CityViewHolder) convertView.getTag();
		}
		holder.nameView.setText(mArr[position][0]);
		return convertView;
	}

}
