/*
 * A list adapter for stations and points that collapses to the selected item. With no selection it
 * shows every item. With one, getCount is 1 and getItem returns the item whose id matches.
 * Selection stores an item id, not a position. Rows reuse their views through a holder kept in the
 * view tag.
 */
package com.qualatec.express.self;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.express.R;
import com.qualatec.express.model.ServicePointBean;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

public class SelfServicePointAdapter extends BaseAdapterExt<ServicePointBean> {

    /**
     * Holds an item id, or -1 for no selection.
     */
    private int selected = -1;

    public SelfServicePointAdapter(ArrayList<ServicePointBean> items,
            Activity context) {
        super(items, context);
    }

    @Override
    public int getCount() {
        return selected != -1 ? 1 : super.getCount();
    }

    /**
     * Choosing the same id again clears it; for example, setSelected(7) twice leaves -1.
     */
    public void setSelected(int selected) {
        if (this.selected == selected) {
            this.selected = -1;
        } else {
            this.selected = selected;
        }
    }

    public int getSelected() {
        return selected;
    }

    @Override
    public ServicePointBean getItem(int position) {
        // While an item is selected, position is ignored; null is returned if no item has that id.
        if (selected == -1) {
            return super.getItem(position);
        } else {
            for (ServicePointBean b : getItems()) {
                if (b.getId() == selected) {
                    return b;
                }
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelfServiceViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.self_service_point_item, parent, false);
            holder = new SelfServiceViewHolder(this);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.self_service_icon);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.self_service_name);
            // phoneView is bound to the service-time view and stateView to the distance view,
            // going by their ids.
            holder.phoneView = (TextView) convertView
                    .findViewById(R.id.self_service_time);
            holder.addressView = (TextView) convertView
                    .findViewById(R.id.self_service_address);
            holder.stateView = (TextView) convertView
                    .findViewById(R.id.self_service_distance);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.self_service_selected);
            convertView.setTag(holder);
        } else {
            holder = (SelfServiceViewHolder) convertView.getTag();
        }
        ServicePointBean bean = getItem(position);
        holder.nameView.setText(bean.getPostStationName());
        // Only stations show a service time and the station icon; points hide the time and use the
        // point icon.
        if (bean.isStation()) { // 站
            holder.phoneView.setText(bean.getPostStationServiceTime());
            holder.phoneView.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(R.drawable.service_station_icon);
        } else {
            holder.phoneView.setVisibility(View.GONE);
            holder.icon.setImageResource(R.drawable.service_point_icon);
        }
        holder.addressView.setText(bean.getPostStationDetailAddress());
        // The distance is shown as raw text with no unit added here.
        holder.stateView.setText(bean.getPostStationDistance() + "");
        // With a selection the only row is position 0, so that row is checked. With none, selected
        // is -1 and no row is checked.
        if (selected == position || (selected != -1 && position == 0)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        return convertView;
    }
}
