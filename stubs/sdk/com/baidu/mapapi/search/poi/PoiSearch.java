package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's place search: a server. Searches the stand-in place list for places whose
 * name or address holds the keyword in the named city (an empty city matches every city) and
 * answers one page to the registered listener on the main looper.
 */
public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		String city = option.city == null ? "" : option.city;
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (Places.Place p : Places.all()) {
			if (p.city.startsWith(city) && (p.name.contains(option.keyword) || p.address.contains(option.keyword))) {
				found.add(p.toPoiInfo());
			}
		}
		int from = (Math.max(option.pageNum, 1) - 1) * option.pageCapacity;
		final PoiResult result = new PoiResult();
		if (from < found.size()) {
			result.pois = new ArrayList<PoiInfo>(found.subList(from, Math.min(from + option.pageCapacity, found.size())));
		} else {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	/** Results still on their way are dropped. */
	public void destroy() {
		listener = null;
	}
}
