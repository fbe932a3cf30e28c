/*
 * Worker thread like the child query that also returns the parent row itself, posting the list to
 * the owner's handler with what code 3. On any exception only a stack trace is printed and no
 * message is sent.
 */
package com.qualatec.express.tools.region;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import java.util.ArrayList;

/**
 * 查询指定父节点的地区，并包含自身。
 * 
 */
class ChildRegionWithSelfQuery extends Thread {

	final RegionQuery owner;

	private final String parentId;

	ChildRegionWithSelfQuery(RegionQuery owner, String parentId) {
		this.owner = owner;
		this.parentId = parentId;
	}

	@Override
	public void run() {
		RegionDatabase database = new RegionDatabase(owner.context);
		SQLiteDatabase db = database.getDatabase();

		final ArrayList<Region> regions = new ArrayList<Region>();

		try {
			// UNION merges the children and the row whose id equals parentId into one result and
			// drops duplicate rows.
			String sql = "SELECT id,name FROM REGION WHERE parent_id=? UNION "
					+ "SELECT id,name FROM REGION WHERE ID=?";

			Cursor c = db.rawQuery(sql, new String[] { String.valueOf(parentId), String.valueOf(parentId) });

			while (c.moveToNext()) {
				String id = c.getString(0);
				final Region r = new Region();
				r.setId(id);

				// 等于parentID的ID是自身，记为“全市”
				if (id.equalsIgnoreCase(parentId)) {
					r.setName("全市");
				} else {
					r.setName(c.getString(1));
				}

				r.setParentId(parentId);
				regions.add(r);
			}

			database.close();
			c.close();
			
			//send result back
			Message msg = new Message();
			msg.what = 3;
			msg.obj = regions;
			owner.handler.sendMessage(msg);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}
