package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for Baidu's geocoder: a server. A point gets the address of the nearest place in the
 * stand-in place list (none within 50 km: not found) and the places within 2 km, nearest first,
 * answered to the registered listener on the main looper.
 */
public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final double lat = option.location.latitude, lng = option.location.longitude;
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		Places.Place nearest = Places.nearest(lat, lng, 50000);
		if (nearest == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.address = nearest.address;
			result.location = option.location;
			List<Places.Place> around = new ArrayList<Places.Place>();
			for (Places.Place p : Places.all()) {
				if (p.distanceTo(lat, lng) <= 2000) {
					around.add(p);
				}
			}
			Collections.sort(around, new Comparator<Places.Place>() {
				@Override
				public int compare(Places.Place a, Places.Place b) {
					return Double.compare(a.distanceTo(lat, lng), b.distanceTo(lat, lng));
				}
			});
			result.poiList = new ArrayList<PoiInfo>();
			for (Places.Place p : around) {
				result.poiList.add(p.toPoiInfo());
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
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
