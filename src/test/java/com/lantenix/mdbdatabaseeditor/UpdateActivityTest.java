/*
 * Drives the edit screen reached by tapping a cell in the table view: loading a row into fields,
 * updating one field, deleting only after the dialog's positive button, warning about duplicate
 * rows, and opening with empty fields when the row cannot be found. Handle counts taken before and
 * after show that updates and deletes release the file.
 */
package com.lantenix.mdbdatabaseeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;

import java.io.File;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class UpdateActivityTest extends ScreenTestBase {

	/** Taps a cell of the given row in the table view and returns the edit screen. */
	private static UpdateActivity edit(RecordActivity2 table, int row) throws InterruptedException {
		// Column 0 holds row numbers, so column 2 is the Name cell of that row.
		cell(table, row, 2).performClick();
		// UCanAccess reloads a file that another writer changed over two seconds after it read it,
		// as when a user takes a moment to edit.
		Thread.sleep(2100);
		return follow(table, UpdateActivity.class);
	}

	@Test
	public void updateWritesTheChangedFieldAndTheTableShowsIt() throws Exception {
		File file = itemFile("update.mdb", 3);
		RecordActivity2 table = openTable(file, "Item");
		long open = handles(file);
		UpdateActivity update = edit(table, 2);
		List<EditText> fields = views(update, EditText.class);
		assertEquals("2", fields.get(0).getText().toString());
		assertEquals("n2", fields.get(1).getText().toString());
		// Price is a MONEY column and comes back with four decimals, so 2.25 shows as 2.2500.
		assertEquals("2.2500", fields.get(2).getText().toString());
		// The date field uses the yyyy-MM-dd HH:mm:ss format, without the fraction the table view
		// shows.
		assertEquals("2024-01-02 10:30:00", fields.get(3).getText().toString());
		assertEquals("true", fields.get(4).getText().toString());

		fields.get(1).setText("changed");
		click(update, "Update");
		assertTrue(update.isFinishing());
		assertEquals(open, handles(file));
		// Read back with Jackcess rather than through the app, so this shows that the change
		// reached the file.
		assertEquals("n1,changed,n3", names(file));
		returnOk(table, UpdateActivity.class);
		assertEquals("changed", cell(table, 2, 2).getText().toString());
	}

	@Test
	public void identicalRowsAreWarned() throws Exception {
		File file = itemFile("twins.mdb", 1);
		try (Database db = DatabaseBuilder.open(file)) {
			// A second row equal in every column to row 1 makes the edit screen's lookup match two
			// rows.
			db.getTable("Item").addRow(1, "n1", new BigDecimal("1.25"), new Date(124, 0, 1, 10, 30), false);
		}
		UpdateActivity update = edit(openTable(file, "Item"), 1);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("2 identical records found."));
		assertTrue(views(update, TextView.class).stream().anyMatch(
				v -> v.getText().toString().endsWith("(2)" + update.getString(R.string.only_first_editable))));
	}

	@Test
	public void deleteRemovesTheRowOnlyWhenConfirmed() throws Exception {
		File file = itemFile("delete.mdb", 3);
		RecordActivity2 table = openTable(file, "Item");
		long open = handles(file);
		UpdateActivity update = edit(table, 2);

		click(update, "Delete");
		// The negative button cancels: the screen stays open and all three rows remain.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(update.isFinishing());
		assertEquals("n1,n2,n3", names(file));

		click(update, "Delete");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(update.isFinishing());
		assertEquals(open, handles(file));
		assertEquals("n1,n3", names(file));
		returnOk(table, UpdateActivity.class);
		// After the delete and the OK result, the table reloads, so n3 moves up to row 2.
		assertEquals("n3", cell(table, 2, 2).getText().toString());
	}

	@Test
	public void aRowThatIsNotFoundStillOpensTheEditScreen() throws Exception {
		File file = itemFile("fraction.mdb", 0);
		try (Database db = DatabaseBuilder.open(file)) {
			// UCanAccess shows the half second, which the edit screen's lookup drops.
			db.getTable("Item").addRow(1, "n1", new BigDecimal("1.25"), new Date(new Date(124, 0, 1).getTime() + 500), false);
		}
		RecordActivity2 table = openTable(file, "Item");
		cell(table, 1, 2).performClick();
		UpdateActivity update = follow(table, UpdateActivity.class);
		// The lookup finds nothing, so a toast names the table and the fields stay empty, yet the
		// screen still opens.
		assertEquals("row not found in Item", ShadowToast.getTextOfLatestToast());
		assertEquals("", views(update, EditText.class).get(1).getText().toString());
	}
}
