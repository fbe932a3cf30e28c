/*
 * Screen listing the user's favorite service points. onCreate sends the favorites query.
 * handleMessage takes reply 1300: it stops the refresh indicator, parses the list, and either
 * posts FavoriteListUpdater to the UI thread or shows the error text. Codes 1309 and 1311 re-run
 * the query. Tapping a row opens the details screen, and swipe refresh re-sends the query.
 */
package com.landavia.bhi.collectpoint;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.ServicePointBean;

public class ServicePointFavoriteActivity extends BaseActivity2 {

	/**
	 * Replaced on each successful reply by FavoriteListUpdater, not refilled.
	 */
	ServicePointAdapter mAdapter;
	
	ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		RequestManager.getInstance().queryEnshrinePostStations();
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.service_point_favorite);
		super.findViewById();
		getAppTitle().setTitle("收藏的服务点");
		
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A row is opened only when the adapter holds items; the tapped bean goes under
				// the "item" extra.
				if (!mAdapter.isEmpty()) {
					ServicePointBean item = (ServicePointBean)parent.getItemAtPosition(position);
					Intent intent = new Intent(getContext(), ServicePointDetailsActivity.class);
					intent.putExtra("item", item);
					startActivity(intent);						
				} 
			}});
		
		mSwipeLayout.setOnRefreshListener(new FavoriteRefreshListener(this));
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		boolean dealed = true;
		switch (msg.what) {
			// The refresh indicator is stopped before parsing, so it also ends when the reply
			// fails.
			case 1300:
				onRefreshComplete();
				AppResult result = ResultParser.parseResultList(msg.obj, ServicePointBean.class);
				if (result.isSuccess()) {
					getContext().runOnUiThread(new FavoriteListUpdater(this, result));
				} else {
					showToast(result.getMessage());
				}
				break;
				
			// Both codes trigger a fresh favorites query, but dealed is false, so the message is
			// reported as not consumed.
			case 1309:
			case 1311:
				RequestManager.getInstance().queryEnshrinePostStations();
				dealed = false;
				break;
				
			default:
				dealed = super.handleMessage(msg);
		}
		
		return dealed;
	}

}
