/*
 * Logs a user in by phone number and a verification code that arrives by SMS or by voice call.
 * Pressing the send button or the voice link stores the phone number and asks the server for a
 * code; handleMessage receives the server replies, keeps the returned code per phone and starts a
 * 60 second countdown. An SMS receiver registered in onCreate and unregistered in onDestroy pulls
 * a four digit code from incoming messages and writes it into the code field. The title's confirm
 * action compares the entered code with the stored one before requesting login, and a successful
 * reply stores the user and finishes with RESULT_OK.
 */
package com.qualatec.express.login;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatec.express.BaseActivity;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppCache;
import com.qualatec.express.logic.AppHttp;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.JSON;
import com.qualatec.express.menu.WebViewActivity;
import com.qualatec.express.model.UserBean;
import com.qualatec.express.tools.Umeng;

import droid.frame.activity.title.TitleRes;
import droid.frame.utils.android.ImmUtils;
import droid.frame.utils.lang.Str;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("HandlerLeak")
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	
	
	private final String TAG = "LoginActivity";
	
	private EditText mMobileEdit;
	private EditText mCodeEdit;
	private Button mGetCodeButton;
	
	/**
	 * Codes returned by the server, keyed by the phone number that requested them, so the code is
	 * only accepted for that number.
	 */
	private HashMap<String, String> codeMap = new HashMap<String, String>();
	
	private boolean isStart;
	/**
	 * Counts down from 60 while a send is pending; the value 60 also means idle, which the mobile
	 * text watcher uses to enable the send button.
	 */
	private int recLen = 60; // 设置倒计时时长 60
	private String loginPhone;
	
	private CheckBox mCheckBox;	//同意协议勾选框
	private TextView mLoginInfo;	//语音验证码提示
	
	/**
	 * 倒计时控制
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Resetting isStart here means the check below skips the repost, ending the countdown.
			if (recLen == 1) {
				isStart = false;
				recLen = 60;
				mGetCodeButton.setEnabled(true);
				mGetCodeButton.setText("再次发送");
			}
			if(recLen == 55){
				mLoginInfo.setText(getSoundSpannableStr());
				mLoginInfo.setMovementMethod(LinkMovementMethod.getInstance());
			}
			if (recLen == 59){
				mLoginInfo.setVisibility(View.VISIBLE);
				mLoginInfo.setText("短信验证码已发出, 请注意查收!");
			}
			if (isStart) {
				recLen--;
				mGetCodeButton.setText("发送中..." + recLen);
				getHandler().postDelayed(this, 1000);
			}
		}
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		registerSmsReceiver();	//注册监听者
	}
	
	@Override
	protected void findViewById() {
		
		setContentView(R.layout.login);
		super.findViewById();
		setTitle(mBackTitle, new TitleRes("快速登录"), new TitleRes("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile = mMobileEdit.getText().toString();
				String code = mCodeEdit.getText().toString();
				
				// The checks run in order: empty fields, unchecked agreement, then a code that
				// does not match the one stored for this exact mobile number.
				if(Str.isEmpty(mobile) || Str.isEmpty(code)){
					showToast("请输入手机号，获取验证码");
					return;
				}else if(!mCheckBox.isChecked()){
					showToast("请阅读并同意软件许可服务协议");
					return;
				}else if(!mCodeEdit.getText().toString().equals(codeMap.get(mobile))){
					showToast("验证码输入有误");
					return;
				}else{
					// The reply comes back to handleMessage as message 1002.
					AppHttp.getInstance().confirmVerifyNum(mobile);	//提交登录请求
					showLoadingDialog(null);
				
					Umeng.onEvent(getContext(), "login");
				}
			}
		}));
		this.mMobileEdit = (EditText) findViewById(R.id.login_mobile_edit);
		this.mMobileEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only an 11 character number with no countdown running enables sending.
				if(s.length() == 11&&recLen == 60){
					mGetCodeButton.setEnabled(true);
				}else{
					mGetCodeButton.setEnabled(false);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		this.mCodeEdit = (EditText) findViewById(R.id.login_code_edit);
		this.mGetCodeButton = (Button) findViewById(R.id.login_get_code);
		this.mCheckBox=(CheckBox) findViewById(R.id.login_read_checkbox);
		this.mLoginInfo = (TextView)findViewById(R.id.login_tip_info);
		this.mGetCodeButton.setOnClickListener(this);
		this.findViewById(R.id.login_read_tv).setOnClickListener(this);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Status 1 stores the user and closes with RESULT_OK so the caller can continue; any other
		// status shows the server message.
		case 1002:	//登录结果返回
			cancelLoadingDialog();
			AppResult<UserBean> loginResult = JSON.parser(msg.obj,UserBean.class);
			UserBean user = loginResult.getResult();
			
			switch(loginResult.getStatus()){
			case 1:
				AppCache.setUser(user);	//存储用户信息
				setResult(RESULT_OK);
				finish();
				break;
			default:
				showToast(loginResult.getMessage());
				break;
			}
			break;
		case 1001:	//获取短信验证码返回
			cancelLoadingDialog();
			AppResult<?> result = JSON.parser(msg.obj);
			
			switch(result.getStatus()){
			case 1:
				// The countdown touches views, so it is started through runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						countDownStart();	//倒计时开始
					}
				});
				if (result.getResult() != null) {	//本地记住登录验证码
					String code = result.getResult().toString();
					// The code is stored under loginPhone, the number captured when the request
					// was sent, not the current text field.
					codeMap.put(loginPhone, code);
				}
				break;
			default:
				showToast(result.getMessage());
				break;
			}
			break;
		// A voice code success refreshes the voice link text with a note about the incoming call
		// and stores the returned code the same way as SMS.
		case 2001:	//获取语音验证码返回
			cancelLoadingDialog();
			AppResult<?> result2 = JSON.parser(msg.obj);
			
			switch(result2.getStatus()){
			case 1:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String info = "电话拨打中...请注意是否屏蔽了陌生来电";
						mLoginInfo.setText(getSoundSpannableStr());
						mLoginInfo.append("\n"+info);
					}
				});
				
				if (result2.getResult() != null) {	//本地记住登录验证码
					String code = result2.getResult().toString();
					codeMap.put(loginPhone, code);
				}
				break;
			default:
				showToast(result2.getMessage());
				break;
			}
			break;

		}
		// Returning false leaves each message available to any further handling in the base class.
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_get_code:	//点击获取验证码  服务器向指定手机号发送手机验证码
			// Only an 11 character number is sent; the reply arrives in handleMessage as 1001.
			if(mMobileEdit.getText().length() == 11){
				loginPhone = mMobileEdit.getText().toString();
				AppHttp.getInstance().loginSMSVerifyNum(loginPhone);
				showLoadingDialog(null);
			}else{
				showToast("手机号输入有误");
			}
			break;
		case R.id.login_read_tv:
			Intent intent_web = new Intent(getContext(),WebViewActivity.class);
			intent_web.putExtra("title", "用户使用协议");
			startActivity(intent_web);
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Umeng.onResume(TAG, this);
		
		getHandler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				ImmUtils.show(getContext(), mMobileEdit);	//延时弹出软键盘
			}
		},500);
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Umeng.onPause(TAG, this);
	}
	
	
	private SpannableString getSoundSpannableStr(){
		String info = "收不到短信? 请使用语音验证码";
		SpannableString spStr = new SpannableString(info);
		ClickableSpan clickSpan = new NoLineClickSpan();
		// The link covers the last five characters, the voice code words, so only they respond to
		// taps.
		spStr.setSpan(clickSpan, info.length()-5, info.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return spStr;
	}
	

	
	/**
	 * The first tick runs one second later; isStart must be true by then or the runnable would not
	 * repost itself.
	 */
	private void countDownStart(){
		getHandler().postDelayed(runnable, 1000); // 启动计时器
		isStart = true;
		mGetCodeButton.setEnabled(false);
		mCodeEdit.requestFocus();
		
		InputMethodManager m = (InputMethodManager) mCodeEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);
        // Focus moves to the code field and the soft keyboard is toggled for entering the code.
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	//消息处理  当接收到消息是发送Eidt文本框进行显示
	public  Handler smsHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mCodeEdit.setText(msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};	
	private BroadcastReceiver smsReceiver;
	private IntentFilter smsFilter;
	private void registerSmsReceiver(){
		smsFilter = new IntentFilter();
		smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Highest priority lets this receiver see the broadcast early among ordered receivers.
		smsFilter.setPriority(Integer.MAX_VALUE);	//系统用来监听短信接受的广播接受器
		
		smsReceiver=new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Each element of the "pdus" extra is one raw SMS part, decoded separately below.
				Object[] objs = (Object[]) intent.getExtras().get("pdus");
				
				for(Object ob : objs){
					byte[] pdu = (byte[]) ob;
					SmsMessage sm = SmsMessage.createFromPdu(pdu);
					String message = sm.getMessageBody();//短信内容
					String from = sm.getOriginatingAddress();//从哪个手机接收来的
					// Messages without a sender address are ignored; only the first four digit
					// code of each part is forwarded.
					if (!TextUtils.isEmpty(from)) {
						String code = patternCode(message);
						if (!TextUtils.isEmpty(code)) {	//如果接受到短信后提取信息
							Message ms = new Message();
							ms.what = 1;
							ms.obj = code;
							smsHandler.sendMessage(ms);	//发送到处理队列
						}
					}
				}
			}
		};
		registerReceiver(smsReceiver, smsFilter);
	} 
	/*从信息中提取验证码*/
	private String patternCode(String patternContent) {
		String s = null;
		if (!TextUtils.isEmpty(patternContent)) {
			// Matches exactly four digits not touching other digits: "code 1234." gives "1234",
			// while "123456" gives no match and null is returned.
			Pattern p = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)");	//定义验证码格式
			Matcher matcher = p.matcher(patternContent);
			if(matcher.find()){
				s = matcher.group();
			}
		}
		return s;
	}
	
	
	/**
	 * Clickable span with the app font color and no underline; a tap requests a voice code for an
	 * 11 character number.
	 */
	private class NoLineClickSpan extends ClickableSpan {  
	    public NoLineClickSpan() {  
	        super();  
	    }  
	    public void updateDrawState(TextPaint ds) {  
	        ds.setColor(getResources().getColor(R.color.app_font_3));  
	        ds.setUnderlineText(false); //去掉下划线  
	    }  
	    @Override  
	    public void onClick(View widget) {  
	    	if(mMobileEdit.getText().length() == 11){
				loginPhone = mMobileEdit.getText().toString();
				AppHttp.getInstance().loginSoundVerifyNum(loginPhone);
				showLoadingDialog(null);
			}else{
				showToast("手机号输入有误");
			}
	    }
	};  
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so the receiver does not outlive the activity.
		unregisterReceiver(smsReceiver);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:	//返回键关闭当前界面
			finish();
			overridePendingTransition(R.anim.activity_out, R.anim.activity_out); // 界面渐退效果
			break;
		}
		return true;
	}
	
	
}
