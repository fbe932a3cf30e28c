/*
 * Tab fragment that inflates parcel_receive_list and fills its list view with a
 * ParcelReceiveAdapter over five fixed strings; it sends no request.
 */
package com.qualatec.express.parcel.fragment;

import android.widget.ListView;

import com.qualatec.express.R;
import com.qualatec.express.parcel.BaseParcelFragment;
import com.qualatec.express.parcel.ParcelReceiveAdapter;

import java.util.ArrayList;
import java.util.List;

public class ParcelReceiveAllFragment extends BaseParcelFragment {
	private ParcelReceiveAdapter mAdapter;

	@Override
	protected void findViewById() {
		setContentView(R.layout.parcel_receive_list);
		super.findViewById();
		
		// placeholder items
		ArrayList<String> list = new ArrayList<String>();
		// Builds the strings "0" through "4"; the adapter receives them together with this
		// fragment.
		for (int i = 0; i < 5; i++) {
			list.add(i + "");
		}
		mAdapter = new ParcelReceiveAdapter(list,this);
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setAdapter(mAdapter);
	}

}
