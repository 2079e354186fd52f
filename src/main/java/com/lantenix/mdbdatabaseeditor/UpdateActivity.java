/*
 * Shows one selected row of an Access database table as editable text fields, and writes edits or
 * a deletion back to it. onCreate reads the file path, table, WHERE clause, ORDER BY and row
 * position from the launching Intent, and builds one label and EditText per column from Jackcess
 * metadata. It then re-runs the same SELECT through UCanAccess JDBC to step to the chosen row,
 * recording that row's non-binary values in findCriteria. A Jackcess Cursor uses findCriteria to
 * count matching rows and fill the fields, and initial_text keeps the shown text so onClick can
 * tell which columns changed. The update and delete handlers reopen the database, find the first
 * row matching findCriteria, apply the change and finish with RESULT_OK.
 */
package com.lantenix.mdbdatabaseeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.healthmarketscience.jackcess.Column;
import com.healthmarketscience.jackcess.Cursor;
import com.healthmarketscience.jackcess.CursorBuilder;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;
import com.healthmarketscience.jackcess.Row;
import com.healthmarketscience.jackcess.Table;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateActivity extends Activity implements View.OnClickListener
{
    /**
     * linearLayouts2 holds one vertical container per column, indexed the same way as column_name
     * and edittexts.
     */
    private LinearLayout linearLayout, linearLayout1, linearLayouts2[];
    private Statement s;
	private Connection connUpdate;
	private ResultSet rs;
	/**
	 * column_name, input_text, initial_text and input_type are parallel arrays of length
	 * column_number, in display order. initial_text is what each field showed after loading, and
	 * input_text is what it holds when a button is pressed. strKanmaField collects a bracketed,
	 * comma-separated list of column names such as "[ID],[Name]".
	 */
	private String db_name = "unknown", table_name = "unknown",
	ignore_case,str_sql, where_sql,where_sql2_tmp,where_sql2,str_sql2,
	order_by, column_name[],input_text[],initial_text[], db_password,str_con,strKanmaField = "";
    private TextView textrawid, textView1, textView2, fieldtexts[];
    private EditText edittexts[];
    private Button button1,buttonUpdate,buttonDel,buttonDelHash,buttonDelSQL;
    private ScrollView scrollview;
    /**
     * The selected row is reached after pos+1+head_margin calls to ResultSet.next(); for example,
     * pos 2 and head_margin 0 give three calls, landing on the third row.
     */
    private int pos= 0, column_number,input_type[];
    private long head_margin = 0,lngRecordCount;
    private Table table;
    private SpannableStringBuilder sb[];
    private boolean  bln_edit_flug=true;
    private String strHyouji ="";
    /**
     * Maps each non-BINARY column name to the selected row's value, with null kept as null; every
     * Jackcess cursor lookup in this class searches with this map.
     */
    private Map<String,Object> findCriteria;
    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);

    	Intent intent =  getIntent();
    	db_name = intent.getStringExtra("db_name");
    	table_name = intent.getStringExtra("table_name");
    	where_sql =intent.getStringExtra("where_sql");
    	ignore_case = intent.getStringExtra("ignore_case");
    	order_by = intent.getStringExtra("order_by");
    	// The Intent must carry "pos" and "head_margin" as decimal strings, otherwise parsing
    	// throws here and the activity is not built.
    	pos = Integer.parseInt(intent.getStringExtra("pos"));
    	head_margin = Long.parseLong(intent.getStringExtra("head_margin"));
        linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(linearLayout);
            // Create the adView
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.BANNER);
            // Add the AdView to the view hierarchy. The view will have no size
            // until the ad is loaded.
        linearLayout.addView(adView);
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
            .build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        // The ad sits above a scroll view whose inner vertical layout holds, in order, the summary
        // text, the row label, the per-column blocks, the duplicate notice and the buttons.
        scrollview = new ScrollView(UpdateActivity.this);
        linearLayout.addView(scrollview);
        linearLayout1 = new LinearLayout(this);
        linearLayout1.setOrientation(LinearLayout.VERTICAL);
        scrollview.addView(linearLayout1);
        textView1= new TextView(this);
        textView1.setText(strHyouji);
        textView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout1.addView(textView1);
        try
        {
			Database db= DatabaseBuilder.open(new File(db_name));
			// DISPLAY order makes getColumns return columns as Access shows them, so index i in
			// every array follows that order.
			db.setColumnOrder(Table.ColumnOrder.DISPLAY);
			table= db.getTable(table_name);
			db_password = db.getDatabasePassword();
			column_number = table.getColumnCount();
    	    input_text = new String[column_number];
    	    initial_text = new String[column_number];
    	    column_name = new String[column_number];
    	    input_type = new int[column_number];
    	    sb = new SpannableStringBuilder[column_number];
    	    linearLayouts2 = new LinearLayout[column_number];
    		fieldtexts = new TextView[column_number];
			// getRowCount counts the whole table, not the filtered query; it is shown later as
			// "All records".
			lngRecordCount =table.getRowCount();
	    	List<? extends Column> Columns= table.getColumns();
	    	edittexts = new EditText[column_number];
	        textrawid = new TextView(this);
	        linearLayout1.addView(textrawid);
	        int i=0, ii=0;
	        for (Column column: Columns)
	        {
	        	linearLayouts2[i] = new LinearLayout(this);
	        	linearLayouts2[i].setOrientation(LinearLayout.VERTICAL);
		        linearLayout1.addView(linearLayouts2[i]);
	        	fieldtexts[i] = new TextView(this);
	        	fieldtexts[i].setText( column.getName()+"("+StringUtils.toTypeCaption(column.getSQLType(),column.getLength() ) +")");
	        	linearLayouts2[i].addView(fieldtexts[i]);
	        	column_name[i] = column.getName();
	        	// Complex columns get input type 0, which switch_input_type skips, and they are
	        	// left out of strKanmaField.
	        	if  (column.getType().toString().equals("COMPLEX_TYPE") ){
	       			input_type[i] = 0;
	       			bln_edit_flug = false;
	       		}else if ( column.getType().toString().equals("SHORT_DATE_TIME") ){
	       			input_type[i] = column.getSQLType();
	       			// ii counts the names appended so far, so only the first name is written
	       			// without a leading comma.
	       			if (ii==0){
	       				strKanmaField =strKanmaField + "[" +column.getName()+"]";
	       			}else{
	       				strKanmaField =strKanmaField + ",[" +column.getName()+"]";
	       			}
	       			ii++;
	       			bln_edit_flug = false;
	       		}else {
	       			input_type[i] = column.getSQLType();
	       			if (ii==0){
	       				strKanmaField =strKanmaField + "[" +column.getName()+"]";
	       			}else{
	       				strKanmaField =strKanmaField + ",[" +column.getName()+"]";
	       			}
	       			ii++;
	       		}
	        	edittexts[i] = new EditText(this);
	        	StringUtils.set_edit_text_input_type(edittexts[i],input_type[i]);
	        	edittexts[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
	        	linearLayouts2[i].addView(edittexts[i]);
	        	i++;
	        }
	        // The Jackcess handle is closed here; each later step opens the file again on its own.
	        table = null;
	        db.close();
        }catch(Exception e){
        }
		findCriteria = new HashMap<String, Object>();
		try{
			//選択したレコードを直接field値取得
			Class.forName("net.ucanaccess.jdbc.UcanaccessDriver");
			// The password read through Jackcess is passed on so UCanAccess can open a protected
			// file, and ignorecase comes from the Intent.
			connUpdate= DriverManager.getConnection("jdbc:ucanaccess://"+db_name+";password="+db_password+";ignorecase="+ignore_case);
			s = connUpdate.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			// The query repeats the listing that launched this screen, so stepping to pos finds
			// the row the user picked as long as the table has not changed. where_sql is appended
			// right after the table name, so it must be empty or begin with its own WHERE.
			if (order_by.equals("")){
				str_sql="SELECT * FROM [" +  table_name + "]"+ where_sql;
			}else{
				str_sql="SELECT * FROM [" +  table_name + "]"+ where_sql+ " ORDER BY "+order_by;
			}
			ResultSet rs = s.executeQuery(str_sql);
			long j2 =0L;
			// advance to the selected record
			for(long j1=0; j1<pos+1+head_margin; j1++){
				rs.next();
				j2 = j1;
			}
			// BINARY columns are left out of the criteria. Every other column goes in, null
			// included, after StringUtils.select_object turns its text into a value for the
			// column's SQL type.
			for(int i=0; i<column_number; i++ ){
				if (input_type[i]!=Types.BINARY){
					if ( rs.getString(column_name[i]) != null ){
						findCriteria.put(column_name[i], StringUtils.select_object(input_type[i],rs.getString(column_name[i])) );
					}else{
						findCriteria.put(column_name[i], null);
					}
				}
			}
	        // Drains the remaining rows into j2. With 10 result rows, pos 2 and head_margin 0, j2
	        // is 2 after the stepping loop and 9 after this one.
	        while (rs.next())
	        {
	        	j2++;
	        }
	        rs.close();
	        s.close();
	    	connUpdate.close();
	        strHyouji=  "database_name:"+db_name +  "\n" +  "table_name:" + table_name + "\n"+
    	    "All records:" +lngRecordCount;
	    	textView1.setText(strHyouji );
		}catch(Exception e){
			// On failure the message is appended to the summary and shown, and a close of the
			// connection is attempted with its own error ignored.
			strHyouji = strHyouji + "\n" +e.getMessage();
			Toast.makeText(UpdateActivity.this, e.getMessage()+e.toString(), Toast.LENGTH_LONG).show();
			textView1.setText(strHyouji+e.getMessage()+e.toString() );
			try {
				connUpdate.close();
			}catch(Exception er) {
			}
		}
        textView2= new TextView(this);
        textView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout1.addView(textView2);
        String tmp_str="";
		int i=0;
		int counter = 0;
	    try{
			Database db = DatabaseBuilder.open(new File(db_name));
			Table tbl = db.getTable(table_name);
			Cursor crsr =CursorBuilder.createCursor(tbl);
			// Rows equal in every criteria column cannot be told apart, so more than one match
			// produces a notice that only the first one is editable.
			if(crsr.findFirstRow(findCriteria) )
			{
				//heavyかもしれないが先に重複データチェック
				counter = counter +1;
			    while(crsr.findNextRow(findCriteria) ) {
			       counter = counter +1;
			    }
			}  
			if(counter>1){
				Toast.makeText(this,""+counter+getString(R.string.dupuricate_record), Toast.LENGTH_LONG).show();
				tmp_str=""+counter+getString(R.string.dupuricate_record)+"("+ counter+")"+getString(R.string.only_first_editable);
			}
			// A second findFirstRow moves back to the first match to fill the fields.
			if (crsr.findFirstRow(findCriteria) ){
				Row row = crsr.getCurrentRow();
		   		for(  i=0; i<column_number; i++){
		   			// Timestamps are formatted by StringUtils.parseDateToString, and null values
		   			// become the text "null". initial_text stores exactly the text placed in each
		   			// field, so the comparison in onClick sees no change for an untouched field.
		   			if ( input_type[i]== Types.TIMESTAMP){
		   				if ((""+row.get(column_name[i])).equals("null") ){
		   					edittexts[i].setText("" + row.get(column_name[i]));
			   				initial_text[i] = "" + row.get(column_name[i]);
		   				}else{
			   				edittexts[i].setText(StringUtils.parseDateToString((Date) row.get(column_name[i])) );
			   				initial_text[i] = StringUtils.parseDateToString((Date) row.get(column_name[i]));
		   				}
		   			}else{
		   				edittexts[i].setText( "" + row.get(column_name[i]) );
		   				initial_text[i] = "" +row.get(column_name[i]);
		   			}
		   		}
			}else{
				String status="row not found in " + table_name;
				Toast.makeText(this, status, Toast.LENGTH_LONG).show();
			}
			db.close();
	    }catch(Exception er) {
    	    Toast.makeText(UpdateActivity.this, er.getMessage()+" "+er.toString(), Toast.LENGTH_LONG).show();
        }
    	textView2.setText(tmp_str);
		// Builds a WHERE clause from initial_text. Null values become IS NULL, VARCHAR values use
		// like with quotes, TIMESTAMP values add nothing, and other types compare with =. For ID 5
		// and Name "Bob" the result is " where  ID = 5 AND Name like 'Bob'".
		where_sql2=  " where ";
		int ii=0;
		// The loop continues from the i left behind by the field-filling loop above.
		for( ; i<column_number; i++ ){
			if (input_type[i]!=Types.BINARY){
				if ("null".equals(initial_text[i])){
					where_sql2_tmp = column_name[i] + " IS NULL";
				}else{
					switch (input_type[i]){
						case Types.VARCHAR: where_sql2_tmp = column_name[i] + " like '" +initial_text[i] +"'" ; break;
						case Types.TIMESTAMP:where_sql2_tmp= "" ; break;
						default:where_sql2_tmp= column_name[i] + " = " +initial_text[i] ; break;
					}
				}
			}
			// An empty fragment is skipped; ii puts AND only between fragments that were actually
			// added.
			if(!where_sql2_tmp.equals("")){
		        if (ii==0){
		        	where_sql2 = where_sql2 + " " + where_sql2_tmp;
		        }else{
		        	where_sql2 = where_sql2 + " AND " +where_sql2_tmp;
		        }
				ii++;
			}
		}
        // Both buttons send clicks to onClick, which tells them apart by comparing the view with
        // each button field.
        buttonUpdate = new Button(this);
        buttonUpdate.setText(R.string.update);
        buttonUpdate.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout1.addView(buttonUpdate);
        buttonUpdate.setOnClickListener( this);
        buttonDelHash = new Button(this);
        buttonDelHash.setText(R.string.delete);
        buttonDelHash.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout1.addView(buttonDelHash);
        buttonDelHash.setOnClickListener( this);
    }
    @Override
    public void onPause()
    {
        // The ad is paused, resumed and destroyed together with the activity, so it does no work
        // while the screen is hidden.
        adView.pause();
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    /**
     * Handles clicks on the update and delete buttons.
     */
    @Override
    public void onClick(final View view)
    {
    	// The Jackcess update path copies each field's text, finds the first row matching
    	// findCriteria, changes only the edited columns in memory, and writes once with updateRow.
    	// With 5 columns and 2 edited, same_number ends at 3 and the toast shows "(2)".
    	if(view.equals(buttonUpdate)){
    		for(int i=0; i<column_number; i++){
    			sb[i] = (SpannableStringBuilder)edittexts[i].getText();
    			input_text[i] =sb[i].toString();
    		}
	    	try{
				Database db = DatabaseBuilder.open(new File(db_name));
				Table tbl = db.getTable(table_name);
				Cursor crsr =CursorBuilder.createCursor(tbl);
				int counter = 0;
				if(crsr.findFirstRow(findCriteria) ){
					  //找到,则更新数据
					counter++;
					Row row = crsr.getCurrentRow();
	                int i=0, same_number =0 ;
	                for( ;i<column_number; i++){
	                	// Changes are detected on the shown text. A null field still reading
	                	// "null" counts as unchanged and keeps its stored null.
	                	if  (input_text[i].equals(initial_text[i]) ){
	                		same_number++;
	                	}else{
	                	    // Text that does not parse, such as "abc" for an INTEGER column,
	                	    // throws into the catch before updateRow, so nothing is written.
	                	    switch_input_type(row,input_type[i],input_text[i],column_name[i]);
	                	}
	    			}
	                strHyouji = strHyouji +"\n";
	    			if (column_number>same_number){
		                tbl.updateRow(row);
		                Toast.makeText(this,getString(R.string.record_updated)+"("+(column_number-same_number)+")", Toast.LENGTH_LONG).show();
	    			}else{
	    				Toast.makeText(this,getString(R.string.no_change)+"("+same_number+")", Toast.LENGTH_LONG).show();
	    			}
	    			// The result and finish happen only when a match was found; otherwise the
	    			// screen stays open and only the database is closed.
	    			row.clear();
	    			crsr.reset();
					Intent data = new Intent();
					setResult(Activity.RESULT_OK, data);
					finish();
				}
				db.close();
	    	}catch(Exception er) {
	    	    Toast.makeText(UpdateActivity.this, er.getMessage()+" "+er.toString(), Toast.LENGTH_LONG).show();
	        }
    	}
    	// The JDBC update path re-runs the listing query over the strKanmaField columns, steps to
    	// the selected row, and sets each changed column through the updatable ResultSet.
    	if(view.equals(button1)){
	    	try {
		    	for(int i=0; i<column_number; i++){
		    		sb[i] = (SpannableStringBuilder)edittexts[i].getText();
		    		input_text[i] =sb[i].toString();
		    	}
				//選択したレコードを直接field値取得
				Class.forName("net.ucanaccess.jdbc.UcanaccessDriver");
				connUpdate= DriverManager.getConnection("jdbc:ucanaccess://"+db_name+ ";ignorecase="+ignore_case +";lockmdb=true;password="+db_password);
				s = connUpdate.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
				if (order_by.equals("")){
					str_sql="SELECT " +strKanmaField+ " FROM [" +  table_name + "]"+ where_sql;
				}else{
					str_sql="SELECT "+ strKanmaField + " FROM [" +  table_name + "]"+ where_sql+ " ORDER BY "+order_by;
				}
				rs = s.executeQuery(str_sql);
				for(long j1=0; j1<pos+1+head_margin; j1++){
					rs.next();
				}
		        int same_column_num=0;
		        for(int i=0; i<column_number; i++){
		        	if  (input_text[i].equals(initial_text[i]) ){
		        		same_column_num++;
		        	}else{
			        	switch(input_type[i]){
				    		case Types.DECIMAL: rs.updateDouble(column_name[i], Double.parseDouble(input_text[i])); break;
				    		case Types.INTEGER: rs.updateLong(column_name[i],Long.parseLong(input_text[i])); break;
				    		case Types.SMALLINT: rs.updateInt(column_name[i], Integer.parseInt(input_text[i])); break;
				    		case Types.FLOAT: rs.updateFloat(column_name[i], Float.parseFloat(input_text[i])); break;
				    		case Types.DOUBLE: rs.updateDouble(column_name[i], Double.parseDouble(input_text[i])); break;
				    		case Types.VARCHAR: rs.updateString(column_name[i], input_text[i]); break;
				    		case Types.BOOLEAN:     rs.updateBoolean(column_name[i], Boolean.parseBoolean(input_text[i])); break;
				    		// Timestamp.valueOf needs text like "2000-01-31 13:05:00" and throws
				    		// IllegalArgumentException on any other form, which is caught below.
				    		case Types.TIMESTAMP: rs.updateTimestamp(column_name[i],Timestamp.valueOf(input_text[i]) ); break;
				    		default: rs.updateString(column_name[i], input_text[i]); break;
			        	}
		        	}
		        }
		        // updateRow runs only when at least one column changed; otherwise the toast
		        // reports the count of unchanged columns.
		        if (column_number>same_column_num){
			        rs.updateRow();
		        	Toast.makeText(this, getString(R.string.record_updated)+"("+(column_number-same_column_num)+")", Toast.LENGTH_LONG).show();
		        }else{
		        	Toast.makeText(this,getString(R.string.no_change)+"("+same_column_num+")", Toast.LENGTH_LONG).show();
		        }
				rs.close();
		    	s.close();
		        connUpdate.close();
		        Intent data = new Intent();
				setResult(Activity.RESULT_OK, data);
				finish();
	    	}catch(SQLException sqle){
	    	    textView1.setText(sqle.getMessage()+sqle.toString());
	    	    Toast.makeText(UpdateActivity.this, sqle.getMessage()+sqle.toString(), Toast.LENGTH_LONG).show();
	    	    try {
	    	    	if (!rs.isClosed()){
	    	    		rs.close();
	    	    	}
	    	    	if (!s.isClosed()){
	    	    		s.close();
	    	    	}
	    	    	connUpdate.close();
	    	    }catch(Exception er) {
		    	    Toast.makeText(UpdateActivity.this, er.getMessage()+er.toString(), Toast.LENGTH_LONG).show();
		        }
		    }catch(Exception e) {
	    	    Toast.makeText(UpdateActivity.this, e.getMessage()+e.toString(), Toast.LENGTH_LONG).show();
	    	    textView1.setText(e.getMessage()+e.toString());
	    	    try {
	    	    	if (!rs.isClosed()){
	    	    		rs.close();
	    	    	}
	    	    	if (!s.isClosed()){
	    	    		s.close();
	    	    	}
	    	    	connUpdate.close();
	    	    }catch(Exception er) {
		    	    Toast.makeText(UpdateActivity.this, er.getMessage()+er.toString(), Toast.LENGTH_LONG).show();
		        }
	        }
    	}
    	// The Jackcess delete path runs after confirmation and removes the first row matching
    	// findCriteria. If nothing matches, it reports that and still finishes.
    	if(view.equals(buttonDelHash)){
	        AlertDialog.Builder alertDlg=new AlertDialog.Builder(this);
	        alertDlg.setTitle(getString(R.string.delete_confirmation));
	        alertDlg.setMessage(getString(R.string.are_you_sure));
	        alertDlg.setPositiveButton(getString(R.string.delete),new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which)
	        {
	        	try{
					Database db = DatabaseBuilder.open(new File(db_name));
					Table tbl = db.getSystemTable(table_name);
					Cursor crsr =CursorBuilder.createCursor(tbl);
					String status;
					if (crsr.findFirstRow(findCriteria) ){
						//delete
						tbl.deleteRow(crsr.getCurrentRow());
						status=getString(R.string.record_deleted)+":"+table_name;
					}else{
						status="row not found in " + table_name;
					}
				    Toast.makeText(UpdateActivity.this,status, Toast.LENGTH_LONG).show();
	    			crsr.reset();
	    			db.close();
					Intent data = new Intent();
					setResult(Activity.RESULT_OK, data);
					finish();
	        	}catch(Exception e1){
	        		Toast.makeText(UpdateActivity.this, e1.getMessage()+e1.toString(), Toast.LENGTH_LONG).show();
	        	}
	        }
	        });
	        alertDlg.setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {
	        	@Override
	        	public void onClick(DialogInterface dialog, int which)
	        	  {
	        	  }
	        	});
	        alertDlg.create().show();//これを入れないとshow されなくなる
    	}
    	// The JDBC delete path positions the ResultSet exactly as the listing did and removes the
    	// current row through deleteRow.
    	if(view.equals(buttonDel)){
	        AlertDialog.Builder alertDlg=new AlertDialog.Builder(this);
	        alertDlg.setTitle("delete confirm");
	        alertDlg.setMessage("Are you sure to delete this record?");
	        alertDlg.setPositiveButton("Delete",new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which)
	        {
	        	try {
	    	    	Class.forName("net.ucanaccess.jdbc.UcanaccessDriver");
	    	    	connUpdate = DriverManager.getConnection("jdbc:ucanaccess://"+db_name+ ";lockmdb=true;password="+db_password);
	    			s = connUpdate.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
	    			if (order_by.equals("")){
	    				str_sql="SELECT " + strKanmaField + " FROM [" +  table_name + "]"+ where_sql;
	    			}else{
	    				str_sql="SELECT " + strKanmaField + " FROM [" +  table_name + "]"+ where_sql+ " ORDER BY "+order_by;
	    			}
	        		rs = s.executeQuery(str_sql);
	        		// The loop needs pos+1+head_margin successful next() calls; if one fails,
	        		// deleteRow throws into the SQLException handler.
	        		for(long j1=0; j1<pos+1+head_margin; j1++){
	        			rs.next();
	        		}
	        		rs.deleteRow();
					Toast.makeText(UpdateActivity.this, "Row deleted", Toast.LENGTH_LONG).show();
					rs.close();
					connUpdate.close();
					Intent data = new Intent();
					setResult(Activity.RESULT_OK, data);
					finish();
	    	    }catch(SQLException sqle){
	    	    	textView1.setText(sqle.getMessage()+sqle.toString());
	    	    	Toast.makeText(UpdateActivity.this, sqle.getMessage()+sqle.toString(), Toast.LENGTH_LONG).show();
        		    try {
	    	    	if (!rs.isClosed()){
	    	    		rs.close();
	    	    	}
	    	    	if (!s.isClosed()){
	    	    		s.close();
	    	    	}
	    	    	connUpdate.close();
	    	    }catch(Exception er) {
		    	    Toast.makeText(UpdateActivity.this, er.getMessage()+er.toString(), Toast.LENGTH_LONG).show();
		        }
	    	    }catch(Exception e) {
	    	    	Toast.makeText(UpdateActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
	    	    	textView1.setText(e.getMessage());
        		    try {
	    	    	if (!rs.isClosed()){
	    	    		rs.close();
	    	    	}
	    	    	if (!s.isClosed()){
	    	    		s.close();
	    	    	}
	    	    	connUpdate.close();
	    	    }catch(Exception er) {
		    	    Toast.makeText(UpdateActivity.this, er.getMessage()+er.toString(), Toast.LENGTH_LONG).show();
		    	    textView1.setText(er.getMessage());
		        }
	    	    }
	    	}
	        });
	        alertDlg.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
	        	@Override
	        	public void onClick(DialogInterface dialog, int which)
	        	  {
	        	  }
	        	});
	        alertDlg.create().show();//これを入れないとshow されなくなる
    	}
    	// The statement is built from where_sql2 when the button is clicked and is shown in the
    	// dialog before it runs, so the user sees the exact DELETE.
    	if(view.equals(buttonDelSQL)){
    	 	str_sql2="DELETE from [" + table_name +"] "+where_sql2;
	        AlertDialog.Builder alertDlg=new AlertDialog.Builder(this);
	        alertDlg.setTitle("delete confirm");
	        alertDlg.setMessage("Are you sure to delete record by following sql?"+"\n" +str_sql2);
	        alertDlg.setPositiveButton("Delete",new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which)
		        {
		        	try {
		    	    	Class.forName("net.ucanaccess.jdbc.UcanaccessDriver");
		    	    	// This handler uses a local connection and statement, so the fields used
		    	    	// by the other paths are left untouched.
		    	    	Connection connUpdate= DriverManager.getConnection("jdbc:ucanaccess://"+db_name+ ";lockmdb=true;ignorecase="+ignore_case
		    	    			      +";password="+db_password);
		    			Statement s = connUpdate.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
		    			s.execute(str_sql2);
		    			Toast.makeText(UpdateActivity.this, "Row deleted", Toast.LENGTH_LONG).show();
		    			connUpdate.close();
		
						Intent data = new Intent();
						setResult(Activity.RESULT_OK, data);
						finish();
		    	    }catch(SQLException sqle){
		    	    	textView1.setText(sqle.getMessage()+sqle.toString());
		    	    	Toast.makeText(UpdateActivity.this, sqle.getMessage()+sqle.toString(), Toast.LENGTH_LONG).show();
		    	    }catch(Exception e) {
		    	    	textView1.setText(e.getMessage());
		    	    }
		    	}
	        });
	        alertDlg.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
	        	@Override
	        	public void onClick(DialogInterface dialog, int which)
	        	  {
	        	  }
	        	});
	        alertDlg.create().show();//これを入れないとshow されなくなる
    	}
    }

    /**
     * Converts the edited text into the Java type Jackcess expects for the column's SQL type and
     * puts it into row under columnName. Nothing reaches the file until the caller runs
     * Table.updateRow. Parse failures propagate to the caller, and the return value is true every
     * time the method returns.
     */
    public boolean switch_input_type(Row row,int inputType ,String inputText,String columnName){
    	boolean blnKaerichi = true;
        switch(inputType) {
       	   case Types.TINYINT:
       		   // Byte.parseByte accepts -128 to 127, so "200" throws NumberFormatException.
       		   row.put(columnName, Byte.parseByte(inputText));
       		   break;
       	   case Types.VARCHAR:
       		   row.put(columnName, inputText);
       		   break;
       	   case Types.CHAR:
       	   case Types.LONGVARCHAR:
       	   case Types.CLOB:
       		   row.put(columnName, inputText);
       		   break;
       	   case Types.DECIMAL:
               // BigDecimal keeps the typed digits exactly; "12.30" stays at scale 2.
               row.put(columnName, new BigDecimal(inputText));
               break;
       	   case Types.NUMERIC:
               row.put(columnName, new BigDecimal(inputText));
               break;
       	   case Types.INTEGER:
       		   row.put(columnName, Integer.parseInt(inputText));
       		   break;
       	   case Types.SMALLINT:
       		   // Short.parseShort limits values to -32768 through 32767; "70000" throws.
       		   row.put(columnName, Short.parseShort(inputText));
       		   break;
       	   case Types.FLOAT:
       		   row.put(columnName, Float.parseFloat(inputText));
       		   break;
       	   case Types.DOUBLE:
               row.put(columnName, Double.parseDouble(inputText));
               break;
           case Types.BOOLEAN:
        	   // Boolean.parseBoolean yields true only for "true" in any letter case, so "1" or
        	   // "yes" store false.
        	   row.put(columnName, Boolean.parseBoolean(inputText));
       		   break;
           // Type 0 marks complex columns from onCreate, and both they and BINARY columns are left
           // unchanged in the row.
           case 0:
        	    break;
           case Types.BINARY:  break;
           case Types.TIMESTAMP:
        	   // StringUtils.convertString2Date turns the edited text back into a date value for
        	   // the column.
        	   row.put(columnName, StringUtils.convertString2Date(inputText));
        	   break;
           default:
        	   // Any other SQL type is stored as the raw text.
        	   row.put(columnName, inputText);
        	   break;
        }
        return blnKaerichi;
    }
}
