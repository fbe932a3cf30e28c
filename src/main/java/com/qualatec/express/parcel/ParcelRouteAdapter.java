/*
 * Adapter for a parcel's route timeline: each OrderRouterBean becomes a row with a formatted time,
 * its description and a dot icon. The first row gets larger padding and its own dot. The other
 * rows get back the padding they were inflated with, which savePadding stored in each layout's tag
 * when the row was created. Rows are recycled through the holder kept in the row view's tag.
 */
package com.qualatec.express.parcel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.express.R;
import com.qualatec.express.model.OrderRouterBean;
import com.qualatec.express.tools.DensityUtil;

import droid.frame.activity.base.BaseAdapterExt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Random;

@SuppressLint("SimpleDateFormat")
public class ParcelRouteAdapter extends BaseAdapterExt<OrderRouterBean> {

    /**
     * Prints date and time with two spaces between them, applied to updateTime read as
     * milliseconds.
     */
    private SimpleDateFormat forma3 = new SimpleDateFormat("yyyy-MM-dd  HH:mm");

    public ParcelRouteAdapter(ArrayList<OrderRouterBean> routes,
                              Activity activity) {
        super(routes, activity);
    }

    private Context getContext() {
        return context;
    }

    /**
     * Stores left, top, right and bottom padding as an int[] in the view's tag. restorePadding
     * reads that array back, so it works only on views that went through this method first.
     */
    private static void savePadding(View v) {
        v.setTag(new int[] { v.getPaddingLeft(), v.getPaddingTop(),
                v.getPaddingRight(), v.getPaddingBottom() });
    }

    private static void restorePadding(View v) {
        int[] p = (int[]) v.getTag();
        v.setPadding(p[0], p[1], p[2], p[3]);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        ParcelRouteViewHolder holder;
        if (view == null || view.getTag() == null) {
            holder = new ParcelRouteViewHolder(this);
            // Passing the parent with false gives the row layout params from the parent without
            // attaching it.
            view = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                    R.layout.parcel_detail_routes_item, viewgroup, false);
            holder.iconView = (ImageView) view
                    .findViewById(R.id.parcel_detail_item_img);
            holder.titleView = (TextView) view
                    .findViewById(R.id.parcel_detail_item_time);
            holder.subtitleView = (TextView) view
                    .findViewById(R.id.parcel_detail_item_route);
            // Captured once at creation, before any first-row padding can change these layouts.
            savePadding(view.findViewById(R.id.route_item_left_layout));
            savePadding(view.findViewById(R.id.route_item_right_layout));
            view.setTag(holder);
        } else {
            holder = (ParcelRouteViewHolder) view.getTag();
        }

        OrderRouterBean router = getItem(position);
        // updateTime must be a numeric string of milliseconds. Long.valueOf throws
        // NumberFormatException for any other value, including null.
        holder.titleView.setText(forma3.format(Long.valueOf(router
                .getUpdateTime())));
        holder.subtitleView.setText(router.getDescription());
        // Row 0 gets fixed first-row padding in dp. Because rows are recycled, every other
        // position restores the saved padding; otherwise a row that once showed position 0 would
        // keep that padding.
        if (position == 0) {
            LinearLayout ll_left = (LinearLayout) view
                    .findViewById(R.id.route_item_left_layout);
            ll_left.setPadding(DensityUtil.dpToPx(getContext(), 28.0F),
                    DensityUtil.dpToPx(getContext(), 19.0F), 0, 0);
            LinearLayout ll_right = (LinearLayout) view
                    .findViewById(R.id.route_item_right_layout);
            ll_right.setPadding(DensityUtil.dpToPx(getContext(), 21.0F),
                    DensityUtil.dpToPx(getContext(), 19.0F),
                    DensityUtil.dpToPx(getContext(), 21.0F),
                    DensityUtil.dpToPx(getContext(), 33.0F));
        } else {
            restorePadding(view.findViewById(R.id.route_item_left_layout));
            restorePadding(view.findViewById(R.id.route_item_right_layout));
        }
        // A one-item list uses dot2 for its only row. Otherwise row 0 uses dot1, row 1 uses dot2,
        // and later rows get a random dot.
        if (getItemsSize() == 1) {
            holder.iconView.setImageResource(R.drawable.parcel_detail_dot2);
        } else if (position == 0) {
            holder.iconView.setImageResource(R.drawable.parcel_detail_dot1);
        } else if (position == 1) {
            holder.iconView.setImageResource(R.drawable.parcel_detail_dot2);
        } else {
            // nextInt(12) gives 0 to 11, and % 10 turns 10 and 11 into 0 and 1, so num runs from 3
            // to 12 with 3 and 4 twice as likely. For example, 11 gives 1 + 3 = 4, which looks up
            // parcel_detail_dot4. A new pick is made on every bind, so a row's dot can change when
            // it scrolls back into view.
            int num = new Random().nextInt(12) % 10 + 3;
            int id = getContext().getResources().getIdentifier(
                    "parcel_detail_dot" + num, "drawable",
                    getContext().getPackageName());
            holder.iconView.setImageResource(id);
        }

        return view;
    }
}
