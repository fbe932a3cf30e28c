/*
 * Restyles the activity's OK button as enabled or disabled on each text change.
 */
package com.qualatec.express.menu;

import com.qualatec.express.tools.SimpleTextWatcher;

/**
 * 昵称输入监听: 有内容时确定按钮可用
 */
class NameTextWatcher extends SimpleTextWatcher {
	final EditNameActivity activity;

	NameTextWatcher(EditNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Length is not trimmed, so a lone space enables it.
		activity.setButtonEnableStyle(activity.mOKButton, s.length() > 0);
	}
}
