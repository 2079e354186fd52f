package com.lantenix.mdbdatabaseeditor;

// The rowid of one memo row.
public class MyDBEntity_rowId {
	private int rowId;

	public int getRowId() {
		return rowId;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}
}
