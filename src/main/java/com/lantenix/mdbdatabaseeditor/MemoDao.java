/*
 * Reads and writes the path-history table "memo", whose data column holds one path per row, on the
 * SQLite database passed in. Ordering by rowid is used as insertion order: findAll returns the
 * newest entries. cofe_get_row_num, cofe_find_old and delete_old together let MainActivity drop
 * the oldest rows.
 */
package com.lantenix.mdbdatabaseeditor;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class MemoDao {
	private static final String TABLE_NAME = "memo";
	private static final String COLUMN_ID = "rowid";
	private static final String COLUMN_DATA = "data";
	private static final String[] COLUMNS_ID = { COLUMN_ID };
	private static final String[] COLUMNS2 = { COLUMN_DATA };
	private static final String[] COLUMNS = { COLUMN_ID, COLUMN_DATA };

	private SQLiteDatabase db;

	public MemoDao(SQLiteDatabase db) {
		this.db = db;
	}
	
	
	public List<MyDBEntity2> findAll() {
		List<MyDBEntity2> entityList = new ArrayList<MyDBEntity2>();
		// Selects distinct data values, newest rowid first, at most 10, so a path recorded several
		// times is listed once.
		Cursor cursor = db.query(true, TABLE_NAME, COLUMNS2, null, null, null,
				null, COLUMN_ID + " DESC", "10");
		while (cursor.moveToNext()) {
			MyDBEntity2 entity = new MyDBEntity2();
			entity.setValue(cursor.getString(0));
			entityList.add(entity);
		}
		cursor.close();
		return entityList;
	}// public List<MyDBEntity2> findAll


	public List<MyDBEntity_rowId> cofe_find_old(int int_tmp) {
		List<MyDBEntity_rowId> entityList = new ArrayList<MyDBEntity_rowId>();
		// Returns the int_tmp lowest rowids, oldest first; MainActivity passes the row count minus
		// 300.
		Cursor cursor = db.query(true, TABLE_NAME, COLUMNS_ID, null, null, null,
				null, COLUMN_ID + " ASC", ""+ int_tmp);
		while (cursor.moveToNext()) {
			MyDBEntity_rowId entity = new MyDBEntity_rowId();
			entity.setRowId(cursor.getInt(0));
			entityList.add(entity);
		}//while
		cursor.close();
		return entityList;
	}//public List<MyDBEntity_rowId> cofe_find_old(int int_tmp) {


	public int cofe_get_row_num() {
		// Counts rows by fetching every rowid and reading the cursor's size.
		Cursor cursor = db.query(false, TABLE_NAME, COLUMNS_ID, null, null, null, null, null,null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}//public int cofe_get_row_num() {
	
	
	

	public MyDBEntity findById(int rowId) {
		String selection = COLUMN_ID + "=" + rowId;
		Cursor cursor = db.query(TABLE_NAME, COLUMNS, selection, null, null, null, null);
		try {
			// The row must exist; the finally block closes the cursor whether or not reading
			// succeeds.
			cursor.moveToNext();

			MyDBEntity entity = new MyDBEntity();
			entity.setRowId(cursor.getInt(0));
			entity.setValue(cursor.getString(1));
			return entity;
		} finally {
			cursor.close();
		}
	}//public MyDBEntity findById(int rowId) {

	public long insert(String value) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_DATA, value);
		// SQLiteDatabase.insert returns the new rowid, or -1 when the insert fails.
		return db.insert(TABLE_NAME, null, values);
	}//public long insert(String value) {

	public int update(MyDBEntity entity) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_DATA, entity.getValue());
		String whereClause = COLUMN_ID + "=" + entity.getRowId();
		return db.update(TABLE_NAME, values, whereClause, null);
	}//public int update(MyDBEntity entity) {

	public int delete(int rowId) {
		String whereClause = COLUMN_ID + "=" + rowId;
		return db.delete(TABLE_NAME, whereClause, null);
	}

	public int delete_old(List<MyDBEntity_rowId> list_rowid) {
		int intKaeshi=0;
		for (MyDBEntity_rowId entity : list_rowid) {
			// Only deletes that removed a row are counted, so the total reflects rows actually
			// removed.
			if(delete(entity.getRowId())>0){
				intKaeshi++;
			}
		}
		return intKaeshi;
	}//public int delete_old(List<MyDBEntity_rowId> list_rowid) {

}//public class MemoDao {
