package com.landavia.bhi.msgnotice;

import com.qualatec.express.logic.RequestManager;

import droid.frame.view.xlist.FooterListener;

/**
 * Loading more asks for the next page while pages remain; ShowResultTask appends it.
 */
class LoadMoreListener extends FooterListener {

	final MsgNoticeActivity activity;

	LoadMoreListener(MsgNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		if (activity.result.getPageNum() < activity.result.getTotalPage()) {
			RequestManager.getInstance().listNotice(activity.result.getPageNum() + 1);
		}
	}
}
