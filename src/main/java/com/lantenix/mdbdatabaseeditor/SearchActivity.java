/*
 * Builds a search form in code from the database and table names in the starting intent. On the
 * button's click it starts the table view with the typed condition and closes itself. The
 * ignore_case extra travels as the text "true" or "false": it sets the box on entry and is written
 * back from the box on leaving.
 */
package com.lantenix.mdbdatabaseeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

//レコード検索画面

public class SearchActivity extends Activity implements View.OnClickListener {

	private String db_name="unknown";
	private String table_name="unknown";

	private ScrollView scrollview;
	private LinearLayout linearLayout1;
	private TextView textView1;
	private EditText edittext1;
	private CheckBox checkbox1;
	private Button button1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// If either extra is absent, getStringExtra returns null and replaces the "unknown"
		// default, and the header then shows null.
		db_name = intent.getStringExtra("db_name");
		table_name = intent.getStringExtra("table_name");

		scrollview = new ScrollView(this);
		setContentView(scrollview);

		linearLayout1 = new LinearLayout(this);
		linearLayout1.setOrientation(LinearLayout.VERTICAL);
		scrollview.addView(linearLayout1);

		textView1 = new TextView(this);
		textView1.setText(db_name +"\n"+ table_name);
		linearLayout1.addView(textView1);

		// The condition is SQL as the table view runs it, such as [Qty] > 3 or [Name] LIKE 'a%'.
		edittext1 = new EditText(this);
		edittext1.setHint(R.string.search_condition);
		linearLayout1.addView(edittext1);

		checkbox1 = new CheckBox(this);
		checkbox1.setText(R.string.ignore_case);
		// Only the exact text "true" checks the box; null or any other value leaves it unchecked.
		checkbox1.setChecked("true".equals(intent.getStringExtra("ignore_case")));
		linearLayout1.addView(checkbox1);

		//ボタン
		button1 = new Button(this);
		button1.setText(R.string.search_menu);
		button1.setOnClickListener(this);
		linearLayout1.addView(button1);
	}//onCreate

	@Override
	public void onClick(View view) {
		if(view.equals(button1)==true ){
			String condition = edittext1.getText().toString().trim();

			// RecordActivity2 appends where_sql right after FROM [table]; blank means all rows.
			Intent intent = new Intent();
			intent.setClassName("com.lantenix.mdbdatabaseeditor", "com.lantenix.mdbdatabaseeditor.RecordActivity2");
			intent.putExtra("db_name", db_name);
			intent.putExtra("table_name", table_name);
			intent.putExtra("ignore_case", ""+checkbox1.isChecked());
			// Trimming first makes a condition of only spaces count as blank, so " " sends an
			// empty where_sql and every row is shown.
			intent.putExtra("where_sql", condition.isEmpty() ? "" : " WHERE " + condition);
			startActivity(intent);
			finish();
		}//if
	}//public void onClick
}
