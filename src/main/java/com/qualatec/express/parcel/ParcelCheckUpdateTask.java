/*
 * Applies a parcel-check query result to ParcelCheckActivity's views, so it must run on the UI
 * thread. An empty list hides the top tip and the submit button's container and shows the empty
 * background. Otherwise the list is filled and every item is checked, as if the check button had
 * been tapped.
 */
package com.qualatec.express.parcel;

import android.view.View;
import android.view.ViewGroup;

import com.qualatec.express.R;
import com.qualatec.express.logic.AppResult;

class ParcelCheckUpdateTask implements Runnable {

	final ParcelCheckActivity activity;
	private final AppResult result;
	
	ParcelCheckUpdateTask(ParcelCheckActivity activity, AppResult result) {
		this.activity = activity;
		this.result = result;
	}
	
	@Override
	public void run() {
		if (result.getResultList().isEmpty()) {
			activity.findViewById(R.id.parcel_check_top_tip).setVisibility(View.GONE);
			((ViewGroup) activity.mSubmit.getParent()).setVisibility(View.GONE);
			activity.findViewById(R.id.empty_bg).setVisibility(View.VISIBLE);
		} else {
			activity.findViewById(R.id.empty_bg).setVisibility(View.GONE);
			// The adapter is attached only the first time a non-empty result arrives.
			if (activity.mListView.getAdapter() == null) {
				activity.mListView.setAdapter(activity.mAdapter);
			}
			activity.mAdapter.setItems(result.getResultList(), true);
			activity.mCheckButton.setChecked(true);
			// Calling onClick directly runs the same handler a real tap on the check button would
			// run.
			activity.onClick(activity.mCheckButton);
		}
	}
}
