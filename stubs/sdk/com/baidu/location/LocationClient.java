package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's location SDK: a device. Reports the location that the host gives through
 * {@link #setLocation(double, double)}, else the system properties {@code stub.location.lat} and
 * {@code stub.location.lng}, else a fixed point in Beijing. Fixes reach the registered listeners
 * on the main looper.
 */
public class LocationClient {
	private static double[] given;

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = current(option.needAddress);
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	/** The host hands in the device's location; later fixes report it. */
	public static void setLocation(double latitude, double longitude) {
		given = new double[] { latitude, longitude };
	}

	/** Later fixes come from the setting again. */
	public static void clearLocation() {
		given = null;
	}

	private static BDLocation current(boolean needAddress) {
		BDLocation location = new BDLocation();
		double[] point = given;
		location.latitude = point != null ? point[0] : Double.parseDouble(System.getProperty("stub.location.lat", "39.9087"));
		location.longitude = point != null ? point[1] : Double.parseDouble(System.getProperty("stub.location.lng", "116.3975"));
		location.radius = 30f;
		Places.Place place = needAddress ? Places.nearest(location.latitude, location.longitude, 50000) : null;
		if (place != null) {
			location.province = place.province;
			location.city = place.city;
			location.district = place.district;
		}
		return location;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(fix);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fix);
	}
}
