/*
 * Lists diary jottings, which are event rows with sl 'J' and tf 'T', from a SQLite database. The
 * list can be filtered by topic title, by month or over all dates, by whether an alarm is set, or
 * by a memo search, and sorted by memo or by date. Buttons and dialogs set shared fields (strQry,
 * save_gubun, sortWayGubun, infinite, onetime_Alarmlist) and start a new async_List. That task
 * queries in the background, attaches a MediaStore thumbnail to each row and installs a
 * MjsListAdapter on the UI thread. SyncDoing is set in onPreExecute and cleared when the task
 * finishes or is cancelled, and while it is set most handlers start nothing new. Sort mode,
 * all-dates mode and the chosen topic persist across launches through app-private files. Opening a
 * row or creating a jotting starts another activity, and a saved result rebuilds the topic list
 * and refreshes on the next resume.
 */
package com.midetec.caldiary;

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
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;

public class SearchDiaryJotting extends Activity {
	
	/**
	 * Raw topic names for the chooser, with "모두" always at index 0; items is its array copy and is
	 * what queries and renames use.
	 */
	ArrayList<CharSequence> arraylist;
	/**
	 * The same topics labelled with row counts, such as "A (2)". itemsEA is its array copy and is
	 * what the chooser shows, so its indices line up with items.
	 */
	ArrayList<CharSequence> arraylist_plus;
	/**
	 * Rows built by the running async_List. onPreExecute replaces it, so every refresh starts from
	 * an empty list.
	 */
	ArrayList<MjsItem> arrayList;
	MjsItem myitem;
	MjsListAdapter Adapter;
	
	View custom_layout;
	
	String pk;
	/**
	 * strQry is a query string split on "━", and only strQry[0] is read. doInBackground picks its
	 * branch from it: the marker string, a search term, or blank.
	 */
	String[] strQry, items, itemsEA, DisplayNameMediaStore;
	/**
	 * save_gubun is the topic being filtered, and "모두" means no title filter. inf_start_date is
	 * the smallest dt seen by the last refresh.
	 */
	String TabName = "0", gubun, inf_start_date;
	
	/**
	 * The latest refresh task; each refresh creates a new one, because an AsyncTask can only be
	 * executed once.
	 */
	async_List asyncList;
	
	TextView mTextTitle, mTextTitle2, mTextCol1, mTextCol2, mTextCol3, mTextCol4, mTextView1;
	ListView mListView;
	
	mSQLiteOpenHelper SQLiteHelper;
	SQLiteDatabase db;
	Cursor rs, rs2, cursor;
	ProgressBar progressBar;
	

	/**
	 * sortWayGubun true orders by memo ascending and false by dt descending. infinite true drops
	 * the month filter. Both mirror whether srtg.txt and infi.txt exist.
	 */
	boolean time_view = false, Stitle, Dtitle, sortWayGubun, infinite;
	
	/**
	 * Row count of the last query, shown in the label; set to 0 when the query returns nothing.
	 */
	int total = 0;
	
	Toast mToast = null;
	
	ContentResolver contentResolver;
	
	EditText edt11, edt22, edt33;
	
	Vibrator vibe;
	
	ImageButton btnX, btnA_alarm, btnM, button_gubun;
	
	Button btn_refresh;
	
	Bitmap bmo;
	
	private LinearLayout mSchedule, mDiary;
	
	// 이미지 정보들
	Bitmap[] mThumbIds;
	
	Uri uri, deleteUri;
	
	float down_x, up_x;
	
	// 이미지 가져오기 - mediaStore 관리
	long MediaStore_Image_Id = -1;
	
	/**
	 * Position of the last opened row; onPostExecute scrolls back to it after each refresh.
	 */
	int listPos = 0;
	
	// 동기화 중인지 여부
	boolean SyncDoing = false;
	

	/**
	 * onPause sets homebutton_for_async_Diary. saveYes is set when a child returns back_save "Y".
	 * onResume refreshes only before the first pause or once saveYes is set. onetime_Alarmlist
	 * limits queries to rows with a non-null alarm.
	 */
	boolean homebutton_for_async_Diary = false, saveYes, onetime_Alarmlist = false;
	
	String save_gubun = "" ;
	
	/**
	 * mSelect is the index into items picked in the chooser. mSelectOld is the last confirmed
	 * index and is restored each time the chooser opens, so an unconfirmed pick is dropped.
	 */
	int mSelect = 0, mSelectOld = 0;
	
	/**
	 * "JE" plus the opened row's id, sent as the first field of main_qry to ReadView.
	 */
	String ID_FOR_PHOTO_DIR = "X";
	
	/**
	 * First segment of the month extra, set by doInBackground when not in all-dates mode and shown
	 * as the title.
	 */
	String OM = "";
	
	TextView gubunText;
	
	LinearLayout mLinearEA;
	
	/**
	 * Wires up views and listeners only. The first refresh comes from onResume, which runs after
	 * onCreate, with homebutton_for_async_Diary still false.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.searchdiaryjotting);

		
		SQLiteHelper = new mSQLiteOpenHelper(this);
		// One handle is shared by spinnerSet, keyBoardSearch and async_List. It is closed in
		// onBackPressed, or in onCancelled when a refresh was running.
		db = SQLiteHelper.getReadableDatabase();
		
		// The launching intent must carry extras; if it has none, getExtras returns null and this
		// line throws.
		strQry = getIntent().getExtras().getString("main_qry").split("━");
		
		// Only whether srtg.txt exists matters, not what it holds. The sort button creates or
		// deletes it.
		if (getFileStreamPath("srtg.txt").isFile()) {
			sortWayGubun = true;
			((ImageButton)findViewById(R.id.editSort)).setImageResource(R.drawable.sorttheme);
		} else {
			sortWayGubun = false;
			((ImageButton)findViewById(R.id.editSort)).setImageResource(R.drawable.sortdate);
		}
		
		// 스피너 초기 구분 읽기
		if (getFileStreamPath("gubunname.txt").isFile()) {
			
			
			// Reads the last line of gubunname.txt. If the read fails, save_gubun becomes the
			// empty string.
			save_gubun = gubunFileName("",0);
			
		} else {
			save_gubun = "모두";
			
		}
		
		mTextTitle = (TextView)findViewById(R.id.TextTitle);
		mTextTitle2 = (TextView)findViewById(R.id.TextTitle2);
		mTextView1 = (TextView)findViewById(R.id.TextView1);
		mListView = (ListView) findViewById(android.R.id.list);	    
		progressBar = (ProgressBar) findViewById(R.id.ProgressBar);
		
		
		
		
		btnX = (ImageButton)findViewById(R.id.infinitebtnjot);	
		btnA_alarm = (ImageButton)findViewById(R.id.infinitebtn2);	
		
		
		// As with srtg.txt, an empty infi.txt records all-dates mode across launches.
		if (getFileStreamPath("infi.txt").isFile()) {
			btnX.setImageResource(R.drawable.infinite);
			infinite = true;
		} else {
			btnX.setImageResource(R.drawable.infinite_moon);
			infinite = false;
		}
		
		
		
		btnX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibe.vibrate(10);
				// Ignored while a refresh runs, because the running task reads infinite and strQry
				// and fills arrayList.
				if (!SyncDoing) {
					if (infinite) {
						strToast("선택한 달만 봅니다.");
						btnX.setImageResource(R.drawable.infinite_moon);
						infinite = false;
						// Turning all-dates mode off deletes infi.txt; turning it on creates the
						// file empty.
						File file = getFileStreamPath("infi.txt");
						if (file.isFile()) {
							file.delete();
						}
					} else {
						strToast("모든 기간을 봅니다.");
						btnX.setImageResource(R.drawable.infinite);
						infinite = true;
						File file = getFileStreamPath("infi.txt");
						FileOutputStream fos;
						try {
							fos = new FileOutputStream(file);
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					
					// Resets to the marker so the refresh drops any earlier search term and takes
					// the topic branch. The trailing "@" stops split from discarding the empty
					// fields, which leaves four elements.
					strQry = "♬XYZ0900ZYX♬━━━@".split("━");
					
					// Turning this mode off also leaves the alarm-only view.
					onetime_Alarmlist = false;
					
					asyncList = new async_List();
					asyncList.execute();	
				}
				
			}
		});
		
		
		
		btnA_alarm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibe.vibrate(10);
				if (!SyncDoing) {
					
					Toast.makeText(getApplicationContext(), "알림이 설정된 것만 봅니다.", Toast.LENGTH_LONG).show();
					// The alarm filter stays on until a topic choice, the all-dates toggle or a
					// search sets it false. The sort button keeps it.
					onetime_Alarmlist = true;
					
					strQry = "♬XYZ0900ZYX♬━━━@".split("━");
					
					asyncList = new async_List();
					asyncList.execute();
				}
			}
		});
		
		
		
		
		btnM = (ImageButton)findViewById(R.id.magnifierjotbtn);	
		btnM.setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {
	        	 vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
					vibe.vibrate(10);
	        	// Mode 0 opens the dialog as a memo search.
	        	DialogSearch("내용", "검색", "검색",0);
	         }
	    });

		
		
		
		
		
		
		button_gubun = (ImageButton)findViewById(R.id.ok111);	
		button_gubun.setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {
 				vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibe.vibrate(10);
	        	
	        	// Drops any selection left over from a previous opening that was not confirmed.
	        	mSelect = mSelectOld;
	        	
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(SearchDiaryJotting.this, 3);
				// The count includes the "모두" entry, so it is one more than the number of distinct
				// titles.
				alt_bld.setTitle("주제 (" + arraylist.size() + ")");
				alt_bld.setIcon(R.drawable.today);
				alt_bld.setSingleChoiceItems(itemsEA, mSelect,
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int item) {
								mSelect = item;
								
							}
						});

				// '주제 수정' 클릭
				alt_bld.setPositiveButton("주제 수정",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {
								
								// Index 0 is the "모두" entry that spinnerSet adds, not a title in
								// the table, so it cannot be renamed.
								if (mSelect == 0) {
									strToast("'모두'는 기본값이라 고칠 수 없습니다.");
									
								} else {
									DialogSearch("주제", "주제", "수정",1);
								}
							}
						});
				
				
				// '선택' 클릭
				alt_bld.setNeutralButton(
						"선택",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {

									mSelectOld = mSelect;
									// items and itemsEA share indices, so the chosen labelled
									// entry maps to its raw title here.
									save_gubun = items[mSelect];
									
									// Saves the choice right away, not only in onPause.
									gubunFileName(save_gubun,1);
									
									if (!SyncDoing) {
										strQry = "♬XYZ0900ZYX♬━━━@".split("━");
										onetime_Alarmlist = false;
										asyncList = new async_List();
										asyncList.execute();		
									}
								
							}
						});
			        
					

				
				alt_bld.setNegativeButton(
						"취소",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {

							}
						});
				
				
				

				
				alt_bld.show();
	        	

	         }
	    });

		
		
		
		
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {

				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
		
		
		////////////////////////
		
		((ImageButton)findViewById(R.id.editSort)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibe.vibrate(10);
				if (!SyncDoing) {
					// Toggles the file, so the order survives restarts. strQry is not reset here,
					// so an active search re-runs in the new order.
					File file = getFileStreamPath("srtg.txt");
					if (file.isFile()) {
						file.delete();
						sortWayGubun = false;
						((ImageButton)findViewById(R.id.editSort)).setImageResource(R.drawable.sortdate);
						strToast("최근 날짜로 정렬합니다.");
					} else {
						FileOutputStream fos;
						try {
							fos = new FileOutputStream(file);
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						sortWayGubun = true;
						((ImageButton)findViewById(R.id.editSort)).setImageResource(R.drawable.sorttheme);
						strToast("가나다 순서로 정렬합니다.");
					}
					asyncList = new async_List();
					asyncList.execute();		
				}
			}
		});
		//////////////////////////
		
        //Item 클릭시 이벤트 처리
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	
        	
            /**
             * @param parent : 클릭된 ListView
             * @param v : 클릭된 ListView의 Item View
             * @param position : 클릭된 ListView의 Item View의 인덱스(번호)
             * @param id : 클릭된 Item의 행 아이디
             */
        	
        	String strT0, strT1, strT2;
        	Drawable icn;
        	
        	
        	
 		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

 			// Taps are ignored during a refresh, while the adapter is about to be replaced.
 			if (SyncDoing) return;
 			
                // 텍스트뷰를 추출해서 텍스트값 읽기
 			strT0 = ((TextView)v.findViewById(R.id.text2)).getText().toString();
 			strT1 = ((TextView)v.findViewById(R.id.text3)).getText().toString();
 			
			
 			icn = ((ImageView)v.findViewById(R.id.icn)).getDrawable();
 			
 			
 			strT2 = ((TextView)v.findViewById(R.id.text4)).getText().toString();
 			
			
				
	
				
				// 항목 번호 읽기
				TextView strT3 = (TextView)v.findViewById(R.id.text5);
				
            	// text5 carries the row's _id, trimmed because it arrives as view text.
            	String strT3S = strT3.getText().toString().trim();
	            	
	            pk = strT3S;
	            
	            
	            ID_FOR_PHOTO_DIR = "JE" + pk;
	            
	            // Saved so the list comes back to this row after the refresh that follows a save.
	            listPos = position;
	
					// Initiating Intent
					Intent intent;
					
					
					// Bundle 선언
					Bundle myData;
		
						// reade view
						
						// Create Bundle object
						myData = new Bundle();
						// Sends the row id, the current strQry[0] (empty after a topic refresh),
						// the topic and the sort flag, ending with "@".
						myData.putString("main_qry", ID_FOR_PHOTO_DIR + "━" + strQry[0] + "━" + save_gubun + "━" + sortWayGubun + "━@");
						// Forwards the month extra unchanged, followed by four separators and the
						// alarm-only flag.
						myData.putString("main_qry_onlymonth", getIntent().getExtras().getString("main_qry_onlymonth").trim() + "━━━━" + onetime_Alarmlist);
						myData.putString("main_qry_infinite", infinite+"");
						intent = new Intent(SearchDiaryJotting.this, ReadView.class);
	
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtras(myData);
						// Request code 202 is one of the two codes onActivityResult handles.
						startActivityForResult(intent, 202);
					
         
             }
            
        });
        
        
	}
	
	
	/**
	 * Rebuilds both topic lists from the distinct titles and counts rows with one query per title,
	 * so the cost grows with the number of topics. mSelect and mSelectOld change only when
	 * save_gubun matches a title. Example: titles A with 2 rows and B with 1 give items [모두, A, B]
	 * and itemsEA ["모두 (3)", "A (2)", "B (1)"], if those are all the J rows.
	 */
	public void spinnerSet() { 
		arraylist = new ArrayList<CharSequence>();
		arraylist_plus = new ArrayList<CharSequence>();
		arraylist.clear();
		arraylist_plus.clear();

		
		// Its own cursor, not the field rs, which a running list refresh may be reading.
		Cursor rs = db.rawQuery("SELECT distinct title FROM event where  sl like 'J' AND tf like 'T' order by title ASC", null);
		
				
		
		// 구분 불러오기
		if (rs.getCount() < 1) {

			// With no titles, the chooser holds only "모두 (0)".
			arraylist.add("모두");
			arraylist_plus.add("모두 (0)");
			
			
		} else {

			arraylist.add("모두");
			
			
			rs2 = db.rawQuery("SELECT title FROM event where  tf like 'T' AND sl like 'J'",
					null);
			// The "모두" count covers all active J rows, whatever their title.
			arraylist_plus.add("모두 (" + rs2.getCount() + ")");
			rs2.close();
			
			int NN = 1;
			
			while (rs.moveToNext()) {
				
				arraylist.add(rs.getString(0));
				
				// NN is the index this title will get in items, because "모두" holds index 0.
				if (save_gubun.equals(rs.getString(0))) {
					mSelect = NN;
					mSelectOld = NN;
				}
				
				
				
				NN++;
				
				// The title is bound as a parameter, so quotes in titles need no escaping.
				rs2 = db.rawQuery("SELECT title FROM event where  title = ? AND tf like 'T' AND sl like 'J'",
						new String[] { rs.getString(0) });
				
				arraylist_plus.add(rs.getString(0) + " (" + rs2.getCount() + ")");
				rs2.close();
				
			}
		}
		rs.close();
		// ArrayList의 항목을 String[] 로 변환합니다.
		items = arraylist.toArray(new String[arraylist.size()]);
		itemsEA = arraylist_plus.toArray(new String[arraylist_plus.size()]);
	}
	
	/**
	 * Builds a one-field dialog from dialog_search. m 0 runs a memo search and m 1 renames the
	 * selected topic. Both the confirm button and the Enter key call keyBoardSearch(m) and hide
	 * the keyboard.
	 */
	public void DialogSearch(String n, String n2, String n3, final int m) {
		View dialogView = ((LayoutInflater) getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_search,
						(ViewGroup) findViewById(R.id.layout_root));
	
		TextView TextDialog1 = (TextView) dialogView.findViewById(R.id.TextDialog1);
		TextView TextDialog2 = (TextView) dialogView.findViewById(R.id.TextDialog2);
		TextView TextDialog3 = (TextView) dialogView.findViewById(R.id.TextDialog3);
		
		
		edt11 = (EditText) dialogView.findViewById(R.id.SearchDiary);
		
		edt22 = (EditText) dialogView.findViewById(R.id.SearchSchedule);
		edt33 = (EditText) dialogView.findViewById(R.id.SearchSchedule2);
	
		
		edt11.setHint("검색어를 입력하세요.");
		
		TextDialog1.setVisibility(TextView.GONE);
		TextDialog2.setVisibility(TextView.GONE);
		TextDialog3.setVisibility(TextView.GONE);
		
		
		if (m == 1) {
			// Rename mode shows the current topic and pre-fills it as the starting text.
			TextDialog1.setText("" + items[mSelect]);
			// The 20-character limit applies only in rename mode; every call inflates a fresh
			// EditText.
			edt11.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)}); // 20자 제한
			edt11.setText(items[mSelect]);
		}
		
		edt22.setVisibility(EditText.GONE);
		edt33.setVisibility(EditText.GONE);

		
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(SearchDiaryJotting.this, 3);
		alt_bld.setView(dialogView);
		
		alt_bld.setPositiveButton(n3,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						keyBoardSearch(m);
						
						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(edt11.getWindowToken(), 0);
						
					}
				});

		alt_bld.setNegativeButton(
				"취소",
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int id) {
						
						
						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(edt11.getWindowToken(), 0);
					}
				});
		

		// Kept so the Enter handler can dismiss the dialog; the dialog buttons dismiss it on their
		// own.
		mPopupDlg = alt_bld.show();
		
		edt11.setCursorVisible(true);
		edt11.setFocusable(true);
		edt11.requestFocus();
		
		//키보드
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Forces the soft keyboard open. Each exit path then hides it through edt11's window
		// token.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		
		edt11.setOnEditorActionListener(new TextView.OnEditorActionListener() {
 		    @Override
             public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


 		    	// Only actions that carry an ENTER KeyEvent are handled here; an action that
 		    	// arrives with a null event does nothing.
 		    	if (event != null) {
 		    		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
 		    			keyBoardSearch(m);
 		    			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(edt11.getWindowToken(), 0);
 		    			mPopupDlg.dismiss();
 		    		}
 		    	}
 		    	
                 // Returning false lets the default handling of the action go on.
                 return false;

             }
 		});
	}
	
	
	DialogInterface mPopupDlg = null;
	

	@Override
	protected void onResume() {
		// The refresh runs on the first resume and on any resume once a child has saved. After
		// that, returning from the background alone does not query again.
		super.onResume();

		
		if (!homebutton_for_async_Diary || saveYes) {
			
			// 스피너 세팅
			spinnerSet();

			
			
			
			
			asyncList = new async_List();
			asyncList.execute();
		}
		
		
		
	}


	@Override
	public void onBackPressed() {

		// Cancels a running refresh, which then closes the database itself when it stops.
		if (SyncDoing) { asyncList.isCanceled = true; asyncList.cancel(true); }

		// The result reuses the launching intent and adds back_save, so the caller learns whether
		// anything was saved here.
		Intent intent = getIntent();
		
		if (saveYes) {
			intent.putExtra("back_save", "Y");
		} else {
			intent.putExtra("back_save", "N");
		}
		setResult(RESULT_OK, intent);
		// While a refresh runs, onCancelled closes the database once the background work has
		// returned, so the handle is not closed under a running query.
		if (!SyncDoing) db.close();
		finish();
	}

	/**
	 * Mode 0 starts a memo search over all dates and all topics. Any other mode renames the
	 * selected topic and refreshes under the new name.
	 */
	public void keyBoardSearch(int m) {
		if (m == 0) {
			if (!SyncDoing) {
				// A blank term only shows a toast and starts no search.
				if (edt11.getText().toString().trim().equals("")) {
					Toast.makeText(this,  "검색어를 입력해 주세요.", Toast.LENGTH_SHORT).show();
				} else {
					// All-dates mode is set in memory only. infi.txt is left alone, so the next
					// launch takes its mode from the file again.
					infinite = true;
					btnX.setImageResource(R.drawable.infinite);
					// doInBackground trims strQry[0] before testing it, so the leading space does
					// not reach the query. Any non-blank term selects the memo-search branch.
					strQry = (" " +  edt11.getText().toString().trim() + "━━━@").split("━"); // 공백 한 번 더 넣어주기
					// A search ignores the topic, so the chooser and save_gubun go back to "모두".
					mSelect = 0;
					save_gubun = "모두";
					onetime_Alarmlist = false;
					asyncList = new async_List();
					asyncList.execute();
				}
			}
		} else {
			// An empty new name is stored as "없음". Every J row titled exactly as the old name is
			// renamed.
			String title = "";
			if (edt11.getText().toString().trim().equals("")) {
				title = "없음";
			} else {
				title = edt11.getText().toString().trim();
			}
			// Renames by exact title within J rows. If the new name equals another topic's name,
			// the two merge, because the title is their only key.
			db.execSQL("update event set title = ? where sl like 'J' AND title = ? ;", new Object[] { title, items[mSelect] });
			save_gubun = title;
			
			
			// 스피너 세팅
			spinnerSet();
			
			int zz;
			// Finds the renamed topic in the rebuilt list; zz ends at size when it is not there.
			for (zz = 0 ; zz < arraylist.size() ; zz++) {
				if (arraylist.get(zz).toString().equals(save_gubun)) break;
			}

			// Falls back to "모두" when the new title is missing from the rebuilt list.
			if (zz >= arraylist.size()) {				
				mSelect = 0;
				save_gubun = "모두";
			} else {
				mSelect = zz;
			}
			
			if (!SyncDoing) {
				// Without "@", split leaves a single element, which is enough because only
				// strQry[0] is read.
				strQry = "♬XYZ0900ZYX♬━━━".split("━");
				//  있었던 검색어는 초기화, 빈값이라도 넣어주기
				onetime_Alarmlist = false;
				asyncList = new async_List();
				asyncList.execute();		
			}
		}
	}
	
	/**
	 * Adapter over the mThumbIds bitmaps that reuses a recycled ImageView when one is passed in.
	 */
	class ImageAdapter2 extends BaseAdapter {
		
		private Context mContext;

        public ImageAdapter2(Context c) {
                mContext = c;
        }

        public int getCount() {
                return mThumbIds.length;
        }

        public Object getItem(int position) {
                return mThumbIds[position];
        }

        public long getItemId(int position) {
                return position;
        }

        // create a new ImageView for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView;
                if (convertView == null) {
                        imageView = new ImageView(mContext);
                } else {
                        imageView = (ImageView) convertView;
                }
                imageView.setImageBitmap(mThumbIds[position]);
                
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                
                // Every cell gets a fixed 136 by 88 pixel Gallery size, whatever the bitmap's
                // size.
                imageView.setLayoutParams(new Gallery.LayoutParams(136, 88));
                
                return imageView;
        }

	}
	
	
	@Override
	protected void onPause() {
		// The flag makes the next onResume skip its refresh unless a child saved. The current
		// topic is also written to gubunname.txt.
		super.onPause();
		// 홈 버튼 등으로 나갔는지 표시
		homebutton_for_async_Diary = true;
		
		
		gubunFileName(save_gubun,1);
	}

	/**
	 * Assigns mHandler. Every message it receives resets the title: plain in all-dates mode,
	 * otherwise prefixed with OM.
	 */
	public void timerHandler_date() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				MjsMethod m = new MjsMethod();
				
				if (infinite) {
					mTextTitle.setText(" 수첩");
				} else {
					mTextTitle.setText(" " + OM + " 수첩");
				}
				
			}
		};
	
	}	
	
	
	/**
	 * With w == 0, reads gubunname.txt and returns its last line, or "" on failure. Any other w
	 * overwrites the file with text and returns "1".
	 */
	public String gubunFileName(String text, int w) {
		String result = "";
		if (w == 0) {
		    try {

	            FileInputStream fs = openFileInput("gubunname.txt");
	            InputStreamReader is = new InputStreamReader(fs, "utf-8");

	            BufferedReader bufReader = new BufferedReader(is);
	            String str_buf = null;

	            // 마지막 줄을 읽음
	            while((str_buf = bufReader.readLine()) != null)  { 
	            	 // Each line read overwrites result, so the last line of the file wins.
	            	 result = str_buf;
				}
	            
	            bufReader.close();
	            fs.close();

	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	            
	        } catch (IOException e) {
	            e.printStackTrace();
	        }			
			
		} else {
			
		    try {
		    	// MODE_PRIVATE replaces the old contents instead of appending, so the file holds
		    	// one topic.
		    	FileOutputStream fs = openFileOutput("gubunname.txt", MODE_PRIVATE);
				    

				OutputStreamWriter out = new OutputStreamWriter(fs, "utf-8");
		        BufferedWriter bufwrite = new BufferedWriter(out);

				bufwrite.write(text);

				bufwrite.close();
	            fs.close();
		    	
		    } catch (FileNotFoundException e) {
		      e.printStackTrace();
		    } catch (IOException e) {
		      e.printStackTrace();
		    }    
		        
		    // "1" is returned even when the write threw and was caught.
		    result = "1";
		    
		}
		return result;
	}
	
	
	
	/**
	 * Reuses one Toast, so rapid taps replace the text instead of queuing messages.
	 */
	public void strToast(String str0) {
		if (mToast == null) {
			mToast = Toast.makeText(this, str0, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(str0);
		}
		mToast.show();
	}

	/**
	 * Pads to two digits: 7 gives "07" and 12 gives "12".
	 */
	protected String doubleString(int a) {

		String str0 = "";
		
		if (a < 10) {
			str0 = "0" + String.valueOf(a);
		} else {
			str0 = String.valueOf(a);
		}
		return str0;
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Nothing is inflated here; the only item onOptionsItemSelected handles is search_menu2.
		super.onCreateOptionsMenu(menu);
		
		return true;
    }
	
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
	    switch (item.getItemId()) {
	        case R.id.search_menu2:
	        	DialogSearch("내용", "검색", "검색",0);
	            return true;
	        
	        default:
	            return false;
	    }
	}
	
	
	Handler mHandler;
	

	/**
	 * For okbutton111, opens DiaryJotting to create a new jotting dated today. Other ids do
	 * nothing.
	 */
	public void mOnClick(View v) {



        int id = v.getId();

		switch (id) {
			case R.id.okbutton111: 
				vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibe.vibrate(10);

				Calendar now = Calendar.getInstance();
				int y100 = now.get(Calendar.YEAR);
				// Calendar.MONTH counts from zero, so 1 is added: index 2 becomes 3, then "03"
				// through doubleString.
				int m100 = now.get(Calendar.MONTH) + 1;
				int d100 = now.get(Calendar.DAY_OF_MONTH);
	
				String su100 = y100 + "." + doubleString(m100) + "." + doubleString(d100);
	
				Bundle myData200 = new Bundle();
				// The first field is left empty and today's date in year.MM.dd form goes in the
				// second.
				myData200.putString("main_qry", "━" + su100 + "━@" + "━");
	
				Intent intent200 = new Intent(SearchDiaryJotting.this, DiaryJotting.class);
	
				intent200.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent200.putExtras(myData200);
				
				// Request code 1 is the other code onActivityResult handles.
				startActivityForResult(intent200, 1);
				break;
		    default:
			    break;
			
		}
	}


	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Acts only on an OK result from a new jotting (1) or a read view (202) whose back_save is
		// "Y". It records the save for onResume and moves the topic to the one the child returned.
		super.onActivityResult(requestCode, resultCode, intent);
  		
		//데이터 반납성공
		if (resultCode == RESULT_OK) {

			if (requestCode == 1 || requestCode == 202) {
				
				// 돌아온 구분 체크
				if (intent != null) {
					// The child has to put back_save, and msort when saving, or these calls throw
					// on null.
					if (intent.getStringExtra("back_save").equals("Y")) {
						
						saveYes = true;
						
							
						// An empty msort keeps the current topic.
						if (!intent.getStringExtra("msort").equals("")) {
							save_gubun = intent.getStringExtra("msort").toString().trim();
						}

						spinnerSet();
						
						int zz = 0;
						// spinnerSet already sets mSelect on a match. This loop detects the case
						// where there was no match and falls back to "모두".
						for (zz = 0 ; zz < arraylist.size() ; zz++) {
							if (arraylist.get(zz).toString().equals(save_gubun)) break;
						}
						
	
						if (zz >= arraylist.size()) {				
							mSelect = 0;
							mSelectOld = 0;
							save_gubun = "모두";
						} else {
							mSelect = zz;
						}			
						
					}
				}


				
			}

		}
		
	}	

	
	
	/**
	 * 새로고침 AsyncTask
	 */
	class async_List extends AsyncTask <Void, String, Void> {
		
		Bitmap thumbnail;
		
		String TodayYear;
		
		String[] splitDate;
		
		
		/**
		 * onBackPressed and onCancelled set this flag on the UI thread, and the background loop
		 * reads it after each row. volatile makes the write visible across the two threads.
		 */
		private volatile boolean isCanceled = false;
		
		String rowId = "";
		
		/**
		 * The number of images found for the row, stored negated; 0 when there are none.
		 */
		int thumbnailCount = 0;
		/**
		 * "1" when the row's alarm column is non-null, otherwise "0".
		 */
		String malarm = "0";
		
		MjsMethod my = new MjsMethod();
		
		
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground. Setting SyncDoing here blocks other
			// refreshes and item clicks from now on.
			super.onPreExecute();
			
			SyncDoing = true;
						
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(0);
			

			isCanceled = false;		
			
			// The old adapter keeps showing its list until onPostExecute installs a new adapter
			// over this one.
			arrayList = new ArrayList<MjsItem>();
			arrayList.clear();
			
		}
		
			
		String dateText, titleText, memoText;
		
		
		@Override
		protected Void doInBackground(Void... unused) {

			String OnlyDate = getIntent().getExtras().getString("main_qry_onlymonth").trim();
			
			
			
			// All-dates mode ignores the month passed in.
			if (infinite) {
				OnlyDate = "";
			}
			
			String[] OnlyDateS;
			
			
			if (OnlyDate.equals("")) {
				// "".split gives [""], so the filter becomes dt like '%', which matches every
				// non-null dt.
				OnlyDateS = "".split("━");
				
			} else {
				OnlyDateS = OnlyDate.toString().split("━");
				// The first segment becomes the dt prefix in every query and, as OM, the title.
				OM = OnlyDateS[0];
			}
			
			
			if (!strQry[0].toString().trim().equals("")) {
				
				if (strQry[0].toString().trim().equals("♬XYZ0900ZYX♬")) {
					
					// "모두" adds no title condition; any other topic is bound as a parameter.
					if (save_gubun.equals("모두")) {
						if (sortWayGubun == true) {
							if (onetime_Alarmlist) {
								rs = db.rawQuery("SELECT  dt, sl, substr(memo,1,70), _id, title, ok, alarm  FROM event where tf like 'T' AND sl like 'J' AND dt like '" + OnlyDateS[0] + "%'  AND alarm IS NOT NULL order by memo  ASC", null);
							} else {
								rs = db.rawQuery("SELECT  dt, sl, substr(memo,1,70), _id, title, ok, alarm  FROM event where tf like 'T' AND sl like 'J' AND dt like '" + OnlyDateS[0] + "%' order by memo  ASC", null);
							}
						} else {
							if (onetime_Alarmlist) {
								rs = db.rawQuery("SELECT  dt, sl, substr(memo,1,70), _id, title, ok, alarm  FROM event where tf like 'T' AND sl like 'J' AND dt like '" + OnlyDateS[0] + "%'  AND alarm IS NOT NULL order by dt DESC", null);
								
							} else {
								rs = db.rawQuery("SELECT  dt, sl, substr(memo,1,70), _id, title, ok, alarm  FROM event where tf like 'T' AND sl like 'J' AND dt like '" + OnlyDateS[0] + "%' order by dt DESC", null);
							}
						}
					} else  { 
						if (sortWayGubun == true) {
							if (onetime_Alarmlist) {
								rs = db.rawQuery("SELECT  dt, sl, substr(memo,1,70), _id, title, ok, alarm  FROM event where tf like 'T' AND sl like 'J' AND title = ? AND dt like '" + OnlyDateS[0] + "%'  AND alarm IS NOT NULL order by memo ASC", new String[] { save_gubun });
							} else {
								rs = db.rawQuery("SELECT  dt, sl, substr(memo,1,70), _id, title, ok, alarm  FROM event where tf like 'T' AND sl like 'J' AND title = ? AND dt like '" + OnlyDateS[0] + "%' order by memo ASC", new String[] { save_gubun });
							}
						} else {
							if (onetime_Alarmlist) {
								rs = db.rawQuery("SELECT  dt, sl, substr(memo,1,70), _id, title, ok, alarm  FROM event where tf like 'T' AND sl like 'J' AND title = ? AND dt like '" + OnlyDateS[0] + "%'  AND alarm IS NOT NULL order by dt DESC", new String[] { save_gubun });
							} else {
								rs = db.rawQuery("SELECT  dt, sl, substr(memo,1,70), _id, title, ok, alarm  FROM event where tf like 'T' AND sl like 'J' AND title = ? AND dt like '" + OnlyDateS[0] + "%' order by dt DESC", new String[] { save_gubun });
							}
						}
					}
					// Clearing it makes the label show the topic. Later refreshes that keep
					// strQry, such as from the sort button, then take the blank branch.
					strQry[0] = "";
				} else {
					
					// The term is trimmed, single quotes are doubled for the SQL literal and it is
					// wrapped in % for a substring match: it's becomes it''s.
					if (sortWayGubun == true) {
						if (onetime_Alarmlist) {
							rs = db.rawQuery("SELECT  dt, sl, substr(memo,1,70), _id, title, ok, alarm  FROM event where tf like 'T' AND sl like 'J' AND memo like '%" + strQry[0].toString().trim().replace("'","''") + "%' AND dt like '" + OnlyDateS[0] + "%'  AND alarm IS NOT NULL order by memo  ASC", null);
		
						} else {
							rs = db.rawQuery("SELECT  dt, sl, substr(memo,1,70), _id, title, ok, alarm  FROM event where tf like 'T' AND sl like 'J' AND memo like '%" + strQry[0].toString().trim().replace("'","''") + "%' AND dt like '" + OnlyDateS[0] + "%' order by memo  ASC", null);										
						}
						
					} else {
						if (onetime_Alarmlist) {
							rs = db.rawQuery("SELECT  dt, sl, substr(memo,1,70), _id, title, ok, alarm  FROM event where tf like 'T' AND sl like 'J' AND memo like '%" + strQry[0].toString().trim().replace("'","''") + "%' AND dt like '" + OnlyDateS[0] + "%'  AND alarm IS NOT NULL order by dt DESC", null);
		
						} else {
							rs = db.rawQuery("SELECT  dt, sl, substr(memo,1,70), _id, title, ok, alarm  FROM event where tf like 'T' AND sl like 'J' AND memo like '%" + strQry[0].toString().trim().replace("'","''") + "%' AND dt like '" + OnlyDateS[0] + "%' order by dt DESC", null);										
						}
					}
					
				}
				
				// The progress bar's maximum is the row count, so the progress step n0 reaches it
				// on the last row.
				total = rs.getCount();
				progressBar.setMax(total);

				
		    	if(rs.getCount()>=1) {
		    		
		    		int n0 = 0;
		    		while (rs.moveToNext()){
		    			
		    			n0++;
		    			
						// 날짜에 요일 집어넣기
		    			if (rs.getString(0) == null) {
		    				dateText = "";
						} else {
		    				// dt is split on "." and the month is passed as one less than its
		    				// digits: "05" goes to weekParse as "4".
		    				String[] S_rs = rs.getString(0).split("\\.");
		    				int i_S = Integer.parseInt(S_rs[1]) - 1;
		    		
		    				dateText = rs.getString(0) + " " + my.weekParse(S_rs[0], "" + i_S, S_rs[2]);

		    				
	    					// The first row seeds the value, and each row keeps the smaller dt by
	    					// String.compareTo. This follows date order only while every dt uses
	    					// the same zero-padded widths.
	    					if (n0 == 1) {
			    				inf_start_date = rs.getString(0);
			    			}
							if (inf_start_date.compareTo(rs.getString(0)) >= 0) {
								inf_start_date = rs.getString(0);
							}
							
						}

		    			 
		    			
		    			/////////////////////////////////////////
		    			
		    			// sl 값이 있으면 제목과 그림 읽기
		    			if (rs.getString(1) == null) {
		    				titleText = "";
						} else {
							// In this branch's select list, title is column 4 and memo is column
							// 2.
							titleText = rs.getString(4).toString();

							// The ok column holds the name fragment used to find the row's images
							// in MediaStore.
							if (rs.getString(5) == null) {
	    						thumbnail = null;
	    						thumbnailCount = 0;
	    					} else {
								
	    						String mFile_name = rs.getString(5);
	    						
	    						uri = MediaStore.Images.Media.getContentUri("external");
								String[] projection = new String[] {
										MediaStore.Images.ImageColumns._ID,
										MediaStore.Images.ImageColumns.DISPLAY_NAME,
										MediaStore.Images.ImageColumns.MIME_TYPE
								};
								String selection = MediaStore.Images.ImageColumns.DISPLAY_NAME + " LIKE ?";
								// Matches every image whose display name is the fixed prefix, then
								// the fragment, then "_" and anything after.
								String mm = "CalendarDiary160_" + mFile_name + "_%";
								String[] selectionArgs = new String[] { mm };

								contentResolver = getApplicationContext().getContentResolver();
								cursor = contentResolver
										.query(uri, projection, selection, selectionArgs,
												null);

								if (cursor.getCount() > 0) {
									
									thumbnail = null;
									// 그림 개수는 음수로 넘김
									thumbnailCount = (cursor.getCount() * (-1));
									
		    						cursor.moveToFirst();
		    						
		    						// 첫 번째 그림의 썸네일
									MediaStore_Image_Id = cursor.getLong(cursor
											.getColumnIndex(MediaStore.Images.Media._ID));
									
									BitmapFactory.Options options = new BitmapFactory.Options();
									
	     							// A MINI_KIND thumbnail of the first matching image, fetched
	     							// once per row on the background thread.
	     							thumbnail = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), MediaStore_Image_Id, MediaStore.Images.Thumbnails.MINI_KIND, options);

								} else {
									thumbnail = null;
									thumbnailCount = 0;
								}
								cursor.close();
								// END 이미지가 있을때 처리
	    					}
	    										

						}
		    			
		    		
		    			
		    			// 컨텐츠 null 아니면,
		    			if (rs.getString(2) == null) {
		    				memoText = "";
		    			} else {
		    				memoText = rs.getString(2).toString();
		    			}
		    			
		    			
		    			
						rowId =  rs.getString(3).toString();
		    			
		    			
		    			if (rs.getString(6) == null) {
		    				malarm = "0";
		    			} else {
		    				malarm = "1";
		    			}

		    			/////////////////////////////////////////	    			
		    			
		    			myitem = new MjsItem(Integer.toString(n0), dateText, titleText, thumbnailCount, memoText, rowId, thumbnail, malarm);
						
						arrayList.add(myitem);
						
						// Sent as "n/DO"; onProgressUpdate splits it on "/".
						publishProgress(Integer.toString(n0) + "/" + "DO");
						// Checked after the row is added, so cancellation stops at a row boundary.
						if (isCanceled) break;
		    		}
		    	} else {
		    		// An empty result sets max 100 and progress 100, so the bar shows full.
		    		total = 0;
		    		progressBar.setMax(100);
		    		publishProgress("100/"+"DO");
		    	}
			} else {
			
				// The blank branch: sortWayGubun false orders by dt descending and true by memo.
				// The select list puts title at column 2 and memo at column 3.
				if (!sortWayGubun == true) {
					if (save_gubun.equals("모두")) {
						if (onetime_Alarmlist) {
							rs = db.rawQuery("SELECT  dt, sl, title, substr(memo,1,70), _id, ok, alarm   FROM event where tf like 'T' AND sl like 'J'  AND dt like '" + OnlyDateS[0] + "%'  AND alarm IS NOT NULL order by dt DESC", null);
						} else {
							rs = db.rawQuery("SELECT  dt, sl, title, substr(memo,1,70), _id, ok, alarm   FROM event where tf like 'T' AND sl like 'J'  AND dt like '" + OnlyDateS[0] + "%' order by dt DESC", null);
						}
					} else {
						if (onetime_Alarmlist) {
							rs = db.rawQuery("SELECT  dt, sl, title, substr(memo,1,70), _id , ok, alarm  FROM event where tf like 'T' AND sl like 'J' and title = ?  AND dt like '" + OnlyDateS[0] + "%'  AND alarm IS NOT NULL order by dt DESC", new String[] { save_gubun });
						} else {
							rs = db.rawQuery("SELECT  dt, sl, title, substr(memo,1,70), _id , ok, alarm  FROM event where tf like 'T' AND sl like 'J' and title = ?  AND dt like '" + OnlyDateS[0] + "%' order by dt DESC", new String[] { save_gubun });	
						}
					}
				} else {
					if (save_gubun.equals("모두")) {
						if (onetime_Alarmlist) {
							rs = db.rawQuery("SELECT  dt, sl, title, substr(memo,1,70), _id, ok, alarm   FROM event where tf like 'T' AND sl like 'J'  AND dt like '" + OnlyDateS[0] + "%'  AND alarm IS NOT NULL order by memo  ASC", null);
						} else {
							rs = db.rawQuery("SELECT  dt, sl, title, substr(memo,1,70), _id, ok, alarm   FROM event where tf like 'T' AND sl like 'J'  AND dt like '" + OnlyDateS[0] + "%' order by memo  ASC", null);						
						}
					} else {
						if (onetime_Alarmlist) {
							rs = db.rawQuery("SELECT  dt, sl, title, substr(memo,1,70), _id , ok, alarm  FROM event where tf like 'T' AND sl like 'J' and title = ? AND dt like '" + OnlyDateS[0] + "%'  AND alarm IS NOT NULL order by memo  ASC", new String[] { save_gubun });
						} else {
							rs = db.rawQuery("SELECT  dt, sl, title, substr(memo,1,70), _id , ok, alarm  FROM event where tf like 'T' AND sl like 'J' and title = ? AND dt like '" + OnlyDateS[0] + "%' order by memo  ASC", new String[] { save_gubun });
						}
					}
				}

				total = rs.getCount();
				progressBar.setMax(total);

				
		    	if(rs.getCount()>=1) {
		    		
		    		int n0 = 0;
		    		while (rs.moveToNext()){
		    			
		    			n0++;
		    			
		    			
		    			// 날짜에 요일 집어넣기
		    			if (rs.getString(0) == null) {
		    				dateText = "";
						} else {
		    				String[] S_rs = rs.getString(0).split("\\.");
		    				int i_S = Integer.parseInt(S_rs[1]) - 1;
		    		
		    				dateText = rs.getString(0) + " " + my.weekParse(S_rs[0], "" + i_S, S_rs[2]);
		    				
	    					if (n0 == 1) {
			    				inf_start_date = rs.getString(0);
			    			}
							if (inf_start_date.compareTo(rs.getString(0)) >= 0) {
								inf_start_date = rs.getString(0);
							}
							
						}
		    			
		    			
		    			/////////////////////////////////////////
		    			
		    			// sl 값이 있으면 제목과 그림 읽기
		    			if (rs.getString(1) == null) {
		    				titleText = "";
						} else {
							// Column 2 holds the title in this branch, unlike column 4 above.
							titleText = rs.getString(2).toString();

							
							if (rs.getString(5) == null) {
	    						thumbnail = null;
	    						thumbnailCount = 0;
	    					} else {
								
	    						String mFile_name = rs.getString(5);
	    						
	    						uri = MediaStore.Images.Media.getContentUri("external");
								String[] projection = new String[] {
										MediaStore.Images.ImageColumns._ID,
										MediaStore.Images.ImageColumns.DISPLAY_NAME,
										MediaStore.Images.ImageColumns.MIME_TYPE
								};
								
								String selection = MediaStore.Images.ImageColumns.DISPLAY_NAME + " LIKE ?";
								String mm = "CalendarDiary160_" + mFile_name + "_%";
								String[] selectionArgs = new String[] { mm };

								contentResolver = getApplicationContext().getContentResolver();
								cursor = contentResolver
										.query(uri, projection, selection, selectionArgs,
												null);

								if (cursor.getCount() > 0) {
									
									thumbnail = null;
									// 그림 개수는 음수로 넘김
									thumbnailCount = (cursor.getCount() * (-1));
		    						cursor.moveToFirst();
		    						
		    						// 첫 번째 그림의 썸네일
									MediaStore_Image_Id = cursor.getLong(cursor
											.getColumnIndex(MediaStore.Images.Media._ID));
									
									BitmapFactory.Options options = new BitmapFactory.Options();
									
	     							thumbnail = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), MediaStore_Image_Id, MediaStore.Images.Thumbnails.MINI_KIND, options);

								} else {
									thumbnail = null;
									thumbnailCount = 0;
								}
								cursor.close();
							}
							
	    					// END 이미지가 있을때 처리
							
	    										
						}
		    			
		    		
		    			
		    			// 컨텐츠 null 아니면,
		    			if (rs.getString(3) == null) {
		    				// Column 3 holds the memo excerpt in this branch.
		    				memoText = "";
		    			} else {
		    				memoText = rs.getString(3).toString();
		    			}
		    			
		    			

		    			// Column 4 holds the _id in this branch.
		    			rowId = rs.getString(4).toString();

		    			
		    			if (rs.getString(6) == null) {
		    				malarm = "0";
		    			} else {
		    				malarm = "1";
		    			}
		    			
		    			/////////////////////////////////////////	    			
		    			
		    			myitem = new MjsItem(Integer.toString(n0), dateText, titleText, thumbnailCount, memoText, rowId, thumbnail, malarm);
						
						arrayList.add(myitem);
						
						publishProgress(Integer.toString(n0) + "/" + "DO");
						if (isCanceled) break;
		    		}
		    	} else {
		    		total = 0;
		    		progressBar.setMax(100);
		    		publishProgress("100/"+"DO");
		    	}

			}

			// The cursor lives in the shared field rs, and every branch assigns it before this
			// close.
			rs.close();
			return null;
			
		}
    	
		@Override
    	protected void onProgressUpdate( String... values) {
    		// Splits "n/DO" and applies n as the progress; strings with another tag are ignored.
    		String[] stG = values[0].split("/");
			if (stG[1].equals("DO")) {
				progressBar.setProgress(Integer.parseInt(stG[0]));
			}
			
	    	
    	}
		
		@Override
		protected void onCancelled() {
			isCanceled = true;
			
			SyncDoing = false;
			db.close();
	    	
		}


		@Override
		protected void onPostExecute(Void unused) {
			
			
			Bundle myData = getIntent().getExtras();
			MjsMethod my = new MjsMethod();
			
			HorizontalScrollView HScrollV = (HorizontalScrollView) findViewById(R.id.SVsd);
			// Brings the horizontally scrolled columns back to their left edge.
			HScrollV.fullScroll(View.FOCUS_LEFT);

			
			
			// Shows the topic after a topic refresh or the search term after a search, then the
			// count run through commaDigit.
			if (strQry[0].toString().trim().equals("")) {
				mTextView1.setText(save_gubun + " " + my.commaDigit(total) + "개");
				
			} else {
				mTextView1.setText(strQry[0].toString().trim() + " " + my.commaDigit(total) + "개");
			}
			
			
			// Each refresh creates a new adapter over the list just built.
			Adapter = new MjsListAdapter(SearchDiaryJotting.this, R.layout.adapter_diary, arrayList);
			
			
			
			mListView = (ListView) findViewById(android.R.id.list);	    
			mListView.setAdapter(Adapter);
			// Returns to the row that was last opened.
			mListView.setSelectionFromTop(listPos,0);
			mListView.setFastScrollEnabled(true);
			
						
			// Fades the bar out over 500 ms before hiding it.
			Animation animation = new AlphaAnimation(1.0f,0);
			animation.setDuration(500);
			progressBar.startAnimation(animation);
			progressBar.setVisibility(View.INVISIBLE);
			
			time_view = true;
			
			
			
			if (infinite) {
				// All-dates mode titles the screen with the earliest date and "~". An empty result
				// shows only " ~ ".
				if (inf_start_date != null && total > 0) {
					mTextTitle.setText(" " + inf_start_date + "~");
				} else {
					mTextTitle.setText(" ~ ");
				}
			} else {
				mTextTitle.setText(" " + OM);
			}
			
			
			// Cleared last, so clicks resume only once the new adapter is in place.
			SyncDoing = false;
	    	
		}
	}

	
	
	
}
