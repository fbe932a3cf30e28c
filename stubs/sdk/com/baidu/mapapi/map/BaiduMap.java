package com.baidu.mapapi.map;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's map controller: a renderer. Keeps the markers, map state and my-location
 * data the code sets and has its {@link MapView} draw them; a test reads the markers. A state
 * change, set or animated, reaches the status listener on the main looper, as a finished move.
 */
public class BaiduMap {

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	final List<Marker> markers = new ArrayList<Marker>();
	LatLng target = new LatLng(39.915, 116.404);
	float zoom = 12;
	boolean myLocationEnabled;
	MyLocationData locationData;
	private OnMapStatusChangeListener statusListener;
	private OnMarkerClickListener markerListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		changed();
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
		changed();
	}

	public void setMapStatus(MapStatusUpdate update) {
		move(update);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		move(update);
	}

	/** The current state; its area follows the map view's size. */
	public MapStatus getMapStatus() {
		double half = 0.5 / pixelsPerDegree();
		double halfLng = view.getWidth() * half;
		double halfLat = view.getHeight() * half * Math.cos(Math.toRadians(target.latitude));
		return new MapStatus(target, zoom, new LatLngBounds(
				new LatLng(target.latitude - halfLat, target.longitude - halfLng),
				new LatLng(target.latitude + halfLat, target.longitude + halfLng)));
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerListener = listener;
	}

	/** Adds a marker; the stand-in draws markers only. */
	public Marker addOverlay(OverlayOptions options) {
		Marker marker = new Marker(this, (MarkerOptions) options);
		markers.add(marker);
		changed();
		return marker;
	}

	public void clear() {
		markers.clear();
		changed();
	}

	/** The markers on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	/** The host taps a marker: the click listener gets it, as from a touch. */
	public boolean clickMarker(Marker marker) {
		return markerListener != null && markerListener.onMarkerClick(marker);
	}

	void remove(Marker marker) {
		markers.remove(marker);
		changed();
	}

	void changed() {
		view.surface.invalidate();
	}

	/** Screen position of a point in the map view. */
	PointF toScreen(LatLng point) {
		double scale = pixelsPerDegree();
		return new PointF((float) (view.getWidth() / 2.0 + (point.longitude - target.longitude) * scale),
				(float) (view.getHeight() / 2.0 - (point.latitude - target.latitude) * scale
						/ Math.cos(Math.toRadians(target.latitude))));
	}

	private double pixelsPerDegree() {
		return 256 * Math.pow(2, zoom) / 360;
	}

	private void move(MapStatusUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = update.zoom;
		}
		changed();
		handler.post(new Runnable() {
			@Override
			public void run() {
				OnMapStatusChangeListener l = statusListener;
				if (l != null) {
					MapStatus status = getMapStatus();
					l.onMapStatusChangeStart(status);
					l.onMapStatusChange(status);
					l.onMapStatusChangeFinish(status);
				}
			}
		});
	}
}
