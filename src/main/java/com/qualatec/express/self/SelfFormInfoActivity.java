/*
 * Builds the form for a self-service delivery around one ReceiverBean shared through AppState.
 * onCreate marks it type 1, attaches the BagBean from the "bag" extra, and onStop writes it back.
 * Rows launch pickers with request codes 101 (receiver), 102 (camera), 103 (sender) and 104
 * (remark). onActivityResult copies each result into cacheReceiver and the views.
 * onGoodsTypeSelect receives a chosen goods type and stores it in the receiver's ServicePointBean.
 * The submit button checks the receiver tag, goods image and goods type before opening
 * SelfServicePointActivity.
 */
package com.qualatec.express.self;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;
import com.qualatec.express.app.ViewAnimator;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.logic.DialogMgr;
import com.qualatec.express.model.BagBean;
import com.qualatec.express.model.ReceiverBean;
import com.qualatec.express.model.SenderBean;
import com.qualatec.express.model.ServicePointBean;
import com.qualatec.express.model.UserBean;
import com.qualatec.express.tools.SimpleTextWatcher;
import com.qualatec.express.view.LinearLayoutWithLine;
import com.landavia.bhi.receiver.ReceiverCameraActivity;
import com.landavia.bhi.receiver.ReceiverTabFragmentActivity;

import com.qualatec.express.tools.Umeng;
import droid.frame.utils.bitmap.BitmapUtils;

import java.util.ArrayList;

/**
 * 自助投递-填写信息
 */
public class SelfFormInfoActivity extends BaseActivity2 implements OnClickListener {
	/**
	 * One watcher is shared by the receiver and goods-type views, and it is also called directly
	 * with null after a photo.
	 */
	private SimpleTextWatcher watcher = new SelfFormInfoTextWatcher(this);
	
	// 包裹编号
	private TextView mBagCode;
	// 商品类型
	TextView mGoodsType;
	// 商品图片
	private ImageView mGoodsImage;
	// 收件人信息
	TextView mReceiverInfo;
	// 填写折叠向下 箭头
	private ImageView mReceiverDown;
	// 填写收件人备注
	private TextView mRemark;
	// 填写收件人必填提醒
	private TextView mRemarkState;
	// 寄件人信息
	private LinearLayoutWithLine mAddSender;
	private TextView mSenderInfo;
	// 下一步
	Button mSubmit;
	/**
	 * Holds the same object AppState returned when one existed, so edits reach AppState before
	 * onStop writes it back.
	 */
	ReceiverBean cacheReceiver;
	private String remark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		cacheReceiver = AppState.getReceiver();
		if (cacheReceiver == null) {
			// Whether new or reused, the receiver ends up with type 1; SelfMainActivity sets type
			// 0 for its own flow.
			cacheReceiver = new ReceiverBean(1);
			AppState.setReceiver(cacheReceiver);
		}else {
			cacheReceiver.setType(1);
		}
		// findViewById reads bag.getCode(), so the "bag" extra is required.
		BagBean bag = (BagBean) getIntent().getSerializableExtra("bag");
		cacheReceiver.setBag(bag);
		// cacheReceiver must be set before this call, because findViewById reads it.
		// loadDataFromCache runs after it and writes into the views.
		super.onCreate(savedInstanceState);
		loadDataFromCache();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		//将数据保存到缓存中
		AppState.setReceiver(cacheReceiver);
	}
	
	@Override
	protected void findViewById() {
		setContentView(R.layout.self_form_info);
		super.findViewById();
		
		getAppTitle().setTitle("填写包裹信息");
		mBagCode = findViewById(R.id.self_bag_code);
		mReceiverInfo = findViewById(R.id.self_receiver_info);
		mGoodsType = findViewById(R.id.self_goods_type);
		mGoodsImage = findViewById(R.id.self_goods_image);
		findViewById(R.id.self_receiver_layout).setOnClickListener(this);
		findViewById(R.id.self_goods_layout).setOnClickListener(this);
		mGoodsImage.setOnClickListener(this);
		mSubmit = findViewById(R.id.self_next_action);
		mSubmit.setOnClickListener(this);

		// 填写折叠向下 箭头
		findViewById(R.id.self_drawer_button_layout).setOnClickListener(this);
		mReceiverDown = findViewById(R.id.receiver_down);
		mAddSender = findViewById(R.id.self_send_info_layout);
		mSenderInfo = findViewById(R.id.self_send_info);
		mAddSender.setOnClickListener(this);
		findViewById(R.id.self_receiver_remark_layout).setOnClickListener(this);

		BagBean bag = cacheReceiver.getBag();
		mBagCode.setText(bag.getCode());
		
		TextView bagName = findViewById(R.id.self_bag_name);
		bagName.setText(bag.getName());
		
		// 填写寄件人
		UserBean user = AppState.getUser();
		// A cached sender, applied later in loadDataFromCache, replaces this label, and without
		// the "寄件人: " prefix.
		if (user != null) {
			if (isNotEmpty(user.getName())) {
				mSenderInfo.setText("寄件人: " + user.getName());
			}
		}

		mRemark = findViewById(R.id.receiver_remark);
		mRemarkState = findViewById(R.id.receiver_remark_state);
		// The submit button starts disabled every time the views are bound.
		setButtonEnableStyle(mSubmit, false);
		mReceiverInfo.addTextChangedListener(watcher);
		mGoodsType.addTextChangedListener(watcher);
	}

	private void loadDataFromCache() {
		// 填写收件人信息
		String name = cacheReceiver.getName();
		if (isNotEmpty(name)) {
			// The tag holds the bare name, and the submit check reads the tag, not the shown text.
			mReceiverInfo.setTag(name);
			mReceiverInfo.setText("收件人: " + name);
		}
		// 填写商品信息
		String imageUrl = cacheReceiver.getGoodsImage();
		if (isNotEmpty(imageUrl)) {
			setGoodsImage(imageUrl);
		}
		if (cacheReceiver.getServicePoint() != null) {
			ServicePointBean servicePoint = cacheReceiver.getServicePoint();
			if (isNotEmpty(servicePoint.getGoodsType())) {
				mGoodsType.setText(servicePoint.getGoodsType());
			}
		}
		if (cacheReceiver.getSender() != null) {
			mSenderInfo.setText(cacheReceiver.getSender().getName());
		}
		remark = cacheReceiver.getRemark();
		setRemarkText(remark);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 选择收件人
		case R.id.self_receiver_layout: {
			Intent intent = new Intent();
			intent.setClass(getContext(), ReceiverTabFragmentActivity.class);
			startActivityForResult(intent, 101);
			break;
		}
		// 修改商品照片
		case R.id.self_goods_image: {
			Intent intent = new Intent();
			intent.setClass(getContext(), ReceiverCameraActivity.class);
			startActivityForResult(intent, 102);
			break;
		}
		// 选择商品类型
		case R.id.self_goods_layout: {
			// The current text is passed to the popup; onGoodsTypeSelect is the public method that
			// applies a chosen type.
			String type = mGoodsType.getText().toString();
			DialogMgr.showGoodsTypePopup(this, type);
			break;
		}
		// 选择寄件人
		case R.id.self_send_info_layout: {
			// 寄件人
			Intent intent = new Intent();
			// The "type" 1 extra is what separates this sender picker from the receiver picker at
			// 101, which sends no extra.
			intent.putExtra("type",1);
			intent.setClass(getContext(), ReceiverTabFragmentActivity.class);
			startActivityForResult(intent, 103);
			break;
		}
		// 填写备注
		case R.id.self_receiver_remark_layout: {
			Intent intent = new Intent();
			intent.setClass(getContext(), SelfRemarkActivity.class);
			intent.putExtra("remark", remark);
			startActivityForResult(intent, 104);
			break;
		}
		// 填写收件人按钮
		case R.id.self_drawer_button_layout: {
			ViewGroup layout = findViewById(R.id.self_drawer_content_layout);
			int subHeight = ((LinearLayout) findViewById(R.id.self_receiver_layout)).getHeight();
			// Example: a 120 px receiver row gives a 240 px drawer, animated 240→0 to hide or
			// 0→240 to show.
			int height = subHeight * 2; // 填写区域的高度
			// 隐藏
			if (layout.getVisibility() == View.VISIBLE) {
				mReceiverDown.setImageDrawable(getResources().getDrawable(R.drawable.drawer_down));
				ViewAnimator.animateHeight(layout, null, height, 0);
			} else {	// 显示
				// Made visible before the animation starts so its growth can be seen; only the
				// show path gets a scroll callback.
				layout.setVisibility(View.VISIBLE);
				mReceiverDown.setImageDrawable(getResources().getDrawable(R.drawable.drawer_up));
				ViewAnimator.animateHeight(layout, 
						new SelfFormScrollCallback(this), 
						0, height);
			}
			break;
		}
		case R.id.self_next_action:
			// 校验收件人
			if (isEmpty(mReceiverInfo.getTag())) {
				showToast("填写收件人信息");
				return;
			}
			// 校验商品信息
			if (isEmpty(cacheReceiver.getGoodsImage()) || isEmpty(mGoodsType.getText())) {
				return;
			}
			Umeng.onEvent(getContext(), "self_go_servicePoint_click");
			Intent intent = new Intent();
			intent.setClass(getContext(), SelfServicePointActivity.class);
			intent.putExtra("goodsType", mGoodsType.getText().toString());
			startActivityForResult(intent, 102);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		if (requestCode == 101
				&& resultCode == RESULT_OK) { // 填写收件人信息
			// A new receiver is filled into cacheReceiver; one picked from the history comes as "item".
			ArrayList<?> picked = (ArrayList<?>) result.getSerializableExtra("item");
			if (picked != null && picked.size() > 0) {
				ReceiverBean r = (ReceiverBean) picked.get(0);
				cacheReceiver.setId(r.getId());
				cacheReceiver.setName(r.getName());
				cacheReceiver.setPhone(r.getPhone());
				cacheReceiver.setAddress(r.getAddress());
				cacheReceiver.copyRegion(r);
			}
			// With no picked item and no name in cacheReceiver, the label reads "收件人: null" and
			// the tag is null.
			String name = cacheReceiver.getName();
			mReceiverInfo.setTag(name);
			mReceiverInfo.setText("收件人: " + name);
			mReceiverInfo.setError(null);
			mReceiverDown.setVisibility(View.VISIBLE);
		} else if (requestCode == 102
				&& resultCode == RESULT_OK) { // 拍照
			// The photo path under "file" is stored, the image is shown, and the goods-type popup
			// reopens with the current type.
			String path = result.getStringExtra("file");
			cacheReceiver.setGoodsImage(path);
			setGoodsImage(path);
			String type = mGoodsType.getText().toString();
			DialogMgr.showGoodsTypePopup(this, type);
			// 置空检查点
			mGoodsImage.setTag("");
			// The tag is cleared and the shared watcher is run by hand, because setting an image
			// fires no text change.
			watcher.afterTextChanged(null);
		} else if (requestCode == 103
				&& resultCode == RESULT_OK) { // 填写寄件人信息
			// The result intent is not read; the name comes from the sender already held by
			// cacheReceiver.
			SenderBean sender = cacheReceiver.getSender();
			if (sender != null) {
				String name = sender.getName();
				mSenderInfo.setText("寄件人: " + name);
				mSenderInfo.setTag(name);
				mSenderInfo.setError(null);
			}
		} else if (requestCode == 104
				&& resultCode == RESULT_OK) { //填写备注信息
			// The remark is stored in both the field and cacheReceiver, so it is passed back to
			// SelfRemarkActivity next time and kept in AppState.
			remark = result.getStringExtra("remark");
			setRemarkText(remark);
			cacheReceiver.setRemark(remark);
		}else {
			super.onActivityResult(requestCode, resultCode, result);
		}
	}

	/**
	 * 根据地址设置 商品照片
	 * @param path
	 */
	private void setGoodsImage(String path) {
		// When the bitmap fails to load, the old image stays, but the layout below still switches.
		Bitmap bitmap = BitmapUtils.loadLocalBitmap(path);
		if (bitmap != null) {
			mGoodsImage.setImageBitmap(bitmap);
		}
		// The placeholder above is hidden and the goods row and drawer button are shown, with the
		// drawer content collapsed.
		findViewById(R.id.self_goods_above).setVisibility(View.GONE);
		findViewById(R.id.self_drawer_button_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.self_goods_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.self_drawer_content_layout).setVisibility(View.GONE);
	}

	/**
	 * 设置备注信息
	 * @param remark
	 */
	private void setRemarkText(String remark) {
		// An empty or null remark shows the "选填" (optional) hint instead of text.
		if (isEmpty(remark)) {
			mRemark.setText("备注: ");
			mRemarkState.setText("选填");
		} else {
			mRemarkState.setText("");
			mRemark.setText("备注: " + remark);
		}
	}
	
	/**
	 * 代理方法
	 * @param type
	 */
	public void onGoodsTypeSelect(CharSequence type) {
		mGoodsType.setText(type);
		mGoodsType.setError(null);
		// The cached ServicePointBean, created if missing, gets the type. "" + type turns a null
		// into the text "null".
		ServicePointBean servicePoint = cacheReceiver.getServicePoint();
		if(servicePoint == null) {
			servicePoint = new ServicePointBean();
			cacheReceiver.setServicePoint(servicePoint);
		}
		// The type is stored as text, so a null type is kept as the text "null".
		servicePoint.setGoodsType("" + type);
	}
}
