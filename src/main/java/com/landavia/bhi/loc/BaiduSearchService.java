/*
 * Runs a reverse-geocode lookup for coordinates sent in a start intent and delivers the resulting
 * address list through MessageDispatcher. onStartCommand stores the caller's msgId and starts the
 * lookup. The map SDK then calls onGetReverseGeoCodeResult, which builds locations with the
 * overall address first and nearby POIs after. sendResults dispatches that list and resets the
 * shared fields. The GeoCoder is created in onCreate and released in onDestroy.
 */
package com.landavia.bhi.loc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.qualatec.express.model.LocationBean;
import droid.frame.activity.MessageDispatcher;
import droid.frame.utils.misc.ToastUtils;

import java.util.ArrayList;

public class BaiduSearchService extends Service implements OnGetGeoCoderResultListener {

	private GeoCoder geoCoder;
	/**
	 * Message code for the next result; -1 means the caller gave none.
	 */
	private int msgId;
	private ArrayList<LocationBean> locations;
	private LocationBean location;

	@Override
	public void onCreate() {
		super.onCreate();
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			msgId = intent.getIntExtra("msgId", -1);
			double latitude = intent.getDoubleExtra("latitude", -1);
			double longitude = intent.getDoubleExtra("longitude", -1);
			// Missing extras default to -1, so the lookup runs only when both coordinates are
			// above zero; otherwise no result is sent for this start.
			if (latitude > 0 && longitude > 0) {
				LatLng position = new LatLng(latitude, longitude);
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(position));
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (geoCoder != null) {
			geoCoder.destroy();
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult codeResult) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {

			location = new LocationBean();
			location.setName1("");
			location.setAddress(result.getAddress());
			if (locations == null) {
				locations = new ArrayList<LocationBean>();
			} else {
				locations.clear();
			}
			// Index 0 is the overall address with an empty name1, and POI i goes to index i + 1;
			// for example, two POIs give three entries.
			locations.add(0, location);
			if (result.getPoiList() != null) {
				for (int i = 0; i < result.getPoiList().size(); i++) {
					PoiInfo info = result.getPoiList().get(i);
					LocationBean bean = new LocationBean();
					bean.setName1(info.name);
					bean.setAddress(info.address);
					locations.add(i + 1, bean);

				}
			}

			sendResults();
		} else {
			ToastUtils.showToast("");
		}
	}

	private void sendResults() {
		Message msg = Message.obtain();
		// Without a caller id the fixed code 1144 is used, and a used id is reset so it applies to
		// one result only.
		if (msgId == -1) {
			msg.what = 1144;
		} else {
			msg.what = msgId;
			msgId = -1;
		}
		msg.obj = locations;
		MessageDispatcher.dispatch(msg, 0);
		location = null;
		locations.clear();
		locations = null;
		msgId = -1;
	}
}
