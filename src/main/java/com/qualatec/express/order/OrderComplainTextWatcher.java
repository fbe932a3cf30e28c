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
        // Shows how many of 140 characters remain. Typing one character after 10 gives start 10,
        // count 1, so 129.
        if(before==0)
        {
        	activity.mTvNum.setText(Integer.toString(140 - (start+count)));
        }
        else
        {
        	activity.mTvNum.setText(Integer.toString(140 - start));
        }
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		//提交按钮
		activity.handleButtonStyle();
	}

	
	
}
