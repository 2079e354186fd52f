/*
 * Opens or creates the SQLite file memodb holding table memo, whose autoincrement rowid and
 * non-null data column store paths; the version the caller passes decides when onUpgrade runs.
 */
package com.lantenix.mdbdatabaseeditor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// History of opened paths (table memo), read and written by MemoDao.
public class MyDBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "memodb";
	private static final String CREATE_TABLE_SQL =
		"create table memo (" +
		"rowid"           + " integer primary key autoincrement," +
		" data"        + " text not null" +
		" )";
	private static final String DROP_TABLE_SQL = "drop table if exists memo";

	public MyDBHelper(Context context, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DB_NAME, factory, version);
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_SQL);
    }

	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table before recreating it, so every stored path is lost on
		// upgrade.
		db.execSQL(DROP_TABLE_SQL);
		db.execSQL(CREATE_TABLE_SQL);
    }

}
