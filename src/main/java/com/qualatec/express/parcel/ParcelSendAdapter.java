/*
 * Renders ParcelSendBean rows for the sent-parcel lists and the search screen. Each row shows
 * receiver details, the order time, a status line and one action button. The button's label,
 * visibility and click target depend on the order and parcel status. getView first resets a row to
 * blank and then picks one branch; handleEvaluate and handlePayOnclic wire the signed and unpaid
 * cases. For parcel statuses 4, 5, 6, 19, 25 and 26 the button goes to the listener given at
 * construction, so the host decides what a tap does.
 */
package com.qualatec.express.parcel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.qualatec.express.R;
import com.qualatec.express.evaluate.EvaluateActivity;
import com.qualatec.express.evaluate.EvaluateCompleteActivity;
import com.qualatec.express.model.ParcelSendBean;
import com.qualatec.express.order.OrderPayActivity;

import droid.frame.activity.base.BaseAdapterExt;
import droid.frame.utils.misc2.TextHelper;

import java.util.ArrayList;

public class ParcelSendAdapter extends BaseAdapterExt<ParcelSendBean> {

    /**
     * Receives taps on the operate button for parcel statuses 4, 5, 6, 19, 25 and 26. It is
     * whatever the host passed in, which can be the host activity itself.
     */
    private View.OnClickListener listener;

    public ParcelSendAdapter(ArrayList<ParcelSendBean> items, Activity activity,
                             View.OnClickListener listener) {
        super(items, activity);
        this.listener = listener;
        // The search screen gets the app_empty_text empty view; every other host gets
        // parcel_check_empty.
        if (!(activity instanceof ParcelSearchActivity)) {
            setEmptyView(R.layout.parcel_check_empty);
        } else {
            setEmptyView(R.layout.app_empty_text);
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        // While the base adapter reports an empty view, it builds the row itself and none of the
        // binding below runs.
        if (hasEmptyView()) {
            view = super.getView(position, view, viewgroup);
        } else {
            ParcelSendViewHolder holder;
            if (view == null || view.getTag() == null) {
                holder = new ParcelSendViewHolder(this);
                view = LayoutInflater.from(context).inflate(
                        R.layout.parcel_all_send_item, null);
                // Holder fields map to ids as follows: titleView to receiver_name, dateView to
                // receiver_address, numberView to receiver_phone, statusView to order_time,
                // weightView to parcel_status and amountView to wait_pay.
                holder.titleView = (TextView) view
                        .findViewById(R.id.receiver_name);
                holder.dateView = (TextView) view
                        .findViewById(R.id.receiver_address);
                holder.numberView = (TextView) view
                        .findViewById(R.id.receiver_phone);
                holder.statusView = (TextView) view
                        .findViewById(R.id.order_time);
                holder.weightView = (TextView) view
                        .findViewById(R.id.parcel_status);
                holder.amountView = (TextView) view.findViewById(R.id.wait_pay);
                holder.actionButton = (Button) view
                        .findViewById(R.id.parcel_status_operate);
                view.setTag(holder);
            } else {
                holder = (ParcelSendViewHolder) view.getTag();
            }
            final ParcelSendBean bean = items.get(position);
            holder.titleView.setText(bean.getReceiverName());
            holder.dateView.setText(bean.getReceiverAddress());
            holder.numberView.setText("联系电话：" + bean.getReceiverPhone());
            holder.statusView.setText("下单时间：" + bean.getOrderTime());
            // Every bind first blanks the button, status text, amount area and status color,
            // because a recycled row may carry another bean's state. A bean that matches no branch
            // below keeps this blank state.
            holder.actionButton.setText("");
            holder.actionButton.setVisibility(View.INVISIBLE);
            holder.weightView.setText("");
            holder.amountView.setVisibility(View.GONE);
            holder.weightView.setTextColor(context.getResources().getColor(
                    R.color.app_font_1));
            // Order status 10 is checked first and wins over any parcel status. For example, a
            // bean with order status 10 and parcel status 3 gets the grey status line and a hidden
            // button, not the pay button.
            if (bean.getOrderStatus() == 10) {
                holder.actionButton.setText("订单已取消");
                holder.weightView.setText(bean.getStatusDesc());
                holder.weightView.setTextColor(Color.parseColor("#cacaca"));
                holder.actionButton.setVisibility(View.INVISIBLE);
            } else if (bean.getParcelStatus() == 3) {
                holder.amountView.setVisibility(View.VISIBLE);
                handlePayOnclic(holder, bean);
                holder.actionButton.setText("去支付");
                holder.actionButton.setVisibility(View.VISIBLE);
            } else if (bean.getParcelStatus() == 4 ||
                    bean.getParcelStatus() == 5 || bean.getParcelStatus() == 6 ||
                    bean.getParcelStatus() == 25 ||
                    bean.getParcelStatus() == 26 ||
                    bean.getParcelStatus() == 19) {
                holder.weightView.setText(bean.getStatusDesc());
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setText("裹儿令牌");
                // The parcel id in the tag tells the listener which row was tapped.
                holder.actionButton.setTag(bean.getParcelId());
                holder.actionButton.setOnClickListener(listener);
            } else if (bean.getParcelStatus() == 200
                    || bean.getParcelStatus() == 210) {
                // Parcel statuses 200 and 210 both show the signed text; handleEvaluate picks the
                // target screen.
                handleEvaluate(holder, bean);
            }
        }
        return view;
    }

    /**
     * Builds one intent per bind, carrying the order id, and the button's new listener captures
     * it. Status 200 leads to EvaluateActivity; any other status passed here, 210 in practice,
     * leads to EvaluateCompleteActivity.
     */
    private void handleEvaluate(ParcelSendViewHolder holder,
                                final ParcelSendBean bean) {
        final Intent intent = new Intent();
        if (bean.getParcelStatus() == 200) {
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.weightView.setText("包裹已被收件人签收");
            holder.actionButton.setText("服务评价");
            intent.setClass(context, EvaluateActivity.class);
            intent.putExtra("orderId", bean.getOrderId());
        } else {
            holder.weightView.setText("包裹已被收件人签收");
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setText("已评价");
            intent.setClass(context, EvaluateCompleteActivity.class);
            intent.putExtra("orderId", bean.getOrderId());
        }

        holder.actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                context.startActivity(intent);

            }
        });

    }

    private void handlePayOnclic(ParcelSendViewHolder holder, final ParcelSendBean bean) {
        try {
            // If formatPrice returned "12.50", the text would be "￥12.50", six characters long.
            // Characters 0 to 1 take the 13 dip span and characters 1 to 6 the 16 dip span.
            String priceStr = "￥" + TextHelper.formatPrice(bean.getCost());
            Spannable strSpan = new SpannableString(priceStr);
            strSpan.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            strSpan.setSpan(new AbsoluteSizeSpan(16, true), 1, priceStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.weightView.setText(strSpan);
            // Tapping opens OrderPayActivity with this bean's order id.
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, OrderPayActivity.class);
                    intent.putExtra("orderId", bean.getOrderId());
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            // If building the price text throws, the status text keeps the blank value set in
            // getView, and no pay listener is attached by this call.
            e.printStackTrace();
        }
    }
}
