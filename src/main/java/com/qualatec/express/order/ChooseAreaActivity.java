/*
 * Lets the user pick a province, then a city, then a district, and returns the three names and
 * region ids to the caller in a ReceiverBean. Provinces come from four hard-coded name/id tables
 * shown in four grids. Tapping one asks RegionQuery for its children, and results arrive through
 * mCityHandler, which fills the city grid on what 2 and the district grid on what 3. Each of the
 * three header labels holds the chosen name as its text and its id as its tag, and later steps
 * read both. Picking a district ends the screen with RESULT_OK; tapping the outer layout ends it
 * without a result.
 */
package com.qualatec.express.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatec.express.R;
import com.qualatec.express.model.ReceiverBean;
import com.qualatec.express.tools.region.RegionQuery;
import com.qualatec.express.city.AreaAdapter;
import com.qualatec.express.city.CityAdapter;

import java.util.ArrayList;

public class ChooseAreaActivity extends Activity implements View.OnClickListener{
	
	private LinearLayout mAllLayout;
	
	private TextView mAddressTv1;
	private TextView mAddressTv2;
	private TextView mAddressTv3;
	
	private LinearLayout mProvinceLayout;
	private ImageView mProvinceArrow;
	private LinearLayout mCityLayout;
	private ImageView mCityArrow;
	private LinearLayout mAreaLayout;
	private ImageView mAreaArrow;
	
	private LinearLayout mProvinceGridLayout;
	private GridView mGridViewAG;//安徽 ,北京 ,重庆 ,福建 ,甘肃 ,广东 ,广西 ,贵州
	private GridView mGridViewHK;//海南 ,河北 ,河南, 黑龙江, 湖北, 湖南, 吉林, 江苏, 江西
	private GridView mGridViewLS;//辽宁, 内蒙古 ,宁夏, 青海, 山东, 山西, 陕西, 上海, 四川
	private GridView mGridViewTZ;//天津, 西藏, 新疆, 云南, 浙江
	private GridView mGridViewCity;
	private GridView mGridViewArea;
	
	//"安徽 ,北京 ,重庆 ,福建 ,甘肃 ,广东 ,广西 ,贵州"
	private final String[][] ARR_AG = new String[][]{{"安徽","340000"},{"北京","110000"},{"重庆","500000"},
			{"福建","350000"},{"甘肃","620000"},{"广东","440000"},{"广西","450000"},{"贵州","520000"}};
	//"海南 ,河北 ,河南, 黑龙江, 湖北, 湖南, 吉林, 江苏, 江西"
	private final String[][] ARR_HK = new String[][]{{"海南","460000"},{"河北","130000"},{"河南","410000"},
			{"黑龙江","230000"},{"湖北","420000"},{"湖南","430000"},{"吉林","220000"},{"江苏","320000"},{"江西","360000"}};
	//"辽宁, 内蒙古 ,宁夏, 青海, 山东, 山西, 陕西, 上海, 四川"
	private final String[][] ARR_LS = new String[][]{{"辽宁","210000"},{"内蒙","150000"},{"宁夏","640000"},
			{"青海","630000"},{"山东","370000"},{"山西","140000"},{"陕西","610000"},{"上海","310000"},{"四川","510000"}};
	//"天津, 西藏, 新疆, 云南, 浙江"
	private final String[][] ARR_TZ = new String[][]{{"天津","120000"},{"西藏","540000"},
			{"新疆","650000"},{"云南","530000"},{"浙江","330000"}};
	
	/**
	 * Each adapter is created on the first result of its kind and reused afterwards; its mArr is
	 * the list that click positions index into.
	 */
	private AreaAdapter mCityAdapter;
	private AreaAdapter mAreaAdapter;
	
	/**
	 * Carries RegionQuery results into the grids, with msg.obj holding the list of child regions.
	 */
	private Handler mCityHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// The first city list creates the adapter; later lists are handed to the existing
				// adapter instead of replacing it.
				if(mCityAdapter == null){
					mCityAdapter = new AreaAdapter(ChooseAreaActivity.this, (ArrayList)msg.obj);
					mGridViewCity.setAdapter(mCityAdapter);
				}else{
					mCityAdapter.notifyDataSetChanged((ArrayList)msg.obj);
				}
				// Opening the grid after filling it also runs the single-city shortcut in
				// showCityLayout.
				showCityLayout();
				break;
			case 3:
				if(mAreaAdapter == null){
					mAreaAdapter = new AreaAdapter(ChooseAreaActivity.this, (ArrayList)msg.obj);
					mGridViewArea.setAdapter(mAreaAdapter);
				}else{
					mAreaAdapter.notifyDataSetChanged((ArrayList)msg.obj);
				}
				showAreaLayout();
				break;
			}
			// Returning false lets Handler's own handleMessage run as well.
			return false;
		}
	});
	
	private RegionQuery mCityUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choose_area);
		
		// RegionQuery gets this handler so that its results come back through mCityHandler.
		mCityUtils = new RegionQuery(this, mCityHandler);
		
		mAllLayout = (LinearLayout) findViewById(R.id.choose_area_all_layout);
		// Tapping the outer layout finishes without setResult, so the caller sees RESULT_CANCELED.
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
		mGridViewAG.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid position indexes the same table that fills this grid: column 1 is the
				// id sent to RegionQuery, and column 0 is the name shown in the label. The other
				// three province grids follow the same pattern.
				mCityUtils.queryChildren(ARR_AG[position][1]);
				closeProvinceLayout();
				setProvinceTv(ARR_AG[position][0], ARR_AG[position][1]);
			}
		});
		mGridViewHK = (GridView) findViewById(R.id.choose_area_gridview_hk);
		mGridViewHK.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mCityUtils.queryChildren(ARR_HK[position][1]);
				closeProvinceLayout();
				setProvinceTv(ARR_HK[position][0], ARR_HK[position][1]);
			}
		});
		mGridViewLS = (GridView) findViewById(R.id.choose_area_gridview_ls);
		mGridViewLS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mCityUtils.queryChildren(ARR_LS[position][1]);
				closeProvinceLayout();
				setProvinceTv(ARR_LS[position][0], ARR_LS[position][1]);
			}
		});
		mGridViewTZ = (GridView) findViewById(R.id.choose_area_gridview_tz);
		mGridViewTZ.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mCityUtils.queryChildren(ARR_TZ[position][1]);
				closeProvinceLayout();
				setProvinceTv(ARR_TZ[position][0], ARR_TZ[position][1]);
			}
		});
		mGridViewCity = (GridView) findViewById(R.id.choose_area_gridview_city);
		mGridViewCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				closeCityLayout();
				// The city's id is taken from the adapter list at the tapped position; its
				// district list comes back later through mCityHandler.
				mCityUtils.queryChildrenAndSelf(mCityAdapter.mArr.get(position).getId());
				setCityTv(position);
			}
		});
		mGridViewArea = (GridView) findViewById(R.id.choose_area_gridview_aera);
		mGridViewArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				closeAreaLayout();
				// The district goes into the third label like the others, so the bean below can
				// read all three names and tags the same way.
				mAddressTv3.setText(mAreaAdapter.mArr.get(position).getName());
				mAddressTv3.setTag(mAreaAdapter.mArr.get(position).getId());
				Intent data = new Intent();
				ReceiverBean bean = new ReceiverBean();
				bean.setProvince(mAddressTv1.getText().toString());
				bean.setCity(mAddressTv2.getText().toString());
				bean.setDistrict(mAddressTv3.getText().toString());
				// Tags are read with toString, so this relies on a province and a city having been
				// chosen before. The header checks in onClick and the query order keep that true
				// by the time the district grid is shown.
				bean.setProvinceId(mAddressTv1.getTag().toString());
				bean.setCityId(mAddressTv2.getTag().toString());
				bean.setDistrictId(mAddressTv3.getTag().toString());
				data.putExtra("item", bean);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		
		// CityAdapter renders the fixed name/id tables in the four province grids.
		mGridViewAG.setAdapter(new CityAdapter(this, ARR_AG));
		mGridViewHK.setAdapter(new CityAdapter(this, ARR_HK));
		mGridViewLS.setAdapter(new CityAdapter(this, ARR_LS));
		mGridViewTZ.setAdapter(new CityAdapter(this, ARR_TZ));
		
	}
	
	/**
	 * Choosing a new province clears the city and district text, and onClick uses that empty text
	 * to block opening those grids too early. The tags are left in place and are overwritten on
	 * the next pick.
	 */
	private void setProvinceTv(String provinceName, String id){
		mAddressTv1.setText(provinceName);
		mAddressTv1.setTag(id);
		mAddressTv2.setText(null);
		mAddressTv3.setText(null);
	}
	
	/**
	 * Choosing a new city clears the district text in the same way, so the district must be picked
	 * again.
	 */
	private void setCityTv(int position){
		mAddressTv2.setText(mCityAdapter.mArr.get(position).getName());
		mAddressTv2.setTag(mCityAdapter.mArr.get(position).getId());
		mAddressTv3.setText(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_area_all_layout:
			finish();
			break;
		// Only one section's grid is open at a time: each header opens its own grid and closes the
		// other two.
		case R.id.choose_province_layout:
			showProvinceLayout();
			closeAreaLayout();
			closeCityLayout();
			break;
		case R.id.choose_city_layout:
			// The city header needs a province first, checked through the province label's text.
			if(TextUtils.isEmpty(mAddressTv1.getText().toString())){
				Toast.makeText(this, "请选择省份", Toast.LENGTH_SHORT).show();
				return;
			}
			closeProvinceLayout();
			closeAreaLayout();
			showCityLayout();
			break;
		case R.id.choose_area_layout:
			// Likewise, the district header needs a chosen city.
			if(TextUtils.isEmpty(mAddressTv2.getText().toString())){
				Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
				return;
			}
			closeProvinceLayout();
			closeCityLayout();
			showAreaLayout();
			break;
		}
	}
	
	/**
	 * Each section's arrow shows its state: expand_more while its grid is hidden and expand_less
	 * while it is shown.
	 */
	private void closeProvinceLayout(){
		mProvinceGridLayout.setVisibility(View.GONE);
		mProvinceArrow.setImageResource(R.drawable.ic_expand_more);
	}
	
	private void showProvinceLayout(){
		mProvinceGridLayout.setVisibility(View.VISIBLE);
		mProvinceArrow.setImageResource(R.drawable.ic_expand_less);
	}
	
	private void closeCityLayout(){
		mGridViewCity.setVisibility(View.GONE);
		mCityArrow.setImageResource(R.drawable.ic_expand_more);
	}
	
	private void showCityLayout(){
		mGridViewCity.setVisibility(View.VISIBLE);
		mCityArrow.setImageResource(R.drawable.ic_expand_less);
		// Only one city: pick it directly and load its districts
		if(mCityAdapter.getCount()==1){
			closeCityLayout();
			// This runs on every opening, including a tap on the city header, so a province with a
			// single city queries its districts again each time.
			mCityUtils.queryChildrenAndSelf(mCityAdapter.mArr.get(0).getId());
			setCityTv(0);
		}
	}
	
	private void closeAreaLayout(){
		mGridViewArea.setVisibility(View.GONE);
		mAreaArrow.setImageResource(R.drawable.ic_expand_more);
	}

	/**
	 * Unlike showCityLayout there is no single-item shortcut here; the user always taps the
	 * district.
	 */
	private void showAreaLayout(){
		mGridViewArea.setVisibility(View.VISIBLE);
		mAreaArrow.setImageResource(R.drawable.ic_expand_less);
	}
	
}
