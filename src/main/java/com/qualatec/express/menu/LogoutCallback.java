/*
 * Event that MenuFragment hands to DialogMgr.showLogoutDialog; trigger sends message 200 with no
 * payload, clears the AppState cache, redraws the menu from the cleared state and then opens
 * LoginActivity.
 */
package com.qualatec.express.menu;

import com.landavia.bhi.login.LoginActivity;

import droid.frame.activity.MessageDispatcher;
import droid.frame.core.FrameEvent;
import com.qualatec.express.logic.AppState;

class LogoutCallback extends FrameEvent {
	final MenuFragment fragment;
	LogoutCallback(MenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void trigger() {
		MessageDispatcher.send(200, null);
		AppState.clearCache();

		fragment.updateViewData();
		fragment.startActivity(LoginActivity.class);
	}
}
