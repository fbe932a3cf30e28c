/*
 * Lets the user pick a province, then a city, then an area, and hands the choice back to the
 * caller as a ReceiverBean. Province grids are filled from fixed name/id pairs. Picking one asks
 * RegionQuery for its children, whose lists come back through mCityHandler to ChooseAreaCallback,
 * which fills and opens the city or area grid. The three label TextViews hold each level's name as
 * text and its id as tag, and choosing a level clears the names below it. Tapping a header opens
 * its dropdown and closes the other two, with the arrow icon pointing up while open.
 */
package com.qualatec.express.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.express.R;
import com.qualatec.express.model.ReceiverBean;
import com.qualatec.express.tools.region.RegionQuery;

import droid.frame.utils.misc.ToastUtils;

public class ChooseAreaActivity extends Activity implements OnClickListener {

	/**
	 * Each row is a {name, id} pair: index 0 is shown by CityAdapter and written to the province
	 * label, index 1 is passed to queryChildren and stored as that label's tag; the four arrays
	 * back four separate province grids.
	 */
	final String[][] ARR_AG = { { "", "" }, { "", "" }, { "", "" },
			{ "", "" }, { "", "" }, { "", "" }, { "", "" } };

	final String[][] ARR_HK = { { "", "" }, { "", "" }, { "", "" },
			{ "", "" }, { "", "" }, { "", "" }, { "", "" },
			{ "", "" } };

	final String[][] ARR_LS = { { "", "" }, { "", "" }, { "", "" },
			{ "", "" }, { "", "" }, { "", "" }, { "", "" },
			{ "", "" } };

	final String[][] ARR_TZ = { { "", "" }, { "", "" }, { "", "" } };

	private LinearLayout mAllLayout;
	TextView mAddressTv1, mAddressTv2, mAddressTv3;
	private LinearLayout mProvinceLayout, mCityLayout, mAreaLayout;
	private ImageView mProvinceArrow, mCityArrow, mAreaArrow;
	private LinearLayout mProvinceGridLayout;
	private GridView mGridViewAG, mGridViewHK, mGridViewLS, mGridViewTZ;
	GridView mGridViewCity, mGridViewArea;

	AreaAdapter mCityAdapter, mAreaAdapter;

	RegionQuery mCityUtils;
	/**
	 * Built when the activity is constructed on the UI thread, so its messages are handled there
	 * and ChooseAreaCallback can update views directly.
	 */
	private Handler mCityHandler = new Handler(new ChooseAreaCallback(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.city_choose);
		// RegionQuery is given the handler so its results reach ChooseAreaCallback as messages.
		mCityUtils = new RegionQuery(this, mCityHandler);
		mAllLayout = (LinearLayout) findViewById(R.id.choose_area_all_layout);
		mAllLayout.setOnClickListener(this);

		mAddressTv1 = (TextView) findViewById(R.id.choose_area_lable1);
		mAddressTv2 = (TextView) findViewById(R.id.choose_area_lable2);
		mAddressTv3 = (TextView) findViewById(R.id.choose_area_lable3);

		mProvinceLayout = (LinearLayout) findViewById(R.id.choose_province_layout);
		mProvinceLayout.setOnClickListener(this);
		mProvinceArrow = (ImageView) findViewById(R.id.choose_province_arrow);

		mCityLayout = (LinearLayout) findViewById(R.id.choose_city_layout);
		mCityLayout.setOnClickListener(this);
		mCityArrow = (ImageView) findViewById(R.id.choose_city_arrow);

		mAreaLayout = (LinearLayout) findViewById(R.id.choose_area_layout);
		mAreaLayout.setOnClickListener(this);
		mAreaArrow = (ImageView) findViewById(R.id.choose_area_arrow);

		mProvinceGridLayout = (LinearLayout) findViewById(R.id.choose_province_gridview_layout);

		mGridViewAG = (GridView) findViewById(R.id.choose_area_gridview_ag);
		mGridViewAG.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The query goes out before the labels are reset; its reply later opens the city
				// grid through the callback.
				mCityUtils.queryChildren(ARR_AG[position][1]);
				closeProvinceLayout();
				setProvinceTv(ARR_AG[position][0], ARR_AG[position][1]);
			}
		});

		mGridViewHK = (GridView) findViewById(R.id.choose_area_gridview_hk);
		mGridViewHK.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mCityUtils.queryChildren(ARR_HK[position][1]);
				closeProvinceLayout();
				setProvinceTv(ARR_HK[position][0], ARR_HK[position][1]);
			}
		});

		mGridViewLS = (GridView) findViewById(R.id.choose_area_gridview_ls);
		mGridViewLS.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mCityUtils.queryChildren(ARR_LS[position][1]);
				closeProvinceLayout();
				setProvinceTv(ARR_LS[position][0], ARR_LS[position][1]);
			}
		});

		mGridViewTZ = (GridView) findViewById(R.id.choose_area_gridview_tz);
		mGridViewTZ.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mCityUtils.queryChildren(ARR_TZ[position][1]);
				closeProvinceLayout();
				setProvinceTv(ARR_TZ[position][0], ARR_TZ[position][1]);
			}
		});

		mGridViewCity = (GridView) findViewById(R.id.choose_area_gridview_city);
		mGridViewCity.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The city at this position supplies the id for the area query, and setCityTv
				// reads the same position, so label and query stay in step.
				closeCityLayout();
				mCityUtils.queryChildrenAndSelf(mCityAdapter.mArr.get(position)
						.getId());
				setCityTv(position);
			}
		});

		mGridViewArea = (GridView) findViewById(R.id.choose_area_gridview_aera);
		mGridViewArea.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				closeAreaLayout();
				mAddressTv3.setText(mAreaAdapter.mArr.get(position).getName());
				// The tag keeps the area id, read back below when the result is built.
				mAddressTv3.setTag(mAreaAdapter.mArr.get(position).getId());

				// Every tag read here was set when its level was chosen: the area header requires
				// a city name, and the city header a province name.
				Intent intent = new Intent();
				ReceiverBean rb = new ReceiverBean();
				rb.setProvince(mAddressTv1.getText().toString());
				rb.setCity(mAddressTv2.getText().toString());
				rb.setDistrict(mAddressTv3.getText().toString());
				rb.setProvinceId(mAddressTv1.getTag().toString());
				rb.setCityId(mAddressTv2.getTag().toString());
				rb.setDistrictId(mAddressTv3.getTag().toString());
				intent.putExtra("item", rb);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		mGridViewAG.setAdapter(new CityAdapter(this, ARR_AG));
		mGridViewHK.setAdapter(new CityAdapter(this, ARR_HK));
		mGridViewLS.setAdapter(new CityAdapter(this, ARR_LS));
		mGridViewTZ.setAdapter(new CityAdapter(this, ARR_TZ));
	}

	/**
	 * Clearing the city and area names makes onClick's emptiness checks block those headers until
	 * they are picked again.
	 */
	final void setProvinceTv(String pName, String pId) {
		mAddressTv1.setText(pName);
		mAddressTv1.setTag(pId);
		mAddressTv2.setText(null);
		mAddressTv3.setText(null);
	}

	/**
	 * Clears only the area name, so the area header stays closed until the new city's areas are
	 * chosen.
	 */
	final void setCityTv(int pos) {
		mAddressTv2.setText(mCityAdapter.mArr.get(pos).getName());
		mAddressTv2.setTag(mCityAdapter.mArr.get(pos).getId());
		mAddressTv3.setText(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finishing without setResult leaves the caller with RESULT_CANCELED.
		case R.id.choose_area_all_layout:
			finish();
			break;
		case R.id.choose_province_layout:
			showProvinceLayout();
			closeAreaLayout();
			closeCityLayout();
			break;
		case R.id.choose_city_layout:
			// The city dropdown stays shut until a province name is showing; a toast is shown
			// instead.
			if (TextUtils.isEmpty(mAddressTv1.getText().toString())) {
				ToastUtils.showToast("", new int[0]);
				return;
			}
			closeProvinceLayout();
			closeAreaLayout();
			showCityLayout();
			break;
		case R.id.choose_area_layout:
			if (TextUtils.isEmpty(mAddressTv2.getText().toString())) {
				ToastUtils.showToast("", new int[0]);
				return;
			}
			closeProvinceLayout();
			closeCityLayout();
			showAreaLayout();
			break;
		}
	}

	/**
	 * Hides the province grids and turns the arrow down; runs on every province pick and whenever
	 * another header opens.
	 */
	final void closeProvinceLayout() {
		mProvinceGridLayout.setVisibility(View.GONE);
		mProvinceArrow.setImageResource(R.drawable.arrow_down_2);
	}

	private void showProvinceLayout() {
		mProvinceGridLayout.setVisibility(View.VISIBLE);
		mProvinceArrow.setImageResource(R.drawable.arrow_up_2);
	}

	final void closeCityLayout() {
		mGridViewCity.setVisibility(View.GONE);
		mCityArrow.setImageResource(R.drawable.arrow_down_2);
	}

	final void showCityLayout() {
		mGridViewCity.setVisibility(View.VISIBLE);
		mCityArrow.setImageResource(R.drawable.arrow_up_2);

		// With a one-entry list, count 1 closes the grid and runs the same query and label update
		// as a tap on position 0, so the area list loads without the user touching the city grid.
		if (mCityAdapter.getCount() == 1) {
			// a single city is chosen right away
			closeCityLayout();
			mCityUtils.queryChildrenAndSelf(mCityAdapter.mArr.get(0).getId());
			setCityTv(0);
		}
	}

	final void closeAreaLayout() {
		mGridViewArea.setVisibility(View.GONE);
		mAreaArrow.setImageResource(R.drawable.arrow_down_2);
	}

	/**
	 * Reached from the area header and when ChooseAreaCallback receives an area list.
	 */
	final void showAreaLayout() {
		mGridViewArea.setVisibility(View.VISIBLE);
		mAreaArrow.setImageResource(R.drawable.arrow_up_2);
	}

}
