/*
 * Lets the user choose where to drop off a self-service shipment. Creating the screen starts the
 * location service. The location reply (message 1140) queries nearby stations, and their reply
 * (1504) fills the list. Tapping a point looks up its box state (reply 1506), which marks each of
 * three box sizes as free or full. A keyword search runs a city POI search whose results fill a
 * second list; picking one re-queries stations at that place. Submitting stores the chosen item,
 * plus the box size for points, on the shared receiver and opens the order submit screen.
 */
package com.qualatec.express.self;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.PoiBean;
import com.qualatec.express.model.ServicePointBean;
import com.qualatec.express.model.ServiceStateBean;
import com.landavia.bhi.loc.BaiduLocationService;
import com.landavia.bhi.loc.LocationMgrActivity;
import com.qualatec.express.tools.Umeng;
import droid.frame.utils.misc.KeyboardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自助寄件选择投递点
 *
 */
@SuppressLint("UseSparseArrays")
public class SelfServicePointActivity extends BaseActivity2 implements
        OnClickListener, OnGetPoiSearchResultListener {
    /**
     * List of stations and points. Its selected id drives the submit button styling and the box
     * section.
     */
    SelfServicePointAdapter mAdapter;
    private ListView mListView;
    private ListView mListView2;
    /**
     * The three box-size columns. Index 0 to 2 matches the order of the state's box counts and the
     * size stored on submit.
     */
    private ViewGroup[] mGridLayouts;
    /**
     * Each entry is child 2 of its box column, so the column layout must keep its CheckBox in that
     * slot.
     */
    CheckBox[] mGridRadio;
    /**
     * Box states keyed by point id. On a hit the tap handler shows the cached state at once and
     * sends no query.
     */
    HashMap<Integer, ServiceStateBean> cacheState = new HashMap<Integer, ServiceStateBean>();
    /**
     * Read from the launching intent's goodsType extra and null if absent; it is copied onto the
     * chosen item on submit.
     */
    private String goodsType;
    private View mTitleLayout;
    View mGridLayoutAlls;
    Button mSubmit;
    EditText mSearchInput;
    TextView mSearchOrCancel;
    LinearLayout mSelfChooseChest;
    PoiSearch mPoiSearch;
    /**
     * Starts true and is set false by the first keyboard search. While it is false, each non-empty
     * POI result schedules a refresh task 200 ms later.
     */
    boolean autoSearch = true;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        goodsType = intent.getStringExtra("goodsType");
        super.onCreate(savedInstanceState);
        // This dialog stays up through the location reply; the 1504 or 1506 reply cancels it.
        showLoadingDialog("正在定位");
        // 开启百度地图定位
        Intent intent2 = new Intent();
        intent2.setClass(getContext(), BaiduLocationService.class);
        // 1140 matches the handleMessage case that reads a BDLocation from msg.obj.
        intent2.putExtra("msgId", 1140);
        startService(intent2);
        // Created here and destroyed in onDestroy; its results arrive in onGetPoiResult.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult arg0) {
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult arg0) {
    }

    @Override
    protected void onDestroy() {
        mPoiSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A null result, a null POI list or a not-found error shows a toast and leaves the
        // suggestion list as it was.
        if (poiResult == null || poiResult.getAllPoi() == null
                || poiResult.error == ERRORNO.RESULT_NOT_FOUND) {
            showToast("搜索结果为空");
            return;
        }
        List<PoiInfo> infos = poiResult.getAllPoi();
        // An empty list does nothing, not even a toast.
        if (infos != null && infos.size() > 0) {
            List<PoiBean> pois = new ArrayList<PoiBean>();
            for (PoiInfo poi : infos) {
                PoiBean bean = new PoiBean();
                // Only the name and coordinates are kept. ArrayAdapter shows each PoiBean through
                // its toString.
                bean.address = poi.name;
                bean.latitude = poi.location.latitude;
                bean.longitude = poi.location.longitude;
                pois.add(bean);
            }
            ArrayAdapter<PoiBean> adapter = new ArrayAdapter<PoiBean>(
                    getContext(), android.R.layout.simple_dropdown_item_1line,
                    pois) {
            };
            mListView2.setAdapter(adapter);
            // Picking a suggestion queries stations at that POI, passing longitude first, and then
            // closes search mode as if cancel were tapped.
            mListView2.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    PoiBean bean = (PoiBean) parent
                            .getItemAtPosition(position);
                    showLoadingDialog("查询中");
                    RequestManager.getInstance().queryPostStation(bean.longitude,
                            bean.latitude);
                    SelfServicePointActivity.this.onClick(mSearchOrCancel);
                }
            });
            // Suggestions are still shown when autoSearch is true; only the delayed refresh is
            // skipped.
            if (!autoSearch) {
                getHandler().postDelayed(new SelfServiceRefreshTask(this), 200);
            }
        }
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.self_service_point);
        super.findViewById();
        getAppTitle().setTitle("选择投递点");
        mTitleLayout = findViewById(R.id.app_title_layout);
        mListView = (ListView) findViewById(R.id.listview);
        mListView2 = (ListView) findViewById(R.id.listview2);
        // Starts with no items; the 1504 reply supplies them through the list update task.
        mAdapter = new SelfServicePointAdapter(null, getContext());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // 服务点/站listview
                ServicePointBean item = (ServicePointBean) parent
                        .getItemAtPosition(position);
                // setSelected toggles, so tapping the selected row again clears the selection and
                // the adapter expands back to the full list.
                int id2 = item.getId();
                mAdapter.setSelected(id2);
                mAdapter.notifyDataSetChanged();
                // A station needs no box size, so the submit button is styled enabled as soon as
                // one is selected.
                if (item.isStation()) { // 投递站
                    findViewById(R.id.self_next_action).setEnabled(true);
                    if (mAdapter.getSelected() != -1) {
                        setButtonEnableStyle(mSubmit, true);
                    } else {
                        setButtonEnableStyle(mSubmit, false);
                    }
                } else { // 投递点
                    if (mAdapter.getSelected() != -1) {
                        Umeng.onEvent(getContext(),
                                "self_servicePoint_itemSelect_click");
                        // 查询服务点状态
                        ServiceStateBean bean = cacheState.get(id2);
                        // With no cached state, updateGridLayout gets null, so the box section
                        // shows with no size marked until the 1506 reply arrives.
                        if (bean == null) RequestManager.getInstance().queryServiceState(id2);
                        updateGridLayout(bean);
                    } else {
                        // Deselecting a point hides the box section and unchecks every size.
                        setButtonEnableStyle(mSubmit, false);
                        mGridLayoutAlls.setVisibility(View.GONE);
                        mSelfChooseChest.setVisibility(View.GONE);
                        for (int index = 0; index < mGridRadio.length; index++) {
                            mGridRadio[index].setChecked(false);
                        }
                    }
                }
            }
        });
        // 寄件格口
        mGridLayouts = new ViewGroup[3];
        mGridRadio = new CheckBox[3];
        // Column view ids in size order; the loop index becomes the grid index used everywhere
        // else.
        int[] grids = { R.id.self_grid_1, R.id.self_grid_2, R.id.self_grid_3 };
        for (int i = 0; i < grids.length; i++) {
            mGridLayouts[i] = (ViewGroup) findViewById(grids[i]);
            mGridRadio[i] = (CheckBox) mGridLayouts[i].getChildAt(2);
        }
        mGridLayoutAlls = findViewById(R.id.self_grid_layout);
        mSubmit = (Button) findViewById(R.id.self_next_action);
        mSubmit.setOnClickListener(this);
        findViewById(R.id.self_gohome).setOnClickListener(this);
        mSelfChooseChest = (LinearLayout) findViewById(R.id.self_choose_chest);
        setButtonEnableStyle(mSubmit, false);
        // 搜索
        mSearchInput = (EditText) findViewById(R.id.slef_search_edit);
        // The field is not focusable at first. A tap reaches onClick instead, which opens search
        // mode and lets the focus task take over.
        mSearchInput.clearFocus();
        mSearchInput.setFocusable(false);
        mSearchInput.setFocusableInTouchMode(false);
        mSearchInput.setOnClickListener(this);
        mSearchOrCancel = (TextView) findViewById(R.id.slef_search_submit);
        mSearchOrCancel.setOnClickListener(this);
        mSearchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The watcher is attached here; it is fired by text changes in the search field.
        mSearchInput.addTextChangedListener(new SelfServiceSearchWatcher(this));
        mSearchInput.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Only the search IME action is consumed. An empty key is also consumed but starts
                // no search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = mSearchInput.getText().toString();
                    if (!isEmpty(key)) {
                        autoSearch = false;
                        Umeng.onEvent(getContext(),
                                "self_servicePoint_search_click");
                        // The city is fixed to 北京, and one request asks for page 1 with up to 20
                        // results.
                        mPoiSearch.searchInCity((new PoiCitySearchOption())
                                .city("北京").keyword(key).pageNum(1)
                                .pageCapacity(20));
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean result = false;
        switch (msg.what) {
        case 1140: // 百度位置
        {
            BDLocation location = (BDLocation) msg.obj;
            // 查询服务点/站
            showLoadingDialog("查询中");
            // Stations are queried by the device position, longitude first, the same order used
            // when a POI is picked.
            RequestManager.getInstance().queryPostStation(
                    location.getLongitude(), location.getLatitude());
            result = true;
            break;
        }
        case 1504:
        {
            // 查询服务点 具体数据
            cancelLoadingDialog();
            // A list reply is parsed into ServicePointBean items. On success the list is refreshed
            // on the UI thread; on failure the server's message is shown as a toast.
            AppResult appResult = ResultParser.parseResultList(msg.obj,
                    ServicePointBean.class);
            if (appResult.isSuccess()) {
                runOnUiThread(new SelfServiceListUpdateTask(this, appResult));
            } else {
                showToast(appResult.getMessage());
            }
            result = true;
            break;
        }
        case 1506: // 获取服务点/站状态
        {
            cancelLoadingDialog();
            AppResult appResult = ResultParser.parseResult(msg.obj,
                    ServiceStateBean.class);
            if (appResult.isSuccess()) {
                // The raw message is passed to the task along with the parsed state.
                runOnUiThread(new SelfServiceStateUpdateTask(this, appResult,
                        msg));
            } else {
                showToast(appResult.getMessage());
            }
            result = true;
            break;
        }
        default:
            // Codes not handled here, including those for other screens, go to the base class.
            result = super.handleMessage(msg);
            break;
        }
        return result;
    }

    /**
     * Shows the box section and styles mSubmit as disabled until a size is picked; submitting
     * without one gets a toast. The state (null until the 1506 reply) marks each size free or full.
     */
    final void updateGridLayout(ServiceStateBean bean) {
        mGridLayoutAlls.setVisibility(View.VISIBLE);
        mSelfChooseChest.setVisibility(View.VISIBLE);
        findViewById(R.id.self_box_view).setVisibility(View.VISIBLE);
        setButtonEnableStyle(mSubmit, false);
        // The null check sits in the loop condition, so a null state skips marking. Otherwise
        // getBoxes() must hold at least three counts, and a count above 0 marks that size free.
        for (int i = 0; bean != null && i < mGridLayouts.length; i++) {
            updateGridLayoutState(i, bean.getBoxes().get(i) > 0);
        }
    }

    /**
     * Restyles one box column. The column is clickable only when free. Text children switch color,
     * child 1 reads 可用 or 已满, the image loads its drawable by name, and the checkbox is enabled or
     * disabled.
     */
    private void updateGridLayoutState(int gridIndex, boolean value) {
        for (int i = 0; i < mGridLayouts[gridIndex].getChildCount(); i++) {
            // This runs once per child with the same value. A full column gets no listener, so
            // onClick's default branch never sees taps on it.
            mGridLayouts[gridIndex].setOnClickListener(value ? this : null);
            View view = mGridLayouts[gridIndex].getChildAt(i);
            if (view instanceof TextView) {
                int color = value ? R.color.app_font_1 : R.color.app_font_2;
                TextView t = (TextView) view;
                t.setTextColor(getResources().getColor(color));
                if (i == 1) {
                    t.setText(value ? "可用" : "已满");
                }
            }
            if (view instanceof ImageView) {
                ImageView img = (ImageView) view;
                String format = "self_bag_state_%s";
                // Free columns use drawables 1 to 3 and full ones use 4 to 6. For example, a full
                // column at gridIndex 1 gives 1 + 1 + 3 = 5, so self_bag_state_5.
                String id = String.format(format, value ? gridIndex + 1
                        : gridIndex + 1 + 3);
                // The drawable is looked up by name at run time, so renaming those drawables goes
                // unnoticed at compile time; getIdentifier returns 0 when a name is missing.
                int imgRes = getResources().getIdentifier(id, "drawable",
                        getPackageName());
                img.setImageResource(imgRes);
            }
            // A CheckBox is also a TextView, so it has already been recolored above, and relabeled
            // if it is child 1.
            if (view instanceof CheckBox) {
                CheckBox t = (CheckBox) view;
                if (!value) {
                    t.setEnabled(false);
                    t.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.service_box_disable, 0, 0, 0);
                    // Only the enabled styling below is skipped; the loop goes on with the next
                    // child.
                    continue;
                }
                t.setEnabled(true);
                t.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.app_checkbox_selector, 0, 0, 0);
            }
        }
    }

    /**
     * Checks only the tapped size, unchecks the other two and styles submit as enabled. If nothing
     * is selected in the list, it only shows a toast and changes nothing.
     */
    private void updateGridLayoutSelected(int gridIndex) {
        if (mAdapter.getSelected() >= 0) {
            for (int i = 0; i < mGridRadio.length; i++) {
                if (i == gridIndex) {
                    mGridRadio[i].setChecked(true);
                } else {
                    mGridRadio[i].setChecked(false);
                }
            }
            setButtonEnableStyle(mSubmit, true);
        } else {
            showToast("请选择智能柜");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.slef_search_edit:
            // A non-null tag on mSearchOrCancel marks search mode as open, so repeat taps on the
            // field don't run this setup again.
            if (mSearchOrCancel.getTag() == null) {
                mSearchOrCancel.setVisibility(View.VISIBLE);
                mSearchOrCancel.setTag("");
                mSearchOrCancel.setText("取消");
                mTitleLayout.setVisibility(View.GONE);
                mListView2.setVisibility(View.VISIBLE);
                // The title bar is hidden and the suggestion list shown; the focus task hands
                // focus to the field after 500 ms.
                getHandler().postDelayed(new SelfServiceFocusTask(this), 500);
            }
            break;
        case R.id.slef_search_submit:
            // Closing search mode clears the tag and the suggestions. Focus and the keyboard are
            // dropped 200 ms later, so the field again only responds to taps.
            if (mSearchOrCancel.getTag() != null) {
                mSearchOrCancel.setTag(null);
                mSearchOrCancel.setText("搜索");
                mSearchOrCancel.setVisibility(View.GONE);
                mTitleLayout.setVisibility(View.VISIBLE);
                mListView2.setVisibility(View.GONE);
                mListView2.setAdapter(null);
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSearchInput.setFocusable(false);
                        mSearchInput.setFocusableInTouchMode(false);
                        mSearchInput.clearFocus();
                        KeyboardUtils.hideKeyboard(getContext());
                    }
                }, 200);
            }
            break;
        case R.id.self_gohome: // 回家寄件
            Umeng.onEvent(getContext(), "self_servicePoint_goHome_click");
            // The receiver type is set to 2 before the address picker opens with request code 101.
            AppState.getReceiver().setType(2);
            Intent intent2 = new Intent();
            intent2.setClass(getContext(), LocationMgrActivity.class);
            startActivityForResult(intent2, 101);
            break;
        case R.id.self_next_action:
            // A selected point still needs a box size; a station does not.
            if (v.isEnabled() && mAdapter.getSelected() != -1) { // 投递
                ServicePointBean item = mAdapter.getItem(mAdapter
                        .getSelected());
                if (!item.isStation()) {
                    boolean selected = false;
                    int index = -1;
                    // Should several boxes be checked, the last one wins. updateGridLayoutSelected
                    // normally keeps only one checked.
                    for (int i = 0; i < mGridRadio.length; i++) {
                        if (mGridRadio[i].isChecked()) {
                            index = i;
                        }
                        selected |= mGridRadio[i].isChecked();
                    }
                    if (!selected) {
                        showToast("请选择智能柜和箱格尺寸");
                        return;
                    }
                    // The size is stored as the zero-based index in text form; for example, the
                    // middle box gives "1".
                    item.setSize(index + "");
                }
                item.setGoodsType(goodsType);
                // The choice travels to the submit screen through the shared receiver state, not
                // through the intent.
                AppState.getReceiver().setServicePoint(item);
                Intent intent = new Intent();
                intent.setClass(getContext(), SelfOrderSubmitActivity.class);
                startActivity(intent);
            }
            break;
        default:
            // A box column that updateGridLayoutState made clickable.
            for (int i = 0; i < mGridLayouts.length; i++) {
                if (v == mGridLayouts[i]) {
                    updateGridLayoutSelected(i);
                }
            }
            break;
        }
    }
}
