/*
 * TimerTask that smoothly scrolls the detail screen's ScrollView to the target view's Y. That Y is
 * measured within the target's own parent, not the whole screen.
 */
package com.qualatec.express.parcel;

import android.view.View;
import android.widget.ScrollView;

import com.qualatec.express.R;

import java.util.TimerTask;

class ParcelDetailScrollTask extends TimerTask {
	final ParcelDetailActivity activity;
	private final View scrollTarget;

	ParcelDetailScrollTask(ParcelDetailActivity activity, View scrollTarget) {
		this.activity = activity;
		this.scrollTarget = scrollTarget;
	}

	@Override
	public void run() {
		ScrollView scorll_view = ((ScrollView) activity
				.findViewById(R.id.scorll_view));
		scorll_view.smoothScrollTo(0, (int) scrollTarget.getY());
	}
}
