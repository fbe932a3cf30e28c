/*
 * Base list fragment for an order's parcels. It finds the list view in the layout a subclass has
 * already set, and wires a long-click that opens a context menu with delete and edit items.
 * Deletion goes to the server through RequestManager when an order id is cached. Otherwise it is
 * applied locally via notifyDataSetChanged, which also saves the remaining list to AppCache.
 * Editing starts ReceiverEditActivity with request code 101, and the subclass handles its result.
 */
package com.landavia.bhi.receiver;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qualatec.express.BaseFragment;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppCache;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.model.ReceiverBean;
import com.qualatec.express.order.ReceiverEditActivity;

import java.util.ArrayList;

/**
 * 包裹列表
 */
public class ReceiverBaseFragment extends BaseFragment {

    protected ListView mListView;
    protected ReceiverAdapter mAdapter;
    /**
     * Row index of the last long-click; the context-menu handler reads it to pick the parcel to
     * delete or edit.
     */
    protected int positionClick;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                positionClick = position;
                mListView.showContextMenu();
                return true;
            }
        });
        mListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.add(0, 1, 0, "删除包裹");
                menu.add(0, 2, 0, "编辑包裹");
            }
        });

        updateEmptyView();

        // The adapter starts empty; subclasses fill it after this method returns.
        mAdapter = new ReceiverAdapter(new ArrayList<ReceiverBean>(), getActivity(), mListView);
        mListView.setAdapter(mAdapter);
        return layout;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                int orderId = AppCache.getOrderId();
                // A nonzero cached order id means the parcel is deleted on the server first;
                // ReceiverListFragment removes the row at the reply message's arg1 when the 1106
                // reply succeeds.
                if (orderId != 0) {
                    ReceiverBean receiver = (ReceiverBean) mAdapter.getItem(positionClick);

                    showLoadingDialog(null);
                    RequestManager.getInstance().receiverDeleteFromOrder(receiver.getParcelId(), positionClick);
                } else {
                    // With no order id the row is dropped locally at once.
                    notifyDataSetChanged(positionClick);
                }
                break;
            case 2:
                ReceiverBean receiver = (ReceiverBean) mAdapter.getItem(positionClick);
                onListViewItemClick(receiver);
                break;
        }
        return super.onContextItemSelected(item);
    }

    protected void notifyDataSetChanged(int position) {
        mAdapter.getItems().remove(position);
        mAdapter.notifyDataSetChanged();
        AppCache.setReceivers(mAdapter.getItems());

        // The empty hint is refreshed only once the last row is gone.
        if (mAdapter.getCount() == 0) {
            updateEmptyView();
        }
    }

    public void onListViewItemClick(ReceiverBean item) {
        Intent intent = new Intent(getContext(), ReceiverEditActivity.class);
        intent.putExtra("item", item);
        startActivityForResult(intent, 101);
    }

    protected void updateEmptyView() {
        setEmptyView(mListView, "您添加的包裹将显示在这里\n您可以添加多个包裹");
    }
}
