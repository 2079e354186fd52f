/*
 * Plain data holder with no checks: rowId starts at 0 and value at null until the setters run.
 */
package com.lantenix.mdbdatabaseeditor;

// One memo row: rowid and path.
public class MyDBEntity {
	private int rowId;
	private String value;

	public int getRowId() {
		return rowId;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
