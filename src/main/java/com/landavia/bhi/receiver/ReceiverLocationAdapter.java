/*
 * Binds a list of LocationBean entries to list rows, each showing the bean's getName1 value and
 * its address. Each row is inflated once from receiver_location_item and then reused through a
 * holder kept in the view's tag.
 */
package com.landavia.bhi.receiver;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualatec.express.R;
import com.qualatec.express.model.LocationBean;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

public class ReceiverLocationAdapter extends BaseAdapterExt<LocationBean> {

	public ReceiverLocationAdapter(ArrayList<LocationBean> data,
			Activity context) {
		super(data, context);
	}

	@Override
	public int getCount() {

		return super.getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReceiverLocationViewHolder viewHolder;

		// A null convertView means no recycled row, so inflate one without attaching it, since the
		// list adds it itself.
		if (convertView == null) {
			viewHolder = new ReceiverLocationViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.receiver_location_item, parent, false);

			viewHolder.nameView = ((TextView) convertView.findViewById(R.id.receiver_location_name));
			viewHolder.descView = ((TextView) convertView.findViewById(R.id.receiver_location_desc));
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries the holder set above, so findViewById is skipped.
			viewHolder = (ReceiverLocationViewHolder) convertView.getTag();
		}

		LocationBean bean = getItem(position);

		viewHolder.nameView.setText(bean.getName1());
		viewHolder.descView.setText(bean.getAddress());

		return convertView;
	}

	private class ReceiverLocationViewHolder {
		TextView nameView;
		TextView descView;
	}
}
