/*
 * Watches the search box; only onTextChanged acts, and only when the box becomes empty.
 */
package com.landavia.bhi.collectpoint;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索框清空时清空搜索结果
 */
class PointSearchTextWatcher implements TextWatcher {

	final CollectPointFindActivity activity;

	PointSearchTextWatcher(CollectPointFindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Clears the keyword results and detaches the search list adapter only when the text is
		// empty and a result list exists. Any non-empty text leaves the results in place.
		if (s.length() <= 0 && activity.mCollectPointBeansKeyWord != null) {
			activity.mCollectPointBeansKeyWord.clear();
			activity.mSearchPageListView.setAdapter(null);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
