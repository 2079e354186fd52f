/*
 * Shows one saved query from an Access database file. The activity builds its whole layout in code
 * and opens the file named by the db_name extra through Jackcess. It writes the name and SQL of
 * the query at index query_pos into the top text view, then closes the file again. The layout also
 * holds an ad banner, three action buttons and two paging buttons, all created disabled, plus a
 * scrollable table of 21 rows. Each button and each column cell reports clicks to onClick, and
 * pause, resume and destroy are passed on to the ad view.
 */
package com.lantenix.mdbdatabaseeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;
import com.healthmarketscience.jackcess.Table;
import com.healthmarketscience.jackcess.query.Query;

import java.io.File;
import java.util.List;

public class QueryActivity extends Activity implements
        View.OnClickListener {

    private static final int SUB_ACTIVITY = 1001;
    private static final int ADD_ACTIVITY = 1002;
    private static final int SRC_ACTIVITY = 1003;

    // インスタンス変数として
    private Database db;
    private Table table;
    private String db_name = "unknown";
    private String table_name = "unknown";
    private String db_password;
    private String where_sql;
    private String ignore_case;
    private Boolean hide_info;
    private int query_pos;
    private int col_position;
    private long head_margin = 0;
    private long lngRecordCount = 0;
    private long lngRecordCountAll = 0;
    /**
     * Width of the cell grid built in onCreate; at 0 no column cells are made.
     */
    private int column_number;

    private LinearLayout linearLayout;
    private LinearLayout linearLayout2;
    private LinearLayout linearLayout3;
    private Button buttonAdd;
    private Button buttonSearch;
    private Button buttonHide;
    private Button button1;
    private Button button2;
    private TextView textView1, textColumnName;
    private ListView listView1;
    private int row_line;
    private String str_sql;
    private ScrollView scrollview;
    private HorizontalScrollView horizontalscrollview;
    private TableLayout tablelayout;
    private TableRow.LayoutParams text_layout_params;
    /**
     * Holds 21 rows: index 0 is the column-name row, and 1 to 20 hold one page of twenty records,
     * matching the previous/next 20 buttons.
     */
    private TableRow[] tablerows;
    private TextView[] textRaws;
    private TextView[][] textviews;
    private int[] input_type;
    private String[] input_typetxt;
    private String[] column_name;
    private String connection_string;
    private String order_by = "";

    //広告表示
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(linearLayout);

//広告シンプル
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.BANNER);
        linearLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        Intent intent = getIntent();
        db_name = intent.getStringExtra("db_name");
        table_name = intent.getStringExtra("table_name");
        where_sql = intent.getStringExtra("where_sql");
        ignore_case = intent.getStringExtra("ignore_case");
        query_pos = intent.getIntExtra("query_pos", 0);
        // A missing extra gives null here, so the flag falls back to the string "true"; query_pos
        // defaults to 0 and hide_info to false.
        if (ignore_case == null) ignore_case = "true";
        hide_info = intent.getBooleanExtra("hide_info", false);

        //ボタンを横並び
        linearLayout3 = new LinearLayout(this);
        linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(linearLayout3);

        buttonAdd = new Button(this);
        linearLayout3.addView(buttonAdd);
        buttonAdd.setOnClickListener(this);
        buttonAdd.setText(R.string.add_menu);
        // Each action button starts disabled, and nothing in onCreate enables them.
        buttonAdd.setEnabled(false);

        buttonSearch = new Button(this);
        linearLayout3.addView(buttonSearch);
        buttonSearch.setOnClickListener(this);
        buttonSearch.setText(R.string.search_menu);
        buttonSearch.setEnabled(false);

        buttonHide = new Button(this);
        linearLayout3.addView(buttonHide);
        buttonHide.setOnClickListener(this);
        buttonHide.setText(R.string.display_on_off);
        buttonHide.setEnabled(false);

        textView1 = new TextView(this);
        linearLayout.addView(textView1);

        linearLayout2 = new LinearLayout(this);
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(linearLayout2);

        button2 = new Button(this);
        linearLayout2.addView(button2);
        button2.setOnClickListener(this);
        button2.setText(R.string.previous20);
        button2.setEnabled(false);
        button1 = new Button(this);
        linearLayout2.addView(button1);
        button1.setOnClickListener(this);
        button1.setText(R.string.next20);
        button1.setEnabled(false);

        textColumnName = new TextView(this);
        linearLayout.addView(textColumnName);

        scrollview = new ScrollView(this);
        linearLayout.addView(scrollview);
        horizontalscrollview = new HorizontalScrollView(this);
        scrollview.addView(horizontalscrollview);
        tablelayout = new TableLayout(this);
        horizontalscrollview.addView(tablelayout);

        //最初に1行目のテキストのみ返還フェースを作成
        tablerows = new TableRow[21];
        //1行目
        tablerows[0] = new TableRow(this);
        // Row 0 is added first, so it stays above the twenty data rows in the TableLayout.
        tablelayout.addView(tablerows[0]);
        textRaws = new TextView[21];
        // Each row's textRaws cell is added before any column cell, so it sits leftmost and has no
        // click listener.
        this.textRaws[0] = new TextView(this);
        tablerows[0].addView(this.textRaws[0]);

        //データ行分作成
        for (int i = 1; i < 21; i++) {
            this.tablerows[i] = new TableRow(this);
            tablelayout.addView(tablerows[i]);
            this.textRaws[i] = new TextView(this);
            tablerows[i].addView(this.textRaws[i]);
        }

        try {
            // Opens the file at the path given by db_name. If db_name is null, new File throws
            // NullPointerException, which the catch below reports.
            db = DatabaseBuilder.open(new File(db_name));
            db_password = db.getDatabasePassword();
            List<Query> queries = db.getQueries();
            // query_pos is matched against a running index in getQueries order. For example, with
            // queries A, B, C and query_pos 1, B's name and SQL are shown; a query_pos of 3 or
            // more leaves textView1 blank.
            int query_count = 0;
            for (Query query : queries) {
                if (query_count == query_pos) {
                    textView1.setText(query.getName() + "\n\n" + query.toSQLString());
                }
                query_count++;
            }

            table = null;
            // The file is closed as soon as the text is read, so no open handle outlives onCreate.
            db.close();
        } catch (Exception e) {
            table = null;
            // If open itself threw, db is still null and close throws NullPointerException. This
            // inner catch swallows it, so the error message is still shown.
            try {
                db.close();
            } catch (Exception e1) {
            }
            db = null;
            // The exception text goes both to a long toast and into textView1, replacing any query
            // text.
            String strHyouji_tmp = "at oncreate:" + e.toString();
            Toast.makeText(this, strHyouji_tmp, Toast.LENGTH_LONG).show();
            textView1.setText(strHyouji_tmp);
        }

        //カラム分TextViewを確保 21行x「カラム数」
        this.textviews = new TextView[21][column_number];

        //列名行TextViewを作成　カラム数分x1行目のみ作成
        for (int i = 0; i < column_number; i++) {
            // Header cells are made clickable and routed to onClick like the data cells.
            this.textviews[0][i] = new TextView(this);
            this.textviews[0][i].setTextSize(21);
            this.tablerows[0].addView(this.textviews[0][i]);
            this.textviews[0][i].setClickable(true);
            this.textviews[0][i].setOnClickListener(this);
        }

        // One LayoutParams with 3-pixel margins is shared by every data cell, so changing it
        // alters them all.
        text_layout_params = new TableRow.LayoutParams();
        text_layout_params.setMargins(3, 3, 3, 3);
        //textviewの設定 データ行xカラム数
        for (int i2 = 1; i2 < 21; i2++) {
            for (int i = 0; i < column_number; i++) {
                this.textviews[i2][i] = new TextView(this);
                this.tablerows[i2].addView(this.textviews[i2][i]);
                this.textviews[i2][i].setOnClickListener(this);
                this.textviews[i2][i].setTextSize(21);
                this.textviews[i2][i].setLayoutParams(text_layout_params);
            }
        }

        // If display3 reports false, the add, search and paging buttons are disabled again;
        // buttonHide is left as it was.
        if (display3() == false) {
            buttonAdd.setEnabled(false);
            buttonSearch.setEnabled(false);
            button1.setEnabled(false);
            button2.setEnabled(false);
        }

    }

    //広告シンプルと以下の3つは必須
    @Override
    public void onPause() {
        // The ad view is paused before the activity itself, resumed after it, and destroyed before
        // super.onDestroy.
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

    //ボタンクリックでイベント発生
    @Override
    public void onClick(View v) {
    }

    public boolean display3() {
        return true;
    }
}
