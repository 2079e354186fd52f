/*
 * Reads and rewrites the single text value kept in row 0 of the memo_fav table, using an
 * SQLiteDatabase supplied by the caller. MyDBHelper_Fav creates that table and seeds row 0.
 */
package com.lantenix.mdbdatabaseeditor;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class MemoDao_Fav {

	private SQLiteDatabase db;
	
	private static final String TABLE_NAME = "memo_fav";
	private static final String COLUMN_ID = "rowid";
	private static final String COLUMN_DATA = "data";
	private static final String[] COLUMNS_ID = { COLUMN_ID };
	private static final String[] COLUMNS2 = {COLUMN_DATA};
	private static final String[] COLUMNS = { COLUMN_ID, COLUMN_DATA };
	
	public MemoDao_Fav(SQLiteDatabase db) {
		this.db = db;
	}

	// 固定行(rowid 0)のデータを取得
	public String findById() {
		String selection = COLUMN_ID + "= 0";
		Cursor cursor = db.query(TABLE_NAME, COLUMNS, selection, null, null, null, null);
		try {
			cursor.moveToNext();
	        // Index 1 is data, since COLUMNS is {rowid, data}. If row 0 is missing, moveToNext
	        // returns false and getString throws, but finally still closes the cursor.
	        return cursor.getString(1);
		} finally {
			cursor.close();
		}
	}

	public long insert(String value) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_DATA, value);
		// Returns the new rowid, or -1 if the insert fails.
		return db.insert(TABLE_NAME, null, values);
	}

	// 固定行(rowid 0)のデータを更新
	public int update(String entity){
		ContentValues values = new ContentValues();
		values.put(COLUMN_DATA, entity);		
		String whereClause = COLUMN_ID+ "= 0";
		// Returns the number of rows changed, so 0 means row 0 was absent.
		return db.update(TABLE_NAME, values, whereClause, null);
	}
	
}
