/*
 * Handler behind the debounced search. When message 99999 arrives, it reads the search text and
 * skips empty text. Otherwise it marks the search as automatic so results keep the keyboard open,
 * logs an analytics event, and runs the fixed-city query for page 1 with 20 results.
 */
package com.qualatec.express;

import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.search.poi.PoiCitySearchOption;

import com.qualatec.express.tools.Umeng;

class SearchDelayHandler extends Handler {

	final SearchTextWatcher watcher;

	SearchDelayHandler(SearchTextWatcher watcher) {
		this.watcher = watcher;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 99999:
			String key = watcher.search.mSearchInput.getText().toString();
			if (watcher.search.isEmpty(key))
				return;

			watcher.search.autoSearch = true;
			Umeng.onEvent(watcher.search.getContext(), "self_servicePoint_search_click");
			watcher.search.mPoiSearch.searchInCity((new PoiCitySearchOption()).city("北京").keyword(key).pageNum(1)
					.pageCapacity(20));
			break;
		}
	}
}
