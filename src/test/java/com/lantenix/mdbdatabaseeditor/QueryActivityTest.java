/*
 * Opens a three-row file holding two saved queries and taps list position 2, the second query
 * after table Item, expecting the query screen to show its name, a blank line, then SQL with its
 * condition.
 */
package com.lantenix.mdbdatabaseeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.io.File;

import org.junit.Test;

public class QueryActivityTest extends ScreenTestBase {

	@Test
	public void tappingASavedQueryShowsItsNameAndSql() throws Exception {
		File file = itemFile("queries.mdb", 3);
		addQuery(file, 9001, "Cheap", "Item", "Name", "[Price] < 2");
		addQuery(file, 9002, "Fresh", "Item", "Id", "[Fresh] = True");
		MainActivity main = openFile(file);
		views(main, ListView.class).get(0).performItemClick(null, 2, 0);
		QueryActivity query = follow(main, QueryActivity.class);

		String shown = info(query);
		assertTrue(shown, shown.startsWith("Fresh\n\nSELECT "));
		assertTrue(shown, shown.contains("[Fresh] = True"));
	}
}
