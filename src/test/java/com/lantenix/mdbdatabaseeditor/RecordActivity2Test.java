/*
 * Drives the table view of a 25-row file: paging by 20, sorting by tapping a header, toggling the
 * info text, and searching through SearchActivity. The file's open-handle count is compared before
 * and after, to show that paging and sorting leave no extra handle open.
 */
package com.lantenix.mdbdatabaseeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import java.io.File;

import org.junit.Test;

public class RecordActivity2Test extends ScreenTestBase {

	@Test
	public void pagesSortsAndHidesInfo() throws Exception {
		File file = itemFile("page.mdb", 25);
		RecordActivity2 table = openTable(file, "Item");
		long open = handles(file);
		assertEquals("1", cell(table, 1, 0).getText().toString());
		assertEquals("n20", cell(table, 20, 2).getText().toString());
		assertTrue(info(table).contains("All record:25"));
		assertFalse(button(table, "Previous 20").isEnabled());

		click(table, "Next 20");
		assertFalse(button(table, "Next 20").isEnabled());
		assertEquals("21", cell(table, 1, 0).getText().toString());
		assertEquals("25", cell(table, 5, 1).getText().toString());
		// The second page holds rows 21 to 25, so its sixth row's cells are left blank rather than
		// removed.
		assertEquals("", cell(table, 6, 1).getText().toString());
		click(table, "Previous 20");
		assertEquals("1", cell(table, 1, 1).getText().toString());

		// Tapping the header cycles through ascending, descending and back to unsorted, whose
		// label keeps a trailing space.
		cell(table, 0, 1).performClick();
		assertEquals("Id(asc)", cell(table, 0, 1).getText().toString());
		assertEquals("1", cell(table, 1, 1).getText().toString());
		cell(table, 0, 1).performClick();
		assertEquals("Id(desc)", cell(table, 0, 1).getText().toString());
		assertEquals("25", cell(table, 1, 1).getText().toString());
		cell(table, 0, 1).performClick();
		assertEquals("Id ", cell(table, 0, 1).getText().toString());

		click(table, "Info on/off");
		assertEquals("", info(table));
		click(table, "Info on/off");
		assertTrue(info(table).contains("offset:0"));
		assertEquals(open, handles(file));
	}

	private static RecordActivity2 search(File file, String condition, boolean ignoreCase) {
		RecordActivity2 table = openTable(file, "Item");
		click(table, "Search");
		SearchActivity search = follow(table, SearchActivity.class);
		// The box starts checked, because the table view passes ignore_case as true to the search
		// screen.
		assertTrue(views(search, CheckBox.class).get(0).isChecked());
		views(search, CheckBox.class).get(0).setChecked(ignoreCase);
		views(search, EditText.class).get(0).setText(condition);
		click(search, "Search");
		return follow(search, RecordActivity2.class);
	}

	@Test
	public void searchShowsOnlyMatchingRows() throws Exception {
		File file = itemFile("search.mdb", 25);
		RecordActivity2 found = search(file, "[Id] > 22", false);
		assertEquals("23", cell(found, 1, 1).getText().toString());
		assertEquals("25", cell(found, 3, 1).getText().toString());
		// Only Ids 23 to 25 match, so the fourth row is blank.
		assertEquals("", cell(found, 4, 1).getText().toString());
		assertTrue(info(found).contains("where_sql: WHERE [Id] > 22\nignore_case:false"));

		// A condition of one space is trimmed to blank, so all 25 rows come back with an empty
		// where_sql.
		RecordActivity2 all = search(file, " ", true);
		assertTrue(info(all).contains("selected record:25\noffset:0\nwhere_sql:\nignore_case:true"));
	}
}
