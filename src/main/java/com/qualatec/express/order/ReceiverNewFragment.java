/*
 * Collects a new receiver's name, mobile number, region and street address, then either saves it
 * to the server for the current order or hands it straight back to the calling activity. The
 * region is picked in ChooseAreaActivity (request 1001), and name and phone can be filled from the
 * phone's contacts through ContactUtils (request 1002); both results arrive in onActivityResult.
 * The shared `receiver` bean gathers the region first and the typed fields on OK, and the same
 * instance is returned under the "item" extra. When AppCache holds a non-zero order id, the
 * fragment calls saveReceiver and finishes only when handleMessage gets a status-1 reply for
 * message 1101.
 */
package com.qualatec.express.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatec.express.BaseFragment;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppCache;
import com.qualatec.express.logic.AppHttp;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.JSON;
import com.qualatec.express.model.ReceiverBean;
import com.qualatec.express.tools.ContactUtils;
import com.qualatec.express.tools.InputFilterExt;
import com.qualatec.express.tools.TextWatcherExt;
import com.umeng.analytics.MobclickAgent;

import droid.frame.utils.lang.Str;

/**
 * 新建收货人信息
 */
public class ReceiverNewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Region ids land here only through copyRegion in onActivityResult; name, phone and address
     * are copied in only after the OK checks pass.
     */
    private ReceiverBean receiver = new ReceiverBean();

    private EditText mNameEdit;
    private EditText mMobileEdit;
    private EditText mAddressEdit;
    private EditText mAddressDetailEdit;
    private Button mButton;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.address_new, container, false);
        setView(layout);
        super.onCreateView(inflater, container, savedInstanceState);

        mNameEdit = (EditText) layout.findViewById(R.id.new_address_name_edit);
        mMobileEdit = (EditText) layout.findViewById(R.id.new_address_mobile_edit);
        mAddressEdit = (EditText) layout.findViewById(R.id.new_address_address_edit);
        mAddressEdit.setOnClickListener(this);
        mAddressDetailEdit = (EditText) layout.findViewById(R.id.new_address_address_detail_edit);

        mNameEdit.addTextChangedListener(mTextWatcher);
        mMobileEdit.addTextChangedListener(mTextWatcher);
        mAddressEdit.addTextChangedListener(mTextWatcher);
        mAddressDetailEdit.addTextChangedListener(mTextWatcher);

        mButton = (Button) findViewById(R.id.new_address_ok_button);
        // The button starts disabled; only mTextWatcher turns it on, once all four fields hold
        // text.
        setButtonEnableStyle(mButton, false);
        mButton.setOnClickListener(this);

        findViewById(R.id.address_contact).setOnClickListener(this);

        mMobileEdit.setFilters(new InputFilter[] { new InputFilterExt(1) });
        mNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consuming Enter key events keeps a hardware Enter from acting in the name field;
                // IME actions arrive with a null event and fall through to the default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        mAddressDetailEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Same Enter handling as the name field, applied to the detail address.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * One watcher is shared by all four fields, so every change re-checks all of them; text set
     * from the area picker or the contact picker also triggers it.
     */
    private TextWatcherExt mTextWatcher = new TextWatcherExt() {
        @Override
        public void afterTextChanged(Editable s) {
            if (mNameEdit.getText().length() > 0 && mMobileEdit.getText().length() > 0
                    && mAddressEdit.getText().length() > 0 && mAddressDetailEdit.getText().length() > 0) {
                setButtonEnableStyle(mButton, true);
            } else {
                setButtonEnableStyle(mButton, false);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Request codes pair with onActivityResult: 1002 is the contact picker and 1001 is the
        // area picker.
        switch (v.getId()) {
            case R.id.address_contact:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setData(ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 1002);
                break;

            case R.id.new_address_address_edit:
                Intent i = new Intent(getActivity(), ChooseAreaActivity.class);
                startActivityForResult(i, 1001);
                break;

            case R.id.new_address_ok_button:
                String name = mNameEdit.getText().toString();
                String phone = mMobileEdit.getText().toString();
                // The stored address is the detail field only; the region text in mAddressEdit is
                // never sent, and the region travels as the ids on `receiver`.
                String address = mAddressDetailEdit.getText().toString();
                
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入收件人姓名");
                    return;
                }
                // A space anywhere in the name, including a leading one, is rejected.
                if (name.indexOf(' ') >= 0) {
                    showToast("姓名不能输入特殊字符");
                    return;
                }
                // The phone is trimmed only for this check, so " 138" passes and is stored with
                // its leading space.
                if (TextUtils.isEmpty(phone.trim())) {
                    showToast("请输入收件人手机号");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    showToast("请输入收件人详细地址");
                    return;
                }

                // The region ids are checked separately because mAddressEdit is an EditText: typed
                // text can enable the button even though no region was ever picked.
                if (receiver == null || TextUtils.isEmpty(receiver.getProvinceId()) || TextUtils.isEmpty(receiver.getCityId()) || TextUtils.isEmpty(receiver.getDistrictId())) {
                    showToast("请选择收件人省市区");
                    return;
                }

                receiver.setName(name);
                receiver.setPhone(phone);
                receiver.setAddress(address);

                showLoadingDialog(null);
                // A non-zero order id means the reply must come back before leaving, so the
                // loading dialog stays up until message 1101; otherwise the bean is returned at
                // once without a parcel id.
                if (AppCache.getOrderId() != 0) {
                    int orderId = AppCache.getOrderId();
                    // 保存收件人信息
                    AppHttp.getInstance().saveReceiver(orderId + "", "", name, phone, receiver.getProvinceId(), receiver.getCityId(), receiver.getDistrictId(), address);
                } else {
                    setActivityResult();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 返回上一个界面
     */
    private void setActivityResult() {
        // The whole `receiver` bean, including any parcel id set from the server reply, goes back
        // to the caller, and the host activity is closed.
        Intent data = new Intent();
        data.putExtra("item", receiver);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // The loading dialog is cancelled for every 1101 reply, whatever its status, so a
            // failed save leaves the form usable for another try.
            case 1101:
                cancelLoadingDialog();
                AppResult<?> appResult = JSON.parser(msg.obj);
                switch (appResult.getStatus()) {
                    case 0:
                        // Status 0 shows the server's message and stays on the page; other
                        // statuses besides 1 are ignored.
                        showToast(appResult.getMessage());
                        break;

                    case 1:
                        try {
                            Object result = appResult.getResult();
                            // Strips the first and last characters of the result's string form, so
                            // "[123]" gives "123" and a parcel id of 123; any failure here is
                            // caught and the bean is still returned, just without that id.
                            String id = result.toString().substring(1, result.toString().length() - 1);
                            receiver.setParcelId(Str.parseInt(id));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        setActivityResult();
                        break;

                    default:
                        break;
                }
                return false;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Area pick: the text joins province, city and district with spaces, for example "A B C",
        // while copyRegion carries the ids that the OK check needs.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            ReceiverBean item = (ReceiverBean) data.getSerializableExtra("item");
            mAddressEdit.setText(item.getProvince() + " " + item.getCity() + " " + item.getDistrict());
            receiver.copyRegion(item);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
            if (data != null) {
                try {
                    ContactUtils cu = new ContactUtils();
                    // Index 0 is the contact name and index 1 the number; setting them fires the
                    // watcher, and a contact with no mobile yields empty strings.
                    String[] s = cu.getContactPhone(getContext(), data.getData());
                    mNameEdit.setText(s[0]);
                    mMobileEdit.setText(s[1]);
                    MobclickAgent.onEvent(getContext(), "联系人From通讯录");
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("获取联系人失败");
                }
            }
        }
    }

}
