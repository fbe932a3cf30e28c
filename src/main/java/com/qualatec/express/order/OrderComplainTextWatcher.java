/*
 * Keeps OrderComplainActivity's remaining-character counter and its submit button style in step
 * with edits to the watched text.
 */
package com.qualatec.express.order;

import android.text.Editable;
import android.text.TextWatcher;

class OrderComplainTextWatcher implements TextWatcher
{
	final OrderComplainActivity activity;
	OrderComplainTextWatcher(OrderComplainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {	
        // Shows how many of 140 characters remain, counted from the whole text.
        activity.mTvNum.setText(Integer.toString(140 - s.length()));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{
	}

	/**
	 * Runs after every edit, so the button style follows the current text, including when it is
	 * cleared.
	 */
	@Override
	public void afterTextChanged(Editable s)
	{
		//提交按钮
		activity.handleButtonStyle();
	}

	
	
}
