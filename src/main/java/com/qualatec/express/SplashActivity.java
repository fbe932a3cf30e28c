/*
 * Splash screen that loads its layout and moves on to MainActivity after one second.
 */
package com.qualatec.express;

import android.annotation.SuppressLint;
import android.os.Bundle;

public class SplashActivity extends BaseActivity2 {

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateSuper(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		// The layout is set before super.findViewById(), so any view lookups there search the
		// splash layout.
		setContentView(R.layout.splash);
		super.findViewById();

		getHandler().postDelayed(new NavigateToMainTask(this), 1000);
	}

}
