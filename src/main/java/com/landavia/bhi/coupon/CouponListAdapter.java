/*
 * Renders coupon rows for both coupon screens. Each row comes from a recycled or new coupon_item
 * view whose holder caches its child views; the coupon's isUse value picks usable or spent
 * styling, and selectId marks the chosen coupon. With showFooter set, one extra trailing row hides
 * the coupon part and shows a link to the expired-coupon screen; when the base adapter reports an
 * empty view, rows come from that layout instead.
 */
package com.landavia.bhi.coupon;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.express.R;
import com.qualatec.express.model.CouponBean;

import droid.frame.activity.base.BaseAdapterExt;
import droid.frame.utils.sqlite.DateUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CouponListAdapter extends BaseAdapterExt<CouponBean> {

    /**
     * Compared against each coupon's id; only a usable coupon with a matching id shows the
     * selected image.
     */
    private int selectId;

    /**
     * When true, getCount reports one row more than the data and the last position becomes the
     * footer.
     */
    private boolean showFooter = false;

    /**
     * One listener serves every expired-coupons link, in both the empty layout and the footer.
     */
    private View.OnClickListener clickListener = new ExpiredCouponsListener(this);

    /**
     * Formats the deadline as year-month-day.
     */
    private DateFormat sdf = DateUtils.getDateFormat("yyyy-MM-dd");

    private int fontColor2;

    private int fontColor1;

    public CouponListAdapter(ArrayList<CouponBean> items, Activity context) {
        super(items, context);
        fontColor2 = context.getResources().getColor(R.color.app_font_2);
        fontColor1 = context.getResources().getColor(R.color.app_font_1);
        // The empty layout depends on which screen owns the adapter; any other context sets none.
        if (context instanceof CouponListActivity) {
            setEmptyView(R.layout.coupon_empty);
        } else if (context instanceof CouponExpireListActivity) {
            setEmptyView(R.layout.coupon_expire_empty);
        }
    }

    public int getSelectId() {
        return selectId;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public int getCount() {
        // Example: three coupons with the footer on give 4, and the footer sits at position 3.
        int count = super.getCount();
        if (showFooter) {
            count += 1;
        }
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The empty layout may lack the expired link, so the lookup result is checked for null.
        if (hasEmptyView()) {
            convertView = super.getView(position, convertView, parent);
            View click = convertView.findViewById(R.id.coupon_expired_click_1);
            if (click != null) {
                click.setOnClickListener(clickListener);
            }
        } else {
            CouponViewHolder holder = null;
            // A recycled view is reused only if it carries a holder tag; otherwise a fresh
            // coupon_item is inflated and tagged.
            if (convertView != null && convertView.getTag() != null) {
                holder = (CouponViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.coupon_item, parent, false);
                holder = new CouponViewHolder(this);
                holder.layout = convertView.findViewById(R.id.coupon_layout_1);
                holder.stateImage = (ImageView) convertView.findViewById(R.id.coupon_state_image);
                holder.cheapValueText = (TextView) convertView.findViewById(R.id.coupon_cheapvalue);
                holder.rmbText = (TextView) convertView.findViewById(R.id.coupon_rmb);
                holder.icon = (ImageView) convertView.findViewById(R.id.coupon_icon);
                holder.nameText = (TextView) convertView.findViewById(R.id.coupon_name);
                holder.descText = (TextView) convertView.findViewById(R.id.coupon_desc);
                holder.deadlineText = (TextView) convertView.findViewById(R.id.coupon_deadline);
                holder.buttonStyleText = (TextView) convertView.findViewById(R.id.coupon_button_style);
                holder.footerLayout = (LinearLayout) convertView.findViewById(R.id.coupon_footer_layout);
                holder.expiredClickText = (TextView) convertView.findViewById(R.id.coupon_expired_click_2);
                convertView.setTag(holder);
            }
            // Position 0 with a count of 1 means there are no coupon rows, so the footer layout is
            // hidden too; otherwise the link shows below the coupons.
            if (showFooter && position == getCount() - 1) {
                holder.layout.setVisibility(View.GONE);
                holder.expiredClickText.setOnClickListener(clickListener);
                if (position == 0 && getCount() == 1) {
                    holder.footerLayout.setVisibility(View.GONE);
                } else {
                    holder.footerLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // Both visibilities are reset because the holder may come from a footer row.
                holder.layout.setVisibility(View.VISIBLE);
                holder.footerLayout.setVisibility(View.GONE);
                CouponBean coupon = getItem(position);
                // Appending "" turns the numeric value into its text form.
                holder.cheapValueText.setText(coupon.getCheapValue() + "");
                // isUse 1 uses the primary color for value, currency and name; 2 and 3 dim all
                // texts to the secondary color and show a status label whose text differs between
                // them.
                if (coupon.getIsUse() == 1) {
                    if (selectId == coupon.getId()) {
                        holder.stateImage.setImageResource(R.drawable.coupon_selected);
                        holder.stateImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.stateImage.setVisibility(View.GONE);
                    }
                    holder.buttonStyleText.setVisibility(View.GONE);
                    holder.icon.setImageResource(R.drawable.coupon_usable);
                    holder.cheapValueText.setTextColor(fontColor1);
                    holder.rmbText.setTextColor(fontColor1);
                    holder.nameText.setTextColor(fontColor1);
                    holder.descText.setTextColor(fontColor2);
                    holder.deadlineText.setTextColor(fontColor2);
                } else if (coupon.getIsUse() == 2 || coupon.getIsUse() == 3) {
                    holder.buttonStyleText.setVisibility(View.VISIBLE);
                    if (coupon.getIsUse() == 2) {
                        holder.buttonStyleText.setText("已使用");
                    } else {
                        holder.buttonStyleText.setText("已失效");
                    }
                    holder.stateImage.setVisibility(View.GONE);
                    holder.icon.setImageResource(R.drawable.coupon_unusable);
                    holder.cheapValueText.setTextColor(fontColor2);
                    holder.rmbText.setTextColor(fontColor2);
                    holder.nameText.setTextColor(fontColor2);
                    holder.descText.setTextColor(fontColor2);
                    holder.deadlineText.setTextColor(fontColor2);
                }
                // The type name goes in the name field and the coupon's name in the description
                // field.
                holder.nameText.setText(coupon.getTypeName());
                holder.descText.setText(coupon.getName());
                // getUsefulDate goes into new Date, so it is read as milliseconds since the epoch.
                holder.deadlineText.setText("有效期至" + sdf.format(new Date(coupon.getUsefulDate())));
            }
        }
        return convertView;
    }

}
