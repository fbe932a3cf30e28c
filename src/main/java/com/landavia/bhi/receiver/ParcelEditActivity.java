/*
 * Lets the user edit one parcel receiver passed in the "item" extra: the goods image, name, value
 * and remark, the receiver's name and phone, the region and detailed address, and a shipping price
 * picked inside an embedded web page. findViewById fills each field from the ReceiverBean and
 * stores each field's starting text as the view's tag. The confirm button checks the input and
 * copies the fields back into the same bean. It then either returns the bean at once or sends an
 * edit request, whose reply is handled in handleMessage. Camera, region, contact and gallery
 * pickers use request codes 100, 101, 102 and 1003 and are handled in onActivityResult, while the
 * page writes price choices into the bean through JsObject.
 */
package com.landavia.bhi.receiver;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.qualatec.express.BaseActivity;
import com.qualatec.express.R;
import com.qualatec.express.order.ChooseAreaActivity;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.model.ReceiverBean;
import com.qualatec.express.tools.JsCallback;
import com.landavia.bhi.screen.ScreenShotActivity;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;

public class ParcelEditActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mGoodsImage;
    private EditText mGoodsName;
    private EditText mGoodsValue;
    private EditText mRemark;
    private EditText mNameEdit;
    private EditText mMobileEdit;
    EditText mAddressEdit;
    EditText mAddressDetailEdit;
    private WebView mWebview;
    private Button mOkButton;

    /**
     * The bean received in the "item" extra; every handler here changes this one object, and
     * setActivityResult sends it back as the "item" result.
     */
    ReceiverBean receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.parcel_edit);
        super.findViewById();
        super.setCommonTitle("编辑包裹");
        View title = this.findViewById(R.id.title_layout);
        title.setVisibility(View.VISIBLE);
    	
        mGoodsImage = (ImageView) findViewById(R.id.receiver_image);
        mGoodsName = (EditText) findViewById(R.id.receiver_goods_name);
        mGoodsValue = (EditText) findViewById(R.id.receiver_goods_value);
        mGoodsValue.setFilters(new InputFilter[]{new droid.frame.view.SymbolInputFilter(2)});
        mNameEdit = (EditText) findViewById(R.id.receiver_name);
        mMobileEdit = (EditText) findViewById(R.id.receiver_mobile);
        mAddressEdit = (EditText) findViewById(R.id.receiver_address);
        mAddressEdit.setOnClickListener(this);
        mAddressDetailEdit = (EditText) findViewById(R.id.receiver_address_detail);
        mRemark = (EditText)findViewById(R.id.receiver_remark);
        mMobileEdit.setFilters(new InputFilter[]{new droid.frame.view.SymbolInputFilter(1)});
        mGoodsValue.setFilters(new InputFilter[]{new droid.frame.view.SymbolInputFilter(2)});
        mOkButton = (Button) findViewById(R.id.new_address_ok_button);
        mOkButton.setText("确认");
        mOkButton.setOnClickListener(this);
        findViewById(R.id.receiver_contact).setOnClickListener(this);

        // The caller must supply "item", because receiver is used right below without a null
        // check.
        receiver = (ReceiverBean) getIntent().getSerializableExtra("item");

        loadImage(receiver, mGoodsImage);
        // The tag keeps the starting image path, so setActivityResult can tell whether a new photo
        // replaced it.
        mGoodsImage.setTag(receiver.getGoodsImage());
        setTextAndTag(mGoodsName,receiver.getGoodsName());
        setTextAndTag(mGoodsValue,receiver.getGoodsValue());
        setTextAndTag(mNameEdit,receiver.getName());
        setCursorToLast(mNameEdit);
        // setTextAndTag records the cleaned number as the baseline, so the cleaning itself is not
        // counted as a user change.
        String phone = droid.frame.utils.misc2.TextHelper.cleanPhone(receiver.getPhone());
        setTextAndTag(mMobileEdit,phone);
        // Parts are joined with two spaces here, while the region picker result writes single
        // spaces, so any pick makes this field's text differ from its tag; a null part shows as
        // the word null.
        String region = receiver.getProvince() + "  " + receiver.getCity()+"  "+receiver.getDistrict();
        setTextAndTag(mAddressEdit,region);
        setTextAndTag(mAddressDetailEdit,receiver.getAddress());
        setTextAndTag(mRemark,receiver.getRemark());

        findViewById(R.id.receiver_image_layout).setOnClickListener(this);
        findViewById(R.id.receiver_shot).setOnClickListener(this);
        mWebview = (WebView) findViewById(R.id.webview);
        mWebview.getSettings().setJavaScriptEnabled(true);

        // If an id or the weight reaches MessageFormat as a number, it is formatted with locale
        // grouping, so 123456 would appear as 123,456 in the query.
        String params = MessageFormat.format("fromId=110000&toId={0}&pickId={1}&weight={2}", receiver.getProvinceId(),receiver.getExpressCompanyId(), receiver.getWeight());
        String url = com.qualatec.express.logic.ServerConfig.getPageUrl(1) + params;
        mWebview.loadUrl(url);
        mWebview.addJavascriptInterface(new JsObject(this), "android");
    }

    /**
     * Reading the text back, rather than tagging the argument, makes the tag match what the view
     * shows after its input filters run, and a null text becomes an empty string, so later equals
     * checks compare like with like.
     */
    private void setTextAndTag(EditText edit,String text){
        edit.setText(text);
        edit.setTag(edit.getText().toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.receiver_image_layout:
                Intent intent = new Intent();
                intent.setClass(getContext(), ReceiverCameraActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.receiver_contact: // 通讯录
                Intent localIntent = new Intent();
                localIntent.setAction(Intent.ACTION_PICK);
                localIntent.setData(ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(localIntent, 102);
                break;
            case R.id.receiver_address:
                Intent addIntent = new Intent(getContext(), ChooseAreaActivity.class);
                startActivityForResult(addIntent, 101);
                break;
            case R.id.receiver_shot:
                Intent i = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, 1003);
                break;
            case R.id.new_address_ok_button:
                // Only the name, mobile and detailed address are required; the goods fields and
                // remark may be left empty.
                String name = mNameEdit.getText().toString();
                String mobile = mMobileEdit.getText().toString();
                String area = mAddressDetailEdit.getText().toString();
                // 判断用户输入
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入收件人姓名");
                    return;
                }
                // A space anywhere in the name, including a leading one, is rejected.
                int indexName = name.indexOf(' ');
                if(indexName >= 0){
                    showToast("姓名不能输入特殊字符");
                    return;
                }
                // Trimming means a phone of only spaces, such as "   ", counts as empty, but the
                // untrimmed text is what gets stored.
                if (TextUtils.isEmpty(mobile.trim())) {
                    showToast("请输入收件人手机号");
                    return;
                }
                if (TextUtils.isEmpty(area)) {
                    showToast("请输入收件人详细地址");
                    return;
                }

                // The dialog is closed in handleMessage on message 1104; the local branch below
                // finishes the screen instead.
                showLoadingDialog(null);
                // The fields are written into the bean before either branch, so both the local
                // result and the request carry the edited values.
                receiver.setName(mNameEdit.getText().toString());
                receiver.setPhone(mMobileEdit.getText().toString());
                receiver.setAddress(mAddressDetailEdit.getText().toString());
                receiver.setGoodsName(mGoodsName.getText().toString());
                receiver.setGoodsValue(mGoodsValue.getText().toString());
                receiver.setRemark(mRemark.getText().toString());

                // With no user id or no current order, nothing is sent and the edited bean is
                // returned directly. Otherwise the update request carries the parcel id, name,
                // phone, region ids and address, but not the goods fields or remark.
                if (com.qualatec.express.logic.AppState.getUserId() == 0 || com.qualatec.express.logic.AppState.getOrder() == null) {
                    setActivityResult(true);
                } else {
                    com.qualatec.express.logic.RequestManager.getInstance().editParcelReceiver(receiver.getParcelId(), receiver.getName(), receiver.getPhone(), receiver.getProvinceId(), receiver.getCityId(), receiver.getDistrictId(), receiver.getAddress());
                }
                break;
            default:
                break;
        }
    }

    private void setActivityResult(boolean isModify){
        // Each tag holds a field's starting text, so any field whose current text differs marks a
        // change. The chain short-circuits, so when true is passed, as both calls here do, no
        // field is compared.
        isModify =  isModify ||
                !receiver.getGoodsImage().toString().equals(mGoodsImage.getTag()) ||
                !mGoodsName.getText().toString().equals(mGoodsName.getTag()) ||
                !mGoodsValue.getText().toString().equals(mGoodsValue.getTag()) ||
                !mRemark.getText().toString().equals(mRemark.getTag()) ||
                !mNameEdit.getText().toString().equals(mNameEdit.getTag()) ||
                !mMobileEdit.getText().toString().equals(mMobileEdit.getTag()) ||
                !mAddressEdit.getText().toString().equals(mAddressEdit.getTag()) ||
                !mAddressDetailEdit.getText().toString().equals(mAddressDetailEdit.getTag());
        // The caller reads the edited bean under "item" and the change flag under "modify".
        Intent data = new Intent();
        data.putExtra("item",receiver);
        data.putExtra("modify",isModify);
        this.setResult(RESULT_OK,data);
        this.finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message, handled or not, is reported as consumed by returning true.
        switch (msg.what) {
            case 1104:
                cancelLoadingDialog();
                AppResult<?> result = com.qualatec.express.logic.ResultParser.parseResult(msg.obj);
                // Status 0 shows the server message and keeps the screen open; status 1 returns
                // the bean as modified; any other status only closes the loading dialog.
                switch (result.getStatus()) {
                    case 0:
                        showToast(result.getMessage());
                        break;
                    case 1:
                        setActivityResult(true);
                        break;
                }
                break;
            case 1108:
                // The region text is applied by RegionTextTask on the UI thread, while the bean's
                // region fields and address are copied from rb on the thread running this handler.
                ReceiverBean rb = (ReceiverBean)msg.obj;
                this.getContext().runOnUiThread(new RegionTextTask(this,rb));
                receiver.copyRegion(rb);
                String address = rb.getAddress();
                receiver.setAddress(address);
                break;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 100) {
            // The camera screen returns a file path under "file"; the previous image is saved as
            // the old image before the new path replaces it.
            String path = data.getStringExtra("file");
            receiver.setGoodsImageOld(receiver.getGoodsImage());
            receiver.setGoodsImage(path);
            loadImage(receiver, mGoodsImage);
        } else if (resultCode == RESULT_OK && requestCode == 101) {
            ReceiverBean rb = (ReceiverBean) data.getSerializableExtra("item");
            mAddressEdit.setText(rb.getProvince() + " " + rb.getCity() + " " + rb.getDistrict());
            receiver.setProvince(rb.getProvince());
            receiver.setProvinceId(rb.getProvinceId());
            receiver.setCity(rb.getCity());
            receiver.setCityId(rb.getCityId());
            receiver.setDistrict(rb.getDistrict());
            receiver.setDistrictId(rb.getDistrictId());

            // Asks the loaded page to recompute prices for the new province; the second argument
            // is a String literal, so no number formatting applies to it.
            String url = MessageFormat.format("javascript:getPrice({0},{1},{2})", receiver.getProvinceId(), "110000", receiver.getWeight());
            mWebview.loadUrl(url);

        } else if (resultCode == RESULT_OK && requestCode == 102) {
            if (data == null)
                return;
            try {
                com.qualatec.express.tools.ContactPicker contactReader = new com.qualatec.express.tools.ContactPicker();
                // readContact is expected to return the name at index 0 and the number at index 1;
                // any exception, including one from a shorter array, is caught and reported with a
                // toast.
                String[] linkman = contactReader.readContact(this.getContext(), data.getData());
                mNameEdit.setText(linkman[0]);
                mMobileEdit.setText(linkman[1]);
            	MobclickAgent.onEvent(this.getContext(), "联系人From通讯录");
            } catch (Exception e) {
                e.printStackTrace();
                showToast("获取联系人失败");
            }
        } else if (resultCode == RESULT_OK && requestCode == 1003 && data != null) {
            // The gallery Uri is resolved to a file path and handed to ScreenShotActivity, which
            // is started without waiting for a result.
            droid.frame.utils.android.MediaPathResolver imageResolver = new droid.frame.utils.android.MediaPathResolver();
            String file = imageResolver.getPath(getContext(), data.getData());
            Intent intent = new Intent();
            intent.setClass(getContext(), ScreenShotActivity.class);
            intent.putExtra("file", file);
            startActivity(intent);
        }
    }

    /**
     * Connects the price page to the activity, holding a reference to it so choices can be written
     * into its receiver.
     */
    public static class JsObject implements JsCallback {

        final ParcelEditActivity activity;
        public JsObject(ParcelEditActivity activity) {
            this.activity = activity;
        }
        @JavascriptInterface
        public void choosePrice(String expressCompanyId, String expressCompanyName, String expressPrice,String weight){
            activity.receiver.setExpressCompanyId(expressCompanyId);
            activity.receiver.setExpressCompanyName(expressCompanyName);
            activity.receiver.setExpressPrice(expressPrice);
            activity.receiver.setWeight(weight);
            activity.receiver.setCost(expressPrice);
        }
    }
}
