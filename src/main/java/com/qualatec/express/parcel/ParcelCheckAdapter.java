/*
 * Adapter for checkable parcel rows. It keeps the selected parcel ids in a HashSet apart from the
 * items, so a selection is keyed by id and does not depend on row position or view recycling.
 * getView binds each row's image and text and sets its checkbox from set membership. When the base
 * class reports an empty view, getView hands rendering to the base class instead.
 */
package com.qualatec.express.parcel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.express.R;
import com.qualatec.express.model.ParcelDetailBean;

import droid.frame.activity.base.BaseAdapterWithImage;

import java.util.ArrayList;
import java.util.HashSet;

public class ParcelCheckAdapter extends
		BaseAdapterWithImage<ParcelDetailBean> {
	private HashSet<Integer> checkedIds = new HashSet<Integer>();

    public ParcelCheckAdapter(ArrayList<ParcelDetailBean> items,
			Activity activity, ViewGroup viewGroup) {
		super(items, activity, viewGroup);
		// Any items passed in are dropped, so the adapter always starts empty.
		this.items.clear();
		this.setEmptyView(R.layout.parcel_check_empty);
	}
    
	/**
	 * Toggles the id: calling this twice with the same id leaves the set as it was. The int is
	 * boxed to Integer for the set.
	 */
	public void setChecked(int parcelId){
		if(checkedIds.contains(parcelId)){
			checkedIds.remove(parcelId);
		}else{
			checkedIds.add(parcelId);
		}
		notifyDataSetChanged();
	}
	
	public void checkAlls(boolean all){
		if(items!=null){
			// Unticking clears every id, including ids whose items are gone; ticking adds the id
			// of each current item.
			if(!all){
				checkedIds.clear();
			}else{
				for(int i=0;i<items.size();i++){
					ParcelDetailBean bean=getItem(i);
					checkedIds.add(bean.getId());
				}
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (hasEmptyView()) {
			convertView = super.getView(position, convertView, parent);
		}else{
			ParcelCheckViewHolder mHolder = null;
			// A recycled view may be the untagged empty-state layout, so a view without a holder
			// tag is replaced by a fresh row.
			if (convertView == null || convertView.getTag() == null) {
				mHolder = new ParcelCheckViewHolder(this);
				convertView = LayoutInflater.from(context).inflate(
						R.layout.parcel_check_item, parent, false);
				mHolder.thumbnailView = (ImageView) convertView
						.findViewById(R.id.parcel_goods_image);
				mHolder.primaryText = (TextView) convertView
						.findViewById(R.id.parcel_bagCode);
				mHolder.secondaryText = (TextView) convertView
						.findViewById(R.id.parcel_receiver_name);
				mHolder.tertiaryText = (TextView) convertView
						.findViewById(R.id.parcel_receiver_phone);
				mHolder.timeText = (TextView) convertView
						.findViewById(R.id.parcel_goods_type);
				mHolder.checkBox = (CheckBox) convertView
						.findViewById(R.id.parcel_checkbox);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ParcelCheckViewHolder) convertView.getTag();
			}
			ParcelDetailBean mDetail = getItem(position);
			showImage(mDetail.getParcelImgUrl(), mHolder.thumbnailView, null);
			mHolder.primaryText.setText("投递袋编号: "
					+ mDetail.getBagCode());
			mHolder.secondaryText.setText("收件人: "
					+ mDetail.getReceiverName());
			mHolder.tertiaryText
					.setText("电话: " + mDetail.getReceiverPhone());
			mHolder.timeText.setText("物品类型: " + mDetail.getCategory());
			
			// Set on every bind because a recycled row still shows the checkbox state of the
			// parcel it displayed before.
			if(checkedIds.contains(mDetail.getId())){
				mHolder.checkBox.setChecked(true);
			}else{
				mHolder.checkBox.setChecked(false);
			}
		}
		return convertView;
	}
	
	/**
	 * Returns the live set, not a copy; ParcelCheckActivity clears it directly after a delivery.
	 */
	public HashSet<Integer> getCheckIds(){
		if(checkedIds==null){
			checkedIds=new HashSet<Integer>();
		}
		return checkedIds;
	}
}
