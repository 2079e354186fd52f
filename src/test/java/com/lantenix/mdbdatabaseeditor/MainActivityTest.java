/*
 * Checks the main screen's title and warning, its recent-files spinner fed from memo history, and
 * the table and query list of the chosen file. It covers the status line for missing, empty,
 * non-Access and unreadable files, trimming of history, cursors closed by both DAOs, the folder
 * row after an upgrade, and browsing in the file dialog. Each test writes history or the folder
 * through fresh helpers before starting the screen.
 */
package com.lantenix.mdbdatabaseeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ScreenTestBase {

	/**
	 * A new helper on each call still opens the same memodb file, so rows written here are what
	 * MainActivity reads later.
	 */
	private static MemoDao history() {
		return new MemoDao(new MyDBHelper(RuntimeEnvironment.getApplication(), null, 1).getWritableDatabase());
	}

	private static MainActivity startMain() {
		return start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
	}

	/** The line under the select-database button. */
	private static String status(MainActivity main) {
		ViewGroup root = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		// Child 5 of the screen's root layout is taken to be the status line; reordering the main
		// layout breaks every status check.
		return ((TextView) root.getChildAt(5)).getText().toString();
	}

	@Test
	public void mainScreenShowsTitleNoteAndTenNewestDistinctFiles() {
		List<Object> newest = new ArrayList<>();
		// Twelve paths are inserted and put newest-first in the expected list, then /f12 again;
		// the spinner must show ten distinct paths with /f12 once, at the top.
		for (int i = 1; i <= 12; i++) {
			history().insert("/f" + i);
			newest.add(0, "/f" + i);
		}
		history().insert("/f12");
		MainActivity main = startMain();

		List<TextView> texts = views(main, TextView.class);
		assertEquals("MDB Database Editor 1 (1.0)", texts.get(0).getText().toString());
		assertEquals(main.getString(R.string.own_risk), texts.get(1).getText().toString());
		assertEquals(newest.subList(0, 10), items(views(main, Spinner.class).get(0)));
		// /f12 is selected first and does not exist on disk, so the status reports it missing.
		assertEquals("Database not found: /f12", status(main));
	}

	@Test
	public void fileHandedInHeadsTheSpinnerAndListsItsTables() throws Exception {
		File file = itemFile("two tables.mdb", 1);
		addQuery(file, 9001, "Cheap", "Item", "Name", "[Price] < 2");
		MainActivity main = openFile(file);

		assertEquals(file.getPath(), views(main, Spinner.class).get(0).getItemAtPosition(0));
		assertEquals(List.of("Item", "Cheap"), items(views(main, ListView.class).get(0)));
	}

	@Test
	public void pickingARecentFileShowsWhatItHolds() throws Exception {
		File missing = new File(folder.getRoot(), "gone.mdb");
		File text = folder.newFile("notes.txt");
		File broken = folder.newFile("broken.mdb");
		Files.write(broken.toPath(), new byte[] { 1, 2, 3 });
		File empty = new File(folder.getRoot(), "empty.mdb");
		DatabaseBuilder.create(Database.FileFormat.V2000, empty).close();
		File full = itemFile("full.mdb", 2);
		addQuery(full, 9001, "Cheap", "Item", "Name", "[Price] < 2");
		for (File file : new File[] { missing, text, broken, empty, full }) {
			history().insert(file.getPath());
		}
		MainActivity main = startMain();
		Spinner spinner = views(main, Spinner.class).get(0);
		ListView list = views(main, ListView.class).get(0);

		assertEquals(main.getString(R.string.tap_table), status(main));
		assertEquals(List.of("Item", "Cheap"), items(list));
		// Five paths were inserted, so the sixth row is the start's own entry for full.mdb, the
		// newest and first selected; each later selection adds one more, giving ten at the end.
		assertEquals(6, history().cofe_get_row_num());

		// Passing false skips the animation; idle() then runs the selection listener queued on the
		// main looper.
		spinner.setSelection(1, false);
		idle();
		assertEquals(main.getString(R.string.no_table), status(main));
		assertEquals(List.of(), items(list));
		spinner.setSelection(2, false);
		idle();
		assertEquals(main.getString(R.string.error), ShadowToast.getTextOfLatestToast());
		spinner.setSelection(3, false);
		idle();
		assertEquals(text.getPath() + "2131099717", status(main));
		spinner.setSelection(4, false);
		idle();
		assertEquals("Database not found: " + missing.getPath(), status(main));
		assertEquals(10, history().cofe_get_row_num());
	}

	@Test
	public void historyPast350RowsIsCutTo300() {
		for (int i = 1; i <= 350; i++) {
			history().insert("/h" + i);
		}
		// The first start only adds its own row, giving 351 rows and no toast; the cut happens on
		// a later start.
		startMain();
		assertNull(ShadowToast.getLatestToast());
		assertEquals(351, history().cofe_get_row_num());

		MainActivity main = startMain();
		// The second start removes 51 rows and toasts the count; with its own new row, 351 - 51 +
		// 1 leaves 301, the newest at the top.
		assertEquals("51", ShadowToast.getTextOfLatestToast());
		assertEquals(301, history().cofe_get_row_num());
		assertEquals("/h350", views(main, Spinner.class).get(0).getItemAtPosition(0));
	}

	@Test
	public void historyAndFolderReadsCloseTheirCursors() {
		List<Cursor> cursors = new ArrayList<>();
		// The factory records every cursor that either helper's queries create, so the test can
		// count them and check that each was closed.
		SQLiteDatabase.CursorFactory tracked = (db, driver, table, query) -> {
			cursors.add(new SQLiteCursor(driver, table, query));
			return cursors.get(cursors.size() - 1);
		};
		MemoDao dao = new MemoDao(new MyDBHelper(RuntimeEnvironment.getApplication(), tracked, 1).getWritableDatabase());
		dao.insert("/a");
		dao.findAll();
		dao.cofe_find_old(1);
		dao.cofe_get_row_num();
		dao.findById(1);
		// findById on a missing row throws, and its cursor must still be closed.
		assertThrows(RuntimeException.class, () -> dao.findById(2));
		new MemoDao_Fav(new MyDBHelper_Fav(RuntimeEnvironment.getApplication(), tracked, 1).getWritableDatabase())
				.findById();
		// Six reads give six cursors, the failing findById and the folder read included; insert
		// opens none.
		assertEquals(6, cursors.size());
		assertTrue(cursors.stream().allMatch(Cursor::isClosed));
	}

	@Test
	public void folderRowSurvivesADatabaseUpgrade() {
		// Version 1 creates the folder table and closes; reopening at version 2 runs onUpgrade,
		// after which the folder "/" must still be read back.
		new MyDBHelper_Fav(RuntimeEnvironment.getApplication(), null, 1).getWritableDatabase().close();
		assertEquals("/", new MemoDao_Fav(new MyDBHelper_Fav(RuntimeEnvironment.getApplication(), null, 2)
				.getWritableDatabase()).findById());
	}

	private static List<String> dialogItems() {
		List<String> items = new ArrayList<>();
		for (CharSequence item : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()) {
			items.add(item.toString());
		}
		Collections.sort(items);
		return items;
	}

	private static void clickDialogItem(String item) {
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		dialog.clickOnItem(Arrays.asList(dialog.getItems()).indexOf(item));
		idle();
	}

	@Test
	public void fileDialogBrowsesFromTheRememberedFolder() throws Exception {
		File sub = folder.newFolder("sub");
		folder.newFile("top.accdb");
		folder.newFile("CAPS.MDB");
		folder.newFile("skip.txt");
		File picked = new File(sub, "picked.mdb");
		DatabaseBuilder.create(Database.FileFormat.V2000, picked).close();
		new MemoDao_Fav(new MyDBHelper_Fav(RuntimeEnvironment.getApplication(), null, 1).getWritableDatabase())
				.update(folder.getRoot().getPath());
		MainActivity main = startMain();

		click(main, "Select database");
		// Only subfolders, shown with a trailing slash, and .mdb or .accdb names in either case
		// are listed; skip.txt is left out.
		assertEquals(List.of("<Parent directory>", "CAPS.MDB", "sub/", "top.accdb"), dialogItems());
		clickDialogItem("sub/");
		assertEquals(List.of("<Parent directory>", "picked.mdb"), dialogItems());
		clickDialogItem("<Parent directory>");
		assertEquals(List.of("<Parent directory>", "CAPS.MDB", "sub/", "top.accdb"), dialogItems());
		clickDialogItem("sub/");
		clickDialogItem("picked.mdb");

		assertEquals(picked.getPath(), views(main, Spinner.class).get(0).getItemAtPosition(0));
		assertEquals(main.getString(R.string.no_table), status(main));
		click(main, "Select database");
		// After a pick, the dialog reopens in the picked file's folder, shown as its title with a
		// trailing slash.
		assertEquals(sub.getPath() + "/", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
