/*
 * Shows the user's saved contacts and lets one be picked as the sender of the current order. On
 * start it shows a loading dialog and asks RequestManager for page 1. Replies arrive in
 * handleMessage: code 1044 builds the adapter through SenderHistoryAdapterTask. Code 1038 is the
 * reply to a context-menu delete; it removes the row through SenderHistoryRemoveTask or shows the
 * server's message. Clicking a row copies its address into AppState's receiver and finishes the
 * activity with RESULT_OK.
 */
package com.qualatec.express.sender;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qualatec.express.BaseFragment;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.ReceiverBean;
import com.qualatec.express.model.SenderBean;
import com.landavia.bhi.receiver.ReceiverHistoryAdapter;
import droid.frame.activity.MessageDispatcher;

public class SenderHistoryFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Page requested from the server; nothing in this class changes it, so only page 1 is loaded.
     */
    private int mPageNum = 1;

    ListView mListView;
    /**
     * Null until a successful 1044 reply, yet the delete and removal paths read it, so they depend
     * on the list having loaded.
     */
    ReceiverHistoryAdapter mAdapter;
    /**
     * Holds only the last clicked id followed by a comma, because onCheck clears it first; id 42
     * gives "42,".
     */
    private StringBuilder selectIds = new StringBuilder();

    /**
     * 点中改列表项
     */
    ReceiverBean clickItem;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        showLoadingDialog(null);
        RequestManager.getInstance().listSender(mPageNum);
    }

    @Override
    protected void findViewById() {
        // The layout must be set before super.findViewById and the list lookup, which search
        // inside it.
        setContentView(R.layout.receiver_history);
        super.findViewById();

        mListView = (ListView)findViewById(R.id.listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.setCheck(position);
            }
        });
        // A row click takes that row's ReceiverBean and passes it to onCheck, which closes the
        // screen.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickItem = (ReceiverBean) parent.getItemAtPosition(position);
                onCheck(clickItem);
            }
        });
        registerForContextMenu(mListView);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(Menu.NONE, 1, 0, "删除");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case 1:
                showLoadingDialog(null);
                // The position is sent along with the id; SenderHistoryRemoveTask later removes
                // the row at the reply's arg1.
                int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
                RequestManager.getInstance().deleteReceiver(mAdapter.getItem(position).getId(), position);
                break;
        }

        return super.onContextItemSelected(item);
    }

    final void onCheck(ReceiverBean order) {
        selectIds.setLength(0);
        selectIds.append(order.getId());
        selectIds.append(",");

        if (TextUtils.isEmpty(selectIds.toString())) {
            showToast("请选择联系人");
        } else {
            // copy the chosen contact into the current order as its sender
            ReceiverBean receiverBean = AppState.getReceiver();
            // Only the name, phone, province, city, district and address are copied, and
            // AppState.getReceiver must return a non-null bean.
            SenderBean senderBean = new SenderBean();
            senderBean.setName(order.getName());
            senderBean.setPhone(order.getPhone());
            senderBean.setProvince(order.getProvince());
            senderBean.setCity(order.getCity());
            senderBean.setDistrict(order.getDistrict());
            senderBean.setAddress(order.getAddress());
            receiverBean.setSender(senderBean);
            Intent data = new Intent();
            // The result intent is empty: the chosen sender reaches the caller through AppState,
            // not through the intent.
            getActivityContext().setResult(Activity.RESULT_OK, data);
            getActivityContext().finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1044:
                cancelLoadingDialog();

                AppResult result = ResultParser.parseResultList(msg.obj, ReceiverBean.class);
                if (result.isSuccess()) {
                    // The adapter is swapped via runOnUiThread; a failed parse leaves the list as
                    // it was.
                    getActivity().runOnUiThread(new SenderHistoryAdapterTask(this, result));
                }
                break;
            case 1038:
                cancelLoadingDialog();
                AppResult<?> r = ResultParser.parseResult(msg.obj);
                // Status 1 removes the row and 0 shows the server's message; any other status only
                // closes the dialog.
                switch (r.getStatus()){
                    case 1:
                        getActivity().runOnUiThread(new SenderHistoryRemoveTask(this, msg));

                        break;
                    case 0:
                        showToast(r.getMessage());
                        break;
                }

                break;
            default:
                return super.handleMessage(msg);
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.receiver_edit:{
                // The edit button carries its ReceiverBean as its tag, which is dispatched under
                // code 1036.
                ReceiverBean order = (ReceiverBean) v.getTag();
                MessageDispatcher.send(1036, order);
                break;
            }
        }
    }

}
