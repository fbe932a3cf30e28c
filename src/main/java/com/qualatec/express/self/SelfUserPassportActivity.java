/*
 * Shows a full-screen guide image that can be closed. The intent's type picks the background: 4
 * gives the capture newbie guide and any other value gives the bag guide. Any call to finish marks
 * that type as no longer a first run.
 */
package com.qualatec.express.self;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;
import com.qualatec.express.tools.FirstRunPrefs;

public class SelfUserPassportActivity extends BaseActivity2 implements
		OnClickListener {
	/**
	 * The default 3 is overwritten in onCreate; a missing extra gives 0.
	 */
	private int type = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		// Window features must be requested before the content is set, which happens later in
		// findViewById.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreateSuper(savedInstanceState);
	}

	@SuppressLint("NewApi")
	@Override
	protected void findViewById() {
		setContentView(R.layout.self_user_passport);
		findViewById(R.id.app_close_iamgeview).setOnClickListener(this);
		findViewById(R.id.app_close_button).setOnClickListener(this);
		RelativeLayout layput = (RelativeLayout) findViewById(R.id.self_get_bag_layput);
		if (type == 4) {
			Drawable drawable = getResources().getDrawable(
					R.drawable.capture_newbie_guide);
			// setBackground needs API 16, which the NewApi suppression on this method hides.
			layput.setBackground(drawable);
		} else {
			Drawable drawable = getResources().getDrawable(
					R.drawable.self_get_bag);
			layput.setBackground(drawable);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.app_close_iamgeview:
		case R.id.app_close_button:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		// Runs for every call to finish, including both close controls, so the first-run flag is
		// cleared however finish is reached.
		super.finish();
		FirstRunPrefs.setFirstRun(type, false);
	}
}
