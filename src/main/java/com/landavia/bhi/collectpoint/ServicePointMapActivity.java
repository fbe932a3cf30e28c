/*
 * Map view of service points, opened from the list screen with an "items" extra. Each item becomes
 * a marker and a ViewPager card, and the marker for item 0 gets the selected icon. The location
 * service reports message 1150; the map then recentres on the user, and a second later pan-driven
 * searches are enabled. Search replies arrive as 1352 and are posted as GalleryUpdateTask on the
 * UI thread. Each handleGalleryAdapter call rebuilds the pager and markers and sets RESULT_OK with
 * the current items, which the list screen reads when this screen finishes.
 */
package com.landavia.bhi.collectpoint;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.qualatec.express.BaseActivityWithSearch;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.ServicePointBean;
import com.landavia.bhi.loc.BaiduLocationService;

import java.util.ArrayList;

/**
 * 服务网点
 * 
 */
public class ServicePointMapActivity extends BaseActivityWithSearch implements  View.OnClickListener  {

	private ViewPager mViewPager;
	private MapView mMapView;
	BaiduMap mBaiduMap;
	/**
	 * Loaded in findViewById, so makeMarker can only run after it.
	 */
	BitmapDescriptor mStoreSelectedPic, mStoreUnSelectedPic;

	private Intent mLocationService;
	
	/**
	 * Null until message 1150 arrives; until then the centre button does nothing.
	 */
	private BDLocation mCurrentLocation;
	
	/**
	 * Pager cards and marker "point" indexes refer to positions in this list.
	 */
	ArrayList<ServicePointBean> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// findViewById calls items.size(), so items must be set before findViewById runs.
		items = (ArrayList<ServicePointBean>) getIntent().getSerializableExtra("items");
		
		super.onCreate(savedInstanceState);
		
		mLocationService = new Intent();
		mLocationService.setClass(getContext(), BaiduLocationService.class);
		mLocationService.putExtra("msgId", 1150);
		startService(mLocationService);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.service_point_map);
		super.findViewById();
		
		getAppTitle().setTitle("服务网点");
		mStoreSelectedPic = BitmapDescriptorFactory.fromResource(R.drawable.collect_point_store_selected);
		mStoreUnSelectedPic = BitmapDescriptorFactory.fromResource(R.drawable.collect_point_store_unselected);
		
		findViewById(R.id.point_location_center).setOnClickListener(this);//定位
		
		mViewPager = (ViewPager) findViewById(R.id.view_pager);	
		// Keeps every card alive off-screen; a limit of 0 from an empty list is raised by
		// ViewPager to its minimum of 1.
		mViewPager.setOffscreenPageLimit(items.size());
		// This first adapter is replaced straight away by handleGalleryAdapter.
		ServicePointPagerAdapter adapter = new ServicePointPagerAdapter(this);
		mViewPager.setAdapter(adapter);  
		mViewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.viewpager_margin));
		mViewPager.addOnPageChangeListener(new MapPageChangeListener(this));
		
		// initMapView sets mMapView, which addMarkToMap needs, so initMapView must come before
		// handleGalleryAdapter.
		initMapView();
		handleGalleryAdapter(items);
		
		setSearchCallback(new PoiSearchTask(this));
		
		final ImageView favoriteView = (ImageView)findViewById(R.id.service_point_favorite);
		favoriteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityWhenLogin(ServicePointFavoriteActivity.class);
			}});
		
		final ImageView modeView = (ImageView)findViewById(R.id.service_point_mode);
		modeView.setImageResource(R.drawable.icon_list);
		modeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing returns to the list screen with whatever result handleGalleryAdapter
				// last set.
				finish();
			}});
		
		setSearchSwitch(new ToggleVisibilityTask(this, favoriteView, modeView));
	}
	
	
	private void initMapView() {
		/** 获取百度地图 */
		mMapView = (MapView) findViewById(R.id.bmapView_point_find);

		// 隐藏地图上的图片和缩放控件
		final int childCount = mMapView.getChildCount();
		// Only direct children are checked, and INVISIBLE keeps their space in the layout.
		for (int i = 0; i < childCount; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ImageView || child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
		}

		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		// Zoom 18 is applied before any location fix, around the map's default centre.
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.zoomTo(18f);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		// The listener is cleared at setup, so the first recentring on the user's fix starts no
		// search.
		setMyMapStatusChangeListener(true);
	}
	
	//初始化时清除地图状态监听，否则延时1秒后执行
	final void setMyMapStatusChangeListener(boolean isInit){
		if(isInit){
			mBaiduMap.setOnMapStatusChangeListener(null);
		}else{
			// Posted on the activity's handler, after case 1150 has started the recentring
			// animation.
			getHandler().postDelayed(new MapListenerRegistrar(this), 1000);
		}
	}

	/**
	 * Created with the activity; it searches around the map centre once a gesture ends.
	 */
	BaiduMap.OnMapStatusChangeListener listener = new MapStatusListener(this);

	/**
	 * Replaces the list, installs a fresh pager adapter, records the list as this screen's result,
	 * and redraws every marker.
	 */
	final void handleGalleryAdapter(ArrayList<ServicePointBean> items){
		this.items = items;
		mViewPager.setAdapter(new ServicePointPagerAdapter(this));
		// Setting the result on each update means the list screen gets the latest items however
		// the user leaves.
		setResult(RESULT_OK, new Intent().putExtra("items", items));
		addMarkToMap();//更新所有标注
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.point_location_center:
			// With no fix yet, the tap is ignored.
			if (mCurrentLocation == null) {
				break;
			}
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()));
			mBaiduMap.animateMapStatus(u);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean dealed = true;
		switch (msg.what) {
		case 1150:
			mCurrentLocation = (BDLocation) msg.obj;
			// One fix is enough, so the service is stopped at once.
			stopService(mLocationService);	
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()));
			mBaiduMap.animateMapStatus(u);
			// A false argument schedules the delayed registrar instead of clearing the listener.
			setMyMapStatusChangeListener(false);//初始化地图后，允许拖动后的查询
			break;
		case 1352:
			// The dialog closes before parsing, so a failed reply also closes it.
			cancelLoadingDialog();
			AppResult result = ResultParser.parseResultList(msg.obj, ServicePointBean.class);
			if (result.isSuccess()) {
				runOnUiThread(new GalleryUpdateTask(this, result));
			} else {
				showToast(result.getMessage());
			}
			break;
		default:
			dealed = super.handleMessage(msg);
			break;
		}
		return dealed;
	}

	private void addMarkToMap() {

		// clear() removes every overlay on the map, and mMarks is emptied along with it.
		if (mMarks.size() > 0) {
			mMapView.getMap().clear();
			mMarks.clear();
		}

		// One marker per item, in item order, so mMarks.get(i) belongs to items.get(i).
		for (int i = 0; i < items.size(); i++) {
			makeMarker(i, true);
		}
		mMapView.getMap().setOnMarkerClickListener(new NoOpMarkerClickListener(this));
	}

	/**
	 * Adds the marker for items.get(i) at z-index 9 and marks it draggable. The "point" extra
	 * stores i so a marker maps back to its station. Coordinates are strings, so "31.2" parses to
	 * 31.2, while a blank or non-numeric value throws NumberFormatException.
	 */
	public Marker makeMarker(int i, boolean isAdd) {
		Marker pt = null;
		ServicePointBean item = items.get(i);
		LatLng point = new LatLng(Double.parseDouble(item.getLatitude()), Double.parseDouble(item.getLongitude()));
		MarkerOptions option;
		// Only the first station gets the selected icon.
		if (i == 0) {
			option = new MarkerOptions().position(point).icon(mStoreSelectedPic).zIndex(9).draggable(true);
		} else {
			option = new MarkerOptions().position(point).icon(mStoreUnSelectedPic).zIndex(9).draggable(true);
		}
		pt = (Marker) (mMapView.getMap().addOverlay(option));
		Bundle mBundle = new Bundle();
		mBundle.putInt("point", i);
		pt.setExtraInfo(mBundle);
		mMarks.add(pt);
		return pt;
	}

	/**
	 * Markers in item order; emptied together with the map overlays in addMarkToMap.
	 */
	ArrayList<Marker> mMarks = new ArrayList<Marker>();

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView must follow the activity lifecycle, so resume, pause and destroy are passed
		// on to it.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The view is nulled after onDestroy; the location service is stopped too, in case no fix
		// ever came.
		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
		}
		if (mLocationService != null) {
			stopService(mLocationService);
		}
		super.onDestroy();
	}

}
