/*
 * Watches ParcelSearchActivity's search box and delays each search. Every edit restarts a 500 ms
 * wait on a ParcelSearchHandler, so only the last edit in a burst of typing sends a query.
 */
package com.qualatec.express.parcel;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

class ParcelSearchTextWatcher implements TextWatcher {
	final ParcelSearchActivity activity;
	private Handler handler;
	
	ParcelSearchTextWatcher(ParcelSearchActivity activity){
		this.activity = activity;
		// The no-argument Handler binds to the constructing thread's Looper, so the watcher must
		// be created on a thread that has one, such as the UI thread.
		handler = new ParcelSearchHandler(this);
	}

    @Override
    public void beforeTextChanged(CharSequence query, int start, int before, int count) {

    }

    @Override
    public void onTextChanged(CharSequence query, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable query) {
    	// search only once the input has been still for 500 ms
    	handler.removeMessages(9000);
    	handler.sendEmptyMessageDelayed(9000, 500);
    }
}
