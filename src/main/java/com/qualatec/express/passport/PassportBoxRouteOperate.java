/*
 * Renders the route panel for a parcel whose type is 1 from a PassportDetailBean and handles taps
 * on it. loadLayout inflates the layout and stores the bean in item. It then wires the click
 * listeners and chooses between showing the check code (status 1) and showing the operation button
 * (any other status). handleRouteState then colours five progress segments by status through
 * setParcelProgressBar. onClick later reads the same item to decide which screen to open, so
 * loadLayout must run before any tap is handled.
 */
package com.qualatec.express.passport;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.express.R;
import com.qualatec.express.app.AppCaptureActivity;
import com.qualatec.express.app.AppNavigator;
import com.qualatec.express.evaluate.EvaluateActivity;
import com.qualatec.express.menu.WebViewActivity;
import com.qualatec.express.model.PassportDetailBean;
import com.qualatec.express.parcel.ParcelDetailActivity;
import droid.frame.activity.base.LazyView;
import com.qualatec.express.tools.Umeng;

//自提柜的件
public class PassportBoxRouteOperate extends LazyView implements View.OnClickListener {

    private TextView mperateView;
    /**
     * Assigned in loadLayout and read by handleRouteState and onClick; it stays null until
     * loadLayout runs.
     */
    private PassportDetailBean item;

    public PassportBoxRouteOperate(Activity activity, int layoutId) {
        super(activity, layoutId);
    }

    public void loadLayout(PassportDetailBean item) {
        super.inflate();
        // Stored before any click listener is attached, so onClick never reads a null item.
        this.item = item;
        TextView parcelCodeView = (TextView) findViewById(R.id.parcel_code);
        //显示订单的状态
        TextView passportRouteView = (TextView) findViewById(R.id.passport_route);
        mperateView = (TextView) findViewById(R.id.parcel_route_operation);
        mperateView.setOnClickListener(this);
        findViewById(R.id.parcel_scan_img).setOnClickListener(this);

        // statusDesc is shown for every parcel type here; handleRouteState writes it again only
        // for type 1.
        passportRouteView.setText(item.getStatusDesc());
        // Status 1 shows the check code and hides the operation button. Every other status hides
        // the code row and the remaining-time view and shows the button, so taps on it can reach
        // the status 4 and 5 branches in onClick.
        if(item.getPassportStatus() == 1) {
            parcelCodeView.setText(item.getCheckCode());
            mperateView.setVisibility(View.GONE);
        }else {
            findViewById(R.id.code_operate_item).setVisibility(View.GONE);
            findViewById(R.id.passport_remain_time).setVisibility(View.GONE);
            mperateView.setVisibility(View.VISIBLE);
        }
        handleRouteState();
    }

    /**
     * Acts only for parcel type 1; any other type, or a status outside 1 to 5, leaves the segments
     * untouched. For example, status 3 gives (1,1,1,0,0): segments one to three get the active
     * colours and segments four and five the default colours.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void handleRouteState() {
        TextView passportStateView = (TextView) findViewById(R.id.passport_state);
        passportStateView.setOnClickListener(this);
        TextView passportRouteView = (TextView) findViewById(R.id.passport_route);
        if(item.getParcelType() == 1) {
            //自提柜
            passportRouteView.setText(item.getStatusDesc());
            if(item.getPassportStatus() == 1) {
                //等待揽件
                setParcelProgressBar(1,0,0,0,0);
                passportStateView.setText("");
            } else if(item.getPassportStatus() == 2) {
                //揽件成功
                setParcelProgressBar(1,1,0,0,0);
                passportStateView.setText("");
            } else if(item.getPassportStatus() == 3) {
                //物流中
                setParcelProgressBar(1,1,1,0,0);
                passportStateView.setText("");
            } else if(item.getPassportStatus() == 4) {
                //待取件
                setParcelProgressBar(1,1,1,1,0);
                passportStateView.setText("");
                mperateView.setText("");
            } else if(item.getPassportStatus() == 5) {
                //领取完成
                setParcelProgressBar(1,1,1,1,1);
                passportStateView.setText(""); //如果领取完了的话，进度条和之后的都是同一个颜色
                mperateView.setText("");
            }
        }
    }

    /**
     * Expects at least five values, top segment first; fewer throws
     * ArrayIndexOutOfBoundsException. Each segment gets its own drawable instance, so colouring
     * one never changes another.
     */
    private void setParcelProgressBar(int...statuses) {
        ImageView passportProgress1View = (ImageView) findViewById(R.id.passport_progress_1);
        ImageView passportProgress2View = (ImageView) findViewById(R.id.passport_progress_2);
        ImageView passportProgress3View = (ImageView) findViewById(R.id.passport_progress_3);
        ImageView passportProgress4View = (ImageView) findViewById(R.id.passport_progress_4);
        ImageView passportProgress5View = (ImageView) findViewById(R.id.passport_progress_5);

        PassportProgressDrawable passportProgress1Drawable = new PassportProgressDrawable(getContext());
        PassportProgressDrawable passportProgress2Drawable = new PassportProgressDrawable(getContext());
        PassportProgressDrawable passportProgress3Drawable = new PassportProgressDrawable(getContext());
        PassportProgressDrawable passportProgress4Drawable = new PassportProgressDrawable(getContext());
        PassportProgressDrawable passportProgress5Drawable = new PassportProgressDrawable(getContext());

        // Only the first and last segments use end gravities, so only the two ends of the bar get
        // rounded corners. Each value maps through getGradientColors: 1 gives active colours, 2
        // done colours, and any other value the default colours.
        passportProgress1Drawable.applyProgressState(PassportProgressDrawable.GRAVITY_TOP,statuses[0]);
        passportProgress2Drawable.applyProgressState(PassportProgressDrawable.GRAVITY_CENTER,statuses[1]);
        passportProgress3Drawable.applyProgressState(PassportProgressDrawable.GRAVITY_CENTER,statuses[2]);
        passportProgress4Drawable.applyProgressState(PassportProgressDrawable.GRAVITY_CENTER,statuses[3]);
        passportProgress5Drawable.applyProgressState(PassportProgressDrawable.GRAVITY_BOTTOM,statuses[4]);

        // setBackground needs API 16; older devices fall back to the deprecated
        // setBackgroundDrawable with the same drawables.
        if(Build.VERSION.SDK_INT >= 16) {
            passportProgress1View.setBackground(passportProgress1Drawable);
            passportProgress2View.setBackground(passportProgress2Drawable);
            passportProgress3View.setBackground(passportProgress3Drawable);
            passportProgress4View.setBackground(passportProgress4Drawable);
            passportProgress5View.setBackground(passportProgress5Drawable);
        }else {
            //noinspection deprecation
            passportProgress1View.setBackgroundDrawable(passportProgress1Drawable);
            //noinspection deprecation
            passportProgress2View.setBackgroundDrawable(passportProgress2Drawable);
            //noinspection deprecation
            passportProgress3View.setBackgroundDrawable(passportProgress3Drawable);
            //noinspection deprecation
            passportProgress4View.setBackgroundDrawable(passportProgress4Drawable);
            //noinspection deprecation
            passportProgress5View.setBackgroundDrawable(passportProgress5Drawable);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Logs an analytics event through Umeng, then opens WebViewActivity.
            case R.id.passport_state:
                //查看物流  (显示配送的路线)
                Umeng.onEvent(getContext(), "");
                Intent newIntent = new Intent();
                newIntent.setClass(getContext(), WebViewActivity.class);
                newIntent.putExtra("title", "");
                getContext().startActivity(newIntent);
                break;
            // Opens AppCaptureActivity with the ACTION_CAPTURE action.
            case R.id.parcel_scan_img:
                //扫码
                newIntent = new Intent();
                newIntent.setClass(getContext(), AppCaptureActivity.class);
                newIntent.setAction(AppNavigator.ACTION_CAPTURE);
                getContext().startActivity(newIntent);
                break;
            // Status 4 opens ParcelDetailActivity with parcelStatus, parcelId and from=1, and
            // status 5 opens EvaluateActivity with orderId in a Bundle. Any other status does
            // nothing on tap, and with status 1 the button is hidden anyway.
            case R.id.parcel_route_operation:
                //代取件 评价
                if(item.getPassportStatus() == 4) {
                    newIntent = new Intent(getContext(), ParcelDetailActivity.class);
                    newIntent.putExtra("parcelStatus",item.getParcelStatus());
                    newIntent.putExtra("parcelId",item.getParcelId());
                    newIntent.putExtra("from",1);
                    getContext().startActivity(newIntent);
                }else if(item.getPassportStatus() == 5) {
                    newIntent = new Intent(getContext(), EvaluateActivity.class);
                    Bundle args = new Bundle();
                    args.putString("orderId", item.getOrderId());
                    newIntent.putExtras(args);
                    getContext().startActivity(newIntent);
                }
                break;
        }
    }
}
