/*
 * Shows one parcel's sender, receiver, order time and courier from the ParcelDetailBean passed in
 * the intent, and requests that order from the server. findViewById fills the header at once and
 * calls showOrder while a loading dialog is up. On message 1005, handleMessage closes the dialog
 * and parses msg.obj. A successful result goes to SetRouteAdapterTask, which fills mListView on
 * the UI thread.
 */
package com.qualatec.express.passport;

import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.ParcelDetailBean;
import droid.frame.utils.sqlite.DateUtils;

//快递员的件
public class PassportExpressActivity extends BaseActivity2 {

    /**
     * Package-visible so SetRouteAdapterTask can set its adapter; it must be assigned before that
     * task runs.
     */
    ListView mListView;

    @Override
    protected void findViewById() {
        setContentView(R.layout.passport_express);
        super.findViewById();
        getAppTitle().setTitle("");
        // The intent must carry a ParcelDetailBean under "item"; without one, getOrderId throws
        // NullPointerException.
        ParcelDetailBean item = (ParcelDetailBean) getIntent().getSerializableExtra("item");
        showLoadingDialog(null);
        RequestManager.getInstance().showOrder(item.getOrderId());

        mListView = (ListView) findViewById(R.id.listview);
        TextView passportSendNameView = (TextView) findViewById(R.id.passport_sender_name);
        TextView passportSendCityView = (TextView) findViewById(R.id.passport_sender_city);
        TextView passportReceiverNameView = (TextView) findViewById(R.id.passport_receiver_name);
        TextView passportReceiverCityView = (TextView) findViewById(R.id.passport_receiver_city);
        TextView passportOrderTimeView = (TextView) findViewById(R.id.passport_order_time);
        TextView passportExpressView = (TextView) findViewById(R.id.passport_express);

        passportSendNameView.setText(item.getSendName());
        passportSendCityView.setText("");
        passportReceiverNameView.setText(item.getReceiverName());
        passportReceiverCityView.setText("");
        passportOrderTimeView.setText("" + DateUtils.format(item.getOrderTime()));
        passportExpressView.setText(item.getExpressCompanyName() + " " + item.getExpressNumber());
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = true;
        switch (msg.what) {
            case 1005:
                cancelLoadingDialog();
                AppResult result = ResultParser.parseResult(msg.obj,ParcelDetailBean.class);
                //result 解析出来作为一个表示泛型的类 类的实例是我们的ParcelDetailBean
                if(result.isSuccess()) {
                    //填充列表的数据
                    runOnUiThread(new SetRouteAdapterTask(this, result));
                }else {
                    // When the result is not a success, only its message is shown and no adapter
                    // is set.
                    showToast(result.getMessage());
                }
                break;
            default:
                // Any other message goes to BaseActivity2's handler, and that handler's return
                // value is passed back.
                handled = super.handleMessage(msg);
                break;
        }
        return handled;
    }


}
