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

/**
 * Shows one entry in one of three modes picked by Diary_2 (1, 2, 3). Each mode has its own editor,
 * edt1, edt2 or edt3, and its own sl value, 'S', 'L' or 'D', in the event table. It handles
 * touches for the gallery, scroll views and editors.
 */
public class Diary extends Activity implements View.OnTouchListener {
	Handler mHandler;
	mSQLiteOpenHelper SQLiteHelper ;
	SQLiteDatabase db;
	Cursor rs,rs2,cursor;
	int Diary_2 = 3;
	View Custom_Layout, Custom_Layout2;
	String dialogYear, dialogDate, fordialogDate;
	TextView mTextTitle, mTextTitle2, TextD, TextS, TextL;

	View custom_layout;
	private LinearLayout mLineD,mLineS,mLineL;
	private LinearLayout mSchedule,mSchedule2,mDiary;
	int it=0,pre=0;
	String[] strQry;
	String dt_rpt_full,dt_rpt_full_point;
	double Ratio;
	int picCount=0,displaywidth;
	boolean SyncDoing = false;
	int NOW_D, mYear, mMonth, mDay, mHour, mMinute, NOW_Y, NOW_M, mpreDay;
	String YUN;
	int  PAST_Y, PAST_M, PAST_D;
	EditText edt1, edt11, edt2, edt22, edt3, edt33;
	RadioGroup radio;
	ImageButton almbtnD;
	ImageButton cma1;
	ImageButton timestamplong;
	ClipboardManager clipboard;
	String saved_id = "0";
	long AlarmTime = 0;

	private static final int REQUEST_CODE_PHONE = 0;
	private static final int REQUEST_CODE_CAMERA = 1;
	String m_repeat, m_term, m_month, m_day, m_week, m_everyday, m_end, m_term_enddate, m_term_enddate_cancel;

	String[] kk;
	int skbVal;
	 boolean saveYes = false;
	 int TermEndDay;

	ScrollView mSCmemo, mSCmemoL, mSCmemoS;
	String SolarFullDate = null;
	String field_dt = null;
	String ringtonePath = null;
	String solarString,lunarString,lunar;
	boolean LunarTerm = true;
	String RepeatNameSelect = "-1";
	String gubun;
	 int mSelect = 0;
	 String VibSome="V0";

	boolean Dtitle, DtitleNull, Ltitle, Stitle;
	boolean menuOn;
	String diaryString;
	float down_x, up_x;
	Uri uri, deleteUri;
	ContentResolver contentResolver;
	Vibrator vibe;
	ProgressBar progressBar;
	private PendingIntent pendingIntent;
	long MediaStore_Image_Id = -1L;
	int RepeatTime = 0;
	String bellpath = "무음";
	MediaPlayer mediaPlayer = null;
	String TTS_SOUND = "no_sound";
	int photo_view_delkey = -1;
	int selectMenu = 0;
	private Ringtone ringtone = null;
	String imgClickNo = "0";
	String TF = "T";
	Toast mToast = null;
	boolean homebutton_for_async_Diary = false;
	String ALARM_KEY = "0";
	DialogInterface mPopupDlg = null;
	boolean songSelect = true;
	boolean Term_TodayIsEndDate = false;

	String[] DisplayNameMdeiaStore;
	TextView image_name;

	String PHOTO_DIR = "X";
	String[] thumName;
	adapterForViewPager imgAdapter;
	Bitmap[] thumbNalePhoto;
	CustomViewPager viewPager;
	FrameLayout GF;
	Gallery GAL;
	RelativeLayout photoView_Frame;
	TextView mGalCnt;
	SubsamplingScaleImageView photoView;
	async_ImgFolderUpdate asyncImgFolderUpdate;
	async_Img asyncImg;
	ImageView photoCopy, photoDel;
	File[] dirFile;
	File file;

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.diary);
		
		photoView_Frame = (RelativeLayout)findViewById(R.id.photo_view_frame);
		photoView = (SubsamplingScaleImageView)findViewById(R.id.photo_view);
		photoCopy = (ImageView) findViewById(R.id.photo_view_copy); // photoView내의 복사 아이템
		photoDel = (ImageView)findViewById(R.id.photo_view_del); // photoView내의 삭제 아이템

		imgAdapter = new adapterForViewPager(getApplicationContext());
		viewPager = (CustomViewPager)findViewById(R.id.viewpager);

		image_name = (TextView)findViewById(R.id.imgname);

		displaywidth = getWindowManager().getDefaultDisplay().getWidth();
		// The scale factor is never below 1: a 720-pixel-wide display gives 1.5, and any width up
		// to 480 gives 1.
		if (displaywidth>480) Ratio = displaywidth/480.0 ;else Ratio = 1;

		progressBar = (ProgressBar)findViewById(R.id.ProgressBar);
		GF = (FrameLayout) findViewById(R.id.galleryframe);
		GAL = (Gallery) findViewById(R.id.gallery);
		GAL.setOnTouchListener(this);
		mGalCnt = (TextView) findViewById(R.id.galcnt);


		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// main_qry must hold at least five parts separated by "━", since index 4 is read here;
		// fewer parts throw ArrayIndexOutOfBoundsException. onResume uses part 0, 1 or 2 as the
		// date key for modes 1, 2 and 3.
		strQry = extras.getString("main_qry").split("━");
		dt_rpt_full = strQry[4];
		dt_rpt_full_point = strQry[2];
		// Diary_2 selects the mode and must parse as an integer. A value outside 1..3 sets no
		// arrow icon, runs no lookup in onResume (saved_id stays "0", PHOTO_DIR stays "X") and
		// sends timestamps to edt3.
		Diary_2 = Integer.parseInt(extras.getString("main_qry2"));
		final LinearLayout LineButton = (LinearLayout) findViewById(R.id.LineButton);
		ImageButton menu_updown1 = (ImageButton) findViewById(R.id.menu_updown1);
		ImageButton menu_updown2 = (ImageButton) findViewById(R.id.menu_updown2);
		ImageButton menu_updown = (ImageButton) findViewById(R.id.menu_updown);
		// Only the file's presence is checked, not its content. When it exists, the top menu is
		// hidden and the small save buttons are shown in its place.
		if (getFileStreamPath("menuoff.txt").isFile()) { //상단메뉴 표시/숨김 설정
			menuOn = true;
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

		// The line-spacing multiplier is applied only on Android 9 and above. Older versions keep
		// the default spacing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//Android 9 이상
			ModuleClass MC = new ModuleClass();
			edt1.setLineSpacing(0, MC.myTextLineHeight);  // 줄간격
			edt2.setLineSpacing(0, MC.myTextLineHeight);  // 줄간격
			edt3.setLineSpacing(0, MC.myTextLineHeight);  // 줄간격
		}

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
		mSCmemo = (ScrollView) findViewById(R.id.scMemoD);
		mSCmemo.setOnTouchListener(this);
		mSCmemoS = (ScrollView) findViewById(R.id.scMemoS);
		mSCmemoS.setOnTouchListener(this);
		mSCmemoL = (ScrollView) findViewById(R.id.scMemoL);
		mSCmemoL.setOnTouchListener(this);

		edt1.setOnTouchListener(this);
		edt2.setOnTouchListener(this);
		edt3.setOnTouchListener(this);
		
		clipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
		
		
		TextD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				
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
		
		

		timestamplong.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);  //진동
				vibe.vibrate(10); //진동

				long now = System.currentTimeMillis();
				Date date = new Date(now);
				// The weekday name follows the device's default locale.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd E");
				String getTime = sdf.format(date);
				
				
				
				if(Diary_2 == 1) {
					// The stamp goes in at the selection start and any selected text is kept. The
					// caret then moves to just after the stamp: a caret at 3 plus a 14-character
					// stamp lands at 17.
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
				// Returning false leaves the long press unconsumed, so the button's ordinary click
				// handling can still run on release.
				return false;
			}

		});
		  
	}

	@Override
	public void onResume() {
		super.onResume();

		// The flag skips toDiarySchedule for exactly one resume and is then cleared, so the next
		// resume runs it again.
		if (!homebutton_for_async_Diary) toDiarySchedule();
		else homebutton_for_async_Diary = false;

		// Reset on every resume so an id or folder from an earlier lookup cannot carry over when
		// no row matches now. "0" means no saved entry.
		saved_id = "0";
		PHOTO_DIR = "X";

        long now = System.currentTimeMillis();
        // Format yyyyMMdd_HHmmss gives a 15-character stamp, so each new folder name is unique to
        // the second.
        String nowtimeString = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(now));
		if (Diary_2 == 1 ) {
			// The date is bound as a LIKE pattern, so "%" or "_" inside it act as wildcards. Only
			// the first matching row is read.
			rs = db.rawQuery("SELECT _id, ok FROM event where sl like 'S'  AND tf like 'T' AND dt like  ?",
					new String[]{strQry[0].toString()});
			rs.moveToFirst();
			if (rs.getCount() > 0) {
				saved_id = rs.getString(0); 
				// A generated folder name is used only when a row exists but its ok column is
				// null; a stored ok value always wins. With no row, PHOTO_DIR stays "X".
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

		// The photo lookup searches the shared "external" image volume, not app-private storage.
		uri = MediaStore.Images.Media.getContentUri("external");
		String[] proj_DatenID = {MediaStore.Images.Media._ID,
		MediaStore.Images.Media.DISPLAY_NAME,
		MediaStore.Images.Media.MIME_TYPE
		};

		String whereClause_DatenID = MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?";
		// In LIKE, "_" is also a one-character wildcard, so the underscores in this prefix match
		// any character, not only a literal underscore.
		String[] args_DateID = {"CalendarDiary160_" + PHOTO_DIR+"_%"};
		// 이 날짜의 일기 사진이 있는지 확인해 사진 버튼 아이콘을 바꾼다.
		contentResolver = this.getApplicationContext().getContentResolver();
		cursor = contentResolver.query(uri,proj_DatenID, whereClause_DatenID , args_DateID,  null);

		if (cursor.getCount()>0) {
			((ImageButton) findViewById(R.id.cma2)).setImageResource(R.drawable.girlgreen_write);
		} else {
			((ImageButton) findViewById(R.id.cma2)).setImageResource(R.drawable.photoframe);
		}

	}	
	

	/**
	 * On a grant, the original button is clicked again so the action the user started goes on.
	 * Only the first result is checked, and 0 equals PERMISSION_GRANTED. A denial shows an
	 * explanation whose OK button does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {

		switch (requestCode) {
		case REQUEST_CODE_PHONE: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == 0) {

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
	
}
