/*
 * Shows a small popup of scan actions that HomeFragment anchors under its title bar. The first
 * item starts the capture screen for bag scanning from the host activity with a "from" extra of 1.
 * The second requires login and starts the capture screen with the station-scan action through the
 * fragment. Both dismiss the popup after starting the screen.
 */
package com.qualatec.express.home;

import android.content.Intent;
import android.view.View;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;
import com.qualatec.express.app.AppCaptureActivity;
import com.qualatec.express.app.AppNavigator;
import com.qualatec.express.app.BasePopupWindow;
import com.qualatec.express.logic.AppState;
import com.landavia.bhi.login.LoginActivity;

import com.qualatec.express.model.Const;
import com.qualatec.express.tools.Umeng;

public class HomeScanPopwin extends BasePopupWindow implements View.OnClickListener
{
    private HomeFragment fragment;
	
	public HomeScanPopwin(HomeFragment fragment)
	{
		// The fragment's context is cast to BaseActivity2, so the fragment must be hosted by that
		// activity type.
		super((BaseActivity2)fragment.getActivityContext(), R.style.popup_window_small2big);
		this.fragment = fragment;
	}

	@Override
	public void findViewById()
	{
		setContentView(R.layout.home_title_scan_popupwin);
		findViewById(R.id.home_scan_item1).setOnClickListener(this);
		findViewById(R.id.home_scan_item2).setOnClickListener(this);
		findViewById(R.id.home_scan_item3).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.home_scan_item1:
			{
				Umeng.onEvent(getContext(), "scan_onOrder_click");
				Intent intent = new Intent();
				intent.setClass(getContext(), AppCaptureActivity.class);
				intent.putExtra("from", 1);
				// Started from the activity, so request code scan_bag returns to the activity rather
				// than the fragment.
				getContext().startActivityForResult(intent,
						Const.RequestCode.scan_bag);
                dismiss();
			}
			break;
			case R.id.home_scan_item2:
			{
				// Without login this opens the login screen and leaves the switch before dismiss,
				// so the popup stays shown.
				if (!AppState.isLoggedIn())
				{
					Intent intent = new Intent();
					intent.setClass(getContext(), LoginActivity.class);
					getContext().startActivity(intent);
					break;
				}
				Umeng.onEvent(getContext(), "scan_station_click");
				Intent intent = new Intent();
                intent.setClass(getContext(), AppCaptureActivity.class);
                intent.setAction(AppNavigator.ACTION_SCAN_STATION);
                // Started through the fragment with no request code, so no result is returned
                // here.
                fragment.startActivity(intent);
				dismiss();
			}
			break;
			
			default:
			    break;
		}
	}
}
