/*
 * Lets the user pick a visit address on a map and returns it to the caller. The map shows the
 * device location from a location client. startGetGeo reverse-geocodes a point, and
 * onGetReverseGeoCodeResult fills mList with the overall address followed by nearby POIs, shown
 * through mAdapter with the first row selected. A search mode swaps the title bar for an edit box
 * and a second list filled by onGetPoiResult. The title button sends the selected row to
 * LocationSaveActivity under request 100, and a RESULT_OK from it is passed on unchanged before
 * this activity finishes.
 */
package com.landavia.bhi.loc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.qualatec.express.BaseActivity;
import com.qualatec.express.R;
import com.qualatec.express.tools.PageStatistics;
import com.qualatec.express.view.DeleteEditText;
import droid.frame.activity.title.TitleButton;
import droid.frame.utils.misc.KeyboardUtils;
import droid.frame.utils.misc.Logger;

import java.util.ArrayList;

/**
 * 更换地址
 */
public class LocationActivity extends BaseActivity implements View.OnClickListener,
		OnGetGeoCoderResultListener, OnGetPoiSearchResultListener {

	/**
	 * Page name reported to PageStatistics in onResume and onPause.
	 */
	private final String TAG = "ChangeAddressActivity";

	MapView mMapView = null;

	boolean isFirstLoc = true;
	/**
	 * Set to true after the user taps a row of the main list; no code in this class resets it.
	 */
	boolean isSelect = false;
	BaiduMap mBaiduMap;

	// 定位相关
	private LocationClient mLocClient;
	/**
	 * Registered with mLocClient in initMapView and unregistered in onDestroy before the client
	 * stops.
	 */
	private LocationListener myListener = new LocationListener(this);

	private GeoCoder mSearch;

	PoiSearch mPoiSearch;
	/**
	 * Read by the current-location button, which does nothing while this is null.
	 */
	BDLocation mCurrentLocation;
	/**
	 * Rows of the main list: index 0 is the reverse-geocoded address with an empty name, and later
	 * indexes are the POIs of the same result. It is cleared and refilled in place, so the adapter
	 * and the title button read the same object.
	 */
	ArrayList<PoiInfo> mList = new ArrayList<PoiInfo>();
	/**
	 * Created on the first POI result and emptied each time search mode opens.
	 */
	ArrayList<PoiInfo> mSearchList;
	ChangeAddressAdapter mAdapter;
	ChangeAddressAdapter mSearchAdapter;
	private RelativeLayout mTitleLayout;
	Button mEditCancelButton;
	DeleteEditText mEditText;
	/**
	 * City from the launching intent, or an empty string when the extra is absent.
	 */
	String mCity;

	private ListView mListView;
	private ListView mSearchListView;
	private ImageView mCurrentAddressIcon;
	private ImageView mCenterIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if (getIntent().getStringExtra("city") != null) {
			mCity = getIntent().getStringExtra("city");
		} else {
			mCity = "";
		}
		// 地址解析服务
		mSearch = GeoCoder.newInstance();
		// Both search clients report to this activity, so reverse-geocode results land in
		// onGetReverseGeoCodeResult and POI searches in onGetPoiResult; both clients are destroyed
		// in onDestroy.
		mSearch.setOnGetGeoCodeResultListener(this);
		// POI检索服务
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);

		Logger.log("location-", "onCreate - end");
	}

	/**
	 * Shows the centre marker and slides it down from 450 px above into place over 600 ms;
	 * setFillAfter keeps it at the end position after the animation stops.
	 */
	final void startCenterIconAnimation() {
		mCenterIcon.setVisibility(View.VISIBLE);
		TranslateAnimation tran = new TranslateAnimation(0, 0, -450, 0);
		AnimationSet as = new AnimationSet(true);
		as.addAnimation(tran);
		as.setFillAfter(true);
		as.setDuration(600);
		mCenterIcon.startAnimation(as);
	}

	@Override
	protected void findViewById() {
		// The layout must be set before any view lookup below, or findViewById returns null.
		this.setContentView(R.layout.address_change);
		super.findViewById();
		// set title
		setCommonTitle("选择上门地址", new TitleButton(0, "",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent intent = new Intent(LocationActivity.this,
								LocationSaveActivity.class);
						// mAdapter exists only after the first successful reverse-geocode, so the
						// button does nothing until then. The row sent is the adapter's selected
						// index, which starts at 0 and follows taps on the main list.
						if (mAdapter != null) {
							PoiInfo bean = mList.get(mAdapter.getSlect());
							intent.putExtra("name", bean.name);
							intent.putExtra("address", bean.address);
							intent.putExtra("latitude",
									bean.location.latitude);
							intent.putExtra("longitude",
									bean.location.longitude);
							startActivityForResult(intent, 100);
						}
					}
				}));

		Logger.log("location-", "onCreate - findviewById -- 000");
		mTitleLayout = (RelativeLayout) this
				.findViewById(R.id.app_title_layout);
		mEditCancelButton = (Button) this
				.findViewById(R.id.change_address_edit_cancel);
		mEditCancelButton.setOnClickListener(this);
		mEditText = (DeleteEditText) this.findViewById(R.id.change_address_edit);

		Logger.log("location-", "onCreate - findviewById -- 1");
		// The edit box starts unfocusable so that a tap fires onClick, which enters search mode,
		// instead of taking focus directly.
		mEditText.clearFocus();
		mEditText.setFocusable(false);
		mEditText.setOnClickListener(this);

		Logger.log("location-", "onCreate - findviewById -- 2");
		mEditText.addTextChangedListener(new SearchTextWatcher(this));

		Logger.log("location-", "onCreate - findviewById -- 3");
		mListView = (ListView) this.findViewById(R.id.listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Moves the check icon to the tapped row and recentres the map on that place; the
				// list contents stay as they are.
				mAdapter.setSelect(position);
				mAdapter.notifyDataSetChanged();
				PoiInfo location = mAdapter.getItem(position);
				LatLng ll = new LatLng(location.location.latitude,
						location.location.longitude);
				// 将地图中心点移至所选地点
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				isSelect = true;
			}
		});
		mSearchListView = (ListView) this
				.findViewById(R.id.change_address_search_listview);
		mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PoiInfo location = mSearchAdapter.getItem(position);
				LatLng ll = new LatLng(location.location.latitude,
						location.location.longitude);
				// 将地图中心点移至所选地点
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				// Stores the tapped index on the cancel button, then reuses its click handler to
				// close search mode, hide the keyboard and restore the title bar.
				mEditCancelButton.setTag(position);
				onClick(mEditCancelButton);
			}
		});

		Logger.log("location-", "onCreate - findviewById -- 4");
		mCurrentAddressIcon = (ImageView) this
				.findViewById(R.id.change_address_map_to_current);
		mCurrentAddressIcon.setOnClickListener(this);
		mCenterIcon = (ImageView) findViewById(R.id.change_address_map_center_icon);
		mCenterIcon.setOnClickListener(this);
		Logger.log("location-", "onCreate - initMapView - start");
		initMapView();
		Logger.log("location-", "onCreate - initMapView - end");
	}

	private void initMapView() {
		// 地图初始化
		mMapView = (MapView) this.findViewById(R.id.bmapView);
		// Only direct children of the MapView are checked; image views and zoom controls among
		// them are made INVISIBLE, so they keep their layout space.
		int count = mMapView.getChildCount();
		View view = null;
		for (int i = 0; i < count; i++) {
			view = mMapView.getChildAt(i);
			if (view instanceof ImageView
					|| view instanceof ZoomControls) {
				view.setVisibility(View.INVISIBLE);
			}
		}
		mBaiduMap = mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(getContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("");
		// Requests a fix every 1000 ms, with GPS enabled and address lookup turned on.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();

		// The map starts at zoom level 18.
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(18);
		mBaiduMap.setMapStatus(u);
		mBaiduMap.setOnMapStatusChangeListener(new MapStatusListener(this));

	}

	/**
	 * Starts an asynchronous reverse-geocode of one point; nothing is returned here, and the
	 * address and nearby POIs arrive later in onGetReverseGeoCodeResult.
	 */
	final void startGetGeo(final double lat, final double lng) {

		LatLng ptCenter = new LatLng(lat, lng);
		// 反Geo搜索
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On a null result or any error code, the lists keep their previous contents and only a
		// toast is shown.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

			Toast.makeText(LocationActivity.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
			return;
		} else {

			// Rebuilds mList in place. For example, a result with three POIs gives four rows: the
			// address row at index 0 and the POIs at 1 to 3, because addAll inserts at index 1.
			mList.clear();
			final PoiInfo info = new PoiInfo();
			info.name = "";
			info.address = result.getAddress();
			info.location = result.getLocation();
			mList.add(info);
			if (result.getPoiList() != null) {
				mList.addAll(1, result.getPoiList());
			}
			if (mList != null) {
				if (mList.size() > 0) {
					// A new adapter is made for each result, so the selection resets to the
					// address row at index 0.
					mAdapter = new ChangeAddressAdapter(this, mList);
					mAdapter.setSelect(0);
					mListView.setAdapter(mAdapter);
				}
			}
		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null result, a null POI list or RESULT_NOT_FOUND clears the search list view and shows
		// a toast; any other result that has a POI list is displayed.
		if (result == null || result.getAllPoi() == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			if (mSearchListView != null) {
				mSearchListView.setAdapter(null);
			}
			showToast("搜索结果为空");
			return;
		}

		if (mSearchList == null) {
			mSearchList = new ArrayList<PoiInfo>();
		}
		// The same list object is refilled, and a new adapter is bound to it each time.
		mSearchList.clear();
		mSearchList.addAll(result.getAllPoi());
		mSearchAdapter = new ChangeAddressAdapter(this, mSearchList);
		mSearchListView.setAdapter(mSearchAdapter);
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult result) {
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageStatistics.pageStart(TAG, this);
		// The map view is kept in step with the activity lifecycle through onResume, onPause and
		// onDestroy.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageStatistics.pageEnd(TAG, this);
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// Releases the map, both search clients and the location client; the listener is
		// unregistered before the client is stopped.
		mMapView.onDestroy();
		mSearch.destroy();
		mPoiSearch.destroy();
		mLocClient.unRegisterLocationListener(myListener);
		mLocClient.stop();
		mMapView = null;
		super.onDestroy();
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			Intent data) {
		// Only a successful return from LocationSaveActivity under request 100 is passed to this
		// activity's caller with the same data; a cancel leaves the user on the map.
		if (requestCode == 100 && RESULT_OK == resultCode) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Closes search mode and clears the edit box text and tag, so the next tap on the box
		// opens search mode again.
		case R.id.change_address_edit_cancel: {
			mEditCancelButton.setVisibility(View.GONE);
			KeyboardUtils.hideKeyboard(getContext());
			mSearchListView.setVisibility(View.GONE);
			mTitleLayout.setVisibility(View.VISIBLE);
			mEditText.setText(null);
			mEditText.setTag(null);
			mEditText.setFocusable(false);
			mEditText.clearFocus();

			break;
		}
		case R.id.change_address_map_to_current: {
			// Without a known device location there is nowhere to move, so the tap is ignored.
			if (mCurrentLocation == null) {
				break;
			}
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(
					mCurrentLocation.getLatitude(), mCurrentLocation
							.getLongitude()));
			mBaiduMap.animateMapStatus(u);
			break;
		}
		case R.id.change_address_edit: {
			// The "search" tag marks search mode as open, so repeated taps while searching do
			// nothing; the old results and adapter are removed before the list is shown.
			if (!"search".equals(view.getTag())) {
				view.setTag("search");
				if (mSearchList != null) {
					mSearchList.clear();
				}
				mSearchAdapter = null;
				mSearchListView.setAdapter(mSearchAdapter);
				mEditCancelButton.setVisibility(View.VISIBLE);
				mSearchListView.setVisibility(View.VISIBLE);
				mTitleLayout.setVisibility(View.GONE);
				// ShowKeyboardRunnable is posted to run 500 ms later on the activity's handler.
				getHandler().postDelayed(new ShowKeyboardRunnable(this), 500);
			}
			break;
		}
		}
	}
}
