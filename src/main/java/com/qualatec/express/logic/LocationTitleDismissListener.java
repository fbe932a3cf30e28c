/*
 * Click handler that dismisses the address popup; showLocationPopup attaches it to the title's
 * right-hand view.
 */
package com.qualatec.express.logic;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

//关闭收件人地址窗口
class LocationTitleDismissListener implements OnClickListener {
	private final PopupWindow window;
	
	LocationTitleDismissListener(PopupWindow window) {
		this.window = window;
	}
	
	@Override
	public void onClick(View v) {
		window.dismiss();
	}
}
