package com.lantenix.mdbdatabaseeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.healthmarketscience.jackcess.ColumnBuilder;
import com.healthmarketscience.jackcess.DataType;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;
import com.healthmarketscience.jackcess.Row;
import com.healthmarketscience.jackcess.Table;
import com.healthmarketscience.jackcess.TableBuilder;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Access files made with Jackcess, and the app's screens driven as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Table Item (Id, Name, Price, Sold, Fresh), row i holding i, "n" + i, i.25, day i of 2024, i even. */
	protected File itemFile(String name, int rows) throws IOException {
		File file = new File(folder.getRoot(), name);
		try (Database db = DatabaseBuilder.create(Database.FileFormat.V2000, file)) {
			Table table = new TableBuilder("Item").addColumn(new ColumnBuilder("Id", DataType.LONG))
					.addColumn(new ColumnBuilder("Name", DataType.TEXT))
					.addColumn(new ColumnBuilder("Price", DataType.MONEY))
					.addColumn(new ColumnBuilder("Sold", DataType.SHORT_DATE_TIME))
					.addColumn(new ColumnBuilder("Fresh", DataType.BOOLEAN)).toTable(db);
			for (int i = 1; i <= rows; i++) {
				table.addRow(i, "n" + i, new BigDecimal(i + ".25"), new Date(124, 0, i, 10, 30), i % 2 == 0);
			}
		}
		return file;
	}

	/** Adds a saved query called name, "SELECT [column] FROM [table] WHERE condition", as Access stores one. */
	protected static void addQuery(File file, int id, String name, String table, String column, String condition)
			throws IOException {
		try (Database db = DatabaseBuilder.open(file)) {
			Date now = new Date();
			db.getSystemTable("MSysObjects").addRowFromMap(new HashMap<>(Map.of("Id", id, "ParentId", 251658241, "Name", name,
					"Type", 5, "Flags", 0, "DateCreate", now, "DateUpdate", now)));
			// Attribute 0 (flag 1: select), 5 (the table), 6 (a column), 8 (the condition), 255 (end).
			Object[][] parts = { { 0, 1, "" }, { 5, 0, table }, { 6, 0, column }, { 8, 0, condition }, { 255, 0, "" } };
			for (int i = 0; i < parts.length; i++) {
				Map<String, Object> row = new HashMap<>(Map.of("ObjectId", id, "Attribute", parts[i][0],
						"Flag", parts[i][1], "Order", new byte[] { (byte) i }));
				row.put((int) parts[i][0] == 5 ? "Name1" : "Expression", parts[i][2]);
				db.getSystemTable("MSysQueries").addRowFromMap(row);
			}
		}
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the screen that from last started, checking that it is the given one. */
	protected static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** Hands the caller the RESULT_OK that the called screen set when it finished. */
	protected static void returnOk(Activity caller, Class<? extends Activity> called) {
		Intent sent = new Intent().setClassName(caller.getPackageName(), called.getName());
		shadowOf(caller).receiveResult(sent, Activity.RESULT_OK, new Intent());
		idle();
	}

	/** The main screen with the file handed in by another app, its tables and queries listed. */
	protected static MainActivity openFile(File file) {
		return start(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
	}

	/** Taps the given table in the main screen's list and returns the table view. */
	protected static RecordActivity2 openTable(File file, String table) {
		MainActivity main = openFile(file);
		ListView list = views(main, ListView.class).get(0);
		list.performItemClick(null, items(list).indexOf(table), 0);
		return follow(main, RecordActivity2.class);
	}

	protected static <T extends View> List<T> views(Activity activity, Class<T> type) {
		List<T> found = new ArrayList<>();
		collect(activity.findViewById(android.R.id.content), type, found);
		return found;
	}

	private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}

	protected static List<Object> items(AdapterView<?> view) {
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < view.getCount(); i++) {
			items.add(view.getItemAtPosition(i));
		}
		return items;
	}

	protected static Button button(Activity activity, String text) {
		return views(activity, Button.class).stream().filter(b -> b.getText().toString().equals(text)).findFirst()
				.orElseThrow(() -> new AssertionError("no button " + text));
	}

	protected static void click(Activity activity, String buttonText) {
		button(activity, buttonText).performClick();
		idle();
	}

	/** A table view's cell: row 0 holds the headers, column 0 the row numbers. */
	protected static TextView cell(RecordActivity2 activity, int row, int column) {
		TableRow tableRow = (TableRow) views(activity, TableLayout.class).get(0).getChildAt(row);
		return (TextView) tableRow.getChildAt(column);
	}

	/** The first text under a screen's buttons: the table view's info, the query view's name and SQL. */
	protected static String info(Activity activity) {
		return views(activity, TextView.class).stream().filter(v -> !(v instanceof Button)).findFirst().get()
				.getText().toString();
	}

	/** The Name column of table Item, row by row, read back with Jackcess. */
	protected static String names(File file) throws IOException {
		return rows(file, "Item").stream().map(r -> r.getString("Name")).collect(Collectors.joining(","));
	}

	/** How many of this process's open files are the given one (Linux's /proc/self/fd). */
	protected static long handles(File file) throws IOException {
		Path target = file.toPath().toRealPath();
		try (Stream<Path> open = Files.list(Paths.get("/proc/self/fd"))) {
			return open.filter(fd -> {
				try {
					return Files.readSymbolicLink(fd).equals(target);
				} catch (IOException e) {
					return false;
				}
			}).count();
		}
	}

	/** The file's rows, read back with Jackcess. */
	protected static List<Row> rows(File file, String table) throws IOException {
		List<Row> rows = new ArrayList<>();
		try (Database db = DatabaseBuilder.open(file)) {
			for (Row row : db.getTable(table)) {
				rows.add(row);
			}
		}
		return rows;
	}
}
