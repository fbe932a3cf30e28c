/*
 * Handles payment outcome messages on its creating thread. Code 1 carries a raw result string that
 * PayResult parses. Status 9000 shows success, opens the main screen and closes the activity. Code
 * 2 shows the check result text. Any other code is ignored.
 */
package com.qualatec.express.order;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.qualatec.express.alipay.PayResult;
import com.qualatec.express.logic.AppHelper;

class OrderPayHandler extends Handler
{
	final Activity activity;

	OrderPayHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what){
		case 1: {
			PayResult payResult = new PayResult((String) msg.obj);

			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")){
				Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
				AppHelper.getInstance().openMain(activity);
				// OrderPayActivity is closed through finishWithoutPrompt so its leave dialog does
				// not appear after a successful payment.
				if (activity instanceof OrderPayActivity) ((OrderPayActivity) activity).finishWithoutPrompt(); else activity.finish();
			} else {
				// 8000 shows a pending-confirmation toast, 6001 shows nothing, and any other
				// status shows a failure toast.
				if (TextUtils.equals(resultStatus, "8000")){					
					Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
				}
				else if(!TextUtils.equals(resultStatus, "6001")){
					Toast.makeText(activity, "支付失败，请重试！", Toast.LENGTH_SHORT).show();		
				}
			}
			break;
		}
		case 2: {
			Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
			break;
		}
		default:
			break;
		}
	}
}
