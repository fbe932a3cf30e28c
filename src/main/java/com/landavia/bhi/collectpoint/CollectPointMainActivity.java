/*
 * Shows the user's saved collect points, or an empty-state view, and links to search, point
 * details and a service explanation page. onResume sends queryEnshrineCollectPoints on every
 * resume. Message 1300 is passed to ConventionalPointsTask on the UI thread, and showNoneView and
 * showPoint switch between the two containers.
 */
package com.landavia.bhi.collectpoint;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.qualatec.express.BaseActivity;
import com.qualatec.express.R;
import com.qualatec.express.menu.WebViewActivity;
import com.landavia.bhi.collect.model.CollectPointBean;

import java.util.ArrayList;

import droid.frame.activity.title.TitleButton;

public class CollectPointMainActivity extends BaseActivity implements OnClickListener {

	private RelativeLayout mConventionalPointNone;
	private RelativeLayout mConventionalPoint;
	ListView mConventionalPointListView;
	ArrayList<CollectPointBean> mCollectPoints;
	private String mUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.collect_point_main);
		super.findViewById();

		setCommonTitle("常用网点", new TitleButton(R.drawable.collect_point_search, new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(CollectPointMainActivity.this, CollectPointFindActivity.class);
				startActivity(intent);
			}
		}));

		// Joining with "" turns the id into the String sent with each query.
		mUserId = com.qualatec.express.logic.AppState.getUserId() + "";

		mConventionalPointNone = (RelativeLayout) findViewById(R.id.piont_conventional_none);
		mConventionalPoint = (RelativeLayout) findViewById(R.id.piont_conventional);

		// Both containers stay hidden until a response picks one through showNoneView or
		// showPoint.
		mConventionalPointNone.setVisibility(View.GONE);
		mConventionalPoint.setVisibility(View.GONE);

		mConventionalPointListView = (ListView) findViewById(R.id.piont_conventional_listview);

		mConventionalPointListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Taps are ignored while there is no data. The position indexes mCollectPoints, so
				// the list must be shown in that order.
				if (mCollectPoints != null && mCollectPoints.size() > 0) {
					Intent intent = new Intent(CollectPointMainActivity.this, ServicePointDetailsActivity.class);
					intent.putExtra("point_id", mCollectPoints.get(position).getPointId() + "");
					startActivity(intent);
				}
			}
		});

		findViewById(R.id.point_understand_serve).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				// Opens WebViewActivity with only a title extra.
				intent.setClass(getContext(), WebViewActivity.class);
				intent.putExtra("title", "代收代寄服务说明");
				startActivity(intent);

			}
		});

	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including when coming back from search or details, so the saved
		// points are fetched each time.
		com.qualatec.express.logic.RequestManager.getInstance().queryEnshrineCollectPoints(mUserId);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1300 :
				// The response is wrapped in a ConventionalPointsTask run on the UI thread.
				// Returning false leaves the message unconsumed.
				getContext().runOnUiThread(new ConventionalPointsTask(this, msg));
				break;
			default :
				break;
		}
		return false;
	}

	/**
	 * Shows the empty view and hides the list. showPoint does the reverse, so exactly one of the
	 * two is visible.
	 */
	final void showNoneView() {
		mConventionalPoint.setVisibility(View.GONE);
		mConventionalPointNone.setVisibility(View.VISIBLE);
	}

	final void showPoint() {
		mConventionalPoint.setVisibility(View.VISIBLE);
		mConventionalPointNone.setVisibility(View.GONE);
	}
}
