/*
 * Starts each region lookup on its own new thread; the threads read context to open the database
 * and post results to handler, so callers receive them as handler messages.
 */
package com.qualatec.express.tools.region;

import android.content.Context;
import android.os.Handler;

public class RegionQuery {

	Context context;
	Handler handler;

	public RegionQuery(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 查询指定父节点的地区。
	 * 
	 * @param parentID
	 */
	public void queryChildren(String parentID) {
		ChildRegionQuery q = new ChildRegionQuery(this, parentID);
		q.start();
	}

	/**
	 * 查询指定父节点的地区，并包含自身。
	 * @param parentID
	 */
	public void queryChildrenAndSelf(String parentID) {
		ChildRegionWithSelfQuery q = new ChildRegionWithSelfQuery(this, parentID);
		q.start();
	}

}
