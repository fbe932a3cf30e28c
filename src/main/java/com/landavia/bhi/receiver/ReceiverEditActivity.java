/*
 * Edits one receiver passed in as the "item" extra and hands the updated receiver back to the
 * caller. Each field's starting text is kept in its tag so setActivityResult can report whether
 * anything changed. The area field opens an area chooser and the contact button opens the contacts
 * picker; both fill the fields through onActivityResult. Confirming validates the input and writes
 * it into the receiver. It then either sends an edit request, whose reply arrives as message 1034,
 * or returns the result at once.
 */
package com.landavia.bhi.receiver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.qualatec.express.BaseActivity;
import com.qualatec.express.R;
import com.qualatec.express.city.ChooseAreaActivity;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.ReceiverBean;
import com.qualatec.express.tools.ContactPicker;
import com.umeng.analytics.MobclickAgent;
import droid.frame.utils.misc2.TextHelper;
import droid.frame.view.InputLengthFilter;

public class ReceiverEditActivity extends BaseActivity implements OnClickListener {

	private EditText mNameEdit;
	private EditText mMobileEdit;
	private EditText mAddressEdit;
	private EditText mAddressDetailEdit;
	private Button mOkButton;

	private ReceiverBean receiver;

    @Override
    protected void onCreate(Bundle savedState) {

        super.onCreate(savedState);
    }

	@Override
	protected void findViewById() {
		setContentView(R.layout.receiver_edit);
		super.findViewById();

		setCommonTitle("编辑收件人");
		findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
		mNameEdit = (EditText) findViewById(R.id.receiver_name);
		mMobileEdit = (EditText) findViewById(R.id.receiver_mobile);
		mAddressEdit = (EditText) findViewById(R.id.receiver_address);
		mAddressEdit.setOnClickListener(this);
		mAddressDetailEdit = (EditText) findViewById(R.id.receiver_address_detail);
		mMobileEdit.setFilters(new InputFilter[]{new InputLengthFilter(1)});
		mOkButton = (Button) findViewById(R.id.receiver_edit_sure);
		mOkButton.setText("确认");
		mOkButton.setOnClickListener(this);

		findViewById(R.id.receiver_contact).setOnClickListener(this);

		// The caller must supply this extra, since the fields below are filled from it directly.
		receiver = (ReceiverBean) getIntent().getSerializableExtra("item");

		// 设置值
		setTextAndTag(mNameEdit, receiver.getName());
		setCursorToLast(mNameEdit);
		String phone = TextHelper.cleanPhone(receiver.getPhone());
		setTextAndTag(mMobileEdit, phone);

		// Starts with two spaces between the parts, while an area picked later is joined with
		// single spaces. So any pick counts as a change in setActivityResult, even if the same
		// area is chosen.
		String address = receiver.getProvince() + "  " + receiver.getCity() + "  " + receiver.getDistrict();
		setTextAndTag(mAddressEdit, address);
		setTextAndTag(mAddressDetailEdit, receiver.getAddress());

        findViewById(R.id.receiver_shot).setOnClickListener(this);
	}

	/**
	 * The tag is read back from the widget after setText, so it matches exactly what the field
	 * shows. A null text leaves an empty tag rather than a null one.
	 */
	private void setTextAndTag(EditText edit , String text) {
		edit.setText(text);
		edit.setTag(edit.getText().toString());
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.receiver_shot:
			Intent intent = new Intent("android.intent.action.PICK", android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			this.startActivityForResult(intent, 1003);
            break;
		case R.id.receiver_address:
			startActivityForResult(new Intent(getContext(), ChooseAreaActivity.class), 101);
			break;
		case R.id.receiver_contact:
			Intent contactPicker = new Intent();
			contactPicker.setAction(Intent.ACTION_PICK);
			contactPicker.setData(ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(contactPicker, 102);
			break;
		case R.id.receiver_edit_sure:
			String name = mNameEdit.getText().toString();
			String mobile = mMobileEdit.getText().toString();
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
			// Only the phone is trimmed for its emptiness check; the name and detailed address are
			// checked as typed.
			String tempMobile = mobile.trim();
			if (TextUtils.isEmpty(tempMobile)) {
				showToast("请输入收件人手机号");
				return;
			}
			if (TextUtils.isEmpty(address)) {
				showToast("请输入收件人详细地址");
				return;
			}
			showLoadingDialog(null);
			// The bean takes the untrimmed text, while the request below sends the name trimmed
			// and the mobile as typed.
			receiver.setName(mNameEdit.getText().toString());
			receiver.setPhone(mMobileEdit.getText().toString());
			receiver.setAddress(mAddressDetailEdit.getText().toString());

			// The server is called only for a logged-in user, a receiver with a nonzero id and a
			// current order. Otherwise the result is returned at once without a request.
			if (AppState.getUserId() != 0 && receiver.getId() != 0 && AppState.getOrder() != null)
				RequestManager.getInstance().editReceiver(receiver.getId(), name.trim(), mobile,
						receiver.getProvinceId(), receiver.getCityId(), receiver.getDistrictId(),
						address);
			else
				setActivityResult();
			break;
		}

	}

	private void setActivityResult() {
		// True when any of the four fields differs from the text stored in its tag when the screen
		// was filled.
		boolean hasModified =
				!mNameEdit.getText().toString().equals(mNameEdit.getTag()) ||
				!mMobileEdit.getText().toString().equals(mMobileEdit.getTag()) ||
				!mAddressEdit.getText().toString().equals(mAddressEdit.getTag()) ||
				!mAddressDetailEdit.getText().toString().equals(mAddressDetailEdit.getTag());

		Intent intent = new Intent();
		intent.putExtra("item", receiver);
		intent.putExtra("modify", hasModified);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		// Reply to the edit request. Status 0 shows the server message and keeps the screen open,
		// status 1 returns the result, and any other status only closes the loading dialog.
		case 1034:
			cancelLoadingDialog();
			AppResult<?> result = ResultParser.parseResult(msg.obj);
			switch (result.getStatus()) {
			case 0:
				showToast(result.getMessage());
				break;
			case 1:
				setActivityResult();
				break;
			}
			return true;
		}

		return super.handleMessage(msg);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The area chooser returns a bean whose names and ids replace the receiver's province,
		// city and district; the detailed address is left as it is.
		if (resultCode == Activity.RESULT_OK && requestCode == 101) {
			ReceiverBean bean = (ReceiverBean) data.getSerializableExtra("item");

			mAddressEdit.setText(bean.getProvince() + " " + bean.getCity() + " " + bean.getDistrict());
			receiver.setProvince(bean.getProvince());
			receiver.setProvinceId(bean.getProvinceId());
			receiver.setCity(bean.getCity());
			receiver.setCityId(bean.getCityId());
			receiver.setDistrict(bean.getDistrict());
			receiver.setDistrictId(bean.getDistrictId());
		}
		else if(resultCode == Activity.RESULT_OK && requestCode == 102 && data != null) {
            try {
                // readContact yields the name first and the phone second. Any exception here is
                // shown to the user as a toast.
                String[] contact = new ContactPicker().readContact(getContext() , data.getData());
                mNameEdit.setText(contact[0]);
                mMobileEdit.setText(contact[1]);
                MobclickAgent.onEvent(getContext(), "联系人From通讯录");
            } catch (Exception e) {
                e.printStackTrace();
                showToast("获取联系人失败");
            }

        }

	}

}
