/*
 * Runs the pickup screen, which has two tabs: scanning a parcel's code, or getting a pickup
 * password shown to the shop owner. It extends the barcode capture activity, so decoded text
 * arrives in callback and becomes a scan-pickup request. Tapping the password tab sends a
 * password-pickup request. A new intent carrying a pointId sends a point-password query instead.
 * Each request is handed a PickUpCallback flagged for scan or password mode. Results come back
 * through handleData, which posts a PickUpResultTask on the UI thread; the jump and showPassword
 * helpers then open the parcel list or a pay page, or switch to the password panel.
 */
package com.landavia.bhi.collect;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatec.express.R;
import com.qualatec.express.order.CollectOrderPayActivity;
import com.google.zxing.client.android.CaptureActivity;
import com.landavia.bhi.collect.model.CollectParcelPickUpBean;
import com.landavia.bhi.collect.model.CollectParcelPointBean;

import java.util.ArrayList;

public class CollectMainActivity extends CaptureActivity {

  private RelativeLayout mScancodeLayout,mPasswordLayout;
  private TextView mPasswordNumber,mPromptText;
  private ImageView mPasswordPic;
  private RelativeLayout mTagScancodeLayout,mTagPasswordLayout;
  private TextView mTagScancodeText,mTagPasswordText;
  private ImageView mTagScancodePic,mTagPasswordPic;
  private String mUerId;
  /**
   * Holds the title bar built by the latest setTitle or setCommonTitle call; each call replaces
   * it.
   */
  droid.frame.activity.title.ActivityTitleBar titleMgr;
  /**响应请求标记*/
  boolean isReqing=false;
  ArrayList<CollectParcelPointBean> mCollectParcelPointBeans;
  CollectParcelPickUpBean mCollectParcelPickUpBean;
  @Override
  public void onCreate(Bundle savedInstanceState) {
      // The window feature must be requested before the window content is set, so both calls come
      // before super.onCreate.
      setLayout(R.layout.collect_main,true);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      super.onCreate(savedInstanceState);
      
      // Final so the torch listener below can capture it; the image's tag doubles as the torch
      // on/off state.
      final ImageView view=(ImageView)findViewById(R.id.title_right_image);
      
      setTitle(
          new droid.frame.activity.title.TitleButton(R.drawable.title_back_2_selector, 
              new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  goMainFragmentActivity();
                }
              }
          ),
          new droid.frame.activity.title.TitleButton("取包裹"),
          new droid.frame.activity.title.TitleButton(R.drawable.title_flashlight_on, new View.OnClickListener() {
            public void onClick(View v) {
              // 标签为空表示闪光灯当前关闭
              if(view.getTag()==null){
                view.setImageResource(R.drawable.title_flashlight_off_press);
                // Any non-null tag marks the torch as on for the next tap.
                view.setTag("");
                cameraManager.setTorch(true);
              } else {
                view.setImageResource(R.drawable.title_flashlight_on_press);
                view.setTag(null);
                cameraManager.setTorch(false);
              }
            }
          })
      );
      
      
      findViewById(R.id.app_title_layout).setBackgroundColor(Color.parseColor("#20252A"));
      TextView mTitleText=(TextView)findViewById(R.id.title_middle_text);
      mTitleText.setTextColor(Color.WHITE);
      // Appending "" turns the id into the String the request calls expect.
      mUerId=com.qualatec.express.logic.AppState.getUserId()+"";
      mTagScancodeLayout=(RelativeLayout)findViewById(R.id.tag_scan_layout);
      mTagPasswordLayout=(RelativeLayout)findViewById(R.id.tag_pwd_layout);
      mTagScancodeText=(TextView)findViewById(R.id.tag_scan_text);
      mTagPasswordText=(TextView)findViewById(R.id.tag_pwd_text);
      mTagScancodePic=(ImageView)findViewById(R.id.tag_scan_pic);
      mTagPasswordPic=(ImageView)findViewById(R.id.tag_pwd_pic);
      mTagScancodeLayout.setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
          selectScanTagView();
        }
      });
      mTagPasswordLayout.setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
          // Both the tab highlight and the request happen only on the first tap until the flag is
          // cleared.
          if(!isReqing){
            isReqing=true;
            selectPasswordTagView();
            passwordPickUp();
          }
        }
      });
      mPromptText=(TextView)findViewById(R.id.prompt_text);
      mScancodeLayout=(RelativeLayout)findViewById(R.id.scancode_layout);
      mPasswordLayout=(RelativeLayout)findViewById(R.id.password_layout);
      mPasswordPic=(ImageView)findViewById(R.id.password_pic);
      mPasswordNumber=(TextView)findViewById(R.id.password_number);
      // Scan mode is the starting state.
      showScanCodeLayout();
  }
  
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replacing the stored intent makes getPointPassword read this intent's extras, not those of
    // the intent that first started the screen.
    setIntent(intent);
    getPointPassword();
  }
  
  /**
   * Does nothing unless the current intent has extras with a non-empty pointId; otherwise it
   * queries that point's password in password mode.
   */
  private void getPointPassword(){
    if(getIntent()!=null&&getIntent().getExtras()!=null){
      String pointId=getIntent().getExtras().getString("pointId");
      if(!TextUtils.isEmpty(pointId)){
        com.qualatec.express.logic.RequestManager.getInstance().queryPointPassword(mUerId, pointId, new PickUpCallback(this, false));
      }
    }
  }

  /**
   * Highlights the scan tab, dims the password tab, and also swaps the panels back to the scan
   * layout.
   */
  final void selectScanTagView(){
    mTagScancodePic.setImageResource(R.drawable.collect_scan);
    mTagPasswordPic.setImageResource(R.drawable.collect_code_unselected);
    mTagScancodeText.setTextColor(getResources().getColor(R.color.scan_text));
    mTagPasswordText.setTextColor(getResources().getColor(R.color.scan_text_40));
    showScanCodeLayout();
  }
  
  /**
   * Only restyles the tabs; the password panel is made visible later by showPasswordLayout once a
   * password is returned.
   */
  final void selectPasswordTagView(){
    mTagScancodePic.setImageResource(R.drawable.collect_scan_unselected);
    mTagPasswordPic.setImageResource(R.drawable.collect_code_selected);
    mTagScancodeText.setTextColor(getResources().getColor(R.color.scan_text_40));
    mTagPasswordText.setTextColor(getResources().getColor(R.color.scan_text));
  }
  
  /**
   * 公共 带Title操作栏方法,显示返回键
   */
  public void setCommonTitle(String aTitle,droid.frame.activity.title.TitleButton aRight){
    titleMgr = new droid.frame.activity.title.ActivityTitleBar(this);
    titleMgr.initView();
    titleMgr.setButtons(new droid.frame.activity.title.TitleButton[]{
            new droid.frame.activity.title.TitleButton(R.drawable.title_back_selector, new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                finish();
              }
            }),
            new droid.frame.activity.title.TitleButton(0,aTitle,null),
            aRight
    });
  }
  
  public void setTitle(droid.frame.activity.title.TitleButton... titleButtonOptions) {
    titleMgr = new droid.frame.activity.title.ActivityTitleBar(this);
    titleMgr.initView();
    titleMgr.setButtons(titleButtonOptions);
  }

  @Override
  protected boolean callback(String result) {
    // Empty decode results are dropped; every call returns true whether or not a request was sent.
    if(!TextUtils.isEmpty(result)){
      scanCodePickUp(result);
    }
    return true;
  }
  
  /**显示扫码布局*/
  private void showScanCodeLayout(){
    mScancodeLayout.setVisibility(View.VISIBLE);
    mPasswordLayout.setVisibility(View.GONE);
  }
  
  /**
   * 显示密码界面
   */
  private void showPasswordLayout(String password,String pwdPicKey){
    mPasswordLayout.setVisibility(View.VISIBLE);
    mScancodeLayout.setVisibility(View.GONE);
    selectPasswordTagView();
    mPromptText.setText("请将密码或二维码出示给店老板");
    mPasswordNumber.setText("密码:"+password);
    // The password text is always shown; the code image is loaded only when a picture key was
    // returned.
    if(!TextUtils.isEmpty(pwdPicKey)){
      com.qualatec.express.logic.AppHelper.getInstance().loadImage(pwdPicKey, mPasswordPic);
    }
  }
  
  /**
   * 扫包裹上二维码扫描收件
   */
  private void scanCodePickUp(String mailId){
    com.qualatec.express.logic.RequestManager.getInstance().scanCodePickUp(mUerId, mailId, new PickUpCallback(this, true));
  }
  
  final void passwordPickUp(){
    com.qualatec.express.logic.RequestManager.getInstance().passwordPickUp(mUerId, new PickUpCallback(this, false));
  }
  
  /**
   * Wraps the result in a PickUpResultTask run through runOnUiThread, so that task's view updates
   * happen on the UI thread.
   */
  final void handleData(String desc,boolean isScanCode){
    this.runOnUiThread(new PickUpResultTask(this,desc,isScanCode));
  }

  @Override
  protected void onResume() {
      super.onResume();
      // Every return to this screen resets it to scan mode and hides any password panel shown
      // earlier.
      selectScanTagView();
  }

  final void toast(String desc) {
    droid.frame.utils.misc.ToastUtils.showToast(desc);
  }
  
  final void jumpToMyParcelPage() {
    Toast.makeText(this, "取货成功", Toast.LENGTH_SHORT).show();
    Intent intent = new Intent(this, MyParcelActivity.class);
    Bundle bundle = new Bundle();
    // parcelType "2" makes MyParcelActivity open on its yiquzou tab.
    bundle.putString("parcelType", "2");
    intent.putExtras(bundle);
    startActivity(intent);
  }
  
  final void jumpParcelPayPage(CollectParcelPointBean bean,boolean isScanCode) {
    Intent intent = new Intent(this, CollectOrderPayActivity.class);
    Bundle bundle = new Bundle();
    // isScanCode tells the pay page which pickup path produced this point.
    bundle.putBoolean("isAgentCollect", true);
    bundle.putBoolean("isScanCode", isScanCode);
    bundle.putSerializable("CollectParcelPointBean", bean);
    intent.putExtras(bundle);
    startActivity(intent);
  }
  
  final void jumpPointParcelListsPage(CollectParcelPickUpBean bean) {
    Intent intent = new Intent(this, CollectPasswordPayActivity.class);
    Bundle bundle = new Bundle();
    bundle.putBoolean("isAgentCollect", true);
    bundle.putSerializable("CollectParcelPickUpBean", bean);
    intent.putExtras(bundle);
    startActivity(intent);
  }
  
  final void showPassword(String password,String pwdPicKey){
    showPasswordLayout(password, pwdPicKey);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed here and routed to the main screen instead of just closing this activity.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      goMainFragmentActivity();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
  
  final void goMainFragmentActivity(){
    // Goes through runOnUiThread so it can be called from the title listener or from result
    // handling alike.
    runOnUiThread(new ReturnToMainTask(this));
  }
}
