/*
 * Click handler that dismisses the popup it was given; showAppointPopup attaches it to the content
 * area.
 */
package com.qualatec.express.logic;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

//关闭预约窗口
class ContentDismissListener implements OnClickListener {
	private final PopupWindow window;

	ContentDismissListener(PopupWindow mpWindow) {
		this.window = mpWindow;
	}

	@Override
	public void onClick(View v) {
		window.dismiss();
	}
}
