/*
 * Text watcher that debounces searches: each edit cancels the pending message and posts a new one
 * 500 ms later. Typing three characters 200 ms apart therefore gives one search, 500 ms after the
 * last character.
 */
package com.qualatec.express;

import android.os.Handler;
import android.text.Editable;

import com.qualatec.express.tools.SimpleTextWatcher;

class SearchTextWatcher extends SimpleTextWatcher {

	final BaseActivityWithSearch search;

	SearchTextWatcher(BaseActivityWithSearch search) {
		this.search = search;
	}

	private Handler handler = new SearchDelayHandler(this);

	@Override
	public void afterTextChanged(Editable key) {
		// Debounce: search 500 ms after the last edit
		handler.removeMessages(99999);
		handler.sendEmptyMessageDelayed(99999, 500);
	}
}
