/*
 * List adapter for ServicePointBean rows that also serves an empty-state view. getView either
 * reuses the base class's empty view and writes the optional hint into it, or recycles a row
 * through a ServicePointViewHolder and binds it to the item at that position. A bound row gets the
 * item's name, address and logo plus two click actions. Stations get their own logo and a visible
 * dial row; other points hide that row.
 */
package com.landavia.bhi.collectpoint;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.express.R;
import com.qualatec.express.app.AppNavigator;
import com.qualatec.express.model.ServicePointBean;

import droid.frame.activity.base.BaseAdapterExt;
import droid.frame.utils.misc2.TextHelper;

import java.util.ArrayList;

/**
 * @description:网点列表的适配器
 *
 */
public class ServicePointAdapter extends BaseAdapterExt<ServicePointBean> {

	/**
	 * Hint for the empty view. While it is empty, the layout's own text is kept.
	 */
	private String hitStr = "";
	public ServicePointAdapter(Activity context, ArrayList<ServicePointBean> items) {
		super(items, context);

		// The empty-view layout is registered for every context except ServicePointMapActivity.
		if (context instanceof ServicePointMapActivity) {
		} else {
			setEmptyView(R.layout.service_point_empty);
		}
	}

	public void setEmptyHitStr(String msg) {
		hitStr = msg;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (hasEmptyView()) {
			convertView = super.getView(position, convertView, parent);
			TextView hit = (TextView) convertView.findViewById(R.id.hit_text);
			if (!TextHelper.isEmpty((Object) hitStr)) {
				hit.setText(hitStr);
			}
		} else {
			// A recycled view is reused only if it carries a holder tag. Otherwise a new row is
			// inflated and tagged, so the findViewById lookups run once per row view.
			ServicePointViewHolder holder = null;
			if (convertView != null && convertView.getTag() != null) {
				holder = (ServicePointViewHolder) convertView.getTag();
			} else {
				holder = new ServicePointViewHolder(this);
				convertView = LayoutInflater.from(context).inflate(R.layout.service_point_item, parent, false);
				holder.logoImage = (ImageView) convertView.findViewById(R.id.service_point_logo);
				holder.nameText = (TextView) convertView.findViewById(R.id.service_point_name);
				holder.addressText = (TextView) convertView.findViewById(R.id.service_point_type1);
				holder.distanceText = (TextView) convertView.findViewById(R.id.service_point_type2);
				holder.phoneText = (TextView) convertView.findViewById(R.id.service_point_address);
				holder.callButton = convertView.findViewById(R.id.service_point_goto);
				holder.navigateButton = convertView.findViewById(R.id.service_point_call);
				
				convertView.setTag(holder);
			}

			final ServicePointBean item = getItem(position);
			if (item.isStation()) {
				((ViewGroup) holder.navigateButton.getParent()).setVisibility(View.VISIBLE);
				holder.logoImage.setImageResource(R.drawable.service_point_logo2);
			} else {
				((ViewGroup) holder.navigateButton.getParent()).setVisibility(View.GONE);
				holder.logoImage.setImageResource(R.drawable.service_point_logo1);
			}
			holder.nameText.setText(item.getName());
			holder.phoneText.setText(item.getAddress());
			// Listeners are set again on every bind, so a recycled row always acts on the item it
			// now shows. The goto view stored in callButton starts navigation with both coordinate
			// pairs, and the view stored in navigateButton dials the phone.
			holder.callButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppNavigator.navigate(item.getLatitude(), item.getLongitude(),item.getPostStationGDLatitude(),item.getPostStationGDLongitude());
				}
			});
			holder.navigateButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppNavigator.dial(item.getPhone());
				}
			});
		}
		return convertView;
	}
}
