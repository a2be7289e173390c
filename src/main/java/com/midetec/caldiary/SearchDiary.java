/*
 * Shows a list of calendar entries read from the SQLite "event" table, either matching a typed
 * keyword or belonging to one of four categories ("D", "S", "L", "J") within a date window, and
 * opens ReadView for a tapped row. Every reload builds a fresh async_List task: it queries on a
 * background thread, builds MjsItem rows with optional MediaStore thumbnails, drives the progress
 * bar and then installs a new adapter. The shared flag SyncDoing blocks every tab, button and row
 * click while a load runs. strQry[0] decides the mode (non-empty means keyword search), while
 * infinite, TabName and onetime_Alarmlist shape the category query. The "back_save" result passed
 * up by a child is handed back to this activity's own caller.
 */
package com.midetec.caldiary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SearchDiary extends Activity {
	mSQLiteOpenHelper 	SQLiteHelper;
	SQLiteDatabase 		db;		
	/**
	 * Cursor over the "event" table, reused by the row-click lookup and by every background query;
	 * each user closes it before the next use.
	 */
	Cursor         		rs;	
	/**
	 * Cursor over MediaStore images whose display names match an entry, opened and closed once per
	 * row that has a non-null photo key.
	 */
	Cursor         		cursor;	

	ListView 	mListView;
	MjsListAdapter tempAdapter;
	ArrayList<MjsItem> tempArrList;
	MjsItem myitem;

	private LinearLayout mDiary;
	private LinearLayout mSchedule;
	TextView 	mTS1,mTS2,mTS3,mTS4,mTextCol1,mTextCol2,mTextCol3,mTextCol4;

	TextView 	mTextTitle,mTextTitle2,mTextView1,mTnote;
	async_List asyncList;
	ImageButton btnM,btnX_infinite,btnA_alarm;	
	float down_x;
	float up_x;
	Vibrator vibe; 
	String[] DisplayNameMediaStore,strQry;
	/**
	 * Row key read from the hidden text5 view of the tapped row and used to look up the row's "sl"
	 * value.
	 */
	String  pk,gubun;
	/**
	 * Row position kept across reloads so onPostExecute can scroll the new list back to the last
	 * tapped row; tab switches reset it to 0.
	 */
	int listPos=0;
	/**
	 * True from onPreExecute until onPostExecute or onCancelled ends; every click handler checks
	 * it so only one async_List runs at a time.
	 */
	boolean SyncDoing = false;
	/**
	 * Category shown when no keyword is set; one of "D", "S", "L" or "J", matched against the "sl"
	 * column.
	 */
	String  TabName = "0";
	boolean time_view = false;
	
	ProgressBar progressBar;
	boolean Stitle,Dtitle;
	/**
	 * Row count of the last query, shown in the result label and used to pick the title text.
	 */
	int total=0;
	String OM="";
	/**
	 * saveYes is reported as "back_save" on exit; onlyOneResume makes the next onResume reload the
	 * list exactly once after a child reported a save.
	 */
	boolean saveYes=false,onlyOneResume=false;
	LinearLayout mLinearEA;
    View  custom_layout;
    EditText edt11,edt22,edt33;
    Toast mToast=null; 
    Uri deleteUri;
    boolean homebutton_for_async_Diary = false;

	/**
	 * Prefix plus row key ("SE", "LE", "DE" or "JE" followed by _id) placed first in the
	 * "main_qry" extra sent to ReadView.
	 */
	String ID_FOR_PHOTO_DIR = "X";	
	DialogInterface mPopupDlg = null;
	/**
	 * infinite drops the month filter (year prefix or no date filter); onetime_Alarmlist limits
	 * queries to rows whose alarm column is not null.
	 */
	boolean infinite,onetime_Alarmlist=false;
	/**
	 * Smallest "dt" string seen in the last load, shown as the start of the title after a keyword
	 * search.
	 */
	String inf_start_date;
	
    ContentResolver contentResolver;
    Bitmap[] mThumbIds ;
	File[] dirFile;
	File file;
    Uri uri;

	/**
	 * _id of the first MediaStore image found for the current row, used to fetch its MINI_KIND
	 * thumbnail.
	 */
	long MediaStore_Image_Id = -1;
	/**
	 * Set by a keyword search so the next onPostExecute shows inf_start_date in the title;
	 * onPostExecute clears it after using it.
	 */
	boolean InfiniteSearch = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.searchdiary);

		SQLiteHelper = new mSQLiteOpenHelper(this);
		// The readable database stays open for the activity's life; it is closed either in
		// onBackPressed or, if a load is running then, in onCancelled.
		db = SQLiteHelper.getReadableDatabase();

		Intent intent=getIntent();
        Bundle extras0 = intent.getExtras();
        // The launching intent must carry "main_qry"; a missing extras bundle or key throws here.
        String mainQry = extras0.getString("main_qry");
		strQry = mainQry.split("\u2501");
	
		mTextTitle = (TextView)findViewById(R.id.TextTitle);
		mTextTitle2 = (TextView)findViewById(R.id.TextTitle2);
		mTextView1 = (TextView)findViewById(R.id.TextView1);
		mTS2 = (TextView)findViewById(R.id.TS2);
		mTS3 = (TextView)findViewById(R.id.TS3);
		mTS4 = (TextView)findViewById(R.id.TS4);
         
		mListView = (ListView)findViewById(android.R.id.list);
		progressBar = (ProgressBar)findViewById(R.id.ProgressBar);	
		TabName = "D";
		
		mTnote = (TextView)findViewById(R.id.Tnote);
		mTnote.setVisibility(View.VISIBLE);

		btnM = (ImageButton)findViewById(R.id.magnifierbtn);
		btnM.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE); 
	     		vibe.vibrate(10);
				DialogSearch();
			}
		});	
		
		btnX_infinite = (ImageButton)findViewById(R.id.infinitebtn);
		btnA_alarm = (ImageButton)findViewById(R.id.infinitebtn2);
		
	    // The presence of "infid.txt" in the app's private files is the saved yearly/infinite
	    // setting, so the choice survives between launches.
	    if ( getFileStreamPath("infid.txt").isFile()){
	    	btnX_infinite.setImageResource(R.drawable.infinite_year);
	    	infinite=true;
	    } else {
	    	btnX_infinite.setImageResource(R.drawable.infinite_moon);
	    	infinite=false; 
	    }
		// A keyword passed in by the caller always uses infinite mode, whatever the saved setting
		// says.
		if (!strQry[0].toString().trim().equals("")){
	    	infinite=true;  
	    	btnX_infinite.setImageResource(R.drawable.infinite_year);
		}
		
		// Initial load; the tab and button handlers below each start a new task in the same way.
		asyncList = new async_List();
		asyncList.execute();  
	
		btnX_infinite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE); 
	     		vibe.vibrate(10);
				// Toggles infinite mode and saves it by creating or deleting the empty "infid.txt"
				// marker, then reloads the current tab.
				if (SyncDoing==false){
				    if ( infinite){
						Toast.makeText(getApplicationContext(), "선택한 달만 봅니다.", Toast.LENGTH_LONG).show();
				    	btnX_infinite.setImageResource(R.drawable.infinite_moon);
				    	infinite=false;  
				    	// Deleting the marker makes later launches and tab clicks start in month
				    	// mode.
				    	File mFile = getFileStreamPath("infid.txt");
				    	if (mFile.isFile()){
							mFile.delete();
				    	}
				    } else {
						Toast.makeText(getApplicationContext(), "선택한 해만 봅니다.", Toast.LENGTH_LONG).show();	  
				    	btnX_infinite.setImageResource(R.drawable.infinite_year);
				    	infinite=true;  
				    	File mFile = getFileStreamPath("infid.txt");
		   				try {
		   					// Opening and closing the stream creates an empty file; only its
		   					// existence is ever checked.
		   					FileOutputStream fos = new FileOutputStream(mFile);
		   					fos.close();
		   				} catch (IOException e1) {
		   					e1.printStackTrace();
		   				}
				    }
				    // Clearing the keyword sends the reload down the category branch of
				    // doInBackground.
				    strQry[0]="";
				    onetime_Alarmlist=false;
					asyncList = new async_List();
					asyncList.execute();
				}
			}
		});	
		
		btnA_alarm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE); 
	     		vibe.vibrate(10);
				if (SyncDoing==false){
					Toast.makeText(getApplicationContext(), "알림이 설정된 것만 봅니다.", Toast.LENGTH_LONG).show();	  
				    // Shows only rows with a non-null alarm; the flag stays on until a tab, the
				    // infinite button or a new search resets it.
				    onetime_Alarmlist=true;
				    strQry[0]="";
					asyncList = new async_List();
					asyncList.execute();
				}
			}
		});			
		
	    mTS2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SyncDoing==false){
					
				    // Re-reads the marker file because a keyword search sets infinite to true
				    // without writing the file; switching tabs restores the saved mode.
				    if ( (new File(getFilesDir()+"/infid.txt")).isFile()){
				    	btnX_infinite.setImageResource(R.drawable.infinite_year);
				    	infinite=true;
				    } else {
				    	btnX_infinite.setImageResource(R.drawable.infinite_moon);
				    	infinite=false;
				    }			
					listPos = 0;
					TabName = "D";
					strQry = "\u2501\u2501\u2501@".split("\u2501");
					onetime_Alarmlist=false;
					asyncList = new async_List();
					asyncList.execute();
				}
			}
		});	
	    
	    mTS3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SyncDoing==false){
				    if ( (new File(getFilesDir()+"/infid.txt")).isFile()){
				    	btnX_infinite.setImageResource(R.drawable.infinite_year);
				    	infinite=true;
				    } else {
				    	btnX_infinite.setImageResource(R.drawable.infinite_moon);
				    	infinite=false;
				    }			
					listPos = 0;
					TabName = "S";
					strQry = "\u2501\u2501\u2501@".split("\u2501");
					onetime_Alarmlist=false;
					asyncList = new async_List();
					asyncList.execute();
				}
			}
		});	
	    
	    mTS4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SyncDoing==false){
				    if ( (new File(getFilesDir()+"/infid.txt")).isFile()){
				    	btnX_infinite.setImageResource(R.drawable.infinite_year);
				    	infinite=true;
				    } else {
				    	btnX_infinite.setImageResource(R.drawable.infinite_moon);
				    	infinite=false;
				    }			
					listPos = 0;
					TabName = "L";
					strQry = "\u2501\u2501\u2501@".split("\u2501");
					onetime_Alarmlist=false;
					asyncList = new async_List();
					asyncList.execute();
				}
			}
		});	
	    
	    mTnote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SyncDoing==false){
				    if ( (new File(getFilesDir()+"/infid.txt")).isFile()){
				    	btnX_infinite.setImageResource(R.drawable.infinite_year);
				    	infinite=true;
				    } else {
				    	btnX_infinite.setImageResource(R.drawable.infinite_moon);
				    	infinite=false;
				    }				    
					listPos = 0;
					TabName = "J";
					strQry = "\u2501\u2501\u2501@".split("\u2501");
					onetime_Alarmlist=false;
					asyncList = new async_List();
					asyncList.execute();
				}
			}
		});	
			
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning true consumes the long press so it does not also fire the item click.
				return true;
			}
		});	
			
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			String sD,strT0,strT1,strT2;
			ImageView v1;
			Drawable icn;
			TextView t1;
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {   
				// Ignores taps while a load is running, since tempArrList and the adapter are
				// about to be replaced.
				if(SyncDoing) return;
				t1 = (TextView)view.findViewById(R.id.text2); strT0 = t1.getText().toString(); 
				t1 = (TextView)view.findViewById(R.id.text3);   strT1 = t1.getText().toString();
				v1 = (ImageView)view.findViewById(R.id.icn);	icn = v1.getDrawable();
				t1 = (TextView)view.findViewById(R.id.text4);	strT2 = t1.getText().toString();
				// The row's _id is stored in the hidden text5 view; trimming it keeps the LIKE
				// lookup below an exact match.
				t1 = (TextView)view.findViewById(R.id.text5); pk = t1.getText().toString().trim();
				
				Bundle extras = new Bundle(); 
				listPos = position;
				rs = db.rawQuery("SELECT sl FROM event where _id like ? ", new String[]{pk});  
				// Assumes the row still exists; an empty cursor would make getString throw.
				rs.moveToFirst();  sD=rs.getString(0);rs.close(); 
				
				String qryHead;
				// The directory id prefix follows the row's "sl" value; any value other than "S",
				// "L" or "D" gets "JE". qryHead is strQry[0] in every branch.
				if (sD.equals("S")){
					ID_FOR_PHOTO_DIR = "SE" + pk;qryHead = strQry[0];
				} else {
					if (sD.equals("L")){
						ID_FOR_PHOTO_DIR = "LE" + pk;qryHead = strQry[0];
					} else {
						if (sD.equals("D")){
							ID_FOR_PHOTO_DIR = "DE" + pk; qryHead = strQry[0];
						} else {
							ID_FOR_PHOTO_DIR = "JE" + pk;qryHead = strQry[0];
						}						
					}	
				}				
				extras.putString("main_qry", ID_FOR_PHOTO_DIR+"\u2501"+  qryHead +"\u2501@");
				
				Intent intent=getIntent();
		        Bundle extras0 = intent.getExtras();
		        String onlyMonthQry = extras0.getString("main_qry_onlymonth").trim().toString();
				extras.putString("main_qry_onlymonth", onlyMonthQry +"\u2501"+  onetime_Alarmlist);
				extras.putString("main_qry_infinite",infinite+"");
			
				Intent mIntent;
				mIntent = new Intent(SearchDiary.this, ReadView.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mIntent.putExtras(extras);
				// Request code 1 is the one onActivityResult checks for the "back_save" flag.
				startActivityForResult(mIntent, 1);
			}
		});
	}
	
	@Override
	public void onResume (){
		super.onResume();
		// Reloads only when a child activity reported a save, and then only once, so ordinary
		// resumes keep the current list.
		if (onlyOneResume){
			asyncList = new async_List();
			asyncList.execute();
			onlyOneResume = false;
		}
	}
	
	@Override
	public void onBackPressed(){
		// Cancels a running load, which then closes the database itself when it stops. After a
		// cancel, onCancelled runs instead of onPostExecute.
		if (SyncDoing) { asyncList.isCanceled = true; asyncList.cancel(true); }
		// Reuses the launching intent as the result so the caller receives the same extras plus
		// "back_save".
		Intent intent=getIntent();
		if (saveYes) {
			intent.putExtra("back_save", "Y");
		} else {
			intent.putExtra("back_save", "N");
		}
		setResult(RESULT_OK, intent);
		// When a load is running, onCancelled closes the database instead, so the background query
		// does not run against a closed database here.
		if (!SyncDoing) db.close();
		finish();
	}	
    
    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK){ 
        	if (requestCode==1) {
        		// A "Y" from ReadView both marks this activity's own result as saved and schedules
        		// a single reload in onResume.
        		if ( intent != null && intent.getStringExtra("back_save").equals("Y")  ){
        			saveYes=true;
        			onlyOneResume = true;
        		}
        	}
        }
    }	

    @Override  
    protected void onPause(){
        super.onPause(); //반드시 호출해야합니다.
    }
	
	Handler mHandler;
	public void timerHandler_date() {
		// Creates a main-thread Handler whose messages set the title to an infinity sign when OM
		// is empty, or to OM otherwise.
		mHandler = new Handler() {
			@Override public void handleMessage(Message msg){
				super.handleMessage(msg);
				MjsMethod my0 = new MjsMethod();
				if (OM.equals(""))	{
					mTextTitle.setText(" \u221e");
				} else {
					mTextTitle.setText(" "+OM);
				}
			}
		};
	};
    
	/**
	 * Pads to two digits: 7 becomes "07", while 12 stays "12".
	 */
	protected String doubleString(int value)
	{
		String retVal;
 
		if (value < 10)
			retVal = "0" + String.valueOf(value);
		else
			retVal = String.valueOf(value);
 
		return retVal;
	}    
 
	public void mOnClick(View v) {
		v.getId();
	}	
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}
 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
            int id= item.getItemId();
     
            // Only the search menu item is handled; any other item returns false so the framework
            // can handle it.
            switch(id) {
            case R.id.search_menu2:
            	DialogSearch();
                return true;
            }
            return false;
    }	
		
    /**
     * Builds the search dialog from dialog_search with only the first text field visible; edt22
     * and edt33 stay hidden and empty, but keyBoardSearch still reads them.
     */
    public void DialogSearch(){
		LayoutInflater inflaterX = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View custom_layout = inflaterX.inflate(R.layout.dialog_search, (ViewGroup) findViewById(R.id.layout_root));
		edt11 = (EditText) custom_layout.findViewById(R.id.SearchDiary);
		edt22 = (EditText) custom_layout.findViewById(R.id.SearchSchedule);
		edt33 = (EditText) custom_layout.findViewById(R.id.SearchSchedule2);
    	AlertDialog.Builder myBuild = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT); 
    	TextView mTT1 = (TextView) custom_layout.findViewById(R.id.TextDialog1); 
    	TextView mTT2 = (TextView) custom_layout.findViewById(R.id.TextDialog2);    	
    	TextView mTT3 = (TextView) custom_layout.findViewById(R.id.TextDialog3);    	
		edt11 = (EditText) custom_layout.findViewById(R.id.SearchDiary);
		edt22 = (EditText) custom_layout.findViewById(R.id.SearchSchedule);
		edt33 = (EditText) custom_layout.findViewById(R.id.SearchSchedule2);				
		edt11.setHint("검색어를 입력하세요.");
		mTT1.setVisibility(View.GONE);
		mTT2.setVisibility(View.GONE);
		mTT3.setVisibility(View.GONE);
		edt22.setVisibility(View.GONE);
		edt33.setVisibility(View.GONE);
		// Both buttons hide the soft keyboard; only the positive one runs the search.
		myBuild.setView(custom_layout);
		myBuild.setPositiveButton("검색", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {		
				keyBoardSearch();  
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edt11.getWindowToken(), 0);  
			}
		});
		myBuild.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edt11.getWindowToken(), 0);  
			}
		});	
		// The dialog is kept in mPopupDlg so the Enter-key listener below can dismiss it after
		// searching.
		mPopupDlg = myBuild.show(); 
		edt11.setCursorVisible(true);  
		edt11.setFocusable(true);
		edt11.requestFocus();
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the soft keyboard open so the user can type at once.
		mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
		edt11.setOnEditorActionListener( new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only a key event carrying Enter triggers the search; IME actions that pass a
				// null event are ignored here.
				if( (event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					keyBoardSearch();  
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edt11.getWindowToken(), 0);  
					mPopupDlg.dismiss();					
				}
				// Returning false leaves the event to the default handling as well.
				return false;
			}
		});	
    }	
	
	public void keyBoardSearch(){
		if (SyncDoing==false){
		    String searchQry = edt11.getText().toString().trim() +"\u2501"+ edt22.getText().toString().trim() +"\u2501"+ edt33.getText().toString().trim() +"\u2501@";
			// Refuses an all-blank search with a toast instead of starting a load.
			if ( (edt11.getText().toString().trim()).equals("") && (edt22.getText().toString().trim()).equals("")&& (edt33.getText().toString().trim()).equals("") ){
				Toast.makeText(this, "검색어를 입력해 주세요.", Toast.LENGTH_SHORT).show();
			} else {  

				// A keyword search always spans all dates; InfiniteSearch tells onPostExecute to
				// show the earliest matching date in the title.
				InfiniteSearch = true;
				infinite=true;  
		    	btnX_infinite.setImageResource(R.drawable.infinite);
				strQry = searchQry.split("\u2501");
				onetime_Alarmlist=false;
				asyncList = new async_List();
				asyncList.execute();
			}
		}
	}	
	
	/**
	 * One-shot background loader: onPreExecute resets the list and sets SyncDoing, doInBackground
	 * queries and fills tempArrList, and onPostExecute or onCancelled ends the load. A new
	 * instance is needed for every reload because an AsyncTask runs only once.
	 */
	class async_List extends AsyncTask<Void,String,Void>{
		/**
		 * Per-row label values are overwritten row by row and copied into each MjsItem; they are
		 * task fields, not locals, so a value set for one row stays until the next row assigns it.
		 */
		String subLabel;
		String dateLabel;
		String bodyText;
		Bitmap bm;
		String[] ss;
		String TodayYear;
		/**
		 * Volatile because onBackPressed sets it on the UI thread while the background loop reads
		 * it after each row.
		 */
		private volatile boolean isCanceled = false;
		String itemKey="";
		int icn = 0;  String malarm = "0";
		MjsMethod my = new MjsMethod();

		@Override
		protected void onPreExecute() {   
			new SimpleDateFormat("H:m:s");	
			// Set before the work starts so no click handler can start a second task during this
			// load.
			SyncDoing = true;				
			progressBar.setVisibility(View.VISIBLE); 
			progressBar.setProgress(0);
			super.onPreExecute();
			isCanceled = false;
			// A fresh list per load; onPostExecute wraps it in a new adapter, so the list shown
			// during the load is not changed underneath it.
			tempArrList = new ArrayList<MjsItem>();
			tempArrList.clear();
			// The category branch of doInBackground reuses this resolver for its MediaStore
			// queries.
			contentResolver = getApplicationContext().getContentResolver();
		}

		@SuppressLint("NewApi") @Override
		protected Void doInBackground(Void... params) {
			// Keyword branch: columns are dt(0), sl(1), title(2), memo(3), _id(4), ok(5),
			// alarm(6), one index lower than in the category branch from _id on.
			if (!strQry[0].toString().trim().equals("")){
				if (onetime_Alarmlist){
					// Single quotes in the keyword are doubled before it is spliced into the LIKE
					// pattern, so "it's" becomes "it''s"; rows match on memo or title, must have
					// tf 'T', and come newest first.
					rs = db.rawQuery("SELECT  dt, sl, substr(title,1,70), substr(memo,1,70), _id, ok, alarm   FROM event where tf like 'T' AND(memo like '%" + strQry[0].toString().trim().replace("'", "''") +"%' OR  title like '%" + strQry[0].toString().trim().replace("'", "''") +"%')  AND alarm IS NOT NULL order by dt DESC", null);
				} else {
					rs = db.rawQuery("SELECT  dt, sl, substr(title,1,70), substr(memo,1,70), _id, ok, alarm   FROM event where tf like 'T' AND(memo like '%" + strQry[0].toString().trim().replace("'", "''") +"%' OR  title like '%" + strQry[0].toString().trim().replace("'", "''") +"%')order by dt DESC", null);					
				}				

				total = rs.getCount();
				progressBar.setMax(total);    
				int ii = 0;
				// With no rows, the else branch fills the bar so the load still ends with a full
				// bar.
				if (rs.getCount()>=1){
					while(rs.moveToNext()) {
						ii++;
						// A null dt gives an empty label and leaves inf_start_date untouched.
						if (rs.getString(0)==null){
							dateLabel = "";
						} else {
							if ( (rs.getString(1).toString()).equals("L")){
								dateLabel = "음력 " + rs.getString(0);
							} else if (rs.getString(1).toString().equals("S")){
								dateLabel = "양력 " + rs.getString(0);
							} else {
								// Other categories store dt as three dot-separated numbers; the
								// middle one is lowered by one before weekParse, so "05" is passed
								// as "4".
								ss = rs.getString(0).split("\\.");
								dateLabel = rs.getString(0) + " " + my.weekParse(ss[0], (Integer.parseInt(ss[1])-1)+"", ss[2]);							
							}		
							// The first row seeds inf_start_date; later rows replace it only when
							// their dt compares lower as a string, so after the loop it holds the
							// smallest dt seen.
							if (ii==1) { //infinite_start_date
								inf_start_date = rs.getString(0);
							}							
							if (inf_start_date.compareTo(rs.getString(0))>=0){
								inf_start_date = rs.getString(0);
							}							
						}						
						if (rs.getString(1)==null){
							subLabel = "";
						} else {
							// Only "J" rows get a sub label, taken from the title column.
							if (rs.getString(1).equals("D")){
								subLabel = "";
							} 
							if (rs.getString(1).equals("J")){
								subLabel = rs.getString(2);
							}
							if (rs.getString(1).equals("S")){
								subLabel = "";
							}
							if (rs.getString(1).equals("L")){
								subLabel = "";								
							}
							
							// Rows with a non-null ok value look up their photos in MediaStore by
							// display names starting "CalendarDiary160_<ok>_".
							if (rs.getString(5)==null){ 
								bm=null;
								icn = 0; 
							} else {
				                String cs = rs.getString(5);
				                 uri = MediaStore.Images.Media.getContentUri("external");
					                String FILE_NAME = "CalendarDiary160_" + cs + "_%";
					                String[] filename = {FILE_NAME};					                
					                final String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE};
				                    contentResolver = getApplicationContext().getContentResolver();
				                    cursor = contentResolver.query(uri, columns, MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?", filename, null);
				                    if ( cursor.getCount() > 0) {   
				                    	// A negative icn carries the number of matching images:
				                    	// three matches give -3, while 0 means no photo.
				                    	icn = (cursor.getCount())*-1;
				                    	cursor.moveToFirst();
				                    	MediaStore_Image_Id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));// 해당 이미지의 ID 값을 받아옴
				                        BitmapFactory.Options opt = new BitmapFactory.Options(); //썸네일 만들기
				                        // Only the first matching image becomes the row thumbnail.
				                        bm = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), MediaStore_Image_Id, MediaStore.Images.Thumbnails.MINI_KIND, opt);  
				                    } else {
				                    	bm=null;
										icn = 0; 
				                    }
				                    cursor.close();
								}
							}						
						// Body text is the memo for "D" and "J" rows and the title for the rest,
						// each already cut to 70 characters where the query applies substr.
						if (rs.getString(1).equals("D") || rs.getString(1).equals("J")){
							if (rs.getString(3)==null){
								bodyText = "";
							} else {
								bodyText = rs.getString(3);
							}						
						} else {
							if (rs.getString(2)==null){
								bodyText = "";
							} else {
								bodyText = rs.getString(2);
							}						
						}		
						itemKey = rs.getString(4);
						// MjsItem receives "1" when the row has an alarm and "0" otherwise.
						if (rs.getString(6)==null) {malarm = "0";} else {malarm = "1";}
						myitem = new MjsItem(Integer.toString(ii), dateLabel,subLabel,icn,bodyText,itemKey ,bm,malarm);  
						tempArrList.add(myitem);			                
						// Progress is sent as "<row number>/DO" and parsed back by
						// onProgressUpdate.
						publishProgress( Integer.toString(ii) +"/DO");
						// Cancel is checked after the row is added, so a cancelled load stops
						// after finishing its current row.
						if (isCanceled) break;  
					}		
				} else {
					total=0;
					progressBar.setMax(100);
					// Max 100 with progress 100 shows a full bar for an empty result.
					publishProgress( "100"  +"/DO");
				}
			} else {
				// Category branch: columns are dt(0), sl(1), title(2), memo(3), tf(4), _id(5),
				// ok(6), alarm(7).
				Bundle extras0 = getIntent().getExtras();
				String dateQuery = extras0.getString("main_qry_onlymonth").trim();
				// Infinite mode discards the date filter; ss[0] is then cut to its first four
				// characters and used as a dt prefix.
				if (infinite) dateQuery="";
				if (dateQuery.equals("")){
					ss = extras0.getString("main_qry_onlymonth").trim().split("\u2501");
					ss[0]=ss[0].substring(0,4);
				} else {
					ss = extras0.getString("main_qry_onlymonth").trim().toString().split("\u2501");
					// With the date filter on, the whole first part of the month extra is both the
					// dt prefix and the title.
					OM = ss[0];
				}
				// "D" rows are matched on a dt prefix and listed newest first; both date modes
				// build the same SQL, differing only in how ss[0] was prepared.
				if (TabName.equals("D")){
					if (dateQuery.equals("")){
						if (onetime_Alarmlist){
							 rs = db.rawQuery("SELECT  dt, sl, title, substr(memo,1,70), tf, _id, ok, alarm  FROM event where tf like 'T'  AND sl LIKE 'D'  AND dt like '" + ss[0] + "%'  AND alarm IS NOT NULL order by dt DESC",null);		
						} else {
							 rs = db.rawQuery("SELECT  dt, sl, title, substr(memo,1,70), tf, _id, ok, alarm  FROM event where tf like 'T'  AND sl LIKE 'D' AND dt like '" + ss[0] + "%' order by dt DESC",null);		
						}
					} else {
						if (onetime_Alarmlist){
							 rs = db.rawQuery("SELECT  dt, sl, title, substr(memo,1,70), tf, _id, ok, alarm  FROM event where tf like 'T'  AND sl LIKE 'D' AND dt like '" + ss[0] + "%' AND alarm IS NOT NULL order by dt DESC",null);		
						} else {
							 rs = db.rawQuery("SELECT  dt, sl, title, substr(memo,1,70), tf, _id, ok, alarm  FROM event where tf like 'T'  AND sl LIKE 'D' AND dt like '" + ss[0] + "%'   order by dt DESC",null);								
						}
					}
				} else {
					// "J" rows use the same dt prefix rule but are ordered by title.
					if (TabName.equals("J")){
						if (dateQuery.equals("")){
							if (onetime_Alarmlist){
								rs = db.rawQuery("SELECT  dt, sl, title, substr(memo,1,70), tf,  _id, ok, alarm  FROM event where tf like 'T' AND sl LIKE 'J' AND dt like '" + ss[0] + "%' AND alarm IS NOT NULL order by title ASC",null);		
							} else {
								rs = db.rawQuery("SELECT  dt, sl, title, substr(memo,1,70), tf,  _id, ok, alarm  FROM event where tf like 'T' AND sl LIKE 'J' AND dt like '" + ss[0] + "%' order by title ASC",null);		
							}
						} else {
							if (onetime_Alarmlist){
								rs = db.rawQuery("SELECT  dt, sl, title, substr(memo,1,70), tf, _id, ok, alarm  FROM event where tf like 'T' AND sl LIKE 'J' AND dt like '" + ss[0] + "%' AND alarm IS NOT NULL order by title ASC",null);		
							} else {
								rs = db.rawQuery("SELECT  dt, sl, title, substr(memo,1,70), tf, _id, ok, alarm  FROM event where tf like 'T' AND sl LIKE 'J' AND dt like '" + ss[0] + "%' order by title ASC",null);		
							}							
						}
					} else {
						if (TabName.equals("S")){
							// "S" rows ignore dates entirely in infinite mode.
							if (dateQuery.equals("")){
								if (onetime_Alarmlist){
									rs = db.rawQuery("SELECT  dt, sl, substr(title,1,70), memo, tf, _id, ok, alarm  FROM event where tf like 'T'  AND sl LIKE 'S'  AND alarm IS NOT NULL order by dt DESC",null);		
								} else {
									rs = db.rawQuery("SELECT  dt, sl, substr(title,1,70), memo, tf, _id, ok, alarm  FROM event where tf like 'T'  AND sl LIKE 'S' order by dt DESC",null);		
								}
							} else {
								if (onetime_Alarmlist){
									 // Drops the first five characters of ss[0] and matches the
									 // rest as the dt prefix; for "abcd.ef" the prefix is "ef".
									 rs = db.rawQuery("SELECT  dt, sl, substr(title,1,70), memo, tf, _id, ok, alarm  FROM event where tf like 'T'  AND sl LIKE 'S' AND dt like '" + ss[0].substring(5) + "%'  AND alarm IS NOT NULL order by dt DESC",null);		
								} else {
									 rs = db.rawQuery("SELECT  dt, sl, substr(title,1,70), memo, tf, _id, ok, alarm  FROM event where tf like 'T'  AND sl LIKE 'S' AND dt like '" + ss[0].substring(5) + "%' order by dt DESC",null);											
								}
							}
						} else {
							if (TabName.equals("L")){
								// "L" rows ignore dates entirely in infinite mode.
								if (dateQuery.equals("")){
									if (onetime_Alarmlist){
											rs = db.rawQuery("SELECT  dt, sl, substr(title,1,70), memo, tf, _id, ok, alarm   FROM event where tf like 'T'  AND sl LIKE 'L'  AND alarm IS NOT NULL order by dt DESC",null);		
									} else {
										rs = db.rawQuery("SELECT  dt, sl, substr(title,1,70), memo, tf, _id, ok, alarm   FROM event where tf like 'T'  AND sl LIKE 'L' order by dt DESC",null);		
									}
								} else {
				            		if ( !(   ss[1].contains("\uc724") || ss[2].contains("\uc724")   )){
				            			String m1, m2;
										// When the bounds share their first two characters, one
										// range is enough; otherwise it splits in two: with ss[1]
										// "11.20", ss[2] "12.19" and ss[3] "30", m1 is "11.30" and
										// m2 is "12.01", giving "11.20".."11.30" and
										// "12.01".."12.19".
										m1 = ss[1].substring(0, 2).toString()+"."+ss[3]; 
										m2 = ss[2].substring(0, 2).toString()+".01"; 
										if ( (ss[1].substring(0, 2)).equals(ss[2].substring(0, 2)) ){
											if (onetime_Alarmlist){
												rs = db.rawQuery("SELECT  dt, sl, substr(title,1,70), memo, tf, _id, ok, alarm   FROM event where tf like 'T'  AND sl LIKE 'L' AND dt >= '"+ ss[1] +"' AND dt <= '"+ ss[2] +"'  AND dt NOT LIKE '%\uc724' AND alarm IS NOT NULL order by dt DESC",null);		
											} else {
												rs = db.rawQuery("SELECT  dt, sl, substr(title,1,70), memo, tf, _id, ok, alarm   FROM event where tf like 'T'  AND sl LIKE 'L' AND dt >= '"+ ss[1] +"' AND dt <= '"+ ss[2] +"' AND dt NOT LIKE '%\uc724' order by dt DESC",null);		
											}
										} else {
											if (onetime_Alarmlist){
												rs = db.rawQuery("SELECT  dt, sl, substr(title,1,70), memo, tf, _id, ok, alarm   FROM event where tf like 'T'  AND sl LIKE 'L' AND ((dt >= '"+ ss[1] +"' AND dt <= '"+ m1 +"' AND dt NOT LIKE '%\uc724') OR (dt >= '"+ m2 +"' AND dt <= '"+ ss[2] +"' AND dt NOT LIKE '%\uc724'))  AND alarm IS NOT NULL order by dt DESC",null);		
											} else {
												rs = db.rawQuery("SELECT  dt, sl, substr(title,1,70), memo, tf, _id, ok, alarm   FROM event where tf like 'T'  AND sl LIKE 'L' AND ((dt >= '"+ ss[1] +"' AND dt <= '"+ m1 +"' AND dt NOT LIKE '%\uc724') OR (dt >= '"+ m2 +"' AND dt <= '"+ ss[2] +"' AND dt NOT LIKE '%\uc724')) order by dt DESC",null);		
											}
										} 
				            		} else if (  ss[1].contains("\uc724") && !ss[2].contains("\uc724")  ){
				            			String m1, m2;
										// Only the lower bound is marked: the first range ends at
										// m1 with the marker appended and keeps only marked dates,
										// while the second range keeps only unmarked ones.
										m1 = ss[1].substring(0, 2).toString()+"."+ss[3]+"\uc724"; 
										m2 = ss[2].substring(0, 2).toString()+".01"; 
										if (onetime_Alarmlist){
											rs = db.rawQuery("SELECT  dt, sl, substr(title,1,70), memo, tf, _id, ok, alarm   FROM event where tf like 'T'  AND sl LIKE 'L' AND ((dt >= '"+ ss[1] +"' AND dt <= '"+ m1 +"' AND dt like '%\uc724') OR (dt >= '"+ m2 +"' AND dt <= '"+ ss[2] +"' AND dt NOT LIKE '%\uc724'))  AND alarm IS NOT NULL order by dt DESC",null);	
										} else {
											rs = db.rawQuery("SELECT  dt, sl, substr(title,1,70), memo, tf, _id, ok, alarm   FROM event where tf like 'T'  AND sl LIKE 'L' AND ((dt >= '"+ ss[1] +"' AND dt <= '"+ m1 +"' AND dt like '%\uc724') OR (dt >= '"+ m2 +"' AND dt <= '"+ ss[2] +"' AND dt NOT LIKE '%\uc724')) order by dt DESC",null);	
										}
				            		}  else if (  !ss[1].contains("\uc724") && ss[2].contains("\uc724")  ){
				            			String m1, m2;
										m1 = ss[1].substring(0, 2).toString()+"."+ss[3]; 
										// Only the upper bound is marked: the first range keeps
										// unmarked dates, and the second starts at ".01" plus the
										// marker and keeps only marked ones.
										m2 = ss[2].substring(0, 2).toString()+".01\uc724";
										if (onetime_Alarmlist){
											rs = db.rawQuery("SELECT  dt, sl, substr(title,1,70), memo, tf, _id, ok, alarm   FROM event where tf like 'T'  AND sl LIKE 'L' AND ((dt >= '"+ ss[1] +"' AND dt <= '"+ m1 +"'  AND dt NOT LIKE '%\uc724')  OR (dt >= '"+ m2 +"' AND dt <= '"+ ss[2] +"' AND dt like '%\uc724'))  AND alarm IS NOT NULL order by dt DESC",null);
										} else {
											rs = db.rawQuery("SELECT  dt, sl, substr(title,1,70), memo, tf, _id, ok, alarm   FROM event where tf like 'T'  AND sl LIKE 'L' AND ((dt >= '"+ ss[1] +"' AND dt <= '"+ m1 +"'  AND dt NOT LIKE '%\uc724')  OR (dt >= '"+ m2 +"' AND dt <= '"+ ss[2] +"' AND dt like '%\uc724')) order by dt DESC",null);
										}
				            		}  else if (  ss[1].contains("\uc724") && ss[2].contains("\uc724")  ){					            			
										// Both bounds are marked, so a single range keeps only
										// marked dates.
										if (onetime_Alarmlist){
											rs = db.rawQuery("SELECT  dt, sl, substr(title,1,70), memo, tf, _id, ok, alarm   FROM event where tf like 'T'  AND sl LIKE 'L' AND (dt >= '"+ ss[1] +"' AND dt <= '"+ ss[2] +"'  AND dt like '%\uc724')  AND alarm IS NOT NULL order by dt DESC",null);
										} else {
											rs = db.rawQuery("SELECT  dt, sl, substr(title,1,70), memo, tf, _id, ok, alarm   FROM event where tf like 'T'  AND sl LIKE 'L' AND (dt >= '"+ ss[1] +"' AND dt <= '"+ ss[2] +"'  AND dt like '%\uc724') order by dt DESC",null);
										}
				            		}					
								}
							}
						}
					}
				}		
				
				// The row loop below matches the keyword branch except that every column from _id
				// on sits one index higher.
				total = rs.getCount();
				progressBar.setMax(total);    
				int ii = 0;
				if (rs.getCount()>=1){
					while(rs.moveToNext()) {
						ii++;								
						if (rs.getString(0)==null){
							dateLabel = "";
						} else {
							if ( rs.getString(1).equals("L") ){
								dateLabel = "음력 " + rs.getString(0);
							} else if (rs.getString(1).equals("S")){
								dateLabel = "양력 " + rs.getString(0);
							} else {
								ss = rs.getString(0).split("\\.");
								dateLabel = rs.getString(0) + " " + my.weekParse(ss[0], (Integer.parseInt(ss[1])-1)+"", ss[2]);							
							}
							if (ii==1) { //infinite_start_date
								inf_start_date = rs.getString(0);
							}							
							if (inf_start_date.compareTo(rs.getString(0))>=0){
								inf_start_date = rs.getString(0);
							}								
						}						
						if (rs.getString(1)==null){
							subLabel = "";
						} else {
							if (rs.getString(1).equals("D")){
								subLabel = "";
							} 
							if (rs.getString(1).equals("J")){
								subLabel = rs.getString(2);
							}
							if (rs.getString(1).equals("S")){
								subLabel = "";
							}
							if (rs.getString(1).equals("L")){
								subLabel = "";								
							}
							// Index 6 is ok here, not alarm as in the keyword branch.
							if (rs.getString(6)==null){ 
								bm=null;
								icn = 0; 
							} else {
				                String cs = rs.getString(6);
				                uri = MediaStore.Images.Media.getContentUri("external");
				                String FILE_NAME = "CalendarDiary160_" + cs + "_%";
				                String[] filename = {FILE_NAME};					                
				                final String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE};
				                // Uses the resolver fetched in onPreExecute instead of fetching a
				                // new one for each row.
				                cursor = contentResolver.query(uri, columns, MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?", filename, null);
				                    if ( cursor.getCount() > 0) {   
				                    	icn = (cursor.getCount())*-1;
				                    	cursor.moveToFirst();
				                    	MediaStore_Image_Id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));// 해당 이미지의 ID 값을 받아옴
				                        BitmapFactory.Options opt = new BitmapFactory.Options(); //썸네일 만들기
				                        bm = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), MediaStore_Image_Id, MediaStore.Images.Thumbnails.MINI_KIND, opt);  
				                    } else {
				                    	bm=null;
										icn = 0; 
				                    }
				                    cursor.close();
		                		}
							}						
						if (rs.getString(1).equals("D") || rs.getString(1).equals("J")){
							if (rs.getString(3)==null){
								bodyText = "";
							} else {
								bodyText = rs.getString(3);
							}						
						} else {
							if (rs.getString(2)==null){
								bodyText = "";
							} else {
								bodyText = rs.getString(2);
							}						
						}		
						// _id is column 5 in this branch; it becomes the row's hidden key that the
						// item click reads back.
						itemKey = rs.getString(5);
						if (rs.getString(7)==null) {malarm = "0";} else {malarm = "1";}
						myitem = new MjsItem(Integer.toString(ii), dateLabel,subLabel,icn,bodyText,itemKey ,bm,malarm);  
						tempArrList.add(myitem);			                
						publishProgress( Integer.toString(ii) +"/DO");
						if (isCanceled) break;  
					}	
				    
				} else {
					total=0;
					progressBar.setMax(100);
					publishProgress( "100"  +"/DO");
				}			
			}
			// Closes the last query's cursor on every path, including after a cancel break.
			rs.close();
			return null;
		}

		@SuppressLint({ "NewApi", "DefaultLocale" }) 
		@Override
		protected void onProgressUpdate(String... values) {
			  // Splits "<n>/DO" and moves the bar to n; other tags are ignored.
			  String[] progressParts = values[0].split("/");
	          if (progressParts[1].equals("DO")){
					progressBar.setProgress(Integer.parseInt(progressParts[0]));
	          }
		}
	
		@Override
		protected void onCancelled() {
			// Closes the database because onBackPressed skips closing it while a load runs;
			// onPostExecute does not run after a cancel, so the list is left as it was.
			isCanceled = true;  
			SyncDoing = false;
			db.close();
		}

		@SuppressLint("ResourceAsColor") @Override
		protected void onPostExecute(final Void unused) {
			new SimpleDateFormat("H:m:s");
			Bundle extras0 = getIntent().getExtras();			
 			MjsMethod my = new MjsMethod();	
			HorizontalScrollView HSV = (HorizontalScrollView)findViewById(R.id.SVsd);
			// Scrolls the tab strip back to its left edge after each load.
			HSV.fullScroll(HorizontalScrollView.FOCUS_LEFT);

			// The result label shows the keyword (blank for tab loads) and the row count as
			// formatted by commaDigit.
			mTextView1.setText(strQry[0].toString().trim() +" "+ my.commaDigit(total) + "개");
			// A new adapter replaces the old one, and listPos puts the previously tapped row back
			// at the top.
			tempAdapter = new MjsListAdapter(SearchDiary.this, R.layout.adapter_diary, tempArrList);
			mListView = (ListView)findViewById(android.R.id.list);
			mListView.setAdapter(tempAdapter);     
			mListView.setSelectionFromTop(listPos, 0);
			mListView.setFastScrollEnabled(true);  
			
	        // Fades the bar over 500 ms, then hides it while keeping its layout space.
	        final AlphaAnimation ALPHA = new AlphaAnimation(1.0F, 0.0F);
	        ALPHA.setDuration(500);
	        progressBar.startAnimation(ALPHA);
			progressBar.setVisibility(View.INVISIBLE);
	        time_view=true;
		    if (infinite){
		    	// In infinite mode an empty result shows " ~ "; a keyword search shows its
		    	// earliest dt followed by "~"; a tab load shows the first four characters of the
		    	// month extra.
		    	if (inf_start_date==null || total<=0){
		    		mTextTitle.setText(" ~ ");
		    	} else {
		    		if (InfiniteSearch){
		    			mTextTitle.setText(" "+inf_start_date+"~");
		    			// Cleared so later tab loads in infinite mode show the four-character
		    			// title instead.
		    			InfiniteSearch = false;
		    		} else {
		    			mTextTitle.setText(" "+extras0.getString("main_qry_onlymonth").trim().substring(0, 4));
		    		}
		    	}
			} else {
				mTextTitle.setText(" "+OM);
			}
			// During a keyword search no tab is highlighted; otherwise the active tab is white and
			// the rest are grey.
			if ( !strQry[0].equals("")){
				mTS2.setTextColor(Color.GRAY);
				mTS3.setTextColor(Color.GRAY);			
				mTS4.setTextColor(Color.GRAY);
				mTnote.setTextColor(Color.GRAY);				
			} else {
				if (TabName.equals("D")){
					mTS2.setTextColor(Color.WHITE);	mTS3.setTextColor(Color.GRAY);mTS4.setTextColor(Color.GRAY);mTnote.setTextColor(Color.GRAY); 
				} else if (TabName.equals("S")){
					mTS2.setTextColor(Color.GRAY);	mTS3.setTextColor(Color.WHITE);	mTS4.setTextColor(Color.GRAY);mTnote.setTextColor(Color.GRAY); 
				} else if (TabName.equals("L")){
					mTS2.setTextColor(Color.GRAY);	mTS3.setTextColor(Color.GRAY);mTS4.setTextColor(Color.WHITE);mTnote.setTextColor(Color.GRAY); 
				}else if (TabName.equals("J")){
					mTS2.setTextColor(Color.GRAY);	mTS3.setTextColor(Color.GRAY);mTS4.setTextColor(Color.GRAY);mTnote.setTextColor(Color.WHITE); 
				}
			}
			// Cleared last, so clicks resume only after the new list and title are in place.
			SyncDoing = false;			
		}		
	}	
}
