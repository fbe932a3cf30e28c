/*
 * Lets the user fill in a receiver or, when the host says so, a sender, then confirms it on the
 * shared ReceiverBean from AppState. onCreateView picks the mode, fills the fields from the user
 * profile or the saved bean, and attaches watchers that turn the confirm button on or off. On each
 * resume, new clipboard text is parsed for a province-led address and a mobile number, and a
 * dialog offers to copy them into the fields. Contacts, area choice, express company, location and
 * image picking are started as activities or services whose results come back through
 * onActivityResult or handleMessage, keyed by request codes or message ids.
 */
package com.landavia.bhi.receiver;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.qualatec.express.R;
import com.qualatec.express.order.ChooseAreaActivity;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.logic.DialogMgr;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.LocationBean;
import com.qualatec.express.model.ReceiverBean;
import com.qualatec.express.model.SenderBean;
import com.qualatec.express.model.UserBean;
import com.qualatec.express.order.ExpressCompanyActivity;
import com.qualatec.express.parcel.LargePicturePreviewActivity;
import com.qualatec.express.tools.AddressDetailParser;
import com.qualatec.express.tools.ContactPicker;
import com.qualatec.express.tools.ImageFileUtils;
import com.qualatec.express.tools.InputChangeListener;
import com.qualatec.express.tools.LengthInputFilter;
import com.qualatec.express.tools.SimpleTextWatcher;
import com.landavia.bhi.loc.BaiduLocationService;
import com.landavia.bhi.loc.BaiduSearchService;
import com.landavia.bhi.loc.LocationMgrActivity;
import com.umeng.analytics.MobclickAgent;

import com.qualatec.express.tools.Umeng;
import droid.frame.ui.dialog.AppDialog;
import droid.frame.utils.misc.Logger;
import droid.frame.utils.misc2.TextHelper;
import droid.frame.view.SymbolInputFilter;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 添加收件人
 */
public class ReceiverNewFragment extends ReceiverAddBaseFragment implements
		View.OnClickListener {

	/**
	 * Province, city and district text from the last location fix (message 1146), joined with
	 * spaces; onSelectLocation puts it into the area field.
	 */
	private String address;
	EditText mNameEdit, mMobileEdit, mAddressEdit, mAddressDetailEdit;
	EditText mStickAddressContent;
	Button mButton;
	/**
	 * Last clipboard text passed to parseReceiverInfo; the confirm dialog copies it into the paste
	 * box.
	 */
	String receiverInfo;
    private ReceiverBean receiver;

    /**
     * Set in onCreateView and read afterwards to choose hints, watchers, validation and what
     * onPause saves.
     */
    private boolean isReceiver = true;  // 是否添加收件人  true:是  false:否
    /**
     * Short province names, matched with contains in array order, so the first entry found in the
     * text wins, not the first province to appear in it.
     */
    private final String[] province = {"安徽", "北京", "重庆", "福建", "甘肃", "广东",
            "广西", "河北", "河南", "黑龙江", "湖北", "湖南", "吉林", "江苏", "江西", "辽宁",
            "内蒙", "宁夏", "山东", "山西", "陕西", "上海", "四川", "天津", "云南", "浙江"};

    
    /** 输入长度限制回调 */ 
    private InputChangeListener inputCallback = new InputChangeListener() {
        // Called by the length filters set in onCreateView; shows the field's current text as a
        // toast.
        @Override
        public void onInputChanged(EditText textView) {
            showToast(textView.getText().toString());
        }
    };
    
    
    
    /** 收件人信息输入监听器 */
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        // Receiver mode only ever turns the button on: once name, mobile and detail address are
        // all non-empty it is enabled and never turned off here, so onClick checks the fields
        // again.
        @Override
        public void afterTextChanged(Editable editable) {

            // 只有在按钮一开始不可用时才有必要设置监听，否则是多余的
            if (!mButton.isEnabled()) {
                // Only the name is trimmed, so a mobile or address made only of spaces still
                // counts as filled in.
                String name = mNameEdit.getText().toString().trim();
                String mobile = mMobileEdit.getText().toString();
                String address = mAddressDetailEdit.getText().toString();

                if (!isEmpty(name)) {
                    if (!isEmpty(mobile)) {
                        if (!isEmpty(address)) {
                            setButtonEnableStyle(mButton, true);
                        }
                    }
                }
            }

        }
    };
	
    /** 寄件人信息输入监听器 */
	private SimpleTextWatcher textWatcher2 = new SimpleTextWatcher() {
		// Sender mode turns the button on or off on every change, based on name and mobile only,
		// because the address is optional for a sender.
		@Override
		public void afterTextChanged(Editable editable) {
			String name = mNameEdit.getText().toString().trim();
			String mobile = mMobileEdit.getText().toString();
			
			if (!isEmpty(name)) {
				if (!isEmpty(mobile)) {
					setButtonEnableStyle(mButton, true);
				} else {
					setButtonEnableStyle(mButton, false);
				}
			} else {
				setButtonEnableStyle(mButton, false);
			}
		}
	};
	
	/**
	 * Tapping it opens the gallery (request 1003); it is hidden once a thumbnail is shown.
	 */
	private View mLoadItem; //导入本地图片
	/**
	 * Shown in place of mLoadItem after an image loads; tapping it opens a preview (request 1005).
	 */
	private View mThumbnailItem;    // 加载本地图片成功后的缩略图
	/**
	 * File path read from the MediaStore DATA column in onActivityResult; passed to the preview
	 * activity.
	 */
	private String picPath; // 本地图片的路径
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
    
    
    
    /**
     * Cleared in onStop and not read by any of the code shown here.
     */
    boolean isFirst = true;     // 进入页面后是否是第一次执行 onResume
    
    
    
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // The view is handed to the base class before the lookups that use the inherited
        // findViewById, such as the confirm button.
        View view = inflater.inflate(R.layout.receiver_new, container, false);
        setView(view);
		super.onCreateView(inflater, container, savedInstanceState);
		// Shared bean that both modes edit in place; the sender mode stores its data inside it
		// through setSender.
		receiver = AppState.getReceiver();
        // Hosts other than ReceiverTabFragmentActivity (ReceiverAddActivity) add receivers.
        isReceiver = !(getActivityContext() instanceof ReceiverTabFragmentActivity) || ((ReceiverTabFragmentActivity)getActivityContext()).isReceiver();
		
		mNameEdit = (EditText) view.findViewById(R.id.receiver_name);
		mMobileEdit = (EditText) view.findViewById(R.id.receiver_mobile);
		mAddressEdit = (EditText) view.findViewById(R.id.receiver_address);
		mAddressEdit.setOnClickListener(this);
		mAddressDetailEdit = (EditText) view
				.findViewById(R.id.receiver_address_detail);
		// Starts disabled; the mode's text watcher enables it once the required fields are filled
		// in.
		mButton = (Button) findViewById(R.id.receiver_new_sure);
		setButtonEnableStyle(mButton, false);
		
		// Mobile and name allow 20 characters and the detail address 100; each filter reports to
		// inputCallback when it fires.
		mMobileEdit.setFilters(new InputFilter[] {
		        new SymbolInputFilter(1),
		        new LengthInputFilter(mMobileEdit, 20).setListener(inputCallback)});
		mNameEdit.setFilters(new InputFilter[] {
			    new SymbolInputFilter(4), 
		        new LengthInputFilter(mNameEdit, 20).setListener(inputCallback)});
		mAddressDetailEdit.setFilters(new InputFilter[] { 
                new SymbolInputFilter(4), 
                new LengthInputFilter(mAddressDetailEdit, 100).setListener(inputCallback)
        });
		
        
        // Sender mode: the detail address is optional, and the arrow icon becomes a locate button
        // wired to onClick.
        if (!isReceiver) {
            mNameEdit.setHint("请填写寄件人姓名");
            mMobileEdit.setHint("请填写寄件人电话");
            mAddressEdit.setHint("选择寄件人所在城市区");
            mAddressDetailEdit.setHint("请填写详细地址(选填)");
            mAddressDetailEdit.setBackground(null);
            ImageView moreView = (ImageView) findViewById(R.id.receiver_address_arrow_right);
            moreView.setImageResource(R.drawable.receiver_sender_icon);
            moreView.setOnClickListener(this); // 定位
            
            mButton.setText("确认寄件人");
            mNameEdit.addTextChangedListener(textWatcher2);
            mMobileEdit.addTextChangedListener(textWatcher2);
    
            // The profile fills name and phone first, and a saved sender then overrides it, so an
            // earlier sender entry wins over the account data.
            UserBean u = AppState.getUser();
            if (u != null) {
                mNameEdit.setText(u.getName());
                mMobileEdit.setText(u.getPhone());
            }
            
            if (receiver != null) {
                SenderBean sender = receiver.getSender();
                if (sender != null) {
                    mNameEdit.setText(sender.getName());
                    mMobileEdit.setText(sender.getPhone());
                    // The area text is set only when all three parts are present; it is joined
                    // with single spaces, which onClick splits again on confirm.
                    if (!isEmpty(sender.getProvince()) && !isEmpty(sender.getCity()) && !isEmpty(sender.getDistrict())) {
                        String address = sender.getProvince() + " " + sender.getCity() + " " + sender.getDistrict();
                        mAddressEdit.setText(address);
                    }
                    mAddressDetailEdit.setText(sender.getAddress());
                }
            }
        } else {

            mNameEdit.addTextChangedListener(textWatcher);
            mMobileEdit.addTextChangedListener(textWatcher);
            mAddressDetailEdit.addTextChangedListener(textWatcher);
            mButton.setText("确认收件人");
            
            ImageView moreView = (ImageView) findViewById(R.id.receiver_address_arrow_right);
            moreView.setImageResource(R.drawable.arrow_right);
    
            if (receiver != null) {
                mNameEdit.setText(receiver.getName());
                mMobileEdit.setText(receiver.getPhone());
                String address = receiver.getProvince() + " " + receiver.getCity()
                        + " " + receiver.getDistrict();
    
                // If any region id is missing the area field is left empty, so its hint shows and
                // the user must pick again; onClick checks the same three ids.
                if (TextUtils.isEmpty(receiver.getProvinceId())
                        || TextUtils.isEmpty(receiver.getCityId())
                        || TextUtils.isEmpty(receiver.getDistrictId())) {
                    address = null;
                }
                mAddressEdit.setText(address);
                mAddressDetailEdit.setText(receiver.getAddress());
            }
        }
        
        // Must run before the dialog from onResume can appear, since the dialog writes to
        // mStickAddressContent.
        handleClip();
		
		mButton.setOnClickListener(this);
		findViewById(R.id.receiver_contact).setOnClickListener(this);
		
		// Consumes the Enter key, so a hardware Enter inserts no line break; an IME action with a
		// null event returns false and keeps its default handling.
		mNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
              if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                  return true;
              }
              return false;
            }
        });
		mAddressDetailEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
              if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                  return true;
              }
              return false;
            }
        });
		mLoadItem = view.findViewById(R.id.load_local_img_item);
		mLoadItem.setOnClickListener(this);
		
		mThumbnailItem = view.findViewById(R.id.thumbnail_view);
		mThumbnailItem.setOnClickListener(this);
		
		return view;
	}
	
	
    
    @Override
    public void onResume() {
        super.onResume();

        try {
            // Reads the first clip item and parses it only when its text differs, after trimming,
            // from the copy saved under "cliptext", so the same clip is offered once and not again
            // on each resume.
            ClipboardManager clip = (ClipboardManager) getActivityContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData data = clip.getPrimaryClip();
            if (data != null && data.getItemCount() > 0) {
                String clipInfo = data.getItemAt(0).getText().toString();
                String cacheClip = getSharedPref("cliptext");
                
                if (!stringEquale(clipInfo, cacheClip)) {
                    parseReceiverInfo(clipInfo);
                    setSharedPref("cliptext", clipInfo);
                }
            }
            
        } catch (Exception e) {
            // Any exception, for example from a clip item without text, is printed and the resume
            // goes on.
            e.printStackTrace();
        }
    }

    

    /** 只针对字符串内容进行比较 */
    final boolean stringEquale(String str1, String str2) {
        // Returns false if either side is null, so with no saved clip yet a new clip is always
        // parsed.
        return str1 != null && str2 != null && str1.trim().equals(str2.trim());
    }
    
    
    
    /**
     * 解析从剪裁板中获取的收件人资料信息
     * @param receiverInfo  剪裁板内容
     */
    final void parseReceiverInfo(String receiverInfo) {
        // Example: for "张三，13812345678，广东省广州市天河区某路1号 收", "广东" matches, the text from it is
        // "广东省广州市天河区某路1号 收", and the first separator found is the space, so the address becomes
        // "广东省广州市天河区某路1号".
        this.receiverInfo = receiverInfo;
        String address = "";
        for (int i = 0; i < province.length; i++) {
            if (receiverInfo.contains(province[i])) {
                int sequence = receiverInfo.indexOf(province[i]);
                address = receiverInfo.substring(sequence);
                Pattern pattern = Pattern.compile("[,，。.、;；\\s]");
                // 在省份之后的内容中查找第一个分隔符
                Matcher matcher = pattern.matcher(address);
                if (matcher.find()) {
                    // matcher.group() is the first separator found, so indexOf gives its offset
                    // inside address, and adding sequence turns that offset back into a position
                    // in the full text.
                    address = receiverInfo.substring(sequence, sequence + address.indexOf(matcher.group()));
                }
                
                break;
            }
        }
        
        // Mobile and detail text are taken from the whole clip, not just the address part.
        String mobile = phoneFormat(receiverInfo);
        String address2 = AddressDetailParser.parse(receiverInfo, address);
        
        // The dialog shows only if an address or a mobile was found; a clip with neither is still
        // saved as seen by onResume.
        if (!TextHelper.isEmpty(address) || !TextHelper.isEmpty(mobile)) {
            showReceiverInformation(address, mobile, address2);
        }
        
    }
	
    
    
	private String phoneFormat(String phonestr) {
		// Optional +86, 86 or 0086 prefix, a known mobile prefix, then 8 digits; "+8613812345678"
		// matches in full. Only the first match is returned, and the empty string if there is
		// none.
		Pattern phoneRegex = Pattern.compile("(\\+86|86|0086)?(13[0-9]|15[0-35-9]|14[57]|18[0-9])\\d{8}");
		Matcher sitesMacher = phoneRegex.matcher(phonestr);
		String dphone = "";
		if (sitesMacher.find()) {
			dphone = sitesMacher.group();
		}
		return dphone;
	}
    
    
	
	@Override
	public void onStop() {
		super.onStop();
		isFirst = false;
	}
	
	
	
	@SuppressLint("NewApi")
	private void handleClip() {
		// Also keeps the paste box that the clipboard dialog fills with the raw clip text.
		findViewById(R.id.stick_address).setOnClickListener(this);
		mStickAddressContent = (EditText) findViewById(R.id.stick_address_content);
		mStickAddressContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
	public void onClick(View v) {
        switch (v.getId()) {
            // 选择地址
            case R.id.receiver_address:
                // Codes here and in onActivityResult: 1001 area, 1002 contact, 1003 gallery image,
                // 1004 express company, 1005 image preview.
                Intent intent = new Intent(getActivity(), ChooseAreaActivity.class);
                startActivityForResult(intent, 1001);
                break;
            // 打开联系人
            case R.id.receiver_contact:
                Intent i = new Intent();
                i.setAction(Intent.ACTION_PICK);
                i.setData(ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(i, 1002);
                break;
            // 自动定位
            case R.id.receiver_address_arrow_right:
                // A result other than 0 (granted) starts the permission request and returns
                // without locating; the next tap tries again.
                int locpermission = ContextCompat.checkSelfPermission(getActivityContext(), "android.permission.ACCESS_COARSE_LOCATION");
                if (locpermission != 0) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[] { "android.permission.ACCESS_FINE_LOCATION" },
                            1000);
                    return;
                }
                
                showLoadingDialog(null);// 加载
                Intent jintent = new Intent();
                jintent.setClass(getActivityContext(), BaiduLocationService.class);
                // The service is given message id 1146, which comes back to handleMessage with the
                // location fix.
                jintent.putExtra("msgId", 1146);
                getActivityContext().startService(jintent);
                break;
            // 导入本地图片
            case R.id.load_local_img_item:
                Intent loadImgIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(loadImgIntent, 1003);
                break;
            case R.id.thumbnail_view:
                Intent showThumbnail = new Intent(getActivity(), LargePicturePreviewActivity.class);
                // Type 1 asks for a preview of a local file; the result may ask for a new pick
                // through "needreload".
                showThumbnail.putExtra("type", 1);  // 加载本地图片的预览
                showThumbnail.putExtra("picUrl", picPath);
                startActivityForResult(showThumbnail, 1005);
                break;
            
                
                
            case R.id.receiver_new_sure: // 确认收件人
                
                // The name is not trimmed here, unlike in textWatcher, while the mobile is trimmed
                // only for the empty check and saved as typed.
                String name = mNameEdit.getText().toString();
                String mmobile = mMobileEdit.getText().toString();
                String addressdetail = mAddressDetailEdit.getText().toString();
                
                if (isReceiver) {
                    
                    if (TextUtils.isEmpty(name)) {
                        showToast("请输入收件人姓名");
                        return;
                    }
                    if (TextUtils.isEmpty(mmobile.trim())) {
                        showToast("请输入收件人手机号");
                        return;
                    }
                    if (TextUtils.isEmpty(addressdetail)) {
                        showToast("请输入收件人详细地址");
                        return;
                    }
                    // Region ids are set only through setAddress (area picker or message 1036), so
                    // typed text alone cannot pass this check.
                    if (receiver == null || TextUtils.isEmpty(receiver.getProvinceId())
                            || TextUtils.isEmpty(receiver.getCityId())
                            || TextUtils.isEmpty(receiver.getDistrictId())) {
                        showToast("请选择收件人省市区");
                        return;
                    }
                    
                    receiver.setName(name);
                    receiver.setPhone(mmobile);
                    receiver.setAddress(addressdetail);
                    Umeng.onEvent(getActivityContext(), "receiverNew_sender_click");
                    
                } else {
                    
                    if (TextUtils.isEmpty(name)) {
                        showToast("请输入寄件人姓名");
                        return;
                    }
                    if (TextUtils.isEmpty(mmobile.trim())) {
                        showToast("请输入寄件人手机号");
                        return;
                    }
                    
                    // Sender mode calls receiver without a null check, so it expects AppState to
                    // hold a receiver.
                    SenderBean s = receiver.getSender();
                    if (s == null) {
                        s = new SenderBean();
                    }
                    
                    s.setName(name);
                    s.setPhone(mmobile);
                    
                    // 设置地址
                    if (TextHelper.isNotEmpty(mAddressEdit.getText())) {
                        String areaInfos = mAddressEdit.getText().toString().trim();
                        // "广东 广州 天河" splits into three parts for province, city and district; any
                        // other count leaves the sender's stored region unchanged.
                        String[] areaInfo = areaInfos.split(" ");
                        if (areaInfo.length == 3) {
                            s.setProvince(areaInfo[0]);
                            s.setCity(areaInfo[1]);
                            s.setDistrict(areaInfo[2]);
                        }
                    }
                    
                    s.setAddress(addressdetail);
                    receiver.setSender(s);
                }
                
                // Home-pickup orders go on to pick an express company (result 1004); other orders
                // return RESULT_OK to the host and close it.
                if (receiver.isGoHomeStandard()) {
                    Intent newintent = new Intent();
                    newintent.setClass(getActivityContext(), ExpressCompanyActivity.class);
                    newintent.putExtra("item", receiver);
                    startActivityForResult(newintent, 1004);
                    
                } else {

                    Intent data = new Intent();
                    getActivityContext().setResult(Activity.RESULT_OK, data);
                    getActivityContext().finish();
                }

                break;
        }
        
    }
    
    
    /**
     * 选择地址
     */
    public void onSelectLocation(String latLngStr) {
        // Puts the region from the last fix (message 1146) into the area field, then strips the
        // leading region from the given text: "广东省广州市天河区天河路1号" leaves "天河路1号".
        mAddressEdit.setText(address);
        String addressDetail = latLngStr.replaceAll("(.+?省)?.+?市.+?区", "");
        mAddressDetailEdit.setText(addressDetail);
    }
	
	
	@Override
    public boolean handleMessage(Message msg) {
        // Message ids: 1036 fills the form from a ReceiverBean, 1031 handles the add-receiver
        // reply, 1146 is a location fix, and 1144 is the nearby search result. It always returns
        // false.
        switch (msg.what) {
            case 1036:
                // This local receiver hides the field; only setAddress copies its region into
                // this.receiver.
                ReceiverBean receiver = (ReceiverBean) msg.obj;
                mNameEdit.setText(receiver.getName());
                mMobileEdit.setText(receiver.getPhone());
                setAddress(receiver);
                mAddressDetailEdit.setText(receiver.getAddress());
                break;
            case 1031: // 添加收件人
                cancelLoadingDialog();
                AppResult<?> result = ResultParser.parseResult(msg.obj);
                switch (result.getStatus()) {
                    case 0:
                        showToast(result.getMessage());
                        break;
                    case 1:
                        // 结果需去掉首尾字符后再解析
                        try {
                            Object obj = result.getResult();
                            // The result's text loses its first and last character before parsing,
                            // e.g. "[42]" becomes "42" and is stored as the parcel id; any failure
                            // is printed and the activity still finishes.
                            String r = obj.toString().substring(1, obj.toString().length() - 1);
                            this.receiver.setParcelId(TextHelper.parseInt(r));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        getActivity().finish();
                        break;
                    default:
                        break;
                }

                break;
            /** 自动定位成功 */
            case 1146:
                Intent intent = new Intent();
                BDLocation location = (BDLocation) msg.obj;
                // Stored for onSelectLocation; the coordinates then go to the search service,
                // whose reply comes back as message 1144.
                address = location.getProvince() + " " + location.getCity()
                        + " " + location.getDistrict();
                
                intent.setClass(getActivityContext(), BaiduSearchService.class);
                intent.putExtra("latitude", location.getLatitude());
                intent.putExtra("longitude", location.getLongitude());
                getActivityContext().startService(intent);
                break;
            /** 自动定位-搜索完成 */
            case 1144:
                cancelLoadingDialog();
                @SuppressWarnings("unchecked")
                ArrayList<LocationBean> objs = (ArrayList<LocationBean>) msg.obj;
                // The list is copied before it reaches the popup, which gets the confirm button
                // id; the search service is stopped once its result arrives.
                DialogMgr.showLocationPopup(this, new ArrayList<LocationBean>(objs), R.id.receiver_new_sure);
                stopService(BaiduSearchService.class);
                break;
        }
        return false;
    }



    /**
     * Always shows the region as "province city district"; in receiver mode it also copies the
     * region ids into the shared bean and calls the watcher, with a null Editable it does not
     * read, so the button state is checked again.
     */
    private void setAddress(ReceiverBean receiver) {
        mAddressEdit.setText(receiver.getProvince() + " " + receiver.getCity()
                + " " + receiver.getDistrict());
        if (isReceiver) {
            this.receiver.copyRegion(receiver);
            textWatcher.afterTextChanged(null);
        }
    }

	
	
	
    @Override
    public void onPause() {
        // 记录本次填写的收件人信息
        if (isCurrentShow() && isReceiver && receiver != null) {
            
            // Only in receiver mode, and only while shown, the typed fields are written back to
            // the shared bean so they survive leaving the page; region ids are already stored by
            // setAddress.
            receiver.setAddress(mAddressDetailEdit.getText().toString());
            receiver.setName(mNameEdit.getText().toString());
            receiver.setPhone(mMobileEdit.getText().toString());
        }
        
        super.onPause();
    }



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
			// The area picker returns a ReceiverBean under "item" that carries the chosen region.
			ReceiverBean r = (ReceiverBean) data.getSerializableExtra("item");
			setAddress(r);
		} else if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
			if (data != null) {
				try {
					ContactPicker contactPicker = new ContactPicker();
					// The contact reader gives name at index 0 and number at index 1; any failure
					// shows a toast instead.
					String[] info = contactPicker.readContact(getActivityContext(),
							data.getData());
					mNameEdit.setText(info[0]);
					mMobileEdit.setText(info[1]);
                    MobclickAgent.onEvent(getActivityContext(), "联系人From通讯录");
				} catch (Exception e) {
					e.printStackTrace();
					showToast("获取联系人失败");
				}
			}
		} else if (resultCode == Activity.RESULT_OK && requestCode == 1004) {
            
		    
            String companyId = data.getStringExtra("companyId");
            String expressCompanyName = data.getStringExtra("expressCompanyName");
            String expressPriceStr = data.getStringExtra("totalPrice");
            String expressWeightStr = data.getStringExtra("weight");
            
            // Company, price and weight are stored on the shared receiver as strings; type 0 then
            // opens the address manager.
            receiver.setExpressCompanyId(companyId);
            receiver.setExpressCompanyName(expressCompanyName);
            receiver.setExpressPrice(expressPriceStr);
            receiver.setWeight(expressWeightStr);
            
            if (receiver.getType() == 0) {
                Intent goLocationMgrintent = new Intent();
                goLocationMgrintent.setClass(getActivityContext(), LocationMgrActivity.class);
                startActivity(goLocationMgrintent);
            }
            
        } else if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
		    // 加载本地图片 
		    Uri selectedImage = data.getData();
            // The picked URI is queried for its DATA column to get a file path; the cursor is
            // closed whether or not a row was found.
            Cursor cursor = getActivity().getContentResolver().query(selectedImage, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                picPath  = cursor.getString(columnIndex);
                Logger.debug("leung", picPath);
                if (!TextHelper.isEmpty(picPath)) {
                    handlerLoadImage(picPath);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            
        } else if (requestCode == 1005 && resultCode == Activity.RESULT_OK) {
            // "needreload" from the preview reopens the gallery with request 1003, so a new pick
            // replaces the current thumbnail.
            boolean reload = data.getBooleanExtra("needreload", false);
            if (reload) {
                Intent loadImgIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(loadImgIntent, 1003);
            }
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	
	private void handlerLoadImage(String path) {
        mLoadItem.setVisibility(View.GONE);
        mThumbnailItem.setVisibility(View.VISIBLE);
        // Decoded with a requested size of 150 by 150 and shown in the thumb_img view.
        Bitmap mBitmap = ImageFileUtils.decodeSampledBitmap(path, 150, 150);
        ImageView imageView = (ImageView) findViewById(R.id.thumb_img);
        imageView.setImageBitmap(mBitmap);
    }
	
	
	
	/**
	 * Builds a prompt such as 您是否想将"广东省广州市天河区某路1号，13812345678，…"添加到收件人信息?, leaving out empty
	 * parts. On confirm the third argument goes into the name field, the phone into mobile, the
	 * address into the detail field, and the raw clip into the paste box.
	 */
	private void showReceiverInformation(final String address, final String phone, final String name) {
		final AppDialog dialog = new AppDialog(getActivity());
		StringBuilder sb = new StringBuilder();
		
		sb.append("您是否想将\"");
		if (!TextHelper.isEmpty(address)) {
		    sb.append(address);
		}
		
		if (!TextHelper.isEmpty(phone)) {
			sb.append("，" + phone);
		}
		
		if (!TextHelper.isEmpty(name)) {
		    sb.append("，" + name);
		}
		
	    sb.append("\"添加到收件人信息?");
		dialog.setContent(sb.toString());
		
		dialog.setConfirmClickListener("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNameEdit.setText(name);
				mMobileEdit.setText(phone);
				mAddressDetailEdit.setText(address);
				mStickAddressContent.setText(receiverInfo);
				dialog.dismiss();
			}
		});
		// Cancel only closes the dialog; the clip is still saved as seen, so it is not offered
		// again.
		dialog.setCancelClickListener("取消", null);
		dialog.show();
	}
	
	
	
}
