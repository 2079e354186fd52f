/*
 * Drives the add screen for table Item of a two-row file. It checks the first caption and today's
 * date prefilled in the date field. A first Add fails, keeps the screen open and shows the INSERT
 * statement, and a completed entry writes a third row that the table view shows after the OK
 * result.
 */
package com.lantenix.mdbdatabaseeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class AddActivityTest extends ScreenTestBase {

	@Test
	public void addInsertsTheRowAndABadValueKeepsTheScreenOpen() throws Exception {
		File file = itemFile("add.mdb", 2);
		RecordActivity2 table = openTable(file, "Item");
		click(table, "Add");
		AddActivity add = follow(table, AddActivity.class);
		List<EditText> fields = views(add, EditText.class);
		assertEquals("Id(long integer)", views(add, TextView.class).get(0).getText().toString());
		// Field 3 is Sold, the date column; only the day part is compared, so the test does not
		// depend on the clock's time.
		assertTrue(fields.get(3).getText().toString().startsWith(new SimpleDateFormat("yyyy-MM-dd ").format(new Date())));

		fields.get(1).setText("bad");
		click(add, "Add");
		assertFalse(add.isFinishing());
		List<TextView> texts = views(add, TextView.class);
		String shown = texts.get(texts.size() - 1).getText().toString();
		assertTrue(shown, shown.contains("INSERT INTO [Item] ([Id],[Name],[Price],[Sold],[Fresh]) VALUES (?,?,?,?,?)"));

		fields.get(0).setText("3");
		fields.get(2).setText("7.5");
		fields.get(3).setText("2024-02-01 08:00:00");
		fields.get(4).setText("true");
		click(add, "Add");
		assertTrue(add.isFinishing());
		assertEquals("n1,n2,bad", names(file));

		returnOk(table, AddActivity.class);
		assertEquals("bad", cell(table, 3, 2).getText().toString());
		assertEquals("2024-02-01 08:00:00.000000", cell(table, 3, 4).getText().toString());
	}
}
