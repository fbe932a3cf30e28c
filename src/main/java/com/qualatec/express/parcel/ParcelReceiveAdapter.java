/*
 * List adapter for received parcels. Its rows show the inflated item layout without binding any
 * item data, and each row opens ParcelDetailActivity when tapped.
 */
package com.qualatec.express.parcel;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualatec.express.R;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

public class ParcelReceiveAdapter extends BaseAdapterExt<String> {

    public ParcelReceiveAdapter(ArrayList<String> items, BaseParcelFragment fragment) {
        super(items, fragment.getActivityContext());
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ParcelReceiveViewHolder holder;
        // A view without a tag gets a fresh layout and holder. Otherwise the holder stored in the
        // tag is reused.
        if (view == null || view.getTag() == null) {
            holder = new ParcelReceiveViewHolder(this);
            view = LayoutInflater.from(context).inflate(
                    R.layout.parcel_all_receive_item, null);
            view.setTag(holder);
        } else {
            holder = (ParcelReceiveViewHolder) view.getTag();
        }
        // The listener is set again on every bind, recycled rows included. Its intent carries no
        // extras, so every row opens the same detail screen.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, ParcelDetailActivity.class);
                context.startActivity(intent);
            }
        });
        return view;
    }
}
