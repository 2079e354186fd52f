package com.lantenix.mdbdatabaseeditor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Test;

public class MainActivityTest extends ScreenTestBase {

	@Test
	public void fileHandedInHeadsTheSpinnerAndListsItsTables() throws Exception {
		File file = itemFile("two tables.mdb", 1);
		addQuery(file, 9001, "Cheap", "Item", "Name", "[Price] < 2");
		MainActivity main = openFile(file);

		assertEquals(file.getPath(), views(main, Spinner.class).get(0).getItemAtPosition(0));
		assertEquals(List.of("Item", "Cheap"), items(views(main, ListView.class).get(0)));
	}
}
