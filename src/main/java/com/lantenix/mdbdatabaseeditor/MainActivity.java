/*
 * Start screen that picks an Access database file and lists its tables and queries. A spinner
 * offers recently opened paths from a SQLite history (MemoDao), headed by a file passed in through
 * a VIEW intent. Selecting a path records it again in history and runs call_table, which opens the
 * file with Jackcess and fills a list with table names followed by query names. Tapping a list
 * entry starts RecordActivity2 for a table or QueryActivity for a query. The button opens
 * FileOpenDialog in the folder stored through MemoDao_Fav, and onFileSelected adds the chosen file
 * to history, rebuilds the spinner and stores the file's folder for next time.
 */
package com.lantenix.mdbdatabaseeditor;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;
import com.healthmarketscience.jackcess.query.Query;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;

public class MainActivity extends Activity implements View.OnClickListener,FileOpenDialogListener{
	/**
	 * dao keeps the history of opened database paths; dao_fav supplies and stores the folder where
	 * the file dialog starts.
	 */
	private MemoDao dao;
	private MemoDao_Fav dao_fav;

	/**
	 * A new adapter is made on each call_table for an accepted file. The previous one is cleared
	 * first, so the visible list empties before a new file is read.
	 */
	ArrayAdapter<String> adapter_tablelist;

	private LinearLayout linearLayout;
	private TextView textview1,text_checkbox,textview_title,textview_risk;
	private Spinner selectSpinner;
	private Button  button1;
	private ListView listView1;
	private ArrayAdapter<String> adapter;
	private CheckBox checkbox;
	
	private String db_name="";
	private String ignore_case,table_name; 





	private AdView adView;// 広告


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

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
		
		//タイトル
		textview_title = new TextView(this);
		linearLayout.addView(textview_title);
		
		textview_title.setText(getString(R.string.app_name)+" "+getString(R.string.versionCode)+" ("+getString(R.string.versionName)+")");
		
		//risk
		textview_risk = new TextView(this);
		linearLayout.addView(textview_risk);
		
		textview_risk.setText(getString(R.string.own_risk));
		
		
		SQLiteDatabase db = new MyDBHelper(MainActivity.this, null, 1).getReadableDatabase();
		dao = new MemoDao(db);
		
		//お気に入り
		SQLiteDatabase db_fav = new MyDBHelper_Fav(MainActivity.this, null, 1).getReadableDatabase();
		dao_fav = new MemoDao_Fav(db_fav);
		
		
		//履歴が長くなりすぎないよう古いものを削除
		int int_temp = dao.cofe_get_row_num();
		// History is trimmed once it exceeds 350 rows. For example, with 360 rows the 60 oldest
		// rowids are deleted, leaving 300, and the toast shows how many were removed.
		if(int_temp > 350){
			List<MyDBEntity_rowId> list_rowid;
			list_rowid= dao.cofe_find_old(int_temp-300);
			Toast.makeText(MainActivity.this, ""+dao.delete_old(list_rowid), Toast.LENGTH_LONG).show();
		}//if
		
		
		//履歴を取得（最新10件）
		List<MyDBEntity2> entityList = dao.findAll();
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item);
		
		//他のアプリから開かれた場合はそのファイルを先頭に追加
		if("android.intent.action.VIEW".equals(getIntent().getAction()) == true){

			String[] fname = String.valueOf(getIntent().getData()).split("//");
			if(fname.length==2){
				try {
					fname[1] = URLDecoder.decode(fname[1], "utf-8");
					adapter.add(fname[1]);
				} catch (UnsupportedEncodingException e) {
					Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
				}catch(Exception er){
					Toast.makeText(this, er.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
			
		}//if
	
		// History entries follow the passed-in file, so that file comes first in the spinner.
		for (MyDBEntity2 entity : entityList) {
			adapter.add(entity.getValue());
		}//for
		
		
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		
		selectSpinner = new Spinner(this);
		selectSpinner.setAdapter(adapter);
		linearLayout.addView(selectSpinner);


	
		selectSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {



			// Every selection is written to history again before its tables are listed. The return
			// value of call_table chooses the message shown.
			public void onItemSelected(AdapterView<?> parent , View view, int pos, long id){
				db_name=selectSpinner.getSelectedItem().toString();
				
				
				dao.insert(db_name);
				int int_temp=call_table();
				if(int_temp > 0){
					textview1.setText(R.string.tap_table);
				}else if(int_temp==0){
					textview1.setText(R.string.no_table);
				}else if(int_temp==-2){
					textview1.setText(getString(R.string.no_database)+db_name);
				}else{
					Toast.makeText(MainActivity.this, R.string.error, Toast.LENGTH_LONG).show();
				}//if

			}//public void onItemSelected
	
			public void onNothingSelected(AdapterView<?> parent){
			}//public void onNothingSelected
		});//selectSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
		
					
		//ボタン
		button1 = new Button(this);
		button1.setOnClickListener(this);
		button1.setText(R.string.select_database);
		linearLayout.addView(button1);
		
		//
		textview1 = new TextView(this);
		linearLayout.addView(textview1);
		
		//
		listView1 = new ListView(this);
		linearLayout.addView(listView1);
		
		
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
	public void onClick(View view){
		if(view.equals(button1) == true ){
			
			// The dialog starts in the folder most recently saved by onFileSelected through
			// dao_fav.
			String open_folder = dao_fav.findById();
			new FileOpenDialog(this, this,false,open_folder);//false=>accessFile open



		}//if
	}//public void onClick
	
	
	
	/**
	 * Returns the longest prefix of the path that exists as a directory. For "/sdcard/db/a.mdb",
	 * the prefix "/sdcard/db/a.mdb/" is a file, so "/sdcard/db/" is returned, trailing slash
	 * included.
	 */
	public String get_folder_name(String line){

		Stack<String> mDirectorys = new Stack<String>();

		String str_tmp="/";
		StringTokenizer token = new StringTokenizer(line, "/");
		mDirectorys.push(str_tmp);//pushをrootに
		while(token.hasMoreTokens()){
			str_tmp+=token.nextToken()+"/";
			mDirectorys.push(str_tmp);
		}//while
		
		while(true){
			String folder_name = mDirectorys.pop();
			File folder0=new File(folder_name);
			if(folder0.exists() == true){//存在する
				if(folder0.isDirectory() == true){//ディレクトリ・デバイス
					return folder_name;
				}//if
			}
		}//while(true)

	}//public String get_folder_name	
	/**
	 * Return codes: -2 if the file does not exist, -1 if the name is rejected or Jackcess fails,
	 * otherwise the number of tables plus queries, where 0 means neither is present.
	 */
	public int call_table() {
		int i = -1;
		int amount_of_table = 0;
		int amount_of_query = 0;
		if (adapter_tablelist != null) {
			adapter_tablelist.clear();
		}//if
		
		File accessFile = new File(db_name);				
		if (accessFile.exists()==true) {
			
			String strHyouji = "";
			if (StringUtils.checkifAccessFile(db_name)==true) {

				adapter_tablelist = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
				try {
					Database db = DatabaseBuilder.open(new File(db_name));
					Set<String> TableNames = db.getTableNames();
					adapter_tablelist.clear();
					for (String TableName : TableNames) {
						strHyouji += "\n" + TableName;
						adapter_tablelist.add(TableName);
						amount_of_table++;
					}//for

					List<Query> Queries = db.getQueries();
						
					for (Query query : Queries) {
						adapter_tablelist.add(query.getName());
						amount_of_query++;
					}//for
					db.close();

				} catch (Exception e) {
					// On failure the new adapter is never attached, so the list view keeps its
					// previous adapter, already cleared above.
					strHyouji += "\n" + e.getMessage();
					Toast.makeText(this, e.getMessage() + e.toString(), Toast.LENGTH_LONG).show();
					textview1.setText(e.getMessage() + e.toString());
					return i;
				}//try

				// Tables are added before queries, so a position below this count is a table. For
				// example, with 3 tables, position 4 opens query_pos 1.
				final int amount_of_table1 = amount_of_table;//onItemClickのpositionとつき合わせ
				listView1.setAdapter(adapter_tablelist);
				listView1.setOnItemClickListener(new OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
						ListView listView = (ListView) parent;
						table_name = (String) listView.getItemAtPosition(pos);

						Intent intent = new Intent();
						//テーブルはRecordActivity2、クエリーはQueryActivityで開く
						if(pos < amount_of_table1){
							intent.setClassName("com.lantenix.mdbdatabaseeditor",
												"com.lantenix.mdbdatabaseeditor.RecordActivity2");
							

						}else{
							intent.setClassName("com.lantenix.mdbdatabaseeditor",
												"com.lantenix.mdbdatabaseeditor.QueryActivity");
							intent.putExtra("query_pos", pos-amount_of_table1);
						}					
						
						intent.putExtra("db_name", db_name);
						intent.putExtra("table_name", table_name);
						intent.putExtra("where_sql", "");
						intent.putExtra("ignore_case", "true");
						if(pos < amount_of_table1){
							intent.putExtra("table_query", "table");
						}else{
							intent.putExtra("table_query", "query");
						}
						startActivity(intent);

					}//public void onItemClick
				});//listView1.setOnItemClickListener
								
				i = amount_of_table + amount_of_query;
			} else {
				textview1.setText(db_name + "2131099717");
			}//if
		} else {//ファイルが存在しない
			i=-2;
		}//if
		return i;
	}//public int call_table	
	
	
		//fileopenが終わったら
		public void onFileSelected(File file){
			// The chosen file is recorded first, so the rebuilt spinner, ordered newest first by
			// findAll, starts with it.
			dao.insert(file.getAbsolutePath());
			
			List<MyDBEntity2> entityList = dao.findAll();
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item);
			
			
	
			for (MyDBEntity2 entity : entityList) {
				adapter.add(entity.getValue());
			}//for
			
			
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			selectSpinner.setAdapter(adapter);

					
			// Only the containing folder is stored, so the next dialog opens beside this file.
			dao_fav.update(get_folder_name(file.getAbsolutePath()));

		}//public void onFileSelected

}//class MainActivity extends
