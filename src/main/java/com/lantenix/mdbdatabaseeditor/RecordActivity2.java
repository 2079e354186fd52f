/*
 * Shows one table of an Access database file as a grid of 20 records per page, with header taps
 * for sorting and buttons to add, search, page and toggle an info panel. Each refresh in display3
 * opens the file with Jackcess to read the column names and types. It then builds a SELECT from
 * those bracketed names, the incoming where_sql and the current order_by, and runs it through the
 * UCanAccess JDBC driver. Only records whose zero-based index falls in [head_margin,
 * head_margin+20) are written into the cells. The shared fields order_by, head_margin and
 * lngRecordCount drive sorting, the paging buttons and which cell taps open the update screen,
 * whose results trigger a redraw.
 */
package com.lantenix.mdbdatabaseeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.healthmarketscience.jackcess.Column;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;
import com.healthmarketscience.jackcess.Table;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.List;

/**
 * One listener serves every button, header cell and data cell, and onClick tells them apart by
 * identity.
 */
public class RecordActivity2 extends Activity implements View.OnClickListener{

	private Database db;
	private Table table;
	private String db_name="unknown";
	private String table_name="unknown";
	private String db_password;
	private String connection_string;
	private String str_sql;
	/**
	 * Appended verbatim right after the bracketed table name in every query, so it has to carry
	 * its own leading space and keyword when it is not empty.
	 */
	private String where_sql;
	/**
	 * Passed as the ignorecase value of the UCanAccess connection string. Kept as text because it
	 * is forwarded unchanged to other screens.
	 */
	private String ignore_case;
	/**
	 * Holds either "" or " [column] ASC" / " [column] DESC". Header taps rewrite it, and display3
	 * appends it after ORDER BY.
	 */
	private String order_by="";

	private AdView adView;
	private LinearLayout linearLayout;
	private LinearLayout linearLayout2;
	private LinearLayout linearLayout3;
	private ListView listView1;
	private TextView textView1;
	private TextView textColumnName;
	/**
	 * Sized [21][column_number]: row 0 holds the headers and rows 1 to 20 hold the current page of
	 * records.
	 */
	private TextView [][] textviews;
	/**
	 * First cell of each table row, left of the columns. Row 0 shows "rowId", and data rows show
	 * the result-set position of their record.
	 */
	private TextView[] textRaws;

	private int column_number;
	/**
	 * JDBC type code per column from getSQLType, or 0 for complex columns, which are left out of
	 * the SELECT list.
	 */
	private int [] input_type;
	private String [] input_typetxt;
	private String [] column_name;
	private int col_position;
	/**
	 * Page-relative row (1 to 20) of the last tapped cell, and col_position is its column index.
	 */
	private int row_line;
	private Button button1;
	private Button button2;
	private Button buttonSearch;
	private Button buttonAdd;
	private Button buttonHide;
	private TableLayout tablelayout;
	private ScrollView scrollview;
	private HorizontalScrollView horizontalscrollview;
	private TableRow.LayoutParams text_layout_params;
	private TableRow[] tablerows;

	/**
	 * Zero-based index of the first record on the page. It moves in steps of 20 and goes back to 0
	 * when the sort changes.
	 */
	private long head_margin=0;
	/**
	 * Number of rows the last query returned, counted by walking the whole result set, so it
	 * reflects where_sql. lngRecordCountAll is the table's total row count instead.
	 */
	private long lngRecordCount=0;
	private long lngRecordCountAll=0;

	/**
	 * Request codes that onActivityResult uses to tell which child screen returned.
	 */
	private static final int ADD_ACTIVITY=1002;
	private static final int SUB_ACTIVITY=1001;
	private static final int SRC_ACTIVITY=1003;

	private Boolean hide_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		linearLayout =new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(linearLayout);

		adView=new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdSize(AdSize.BANNER);
		linearLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

		Intent intent2 = getIntent();
		db_name=intent2.getStringExtra("db_name");
		table_name=intent2.getStringExtra("table_name");
		where_sql=intent2.getStringExtra("where_sql");
		ignore_case=intent2.getStringExtra("ignore_case");
		// Defaults to case-insensitive matching when the caller passes no setting.
		if(ignore_case==null) ignore_case="true";
		hide_info=intent2.getBooleanExtra("hide_info",false);

		linearLayout3 =new LinearLayout(this);
		linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.addView(linearLayout3);

		buttonAdd=new Button(this);
		linearLayout3.addView(buttonAdd);
		buttonAdd.setOnClickListener(this);
		buttonAdd.setText(R.string.add_menu);
		buttonSearch=new Button(this);
		linearLayout3.addView(buttonSearch);
		buttonSearch.setOnClickListener(this);
		buttonSearch.setText(R.string.search_menu);
		buttonHide=new Button(this);
		linearLayout3.addView(buttonHide);
		buttonHide.setOnClickListener(this);
		buttonHide.setText(R.string.display_on_off);

		textView1=new TextView(this);
		linearLayout.addView(textView1);


		linearLayout2 =new LinearLayout(this);
		linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.addView(linearLayout2);

		button2=new Button(this);
		linearLayout2.addView(button2);
		button2.setOnClickListener(this);
		button2.setText(R.string.previous20);
		button1=new Button(this);
		linearLayout2.addView(button1);
		button1.setOnClickListener(this);
		button1.setText(R.string.next20);

		textColumnName=new TextView(this);
		linearLayout.addView(textColumnName);

		scrollview=new ScrollView(this);
		linearLayout.addView(scrollview);
		horizontalscrollview=new HorizontalScrollView(this);
		scrollview.addView(horizontalscrollview);

		tablelayout=new TableLayout(this);
		horizontalscrollview.addView(tablelayout);
		// 21 table rows, the header plus one per record of a 20-record page, matching the step of
		// 20 used for paging.
		tablerows=new TableRow[21];

		tablerows[0]=new TableRow(this);
		tablelayout.addView(tablerows[0]);
		textRaws=new TextView[21];
		textRaws[0]=new TextView(this);
		tablerows[0].addView(textRaws[0]);

		for(int i=1; i<21; i++){
			tablerows[i]=new TableRow(this);
			tablelayout.addView(tablerows[i]);

			textRaws[i]=new TextView(this);
			tablerows[i].addView(textRaws[i]);
		}


        //--------------Accessデータベースから表のカラムデータを取得-----------------------------
        try {
			// The file is opened here only to learn the column count, because the cell grid must
			// be sized before display3 fills it. If this fails, column_number stays 0 and the grid
			// gets no cells.
			db = DatabaseBuilder.open(new File(db_name));
			table = db.getTable(table_name);
			db_password=db.getDatabasePassword();
			column_number=table.getColumnCount();
			table=null;
			db.close();
		} catch (Exception e) {
			table=null;
			try {
				db.close();
			} catch (Exception e1) {
			}
			db=null;
			String strHyouji_tmp="at oncreate:"+e.toString();
			Toast.makeText(this,strHyouji_tmp, Toast.LENGTH_LONG).show();
			textView1.setText(strHyouji_tmp);
		}



        // Header cells get no margins here, because display3 assigns their layout params each time
        // it redraws.
        textviews = new TextView[21][column_number];
        for(int i=0;i<column_number;i++){
			textviews[0][i]=new TextView(this);
			textviews[0][i].setTextSize(21);
			tablerows[0].addView(textviews[0][i]);
			textviews[0][i].setClickable(true);
			textviews[0][i].setOnClickListener(this);
		}



		// A single LayoutParams instance is shared by every data cell and, later, by every header
		// cell.
		text_layout_params=new TableRow.LayoutParams();
		text_layout_params.setMargins(3, 3, 3, 3);


		for(int j=1; j<21; j++){
			for(int i=0;i<column_number;i++){
    			textviews[j][i]=new TextView(this);
				tablerows[j].addView(textviews[j][i]);
				textviews[j][i].setOnClickListener(this);
	    		textviews[j][i].setTextSize(21);
	    		textviews[j][i].setLayoutParams(text_layout_params);
			}
		}

		//------------- データをタイルビューのメソッドで表示------------------------------------
		if(!display3()){
			buttonAdd.setEnabled(false);
			buttonSearch.setEnabled(false);
			button1.setEnabled(false);
			button2.setEnabled(false);
		}
	}

	@Override
	public void onPause() {
		adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		adView.resume();
	}

	@Override
	public void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

    @Override
	public void onClick(View view) {

    	for(int j=1; j<21; j++){
	    	// Rows past the last fetched record are skipped. For example, with lngRecordCount 45
	    	// and head_margin 40, rows 1 to 5 pass, and row 6 stops the loop because 45 < 46.
	    	if(lngRecordCount < head_margin+j) break;
			for(int i=0;i<column_number;i++){
				if(view.equals(textviews[j][i])){
			    	col_position=i;
			    	row_line=j;

					Intent intent = new Intent();
					intent.setClassName("com.lantenix.mdbdatabaseeditor", "com.lantenix.mdbdatabaseeditor.UpdateActivity");
					intent.putExtra("db_name", db_name);
					intent.putExtra("table_name", table_name);
					intent.putExtra("where_sql",where_sql);
					intent.putExtra("order_by",order_by);
					intent.putExtra("ignore_case",ignore_case);
					// Sends the zero-based position within the page together with the offset,
					// where clause, sort and case setting. With these the update screen can rerun
					// the same query and reach the same record.
					intent.putExtra("pos",""+(row_line-1));
					intent.putExtra("head_margin",""+head_margin);
					startActivityForResult(intent, SUB_ACTIVITY);
				}
			}
		}

        for(int i=0;i<column_number;i++){
			if(view.equals(textviews[0][i])){
				// Each tap on the same header cycles ASC, then DESC, then unsorted. A tap on
				// another header replaces the sort with ASC on that column, and the page goes back
				// to the first.
				if(order_by.equals(" ["+column_name[i]+"] ASC")){
					order_by=" ["+column_name[i]+"] DESC";
				}else if(order_by.equals(" ["+column_name[i]+"] DESC")){
					order_by="";
				}else{
					order_by=" ["+column_name[i]+"] ASC";
				}
				head_margin=0;
				display3();
			}
		}


		if(view.equals(button1)){
			head_margin=head_margin+20;
			display3();
			button2.setEnabled(true);
		}
		if(view.equals(button2)){
			head_margin=head_margin-20;
			display3();
			button1.setEnabled(true);
		}
		if(view.equals(buttonHide)){
			// Only toggles the info text. display3 re-reads and redraws the whole grid anyway.
			hide_info = !hide_info;
			if(!display3()){
				textView1.setText("Error at displaying table");
			}

		}



		if(view.equals(buttonAdd)){
			Intent intent = new Intent();
			intent.setClassName("com.lantenix.mdbdatabaseeditor", "com.lantenix.mdbdatabaseeditor.AddActivity");
			intent.putExtra("db_name", db_name);
			intent.putExtra("table_name", table_name);
			startActivityForResult(intent, ADD_ACTIVITY);
		}

    	// Opens the search screen and closes this one at once.
    	if(view.equals(buttonSearch)){
			Intent intent = new Intent();
			intent.setClassName("com.lantenix.mdbdatabaseeditor", "com.lantenix.mdbdatabaseeditor.SearchActivity");
			intent.putExtra("db_name", db_name);
			intent.putExtra("table_name", table_name);
			intent.putExtra("ignore_case",ignore_case);
			startActivityForResult(intent, SRC_ACTIVITY);
	    	finish();

    	}




        }



    /**
     * True when the current sort targets this column in either direction, used to highlight its
     * header.
     */
    public boolean check_sort_column(String column_name){
    	if(order_by.equals("")){
    		return false;
    	}else if(order_by.equals(" ["+column_name+"] ASC")){
    		return true;
    	}else if(order_by.equals(" ["+column_name+"] DESC")){
    		return true;
    	}
    	return false;
    }


    /**
     * Reads the last three characters of order_by: " [A] ASC" ends in "ASC" and gives 1, " [A]
     * DESC" ends in "ESC" and gives 2, and an empty sort gives 0.
     */
    public int check_sort_direction(){
    	if(order_by.equals("")){
    		return 0;
    	}else{
    		int order_by_length=order_by.length();
    		String order_by_direction=order_by.substring(order_by_length-3, order_by_length);
    		if(order_by_direction.equals("ASC")){
    			return 1;
    		}else if(order_by_direction.equals("ESC")){
    			return 2;
    		}else{
    			return 0;
    		}
    	}
    }



	/**
	 * List-based rendering: each record in the page window becomes one comma-separated string in
	 * an adapter. It uses the same column reading and paging rules as display3 but has no sorting
	 * and no display column order.
	 */
	public boolean display2() {

		String strHyouji="";
		String strKanmaField="";
		boolean blnKaerichi=true;
		int ii=0;
		button1.setEnabled(true);
		button2.setEnabled(true);

		Connection conn = null;
		Statement s = null;
		ResultSet rs = null;


		ArrayAdapter<String> adapter =new ArrayAdapter<String>(RecordActivity2.this, android.R.layout.simple_list_item_1);

		//--------------Accessデータベースから表のカラムデータを取得-----------------------------
		try {
			db = DatabaseBuilder.open(new File(db_name));
			table = db.getTable(table_name);
			db_password=db.getDatabasePassword();
			column_number=table.getColumnCount();
			column_name=new String[column_number];
			input_type=new int[column_number];
			input_typetxt=new String[column_number];
			lngRecordCountAll=table.getRowCount();
			ii=0;
			List<? extends Column> Columns = table.getColumns();
			String strTemp="";
			int i=0;
			for (Column column : Columns) {
				column_name[i]=column.getName();
				input_typetxt[i]=column.getType().toString();
				// Complex columns are left out of the selected field list and make the method
				// return false once the header text is built.
				if(column.getType().toString().equals("COMPLEX_TYPE")){
					input_type[i]=0;
					blnKaerichi=false;
	    			Toast.makeText(this,R.string.complex_type, Toast.LENGTH_LONG).show();
				}else{
					input_type[i]=column.getSQLType();
					if(ii==0){
						// Builds the SELECT list with a comma only after the first selected
						// column. For example, columns A, B (complex) and C give "[A],[C]".
						strKanmaField=""+strKanmaField+"["+column.getName()+"]";
					}else{
						strKanmaField=strKanmaField+","+"["+column.getName()+"]";
					}
					ii++;
				}
				strTemp=strTemp+""+column.getName()+"("+column.getType().toString()+"),";
				i++;
			}
			textColumnName.setText(strTemp);
			table=null;
			db=null;
			if(!blnKaerichi){
    			return blnKaerichi;
    		}
		} catch (Exception e) {
			table=null;
			db=null;
			strHyouji=""+strHyouji+e.toString();
			Toast.makeText(this,strHyouji, Toast.LENGTH_LONG).show();
			return false;
		}


		try {
			Class.forName("net.ucanaccess.jdbc.UcanaccessDriver");
			// The password read through Jackcess is passed to the JDBC connection so protected
			// files open the same way.
			conn = DriverManager.getConnection("jdbc:ucanaccess://"+db_name+";password="+db_password);
			s = conn.createStatement();
			rs = s.executeQuery("SELECT "+strKanmaField+" FROM ["+table_name+"]"+where_sql);

			long j=0;
			while(rs.next()){

				// Every row is still read so that j ends up as the total count, but only rows with
				// index from head_margin to head_margin+19 are added.
				if(j>=head_margin && j< (head_margin + 20)){

				String TmpString="";
	            int i=0;
		        // Each value is followed by a comma, so a record with 1 and "abc" becomes
		        // "1,abc,". Columns of other types show as "unknown(unknown),".
		        while (i<column_number){
		        	if(input_typetxt[i].equals("COMPLEX_TYPE")){
		        		TmpString=""+TmpString+"unknown(unknown),";
		        	}else{
		        		switch(input_type[i]){
						case Types.TINYINT:
							TmpString=TmpString + rs.getString(column_name[i])+",";
							break;
						case Types.VARCHAR:
							TmpString=TmpString + rs.getString(column_name[i])+",";
							break;
						case Types.DECIMAL:
							TmpString=TmpString + rs.getString(column_name[i])+",";
							break;
						case Types.INTEGER:
							TmpString=TmpString + rs.getString(column_name[i])+",";
							break;
						case Types.DOUBLE:
							TmpString=TmpString + rs.getString(column_name[i])+",";
							break;
						case Types.LONGVARCHAR:
							TmpString=TmpString + rs.getString(column_name[i])+",";
							break;
						case Types.NUMERIC:
							TmpString=TmpString + rs.getString(column_name[i])+",";
							break;
						case Types.SMALLINT:
							TmpString=TmpString + rs.getString(column_name[i])+",";
							break;
						case Types.FLOAT:
							TmpString=TmpString + rs.getString(column_name[i])+",";
							break;
						case Types.BOOLEAN:
							TmpString=TmpString + rs.getString(column_name[i])+",";
							break;
						case Types.TIMESTAMP:
							TmpString=TmpString + rs.getString(column_name[i])+",";
							break;
						default: TmpString=TmpString+"unknown(unknown),";
						}
					}
		        	i++;
		        	}

		        	adapter.add(TmpString);
				}
				j++;
			}
			lngRecordCount=j;
			rs.close();
			s.close();
			conn.close();

		} catch (Exception e) {
			strHyouji=strHyouji+"\n"+e.getMessage()+"\n"+strKanmaField;
			adapter.add(strHyouji + "\n" + e.getMessage()+strKanmaField);
        	listView1.setAdapter(adapter);
			try {
				rs.close();
				s.close();
				conn.close();
			} catch (Exception er) {
				strHyouji=strHyouji+"\n"+er.getMessage();
				Toast.makeText(this,strHyouji, Toast.LENGTH_LONG).show();
			}
			return false;
		}
		textView1.setText("database_name:"+db_name+"\ntable_name:"+table_name
				+"\nAll record:"+lngRecordCountAll
				+"\nselected record:"+lngRecordCount
				+"\noffset:"+head_margin
				+"\nwhere_sql:"+where_sql );


        listView1.setAdapter(adapter);

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			Intent intent = new Intent();
			// Launches the update screen by explicit package and class name, with the list
			// position within the current page.
			intent.setClassName("com.lantenix.access_viewer", "com.lantenix.access_viewer.UpdateActivity");
			intent.putExtra("db_name", db_name);
			intent.putExtra("table_name", table_name);
			intent.putExtra("where_sql",where_sql);
			intent.putExtra("pos",""+pos);
			intent.putExtra("head_margin",""+head_margin);
			startActivityForResult(intent, SUB_ACTIVITY);
        	}
        });


		// Same paging rule as display3: next is off once the page reaches the end, and previous is
		// off on the first page.
		if(head_margin+20 >= lngRecordCount){
			button1.setEnabled(false);
		}
		if(head_margin <=0){
			button2.setEnabled(false);
		}

    	return blnKaerichi;
    }








	/**
	 * Redraws the grid in three phases: clear all data cells, re-read the column metadata and
	 * headers, then run the query and fill the page. It returns false on any failure, or when a
	 * complex column exists, after showing the error text.
	 */
	public boolean display3(){

		String strHyouji="";
		String strKanmaField="";
		boolean blnKaerichi=true;
		int ii=0;
		button1.setEnabled(true);
		button2.setEnabled(true);

		Connection conn = null;
		Statement s = null;
		ResultSet rs = null;

		//シート初期化
		for(int j=1; j<21; j++){
			for(int i=0;i<column_number;i++){
				textviews[j][i].setText("");
				textviews[j][i].setBackgroundColor(Color.rgb(125,125,125));
				textviews[j][i].setClickable(false);
    		}
			textRaws[j].setText("");
		}

		//--------------Accessデータベースから表のカラムデータを取得-----------------------------
		try {
			db = DatabaseBuilder.open(new File(db_name));
			// Display order makes the headers, column_name and the SELECT list follow the column
			// order shown in Access, and each index i refers to the same column in all three.
			db.setColumnOrder(Table.ColumnOrder.DISPLAY);
			table = db.getTable(table_name);
			db_password=db.getDatabasePassword();
			column_number=table.getColumnCount();
			column_name=new String[column_number];
			input_type=new int[column_number];
			input_typetxt=new String[column_number];
			lngRecordCountAll=table.getRowCount();
			ii=0;
			List<? extends Column> Columns = table.getColumns();
			int i=0;
			// Headers are rebuilt on every call, so a changed sort shows up immediately.
			textRaws[0].setText("rowId");
			for (Column column : Columns) {
				column_name[i]=column.getName();
				input_typetxt[i]=column.getType().toString();
				if(column.getType().toString().equals("COMPLEX_TYPE")){
					input_type[i]=0;
					blnKaerichi=false;
	    			Toast.makeText(this,R.string.complex_type, Toast.LENGTH_LONG).show();
				}else{
					input_type[i]=column.getSQLType();
					if(ii==0){
						strKanmaField=""+strKanmaField+"["+column.getName()+"]";
					}else{
						strKanmaField=strKanmaField+","+"["+column.getName()+"]";
					}
					ii++;
				}
				//ヘッダ部分

				textviews[0][i].setLayoutParams(text_layout_params);
				// A sorted column gets a pink header with its direction label, and other columns
				// get a cyan one. A direction of 0 here means order_by names the column without a
				// recognized direction, and the method stops with false.
				if(check_sort_column(column.getName())){
	    			textviews[0][i].setBackgroundColor(Color.rgb(255,204,255));
					int sort_direction=check_sort_direction();
					switch(sort_direction){
					case 0:return false;
					case 1:
						textviews[0][i].setText(""+column.getName()+"("+getString(R.string.asc)+")");
						break;
					case 2:
						textviews[0][i].setText(""+column.getName()+"("+getString(R.string.desc)+")");
						break;
					default:
						return false;
					}
	    		}else{
	    			textviews[0][i].setBackgroundColor(Color.rgb(204,255,255));
					textviews[0][i].setText(""+column.getName()+" ");
	    		}

				i++;
			}
			table=null;
			db.close();
			db=null;
			// The file is already closed at this point, so returning for a complex column leaves
			// nothing open.
			if(!blnKaerichi){
				return blnKaerichi;
			}
		} catch (Exception e) {
			table=null;
			try {
				db.close();
			} catch (Exception e1) {
			}
			db=null;
			strHyouji=""+strHyouji+"at display header:"+e.toString();
			Toast.makeText(this,strHyouji, Toast.LENGTH_LONG).show();
			textView1.setText(strHyouji);
			return false;
		}



		try {
			// Example: table T, columns [A],[B], where_sql " WHERE A>1" and order_by " [A] DESC"
			// give "SELECT [A],[B] FROM [T] WHERE A>1 ORDER BY  [A] DESC".
			if(order_by.equals("")){
				str_sql="SELECT "+strKanmaField+" FROM ["+table_name+"]"+where_sql;
			}else{
				str_sql="SELECT "+strKanmaField+" FROM ["+table_name+"]"+where_sql+" ORDER BY "+order_by;
			}


			// The case setting and password are part of the JDBC URL, so each refresh opens a new
			// connection with them.
			connection_string="jdbc:ucanaccess://"+db_name+";ignorecase="+ignore_case+";password="+db_password;
			Class.forName("net.ucanaccess.jdbc.UcanaccessDriver");
			conn = DriverManager.getConnection(connection_string);
			s = conn.createStatement();
			rs = s.executeQuery(str_sql);

		} catch (Exception e) {
			strHyouji=""+strHyouji+"\n"+"at sql execute:"+e.getMessage()+e.toString()+"\n"+strKanmaField+str_sql;
			Toast.makeText(this,strHyouji, Toast.LENGTH_LONG).show();
			textView1.setText(strHyouji+"\n"+str_sql);
			try {
				if(rs!=null) rs.close();
				if(s!=null) s.close();
				if(conn!=null) conn.close();
			} catch (Exception e1) {
			}

			return false;
		}

		int i;
		// k is the grid row to fill next (1 to 20). It advances only for records inside the page
		// window, while j counts every record.
		int k=1;
		try {
			long j=0;
			// The whole result is walked to count it. With 45 rows and head_margin 40, grid rows 1
			// to 5 are filled and lngRecordCount becomes 45.
			while(rs.next()){

				if(j>=head_margin && j< (head_margin + 20)){
					// getRow is the 1-based position in the result, so the first record on the
					// third page shows 41.
					textRaws[k].setText(""+rs.getRow());


					for(i=0;i<column_number;i++){

		        		if(input_typetxt[i].equals("COMPLEX_TYPE")){
		        			textviews[k][i].setText("COMPLEX_TYPE");
		        		}else{
		        			switch (input_type[i]){
		        			case Types.TINYINT:
		        			case Types.VARCHAR:
		        			case Types.LONGVARCHAR:
		        			case Types.DECIMAL:
		        			case Types.INTEGER:
							case Types.DOUBLE:
							case Types.NUMERIC:
							case Types.FLOAT:
							case Types.BOOLEAN:
							case Types.SMALLINT:
							case Types.TIMESTAMP:

								// SQL NULL gets a lighter grey background but stays clickable, so
								// empty fields can still be edited. Non-null values show yellow.
								if(rs.getString(column_name[i])==null){
									textviews[k][i].setText(null);
									textviews[k][i].setBackgroundColor(Color.rgb(210,210,210));
									textviews[k][i].setClickable(true);
								}else{
									textviews[k][i].setText(""+rs.getString(column_name[i]));
									textviews[k][i].setBackgroundColor(Color.rgb(255,255,204));
									textviews[k][i].setClickable(true);
								}
								break;
								// Columns of an unlisted type show their numeric type code and
								// keep the grey, non-clickable state from the clearing phase.
								default: textviews[k][i].setText("unknown input type("+input_type[i]+")");
						}
					}

		        	}
					k++;
				}
				j++;
			}
			lngRecordCount=j;
			rs.close();
			s.close();
			conn.close();

		} catch (Exception e) {
			strHyouji=strHyouji+"\n"+"at contents display:"+e.getMessage()+e.toString()+"\n"+strKanmaField+str_sql;

			Toast.makeText(this,strHyouji, Toast.LENGTH_LONG).show();
			textView1.setText(strHyouji);


			try {
				rs.close();
				s.close();
				conn.close();

			} catch (Exception er) {
				strHyouji=strHyouji+"\n"+"at close:"+er.getMessage();
				Toast.makeText(this,strHyouji, Toast.LENGTH_LONG).show();
				textView1.setText(strHyouji);
			}
			return false;
		}
		// With the info panel hidden, the text is cleared instead of listing the file, counts,
		// offset, filter, case setting and sort.
		if(hide_info){
			textView1.setText("");
		}else{
			textView1.setText("database_name:"+db_name
					+"\ntable_name:"+table_name
					+"\nAll record:"+lngRecordCountAll
					+"\nselected record:"+lngRecordCount
					+"\noffset:"+head_margin
					+"\nwhere_sql:"+where_sql
					+"\nignore_case:"+ignore_case
					+"\norder_by:"+order_by );
		}
		// Example: head_margin 40 with 45 records gives 60 >= 45, which disables next. head_margin
		// 0 disables previous.
		if(head_margin+20 >= lngRecordCount){
			button1.setEnabled(false);
		}
		if(head_margin <=0){
			button2.setEnabled(false);
		}

    	return blnKaerichi;
    }


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//前の画面からの編集が行われていたらデータを再表示する処理を行う
		if (requestCode == SUB_ACTIVITY && resultCode == RESULT_OK) {

			if(!display3()){
				textView1.setText("error occurred");
			}

		}
		if (requestCode == ADD_ACTIVITY && resultCode == RESULT_OK) {
			if(!display3()){
				textView1.setText("error occurred");
			}
		}
		if (requestCode == SRC_ACTIVITY) {
			if(resultCode == RESULT_OK){
				finish();
			}else{
				finish();
			}
		}
	}


}
