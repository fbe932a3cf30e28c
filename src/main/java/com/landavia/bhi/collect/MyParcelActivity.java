/*
 * Shows the user's parcels in a WebView page, choosing the starting tab from the parcelType extra.
 * The page calls back through JsObject, registered as "android", to open parcel or collect point
 * details; each call records the page's current tab. On every resume, refreshHtml is run in the
 * page with the ids and that tab, so the same tab comes back after a detail screen. The from extra
 * decides whether the title's back button just finishes or returns to the main screen.
 */
package com.landavia.bhi.collect;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.qualatec.express.BaseActivity;
import com.qualatec.express.R;
import com.qualatec.express.tools.JsCallback;
import com.landavia.bhi.collectpoint.ServicePointDetailsActivity;
import com.landavia.bhi.msgnotice.MsgNoticeActivity;
import com.qualatec.express.parcel.ParcelDetailActivity;

public class MyParcelActivity extends BaseActivity {

  protected WebView mWebView;
  private String mLoadUrl, mUserId, mShbId,mUrlCommon;
  String mCurrentTabType,from;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Read before super.onCreate, so it is already set whenever the title's back listener checks
    // it.
    from=getIntent().getStringExtra("from");
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void findViewById() {
    setContentView(R.layout.webview);
    super.findViewById();
    // Three placeholders, filled in order with userId, shbId and the tab type.
    mUrlCommon=com.qualatec.express.logic.ServerConfig.getMyParcelUrl() + "?userId=%s&shbId=%s&type=%s";
    
    setTitle(
        new droid.frame.activity.title.TitleButton(R.drawable.collect_point_back, new View.OnClickListener() {
          public void onClick(View v) {
            if(MsgNoticeActivity.class.getName().equals(from)){
              finish();
            }else{
              goMainFragmentActivity();
            }
          }
        }),
        new droid.frame.activity.title.TitleButton("我的包裹"),
        null
    );
    findViewById(R.id.app_bottom_line).setVisibility(View.GONE);
    findViewById(R.id.a_line).setVisibility(View.GONE);
    mUserId = com.qualatec.express.logic.AppState.getUserId() + "";
    // shbId is filled from the same user id as mUserId.
    mShbId = com.qualatec.express.logic.AppState.getUserId() + "";
    String parcelType=getIntent().getStringExtra("parcelType");
    // Example: parcelType "3" gives type=yijichu in the URL and in mCurrentTabType.
    if(parcelType!=null){
      if(parcelType.equals("1")){//已到店
        mLoadUrl=  String.format(mUrlCommon, mUserId, mShbId,"yidaodian");
        mCurrentTabType="yidaodian";
      } else if(parcelType.equals("2")){//已取走
        mLoadUrl= String.format(mUrlCommon, mUserId, mShbId,"yiquzou");
        mCurrentTabType="yiquzou";
      } else if(parcelType.equals("3")){//已寄出
        mLoadUrl= String.format(mUrlCommon, mUserId, mShbId,"yijichu");
        mCurrentTabType="yijichu";
      }
    }
    // A missing or unrecognised parcelType falls back to the yidaodian tab.
    if(mLoadUrl==null){
      mLoadUrl= String.format(mUrlCommon, mUserId, mShbId,"yidaodian");
      mCurrentTabType="yidaodian";
    }
    
    initWebView(mLoadUrl);
  }
  
  @SuppressLint("SetJavaScriptEnabled")
  protected void initWebView(String loadUrl) {
    mWebView = (WebView) this.findViewById(R.id.webview);
    WebSettings webSettings = mWebView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    // LOAD_NO_CACHE makes each load fetch the page from the network, so parcel states are not
    // served stale.
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    // Page script reaches JsObject's @JavascriptInterface methods as window.android.
    mWebView.addJavascriptInterface(new JsObject(this), "android");
    mWebView.setWebViewClient(new android.webkit.WebViewClient());
    if (loadUrl != null) {
      mWebView.loadUrl(loadUrl);
    }
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    // Example: with user id 42 and tab yiquzou this runs refreshHtml('42','42','yiquzou'), shbId
    // first, then userId, then the tab. It also runs on the first resume, when the page may still
    // be loading.
    String js=String.format("javascript:refreshHtml(%s,%s,%s)", "'"+mShbId+"'","'"+mUserId+"'","'"+mCurrentTabType+"'");
    mWebView.loadUrl(js);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed on key down and sent to the main screen; onKeyUp below finishes this
    // activity on the same key's release.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      goMainFragmentActivity();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
  
  final  void goMainFragmentActivity(){
    // getContext comes from the base class; the return is posted as a ReturnToMainTask.
    getContext().runOnUiThread(new ReturnToMainTask(this));
  }
  
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    switch (keyCode) {
    case KeyEvent.KEYCODE_BACK:
        finish();
        break;
    default:
        break;
    }
    return super.onKeyUp(keyCode, event);
  }

  /** 供页面脚本调用的接口 */
  public static class JsObject implements JsCallback {

    /**
     * Holds the screen so the page's calls can update its tab and start activities from it.
     */
    final MyParcelActivity activity;

    public JsObject(MyParcelActivity activity) {
      this.activity = activity;
    }

    @JavascriptInterface
    public void showParcelDetails(String mailId, String tabType) {
      // Recording the tab here lets the next onResume restore it through refreshHtml.
      activity.mCurrentTabType = tabType;
      Intent intent = new Intent(activity, ParcelDetailActivity.class);
      // SINGLE_TOP reuses a detail screen already on top of the stack instead of stacking another.
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      intent.putExtra("parcelId", mailId);
      activity.startActivity(intent);
    }

    @JavascriptInterface
    public void showCollectPointDetails(String collectPointId, String tabType) {
      // Same tab bookkeeping as showParcelDetails, then opens the collect point's detail screen
      // with its id.
      activity.mCurrentTabType = tabType;
      Intent intent = new Intent(activity, ServicePointDetailsActivity.class);
      intent.putExtra("point_id", collectPointId);
      activity.startActivity(intent);
    }
  }
}
