/*
 * Handler that runs the delayed phone search. On message 9000 it reads the search box of the
 * watcher's activity and queries parcels by that phone, unless the text is empty.
 */
package com.qualatec.express.parcel;

import android.os.Handler;
import android.os.Message;

import com.qualatec.express.logic.RequestManager;

import droid.frame.utils.misc2.TextHelper;

class ParcelSearchHandler extends Handler {
	final ParcelSearchTextWatcher watcher;
	ParcelSearchHandler(ParcelSearchTextWatcher watcher){
		this.watcher = watcher;
	}
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 9000) {
			String phone = watcher.activity.mSearchEdit.getText().toString();
			if (!TextHelper.isEmpty((Object) phone)) {
				RequestManager.getInstance().queryParcelByPhone(phone);
			}
		}
	}
}
