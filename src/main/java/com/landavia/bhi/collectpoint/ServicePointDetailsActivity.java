/*
 * Shows the details of one service point with a Baidu map. onCreate takes the point bean from the
 * intent, or builds one from a point id, then asks RequestManager for full details. updateData
 * fills the views from the shared item field. handleMessage takes the replies: 1307 carries the
 * detail bean, while 1309 and 1311 report saving and removing a favorite. The favorite icon's
 * click sends a save or a delete request depending on the item's current state.
 */
package com.landavia.bhi.collectpoint;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;
import com.qualatec.express.app.AppNavigator;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.ServicePointBean;
import droid.frame.utils.ClipboardUtils;

/**
 * 
 * 网点详细信息
 */
public class ServicePointDetailsActivity extends BaseActivity2 implements View.OnClickListener {

	private ImageView mLogo;
	private TextView mName;
	private ImageView mFavotite;
	TextView mAddress;
	private Button mAddressCopy;
	TextView mPhone;
	private Button mPhoneCall;
	private TextView mServiceTime;
	private TextView mServiceType;

	private Button mGoThereLayout;
	
	/**
	 * Shared state: updateData and every click listener read it at the moment they run, and the
	 * favorite replies in handleMessage change it in place.
	 */
	ServicePointBean item;
	private MapView mMapView;
	private BaiduMap mBaiduMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate. findViewById() below calls updateData(), which reads
		// item. Senders that give only the "point_id" extra get a bean holding that id, which the
		// 1307 reply fills.
		item = (ServicePointBean) getIntent().getSerializableExtra("item");
		if (item == null) {
			item = new ServicePointBean();
			// Without an item extra, point_id must hold a decimal integer string; a missing or
			// non-numeric value makes Integer.parseInt throw, and onCreate fails.
			item.setId(Integer.parseInt(getIntent().getStringExtra("point_id")));
		}
		super.onCreate(savedInstanceState);
		RequestManager.getInstance().queryStationDetail(item.getId(), item.getType());
	}

	@Override
	protected void findViewById() {
		// The layout must be set before super.findViewById and the lookups below, or they would
		// find no views.
		setContentView(R.layout.service_point_details);
		super.findViewById();
		getAppTitle().setTitleText("网点详情");

		mLogo = (ImageView) findViewById(R.id.service_point_logo);
		mName = (TextView) findViewById(R.id.service_point_name);
		mFavotite = (ImageView) findViewById(R.id.service_point_favorite);
		mAddress = (TextView) findViewById(R.id.service_point_address);
		mAddressCopy = (Button) findViewById(R.id.service_point_address_copy);
		mPhone = (TextView) findViewById(R.id.service_point_phone);
		mPhoneCall = (Button) findViewById(R.id.service_point_call);
		mServiceTime = (TextView) findViewById(R.id.service_point_time);
		mServiceType = (TextView) findViewById(R.id.service_point_type);
		mGoThereLayout = (Button) findViewById(R.id.collect_agent_to_pay);
		
		mFavotite.setVisibility(View.INVISIBLE);
		mFavotite.setOnClickListener(this);
		
		// Map setup must come before updateData, which draws the point's marker on this map.
		initMapView();
		
		updateData();
	}
	
	private void initMapView() {
		mMapView = (MapView) findViewById(R.id.bmapView);

		// Hides every direct child of the map view that is an ImageView or ZoomControls; other
		// children keep their visibility.
		int count = mMapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ImageView || child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
		}
		
		mBaiduMap = mMapView.getMap();

		mBaiduMap.setMyLocationEnabled(true);
	}

	/**
	 * Fills every view from item and can be run more than once. The map is cleared before the
	 * marker is added, so repeated calls leave a single marker, and each listener set here
	 * replaces the previous one.
	 */
	final void updateData() {
		if(item.isStation()){
			mLogo.setImageResource(R.drawable.service_point_logo2);
		}else{
			mLogo.setImageResource(R.drawable.service_point_logo1);
		}
		// 网点名称
		mName.setText(item.getName());

		//点定位
		if(item.getLatitude() != null && item.getLongitude() != null){
			// Reached only when both coordinates are non-null. Each is parsed with
			// Double.parseDouble, so "31.23" becomes 31.23, while a non-numeric string throws
			// NumberFormatException.
			mMapView.getMap().clear();
			addMarkToMap(Double.parseDouble(item.getLatitude()), Double.parseDouble(item.getLongitude()));
		}
		
		// 网点地址
		mAddress.setText(item.getAddress());
		mAddressCopy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToast("复制地址成功");
				ClipboardUtils.copyToClipboard(mAddress.getText().toString());
			}
		});
		
		// 联系电话
		if (isEmpty(item.getPhone())) {
			((ViewGroup) mPhone.getParent()).setVisibility(View.GONE);
		} else {
			((ViewGroup) mPhone.getParent()).setVisibility(View.VISIBLE);
			mPhone.setText(item.getPhone());
			mPhoneCall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppNavigator.dial(mPhone.getText().toString());
				}
			});
		}
		
		// 营业时间
		mServiceTime.setText(item.getServiceTime());
		
		// 网点合作类型
		mServiceType.setText(item.getPostCooperationTypeName());
		
		// 导航
		mGoThereLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both coordinate pairs are read from item when the button is clicked, not when
				// the listener is set.
				AppNavigator.navigate(item.getLatitude(), item.getLongitude(),item.getPostStationGDLatitude(),item.getPostStationGDLongitude());
			}
		});
	}
	
	final void updateFavorite() {
		mFavotite.setVisibility(View.VISIBLE);
		if (item.isFavorite()) {
			mFavotite.setImageResource(R.drawable.service_point_favorite);
		} else {
			mFavotite.setImageResource(R.drawable.service_point_favorite2);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// needHandle starts true and stays true for 1307. The favorite replies set it to false,
		// and any other code returns whatever super.handleMessage returns.
		boolean needHandle = true;
		switch (msg.what) {
		case 1307: {
			// Parsing happens on the calling thread; only the view update in DetailResultHandler
			// is posted to the UI thread.
			AppResult result = ResultParser.parseResult(msg.obj, ServicePointBean.class);
			getContext().runOnUiThread(new DetailResultHandler(this, result));
		}
			break;
		case 1309:
			AppResult result = ResultParser.parseResult(msg.obj, Integer.class);
			if (result.isSuccess()) {
				showToast("收藏成功");
				// On success the item is marked as a favorite and stores the returned Integer id,
				// which a later onClick passes to deleteEnshrinePostBox.
				item.setIsEnshrine(1);
				item.setEnshrineId((Integer) result.getResult());
				runOnUiThread(new DetailFavoriteRefresher(this));
			} else {
				showToast(result.getMessage());
			}
			needHandle = false;
			break;
		case 1311: {
			AppResult<?> r = ResultParser.parseResult(msg.obj);
			if (r.isSuccess()) {
				showToast("取消收藏成功");
				// Sets the flag back to 0 and leaves the stored enshrine id unchanged.
				item.setIsEnshrine(0);
				runOnUiThread(new DetailFavoriteUpdater(this));
			} else {
				showToast(r.getMessage());
			}
			needHandle = false;
		}
			break;
		default:
			needHandle = super.handleMessage(msg);
			break;
		}
		return needHandle;
	}

	/**
	 * Adds a draggable marker at zIndex 9 with the selected-store icon, then animates the map to
	 * centre on it at zoom level 15.
	 */
	private void addMarkToMap(double latitude,double longitude) {
		//定义Maker坐标点
		LatLng point = new LatLng(latitude, longitude);
		//构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.collect_point_store_selected);
		//构建MarkerOption，用于在地图上添加Marker
		MarkerOptions option = new MarkerOptions()
		.position(point)
		.icon(bitmap).zIndex(9).draggable(true);
		//在地图上添加Marker，并显示
		mMapView.getMap().addOverlay(option);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(point , 15);
		mMapView.getMap().animateMapStatus(u);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The null check and the reset to null keep mMapView.onDestroy from running twice.
		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only on request code 100 with RESULT_OK: it passes the data back to this screen's
		// caller and closes the screen. Any other result is ignored.
		if (requestCode == 100 && RESULT_OK == resultCode) {			
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.service_point_favorite:
			// Toggles by the current state: an existing favorite is deleted by its enshrine id,
			// otherwise the point is saved by its id and type.
			if (item.isFavorite()) {
				RequestManager.getInstance().deleteEnshrinePostBox(item.getEnshrineId());
			} else {
				RequestManager.getInstance().saveEnshrinePostBox(item.getId(), item.getType());
			}
			break;

		default:
			break;
		}
	}
}
