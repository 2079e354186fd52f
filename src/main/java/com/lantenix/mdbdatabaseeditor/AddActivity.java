/*
 * Builds a form for adding one record to a table of an Access database file, with one labelled
 * text field per column, and inserts the typed values when the button is pressed. onCreate reads
 * the file path and table name from the launching intent. It then opens the file with Jackcess to
 * read the column names, SQL types and database password, and fills the form in the table's
 * display order. onClick collects the field texts into parallel arrays that onCreate sized, builds
 * a parameterised INSERT naming every column, and runs it through the UCanAccess JDBC driver. On
 * success it shows a toast, returns RESULT_OK to the caller and finishes; on failure it stays open
 * and shows the error together with the generated SQL.
 */
package com.lantenix.mdbdatabaseeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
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
import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.List;

//レコード追加画面

public class AddActivity extends Activity implements View.OnClickListener {

	private String db_name="unknown";
	private String table_name="unknown";
	private String db_password="";
	/**
	 * Status text shown in textView1. It starts as the path and table name, then collects
	 * exception messages and the inserted-row count.
	 */
	private String strHyouji="";
	
	private int column_number; //列の数
	/**
	 * column_name, input_type, input_text, sb, edittexts and descriptions are parallel arrays. All
	 * are sized column_number in onCreate and indexed by the column's position in display order.
	 */
	private String column_name[];
	private int input_type[];
	private	String strSQL = "";


	private String input_text[];
	private SpannableStringBuilder sb[];

	
	private ScrollView scrollview;
	private LinearLayout linearLayout, linearLayout1;
	private EditText edittexts[];
	private TextView descriptions[];
	

	private TextView textView1;
	private Button button1;
	/**
	 * Opened anew on each press of the add button, and set back to null after both success and
	 * failure.
	 */
	private Connection conn;

	private AdView adView;




	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		db_name = intent.getStringExtra("db_name");
		table_name = intent.getStringExtra("table_name");
		strHyouji= db_name +"\n"+ table_name +" ";

		linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(linearLayout);

		
		//広告----
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdSize(AdSize.BANNER);
		linearLayout.addView(adView);
			
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		//----広告	


		scrollview = new ScrollView(this);
		linearLayout.addView(scrollview);

		linearLayout1 = new LinearLayout(this);
		linearLayout1.setOrientation(LinearLayout.VERTICAL);
		scrollview.addView(linearLayout1);
				
		try {
			Database db = DatabaseBuilder.open(new File(db_name));
		  	// Display order fixes the order of the fields and of the arrays. The INSERT lists
		  	// columns in that same order, so placeholders and values line up.
		  	db.setColumnOrder(Table.ColumnOrder.DISPLAY);
			  
			Table table = db.getTable(table_name);


			// Kept so the JDBC URL in onClick can open a password-protected file.
			db_password=db.getDatabasePassword();
				
			
			column_number = table.getColumnCount();
			input_text=new String[column_number]; //記録されたテキスト
			column_name=new String[column_number]; //列の名前
			input_type=new int[column_number];
			sb = new SpannableStringBuilder[column_number];//入力されたテキスト（spannable）
			List<? extends Column> Columns = table.getColumns();			
			edittexts=new EditText[column_number];
			descriptions=new TextView[column_number];


			int i=0;
			//列名の取得
			for (Column column : Columns) {
				column_name[i]=column.getName();
				input_type[i]=column.getSQLType();

				edittexts[i] = new EditText(this);
				descriptions[i] = new TextView(this);


				//------テキスト取得
					
				descriptions[i].setText(column.getName()+"("+StringUtils.toTypeCaption(column.getSQLType(),column.getLength())+")");
				StringUtils.set_edit_text_input_type(edittexts[i],input_type[i]);

				

				// Date columns are prefilled with today's date so the field does not start empty.
				if(input_type[i]==Types.TIMESTAMP){//date型
					edittexts[i].setText(StringUtils.kyounohiduke());
				}

					
				linearLayout1.addView(descriptions[i]);
				edittexts[i].setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				linearLayout1.addView(edittexts[i]);
					
				i++;
			}			
			db.close();
					
		} catch (Exception e) {
			// A failure here ends the loop early, and the form keeps only the fields built so far.
			// The message is appended to the status text shown below the button.
			strHyouji+=e.toString();
		}//try

		//ボタン
		button1 = new Button(this);
		button1.setText(R.string.add);
		button1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		linearLayout1.addView(button1);
		button1.setOnClickListener(this);
			
		textView1 = new TextView(this);
		textView1.setText(strHyouji );
		textView1.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		linearLayout1.addView(textView1);
					
			
	}//onCreate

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
		
	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}
		
		
	@Override
	public void onClick(View view) {
		if(view.equals(button1)==true ){
			// Cleared so the toast and status show only this attempt.
			strHyouji="";
			int i;
				
			try {
				for(i=0;i<column_number;i++){
					// If this cast fails, the loop stops and the message is kept in strHyouji, but
					// the insert below still runs with the texts already stored.
					sb[i] = (SpannableStringBuilder)edittexts[i].getText();
					input_text[i]=sb[i].toString();
				}
				
			} catch (Exception e) {
				strHyouji+="\n Spannable "+e.getMessage();
			}//Spannable　Strnig
				
			
			
				
			try {
				Class.forName("net.ucanaccess.jdbc.UcanaccessDriver");
				conn = DriverManager.getConnection("jdbc:ucanaccess://"+db_name+";password="+db_password);
				strSQL = "INSERT INTO ";
				// For table T with columns ID and Name, this produces INSERT INTO [T]
				// ([ID],[Name]) VALUES (?,?).
				strSQL+="["+ table_name +"]";
				strSQL+= " (";
				for(i=0;i<column_number;i++){
					if (i<column_number-1){
						strSQL+="["+ column_name[i] +"],";
					}else{
						strSQL+="["+ column_name[i] +"]";
					}
						
				}
				strSQL+=") VALUES (";
				for(i=0;i<column_number;i++){
					if (i<column_number-1){
						strSQL+="?,";
					}else{
						strSQL+="?)";
					}
					
				}
					
				
					
				PreparedStatement stmt = conn.prepareStatement(strSQL);
					
				// Parameters are 1-based, so value i goes to placeholder i+1. Every value is bound
				// with setString, so the driver receives the raw text of each field, or an empty
				// string for an untouched one.
				stmt.setString(1,  input_text[0]);
				for(i=1;i<column_number;i++){
					stmt.setString(i+1, input_text[i]);
				}
				
					
				int rowsUpdated=stmt.executeUpdate();
				stmt.close();
				conn.close();
					
					
					
					
					
				strHyouji+="\n"+ rowsUpdated;
					
					

					
			} catch (Exception e) {
				strHyouji += "\n"+e.getMessage();
				// On failure the error and the generated SQL are shown, and the activity returns
				// without finishing, so the fields can be corrected and submitted again.
				textView1.setText(strHyouji+ strSQL);
				try {
					// The empty catch also absorbs the case where getConnection failed and conn is
					// still null.
					conn.close();
				} catch (Exception er) {
				}
				conn=null;
				return;
			}//try

				
			Toast.makeText(this, strHyouji+getString(R.string.record_added) , Toast.LENGTH_LONG).show();
			textView1.setText(strSQL +"\n"+ strHyouji);
			conn = null;
			
			Intent data = new Intent();
			// The empty result intent only tells the caller that a record was added.
			this.setResult(RESULT_OK,data);
			finish();
		}//if
	}//public void onClick




}
