/*
 * Collects the building and unit numbers for an address chosen on the map and returns them as a
 * LocationBean. On load it fills the first field from the passed name, or from the address when
 * the name is empty. It then reads the passed coordinates and requests a coordinate conversion,
 * and handleMessage case 100 parses the converted x and y into mX and mY. The title button checks
 * both fields and the converted values, builds the bean and dispatches message 1003. The 1003
 * branch of handleMessage returns the bean to the caller with RESULT_OK.
 */
package com.landavia.bhi.loc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.LocationBean;
import droid.frame.activity.MessageDispatcher;
import droid.frame.activity.title.TitleButton;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善地址
 */
public class LocationSaveActivity extends BaseActivity2 {

	EditText mCurrentEdit;
	EditText mDetailEdit;
	LocationBean location;
	double mLatitude;
	double mLongitude;
	/**
	 * Null until the case 100 reply is parsed.
	 */
	BigDecimal mX;
	BigDecimal mY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		this.setContentView(R.layout.address_perfect);
		super.findViewById();
		getAppTitle().setTitle("",
				new TitleButton(0, "", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String behindNumber = mCurrentEdit.getText().toString();
						String houseNumber = mDetailEdit.getText().toString();
						if (TextUtils.isEmpty(behindNumber)) {
							showToast("楼号不能为空");
						} else if (TextUtils.isEmpty(houseNumber)) {
							showToast("单元号不能为空");
						} else if (isEmpty(mX) && isEmpty(mY)) {
							showToast("");
						} else {
							showLoadingDialog(null);
							// Longitude and latitude become strings by concatenation, so 116.4
							// becomes "116.4"; mX and mY are passed as parsed.
							location = new LocationBean(behindNumber,
									houseNumber,
									mLongitude + "", mLatitude + "", mX,
									mY);
							Message msg = new Message();
							msg.what = 1003;
							MessageDispatcher.dispatch(msg, 0);
						}
					}
				}));

		mCurrentEdit = (EditText) findViewById(R.id.perfect_address_current);
		mDetailEdit = (EditText) findViewById(R.id.perfect_address_detail);

		// The address row built by LocationActivity has an empty name, so its full address is
		// shown in place of a POI name.
		if (getIntent().getStringExtra("name").equals("")) {
			mCurrentEdit.setText(getIntent().getStringExtra("address"));
		} else {
			mCurrentEdit.setText(getIntent().getStringExtra("name"));

		}

		// Missing extras default to 0.
		mLatitude = getIntent().getDoubleExtra("latitude", 0);
		mLongitude = getIntent().getDoubleExtra("longitude", 0);

		showLoadingDialog(null);
		// Arguments go longitude first, then latitude.
		RequestManager.getInstance()
				.convertCoordinates(mLongitude, mLatitude);
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean isHandled = true;
		switch (msg.what) {
		// 100-----当前地址转换为百度坐标
		case 100: {
			try {
				cancelLoadingDialog();
				// Expects a JSON object whose "result" array holds the converted point first, with
				// x and y as strings; BigDecimal keeps their digits exactly. A JSONException is
				// only printed, and mX and mY keep their earlier values.
				JSONObject obj = new JSONObject(msg.obj.toString())
						.getJSONArray("result").getJSONObject(
								0);
				mX = new BigDecimal(obj.getString("x"));
				mY = new BigDecimal(obj.getString("y"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		// 1003-----保存地址结果
		case 1003: {
			cancelLoadingDialog();
			AppResult<?> obj = ResultParser.parseResult(msg.obj);
			obj.setStatus(1);
			switch (obj.getStatus()) {
			case -1:// 小于0错误
				runOnUiThread(new EmptyRunnable(this));
				break;
			case 0:// 等于0，失败
				showToast(obj.getMessage());
				break;
			case 1: {// 大于0，成功
				Intent intent = new Intent();
				// The bean built by the save button reaches the caller as "item"; LocationActivity
				// passes this intent unchanged to its own caller.
				intent.putExtra("item", location);
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
			}
			break;
		}
		default: {
			// Other message codes go to the base class, and its return value is passed on.
			isHandled = super.handleMessage(msg);
		}
		}
		return isHandled;
	}
}
