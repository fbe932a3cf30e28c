/*
 * Order screen that adds a map to the base order view. It shows a marker at the order's location
 * and, once a courier is assigned, a courier marker too, then centres the map midway between them.
 * The map's own image and zoom-control children are hidden. A runnable posted one second after
 * view creation sets the head image so its centre sits on the top edge of the order info block,
 * and onDestroy removes that runnable. updateViewData extends the base binding with a dial action
 * for the courier's phone.
 */
package com.landavia.bhi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.qualatec.express.R;
import com.qualatec.express.model.OrderBean;

import droid.frame.App;

public class OrderAcceptedFragment extends OrderBaseFragment {

	private MapView mMapView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.order_main_2, container, false);
		this.setView(layout);

		super.onCreateView(inflater, container, savedInstanceState);

		mMapView = (MapView) this.findViewById(R.id.bmapView);
		int count = mMapView.getChildCount();
		// Every ImageView or ZoomControls child of the map is made invisible.
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ImageView || child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
		}
		// Child index 1 is removed from layout whatever its type, which requires the map to have
		// at least two children.
		mMapView.getChildAt(1).setVisibility(View.GONE);

		return layout;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The one-second delay gives layout time to run, so the runnable reads laid-out positions
		// and heights.
		App.getHandler().postDelayed(positionRunnable, 1000);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private Runnable positionRunnable = new Runnable() {
		public void run() {
			View layout = findViewById(R.id.order_info_layout);
			int[] xy = new int[2];
			layout.getLocationOnScreen(xy);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mHeadView.getLayoutParams();
			// Example: info block top at 600 on screen, status bar 50, head 120 tall: topMargin =
			// 600 - 50 - 60 = 490, so the head's centre lands on the block's top edge.
			params.topMargin = (xy[1] - getStatusBarHeight() - mHeadView.getHeight() / 2);
			mHeadView.setLayoutParams(params);
			mHeadView.setVisibility(View.VISIBLE);

		}
	};

	@Override
	protected void updateViewData(final OrderBean order) {

		super.updateViewData(order);

		// The listener is set again on each update so it captures the latest order, and it takes
		// the place of the base class's listener on this view.
		this.findViewById(R.id.order_phone_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a courier there is no number, so tapping does nothing.
				if (order.getCourier() != null) {
					Intent intent=new Intent(Intent.ACTION_DIAL);
		            intent.setData(Uri.parse("tel:"+order.getCourier().getPhone()));
		            startActivity(intent);
				}
			}
		});

		// Each call adds fresh markers to the map.
		setLocation(order);
	}

	private void setLocation(OrderBean order) {
		LatLng llA = new LatLng(order.getLatitude(), order.getLongitude());

		BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.location_center);
		OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA).zIndex(9).draggable(true);
		mMapView.getMap().addOverlay(ooA);

		if (order.getCourier() != null) {
			double latitude = order.getCourier().getLatitude();
			double longitude = order.getCourier().getLongitude();
			LatLng llB = new LatLng(latitude, longitude);

			BitmapDescriptor bdB = BitmapDescriptorFactory.fromResource(R.drawable.location_courier);
			OverlayOptions ooB = new MarkerOptions().position(llB).icon(bdB).zIndex(9).draggable(true);
			mMapView.getMap().addOverlay(ooB);

			// The view centres on the midpoint: order (30.0, 120.0) and courier (30.2, 120.4) give
			// (30.1, 120.2), at fixed zoom 14.
			double centerLat = (order.getLatitude() + latitude) / 2D;
			double centerLng = (order.getLongitude() + longitude) / 2D;
			int zoomLevel = 14;
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(centerLat, centerLng), zoomLevel);
			mMapView.getMap().animateMapStatus(u);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The pending position runnable is dropped so it cannot run after the fragment is
		// destroyed.
		App.getHandler().removeCallbacks(positionRunnable);
	}

	private int getStatusBarHeight() {
		int result = 0;
		// The platform status bar height is looked up by name; if the resource is not found the
		// height is 0.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
}
