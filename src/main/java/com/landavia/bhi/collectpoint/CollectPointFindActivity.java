/*
 * Shows collect points on a Baidu map, in a swipeable gallery, as a list, and in a keyword search
 * list, and lets the user open a point's details. findViewById sets the layout, wires the title
 * buttons, search box, gallery and both list views, and then calls initMapView, which starts
 * location updates and sets the map zoom. Searches go out through RequestManager. Messages 1301
 * and 1302 are handed to PointsTask on the UI thread. addMarkToMap adds one marker per entry of
 * mCollectPointBeans in list order, so marker index, gallery position and list row all refer to
 * the same bean.
 */
package com.landavia.bhi.collectpoint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.qualatec.express.BaseActivity;
import com.qualatec.express.R;
import com.qualatec.express.view.DeleteEditText;
import com.landavia.bhi.collect.CollectMapGallery;
import com.landavia.bhi.collect.model.CollectPointBean;

import java.util.ArrayList;

import droid.frame.activity.title.TitleButton;

public class CollectPointFindActivity extends BaseActivity implements OnClickListener {

	BaiduMap mBaiduMap;
	MapView mMapView;

	/**
	 * Label passed to the Umeng calls in onResume and onPause.
	 */
	private final String TAG = "ChangeAddressActivity";

	private RelativeLayout mTitleLayout;

	private RelativeLayout mMapLayout;
	private RelativeLayout mListLayout;
	ListView mListPageListView;
	ListView mSearchPageListView;
	CollectMapGallery mMapPageGallery;
	/**
	 * True while the map layout is showing. Only changeMapPageOrListPage flips it.
	 */
	private boolean mCurrentIsMap = true;
	private TextView mCenterLocationButton;

	Button mEditCancelButton;
	DeleteEditText mEditText;

	String mShbUserId;
	/**
	 * Map page, gallery and list page data. Indexes must match mMarks and the gallery and list
	 * positions, because every click and select handler looks beans up by position.
	 */
	ArrayList<CollectPointBean> mCollectPointBeans;
	/**
	 * Keyword search results. Only the search list's click handler reads from this list.
	 */
	ArrayList<CollectPointBean> mCollectPointBeansKeyWord;

	private LocationClient mLocClient;
	BDLocation mCurrentLocation;
	/**
	 * Built with this activity at field init. initMapView registers it and onDestroy unregisters
	 * it.
	 */
	private PointLocationListener myListener = new PointLocationListener(this);
	boolean isFirstLoc = true;
	boolean isSelect = false;
	boolean isFirstLoc1 = true;

	BitmapDescriptor mStoreSelectedPic;
	BitmapDescriptor mStoreUnSelectedPic;
	/**
	 * Markers in the same order as mCollectPointBeans. addMarkToMap appends to this list.
	 */
	ArrayList<Marker> mMarks = new ArrayList<Marker>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		// The layout must be set before super.findViewById and the lookups below, because every
		// view comes from it.
		setContentView(R.layout.collect_point_find);
		super.findViewById();
		final ImageView rightTitleImage = (ImageView) findViewById(R.id.title_right_image);

		setTitle(new TitleButton(R.drawable.collect_point_back, new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}), new TitleButton("查找网点"), new TitleButton(R.drawable.collect_point_tag_list, new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The image tag records which icon is showing. Null means the list icon, so the
				// map page is visible. On the first tap the tag is null, so the icon becomes the
				// map icon, the tag becomes "", and changeMapPageOrListPage switches to the list.
				if (rightTitleImage.getTag() == null) {
					rightTitleImage.setImageResource(R.drawable.collect_point_tag_map);
					rightTitleImage.setTag("");
				} else {
					rightTitleImage.setImageResource(R.drawable.collect_point_tag_list);
					rightTitleImage.setTag(null);
				}
				changeMapPageOrListPage();
			}

		}));

		// Joining with "" turns the id into the String that every search request sends.
		mShbUserId = com.qualatec.express.logic.AppState.getUserId() + "";

		mMapLayout = (RelativeLayout) findViewById(R.id.change_address_map_layout);
		mListLayout = (RelativeLayout) findViewById(R.id.change_address_map_layout_list);
		mListPageListView = (ListView) findViewById(R.id.change_address_listview_2);

		mListPageListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				Intent intent = new Intent(CollectPointFindActivity.this, ServicePointDetailsActivity.class);
				// The row position indexes mCollectPointBeans directly, so the list page must be
				// backed by that list in the same order.
				intent.putExtra("point_id", mCollectPointBeans.get(position).getPointId() + "");
				startActivity(intent);
			}
		});

		mStoreSelectedPic = BitmapDescriptorFactory.fromResource(R.drawable.collect_point_store_selected);
		mStoreUnSelectedPic = BitmapDescriptorFactory.fromResource(R.drawable.collect_point_store_unselected);

		mCenterLocationButton = (TextView) findViewById(R.id.point_location_center);
		mCenterLocationButton.setOnClickListener(this);
		mTitleLayout = (RelativeLayout) findViewById(R.id.change_address_title_layout);
		mEditCancelButton = (Button) findViewById(R.id.change_address_edit_cancel);
		mEditCancelButton.setOnClickListener(this);
		mEditText = (DeleteEditText) findViewById(R.id.change_address_edit);
		// The box starts unfocusable, so the first tap goes to onClick, which enters search mode
		// instead of opening the keyboard at once.
		mEditText.clearFocus();
		mEditText.setFocusable(false);
		mEditText.setOnClickListener(this);
		/*点击搜索事件*/
		mEditText.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean result = false;
				// Search, done and go all count as submit, and the event is consumed (true). Blank
				// text hides the keyboard but sends no request. Any other action returns false so
				// default handling runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					if (!TextUtils.isEmpty(mEditText.getText().toString())) {
						com.qualatec.express.logic.RequestManager.getInstance().searchCollectPoints(mShbUserId, mEditText.getText().toString());
					}
					result = true;
				}
				return result;
			}
		});

		/*编辑框事件改变事件*/
		mEditText.addTextChangedListener(new PointSearchTextWatcher(this));

		mMapPageGallery = (CollectMapGallery) findViewById(R.id.change_address_listview);
		mMapPageGallery.setSpacing(16);
		// Asks parent views not to intercept this gallery's touch events.
		mMapPageGallery.requestDisallowInterceptTouchEvent(true);
		mMapPageGallery.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

				LatLng storePoint;
				// Without data the map stays put, but the marker loop below still runs.
				if (mCollectPointBeans != null) {
					// Coordinates are stored as strings, latitude first. Text that does not parse
					// throws NumberFormatException.
					storePoint = new LatLng(Double.parseDouble(mCollectPointBeans.get(position).getLatitudeBaidu()), Double.parseDouble(mCollectPointBeans.get(position).getLongitudeBaidu()));
					MapStatusUpdate loactionStatus = MapStatusUpdateFactory.newLatLng(storePoint);
					mBaiduMap.animateMapStatus(loactionStatus);
				}

				// Exactly the marker whose index equals the gallery position gets the selected
				// icon. For example, position 2 of 4 markers sets marker 2 selected and markers 0,
				// 1 and 3 unselected.
				for (int j = 0; j < mMarks.size(); j++) {

					if (j == position) {
						mMarks.get(j).setIcon(mStoreSelectedPic);
					} else {
						mMarks.get(j).setIcon(mStoreUnSelectedPic);
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		mSearchPageListView = (ListView) findViewById(R.id.change_address_search_listview);
		mSearchPageListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, final View arg1, int position, long arg3) {
				Intent intent = new Intent(CollectPointFindActivity.this, ServicePointDetailsActivity.class);
				Bundle bundle = new Bundle();
				// Reads from the keyword results, not mCollectPointBeans, since the search list
				// shows those.
				bundle.putString("point_id", mCollectPointBeansKeyWord.get(position).getPointId() + "");
				intent.putExtras(bundle);
				startActivity(intent);
				// After starting the details screen, this activity finishes and the cancel handler
				// resets the search UI.
				finish();
				onClick(mEditCancelButton);
			}
		});
		initMapView();
	}

	/**
	 * Flips between the map layout and the list layout. The list view's visibility is toggled
	 * together with its layout.
	 */
	final void changeMapPageOrListPage() {
		if (mCurrentIsMap) {
			mMapLayout.setVisibility(View.GONE);
			mListLayout.setVisibility(View.VISIBLE);
			mListPageListView.setVisibility(View.VISIBLE);
			mCurrentIsMap = false;
		} else {
			mListLayout.setVisibility(View.GONE);
			mListPageListView.setVisibility(View.GONE);
			mMapLayout.setVisibility(View.VISIBLE);
			mCurrentIsMap = true;
		}
	}

	private void initMapView() {

		mMapView = (MapView) findViewById(R.id.bmapView_point_find);

		// Hides the MapView's children that are ImageView or ZoomControls.
		int child = mMapView.getChildCount();
		for (int i = 0; i < child; i++) {

			View view = mMapView.getChildAt(i);
			if (view instanceof ImageView || view instanceof ZoomControls) {
				view.setVisibility(View.INVISIBLE);
			}
		}

		mBaiduMap = mMapView.getMap();

		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(getContext());
		mLocClient.registerLocationListener(myListener);
		// GPS on, bd09ll coordinates to match the Baidu map, a fix every 1000 ms, and address data
		// requested.
		LocationClientOption locationoption = new LocationClientOption();
		locationoption.setOpenGps(true);
		locationoption.setCoorType("bd09ll");
		locationoption.setScanSpan(1000);
		locationoption.setIsNeedAddress(true);
		mLocClient.setLocOption(locationoption);
		mLocClient.start();

		// Initial zoom level 18. Later recentring uses newLatLng, which keeps the current zoom.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setOnMapStatusChangeListener(new PointMapStatusListener(this));

	}

	/**
	 * Sends a nearby search for the given coordinate strings with the current user id.
	 */
	final void findPointByLocation(String latitude, String longitude) {
		com.qualatec.express.logic.RequestManager.getInstance().searchCollectPointsNearby(mShbUserId, latitude, longitude);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Codes 1301 and 1302 are handled the same way: the message is wrapped in a PointsTask
		// that runs on the UI thread, where views may be touched. Returning false leaves the
		// message unconsumed.
		switch (msg.what) {
			case 1301 :
				getContext().runOnUiThread(new PointsTask(this, msg));
				break;
			case 1302 :
				getContext().runOnUiThread(new PointsTask(this, msg));
				break;
			default :
				break;
		}
		return false;
	}

	/**
	 * Each bean gets a draggable marker at z-index 9. Index 0 starts with the selected icon and
	 * the rest unselected. The "point" extra stores the bean index so the marker click listener
	 * can map a marker back to its position.
	 */
	final void addMarkToMap() {

		for (int i = 0; i < mCollectPointBeans.size(); i++) {
			LatLng llA = new LatLng(Double.parseDouble(mCollectPointBeans.get(i).getLatitudeBaidu()), Double.parseDouble(mCollectPointBeans.get(i).getLongitudeBaidu()));
			OverlayOptions option;
			if (i == 0) {
				option = new MarkerOptions().position(llA).icon(mStoreSelectedPic).zIndex(9).draggable(true);
			} else {
				option = new MarkerOptions().position(llA).icon(mStoreUnSelectedPic).zIndex(9).draggable(true);
			}
			Marker marker = (Marker) mMapView.getMap().addOverlay(option);
			Bundle bundle = new Bundle();
			bundle.putInt("point", i);
			marker.setExtraInfo(bundle);
			mMarks.add(marker);
		}

		// One click listener is set on the map and covers every marker.
		mMapView.getMap().setOnMarkerClickListener(new PointMarkerClickListener(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.change_address_edit :
				// The "search" tag keeps repeated taps from re-entering search mode. The keyboard
				// task is posted 500 ms later on the handler.
				if (!"search".equals(v.getTag())) {
					v.setTag("search");
					mEditCancelButton.setVisibility(View.VISIBLE);
					mSearchPageListView.setVisibility(View.VISIBLE);
					mTitleLayout.setVisibility(View.GONE);

					getHandler().postDelayed(new PointSearchKeyboardTask(this), 500);
				}
				break;
			case R.id.change_address_edit_cancel :

				// Reverses search mode: hides the cancel button and search list, shows the title,
				// clears the text, and resets the tag and focusability so the next tap enters
				// search mode again.
				mEditCancelButton.setVisibility(View.GONE);
				droid.frame.utils.misc.KeyboardUtils.hideKeyboard(getContext());
				mSearchPageListView.setVisibility(View.GONE);
				mTitleLayout.setVisibility(View.VISIBLE);
				mEditText.setText(null);
				mEditText.setTag(null);
				mEditText.setFocusable(false);
				mEditText.clearFocus();

				break;
			case R.id.point_location_center :
				// no location fix yet
				if (mCurrentLocation != null) {
					// Recentres on the stored fix without changing the zoom.
					LatLng storePoint = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
					MapStatusUpdate loactionStatus = MapStatusUpdateFactory.newLatLng(storePoint);
					mBaiduMap.animateMapStatus(loactionStatus);
				}
				break;
			default :
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.qualatec.express.tools.Umeng.onResume(TAG, this);
		// The MapView must be forwarded the activity lifecycle calls.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.qualatec.express.tools.Umeng.onPause(TAG, this);
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The map is destroyed and location updates are stopped before super.onDestroy, then
		// mMapView is dropped.
		mMapView.onDestroy();
		mLocClient.unRegisterLocationListener(myListener);
		mLocClient.stop();
		mMapView = null;
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
			// Request code 100 with RESULT_OK passes data on to this activity's caller and
			// finishes. Any other result is ignored.
			case 100 :
				if (Activity.RESULT_OK == resultCode) {
					setResult(Activity.RESULT_OK, data);
					finish();
				}
				break;
			default :
				break;
		}
	}
}
