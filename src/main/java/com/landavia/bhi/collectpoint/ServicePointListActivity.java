/*
 * Nearby service-point list screen. onCreate shows a loading dialog and starts
 * BaiduLocationService with msgId 1148. When message 1148 arrives with a BDLocation, the service
 * is stopped and a station search is sent for that position. Reply 1350 is installed on the UI
 * thread by NearbyListUpdater. Choosing a place in the search bar runs the same search through
 * ServicePointSearchCallback. The map button passes the current items to ServicePointMapActivity
 * under request code 101, and onActivityResult takes back its updated list.
 */
package com.landavia.bhi.collectpoint;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.qualatec.express.BaseActivityWithSearch;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.ServicePointBean;
import com.landavia.bhi.loc.BaiduLocationService;

import java.util.ArrayList;

public class ServicePointListActivity extends BaseActivityWithSearch {

	/**
	 * Null until the first successful reply; the map button and onActivityResult both check for
	 * that.
	 */
	ServicePointAdapter mAdapter;
	
	ListView mListView;

	/**
	 * Kept so the same intent can stop the location service after the first fix and again in
	 * onDestroy.
	 */
	private Intent baiduLocationService;
	
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showLoadingDialog("正在获取位置");
		
		baiduLocationService = new Intent();
		baiduLocationService.setClass(getContext(), BaiduLocationService.class);
		// 1148 is the code that handleMessage expects to arrive with the BDLocation.
		baiduLocationService.putExtra("msgId", 1148);
		startService(baiduLocationService);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.service_point_list);
		super.findViewById();
		getAppTitle().setTitle("服务网点");
		
		
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only a non-empty adapter opens a row; the bean goes to the details screen under
				// "item".
				if (!mAdapter.isEmpty()) {
					ServicePointBean item = (ServicePointBean)parent.getItemAtPosition(position);
					Intent intent = new Intent();
					intent.setClass(getContext(), ServicePointDetailsActivity.class);
					intent.putExtra("item", item);
					startActivity(intent);						
				} 
			}});
		
		// A place chosen in the search bar triggers a station search at that place's coordinates.
		setSearchCallback(new ServicePointSearchCallback(this));
		
		final ImageView favoriteView = (ImageView)findViewById(R.id.service_point_favorite);
		favoriteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityWhenLogin(ServicePointFavoriteActivity.class);
			}});
		
		final ImageView modeView = (ImageView)findViewById(R.id.service_point_mode);
		modeView.setImageResource(R.drawable.service_point_map);
		modeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getContext(), ServicePointMapActivity.class);
				// Before any reply an empty list is sent instead; request code 101 is matched in
				// onActivityResult.
				intent.putExtra("items", mAdapter == null ? new ArrayList<ServicePointBean>() : mAdapter.getItems());
				startActivityForResult(intent, 101);
			}});
		
		// While search is active, both header buttons are hidden by SearchSwitchCallback.
		setSearchSwitch(new SearchSwitchCallback(this, favoriteView, modeView));
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean dealed = true;
		switch (msg.what) {
		
			case 1148:
				BDLocation lct = (BDLocation) msg.obj;
				// One fix is enough, so the service is stopped before searching; arguments go
				// longitude first, then latitude.
				stopService(baiduLocationService);
				showLoadingDialog("查询中");
				RequestManager.getInstance().searchStations(lct.getLongitude(), lct.getLatitude());
				break;
			// The loading dialog is closed before parsing, so it also closes when the reply fails.
			case 1350:
				cancelLoadingDialog();
				AppResult result = ResultParser.parseResultList(msg.obj, ServicePointBean.class);
				if (result.isSuccess()) {
					runOnUiThread(new NearbyListUpdater(this, result));
				} else {
					showToast(result.getMessage());
				}
				break;
			default:
				dealed = super.handleMessage(msg);
		}
		return dealed;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from the map screen is applied; that screen sets RESULT_OK with its
		// current items each time its gallery is rebuilt.
		if (requestCode == 101 && resultCode == RESULT_OK) {
			@SuppressWarnings("unchecked")
			ArrayList<ServicePointBean> items = (ArrayList<ServicePointBean>) data.getSerializableExtra("items");
			// If no list has loaded yet, there is no adapter, so the map's items are dropped.
			if (mAdapter != null) {
				mAdapter.setItems(items, true);
			}
		}
		else
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Stopping here covers leaving the screen before the first fix arrives.
		if (baiduLocationService != null) {
			stopService(baiduLocationService);
		}
		super.onDestroy();
	}

}
