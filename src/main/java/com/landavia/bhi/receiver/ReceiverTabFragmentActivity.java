/*
 * Sets up two tabs. The first is always a ReceiverNewFragment; the second tab and the title depend
 * on the "type" extra.
 */
package com.landavia.bhi.receiver;

import com.qualatec.express.order.AppTabFragmentActivity;
import com.qualatec.express.order.ReceiverHistoryFragment;
import com.qualatec.express.sender.SenderHistoryFragment;

/**
 * 添加收件人(type为1时添加寄件人): 新建和最近添加两个标签
 */
public class ReceiverTabFragmentActivity extends AppTabFragmentActivity {

	/** 是否添加收件人 true:是 false:添加寄件人 */
	public boolean isReceiver() {
		// Any type other than 1 means receiver, including a missing extra that defaults to 0.
		return getIntent().getIntExtra("type", 0) != 1;
	}

	@Override
	protected void initFragment() {
		mFragment1 = new ReceiverNewFragment();
		if (isReceiver()) {
			mFragment2 = new ReceiverHistoryFragment();
			getAppTitle().setTitleText("添加收件人");
		} else {
			mFragment2 = new SenderHistoryFragment();
			getAppTitle().setTitleText("添加寄件人");
		}
		mTags[0].setText("新建");
		mTags[1].setText("最近添加");
	}
}
