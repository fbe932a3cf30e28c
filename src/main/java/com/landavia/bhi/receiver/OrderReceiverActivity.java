package com.landavia.bhi.receiver;

import android.os.Bundle;
import android.view.KeyEvent;

import com.qualatec.express.ExpressApplication;
import com.qualatec.express.R;

import droid.frame.fragment.BaseFragmentActivity;
import droid.frame.fragment.FragmentMgr;

public class OrderReceiverActivity extends BaseFragmentActivity {

    private ReceiverListFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it is already false while the base class sets up.
        resetWindowFlags = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_receivers);

		fragment = new ReceiverListFragment();
		FragmentMgr.add(R.id.fragment_content, fragment);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDownSuper(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is installed again on every resume.
        Thread.setDefaultUncaughtExceptionHandler(((ExpressApplication)getApplication()).getUncaughtExceptionHandler());
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Uses the same container id the fragment was added to.
		FragmentMgr.onDestroy(R.id.fragment_content);
	}
}
