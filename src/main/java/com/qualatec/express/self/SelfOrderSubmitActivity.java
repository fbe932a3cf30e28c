/*
 * Shows the confirmation screen for a self-service parcel order, built from the receiver cached in
 * AppState, and submits it in two asynchronous steps. findViewById fills the receiver, sender,
 * remark and bag views and picks the payment radio from the service point's pay type. A tap on
 * submit checks the login, then starts a background fetch of the goods image. Message 1019 stores
 * the returned image URL and requests the order, and message 1004 opens either the payment screen
 * or the main screen. The service point's pay type is shared: the radio listener writes it, and
 * the 1004 handler reads it.
 */
package com.qualatec.express.self;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppHelper;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.LocationBean;
import com.qualatec.express.model.OrderAppointBean;
import com.qualatec.express.model.OrderBean;
import com.qualatec.express.model.ReceiverBean;
import com.qualatec.express.model.SenderBean;
import com.qualatec.express.model.ServicePointBean;
import com.qualatec.express.order.OrderPayActivity;
import com.landavia.bhi.login.LoginActivity;

import com.qualatec.express.tools.Umeng;
import droid.frame.utils.misc.DecimalMath;

import java.io.Serializable;

public class SelfOrderSubmitActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Snapshot of AppState's receiver taken once at creation. It supplies the bag, service point,
     * sender, remark and goods image, and the 1019 handler writes the parcel image URL back into
     * it.
     */
    private ReceiverBean cacheReceiver;
    /**
     * Kept as a field so the 1004 handler can read which radio is checked when the pay type is 3.
     */
    private RadioGroup mRadioGroup;

    @Override
    @SuppressLint("ResourceAsColor")
    protected void onCreate(Bundle bundle) {
        // Assigned before super.onCreate because findViewById dereferences it without a null
        // check, so it must be set before any view setup the base class triggers.
        cacheReceiver = AppState.getReceiver();
        super.onCreate(bundle);
    }

    @Override
    protected void findViewById() {
        // The layout must be set before super.findViewById and getAppTitle look up views in it.
        setContentView(R.layout.self_order_submit);
        super.findViewById();
        getAppTitle().setTitle("确认订单");

        TextView self_order_baginfo_size = (TextView) findViewById(R.id.self_order_bagcode);
        self_order_baginfo_size.setText(cacheReceiver.getBag().getCode());

        TextView self_order_baginfo_card = (TextView) findViewById(R.id.self_order_address);
        self_order_baginfo_card.setText(cacheReceiver.getServicePoint().getPostStationDetailAddress());

        // Province, city, district and street are concatenated with no separator.
        String address = new StringBuilder(String.valueOf(cacheReceiver.getProvince()))
                .append(cacheReceiver.getCity())
                .append(cacheReceiver.getDistrict())
                .append(cacheReceiver.getAddress()).toString();
        ((TextView) findViewById(R.id.receiver_address)).setText(address);
        ((TextView) findViewById(R.id.receiver_name)).setText(cacheReceiver.getName());
        ((TextView) findViewById(R.id.receiver_phone)).setText(cacheReceiver.getPhone());

        findViewById(R.id.self_form_submit).setOnClickListener(this);

        SenderBean cacheSender = cacheReceiver.getSender();
        TextView tvSenderName = (TextView) findViewById(R.id.sender_name);
        TextView tvSenderPhone = (TextView) findViewById(R.id.sender_phone);
        TextView tvSenderAddress = (TextView) findViewById(R.id.sender_address);
        // With no sender, the parent containers of the name and address views are hidden, and the
        // phone view is hidden on its own.
        if (cacheSender == null) {
            ((ViewGroup) tvSenderName.getParent()).setVisibility(View.GONE);
            tvSenderPhone.setVisibility(View.GONE);
            ((ViewGroup) tvSenderAddress.getParent()).setVisibility(View.GONE);
        } else {
            tvSenderName.setText(cacheSender.getName());
            tvSenderPhone.setText(cacheSender.getPhone());
            // The address row is shown only when addressDetails is non-empty, yet the text shown
            // comes from province, city, district and getAddress. Without a province, only
            // getAddress is shown.
            if (isNotEmpty(cacheSender.getAddressDetails())) {
                if (isNotEmpty(cacheSender.getProvince())) {
                    String senderAddress = new StringBuilder(String.valueOf(cacheSender.getProvince()))
                            .append(cacheSender.getCity())
                            .append(cacheSender.getDistrict()).toString();
                    tvSenderAddress.setText(senderAddress);
                    tvSenderAddress.append(cacheSender.getAddress());
                } else {
                    tvSenderAddress.setText(cacheSender.getAddress());
                }
            } else {
                ((ViewGroup) tvSenderAddress.getParent()).setVisibility(View.GONE);
            }
        }
        //remark
        TextView remark = (TextView) findViewById(R.id.self_remark);
        if (isNotEmpty(cacheReceiver.getRemark())) {
            remark.setText(cacheReceiver.getRemark());
        } else {
            remark.setVisibility(View.GONE);
        }
        //pay
        mRadioGroup = (RadioGroup) findViewById(R.id.pay_group);
        RadioButton radio1 = (RadioButton) findViewById(R.id.radio_1);
        RadioButton radio2 = (RadioButton) findViewById(R.id.radio_2);
        final ServicePointBean servicePointBean = cacheReceiver.getServicePoint();
        // Pay type 1 forces radio 1 and disables radio 2, and type 2 does the reverse. Any other
        // value, such as 3, checks radio 1 and leaves both radios enabled so the user can choose.
        if (servicePointBean.getPayType() == 1) {
            radio1.setChecked(true);
            radio2.setEnabled(false);
        } else if (servicePointBean.getPayType() == 2) {
            radio2.setChecked(true);
            radio1.setEnabled(false);
        } else {
            radio1.setChecked(true);
        }
        // Renders the price once for the initial choice. After that, the listener re-renders it on
        // every change.
        setPayMoney(servicePointBean);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Writes the choice back into the shared bean, so a pay type of 3 becomes 1 or 2
                // once the user switches radios.
                if (checkedId == R.id.radio_1) {
                    servicePointBean.setPayType(1);
                } else {
                    servicePointBean.setPayType(2);
                }
                setPayMoney(servicePointBean);
            }
        });
    }

    final void setPayMoney(ServicePointBean bean) {
        TextView payText = (TextView) findViewById(R.id.pay_money_tv);
        TextView cash = (TextView) findViewById(R.id.order_cash);
        // Type 2 shows a pay-in-store label. INVISIBLE, rather than GONE, keeps the amount's
        // layout space.
        if (bean.getPayType() == 2) {
            cash.setText("到店支付");
            payText.setVisibility(View.INVISIBLE);
        } else {
            payText.setVisibility(View.VISIBLE);
            // %s uses Double.toString, which includes a decimal point, so end is found. For
            // example, 12.5 gives "￥12.5", so start is 0 and end is 3, and the span over indices 1
            // to 3 doubles the size of "12".
            String money = String.format("￥%s", money(cacheReceiver.getBag().getPrice(), ""));
            int end = money.indexOf(".");
            int start = money.indexOf("￥");
            SpannableString spannableString = new SpannableString(money);
            spannableString.setSpan(new RelativeSizeSpan(2f), start + 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            payText.setText(spannableString);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Stays true for the two codes handled here. Any other code returns whatever the base
        // class reports.
        boolean handle = true;
        switch (msg.what) {
            case 1019: {
                // On success the dialog switches to the order-submit text rather than closing, and
                // the order request is sent with null location and appointment. On failure the
                // dialog closes and the server message is toasted.
                AppResult r = ResultParser.parseResult(msg.obj, String.class);
                if (r.isSuccess()) {
                    showLoadingDialog("提交订单");
                    cacheReceiver.setParcelImgUrl((String) r.getResult());
                    RequestManager.getInstance().reserveOrderWithBag((LocationBean) null, (OrderAppointBean) null);
                } else {
                    cancelLoadingDialog();
                    showToast(r.getMessage());
                }
            }
            break;
            case 1004: {
                // Closed before checking the result, so both success and failure end the loading
                // state.
                cancelLoadingDialog();
                AppResult r = ResultParser.parseResult(msg.obj, OrderBean.class);
                if (r.isSuccess()) {
                    ServicePointBean servicePointBean = cacheReceiver.getServicePoint();
                    OrderBean orderBean = ((OrderBean) r.getResult());
                    // Goes to online payment for type 1, or for type 3 when radio 1 is still
                    // checked. Because the listener rewrites type 3 on any change, the second case
                    // applies only if the user never touched the radios. Otherwise the order is
                    // stored in AppState and the main screen opens.
                    if (servicePointBean.getPayType() == 1 || (servicePointBean.getPayType() == 3 && mRadioGroup.getCheckedRadioButtonId() == R.id.radio_1)) {
                        Intent intent = new Intent();
                        // The cast requires the parsed OrderBean to be Serializable. "from" tells
                        // the payment screen which activity opened it.
                        intent.putExtra("item", (Serializable) r.getResult());
                        intent.putExtra("from", SelfOrderSubmitActivity.class.getName());
                        intent.setClass(getContext(), OrderPayActivity.class);
                        startActivity(intent);
                    } else {
                        AppState.setOrder(orderBean);
                        AppHelper.getInstance().openMain(getContext());
                    }
                } else {
                    showToast(r.getMessage());
                }
            }
            break;
            default:
                handle = super.handleMessage(msg);
                break;
        }
        return handle;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.self_form_submit:
                // A user who is not logged in is sent to login and nothing is submitted, so submit
                // must be tapped again afterwards.
                if (!isLogin()) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                Umeng.onEvent(getContext(), "self_order_submit_click");
                // This dialog stays up until the 1019 handler closes it on failure or the 1004
                // handler closes it.
                showLoadingDialog("上传包裹图片");
                RequestManager.getInstance().fetchInBackground(cacheReceiver.getGoodsImage());
                break;
        }
    }

    /**
     * Clamps the difference to at least 0.01, so a result of 0 or -3 is shown as 0.01.
     */
    private double money(String price1, String price2) {
        double money = DecimalMath.subtract2(price1, price2);
        if (money <= 0) {
            money = 0.01;
        }
        return money;
    }
}
