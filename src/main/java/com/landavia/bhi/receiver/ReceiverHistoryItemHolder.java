/*
 * Caches the name, mobile and address views and the edit control of one history row, tied to its
 * ReceiverHistoryAdapter.
 */
package com.landavia.bhi.receiver;

import android.view.View;
import android.widget.TextView;

/**
 * 历史收件人列表项
 */
class ReceiverHistoryItemHolder {
	final ReceiverHistoryAdapter adapter;
	TextView name;
	TextView mobile;
	TextView address;
	View edit;

	ReceiverHistoryItemHolder(ReceiverHistoryAdapter adapter) {
		this.adapter = adapter;
	}
}
