/*
 * Logs a user in with a phone number and a code sent by SMS or by voice call. The phone number is
 * checked and the code is requested through RequestManager, and replies return to handleMessage,
 * where codes 1001, 2001 and 1002 are handled. A successful code request starts the countdown; a
 * successful login stores the user, returns RESULT_OK and finishes the activity. A receiver
 * registered in onCreate and removed in onDestroy pulls a 4-digit code from incoming SMS and
 * passes it to smsHandler.
 */
package com.landavia.bhi.login;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.menu.WebViewActivity;
import com.qualatec.express.model.UserBean;
import droid.frame.activity.title.TitleButton;
import droid.frame.utils.misc2.TextHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 说明：用户登录
 */
@SuppressLint("HandlerLeak")
public class LoginActivity extends BaseActivity2 implements View.OnClickListener {

	/**
	 * 定时器触发时间总时长(单位：秒）
	 */
	int recLen = 60;
	/**
	 * 开启定时器标志 true:开启
	 */
	boolean isStart = false;

	/** 定时器触发后的数字 */
	private Runnable runnable = new CodeCountdownTask(this);

	/** 手机输入框 */
	EditText mMobileEdit;
	/** 移动电话上显示语音信息 */
	TextView mAudioCodeLayout;
	/**
	 * Terms text: tapping it opens the terms page, and the checkbox state sets its colors.
	 */
	TextView mReadTv;
	/** 验证码输入框 */
	EditText mCodeEdit;
	/** 获取验证码 */
	TextView mGetCodeTextView;
	/** 提交登录按钮 */
	Button mSubmitButton;
	/**
	 * 判断是否勾选
	 */
	private CheckBox mCheckBox;

	/**
	 * 获取输入的手机号
	 */
	private String loginPhone;

	/**
	 * Built in registerSmsReceiver and kept so that the same receiver can be unregistered in
	 * onDestroy.
	 */
	private IntentFilter smsFilter;

	private BroadcastReceiver smsReceiver;

	@SuppressWarnings("ConstantConditions")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The enter animation slides up from the bottom, and finish uses the matching exit toward
		// the bottom.
		overridePendingTransition(R.anim.in_bottom2top, 0);
		super.onCreateSuper(savedInstanceState);
		// Registered after onCreateSuper so that incoming codes can reach smsHandler, which
		// already exists as a field.
		registerSmsReceiver();
	}

	@Override
	protected void findViewById() {

		setContentView(R.layout.login);

		super.findViewById();

		getAppTitle().setButtons(null, null,
				new TitleButton(R.drawable.login_close, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}));

		setTitleBackground(R.color.app_layout_bg);

		mMobileEdit = (EditText) findViewById(R.id.login_mobile_edit);
		mMobileEdit.addTextChangedListener(new PhoneTextWatcher(this, 1));

		mCodeEdit = (EditText) findViewById(R.id.login_code_edit);
		mCodeEdit.addTextChangedListener(new LoginCodeTextWatcher(this));

		mGetCodeTextView = (TextView) findViewById(R.id.login_get_code);
		mSubmitButton = (Button) findViewById(R.id.login_submit);

		mCheckBox = (CheckBox) findViewById(R.id.login_read_checkbox);

		mAudioCodeLayout = (TextView) findViewById(R.id.login_audio_info);
		mAudioCodeLayout.setOnClickListener(this);
		mGetCodeTextView.setOnClickListener(this);
		mReadTv = (TextView) findViewById(R.id.login_read_tv);
		mReadTv.setOnClickListener(this);
		mSubmitButton.setOnClickListener(this);
		// 设置登录按钮置灰
		setButtonEnableStyle(mSubmitButton, false);
		// 设置验证码置灰
		setTextviewEnableStyle(mGetCodeTextView, false);

		// Ticking the box also calls loginVerify, so when the phone and code are already filled
		// in, checking it starts the login at once.
		mCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(
							CompoundButton buttonView, boolean isChecked) {
						String sourceString = mReadTv.getText().toString();
						SpannableString spannableString = new SpannableString(sourceString);
						if (!isChecked) {
							mReadTv.setTextColor(Color.BLACK);
							// The span covers characters 0 to 2, so mReadTv must hold at least two
							// characters, or setSpan throws.
							spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_font_2)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						} else {
							loginVerify();
							mReadTv.setTextColor(getResources().getColor(R.color.parcel_list_brown));
							spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.parcel_list_brown)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						mReadTv.setText(spannableString, TextView.BufferType.SPANNABLE);
					}
				});
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean handled = false;

		switch (msg.what) {
		case 1001: {
			cancelLoadingDialog();

			AppResult<?> result = ResultParser.parseResult(msg.obj);
			// Status 1 means success; for any other status the server's message is shown as a
			// toast.
			switch (result.getStatus()) {
			case 1:
				// 用户输入了有效的手机号，就会开始执行定制器的定时时间
				runOnUiThread(new CountDownStarter(this));
				break;
			default:
				showToast(result.getMessage());
				break;
			}

			handled = true;
		}
			break;
		case 2001: {
			cancelLoadingDialog();
			AppResult<?> result = ResultParser.parseResult(msg.obj);
			switch (result.getStatus()) {

			case 1:
				// A successful voice-code request only shows this notice and does not start the
				// countdown.
				showToast("验证码将通过电话语音方式发送，请留意接听来电");
				break;
			default:
				showToast(result.getMessage());
				break;
			}
			handled = true;

			break;
		}
		case 1002: {
			cancelLoadingDialog();

			AppResult<UserBean> ar = ResultParser.parseResult(msg.obj,
					UserBean.class);
			UserBean user = ar.getResult();

			if (ar.isSuccess()) {
				AppState.setUser(user);
				// The result is set before finish so that the calling screen receives RESULT_OK.
				setResult(RESULT_OK);
				finish();

				// 获取index数据
				RequestManager.getInstance().loadIndexPage(getContext());

			} else {
				showToast(ar.getMessage());
			}

			handled = true;
		}
			break;
		default:
			handled = super.handleMessage(msg);
			break;
		}

		return handled;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_get_code:
			// 13 characters including spaces; the spaces are removed before sending, for example
			// "138 0000 0000" becomes "13800000000".
			if (mMobileEdit.getText().length() == 13) {
				// loginPhone is stored only on this path; the voice-code path sends the number
				// without storing it.
				loginPhone = mMobileEdit.getText().toString().replace(" ", "");
				RequestManager.getInstance()
						.sendVerificationCode(loginPhone);
				showLoadingDialog(null);
			} else {
				showToast("手机号输入有误");
			}

			break;

		case R.id.login_audio_info:
			if (mMobileEdit.getText().length() == 13) {
				RequestManager.getInstance()
						.sendSoundVerificationCode(mMobileEdit.getText().toString().replace(" ",""));
				showLoadingDialog(null);
			} else {
				showToast("手机号输入有误");
			}
			break;
			case R.id.login_read_tv:
				// Only a title extra is passed to the web view screen.
				Intent intent = new Intent(getContext(),WebViewActivity.class);
				intent.putExtra("title", "用户使用条款");
				startActivity(intent);
				break;
		case R.id.login_submit:
			loginVerify();
			break;
		}
	}

    @Override
	protected void onResume() {
		super.onResume();
		// 延迟弹开键盘
		getHandler().postDelayed(new ShowKeyboardTask(this), 500);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

    /**
     * 登录验证
     */
    final void loginVerify() {
		// 手机号
		String phone = mMobileEdit.getText().toString().replace(" ", "");

		// Unlike the code buttons, this checks only that the phone number and code are non-empty,
		// not the 13-character length; the terms box is checked next.
		if (TextHelper.isEmpty(phone)
				|| TextHelper.isEmpty(mCodeEdit.getText().toString())) {
			showToast("请输入手机号，获取验证码");
		} else {

            if (!mCheckBox.isChecked()) {
				showToast("请阅读并同意软件许可服务协议");

            } else {
				showLoadingDialog(null);
				// 验证码
				String code = mCodeEdit.getText().toString();
                RequestManager.getInstance().confirmVerifyCode(phone, code);
			}
		}
	}

	/**
	 * 获取验证码 开启倒计时
	 */
	final void countDownStart() {
		// The first countdown tick runs one second later; the get-code button stays disabled and
		// isStart stays true from this point.
		this.getHandler().postDelayed(runnable, 1000);
		this.isStart = true;
		mGetCodeTextView.setEnabled(false);
		mCodeEdit.requestFocus();
		@SuppressWarnings("static-access")
		InputMethodManager methodManager = (InputMethodManager) mCodeEdit
				.getContext().getSystemService(INPUT_METHOD_SERVICE);
		methodManager.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 注册监听短信数据
	 */
	private void registerSmsReceiver() {
		smsFilter = new IntentFilter();
		// Listens for incoming SMS broadcasts at the highest priority a filter can have.
		smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		smsFilter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Each PDU becomes one SmsMessage; a message with an empty sender is skipped, and
				// every other message that holds a code sends its own what=1 message to
				// smsHandler.
				Object[] objects = (Object[]) intent.getExtras().get("pdus");
				for (Object object : objects) {
					SmsMessage sms = SmsMessage.createFromPdu((byte[]) object);
					String body = sms.getMessageBody();
					if (!TextUtils.isEmpty(sms.getOriginatingAddress())) {
						String sendCode = patternCode(body);
						if (!TextUtils.isEmpty(sendCode)) {
							Message message = new Message();
							message.what = 1;
							message.obj = sendCode;
							smsHandler.sendMessage(message);
						}
					}
				}
			}
		};
		registerReceiver(smsReceiver, smsFilter);
	}

	/**
	 * 短信内容提取，自动提取4位验证码
	 *
	 * @param code 信息
	 * @return 4位验证码
	 */
	final String patternCode(String code) {
		// Returns the first run of exactly four digits that touches no other digit, and null for
		// empty text or no match. For example, "order 12345 code 6789" gives "6789", because every
		// 4-digit window inside 12345 sits next to another digit.
		if (!TextUtils.isEmpty(code)) {
			Matcher matcher = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)").matcher(
					code);
			if (matcher.find()) {
				return matcher.group();
			}
		}
		return null;
	}

	/**
	 * Created with the activity, so it exists before the SMS receiver is registered in onCreate.
	 */
	public Handler smsHandler = new AutoCodeHandler(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so that the receiver does not outlive the
		// activity.
		unregisterReceiver(smsReceiver);

	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.out_top2bottom);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key closes the screen; true is returned for every key, so no key-up event
		// reaches the base class.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;

		}
		return true;
	}

	/** 获取验证码/提交登录按钮样式置灰控制 */
	public void setTextviewEnableStyle(TextView textView, boolean isEnable) {
		// The padding is saved and restored because setting a background drawable can replace the
		// view's padding with the drawable's own padding.
		int pl = textView.getPaddingLeft();
		int pr = textView.getPaddingRight();
		int pb = textView.getPaddingBottom();
		int pt = textView.getPaddingTop();
		if (isEnable) {
			textView.setBackgroundResource(R.drawable.login_shape);
			textView.setTextColor(Color.BLACK);
		} else {
			textView.setBackgroundResource(R.drawable.login_default_shape);
			textView.setTextColor(getResources().getColor(R.color.app_font_2));
		}
		textView.setPadding(pl, pt, pr, pb);
	}
}
