/*
 * Creates the memodb_fav database with the table memo_fav and seeds it with one row, rowid 0 with
 * data '/'. MemoDao_Fav reads and updates that row.
 */
package com.lantenix.mdbdatabaseeditor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDBHelper_Fav extends SQLiteOpenHelper {
	private static final String DB_NAME = "memodb_fav";
	private static final String CREATE_TABLE_SQL =
		"create table memo_fav (" +
		"rowid"           + " integer primary key autoincrement," +
		" data"        + " text not null" +
		" )";
	private static final String INSERT_TABLE_SQL =
			"insert into memo_fav (rowid,data) values " +
			"(0,'/')";
	private static final String DROP_TABLE_SQL = "drop table if exists memo_fav";

	public MyDBHelper_Fav(Context context, SQLiteDatabase.CursorFactory factory, int version) {
		// The version passed in decides when onUpgrade runs: it runs when this version is higher
		// than the stored one.
		super(context, DB_NAME, factory, version);
    }
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_SQL);
		// The seed row is inserted right after the table is created, so findById on a new database
		// finds row 0 instead of throwing.
		db.execSQL(INSERT_TABLE_SQL);
    }
	
	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change discards every stored row, then seeds the rowid 0 row again.
		db.execSQL(DROP_TABLE_SQL);
		db.execSQL(CREATE_TABLE_SQL);
		db.execSQL(INSERT_TABLE_SQL);
    }
	
}
