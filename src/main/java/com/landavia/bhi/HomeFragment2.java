/*
 * Shows the cached list of receivers and keeps the adapter and AppCache's receiver list in step as
 * items are added or edited. The call button hands the first receiver to location management, and
 * the add button opens the add screen. Results come back through onActivityResult by request code:
 * 100 for added receivers (one or a list), 101 for an edited row at positionClick, and 102 for a
 * visit to the notice screen, which clears the new-notice icon. updateEmptyView enables the call
 * button only while the list has items.
 */
package com.landavia.bhi;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.qualatec.express.R;
import com.qualatec.express.home.MainFragmentActivity;
import com.qualatec.express.logic.AppCache;
import com.qualatec.express.logic.AppLogic;
import com.qualatec.express.logic.AppState;
import com.landavia.bhi.login.LoginActivity;
import com.qualatec.express.model.AppConfigBean;
import com.qualatec.express.model.ReceiverBean;
import com.landavia.bhi.msgnotice.MsgNoticeActivity;
import com.qualatec.express.order.ReceiverAddActivity;
import com.landavia.bhi.loc.LocationMgrActivity;
import com.landavia.bhi.receiver.ReceiverBaseFragment;

import droid.frame.activity.title.TitleButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页包裹Fragment
 */
public class HomeFragment2 extends ReceiverBaseFragment implements View.OnClickListener {

	/**
	 * Its enabled style follows the list: on when the adapter has items, off otherwise.
	 */
	private Button mNext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.home_2, container, false);
		this.setView(layout);
		this.mNext = (Button) findViewById(R.id.home_call);
		this.mNext.setOnClickListener(this);

		super.onCreateView(inflater, container, savedInstanceState);

		// The right title icon is picked once here: the new-notice drawable when the cached config
		// reports isHasNotice == 1, otherwise the normal selector; later changes go through
		// setTitleRightNewTag.
		int rightImage = R.drawable.msg_notice_selector;
		AppConfigBean config = AppCache.getAppConfig();
		if (config != null && config.getIsHasNotice() == 1) {
			rightImage = R.drawable.msg_notice_new;
		}
		setTitle(new TitleButton(R.drawable.menu_button, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainFragmentActivity fragment = (MainFragmentActivity) getActivity();
				fragment.openDrawer();
			}
		}), new TitleButton("必嗨"), new TitleButton(rightImage, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A user who is not logged in is sent to login instead, so request 102 is only
				// started for logged-in users.
				if (!AppCache.isLogin()) {
					Intent intent = new Intent();
					intent.setClass(getContext(), LoginActivity.class);
					startActivity(intent);
					return;
				}
				Intent intent = new Intent();
				intent.setClass(getContext(), MsgNoticeActivity.class);
				startActivityForResult(intent, 102);
			}
		}));

		findViewById(R.id.home_add_address).setOnClickListener(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped row is remembered so that a 101 result can replace that same row.
				positionClick = position;
				ReceiverBean item = (ReceiverBean) parent.getItemAtPosition(position);
				onListViewItemClick(item);
			}
		});
		return layout;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		ArrayList<ReceiverBean> items = AppCache.getReceivers();
		// The adapter starts from whatever receivers the cache holds, then the button state is
		// refreshed.
		this.mAdapter.setItems(items, true);
		updateEmptyView();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_call:

			// With an empty list the user gets a toast and no screen is opened.
			if (this.mAdapter.getCount() == 0) {
				showToast("请添加包裹");
				return;
			}

			// Only the first receiver, index 0, is stored in AppState before location management
			// opens.
			AppState.setReceiver(this.mAdapter.getItem(0));
			Intent intent = new Intent();
			intent.setClass(getContext(), LocationMgrActivity.class);
			startActivity(intent);
			break;
		case R.id.home_add_address:
			intent = new Intent();
			intent.setClass(getContext(), ReceiverAddActivity.class);
			startActivityForResult(intent, 100);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			// The "item" extra may be a single ReceiverBean or an ArrayList of them; any other
			// type is ignored.
			Serializable item = (Serializable) data.getSerializableExtra("item");
			if (item instanceof ReceiverBean) {
				ReceiverBean receiverBean = (ReceiverBean) item;
				// Region id and price are set before the receiver reaches the adapter and the
				// cache.
				AppLogic.getInstance().setReceiverRegionIdAndPrice(getContext(), receiverBean);
				this.mAdapter.appendItem(receiverBean, true);
				updateEmptyView();
				AppCache.addReceiver(receiverBean);

			} else if (item instanceof ArrayList) {

				// A list is processed on a background thread, where each receiver gets region and
				// price and is cached; the adapter is only appended in onPostExecute, back on the
				// UI thread.
				new AsyncTask<Void, Void, List<ReceiverBean>>() {
					@Override
					protected List<ReceiverBean> doInBackground(Void... params) {
						List<ReceiverBean> receivers = (List<ReceiverBean>) item;
						for (ReceiverBean receiver : receivers) {
							AppLogic.getInstance().setReceiverRegionIdAndPrice(getContext(), receiver);
							AppCache.addReceiver(receiver);
						}
						return receivers;
					}

					@Override
					protected void onPostExecute(List<ReceiverBean> result) {
						HomeFragment2.this.mAdapter.appendItems(result, true);
						updateEmptyView();
					}
				}.execute();

			}

		} else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			Serializable item = (Serializable) data.getSerializableExtra("item");
			if (item instanceof ReceiverBean) {
				ReceiverBean receiverBean = (ReceiverBean) item;
				AppLogic.getInstance().setReceiverRegionIdAndPrice(getContext(), receiverBean);
				// When the "modify" flag is true, the receiver's id is reset to 0 before it
				// replaces the row.
				boolean modify = data.getBooleanExtra("modify", false);
				if (modify) {
					receiverBean.setId(0);
				}
				// Remove then add at positionClick replaces the row in place and keeps the order
				// of the others; positionClick must still be a valid index.
				this.mAdapter.getItems().remove(this.positionClick);
				this.mAdapter.getItems().add(this.positionClick, receiverBean);
				this.mAdapter.notifyDataSetChanged();

				// The cached receivers are cleared and then rewritten from the adapter's current
				// items, so the cache matches the edited list.
				AppCache.setReceivers(null);
				AppCache.setReceivers(mAdapter.getItems());

			}
		} else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
			// Coming back OK from the notice screen means the notices were seen, so the icon drops
			// its new tag.
			setTitleRightNewTag(false);
		}
	}

	public void setTitleRightNewTag(boolean hasNew) {
		// Does nothing when the title manager is absent.
		if (this.getTitleMgr() != null) {
			if (hasNew) {
				this.getTitleMgr().setTitleResource(R.drawable.msg_notice_new, 1, 2);
			} else {
				this.getTitleMgr().setTitleResource(R.drawable.msg_notice_selector, 1, 2);
			}
		}
	}

	@Override
	protected void updateEmptyView() {
		super.updateEmptyView();

		// A null adapter counts as empty and leaves the button disabled.
		if (this.mAdapter != null && this.mAdapter.getCount() > 0) {
			setButtonEnableStyle(this.mNext, true);
		} else {
			setButtonEnableStyle(this.mNext, false);
		}
	}
}
