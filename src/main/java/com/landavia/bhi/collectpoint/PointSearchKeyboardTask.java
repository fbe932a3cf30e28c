/*
 * Makes the search field focusable, also in touch mode, before requesting focus, because
 * requestFocus does nothing on a view that cannot take focus; it then shows the soft keyboard.
 */
package com.landavia.bhi.collectpoint;

import droid.frame.utils.misc.KeyboardUtils;

/**
 * 进入搜索: 输入框获取焦点并弹出键盘
 */
class PointSearchKeyboardTask implements Runnable {

	final CollectPointFindActivity activity;

	PointSearchKeyboardTask(CollectPointFindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mEditText.setFocusable(true);
		activity.mEditText.setFocusableInTouchMode(true);
		activity.mEditText.requestFocus();
		KeyboardUtils.showKeyboard(activity.getContext(), activity.mEditText);
	}
}
