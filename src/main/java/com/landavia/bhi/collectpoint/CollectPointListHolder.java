package com.landavia.bhi.collectpoint;

import android.widget.TextView;

/**
 * 网点列表的一行: b 编号和名称, c 服务类型, d 地址, e 距离, f 收藏标记
 */
class CollectPointListHolder {

	final CollectPointListAdapter adapter;
	TextView b;
	TextView c;
	TextView d;
	TextView e;
	TextView f;

	CollectPointListHolder(CollectPointListAdapter adapter) {
		this.adapter = adapter;
	}
}
