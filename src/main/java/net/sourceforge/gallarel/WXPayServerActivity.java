/*
 * Starts a payment from order data passed in the Intent under the key pay. When the extra is
 * missing, a toast reports bad order data. Otherwise the bean's fields are copied into a PayReq,
 * registered under its app id and sent through the SDK. The activity finishes in both cases.
 */
package net.sourceforge.gallarel;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.shb.model.OrderPayBean;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayServerActivity extends Activity {
    private OrderPayBean pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this comes before the
        // rest of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        if(getIntent()!=null){
            pay = (OrderPayBean)getIntent().getSerializableExtra("pay");
        }
        
        if (pay == null) {
            Toast.makeText(this, "订单数据异常", Toast.LENGTH_SHORT)
                    .show();
        } else {
            sendPayReq();
        }
        // finish runs straight after sending, so the activity never shows UI of its own.
        finish();

    }

    /**
     * Built during construction with this activity as the context, so it is ready before onCreate
     * calls sendPayReq.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

    private void sendPayReq() {
        // The app is registered under the order's app id before the request is sent.
        msgApi.registerApp(pay.getAppid());

        PayReq req = new PayReq();
        if(getIntent()!=null){
            // The optional isCollect extra is passed through as the request's extData and is left
            // unset when absent.
            String isCollect = getIntent().getStringExtra("isCollect");
            if(isCollect!=null){
                req.extData = isCollect;
            }
        }
        req.appId = pay.getAppid();
        req.partnerId = pay.getPartnerid();
        req.prepayId = pay.getPrepayid();
        req.packageValue = pay.getPackageValue();
        req.nonceStr = pay.getNoncestr();
        req.timeStamp = pay.getTimestamp();
        req.sign = pay.getSign();

        msgApi.sendReq(req);
    }
}
