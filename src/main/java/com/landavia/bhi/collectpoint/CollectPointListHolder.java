/*
 * Caches the five TextViews of one point-list row, tied to its CollectPointListAdapter.
 */
package com.landavia.bhi.collectpoint;

import android.widget.TextView;

/**
 * 网点列表的一行: 编号和名称, 服务类型, 地址, 距离, 收藏标记
 */
class CollectPointListHolder {

	final CollectPointListAdapter adapter;
	TextView codeName;
	TextView type;
	TextView address;
	TextView distance;
	TextView storeUpTag;

	CollectPointListHolder(CollectPointListAdapter adapter) {
		this.adapter = adapter;
	}
}
