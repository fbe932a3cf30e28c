/*
 * Shows the user's saved receivers, loaded with listReceiver when the activity is created and
 * filled in on message 1033. Row taps tick rows, a long press opens a delete or edit menu, and the
 * button confirms the ticked rows. selectPositions holds ticked row indexes in tick order and must
 * stay in step with the adapter's items: deletes shift them down and confirm maps them to ids.
 * Confirm returns the ticked beans at once when no order id is cached, or sends
 * saveReceiverFromHistory and, on message 1102, stores the returned parcel ids before finishing.
 */
package com.qualatec.express.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatec.express.BaseFragment;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppCache;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.ReceiverBean;

import droid.frame.utils.misc2.TextHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class ReceiverHistoryFragment extends BaseFragment implements View.OnClickListener {
	private ListView mListView;
	private LinearLayout mNodataLayout;
	private TextView mNodataTitle;
	private TextView mNodataContent;
	private Button mButton;
	private ReceiverHistoryAdapter mAdapter;
	/**
	 * Page number sent to listReceiver; the shown code only ever sends page 1.
	 */
	private int mPageNum = 1;
	/**
	 * Set by the long-press listener, then read by onContextItemSelected and onActivityResult.
	 */
	private int position; // 当前上下文菜单位置
	/**
	 * Order is tick order, which matters when the 1102 reply matches ids to entries by index.
	 */
	private ArrayList<Integer> selectPositions = new ArrayList<Integer>(); // 当前被选取的位置
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.receiver_history, container, false);
		setView(layout);
		super.onCreateView(inflater, container, savedInstanceState);
		
		mNodataLayout = (LinearLayout) layout.findViewById(R.id.nodata_layout);
		mNodataTitle = (TextView) layout.findViewById(R.id.nodata_title_tv);
		mNodataTitle.setText("您暂时还没有寄过包裹");
		mNodataContent = (TextView) layout.findViewById(R.id.nodata_content_tv);
		mNodataContent.setText("新建完包裹信息后，会自动出现在这里");
		
		mListView = (ListView) layout.findViewById(R.id.address_record_listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// setCheck flips the flag first, so the item read next already holds the new
				// state.
				mAdapter.setCheck(position);
				ReceiverBean item = (ReceiverBean) parent.getItemAtPosition(position);
				if(item.isSelect()){
					selectPositions.add(position);
				} else {
					// The Integer cast makes this remove by value; remove(int) would remove by
					// index.
					selectPositions.remove((Integer)position);
				}
			}
		});
		// Item ids 1 (delete) and 2 (edit) are handled in onContextItemSelected.
		mListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				menu.add(Menu.NONE, 1, 0, "删除包裹");
				menu.add(Menu.NONE, 2, 0, "编辑包裹");
			}
		});
		// 长按弹出上下文菜单
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Kept because the context menu callback receives no list position.
				ReceiverHistoryFragment.this.position = position;
				mListView.showContextMenu();
				return true;
			}
			  
		});
		
		mButton = (Button) layout.findViewById(R.id.address_record_ok_button);
        mButton.setOnClickListener(this);
        mButton.setVisibility(View.GONE);
        
		return layout;
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			ReceiverBean receiver = mAdapter.getItem(position);
			showLoadingDialog(null);
			// The 1038 handler takes the removed row from msg.arg1 rather than from this field.
			RequestManager.getInstance().deleteReceiver(receiver.getId(), position);
			break;
		case 2:
			Intent intent = new Intent();
			intent.setClass(getContext(), ReceiverEditActivity.class);
			receiver = mAdapter.getItem(position);
			intent.putExtra("item", receiver);
			intent.putExtra("from", "history");
			// Request 100 is answered in onActivityResult, which puts the returned bean in this
			// row.
			startActivityForResult(intent, 100);
			break;

		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showLoadingDialog(null);
		RequestManager.getInstance().listReceiver(mPageNum);
	}
	
	private void setActivityResult(){
		Intent data = new Intent();
		ArrayList<ReceiverBean> selectReceivers = new ArrayList<ReceiverBean>();
		// Beans are listed in tick order, matching the order their ids were sent.
		for(Integer position : selectPositions){
			ReceiverBean item = mAdapter.getItem(position);
			selectReceivers.add(item);
		}
		data.putExtra("item", selectReceivers);
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.address_record_ok_button:
			// Builds a comma list of receiver ids in tick order, e.g. ticked rows 2 then 0 with
			// ids 7 and 3 give "7,3".
			StringBuilder sb = new StringBuilder();
			for(Iterator<Integer> it = selectPositions.iterator();it.hasNext();){
				int position = it.next();
				ReceiverBean item = mAdapter.getItem(position);
				sb.append(item.getId());
				if(it.hasNext()){
					sb.append(",");
				}
			}
			// The string is empty only when no row is ticked.
			if(TextUtils.isEmpty(sb.toString())){
				showToast("请选择联系人");
				return;
			}
			
			int orderId = AppCache.getOrderId();
			// An order id of 0 means there is no order to attach to, so the ticked beans are
			// returned unchanged.
			if(orderId==0){ // 无需和服务端同步，直接返回结果
				setActivityResult();
				return;
			}
			
			showLoadingDialog(null);
			RequestManager.getInstance().saveReceiverFromHistory(orderId, sb.toString());
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1033:{
			cancelLoadingDialog();
			// Status 1 builds a new adapter from the list; other statuses only drop the loading
			// dialog.
			final AppResult<ReceiverBean> appResult = ResultParser.parseResultList(msg.obj, ReceiverBean.class);
			switch (appResult.getStatus()){
			case 1:
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ArrayList<ReceiverBean> arr = appResult.getResultList();
						if(arr!=null && arr.size()>0){
							mNodataLayout.setVisibility(View.GONE);
							mAdapter = new ReceiverHistoryAdapter(getActivity(), arr, mCheckedChangeListener);
							mListView.setAdapter(mAdapter);
							// Shows the button now that rows exist, in the enabled style only if
							// something is ticked.
							updateButtonStyle();
						} else{
							mNodataLayout.setVisibility(View.VISIBLE);
						}
					}
				});
				break;

			default:
				break;
			}
			break;
		}
		case 1102:{
			cancelLoadingDialog();
			AppResult<?> result = ResultParser.parseResult(msg.obj);
			switch (result.getStatus() ) {
			case 0:
				showToast(result.getMessage());
				break;

			case 1:
				/*返回的result中，0号位置与selectpositions中的第一个数据对应*/
				try{
					Object resultStr = result.getResult();
					// Drops the first and last characters and splits on commas, e.g. "[11, 12]"
					// gives "11" and " 12", trimmed below to 11 and 12.
					String[] idsArr = resultStr.toString().substring(1, resultStr.toString().length()-1).split(",");
					for(int i = 0;i<idsArr.length;i++){
						// The i-th id goes to the i-th ticked row; a parse error or more ids than
						// ticked rows is printed, and setActivityResult still runs.
						int position = selectPositions.get(i);
						ReceiverBean item = mAdapter.getItem(position);
						int parcelId = TextHelper.parseInt(idsArr[i].trim());
						item.setParcelId(parcelId);
					}
				} catch(Exception e){
					e.printStackTrace();
				}
				setActivityResult();
				break;

			default:
				break;
			}
			break;
		}
		case 1038:{
			cancelLoadingDialog();
			AppResult<?> deleteResult = ResultParser.parseResult(msg.obj);
			switch (deleteResult.getStatus()) {
			case 0:
				showToast(deleteResult.getMessage());
				break;

			case 1:
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						int removedPosition = msg.arg1;		// 移除的选择item的位置
						if(selectPositions.contains((Integer)msg.arg1)){ // 移除selectpositions中对应位置
							selectPositions.remove((Integer)removedPosition);
						}
						// Rebuilds the indexes for the shortened list, e.g. ticked [1, 2, 4] with
						// row 2 deleted becomes [1, 3].
						ArrayList<Integer> tmps = new ArrayList<Integer>();
						for(Integer position : selectPositions){
							if(position<removedPosition){		// 数值小于移除位置的不变
								tmps.add(position);
							} else if(position>removedPosition){
								tmps.add(position-1);				// 数值大于移除位置的重新赋值
							}
						}
						selectPositions.clear();
						selectPositions.addAll(tmps);
						// The int argument removes by index here, after the indexes above were
						// shifted.
						mAdapter.getItems().remove(removedPosition);
						mAdapter.notifyDataSetChanged();
						updateButtonStyle();
					}
				});
				break;

			default:
				break;
			}
			break;
		}
		default:
			break;
		}
		return true;
	}
	
	/**
	 * Any checkbox change refreshes the button style.
	 */
	private  CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			updateButtonStyle();
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 100 && resultCode == Activity.RESULT_OK){
			ReceiverBean receiver = (ReceiverBean) data.getSerializableExtra("item");
			// Swaps in the edited bean at the row last long-pressed.
			mAdapter.getItems().remove(position);
			mAdapter.getItems().add(position, receiver);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	private void updateButtonStyle(){
		// The button is hidden while there are no rows, and otherwise shown, enabled only when a
		// row is ticked.
		if(mAdapter==null || mAdapter.getCount()==0){
			mButton.setVisibility(View.GONE);
		} else{
			mButton.setVisibility(View.VISIBLE);
			if(selectPositions.size()>0){
				setButtonEnableStyle(mButton, true);
			} else {
				setButtonEnableStyle(mButton, false);
			}
		}
	}
}
