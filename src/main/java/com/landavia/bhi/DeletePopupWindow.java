/*
 * Builds a small popup from a layout that sizes itself to its content. Tapping that content
 * dismisses the popup and then runs the registered callback, but taps do nothing until
 * setOnCallback has supplied one. showAtTopCenter places the popup centred horizontally just above
 * an anchor view.
 */
package com.landavia.bhi;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.qualatec.express.R;

/**
 * 
 *  删除的popupwindow
 */
public class DeletePopupWindow extends PopupWindow {

	public interface Callback {

		void onComplete();
	}

	private View contentView;
	private Callback mCallback;

	public DeletePopupWindow(Activity context) {
		super(context);

		contentView = View.inflate(context, R.layout.app_delete_popupwin, null);

		setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(contentView);

		// 实例化一个Drawable显示在PopupWidow的背景上
		ColorDrawable cd = new ColorDrawable(0);
		// A non-null background is set before setOutsideTouchable so that touches outside the
		// popup can dismiss it.
		setBackgroundDrawable(cd);
		setOutsideTouchable(true);

		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallback != null) {
					dismiss();
					mCallback.onComplete();
				}
			}
		});
	}

	public void showAtTopCenter(View anchor) {

		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// A spec of 0 is UNSPECIFIED, so the unshown view reports its natural size for the
		// position maths below.
		contentView.measure(0, 0);

		int popupWidth = contentView.getMeasuredWidth();
		int popupHeight = contentView.getMeasuredHeight();

		// Example: anchor left at 100 and 200 wide, popup 80 wide: x = 100 + 100 - 40 = 160,
		// centring it over the anchor.
		int x = location[0] + anchor.getWidth() / 2 - popupWidth / 2;
		int y = location[1] - popupHeight;

		// The extra 20 pixels move the popup down so it overlaps the anchor's top edge slightly.
		showAtLocation(anchor, Gravity.NO_GRAVITY, x, y + 20);
	}

	public void setOnCallback(Callback callback) {
		this.mCallback = callback;
	}

}
