/*
 * Hosts a ReceiverListFragment in the fragment_content container, registering it through
 * FragmentRegistry on creation and releasing it on destruction.
 */
package com.landavia.bhi.receiver;

import android.os.Bundle;
import android.view.KeyEvent;

import com.qualatec.express.ExpressApplication;
import com.qualatec.express.R;

import droid.frame.fragment.BaseFragmentActivity;
import droid.frame.fragment.FragmentRegistry;

public class OrderReceiverActivity extends BaseFragmentActivity {

    private ReceiverListFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base activity sees the value during its own setup.
        resetWindowFlags = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_receivers);

		fragment = new ReceiverListFragment();
		FragmentRegistry.getInstance(this).addFragment(fragment, R.id.fragment_content);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDownSuper(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reinstalls the application's crash handler as the default uncaught-exception handler
        // each time the activity resumes.
        Thread.setDefaultUncaughtExceptionHandler(((ExpressApplication)getApplication()).getCrashHandler());
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the fragments registered for this activity.
		FragmentRegistry.getInstance(this).release(this);
	}
}
