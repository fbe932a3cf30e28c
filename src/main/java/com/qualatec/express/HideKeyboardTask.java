/*
 * Runnable that hides the soft keyboard for the search activity; it is posted 200 ms after results
 * from a keyboard-action search arrive.
 */
package com.qualatec.express;

import droid.frame.utils.misc.KeyboardUtils;

class HideKeyboardTask implements Runnable {

	final BaseActivityWithSearch search;

	HideKeyboardTask(BaseActivityWithSearch search) {
		this.search = search;
	}

	@Override
	public void run() {
		KeyboardUtils.hideKeyboard(search.getContext());
	}
}
