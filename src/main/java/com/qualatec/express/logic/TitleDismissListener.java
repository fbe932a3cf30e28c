/*
 * Click handler that dismisses the appointment popup; showAppointPopup attaches it to the title's
 * right-hand view.
 */
package com.qualatec.express.logic;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

class TitleDismissListener implements OnClickListener {
	private final PopupWindow window;

	TitleDismissListener(PopupWindow mpWindow) {
		this.window = mpWindow;
	}

	@Override
	public void onClick(View v) {
		window.dismiss();
	}
}
