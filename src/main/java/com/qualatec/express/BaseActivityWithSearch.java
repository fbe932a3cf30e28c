/*
 * Base activity that adds a map point-of-interest search bar on top of BaseActivity2. Tapping the
 * input enters search mode: the title bar hides, a result list appears, and a delayed task makes
 * the input focusable and raises the keyboard. A search starts either from the keyboard's search
 * action or from a debounced text watcher. Both run through mPoiSearch, whose results arrive in
 * onGetPoiResult and fill the list. Picking a row passes the chosen PoiBean to searchCallback and
 * then leaves search mode through the cancel path, and searchSwitch hears every enter and cancel.
 */
package com.qualatec.express;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.qualatec.express.model.PoiBean;

import droid.frame.core.FrameEvent;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivityWithSearch extends BaseActivity2 implements
		OnClickListener, OnGetPoiSearchResultListener {

	/**
	 * Also serves as the search-mode flag: its tag is non-null while search mode is active and
	 * null otherwise.
	 */
	TextView mSearchOrCancel;

	PoiSearch mPoiSearch;

	EditText mSearchInput;

	private View mTitleLayout;

	private ListView mListView2;

	/**
	 * Receives the PoiBean of a tapped result row; if it is null, a tap only closes search mode.
	 */
	FrameEvent searchCallback;

	/**
	 * True when the current search came from the debounced watcher and false for the keyboard
	 * action; it decides whether results hide the keyboard.
	 */
	boolean autoSearch;

	/**
	 * Receives Boolean.TRUE on entering search mode and Boolean.FALSE on every cancel click.
	 */
	private FrameEvent searchSwitch;

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The search object lives as long as the activity and is released in onDestroy.
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
	}

	@Override
	protected void findViewById() {
		super.findViewById();
		mTitleLayout = findViewById(R.id.app_title_layout);
		mListView2 = (ListView) findViewById(R.id.listview2);

		mSearchInput = (EditText) findViewById(R.id.search_edit_input);
		// Because the input starts non-focusable, a tap on it reaches onClick instead of opening
		// the keyboard; ShowSearchKeyboardTask turns focus on later.
		mSearchInput.clearFocus();
		mSearchInput.setFocusable(false);
		mSearchInput.setFocusableInTouchMode(false);
		mSearchInput.setOnClickListener(this);

		mSearchOrCancel = (TextView) findViewById(R.id.search_cancel);
		mSearchOrCancel.setOnClickListener(this);

		mSearchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mSearchInput.addTextChangedListener(new SearchTextWatcher(this));
		mSearchInput.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Other editor actions fall through to the default handling.
				if (actionId != EditorInfo.IME_ACTION_SEARCH) {
					return false;
				}

				String key = mSearchInput.getText().toString();
				// An empty key is consumed, so the keyboard stays open, but no search runs.
				if (isEmpty(key)) {
					return true;
				}

				autoSearch = false;
				// Uses the same fixed-city query as the debounced search: page 1, up to 20
				// results.
				mPoiSearch.searchInCity((new PoiCitySearchOption()).city("北京").keyword(key).pageNum(1).pageCapacity(20));

				return true;
			}
		});
	}

	@Override
	public void onGetPoiResult(PoiResult poiResult) {
		// When there are no results, a toast is shown and any earlier list stays in place.
		if (poiResult == null || poiResult.getAllPoi() == null
				|| poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			showToast("搜索结果为空");
			return;
		}

		List<PoiInfo> rs = poiResult.getAllPoi();
		// An empty result list returns without a toast and leaves the list unchanged.
		if (rs == null || rs.size() <= 0) {
			return;
		}

		List<PoiBean> beans = new ArrayList<PoiBean>();
		for (PoiInfo poi : rs) {
			PoiBean bean = new PoiBean();
			bean.address = poi.name;
			bean.latitude = poi.location.latitude;
			bean.longitude = poi.location.longitude;
			beans.add(bean);
		}
		// ArrayAdapter draws each row from PoiBean's toString(), because this anonymous subclass
		// overrides nothing.
		ArrayAdapter<PoiBean> adapter = new ArrayAdapter<PoiBean>(getContext(),
				android.R.layout.simple_dropdown_item_1line, beans) {
		};
		mListView2.setAdapter(adapter);
		// The listener is set again on each result. A tap hands out the bean and then reuses the
		// cancel path to leave search mode.
		mListView2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PoiBean item = (PoiBean) parent.getItemAtPosition(position);

				if (searchCallback != null) {
					searchCallback.dispatch(item);
				}
				onClick(mSearchOrCancel);
			}
		});

		// Only searches from the keyboard action hide the keyboard, after 200 ms; debounced
		// searches keep it open so typing can go on.
		if (autoSearch == false) {
			getHandler().postDelayed(new HideKeyboardTask(this), 200);
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult result) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_edit_input:
			// Already in search mode, so repeated taps are ignored.
			if (mSearchOrCancel.getTag() != null) {
				break;
			}

			if (searchSwitch != null) {
				searchSwitch.dispatch(Boolean.TRUE);
			}
			mSearchOrCancel.setVisibility(View.VISIBLE);
			mSearchOrCancel.setTag("");
			mSearchOrCancel.setText("取消");
			mTitleLayout.setVisibility(View.GONE);
			mListView2.setVisibility(View.VISIBLE);
			// Focus and the keyboard come 500 ms later through ShowSearchKeyboardTask, which makes
			// the input focusable first.
			getHandler().postDelayed(new ShowSearchKeyboardTask(this), 500);
			break;

		case R.id.search_cancel:
			// The switch hears FALSE even when search mode was not active.
			if (searchSwitch != null) {
				searchSwitch.dispatch(Boolean.FALSE);
			}
			if (mSearchOrCancel.getTag() != null) {
				mSearchOrCancel.setTag(null);
				mSearchOrCancel.setText("搜索");
				mSearchOrCancel.setVisibility(View.GONE);
				mTitleLayout.setVisibility(View.VISIBLE);
				mListView2.setVisibility(View.GONE);
				// Clearing the adapter drops the old results, so the next search mode starts with
				// an empty list.
				mListView2.setAdapter(null);
				// After 200 ms the input becomes non-focusable again, so the next tap re-enters
				// search mode through onClick.
				getHandler().postDelayed(new ResetSearchFocusTask(this), 200);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}
	}

	public void setSearchCallback(FrameEvent callback) {
		searchCallback = callback;
	}

	public void setSearchSwitch(FrameEvent callback) {
		this.searchSwitch = callback;
	}
}
