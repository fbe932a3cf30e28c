/*
 * Bridges a web page to ExpressCompanyActivity: page script calls choosePrice, which hands the
 * chosen carrier, price and weight back to the activity that started it and closes it.
 */
package com.qualatec.express.order;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.qualatec.express.tools.JsCallback;

public class ExpressCompanyJsObject
  implements JsCallback
{
   final ExpressCompanyActivity activity;

  public ExpressCompanyJsObject(ExpressCompanyActivity activity){
	  this.activity=activity;
  }

  /**
   * Called from page script with the company, its price and the weight, as ParcelEditActivity's
   * choosePrice.
   */
  @JavascriptInterface
  public void choosePrice(String companyId, String content, String totalPrice, String weight)
  {
    Intent intent = new Intent();
    intent.putExtra("companyId", companyId);
    // The page's content argument is stored under expressCompanyName.
    intent.putExtra("expressCompanyName", content);
    intent.putExtra("totalPrice", totalPrice);
    intent.putExtra("weight", weight);
    // setResult must come before finish for the caller to receive these extras.
    activity.setResult(Activity.RESULT_OK, intent);
    activity.finish();
  }
}
