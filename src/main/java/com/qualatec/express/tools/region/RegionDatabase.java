/*
 * Creates region.db on its first open by running each non-blank line of the asset region.sql that
 * does not start with "--" as its own SQL statement, then hands out a readable database. The
 * constructor fixes version 1 and onUpgrade is empty, so the data loads once; a higher version
 * would run onUpgrade, which changes nothing.
 */
package com.qualatec.express.tools.region;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 地区数据库。首次打开时执行assets中的region.sql(每行一条语句)建表REGION(id, name, parent_id)并导入数据。
 */
public class RegionDatabase extends SQLiteOpenHelper {

	private final Context context;

	public RegionDatabase(Context context) {
		super(context, "region.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// The file is read as UTF-8, and each line runs alone in execSQL, so a statement split
			// over two lines fails.
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("region.sql"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() > 0 && !line.startsWith("--")) {
					db.execSQL(line);
				}
			}
			reader.close();
		} catch (IOException e) {
			// An asset read failure is rethrown as SQLException, which is unchecked, so onCreate
			// can throw it without declaring it.
			throw new SQLException("region.sql", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public SQLiteDatabase getDatabase() {
		return getReadableDatabase();
	}
}
