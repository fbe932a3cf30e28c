/*
 * Lists past receivers with a single-choice selection and an edit button on each row. setCheck
 * toggles the one selected position, using -1 for none. getSelectItems reports that position as a
 * list of at most one index. Each edit button carries its receiver in its tag, so the shared click
 * listener can tell which row was pressed.
 */
package com.landavia.bhi.receiver;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualatec.express.R;
import com.qualatec.express.model.ReceiverBean;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

public class ReceiverHistoryAdapter extends BaseAdapterExt<ReceiverBean> {
	private ArrayList<Integer> sels = new ArrayList<Integer>();
	private OnClickListener clickListener;
	private int position = -1;

	public ReceiverHistoryAdapter(Activity context , ArrayList<ReceiverBean> listData, OnClickListener l) {
		super(listData, context);
		clickListener = l;
		setEmptyView(R.layout.receiver_history_empty);
	}

	public void setCheck(int position) {
		if(this.position == position)
			this.position = -1;
		else
			this.position = position;
		notifyDataSetChanged();
	}
	
	/**
	 * Reuses one list object, so a list held from an earlier call is cleared and refilled by the
	 * next call.
	 */
	public ArrayList<Integer> getSelectItems() {
		sels.clear();
		if(this.position != -1)
			sels.add(this.position);
		return sels;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// When hasEmptyView reports true, the base class builds the view, using the empty layout
		// registered in the constructor.
		if(hasEmptyView())
			return super.getView(position, convertView, parent);

		ReceiverHistoryItemHolder itemHolder = null;
		View view = convertView;
		if (view == null) {
			itemHolder = new ReceiverHistoryItemHolder(this);
			view = LayoutInflater.from(context).inflate(R.layout.receiver_history_item, parent, false);
			itemHolder.name = (TextView) view.findViewById(R.id.receiver_name);
			itemHolder.mobile = (TextView) view.findViewById(R.id.receiver_mobile);
			itemHolder.address = (TextView) view.findViewById(R.id.receiver_address);
			itemHolder.edit = view.findViewById(R.id.receiver_edit);
			view.setTag(itemHolder);
		} else {
			itemHolder = (ReceiverHistoryItemHolder) view.getTag();
		}

		ReceiverBean item = getItem(position);
		itemHolder.name.setText(item.getName());
		itemHolder.mobile.setText(item.getPhone());
		String address = item.getProvince() + item.getCity() + item.getDistrict() + item.getAddress();
		itemHolder.address.setText(address);
		itemHolder.edit.setTag(item);
		itemHolder.edit.setOnClickListener(clickListener);

		return view;
	}

}
