/*
 * Item-click handler for the saved-address list. It takes the LocationBean at the clicked position
 * from the adapter it was given and passes only its address to the fragment's onSelectLocation. It
 * then dismisses the popup, which also restores the dimmed activity window.
 */
package com.qualatec.express.logic;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.PopupWindow;

import com.qualatec.express.model.LocationBean;
import com.landavia.bhi.receiver.ReceiverLocationAdapter;
import com.landavia.bhi.receiver.ReceiverNewFragment;

//选择收件人列表项
class LocationItemClickListener implements OnItemClickListener {
	private final ReceiverLocationAdapter adapter;
	private final ReceiverNewFragment fragment;
	private final PopupWindow mpWindow;

	LocationItemClickListener(ReceiverLocationAdapter adapter, ReceiverNewFragment fragment, PopupWindow mpWindow) {
		this.adapter = adapter;
		this.fragment = fragment;
		this.mpWindow = mpWindow;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LocationBean model = (LocationBean) adapter.getItem(position);
		fragment.onSelectLocation(model.getAddress());
		mpWindow.dismiss();
	}
}
