/*
 * Runnable that starts typing in the search field. The field must become focusable before
 * requestFocus can take effect, and then the soft keyboard is shown for it.
 */
package com.qualatec.express;

import droid.frame.utils.misc.KeyboardUtils;

class ShowSearchKeyboardTask implements Runnable {

	final BaseActivityWithSearch search;

	ShowSearchKeyboardTask(BaseActivityWithSearch search) {
		this.search = search;
	}

	@Override
	public void run() {
		search.mSearchInput.setFocusable(true);
		search.mSearchInput.setFocusableInTouchMode(true);
		search.mSearchInput.requestFocus();
		KeyboardUtils.showKeyboard(search.getContext(), search.mSearchInput);
	}
}
