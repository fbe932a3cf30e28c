/*
 * Adapter that renders PoiInfo rows with a title, an address and a check icon that appears only on
 * the selected row. mSelectItem holds the selected position, and -1 means none. Callers change it
 * with setSelect and must call notifyDataSetChanged to redraw. getView reuses row views through an
 * ItemViewHolder kept in each view's tag.
 */
package com.landavia.bhi.loc;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.qualatec.express.R;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;
import java.util.List;

/**
 * 更换上门地址的列表器
 */
public class ChangeAddressAdapter extends BaseAdapterExt<PoiInfo> {

    /** 选中的条目下标 */
    private int                mSelectItem = -1;

    private List<PoiInfo> mList;

    public ChangeAddressAdapter(Activity content, ArrayList<PoiInfo> list) {
        super(list, content);
    }

    public void setSelect(int i) {
        this.mSelectItem = i;
    }

    public int getSlect() {
        return this.mSelectItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        // A new row is inflated only when no recycled view is offered; the holder stored as the
        // tag spares repeated view lookups.
        if (convertView == null) {
            holder = new ItemViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_change_address, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_change_address_tv1);
            holder.addressView = (TextView) convertView.findViewById(R.id.item_change_address_tv2);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.item_change_address_img);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        PoiInfo item = getItem(position);

        holder.titleView.setText(item.name);
        holder.addressView.setText(item.address);

        // The icon is set on every bind, visible or gone, because a recycled view keeps the state
        // of the row it showed before.
        if (position == mSelectItem) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

}
