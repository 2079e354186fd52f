package com.lantenix.mdbdatabaseeditor;

// The path of one memo row.
public class MyDBEntity2 {
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
