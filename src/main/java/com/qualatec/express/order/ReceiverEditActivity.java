/*
 * Lets the user edit one receiver passed in the "item" extra, prefilled into four fields whose
 * starting text is kept as each view's tag. The region is picked through ChooseAreaActivity
 * (request 101), and name and phone can be filled from a contact pick (request 102). Confirm
 * checks the input, copies it into the receiver, then either returns at once or sends editReceiver
 * (when from is "history") or editParcelReceiver. handleMessage closes the screen through
 * setActivityResult when message 1034 or 1104 has status 1, returning the receiver and a "modify"
 * flag.
 */
package com.qualatec.express.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.qualatec.express.BaseActivity;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppCache;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.ReceiverBean;
import com.qualatec.express.tools.ContactUtils;
import droid.frame.view.SymbolInputFilter;
import com.umeng.analytics.MobclickAgent;

import droid.frame.utils.misc2.TextHelper;

public class ReceiverEditActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * The "from" extra; the value "history" picks editReceiver and skips the cached-order check on
	 * confirm.
	 */
	private String from;
	
	private ReceiverBean receiver;
	
	private EditText mNameEdit;
	private EditText mMobileEdit;
	private EditText mAddressEdit;
	private EditText mAddressDetailEdit;
	private Button mOkButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		from = getIntent().getStringExtra("from");
	}
	
	@Override
	protected void findViewById() {
		setContentView(R.layout.address_new);
		super.findViewById();
		
		setCommonTitle("编辑包裹");
		
		findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
		
		mNameEdit = (EditText) findViewById(R.id.new_address_name_edit);
		mMobileEdit = (EditText) findViewById(R.id.new_address_mobile_edit);
		mAddressEdit = (EditText) findViewById(R.id.new_address_address_edit);
		mAddressEdit.setOnClickListener(this);
		mAddressDetailEdit = (EditText) findViewById(R.id.new_address_address_detail_edit);
		mMobileEdit.setFilters(new InputFilter[]{new SymbolInputFilter(1)});
		mOkButton = (Button)findViewById(R.id.new_address_ok_button);
		mOkButton.setText("确认");
		mOkButton.setOnClickListener(this);
		findViewById(R.id.address_contact).setOnClickListener(this);
		
		// The "item" extra must hold a receiver; a null one throws at the next call.
		receiver = (ReceiverBean) getIntent().getSerializableExtra("item");
		mNameEdit.setText(receiver.getName());
		// Each field's tag keeps its starting text so setActivityResult can tell whether anything
		// changed.
		mNameEdit.setTag(mNameEdit.getText().toString());
		setCursorToLast(mNameEdit);
		
		// The tag takes the cleaned phone, so it matches the text shown rather than the raw stored
		// phone.
		String phone = TextHelper.cleanPhone(receiver.getPhone());
		mMobileEdit.setText(phone);
		mMobileEdit.setTag(phone.toString());
		
		// Two spaces separate the parts here, while a picked region is shown with single spaces,
		// so any region pick makes this text differ from its tag.
		mAddressEdit.setText(receiver.getProvince()+"  "+receiver.getCity()+"  "+receiver.getDistrict());
		mAddressEdit.setTag(mAddressEdit.getText().toString());
		mAddressDetailEdit.setText(receiver.getAddress());
		mAddressDetailEdit.setTag(mAddressDetailEdit.getText().toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_contact:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setData(ContactsContract.Contacts.CONTENT_URI);
			// Request 102 is answered in onActivityResult by reading the picked contact's name and
			// number.
			startActivityForResult(intent,102);
			
			break;

		case R.id.new_address_address_edit:
			intent = new Intent(getContext(), ChooseAreaActivity.class);
			// Request 101 returns a receiver whose region names and ids replace the current ones.
			startActivityForResult(intent, 101);
			break;
		
		case R.id.new_address_ok_button:{
			String name = mNameEdit.getText().toString();
			String phone = mMobileEdit.getText().toString();
			String address = mAddressDetailEdit.getText().toString();
			// The name is not trimmed for this check, so a name of only spaces passes here and is
			// caught by the space check below.
			if (TextUtils.isEmpty(name)) {
				showToast("请输入收件人姓名");
				return;
			} 
			// A space anywhere in the name, including a leading one, is rejected.
			if((name.indexOf(' ')>=0)){
				showToast("姓名不能输入特殊字符");
				return;
			}
			// The phone is trimmed only for this check; the untrimmed text is stored and sent.
			if (TextUtils.isEmpty(phone.trim())) {
				showToast("请输入收件人手机号");
				return;
			} 
			if (TextUtils.isEmpty(address)) {
				showToast("请输入收件人详细地址");
				return;
			} 
			showLoadingDialog(null);
			
			// The receiver is updated before the branch, so both the local return and the server
			// reply hand back the new values.
			receiver.setName(mNameEdit.getText().toString());
			receiver.setPhone(mMobileEdit.getText().toString());
			receiver.setAddress(mAddressDetailEdit.getText().toString());
			
			int userId = AppCache.getUserId();
			// With no user, no saved receiver id or, outside history, no cached order, the edit
			// stays local and the screen closes at once.
			if(userId==0 || receiver.getId()==0 || (!"history".equals(from) && AppCache.getOrder()==null)){ // 无需和服务端同步，直接返回结果
				setActivityResult();
				return;
			}
			
			// History edits address the receiver by its own id; other edits address it by its
			// parcel id.
			if("history".equals(from)){ // 来自包裹历史
				RequestManager.getInstance().editReceiver(receiver.getId(), name.trim(), phone, 
						receiver.getProvinceId(),receiver.getCityId(),receiver.getDistrictId(),address);
			} else{
				RequestManager.getInstance().editParcelReceiver(receiver.getParcelId(), name.trim(), phone, 
						receiver.getProvinceId(), receiver.getCityId(), receiver.getDistrictId(), address);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * modify is false only when all four fields still equal their tags; changing just the detailed
	 * address, for example, gives true.
	 */
	private void setActivityResult(){
		boolean modify = true;
		if(mNameEdit.getText().toString().equals(mNameEdit.getTag()) &&
		   mMobileEdit.getText().toString().equals(mMobileEdit.getTag()) &&
		   mAddressEdit.getText().toString().equals(mAddressEdit.getTag()) &&
		   mAddressDetailEdit.getText().toString().equals(mAddressDetailEdit.getTag())){
			modify = false;
		}
		Intent data = new Intent();
		data.putExtra("item", receiver);
		data.putExtra("modify", modify);
		setResult(Activity.RESULT_OK, data);
		finish();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Both replies are handled alike: status 0 shows the server message and keeps the screen
		// open, status 1 closes it, any other status only drops the dialog.
		case 1034: case 1104:{
			cancelLoadingDialog();
			AppResult<?> result = ResultParser.parseResult(msg.obj);
			switch (result.getStatus()) {
			case 0:
				showToast(result.getMessage());
				break;

			case 1:
				setActivityResult();
				break;

			default:
				break;
			}
			break;
		}
		default:
			break;
		}
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK && requestCode == 101){
			ReceiverBean tmp = (ReceiverBean) data.getSerializableExtra("item");
			mAddressEdit.setText(tmp.getProvince()+" "+tmp.getCity()+" "+tmp.getDistrict());
			receiver.setProvince(tmp.getProvince());
			receiver.setProvinceId(tmp.getProvinceId());
			receiver.setCity(tmp.getCity());
			receiver.setCityId(tmp.getCityId());
			receiver.setDistrict(tmp.getDistrict());
			receiver.setDistrictId(tmp.getDistrictId());
		} else if(resultCode == Activity.RESULT_OK && requestCode == 102 && data!=null){
			try {
				// Element 0 is used as the name and element 1 as the number; any failure,
				// including the lookup, shows a toast and leaves the fields as they were.
				String[] phones = new ContactUtils().getContactPhone(getContext(), data.getData());
				mNameEdit.setText(phones[0]);
				mMobileEdit.setText(phones[1]);
				// The analytics event is logged only after both fields are filled.
				MobclickAgent.onEvent(getContext(), "联系人From通讯录");
			} catch (Exception e) {
				e.printStackTrace();
				showToast("获取联系人失败");
			}
		}
	}
}
