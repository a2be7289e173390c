/*
 * Edits one diary note, a row of the event table whose sl column is 'J', for the date passed as
 * the second "━"-separated part of the launching intent's "main_qry" extra, and attaches photos
 * and an optional alarm to it. onCreate wires the views and the topic list, onResume clears the
 * editor and checks for stored photos, mOnClick dispatches the buttons, and saveData inserts or
 * updates the row and records its id in saved_id. Photos are MediaStore images whose display names
 * embed PHOTO_DIR, the key kept in the row's ok column; the thumbnail arrays filled by async_Img
 * and onActivityResult feed both the gallery adapter and the pager adapter. dialogDatepickerAlarm
 * encodes alarm and repeat settings into the alarm and rpt columns and schedules AlarmReceiver
 * through AlarmManager, with weekDate computing minute-repeat times. Leaving the screen returns
 * back_save, back_save_id and msort to the caller.
 */
package com.midetec.caldiary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;
import android.content.ContentValues;
import android.media.RingtoneManager;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.view.KeyEvent;
import android.view.Menu;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import android.content.Context;
import android.provider.MediaStore.MediaColumns;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Switch;
import java.util.Calendar;
import java.util.Collections;
import android.app.AlarmManager;
import android.text.Html;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import java.sql.Timestamp;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.webkit.MimeTypeMap;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;

public class DiaryJotting extends Activity implements View.OnTouchListener{
	/**
	 * These codes only tag runtime permission requests; onRequestPermissionsResult matches them
	 * and re-clicks the button that asked. Activity results use their own literals in
	 * onActivityResult: 0 for an imported image, 1 for the camera, 777 for the ringtone picker.
	 */
	private static final int REQUEST_CODE_CAMERA = 1;
	private static final int REQUEST_CODE_PHONE = 0;
	/**
	 * edt1 holds the note's topic and edt3 the note body; these two are what saveData stores and
	 * what the unsaved-change checks compare with old_sort and diaryString.
	 */
	EditText  edt1,edt2,edt3,edt11,edt22,edt33;
	ImageView photoCopy,photoDel;
	SubsamplingScaleImageView photoView;
	RelativeLayout photoView_Frame;
	ImageButton almbtnD2;
	ImageButton cma11;
	ImageButton timestamplong;
	private PendingIntent pendingIntent;
	ClipboardManager clipboard;
	SQLiteDatabase db;
	Cursor rs,rs2;
	/**
	 * MediaStore image rows whose display name matches the current PHOTO_DIR pattern; onResume and
	 * the photo delete handler close it before replacing it, and the photo button uses its count
	 * to decide whether there is a gallery to show.
	 */
	Cursor cursor ;
	String[] strQry;	
	ContentResolver contentResolver;
	ScrollView mSCmemo, mSCmemoS,mSCmemoL;
	/**
	 * MediaStore _ID of the image last read while building the thumbnail arrays; -1 until one is
	 * read.
	 */
	long  MediaStore_Image_Id = -1; 
	View Custom_Layout, Custom_Layout2, custom_layout;
	/**
	 * Display names with their "CalendarDiary160_<key>_" prefix parts removed, index-aligned with
	 * thumName and thumbNalePhoto; the delete dialog names the photo with the entry at
	 * photo_view_delkey.
	 */
	String[] DisplayNameMediaStore;
	Gallery GAL;
	FrameLayout GF;
	/**
	 * True while an AsyncTask fills thumbnails; the photo button does not start a second async_Img
	 * while it is set.
	 */
	boolean SyncDoing;
	int TermEndDay;
	TextView TextD, TextL, TextS;
	ArrayList<CharSequence> arraylist;
	ArrayList<CharSequence> arraylist_plus;
	async_Img asyncImg;
	async_ImgFolderUpdate asyncImgFolderUpdate;
	Button btnSearch, btnSearch2;
	Button button_name;
	Uri deleteUri;
	String dialogDate, dialogYear, fordialogDate;
	File[] dirFile;
	File file;
	/**
	 * onTouch stores the x of ACTION_DOWN and of ACTION_UP; only an exact match counts as a tap.
	 */
	float down_x, up_x;
	String dt_rpt_full;
	String dt_rpt_full_point;
	String gubun;
	TextView image_name;
	/**
	 * One pager adapter reused every time the photo viewer opens; it reads thumName and
	 * thumbNalePhoto when pages are built, so callers call setAdapter again after those arrays
	 * change.
	 */
	adapterForViewPager imgAdapter;
	String[] items;
	String[] itemsEA;
	String[] kk;
	String lunar, lunarString, solarString;
	TextView mGalCnt;
	Handler mHandler;
	TextView mT1, mT2, mT3, mTD, mTS;
	TextView mTextTitle, mTextTitle2;
	/**
	 * Encoded repeat values for the rpt column, built in dialogDatepickerAlarm: m_day
	 * "D◆yyyy.MM.dd", m_everyday "E◆dd", m_week "W◆<weekday>", m_month "M◆dd", m_end "F◆<last
	 * day>", m_term "T◆<start>~<end>", m_repeat "R◆…"; m_term_enddate is the term's chosen end
	 * date.
	 */
	String m_day, m_end, m_everyday, m_month, m_repeat, m_term, m_term_enddate, m_term_enddate_cancel, m_week;
	/**
	 * Days between the alarm day and the note's date; stored as the second field of the alarm
	 * string, and the alarm calendar is moved back by it.
	 */
	int mpreDay;
	ProgressBar progressBar;
	RadioGroup radio;
	int skbVal;
	String[] thumName;
	Uri uri;
	Vibrator vibe;
	CustomViewPager viewPager;
	String imgClickNo = "0";
	/**
	 * "0" while the note has no row, afterwards the event row's _id as text. Saving, photo import
	 * and the alarm all branch on it, and the new-note paths set it back to "0" so the next save
	 * inserts a fresh row.
	 */
	String saved_id = "0";
	boolean Diary_2 = true;
	String TF = "T";
	/**
	 * diaryString, old_sort and old_dt are the body, topic and date as last saved or loaded; the
	 * back key and the new-note button compare the fields with them to detect unsaved edits.
	 */
	String diaryString = "";
	String old_sort = "";
	String old_dt = "";
	Toast mToast = null;
	boolean edit_able = false;
	boolean edtS = false;
	boolean edtL = false;
	/**
	 * Set by onPause; the next onResume clears it and skips emptying edt3, so text typed before
	 * opening the camera, a picker or another app survives the return.
	 */
	boolean homebutton_for_async_Diary = false;
	int it = 0;
	int pre = 0;
	/**
	 * Topic of the note: the topic dialog selects it, saveData stores it, and onBackPressed
	 * returns it as "msort".
	 */
	String save_gubun = "";
	/**
	 * Index of save_gubun within items and itemsEA, used as the preselected row of the topic
	 * dialog.
	 */
	int mSelectJ = 0;
	/**
	 * Key that groups the note's photos: each stored image's MediaStore display name starts with
	 * "CalendarDiary160_" + PHOTO_DIR + "_", and the row's ok column keeps the key. "X" until
	 * onResume, the camera path or an import sets it.
	 */
	String PHOTO_DIR = "X";
	int picCount = 0;
	/**
	 * First field of the alarm string and the request code of the alarm PendingIntent; cancelling
	 * and re-registering must use the same value to replace the same alarm.
	 */
	String ALARM_KEY = "0";
	/**
	 * Alarm moment in epoch milliseconds, recomputed by the time buttons, the repeat dialog and
	 * weekDate, and stored as field 5 of the alarm string.
	 */
	long AlarmTime = 0L;
	/**
	 * Note date as "yyyy-M-d" (the dt_rpt_full form), split on "-" to seed calendars; a null value
	 * makes the alarm dialog refuse to open.
	 */
	String SolarFullDate = null;
	String field_dt = null;
	/**
	 * URI string of the chosen ringtone, or null for silent; written as field 4 of the alarm
	 * string while the sound radio is checked.
	 */
	String ringtonePath = null;
	/**
	 * False when the alarm dialog found no date; the Set button then only shows a message.
	 */
	boolean LunarTerm = true;
	/**
	 * Repeat kind, tested with contains for one of D, E, W, M, F, T or R. Loaded from the first
	 * two characters of rpt, e.g. "W◆", or set to a single letter by the repeat list.
	 */
	String RepeatNameSelect = "-1";
	/**
	 * Row of the repeat list: 0 once (D), 1 daily (E), 2 weekly (W), 3 monthly (M), 4 month end
	 * (F), 5 term (T), 6 minute repeat (R).
	 */
	int mSelectA = 0;
	/**
	 * Vibration choice written into the alarm string: "V0" for the 50-vibration option, "V3" for
	 * the 3-vibration option.
	 */
	String VibSome = "V0";
	/**
	 * The repeat-choice dialog; the term end-date dialog dismisses it from its own buttons.
	 */
	DialogInterface mPopupDlg = null;
	/**
	 * True when the sound button should open the ringtone list, false when it should reopen the
	 * vibration choice.
	 */
	boolean songSelect = true;
	/**
	 * Set when the chosen term end date is earlier than today; the next Set moves the alarm's day
	 * to m_term_enddate and clears the flag.
	 */
	boolean Term_TodayIsEndDate = false;
	
	private LinearLayout mSchedule;		// 스케줄 대화상자
	private LinearLayout mDiary;

	mSQLiteOpenHelper SQLiteHelper;

	/**
	 * Whether anything was written during this visit; onBackPressed reports it as back_save "Y" or
	 * "N".
	 */
	boolean saveYes;
	
	int mYear; // 년 설정
	int mMonth; // 월 설정
	int mDay; // 일 설정		
	/**
	 * Minutes between firings of a minute repeat; 0 means none is set yet, so labels fall back to
	 * mTime. Loaded from rpt field 1 when the saved repeat is R.
	 */
	int RepeatTime=0;
	int mHour; // 시 설정
	int mMinute; // 분 설정
	/**
	 * Also the interval shown for minute repeats while RepeatTime is 0, and the value the Clear
	 * button puts into RepeatTime.
	 */
	int mTime=60; // 알림시간 기본 60분 전
	
	/**
	 * With sTM, eT and eTM this gives the 09:00~09:00 window written into m_repeat when no minute
	 * repeat is saved.
	 */
	int sT=9;	//  반복 일정 시작 시 디폴트값	0 ~ 23	AM,PM 아님
	int sTM=0;
	int eT=9;
	int eTM=0;
	/**
	 * Split minute-repeat value: [1] interval minutes, [2]/[3] start hour and minute, [4]/[5] end
	 * hour and minute, [6]–[12] weekday fields ("1".."7" or "X", Sunday first), [13] "true" or
	 * "false" for skipping holidays.
	 */
	String[] rptSplit = null;

	/**
	 * Text of the sound button as last accepted; it holds the "진동FLAG" marker after vibration is
	 * confirmed, and the cancel paths use it to restore the button.
	 */
	String bellpath = "무음";
	MediaPlayer mediaPlayer = null;
	private Ringtone ringtone = null;
	
	/**
	 * Last alarm-string field: "no_sound", "one_sound" or "repeat_sound", set by the two mutually
	 * exclusive switches.
	 */
	String TTS_SOUND = "no_sound";
	
	int  displaywidth;

	/**
	 * Minute-repeat holiday switch, written into the repeat value as rptSplit[13].
	 */
	boolean holidayoff=false;
	
	boolean DtitleNull,Dtitle,Ltitle,Stitle;
	
	/**
	 * Thumbnails of the note's photos, index-aligned with thumName (MediaStore ids as text) and
	 * DisplayNameMediaStore; both adapters take their counts from its length.
	 */
	Bitmap[] thumbNalePhoto;
	
	String SearchCall;
	
	/**
	 * Screen scale against a 480-pixel-wide baseline, used to size gallery cells.
	 */
	double  Ratio;
  
	/**
	 * Index of the photo open in the viewer and highlighted in the gallery; -1 while the viewer is
	 * closed.
	 */
	int photo_view_delkey = -1;
	
	int PAST_Y,PAST_M,PAST_D,NOW_Y,NOW_M,NOW_D;
	
	 int selectMenu = 0;
    /**
     * True while the topic row and button row are collapsed; mirrors whether menuoffs.txt exists.
     */
    boolean menuOn;
    ImageButton menu_view,button_gubun;
    
	/**
	 * Inflates the layout, binds views, restores the collapsed-menu state, opens the database,
	 * parses the launch date from the intent and wires the topic, date and timestamp controls; the
	 * note text itself is set later by onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diaryjotting);
 
		// Width in pixels from the deprecated Display.getWidth; only used to derive Ratio.
		displaywidth = getWindowManager().getDefaultDisplay().getWidth();

		// Screens wider than 480 px scale gallery cells up; e.g. a 1080 px width gives Ratio 2.25,
		// so a 135×90 cell becomes 303×202 after the int casts in ImageAdapter2. Narrower screens
		// keep 1.0.
		if(displaywidth > 480)
		{
			//배율 처리
			Ratio = displaywidth/480.0;
		}
		else //100%
		{
			Ratio=1.0; 
		}
		
		progressBar = (ProgressBar)findViewById(R.id.ProgressBar);
		GF = (FrameLayout)findViewById(R.id.galleryframe);
		GAL = (Gallery)findViewById(R.id.gallery);
		
		// onTouch ignores the gallery and returns false, so registering here leaves the gallery's
		// own scrolling unchanged.
		GAL.setOnTouchListener(this);
		mGalCnt = (TextView) findViewById(R.id.galcnt);
		photoView_Frame = (RelativeLayout)findViewById(R.id.photo_view_frame);
		photoView = (SubsamplingScaleImageView) findViewById(R.id.photo_view);
		photoCopy =  (ImageView) findViewById(R.id.photo_view_copy);
		photoDel =  (ImageView) findViewById(R.id.photo_view_del);
		imgAdapter = new  adapterForViewPager(getApplicationContext());
		viewPager = (CustomViewPager)findViewById(R.id.viewpager);
		image_name = (TextView) findViewById(R.id.imgname);
		 LinearLayout layout = (LinearLayout)findViewById(R.id.Linespinner);
		 LinearLayout layout1 = (LinearLayout)findViewById(R.id.Linebtn2);
		 ImageButton button = (ImageButton)findViewById(R.id.menu_updown);
		 // The collapsed state survives restarts as the mere existence of menuoffs.txt in the
		 // app's private files; menuOnOff creates or deletes it.
		 if(getFileStreamPath("menuoffs.txt").isFile()) {
	            menuOn = true;
	            button.setImageResource(R.drawable.arrow_down);
	            layout.setVisibility(View.GONE);
	            layout1.setVisibility(View.GONE);
	            ((ImageButton)findViewById(R.id.minisaveD)).setVisibility(View.VISIBLE);
		 }
	        else {
	            menuOn = false;
	            button.setImageResource(R.drawable.arrow_up);
	            layout.setVisibility(View.VISIBLE);
	            layout1.setVisibility(View.VISIBLE);
	            ((ImageButton)findViewById(R.id.minisaveD)).setVisibility(View.GONE);
	        }
     
		 
		SQLiteHelper = new mSQLiteOpenHelper(this);
		// All queries and execSQL writes in this activity go through this one handle;
		// onBackPressed closes it just before finishing.
		db = SQLiteHelper.getReadableDatabase();
		
		// The extra must exist and contain "━"; strQry[1] is the note date "yyyy.MM.dd". The date
		// picker and the refresh button overwrite strQry[1], and saveData writes it to dt.
		strQry = (getIntent().getExtras().getString("main_qry")).split("━");
		mTextTitle = (TextView) findViewById(R.id.TextTitle);  //수첩타이틀
		mTextTitle2 = (TextView) findViewById(R.id.TextTitle2);

		TextD = (TextView) findViewById(R.id.TextD);
		
		
		clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		mSCmemo = (ScrollView) findViewById(R.id.scMemoD);
		
		edt1 = (EditText) findViewById(R.id.editSort);
			
		edt3 = (EditText) findViewById(R.id.editDiary);		 
		
		// Custom line spacing is applied only from Android P up.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
		 {
			 ModuleClass mc = new  ModuleClass();
			 edt3.setLineSpacing(0, mc.myTextLineHeight);	
		 }
		if (ModuleClass.myFontSize == 1) 	edt3.setTextSize(TypedValue.COMPLEX_UNIT_SP, ModuleClass.myFontSizeValue );	
		else 	edt3.setTextSize(TypedValue.COMPLEX_UNIT_SP ,ModuleClass.myFontSizeValue);
	 
		// Touches on the memo scroll area, the topic field and the body all reach onTouch, which
		// opens the keyboard on a tap.
		mSCmemo.setOnTouchListener(this);
		edt1.setOnTouchListener(this);
		edt3.setOnTouchListener(this);
 
		// The starting topic "없음" (none) is also the baseline in old_sort, so the default does not
		// count as an unsaved change.
		edt1.setText("없음");
        old_sort="없음";  
        
		almbtnD2 = (ImageButton) findViewById(R.id.alarmbtnD2);
		cma11 = (ImageButton) findViewById(R.id.cma11); 
		timestamplong = (ImageButton) findViewById(R.id.timestamp2); 
	
		//스피너
		button_gubun = (ImageButton) findViewById(R.id.ok);

		// Topic chooser: shows the titles with their note counts from itemsEA and writes the
		// chosen plain title into edt1 and save_gubun.
		button_gubun.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);

                int i;
                // save_gubun값을 기준으로 선택 위치를 다시 세팅한다 .
                for (i = 0; i <arraylist.size(); i++){
                    if (arraylist.get(i).toString().equals(save_gubun)) {	          break;}
                }
                if (i >= arraylist.size()) {mSelectJ = 0; save_gubun = "없음";}else{mSelectJ = i;}
                
                // 3 is the value of AlertDialog.THEME_HOLO_LIGHT, the theme the other dialogs name
                // directly.
                AlertDialog.Builder builder=new AlertDialog.Builder(DiaryJotting.this,3);

                builder.setTitle("주제" + " ("+arraylist.size()+")"); 

                // itemsEA and items are built in the same order, so the index picked from the
                // counted labels also picks the plain title.
                builder.setSingleChoiceItems(itemsEA,mSelectJ,new DialogInterface.OnClickListener(){    // 인자는 순서대로 (라스트선택값, 실행이벤트)
                    public void onClick(DialogInterface dialog,int which){        // which: 선택한 항목의 위치
                        mSelectJ = which;
                        // spinnerSet runs before items is read so the arrays reflect the database;
                        // titles keep the same order, so the chosen index stays valid.
                        spinnerSet();
                        edt1.setText(items[mSelectJ]);
                        save_gubun = items[mSelectJ]; 
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // Fills items and itemsEA before the topic button can be pressed.
        spinnerSet();  
 
		//날자선택 클릭시 >> 이벤트 발생
		TextD.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
  				dialogDatepicker("일");
			} 
		});
	   
		// 타임스탬프 삽입
		timestamplong.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				vibe = (Vibrator)getSystemService(VIBRATOR_SERVICE); vibe.vibrate(10); 
				long now = System.currentTimeMillis();  	// 현재 시간을 msec으로 구한다.
				Date date = new Date(now); // 현재 시간을 저장 한다.
				SimpleDateFormat CurYearFormat = new SimpleDateFormat("yyyy/MM/dd E");
				String strCurYear = CurYearFormat.format(date); 
 				// Splits the body at the cursor and rebuilds it around the stamp.
 				int start = edt3.getSelectionStart();  
 			 
				String aa=edt3.getText().toString().substring(0,start);
				String bb=edt3.getText().toString().substring(start);
				edt3.setText(aa+strCurYear+bb);
				// The cursor goes right after the inserted stamp; e.g. 2 characters before the
				// cursor and a 12-character stamp put it at 14.
				int L=(aa+strCurYear).length();
				edt3.setSelection(L);
	 			strToast("현재 날짜를 삽입합니다.");

				// Returning true consumes the long press, so the button's ordinary click does not
				// also fire after it.
				return true;
			}
		});
 
	
	} // 각 위젯 정의 끝
 
	/**
	 * Rebuilds the topic lists from live diary rows (sl 'J', tf 'T'): arraylist holds plain titles
	 * and arraylist_plus the same titles with note counts, "없음" always first. E.g. rows titled 없음
	 * twice and Work three times give [없음, Work] and ["없음 (2)", "Work (3)"]. Both are copied into
	 * items and itemsEA for the topic dialog.
	 */
	public void spinnerSet(){
		arraylist = new ArrayList<CharSequence>();
		arraylist_plus = new ArrayList<CharSequence>();
		arraylist.clear(); 
		arraylist_plus.clear(); 
  	     
		// Distinct titles in ascending order; "없음" may be among them and is skipped in the loop so
		// it appears once.
		rs = db.rawQuery("SELECT distinct title FROM event where  sl like 'J'  AND tf like 'T' order by title ASC",null);

		// No diary rows at all: "없음" is listed with a count of 0 without a further query.
		if(rs.getCount() < 1) { 
			arraylist.add("없음"); 
			arraylist_plus.add("없음 (0)");
 		}else { 		
			arraylist.add("없음"); 
			// "없음" gets its own count query because the loop below skips it.
			rs2 = db.rawQuery("SELECT title FROM event where  title like '없음' AND tf like 'T' AND sl like 'J'",null);
			arraylist_plus.add("없음 ("+rs2.getCount()+")"); 
			rs2.close();
 		while(rs.moveToNext()) { 
 			if (rs.getString(0).equals("없음")) continue;
 			arraylist.add(rs.getString(0)); 
			// Each title is bound as a parameter, so titles containing quotes need no escaping
			// here.
			rs2 = db.rawQuery("SELECT title FROM event where  title = ? AND tf like 'T' AND sl like 'J'",new String[]{rs.getString(0)});
 			arraylist_plus.add(rs.getString(0)+" ("+rs2.getCount()+")"); 
 			rs2.close();
 		}  
  		 
	}
	// The arrays are sized to the lists before toArray fills them, keeping both in the same order.
	rs.close();	
	items = new String[arraylist.size()];
	items = arraylist.toArray(items);
	itemsEA = new String[arraylist_plus.size()];
	itemsEA = arraylist_plus.toArray(itemsEA) ;
	}

	/**
	 * Unless returning from a pause, resets the editor to an empty body for strQry[1] and shows
	 * its date label; then, for a saved note, looks up its photo key and picks the photo button
	 * icon by whether MediaStore holds matching images. Other methods also call it to start a
	 * fresh note.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// Skipped once after onPause so the editor keeps its text; later explicit calls still
		// reset because the flag is cleared in the else branch.
		if(!homebutton_for_async_Diary) {edit_able=false;
		new MjsMethod();
 
		// Date parts of "yyyy.MM.dd"; the month handed to weekParse is reduced by one.
		String[] nn = strQry[1].toString().split("\\.");
		String n22 = Integer.toString(Integer.parseInt(nn[1])-1);
		new MjsMethod();
		// The label is " 수첩 " + 10-character date + " " + weekday; the alarm dialog cuts it by
		// position (date at 4–13, day at 12–13, weekday at 15), so a zero-padded date and
		// one-character weekday are assumed there.
		TextD.setText(" 수첩 " + strQry[1].toString()+" "+MjsMethod.weekParse(nn[0], n22, nn[2]) +" ±");
 
 		// Same date with padding dropped by parseInt, e.g. month "05" and day "06" become "-5-6";
 		// the alarm button passes this form as SolarFullDate.
 		dt_rpt_full = ((nn[0])+"-"+(Integer.parseInt(nn[1]))+"-"+ (Integer.parseInt(nn[2])));
		dt_rpt_full_point = strQry[1];
 		
 		// 알람을 구한다.  		
		rs2 = db.rawQuery("SELECT alarm, rpt FROM event where  sl like 'J' AND dt like ? AND alarm is not null",new String[]{strQry[1].toString()}); 
		rs2.moveToFirst();
		rs2.getCount();
 		rs2.close();
		
		mSCmemo.setVerticalScrollBarEnabled(false);
		
		// Clears the body and gives it focus with a visible cursor.
		edt3.setText(""); 
		edt3.setFocusable(true);
		edt3.setCursorVisible(true);
		edt3.requestFocus();
		}else {
			homebutton_for_async_Diary=false;
		}
		// Timestamp used only to build a fresh "JE" photo key when the saved row has none.
		long now = System.currentTimeMillis();  
 		SimpleDateFormat PHOTOFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
 		String photo_DATE = PHOTOFormat.format(new Date(now));
		
		// An unsaved note has no photo key, so its icon is always the empty frame.
		if(!saved_id.equals("0")) {
  			rs = db.rawQuery("SELECT ok FROM event where  _id like ? AND ok is not null ",new String[]{saved_id});
 			rs.moveToFirst();
 			if(rs.getCount()>0) {
 			// The row's ok column is the photo key; without one a fresh "JE<yyyyMMdd_HHmmss>" key
 			// is used, which matches no images yet.
 			PHOTO_DIR = rs.getString(0);
 			}else {PHOTO_DIR = "JE"+photo_DATE; }
 			rs.close();

	    	uri= MediaStore.Images.Media.getContentUri("external");
			String Not_select2 = "CalendarDiary160_"+PHOTO_DIR+"_%";
			String [] selectionArgsAlbum2 ={Not_select2};
			String [] projection2 =  {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE};
		   contentResolver = getApplicationContext().getContentResolver();
		   // The previous query result is closed before the field is replaced.
		   if (cursor != null) cursor.close();
		   // Matches images named "CalendarDiary160_<key>_<anything>"; the count decides the photo
		   // button's icon.
		   cursor = contentResolver.query(uri, projection2, MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?",selectionArgsAlbum2, null);

	    	//미디어 저장소에 등록파일이 있다면,,, 
		       if(cursor.getCount()>0) {  
		        	((ImageButton)findViewById(R.id.cma22)).setImageResource(R.drawable.girlgreen_write);
		       }else {
		    	      	((ImageButton)findViewById(R.id.cma22)).setImageResource(R.drawable.photoframe);   
		       }
		       
		}else {
			((ImageButton)findViewById(R.id.cma22)).setImageResource(R.drawable.photoframe); 
		}
 		
	}
	
	/**
	 * On grant, re-clicks the button that needed the permission so its action continues; on
	 * denial, explains why it is needed and leaves the action undone.
	 */
	@Override
	public void onRequestPermissionsResult( int requestCode, String permissions[], int[] grantResults) {
		// Phone-state permission, requested before opening the alarm dialog.
		if (requestCode == REQUEST_CODE_PHONE ) {
			if (grantResults[0] ==  PackageManager.PERMISSION_GRANTED) {
				almbtnD2.performClick();
			}else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
				builder.setIcon(R.drawable.today);
				builder.setTitle("권한");

			 	builder
				.setMessage("알림소리가 날 때 전화가 오는 경우\n알림소리 종료를 위해 전화수신 감지\n권한이 필요합니다.\n나중에 기기 설정에서 권한을 직접\n변경할 수 있습니다.")
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					 
					}
				});
				builder.show();
			} 
		}
		
		// Camera permission, requested before offering to take or import a photo.
		if (requestCode == REQUEST_CODE_CAMERA  ) {
			if (grantResults[0] ==  PackageManager.PERMISSION_GRANTED) {
				cma11.performClick();
			}else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
				builder.setIcon(R.drawable.today);
				builder.setTitle("권한");

			 	builder
				.setMessage("일기첨부용 사진촬영 권한이 필요합니다.\n나중에 기기 설정에서 권한을 직접\n변경할 수 있습니다.")
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					 
					}
				});
				builder.show();
			} 
		}
		
	}



	/**
	 * One click handler for the screen's buttons, branching on the clicked view's id.
	 */
	public void mOnClick(View target) {
		switch (target.getId()) {
		case R.id.okbutton11:
			vibe = (Vibrator) getSystemService(android.content.Context.VIBRATOR_SERVICE);
			vibe.vibrate(10L);
			saveData();
			break;
		case R.id.Line888:
			((InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
					.showSoftInput(edt3, 0);
			break;
		// The alarm dialog needs phone-state permission first; both request branches ask the same
		// way, and the grant callback re-clicks this button.
		case R.id.alarmbtnD2:
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_PHONE_STATE)
					!= PackageManager.PERMISSION_GRANTED) {
				//기기 권한 체크
				if (ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.READ_PHONE_STATE)) {
					ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.READ_PHONE_STATE},
							REQUEST_CODE_PHONE);
				} else {
					ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.READ_PHONE_STATE},
							REQUEST_CODE_PHONE);
				}
			} else {
				// Passes the "yyyy-M-d" form of the note date.
				alarmbutton(dt_rpt_full);
			}
			break;
		case R.id.menu_updown:
			vibe = (Vibrator) getSystemService(android.content.Context.VIBRATOR_SERVICE);
			vibe.vibrate(10L);
			menuOnOff();
			break;
		// Offers date, time, or both, and inserts the chosen stamp at the body's cursor.
		case R.id.timestamp2: {
			vibe = (Vibrator) getSystemService(android.content.Context.VIBRATOR_SERVICE);
			vibe.vibrate(10L);
			final CharSequence[] items = { "날짜", "시각",
					"날짜 시각", };
			AlertDialog.Builder ab = new AlertDialog.Builder(
					DiaryJotting.this, AlertDialog.THEME_HOLO_LIGHT);
			ab.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int index) {
					if (items[index].equals("날짜")) {
						long mNow;
						java.util.Date mReDate;
						mNow = System.currentTimeMillis();
						mReDate = new Date(mNow);
						SimpleDateFormat mFormat = new SimpleDateFormat(
								"yyyy/MM/dd E");
						String formatDate = mFormat.format(mReDate);

						// Same split-and-rebuild as the long-press stamp; the three choices differ
						// only in the format pattern.
						int curPos = edt3.getSelectionStart();
						String prevStr = edt3.getText().toString()
								.substring(0, curPos);
						String postStr = edt3.getText().toString()
								.substring(curPos);
						edt3.setText(prevStr + formatDate + postStr);
						int pos = (prevStr + formatDate).length();
						edt3.setSelection(pos);
						strToast("현재 날짜를 삽입합니다.");
					} else if (items[index].equals("시각")) {
						long mNow;
						java.util.Date mReDate;
						// Time
						mNow = System.currentTimeMillis();
						mReDate = new Date(mNow);
						SimpleDateFormat mTimeFormat = new SimpleDateFormat(
								"HH:mm:ss");
						String formatTime = mTimeFormat.format(mReDate);

						int curPos = edt3.getSelectionStart();
						String prevStr = edt3.getText().toString()
								.substring(0, curPos);
						String postStr = edt3.getText().toString()
								.substring(curPos);
						edt3.setText(prevStr + formatTime + postStr);
						int pos = (prevStr + formatTime).length();
						edt3.setSelection(pos);
						strToast("현재 시각을 삽입합니다.");
					} else {
						long mNow;
						java.util.Date mReDate;
						// Date and time
						mNow = System.currentTimeMillis();
						mReDate = new Date(mNow);
						SimpleDateFormat mTimeFormat = new SimpleDateFormat(
								"yyyy/MM/dd E HH:mm:ss");
						String formatTime = mTimeFormat.format(mReDate);

						int curPos = edt3.getSelectionStart();
						String prevStr = edt3.getText().toString()
								.substring(0, curPos);
						String postStr = edt3.getText().toString()
								.substring(curPos);
						edt3.setText(prevStr + formatTime + postStr);
						int pos = (prevStr + formatTime).length();
						edt3.setSelection(pos);
						strToast("현재 날짜와 시각을 삽입합니다.");
					}

				}
			});

			ab.show();
			break;
		}
		// New note. The nested test skips the save prompt when the body equals the saved text or
		// is empty and, in addition, the topic is unchanged or empty or the body is empty; e.g. an
		// unchanged body with a newly chosen topic still prompts.
		case R.id.noteplus:
			// insert
			if (edt3.getText().toString().equals(diaryString)
					|| edt3.getText().toString().equals(""))
				if (edt1.getText().toString().equals(old_sort)
						|| edt1.getText().toString().equals("")
						|| edt3.getText().toString().equals("")) {
					strToast("수첩에 새로 쓰기 합니다.");
					// The id and baselines are cleared before onResume so it empties the editor
					// and the next save inserts a new row.
					saved_id = "0";
					old_sort = "";
					diaryString = "";
					old_dt = "";
					onResume();
					((InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
							.showSoftInput(edt3, 2);
					ImageButton a = (ImageButton) findViewById(R.id.alarmbtnD2);
					a.setImageResource(R.drawable.alarmclockno);

					break;
				}
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
			builder2.setIcon(R.drawable.today);
			builder2.setTitle("저장 확인");
			builder2.setMessage("수첩에 새로 쓰기 전에" + "\n현재 내용은 저장할까요?");

			builder2.setPositiveButton("예",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Closes the photo viewer first so the gallery is redrawn without a
							// highlighted cell.
							if (photoView_Frame.getVisibility() == View.VISIBLE) {
								photoCopy.setVisibility(View.GONE);
								photoDel.setVisibility(View.GONE);
								image_name.setVisibility(View.GONE);
								photoView_Frame.setVisibility(View.GONE);
								photo_view_delkey = -1;
								GAL.setAdapter(new ImageAdapter2(DiaryJotting.this));
							}

							// Saves by clicking the save button, which runs saveData, before the
							// id is cleared, so the current note is stored under its own row.
							ImageButton idsave = (ImageButton) findViewById(R.id.okbutton11);
							idsave.performClick();
							saved_id = "0";
							old_sort = "";
							diaryString = "";
							old_dt = "";
							onResume();
							((InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
									.showSoftInput(edt3, 2);
							ImageButton a = (ImageButton) findViewById(R.id.alarmbtnD2);
							a.setImageResource(R.drawable.alarmclockno);
						}

					});
			builder2.setNegativeButton("아니오",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Discard
							if (photoView_Frame.getVisibility() == View.VISIBLE) {
								photoCopy.setVisibility(View.GONE);
								photoDel.setVisibility(View.GONE);
								image_name.setVisibility(View.GONE);
								photoView_Frame.setVisibility(View.GONE);
								photo_view_delkey = -1;
								GAL.setAdapter(new ImageAdapter2(DiaryJotting.this));
							}
							saved_id = "0";
							old_sort = "";
							diaryString = "";
							old_dt = "";
							onResume();
							((InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
									.showSoftInput(edt3, 2);
							ImageButton a = (ImageButton) findViewById(R.id.alarmbtnD2);
							a.setImageResource(R.drawable.alarmclockno);
						}
					});
			builder2.show();
			break;
		// Save button shown while the menus are collapsed; does the same as okbutton11.
		case R.id.minisaveD:
			vibe = (Vibrator) getSystemService(android.content.Context.VIBRATOR_SERVICE);
			vibe.vibrate(10L);
			saveData();
			break;
		// Refresh: an unsaved note is simply reset; a saved one is reloaded from its row.
		case R.id.btnrefreshjot:
			vibe = (Vibrator) getSystemService(android.content.Context.VIBRATOR_SERVICE);
			vibe.vibrate(10L);
			if (saved_id.equals("0")) {
				save_gubun = "";
				old_sort = "";
				diaryString = "";
				old_dt = "";
				onResume();
			} else {
				// Reload by id; the body, date label and topic are replaced only when the stored
				// memo is not blank.
				rs = db
						.rawQuery(
								"SELECT dt, title, memo FROM event where sl like 'J' AND _id like  ? ",
								new String[]{saved_id});
				rs.moveToFirst();
				if (rs.getCount() > 0) {
					if (rs.getString(2) != null
							&& !rs.getString(2).toString().trim().equals("")) {
						edt3.setText(rs.getString(2));
						edt3.setTextColor(Color.BLACK);
						MjsMethod five = new MjsMethod();
						// Adopts the stored date so later saves and the alarm use it.
						strQry[1] = rs.getString(0);

						String[] dates = strQry[1].toString().trim()
								.split("\\.");
						String month = dates[1];
						String month2 = Integer.toString(Integer
								.parseInt(month) - 1);

						TextD.setText(" 수첩 " + strQry[1].toString() + " "
								+ five.weekParse(dates[0], month2, dates[2]));

						save_gubun = rs.getString(1);
						edt1.setText(rs.getString(1));

					}
					// Baselines now match the loaded row, so the back key sees no unsaved change.
					old_sort = save_gubun;
					diaryString = rs.getString(2);
					old_dt = rs.getString(0);
				}
				rs.close();

			}
			break;
		// Inserts clipboard text at the cursor, using the older text-only ClipboardManager API.
		case R.id.cur2:
			vibe = (Vibrator) getSystemService(android.content.Context.VIBRATOR_SERVICE);
			vibe.vibrate(10L);
			if (clipboard.hasText()) {
				// e.g. body "abcd" with the cursor at 2 and clipboard "XY" becomes "abXYcd" with
				// the cursor at 4.
				int curPos = edt3.getSelectionStart();
				String prevStr = edt3.getText().toString().substring(0, curPos);
				String postStr = edt3.getText().toString().substring(curPos);

				String copy = clipboard.getText().toString();
				edt3.setText(prevStr + copy + postStr);
				int pos = (prevStr + copy).length();
				edt3.setSelection(pos);

				strToast("붙여넣기했습니다.");
			} else {
				strToast("붙여넣기할 내용이 없습니다.");
			}
			break;
		// Toggles the thumbnail strip; the photo viewer is closed first.
		case R.id.cma22:

			if (photoView_Frame.getVisibility() == View.VISIBLE) {
				photoCopy.setVisibility(View.GONE);
				photoDel.setVisibility(View.GONE);
				image_name.setVisibility(View.GONE);
				photoView_Frame.setVisibility(View.GONE);
				photo_view_delkey = -1;
				GAL.setAdapter(new ImageAdapter2(DiaryJotting.this));
			}
			// cursor holds the image rows from the last query (none before the note is saved).
			// With none, the gallery stays hidden.
			if (cursor != null && cursor.getCount() > 0) {

				// Thumbnails load only when the strip opens and no load is already running;
				// closing just hides it.
				if (GF.isShown() == false) {
					GF.setVisibility(View.VISIBLE);
					if (!SyncDoing) {
						asyncImg = new async_Img();
						asyncImg.execute();
					}
				} else {
					GF.setVisibility(View.GONE);
				}
			} else {
				GF.setVisibility(View.GONE);
				strToast("사진첩이 없습니다.");

			}
			break;
		// Camera permission is checked first; the grant callback re-clicks this button.
		case R.id.cma11: {

			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.CAMERA)
					!= PackageManager.PERMISSION_GRANTED) {
				//기기 권한 체크
				if (ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.CAMERA)) {
					ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.CAMERA},
							REQUEST_CODE_CAMERA);
				} else {
					ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.CAMERA},
							REQUEST_CODE_CAMERA);
				}
			} else {

				final CharSequence[] items = { "촬영", "불러오기" };

				AlertDialog.Builder ab = new AlertDialog.Builder(
						DiaryJotting.this, AlertDialog.THEME_HOLO_LIGHT);
				ab.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int index) {
						if (items[index].equals("촬영")) {
							// Photo key for the camera: "J0" plus the note date while unsaved,
							// "OK" plus the row id once saved. The camera activity receives it as
							// "main_qry" and returns the key to use in its result.
							if (saved_id.equals("0"))
								PHOTO_DIR = "J0" + strQry[1].toString();
							else
								PHOTO_DIR = "OK" + saved_id;

							Bundle extras = new Bundle();
							extras.putString("main_qry", PHOTO_DIR);

							Intent cam = new Intent(DiaryJotting.this,
									myCamera.class);
							cam.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);

							cam.putExtras(extras);
							// Request code 1: onActivityResult reads back_save, _id and _PHOTO_DIR
							// from the camera activity's result.
							startActivityForResult(cam, 1);

						} else if (items[index].equals("불러오기")) {
							Bundle extras = new Bundle();
							extras.putString("main_qry", PHOTO_DIR);
							// Lets the user pick any openable image; request code 0 leads to the
							// copy into MediaStore in onActivityResult.
							Intent mIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
							mIntent.addCategory(Intent.CATEGORY_OPENABLE);
							mIntent.setType("image/*");
							startActivityForResult(mIntent,0);

						}

					}
				});
				ab.show();
			}
			break;
		}
		case R.id.photo_view_copy: {

			// Acts on the photo currently shown in the viewer.
			int position = photo_view_delkey ;


			AlertDialog.Builder builder = new AlertDialog.Builder(
					DiaryJotting.this, AlertDialog.THEME_HOLO_LIGHT);
			builder.setIcon(R.drawable.today);
			builder.setTitle("복사");
			// thumName holds MediaStore ids, so the message names the image by its id.
			builder.setMessage(thumName[position] + "\n을 내장 메모리>Download 폴더로" + "\n복사할까요?");
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View viewLayout = inflater.inflate(R.layout.sample,
					(ViewGroup) this.findViewById(R.id.sample_layout));

			ImageView iv = (ImageView) viewLayout
					.findViewById(R.id.sample_photo);
			// 뷰의 LayoutParams 가져오기
			ViewGroup.LayoutParams layoutparams = iv.getLayoutParams();
			// 디바이스 가로 사이즈 구하기
			DisplayMetrics metrics = getApplicationContext().getResources()
					.getDisplayMetrics();
			// The preview spans the screen width and a third of it in height, e.g. 1080 × 360.
			layoutparams.width = metrics.widthPixels;
			layoutparams.height = metrics.widthPixels / 3;
			iv.setLayoutParams(layoutparams);

			java.io.File file2;

			// The preview file is looked up under the app's folder on external storage by key and
			// id; if it is absent the preview stays empty.
			file2 = new java.io.File(android.os.Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/com.midetec.caldiary/img/"+PHOTO_DIR+"/"+
					thumName[position]);

			if(file2.exists()) {

				Glide
						.with(getApplicationContext())
						.load(android.os.Environment.getExternalStorageDirectory()
								.getAbsolutePath()
								+ "/com.midetec.caldiary/img/"+PHOTO_DIR+"/"+
								thumName[position])
								.dontAnimate()

						.into(iv);

			}


			builder.setView(viewLayout);

			builder.setPositiveButton("예",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							MjsMethod m = new MjsMethod();
							// Resolves the image's file path from its MediaStore content URI (DATA
							// column) and copies it into the public Downloads folder under the id
							// string held in thumName.
							java.io.File from = new java.io.File(getRealPathFromURI(Uri.withAppendedPath(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI, thumName[position])));
							java.io.File dest = new java.io.File(android.os.Environment
									.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
									+ "/"+ thumName[position]);
							m.mFileCopy("" + from, "" + dest);
							Toast.makeText(getApplicationContext(),"내 파일>내장 메모리>Download 폴더로 복사됐습니다.",Toast.LENGTH_LONG).show();
						}

					});
			builder.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Discard
				}
			});
			builder.show();
			break;

		}
		// Deletes the viewed photo after confirmation, then rebuilds the thumbnail arrays, strip
		// and viewer from a fresh MediaStore query.
		case R.id.photo_view_del: {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					DiaryJotting.this, AlertDialog.THEME_HOLO_LIGHT);
			builder.setIcon(R.drawable.today);
			builder.setTitle("삭제");
			builder.setMessage(DisplayNameMediaStore[photo_view_delkey]
					+ "\n을 삭제할까요?");
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View viewLayout = inflater.inflate(R.layout.sample,
					(ViewGroup) this.findViewById(R.id.sample_layout));

			ImageView iv = (ImageView) viewLayout
					.findViewById(R.id.sample_photo);
			// 뷰의 LayoutParams 가져오기
			ViewGroup.LayoutParams layoutparams = iv.getLayoutParams();
			// 디바이스 가로 사이즈 구하기
			DisplayMetrics metrics = getApplicationContext().getResources()
					.getDisplayMetrics();
			layoutparams.width = metrics.widthPixels;
			layoutparams.height = metrics.widthPixels / 3;
			iv.setLayoutParams(layoutparams);

			// Content URI of the image: the external images collection plus the id from thumName.
			deleteUri = Uri.withAppendedPath(
					MediaStore.Images.Media.getContentUri("external"),
					thumName[photo_view_delkey]);

			Glide
					.with(getApplicationContext())
					.load(Uri.withAppendedPath(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							thumName[photo_view_delkey]))
					.dontAnimate()
					.into(iv);

			builder.setView(viewLayout);

			builder.setPositiveButton("예",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							deleteUri = Uri.withAppendedPath(
									MediaStore.Images.Media.getContentUri("external"),
									thumName[photo_view_delkey]);

							// Removes the MediaStore entry, so the query below no longer returns
							// it.
							contentResolver.delete(deleteUri, null, null);
							uri = MediaStore.Images.Media.getContentUri("external");
							String[] searchKeys={"CalendarDiary160_"+PHOTO_DIR+"_%"};
							String[] projections={ MediaStore.Images.ImageColumns._ID,MediaStore.Images.ImageColumns.DISPLAY_NAME,MediaStore.Images.ImageColumns.MIME_TYPE};
							contentResolver =getApplicationContext().getContentResolver();
							if (cursor != null) cursor.close();
							// A fresh query for the same key pattern replaces the field cursor.
							cursor = contentResolver.query(uri, projections, MediaStore.Images.ImageColumns.DISPLAY_NAME+" LIKE ?", searchKeys, null);

							String fileName;
							Bitmap thumbNailBitmap = null;

							// Arrays are rebuilt only when images remain; with none left the
							// blocks below close the gallery.
							if(cursor.getCount() > 0){

								cursor.moveToFirst();

								thumbNalePhoto = new Bitmap[cursor.getCount()];
								thumName = new String[cursor.getCount()];
								DisplayNameMediaStore = new String[cursor.getCount()];
								int i=0;

								do{
									MediaStore_Image_Id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
									deleteUri = Uri.withAppendedPath(
											uri, Long.toString(MediaStore_Image_Id));
									BitmapFactory.Options options = new BitmapFactory.Options();
									thumbNailBitmap = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(),MediaStore_Image_Id, MediaStore.Images.Thumbnails.MINI_KIND, options);
									// Only the id is kept; the viewer and Glide reload the full
									// image by id.
									thumName[i]=MediaStore_Image_Id+"";

									thumbNalePhoto[i] = thumbNailBitmap;
									fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME));
									// The shown name is everything after the third underscore
									String imjsa[] = fileName.split("_");
									String mjsa3="";
									// e.g. "CalendarDiary160_JE<date>_<time>_a_b.jpg" splits into
									// five parts and parts 3 onward rejoin as "a_b.jpg".
									for(int mjs3=3;mjs3<imjsa.length;mjs3++) {
										if(mjs3==imjsa.length-1){
											mjsa3+=imjsa[mjs3];
										}else {
											mjsa3 += imjsa[mjs3] + "_";
										}
									}
									DisplayNameMediaStore[i]=mjsa3;

									i++;

								}while(cursor.moveToNext());

								GAL.setAdapter(new ImageAdapter2(DiaryJotting.this));


								// The count badge appears only for two or more photos; with one it
								// is hidden but keeps its space.
								if(thumbNalePhoto.length > 1){
									mGalCnt.setText(" "+thumbNalePhoto.length+" ");
									mGalCnt.setVisibility(View.VISIBLE);
								}else if(thumbNalePhoto.length == 1){
									mGalCnt.setVisibility(View.INVISIBLE);
								}

								// Steps the selection back so it stays in range; e.g. deleting the
								// last of three (index 2) shows index 1, while deleting index 0
								// stays at 0.
								if(photo_view_delkey > 0)
									photo_view_delkey--;

								// The pager is rebound so it reflects the shrunk arrays before
								// jumping to the kept index.
								viewPager.setAdapter(imgAdapter);
								viewPager.setPageMargin(30);
								viewPager.setCurrentItem(photo_view_delkey, false);
								image_name.setText(" "+(photo_view_delkey+1)+"/"+thumName.length+"  "+thumName[photo_view_delkey]);
								GAL.setSelection(photo_view_delkey);


							}

							// Last photo gone: the strip is hidden, the icon reset, and the key
							// removed from every row whose ok equals PHOTO_DIR.
							if(cursor.getCount() < 1){
								GF.setVisibility(View.GONE);
								ImageView ivs = (ImageView) findViewById(R.id.cma22);
								ivs.setImageResource(R.drawable.photoframe);

								rs = db.rawQuery(
										"SELECT ok FROM event where  ok like  ?",
										new String[]{PHOTO_DIR});
								rs.moveToFirst();
								if (rs.getCount() > 0) {
									db.execSQL("update event set ok = null where  ok like  ? ;",
											new Object[]{PHOTO_DIR});
								}
								rs.close();
								saveYes=false;
							}

							// thumbNailBitmap is still null when no images remained or the last
							// thumbnail failed, so the viewer closes.
							if(thumbNailBitmap == null){
								photoCopy.setVisibility(View.GONE);
								photoDel.setVisibility(View.GONE);
								photoView_Frame.setVisibility(View.GONE);
								image_name.setVisibility(View.GONE);

								photo_view_delkey = -1;
								GAL.setAdapter(new ImageAdapter2(DiaryJotting.this));
							}
							saveYes=true;
							Toast.makeText(getApplicationContext(),"삭제됐습니다.", Toast.LENGTH_LONG).show();

						}

					});
			builder.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Discard
				}
			});
			builder.show();
			break;
		}
		}
	}
	
	/**
	 * Flips between expanded and collapsed menus and records the choice for the next onCreate.
	 */
	public void menuOnOff() {
		LinearLayout layout = (LinearLayout)findViewById(R.id.Linespinner);
		LinearLayout layout1 = (LinearLayout)findViewById(R.id.Linebtn2);
		ImageButton button = (ImageButton)findViewById(R.id.menu_updown);
		// 메뉴를 숨긴 상태는 menuoffs.txt 파일의 존재로 기억
		if(menuOn) {
			menuOn=false;
			button.setImageResource(R.drawable.arrow_up);
			layout.setVisibility(View.VISIBLE); layout1.setVisibility(View.VISIBLE);
			((ImageButton)findViewById(R.id.minisaveD)).setVisibility(View.GONE);
			// Expanded: the marker file is removed.
			File menuFile = getFileStreamPath("menuoffs.txt");
			if(menuFile.isFile()) { menuFile.delete(); }
		} else {
			menuOn=true;
			button.setImageResource(R.drawable.arrow_down);
			layout.setVisibility(View.GONE); layout1.setVisibility(View.GONE);
			((ImageButton)findViewById(R.id.minisaveD)).setVisibility(View.VISIBLE);
			File menuFile = getFileStreamPath("menuoffs.txt");
			// Collapsed: an empty marker file is created; only its existence matters.
			try { new FileOutputStream(menuFile).close(); } catch (IOException e) { e.printStackTrace(); }
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Tells the next onResume to keep the editor text.
		homebutton_for_async_Diary=true;
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key: first closes the photo viewer; otherwise asks to save when the body or topic
		// differs from the last saved values.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(photoView_Frame.getVisibility()==View.VISIBLE) {
				photoCopy.setVisibility(View.GONE); photoDel.setVisibility(View.GONE); image_name.setVisibility(View.GONE);	
				photoView_Frame.setVisibility(View.GONE); photo_view_delkey=-1;
				GAL.setAdapter(new ImageAdapter2(DiaryJotting.this));
			} else {
				// Unsaved means a non-empty body that differs from diaryString, or a non-empty
				// topic that differs from old_sort while the body is not empty; an empty body
				// alone never prompts.
				if ((!edt3.getText().toString().equals(diaryString)&&!edt3.getText().toString().equals(""))
						||(!edt1.getText().toString().equals(old_sort)&&!edt1.getText().toString().equals("")&&!edt3.getText().toString().equals(""))) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
					builder.setIcon(R.drawable.today);
					builder.setTitle("저장 확인");
					builder.setMessage("수첩에 저장할까요?");
					builder.setPositiveButton("예",new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int whichButton) {
							saveData();
							onBackPressed();
						} });
					builder.setNegativeButton("아니오",new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int whichButton) { onBackPressed();	} });
					builder.show();						
				} else {
					onBackPressed();
				}
			}
			// The key is consumed so the platform's own back handling does not run as well.
			return true;
		}
    	return super.onKeyDown(keyCode,event);
	}	
	
	/**
	 * Closes the viewer if it is open; otherwise returns the outcome to the caller and finishes.
	 */
	public void onBackPressed() {
			if(photoView_Frame.getVisibility()==View.VISIBLE) {
				photoCopy.setVisibility(View.GONE); photoDel.setVisibility(View.GONE); image_name.setVisibility(View.GONE);	
				photoView_Frame.setVisibility(View.GONE); photo_view_delkey=-1;
				GAL.setAdapter(new ImageAdapter2(DiaryJotting.this));
			} else {
				// The launching intent is reused as the result, so its original extras travel back
				// too.
				Intent intent = getIntent();
				if(saveYes) {
					intent.putExtra("back_save","Y");
					intent.putExtra("back_save_dt","");
					intent.putExtra("back_save_id",saved_id);					
				} else {
					intent.putExtra("back_save","N");
				}
				// msort always carries the current topic, saved or not.
				intent.putExtra("msort",save_gubun);
				setResult(RESULT_OK, intent);
				// The database is closed here, so nothing may query it after this call.
				db.close();
				finish();							
			}
	}	

	public void timerHandler_date() {
		mHandler = new Handler() {public void handleMessage(Message msg){
	    super.handleMessage(msg);new MjsMethod();}};
	}
	
	/**
	 * Pads to two digits; 7 gives "07", 12 gives "12". The "yyyy.MM.dd" dates built with it rely
	 * on this.
	 */
	public String 	doubleString(int a){ String str;if(a<10){str = "0"+String.valueOf(a);}else{str = String.valueOf(a);}return str;}
	/**
	 * Returning false keeps an options menu from being shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return false;
	} 	
	
	/**
	 * Writes the note: a blank topic is stored as "없음", single quotes are doubled for the SQL
	 * literals, and the row is updated when saved_id is set or inserted otherwise. Afterwards the
	 * baselines match the stored values, the topic lists are rebuilt and the keyboard is hidden.
	 */
	public void saveData() { 
		
		if(edt1.getText().toString().trim().equals("")) { save_gubun = "없음";	} else {
			save_gubun = edt1.getText().toString().trim(); }	
		if (!saved_id.equals("0")) { 
			// 업데이트		
			TF="T";
			// The update keeps the row's id but rewrites its date, topic and body; tf stays 'T' so
			// spinnerSet keeps counting the row.
			db.execSQL("update event set " +			  
					"dt = '" + strQry[1].toString() + "', "+
					"title = '" +			save_gubun.replace("'","''")+ "', "+
					"memo = '" +			edt3.getText().toString().replace("'","''")+ "', "+
					"tf = '" +				TF+ "' "+							  				  
					"where sl like 'J' AND _id like  '"+saved_id+"' ;");
			// Baselines are updated so the back key and new-note button see no pending change.
			old_sort = save_gubun;diaryString=edt3.getText().toString();old_dt=strQry[1].toString();edt3.setSelection(0); spinnerSet();
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edt3.getWindowToken(),0);	
			strToast("저장됐습니다.");
		} else { 
			// 추가
			TF="T";
			// New diary row with no alarm and no repeat yet.
			db.execSQL("insert into event (sl, dt, title, memo,tf, rpt, alarm) values (  "+
					"'J',  "+													
					"'"+ strQry[1].toString() + "', "+
					"'"+ save_gubun.replace("'","''") + "',  "+
					"'"+ edt3.getText().toString().replace("'","''") + "', "+														
					"'"+ TF + "', "+	
					"null, "+
					"null);");			
						
			saveYes=true;old_sort = save_gubun;diaryString=edt3.getText().toString();old_dt=strQry[1].toString();edt3.setSelection(0);
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edt3.getWindowToken(),0);
			spinnerSet();
			// The new id is read from the last row of SELECT _id FROM event.
			rs2 = db.rawQuery("SELECT _id FROM event",null);
			rs2.moveToLast(); 
			saved_id = rs2.getString(0); rs2.close();			
			strToast("저장됐습니다.");
		}
		// Marks the visit as having saved something, for onBackPressed.
		saveYes=true;
	}
	/**
	 * For RESULT_OK only: request 0 is an imported image, 777 the ringtone picker, 1 the camera
	 * activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if( resultCode == RESULT_OK){ 
			// Import: makes sure the note has a row and a photo key, copies the picked image into
			// the shared pictures collection under a key-tagged name, then reloads the thumbnails.
			if(requestCode==0) { 		
				// Display name of the picked document; it becomes the tail of the stored image's
				// name.
				String fp = getRealPathFromURI_Name(data.getData()); strToast(fp+" ");
				if(!fp.equals("")) {			
					long mNow = System.currentTimeMillis();
					Date mReDate = new Date(mNow);SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
					String mDate = mFormat.format(mReDate);
					
					// Unsaved note: a placeholder row (topic "없음", empty memo) is inserted to
					// obtain an id for the photo key.
					if (saved_id.equals("0")) { 
						// 추가
							db.execSQL("insert into event (sl, dt, title, memo, ok, tf) values (  "+
								"'J',  '"+	strQry[1].toString() + "', "+ "'없음',  '', null, 'T');");
							rs = db.rawQuery("SELECT _id FROM event",null);
							rs.moveToLast(); 
							saved_id = rs.getString(0);
							// Key "JE" + yyyyMMdd_HHmmss taken from the time of import.
							PHOTO_DIR = "JE"+mDate; 
							db.execSQL("update event set ok = '" + PHOTO_DIR + "' where _id like  '"+rs.getString(0)+"' ;");
							rs.close();		
					} else { 	
						//  업데이트				
							PHOTO_DIR = "JE"+mDate;						
							// Saved note: an existing key is reused so all its photos share one
							// prefix; a fresh one is stored only when ok is null.
							rs = db.rawQuery("SELECT ok FROM event where  _id like  '"+saved_id+"'",null);
							rs.moveToFirst();
							if(rs.getCount()>0) { 
								if (rs.getString(0)!=null) { 
									PHOTO_DIR = rs.getString(0);
								} else { 
									db.execSQL("update event set ok = '" + PHOTO_DIR + "' where _id like  '"+saved_id+"' ;");
								}
							}
							rs.close();							
					}	
					
					// e.g. key "JE<date>_<time>" and picked file "a.jpg" give
					// "CalendarDiary160_JE<date>_<time>_a.jpg".
					String savePath = "CalendarDiary160_"+PHOTO_DIR+"_"+fp; 					

					// Android 10 and up: a MediaStore row is created in Pictures/CalendarDiary and
					// written through its file descriptor; older versions write a file directly
					// and ask the media scanner to index it.
					if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.Q) {
						//	안드로이드 10이상
						ContentValues values = new ContentValues();
						values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES+"/CalendarDiary/");
						values.put(MediaStore.MediaColumns.DISPLAY_NAME, savePath);
						values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
							// IS_PENDING 1 hides the entry from other apps until the copy finishes
							// and it is set back to 0 below.
							values.put(MediaStore.Images.Media.IS_PENDING, 1);
						}
						ContentResolver contentResolver = getApplicationContext().getContentResolver();
						Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						Uri item = contentResolver.insert(collection, values);						
						try {
							ParcelFileDescriptor pdf;
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								pdf = getApplicationContext().getContentResolver().openFileDescriptor(item, "w", null);
							} else {
								pdf   = null;
							}
							FileOutputStream fos	= new FileOutputStream(pdf.getFileDescriptor());
							InputStream is = getContentResolver().openInputStream(data.getData());
							byte[] buf   = new byte[1024];
							int   read = -1;
							// Copies in 1 KB chunks until read returns no more bytes.
							while ((read = is.read(buf)) > 0) {fos.write(buf, 0, read);}
							is.close();
							fos.close();							
							pdf.close();
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
								values.clear();
								values.put(MediaStore.Images.Media.IS_PENDING, 0);
								contentResolver.update(item, values, null, null);
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}  
					} else { //			안드로이드 9이하
						// 폴더가 존재하지 않는다면 새 폴더를 만들고. 그래도 안되면 종료.					
						File mkfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Pictures");
						if(!mkfile.exists()){ if (mkfile.mkdir()) {} else {	finish();	return;	}}	
						mkfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Pictures/CalendarDiary");
						if(!mkfile.exists()){ if (mkfile.mkdir()) {} else {	finish();	return;	}}																
						File saveFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+"/CalendarDiary/"+savePath);											
						FileOutputStream fos;
						try {
							fos = new FileOutputStream(saveFile);
							InputStream is = getContentResolver().openInputStream( data.getData() );
							byte[] buf   = new byte[1024];
							int   read = -1;
							while ((read = is.read(buf)) > 0) {
							    fos.write(buf, 0, read);
							}
							is.close();
							fos.close();
							// The scan broadcast adds the new file to MediaStore so the name query
							// below can find it.
							Intent intent_scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							intent_scan.setData(Uri.fromFile(saveFile));
							sendBroadcast(intent_scan);
							// Blocks the main thread for half a second before the MediaStore
							// requery.
							try {Thread.sleep(500); } catch (InterruptedException e) {e.printStackTrace();} 

						} catch (IOException e) { e.printStackTrace(); strToast("사진을 복사하지 못했습니다."); return; } 
					}			

					// 해당하는 아이디값으로 업데이트
					db.execSQL("update event set ok = '" + PHOTO_DIR + "' where _id like  '"+saved_id+"' ;");
					saveYes=true;
					
					// 새로고침
		        	uri = MediaStore.Images.Media.getContentUri("external");
					// Requeries every image carrying this key to rebuild the arrays.
					String mName = "CalendarDiary160_"+PHOTO_DIR+"_%";
					String filter = "_display_name LIKE ?"; //필터
					String[] selectArgs = { mName }; 
					String[] projections = null;
					projections =  new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE }; 				 
		        			        	
		        	contentResolver = getApplicationContext().getContentResolver();
		        	Cursor cursor = contentResolver.query(uri, projections, filter, selectArgs, null);
		        	
					Bitmap bitmap = null;
					// With no match and no album loaded yet, the length checks below read an empty array.
					if(thumbNalePhoto==null){thumbNalePhoto=new Bitmap[0];}
					if(cursor.getCount()>0) {
						cursor.moveToFirst(); 
						// Arrays are replaced only when matches exist; otherwise the previous or
						// empty arrays stay.
						thumbNalePhoto=null; 	thumbNalePhoto = new Bitmap[cursor.getCount()]; thumName = null; thumName = new String[cursor.getCount()];
						DisplayNameMediaStore = new String[cursor.getCount()];
						int ii = 0;
						do { 
							MediaStore_Image_Id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));	
							Uri Thumb_uri = Uri.withAppendedPath(uri, Long.toString(MediaStore_Image_Id));
							BitmapFactory.Options thumbOpts = new BitmapFactory.Options();	
							bitmap = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), MediaStore_Image_Id, MediaStore.Images.Thumbnails.MINI_KIND, thumbOpts );
							thumName[ii] = ""+MediaStore_Image_Id;
							thumbNalePhoto[ii] = bitmap;
							DisplayNameMediaStore[ii] = MjsMethod.displayNameOf(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));
							ii = ii+1;
						} while(cursor.moveToNext());
					}

		        	GAL.setAdapter(new ImageAdapter2(DiaryJotting.this));
		        	// Same badge rule as elsewhere: shown with the count for two or more photos,
		        	// hidden for one.
		        	if(thumbNalePhoto.length>1) {	mGalCnt.setText(" "+thumbNalePhoto.length+" ");mGalCnt.setVisibility(View.VISIBLE); }  else if(thumbNalePhoto.length==1) { mGalCnt.setVisibility(View.INVISIBLE); } 
					// With nothing selected, the first thumbnail becomes the selection.
					if(photo_view_delkey==-1) { photo_view_delkey=0; } GAL.setSelection(photo_view_delkey);
					// An open viewer is rebound so it includes the new image.
					if(photoView_Frame.getVisibility()==View.VISIBLE) {
			    		viewPager.setAdapter(imgAdapter);
			    		viewPager.setPageMargin(30);
			    		viewPager.setCurrentItem(photo_view_delkey,false); image_name.setText(" "+(photo_view_delkey+1)+"/"+thumName.length+"  "+thumName[photo_view_delkey]);		    			
			    	} 
					if(cursor.getCount()<1) { GF.setVisibility(View.GONE);((ImageView)findViewById(R.id.cma22)).setImageResource(R.drawable.photoframe); } 
					// bitmap stays null when nothing matched or the last thumbnail failed; the
					// viewer is then closed.
					if(bitmap==null) {
		        		photoCopy.setVisibility(View.GONE); photoDel.setVisibility(View.GONE); photoView_Frame.setVisibility(View.GONE);
		        		image_name.setVisibility(View.GONE);	photo_view_delkey=-1;
		        		GAL.setAdapter(new ImageAdapter2(DiaryJotting.this));
					}	        	
				}	
			}

			//알림음
			if(requestCode==777) { 
				Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);	        
				if (uri != null) {
					ringtonePath = uri.toString();
					UriFileName(ringtonePath);

				} else {
					ringtonePath = null;
					Button btnbell = (Button)Custom_Layout.findViewById(R.id.btnbell);btnbell.setText("무음");
				}
			}
			
			// Camera activity: when it reports a save, its row id and photo key are adopted and
			// the thumbnails reloaded.
			if (requestCode==1) {			
				if(data!= null) {
				if(data.getStringExtra("back_save").equals("Y")) {
					saveYes=true;				
					saved_id = data.getStringExtra("_id");	
		        	PHOTO_DIR = data.getStringExtra("_PHOTO_DIR");
		        	
		        	// 새로고침
		        	uri = MediaStore.Images.Media.getContentUri("external");
					String mName = "CalendarDiary160_"+PHOTO_DIR+"_%";
					String filter = "_display_name LIKE ?"; //필터
					String[] selectArgs = { mName }; 
					String[] projections = null;
					projections =  new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE }; 				 
		        			        	
		        	contentResolver = getApplicationContext().getContentResolver();
		        	Cursor cursor = contentResolver.query(uri, projections, filter, selectArgs, null);
		        	
					Bitmap bitmap = null;
					// Arrays are sized from the count before the check, so with no matches they
					// become empty.
					thumbNalePhoto=null; 	thumbNalePhoto = new Bitmap[cursor.getCount()]; thumName = null; thumName = new String[cursor.getCount()];
					DisplayNameMediaStore = new String[cursor.getCount()];
					if(cursor.getCount()>0) {
						cursor.moveToFirst(); 
						int ii = 0;
						do { 
							MediaStore_Image_Id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));	
							Uri Thumb_uri = Uri.withAppendedPath(uri, Long.toString(MediaStore_Image_Id));
							BitmapFactory.Options thumbOpts = new BitmapFactory.Options();	
							bitmap = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), MediaStore_Image_Id, MediaStore.Images.Thumbnails.MINI_KIND, thumbOpts );
							thumName[ii] = ""+MediaStore_Image_Id;
							thumbNalePhoto[ii] = bitmap;
							DisplayNameMediaStore[ii] = MjsMethod.displayNameOf(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));
							ii = ii+1;
						} while(cursor.moveToNext());
					}

		        	GAL.setAdapter(new ImageAdapter2(DiaryJotting.this));
		        	if(thumbNalePhoto.length>1) {	mGalCnt.setText(" "+thumbNalePhoto.length+" ");mGalCnt.setVisibility(View.VISIBLE); }  else if(thumbNalePhoto.length==1) { mGalCnt.setVisibility(View.INVISIBLE); } 
					if(photo_view_delkey==-1) { photo_view_delkey=0; } GAL.setSelection(photo_view_delkey);
					if(photoView_Frame.getVisibility()==View.VISIBLE) {
			    		viewPager.setAdapter(imgAdapter);
			    		viewPager.setPageMargin(30);
			    		viewPager.setCurrentItem(photo_view_delkey,false); image_name.setText(" "+(photo_view_delkey+1)+"/"+thumName.length+"  "+thumName[photo_view_delkey]);		    			
			    	} 
					if(cursor.getCount()<1) { GF.setVisibility(View.GONE);((ImageView)findViewById(R.id.cma22)).setImageResource(R.drawable.photoframe); } 
					if(bitmap==null) {
		        		photoCopy.setVisibility(View.GONE); photoDel.setVisibility(View.GONE); photoView_Frame.setVisibility(View.GONE);
		        		image_name.setVisibility(View.GONE);	photo_view_delkey=-1;
		        		GAL.setAdapter(new ImageAdapter2(DiaryJotting.this));
					}	        	
				}
			}
			}
		}
	}

    /**
     * File path of a content URI, read from the DATA column of its first row through a managed
     * cursor.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaColumns.DATA };
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        startManagingCursor(cursor);
        int column_index = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Display name of a content URI, read from its first row; the cursor is closed before
     * returning.
     */
    public String getRealPathFromURI_Name(Uri contentUri) {
        String [] proj={MediaStore.Images.Media.DISPLAY_NAME};
        Cursor cursor = getApplicationContext().getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaColumns.DISPLAY_NAME);
        cursor.moveToFirst();
        String name = cursor.getString(column_index);
        cursor.close();
        return name;
    }

    /**
     * Treats a touch as a tap when it ends at the same x where it started, then opens the keyboard
     * for the body (memo area or body) or for the topic. Returns false so the views still receive
     * the event.
     */
    public boolean onTouch(View v, MotionEvent event) {
        if (v==mSCmemo||v==edt1||v==edt3){
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                down_x = event.getX();
            } else if(event.getAction() == MotionEvent.ACTION_UP) {
                up_x = event.getX();
                // Exact equality: any horizontal movement, even one pixel, is not a tap.
                if(Math.abs(up_x)==Math.abs(down_x)) {// 클릭
                    edit_able = true; // 입력가능함!!!
                    if (v==mSCmemo||v==edt3){
                        InputMethodManager imm2 = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
                        // SHOW_FORCED keeps the keyboard open until it is explicitly hidden.
                        imm2.showSoftInput(edt3, InputMethodManager.SHOW_FORCED);
                        edt3.setFocusable(true);
                        edt3.setCursorVisible(true);
                        edt3.requestFocus();
                    } else if (v==edt1){
                        InputMethodManager imm2 = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm2.showSoftInput(edt1, InputMethodManager.SHOW_FORCED);
                        edt1.setFocusable(true);
                        edt1.setCursorVisible(true);
                        edt1.requestFocus();

                    }
                }
            }
        }
        return false;
    }
    /**
     * Date picker for the note, built from the dialog_datepicker layout with three steppers; the
     * alarm-only controls are hidden. Each stepper keeps mYear, mMonth and mDay equal to the shown
     * values, and confirming writes them into strQry[1].
     */
    public void dialogDatepicker(String gubun){
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        Custom_Layout = inflater.inflate(R.layout.dialog_datepicker, (ViewGroup) findViewById(R.id.layout_datepicker));
        AlertDialog.Builder window_aleat_dialog = new AlertDialog.Builder(DiaryJotting.this,AlertDialog.THEME_HOLO_LIGHT);
        window_aleat_dialog.setIcon(R.drawable.today);
        window_aleat_dialog.setView(Custom_Layout);
        Button dtp_title = (Button) Custom_Layout.findViewById(R.id.dtp_title);
        SeekBar sb = (SeekBar) Custom_Layout.findViewById(R.id.sb);
        TextView tv = (TextView) Custom_Layout.findViewById(R.id.tv);
        Switch switch0 = (Switch) Custom_Layout.findViewById(R.id.switch0);
        Switch switch1 = (Switch) Custom_Layout.findViewById(R.id.switch1);
        // The seek bar, its label and both switches belong to the alarm use of this layout.
        sb.setVisibility(View.GONE);
        tv.setVisibility(View.GONE);
        switch0.setVisibility(View.GONE);
        switch1.setVisibility(View.GONE);
        CheckBox cb = (CheckBox) Custom_Layout.findViewById(R.id.checkBox1);
        TextView edty = (TextView) Custom_Layout.findViewById(R.id.edty);
        TextView edtm = (TextView) Custom_Layout.findViewById(R.id.edtm);
        TextView edtd = (TextView) Custom_Layout.findViewById(R.id.edtd);
        InputMethodManager imm2  = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm2.hideSoftInputFromWindow(edty.getWindowToken(), 0);
        this.gubun=gubun;
        // Starts from the current note date.
        String[] gubundt = strQry[1].toString().split("\\.");
        mYear = Integer.parseInt(gubundt[0].toString());
        mMonth = Integer.parseInt(gubundt[1].toString());
        mDay = Integer.parseInt(gubundt[2].toString());
        dtp_title.setText("수첩");
        edty.setText(""+mYear);
        edtm.setText(""+mMonth);
        edtd.setText(""+mDay);
        ImageButton btn_yp = (ImageButton)Custom_Layout.findViewById(R.id.btn_yp);
        ImageButton btn_ym = (ImageButton)Custom_Layout.findViewById(R.id.btn_ym);
        ImageButton btn_mp = (ImageButton)Custom_Layout.findViewById(R.id.btn_yp1);
        ImageButton btn_mm = (ImageButton)Custom_Layout.findViewById(R.id.btn_ym1);
        ImageButton btn_dp = (ImageButton)Custom_Layout.findViewById(R.id.btn_yp2);
        ImageButton btn_dm = (ImageButton)Custom_Layout.findViewById(R.id.btn_ym2);
        // Year up; the day is then clamped to the new month's length, so a leap day drops to 28 in
        // a non-leap year.
        btn_yp.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE); // 폰 진동
                vibe.vibrate(10);

                TextView edty = (TextView) Custom_Layout.findViewById(R.id.edty);
                TextView edtm = (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView edtd = (TextView) Custom_Layout.findViewById(R.id.edtd);

                //년
                int y = Integer.parseInt(edty.getText().toString());
                y=y+1;
                // A negative year is shown as its absolute value, so stepping down from 0 shows 1.
                if(y<0) edty.setText(""+(y*-1));
                else edty.setText(""+y);

                //월
                Calendar calendar = Calendar.getInstance();
                // The month's length comes from the first day of the shown month.
                calendar.set(Integer.parseInt(edty.getText().toString()), (Integer.parseInt(edtm.getText().toString())-1), 1);
                int dayMax 	= calendar.getActualMaximum (Calendar.DAY_OF_MONTH);

                int d = Integer.parseInt(edtd.getText().toString());
                if(d>dayMax) edtd.setText(""+dayMax);


                mYear = Integer.parseInt(edty.getText().toString());
                mMonth = Integer.parseInt(edtm.getText().toString());
                mDay = Integer.parseInt(edtd.getText().toString());

            }
        });
        btn_ym.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE); // 폰 진동
                vibe.vibrate(10);

                TextView edty = (TextView) Custom_Layout.findViewById(R.id.edty);
                TextView edtm = (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView edtd = (TextView) Custom_Layout.findViewById(R.id.edtd);

                //년
                int y = Integer.parseInt(edty.getText().toString());
                y=y-1;
                if(y<0) edty.setText(""+(y*-1));
                else edty.setText(""+y);

                //월
                Calendar calendar = Calendar.getInstance();
                calendar.set(Integer.parseInt(edty.getText().toString()), (Integer.parseInt(edtm.getText().toString())-1), 1);
                int dayMax 	= calendar.getActualMaximum (Calendar.DAY_OF_MONTH);

                int d = Integer.parseInt(edtd.getText().toString());
                if(d>dayMax) edtd.setText(""+dayMax);


                mYear = Integer.parseInt(edty.getText().toString());
                mMonth = Integer.parseInt(edtm.getText().toString());
                mDay = Integer.parseInt(edtd.getText().toString());

            }
        });
        // Month up, wrapping 12 to 1 without changing the year; the day is clamped as for the
        // year.
        btn_mp.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE); // 폰 진동
                vibe.vibrate(10);

                TextView edty = (TextView) Custom_Layout.findViewById(R.id.edty);
                TextView edtm = (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView edtd = (TextView) Custom_Layout.findViewById(R.id.edtd);


                int m = Integer.parseInt(edtm.getText().toString());
                m=m+1;
                if(m>12) edtm.setText("1");
                else edtm.setText(""+m);

                Calendar calendar = Calendar.getInstance();
                calendar.set(Integer.parseInt(edty.getText().toString()), (Integer.parseInt(edtm.getText().toString())-1), 1);
                int dayMax 	= calendar.getActualMaximum (Calendar.DAY_OF_MONTH);

                int d = Integer.parseInt(edtd.getText().toString());
                if(d>dayMax) edtd.setText(""+dayMax);


                mYear = Integer.parseInt(edty.getText().toString());
                mMonth = Integer.parseInt(edtm.getText().toString());
                mDay = Integer.parseInt(edtd.getText().toString());
            }
        });
        btn_mm.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE); // 폰 진동
                vibe.vibrate(10);

                TextView edty = (TextView) Custom_Layout.findViewById(R.id.edty);
                TextView edtm = (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView edtd = (TextView) Custom_Layout.findViewById(R.id.edtd);


                int m = Integer.parseInt(edtm.getText().toString());
                m=m-1;
                if(m<1) edtm.setText("12");
                else edtm.setText(""+m);

                Calendar calendar = Calendar.getInstance();
                calendar.set(Integer.parseInt(edty.getText().toString()), (Integer.parseInt(edtm.getText().toString())-1), 1);
                int dayMax 	= calendar.getActualMaximum (Calendar.DAY_OF_MONTH);

                int d = Integer.parseInt(edtd.getText().toString());
                if(d>dayMax) edtd.setText(""+dayMax);


                mYear = Integer.parseInt(edty.getText().toString());
                mMonth = Integer.parseInt(edtm.getText().toString());
                mDay = Integer.parseInt(edtd.getText().toString());
            }
        });
        // Day up. gubun selects the rule: "음" wraps after 30, "양" uses a fixed table, anything
        // else (this screen passes "일") wraps after the real month length.
        btn_dp.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE); // 폰 진동
                vibe.vibrate(10);

                TextView edty = (TextView) Custom_Layout.findViewById(R.id.edty);
                TextView edtm = (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView edtd = (TextView) Custom_Layout.findViewById(R.id.edtd);


                if(DiaryJotting.this.gubun.toString().equals("음")){ //음력	29 or 30
                    int d = Integer.parseInt(edtd.getText().toString());
                    d=d+1;
                    if(d>30) edtd.setText("1");
                    else edtd.setText(""+d);

                }else if(DiaryJotting.this.gubun.toString().equals("양")){ //양력	30 or 31
                    // Fixed table: February wraps after 29, April, June, September and November
                    // after 30, other months after 31, whatever the year.
                    int d = Integer.parseInt(edtd.getText().toString());
                    d=d+1;
                    if(d == 30){
                        String gufun = edtm.getText().toString().trim();
                        if(gufun.equals("2")){
                            edtd.setText("1");
                        }else{
                            edtd.setText(""+d);
                        }

                    }else if(d == 31){
                        if( edtm.getText().toString().equals("4") || edtm.getText().toString().equals("6") || edtm.getText().toString().equals("9") || edtm.getText().toString().equals("11") ){

                            edtd.setText("1");
                        }else{
                            edtd.setText(""+d);
                        }
                    }else if(d == 32){
                        edtd.setText("1");
                    }else{
                        edtd.setText(""+d);
                    }


                }else{

                    // e.g. in a 30-day month, 30 + 1 exceeds the maximum and wraps to 1.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Integer.parseInt(edty.getText().toString()), ( Integer.parseInt(edtm.getText().toString())-1), 1);
                    int dayMax 	= calendar.getActualMaximum (Calendar.DAY_OF_MONTH);

                    int d = Integer.parseInt(edtd.getText().toString());
                    d=d+1;
                    if(d>dayMax) edtd.setText("1");
                    else edtd.setText(""+d);

                }


                mYear = Integer.parseInt(edty.getText().toString());
                mMonth = Integer.parseInt(edtm.getText().toString());
                mDay = Integer.parseInt(edtd.getText().toString());
            }
        });
        btn_dm.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE); // 폰 진동
                vibe.vibrate(10);

                TextView edty = (TextView) Custom_Layout.findViewById(R.id.edty);
                TextView edtm = (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView edtd = (TextView) Custom_Layout.findViewById(R.id.edtd);


                if(DiaryJotting.this.gubun.toString().equals("음")){ //음력	29 or 30
                    int d = Integer.parseInt(edtd.getText().toString());
                    d=d-1;
                    if(d<1) edtd.setText("30");
                    else edtd.setText(""+d);

                }else if(DiaryJotting.this.gubun.toString().equals("양")){ //양력	30 or 31
                    int d = Integer.parseInt(edtd.getText().toString());
                    d=d-1;
                    if(d<1){
                        // Going below 1 jumps to the table's last day: 31 for long months, 29 for
                        // February, 30 otherwise.
                        if(edtm.getText().toString().equals("1") || edtm.getText().toString().equals("3") || edtm.getText().toString().equals("5") || edtm.getText().toString().equals("7") || edtm.getText().toString().equals("8") || edtm.getText().toString().equals("10") || edtm.getText().toString().equals("12") ){

                            edtd.setText("31");
                        }else if(edtm.getText().toString().equals("2")){
                            edtd.setText("29");
                        }else{
                            edtd.setText("30");
                        }
                    }

                    else edtd.setText(""+d);

                }else{

                    // Going below 1 jumps to the real last day of the shown month.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Integer.parseInt(edty.getText().toString()), (Integer.parseInt(edtm.getText().toString()))-1, 1);
                    int dayMax 	= calendar.getActualMaximum (Calendar.DAY_OF_MONTH);

                    int d = Integer.parseInt(edtd.getText().toString());
                    d=d-1;
                    if(d<1) edtd.setText(""+dayMax);
                    else edtd.setText(""+d);

                }

                mYear = Integer.parseInt(edty.getText().toString());
                mMonth = Integer.parseInt(edtm.getText().toString());
                mDay = Integer.parseInt(edtd.getText().toString());
            }
        });
        // Confirm: stores the chosen date in strQry[1] and refreshes the label and the dt_rpt_full
        // forms; the row's dt changes only at the next save.
        window_aleat_dialog.setPositiveButton("확인",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        getIntent();
                        // e.g. month 3 and day 9 become "03" and "09", giving "yyyy.03.09".
                        strQry[1] = mYear+"."+doubleString(mMonth)+"."+doubleString(mDay);


                        String dt = strQry[1].toString();
                        String [] dt1 = dt.split("\\.");
                        String yyyy = dt1[0];
                        String mm = Integer.toString((Integer.parseInt(dt1[1]) - 1));
                        String dd = dt1[2];

                        new MjsMethod();
                        TextD.setText(" 수첩 "+strQry[1].toString()+" "+MjsMethod.weekParse(yyyy, mm, dd)+" ±");

                        // Unpadded "yyyy-M-d" form, used as SolarFullDate by the alarm.
                        dt_rpt_full = yyyy + "-"+ Integer.parseInt(dt1[1]) + "-" + Integer.parseInt(dt1[2]); // string
                        dt_rpt_full_point = strQry[1];
                    }
                });
        // Cancel leaves strQry[1] unchanged even though mYear, mMonth and mDay already hold the
        // stepped values.
        window_aleat_dialog.setNegativeButton("취소",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        window_aleat_dialog.show();
    }// 날자셋팅 끝

    /**
     * Reuses one Toast so a new message replaces the visible one instead of queueing behind it.
     */
    public void strToast(String str) {
        if(mToast == null) {
            mToast = Toast.makeText(DiaryJotting.this, str, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(str);
        }
        mToast.show();
    }


    /**
     * One-character Korean weekday name for a date given with a 0-based month, as Calendar uses.
     */
    public static String WeekName(int year, int month,  int day)
    {
        Calendar cal=Calendar.getInstance();
        // Only year, month and day are set; the remaining fields keep the current time, which does
        // not change the weekday.
        cal.set(year, month, day);// 날자 입력

        int week = cal.get(Calendar.DAY_OF_WEEK);//요일구함

        String strWeek = "";

        switch(week)
        {
            case Calendar.SUNDAY:
                strWeek = "일";
                break;
            case Calendar.MONDAY:
                strWeek = "월";
                break;
            case Calendar.TUESDAY:
                strWeek = "화";
                break;
            case Calendar.WEDNESDAY:
                strWeek = "수";
                break;
            case Calendar.THURSDAY:
                strWeek = "목";
                break;
            case Calendar.FRIDAY:
                strWeek = "금";
                break;
            case Calendar.SATURDAY:
                strWeek = "토";
                break;

        }

        return strWeek;
    }
    //알람메소드
    public void UriFileName(String Uristring){
        if(Uristring.equals("content://settings/system/ringtone")){
            ((Button)Custom_Layout.findViewById(R.id.btnbell)).setText("기본 알림 소리");
        }else{
            try{
                // Reads the TITLE column of the URI's row; no row gives a "reset needed" label and
                // any exception a toast.
                Cursor ringCursor = managedQuery(Uri.parse(Uristring), null, null, null,null);
                int nameIndex = ringCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                ringCursor.moveToFirst();

                if (ringCursor.getCount() > 0) {
                    ((Button)Custom_Layout.findViewById(R.id.btnbell)).setText(ringCursor.getString(nameIndex));
                } else {
                    ((Button)Custom_Layout.findViewById(R.id.btnbell)).setText("알림 소리 재설정 필요");
                }
            }catch(Exception e){
                Toast.makeText(getApplicationContext(), "제목 오류입니다.", Toast.LENGTH_SHORT).show();
            }

        }


    }

    /**
     * Opens the system picker for any sound type, with silent and default entries offered.
     */
    private void showRingtonePickerDialog() {
        Intent ringtonePickerIntent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        ringtonePickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "소리를 선택하세요.");
        ringtonePickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
        ringtonePickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        ringtonePickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
        // 777: request code of the ringtone picker result
        startActivityForResult(ringtonePickerIntent, 777);
    }

    // next alarm number: largest stored alarm number + 1, or 1 when none is stored
    public String toMax() {

        String temp=Integer.toString(1);

        // Alarm strings start with their key before the first "◆"; e.g. stored keys 3 and 7 give
        // "8".
        rs = db.rawQuery("SELECT alarm FROM event where alarm  IS NOT NULL ", null);
        if (rs.getCount() > 0) {

            ArrayList<Integer> items = new ArrayList<>();
            while (rs.moveToNext()) {
                // Parses that first field of every non-null alarm.
                items.add(Integer.parseInt((rs.getString(0).toString().split("◆"))[0]));
            }

            int maxKey = 0;
            maxKey=Collections.max(items);

            int temp1 = maxKey+1;
            temp = Integer.toString(temp1);
            items.clear();

        }
        rs.close();
        return temp;
    }

	//////////////////////////////////////////알람설정창///////////////////////////////////////
	// Shows the alarm dialog for the event ID, restoring its saved alarm and repeat settings.
	public void dialogDatepickerAlarm(final String ID,
			final String solarFullDateAlarm) {
		// Reuses the date-picker layout: the year cell becomes a label, the month and day cells
		// become hour and minute, and the extra alarm controls are shown.
		Custom_Layout = ((LayoutInflater) getApplicationContext().getSystemService
		 (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_datepicker, (ViewGroup) findViewById(R.id.layout_datepicker));
	
		AlertDialog.Builder builder2 = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		builder2.setView(Custom_Layout);
		ImageButton btnYp = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp);
		ImageButton btnYm = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym);
		ImageButton btnYp1 = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp1);
		ImageButton btnYm1 = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym1);
		ImageButton btnYp2 = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp2);
		ImageButton btnYm2 = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym2);
		final TextView edty = (TextView) Custom_Layout.findViewById(R.id.edty);
		final TextView edtm = (TextView) Custom_Layout.findViewById(R.id.edtm);
		final TextView edtd = (TextView) Custom_Layout.findViewById(R.id.edtd);
		// Larger digits in the three cells.
		edty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28.0F);
		edtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28.0F);
		edtd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28.0F);
		
		
		edtm.setBackgroundDrawable(getResources().getDrawable(R.drawable.datepicker_hour_minute));
		edtd.setBackgroundDrawable(getResources().getDrawable(R.drawable.datepicker_hour_minute));
		
		
		final Button AlarmTimeText = (Button) Custom_Layout.findViewById(R.id.dtp_title);
		final Button AlarmTimetName = (Button) Custom_Layout.findViewById(R.id.btnbell);
		AlarmTimetName.setVisibility(View.VISIBLE);
		final Button rpt_button = (Button) Custom_Layout.findViewById(R.id.repeatname_btn);
		rpt_button.setVisibility(View.VISIBLE);
		final Button Almtext_btn = (Button) Custom_Layout.findViewById(R.id.almtext_dtp);
		Almtext_btn.setVisibility(View.VISIBLE);
		// Each opening starts with no ringtone until a saved one is read below.
		ringtonePath = null;
		
		radio = (RadioGroup) Custom_Layout.findViewById(R.id.rg);
		radio.setVisibility(View.VISIBLE);
		
		
		final InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edty.getWindowToken(), 0);
		// Loads the row's alarm string, kind, date and repeat value.
		rs = db.rawQuery("SELECT alarm, sl, dt, rpt FROM event where _id like ?", new String[] { ID });
		rs.moveToFirst();
		String field_ALARM;
		String field_sl;
		// Saved period of a "T" repeat, text after the "T◆" prefix
		String termPeriod = "";
		if (rs.getCount() > 0) {
			field_ALARM = rs.getString(0) !=  null ? rs.getString(0) : null;
			field_sl = rs.getString(1);
			if (field_sl.equals("J")) {
				if (rs.getString(3) != null) {
					// The first two characters of rpt, e.g. "W◆", give the repeat kind.
					RepeatNameSelect = rs.getString(3).substring(0, 2);
					if (RepeatNameSelect.contains("T")) {
						termPeriod = rs.getString(3).substring(2);
					}
					// A minute repeat keeps its fields in rptSplit; field 1 is its interval.
					if (rs.getString(3).contains("R")) {
						rptSplit = rs.getString(3).split("◆");
						RepeatTime = Integer.parseInt(rptSplit[1]);
	
					}
				} else {
					// A diary row without a repeat defaults to once.
					RepeatNameSelect = "D";
				}
			}
			field_dt = rs.getString(2);
			if (field_sl.equals("J")) {
				// The diary label is prefixed to the date for display.
				field_dt = "수첩" + " " + field_dt;
			}
		} else {
			field_ALARM = null;
			field_sl = null;
		}
		rs.close();
		if (field_sl.equals("J")) {
			rpt_button.setVisibility(View.VISIBLE);
		}
	
		SolarFullDate = solarFullDateAlarm;
		// Without a date the dialog is never shown, and the Set button would refuse anyway.
		if (solarFullDateAlarm == null) {
			Toast.makeText(this, "음력 지원 구간을 벗어났습니다.", Toast.LENGTH_LONG).show();
			LunarTerm = false;
			return;
		} else {
			LunarTerm = true;
		}
		String[] solar = solarFullDateAlarm.split("-");
	
		Calendar today = Calendar.getInstance();
		today.set(Calendar.YEAR, Integer.parseInt(solar[0]));
		today.set(Calendar.MONTH, Integer.parseInt(solar[1]) - 1);
		today.set(Calendar.DAY_OF_MONTH, Integer.parseInt(solar[2]));
	
		today.add(Calendar.DAY_OF_MONTH, 1);
		SimpleDateFormat netDate = new SimpleDateFormat("yyyy년 M월 d일");
		@SuppressWarnings("unused")
		final String getTime = netDate.format(new Timestamp(today.getTimeInMillis()));
	
		// The note date with the current time of day, so hour and minute default to now.
		final Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, Integer.parseInt(solar[0]));
		calendar.set(Calendar.MONTH, Integer.parseInt(solar[1]) - 1);
		calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(solar[2]));
		mpreDay = 0;
		mHour = calendar.get(Calendar.HOUR_OF_DAY);
		mMinute = calendar.get(Calendar.MINUTE);
	
		// Encoded candidates for each repeat kind; e.g. a note on day 6 of a 30-day month gives
		// "E◆06", "M◆06" and "F◆30".
		m_day = "D◆" + calendar.get(Calendar.YEAR) + "."
				+ doubleString(calendar.get(Calendar.MONTH) + 1) + "." + doubleString(calendar.get(Calendar.DAY_OF_MONTH));
		m_everyday = "E◆" + doubleString(calendar.get(Calendar.DAY_OF_MONTH));
	
		m_week = "W◆" + WeekName(Integer.parseInt(solar[0]), Integer.parseInt(solar[1]) - 1, Integer.parseInt(solar[2]));
	
		m_month = "M◆" + doubleString(calendar.get(Calendar.DAY_OF_MONTH));
		m_end = "F◆" + doubleString(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		// A term starts as a single day: the note date to itself.
		m_term = "T◆" + dt_rpt_full_point + "~" + dt_rpt_full_point; // 시작일
		if (RepeatTime == 0) {
			m_repeat = "R◆" + mTime + "분"; // 시간
		} else {
			m_repeat = "R◆" + RepeatTime + "분"; // 시간
		}
		// Restores the repeat list row and the button text from the saved kind.
		if (RepeatNameSelect.contains("D")) {
			mSelectA = 0;
			rpt_button.setText(Html
					.fromHtml("/ 한번 " + m_day.substring(2)));
		} else if (RepeatNameSelect.contains("E")) {
			mSelectA = 1;
			rpt_button.setText(Html.fromHtml("ㅡ 매일 "));
		} else if (RepeatNameSelect.contains("W")) {
			mSelectA = 2;
			rpt_button.setText(Html
					.fromHtml("◇ "
							+ " 매주 "
							+ WeekName(Integer.parseInt(solar[0]),
									Integer.parseInt(solar[1]) - 1, Integer.parseInt(solar[2])) + "요일"));
		} else if (RepeatNameSelect.contains("M")) {
			mSelectA = 3;
			rpt_button.setText(Html
					.fromHtml("○ "
							+ "매월 " + calendar.get(Calendar.DAY_OF_MONTH) + "일"));
		} else if (RepeatNameSelect.contains("F")) {
			mSelectA = 4;
			rpt_button.setText(Html.fromHtml("□ "
					+ "말일 "));
		} else if (RepeatNameSelect.contains("T")) {
			m_term = "T◆" + termPeriod;
			mSelectA = 5;
			rpt_button.setText(Html.fromHtml("━  " + "기간 "
					+ termPeriod));
		} else if (RepeatNameSelect.contains("R")) {
			mSelectA = 6;
			if (RepeatTime == 0) {
				// No saved interval: shows the default 09:00~09:00 window every 60 minutes.
				m_repeat = "R◆" + mTime + "◆" + sT + "◆" + sTM + "◆" + eT + "◆" + eTM; // 시간
				rpt_button.setText(Html.fromHtml(doubleString(sT) + ":" + doubleString(sTM) + "~"
						+ doubleString(eT) + ":" + doubleString(eTM) + " " + "~" + "매분 "
						+ mTime + "분"));
			} else {
				// Rebuilds m_repeat from all 13 saved fields and labels the window and interval.
				m_repeat = "R◆" + rptSplit[1] + "◆" + rptSplit[2] + "◆" + rptSplit[3] + "◆"
						+ rptSplit[4] + "◆" + rptSplit[5] + "◆" + rptSplit[6] + "◆" + rptSplit[7]
						+ "◆" + rptSplit[8] + "◆" + rptSplit[9] + "◆" + rptSplit[10] + "◆"
						+ rptSplit[11] + "◆" + rptSplit[12] + "◆" + rptSplit[13]; // 시간
				rpt_button.setText(Html.fromHtml(doubleString(Integer.parseInt(rptSplit[2])) + ":"
						+ doubleString(Integer.parseInt(rptSplit[3])) + "~"
						+ doubleString(Integer.parseInt(rptSplit[4])) + ":"
						+ doubleString(Integer.parseInt(rptSplit[5])) + " " + "~" + "매분 "
						+ rptSplit[1] + "분"));
			}
	
		}
		
		// A minute repeat hides the hour and minute arrows; its time comes from its window and
		// interval.
		if(RepeatNameSelect.contains("R")) {
			btnYp1.setVisibility(View.INVISIBLE);
			btnYm1.setVisibility(View.INVISIBLE);
			btnYp2.setVisibility(View.INVISIBLE);
			btnYm2.setVisibility(View.INVISIBLE);
		}else {
			btnYp1.setVisibility(View.VISIBLE);
			btnYm1.setVisibility(View.VISIBLE);
			btnYp2.setVisibility(View.VISIBLE);
			btnYm2.setVisibility(View.VISIBLE);
		}
		
		String[] m2;
		// Alarm string fields: 0 key, 1 days before, 2 hour, 3 minute, 4 sound (X, V0, V3 or a
		// ringtone URI), 5 alarm millis, 6 date, 7 seconds from the seek bar, 8 voice option.
		if (field_ALARM != null) {
			m2 = field_ALARM.toString().split("◆");
			ALARM_KEY = m2[0];
			mpreDay = Integer.parseInt(m2[1].toString());
			mHour = Integer.parseInt(m2[2].toString());
			mMinute = Integer.parseInt(m2[3].toString());
			// The calendar moves to the alarm day, earlier than the note by the saved day count.
			calendar.add(Calendar.DAY_OF_MONTH, -mpreDay);
	
			SimpleDateFormat netDate1 = new SimpleDateFormat("yyyy년 M월 d일 H시 m분");
			final String AlarmTimeTextDTP = netDate1.format(new Timestamp(Long.parseLong(m2[5])));
			AlarmTime = Long.parseLong(m2[5]);
			
			// A stored time whose formatted text contains "2115" is shown as an ended alarm, and
			// Set then refuses until it is cleared.
			if (AlarmTimeTextDTP.contains("2115")) {
				AlarmTimeText.setText("알림 종료");
				AlarmTimeText.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.alarmclockno_black), null, null);
			} else {
				AlarmTimeText.setText(AlarmTimeTextDTP);
				AlarmTimeText.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.alarmclock_black), null, null);
			}
			// Restores the sound choice: radio rb1 for silent or a ringtone, rb2 for vibration.
			if (m2[4].toString().equals("X")) {
				AlarmTimetName.setText("무음");
				radio.check(R.id.rb1);
				songSelect = true;
			} else if (m2[4].toString().equals("V0")) {
				AlarmTimetName.setText("진동 50회");
				radio.check(R.id.rb2);
				songSelect = false;
				
			} else if (m2[4].toString().equals("V3")) {
				VibSome = "V3";
				AlarmTimetName.setText("진동 3회");
				radio.check(R.id.rb2);
				songSelect = false;
			} else {
				ringtonePath = m2[4].toString();
				radio.check(R.id.rb1);
				UriFileName(ringtonePath);
				songSelect = true;
			}
		} else {
			// A new alarm gets the next free key.
			ALARM_KEY = toMax();
			AlarmTimeText.setText("");
			AlarmTimeText.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.alarmclockno_black), null, null);
			final SimpleDateFormat netDate3 = new SimpleDateFormat("yyyy년 M월 d일");
	
			AlarmTimeText.setText(netDate3.format(calendar.getTime()) + " " + mHour + "시" + " "
					+ mMinute + "분");
			ringtonePath = null;
			m2 = null;
			AlarmTimetName.setText("무음");
		}
	
		// Switching to sound: a vibration label is replaced by silent, the button text is
		// remembered, and the ringtone list opens.
		Custom_Layout.findViewById(R.id.rb1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Button btnbell = (Button) Custom_Layout.findViewById(R.id.btnbell);
				if (bellpath.contains("진동")) {
					btnbell.setText("무음");
				}
				bellpath = btnbell.getText().toString();
				songSelect = true;
				GetAllMp3Path(DiaryJotting.this);
			}
		});
		// Switching to vibration opens a choice between 50 and 3 vibrations; cancelling returns to
		// sound unless vibration was confirmed earlier.
		Custom_Layout.findViewById(R.id.rb2).setOnClickListener(new OnClickListener() {
			// Choice kept in the listener between clicks.
			int VibWhich = 0;
			@Override
			public void onClick(View v) {
				songSelect = false;
				AlertDialog.Builder alert_confirm = new AlertDialog.Builder(DiaryJotting.this, AlertDialog.THEME_HOLO_LIGHT);
				final String[] dartItemRepeat = { "진동 50회", "진동 3회" };
				if (VibSome.equals("V0")) {
					VibWhich = 0;
					Button btnbell = (Button) Custom_Layout.findViewById(R.id.btnbell);
					btnbell.setText(dartItemRepeat[0]);
				} else {
					VibWhich = 1;
					Button btnbell = (Button) Custom_Layout.findViewById(R.id.btnbell);
					btnbell.setText(dartItemRepeat[1]);
				}
				alert_confirm.setSingleChoiceItems(dartItemRepeat, VibWhich,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
									VibWhich = 0;
								} else {
									VibWhich = 1;
								}
							}
						});
				alert_confirm.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Marks that vibration was confirmed, so a later cancel keeps the
						// vibration radio.
						bellpath = "진동FLAG";
						if (VibWhich == 0) {
							Button btnbell = (Button) Custom_Layout.findViewById(R.id.btnbell);
							btnbell.setText("진동 50회");
							VibSome = "V0";
						} else {
							Button btnbell = (Button) Custom_Layout.findViewById(R.id.btnbell);
							btnbell.setText("진동 3회");
							VibSome = "V3";
						}
					}
				});
				alert_confirm.setNegativeButton("취소", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Vibration was never confirmed, so the sound radio and its last label
						// come back.
						if (!bellpath.contains("진동FLAG")) {
							songSelect = true;
							Button btnbell = (Button) Custom_Layout.findViewById(R.id.btnbell);
							btnbell.setText(bellpath);
							RadioButton radio_sel = (RadioButton) Custom_Layout.findViewById(R.id.rb1);
							radio_sel.setChecked(true);
						}
					}
				});
				alert_confirm.show();
			}
		});
		// Seconds value written as alarm field 7; loaded from the saved alarm when it has that
		// field, else the app default.
		SeekBar skb = (SeekBar) Custom_Layout.findViewById(R.id.sb);
		skb.setMax(ModuleClass.seekBarValueMax); // 최고값
		
		if (m2 != null && m2.length > 7) {
			skb.setProgress(Integer.parseInt(m2[7]));
			skbVal = Integer.parseInt(m2[7]);
			((TextView)Custom_Layout.findViewById(R.id.tv)).setText(Integer.parseInt(m2[7])+"초");
			TTS_SOUND = m2[8];
		} else {
			skb.setProgress(ModuleClass.seekBarValue);
			skbVal = ModuleClass.seekBarValue;
			((TextView)Custom_Layout.findViewById(R.id.tv)).setText(ModuleClass.seekBarValue+"초");
		}
		skb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {         // skbar가 변화가 일어났을 때.
		    @Override
		    public void onStopTrackingTouch(SeekBar seekBar) { 
		    }
		        
		    @Override
		    public void onStartTrackingTouch(SeekBar seekBar) {
		            
		    }
		    
		    @Override
		    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
		     ((TextView)Custom_Layout.findViewById(R.id.tv)).setText(String.valueOf(i)+"초");
		     skbVal = i;
		    }
		});
		
		Switch switch_sound = (Switch)Custom_Layout.findViewById(R.id.switch0);
		
		
		if(TTS_SOUND.equals("one_sound")) {
			switch_sound.setChecked(true);
		}else {
			switch_sound.setChecked(false);
		}
		// Voice option: checking switch0 selects "one_sound"; unchecking either switch falls back
		// to "no_sound".
		switch_sound.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Switch switch_sound1 = (Switch)Custom_Layout.findViewById(R.id.switch1);
				
				if(isChecked) {
					// Unchecking the other switch fires its listener, which writes "no_sound"; the
					// assignment after this line therefore has to come second to take effect.
					switch_sound1.setChecked(false);
					TTS_SOUND = "one_sound";
				}else {
					TTS_SOUND = "no_sound";
				}
			}
		});
		
		Switch switch_sound1 = (Switch)Custom_Layout.findViewById(R.id.switch1);
		if(TTS_SOUND.equals("repeat_sound")) {
			switch_sound1.setChecked(true);
		}else {
			switch_sound1.setChecked(false);
		}
		switch_sound1.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Switch switch_sound0 = (Switch)Custom_Layout.findViewById(R.id.switch0);
				if(isChecked) {
					switch_sound0.setChecked(false);
					TTS_SOUND = "repeat_sound";
				}else {
					TTS_SOUND = "no_sound";
				}
			}
		});
		
		final SimpleDateFormat df = new SimpleDateFormat("yyyy년 M월 d일");
	
		((LinearLayout) Custom_Layout.findViewById(R.id.repeatname_btn_downgap)).setVisibility(View.VISIBLE);
		Almtext_btn.setVisibility(View.GONE);
		// The three cells show days before, hour and minute.
		edty.setText(mpreDay + "일전");
		edtm.setText(mHour + "시");
		edtd.setText(mMinute + "분");
	
		// Set: schedules the alarm for the chosen day and time and writes the alarm and rpt
		// columns.
		builder2.setPositiveButton("설정", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// No date was available when the dialog opened.
				if (LunarTerm == false) {
					Toast.makeText(DiaryJotting.this, "음력 지원 구간을 벗어났습니다.", Toast.LENGTH_LONG).show();
					LunarTerm = true;
					return;
				}
				// An ended alarm must be cleared before it can be set again.
				if(AlarmTimeText.getText().equals("알림 종료")) {
					Toast.makeText(getApplicationContext(), "알림 해제 후 다시 설정해 주세요.", Toast.LENGTH_LONG).show();
					return;
				}
				else {
		
				
					// A term whose end date was moved to today fires on that date.
					if (Term_TodayIsEndDate == true) { // 기간 라핏 기능
						Term_TodayIsEndDate = false;
						String[] split = m_term_enddate.split("\\.");
						calendar.set(Calendar.YEAR, Integer.parseInt(split[0].toString()));
						calendar.set(Calendar.MONTH, Integer.parseInt(split[1].toString()) - 1);
						calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split[2].toString()));
					}
					// Seconds and milliseconds are zeroed so the alarm fires at the start of the
					// minute.
					calendar.set(Calendar.HOUR_OF_DAY, mHour);
					calendar.set(Calendar.MINUTE, mMinute);
					calendar.set(Calendar.SECOND, 0);
					calendar.set(Calendar.MILLISECOND, 0);
		
					
					AlarmTime = calendar.getTimeInMillis();
		
					// Minute repeats need an interval; weekDate then replaces AlarmTime with the
					// next allowed firing, and the seconds value is capped at the interval, e.g. a
					// 1-minute interval with 90 s gives 60.
					if (RepeatNameSelect.contains("R")) {
						if (RepeatTime == 0) {
							return;
						}
						weekDate();
						if (Integer.parseInt(rptSplit[1])*60 <= skbVal){
							skbVal = Integer.parseInt(rptSplit[1])*60;
						}
					}
					// ////////////////// 알람 리시버 PendingIntent 취소 ///////////////////////
					Intent receiverIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
					// An alarm already registered under this key is cancelled first; a
					// PendingIntent with the same request code and target component matches it.
					pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(ALARM_KEY),
							receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
					AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
					alarmManager.cancel(pendingIntent);
					// ////////////////// 새 알람 등록 ///////////////////////
					Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
					Bundle bundle = new Bundle();
					bundle.putString("_id", ID);
					bundle.putString("_mpreDay", mpreDay + "");
					bundle.putString("_ringtonePath", ringtonePath);
		
					intent.putExtras(bundle);
		
					// Same request code, so the new registration takes the cancelled one's place;
					// the extras carry the row id, day count and ringtone.
					pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(ALARM_KEY),
							intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
					AlarmManager alarm2 = (AlarmManager) getSystemService(ALARM_SERVICE);
		
					// API 23 and up fire exactly even in idle mode; API 19–22 use setExact; older
					// ones use set.
					if (Build.VERSION.SDK_INT >= 23) {
						alarm2.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, AlarmTime, pendingIntent);
					} else if (Build.VERSION.SDK_INT >= 19) {
						alarm2.setExact(AlarmManager.RTC_WAKEUP, AlarmTime, pendingIntent);
					} else {
						alarm2.set(AlarmManager.RTC_WAKEUP, AlarmTime, pendingIntent);
					}
		
					// 벨소리 분기점.
					String db_ex = null;
		
					// The three alarm strings differ only in field 4: X for silent, the vibration
					// code, or the ringtone URI.
					if (ringtonePath == null && radio.getCheckedRadioButtonId() == R.id.rb1) {
						db_ex = ALARM_KEY + "◆" + mpreDay + "◆" + mHour + "◆" + mMinute + "◆X◆" + AlarmTime + "◆"
								+ SolarFullDate + "◆" + skbVal + "◆" + TTS_SOUND;
					}else if(radio.getCheckedRadioButtonId() == R.id.rb2) {
						db_ex = ALARM_KEY + "◆" + mpreDay + "◆" + mHour + "◆" + mMinute + "◆"+ VibSome +"◆" + AlarmTime + "◆"
						+ SolarFullDate + "◆" + skbVal + "◆" + TTS_SOUND;
					}
					else if (ringtonePath != null && radio.getCheckedRadioButtonId() == R.id.rb1) {
						db_ex = ALARM_KEY + "◆" + mpreDay + "◆" + mHour + "◆" + mMinute + "◆" + ringtonePath
								+ "◆" + AlarmTime + "◆" + SolarFullDate + "◆" + skbVal + "◆" + TTS_SOUND;
		
					}
		
					saveYes = true;
					// The repeat value written matches the kind; a minute repeat also moves the
					// row's dt to the day of its first firing.
					if (RepeatNameSelect.contains("D")) {
						almbtnD2.setImageResource(R.drawable.alarmclock);
						db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;",
								new Object[] { db_ex, m_day, ID });
		
					} else if (RepeatNameSelect.contains("E")) {
						almbtnD2.setImageResource(R.drawable.alarmclock);
						db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;",
								new Object[] { db_ex, m_everyday, ID });
		
					} else if (RepeatNameSelect.contains("W")) {
						almbtnD2.setImageResource(R.drawable.alarmclock);
						db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;",
								new Object[] { db_ex, m_week, ID });
		
					} else if (RepeatNameSelect.contains("M")) {
						almbtnD2.setImageResource(R.drawable.alarmclock);
						db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;",
								new Object[] { db_ex, m_month, ID });
		
					} else if (RepeatNameSelect.contains("F")) {
						almbtnD2.setImageResource(R.drawable.alarmclock);
						db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;",
								new Object[] { db_ex, m_end, ID });
		
					} else if (RepeatNameSelect.contains("T")) {
						almbtnD2.setImageResource(R.drawable.alarmclock);
						db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;",
								new Object[] { db_ex, m_term, ID });
					} else if (RepeatNameSelect.contains("R")) {
						almbtnD2.setImageResource(R.drawable.alarmclock);
						final SimpleDateFormat dataformat = new SimpleDateFormat("yyyy.MM.dd");
						String strAlarmTime = dataformat.format(new Timestamp(AlarmTime));
						db.execSQL("update event set alarm = ?, rpt = ?, dt = ? where _id like ? ;",
								new Object[] { db_ex, m_repeat, strAlarmTime, ID });
		
					}
				}
			}
		});
		// Clear: cancels the registered alarm, removes alarm and repeat from the row, resets the
		// icon, and tells a running alarm service to stop.
		builder2.setNeutralButton("해제", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				TTS_SOUND = "no_sound";
				LunarTerm = true;
				// Key "0" means no alarm key was ever assigned here.
				if (!ALARM_KEY.equals("0")) {
					Intent receiverIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
					pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(ALARM_KEY),
							receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
					AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
					alarmManager.cancel(pendingIntent);
		
					db.execSQL("update event set alarm = null, rpt = null where _id like ? ;", new Object[] { ID });
					RepeatTime = mTime;
					almbtnD2.setImageResource(R.drawable.alarmclockno);
		
					if (ModuleClass.isService(getApplicationContext())) {
						ModuleClass.AlarmServiceThread_StopFlag = true;
					}
				}
			}
		});
		// Repeat list. Labels are cut from the date label by position (see onResume), and the
		// term's end from m_term after "T◆" + 10-character start + "~", which is offset 13.
		final View.OnClickListener rptOptionClick = new OnClickListener() {
	
			@Override
			public void onClick(View v) {
				final String[] dartItem = { "/ 한번 " + TextD.getText().toString().substring(3, 16), "ㅡ 매일 ",
						"◇ " + "매주 " + TextD.getText().toString().substring(15, 16) + "요일",
						"○ " + "매월 " + Integer.parseInt(TextD.getText().toString().substring(12, 14)) + "일", 
						"□ " + "말일 ", "━ " + "기간 " + m_term.substring(13) + "~",
						"~" + " 매분 " + ((RepeatTime == 0) ? mTime : RepeatTime) + "분" };
	
				final AlertDialog.Builder alert_confirm = new AlertDialog.Builder(DiaryJotting.this, AlertDialog.THEME_HOLO_LIGHT);
				alert_confirm.setTitle("알림 선택" + TextD.getText().toString().substring(3, 16));
	
				alert_confirm.setSingleChoiceItems(dartItem, mSelectA, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mSelectA = which;
						// Minute repeat: opens a second dialog for the window, interval, weekdays
						// and holiday option.
						if (mSelectA == 6) {
							RepeatNameSelect = "R";
							LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService
							 (Context.LAYOUT_INFLATER_SERVICE);
							Custom_Layout2 = inflater.inflate(R.layout.minute_picker, (ViewGroup) findViewById(R.id.m_picker));
		
							AlertDialog.Builder builder3 = new AlertDialog.Builder(DiaryJotting.this, AlertDialog.THEME_HOLO_LIGHT);
							builder3.setView(Custom_Layout2);
							builder3.setTitle("알림 시간과 매분을 설정합니다.");
							// The holiday switch is restored from rptSplit[13] for an existing
							// minute repeat.
							final Switch switch_holiday = (Switch)Custom_Layout2.findViewById(R.id.switchholiday);
							if (RepeatTime != 0 && rptSplit != null) {
								switch_holiday.setChecked(Boolean.parseBoolean(rptSplit[13]));
								holidayoff = Boolean.parseBoolean(rptSplit[13]);
							}
							switch_holiday.setOnCheckedChangeListener(new OnCheckedChangeListener() {
								
								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									holidayoff = isChecked;
								}
							});
							Integer h1 = 9;
							Integer m1 = 0;
							Integer h2 = 9;
							Integer m2 = 0;
							Integer r1 = 60;
							// Defaults 09:00–09:00 every 60 minutes, or the saved values.
							if(RepeatTime == 0 || rptSplit == null) {
								h1 = 9;
								m1 = 0;
								h2 = 9;
								m2 = 0;
								r1 = 60;
							}else {
								h1 = Integer.parseInt(rptSplit[2]);
								m1 = Integer.parseInt(rptSplit[3]);
								h2 = Integer.parseInt(rptSplit[4]);
								m2 = Integer.parseInt(rptSplit[5]);
								r1 = Integer.parseInt(rptSplit[1]);
							}
							final NumberPicker m_picker1 = (NumberPicker)Custom_Layout2.findViewById(R.id.m_picker1);
							m_picker1.setMinValue(0);
							m_picker1.setMaxValue(23);
							m_picker1.setValue(h1);
							final NumberPicker m_picker2 = (NumberPicker)Custom_Layout2.findViewById(R.id.m_picker2);
							m_picker2.setMinValue(0);
							m_picker2.setMaxValue(59);
							m_picker2.setValue(m1);
							final NumberPicker m_picker3 = (NumberPicker)Custom_Layout2.findViewById(R.id.m_picker3);
							m_picker3.setMinValue(0);
							m_picker3.setMaxValue(23);
							m_picker3.setValue(h2);
							final NumberPicker m_picker4 = (NumberPicker)Custom_Layout2.findViewById(R.id.m_picker4);
							m_picker4.setMinValue(0);
							m_picker4.setMaxValue(59);
							m_picker4.setValue(m2);
							// Interval from 1 minute to 1440, one day.
							final NumberPicker m_picker = (NumberPicker)Custom_Layout2.findViewById(R.id.m_picker);
							m_picker.setMinValue(1);
							m_picker.setMaxValue(1440);
							if (RepeatTime == 0) {
								m_picker.setValue(mTime);
							} else {
								m_picker.setValue(r1);
							}
		
							final CheckBox checkBox1 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox1);
							final CheckBox checkBox2 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox2);
							final CheckBox checkBox3 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox3);
							final CheckBox checkBox4 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox4);
							final CheckBox checkBox5 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox5);
							final CheckBox checkBox6 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox6);
							final CheckBox checkBox7 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox7);
		
							// Weekday boxes, Sunday first; "X" means unchecked.
							if (RepeatTime != 0 && rptSplit != null) {
								//일~토
									if(rptSplit[6].equals("X")) {
										checkBox1.setChecked(false);
									}else {
										checkBox1.setChecked(true);
									}
									if(rptSplit[7].equals("X")) {
										checkBox2.setChecked(false);
									}else {
										checkBox2.setChecked(true);
									}
									if(rptSplit[8].equals("X")) {
										checkBox3.setChecked(false);
									}else {
										checkBox3.setChecked(true);
									}
									if(rptSplit[9].equals("X")) {
										checkBox4.setChecked(false);
									}else {
										checkBox4.setChecked(true);
									}
									if(rptSplit[10].equals("X")) {
										checkBox5.setChecked(false);
									}else {
										checkBox5.setChecked(true);
									}
									if(rptSplit[11].equals("X")) {
										checkBox6.setChecked(false);
									}else {
										checkBox6.setChecked(true);
									}
									if(rptSplit[12].equals("X")) {
										checkBox7.setChecked(false);
									}else {
										checkBox7.setChecked(true);
									}
								}
								builder3.setPositiveButton("확인", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										CheckBox checkBox1 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox1);
										CheckBox checkBox2 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox2);
										CheckBox checkBox3 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox3);
										CheckBox checkBox4 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox4);
										CheckBox checkBox5 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox5);
										CheckBox checkBox6 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox6);
										CheckBox checkBox7 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox7);
		
										// 요일별 선택: 체크된 요일은 1~7, 아니면 X
										String RepeatWeek = "";
										// Builds seven weekday fields: a checked box gives its
										// number 1–7 (matching Calendar.DAY_OF_WEEK, Sunday = 1),
										// an unchecked one "X"; e.g. Monday–Friday gives
										// "X◆2◆3◆4◆5◆6◆X".
										if (checkBox1.isChecked()) {
											RepeatWeek += "1◆";
										} else {
											RepeatWeek += "X◆";
										}
										if (checkBox2.isChecked()) {
											RepeatWeek += "2◆";
										} else {
											RepeatWeek += "X◆";
										}
										if (checkBox3.isChecked()) {
											RepeatWeek += "3◆";
										} else {
											RepeatWeek += "X◆";
										}
										if (checkBox4.isChecked()) {
											RepeatWeek += "4◆";
										} else {
											RepeatWeek += "X◆";
										}
										if (checkBox5.isChecked()) {
											RepeatWeek += "5◆";
										} else {
											RepeatWeek += "X◆";
										}
										if (checkBox6.isChecked()) {
											RepeatWeek += "6◆";
										} else {
											RepeatWeek += "X◆";
										}
										if (checkBox7.isChecked()) {
											RepeatWeek += "7";
										} else {
											RepeatWeek += "X";
										}
										RepeatTime = m_picker.getValue();
		
										// Fourteen "◆" fields, so after the split rptSplit[13] is
										// the holiday flag.
										m_repeat = "R◆" + RepeatTime + "◆" + m_picker1.getValue() + "◆" + m_picker2.getValue() + "◆" + m_picker3.getValue() + "◆" + m_picker4.getValue()
												+ "◆" + RepeatWeek +"◆"+ holidayoff;
										rptSplit = m_repeat.split("◆");
		
										// "X" means no day within the coming week qualifies; the
										// defaults are restored and the user is asked to pick
										// days.
										if(weekDate().equals("X")) {
											RepeatTime = 0;
											m_repeat = "R◆" + mTime + "◆" + sT + "◆" + sTM + "◆" + eT + "◆" + eTM;
											AlarmTimeText.setText("요일을 선택해 주세요.");
											rpt_button.setText(Html.fromHtml(doubleString(sT) + ":" + doubleString(sTM) + "~"
													+ doubleString(eT) + ":" + doubleString(eTM) + " " + "~" + "매분 "
													+ mTime + "분"));
										}
										else {
											Timestamp time = new Timestamp(AlarmTime);
											edtm.setText(mHour + "시");
											edtd.setText(mMinute + "분");
											AlarmTimeText.setText(df.format(time) + " " + mHour + "시" + " " + mMinute + "분");
											rpt_button.setText(Html.fromHtml(doubleString(Integer.parseInt(rptSplit[2])) + ":"
													+ doubleString(Integer.parseInt(rptSplit[3])) + "~"
													+ doubleString(Integer.parseInt(rptSplit[4])) + ":"
													+ doubleString(Integer.parseInt(rptSplit[5])) + " " + "~" + "매분 "
													+ rptSplit[1] + "분"));
										}
									}
								});
								builder3.setNegativeButton("취소", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									}
								});
								builder3.setCancelable(false);
								builder3.show();
		
							} else if (mSelectA == 0) {
								// Kinds 0–4 only set the letter; the shared code below rebuilds
								// the value and label.
								RepeatNameSelect = "D";
						
							} else if (mSelectA == 1) {
								RepeatNameSelect = "E";
							} else if (mSelectA == 2) {
								RepeatNameSelect = "W";
							} else if (mSelectA == 3) {
								RepeatNameSelect = "M";
							} else if (mSelectA == 4) {
								RepeatNameSelect = "F";
							} else if (mSelectA == 5) {
								RepeatNameSelect = "T";
								// Term: a second dialog picks the end date; the current alarm text
								// is kept to restore on cancel.
								final String hold_alm_text = AlarmTimeText.getText().toString();
								// 라핏 기능 기간 가져오기
								LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService
								 (Context.LAYOUT_INFLATER_SERVICE);
								Custom_Layout2 = inflater.inflate(R.layout.dialog_datepicker_term, (ViewGroup) findViewById(R.id.layout_datepicker2));
								
								AlertDialog.Builder builder3 = new AlertDialog.Builder(DiaryJotting.this, AlertDialog.THEME_HOLO_LIGHT);
								final Button AlarmTimeText2 = (Button) Custom_Layout2.findViewById(R.id.dtp_title);
								
								builder3.setView(Custom_Layout2);
								CheckBox checkBoxLunar = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox1);
								
								final TextView edty = (TextView) Custom_Layout2.findViewById(R.id.edty);
								final TextView edtm = (TextView) Custom_Layout2.findViewById(R.id.edtm);
								final TextView edtd = (TextView) Custom_Layout2.findViewById(R.id.edtd);
								
								final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(edty.getWindowToken(), 0);
								
								// The stepper starts at the note date.
								String[] split2 = dt_rpt_full_point.toString().split("\\.");
								mYear = Integer.parseInt(split2[0].toString());
								mMonth = Integer.parseInt(split2[1].toString());
								mDay = Integer.parseInt(split2[2].toString());
								
		
								// Header: the start date cut from the date label, then the end
								// date.
								AlarmTimeText2.setText("종료일 설정\n" + TextD.getText().toString().substring(3, 14) + "~"
										+ dt_rpt_full_point);
								edty.setText("" + mYear);
								edtm.setText("" + mMonth);
								edtd.setText("" + mDay);
								
                                final ImageButton btnYp = (ImageButton) Custom_Layout2.findViewById(R.id.btn_yp);
                                final ImageButton btnYm = (ImageButton) Custom_Layout2.findViewById(R.id.btn_ym);
                                final ImageButton btnYp1 = (ImageButton) Custom_Layout2.findViewById(R.id.btn_yp1);
                                final ImageButton btnYm1 = (ImageButton) Custom_Layout2.findViewById(R.id.btn_ym1);
                                final ImageButton btnYp2 = (ImageButton) Custom_Layout2.findViewById(R.id.btn_yp2);
                                final ImageButton btnYm2 = (ImageButton) Custom_Layout2.findViewById(R.id.btn_ym2);
		
								// Year up, clamping the day to the new month's length and
								// refreshing the header.
								btnYp.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
										vibe.vibrate(10);
										TextView edty = (TextView) Custom_Layout2.findViewById(R.id.edty);
										TextView edtm = (TextView) Custom_Layout2.findViewById(R.id.edtm);
										TextView edtd = (TextView) Custom_Layout2.findViewById(R.id.edtd);
		
										int patTime = Integer.parseInt(edty.getText().toString());
		
										patTime += 1;
		
										if (patTime < 0) {
											edty.setText(patTime * -1 + "");
										} else {
											edty.setText(patTime + "");
		
										}
										Calendar mycal = Calendar.getInstance();
										mycal.set(Integer.parseInt(edty.getText().toString()),
												Integer.parseInt(edtm.getText().toString()) - 1, 1);
										int dayMax = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
		
										if (Integer.parseInt(edtd.getText().toString()) > dayMax) {
											edtd.setText(dayMax + "");
										}
		
										mYear = Integer.parseInt(edty.getText().toString());
										mMonth = Integer.parseInt(edtm.getText().toString());
										mDay = Integer.parseInt(edtd.getText().toString());
		
										AlarmTimeText2.setText("종료일 설정\n" + TextD.getText().toString().substring(3, 14)
												+ "~" + mYear + "." + doubleString(mMonth) + "."
												+ doubleString(mDay));
		
									}
								});
		
								btnYm.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
										vibe.vibrate(10);
										TextView edty = (TextView) Custom_Layout2.findViewById(R.id.edty);
										TextView edtm = (TextView) Custom_Layout2.findViewById(R.id.edtm);
										TextView edtd = (TextView) Custom_Layout2.findViewById(R.id.edtd);
		
										int patTime = Integer.parseInt(edty.getText().toString());
		
										patTime -= 1;
										if (patTime < 0) {
											edty.setText(patTime * -1 + "");
										} else {
											edty.setText(patTime + "");
		
										}
		
										Calendar mycal = Calendar.getInstance();
										mycal.set(Integer.parseInt(edty.getText().toString()),
												Integer.parseInt(edtm.getText().toString()) - 1, 1);
										int dayMax = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
		
										if (Integer.parseInt(edtd.getText().toString()) > dayMax) {
											edtd.setText(dayMax + "");
										}
		
										mYear = Integer.parseInt(edty.getText().toString());
										mMonth = Integer.parseInt(edtm.getText().toString());
										mDay = Integer.parseInt(edtd.getText().toString());
		
										AlarmTimeText2.setText("종료일 설정\n" + TextD.getText().toString().substring(3, 14)
												+ "~" + mYear + "." + doubleString(mMonth) + "."
												+ doubleString(mDay));
									}
								});
		
									// Month up, wrapping 12 to 1, with the same clamp and header
									// refresh.
									btnYp1.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
										vibe.vibrate(10);
		
										TextView edty = (TextView) Custom_Layout2.findViewById(R.id.edty);
										TextView edtm = (TextView) Custom_Layout2.findViewById(R.id.edtm);
										TextView edtd = (TextView) Custom_Layout2.findViewById(R.id.edtd);
		
										int patTime = Integer.parseInt(edtm.getText().toString());
		
										patTime += 1;
		
										if (patTime > 12) {
											edtm.setText("1");
		
										} else {
											edtm.setText(patTime + "");
		
										}
		
										Calendar mycal = Calendar.getInstance();
										mycal.set(Integer.parseInt(edty.getText().toString()),
												Integer.parseInt(edtm.getText().toString()) - 1, 1);
										int dayMax = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
		
										if (Integer.parseInt(edtd.getText().toString()) > dayMax) {
											edtd.setText(dayMax + "");
										}
		
										mYear = Integer.parseInt(edty.getText().toString());
										mMonth = Integer.parseInt(edtm.getText().toString());
										mDay = Integer.parseInt(edtd.getText().toString());
		
										AlarmTimeText2.setText("종료일 설정\n" + TextD.getText().toString().substring(3, 14)
												+ "~" + mYear + "." + doubleString(mMonth) + "."
												+ doubleString(mDay));
									}
								});
		
								btnYm1.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
										vibe.vibrate(10);
		
										TextView edty = (TextView) Custom_Layout2.findViewById(R.id.edty);
										TextView edtm = (TextView) Custom_Layout2.findViewById(R.id.edtm);
										TextView edtd = (TextView) Custom_Layout2.findViewById(R.id.edtd);
		
										int patTime = Integer.parseInt(edtm.getText().toString());
		
										patTime -= 1;
		
										if (patTime < 1) {
											edtm.setText("12");
		
										} else {
											edtm.setText(patTime + "");
		
										}
		
										Calendar mycal = Calendar.getInstance();
										mycal.set(Integer.parseInt(edty.getText().toString()),
												Integer.parseInt(edtm.getText().toString()) - 1, 1);
										int dayMax = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
		
										if (Integer.parseInt(edtd.getText().toString()) > dayMax) {
											edtd.setText(dayMax + "");
										}
		
										mYear = Integer.parseInt(edty.getText().toString());
										mMonth = Integer.parseInt(edtm.getText().toString());
										mDay = Integer.parseInt(edtd.getText().toString());
		
										AlarmTimeText2.setText("종료일 설정\n" + TextD.getText().toString().substring(3, 14)
												+ "~" + mYear + "." + doubleString(mMonth) + "."
												+ doubleString(mDay));
									}
								});
		
								// Day up, wrapping after the month's real last day.
								btnYp2.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
										vibe.vibrate(10);
		
										TextView edty = (TextView) Custom_Layout2.findViewById(R.id.edty);
										TextView edtm = (TextView) Custom_Layout2.findViewById(R.id.edtm);
										TextView edtd = (TextView) Custom_Layout2.findViewById(R.id.edtd);
		
										Calendar mycal = Calendar.getInstance();
										mycal.set(Integer.parseInt(edty.getText().toString()),
												Integer.parseInt(edtm.getText().toString()) - 1, 1);
										int dayMax = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
		
										int patTime = Integer.parseInt(edtd.getText().toString());
		
										patTime += 1;
										if (patTime > dayMax) {
											edtd.setText("1");
		
										} else {
											edtd.setText(patTime + "");
		
										}
		
										mYear = Integer.parseInt(edty.getText().toString());
										mMonth = Integer.parseInt(edtm.getText().toString());
										mDay = Integer.parseInt(edtd.getText().toString());
		
										AlarmTimeText2.setText("종료일 설정\n" + TextD.getText().toString().substring(3, 14)
												+ "~" + mYear + "." + doubleString(mMonth) + "."
												+ doubleString(mDay));
									}
								});
		
									btnYm2.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
										vibe.vibrate(10);
		
										TextView edty = (TextView) Custom_Layout2.findViewById(R.id.edty);
										TextView edtm = (TextView) Custom_Layout2.findViewById(R.id.edtm);
										TextView edtd = (TextView) Custom_Layout2.findViewById(R.id.edtd);
		
										Calendar mycal = Calendar.getInstance();
										mycal.set(Integer.parseInt(edty.getText().toString()),
												Integer.parseInt(edtm.getText().toString()) - 1, 1);
		
										int dayMax = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
										int patTime = Integer.parseInt(edtd.getText().toString());
		
										patTime -= 1;
		
										if (patTime < 1) {
											edtd.setText(dayMax + "");
		
										} else {
											edtd.setText(patTime + "");
		
										}
		
										mYear = Integer.parseInt(edty.getText().toString());
										mMonth = Integer.parseInt(edtm.getText().toString());
										mDay = Integer.parseInt(edtd.getText().toString());
		
										AlarmTimeText2.setText("종료일 설정\n" + TextD.getText().toString().substring(3, 14)
												+ "~" + mYear + "." + doubleString(mMonth) + "."
												+ doubleString(mDay));
									}
								});
		
								// Confirms the end date and dismisses the repeat list as well.
								builder3.setPositiveButton("확인", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										
										mPopupDlg.dismiss();
										
										// Zero-padded "yyyy.MM.dd", so string order matches date
										// order.
										m_term_enddate = mYear + "." + doubleString(mMonth) + "." + doubleString(mDay);
										
										SimpleDateFormat netDate3 = new SimpleDateFormat("yyyy.MM.dd");
										String datename = netDate3.format(new Date());
		
										if (m_term_enddate == null) {
											rpt_button.setText(Html.fromHtml("━ " + "기간 " + m_term.substring(2)));
		
										} else {
											// compareTo on zero-padded dates orders them as dates,
											// e.g. month "09" before "10"; an end earlier than
											// today becomes today.
											if (datename.compareTo(m_term_enddate) > 0) {
		
												Term_TodayIsEndDate = true;
												m_term_enddate = datename;
												m_term_enddate.split("\\.");
		
												Toast toast = Toast.makeText(getApplicationContext(), "종료일은 오늘 날짜로 설정됩니다.",
														Toast.LENGTH_LONG);
												toast.show();
											}
		
											// Term value "T◆<note date>~<end>".
											m_term = "T◆" + dt_rpt_full_point + "~" + m_term_enddate;
											rpt_button.setText(Html.fromHtml("━" + "기간 " + m_term.substring(2)));
										}
										
									}
								});
		
								// Cancel forgets the end date and restores the alarm text.
								builder3.setNegativeButton("취소", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										m_term_enddate = null;
										AlarmTimeText.setText(hold_alm_text);
										mPopupDlg.dismiss();
										
									}
								});
								builder3.show();
							}
		
							// Runs right after any choice, because the nested dialogs do not
							// block: arrow visibility follows the kind and the calendar returns to
							// the note date.
							ImageButton btnYp = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp);
							ImageButton btnYm = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym);
							ImageButton btnYp1 = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp1);
							ImageButton btnYm1 = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym1);
							ImageButton btnYp2 = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp2);
							ImageButton btnYm2 = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym2);
		
							if(RepeatNameSelect.contains("R")) {
								btnYp1.setVisibility(View.INVISIBLE);
								btnYm1.setVisibility(View.INVISIBLE);
								btnYp2.setVisibility(View.INVISIBLE);
								btnYm2.setVisibility(View.INVISIBLE);
							}else {
								btnYp1.setVisibility(View.VISIBLE);
								btnYm1.setVisibility(View.VISIBLE);
								btnYp2.setVisibility(View.VISIBLE);
								btnYm2.setVisibility(View.VISIBLE);
							}
														
							String[] solar = SolarFullDate.split("-");
							calendar.set(Calendar.YEAR, Integer.parseInt(solar[0]));
							calendar.set(Calendar.MONTH, Integer.parseInt(solar[1]) - 1);
							calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(solar[2]));
		
							// Rebuilds the chosen kind's value and label from the note date.
							if (RepeatNameSelect.contains("D")) {
								m_day = "D◆" + calendar.get(Calendar.YEAR) + "."
										+ doubleString(calendar.get(Calendar.MONTH) + 1) + "."
										+ doubleString(calendar.get(Calendar.DAY_OF_MONTH));
								rpt_button.setText(Html.fromHtml("/ 한번 " + m_day.substring(2)));
		
								calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(solar[2]));
		
							} else if (RepeatNameSelect.contains("E")) {
								m_everyday = "E◆" + doubleString(calendar.get(Calendar.DAY_OF_MONTH));
								rpt_button.setText(Html.fromHtml("ㅡ 매일 "));
								calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(solar[2]));
		
							} else if (RepeatNameSelect.contains("W")) {
								m_week = "W◆" + WeekName(Integer.parseInt(solar[0]), Integer.parseInt(solar[1]) - 1,
										Integer.parseInt(solar[2]));
								rpt_button
										.setText(Html.fromHtml("◇ " + "매주 " + m_week.substring(2)+"요일"));
								calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(solar[2]));
		
							} else if (RepeatNameSelect.contains("M")) {
								m_month = "M◆" + doubleString(calendar.get(Calendar.DAY_OF_MONTH));
								rpt_button.setText(Html.fromHtml("○ " + "매월 "
										+ Integer.parseInt(m_month.substring(2)) + "일"));
								calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(solar[2]));
		
							} else if (RepeatNameSelect.contains("F")) {
								// Month end: both the value and the calendar day are the month's
								// last day.
								m_end = "F◆" + doubleString(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
								rpt_button.setText(Html.fromHtml("□ " + "말일 "));
								calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(m_end.substring(2)));
		
							}
		
							// Recomputes AlarmTime and its label from the current hour and minute.
							calendar.set(Calendar.HOUR_OF_DAY, mHour);
							calendar.set(Calendar.MINUTE, mMinute);
							calendar.set(Calendar.SECOND, 0);
							calendar.set(Calendar.MILLISECOND, 0);
		
							AlarmTime = calendar.getTimeInMillis(); // 밀리세컨드가 담겨있다
		
							SimpleDateFormat netDate1 = new SimpleDateFormat("yyyy년 M월 d일 H시 m분");
							String getTime = netDate1.format(new Timestamp(AlarmTime));
		
							AlarmTimeText.setText(getTime);
		
							// Closes the repeat list after a choice.
							dialog.dismiss();
						}
					});
					alert_confirm.setNegativeButton("취소", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					// Kept so the term dialog can dismiss it.
					mPopupDlg = alert_confirm.show();
				}
		};

		rpt_button.setOnClickListener(rptOptionClick);
		
		// The sound button reopens whichever chooser matches the current mode.
		View.OnClickListener ok_bell = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (songSelect) {
					GetAllMp3Path(DiaryJotting.this);
				} else {
					RadioButton radio = (RadioButton) Custom_Layout.findViewById(R.id.rb2);
					radio.performClick();
				}
			}
		};
		AlarmTimetName.setOnClickListener(ok_bell);
	
		// The days-before arrows are hidden and the year cell becomes a label.
		btnYp.setVisibility(View.INVISIBLE);
		btnYm.setVisibility(View.INVISIBLE);
		edty.setText("시각");
		// Days before, wrapping from 99 to 0.
		btnYp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibe.vibrate(10);
	
				TextView edty = (TextView) Custom_Layout.findViewById(R.id.edty);
				TextView edtm = (TextView) Custom_Layout.findViewById(R.id.edtm);
				TextView edtd = (TextView) Custom_Layout.findViewById(R.id.edtd);
	
				int patTime = Integer.parseInt(edty.getText().toString().replace("일전", ""));
	
				patTime += 1;
				if (patTime > 99) {
					edty.setText("0일전");
				} else {
					edty.setText(patTime + "일전");
				}
	
				final ImageButton btnYp = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp);
				final ImageButton btnYm = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym);
				btnYp.setVisibility(View.INVISIBLE);
				btnYm.setVisibility(View.INVISIBLE);
				edty.setText("시각");
	
				mpreDay = Integer.parseInt(edty.getText().toString().replace("일전", ""));
				mHour = Integer.parseInt(edtm.getText().toString().replace("시", ""));
				mMinute = Integer.parseInt(edtd.getText().toString().replace("분", ""));
				calendar.add(Calendar.DAY_OF_MONTH, -1);
				
	
				if (mpreDay == 0) {
					String[] solar = SolarFullDate.split("-");
					calendar.set(Calendar.YEAR, Integer.parseInt(solar[0]));
					calendar.set(Calendar.MONTH, Integer.parseInt(solar[1]) - 1);
					calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(solar[2]));
				}
				AlarmTimeText.setText(df.format(calendar.getTime()) + " " + mHour + "시" + " " + mMinute + "분");
				Almtext_btn.setText(df.format(calendar.getTime()));
			}
		});
	
		btnYm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibe.vibrate(10);
	
				TextView edty = (TextView) Custom_Layout.findViewById(R.id.edty);
				TextView edtm = (TextView) Custom_Layout.findViewById(R.id.edtm);
				TextView edtd = (TextView) Custom_Layout.findViewById(R.id.edtd);
	
				int patTime = Integer.parseInt(edty.getText().toString().replace("일전", ""));
	
				patTime -= 1;
	
				if (patTime < 0) { // 당일이니까..
					edty.setText("99일전");
	
				} else {
					edty.setText(patTime + "일전");
	
				}
	
				final ImageButton btnYp = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp);
				final ImageButton btnYm = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym);
				btnYp.setVisibility(View.INVISIBLE);
				btnYm.setVisibility(View.INVISIBLE);
				edty.setText("시각");
	
				mpreDay = Integer.parseInt(edty.getText().toString().replace("일전", ""));
				mHour = Integer.parseInt(edtm.getText().toString().replace("시", ""));
				mMinute = Integer.parseInt(edtd.getText().toString().replace("분", ""));
	
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				if (mpreDay == 99) {
					String[] solar = SolarFullDate.split("-");
					calendar.set(Calendar.YEAR, Integer.parseInt(solar[0]));
					calendar.set(Calendar.MONTH, Integer.parseInt(solar[1]) - 1);
					calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(solar[2]));
	
					calendar.add(Calendar.DAY_OF_MONTH, -mpreDay);
				}
				AlarmTimeText.setText(df.format(calendar.getTime()) + " " + mHour + "시" + " " + mMinute + "분");
				Almtext_btn.setText(df.format(calendar.getTime()));
			}
		});
	
		// Hour up, wrapping 23 to 0; resets the days-before count.
		btnYp1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibe.vibrate(10);
	
				TextView edty = (TextView) Custom_Layout.findViewById(R.id.edty);
				TextView edtm = (TextView) Custom_Layout.findViewById(R.id.edtm);
				TextView edtd = (TextView) Custom_Layout.findViewById(R.id.edtd);
	
				int patTime = Integer.parseInt(edtm.getText().toString().replace("시", ""));
	
				patTime += 1;
	
				if (patTime > 23) {
					edtm.setText("0시");
	
				} else {
					edtm.setText(patTime + "시");
				}
	
				mpreDay = 0;
				mHour = Integer.parseInt(edtm.getText().toString().replace("시", ""));
				mMinute = Integer.parseInt(edtd.getText().toString().replace("분", ""));
	
				// Minute repeat: a candidate at today's chosen hour and minute plus the interval,
				// after which weekDate finds the next allowed firing.
				if (RepeatNameSelect.contains("R")) {
					Calendar now_today = Calendar.getInstance();
					now_today.setTimeInMillis(System.currentTimeMillis());
					long compareTime = now_today.getTimeInMillis();
	
					final SimpleDateFormat formatDate = new SimpleDateFormat("yyyy.MM.dd");
					String strAlarmTime = formatDate.format(new Timestamp(compareTime));
					String[] split2 = strAlarmTime.split("\\.");
					now_today.set(Calendar.YEAR, Integer.parseInt(split2[0].toString()));
					now_today.set(Calendar.MONTH, Integer.parseInt(split2[1].toString()) - 1);
					now_today.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split2[2].toString()));
	
					now_today.set(Calendar.HOUR_OF_DAY, mHour);
					// Calendar is lenient, so minutes past 59 roll over; e.g. minute 50 plus 30
					// gives 20 past the next hour.
					now_today.set(Calendar.MINUTE, mMinute + RepeatTime);
					now_today.set(Calendar.SECOND, 0);
					now_today.set(Calendar.MILLISECOND, 0);
					AlarmTime = now_today.getTimeInMillis();
					// weekDate also rewrites mHour and mMinute to match its result.
					if(weekDate().equals("X")) {
						rpt_button.setText(Html.fromHtml("~" + "매분 " + "요일을 선택해 주세요."));
						AlarmTimeText.setText("요일을 선택해 주세요.");
					}
					else {
						final Timestamp tm = new Timestamp(AlarmTime);
						rpt_button.setText(Html.fromHtml(doubleString(Integer.parseInt(rptSplit[2])) + ":"
								+ doubleString(Integer.parseInt(rptSplit[3])) + "~"
								+ doubleString(Integer.parseInt(rptSplit[4])) + ":"
								+ doubleString(Integer.parseInt(rptSplit[5])) + " " + "~" + "매분 "
								+ rptSplit[1] + "분"));
						AlarmTimeText.setText(df.format(tm) + " " + mHour + "시" + " " + mMinute + "분");
					}
				} else {
					// Other kinds take AlarmTime straight from the calendar.
					AlarmTime = calendar.getTimeInMillis(); // 밀리세컨드가 담겨있다
					final Timestamp tm = new Timestamp(AlarmTime);
					AlarmTimeText.setText(df.format(tm) + " " + mHour + "시" + " " + mMinute + "분");
				}
	
			}
		});
	
		// Hour down, wrapping 0 to 23; otherwise the same as hour up.
		btnYm1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibe.vibrate(10);
	
				TextView edty = (TextView) Custom_Layout.findViewById(R.id.edty);
				TextView edtm = (TextView) Custom_Layout.findViewById(R.id.edtm);
				TextView edtd = (TextView) Custom_Layout.findViewById(R.id.edtd);
	
				int patTime = Integer.parseInt(edtm.getText().toString().replace("시", ""));
	
				patTime -= 1;
	
				if (patTime < 0) {
					edtm.setText("23시");
	
				} else {
					edtm.setText(patTime + "시");
	
				}
	
				mpreDay = 0;
				mHour = Integer.parseInt(edtm.getText().toString().replace("시", ""));
				mMinute = Integer.parseInt(edtd.getText().toString().replace("분", ""));
	
				if (RepeatNameSelect.contains("R")) {
					Calendar now_today = Calendar.getInstance();
					now_today.setTimeInMillis(System.currentTimeMillis());
					long compareTime = now_today.getTimeInMillis();
	
					final SimpleDateFormat formatDate = new SimpleDateFormat("yyyy.MM.dd");
					String strAlarmTime = formatDate.format(new Timestamp(compareTime));
					String[] split2 = strAlarmTime.split("\\.");
					now_today.set(Calendar.YEAR, Integer.parseInt(split2[0].toString()));
					now_today.set(Calendar.MONTH, Integer.parseInt(split2[1].toString()) - 1);
					now_today.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split2[2].toString()));
	
					now_today.set(Calendar.HOUR_OF_DAY, mHour);
					now_today.set(Calendar.MINUTE, mMinute + RepeatTime);
					now_today.set(Calendar.SECOND, 0);
					now_today.set(Calendar.MILLISECOND, 0);
					AlarmTime = now_today.getTimeInMillis();
					if(weekDate().equals("X")) {
						rpt_button.setText(Html.fromHtml("~" + "매분 " + "요일을 선택해 주세요."));
						AlarmTimeText.setText("요일을 선택해 주세요.");
					}
					else {
						final Timestamp tm = new Timestamp(AlarmTime);
						rpt_button.setText(Html.fromHtml(doubleString(Integer.parseInt(rptSplit[2])) + ":"
								+ doubleString(Integer.parseInt(rptSplit[3])) + "~"
								+ doubleString(Integer.parseInt(rptSplit[4])) + ":"
								+ doubleString(Integer.parseInt(rptSplit[5])) + " " + "~" + "매분 "
								+ rptSplit[1] + "분"));
						AlarmTimeText.setText(df.format(tm) + " " + mHour + "시" + " " + mMinute + "분");
					}
				} else {
					AlarmTime = calendar.getTimeInMillis(); // 밀리세컨드가 담겨있다
					final Timestamp tm = new Timestamp(AlarmTime);
					AlarmTimeText.setText(df.format(tm) + " " + mHour + "시" + " " + mMinute + "분");
				}
			}
		});
	
		// Minute up, wrapping 59 to 0; otherwise the same as the hour buttons.
		btnYp2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibe.vibrate(10);
	
				TextView edty = (TextView) Custom_Layout.findViewById(R.id.edty);
				TextView edtm = (TextView) Custom_Layout.findViewById(R.id.edtm);
				TextView edtd = (TextView) Custom_Layout.findViewById(R.id.edtd);
	
				int patTime = Integer.parseInt(edtd.getText().toString().replace("분", ""));
	
				patTime += 1;
	
				if (patTime > 59) {
					edtd.setText("0분");
				} else {
					edtd.setText(patTime + "분");
				}
	
				mpreDay = 0;
				mHour = Integer.parseInt(edtm.getText().toString().replace("시", ""));
				mMinute = Integer.parseInt(edtd.getText().toString().replace("분", ""));
	
				if (RepeatNameSelect.contains("R")) {
					Calendar now_today = Calendar.getInstance();
					now_today.setTimeInMillis(System.currentTimeMillis());
					long compareTime = now_today.getTimeInMillis();
	
					final SimpleDateFormat formatDate = new SimpleDateFormat("yyyy.MM.dd");
					String strAlarmTime = formatDate.format(new Timestamp(compareTime));
					String[] split2 = strAlarmTime.split("\\.");
					now_today.set(Calendar.YEAR, Integer.parseInt(split2[0].toString()));
					now_today.set(Calendar.MONTH, Integer.parseInt(split2[1].toString()) - 1);
					now_today.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split2[2].toString()));
	
					now_today.set(Calendar.HOUR_OF_DAY, mHour);
					now_today.set(Calendar.MINUTE, mMinute + RepeatTime);
					now_today.set(Calendar.SECOND, 0);
					now_today.set(Calendar.MILLISECOND, 0);
					AlarmTime = now_today.getTimeInMillis();
					
					if(weekDate().equals("X")) {
						rpt_button.setText(Html.fromHtml("~" + "매분 " + "요일을 선택해 주세요."));
						AlarmTimeText.setText("요일을 선택해 주세요.");
					}
					else {
						final Timestamp tm = new Timestamp(AlarmTime);
						rpt_button.setText(Html.fromHtml(doubleString(Integer.parseInt(rptSplit[2])) + ":"
								+ doubleString(Integer.parseInt(rptSplit[3])) + "~"
								+ doubleString(Integer.parseInt(rptSplit[4])) + ":"
								+ doubleString(Integer.parseInt(rptSplit[5])) + " " + "~" + "매분 "
								+ rptSplit[1] + "분"));
						AlarmTimeText.setText(df.format(tm) + " " + mHour + "시" + " " + mMinute + "분");
					}
				} else {
					AlarmTime = calendar.getTimeInMillis(); // 밀리세컨드가 담겨있다
					final Timestamp tm = new Timestamp(AlarmTime);
					AlarmTimeText.setText(df.format(tm) + " " + mHour + "시" + " " + mMinute + "분");
				}
	
			}
		});
	
		// Minute down, wrapping 0 to 59.
		btnYm2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibe.vibrate(10);
	
				TextView edty = (TextView) Custom_Layout.findViewById(R.id.edty);
				TextView edtm = (TextView) Custom_Layout.findViewById(R.id.edtm);
				TextView edtd = (TextView) Custom_Layout.findViewById(R.id.edtd);
	
				int patTime = Integer.parseInt(edtd.getText().toString().replace("분", ""));
	
				patTime -= 1;
	
				if (patTime < 0) {
					edtd.setText("59분");
				} else {
					edtd.setText(patTime + "분");
				}
	
				mpreDay = 0;
				mHour = Integer.parseInt(edtm.getText().toString().replace("시", ""));
				mMinute = Integer.parseInt(edtd.getText().toString().replace("분", ""));
	
				if (RepeatNameSelect.contains("R")) {
					Calendar now_today = Calendar.getInstance();
					now_today.setTimeInMillis(System.currentTimeMillis());
					long compareTime = now_today.getTimeInMillis();
	
					final SimpleDateFormat formatDate = new SimpleDateFormat("yyyy.MM.dd");
					String strAlarmTime = formatDate.format(new Timestamp(compareTime));
	
					String[] split2 = strAlarmTime.split("\\.");
					now_today.set(Calendar.YEAR, Integer.parseInt(split2[0].toString()));
					now_today.set(Calendar.MONTH, Integer.parseInt(split2[1].toString()) - 1);
					now_today.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split2[2].toString()));
	
					now_today.set(Calendar.HOUR_OF_DAY, mHour);
					now_today.set(Calendar.MINUTE, mMinute + RepeatTime);
					now_today.set(Calendar.SECOND, 0);
					now_today.set(Calendar.MILLISECOND, 0);
					AlarmTime = now_today.getTimeInMillis();
	
					if(weekDate().equals("X")) {
						rpt_button.setText(Html.fromHtml("~" + "매분 " + "요일을 선택해 주세요."));
						AlarmTimeText.setText("요일을 선택해 주세요.");
					}
					else {
						final Timestamp tm = new Timestamp(AlarmTime);
						rpt_button.setText(Html.fromHtml(doubleString(Integer.parseInt(rptSplit[2])) + ":"
								+ doubleString(Integer.parseInt(rptSplit[3])) + "~"
								+ doubleString(Integer.parseInt(rptSplit[4])) + ":"
								+ doubleString(Integer.parseInt(rptSplit[5])) + " " + "~" + "매분 "
								+ rptSplit[1] + "분"));
						AlarmTimeText.setText(df.format(tm) + " " + mHour + "시" + " " + mMinute + "분");
					}
				} else {
					AlarmTime = calendar.getTimeInMillis(); // 밀리세컨드가 담겨있다
					final Timestamp tm = new Timestamp(AlarmTime);
					AlarmTimeText.setText(df.format(tm) + " " + mHour + "시" + " " + mMinute + "분");
				}
			}
		});
	
		// Cancel discards any unsaved interval.
		builder2.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				RepeatTime = 0;
			}
		});
	
		// Not cancelable: only its buttons close it.
		builder2.setCancelable(false);
		
		builder2.show();// 이게 알람 띄우는 부분
		/////////////// 시/////////////분 시작
	
		final CharSequence[] TimeListTile = { "오전 0시", "오전 1시", "오전 2시", "오전 3시", "오전 4시", "오전 5시", "오전 6시",
				"오전 7시", "오전 8시", "오전 9시", "오전 10시", "오전 11시", "오후 12시", "오후 1시", "오후 2시", "오후 3시", "오후 4시",
				"오후 5시", "오후 6시", "오후 7시", "오후 8시", "오후 9시", "오후 10시", "오후 11시" };
	
		// Both lists are indexed by value: item i is hour i or minute i.
		final CharSequence[] TimeListSel = { "0분", "1분", "2분", "3분", "4분", "5분", "6분", "7분", "8분", "9분",
				"10분", "11분", "12분", "13분", "14분", "15분", "16분", "17분", "18분", "19분", "20분",
				"21분", "22분", "23분", "24분", "25분", "26분", "27분", "28분", "29분", "30분", "31분",
				"32분", "33분", "34분", "35분", "36분", "37분", "38분", "39분", "40분", "41분", "42분",
				"43분", "44분", "45분", "46분", "47분", "48분", "49분", "50분", "51분", "52분", "53분",
				"54분", "55분", "56분", "57분", "58분", "59분" };
		
		// Tapping the hour cell opens a list, except for minute repeats, whose time comes from the
		// window.
		edtm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!RepeatNameSelect.contains("R")) {
					AlertDialog.Builder builder5 = new AlertDialog.Builder(DiaryJotting.this, AlertDialog.THEME_HOLO_LIGHT);
	
					builder5.setTitle("시를 선택합니다.");
	
					// The item index is the hour.
					builder5.setSingleChoiceItems(TimeListTile, -1, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							edtm.setText(item + "시");
							mHour = Integer.parseInt(edtm.getText().toString().replace("시", ""));
							mMinute = Integer.parseInt(edtd.getText().toString().replace("분", ""));
							AlarmTime = calendar.getTimeInMillis(); // 밀리세컨드가 담겨있다
							final Timestamp tm = new Timestamp(AlarmTime);
							AlarmTimeText.setText(df.format(tm) + " " + mHour + "시" + " " + mMinute + "분");
							dialog.cancel();
						}
					});
					AlertDialog alert0 = builder5.create();
					alert0.show();
				}
	
			}
		});
	
		// Tapping the minute cell works the same way with the minute list.
		edtd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	
				if (!RepeatNameSelect.contains("R")) {
					AlertDialog.Builder builder5 = new AlertDialog.Builder(DiaryJotting.this, AlertDialog.THEME_HOLO_LIGHT);
	
					builder5.setTitle("분을 선택합니다.");
	
					builder5.setSingleChoiceItems(TimeListSel, -1, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							edtd.setText(TimeListSel[item]);
							mHour = Integer.parseInt(edtm.getText().toString().replace("시", ""));
							mMinute = Integer.parseInt(edtd.getText().toString().replace("분", ""));
	
							AlarmTime = calendar.getTimeInMillis(); // 밀리세컨드가 담겨있다
							final Timestamp tm = new Timestamp(AlarmTime);
							AlarmTimeText.setText(df.format(tm) + " " + mHour + "시" + " " + mMinute + "분");
							dialog.cancel();
						}
					});
					AlertDialog alert0 = builder5.create();
					alert0.show();
				}
	
			}
		});
	
		////////////////////////////// 시/////////////분 끝///////////////////

	}
	//////////////////////////////////////////알람설정창///////////////////////////////////////

	
	
	public void alarmbutton(String sOLARdateSTR) { 
		// saved_id still holding the literal "0" means there is no row to attach an alarm to.
		if(saved_id == "0"){
			 Toast.makeText(getApplicationContext(), "알림을 설정할 저장된 자료가 필요합니다.", Toast.LENGTH_LONG).show();
			 return;
		}
		
		
		vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibe.vibrate(10); 
		
		// The date string becomes SolarFullDate and the dialog opens for this row.
		SolarFullDate = sOLARdateSTR;
		
		dialogDatepickerAlarm("" + saved_id , SolarFullDate);
	}
	/**
	 * 해당핸드폰의 알람소리 리스트
	 * @param context
	 */
	public void GetAllMp3Path(Context context) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);

		alertDialogBuilder.setTitle("소리를 선택해 주세요.");
		alertDialogBuilder.setIcon(R.drawable.today);

		String[] projection = {
				MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.DATA,
		};
		// mp3 files are found by MIME type; the system alarm sounds are added after them.
		String selection = MediaStore.Audio.Media.MIME_TYPE + "=?";
		String extantion = "mp3";
		MimeTypeMap mime_type = MimeTypeMap.getSingleton();
		String mime = mime_type.getMimeTypeFromExtension(extantion);
		String[] selectionArgs = {mime};
		String sort_order = MediaStore.Audio.Media.TITLE+" ASC";
		Cursor c_audio = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sort_order);

		//기본 알람 가져오기
		RingtoneManager rm = new RingtoneManager(this);
		rm.setType(RingtoneManager.TYPE_ALARM);
		Cursor c_system =  rm.getCursor();


		// Arrays sized for both cursors: audio entries first by position, then system ones after
		// the audio count.
		String[] path = new String[c_system.getCount()+c_audio.getCount()];
		String[] fullpath = new String[c_system.getCount()+c_audio.getCount()];
		final String[] finalFullPath = new String[c_system.getCount()+c_audio.getCount()];


		int position = 0;

		if(c_audio.getCount() != 0){
			while(c_audio.moveToNext()){
				position = c_audio.getPosition();
				path[position] = c_audio.getString(c_audio.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
				fullpath[position] = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/"+ String.valueOf(c_audio.getString(c_audio.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
				finalFullPath[position] = c_audio.getString(c_audio.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
			}
		}

		if(c_system.getCount() != 0){
			while(c_system.moveToNext()){

				// RingtoneManager cursor columns: 0 id, 1 title, 2 base URI; the id is appended to
				// the URI.
				path[c_audio.getCount() + c_system.getPosition()] = c_system.getString(1);
				fullpath[c_audio.getCount() + c_system.getPosition()] = c_system.getString(2) + "/"+c_system.getString(0);

				finalFullPath[c_audio.getCount() + c_system.getPosition()] = c_system.getString(2) + "/"+c_system.getString(0);
			}
		}

		
		int audioCnt = c_audio.getCount();
		c_audio.close();
		// No sounds at all: no dialog is shown.
		if (audioCnt == 0  &&  c_system.getCount() == 0 ) {
			return;
		}


		ArrayList<String> array = new ArrayList<String>();
		ArrayList<String> path_array = new ArrayList<String>();
		// Drops repeated titles and paths containing "m4a" or "amr"; the first entry is always
		// kept. E.g. titles A, B, B, C give A, B, C.
		for (int i =0; i < path.length; i++) {
			// 중복 제거 및 m4a, amr 제거
			if(i < 1){//맨 처음 항목은 그대로 담는다.
				array.add(path[i]);
				path_array.add(fullpath[i]);
			}else if(!array.contains(path[i]) && !finalFullPath[i].contains("m4a") && !finalFullPath[i].contains("amr")){
				array.add(path[i]);
				path_array.add(fullpath[i]);
			}
		}


		//최종 알림 리스트
		final String[] goodPath = array.toArray(new String[array.size()]);
		final String[] finalFullPath2 = path_array.toArray(new String[array.size()]);



		final String[] items = new String[finalFullPath2.length];
		System.arraycopy(goodPath, 0, items, 0, goodPath.length);


		selectMenu = -1;
		// Choosing a row previews it: a playing preview is stopped first, then the URI is played,
		// or the default ringtone if the URI has no row.
		alertDialogBuilder.setSingleChoiceItems(items, selectMenu, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialoginterface, int i) {
				selectMenu = i;

				if (mediaPlayer != null) {
					mediaPlayer.stop();
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = null;
				}

				if (ringtone != null) {
					ringtone.stop();
				}

				ringtone = null;

				Uri uri = Uri.parse(finalFullPath2[selectMenu]);


				try {
					// 기본 그룹이나 알림 벨소리 자체가 없는 핸드폰 별도 기본 알림 벨소리 기능 넣기
					Cursor c = getContentResolver().query(uri, null, null, null, null);
					c.moveToFirst();
					// An empty result means the chosen sound is not on this device.
					if(c.getCount() > 0) {
						ringtone = RingtoneManager.getRingtone(getApplicationContext(), uri);
						mediaPlayer = MediaPlayer.create(DiaryJotting.this, uri);
						mediaPlayer.start();
					}else{
						ringtone = RingtoneManager.getRingtone(getApplicationContext(), Uri.parse("content://settings/system/ringtone"));
						mediaPlayer = MediaPlayer.create(DiaryJotting.this, Uri.parse("content://settings/system/ringtone"));
						mediaPlayer.start();
						Toast.makeText(getApplicationContext(), "설정된 알림소리가 현재\n기기에 없어서 기본 알림\n소리가 나옵니다.", Toast.LENGTH_LONG).show();
					}
					
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "알림소리 실행 중\n오류가 발생했습니다.", Toast.LENGTH_SHORT).show();
				}
			}
		});


		// Accepting stores the chosen URI in ringtonePath and its title on the sound button;
		// previews stop first.
		alertDialogBuilder.setPositiveButton("가져오기", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog,int which) {
				if(mediaPlayer != null){
					mediaPlayer.stop();
					mediaPlayer.reset(); 
					mediaPlayer.release(); 
					mediaPlayer = null; 
				}

				// Nothing has been chosen yet.
				if(selectMenu == -1){
					Toast.makeText(getApplicationContext(), "선택된 파일이 없습니다.", Toast.LENGTH_SHORT).show();
					return;
				}

			
				if (ringtone != null) {
					ringtone.stop();
				}
				
				ringtone = null;
				
				Uri uri = Uri.parse(finalFullPath2[selectMenu]);
				ringtonePath = uri.toString();
				
				/**최종 알람소리 정하기 작업 END**/



				Button aButton = (Button) Custom_Layout.findViewById(R.id.btnbell);
				aButton.setText(items[selectMenu]);


				bellpath = aButton.getText().toString();
			}
		});
		// Cancel stops previews and clears ringtonePath; the button keeps its text.
		alertDialogBuilder.setNegativeButton("취소", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog,int which) {
				if(mediaPlayer != null){
					mediaPlayer.stop();
					mediaPlayer.reset(); 
					mediaPlayer.release(); 
					mediaPlayer = null; 
				}
				
			
				if (ringtone != null) {
					ringtone.stop();
				}
				
				ringtone = null;
				
				/**최종 알람소리 정하기 작업**/
				
				ringtonePath = null;
				Button aButton = (Button) Custom_Layout.findViewById(R.id.btnbell);

				bellpath = aButton.getText().toString();
			} 
		}); 
		
		// Not cancelable, so a preview is always stopped by one of the buttons.
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.show();
		
	} 
	/**
	 * Next firing of a minute repeat, from the note date, rptSplit and RepeatTime. It starts at
	 * the window start on the note date and adds the interval until later than now, pulls that
	 * time into the window, then looks up to seven days ahead for a selected weekday that is not a
	 * skipped holiday. Sets AlarmTime, mHour and mMinute, and returns "yyyy-M-d-HH-mm" or "X" when
	 * no day qualifies.
	 */
	public String weekDate() {
		String rtePut = "X"; 
		
		String yearHan = "yyyyMMdd";
		SimpleDateFormat formatHan = new SimpleDateFormat(yearHan);
		
		String yearHan2 = "yyyy-M-d-HH-mm";
		SimpleDateFormat formatHan2 = new SimpleDateFormat(yearHan2);
		String yearHan3 = "HH";
		SimpleDateFormat formatHan3 = new SimpleDateFormat(yearHan3);
		String yearHanLast = "mm";
		SimpleDateFormat formatHanLast = new SimpleDateFormat(yearHanLast);
		Calendar now = Calendar.getInstance();
	    now.setTimeInMillis(System.currentTimeMillis());
	    long alarm_now_time = now.getTimeInMillis();
	    Timestamp tsTemp_alarm = null;
	    
	    //알람타임 설정하기 ( 단, 반복도 모름)
	    Calendar alarmTime = Calendar.getInstance();
	    // The note date at the window's start hour and minute.
	    String[] SplitDay = SolarFullDate.split("-");	
	    alarmTime.set(Calendar.YEAR, Integer.parseInt(SplitDay[0]));
		alarmTime.set(Calendar.MONTH, Integer.parseInt(SplitDay[1])-1);
		alarmTime.set(Calendar.DAY_OF_MONTH, Integer.parseInt(SplitDay[2]));
		
		alarmTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(rptSplit[2]));
		alarmTime.set(Calendar.MINUTE, Integer.parseInt(rptSplit[3]));
		alarmTime.set(Calendar.SECOND, 0);
		alarmTime.set(Calendar.MILLISECOND, 0);
		AlarmTime = alarmTime.getTimeInMillis();
		 boolean alarmTimeFound = false;
		 // e.g. now 10:07, start 9:00, interval 30: 9:30 and 10:00 are passed, and 10:30 is the
		 // first later time.
		 while(alarmTimeFound == false){
			// yyyy-M-d-HH-mm 형식
			 //알람타임 안정해지면 =>   현재기점시간 + 반복주기_( 구간 알람이면 구간 안 시간이 아닐 시 , 맞춤필요)
			 if(alarm_now_time >= AlarmTime){
				 alarmTime.add(Calendar.MINUTE, RepeatTime);
			 	 AlarmTime = alarmTime.getTimeInMillis();
			 	 tsTemp_alarm = new Timestamp(AlarmTime);
				
				 String mhH = formatHan3.format(tsTemp_alarm);
				 String mhM = formatHanLast.format(tsTemp_alarm);
				 mHour = Integer.parseInt(mhH);
				 mMinute = Integer.parseInt(mhM);
				 
				 formatHan2.format(tsTemp_alarm);
				 
				 alarmTimeFound = false;
			 }else{
				// Window ends as minutes of the day, e.g. 9:00 is 540 and 18:00 is 1080.
				Integer startStandard = Integer.parseInt(rptSplit[2]) *60 + Integer.parseInt(rptSplit[3]);
				Integer endStandard = Integer.parseInt(rptSplit[4]) * 60 + Integer.parseInt(rptSplit[5]);
				Integer startStandard2 = Integer.parseInt(rptSplit[3]);
				
				 // Equal start and end mean there is no window.
				 if(startStandard != endStandard ){//구간알람
					 /**구간 알람 코드 START*/ 
				//현재시간(또는 울릴시간) 이 구간 설정해둔 시간대인가?
			    tsTemp_alarm = new Timestamp(AlarmTime);
			    String ringHour = formatHan3.format(tsTemp_alarm);//시간
			    String ringMinute = formatHanLast.format(tsTemp_alarm);//분 
			    Integer ringMinuteOfDay = Integer.parseInt(ringHour)*60 + Integer.parseInt(ringMinute);//울릴시간 => 시간*60 + 분
			    
			    	// Same-day window and a time past its end: the next day at the start; e.g.
			    	// 9:00–18:00 with 18:30 moves to 9:00 the next day, while exactly 18:00 stays.
			    	if(startStandard < endStandard && ringMinuteOfDay >= endStandard){
				    	 /**시작이 빠른 경우 현재시간 끝시간 이후로 끝난 경우*/
				    	if((ringMinuteOfDay - endStandard) != 0){
				    		alarmTime.add(Calendar.DAY_OF_MONTH , 1);
				    		alarmTime.set(Calendar.HOUR_OF_DAY, startStandard/60);
							alarmTime.set(Calendar.MINUTE, startStandard2);
							alarmTime.set(Calendar.SECOND, 0);
							alarmTime.set(Calendar.MILLISECOND, 0); 
							AlarmTime = alarmTime.getTimeInMillis();
					    	tsTemp_alarm = new Timestamp(AlarmTime);
						}
			    	}else if(startStandard < endStandard && ringMinuteOfDay<startStandard ){
		    		 /**시작이 빠르고 울릴시간이 시작시간 이전인 경우*/ 
			    		alarmTime.set(Calendar.HOUR_OF_DAY, startStandard/60);
			    		// Before the window start: moved to the start on the same day, e.g. 7:00
			    		// becomes 9:00.
			    		alarmTime.set(Calendar.MINUTE, startStandard2);
						alarmTime.set(Calendar.SECOND, 0);
						alarmTime.set(Calendar.MILLISECOND, 0); 
						AlarmTime = alarmTime.getTimeInMillis();
				    	tsTemp_alarm = new Timestamp(AlarmTime);
		    		 
		    	 }else if(startStandard > endStandard && ringMinuteOfDay>=endStandard && ringMinuteOfDay<startStandard){
		    		 /**시작이 느린 경우 로 성공적인 미래시간의 경우*/ 
		    		 
		    		 if((ringMinuteOfDay - endStandard) != 0){
		    			 
		    			 
		    			 //(다른 경우와 다르게 오늘 날짜 시간으로 이미 값이 설정되어있음)
			    		 alarmTime.set(Calendar.HOUR_OF_DAY, startStandard/60);
			    		 // Overnight window (start later than end), e.g. 22:00–6:00: a time such
			    		 // as 10:00 between end and start moves to 22:00 that day.
			    		 alarmTime.set(Calendar.MINUTE, startStandard2);
						 alarmTime.set(Calendar.SECOND, 0);
						 alarmTime.set(Calendar.MILLISECOND, 0); 
						 AlarmTime = alarmTime.getTimeInMillis();
				    	 tsTemp_alarm = new Timestamp(AlarmTime);
		    		 }
		    		 
		    		 
		    	 }else if(startStandard > endStandard && ringMinuteOfDay < endStandard && ringMinuteOfDay < startStandard){
		    		 /**오늘 시간으로 이미 설정되어있음.*/
		    		 
		    	 }
		    	
				 }
			 	 // The window checks run once; the adjusted time is not compared with now again.
			 	 alarmTimeFound = true;
			 }
		 }
		 
		 
		tsTemp_alarm = new Timestamp(AlarmTime);
	 	 
		//달력에서 정해진 요일 값과 실제 요일 값이 맞는 것을 고르는 작업
		// yyyy-M-d-HH-mm 형식
		String[] SplitSchedule = formatHan2.format(tsTemp_alarm).split("-");	
		
		// The candidate is rebuilt from its formatted text for the weekday search.
		Calendar calSchedule = Calendar.getInstance();
		calSchedule.set(Calendar.YEAR,Integer.parseInt(SplitSchedule[0]));
		calSchedule.set(Calendar.MONTH, Integer.parseInt(SplitSchedule[1])-1);
		calSchedule.set(Calendar.DAY_OF_MONTH, Integer.parseInt(SplitSchedule[2]));
		calSchedule.set(Calendar.HOUR_OF_DAY, Integer.parseInt(SplitSchedule[3]));
		calSchedule.set(Calendar.MINUTE, Integer.parseInt(SplitSchedule[4]));
		calSchedule.set(Calendar.SECOND, 0);
		calSchedule.set(Calendar.MILLISECOND, 0); 
		
				// rptSplit[2] 시작 시, rptSplit[3] 시작 분
				// rptSplit[4] 끝 시, rptSplit[5] 끝 분
		//현재 스케쥴 요일 정하고.
	    int cTrans_Day = calSchedule.get(Calendar.DAY_OF_WEEK) ;
	 	// Weekday fields plus the holiday flag; the flag's text has no digits, so contains only
	 	// matches the day numbers.
	 	String mWeekCheck = rptSplit[6] + rptSplit[7] + rptSplit[8] + rptSplit[9] + rptSplit[10] + rptSplit[11] + rptSplit[12]+ rptSplit[13];
	 	Boolean isPass = true;
		// Checks the candidate's weekday and the next six; e.g. a Saturday (7) with Monday–Friday
		// selected skips Saturday and Sunday and lands on Monday, two days later, at the window
		// start.
		for (int i = 0; i <= 6; i++) {
				 	// Later days start at the window start, not at the candidate's time.
				 	if(i > 0){
				 		calSchedule.set(Calendar.HOUR_OF_DAY, Integer.parseInt(rptSplit[2]));
				 		calSchedule.set(Calendar.MINUTE,Integer.parseInt(rptSplit[3]));
				 		calSchedule.set(Calendar.SECOND, 0);
				 		calSchedule.set(Calendar.MILLISECOND, 0); 
				 	}
				 	if(isPass == false){
				 		break;
				 	}else if (mWeekCheck.contains("" + cTrans_Day) ) { //요일 체크 시작.
							// Moves forward i days from the candidate.
							calSchedule.add(Calendar.DAY_OF_MONTH,i);
							AlarmTime = calSchedule.getTimeInMillis();  
						    tsTemp_alarm = new Timestamp(AlarmTime);
						    
						    rtePut = formatHan2.format(tsTemp_alarm);
							//공휴일제외 check
							
							if (rptSplit[13].equals("true")) {
								// With holidays skipped, a holiday undoes the move and the search
								// goes on; CalendarView.HolidayUtil.isHoliday receives the day as
								// yyyyMMdd.
								if(CalendarView.HolidayUtil.isHoliday(formatHan.format(tsTemp_alarm))) {
									//공휴일 포함
									if(i >0){
										calSchedule.add(Calendar.DAY_OF_MONTH, -i);
									}
									rtePut = "X";
								}
								
								if(!CalendarView.HolidayUtil.isHoliday(formatHan.format(tsTemp_alarm))) {
									isPass = false;
								}
							}else{
								isPass = false;
							}
				}
				// The weekday wraps from Saturday (7) to Sunday (1).
				if (++cTrans_Day > 7) {
					cTrans_Day = 1;
				}
		} 
		
		tsTemp_alarm = new Timestamp(AlarmTime);
		 	 
		 // mHour and mMinute follow the final AlarmTime.
		 String mhH1 = formatHan3.format(tsTemp_alarm);
		 String mhM1 = formatHanLast.format(tsTemp_alarm);
		 mHour = Integer.parseInt(mhH1);
		 mMinute = Integer.parseInt(mhM1);
		
		return  rtePut; //발동날짜 및 최종등록이 끝났는지 안 끝났는지여부 판단값
	}
	
	/**
	 * Writes 208×130 JPEG thumbnails into file/thum, with a "t" name prefix, for every entry of
	 * dirFile other than the "thum" folder, decoding at a quarter size and rotating by EXIF
	 * orientation; file and dirFile must be set before execute.
	 */
	class async_ImgFolderUpdate extends AsyncTask<Void, String, Void>{

	    private boolean isCanceled = false;

	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        progressBar.setVisibility(progressBar.VISIBLE);
	        progressBar.setProgress(0);
	        SyncDoing = true;
	        isCanceled = false;
	    }
	    @Override
	    protected Void doInBackground(Void... params) {
	
	 
			int i=0;
			int mSubSumFocus = 1;
			// Progress is published as "<count>/DO" for each entry.
			while(i < dirFile.length){
				if(!dirFile[i].getName().equals("thum")){
					ExifInterface exif = null;
			        try {
			            exif = new ExifInterface(file+"/"+dirFile[i].getName()); //jpg 파일의 부여정보 추출
			        } catch (IOException e) {
			            e.printStackTrace();
			        }
					 int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_UNDEFINED);
					 
			        BitmapFactory.Options options = new BitmapFactory.Options();
			        // Decodes at a quarter of the width and height to limit memory.
			        options.inSampleSize = 4;
			        
			        Bitmap bm =BitmapFactory.decodeFile(file+"/"+dirFile[i].getName(), options); 
				
					// Rotation follows the EXIF orientation tag.
					bm =Diary.rotateBitmap(bm, exifOrientation);  
					
					
					 
					 try {
						 
						 File file_thum = new File(file+"/thum/t"+dirFile[i].getName());
						 FileOutputStream fos_thum = new FileOutputStream(file_thum);//썸네일 저장 경로 ( thum 폴더 )
					    
					    
					    // Fixed 208×130 whatever the photo's aspect ratio.
					    Bitmap resized_thum = Bitmap.createScaledBitmap(bm, 208, 130, true);  
					    resized_thum.compress(Bitmap.CompressFormat.JPEG, 100, fos_thum);
					    
					    fos_thum.flush();
					    fos_thum.close();
					} catch (Exception e) {
						// Any failure while writing a thumbnail ends the task.
						return null;
					}  
					 
										
				}
				i++; 
				 
		      
		      //진행도 값 셋팅 하기
		      String count_linstate = mSubSumFocus + "/DO";
		      
		      mSubSumFocus = mSubSumFocus +1;
		      if(isCanceled){
		            break;
		         } 
		      
		      // onProgressUpdate sets the bar to the count.
		      publishProgress(count_linstate); //증가된값을 전달하면 프로그레스바를 갱신한다.(호출할 경우 onProgressUpdate()메서드를 호출한다.)

		      
		   }
			return null; 
	    }

        @Override
       protected void onProgressUpdate(String... values) {
            //진행 상태를 업데이트 한다.
           
            String[] tempPro;//카운터값과 상태값이 저장되어 있을 공간
            // "n/DO" splits into the count and the state.
            tempPro = values[0].split("/");
            
            if(tempPro[1].equals("DO")){
                progressBar.setProgress(Integer.parseInt(tempPro[0]));
            }
            
       }

       @Override
       protected void onCancelled() {
           isCanceled = true;

       }

       @Override
       protected void onPostExecute(Void result) {
		
    	   // Hides the bar and allows the next load.
    	   progressBar.setVisibility(progressBar.INVISIBLE);
    	   SyncDoing = false;
       } 
	}



	// Loads the diary's photo thumbnails from the MediaStore in the background
	class async_Img extends AsyncTask<Void, String, Void> {

		private boolean isCanceled = false;
		int imgCnt=0;
		Cursor cursor;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Hides the strip and badge and shows the progress bar while loading; the MediaStore
			// query itself runs here on the main thread.
			GAL.setVisibility(View.GONE);
			mGalCnt.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(0);
			SyncDoing = true;
			isCanceled = false;


			uri = android.provider.MediaStore.Images.Media.getContentUri("external");
			String[] select = {android.provider.MediaStore.Images.Media._ID, android.provider.MediaStore.Images.Media.DISPLAY_NAME, android.provider.MediaStore.Images.Media.MIME_TYPE};
			String path = "CalendarDiary160_"+PHOTO_DIR+"_%";
			String[] wh = {path};
			contentResolver = getApplicationContext().getContentResolver();
			// Sorted by display name, descending.
			cursor = contentResolver.query(uri, select, android.provider.MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?", wh,
					android.provider.MediaStore.Images.Media.DISPLAY_NAME + " DESC");
			// The bar's maximum is the image count; each loaded image advances it by one.
			progressBar.setMax(cursor.getCount());
			imgCnt = cursor.getCount();
		}

		@Override
		protected Void doInBackground(Void... arg0) {


			// The shared arrays are cleared, then refilled here off the main thread.
			thumbNalePhoto = null;
			thumName = null;
			DisplayNameMediaStore = null;
			if(cursor.getCount() > 0) {
				
				int cnt =1;
				String publishTxt="";
				cursor.moveToFirst();
				thumbNalePhoto = new Bitmap[cursor.getCount()];
				thumName = new String[cursor.getCount()];
				DisplayNameMediaStore = new String[cursor.getCount()];
				int cur_idx=0;
				while(true){
					// For each image: thumbnail by id, the id as text, and the display name with
					// its prefix parts dropped.
					MediaStore_Image_Id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
					deleteUri = Uri.withAppendedPath(uri,Long.toString(MediaStore_Image_Id));
					BitmapFactory.Options options = new BitmapFactory.Options();

					Bitmap photo = null;
					photo = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(),MediaStore_Image_Id,MediaStore.Images.Thumbnails.MINI_KIND,options);

					thumName[cur_idx] = MediaStore_Image_Id+"";
					thumbNalePhoto[cur_idx] = photo;
					cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
					// Column 1 is DISPLAY_NAME, by the projection order.
					String disName = cursor.getString(1);
					// drop the first three '_'-separated prefix parts of the display name
					String[] tmp=disName.split("_");
					String tmp2 = "";
					for (int a=3; a<tmp.length; a++){
						if(a==tmp.length-1) tmp2 += tmp[a];
						else tmp2 += tmp[a]+"_";
					}
					DisplayNameMediaStore[cur_idx] = tmp2;

					cur_idx++;
					// Progress numbers start at 1.
					publishTxt = Integer.toString(cnt++);
					if(isCanceled){break;}
					else publishProgress(publishTxt+"/"+"DO");
					if (!cursor.moveToNext()) {break;}
				}
			}
			// The task's own cursor is closed once loading ends.
			cursor.close();
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			String[] d = progress[0].split("/");
			if(d[1].equals("DO")) {
				progressBar.setProgress(Integer.parseInt(d[0]));
			}
		}

		@Override
		protected void onCancelled(){
			isCanceled = true;
		}

		@Override
		protected void onPostExecute(Void result){
			// Fades the bar over half a second and hides it.
			Animation mAnimation = new AlphaAnimation(1, 0);
			mAnimation.setDuration(500);
			progressBar.startAnimation(mAnimation);
			progressBar.setVisibility(View.INVISIBLE);
			// With images, the strip gets its adapter and click handling.
			if(imgCnt > 0) {
				GAL.setAdapter(new ImageAdapter2(DiaryJotting.this));
				GAL.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
						// A click selects the photo, rebinds the strip so getView redraws the
						// highlight, and opens the viewer at that page.
						photo_view_delkey = arg2;
						GAL.setAdapter(new ImageAdapter2(DiaryJotting.this));
						GAL.setSelection(photo_view_delkey);
						arg1.setBackgroundColor(Color.rgb(246, 174, 136));
						photoView_Frame.setVisibility(View.VISIBLE);
						photoDel.setVisibility(View.VISIBLE);

						viewPager.setAdapter(imgAdapter);

						viewPager.setPageMargin(30);
						viewPager.setCurrentItem(photo_view_delkey, false);
						image_name.setText(" "+(photo_view_delkey + 1)+"/"+thumName.length+"  "+thumName[photo_view_delkey]);
						// Earlier listeners are removed so repeated clicks do not stack page
						// listeners.
						viewPager.clearOnPageChangeListeners();
						viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
							@Override
							public void onPageScrolled(int i, float v, int i1) {

							}

							@Override
							public void onPageSelected(int i) {
								// Paging keeps the label, selection and strip highlight in step.
								image_name.setText(" "+(i + 1)+"/"+thumName.length+"  "+thumName[i]);
								photo_view_delkey = i;
								GAL.setAdapter(new ImageAdapter2(DiaryJotting.this));
								GAL.setSelection(photo_view_delkey);
							}

							@Override
							public void onPageScrollStateChanged(int i) {

							}
						});
					}
				});

				GAL.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
						// Not consumed, so a long press does nothing extra.
						return false;
					}
				});

				GAL.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
											   int arg2, long arg3) {


					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}


				});
			}
			GAL.setVisibility(View.VISIBLE);
			// Same badge rule: the count is shown for two or more photos.
			if(thumbNalePhoto!=null && thumbNalePhoto.length > 1){
				mGalCnt.setText(" "+thumbNalePhoto.length+" ");
				mGalCnt.setVisibility(View.VISIBLE);
			}
			SyncDoing = false;
		}
	}

	
	/**
	 * Gallery adapter over thumbNalePhoto; the cell at photo_view_delkey is highlighted.
	 */
	class ImageAdapter2 extends BaseAdapter{
		 
		    private Context mContext;
		 
		    public ImageAdapter2(Context context){
		        this.mContext = context;
		    }
		 
		    @Override
		    public int getCount() {
		        // The count follows the shared array, so callers set a new adapter after replacing
		        // it.
		        return thumbNalePhoto.length;
		    }
		 
		    @Override
		    public Object getItem(int position) {
		        return thumbNalePhoto[position];
		    }
		 
		    @Override
		    public long getItemId(int position) {
		        return position;
		    }
		 
		    @Override
		    public View getView(int position, View convertView, ViewGroup parent) {

		        ImageView iv = null;
		        // Recycled cells are reused.
		        if(convertView == null){
		            iv = new ImageView(mContext);
		        } else{
		            iv = (ImageView)convertView;
		        }
		        
		        iv.setImageBitmap(thumbNalePhoto[position]);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
		        iv.setPadding(10, 10, 10, 10);
		        // 135×90 scaled by Ratio.
		        iv.setLayoutParams(new Gallery.LayoutParams(
		        		(int) (135*Ratio), (int) (90*Ratio)));
                // Only the selected cell gets the highlight colour.
                if(photo_view_delkey == position) iv.setBackgroundColor(Color.rgb(246, 174, 136));

		        return iv;
		    }
		 
		}

	/**
	 * Full-size photo pages, each a zoomable image view loaded by MediaStore id.
	 */
	public class adapterForViewPager extends PagerAdapter {

		private Context mContext;

		public adapterForViewPager(final Context Context) {
			mContext = Context;
		}

		@Override
		public int getCount() {
			return thumbNalePhoto.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself, so identity matches a page to its key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			final SubsamplingScaleImageView imageV = new SubsamplingScaleImageView(mContext);
			// Glide loads the image by content URI as a bitmap and hands it to the view once
			// ready.
			Glide.with(mContext)
					.load(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI ,thumName[position]))
					.asBitmap()
					.dontAnimate()
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> arg1) {
							// The minimum DPI limits how far the view lets the user zoom in.
							imageV.setMinimumDpi(90);
							// A bitmap too large for memory shows a message instead of ending the
							// app.
							try {
								imageV.setImage(ImageSource.bitmap(bitmap));
							}
							catch(java.lang.OutOfMemoryError e){

								strToast("이미지 메모리가 부족합니다.");

							}
						}
					});
			// The page is added to the container before it is returned.
			container.addView(imageV, 0);
			return imageV;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {

			// Removes a page the ViewPager no longer keeps.
			container.removeView((SubsamplingScaleImageView) object);
		}

	}
}
