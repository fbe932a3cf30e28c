/*
 * Shows the list of receivers for the current order and lets the user add, view, edit and delete
 * them. When there is no order, the list comes from the local cache; otherwise it comes from the
 * order itself. Server replies arrive through handleMessage by code: 1005 loads the order, 1106
 * confirms a server-side delete, and 1109 adds one receiver or replaces the whole cached list.
 * positionClick is shared state: item clicks and long presses set it, and the context menu, the
 * 101 activity result and local deletes read it to find the row. Each change to the adapter's list
 * is written back to AppCache.
 */
package com.landavia.bhi.receiver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.qualatec.express.BaseActivity;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.AppCache;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.AppConfigBean;
import com.qualatec.express.model.OrderBean;
import com.qualatec.express.model.ReceiverBean;
import com.qualatec.express.order.ExpressCompanyActivity;
import com.landavia.bhi.loc.LocationMgrActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 收货人主页面
 */
public class ReceiverMainActivity extends BaseActivity implements View.OnClickListener {
    protected ListView mListView;
    protected ReceiverAdapter mAdapter;
    private Button mNext;
    /**
     * Bottom bar shown only while an order exists; updateView fills it from that order.
     */
    private OrderBottomBar mOrderBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before updateView runs below, because updateView calls into it whenever an order
        // is present.
        mOrderBottom = new OrderBottomBar(getContext());
        // Seeds the order from AppState, so the first draw already picks between the cached list
        // and the order's receivers; onResume then asks the server for fresh data.
        order = AppState.getOrder();
        updateView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppConfigBean configBean = AppState.getConfig();
        // The config's order id takes priority, and AppState's id is only a fallback. An id of 0
        // means no order, so no request is sent and the screen keeps showing the cached list. The
        // reply comes back as message 1005.
        if (configBean != null && configBean.getOrderId() != 0) {
            RequestManager.getInstance().showOrder(configBean.getOrderId());
        } else {
            int orderId = AppState.getOrderId();
            if (orderId != 0) {
                RequestManager.getInstance().showOrder(orderId);
            }
        }
    }

    final void updateView() {
        // An id of 0 counts as no order, the same as null. Child 0 of mOrderLayout is the no-order
        // bottom and child 1 the order bottom, and only one of them is shown. For example, an
        // order with id 12 shows its own receivers, makes child 1 visible and fills the bottom
        // bar.
        if (order == null || order.getId() == 0) {
            ArrayList<ReceiverBean> items = AppCache.getReceivers();
            mAdapter.setItems(items, true);
            mOrderLayout.getChildAt(0).setVisibility(View.VISIBLE);
            mOrderLayout.getChildAt(1).setVisibility(View.GONE);
        } else {
            ArrayList<ReceiverBean> items = order.getReceivers();
            mAdapter.setItems(items, true);
            mOrderLayout.getChildAt(0).setVisibility(View.GONE);
            mOrderLayout.getChildAt(1).setVisibility(View.VISIBLE);
            mOrderBottom.updateView(order);
        }
        // Runs in both branches so the empty layout, the next button and the footer match the list
        // just set.
        updateEmptyView();
    }

    private FrameLayout mOrderLayout;
    OrderBean order;
    private View mFooterView;

    @SuppressLint("InflateParams")
    @Override
    protected void findViewById() {
        setContentView(R.layout.receiver_main);
        super.findViewById();

        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer added in findViewById takes the last position, so a long press on it
                // is ignored. For example, with 3 receivers the count is 4 and position 3 is the
                // footer.
                if (position != parent.getCount() - 1) {
                    positionClick = position;
                    mListView.showContextMenu();
                }
                // Returns true to consume the long press in every case, including on the footer.
                return true;
            }
        });
        mListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Item id 1 means delete and id 2 means edit; onContextItemSelected switches on
                // these ids.
                menu.add(0, 1, 0,
                        "");
                menu.add(0, 2, 0,
                        "");
            }

        });
        // The adapter starts with an empty list, which updateView replaces later.
        mAdapter = new ReceiverAdapter(new ArrayList<ReceiverBean>(), getContext(), mListView);

        mNext = (Button) findViewById(R.id.receiver_main_next);
        mNext.setOnClickListener(this);

        findViewById(R.id.receiver_price_tip).setOnClickListener(this);

        mOrderLayout = (FrameLayout) findViewById(R.id.home_bottom_layout);
        setCommonTitle("", new droid.frame.activity.title.TitleButton(R.drawable.title_add_parcel_selector, this));
        // The footer is added before setAdapter, which older platform versions require for
        // ListView footers.
        mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.receiver_item_footer, null, false);
        mListView.addFooterView(mFooterView);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != parent.getCount() - 1) {
                    // 记录点击位置，查看返回后按此位置替换
                    positionClick = position;
                    ReceiverBean item = (ReceiverBean) parent.getItemAtPosition(position);
                    onListItemView(item);
                }
            }
        });
    }

    /**
     * Row last clicked or long-pressed, used as an index into the adapter's list by the context
     * menu, the 101 result and local deletes.
     */
    protected int positionClick;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Reply to receiverDeleteFromOrder. msg.arg1 is used as the row to remove, matching
            // the position sent with the request, so a later change to positionClick does not
            // affect it.
            case 1106:
                cancelLoadingDialog();
                AppResult result = ResultParser
                        .parseResult(msg.obj);
                if (result.getStatus() == 1) { // 删除快件成功
                    final int position = msg.arg1;
                    ArrayList<ReceiverBean> items = mAdapter.getItems();
                    // The list is edited here, but the adapter is notified on the UI thread, which
                    // then saves the same list to the cache.
                    items.remove(position);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                            AppCache.setReceivers(mAdapter.getItems());
                        }
                    });
                }
                // Returns at once, so this reply is not passed on to super.
                return false;
            // 1109 carries either a single new receiver, which is appended to the list, or a full
            // receiver list. The full list is saved to the cache in the background, then order is
            // cleared so updateView takes the cached branch.
            case 1109: {
                final Object data = msg.obj;
                if (data instanceof ReceiverBean) {
                    final ReceiverBean r = (ReceiverBean) data;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.getItems().add(r);
                            mAdapter.notifyDataSetChanged();
                            AppCache.setReceivers(mAdapter.getItems());
                            updateEmptyView();
                        }
                    });
                } else if (data instanceof ArrayList<?>) {
                    // 在后台保存收货人列表后刷新界面
                    new AsyncTask<Void, Void, Void>() {
                        @SuppressWarnings("unchecked") ArrayList<ReceiverBean> list = (ArrayList<ReceiverBean>) data;
                        @Override
                        protected void onPreExecute() {
                            showLoadingDialog("");
                        }
                        @Override
                        protected Void doInBackground(Void... voids) {
                            AppCache.setReceivers(list);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            cancelLoadingDialog();
                            order = null;
                            updateView();
                        }
                    }.execute();

                }
                break;
            }
            // Order details reply to showOrder. Status 7 or above ends the order locally: the
            // cache, the stored order and the field are all cleared and the view is redrawn;
            // status 10 also shows a toast. For example, status 3 keeps the order in AppState and
            // redraws with its receivers.
            case 1005:
                result = ResultParser.parseResult("" + msg.obj,
                        OrderBean.class);
                order = (OrderBean) result.getResult();
                if (order == null || order.getId() == 0) {
                    showToast(result.getMessage());
                } else {
                    if (order.getStatus() >= 7) {
                        if (order.getStatus() == 10) {
                            showToast("");
                        }
                        AppCache.setReceivers(null);
                        AppState.setOrder(null);
                        order = null;
                        updateView();
                        // Returns true so super does not also handle this message.
                        return true;
                    }
                    // The cached list is dropped whenever a live order is loaded, because the
                    // order's own receivers are shown instead.
                    AppCache.setReceivers(null);
                    AppState.setOrder(order);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            updateView();
                        }
                    });
                }
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.parcel_popwin_item_1:
            // Both the title add button and a popup item open the camera; request code 100 is
            // handled in onActivityResult.
            case R.id.title_right:
                Intent intent = new Intent();
                intent.setClass(getContext(), ReceiverCameraActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.receiver_price_tip:
                intent = new Intent();
                intent.setClass(getContext(), ExpressCompanyActivity.class);
                intent.putExtra("from", ReceiverMainActivity.class.getSimpleName());
                startActivity(intent);
                break;
            case R.id.receiver_main_next:
                // 如果件数为零，点击不响应
                if (mAdapter.getCount() == 0) {
                    showToast("");
                    return;
                }
                // Only the first receiver in the list is handed on to the location screen.
                AppState.setReceiver(mAdapter.getItem(0));
                intent = new Intent();
                intent.setClass(getContext(), LocationMgrActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 拍照返回
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // Copies the camera result intent, extras included, so its data passes straight
            // through to the tab screen.
            Intent intent = new Intent(data);
            intent.setClass(getContext(), ReceiverTabFragmentActivity.class);
            startActivity(intent);
        } else if (requestCode == 101) {
            // 查看或修改快件返回
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Serializable object = data.getSerializableExtra("item");
                    if (object instanceof ReceiverBean) {
                        ReceiverBean r = (ReceiverBean) object;
                        boolean isModify = data.getBooleanExtra("modify", false);
                        if (isModify) { // 修改，转为新增
                            r.setId(0);
                        }
                        // Replaces the row in place, so row order is kept. positionClick must
                        // still point at the row opened by onListItemView or onListItemEdit.
                        mAdapter.getItems().remove(positionClick);
                        mAdapter.getItems().add(positionClick, r);
                        mAdapter.notifyDataSetChanged();
                        AppCache.setReceivers(null);
                        AppCache.setReceivers(mAdapter.getItems());
                    }
                }
            }
        }
    }

    /**
     * 列表为空时，更新EmptyView显示
     */
    protected void updateEmptyView() {
        // A null adapter counts as empty. When the list is empty, the next button is styled as
        // disabled and the footer is hidden.
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            findViewById(R.id.receiver_empty_layout).setVisibility(View.VISIBLE);
            setButtonEnableStyle(mNext, false);
            if(mFooterView != null){
                mFooterView.setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.receiver_empty_layout).setVisibility(View.GONE);
            setButtonEnableStyle(mNext, true);
            mFooterView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // With no order, the row is removed locally at once. With an order, the delete
                // goes to the server and the row is removed only when reply 1106 arrives.
                int orderId = AppState.getOrderId(); // 有订单时通过服务器删除快件
                if (orderId == 0) {
                    notifyDataSetChanged(positionClick);
                } else {
                    ReceiverBean receiver = mAdapter.getItem(positionClick);
                    showLoadingDialog(null);
                    RequestManager.getInstance().receiverDeleteFromOrder(receiver.getParcelId(), positionClick);
                }
                break;
            case 2:
                onListItemEdit(mAdapter.getItem(positionClick));
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Removes the row at position and saves the shortened list to AppCache. It refreshes the empty
     * view only when the last row is gone.
     */
    protected void notifyDataSetChanged(int position) {
        mAdapter.getItems().remove(position);
        mAdapter.notifyDataSetChanged();
        // 记录删除后的List
        AppCache.setReceivers(mAdapter.getItems());
        if (mAdapter.getCount() == 0) {
            updateEmptyView();
        }
    }

    /**
     * 单击收货人列表
     */
    final void onListItemView(ReceiverBean item) {
        // Opens the receiver's detail screen with request code 101, so any item it returns
        // replaces row positionClick.
        Intent intent = new Intent(getContext(), ParcelViewActivity.class);
        intent.putExtra("item", item);
        intent.putExtra("position", positionClick);
        startActivityForResult(intent, 101);
    }

    /**
     * 修改
     */
    private void onListItemEdit(ReceiverBean item) {
        // Shares request code 101 with onListItemView, so both results go through the same replace
        // branch in onActivityResult.
        Intent intent = new Intent(getContext(), ParcelEditActivity.class);
        intent.putExtra("item", item);
        startActivityForResult(intent, 101);
    }
}
