package com.qualatec.express.order;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.qualatec.express.tools.JsCallback;

public class ExpressCompanyActivity$JsObject
  implements JsCallback
{
   final ExpressCompanyActivity activity;

  public ExpressCompanyActivity$JsObject(ExpressCompanyActivity expresscompanyactivity){
	  this.activity=expresscompanyactivity;
  }

  /**
   * Called from page script. Note the result keys: arriveTime is sent as "totalPrice" and price as
   * "weight". Callers read those keys.
   */
  @JavascriptInterface
  public void choosePrice(String companyId, String content, String arriveTime, String price)
  {
    Intent intent = new Intent();
    intent.putExtra("companyId", companyId);
    intent.putExtra("expressCompanyName", content);
    intent.putExtra("totalPrice", arriveTime);
    intent.putExtra("weight", price);
    activity.setResult(Activity.RESULT_OK, intent);
    activity.finish();
  }
}
