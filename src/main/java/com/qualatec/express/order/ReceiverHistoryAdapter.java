/*
 * List adapter for receiver history rows, each showing name, phone, full address and a checkbox
 * drawn from the bean's select flag. setCheck flips that flag and redraws, and the listener given
 * to the constructor is attached to every row's checkbox.
 */
package com.qualatec.express.order;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.qualatec.express.R;
import com.qualatec.express.model.ReceiverBean;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

public class ReceiverHistoryAdapter extends BaseAdapterExt<ReceiverBean> {
	
	/**
	 * Set on each row's checkbox in getView; the owner uses it to refresh its confirm button.
	 */
	private CompoundButton.OnCheckedChangeListener mChechkChangeListener;
	
	public ReceiverHistoryAdapter(Activity context, ArrayList<ReceiverBean> items,	
										CompoundButton.OnCheckedChangeListener changeListener) {
		super(items,context);
		mChechkChangeListener = changeListener;
	}

	/**
	 * Flips the select flag of the item at position; the redraw then makes that row's checkbox
	 * follow the flag.
	 */
	public void setCheck(int position){
		ReceiverBean model = this.getItem(position);
		if(model.isSelect()){
			model.setSelect(false);
		} else{
			model.setSelect(true);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// New rows keep their child views in a ViewHolder tag so recycled rows skip the lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.receiver_history_item, parent, false);
			viewHolder.mNameTv = (TextView) convertView.findViewById(R.id.receiver_name);
			viewHolder.mMobileTv = (TextView) convertView.findViewById(R.id.receiver_mobile);
			viewHolder.mAddressTv = (TextView) convertView.findViewById(R.id.receiver_address);
			viewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.receiver_checkbox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ReceiverBean item = this.getItem(position);
		viewHolder.mNameTv.setText(item.getName());
		viewHolder.mMobileTv.setText(item.getPhone());
		// The four address parts are joined with no separator.
		viewHolder.mAddressTv.setText(item.getProvince()+item.getCity()+item.getDistrict()+item.getAddress());
		if(item.isSelect()){
			viewHolder.mCheckBox.setChecked(true);
		} else {
			viewHolder.mCheckBox.setChecked(false);
		}
		// A recycled row still carries this listener, so the setChecked call above can fire it
		// when the checked state changes.
		viewHolder.mCheckBox.setOnCheckedChangeListener(mChechkChangeListener);
		return convertView;
	}
	
	private class ViewHolder {
		private TextView mNameTv;
		private TextView mMobileTv;
		private TextView mAddressTv;
		private CheckBox mCheckBox;
	}
}
