/*
 * Routes RegionQuery replies to the activity: what 2 carries the city list and what 3 the area
 * list, each an ArrayList of Region in obj.
 */
package com.qualatec.express.city;

import android.os.Handler.Callback;
import android.os.Message;

import com.qualatec.express.tools.region.Region;

import java.util.ArrayList;

class ChooseAreaCallback implements Callback {

	final ChooseAreaActivity ca;

	ChooseAreaCallback(ChooseAreaActivity ca) {
		this.ca = ca;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			// The adapter is created on the first reply and reused afterwards with its list
			// replaced, so the grid keeps one adapter.
			if (ca.mCityAdapter == null) {
				ca.mCityAdapter = new AreaAdapter(ca,
						(ArrayList<Region>)msg.obj);
				ca.mGridViewCity.setAdapter(ca.mCityAdapter);
			}else{
				ca.mCityAdapter.notifyDataSetChanged((ArrayList<Region>)msg.obj);
			}

			ca.showCityLayout();
			break;
		case 3:
			if (ca.mAreaAdapter == null) {
				ca.mAreaAdapter = new AreaAdapter(ca,
						(ArrayList<Region>)msg.obj);
				ca.mGridViewArea.setAdapter(ca.mAreaAdapter);
			}else{
				ca.mAreaAdapter.notifyDataSetChanged((ArrayList<Region>)msg.obj);
			}

			ca.showAreaLayout();
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well, which a plain Handler
		// leaves empty.
		return false;
	}

}
