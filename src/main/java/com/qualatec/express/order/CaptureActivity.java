/*
 * Extends the zxing CaptureActivity with its own layout and a torch toggle button, and registers
 * with ActivityManager2 from onCreate until onDestroy. The scan callback accepts every code by
 * returning true.
 */
package com.qualatec.express.order;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.qualatec.express.R;

import droid.frame.activity.ActivityManager2;

public class CaptureActivity extends com.google.zxing.client.android.CaptureActivity {

	private TextView mOpenFlash;
	private boolean isOpenFlash;

	@Override
	public void onCreate(Bundle icicle) {
		
		setLayout(R.layout.order_bind, true);
		// This comes before super.onCreate because Android only lets window features be requested
		// before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(icicle);
		
		ActivityManager2.push(this);
		
		mOpenFlash = (TextView) findViewById(R.id.scan_open_flash);
		mOpenFlash.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isOpenFlash mirrors the torch state, so each tap flips the torch and the button
				// label together.
				if(isOpenFlash){
					cameraManager.setTorch(false);
					mOpenFlash.setText("打开闪光灯");
					isOpenFlash = false;
				}else{
					cameraManager.setTorch(true);
					mOpenFlash.setText("关闭闪光灯");
					isOpenFlash = true;
				}
			}
		});
		
		findViewById(R.id.scan_edit).setVisibility(View.GONE);
	}

	@Override
	protected boolean callback(String code) {
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the push in onCreate so ActivityManager2 drops this screen once it is
		// destroyed.
		ActivityManager2.remove(this);
	}

}
