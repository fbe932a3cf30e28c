/*
 * Runnable that refreshes a ParcelCheckActivity after its data changes: it disables the submit
 * button, redraws the list and closes the screen once the adapter has no rows left.
 */
package com.qualatec.express.parcel;

class ParcelCheckRefresher implements Runnable {
	final ParcelCheckActivity checkActivity;

	ParcelCheckRefresher(ParcelCheckActivity checkActivity) {
		this.checkActivity = checkActivity;
	}

	@Override
	public void run() {
		this.checkActivity.setButtonEnableStyle(
				this.checkActivity.mSubmit, false);
		this.checkActivity.mAdapter.notifyDataSetChanged();
		if(this.checkActivity.mAdapter.isEmpty()){
			this.checkActivity.finish();
		}
	}
}
