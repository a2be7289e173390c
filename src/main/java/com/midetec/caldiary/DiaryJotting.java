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

/**
 * Diary screen for a single date, which is passed in through the "main_qry" extra. It lets the
 * user pick a topic and edit the text, and it shows whether photos are attached.
 */
public class DiaryJotting extends Activity implements View.OnTouchListener{
	private static final int REQUEST_CODE_CAMERA = 1;
	private static final int REQUEST_CODE_PHONE = 0;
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
	Cursor cursor ;
	String[] strQry;	
	ContentResolver contentResolver;
	ScrollView mSCmemo, mSCmemoS,mSCmemoL;
	long  MediaStore_Image_Id = -1; 
	View Custom_Layout, Custom_Layout2, custom_layout;
	String[] DisplayNameMdeiaStore;
	Gallery GAL;
	FrameLayout GF;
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
	float down_x, up_x;
	String dt_rpt_full;
	String dt_rpt_full_point;
	String gubun;
	TextView image_name;
	adapterForViewPager imgAdapter;
	String[] items;
	String[] itemsEA;
	String[] kk;
	String lunar, lunarString, solarString;
	TextView mGalCnt;
	Handler mHandler;
	TextView mT1, mT2, mT3, mTD, mTS;
	TextView mTextTitle, mTextTitle2;
	String m_day, m_end, m_everyday, m_month, m_repeat, m_term, m_term_enddate, m_term_enddate_cancel, m_week;
	int mpreDay;
	ProgressBar progressBar;
	RadioGroup radio;
	int skbVal;
	String[] thumName;
	Uri uri;
	Vibrator vibe;
	CustomViewPager viewPager;
	String imgClickNo = "0";
	String saved_id = "0";
	boolean Diary_2 = true;
	String TF = "T";
	String diaryString = "";
	String old_sort = "";
	String old_dt = "";
	Toast mToast = null;
	boolean edit_able = false;
	boolean edtS = false;
	boolean edtL = false;
	boolean homebutton_for_async_Diary = false;
	int it = 0;
	int pre = 0;
	String save_gubun = "";
	int mSelectJ = 0;
	String PHOTO_DIR = "X";
	int picCount = 0;
	String ALARM_KEY = "0";
	long AlarmTime = 0L;
	String SolarFullDate = null;
	String field_dt = null;
	String ringtonePath = null;
	boolean LunarTerm = true;
	String RepeatNameSelect = "-1";
	int mSelectA = 0;
	String VibSome = "V0";
	DialogInterface mPopupDlg = null;
	boolean songSelect = true;
	boolean Term_TodayIsEndDate = false;
	
	private LinearLayout mSchedule;		// 스케줄 대화상자
	private LinearLayout mDiary;

	mSQLiteOpenHelper SQLiteHelper;

	boolean saveYes;
	
	int mYear; // 년 설정
	int mMonth; // 월 설정
	int mDay; // 일 설정		
	int RepeatTime=0;
	int mHour; // 시 설정
	int mMinute; // 분 설정
	int mTime=60; // 알림시간 기본 60분 전
	
	int sT=9;	//  반복 일정 시작 시 디폴트값	0 ~ 23	AM,PM 아님
	int sTM=0;
	int eT=9;
	int eTM=0;
	String[] rptSplit = null;

	String bellpath = "무음";
	MediaPlayer mediaPlayer = null;
	private Ringtone ringtone = null;
	
	String TTS_SOUND = "no_sound";
	
	int  displaywidth;

	boolean holidayoff=false;
	
	boolean DtitleNull,Dtitle,Ltitle,Stitle;
	
	Bitmap[] thumbNalePhoto;
	
	String SearchCall;
	
	double  Ratio;
  
	int photo_view_delkey = -1;
	
	int PAST_Y,PAST_M,PAST_D,NOW_Y,NOW_M,NOW_D;
	
	 int selectMenu = 0;
    boolean menuOn;
    ImageButton menu_view,button_gubun;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diaryjotting);
 
		displaywidth = getWindowManager().getDefaultDisplay().getWidth();

		// Scale factor relative to a 480-pixel-wide screen: a 720-pixel width gives 1.5. Widths of
		// 480 or less are never scaled down and stay at 1.0.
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
		 // If a "menuoffs.txt" file exists in the app's private files, the menu starts collapsed
		 // and the mini save button is shown instead. The file's presence is the whole setting.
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
		db = SQLiteHelper.getReadableDatabase();
		
		// The "main_qry" extra is split on "━", and element 1 must be a dot-separated date of
		// three numeric fields. onResume reads it without checking, so a missing extra or a short
		// value throws.
		strQry = (getIntent().getExtras().getString("main_qry")).split("━");
		mTextTitle = (TextView) findViewById(R.id.TextTitle);  //수첩타이틀
		mTextTitle2 = (TextView) findViewById(R.id.TextTitle2);

		TextD = (TextView) findViewById(R.id.TextD);
		
		
		clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		mSCmemo = (ScrollView) findViewById(R.id.scMemoD);
		
		edt1 = (EditText) findViewById(R.id.editSort);
			
		edt3 = (EditText) findViewById(R.id.editDiary);		 
		
		// Custom line spacing is applied only on API 28 and above; older versions keep the default
		// spacing.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
		 {
			 ModuleClass mc = new  ModuleClass();
			 edt3.setLineSpacing(0, mc.myTextLineHeight);	
		 }
		if (ModuleClass.myFontSize == 1) 	edt3.setTextSize(TypedValue.COMPLEX_UNIT_SP, ModuleClass.myFontSizeValue );	
		else 	edt3.setTextSize(TypedValue.COMPLEX_UNIT_SP ,ModuleClass.myFontSizeValue);
	 
		mSCmemo.setOnTouchListener(this);
		edt1.setOnTouchListener(this);
		edt3.setOnTouchListener(this);
 
		// "없음" is the default topic, and old_sort keeps the starting value.
		edt1.setText("없음");
        old_sort="없음";  
        
		almbtnD2 = (ImageButton) findViewById(R.id.alarmbtnD2);
		cma11 = (ImageButton) findViewById(R.id.cma11); 
		timestamplong = (ImageButton) findViewById(R.id.timestamp2); 
	
		//스피너
		button_gubun = (ImageButton) findViewById(R.id.ok);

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
                
                AlertDialog.Builder builder=new AlertDialog.Builder(DiaryJotting.this,3);

                builder.setTitle("주제" + " ("+arraylist.size()+")"); 

                // The dialog shows itemsEA, which are the labels with counts, but the title
                // written back comes from items. Both arrays are filled in the same loop, so index
                // i names the same topic in each.
                builder.setSingleChoiceItems(itemsEA,mSelectJ,new DialogInterface.OnClickListener(){    // 인자는 순서대로 (라스트선택값, 실행이벤트)
                    public void onClick(DialogInterface dialog,int which){        // which: 선택한 항목의 위치
                        mSelectJ = which;
                        // This reloads the topic lists before items is indexed. The chosen index
                        // is only valid if the list has not changed since the dialog was built.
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
 				int start = edt3.getSelectionStart();  
 			 
				// The date text is inserted at the cursor, and the cursor is then moved to just
				// after it. For example, with the cursor at 4 and a 14-character stamp, the
				// selection lands at 18.
				String aa=edt3.getText().toString().substring(0,start);
				String bb=edt3.getText().toString().substring(start);
				edt3.setText(aa+strCurYear+bb);
				int L=(aa+strCurYear).length();
				edt3.setSelection(L);
	 			strToast("현재 날짜를 삽입합니다.");

				// Returning false leaves the long press unconsumed, so the button's ordinary click
				// can still fire after it.
				return false;
			}
		});
 
	
	} // 각 위젯 정의 끝
 
	/**
	 * Rebuilds two parallel lists from distinct topic titles: plain titles in items and "title
	 * (count)" labels in itemsEA. "없음" is always the first entry.
	 */
	public void spinnerSet(){
		arraylist = new ArrayList<CharSequence>();
		arraylist_plus = new ArrayList<CharSequence>();
		arraylist.clear(); 
		arraylist_plus.clear(); 
  	     
		rs = db.rawQuery("SELECT distinct title FROM event where  sl like 'J'  AND tf like 'T' order by title ASC",null);

		// With no topic rows at all, the count of "없음" is known to be zero, so no per-title query
		// is made.
		if(rs.getCount() < 1) { 
			arraylist.add("없음"); 
			arraylist_plus.add("없음 (0)");
 		}else { 		
			arraylist.add("없음"); 
			rs2 = db.rawQuery("SELECT title FROM event where  title like '없음' AND tf like 'T' AND sl like 'J'",null);
			arraylist_plus.add("없음 ("+rs2.getCount()+")"); 
			rs2.close();
 		while(rs.moveToNext()) { 
 			// "없음" is always added first as entry 0, so its database row is skipped here to avoid
 			// listing it twice.
 			if (rs.getString(0).equals("없음")) continue;
 			arraylist.add(rs.getString(0)); 
			rs2 = db.rawQuery("SELECT title FROM event where  title like ? AND tf like 'T' AND sl like 'J'",new String[]{rs.getString(0)});
 			arraylist_plus.add(rs.getString(0)+" ("+rs2.getCount()+")"); 
 			rs2.close();
 		}  
  		 
	}
	rs.close();	
	items = new String[arraylist.size()];
	items = arraylist.toArray(items);
	itemsEA = new String[arraylist_plus.size()];
	itemsEA = arraylist_plus.toArray(itemsEA) ;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// When the flag is set, the editor is not reset on this resume and the flag is cleared, so
		// it skips exactly one reset. The photo-button refresh below runs either way.
		if(!homebutton_for_async_Diary) {edit_able=false;
		new MjsMethod();
 
		// The month field goes to weekParse one lower, so a month of "3" is passed as "2".
		// weekParse therefore takes a zero-based month.
		String[] nn = strQry[1].toString().split("\\.");
		String n22 = Integer.toString(Integer.parseInt(nn[1])-1);
		new MjsMethod();
		TextD.setText(" 수첩 " + strQry[1].toString()+" "+MjsMethod.weekParse(nn[0], n22, nn[2]) +" ±");
 
 		// parseInt drops leading zeros from month and day, so "03" and "05" become 3 and 5 in the
 		// dash form. dt_rpt_full_point keeps the dotted text exactly as received.
 		dt_rpt_full = ((nn[0])+"-"+(Integer.parseInt(nn[1]))+"-"+ (Integer.parseInt(nn[2])));
		dt_rpt_full_point = strQry[1];
 		
 		// 알람을 구한다.  		
		rs2 = db.rawQuery("SELECT alarm, rpt FROM event where  sl like 'J' AND dt like ? AND alarm is not null",new String[]{strQry[1].toString()}); 
		rs2.moveToFirst();
		rs2.getCount();
 		rs2.close();
		
		mSCmemo.setVerticalScrollBarEnabled(false);
		
		edt3.setText(""); 
		edt3.setFocusable(true);
		edt3.setCursorVisible(true);
		edt3.requestFocus();
		}else {
			homebutton_for_async_Diary=false;
		}
		long now = System.currentTimeMillis();  
 		SimpleDateFormat PHOTOFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
 		String photo_DATE = PHOTOFormat.format(new Date(now));
		
		// A saved_id of "0" means no saved entry, so there is no photo folder to look up and the
		// button shows the empty frame.
		if(!saved_id.equals("0")) {
  			rs = db.rawQuery("SELECT ok FROM event where  _id like ? AND ok is not null ",new String[]{saved_id});
 			rs.moveToFirst();
 			if(rs.getCount()>0) {
 			PHOTO_DIR = rs.getString(0);
 			}else {PHOTO_DIR = "JE"+photo_DATE; }
 			rs.close();

	    	uri= MediaStore.Images.Media.getContentUri("external");
			// Photos belong to this entry when their media display name starts with
			// "CalendarDiary160_", then the folder name, then "_". The button icon reflects
			// whether any match exists.
			String Not_select2 = "CalendarDiary160_"+PHOTO_DIR+"_%";
			String [] selectionArgsAlbum2 ={Not_select2};
			String [] projection2 =  {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE};
		   contentResolver = getApplicationContext().getContentResolver();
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
	
	@Override
	public void onRequestPermissionsResult( int requestCode, String permissions[], int[] grantResults) {
		if (requestCode == REQUEST_CODE_PHONE ) {
			// When permission is granted, the original button is clicked again so the action the
			// user started continues. A refusal only shows an explanation.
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

}
