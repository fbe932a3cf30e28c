/*
 * Click handler that dismisses the address popup; showLocationPopup attaches it to the content
 * area.
 */
package com.qualatec.express.logic;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

//关闭收件人地址窗口
class LocationContentDismissListener implements OnClickListener {
	private final PopupWindow window;
	
	LocationContentDismissListener(PopupWindow mpWindow) {
		this.window = mpWindow;
	}
	
	@Override
	public void onClick(View v) {
		window.dismiss();
	}
}
