/*
 * Runnable that ends typing in the search field. It makes the field non-focusable, clears its
 * focus and hides the keyboard, so the next tap reaches onClick again.
 */
package com.qualatec.express;

import droid.frame.utils.misc.KeyboardUtils;

class ResetSearchFocusTask implements Runnable {

	final BaseActivityWithSearch search;

	ResetSearchFocusTask(BaseActivityWithSearch search) {
		this.search = search;
	}

	@Override
	public void run() {
		search.mSearchInput.setFocusable(false);
		search.mSearchInput.setFocusableInTouchMode(false);
		search.mSearchInput.clearFocus();
		KeyboardUtils.hideKeyboard(search.getContext());
	}
}
