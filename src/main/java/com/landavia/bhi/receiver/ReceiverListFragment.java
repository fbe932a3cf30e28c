/*
 * Shows and edits the parcels of the cached order. The order is read from AppCache on creation and
 * its receivers fill the adapter. The add button starts ReceiverAddActivity with code 100, and row
 * clicks start ReceiverEditActivity with code 101. onActivityResult sets region and price for
 * returned parcels via AppLogic and writes them back into the order, the adapter and AppCache.
 * handleMessage finishes server-side deletions started by the base class.
 */
package com.landavia.bhi.receiver;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.qualatec.express.R;
import com.qualatec.express.logic.AppCache;
import com.qualatec.express.logic.AppLogic;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.OrderBean;
import com.qualatec.express.model.ReceiverBean;
import com.qualatec.express.order.ReceiverAddActivity;
import com.qualatec.express.order.ReceiverEditActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReceiverListFragment extends ReceiverBaseFragment implements View.OnClickListener {

	private OrderBean order;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        // The order is taken once here; later edits change this object and save it back with
        // AppCache.setOrder.
        order = AppCache.getOrder();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.home_2, container, false);
		// setView precedes super.onCreateView because the base class looks up the list view in
		// this layout.
		setView(layout);
		super.onCreateView(inflater, container, savedInstanceState);

        setCommonTitle("我的包裹");
        findViewById(R.id.home_call).setVisibility(View.GONE);
        findViewById(R.id.home_add_address).setOnClickListener(this);

        mAdapter.setItems(order.getReceivers(), true);

        updateEmptyView();

		// Row taps open the editor directly with code 101, the same as the edit context-menu item.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ReceiverBean item = (ReceiverBean) parent.getItemAtPosition(position);
				
				Intent intent = new Intent(getContext(), ReceiverEditActivity.class);
				intent.putExtra("item", item);
				startActivityForResult(intent, 101);
			}
		});
		return layout;
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_add_address:
                Intent intent1 = new Intent();
                intent1.setClass(getContext(), ReceiverAddActivity.class);
                startActivityForResult(intent1, 100);
                break;
        }
    }

    @Override
    public boolean handleMessage(final Message msg) {
        switch (msg.what) {
            // Reply to a parcel deletion request: on status 1 the loading dialog closes and the
            // row at arg1 is removed on the UI thread, otherwise the server message is shown as a
            // toast.
            case 1106:
                AppResult<?> appResult = ResultParser.parseResult(msg.obj);

                if (appResult.getStatus() == 1) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancelLoadingDialog();
                            notifyDataSetChanged(msg.arg1);
                        }
                    });
                } else {
                    showToast(appResult.getMessage());
                }
                break;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            final Serializable item = data.getSerializableExtra("item");
            // The add screen can return either one parcel or a list of them.
            if (item instanceof ReceiverBean) {
                ReceiverBean receiverBean = (ReceiverBean) item;
                AppLogic.getInstance().setReceiverRegionIdAndPrice(getContext(), receiverBean);
                // A single parcel is priced on the calling thread, then appended to the adapter
                // and added to AppCache.
                mAdapter.appendItem(receiverBean, true);
                updateEmptyView();
                AppCache.addReceiver(receiverBean);
            } else if (item instanceof ArrayList) {
                // For a list, the region and price lookup runs off the UI thread; the cache, the
                // order and the adapter are updated afterwards in onPostExecute on the UI thread.
                new AsyncTask<Void, Void, List<ReceiverBean>>() {

                    @Override
                    protected List<ReceiverBean> doInBackground(Void... params) {
                        ArrayList<ReceiverBean> receivers = (ArrayList<ReceiverBean>) item;
                        for (ReceiverBean receiver:receivers) {
                            AppLogic.getInstance().setReceiverRegionIdAndPrice(getContext(), receiver);
                        }
                        return receivers;
                    }

                    @Override
                    protected void onPostExecute(List<ReceiverBean> receivers) {
                        for (ReceiverBean receiver:receivers) {
                            AppCache.addReceiver(receiver);
                            order.getReceivers().add(receiver);
                        }

                        // The grown order is saved back so the cache holds the added parcels.
                        AppCache.setOrder(order);
                        mAdapter.notifyDataSetChanged();
                        updateEmptyView();
                    }
                }.execute();
            }
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {// 编辑包裹
            ReceiverBean receiver = (ReceiverBean) data.getSerializableExtra("item");
            AppLogic.getInstance().setReceiverRegionIdAndPrice(getContext(), receiver);

            // Finds the edited parcel by id: with ids [5, 8, 9] and edited id 8, position becomes
            // 1, and the new object replaces the old one there.
            int position = -1;
            for (ReceiverBean item:order.getReceivers()) {
                if (item.getId() == receiver.getId()) {
                    position = order.getReceivers().indexOf(item);
                    break;
                }
            }

            order.getReceivers().remove(position);
            order.getReceivers().add(position, receiver);

            AppCache.setOrder(order);
            // The adapter is reset from the updated order list so the edited row shows its new
            // data.
            mAdapter.setItems(order.getReceivers(), true);
        }
    }
}
