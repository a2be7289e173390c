/*
 * Edits one date's entry in one of three modes set by the launching intent: a yearly solar
 * schedule, a yearly lunar schedule or a diary memo, each an event row told apart by its sl
 * column. onResume reloads texts, row ids and flags through toDiarySchedule, and saveData inserts
 * or updates according to those flags. Photos link to an entry through MediaStore names prefixed
 * from PHOTO_DIR; imports and async_Img rebuild the shared thumbnail arrays that the gallery and
 * pager adapters read. dialogDatepickerAlarm stores a ◆-separated alarm string and schedules an
 * AlarmReceiver broadcast keyed by its first field. onBackPressed reports saves to the caller.
 */
package com.midetec.caldiary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import java.util.Date;
import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;
import android.media.RingtoneManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import android.content.ContentValues;
import android.graphics.Matrix;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.MediaColumns;
import android.text.Html;
import android.view.KeyEvent;
import java.io.FileNotFoundException;
import java.io.InputStream;
import android.graphics.Color;
import android.os.Message;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Switch;
import java.util.Calendar;
import java.util.Collections;
import android.app.AlarmManager;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import java.sql.Timestamp;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;

/**
 * The activity is its own touch listener, so the single onTouch method serves the gallery, the
 * three memo scroll views and the three edit fields registered in onCreate.
 */
public class Diary extends Activity implements View.OnTouchListener {
	/**
	 * Assigned only by timerHandler_date.
	 */
	Handler mHandler;
	/**
	 * The helper and db are opened in onCreate, and db is closed in onBackPressed. Every read and
	 * write in this class goes through this one handle, including the lunar-to-solar table lookups
	 * in toSolarFromFieldDt.
	 */
	mSQLiteOpenHelper SQLiteHelper ;
	SQLiteDatabase db;
	/**
	 * These cursor fields are shared across methods. Most database queries reassign rs and close
	 * it right after reading, and the MediaStore queries reassign cursor. A method must therefore
	 * finish with one of them before calling another method that reassigns it.
	 */
	Cursor rs,rs2,cursor;
	/**
	 * Screen mode. 1 edits the yearly solar schedule (sl 'S', date strQry[0]), 2 the yearly lunar
	 * schedule (sl 'L', strQry[1]) and 3 the diary (sl 'D', strQry[2]); most else-branches also
	 * treat any other value as the diary. onCreate replaces this default from the main_qry2 extra.
	 */
	int Diary_2 = 3;
	/**
	 * Custom_Layout is the date or alarm dialog inflated most recently. The sound list, the
	 * ringtone picker result and UriFileName all write into its btnbell, so they expect the alarm
	 * dialog to be the one inflated last. Custom_Layout2 holds the term or minute sub-dialog.
	 */
	View Custom_Layout, Custom_Layout2;
	String dialogYear, dialogDate, fordialogDate;
	TextView mTextTitle, mTextTitle2, TextD, TextS, TextL;

	View custom_layout;
	private LinearLayout mLineD,mLineS,mLineL;
	private LinearLayout mSchedule,mSchedule2,mDiary;
	int it=0,pre=0;
	/**
	 * The '━'-separated parts of the main_qry extra. Index 0 is the solar "MM.dd". Index 1 is the
	 * lunar "MM.dd" with an optional "윤" leap marker, or blank or "00.00" when out of range. Index
	 * 2 is the diary "yyyy.MM.dd", whose year also serves the other modes. Index 4 is the first
	 * dt_rpt_full. The date dialog rewrites indexes 0 to 2 in the same formats.
	 */
	String[] strQry;
	/**
	 * Two forms of the diary date: dt_rpt_full is unpadded with dashes, e.g. "2024-3-5", and
	 * dt_rpt_full_point is padded with dots, e.g. "2024.03.05". The date dialog updates both, and
	 * the point form becomes the start date of term repeat strings.
	 */
	String dt_rpt_full,dt_rpt_full_point;
	/**
	 * Scale factor for gallery thumbnails against a screen 480 pixels wide; it is never below 1.
	 */
	double Ratio;
	int picCount=0,displaywidth;
	/**
	 * True while async_Img or async_ImgFolderUpdate runs; the gallery button does not start a
	 * second async_Img while it is set.
	 */
	boolean SyncDoing = false;
	/**
	 * Working date and time for the dialogs. mYear, mMonth and mDay hold the picker's date; mHour,
	 * mMinute and mpreDay (days before the event) hold the alarm time. The dialog button listeners
	 * keep them in step with the text views.
	 */
	int NOW_D, mYear, mMonth, mDay, mHour, mMinute, NOW_Y, NOW_M, mpreDay;
	String YUN;
	int  PAST_Y, PAST_M, PAST_D;
	EditText edt1, edt11, edt2, edt22, edt3, edt33;
	RadioGroup radio;
	ImageButton almbtnD;
	ImageButton cma1;
	ImageButton timestamplong;
	ClipboardManager clipboard;
	/**
	 * The _id of the event row for the current mode and date, as text, or "0" when no row exists.
	 * onResume, alarmbutton, saveData and the photo import all refresh it.
	 */
	String saved_id = "0";
	/**
	 * Alarm trigger time in epoch milliseconds. dialogDatepickerAlarm recomputes it from its
	 * Calendar and stores it as field 5 of the alarm string.
	 */
	long AlarmTime = 0;

	private static final int REQUEST_CODE_PHONE = 0;
	private static final int REQUEST_CODE_CAMERA = 1;
	/**
	 * Candidate rpt values for each repeat kind. Each is a letter, "◆" and a payload, e.g. "W◆화"
	 * or "T◆2024.03.05~2024.03.31". The set button stores the one that matches RepeatNameSelect.
	 * m_term_enddate is the chosen end of a term repeat.
	 */
	String m_repeat, m_term, m_month, m_day, m_week, m_everyday, m_end, m_term_enddate, m_term_enddate_cancel;

	String[] kk;
	/**
	 * Seconds value from the alarm dialog's seek bar, stored as field 7 of the alarm string.
	 */
	int skbVal;
	 /**
	  * Set once anything is written for this screen: text, photo or alarm. onBackPressed reports
	  * it as back_save, so the caller knows whether to refresh.
	  */
	 boolean saveYes = false;
	 int TermEndDay;

	ScrollView mSCmemo, mSCmemoL, mSCmemoS;
	/**
	 * Solar date of the alarm target as "y-M-d", taken from toSolarFromFieldDt or from the chosen
	 * half of a two-date lunar result. The alarm dialog resets its Calendar from it, and it is
	 * stored as field 6 of the alarm string.
	 */
	String SolarFullDate = null;
	/**
	 * Date of the edited row prefixed with its mode name, set in dialogDatepickerAlarm.
	 */
	String field_dt = null;
	/**
	 * Content URI text of the chosen alarm sound, or null for silence or vibration. It becomes
	 * field 4 of the alarm string and the _ringtonePath extra of the broadcast.
	 */
	String ringtonePath = null;
	/**
	 * Text loaded for each mode by toDiarySchedule. onKeyDown compares the fields against
	 * solarString, lunarString and diaryString to decide whether to ask about saving. lunar holds
	 * the lunar date being shown.
	 */
	String solarString,lunarString,lunar;
	/**
	 * False when the lunar date could not be mapped to a solar one; in that state the alarm
	 * dialog's set button refuses to schedule.
	 */
	boolean LunarTerm = true;
	/**
	 * Repeat kind of a diary alarm, taken from the first characters of the rpt column: "D", "E",
	 * "W", "M", "F", "T" or "R" followed by "◆". The branches test it with contains, so both the
	 * bare letter and the stored prefix match.
	 */
	String RepeatNameSelect = "-1";
	/**
	 * Which date the date dialog edits: "양" for solar, "음" for lunar, "일" for the diary. The
	 * dialog's button listeners read it after dialogDatepicker has returned.
	 */
	String gubun;
	 /**
	  * Index of the chosen repeat kind in the repeat list, used to pre-check that item when the
	  * list opens again.
	  */
	 int mSelect = 0;
	 /**
	  * Vibration choice: "V0" for the 50-times vibration and "V3" for the 3-times one. It is
	  * written as the sound field when the vibration radio button is checked.
	  */
	 String VibSome="V0";

	/**
	 * Whether a row exists for each mode's date, set by toDiarySchedule and by inserts. saveData
	 * inserts when the flag is false and updates otherwise. DtitleNull marks a diary memo that is
	 * missing or blank.
	 */
	boolean Dtitle, DtitleNull, Ltitle, Stitle;
	/**
	 * True while the top button bar is hidden and the small save buttons are shown; the
	 * menuoff.txt file mirrors it.
	 */
	boolean menuOn;
	String diaryString;
	/**
	 * X positions of the last touch down and touch up, compared in onTouch to tell a tap from a
	 * swipe.
	 */
	float down_x, up_x;
	Uri uri, deleteUri;
	ContentResolver contentResolver;
	Vibrator vibe;
	ProgressBar progressBar;
	private PendingIntent pendingIntent;
	/**
	 * MediaStore id of the image last read by a thumbnail loop; each loop overwrites it.
	 */
	long MediaStore_Image_Id = -1L;
	/**
	 * Period in minutes of an "R" repeat, 0 when none is set. The minute picker adds it to
	 * mMinute, and the set button subtracts it again before storing.
	 */
	int RepeatTime = 0;
	/**
	 * Label last shown on the bell button. After a vibration choice is confirmed it becomes
	 * "진동FLAG", which the vibration dialog's cancel button checks.
	 */
	String bellpath = "무음";
	/**
	 * Player for previewing a sound in the sound list. It is released before each new preview and
	 * whenever the list closes.
	 */
	MediaPlayer mediaPlayer = null;
	String TTS_SOUND = "no_sound";
	/**
	 * Index into the thumbnail arrays of the photo open in the viewer and highlighted in the
	 * gallery, or -1 while the viewer is closed.
	 */
	int photo_view_delkey = -1;
	/**
	 * Index picked in the sound list, -1 until the user taps an item.
	 */
	int selectMenu = 0;
	private Ringtone ringtone = null;
	String imgClickNo = "0";
	/**
	 * Value written to the tf column. saveData always sets it to "T", the value onResume's queries
	 * filter on.
	 */
	String TF = "T";
	/**
	 * One reused Toast; see strToast.
	 */
	Toast mToast = null;
	/**
	 * Set by onPause and cleared by the next onResume, which then skips reloading. Text typed
	 * before leaving, for example for the camera or the picker, is kept.
	 */
	boolean homebutton_for_async_Diary = false;
	/**
	 * Request code of the alarm's PendingIntent and field 0 of the alarm string. A stored alarm
	 * keeps its key; a new one gets toMax().
	 */
	String ALARM_KEY = "0";
	/**
	 * The repeat list dialog, kept so the term sub-dialog can dismiss it.
	 */
	DialogInterface mPopupDlg = null;
	/**
	 * True when the bell radio button is the active choice; the bell button then opens the sound
	 * list instead of the vibration dialog.
	 */
	boolean songSelect = true;
	/**
	 * Set when the chosen term end date was already past and was replaced by today; the set button
	 * then moves the alarm Calendar to that date once.
	 */
	boolean Term_TodayIsEndDate = false;

	/**
	 * Shown names of the photos, parallel to thumName and thumbNalePhoto.
	 */
	String[] DisplayNameMediaStore;
	TextView image_name;

	/**
	 * Key of the current entry's photo set. It is used in the "CalendarDiary160_" + PHOTO_DIR +
	 * "_" name prefix and stored in the event row's ok column; "X" means the date has no row.
	 */
	String PHOTO_DIR = "X";
	/**
	 * MediaStore image ids as text; they address the full images for the pager, delete and copy.
	 */
	String[] thumName;
	adapterForViewPager imgAdapter;
	/**
	 * Thumbnails of the entry's photos. The gallery and pager adapters read this array directly,
	 * so it is rebuilt before a new adapter is set.
	 */
	Bitmap[] thumbNalePhoto;
	CustomViewPager viewPager;
	FrameLayout GF;
	Gallery GAL;
	RelativeLayout photoView_Frame;
	TextView mGalCnt;
	SubsamplingScaleImageView photoView;
	/**
	 * Both tasks share SyncDoing and the progress bar.
	 */
	async_ImgFolderUpdate asyncImgFolderUpdate;
	async_Img asyncImg;
	ImageView photoCopy, photoDel;
	/**
	 * Folder listing and folder that async_ImgFolderUpdate walks; both must be set before that
	 * task runs.
	 */
	File[] dirFile;
	File file;

	/**
	 * Binds views, reads the mode and dates from the intent, restores the hidden-menu state and
	 * opens the database. The entry's contents are loaded afterwards by onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.diary);
		
		photoView_Frame = (RelativeLayout)findViewById(R.id.photo_view_frame);
		photoView = (SubsamplingScaleImageView)findViewById(R.id.photo_view);
		photoCopy = (ImageView) findViewById(R.id.photo_view_copy); // photoView내의 복사 아이템
		photoDel = (ImageView)findViewById(R.id.photo_view_del); // photoView내의 삭제 아이템

		// Created once and reattached to the pager whenever the viewer opens, so it picks up the
		// current thumbnail arrays.
		imgAdapter = new adapterForViewPager(getApplicationContext());
		viewPager = (CustomViewPager)findViewById(R.id.viewpager);

		image_name = (TextView)findViewById(R.id.imgname);

		displaywidth = getWindowManager().getDefaultDisplay().getWidth();
		// Example: a screen 1080 pixels wide gives 1080 / 480.0 = 2.25; a screen 480 pixels wide
		// or narrower gives 1.
		if (displaywidth>480) Ratio = displaywidth/480.0 ;else Ratio = 1;

		progressBar = (ProgressBar)findViewById(R.id.ProgressBar);
		GF = (FrameLayout) findViewById(R.id.galleryframe);
		GAL = (Gallery) findViewById(R.id.gallery);
		GAL.setOnTouchListener(this);
		mGalCnt = (TextView) findViewById(R.id.galcnt);


		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Indexes 0, 1, 2 and 4 are read here and later, so the caller must send at least five
		// '━'-separated parts.
		strQry = extras.getString("main_qry").split("━");
		dt_rpt_full = strQry[4];
		dt_rpt_full_point = strQry[2];
		// Mode number as decimal text; a missing or non-numeric value makes parseInt throw here.
		Diary_2 = Integer.parseInt(extras.getString("main_qry2"));
		final LinearLayout LineButton = (LinearLayout) findViewById(R.id.LineButton);
		ImageButton menu_updown1 = (ImageButton) findViewById(R.id.menu_updown1);
		ImageButton menu_updown2 = (ImageButton) findViewById(R.id.menu_updown2);
		ImageButton menu_updown = (ImageButton) findViewById(R.id.menu_updown);
		// The empty file menuoff.txt in app storage records the hidden state. menuOnOff creates or
		// deletes it, so the choice lasts across launches.
		if (getFileStreamPath("menuoff.txt").isFile()) { //상단메뉴 표시/숨김 설정
			menuOn = true;
			// Each mode's panel has its own arrow button, so only the current mode's arrow is
			// updated.
			if (Diary_2==1) menu_updown1.setImageResource(R.drawable.arrow_down);
			if (Diary_2==2) menu_updown2.setImageResource(R.drawable.arrow_down);
			if (Diary_2==3) menu_updown.setImageResource(R.drawable.arrow_down);
			LineButton.setVisibility(View.GONE);  //상단메뉴 표시/숨김 설정
			((ImageButton)findViewById(R.id.minisaveD)).setVisibility(View.VISIBLE);
			((ImageButton)findViewById(R.id.minisaveS)).setVisibility(View.VISIBLE);
			((ImageButton)findViewById(R.id.minisaveL)).setVisibility(View.VISIBLE);
		} else {
			menuOn = false;
			if (Diary_2==1) menu_updown1.setImageResource(R.drawable.arrow_up);
			if (Diary_2==2) menu_updown2.setImageResource(R.drawable.arrow_up);
			if (Diary_2==3) menu_updown.setImageResource(R.drawable.arrow_up);
			LineButton.setVisibility(View.VISIBLE);

			((ImageButton)findViewById(R.id.minisaveD)).setVisibility(View.GONE);
			((ImageButton)findViewById(R.id.minisaveS)).setVisibility(View.GONE);
			((ImageButton)findViewById(R.id.minisaveL)).setVisibility(View.GONE);
		}

		
		 // Opened here and closed in onBackPressed; the inserts and updates in later methods also
		 // go through this handle.
		 SQLiteHelper = new mSQLiteOpenHelper(this);
		 db = SQLiteHelper.getReadableDatabase();
		
		mTextTitle = (TextView) findViewById(R.id.TextTitle);
		mTextTitle2 = (TextView) findViewById(R.id.TextTitle2);

		TextS = (TextView) findViewById(R.id.TextS);
		TextL = (TextView) findViewById(R.id.TextL);
		TextD = (TextView) findViewById(R.id.TextD);
		
		mLineD = (LinearLayout) findViewById(R.id.LineD);
		mLineS = (LinearLayout) findViewById(R.id.LineS);
		mLineL = (LinearLayout) findViewById(R.id.LineL);
		mSchedule = (LinearLayout) findViewById(R.id.LineSchedule);
		mSchedule2 = (LinearLayout) findViewById(R.id.LineSchedule2);
		mDiary = (LinearLayout) findViewById(R.id.LineDiary);


		edt1 = (EditText) findViewById(R.id.editSolar);
		edt2 = (EditText) findViewById(R.id.editLunar);
		edt3 = (EditText) findViewById(R.id.editDiary);

		// ModuleClass.myTextLineHeight is used as a line-spacing multiplier, applied only on
		// Android 9 and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//Android 9 이상
			ModuleClass MC = new ModuleClass();
			edt1.setLineSpacing(0, MC.myTextLineHeight);  // 줄간격
			edt2.setLineSpacing(0, MC.myTextLineHeight);  // 줄간격
			edt3.setLineSpacing(0, MC.myTextLineHeight);  // 줄간격
		}

			// Either branch sets the size from ModuleClass.myFontSizeValue in scaled pixels.
			if (ModuleClass.myFontSize==1){
			edt1.setTextSize(TypedValue.COMPLEX_UNIT_SP, ModuleClass.myFontSizeValue);
			edt2.setTextSize(TypedValue.COMPLEX_UNIT_SP, ModuleClass.myFontSizeValue);
			edt3.setTextSize(TypedValue.COMPLEX_UNIT_SP,  ModuleClass.myFontSizeValue);
			}else{
			edt1.setTextSize(TypedValue.COMPLEX_UNIT_SP, ModuleClass.myFontSizeValue);
			edt2.setTextSize(TypedValue.COMPLEX_UNIT_SP, ModuleClass.myFontSizeValue);
			edt3.setTextSize(TypedValue.COMPLEX_UNIT_SP, ModuleClass.myFontSizeValue);
			}
		ImageButton btnrefresh = (ImageButton) findViewById(R.id.btnrefresh);
		timestamplong = (ImageButton) findViewById(R.id.timestamp);
		almbtnD = (ImageButton) findViewById(R.id.alarmbtnD);
		cma1 = (ImageButton) findViewById(R.id.cma1);
		// These scroll views and fields report to onTouch. It returns false, so scrolling and
		// caret placement keep working while a tap also opens the keyboard.
		mSCmemo = (ScrollView) findViewById(R.id.scMemoD);
		mSCmemo.setOnTouchListener(this);
		mSCmemoS = (ScrollView) findViewById(R.id.scMemoS);
		mSCmemoS.setOnTouchListener(this);
		mSCmemoL = (ScrollView) findViewById(R.id.scMemoL);
		mSCmemoL.setOnTouchListener(this);

		edt1.setOnTouchListener(this);
		edt2.setOnTouchListener(this);
		edt3.setOnTouchListener(this);
		
		// Text-only clipboard API used by the three paste buttons in mOnClick.
		clipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
		
		
		TextD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				
				// The marker tells dialogDatepicker which date to edit and how its day and month
				// buttons wrap.
				String gubun = "일";
				dialogDatepicker(gubun);
			}
		});

		TextS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				
				String gubun = "양";
				dialogDatepicker(gubun);
			}
		});

		TextL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				
				String gubun = "음";
				dialogDatepicker(gubun);
			}
		});
		
		

		// The long press is a shortcut for the date-only choice of the timestamp menu in mOnClick.
		timestamplong.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);  //진동
				vibe.vibrate(10); //진동

				long now = System.currentTimeMillis();
				Date date = new Date(now);
				// The "E" pattern letter adds the weekday name in the device locale.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd E");
				String getTime = sdf.format(date);
				
				
				
				// Inserts at the caret of the current mode's field: the text before
				// selectionStart, then the date, then the rest, leaving the caret right after the
				// date. Example: "abcdef" with the caret at 3 becomes "abc" + date + "def", and
				// the caret moves to 3 plus the date's length.
				if(Diary_2 == 1) {
					int intdt = edt1.getSelectionStart();
					String a = edt1.getText().toString().substring(0,intdt);
					String b = edt1.getText().toString().substring(intdt);
					edt1.setText(a+getTime+b);
					int sp = (a+getTime).length();
					edt1.setSelection(sp);
				}else if(Diary_2 == 2) {
					int intdt = edt2.getSelectionStart();
					String a = edt2.getText().toString().substring(0,intdt);
					String b = edt2.getText().toString().substring(intdt);
					edt2.setText(a+getTime+b);
					int sp = (a+getTime).length();
					edt2.setSelection(sp);
				}else {
					int intdt = edt3.getSelectionStart();
					String a = edt3.getText().toString().substring(0,intdt);
					String b = edt3.getText().toString().substring(intdt);
					edt3.setText(a+getTime+b);
					int sp = (a+getTime).length();
					edt3.setSelection(sp);
				}
				strToast("현재 날짜를 삽입합니다.");
				// Returning true consumes the long press, so the button's ordinary click does not
				// also run on release.
				return true;
			}

		});
		  
	}

	/**
	 * Reloads the entry unless returning from onPause. It then finds the current row and its photo
	 * key, and marks the photo button when photos exist. mOnClick and the date dialog also call
	 * this directly to reload after a save or a date change.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// The first call after onCreate and direct calls from mOnClick see false and reload. The
		// flag set by onPause makes exactly one later resume skip the reload.
		if (!homebutton_for_async_Diary) toDiarySchedule();
		else homebutton_for_async_Diary = false;

		// Reset first, so a date with no stored row ends with "0" and "X"; the photo and alarm
		// paths treat these as no entry.
		saved_id = "0";
		PHOTO_DIR = "X";

        long now = System.currentTimeMillis();
        // Example: "20240305_101010". It is used only as a fallback photo key below.
        String nowtimeString = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(now));
		if (Diary_2 == 1 ) {
			// The date is bound as a parameter; since it holds no % or _, LIKE acts as a plain
			// match here.
			rs = db.rawQuery("SELECT _id, ok FROM event where sl like 'S'  AND tf like 'T' AND dt like  ?",
					new String[]{strQry[0].toString()});
			rs.moveToFirst();
			if (rs.getCount() > 0) {
				saved_id = rs.getString(0); 
				// Fallback key made of the mode letter, "E" and the time, e.g.
				// "SE20240305_101010". The stored ok column replaces it whenever it is set, and
				// the fallback is not written back in this method.
				PHOTO_DIR = "SE" + nowtimeString;
				if (rs.getString(1)!= null) PHOTO_DIR = rs.getString(1);
			}
			rs.close();

		} else if (Diary_2 == 2 ) {
			rs = db.rawQuery("SELECT _id, ok FROM event where sl like 'L'  AND tf like 'T' AND dt like  ?",
					new String[]{strQry[1].toString()});
			rs.moveToFirst();
			if (rs.getCount() > 0) {
				saved_id = rs.getString(0); 
				PHOTO_DIR = "LE" + nowtimeString;
				if (rs.getString(1)!= null) PHOTO_DIR = rs.getString(1);
			}
			rs.close();

		} else if (Diary_2 == 3 ) {
			rs = db.rawQuery("SELECT _id, ok FROM event where sl like 'D'  AND tf like 'T' AND dt like  ?",
					new String[]{strQry[2].toString()});
			rs.moveToFirst();
			if (rs.getCount() > 0) {
				saved_id = rs.getString(0); 
				PHOTO_DIR = "DE" + nowtimeString;
				if (rs.getString(1)!= null) PHOTO_DIR = rs.getString(1);
			}
			rs.close();

		}

		// Looks for MediaStore images named "CalendarDiary160_" + PHOTO_DIR + "_" followed by
		// anything, the naming used when photos are imported.
		uri = MediaStore.Images.Media.getContentUri("external");
		String[] proj_DatenID = {MediaStore.Images.Media._ID,
		MediaStore.Images.Media.DISPLAY_NAME,
		MediaStore.Images.Media.MIME_TYPE
		};

		String whereClause_DatenID = MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?";
		String[] args_DateID = {"CalendarDiary160_" + PHOTO_DIR+"_%"};
		// 이 날짜의 일기 사진이 있는지 확인해 사진 버튼 아이콘을 바꾼다.
		contentResolver = this.getApplicationContext().getContentResolver();
		cursor = contentResolver.query(uri,proj_DatenID, whereClause_DatenID , args_DateID,  null);

		// Only the presence of a match matters here; async_Img loads the photos themselves.
		if (cursor.getCount()>0) {
			((ImageButton) findViewById(R.id.cma2)).setImageResource(R.drawable.girlgreen_write);
		} else {
			((ImageButton) findViewById(R.id.cma2)).setImageResource(R.drawable.photoframe);
		}
		cursor.close();

	}	
	

	/**
	 * Continues the flow that asked for a permission. A grant clicks the alarm or camera button
	 * again so the action proceeds without a second tap; a denial explains why the permission is
	 * needed.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {

		switch (requestCode) {
		// A value of 0 in grantResults equals PackageManager.PERMISSION_GRANTED.
		case REQUEST_CODE_PHONE: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == 0) {

				// Re-enters mOnClick's alarm branch, which now passes the permission check and
				// opens the alarm dialog.
				almbtnD.performClick();

			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
				builder.setIcon(R.drawable.today);
				builder.setTitle("권한");
				builder.setMessage("알림소리가 날 때 전화가 오는 경우\n알림소리 종료를 위해 전화수신 감지\n권한이 필요합니다.\n나중에 기기 설정에서 권한을 직접\n변경할 수 있습니다.");
				builder.setPositiveButton("확인",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface di, int i) {}});
				builder.show();
			}
			return;
		}
		case REQUEST_CODE_CAMERA: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == 0) {

				// Re-enters the camera branch, which now offers shooting or loading a photo.
				cma1.performClick();

			} else {

				AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
				builder.setIcon(R.drawable.today);
				builder.setTitle("권한");
				builder.setMessage("일기첨부용 사진촬영 권한이 필요합니다.\n나중에 기기 설정에서 권한을 직접\n변경할 수 있습니다.");
				builder.setPositiveButton("확인",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface di, int i) {}
						});
				builder.show();
			}
		}
		}
	}
	


    /**
     * Handles every button of the screen by view id. Most branches act on the field or row of the
     * current mode chosen by Diary_2.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            // A tap on the panel area shows the keyboard for the current mode's field.
            case R.id.Line999:
                if (Diary_2 == 1) {
                    InputMethodManager imm3 = (InputMethodManager) this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm3.showSoftInput(edt1, 0);
                } else if (Diary_2 == 2) {
                    InputMethodManager imm3 = (InputMethodManager) this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm3.showSoftInput(edt2, 0);
                } else if (Diary_2 == 3) {
                    InputMethodManager imm3 = (InputMethodManager) this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm3.showSoftInput(edt3, 0);
                }
                break;
            case R.id.btnrefresh:
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(10);
                // Reloading from the database replaces any unsaved edits in the fields with the
                // stored text.
                onResume();

                break;
            case R.id.minisaveD:
            case R.id.minisaveL:
            case R.id.minisaveS:
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(10);
                // Saves first, then reloads so the baselines used by the back-key check match the
                // stored text. saveData sets saveYes to false for an out-of-range lunar date,
                // which suppresses the toast.
                saveData();
                onResume();
                if (saveYes) {
                    strToast("저장됐습니다.");
                }
                break;
            case R.id.menu_updown:
            case R.id.menu_updown1:
            case R.id.menu_updown2:
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(10);
                menuOnOff();
                break;
            case R.id.okbutton1:
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(10);
                saveData();
                onResume();
                if (saveYes) {
                    strToast("저장됐습니다.");
                }
                break;
            case R.id.alarmbtnD:
                // The phone-state permission is required before an alarm can be edited; the answer
                // comes back in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_PHONE_STATE)) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_PHONE);

                    } else {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_PHONE);

                    }
                } else {
                    // alarmbutton looks up the row and its solar date itself.
                    alarmbutton(dt_rpt_full);
                }
                break;
            case R.id.timestamp:
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(10);
                // Three insert choices: date, time, or both. Each uses the same caret insertion as
                // the long-press handler in onCreate.
                final String[] items00 = {"날짜", "시각",
                        "날짜 시각"};
                AlertDialog.Builder builder00 = new AlertDialog.Builder(this,
                        AlertDialog.THEME_HOLO_LIGHT);
                builder00.setItems(items00, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int pos) {
                        if (items00[pos].equals("날짜")) {
                            long now = System.currentTimeMillis();
                            Date date000 = new Date(now);
                            SimpleDateFormat sdfNow00 = new SimpleDateFormat(
                                    "yyyy/MM/dd E");
                            String strNow00 = sdfNow00.format(date000);
                            if (Diary_2 == 1) {
                                int index = edt1.getSelectionStart();
                                String before = edt1.getText().toString().substring(0,
                                        index);
                                String after = edt1.getText().toString().substring(index);
                                edt1.setText(before + strNow00 + after);
                                int tmpInt = (before + strNow00).length();
                                edt1.setSelection(tmpInt);
                            } else if (Diary_2 == 2) {
                                int index = edt2.getSelectionStart();
                                String before = edt2.getText().toString().substring(0,
                                        index);
                                String after = edt2.getText().toString().substring(index);
                                edt2.setText(before + strNow00 + after);
                                int tmpInt = (before + strNow00).length();
                                edt2.setSelection(tmpInt);
                            } else {
                                int index = edt3.getSelectionStart();
                                String before = edt3.getText().toString().substring(0,
                                        index);
                                String after = edt3.getText().toString().substring(index);
                                edt3.setText(before + strNow00 + after);
                                int tmpInt = (before + strNow00).length();
                                edt3.setSelection(tmpInt);
                            }
                            strToast("현재 날짜를 삽입합니다.");
                        } else if (items00[pos].equals("시각")) {
                            long now = System.currentTimeMillis();
                            Date date000 = new Date(now);
                            // "HH:mm:ss" gives a 24-hour time, e.g. "14:05:09".
                            SimpleDateFormat sdfNow00 = new SimpleDateFormat(
                                    "HH:mm:ss");
                            String strNow00 = sdfNow00.format(date000);
                            if (Diary_2 == 1) {
                                int index = edt1.getSelectionStart();
                                String before = edt1.getText().toString().substring(0,
                                        index);
                                String after = edt1.getText().toString().substring(index);
                                edt1.setText(before + strNow00 + after);
                                int tmpInt = (before + strNow00).length();
                                edt1.setSelection(tmpInt);
                            } else if (Diary_2 == 2) {
                                int index = edt2.getSelectionStart();
                                String before = edt2.getText().toString().substring(0,
                                        index);
                                String after = edt2.getText().toString().substring(index);
                                edt2.setText(before + strNow00 + after);
                                int tmpInt = (before + strNow00).length();
                                edt2.setSelection(tmpInt);
                            } else {
                                int index = edt3.getSelectionStart();
                                String before = edt3.getText().toString().substring(0,
                                        index);
                                String after = edt3.getText().toString().substring(index);
                                edt3.setText(before + strNow00 + after);
                                int tmpInt = (before + strNow00).length();
                                edt3.setSelection(tmpInt);
                            }
                            strToast("현재 시각을 삽입합니다.");
                        } else {
                            long now = System.currentTimeMillis();
                            Date date000 = new Date(now);
                            SimpleDateFormat sdfNow00 = new SimpleDateFormat(
                                    "yyyy/MM/dd E HH:mm:ss");
                            String strNow00 = sdfNow00.format(date000);
                            if (Diary_2 == 1) {
                                int index = edt1.getSelectionStart();
                                String before = edt1.getText().toString().substring(0,
                                        index);
                                String after = edt1.getText().toString().substring(index);
                                edt1.setText(before + strNow00 + after);
                                int tmpInt = (before + strNow00).length();
                                edt1.setSelection(tmpInt);
                            } else if (Diary_2 == 2) {
                                int index = edt2.getSelectionStart();
                                String before = edt2.getText().toString().substring(0,
                                        index);
                                String after = edt2.getText().toString().substring(index);
                                edt2.setText(before + strNow00 + after);
                                int tmpInt = (before + strNow00).length();
                                edt2.setSelection(tmpInt);
                            } else {
                                int index = edt3.getSelectionStart();
                                String before = edt3.getText().toString().substring(0,
                                        index);
                                String after = edt3.getText().toString().substring(index);
                                edt3.setText(before + strNow00 + after);
                                int tmpInt = (before + strNow00).length();
                                edt3.setSelection(tmpInt);
                            }
                            strToast("현재 날짜와 시각을 삽입합니다.");
                        }
                    }

                });
                builder00.show();
                break;
            // The camera permission gates both choices, shooting and loading from storage.
            case R.id.cma1:
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.CAMERA)) {

                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);

                    } else {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);

                    }
                } else {
                    // Permission has already been granted
                    final String[] items000 = {"촬영", "불러오기"};
                    AlertDialog.Builder builder000 = new AlertDialog.Builder(this,
                            AlertDialog.THEME_HOLO_LIGHT);
                    builder000.setItems(items000, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int pos) {
                            if (items000[pos].equals("촬영")) {
                                // Folder key for the camera screen. Without a saved row it is the
                                // mode letter, "0" and the date, e.g. "D02024.03.05"; with a row
                                // it is "OK" plus the _id. The camera screen returns the final id
                                // and key, which are read under request code 1 in
                                // onActivityResult.
                                if (saved_id.equals("0")) {
                                    if (Diary_2 == 1) {
                                        PHOTO_DIR = "S0" + strQry[0].toString();
                                    } else if (Diary_2 == 2) {
                                        PHOTO_DIR = "L0" + strQry[1].toString();
                                    } else {
                                        PHOTO_DIR = "D0" + strQry[2].toString();
                                    }
                                } else {
                                    PHOTO_DIR = "OK" + saved_id;
                                }
                                Bundle goinfo0 = new Bundle();

                                goinfo0.putString("main_qry", PHOTO_DIR);

                                Intent cameraIntent = new Intent(Diary.this, myCamera.class);
                                // CLEAR_TOP together with SINGLE_TOP reuses a camera screen
                                // already on the task stack instead of stacking a new one.
                                cameraIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                cameraIntent.putExtras(goinfo0);
                                startActivityForResult(cameraIntent, 1);
                            } else if (items000[pos].equals("불러오기")) {
                                Bundle goinfo0 = new Bundle();

                                goinfo0.putString("main_qry", PHOTO_DIR);

                                Intent intent = new Intent(
                                        Intent.ACTION_OPEN_DOCUMENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("image/*");
                                // Request code 0 routes the picked document to the import branch
                                // of onActivityResult.
                                startActivityForResult(intent, 0);
                            }
                        }

                    });
                    builder000.show();
                }
                break;
            case R.id.cma2:
                // An open viewer is closed first, so the toggle below starts from the strip state.
                if (photoView_Frame.getVisibility() == View.VISIBLE) {
                    photoCopy.setVisibility(View.GONE);
                    photoDel.setVisibility(View.GONE);
                    image_name.setVisibility(View.GONE);
                    photoView_Frame.setVisibility(View.GONE);
                    photo_view_delkey = -1;
                    GAL.setAdapter(new ImageAdapter2(this));
                }
                // "0" means there is no stored row, so there is no photo key to search for.
                if (saved_id.equals("0")) {
                    strToast("사진첩이 없습니다.");
                } else {
                    uri = MediaStore.Images.Media.getContentUri("external");
                    String[] selectionArgs = new String[]{"CalendarDiary160_" + PHOTO_DIR + "_%"};

                    String[] proj = new String[]{MediaStore.Images.Media._ID};

                    contentResolver = getApplicationContext().getContentResolver();

                    cursor = contentResolver.query(uri, proj,
                            MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?",
                            selectionArgs, null);
                    // Only the count is needed here; async_Img repeats the query to load the
                    // thumbnails.
                    int photoCount = cursor.getCount();
                    cursor.close();

                    if (photoCount > 0) {

                        // Toggles the strip. Opening it starts a fresh thumbnail load unless one
                        // is already running; in that case the strip shows the current arrays.
                        if (!GF.isShown()) {

                            GF.setVisibility(View.VISIBLE);
                            if (!SyncDoing) {
                                asyncImg = new async_Img();

                                asyncImg.execute();
                            }

                        } else {
                            GF.setVisibility(View.GONE);
                        }
                    }else{
                        GF.setVisibility(View.GONE);
                        strToast("사진첩이 없습니다.");
                    }
                }
                break;
            case R.id.photo_view_del:
                AlertDialog.Builder builder = new AlertDialog.Builder(this,
                        AlertDialog.THEME_HOLO_LIGHT);
                builder.setIcon(R.drawable.today);
                builder.setTitle("삭제");
                // This branch runs from the viewer's delete icon, which is made visible only while
                // a photo is open, so photo_view_delkey points at the photo being viewed.
                builder.setMessage(DisplayNameMediaStore[photo_view_delkey]
                        + "\n" + "을 삭제할까요?");

                LayoutInflater inFlater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inFlater.inflate(R.layout.sample,
                        (ViewGroup) findViewById(R.id.sample_layout));

                ImageView image = (ImageView) layout
                        .findViewById(R.id.sample_photo);
                ViewGroup.LayoutParams layoutParams = image
                        .getLayoutParams();

                DisplayMetrics dm = getApplicationContext().getResources()
                        .getDisplayMetrics();

                int widthScreen = dm.widthPixels;

                // The preview is as wide as the screen and a third as tall, e.g. 1080 by 360
                // pixels.
                layoutParams.width = widthScreen;
                layoutParams.height = widthScreen / 3;

                image.setLayoutParams(layoutParams);
                deleteUri = Uri.withAppendedPath(
                        MediaStore.Images.Media.getContentUri("external"),
                        thumName[photo_view_delkey]);

                Glide.with(getApplicationContext())
                        .load(Uri.withAppendedPath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                thumName[photo_view_delkey])).dontAnimate()
                        .into(image);

                builder.setView(layout);
                builder.setPositiveButton("예",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {


                                deleteUri = Uri.withAppendedPath(
                                        MediaStore.Images.Media
                                                .getContentUri("external"),
                                        thumName[photo_view_delkey]);
                                // Removes the image by its MediaStore id; the arrays are then
                                // rebuilt from what the provider still lists.
                                contentResolver.delete(deleteUri, null, null);

                                Bitmap bit = null;

                                uri = MediaStore.Images.Media
                                        .getContentUri("external");
                                String[] selectionArgs = new String[]{"CalendarDiary160_"+PHOTO_DIR + "_%"};

                                String[] proj = new String[]{
                                        MediaStore.Images.Media._ID,
                                        MediaStore.Images.Media.DISPLAY_NAME,
                                        MediaStore.Images.Media.MIME_TYPE};

                                contentResolver = getApplicationContext().getContentResolver();

                                cursor = contentResolver.query(uri, proj, MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?",
                                        selectionArgs, null);
                                // Rebuilds the three parallel arrays from the remaining matches in
                                // the provider's default order.
                                if (cursor.getCount() > 0) {
                                    cursor.moveToFirst();

                                    thumbNalePhoto = new Bitmap[cursor.getCount()];
                                    thumName = new String[cursor.getCount()];
                                    DisplayNameMediaStore = new String[cursor
                                            .getCount()];
                                    int i2 = 0;
                                    do {
                                        MediaStore_Image_Id = cursor
                                                .getLong(cursor
                                                        .getColumnIndex(MediaStore.Images.Media._ID));

                                        deleteUri = Uri.withAppendedPath(
                                                uri,
                                                Long.toString(MediaStore_Image_Id));

                                        BitmapFactory.Options bfo = new BitmapFactory.Options();
                                        bit = MediaStore.Images.Thumbnails
                                                .getThumbnail(
                                                        getContentResolver(),
                                                        MediaStore_Image_Id,
                                                        MediaStore.Images.Thumbnails.MINI_KIND,
                                                        bfo);

                                        thumName[i2] = MediaStore_Image_Id + "";
                                        thumbNalePhoto[i2] = bit;
                                        int thumImgPathIdx = cursor
                                                .getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
                                        String name = "";
                                        String[] namearr = cursor
                                                .getString(thumImgPathIdx)
                                                .split("_");
                                        // Shown name: the display name without its first three "_"-separated parts
                                        for (int i = 3; i < namearr.length; i++) {
                                            if (i == namearr.length - 1) {
                                                name = name + namearr[i];
                                            } else {
                                                name = name + namearr[i] + "_";
                                            }

                                        }
                                        DisplayNameMediaStore[i2] = name;

                                        i2++;
                                    } while (cursor.moveToNext());

                                    GAL.setAdapter(new ImageAdapter2(Diary.this));
                                    if (thumbNalePhoto.length > 1) {
                                        mGalCnt.setText(" "
                                                + thumbNalePhoto.length + " ");
                                        mGalCnt.setVisibility(View.VISIBLE);
                                    } else if (thumbNalePhoto.length == 1) {
                                        mGalCnt.setVisibility(View.INVISIBLE);
                                    }
                                    // Steps the selection back by one so it stays in range.
                                    // Example: with three photos, deleting index 2 leaves two, and
                                    // the viewer moves to index 1, labelled " 2/2". Deleting index
                                    // 0 keeps index 0, which now shows the next photo.
                                    if (photo_view_delkey > 0) {
                                        photo_view_delkey--;
                                    }
                                    viewPager.setAdapter(imgAdapter);
                                    viewPager.setPageMargin(30);
                                    viewPager.setCurrentItem(photo_view_delkey, false);
                                    image_name.setText(" " + (photo_view_delkey + 1)
                                            + "/" + thumName.length + "  "
                                            + thumName[photo_view_delkey]);
                                    GAL.setSelection(photo_view_delkey);

                                } else {

                                    // No photos remain, so the key is cleared from every row whose
                                    // ok column holds it. The next import then stores a fresh key
                                    // for the row.
                                    rs = db.rawQuery(
                                            "SELECT ok FROM event where  ok like  ?",
                                            new String[]{PHOTO_DIR});
                                    rs.moveToFirst();
                                    if (rs.getCount() > 0) {

                                        db.execSQL("update event set ok = null where  ok like  ? ;",
                                                new Object[]{PHOTO_DIR});
                                    }
                                    rs.close();

                                }
                                if (cursor.getCount() < 1) {
                                    // No photos left: show the empty photo frame icon
                                    GF.setVisibility(View.GONE);
                                    ImageView photoFrame = (ImageView) findViewById(R.id.cma2);
                                    photoFrame.setImageResource(R.drawable.photoframe);
                                }
                                cursor.close();

                                // bit stays null only when nothing remains or the last thumbnail
                                // could not be made; the viewer is closed in either case.
                                if (bit == null) {
                                    photoCopy.setVisibility(View.GONE);
                                    photoDel.setVisibility(View.GONE);
                                    photoView_Frame.setVisibility(View.GONE);
                                    image_name.setVisibility(View.GONE);
                                    photo_view_delkey = -1;
                                    GAL.setAdapter(new ImageAdapter2(Diary.this));

                                }
                                // A deletion counts as a change that the caller should refresh
                                // for.
                                saveYes = true;
                                Toast.makeText(getApplicationContext(),
                                        "삭제됐습니다.", Toast.LENGTH_LONG).show();
                            }
                        });

                builder.setNegativeButton("아니오",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                            }
                        });
                builder.show();
                break;
            case R.id.photo_view_copy:
                // Copied into a local so the dialog listener captures the index as it was when the
                // dialog opened.
                int photoIndex = photo_view_delkey;
                AlertDialog.Builder builderB = new AlertDialog.Builder(this,
                        AlertDialog.THEME_HOLO_LIGHT);
                builderB.setIcon(R.drawable.today);
                builderB.setTitle("복사");
                builderB.setMessage(thumName[photoIndex]
                        + "\n" + "을 내장 메모리>Download 폴더로\n복사할까요?");

                LayoutInflater inFlaterB = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layoutB = inFlaterB.inflate(R.layout.sample,
                        (ViewGroup) findViewById(R.id.sample_layout));

                ImageView imageB = (ImageView) layoutB
                        .findViewById(R.id.sample_photo);
                ViewGroup.LayoutParams layoutParamsB = imageB
                        .getLayoutParams();

                DisplayMetrics dmB = getApplicationContext().getResources()
                        .getDisplayMetrics();

                int widthScreenB = dmB.widthPixels;

                layoutParamsB.width = widthScreenB;
                layoutParamsB.height = widthScreenB / 3;

                imageB.setLayoutParams(layoutParamsB);
                // The preview comes from the app's own img folder, and only if a file named after
                // the id exists there.
                File previous = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/com.midetec.caldiary/img/" + PHOTO_DIR + "/" + thumName[photoIndex]);
                if (previous.exists()) {
                    Glide.with(getApplicationContext()).load(Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/com.midetec.caldiary/img/" + PHOTO_DIR + "/" + thumName[photoIndex]).dontAnimate().into(imageB);
                }
                builderB.setView(layoutB);
                builderB.setPositiveButton("예",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                                MjsMethod copy = new MjsMethod();
                                // The source path comes from the MediaStore DATA column; the copy
                                // in Downloads is named after the MediaStore id.
                                File previousB = new File(getRealPathFromURI(Uri.withAppendedPath(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, thumName[photoIndex])));
                                File newB = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + thumName[photoIndex]);
                                copy.mFileCopy(previousB + "", newB + "");
                                Toast.makeText(getApplicationContext(),
                                        "내 파일>내장 메모리>Download 폴더로 복사됐습니다.", Toast.LENGTH_LONG).show();
                            }
                        });

                builderB.setNegativeButton("아니오",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                            }
                        });
                builderB.show();
                break;
            case R.id.cur1:
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(10);
                // Each paste button targets a fixed field whatever the mode: cur1 the solar field,
                // cur2 the lunar field and cur the diary field.
                if (!clipboard.hasText()) {
                    strToast("붙여넣기할 내용이 없습니다.");
                } else {
                    // Same caret insertion as the date stamp: the clipboard text goes between the
                    // caret's left and right parts, and the caret ends after it.
                    int index = edt1.getSelectionStart();
                    String before = edt1.getText().toString().substring(0, index);
                    String after = edt1.getText().toString().substring(index);
                    edt1.setText(before + clipboard.getText() + after);
                    int tmpInt = (before + clipboard.getText()).length();
                    edt1.setSelection(tmpInt);
                    strToast("붙여넣기했습니다.");
                }

                break;
            case R.id.cur2:
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(10);
                if (!clipboard.hasText()) {
                    strToast("붙여넣기할 내용이 없습니다.");
                } else {
                    int index = edt2.getSelectionStart();
                    String before = edt2.getText().toString().substring(0, index);
                    String after = edt2.getText().toString().substring(index);
                    edt2.setText(before + clipboard.getText() + after);
                    int tmpInt = (before + clipboard.getText()).length();
                    edt2.setSelection(tmpInt);
                    strToast("붙여넣기했습니다.");
                }

                break;
            case R.id.cur:
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(10);
                if (!clipboard.hasText()) {
                    strToast("붙여넣기할 내용이 없습니다.");
                } else {
                    int index = edt3.getSelectionStart();
                    String before = edt3.getText().toString().substring(0, index);
                    String after = edt3.getText().toString().substring(index);
                    edt3.setText(before + clipboard.getText() + after);
                    int tmpInt = (before + clipboard.getText()).length();
                    edt3.setSelection(tmpInt);
                    strToast("붙여넣기했습니다.");
                }

                break;
        }

    }

	// 핸드폰에서 모든 mp3파일과 알람 벨소리의 path 가져오기
	public void GetAllMp3Path(Context context) {

		// Builds a single-choice list of every MP3 in external media plus every alarm tone, and
		// plays a preview of the tapped item. On confirm it stores the item's URI in ringtonePath
		// and puts its title on the alarm dialog's bell button.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		dialog.setTitle("소리를 선택해 주세요.");
		dialog.setIcon(R.drawable.today);

		String selection = null;
		String[] selectionArgs = null;
		// This local rs is a ContentResolver and hides the cursor field of the same name inside
		// this method.
		ContentResolver rs = getContentResolver();
		String[] projection = null;
		// 저장소에 저장된 mp3파일들 가져오기(title,id,path)
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				"mp3");
		// The MIME type comes from the platform's extension map for "mp3"; only audio rows with
		// exactly that type are listed.
		selection = MediaStore.Audio.Media.MIME_TYPE + "=?";
		selectionArgs = new String[] { mimeType, };
		projection = new String[] { MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, };

		Cursor c = rs.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				projection, selection, selectionArgs, MediaStore.Audio.Media.TITLE
						+ " ASC");
		// 알람 벨소리들 가져오기(title,path)
		RingtoneManager manager = new RingtoneManager(this);
		manager.setType(RingtoneManager.TYPE_ALARM);
		// RingtoneManager's cursor has the id in column 0, the title in 1 and the base URI in 2;
		// the loop below joins them as URI + "/" + id.
		Cursor cursor = manager.getCursor();

		// mp3파일들과 알람 벨소리들의 title,data,mediaID를 담을 배열
		String[] total = new String[cursor.getCount() + c.getCount()];

		// 중복된 것을 걸러내서 가져오기 위한 변수들입니다.
		int totalCnt = cursor.getCount() + c.getCount();
		// Slots 0 to n-1 hold the MP3s, and the alarm tones follow at offset n. Example: 3 MP3s
		// and 2 tones give 5 slots, with the tones at 3 and 4.
		String[] title = new String[totalCnt];
		String[] path = new String[cursor.getCount() + c.getCount()];

		// mp3파일들의 디렉토리와 파일명들을 가져옵니다.(1차 저장)
		if (c.getCount() != 0) {
			while (c.moveToNext()) {
				title[c.getPosition()] = c.getString(c
						.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
				// Each MP3's playable URI is the audio content URI plus its _id. path keeps the
				// file path for the extension filter below.
				total[c.getPosition()] = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
						+ "/"
						+ c.getString(c
								.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
				path[c.getPosition()] = c.getString(c
						.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
			}
		}
		// 알람 벨소리들의 디렉토리와 파일명들을 가져옵니다.(1차 저장)
		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				title[c.getCount() + cursor.getPosition()] = cursor.getString(1);
				total[c.getCount() + cursor.getPosition()] = cursor.getString(2)
						+ "/" + cursor.getString(0);
				path[c.getCount() + cursor.getPosition()] = cursor.getString(2)
						+ "/" + cursor.getString(0);
			}
		}

		c.close();
		// With nothing to list, the method returns without showing the dialog.
		if (totalCnt == 0) {
			return; // 해당하는게 없으면 없어.
		}

		// title이 중복된 것과 m4a, amr 파일을 걸러내서 가져옵니다.(2차 저장)
		ArrayList<String> noD = new ArrayList<String>();
		ArrayList<String> noD2 = new ArrayList<String>();

		// Keeps the first entry unconditionally, then skips repeated titles and any entry whose
		// path contains "m4a" or "amr". An excluded entry leaves no gap, because noD and noD2 grow
		// together.
		for (int i = 0; i < title.length; i++) {
			if (i < 1) {
				noD.add(title[i]);
				noD2.add(total[i]);
				continue;
			}
			if (!noD.contains(title[i])) {
				if (path[i].contains("m4a") || path[i].contains("amr")) {
					continue;
				}
				noD.add(title[i]);
				noD2.add(total[i]);
			}
		}
		// 걸러낸 항목들을 배열로 옮깁니다.(3차 저장)음악 title과 경로
		int listsize = noD.size();
		String[] noDs = noD.toArray(new String[listsize]);
		// fullPath[i] is the URI for items[i], since both come from the same filtered positions.
		final String[] fullPath = noD2.toArray(new String[listsize]);

		// 목록에 보여줄 title
		final String[] items = new String[fullPath.length];
		System.arraycopy(noDs, 0, items, 0, noDs.length);

		selectMenu = -1;

		dialog.setSingleChoiceItems(items, -1,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						// Only one preview plays at a time: the previous player is released and
						// the previous ringtone stopped before the new one starts.
						selectMenu = whichButton;

						// 이전에 재생되고 있던 mp3파일 중지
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

						// 선택한 항목이 기기에 있으면 재생하고, 없으면 기본 벨소리를 재생
						Uri uri = Uri.parse(fullPath[selectMenu]);

						// Probes the URI with a query. A row means the media still exists;
						// otherwise the default ringtone URI plays instead. Any failure, including
						// a null cursor, ends in the error toast.
						try {
							Cursor e = getContentResolver().query(uri, null,
									null, null, null);
							e.moveToFirst();
							int rowCount = e.getCount();
							e.close();

							if (rowCount > 0) {
								ringtone = RingtoneManager.getRingtone(
										getApplicationContext(), uri);
								mediaPlayer = MediaPlayer.create(Diary.this,
										uri);
								mediaPlayer.start();
							} else {

								ringtone = RingtoneManager.getRingtone(
										getApplicationContext(),
										Uri.parse("content://settings/system/ringtone"));
								mediaPlayer = MediaPlayer.create(
										Diary.this,
										Uri.parse("content://settings/system/ringtone"));
								mediaPlayer.start();

								Toast.makeText(
										getApplicationContext(),
										"설정된 알림소리가 현재\n기기에 없어서 기본 알림\n소리가 나옵니다.",
										Toast.LENGTH_LONG).show();

							}
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(),
									"알림소리 실행 중\n오류가 발생했습니다.",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

		dialog.setPositiveButton("가져오기", // 가져오기
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						// 재생되고 있던 mp3중지
						if (mediaPlayer != null) {
							mediaPlayer.stop();
							mediaPlayer.reset();
							mediaPlayer.release();
							mediaPlayer = null;
						}

						// Confirming without a pick leaves the current sound unchanged.
						if (selectMenu == -1) {
							Toast.makeText(getApplicationContext(),
									"선택된 파일이 없습니다.", Toast.LENGTH_SHORT)
									.show();
							return;
						}
						if (ringtone != null) {
							ringtone.stop();
						}

						ringtone = null;

						Uri uri = Uri.parse(fullPath[selectMenu]);
						// Only this confirm button sets ringtonePath; the alarm dialog's set
						// button later writes it as the sound field.
						ringtonePath = uri.toString();
						// 선택된 항목을 문자열로 저장합니다.

						Button btnbell = (Button) Custom_Layout
								.findViewById(R.id.btnbell);
						btnbell.setText(items[selectMenu]);

						// bellpath tracks the shown label so the radio handlers can restore it
						// later.
						bellpath = btnbell.getText().toString();
					}
				});

		dialog.setNegativeButton("취소", // 취소
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						// 재생되고 있던 mp3파일 중지
						if (mediaPlayer != null) {
							mediaPlayer.stop();
							mediaPlayer.reset();
							mediaPlayer.release();
							mediaPlayer = null;
						}

						// 리소스 반환을 위해 비워 놓는다.
						if (ringtone != null) {
							ringtone.stop();
						}
						// Cancelling also forgets any earlier ringtonePath, just below. An alarm
						// set afterwards with the bell checked then stores "X" for silence.
						ringtone = null;
						// 취소했을 때 선택된 경로 초기화
						ringtonePath = null;

						Button btnbell = (Button) Custom_Layout
								.findViewById(R.id.btnbell);

						bellpath = btnbell.getText().toString();
					}
				});

		// Not cancelable, so one of the buttons always runs and stops the preview.
		dialog.setCancelable(false);
		dialog.show();

	}

	/**
	 * Toggles the top button bar and the small save buttons and updates the current mode's arrow
	 * icon. It persists the state by creating or deleting the empty menuoff.txt that onCreate
	 * checks.
	 */
	public void menuOnOff() {
		LinearLayout l1 = (LinearLayout) findViewById(R.id.LineButton);
		ImageButton menu_ib1 = (ImageButton) findViewById(R.id.menu_updown1);
		ImageButton menu_ib2 = (ImageButton) findViewById(R.id.menu_updown2);
		ImageButton menu_ib3 = (ImageButton) findViewById(R.id.menu_updown);

		ImageButton m1 = (ImageButton) findViewById(R.id.minisaveD);
		ImageButton m2 = (ImageButton) findViewById(R.id.minisaveS);
		ImageButton m3 = (ImageButton) findViewById(R.id.minisaveL);

		if (menuOn) {
			menuOn = false;

			if (Diary_2 == 1)
				menu_ib1.setImageResource(R.drawable.arrow_up);

			if (Diary_2 == 2)
				menu_ib2.setImageResource(R.drawable.arrow_up);

			if (Diary_2 == 3)
				menu_ib3.setImageResource(R.drawable.arrow_up);

			l1.setVisibility(LinearLayout.VISIBLE);
			m1.setVisibility(ImageButton.GONE);
			m2.setVisibility(ImageButton.GONE);
			m3.setVisibility(ImageButton.GONE);
			// Deleting the file makes the bar visible on the next launch.
			File f = this.getFileStreamPath("menuoff.txt");
			if (f.isFile())
				f.delete();

		} else {
			menuOn = true;

			if (Diary_2 == 1)
				menu_ib1.setImageResource(R.drawable.arrow_down);

			if (Diary_2 == 2)
				menu_ib2.setImageResource(R.drawable.arrow_down);

			if (Diary_2 == 3)
				menu_ib3.setImageResource(R.drawable.arrow_down);

			l1.setVisibility(LinearLayout.GONE);
			m1.setVisibility(ImageButton.VISIBLE);
			m2.setVisibility(ImageButton.VISIBLE);
			m3.setVisibility(ImageButton.VISIBLE);

			// 메뉴가 닫힌 상태를 빈 파일로 기록
			File f = this.getFileStreamPath("menuoff.txt");
			FileOutputStream fos;

			try {
				// Opening and closing the stream creates an empty file; only its existence is ever
				// checked.
				fos = new FileOutputStream(f);
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Handles three results, each only with RESULT_OK: 777 from the ringtone picker, 1 from the
	 * camera screen and 0 from the document picker. The last two rebuild the thumbnail arrays and
	 * refresh the gallery.
	 */
	@Override protected void onActivityResult ( int requestCode , int resultCode , Intent data){
		super.onActivityResult ( requestCode , resultCode , data ) ;
		if ( resultCode == RESULT_OK){
			if (requestCode == 777){
				// The picker returns a null URI when its silent entry was chosen.
				Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				if (uri != null) {
					ringtonePath = uri.toString();
					// UriFileName writes the tone's title onto the alarm dialog's bell button.
					UriFileName(ringtonePath);
				} else {
					ringtonePath = null;
					Button bv = (Button) Custom_Layout.findViewById(R.id.btnbell);
					bv.setText(Html.fromHtml("무음"));
				}
			}
			if (requestCode == 1 && data!=null){
				String aa=data.getStringExtra("back_save");
				// "Y" means the camera screen stored a photo. It also returns the row id and photo
				// key it used, and these replace the local ones.
				if (aa.equals("Y")){
					saveYes=true;
					saved_id=data.getStringExtra("_id");
					PHOTO_DIR=data.getStringExtra("_PHOTO_DIR");
					// The row now exists, so the next save in this mode updates instead of
					// inserting.
					if(Diary_2==1){Stitle=true;}else if(Diary_2==2){Ltitle=true;}else{Dtitle=true;}

					saveYes=true;

					uri=MediaStore.Images.Media.getContentUri("external");
					String[] selectionArgs = {"CalendarDiary160_"+PHOTO_DIR+"_%"};
					String[] projection = new String[]{MediaStore.Images.Media._ID,MediaStore.Images.Media.DISPLAY_NAME,MediaStore.Images.Media.MIME_TYPE};
					contentResolver = getApplicationContext().getContentResolver();
					// "_display_name" is the DISPLAY_NAME column; the pattern matches the names
					// written when photos are imported.
					Cursor cursor1 = contentResolver.query(uri, projection, "_display_name"+" LIKE ?", selectionArgs, null);
					Bitmap bitmapPhoto=null;
					int iii;

					// Guarantees a non-null array, so the length checks below work even when
					// nothing matches.
					if(thumbNalePhoto==null){thumbNalePhoto=new Bitmap[0];}
					if(cursor1.getCount()>0){
						cursor1.moveToFirst();
						thumbNalePhoto=null;
						thumbNalePhoto=new Bitmap[cursor1.getCount()];
						thumName=null;
						thumName=new String[cursor1.getCount()];
						DisplayNameMediaStore=new String[cursor1.getCount()];
						iii=0;do{
							MediaStore_Image_Id=cursor1.getLong(cursor1.getColumnIndex(MediaStore.Images.Media._ID));
							Uri uri=Uri.withAppendedPath(this.uri,Long.toString(MediaStore_Image_Id));
							BitmapFactory.Options o = new BitmapFactory.Options();
							bitmapPhoto=MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), MediaStore_Image_Id, MediaStore.Images.Thumbnails.MINI_KIND, o);

							thumName[iii]=""+MediaStore_Image_Id;
							thumbNalePhoto[iii]=bitmapPhoto;
							DisplayNameMediaStore[iii]=MjsMethod.displayNameOf(cursor1.getString(cursor1.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));
							iii++;}while(cursor1.moveToNext());
					}

					GAL.setAdapter(new ImageAdapter2(this));

					// The count label appears only with two or more photos. With exactly one it is
					// hidden but keeps its space.
					if(thumbNalePhoto.length>1){mGalCnt.setText(" "+thumbNalePhoto.length+" ");mGalCnt.setVisibility(View.VISIBLE);}
					else if(thumbNalePhoto.length==1){mGalCnt.setVisibility(View.INVISIBLE);}

					// Ensures a valid index for the gallery selection and for an open viewer.
					if(photo_view_delkey==-1){photo_view_delkey=0;}
					GAL.setSelection(photo_view_delkey);


					// An open viewer is refreshed in place with the new arrays.
					if (photoView_Frame.getVisibility() == View.VISIBLE){

						viewPager.setAdapter(imgAdapter);
						viewPager.setPageMargin(30);
						viewPager.setCurrentItem(photo_view_delkey, false);
						image_name.setText(" "+(photo_view_delkey+1)+"/"+thumName.length+"  "+thumName[photo_view_delkey]);

					}


					// No matching image: the strip is hidden and the empty photo icon is restored.
					if(cursor1.getCount()<1){GF.setVisibility(View.GONE);ImageView CMA=(ImageView)findViewById(R.id.cma2);CMA.setImageResource(R.drawable.photoframe);}
					cursor1.close();




					// bitmapPhoto holds the last thumbnail made; if it is null, the viewer is
					// closed.
					if (bitmapPhoto == null) {
						photoCopy.setVisibility(View.GONE);
						photoDel.setVisibility(View.GONE);
						photoView_Frame.setVisibility(View.GONE);
						image_name.setVisibility(View.GONE);
						photo_view_delkey=-1;
						GAL.setAdapter(new ImageAdapter2(this));

					}

				}

			}
			if ( requestCode == 0 ) {

				if ( data != null){





					long mNow = System.currentTimeMillis();
					SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
					Date mDate = new Date(mNow);
					String f= mFormat.format(mDate);

					// The picked image needs a row and a photo key before it can be named. An
					// existing row reuses its stored ok key, or stores a new one built from the
					// mode letter, "E" and the time, e.g. "DE20240305_101010".
					if(!saved_id.equals("0")){

						if(Diary_2==1){PHOTO_DIR="SE"+f;}else if(Diary_2==2){PHOTO_DIR="LE"+f;}else{PHOTO_DIR="DE"+f;}
						rs=db.rawQuery("SELECT ok FROM event where  _id like  '"+saved_id+"'",null);rs.moveToFirst();
						if(rs.getCount()>0){
							if(rs.getString(0)!=null){PHOTO_DIR=rs.getString(0);}
							else{
								db.execSQL("update event set ok = '" + PHOTO_DIR + "' where _id like  '" + saved_id + "' ;");

							}
						}
						rs.close(); }
					else{
						// With no row yet, an empty row is inserted for the mode's date and its
						// _id is taken from the last row the table returns. The new key is then
						// stored in its ok column. Solar and lunar rows get the yearly repeat
						// value that toDiarySchedule's queries require.
						if(Diary_2==1){
							db.execSQL("insert into event (sl, dt, title, memo, rpt, ok, tf) values (  'S',  '"+strQry[0].toString()+"', '',  '', '매년', null, 'T');");
							rs=db.rawQuery("SELECT _id FROM event",null);rs.moveToLast();
							saved_id=rs.getString(0);
							PHOTO_DIR="SE"+f;Stitle=true;
							db.execSQL("update event set ok = '" + PHOTO_DIR + "' where _id like  '" + rs.getString(0) + "' ;");
							rs.close();

						}
						else if(Diary_2==2){
							db.execSQL("insert into event (sl, dt, title, memo, rpt, ok, tf) values (  'L',  '"+strQry[1].toString()+"', '',  '', '매년', null, 'T');");
							rs=db.rawQuery("SELECT _id FROM event",null);rs.moveToLast();
							saved_id=rs.getString(0);
							PHOTO_DIR="LE"+f;Ltitle=true;
							db.execSQL("update event set ok = '" + PHOTO_DIR + "' where _id like  '" + rs.getString(0) + "' ;");
							rs.close();

						}
						else{
							db.execSQL("insert into event (sl, dt, title, memo, ok, tf) values (  'D',  '"+strQry[2].toString()+"', '',  '', null, 'T');");
							rs=db.rawQuery("SELECT _id FROM event",null);rs.moveToLast();
							saved_id=rs.getString(0);
							PHOTO_DIR="DE"+f;Dtitle=true;
							db.execSQL("update event set ok = '" + PHOTO_DIR + "' where _id like  '" + rs.getString(0) + "' ;");
							rs.close();

						}
					}



					// Original display name of the picked document, used as the tail of the stored
					// name.
					String SinglePath = getRealPathFromURI_Name ( data.getData ( ) ) ;
					strToast(SinglePath+" ");

					// Example stored name: "CalendarDiary160_DE20240305_101010_IMG_1.jpg", which
					// the LIKE patterns in the other queries find.
					String	nt ="CalendarDiary160_"+PHOTO_DIR+"_"+(SinglePath==null?null:new File(SinglePath).getName());

					String Path_date="";

					// Copy the picked image into Pictures/CalendarDiary under the diary-specific name
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

						// On Android 10 and later the copy goes through MediaStore. The row is
						// created pending so other apps do not see a partly written file, it is
						// filled through a writable descriptor, and it is published by clearing
						// IS_PENDING.
						ContentValues values = new ContentValues();
						values.put(MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES+"/CalendarDiary/");
						values.put(MediaColumns.DISPLAY_NAME , nt);
						values.put(MediaColumns.MIME_TYPE, "image/*");
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {values.put(MediaColumns.IS_PENDING, 1);}

						ContentResolver resolver = getApplicationContext().getContentResolver();
						Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

						ParcelFileDescriptor pfd = null;
						FileOutputStream fos = null;
						InputStream in = null;
						boolean copied = false;
						// Streams the picked image 1 KB at a time until read returns no more
						// bytes.
						try {
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								pfd=getApplicationContext().getContentResolver().openFileDescriptor(uri, "w", null);
							}else{pfd=null;}

							fos = new FileOutputStream(pfd.getFileDescriptor());

							in = getContentResolver().openInputStream(data.getData());

							byte[] buf = new byte[1024];
							int len;
							while((len=in.read(buf))>0){
								fos.write(buf,0,len);
							}
							in.close();
							fos.close();
							pfd.close();
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
								values.clear();
								values.put(MediaStore.Images.Media.IS_PENDING, 0);
								resolver.update(uri, values, null, null);
							}
							copied = true;

						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						// On failure the streams are closed and the pending row is deleted, so no
						// empty image is left behind. The method returns before the gallery
						// refresh.
						if (!copied) {
							MjsMethod.closeQuietly(in);
							MjsMethod.closeQuietly(fos);
							MjsMethod.closeQuietly(pfd);
							resolver.delete(uri, null, null);
							strToast("사진을 가져오지 못했습니다.");
							return;
						}

					}

					else {
						// Before Android 10 the file is written directly under
						// Pictures/CalendarDiary. If either folder cannot be created, the activity
						// finishes.
						File FF=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Pictures");
						if(!FF.exists()){if(!FF.mkdir()){finish();return;}}

						Path_date=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Pictures/CalendarDiary";
						File FF2=new File(Path_date);
						if(!FF2.exists()){if(!FF2.mkdir()){finish();return;}

						}

						File output = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+"/CalendarDiary/"+nt);

						FileOutputStream fos = null;
						InputStream in = null;
						try {
							fos = new FileOutputStream(output);

							in = getContentResolver().openInputStream(data.getData());

							byte[] buf = new byte[1024];
							int len;
							while((len=in.read(buf))>0){
								fos.write(buf,0,len);
							}
							in.close();
							fos.close();
							// The scan broadcast adds the new file to MediaStore so the query
							// below can find it; the 500 ms pause gives the scanner time before
							// that query runs.
							Intent dintent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							dintent.setData(Uri.fromFile(output));
							sendBroadcast(dintent);
							try {Thread.sleep(500);} catch (InterruptedException e) {e.printStackTrace();}

						} catch (IOException e) {
							e.printStackTrace();
							MjsMethod.closeQuietly(in);
							MjsMethod.closeQuietly(fos);
							// On failure the partial file is removed, and the method returns
							// before the gallery refresh.
							output.delete();
							strToast("사진을 가져오지 못했습니다.");
							return;
						}


					}

					// From here the thumbnail rebuild is the same as in the camera branch above.
					saveYes=true;

					uri=MediaStore.Images.Media.getContentUri("external");
					String[] selectionArgs = {"CalendarDiary160_"+PHOTO_DIR+"_%"};
					if(thumbNalePhoto==null){thumbNalePhoto=new Bitmap[0];}
					String[] projection = new String[]{MediaStore.Images.Media._ID,MediaStore.Images.Media.DISPLAY_NAME,MediaStore.Images.Media.MIME_TYPE};
					contentResolver = getApplicationContext().getContentResolver();
					Cursor cursor1 = contentResolver.query(uri, projection, "_display_name"+" LIKE ?", selectionArgs, null);
					Bitmap bitmapPhoto=null;
					int iii;

					if(cursor1.getCount()>0){
						cursor1.moveToFirst();
						thumbNalePhoto=null;
						thumbNalePhoto=new Bitmap[cursor1.getCount()];
						thumName=null;
						thumName=new String[cursor1.getCount()];
						DisplayNameMediaStore=new String[cursor1.getCount()];
						iii=0;do{
							MediaStore_Image_Id=cursor1.getLong(cursor1.getColumnIndex(MediaStore.Images.Media._ID));
							Uri uri=Uri.withAppendedPath(this.uri,Long.toString(MediaStore_Image_Id));
							BitmapFactory.Options o = new BitmapFactory.Options();
							bitmapPhoto=MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), MediaStore_Image_Id, MediaStore.Images.Thumbnails.MINI_KIND, o);

							thumName[iii]=""+MediaStore_Image_Id;
							thumbNalePhoto[iii]=bitmapPhoto;
							DisplayNameMediaStore[iii]=MjsMethod.displayNameOf(cursor1.getString(cursor1.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));
							iii++;}while(cursor1.moveToNext());
					}

					GAL.setAdapter(new ImageAdapter2(this));

					if(thumbNalePhoto.length>1){mGalCnt.setText(" "+thumbNalePhoto.length+" ");mGalCnt.setVisibility(View.VISIBLE);}
					else if(thumbNalePhoto.length==1){mGalCnt.setVisibility(View.INVISIBLE);}

					if(photo_view_delkey==-1){photo_view_delkey=0;}
					GAL.setSelection(photo_view_delkey);


					if (photoView_Frame.getVisibility() == View.VISIBLE){

						viewPager.setAdapter(imgAdapter);
						viewPager.setPageMargin(30);
						viewPager.setCurrentItem(photo_view_delkey, false);
						image_name.setText(" "+(photo_view_delkey+1)+"/"+thumName.length+"  "+thumName[photo_view_delkey]);

					}


					if(cursor1.getCount()<1){GF.setVisibility(View.GONE);ImageView CMA=(ImageView)findViewById(R.id.cma2);CMA.setImageResource(R.drawable.photoframe);}
					cursor1.close();




					if (bitmapPhoto == null) {
						photoCopy.setVisibility(View.GONE);
						photoDel.setVisibility(View.GONE);
						photoView_Frame.setVisibility(View.GONE);
						image_name.setVisibility(View.GONE);
						photo_view_delkey=-1;
						GAL.setAdapter(new ImageAdapter2(this));

					}

				}
			}

		}}

	/**
	 * Applies an EXIF orientation value to a bitmap. Values 2 to 8 are the standard mirror and
	 * rotation cases; any other value returns src untouched. On success src is recycled and the
	 * new bitmap returned; on OutOfMemoryError the method returns null and leaves src as it was.
	 * Example: 6 rotates by 90 degrees, so a 400 by 300 bitmap becomes 300 by 400.
	 */
	public static Bitmap rotateBitmap(Bitmap src, int exifOrientation) {
		Matrix matrix = new Matrix();
		switch (exifOrientation) {
			case 2:matrix.setScale(-1,1);break;
			case 3:matrix.setRotate(180);break;
			case 4:matrix.setRotate(180);matrix.postScale(-1,1);break;
			case 5:matrix.setRotate(90);matrix.postScale(-1,1);break;
			case 6:matrix.setRotate(90);break;
			case 7:matrix.setRotate(-90);matrix.postScale(-1,1);break;
			case 8:matrix.setRotate(-90);break;
			default:return src;
		}
		try{
			// The filter flag smooths pixels when the matrix rotates rather than only flips.
			Bitmap oriented = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
			src.recycle();
			return oriented;
		}catch(OutOfMemoryError err){err.printStackTrace();return null;}
	}

	/**
	 * Returns the DATA column, the file path, of a MediaStore content URI. managedQuery ties the
	 * cursor to the activity, so it is not closed here.
	 */
	public String getRealPathFromURI ( Uri contentUri){
		String [ ] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery ( contentUri , proj , null , null , null ) ;
		startManagingCursor ( cursor ) ;
		int column_index = cursor.getColumnIndexOrThrow ( MediaStore.Images.Media.DATA ) ;
		cursor.moveToFirst ( ) ;
		return cursor.getString ( column_index ) ;
	}
	/**
	 * Returns the DISPLAY_NAME of any content URI, such as one from the document picker, and
	 * closes its cursor. A provider without that column makes getColumnIndexOrThrow throw.
	 */
	public String getRealPathFromURI_Name ( Uri contentUri){
		String [ ] proj = { MediaStore.Images.Media.DISPLAY_NAME } ;
		Cursor cursor = getApplicationContext ( ).getContentResolver ( ).query (contentUri , proj , null , null , null ) ;
		int column_index = cursor.getColumnIndexOrThrow ( MediaStore.Images.Media.DISPLAY_NAME ) ;
		cursor.moveToFirst ( ) ;
		String name = cursor.getString ( column_index ) ;
		cursor.close ( ) ;
		return name ;
	}

	/**
	 * Marks that the next onResume must not reload, which keeps typed text, and stops any sound
	 * preview.
	 */
	@Override protected void onPause ( ) {
		super.onPause ( ) ;
		homebutton_for_async_Diary=true;
		if ( ringtone != null ) ringtone.stop ( ) ;
		ringtone = null ;

	}
	/**
	 * keyCode 4 is KeyEvent.KEYCODE_BACK. Back first closes an open viewer. Otherwise, if any
	 * field differs from the text last loaded, it asks whether to save before leaving. Returning
	 * true keeps the default back handling from also running.
	 */
	@Override public boolean onKeyDown(int keyCode , KeyEvent event){
		if(keyCode == 4){
			if(photoView_Frame.getVisibility()==View.VISIBLE){
				photoCopy.setVisibility(View.GONE);
				photoDel.setVisibility(View.GONE);
				image_name.setVisibility(View.GONE);
				photoView_Frame.setVisibility(View.GONE);
				photo_view_delkey = -1;
				GAL.setAdapter(new ImageAdapter2 ( this ) );
				return true;
			}else {
				if ( ringtone != null ) ringtone.stop ( ) ;
				ringtone = null ;
				// Compares all three fields, not only the current mode's, against the strings
				// toDiarySchedule loaded.
				if (edt1.getText().toString().equals(solarString) && edt2.getText().toString().equals(lunarString)
						&& edt3.getText().toString().equals(diaryString)) {
					onBackPressed();
				} else {
					AlertDialog.Builder ab = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
					ab.setIcon(R.drawable.today);
					ab.setTitle("저장 확인");
					if(Diary_2==1){ab.setMessage("양력 일정을 저장할까요?");}else if(Diary_2==2){ab.setMessage("음력 일정을 저장할까요?");}else{ab.setMessage("일기를 저장할까요?");}
					ab.setPositiveButton("예", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Saves, then leaves; onBackPressed reports saveYes to the caller.
							saveData();
							onBackPressed();
						}
					});
					ab.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							onBackPressed();

						}
					});
					ab.show();

				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Closes the viewer if it is open; otherwise returns the result to the caller and finishes.
	 * The result reuses the launching intent, so its original extras travel back along with
	 * back_save and back_save_dt.
	 */
	@Override
	public void onBackPressed() {

		if(photoView_Frame.getVisibility()==View.VISIBLE){
			photoCopy.setVisibility(View.GONE);
			photoDel.setVisibility(View.GONE);
			image_name.setVisibility(View.GONE);
			photoView_Frame.setVisibility(View.GONE);
			photo_view_delkey = -1;
			GAL.setAdapter(new ImageAdapter2(this));
			
		}else{
			Intent returnIntent = getIntent();
			if(saveYes){
				returnIntent.putExtra("back_save", "Y");  
				if(Diary_2 == 1){
					// The solar date has no year, so the diary date's year is prefixed. Example:
					// strQry[2] "2024.03.05" and strQry[0] "03.05" give "2024.03.05".
					returnIntent.putExtra("back_save_dt", strQry[2].toString().substring(0,4) + "." + strQry[0]);
				}else if(Diary_2 == 2){
					returnIntent.putExtra("back_save_dt", strQry[2]);
				}else{
					returnIntent.putExtra("back_save_dt", strQry[2]);
				}	
			}else{
				returnIntent.putExtra("back_save", "N");
			}
	        
	       
	        setResult(RESULT_OK, returnIntent);
	        // The database is closed only here, just before the activity finishes.
	        db.close();
	        if(ringtone!=null){
	        	ringtone.stop();
			}
			ringtone = null;
	        finish();
		}
	}
  
  /**
   * Returning false keeps the options menu from being shown.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {   
		 super.onCreateOptionsMenu(menu);
		    return false; 
		} 
  
      
  // -------------------------------- Solar Method --------------------------------------------------------
  
   
  public String toSolarFromFieldDt(int mYear, String mDate, String mSLnm) {
  	// Converts a stored date to an unpadded "y-M-d" solar date. A diary "2024.03.05" becomes
  	// "2024-3-5", and a solar "03.05" with mYear 2024 becomes "2024-3-5". A lunar date is looked
  	// up in a decade table, and null is returned when no row matches. KongA is still empty when
  	// the year strings are built, so mYearStr is "2024" and mYearStr_copy "2023".
  	String mYearStr = "", mYearStr_copy = "", KongA = "", sYYYY = "";
  	mYearStr =  mYear + KongA;
  	mYearStr_copy = (mYear-1) + KongA;
  	 
  	if (mSLnm.equals("D")) { // 일기일 경우
  		String mStr[] = mDate.toString().split("\\.");	
  		mDate = Integer.parseInt(mStr[0].toString()) + "-" + Integer.parseInt(mStr[1].toString()) + "-" + Integer.parseInt(mStr[2].toString());
  	}
  	  
  	if (mSLnm.equals("S")) { // 양력
  		String mStr[] = mDate.split("\\."); 
  		mDate = mYearStr + "-" + Integer.parseInt(mStr[0].toString()) + "-" + Integer.parseInt(mStr[1].toString());	
  	}  
  	  
  	if (mSLnm.equals("L")) { // 음력 
  		// The "윤" marker selects the leap-month rows: yun '1' when present, '0' otherwise.
  		if(mDate.contains("윤")){
  			mDate = mDate.replace("윤", "");
  			KongA = "1";
  		} else {
  			KongA = "0";
  		}
  		  
  		String mStr[] = mDate.toString().split("\\.");
  		
  		// The lunar date is tried in the given year and in the year before. The filter solar like
  		// mYearStr% then keeps only results inside the given solar year, so a lunar date from the
  		// previous lunar year that lands in this solar year is also found.
  		mDate = mYearStr + "-" + Integer.parseInt(mStr[0]) + "-" + Integer.parseInt(mStr[1]);	 
  		String mDate_copy = mYearStr_copy + "-" + Integer.parseInt(mStr[0]) + "-" + Integer.parseInt(mStr[1]);	

  		///////////////////////////////////////  양력을 가져온다.
  		if(mYearStr.contains("195")){
  			rs = db .rawQuery("SELECT solar, yun FROM solar1950 where solar like '"+mYearStr+"%' AND (( lunar like  '" +mDate+ "'  AND yun like  '" +KongA+ "' ) OR (lunar like  '" +mDate_copy+ "'  AND yun like  '" +KongA+ "'))  ", null);
  		}else if(mYearStr.contains("196")){
  			rs = db .rawQuery("SELECT solar, yun FROM solar1960 where solar like '"+mYearStr+"%' AND (( lunar like  '" +mDate+ "'  AND yun like  '" +KongA+ "' ) OR (lunar like  '" +mDate_copy+ "'  AND yun like  '" +KongA+ "'))   ", null);  	
  		}else if(mYearStr.contains("197")){
  			rs = db .rawQuery("SELECT solar, yun FROM solar1970 where solar like '"+mYearStr+"%' AND (( lunar like  '" +mDate+ "'  AND yun like  '" +KongA+ "' ) OR (lunar like  '" +mDate_copy+ "'  AND yun like  '" +KongA+ "'))   ", null);
  		}else if(mYearStr.contains("198")){
  			rs = db .rawQuery("SELECT solar, yun FROM solar1980 where solar like '"+mYearStr+"%' AND (( lunar like  '" +mDate+ "'  AND yun like  '" +KongA+ "' ) OR (lunar like  '" +mDate_copy+ "'  AND yun like  '" +KongA+ "'))  ", null);
  		}else if(mYearStr.contains("199")){
  			rs = db .rawQuery("SELECT solar, yun FROM solar1990 where solar like '"+mYearStr+"%' AND (( lunar like  '" +mDate+ "'  AND yun like  '" +KongA+ "' ) OR (lunar like  '" +mDate_copy+ "'  AND yun like  '" +KongA+ "'))   ", null);
  		}else if(mYearStr.contains("200")){
  			rs = db .rawQuery("SELECT solar, yun FROM solar2000 where solar like '"+mYearStr+"%' AND (( lunar like  '" +mDate+ "'  AND yun like  '" +KongA+ "' ) OR (lunar like  '" +mDate_copy+ "'  AND yun like  '" +KongA+ "'))   ", null);  	  		  	
  		}else if(mYearStr.contains("201")){
  			rs = db .rawQuery("SELECT solar, yun FROM solar2010 where solar like '"+mYearStr+"%' AND (( lunar like  '" +mDate+ "'  AND yun like  '" +KongA+ "' ) OR (lunar like  '" +mDate_copy+ "'  AND yun like  '" +KongA+ "'))  ", null); 
  		}else if(mYearStr.contains("202")){
  			rs = db .rawQuery("SELECT solar, yun FROM solar2020 where solar like '"+mYearStr+"%' AND (( lunar like  '" +mDate+ "'  AND yun like  '" +KongA+ "' ) OR (lunar like  '" +mDate_copy+ "'  AND yun like  '" +KongA+ "'))   ", null);
  		}else if(mYearStr.contains("203")){
  			rs = db .rawQuery("SELECT solar, yun FROM solar2030 where solar like '"+mYearStr+"%' AND (( lunar like  '" +mDate+ "'  AND yun like  '" +KongA+ "' ) OR (lunar like  '" +mDate_copy+ "'  AND yun like  '" +KongA+ "'))   ", null);
  		}else if(mYearStr.contains("204")){
  			rs = db .rawQuery("SELECT solar, yun FROM solar2040 where solar like '"+mYearStr+"%' AND (( lunar like  '" +mDate+ "'  AND yun like  '" +KongA+ "' ) OR (lunar like  '" +mDate_copy+ "'  AND yun like  '" +KongA+ "'))   ", null);		  		
  		}else if(mYearStr.contains("205")){
  			rs = db .rawQuery("SELECT solar, yun FROM solar2050 where solar like '"+mYearStr+"%' AND (( lunar like  '" +mDate+ "'  AND yun like  '" +KongA+ "' ) OR (lunar like  '" +mDate_copy+ "'  AND yun like  '" +KongA+ "'))   ", null);
  		}else {
  			rs = db .rawQuery("SELECT solar, yun FROM solar2010 where solar like '"+mYearStr+"%' AND (( lunar like  '" +mDate+ "'  AND yun like  '" +KongA+ "' ) OR (lunar like  '" +mDate_copy+ "'  AND yun like  '" +KongA+ "'))   ", null);
  		}

  		// Only the first matching row is used, and its solar column is returned as stored.
  		if (rs.getCount() > 0) {
  			rs.moveToFirst(); 
  			sYYYY = rs.getString(0);
  			mDate = sYYYY;  
  		} else {
  			mDate = null;
  		}
  		rs.close(); 
  	} 
  	return mDate; 
  }
     
  public void timerHandler_date() {
		 mHandler = new Handler() {
		 @Override
		 public void handleMessage(Message msg) {
		 super.handleMessage(msg);
		      	        
		    	MjsMethod mA = new MjsMethod();
		         	
		         if(Diary_2 == 1){
		         }
		         else if(Diary_2 == 2){ 
		         } 
		         else {
		         }
		          
		       }
		 };
	}
	
	  
	/**
	 * Pads a number to two digits for date text: 5 gives "05", and 12 gives "12".
	 */
	public String doubleString(int s) {
	if(s<10){
		return "0"+String.valueOf(s);
	}else{
		return String.valueOf(s);
	}
	}
  
    /**
     * Only the three scroll views and the three fields are handled; other views, such as the
     * gallery, fall through to return false. A tap means an ACTION_UP at exactly the same x as the
     * ACTION_DOWN, so even one pixel of sideways drift counts as a swipe.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	if(v == mSCmemo || v == mSCmemoS || v == mSCmemoL||v == edt1||v == edt2 ||v == edt3){
        	if (event.getAction() == MotionEvent.ACTION_DOWN) {
      		   down_x = event.getX();  
      		  
      	} else if (event.getAction() == MotionEvent.ACTION_UP) {
      			up_x = event.getX();  
      			// a tap without horizontal movement opens the keyboard for the touched field
      			if(Math.abs(up_x) == Math.abs(down_x)){ 
      				// For each mode, both its scroll view and its field focus that mode's field.
      				if(v == mSCmemo||v == edt3){
          			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
      	        	imm.showSoftInput(edt3, 0);
      	        	edt3.setFocusable(true); 
      	        	edt3.setCursorVisible(true);
      	        	edt3.requestFocus();
      	        	
      	        	 
                  }else if(v == mSCmemoS||v == edt1){
              		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
      	        	imm.showSoftInput(edt1, 0);
      	        	 
      	        	edt1.setCursorVisible(true);
      	        	edt1.setFocusable(true);  
      	        	edt1.requestFocus();
                  }else if(v == mSCmemoL||v == edt2){
      	        	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
      	        	imm.showSoftInput(edt2, 0);
      	        	 
      	        	edt2.setCursorVisible(true);
      	        	edt2.setFocusable(true);  
      	        	edt2.requestFocus();
      	        	
                  }
      			} 
        		// Returning false lets the view continue its own handling, such as scrolling and
        		// caret placement.
        		return false; 
        		
              }
    		} 
    	return false;
    }
    
    /**
     * Fills the three date labels and reloads every mode's text from the database. The current
     * mode's panel is shown and its field focused, and the alarm icon shows whether that mode's
     * row has an alarm. All three fields get their stored text, together with the baseline strings
     * and row-exists flags that saveData and onKeyDown rely on.
     */
    public void toDiarySchedule() {

    	/// 양력 ----------------------------------------------------

    	TextS.setText(" 양력 " +  strQry[0].toString()+ " \u00B1");
    	   
    	/// 음력 ----------------------------------------------------
 
    	TextL.setText(" 음력 " +  strQry[1].toString()+ " \u00B1");
 		
    	
    	/// 일기 ----------------------------------------------------
		MjsMethod md = new MjsMethod();
		String dateParts[] = strQry[2].toString().split("\\."); 
 		// The month is passed to weekParse zero-based as text: "03" becomes "2".
 		int mm1 = Integer.parseInt(dateParts[1]) -1;
 		String  mm2 = Integer.toString(mm1);  
		    TextD.setText(" 일기 " + strQry[2].toString()+ " " + md.weekParse(dateParts[0], mm2,  dateParts[2]) + " \u00B1");
		
			// Clears the field and hides the keyboard before reloading. The other modes' panels
			// are made INVISIBLE rather than GONE, so the layout keeps their space.
			if(Diary_2 == 1){
				edt1.setText(""); 	
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(edt1.getWindowToken(), 0);   
				mLineS.setVisibility(View.VISIBLE);
				mLineL.setVisibility(View.INVISIBLE); 
				mLineD.setVisibility(View.INVISIBLE);
				mSchedule.setVisibility(View.VISIBLE);
				mSchedule2.setVisibility(View.INVISIBLE);
				mDiary.setVisibility(View.INVISIBLE); 
				
				edt1.setCursorVisible(true);
				edt1.requestFocus();
				
				// An alarm counts as present when the alarm column of the mode's row is not null.
				rs = db.rawQuery("SELECT alarm FROM event where  sl like 'S' AND dt like  ? AND alarm is not null", new String[]{strQry[0].toString()});
				rs.moveToFirst();
				if (rs.getCount()>0) { 
					almbtnD.setImageResource(R.drawable.alarmclock);
				}else{
					almbtnD.setImageResource(R.drawable.alarmclockno);
				}
				rs.close();
				
			}else if(Diary_2 == 2){
				edt2.setText("");
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(edt2.getWindowToken(), 0);   
				mLineS.setVisibility(View.INVISIBLE);
				mLineL.setVisibility(View.VISIBLE); 
				mLineD.setVisibility(View.INVISIBLE);
				mSchedule.setVisibility(View.INVISIBLE);
				mSchedule2.setVisibility(View.VISIBLE);
				mDiary.setVisibility(View.INVISIBLE); 
				
				edt2.setCursorVisible(true);
				edt2.requestFocus();
				
				rs = db.rawQuery("SELECT alarm FROM event where  sl like 'L' AND dt like  ? AND alarm is not null", new String[]{strQry[1].toString()});
				rs.moveToFirst();
				if (rs.getCount()>0) {
					almbtnD.setImageResource(R.drawable.alarmclock);
				}else{
					almbtnD.setImageResource(R.drawable.alarmclockno);
				}
				rs.close();
				
			}else{
				edt3.setText("");	
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(edt3.getWindowToken(), 0);   
				mLineS.setVisibility(View.INVISIBLE);
				mLineL.setVisibility(View.INVISIBLE); 
				mLineD.setVisibility(View.VISIBLE);
				mSchedule.setVisibility(View.INVISIBLE);
				mSchedule2.setVisibility(View.INVISIBLE);
				mDiary.setVisibility(View.VISIBLE); 
				   
				edt3.setCursorVisible(true); 
				edt3.requestFocus();
				
				rs = db.rawQuery("SELECT alarm FROM event where  sl like 'D' AND dt like  ? AND alarm is not null", new String[]{strQry[2].toString()});
				rs.moveToFirst();
				if (rs.getCount()>0) {
					almbtnD.setImageResource(R.drawable.alarmclock);
				}else{
					almbtnD.setImageResource(R.drawable.alarmclockno);
				}
				rs.close(); 
			}
			 
			// The solar text is the title of the yearly row for that month and day. With no row
			// the field is cleared and Stitle becomes false, so saveData inserts.
			rs = db .rawQuery("SELECT title, alarm FROM event where sl like 'S' AND dt like  ? AND rpt like  '매년'" , new String[]{strQry[0].toString()});
			rs.moveToFirst();
			if (rs.getCount()>0) {
				edt1.setText(rs.getString(0));  
				solarString = rs.getString(0); 
				Stitle = true;   
			}else{
				edt1.setText("");
				solarString="";   
				Stitle = false;
			}
			rs.close();
			
			lunar = strQry[1].toString();
			
			// A blank lunar part means the date has no supported lunar equivalent, so the lunar
			// field is disabled and nothing can be typed for it.
			if(lunar.trim().equals("")){
				TextL.setText("음력 지원 연도 2010~2020");  
				edt2.setEnabled(false); 
			}else{		
				rs = db .rawQuery("SELECT title, alarm FROM event where sl like 'L' AND dt like  ? AND rpt like  '매년'" , new String[]{lunar});
				rs.moveToFirst();
				if (rs.getCount()>0) {
					edt2.setText(rs.getString(0));
					lunarString =  rs.getString(0); 
					Ltitle = true;   
				}else{
			 		edt2.setText("");
			 		lunarString = ""; 
			 		Ltitle = false; 
				}
				rs.close();
			} 
			    
			// The diary row is matched by sl and date only, without the yearly filter used for the
			// two schedules.
			rs = db .rawQuery("SELECT memo, alarm FROM event where  sl like 'D' AND dt like  ?" , new String[]{strQry[2].toString()}); 
			rs.moveToFirst();
			if (rs.getCount()>0) { 
					edt3.setText(rs.getString(0)); 
				// DtitleNull marks a row whose memo is missing or only whitespace.
				if (rs.getString(0)==null || rs.getString(0).toString().trim().equals("")) {
					DtitleNull = true; 
				}else{
					edt3.setText(rs.getString(0));
					edt3.setTextColor(Color.BLACK);
					DtitleNull = false;
				}
				diaryString = rs.getString(0);   
				Dtitle = true; 
				
			 }else{
				    
				diaryString ="";
				Dtitle = false;
				DtitleNull = true; 
				edt3.setText("");
			}
			rs.close();
	 
    }

    /**
     * Opens the shared plus/minus date dialog for the label marked by str. On confirm it writes
     * the picked date back into strQry and the label, then calls onResume to reload the entry for
     * the new date. Solar and lunar dates are edited in the fixed year 2000, a leap year, so
     * February can reach the 29th.
     */
    public void dialogDatepicker(String str) {
        Custom_Layout = ((LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_datepicker, (ViewGroup) findViewById(R.id.layout_datepicker));

        // Theme 3 is the value of AlertDialog.THEME_HOLO_LIGHT, the theme the other dialogs name.
        AlertDialog.Builder datepicker_dialog = new AlertDialog.Builder(Diary.this, 3);
        Button dtp_title = ((Button)Custom_Layout.findViewById(R.id.dtp_title));
        datepicker_dialog.setIcon(R.drawable.today);
        datepicker_dialog.setView(Custom_Layout);

        SeekBar sb = (SeekBar) Custom_Layout.findViewById(R.id.sb);
        TextView tv = (TextView) Custom_Layout.findViewById(R.id.tv);
        Switch switch0 = (Switch) Custom_Layout.findViewById(R.id.switch0);
        Switch switch1 = (Switch) Custom_Layout.findViewById(R.id.switch1);
        // The seek bar, its label and the two speech switches belong to the alarm use of this
        // layout, so they are hidden here.
        sb.setVisibility(View.GONE);
        tv.setVisibility(View.GONE);
        switch0.setVisibility(View.GONE);
        switch1.setVisibility(View.GONE);

        CheckBox checkBox1 = (CheckBox) Custom_Layout.findViewById(R.id.checkBox1);
        TextView edty = (TextView) Custom_Layout.findViewById(R.id.edty);
        TextView edtm = (TextView) Custom_Layout.findViewById(R.id.edtm);
        TextView edtd = (TextView) Custom_Layout.findViewById(R.id.edtd);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edty.getWindowToken(), 0);

        // Kept in a field because the button listeners below read it after this method returns.
        gubun = str;
        if (gubun.toString().equals("양")) {
            String[] token = strQry[0].toString().split("\\.");
            mYear = 2000;
            mMonth = Integer.parseInt(token[0].toString());
            mDay = Integer.parseInt(token[1].toString());
            dtp_title.setText("양력");
        } else if (gubun.toString().equals("음")) {
            // The leap marker is removed before splitting; whether it was present is shown by the
            // check box below.
            String[] token = strQry[1].toString().replace("윤","").split("\\.");
            mYear = 2000;

            // An out-of-range lunar date such as "00.00" starts the picker at month 10, day 9
            // instead of 0/0.
            if (token[0].toString().contains("00")) {
                mMonth = 10;
                mDay = 9;
            } else {
                mMonth = Integer.parseInt(token[0].toString());
                mDay = Integer.parseInt(token[1].toString());
            }

            // The check box appears in lunar mode and is pre-checked for a leap month. Confirming
            // with it checked appends "윤" to the stored date.
            if (strQry[1].toString().contains("윤")) {
                checkBox1.setVisibility(View.VISIBLE);
                checkBox1.setChecked(true);
            } else {
                checkBox1.setVisibility(View.VISIBLE);
            }

            dtp_title.setText("음력");
        } else {
            String[] token = strQry[2].toString().split("\\.");
            mYear = Integer.parseInt(token[0].toString());
            mMonth = Integer.parseInt(token[1].toString());
            mDay = Integer.parseInt(token[2].toString());

            dtp_title.setText("일기");
        }

        // Solar/lunar dates have no meaningful year, so the year is drawn transparent
        if (gubun.toString().equals("음") || gubun.toString().equals("양")) {
            edty.setTextColor(Color.argb(0, 249, 253, 234));
            edty.setText("" + mYear);
        } else {
            edty.setText("" + mYear);
        }

        edtm.setText("" + mMonth);
        edtd.setText("" + mDay);

        ImageButton btn_yp = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp);
        ImageButton btn_ym = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym);
        ImageButton btn_yp1 = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp1);
        ImageButton btn_ym1 = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym1);
        ImageButton btn_yp2 = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp2);
        ImageButton btn_ym2 = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym2);

        // The year buttons exist only in diary mode, and their listeners also ignore taps for
        // solar and lunar dates.
        if (Diary_2 != 3) {
            btn_yp.setVisibility(View.INVISIBLE);
            btn_ym.setVisibility(View.INVISIBLE);
        }

        btn_yp.setOnClickListener(new View.OnClickListener() {//+
            @Override
            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(10);

                if(!gubun.toString().equals("음") && !gubun.toString().equals("양")){
                    TextView edty = (TextView) Custom_Layout.findViewById(R.id.edty);
                    TextView edtm = (TextView) Custom_Layout.findViewById(R.id.edtm);
                    TextView edtd = (TextView) Custom_Layout.findViewById(R.id.edtd);

                    // After the year changes, the day is clamped to the month's length. Example:
                    // 2024.02.29 plus one year gives 2025, whose February has 28 days, so the day
                    // becomes 28.
                    int num = Integer.parseInt(edty.getText().toString()) + 1;
                    if(num < 0){
                        edty.setText("" + num * -1);
                    } else {
                        edty.setText("" + num);
                    }

                    Calendar cal = Calendar.getInstance();
                    cal.set(Integer.parseInt(edty.getText().toString()), Integer.parseInt(edtm.getText().toString()) - 1, 1);
                    int day = cal.getActualMaximum(Calendar.DATE);

                    int deulDay = Integer.parseInt(edtd.getText().toString());
                    if(deulDay > day){
                        edtd.setText("" + day);
                    }

                    mYear = Integer.parseInt(edty.getText().toString());
                    mMonth = Integer.parseInt(edtm.getText().toString());
                    mDay = Integer.parseInt(edtd.getText().toString());
                }
            }
        });

        btn_ym.setOnClickListener(new View.OnClickListener() {//-
            @Override
            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(10);

                if(!gubun.toString().equals("음") && !gubun.toString().equals("양")){
                    TextView edty = (TextView) Custom_Layout.findViewById(R.id.edty);
                    TextView edtm = (TextView) Custom_Layout.findViewById(R.id.edtm);
                    TextView edtd = (TextView) Custom_Layout.findViewById(R.id.edtd);

                    int num = Integer.parseInt(edty.getText().toString()) - 1;
                    if(num < 0){
                        edty.setText("" + num * -1);
                    } else {
                        edty.setText("" + num);
                    }

                    Calendar cal = Calendar.getInstance();
                    cal.set(Integer.parseInt(edty.getText().toString()), Integer.parseInt(edtm.getText().toString()) - 1, 1);
                    int day = cal.getActualMaximum(Calendar.DATE);

                    int deulDay = Integer.parseInt(edtd.getText().toString());
                    if(deulDay > day){
                        edtd.setText("" + day);
                    }

                    mYear = Integer.parseInt(edty.getText().toString());
                    mMonth = Integer.parseInt(edtm.getText().toString());
                    mDay = Integer.parseInt(edtd.getText().toString());
                }
            }
        });

        btn_yp1.setOnClickListener(new View.OnClickListener() {//+
            @Override
            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(10);

                TextView edty = (TextView) Custom_Layout.findViewById(R.id.edty);
                TextView edtm = (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView edtd = (TextView) Custom_Layout.findViewById(R.id.edtd);

                // The month wraps from 12 to 1. The day is clamped to the new month's length,
                // except for lunar dates, whose days go up to 30 regardless. Example for a solar
                // date in year 2000: 01.31 moved to month 2 becomes 02.29.
                int num = Integer.parseInt(edtm.getText().toString()) + 1;
                if(num > 12){
                    edtm.setText("1");
                } else {
                    edtm.setText("" + num);
                }

                Calendar cal = Calendar.getInstance();
                cal.set(Integer.parseInt(edty.getText().toString()), Integer.parseInt(edtm.getText().toString()) - 1, 1);
                int day = cal.getActualMaximum(Calendar.DATE);

                int deulDay = Integer.parseInt(edtd.getText().toString());
                if(!gubun.toString().equals("음")) {
                    if (deulDay > day) {
                        edtd.setText("" + day);
                    }
                }

                mYear = Integer.parseInt(edty.getText().toString());
                mMonth = Integer.parseInt(edtm.getText().toString());
                mDay = Integer.parseInt(edtd.getText().toString());
            }
        });

        btn_ym1.setOnClickListener(new View.OnClickListener() {//-
            @Override
            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(10);

                TextView edty = (TextView) Custom_Layout.findViewById(R.id.edty);
                TextView edtm = (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView edtd = (TextView) Custom_Layout.findViewById(R.id.edtd);

                int num = Integer.parseInt(edtm.getText().toString()) - 1;
                if(num < 1){
                    edtm.setText("12");
                } else {
                    edtm.setText("" + num);
                }

                Calendar cal = Calendar.getInstance();
                cal.set(Integer.parseInt(edty.getText().toString()), Integer.parseInt(edtm.getText().toString()) - 1, 1);
                int day = cal.getActualMaximum(Calendar.DATE);

                int deulDay = Integer.parseInt(edtd.getText().toString());
                if(!gubun.toString().equals("음")) {
                    if (deulDay > day) {
                        edtd.setText("" + day);
                    }
                }

                mYear = Integer.parseInt(edty.getText().toString());
                mMonth = Integer.parseInt(edtm.getText().toString());
                mDay = Integer.parseInt(edtd.getText().toString());
            }
        });

        btn_yp2.setOnClickListener(new View.OnClickListener() {//+
            @Override
            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(10);

                TextView edty = (TextView) Custom_Layout.findViewById(R.id.edty);
                TextView edtm = (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView edtd = (TextView) Custom_Layout.findViewById(R.id.edtd);

                // For lunar dates the day wraps to 1 after 30. Solar dates use a fixed table
                // because their year is not real: the day wraps to 1 past 29 in February, past 30
                // in April, June, September and November, and past 31 otherwise. Example: solar
                // 04.30 gives 31, which wraps to 1. Diary dates use the real month length.
                if(gubun.toString().equals("음")){
                    int num = Integer.parseInt(edtd.getText().toString()) + 1;
                    if(num > 30){
                        edtd.setText("1");
                    } else {
                        edtd.setText("" + num);
                    }
                } else if(gubun.toString().equals("양")){
                    int num = Integer.parseInt(edtd.getText().toString()) + 1;
                    if(num == 30){
                        String msg = edtm.getText().toString();
                        if(msg.trim().equals("2")){
                            edtd.setText("1");
                        } else{
                            edtd.setText("" + num);
                        }
                    } else if(num == 31){
                        if(edtm.getText().toString().equals("4") || edtm.getText().toString().equals("6") || edtm.getText().toString().equals("9") || edtm.getText().toString().equals("11")){
                            edtd.setText("1");
                        } else{
                            edtd.setText("" + num);
                        }
                    } else if(num == 32){
                        edtd.setText("1");
                    } else {
                        edtd.setText("" + num);
                    }
                } else {
                    Calendar cal = Calendar.getInstance();
                    cal.set(Integer.parseInt(edty.getText().toString()), Integer.parseInt(edtm.getText().toString()) - 1, 1);
                    int day = cal.getActualMaximum(Calendar.DATE);

                    int deulDay = Integer.parseInt(edtd.getText().toString()) + 1;
                    if(deulDay > day){
                        edtd.setText("1");
                    } else {
                        edtd.setText("" + deulDay);
                    }
                }

                mYear = Integer.parseInt(edty.getText().toString());
                mMonth = Integer.parseInt(edtm.getText().toString());
                mDay = Integer.parseInt(edtd.getText().toString());
            }
        });

        btn_ym2.setOnClickListener(new View.OnClickListener() {//-
            @Override
            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(10);

                TextView edty = (TextView) Custom_Layout.findViewById(R.id.edty);
                TextView edtm = (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView edtd = (TextView) Custom_Layout.findViewById(R.id.edtd);

                // Going below day 1 jumps to the month's last day: 30 for lunar dates; 31, 29 or
                // 30 for solar dates depending on the month; and the calendar length for diary
                // dates.
                if(gubun.toString().equals("음")){
                    int num = Integer.parseInt(edtd.getText().toString()) - 1;
                    if(num < 1){
                        edtd.setText("" + "30");
                    } else{
                        edtd.setText("" + num);
                    }
                } else if(gubun.toString().equals("양")){
                    int num = Integer.parseInt(edtd.getText().toString()) - 1;
                    if(num < 1){
                        if(edtm.getText().toString().equals("1") || edtm.getText().toString().equals("3") || edtm.getText().toString().equals("5") || edtm.getText().toString().equals("7") || edtm.getText().toString().equals("8") || edtm.getText().toString().equals("10") || edtm.getText().toString().equals("12")){
                            edtd.setText("31");
                        } else if(edtm.getText().toString().equals("2")){
                            edtd.setText("29");
                        } else{
                            edtd.setText("30");
                        }
                    } else{
                        edtd.setText("" + num);
                    }
                } else {
                    Calendar cal = Calendar.getInstance();
                    cal.set(Integer.parseInt(edty.getText().toString()), Integer.parseInt(edtm.getText().toString()) - 1, 1);
                    int day = cal.getActualMaximum(Calendar.DATE);

                    int deulDay = Integer.parseInt(edtd.getText().toString()) - 1;
                    if(deulDay < 1){
                        edtd.setText("" + day);
                    } else {
                        edtd.setText("" + deulDay);
                    }
                }

                mYear = Integer.parseInt(edty.getText().toString());
                mMonth = Integer.parseInt(edtm.getText().toString());
                mDay = Integer.parseInt(edtd.getText().toString());
            }
        });

        datepicker_dialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getIntent();
                if (gubun.toString().equals("양")) {
                    // Stored zero-padded: month 3 and day 5 give "03.05".
                    strQry[0] = doubleString(mMonth) + "." + doubleString(mDay);
                    TextS.setText("양력 " + strQry[0].toString() + " ±");
                } else if (gubun.toString().equals("음")) {
                    CheckBox checkBox1 = (CheckBox) Custom_Layout.findViewById(R.id.checkBox1);

                    if (checkBox1.isChecked()) {
                        strQry[1] = doubleString(mMonth) + "." + doubleString(mDay) + "윤";
                        TextL.setText("음력 " + strQry[1].toString() + " ±");
                    } else {
                        strQry[1] = doubleString(mMonth) + "." + doubleString(mDay);
                        TextL.setText("음력 " + strQry[1].toString() + " ±");
                    }
                } else if (gubun.toString().equals("일")) {
                    // A diary date change updates both dt_rpt_full forms, so alarms and term
                    // repeats use the new date.
                    strQry[2] = mYear + "." + doubleString(mMonth) + "." + doubleString(mDay);
                    dt_rpt_full_point = strQry[2];
                    dt_rpt_full = mYear + "-" + mMonth + "-" + mDay;
                    String[] token = strQry[2].toString().split("\\.");
                    String gyesan = Integer.toString(Integer.parseInt(token[1]) - 1);

                    MjsMethod mjsM = new MjsMethod();
                    TextD.setText(token[0] + "." + doubleString(Integer.parseInt(token[1])) + "." + doubleString(Integer.parseInt(token[2])) + " " + mjsM.weekParse(token[0], gyesan, token[2]));
                }

                // onResume reloads the texts and the row id for the new dates; unsaved edits in
                // the fields are replaced.
                onResume();
            }
        });

        // Not cancelable, so the dialog ends only through one of its buttons.
        datepicker_dialog.setCancelable(false);
        datepicker_dialog.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        datepicker_dialog.show();
    }

    /**
     * One Toast is reused, so rapid messages replace each other instead of queuing one after
     * another.
     */
    public void strToast(String str){
        if(mToast == null){
            mToast = Toast.makeText(Diary.this, str, Toast.LENGTH_SHORT);
        } else{
            mToast.setText(str);
        }
        mToast.show();
    }

	/**
	 * Writes the current mode's field. It inserts a row when the row-exists flag is false,
	 * otherwise updates the row matched by sl and date, and sets saveYes. Single quotes in the
	 * text are doubled for the SQL literal, so "it's" is written as 'it''s'.
	 */
	public void saveData() {

		TF = "T";

		switch (Diary_2) {
			case 1:
				// After an insert, the new _id is read as the last row of the returned table. The
				// flag is then set, so the next save updates that row.
				if (Stitle == false) {
					db.execSQL("insert into event (sl, dt, title, rpt, tf, alarm) values ('S' , '" + strQry[0].toString() + "',  '" + edt1.getText().toString().replace("'", "''") + "', '매년',  '" + TF + "', null);");
					rs = db.rawQuery("SELECT _id, ok FROM event", null);
					rs.moveToLast();
					saved_id = rs.getString(0);
					rs.close();
					Stitle = true;
				} else {
					db.execSQL("update event set title = '" + edt1.getText().toString().replace("'", "''") + "', tf = '" + TF + "' where sl like 'S' AND dt like  '" + strQry[0].toString() + "' ;");
				}
				saveYes = true;
				break;
			case 2:
				// "00.00" is the out-of-range lunar date; nothing is written and saveYes is
				// cleared.
				if (strQry[1].toString().trim().equals("00.00")) {
					Toast.makeText(getApplicationContext(), "음력 구간 밖입니다", Toast.LENGTH_SHORT).show();
					saveYes = false;
				} else {
					if (Ltitle == false) {
						db.execSQL("insert into event (sl, dt, title, rpt, tf, alarm) values ('L' , '" + strQry[1].toString() + "',  '" + edt2.getText().toString().replace("'", "''") + "', '매년', '" + TF + "', null);");
						rs = db.rawQuery("SELECT _id, ok FROM event", null);
						rs.moveToLast();
						saved_id = rs.getString(0);
						rs.close();
						Ltitle = true;
					} else {
						db.execSQL("update event set title = '" + edt2.getText().toString().replace("'", "''") + "', tf = '" + TF + "' where sl like 'L' AND dt like  '" + strQry[1].toString() + "';");
					}
					saveYes = true;
				}
				break;
			default:
				if (Dtitle == false) {
					// Diary rows get a null rpt, unlike the yearly value given to schedule rows.
					db.execSQL("insert into event (sl, dt, memo,tf, rpt, alarm) values (  'D',  '" + strQry[2].toString() + "',  '" + edt3.getText().toString().replace("'", "''") + "', '" + TF + "', null, null);");
					rs = db.rawQuery("SELECT _id, ok FROM event", null);
					rs.moveToLast();
					saved_id = rs.getString(0);
					rs.close();
					Dtitle = true;
				} else {
					db.execSQL("update event set memo = '" + edt3.getText().toString().replace("'", "''") + "', tf = '" + TF + "' where  sl like 'D' AND dt like  '" + strQry[2].toString() + "';");
				}
				saveYes = true;
		}
	}

	/**
	 * Returns the one-character Korean weekday for a date whose month m is zero-based.
	 * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Example: WeekName(2024, 2, 5)
	 * is March 5, 2024, a Tuesday, which gives "화".
	 */
	public static String WeekName(int y, int m, int d) {
		Calendar cal = Calendar.getInstance();
		cal.set(y, m, d);
		int w = cal.get(Calendar.DAY_OF_WEEK);
		String strWeek = "";

		switch (w) {
			case 1:
				strWeek = "일";
				break;
			case 2:
				strWeek = "월";
				break;
			case 3:
				strWeek = "화";
				break;
			case 4:
				strWeek = "수";
				break;
			case 5:
				strWeek = "목";
				break;
			case 6:
				strWeek = "금";
				break;
			case 7:
				strWeek = "토";
				break;
		}
		return strWeek;
	}


	/**
	 * Shows the title of a sound on the alarm dialog's bell button. The default ringtone URI gets
	 * a fixed label, a URI with no matching row asks for a reset, and any query failure shows an
	 * error toast.
	 */
	public void UriFileName(String uriPath) {
		//알림 소리 제목을 버튼에 표시하는 함수
		if (!uriPath.equals("content://settings/system/ringtone")) {
			try {
				Uri u = Uri.parse(uriPath);
				// The TITLE column must exist, or getColumnIndexOrThrow throws into the catch
				// below.
				Cursor c = managedQuery(u, null, null, null, null);
				int idx = c.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE);
				c.moveToFirst();
				if (c.getCount() > 0) {
					((Button) Custom_Layout.findViewById(R.id.btnbell)).setText(c.getString(idx));
				} else {
					((Button) Custom_Layout.findViewById(R.id.btnbell)).setText("알림 소리 재설정 필요");

				}
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "제목 오류입니다.", Toast.LENGTH_SHORT).show();
			}
		} else {
			((Button) Custom_Layout.findViewById(R.id.btnbell)).setText("기본 알림 소리");
		}
	}

	/**
	 * Opens the system ringtone picker with silent and default entries; the choice comes back
	 * under request code 777 in onActivityResult.
	 */
	private void showRingtonePickerDialog() {

		Intent RingtoneIntent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER); //기본 벨소리 호출 대화상자
		RingtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "소리를 선택하세요.");
		RingtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
		RingtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
		RingtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
		startActivityForResult(RingtoneIntent, 777);
	}

	/**
	 * Picks the next alarm key: one more than the largest first field of all stored alarm strings,
	 * or "1" when none exist. Example: alarms starting "3◆" and "7◆" give "8". Every stored alarm
	 * string must start with a number, or parseInt throws.
	 */
	public String toMax() {

		ArrayList<Integer> ar = new ArrayList<>();
		int int_max = 1;

		rs = db.rawQuery("SELECT alarm FROM event where alarm  IS NOT NULL ", null);
		if (rs.getCount() > 0) {
			while (rs.moveToNext()) {
				ar.add(Integer.parseInt(rs.getString(0).toString().split("◆")[0]));
			}
			int_max = Collections.max(ar);
			ar.clear();
			int_max = int_max + 1;
		}
		rs.close();

		return "" + int_max;
	}

    /**
     * Builds the alarm dialog for event row ID, whose solar date is Date in "y-M-d" form,
     * prefilled from the row's alarm and rpt columns. The Calendar c holds the alarm day, and the
     * buttons and lists keep c, mpreDay, mHour, mMinute and the preview text in step. The set
     * button schedules the broadcast and stores the alarm string; the release button cancels both.
     */
    public void dialogDatepickerAlarm(String ID, String Date) {

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Custom_Layout = inflater.inflate(R.layout.dialog_datepicker, (ViewGroup) findViewById(R.id.layout_datepicker));
        AlertDialog.Builder builder = new AlertDialog.Builder(Diary.this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setView(Custom_Layout);
        final TextView eY = (TextView) Custom_Layout.findViewById(R.id.edty); // days before
        final TextView eM = (TextView) Custom_Layout.findViewById(R.id.edtm); // hour
        final TextView eD = (TextView) Custom_Layout.findViewById(R.id.edtd); // minute
        final Button button = (Button) Custom_Layout.findViewById(R.id.dtp_title); // alarm time text
        Button btnbell = (Button) Custom_Layout.findViewById(R.id.btnbell);
        btnbell.setVisibility(Button.VISIBLE);
        Button rpt_button = (Button) Custom_Layout.findViewById(R.id.repeatname_btn);
        rpt_button.setVisibility(Button.VISIBLE);
        final Button SetAlarmTimeText = (Button) Custom_Layout.findViewById(R.id.almtext_dtp);
        SetAlarmTimeText.setVisibility(Button.VISIBLE);
        eY.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        eM.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        eD.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);

        if (Diary_2 != 3) {
            eY.setBackgroundDrawable(getResources().getDrawable(R.drawable.datepicker_hour_minute));
        }
        eM.setBackgroundDrawable(getResources().getDrawable(R.drawable.datepicker_hour_minute));
        eD.setBackgroundDrawable(getResources().getDrawable(R.drawable.datepicker_hour_minute));
        // Cleared so the previous dialog's sound choice does not carry into this one.
        ringtonePath = null;
        radio = (RadioGroup) Custom_Layout.findViewById(R.id.rg); // song or vibration
        String sl = null;
        String alm = null;
        String dt_rpt_term = "";
        radio.setVisibility(LinearLayout.VISIBLE);

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(eY.getWindowToken(), 0); // hide the keyboard

        // ID is bound as text; with no wildcards in it, LIKE matches it exactly.
        rs = db.rawQuery("SELECT alarm, sl, dt, rpt FROM event where _id like ?", new String[]{String.valueOf(ID)});
        rs.moveToFirst();

        String[] sp_alm = null;

        // read the stored alarm and repeat state of the event
        if (rs.getCount() > 0) {
            if (rs.getString(0) != null) alm = rs.getString(0);
            sl = rs.getString(1); // D: diary, S: solar, L: lunar
            if (sl.equals("D")) {
                if (rs.getString(3) != null) {
                    // The first two characters of rpt are the repeat letter and "◆". For
                    // "T◆2024.03.05~2024.03.31" the term becomes "2024.03.05~2024.03.31"; for
                    // "R◆15분" the period becomes 15.
                    RepeatNameSelect = rs.getString(3).substring(0, 2);
                    if (RepeatNameSelect.contains("T")) {
                        dt_rpt_term = rs.getString(3).substring(2);
                    }
                    if (RepeatNameSelect.contains("R")) {
                        RepeatTime = Integer.parseInt(rs.getString(3).substring(2).replace("분", ""));
                    }
                } else {
                    // A diary row with no rpt defaults to the one-time kind.
                    RepeatNameSelect = "D";
                }
            }
            field_dt = rs.getString(2);
            if (sl.equals("D")) {
                field_dt = "일기 " + field_dt;
            }
            if (sl.equals("S")) {
                field_dt = "양력 " + field_dt;
            }
            if (sl.equals("L")) {
                field_dt = "음력 " + field_dt;
            }

        } else {
            alm = null;
            sl = null;
            dt_rpt_term = "";
        }

        rs.close();

        if (sl.equals("D")) {
            rpt_button.setVisibility(Button.VISIBLE);
        }

        SolarFullDate = Date;

        SimpleDateFormat Sdf1 = new SimpleDateFormat("yyyy년 M월 d일");
        // A null date comes from a lunar lookup that found no match; LunarTerm is cleared and no
        // dialog is shown.
        if (Date == null) {
            Toast.makeText(Diary.this, "(D-3746)\n올해 음력 지원 구간을 벗어났습니다.", Toast.LENGTH_LONG).show();
            LunarTerm = false;
            return;
        }
        LunarTerm = true;
        String[] formatDay = Date.split("-");
        Calendar oCalendar = Calendar.getInstance();
        oCalendar.set(Calendar.YEAR, Integer.parseInt(formatDay[0]));
        oCalendar.set(Calendar.MONTH, Integer.parseInt(formatDay[1]) - 1);
        oCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(formatDay[2]));
        oCalendar.add(Calendar.DAY_OF_MONTH, +1);
        Sdf1.format(new Timestamp((oCalendar.getTimeInMillis())));

        // c starts on the target day but keeps the current time of day, so a new alarm defaults to
        // the present hour and minute.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, Integer.parseInt(formatDay[0]));
        c.set(Calendar.MONTH, Integer.parseInt(formatDay[1]) - 1);
        c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(formatDay[2]));
        mpreDay = 0;
        mHour = c.get(java.util.Calendar.HOUR_OF_DAY);
        mMinute = c.get(java.util.Calendar.MINUTE);
        // repeat values for each kind of repeat
        m_day = "D◆" + c.get(java.util.Calendar.YEAR) + "." + doubleString(c.get(java.util.Calendar.MONTH) + 1) + "." + doubleString(c.get(java.util.Calendar.DAY_OF_MONTH));
        // For a target day of 2024-03-05 these give "D◆2024.03.05", "E◆05", "W◆화", "M◆05" and
        // "F◆31", March's last day. The term string uses the diary date on both sides of "~".
        m_everyday = "E◆" + doubleString(c.get(java.util.Calendar.DAY_OF_MONTH));
        m_week = "W◆" + WeekName(Integer.parseInt(formatDay[0]), Integer.parseInt(formatDay[1]) - 1, Integer.parseInt(formatDay[2]));
        m_month = "M◆" + doubleString(c.get(java.util.Calendar.DAY_OF_MONTH));
        m_end = "F◆" + doubleString(c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        m_term = "T◆" + dt_rpt_full_point + "~" + dt_rpt_full_point;
        if (RepeatTime == 0) m_repeat = "R◆1분";
        else m_repeat = "R◆" + RepeatTime + "분";

        // show the stored repeat kind on the repeat button
        if (RepeatNameSelect.contains("D")) {
            // The button shows the stored kind, and mSelect pre-checks it in the repeat list.
            mSelect = 0;
            rpt_button.setText(Html.fromHtml("/ 한번 " + m_day.substring(2)));
        } else if (RepeatNameSelect.contains("E")) {
            mSelect = 1;
            rpt_button.setText(Html.fromHtml("ㅡ 매일 "));
        } else if (RepeatNameSelect.contains("W")) {
            mSelect = 2;
            rpt_button.setText(Html.fromHtml("◇  매주 " + WeekName(Integer.parseInt(formatDay[0]), Integer.parseInt(formatDay[1]) - 1, Integer.parseInt(formatDay[2])) + "요일"));
        } else if (RepeatNameSelect.contains("M")) {
            mSelect = 3;
            rpt_button.setText(Html.fromHtml("○ 매월 " + c.get(java.util.Calendar.DATE) + "일"));
        } else if (RepeatNameSelect.contains("F")) { // last day of the month
            mSelect = 4;
            rpt_button.setText(Html.fromHtml("□ 말일 "));
        } else if (RepeatNameSelect.contains("T")) { // term
            m_term = "T◆" + dt_rpt_term;
            mSelect = 5;
            rpt_button.setText(Html.fromHtml("━  기간 " + dt_rpt_term));
        } else if (RepeatNameSelect.contains("R")) { // period in minutes
            mSelect = 6;
            if (RepeatTime == 0) rpt_button.setText(Html.fromHtml("~ 주기 1분"));
            else rpt_button.setText(Html.fromHtml("~ 주기 " + RepeatTime + "분"));
        }
        VibSome = "V0";

        if (alm != null) { // an alarm is already set
            // Splits the stored string, e.g. "8◆0◆7◆30◆V0◆<ms>◆2024-3-5◆10◆no_sound": key 8, 0
            // days before, 7:30, the 50-times vibration, the trigger time, the solar date, 10
            // seconds and no speech.
            sp_alm = alm.toString().split("◆");

            ALARM_KEY = sp_alm[0];
            mpreDay = Integer.parseInt(sp_alm[1].toString());
            mHour = Integer.parseInt(sp_alm[2].toString());
            mMinute = Integer.parseInt(sp_alm[3].toString());

            // c moves back by the stored days before, so it points at the alarm day itself.
            c.add(Calendar.DAY_OF_MONTH, -mpreDay);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy년 M월 d일 H시 m분");
            Timestamp ts = new Timestamp(Long.parseLong(sp_alm[5]));
            String AlarmTimetemp = sdf.format(ts);
            AlarmTime = Long.parseLong(sp_alm[5].toString());

            // an alarm time in 2115 marks a finished alarm
            if (AlarmTimetemp.contains("2115")) {
                button.setText("알림 종료");
                button.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.alarmclockno_black), null, null);
            } else {
                button.setText(AlarmTimetemp);
                button.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.alarmclock_black), null, null);
            }


            // Field 4 is "X" for silence, "V0" or "V3" for vibration, and otherwise a sound URI
            // whose title UriFileName shows.
            if (sp_alm[4].toString().equals("X")) { // silent
                btnbell.setText("무음");
                radio.check(R.id.rb1);
                songSelect = true;
            } else if (sp_alm[4].toString().equals("V0")) {
                btnbell.setText("진동 50회");
                radio.check(R.id.rb2);
                songSelect = false;
            } else if (sp_alm[4].toString().equals("V3")) {
                VibSome = "V3";
                btnbell.setText("진동 3회");
                radio.check(R.id.rb2);
                songSelect = false;
            } else { // ringtone path
                ringtonePath = sp_alm[4].toString();
                radio.check(R.id.rb1);
                UriFileName(ringtonePath);
                songSelect = true;
            }
        } else {
            // no alarm stored yet
            ALARM_KEY = toMax();
            // A new alarm has just taken the next free key from toMax and starts silent, at the
            // target day and the present time.
            button.setText("");
            button.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.alarmclockno_black), null, null);
            button.setText(Sdf1.format(c.getTime()) + " " + mHour + "시 " + mMinute + "분");
            ringtonePath = null;
            btnbell.setText("무음");
        }

        // radio 1: bell, radio 2: vibration
        Custom_Layout.findViewById(R.id.rb1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Button b = (Button) Custom_Layout.findViewById(R.id.btnbell);
                // Switching back to the bell replaces a vibration label with the silent one, then
                // opens the sound list.
                if (bellpath.contains("진동")) {
                    b.setText("무음");
                }
                bellpath = b.getText().toString();
                songSelect = true;
                GetAllMp3Path(Diary.this);
            }
        });

        Custom_Layout.findViewById(R.id.rb2).setOnClickListener(new View.OnClickListener() {
            // VibWhich lives on this listener object and so persists between openings; it is reset
            // from VibSome on each click.
            int VibWhich = 0;

            @Override
            public void onClick(View v) {
                songSelect = false;
                AlertDialog.Builder builder2 = new AlertDialog.Builder(Diary.this, AlertDialog.THEME_HOLO_LIGHT);
                final CharSequence[] VibTempList = {"진동 50회", "진동 3회"};
                if (VibSome.equals("V0")) {
                    VibWhich = 0;
                    Button btn = (Button) Custom_Layout.findViewById(R.id.btnbell);
                    btn.setText("진동 50회");
                } else {
                    VibWhich = 1;
                    Button btn = (Button) Custom_Layout.findViewById(R.id.btnbell);
                    btn.setText("진동 3회");
                }
                builder2.setSingleChoiceItems(VibTempList, VibWhich, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the chosen item
                        if (which == 0) {
                            VibWhich = 0;
                        } else {
                            VibWhich = 1;
                        }
                    }
                });
                builder2.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        bellpath = "진동FLAG";
                        if (VibWhich == 0) {
                            Button btn = (Button) Custom_Layout.findViewById(R.id.btnbell);
                            btn.setText("진동 50회");
                            VibSome = "V0";
                        } else {
                            Button btn = (Button) Custom_Layout.findViewById(R.id.btnbell);
                            btn.setText("진동 3회");
                            VibSome = "V3";
                        }
                    }
                });
                builder2.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // go back to the bell unless a vibration was confirmed before
                        if (!bellpath.contains("진동FLAG")) {
                            songSelect = true;
                            Button btn = (Button) Custom_Layout.findViewById(R.id.btnbell);
                            btn.setText(bellpath);
                            RadioButton rbtn = (RadioButton) Custom_Layout.findViewById(R.id.rb1);
                            rbtn.setChecked(true);
                        }
                    }
                });
                builder2.show();
            }
        });

        SeekBar skb = (SeekBar) Custom_Layout.findViewById(R.id.sb);
        skb.setMax(ModuleClass.seekBarValueMax);
        // Alarm strings with only seven fields carry no seconds value; the seek bar then starts at
        // ModuleClass's default.
        if (sp_alm != null && sp_alm.length > 7) {
            skb.setProgress(Integer.parseInt(sp_alm[7]));
            skbVal = Integer.parseInt(sp_alm[7]);
            TextView textview = (TextView) Custom_Layout.findViewById(R.id.tv);
            textview.setText(Integer.parseInt(sp_alm[7]) + "초");
            TTS_SOUND = sp_alm[8];
        } else {
            skb.setProgress(ModuleClass.seekBarValue);
            skbVal = ModuleClass.seekBarValue;
            TextView textview = (TextView) Custom_Layout.findViewById(R.id.tv);
            textview.setText(ModuleClass.seekBarValue + "초");
        }
        skb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TextView textview = (TextView) Custom_Layout.findViewById(R.id.tv);
                textview.setText(String.valueOf(progress) + "초");
                skbVal = progress;
            }
        });
        // speak once
        Switch aSwitch0 = (Switch) Custom_Layout.findViewById(R.id.switch0);

        if (TTS_SOUND.equals("one_sound"))
            aSwitch0.setChecked(true);
        else aSwitch0.setChecked(false);

        aSwitch0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Switch switch1 = (Switch) Custom_Layout.findViewById(R.id.switch1);
                // The two speech switches exclude each other: turning one on turns the other off.
                // TTS_SOUND holds "one_sound", "repeat_sound" or "no_sound".
                if (isChecked) {
                    switch1.setChecked(false);
                    TTS_SOUND = "one_sound";
                } else {
                    TTS_SOUND = "no_sound";
                }
            }
        });
        // speak repeatedly
        Switch aSwitch1 = (Switch) Custom_Layout.findViewById(R.id.switch1);

        if (TTS_SOUND.equals("repeat_sound"))
            aSwitch1.setChecked(true);
        else aSwitch1.setChecked(false);

        aSwitch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Switch switch0 = (Switch) Custom_Layout.findViewById(R.id.switch0);
                if (isChecked) {
                    switch0.setChecked(false);
                    TTS_SOUND = "repeat_sound";
                } else {
                    TTS_SOUND = "no_sound";
                }
            }
        });


        final SimpleDateFormat Sdf = new SimpleDateFormat("yyyy년 M월 d일");


        // Diary alarms show the repeat choice; schedule alarms show the alarm date instead.
        if (Diary_2 == 3) {
            final LinearLayout ll = (LinearLayout) Custom_Layout.findViewById(R.id.repeatname_btn_downgap);
            ll.setVisibility(LinearLayout.VISIBLE);

            SetAlarmTimeText.setVisibility(Button.GONE);
        } else {
            rpt_button.setVisibility(Button.GONE);
            SetAlarmTimeText.setText(Sdf.format(c.getTime()));
        }
        // Shows the starting values, e.g. "0일전", "7시", "30분"; the parsers strip these suffixes
        // again before use.
        eY.setText(mpreDay + "일전");
        String h = mHour + "시";
        eM.setText(h);
        String min = mMinute + "분";
        eD.setText(min);
        // On confirm: refuse an unmapped lunar date or a finished alarm, set c's time, replace any
        // pending broadcast with the same key, schedule the new one, then write the alarm string
        // and repeat value to the row.
        builder.setPositiveButton("설정", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (LunarTerm == false) {
                    Toast.makeText(Diary.this, "(D-4011)\n음력 지원 구간을 벗어났습니다.", Toast.LENGTH_LONG).show();
                    LunarTerm = true;
                    return;
                }
                if (button.getText().equals("알림 종료")) {
                    Toast.makeText(getApplicationContext(), "알림 해제 후 다시 설정해 주세요.", Toast.LENGTH_LONG).show();
                    return;
                }

                // When a past term end date was replaced by today, c moves to that date before the
                // time is set.
                if (Term_TodayIsEndDate) {
                    Term_TodayIsEndDate = false;
                    String[] formatDay = m_term_enddate.split("\\.");
                    c.set(Calendar.YEAR, Integer.parseInt(formatDay[0].toString()));
                    c.set(Calendar.MONTH, Integer.parseInt(formatDay[1].toString()) - 1);
                    c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(formatDay[2].toString()));
                }
                c.set(Calendar.HOUR_OF_DAY, mHour);
                c.set(Calendar.MINUTE, mMinute);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);

                // AlarmTime uses mHour and mMinute as the pickers last set them; the fields are
                // then read again from the text views for the stored string.
                AlarmTime = c.getTimeInMillis();

                TextView hourView = (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView minuteView = (TextView) Custom_Layout.findViewById(R.id.edtd);
                mHour = Integer.parseInt(hourView.getText().toString().replace("시", ""));
                mMinute = Integer.parseInt(minuteView.getText().toString().replace("분", ""));

                // cancel the previous alarm with the same key
                Intent i1 = new Intent(Diary.this, AlarmReceiver.class);
                // A PendingIntent matches on its target and request code, not on extras, so this
                // cancels whatever was scheduled under ALARM_KEY before.
                pendingIntent = PendingIntent.getBroadcast(Diary.this, Integer.parseInt(ALARM_KEY), i1, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                am.cancel(pendingIntent);

                // The extras carry the row id, days before and sound to AlarmReceiver.
                // FLAG_UPDATE_CURRENT below makes them replace those of any matching
                // PendingIntent.
                Intent intent = new Intent(Diary.this, AlarmReceiver.class);
                Bundle bd = new Bundle();
                bd.putString("_id", ID);
                bd.putString("_mpreDay", "" + mpreDay);
                bd.putString("_ringtonePath", ringtonePath);
                intent.putExtras(bd);

                // PendingIntent triggered when the alarm goes off
                pendingIntent = PendingIntent.getBroadcast(Diary.this, Integer.parseInt(ALARM_KEY), intent, PendingIntent.FLAG_UPDATE_CURRENT);

                AlarmManager am2 = (AlarmManager) getSystemService(ALARM_SERVICE);
                // On API 23 and later, setExactAndAllowWhileIdle fires on time even while the
                // device idles; setExact is used on 19 to 22, and set before that.
                if (Build.VERSION.SDK_INT >= 23) {
                    am2.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, AlarmTime, pendingIntent);
                } else if (Build.VERSION.SDK_INT >= 19) {
                    am2.setExact(AlarmManager.RTC_WAKEUP, AlarmTime, pendingIntent);
                } else {
                    am2.set(AlarmManager.RTC_WAKEUP, AlarmTime, pendingIntent);
                }

                // The minute picker added the period to mMinute, so it is taken off again and the
                // stored minute is the base minute. Example: 10:20 with a 15-minute period shows
                // 10:35 and stores 20.
                if (RepeatTime > 0) mMinute = mMinute - RepeatTime;
                // key◆days before◆hour◆minute◆sound◆alarm time◆solar date◆seconds◆tts
                String r;
                // Sound field: "X" when the bell is chosen without a sound, VibSome for vibration,
                // and the URI when a sound was picked.
                if (ringtonePath == null && radio.getCheckedRadioButtonId() == R.id.rb1) {
                    r = ALARM_KEY + "◆" + mpreDay + "◆" + mHour + "◆" + mMinute + "◆" + "X" + "◆" + AlarmTime + "◆" + SolarFullDate + "◆" + skbVal + "◆" + TTS_SOUND;
                } else if (radio.getCheckedRadioButtonId() == R.id.rb2) {
                    r = ALARM_KEY + "◆" + mpreDay + "◆" + mHour + "◆" + mMinute + "◆" + VibSome + "◆" + AlarmTime + "◆" + SolarFullDate + "◆" + skbVal + "◆" + TTS_SOUND;
                } else if (ringtonePath != null && radio.getCheckedRadioButtonId() == R.id.rb1) {
                    r = ALARM_KEY + "◆" + mpreDay + "◆" + mHour + "◆" + mMinute + "◆" + ringtonePath + "◆" + AlarmTime + "◆" + SolarFullDate + "◆" + skbVal + "◆" + TTS_SOUND;
                } else {
                    r = null;
                }

                saveYes = true;

                // The candidate matching the repeat kind becomes the rpt value. If no listed kind
                // matches, only the alarm column is written.
                if (RepeatNameSelect.contains("D")) {
                    almbtnD.setImageResource(R.drawable.alarmclock);
                    db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;", new Object[]{String.valueOf(r), m_day, ID});
                } else if (RepeatNameSelect.contains("E")) {
                    almbtnD.setImageResource(R.drawable.alarmclock);
                    db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;", new Object[]{String.valueOf(r), m_everyday, ID});
                } else if (RepeatNameSelect.contains("W")) {
                    almbtnD.setImageResource(R.drawable.alarmclock);
                    db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;", new Object[]{String.valueOf(r), m_week, ID});
                } else if (RepeatNameSelect.contains("M")) {
                    almbtnD.setImageResource(R.drawable.alarmclock);
                    db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;", new Object[]{String.valueOf(r), m_month, ID});
                } else if (RepeatNameSelect.contains("F")) {
                    almbtnD.setImageResource(R.drawable.alarmclock);
                    db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;", new Object[]{String.valueOf(r), m_end, ID});
                } else if (RepeatNameSelect.contains("T")) {
                    almbtnD.setImageResource(R.drawable.alarmclock);
                    db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;", new Object[]{String.valueOf(r), m_term, ID});
                } else if (RepeatNameSelect.contains("R")) {
                    almbtnD.setImageResource(R.drawable.alarmclock);
                    db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;", new Object[]{String.valueOf(r), m_repeat, ID});
                }  else {
                    if(Diary_2==1)almbtnD.setImageResource(R.drawable.alarmclock);
                    else almbtnD.setImageResource(R.drawable.alarmclock);
                    db.execSQL("update event set alarm = ? where _id like ? ;", new Object[]{String.valueOf(r), ID});
                }


            }
        });
        // Cancels the scheduled broadcast by key and clears the alarm in the row, plus the repeat
        // for the diary. It also signals a running alarm service thread to stop.
        builder.setNeutralButton("해제", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TTS_SOUND = "no_sound";
                LunarTerm = true;
                // "0" means no key was assigned for this dialog, so there is nothing to cancel.
                if (!ALARM_KEY.equals("0")) { // an alarm key was assigned

                    Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
                    pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(ALARM_KEY), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    am.cancel(pendingIntent);
                    if (Diary_2 == 1 || Diary_2 == 2) {
                        db.execSQL("update event set alarm = null where _id like ? ;", new Object[]{ID});
                        saveYes = true;
                    }
                    if (Diary_2 == 3) {
                        db.execSQL("update event set alarm = null, rpt = null where _id like ? ;", new Object[]{ID});
                        saveYes = true;
                    }
                    if (Diary_2 == 1)
                        almbtnD.setImageResource(R.drawable.alarmclockno);
                    if (Diary_2 == 2)
                        almbtnD.setImageResource(R.drawable.alarmclockno);
                    if (Diary_2 == 3) {
                        almbtnD.setImageResource(R.drawable.alarmclockno);
                    }
                    if(ModuleClass.isService(getApplicationContext()))ModuleClass.AlarmServiceThread_StopFlag = true;
                }
            }
        });

        rpt_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int tmpPos = mSelect;
                m_term_enddate_cancel = "NO";

                AlertDialog.Builder builder1 = new AlertDialog.Builder(Diary.this, AlertDialog.THEME_HOLO_LIGHT);
                // The title and items cut the diary date and weekday out of TextD at fixed
                // offsets. If toDiarySchedule's label reads " 일기 2024.03.05 화 ±", then (3, 16) is
                // " 2024.03.05 화", (15, 16) is the weekday and (12, 14) is the day "05".
                builder1.setTitle("알림 선택" + TextD.getText().toString().substring(3, 16));

                if (RepeatTime != 0) {
                    int i = RepeatTime;
                }
                // m_term.substring(13) is the end date, because "T◆", a ten-character start date
                // and "~" take up 13 characters.
                final CharSequence[] items = {"/ 한번 " + TextD.getText().toString().substring(3, 16), "ㅡ 매일 ",
                        "◇ 매주 " + TextD.getText().toString().substring(15, 16) + "요일", "○ 매월 " + Integer.parseInt(TextD.getText().toString().substring(12, 14)) + "일",
                        "□ 말일 ",
                        "━ 기간 " + m_term.substring(13) + "~"};


                // Picking an item sets the repeat letter and may open a sub-dialog for a term end
                // date or a minute period. It then recomputes c and the preview for the target
                // day.
                builder1.setSingleChoiceItems(items, mSelect, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        mSelect = item;
                        if (mSelect == 0)
                            RepeatNameSelect = "D";
                        else if (mSelect == 1)
                            RepeatNameSelect = "E";
                        else if (mSelect == 2)
                            RepeatNameSelect = "W";
                        else if (mSelect == 3) {
                            RepeatNameSelect = "M";
                        } else if (mSelect == 4) {
                            RepeatNameSelect = "F";
                        } else if (mSelect == 5) {
                            RepeatNameSelect = "T"; // term: ask for the end date
                            final String preAlarmText = button.getText().toString();
                            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                            Custom_Layout2 = inflater.inflate(R.layout.dialog_datepicker_term, (ViewGroup) findViewById(R.id.layout_datepicker2));
                            AlertDialog.Builder builder2 = new AlertDialog.Builder(Diary.this, AlertDialog.THEME_HOLO_LIGHT);
                            final Button button_term = (Button) Custom_Layout2.findViewById(R.id.dtp_title);
                            builder2.setView(Custom_Layout2);
                            final CheckBox c2 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox1);

                            final TextView eY = (TextView) Custom_Layout2.findViewById(R.id.edty); // year
                            final TextView eM = (TextView) Custom_Layout2.findViewById(R.id.edtm); // month
                            final TextView eD = (TextView) Custom_Layout2.findViewById(R.id.edtd); // day
                            // hide the keyboard
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(eY.getWindowToken(), 0);

                            // The end-date picker starts at the diary date.
                            String[] formatDay = dt_rpt_full_point.toString().split("\\.");
                            mYear = Integer.parseInt(formatDay[0].toString());
                            mMonth = Integer.parseInt(formatDay[1].toString());
                            mDay = Integer.parseInt(formatDay[2].toString());
                            button_term.setText("종료일 설정\n" + TextD.getText().toString().substring(3, 14) + "~" + dt_rpt_full_point);
                            eY.setText("" + mYear);
                            eM.setText("" + mMonth);
                            eD.setText("" + mDay);

                            final ImageButton btn_yp = (ImageButton) Custom_Layout2.findViewById(R.id.btn_yp);
                            final ImageButton btn_ym = (ImageButton) Custom_Layout2.findViewById(R.id.btn_ym);
                            final ImageButton btn_yp1 = (ImageButton) Custom_Layout2.findViewById(R.id.btn_yp1);
                            final ImageButton btn_ym1 = (ImageButton) Custom_Layout2.findViewById(R.id.btn_ym1);
                            final ImageButton btn_yp2 = (ImageButton) Custom_Layout2.findViewById(R.id.btn_yp2);
                            final ImageButton btn_ym2 = (ImageButton) Custom_Layout2.findViewById(R.id.btn_ym2);
                            btn_yp.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                                    vibe.vibrate(10); // short feedback
                                    TextView eY = (TextView) Custom_Layout2.findViewById(R.id.edty);
                                    TextView eM = (TextView) Custom_Layout2.findViewById(R.id.edtm);
                                    TextView eD = (TextView) Custom_Layout2.findViewById(R.id.edtd);

                                    String preDay = eY.getText().toString();
                                    int intDay = Integer.parseInt(preDay) + 1;
                                    if (intDay < 0) {
                                        eY.setText(intDay * -1 + "");
                                    } else {
                                        eY.setText(intDay + "");
                                    }

                                    Calendar c = Calendar.getInstance();
                                    c.set(Integer.parseInt(eY.getText().toString()), Integer.parseInt(eM.getText().toString()) - 1, 1);
                                    int MaxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                                    if (Integer.parseInt(eD.getText().toString()) > MaxDay) {
                                        eD.setText(MaxDay + "");
                                    }
                                    mYear = Integer.parseInt(eY.getText().toString());
                                    mMonth = Integer.parseInt(eM.getText().toString());
                                    mDay = Integer.parseInt(eD.getText().toString());
                                    button_term.setText("종료일 설정\n" + TextD.getText().toString().substring(3, 14) + "~" + mYear + "." + doubleString(mMonth) + "." + doubleString(mDay));

                                }
                            });
                            btn_ym.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                                    vibe.vibrate(10);
                                    TextView eY = (TextView) Custom_Layout2.findViewById(R.id.edty);
                                    TextView eM = (TextView) Custom_Layout2.findViewById(R.id.edtm);
                                    TextView eD = (TextView) Custom_Layout2.findViewById(R.id.edtd);
                                    String preDay = eY.getText().toString();
                                    int intDay = Integer.parseInt(preDay) - 1;
                                    if (intDay < 0) {
                                        eY.setText(intDay * -1 + "");
                                    } else {
                                        eY.setText(intDay + "");
                                    }

                                    Calendar c = Calendar.getInstance();
                                    c.set(Integer.parseInt(eY.getText().toString()), Integer.parseInt(eM.getText().toString()) - 1, 1);
                                    int MaxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                                    if (Integer.parseInt(eD.getText().toString()) > MaxDay) {
                                        eD.setText(MaxDay + "");
                                    }
                                    mYear = Integer.parseInt(eY.getText().toString());
                                    mMonth = Integer.parseInt(eM.getText().toString());
                                    mDay = Integer.parseInt(eD.getText().toString());
                                    button_term.setText("종료일 설정\n" + TextD.getText().toString().substring(3, 14) + "~" + mYear + "." + doubleString(mMonth) + "." + doubleString(mDay));
                                }
                            });
                            btn_yp1.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                                    vibe.vibrate(10);
                                    TextView eY = (TextView) Custom_Layout2.findViewById(R.id.edty);
                                    TextView eM = (TextView) Custom_Layout2.findViewById(R.id.edtm);
                                    TextView eD = (TextView) Custom_Layout2.findViewById(R.id.edtd);
                                    String preDay = eM.getText().toString();
                                    int intDay = Integer.parseInt(preDay) + 1;
                                    if (intDay > 12) {
                                        eM.setText(1 + "");
                                    } else {
                                        eM.setText(intDay + "");
                                    }

                                    // The day is clamped to the new month's length. Example:
                                    // 2024.01.31 moved to February becomes 2024.02.29.
                                    Calendar c = Calendar.getInstance();
                                    c.set(Integer.parseInt(eY.getText().toString()), Integer.parseInt(eM.getText().toString()) - 1, 1);
                                    int MaxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                                    if (Integer.parseInt(eD.getText().toString()) > MaxDay) {
                                        eD.setText(MaxDay + "");
                                    }
                                    mYear = Integer.parseInt(eY.getText().toString());
                                    mMonth = Integer.parseInt(eM.getText().toString());
                                    mDay = Integer.parseInt(eD.getText().toString());
                                    button_term.setText("종료일 설정\n" + TextD.getText().toString().substring(3, 14) + "~" + mYear + "." + doubleString(mMonth) + "." + doubleString(mDay));
                                }
                            });
                            btn_ym1.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                                    vibe.vibrate(10);
                                    TextView eY = (TextView) Custom_Layout2.findViewById(R.id.edty);
                                    TextView eM = (TextView) Custom_Layout2.findViewById(R.id.edtm);
                                    TextView eD = (TextView) Custom_Layout2.findViewById(R.id.edtd);
                                    String preDay = eM.getText().toString();
                                    int intDay2 = Integer.parseInt(preDay) - 1;
                                    if (intDay2 < 1) {
                                        eM.setText(12 + "");
                                    } else {
                                        eM.setText(intDay2 + "");
                                    }

                                    Calendar c = Calendar.getInstance();
                                    c.set(Integer.parseInt(eY.getText().toString()), Integer.parseInt(eM.getText().toString()) - 1, 1);
                                    int MaxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                                    if (Integer.parseInt(eD.getText().toString()) > MaxDay) { // clamp to the last day of the month
                                        eD.setText(MaxDay + "");
                                    }
                                    mYear = Integer.parseInt(eY.getText().toString());
                                    mMonth = Integer.parseInt(eM.getText().toString());
                                    mDay = Integer.parseInt(eD.getText().toString());
                                    button_term.setText("종료일 설정\n" + TextD.getText().toString().substring(3, 14) + "~" + mYear + "." + doubleString(mMonth) + "." + doubleString(mDay));
                                }
                            });
                            btn_yp2.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                                    vibe.vibrate(10);
                                    TextView eY = (TextView) Custom_Layout2.findViewById(R.id.edty);
                                    TextView eM = (TextView) Custom_Layout2.findViewById(R.id.edtm);
                                    TextView eD = (TextView) Custom_Layout2.findViewById(R.id.edtd);
                                    Calendar c = Calendar.getInstance();
                                    c.set(Integer.parseInt(eY.getText().toString()), Integer.parseInt(eM.getText().toString()) - 1, 1);
                                    int MaxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                                    String preDay2 = eD.getText().toString();
                                    int intDay2 = Integer.parseInt(preDay2) + 1;
                                    if (intDay2 > MaxDay) {
                                        eD.setText(1 + "");
                                    } else {
                                        eD.setText(intDay2 + "");
                                    }
                                    mYear = Integer.parseInt(eY.getText().toString());
                                    mMonth = Integer.parseInt(eM.getText().toString());
                                    mDay = Integer.parseInt(eD.getText().toString());
                                    button_term.setText("종료일 설정\n" + TextD.getText().toString().substring(3, 14) + "~" + mYear + "." + doubleString(mMonth) + "." + doubleString(mDay));
                                }
                            });
                            btn_ym2.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                                    vibe.vibrate(10);
                                    TextView eY = (TextView) Custom_Layout2.findViewById(R.id.edty);
                                    TextView eM = (TextView) Custom_Layout2.findViewById(R.id.edtm);
                                    TextView eD = (TextView) Custom_Layout2.findViewById(R.id.edtd);
                                    Calendar c = Calendar.getInstance();
                                    c.set(Integer.parseInt(eY.getText().toString()), Integer.parseInt(eM.getText().toString()) - 1, 1);
                                    int MaxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);

                                    String preDay2 = eD.getText().toString();
                                    int intDay2 = Integer.parseInt(preDay2) - 1;
                                    if (intDay2 < 1) {
                                        eD.setText(MaxDay + "");
                                    } else {
                                        eD.setText(intDay2 + "");
                                    }
                                    mYear = Integer.parseInt(eY.getText().toString());
                                    mMonth = Integer.parseInt(eM.getText().toString());
                                    mDay = Integer.parseInt(eD.getText().toString());
                                    button_term.setText("종료일 설정\n" + TextD.getText().toString().substring(3, 14) + "~" + mYear + "." + doubleString(mMonth) + "." + doubleString(mDay));
                                }
                            });
                            builder2.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Closes the repeat list too, since this sub-dialog replaces
                                    // it.
                                    mPopupDlg.dismiss();
                                    m_term_enddate = mYear + "." + doubleString(mMonth) + "." + doubleString(mDay);
                                    SimpleDateFormat simpleDateFormat =
                                            new SimpleDateFormat("yyyy.MM.dd");
                                    String nowDate = simpleDateFormat.format(new Date());
                                    if (m_term_enddate == null) {
                                        rpt_button.setText(Html.fromHtml("━ 기간 " + m_term.substring(2)));
                                    } else {
                                        // an end date in the past becomes today
                                        if (nowDate.compareTo(m_term_enddate) > 0) {
                                            // The "yyyy.MM.dd" strings are fixed-width and
                                            // zero-padded, so comparing them as strings orders
                                            // them by date: "2024.03.05" sorts after "2024.02.28".
                                            Term_TodayIsEndDate = true;
                                            m_term_enddate = nowDate;
                                            m_term_enddate.split("\\.");
                                            Toast.makeText(getApplicationContext(), "종료일은 오늘 날짜로 설정됩니다.", Toast.LENGTH_LONG).show();
                                        }
                                        // The term starts at the diary date and ends at the chosen
                                        // date.
                                        m_term = "T◆" + dt_rpt_full_point + "~" + m_term_enddate;
                                        rpt_button.setText(Html.fromHtml("━" + "기간 " + m_term.substring(2)));
                                    }
                                }
                            });
                            builder2.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancelling drops the end date but leaves RepeatNameSelect at
                                    // "T".
                                    m_term_enddate = null;
                                    // keep the previous alarm text
                                    button.setText(preAlarmText);
                                    mPopupDlg.dismiss();
                                }
                            });
                            builder2.setCancelable(false);
                            builder2.show();

                        } else if (mSelect == 6) { // period in minutes
                            RepeatNameSelect = "R";

                            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                            Custom_Layout2 = inflater.inflate(R.layout.minute_picker, (ViewGroup) findViewById(R.id.m_picker));
                            AlertDialog.Builder builder2 = new AlertDialog.Builder(Diary.this, AlertDialog.THEME_HOLO_LIGHT);
                            builder2.setView(Custom_Layout2);
                            final NumberPicker nPicker = (NumberPicker) Custom_Layout2.findViewById(R.id.m_picker);
                            // Periods run from 1 to 1440 minutes, at most one day.
                            nPicker.setMinValue(1);
                            nPicker.setMaxValue(1440);
                            nPicker.setValue(1);
                            builder2.setPositiveButton("분단위 주기 확인", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    RepeatTime = nPicker.getValue();
                                    // The period is added to the shown minute; the set button
                                    // subtracts it again before storing.
                                    mMinute = mMinute + RepeatTime;
                                    m_repeat = "R◆" + RepeatTime + "분";
                                    rpt_button.setText(Html.fromHtml("~ 주기 " + RepeatTime + "분"));
                                }
                            });
                            builder2.setCancelable(false);
                            builder2.show();
                        }

                        String[] formatDay;
                        // c is reset to the target day for every choice; only the last-day kind
                        // then moves it, to the month's end.
                        formatDay = SolarFullDate.split("-");
                        c.set(Calendar.YEAR, Integer.parseInt(formatDay[0]));
                        c.set(Calendar.MONTH, Integer.parseInt(formatDay[1]) - 1);
                        c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(formatDay[2]));

                        if (RepeatNameSelect.contains("D")) {

                            m_day = "D◆" + c.get(java.util.Calendar.YEAR) + "." + doubleString(c.get(java.util.Calendar.MONTH) + 1) + "." + doubleString(c.get(java.util.Calendar.DAY_OF_MONTH));
                            rpt_button.setText(Html.fromHtml("/ 한번 " + m_day.substring(2)));

                            c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(formatDay[2]));

                        } else if (RepeatNameSelect.contains("E")) {

                            m_everyday = "E◆" + doubleString(c.get(java.util.Calendar.DAY_OF_MONTH));
                            rpt_button.setText(Html.fromHtml("ㅡ 매일 "));
                            c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(formatDay[2]));
                        } else if (RepeatNameSelect.contains("W")) {
                            m_week = "W◆" + WeekName(Integer.parseInt(formatDay[0]), Integer.parseInt(formatDay[1]) - 1, Integer.parseInt(formatDay[2]));

                            rpt_button.setText(Html.fromHtml("◇ 매주 " + m_week.substring(2) + "요일"));
                            c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(formatDay[2]));
                        } else if (RepeatNameSelect.contains("M")) {
                            m_month = "M◆" + doubleString(c.get(java.util.Calendar.DAY_OF_MONTH));
                            rpt_button.setText(Html.fromHtml("○ 매월 " + Integer.parseInt(m_month.substring(2)) + "일"));
                            c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(formatDay[2]));
                        } else if (RepeatNameSelect.contains("F")) { // last day of the month
                            m_end = "F◆" + doubleString(c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
                            rpt_button.setText(Html.fromHtml("□ 말일 "));
                            // Example: for 2024-02-10 the last-day choice moves c to February 29.
                            c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(m_end.substring(2)));
                        } else if (RepeatNameSelect.contains("T")) {
                            // the term dialog sets the end date
                        } else if (RepeatNameSelect.contains("R")) {
                            // the minute picker sets the period
                        }

                        c.set(Calendar.HOUR_OF_DAY, mHour);
                        c.set(Calendar.MINUTE, mMinute);
                        c.set(Calendar.SECOND, 0);
                        c.set(Calendar.MILLISECOND, 0);

                        // This only previews the trigger; the row is written by the set button
                        // alone.
                        AlarmTime = c.getTimeInMillis();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy년 M월 d일 H시 m분");
                        Timestamp ts = new Timestamp(AlarmTime);
                        button.setText(sdf.format(ts));
                        dialog.dismiss();
                    }
                });
                builder1.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                mPopupDlg = builder1.show();
            }
        });

        // bell or vibration setting
        btnbell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bell button reopens the current choice: the sound list for the bell,
                // otherwise the vibration dialog.
                if (songSelect) {
                    GetAllMp3Path(Diary.this);
                } else {
                    Custom_Layout.findViewById(R.id.rb2).performClick();
                }
            }
        });
        // plus and minus buttons for days before, hour and minute
        final ImageButton btn_yp = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp);
        final ImageButton btn_ym = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym);
        final ImageButton btn_yp1 = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp1);
        final ImageButton btn_ym1 = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym1);
        final ImageButton btn_yp2 = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp2);
        final ImageButton btn_ym2 = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym2);
        // Diary alarms are set by time only, so the day buttons are hidden and the field shows
        // "시각".
        if (Diary_2 == 3) {
            btn_yp.setVisibility(ImageButton.INVISIBLE);
            btn_ym.setVisibility(ImageButton.INVISIBLE);
            eY.setText("시각");
        }
        final Button button_11 = button;
        final Button SetAlarmTimeText_1 = SetAlarmTimeText;
        btn_yp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10); // short feedback on click
                TextView eY = (TextView) Custom_Layout.findViewById(R.id.edty);
                TextView eM = (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView eD = (TextView) Custom_Layout.findViewById(R.id.edtd);
                // Days before go up by one and wrap from 99 to 0. Each step moves c one day
                // earlier, and the wrap to 0 resets it to the target day.
                String preDay = eY.getText().toString().replace("일전", "");
                int intDay = Integer.parseInt(preDay) + 1;
                if (intDay > 99) {
                    eY.setText("0일전");
                } else {
                    eY.setText(intDay + "일전");
                }
                if (Diary_2 == 3) {
                    ImageButton btn_yp = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp);
                    ImageButton btn_ym = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym);
                    btn_yp.setVisibility(ImageButton.INVISIBLE);
                    btn_ym.setVisibility(ImageButton.INVISIBLE);
                    eY.setText("시각");
                }
                mpreDay = Integer.parseInt(eY.getText().toString().replace("일전", ""));
                mHour = Integer.parseInt(eM.getText().toString().replace("시", ""));
                mMinute = Integer.parseInt(eD.getText().toString().replace("분", ""));
                c.add(Calendar.DAY_OF_MONTH, -1); // one day earlier
                if (mpreDay == 0) {
                    String[] formatDay = SolarFullDate.split("-");
                    c.set(Calendar.YEAR, Integer.parseInt(formatDay[0]));
                    c.set(Calendar.MONTH, Integer.parseInt(formatDay[1]) - 1);
                    c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(formatDay[2]));
                }
                button_11.setText(Sdf.format(c.getTime()) + " " + mHour + "시 " + mMinute + "분");
                SetAlarmTimeText_1.setText(Sdf.format(c.getTime()));
            }
        });

        btn_ym.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);

                // Diary alarms have no days-before offset, so this button does nothing in diary
                // mode.
                if (Diary_2 == 3) {
                    return;
                }
                TextView eY = (TextView) Custom_Layout.findViewById(R.id.edty);
                TextView eM = (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView eD = (TextView) Custom_Layout.findViewById(R.id.edtd);
                String preDay = eY.getText().toString().replace("일전", "");
                // Days before go down by one and wrap from 0 to 99. Each step moves c one day
                // later, and on the wrap c is set to the target day minus 99.
                int intDay = Integer.parseInt(preDay) - 1;
                if (intDay < 0) {
                    eY.setText("99일전");
                } else {
                    eY.setText(intDay + "일전");
                }
                if (Diary_2 == 3) {
                    ImageButton btn_yp = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp);
                    ImageButton btn_ym = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym);
                    btn_yp.setVisibility(ImageButton.INVISIBLE);
                    btn_ym.setVisibility(ImageButton.INVISIBLE);
                    eY.setText("시각");
                }
                mpreDay = Integer.parseInt(eY.getText().toString().replace("일전", ""));
                mHour = Integer.parseInt(eM.getText().toString().replace("시", ""));
                mMinute = Integer.parseInt(eD.getText().toString().replace("분", ""));
                c.add(Calendar.DAY_OF_MONTH, +1); // one day later
                if (mpreDay == 99) {
                    String[] formatDay = SolarFullDate.split("-");
                    c.set(Calendar.YEAR, Integer.parseInt(formatDay[0]));
                    c.set(Calendar.MONTH, Integer.parseInt(formatDay[1]) - 1);
                    c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(formatDay[2]));
                    c.add(Calendar.DAY_OF_MONTH, -mpreDay);
                }
                button_11.setText(Sdf.format(c.getTime()) + " " + mHour + "시 " + mMinute + "분");
                SetAlarmTimeText_1.setText(Sdf.format(c.getTime()));
            }
        });

        btn_yp1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);
                TextView eY = (TextView) Custom_Layout.findViewById(R.id.edty);
                TextView eM = (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView eD = (TextView) Custom_Layout.findViewById(R.id.edtd);
                String preDay = eM.getText().toString().replace("시", "");
                // Hours wrap within 0 to 23. Only the text and fields change here, because the set
                // button applies the time to c; for the diary mpreDay stays 0.
                int intDay = Integer.parseInt(preDay) + 1;
                if (intDay > 23) {
                    eM.setText("0시");
                } else {
                    eM.setText(intDay + "시");
                }

                if (Diary_2 == 3) {
                    mpreDay = 0;
                } else {
                    mpreDay = Integer.parseInt(eY.getText().toString().replace("일전", ""));
                }
                mHour = Integer.parseInt(eM.getText().toString().replace("시", ""));
                mMinute = Integer.parseInt(eD.getText().toString().replace("분", ""));

                AlarmTime = c.getTimeInMillis();
                Timestamp ts = new Timestamp(AlarmTime);
                button_11.setText(Sdf.format(ts) + " " + mHour + "시 " + mMinute + "분");

            }
        });

        btn_ym1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);
                TextView eY = (TextView) Custom_Layout.findViewById(R.id.edty);
                TextView eM = (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView eD = (TextView) Custom_Layout.findViewById(R.id.edtd);
                String preDay2 = eM.getText().toString().replace("시", "");
                int intDay2 = Integer.parseInt(preDay2) - 1;
                if (intDay2 < 0) {
                    eM.setText("23시");
                } else {
                    eM.setText(intDay2 + "시");
                }

                if (Diary_2 == 3) {
                    mpreDay = 0;
                } else {
                    mpreDay = Integer.parseInt(eY.getText().toString().replace("일전", ""));
                }
                mHour = Integer.parseInt(eM.getText().toString().replace("시", ""));
                mMinute = Integer.parseInt(eD.getText().toString().replace("분", ""));

                AlarmTime = c.getTimeInMillis();
                Timestamp ts = new Timestamp(AlarmTime);
                button_11.setText(Sdf.format(ts) + " " + mHour + "시 " + mMinute + "분");

            }
        });

        btn_yp2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);
                TextView eY = (TextView) Custom_Layout.findViewById(R.id.edty);
                TextView eM = (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView eD = (TextView) Custom_Layout.findViewById(R.id.edtd);

                String preDay2 = eD.getText().toString().replace("분", "");
                // Minutes wrap within 0 to 59, in the same way as the hour buttons.
                int intDay2 = Integer.parseInt(preDay2) + 1;
                if (intDay2 > 59) {
                    eD.setText("0분");
                } else {
                    eD.setText(intDay2 + "분");
                }

                if (Diary_2 == 3) {
                    mpreDay = 0;
                } else {
                    mpreDay = Integer.parseInt(eY.getText().toString().replace("일전", ""));
                }

                mHour = Integer.parseInt(eM.getText().toString().replace("시", ""));
                mMinute = Integer.parseInt(eD.getText().toString().replace("분", ""));

                AlarmTime = c.getTimeInMillis();
                Timestamp ts = new Timestamp(AlarmTime);
                button_11.setText(Sdf.format(ts) + " " + mHour + "시 " + mMinute + "분");
            }
        });

        btn_ym2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);
                TextView eY = (TextView) Custom_Layout.findViewById(R.id.edty);
                TextView eM = (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView eD = (TextView) Custom_Layout.findViewById(R.id.edtd);
                String preDay2 = eD.getText().toString().replace("분", "");
                int intDay2 = Integer.parseInt(preDay2) - 1;
                if (intDay2 < 0) {
                    eD.setText("59분");
                } else {
                    eD.setText(intDay2 + "분");
                }

                if (Diary_2 == 3) {
                    mpreDay = 0;
                } else {
                    mpreDay = Integer.parseInt(eY.getText().toString().replace("일전", ""));
                }

                mHour = Integer.parseInt(eM.getText().toString().replace("시", ""));
                mMinute = Integer.parseInt(eD.getText().toString().replace("분", ""));

                AlarmTime = c.getTimeInMillis();
                Timestamp ts = new Timestamp(AlarmTime);
                button_11.setText(Sdf.format(ts) + " " + mHour + "시 " + mMinute + "분");
            }
        });
        // Cancelling only resets the speech choice; nothing is written.
        builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                TTS_SOUND = "no_sound";
            }
        });
        builder.setCancelable(false); // no dismissal by touching outside
        builder.show();

        // The days-before list is offered only for schedule alarms.
        if (Diary_2 != 3) {
            eY.setOnClickListener(new View.OnClickListener() { // choose the days before
                public void onClick(View v) {
                    final CharSequence[] TimeListSel = {"0일전", "1일전", "2일전", "3일전", "4일전", "5일전", "6일전", "7일전", "8일전", "9일전", "10일전",
                            "11일전", "12일전", "13일전", "14일전", "15일전", "16일전", "17일전", "18일전", "19일전", "20일전",
                            "21일전", "22일전", "23일전", "24일전", "25일전", "26일전", "27일전", "28일전", "29일전", "30일전",
                            "31일전", "32일전", "33일전", "34일전", "35일전", "36일전", "37일전", "38일전", "39일전", "40일전",
                            "41일전", "42일전", "43일전", "44일전", "45일전", "46일전", "47일전", "48일전", "49일전", "50일전",
                            "51일전", "52일전", "53일전", "54일전", "55일전", "56일전", "57일전", "58일전", "59일전", "60일전",
                            "61일전", "62일전", "63일전", "64일전", "65일전", "66일전", "67일전", "68일전", "69일전", "70일전",
                            "71일전", "72일전", "73일전", "74일전", "75일전", "76일전", "77일전", "78일전", "79일전", "80일전",
                            "81일전", "82일전", "83일전", "84일전", "85일전", "86일전", "87일전", "88일전", "89일전", "90일전",
                            "91일전", "92일전", "93일전", "94일전", "95일전", "96일전", "97일전", "98일전", "99일전",
                    };
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(Diary.this, AlertDialog.THEME_HOLO_LIGHT);
                    builder1.setTitle("며칠 전을 선택합니다.");
                    // Picking n days before resets c to the target day and moves it back n days.
                    // Example: 2024-03-05 with "3일전" gives March 2.
                    builder1.setSingleChoiceItems(TimeListSel, -1, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            eY.setText(TimeListSel[item]);
                            final Button SetAlarmTimeText = (Button) Custom_Layout.findViewById(R.id.almtext_dtp);
                            mpreDay = Integer.parseInt(eY.getText().toString().replace("일전", ""));
                            if (Diary_2 == 3) {
                                ImageButton btn_yp = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp);
                                ImageButton btn_ym = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym);
                                btn_yp.setVisibility(ImageButton.INVISIBLE);
                                btn_ym.setVisibility(ImageButton.INVISIBLE);
                                eY.setText("시각");
                            }
                            mpreDay = Integer.parseInt(eY.getText().toString().replace("일전", ""));
                            mHour = Integer.parseInt(eM.getText().toString().replace("시", ""));
                            mMinute = Integer.parseInt(eD.getText().toString().replace("분", ""));

                            String[] formatDay = SolarFullDate.split("-");
                            c.set(Calendar.YEAR, Integer.parseInt(formatDay[0]));
                            c.set(Calendar.MONTH, Integer.parseInt(formatDay[1]) - 1);
                            c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(formatDay[2]));
                            c.add(Calendar.DAY_OF_MONTH, -mpreDay);
                            SetAlarmTimeText.setText(Sdf.format(c.getTime()));

                            AlarmTime = c.getTimeInMillis();
                            Timestamp ts = new Timestamp(AlarmTime);
                            button_11.setText(Sdf.format(ts) + " " + mHour + "시 " + mMinute + "분");

                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder1.create();
                    alert.show();
                }
            });
        }
        // choose the hour
        eM.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The item index is the hour: "오후 3시" is item 15 and sets "15시".
                final CharSequence[] TimeListSel = {"오전 0시", "오전 1시", "오전 2시", "오전 3시", "오전 4시", "오전 5시", "오전 6시", "오전 7시", "오전 8시", "오전 9시", "오전 10시", "오전 11시", "오후 12시",
                        "오후 1시", "오후 2시", "오후 3시", "오후 4시", "오후 5시", "오후 6시", "오후 7시", "오후 8시", "오후 9시", "오후 10시", "오후 11시",
                };
                AlertDialog.Builder builderTimeSet = new AlertDialog.Builder(Diary.this, AlertDialog.THEME_HOLO_LIGHT);
                builderTimeSet.setTitle("시를 선택합니다.");
                builderTimeSet.setSingleChoiceItems(TimeListSel, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        eM.setText(item + "시");
                        mHour = Integer.parseInt(eM.getText().toString().replace("시", ""));
                        mMinute = Integer.parseInt(eD.getText().toString().replace("분", ""));

                        AlarmTime = c.getTimeInMillis();
                        Timestamp ts = new Timestamp(AlarmTime);
                        button_11.setText(Sdf.format(ts) + " " + mHour + "시 " + mMinute + "분");
                        dialog.cancel();
                    }
                });
                AlertDialog alertTimeSet = builderTimeSet.create();
                alertTimeSet.show();
            }
        });

        // choose the minute
        eD.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The item index equals the minute value.
                final CharSequence[] TimeListSel = {"0분", "1분", "2분", "3분", "4분", "5분", "6분", "7분", "8분", "9분", "10분", "11분", "12분",
                        "13분", "14분", "15분", "16분", "17분", "18분", "19분",
                        "20분", "21분", "22분", "23분", "24분", "25분", "26분", "27분", "28분", "29분",
                        "30분", "31분", "32분", "33분", "34분", "35분", "36분", "37분", "38분", "39분",
                        "40분", "41분", "42분", "43분", "44분", "45분", "46분", "47분", "48분", "49분",
                        "50분", "51분", "52분", "53분", "54분", "55분", "56분", "57분", "58분", "59분",
                };
                AlertDialog.Builder builderTimeSet = new AlertDialog.Builder(Diary.this, AlertDialog.THEME_HOLO_LIGHT);
                builderTimeSet.setTitle("분을 선택합니다.");
                builderTimeSet.setSingleChoiceItems(TimeListSel, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        eD.setText(TimeListSel[item]);
                        mMinute = Integer.parseInt(eD.getText().toString().replace("분", ""));
                        mHour = Integer.parseInt(eM.getText().toString().replace("시", ""));

                        AlarmTime = c.getTimeInMillis();
                        Timestamp ts = new Timestamp(AlarmTime);
                        button_11.setText(Sdf.format(ts) + " " + mHour + "시 " + mMinute + "분");
                        dialog.cancel();
                    }
                });
                AlertDialog alertTimeSet = builderTimeSet.create();
                alertTimeSet.show();
            }
        });
    }

    /**
     * Finds the row for the current mode's date and requires that it exists. It then converts the
     * row's date to solar and opens the alarm dialog. If a lunar conversion returns two dates
     * separated by ":", the user first picks one.
     */
    public void alarmbutton(String filename) {

        vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibe.vibrate(10);

        if (Diary_2 == 1) {
            rs = db.rawQuery(
                    "SELECT  _id FROM event where   sl like 'S' AND dt like  ?",
                    new String[]{strQry[0].toString()});
        } else if (Diary_2 == 2) {
            rs = db.rawQuery(
                    "SELECT  _id FROM event where   sl like 'L' AND dt like  ?",
                    new String[]{strQry[1].toString()});
        } else {
            rs = db.rawQuery(
                    "SELECT  _id FROM event where   sl like 'D' AND dt like  ?",
                    new String[]{strQry[2].toString()});
        }
        if (rs.getCount() > 0) {
            rs.moveToFirst();
            saved_id = rs.getString(0);
        } else {
            saved_id = "0";
        }
        rs.close();


        if (saved_id == "0") {
            Toast.makeText(
                    getApplicationContext(),
                    "알림을 설정할 저장된 자료가 필요합니다.",
                    Toast.LENGTH_LONG).show();
            return;
        }

        if (Diary_2 == 1) {
            // The solar year comes from the diary date.
            SolarFullDate = toSolarFromFieldDt(
                    Integer.parseInt(strQry[2].substring(0, 4)), strQry[0], "S");
            dialogDatepickerAlarm("" + saved_id, SolarFullDate);
        } else if (Diary_2 == 2) {
            SolarFullDate = toSolarFromFieldDt(
                    Integer.parseInt(strQry[2].substring(0, 4)), strQry[1], "L");

            if (SolarFullDate != null) {
                final String[] dates = SolarFullDate.split(":");
                if (dates.length == 2) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this,
                            AlertDialog.THEME_HOLO_LIGHT);
                    dialog.setMessage("다음 양력 날짜 중 선택해 주세요.");
                    dialog.setPositiveButton(dates[0] + " 선택",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    SolarFullDate = dates[0];
                                    dialogDatepickerAlarm("" + saved_id, SolarFullDate);
                                }
                            });
                    dialog.setNegativeButton(dates[1] + " 선택",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    SolarFullDate = dates[1];
                                    dialogDatepickerAlarm("" + saved_id, SolarFullDate);
                                }
                            });

                    dialog.show();

                } else {
                    SolarFullDate = dates[0];
                    dialogDatepickerAlarm("" + saved_id, SolarFullDate);
                }
            } else {
                // A null result means the lunar date lies outside the supported tables.
                Toast.makeText(this, "(D-5128)\n윤달 날짜 음력 지원 구간을 벗어났습니다.",
                        Toast.LENGTH_LONG).show();
            }
        } else {
            SolarFullDate = toSolarFromFieldDt(
                    Integer.parseInt(strQry[2].substring(0, 4)), strQry[2], "D");
            dialogDatepickerAlarm("" + saved_id, SolarFullDate);
        }
    }

    /**
     * Makes small thumbnails for the image files in folder file. Each entry except "thum" is
     * decoded at a quarter of its size, rotated by its EXIF orientation, scaled to 208 by 130 and
     * written as "thum/t" plus its name. Progress goes to the shared bar as "n/DO" messages.
     */
    class async_ImgFolderUpdate extends AsyncTask<Void, String, Void> {
        private boolean isCanceled = false;

        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            SyncDoing = true;
            isCanceled = false;
        }

        protected Void doInBackground(Void... params) {

            //사진 썸네일을 여기서 보충 생성한다.
            int processedCount = 1;
            BitmapFactory.Options options = new BitmapFactory.Options();
            for (int i = 0; i < dirFile.length; i++) {
                boolean isMakeThum = true;
                if (dirFile[i].getName().equals("thum")) {
                    isMakeThum = false;
                }
                if (isMakeThum) {
                    ExifInterface exif = null;
                    try {
                        exif = new ExifInterface(file + "/" + dirFile[i].getName());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (exif != null) {
                        int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                        // inSampleSize 4 keeps one pixel in four along each side, e.g. 4000 by
                        // 3000 becomes 1000 by 750.
                        options.inSampleSize = 4;
                        Bitmap bitmap = BitmapFactory.decodeFile(file + "/" + dirFile[i].getName(), options);
                        bitmap = rotateBitmap(bitmap, exifOrientation);
                        File file1 = new File(file + "/thum/t" + dirFile[i].getName());
                        try {
                            FileOutputStream out = new FileOutputStream(file1);
                            Bitmap bitMapForScale = Bitmap.createScaledBitmap(bitmap, 208, 130, true);
                            bitMapForScale.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                            out.close();
                            bitmap.recycle();
                            bitMapForScale.recycle();
                        } catch (Exception e) {
                            // Any failure, including a bitmap that could not be decoded or
                            // rotated, ends the whole task early.
                            return null;
                        }
                    }
                }

                String message = Integer.toString(processedCount++);
                if (isCanceled) {
                    break;
                }
                this.publishProgress(message + "/DO");
            }

            return null;
        }

        /**
         * Messages have the form "count/DO"; only the "DO" kind moves the bar.
         */
        protected void onProgressUpdate(String... progress) {
            String[] message = progress[0].split("/");
            if (message[1].equals("DO")) {
                progressBar.setProgress(Integer.parseInt(message[0]));
            }
        }

        protected void onCancelled() {
            isCanceled = true;
        }

        protected void onPostExecute(Void result) {
            progressBar.setVisibility(View.INVISIBLE);
            SyncDoing = false;
        }
    }

    /**
     * Loads every photo of the current entry. onPreExecute queries MediaStore on the UI thread and
     * sizes the progress bar. doInBackground fills the thumbnail, id and name arrays.
     * onPostExecute wires up the gallery strip and the full-size viewer.
     */
    class async_Img extends AsyncTask<Void, String, Void> {
        private boolean isCanceled = false;
        int imgCnt = 0;
        Cursor cursor;

        protected void onPreExecute() {
            super.onPreExecute();
            GAL.setVisibility(View.GONE);
            mGalCnt.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            SyncDoing = true;
            isCanceled = false;

            uri = MediaStore.Images.Media.getContentUri("external");
            //selection(query 비교문)과 selectionArgs(비교 문자열)이 쌍으로 반드시 들어가야함!!
            String selection = MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?"; //selection 조건문
            String[] selectionArgs = new String[]{"CalendarDiary160_"
                    + PHOTO_DIR + "_" + "%"}; //selection 변경사항
            String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE};
            contentResolver = getApplicationContext().getContentResolver();
            // Sorted by display name in descending order; all names share the prefix, so the order
            // follows the rest of the name.
            cursor = contentResolver.query(uri, projection, selection, selectionArgs, MediaStore.Images.Media.DISPLAY_NAME + " DESC");// query 설정한 selection 적용, desc 사진 역순
            progressBar.setMax(cursor.getCount()); //progressbar 총 동기화 값
            imgCnt = cursor.getCount();
        }

        protected Void doInBackground(Void... params) {
            // The shared arrays are replaced here, off the UI thread; the adapters pick up the new
            // ones once onPostExecute sets them.
            thumbNalePhoto = null;
            thumName = null;
            DisplayNameMediaStore = null;
            BitmapFactory.Options options;
            Bitmap newBit;
            int processedCount = 1;
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();
                thumbNalePhoto = new Bitmap[cursor.getCount()];
                thumName = new String[cursor.getCount()];
                DisplayNameMediaStore = new String[cursor.getCount()];
                int cnt = 0;
                do {
                    MediaStore_Image_Id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    deleteUri = Uri.withAppendedPath(uri, Long.toString(MediaStore_Image_Id));
                    options = new BitmapFactory.Options();
                    newBit = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), MediaStore_Image_Id, MediaStore.Images.Thumbnails.MINI_KIND, options);
                    thumName[cnt] = MediaStore_Image_Id + "";
                    thumbNalePhoto[cnt] = newBit;

                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);

                    // Column 1 is DISPLAY_NAME from the projection. Dropping the first three "_"
                    // parts removes the prefix and the key:
                    // "CalendarDiary160_DE20240305_101010_IMG_1.jpg" gives "IMG_1.jpg".
                    String[] strMediaStore_disname = cursor.getString(1).split("_");
                    String DisplayFname = "";
                    for (int i = 3; i < strMediaStore_disname.length; i++) {
                        if (i == strMediaStore_disname.length - 1) {
                            DisplayFname += strMediaStore_disname[i];
                        } else {
                            DisplayFname += strMediaStore_disname[i] + "_";
                        }
                    }
                    DisplayNameMediaStore[cnt] = DisplayFname;

                    cnt++;
                    String message = Integer.toString(processedCount++);
                    if (isCanceled) {
                        break;
                    }
                    this.publishProgress(message + "/DO");
                } while (cursor.moveToNext());
            }
            cursor.close();
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            String[] message = progress[0].split("/");
            if (message[1].equals("DO")) { //밑 프로그래스바에 해당 하는 숫자를 넣기위해 publishProgress 로 값 전달
                progressBar.setProgress(Integer.parseInt(message[0])); //publishProgress(message + "/DO") message 값으로 progressbar 설정
            }

        }

        protected void onCancelled() {
            isCanceled = true;
        }

        @Override
        protected void onPostExecute(Void result) {

            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(500);
            progressBar.startAnimation(fadeOut);
            progressBar.setVisibility(View.INVISIBLE);

        /***** 갤러리 *****/
            if (imgCnt > 0) {
                GAL.setAdapter(new Diary.ImageAdapter2(Diary.this));
                GAL.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // Tapping a thumbnail opens the viewer at that photo, shows its delete icon
                    // and highlights it in a freshly set gallery adapter.
                    public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                        photo_view_delkey = position;
                        GAL.setAdapter(new Diary.ImageAdapter2(Diary.this));
                        GAL.setSelection(photo_view_delkey);
                        //여기서 부터는 이미지를 크게확인하고 삭제하는 팝업코드 *****************************
                        v.setBackgroundColor(Color.rgb(246, 174, 136));
                        photoView_Frame.setVisibility(View.VISIBLE);
                        photoDel.setVisibility(View.VISIBLE);
                        viewPager.setAdapter(imgAdapter);
                        viewPager.setPageMargin(30);
                        viewPager.setCurrentItem(position, false);
                        image_name.setText(" " + (position + 1) + "/" + thumName.length + "  " + thumName[position]);
                        // Clearing first stops repeated taps from stacking up page listeners.
                        viewPager.clearOnPageChangeListeners();
                        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            // Paging keeps the label, the selected index and the gallery highlight
                            // in step.
                            @Override
                            public void onPageSelected(int arg0) {
                                image_name.setText(" " + (arg0 + 1) + "/" + thumName.length + "  " + thumName[arg0]);
                                photo_view_delkey = arg0;
                                GAL.setAdapter(new Diary.ImageAdapter2(Diary.this));
                                GAL.setSelection(photo_view_delkey);
                            }

                            @Override
                            public void onPageScrolled(int arg0, float arg1, int arg2) {
                            }

                            @Override
                            public void onPageScrollStateChanged(int arg0) {
                            }
                        });
                    }
                });

                GAL.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        return false;
                    }

                });

                GAL.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                    }

                });

            }

            GAL.setVisibility(View.VISIBLE);
            // As in the other refreshes, the count label is shown only for two or more photos.
            if (thumbNalePhoto != null && thumbNalePhoto.length > 1) {
                mGalCnt.setText(" " + thumbNalePhoto.length + " ");
                mGalCnt.setVisibility(View.VISIBLE);
            }

            SyncDoing = false;
        }
    }

    /**
     * Gallery adapter over the shared thumbnail array. It keeps no copy, so a new instance is set
     * after the array changes.
     */
    class ImageAdapter2 extends BaseAdapter {
        private Context mContext;

        public ImageAdapter2(Context c) {
            mContext = c;
        }

        public int getCount() {
            return thumbNalePhoto.length;
        }

        public Object getItem(int position) {
            return thumbNalePhoto[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageV;
            if (convertView == null) {
                imageV = new ImageView(mContext);
            } else {
                imageV = (ImageView) convertView;
            }
            imageV.setImageBitmap(thumbNalePhoto[position]);
            imageV.setScaleType(ImageView.ScaleType.FIT_XY);
            imageV.setPadding(10, 10, 10, 10);
            // Example: Ratio 2.25 gives 303 by 202 pixels, since 135 × 2.25 = 303.75 and 90 × 2.25
            // = 202.5, both truncated.
            imageV.setLayoutParams(new Gallery.LayoutParams((int) (Ratio * 135), (int) (Ratio * 90)));
            if (photo_view_delkey == position) {
                imageV.setBackgroundColor(Color.rgb(246, 174, 136));
            }
            return imageV;
        }
    }

    /**
     * Pager adapter that loads each full-size photo by its MediaStore id with Glide and shows it
     * in a zoomable SubsamplingScaleImageView.
     */
    public class adapterForViewPager extends PagerAdapter {
        private Context mContext;

        public adapterForViewPager(Context context) {
            mContext = context;

        }


        @Override
        public int getCount() {
            return thumbNalePhoto.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final SubsamplingScaleImageView imageV = new SubsamplingScaleImageView(mContext);
            // The image is set only when Glide delivers the bitmap, so a page can appear empty
            // until then.
            Glide.with(mContext).load(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, thumName[position])).asBitmap().dontAnimate().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap oImg, GlideAnimation glideAnimation) {

                    // The minimum DPI of 90 limits how far the view lets the user zoom in.
                    imageV.setMinimumDpi(90);
                    try {
                        imageV.setImage(ImageSource.bitmap(oImg));
                    } catch (OutOfMemoryError e) { // 메모리 부족 시 안내
                        strToast("이미지 메모리가 부족합니다.");
                    }
                }
            });
            // The view itself is the page key, which is why isViewFromObject compares by identity.
            container.addView(imageV, 0);
            return imageV;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view when the pager drops that position.
            container.removeView((SubsamplingScaleImageView) object);
        }

    }
}
