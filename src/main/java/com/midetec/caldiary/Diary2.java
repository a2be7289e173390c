package com.midetec.caldiary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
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
 * Screen for one diary entry, solar schedule or lunar schedule, chosen by the type letter in the
 * "main_qry" extra. It listens to touches on the gallery, the memo scroll views and the edit
 * boxes.
 */
public class Diary2 extends Activity implements View.OnTouchListener {
    TextView mTextTitle, mTextTitle2;
    private LinearLayout mLineD, mLineS, mLineL;
    private LinearLayout mSchedule, mSchedule2, mDiary;
    int mYear, mMonth, mDay, mHour, mMinute, NOW_Y, NOW_M, NOW_D, PAST_Y, PAST_M, PAST_D, selectMenu = 0,
            RepeatTime = 0, RadioBtn = -1, TermEndDay, mpreDay;
    String RepeatNameSelect = "-1";
    int mSelect = 0;
    int Diary_2 = 3;
    EditText edt1, edt11;
    EditText edt2, edt22;
    EditText edt3, edt33;
    String[] strQry, DisplayNameMdeiaStore, kk;
    String lunarString, gubun;
    Handler mHandler;
    mSQLiteOpenHelper SQLiteHelper;
    Uri uri;
    boolean Dtitle, Stitle, Ltitle, SyncDoing, DtitleNull;
    CustomViewPager viewPager;
    TextView TextD, TextS, TextL, image_name;
    Bitmap[] thumbNalePhoto;
    String[] thumName;
    ContentResolver contentResolver;
    ScrollView mSCmemo, mSCmemoS, mSCmemoL;
    Cursor rs, rs2, rs3, rs4, cursor;
    View custom_layout, Custom_Layout, Custom_Layout2;
    /**
     * The request codes tell onRequestPermissionsResult which button to re-trigger.
     */
    private static final int REQUEST_CODE_PHONE = 0,
            REQUEST_CODE_CAMERA = 1;
    SQLiteDatabase db;
    TextView mGalCnt;
    ProgressBar progressBar;
    Gallery GAL;
    FrameLayout GF;
    ImageView photoCopy, photoDel;
    RelativeLayout photoView_Frame;
    SubsamplingScaleImageView photoView;
    adapterForViewPager imgAdapter;
    ImageButton timestamplong, almbtnD, cma1;
    boolean menuOn, homebutton_for_async_Diary = false, Term_TodayIsEndDate = false,
            songSelect = true;
    ClipboardManager clipboard;
    int displaywidth, picCount = 0, it = 0, pre = 0;
    public static Context mContext_Diary2;
    Uri deleteUri;
    private PendingIntent pendingIntent;
    String PHOTO_DIR = "X", ALARM_KEY = "0", m_term, m_term_enddate, m_term_enddate_cancel, diaryString, solarString,
            SolarFullDate = null, lunar, dialogDate, fordialogDate, field_dt = null, dialogYear;
    String imgClickNo = "0", m_repeat, m_everyday, m_week, m_month, m_day, m_end, dt_rpt_year;

    String bellpath = "무음", ringtonePath = null, VibSome = "V0";
    String TTS_SOUND = "no_sound";
    File[] dirFile;//목록잡기
    File file;
    int photo_view_delkey = -1;
    MediaPlayer mediaPlayer = null;
    private Ringtone ringtone = null;
    Vibrator vibe;
    DialogInterface mPopupDlg = null;
    double Ratio;
    String dt_rpt_full, dt_rpt_full_point;
    long AlarmTime = 0L, MediaStore_Image_Id = -1L;
    async_Img asyncImg;
    async_ImgFolderUpdate asyncImgFolderUpdate;
    boolean saveYes, LunarTerm = true;
    String TF = "T";
    String YUN, save_id_key;
    float down_x, up_x;
    RadioGroup radio;

    int skbVal;
    Toast mToast = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A static reference to this activity, so other classes can reach it.
        mContext_Diary2 = this;

        setContentView(R.layout.diary);
        displaywidth = getWindowManager().getDefaultDisplay().getWidth();

        // Sizes are scaled against a 480 px wide baseline, and narrower screens are not scaled
        // down. For example, a width of 1080 gives a Ratio of 2.25.
        if (displaywidth > 480) {
            Ratio = (double) displaywidth / 480;
        } else {
            Ratio = 1;
        }

        progressBar = (ProgressBar) findViewById(R.id.ProgressBar);

        GF = (FrameLayout) findViewById(R.id.galleryframe);
        GAL = (Gallery) findViewById(R.id.gallery);
        GAL.setOnTouchListener(this);

        mGalCnt = (TextView) findViewById(R.id.galcnt);
        photoView_Frame = (RelativeLayout) findViewById(R.id.photo_view_frame);
        photoView = (SubsamplingScaleImageView) findViewById(R.id.photo_view);
        photoCopy = (ImageView) findViewById(R.id.photo_view_copy);
        photoDel = (ImageView) findViewById(R.id.photo_view_del);

        imgAdapter = new adapterForViewPager(getApplicationContext());
        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        image_name = (TextView) findViewById(R.id.imgname);

        Bundle extras = getIntent().getExtras();
        // The query string is split on the heavy box-drawing character. Element 0 holds the entry
        // type letter (D, S or L) and, from index 2 on, the event _id. Element 1 is kept as
        // dt_rpt_full_point. The "main_qry" extra must be present.
        strQry = extras.getString("main_qry").split("\u2501");//━

        // 1: 양력 일정, 2: 음력 일정, 3: 일기
        if (strQry[0].contains("D")) {
            // The same D, S, L priority as in onResume. With no matching letter, Diary_2 keeps its
            // initial value of 3, the diary.
            Diary_2 = 3;
        } else if (strQry[0].contains("S")) {
            Diary_2 = 1;
        } else if (strQry[0].contains("L")) {
            Diary_2 = 2;
        }

        //메뉴//////////////////////////////////////////////////////////////////////
        LinearLayout LineButton = (LinearLayout) findViewById(R.id.LineButton);

        ImageButton menuup1 = (ImageButton) findViewById(R.id.menu_updown1);
        ImageButton menuup2 = (ImageButton) findViewById(R.id.menu_updown2);
        ImageButton menuup3 = (ImageButton) findViewById(R.id.menu_updown);

        // If menuoff.txt exists in the app's private files, the button row is hidden and the mini
        // save button is shown instead. Only the arrow of the current mode's menu toggle is
        // changed.
        if (getFileStreamPath("menuoff.txt").isFile()) {
            menuOn = true;
            if (Diary_2 == 1) menuup1.setImageResource(R.drawable.arrow_down);
            ;
            if (Diary_2 == 2) menuup2.setImageResource(R.drawable.arrow_down);
            ;
            if (Diary_2 == 3) menuup3.setImageResource(R.drawable.arrow_down);
            ;
            LineButton.setVisibility(View.GONE);
            ImageButton tempU = (ImageButton) findViewById(R.id.minisaveD);
            tempU.setVisibility(View.VISIBLE);

        } else {
            menuOn = false;
            if (Diary_2 == 1) menuup1.setImageResource(R.drawable.arrow_up);
            ;
            if (Diary_2 == 2) menuup2.setImageResource(R.drawable.arrow_up);
            ;
            if (Diary_2 == 3) menuup3.setImageResource(R.drawable.arrow_up);
            ;
            LineButton.setVisibility(View.VISIBLE);
            ImageButton tempD = (ImageButton) findViewById(R.id.minisaveD);
            tempD.setVisibility(View.GONE);


        }

        Bundle extrasstring = getIntent().getExtras();
        dt_rpt_year = extrasstring.getString("main_qry_onlymonth");
        // Only the first four characters are kept, which is the year prefix. The extra must be at
        // least four characters long.
        dt_rpt_year = dt_rpt_year.substring(0, 4);
        dt_rpt_full_point = strQry[1];

        SQLiteHelper = new mSQLiteOpenHelper(this);
        // The database is opened readable here and used for the lookups in onResume.
        db = SQLiteHelper.getReadableDatabase();
        //////////////////////////////////////화면구성///////////////////////////////////////////////////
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
        // The line-height multiplier is applied only on API 28 and above.
        if (Build.VERSION.SDK_INT >= 28) {
            ModuleClass MC = new ModuleClass();
            edt1.setLineSpacing(0, MC.myTextLineHeight);
            edt2.setLineSpacing(0, MC.myTextLineHeight);
            edt3.setLineSpacing(0, MC.myTextLineHeight);
        }
        if (ModuleClass.myFontSize == 1) {
            edt1.setTextSize(TypedValue.COMPLEX_UNIT_SP, ModuleClass.myFontSizeValue);
            edt2.setTextSize(TypedValue.COMPLEX_UNIT_SP, ModuleClass.myFontSizeValue);
            edt3.setTextSize(TypedValue.COMPLEX_UNIT_SP, ModuleClass.myFontSizeValue);
        } else {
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
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        TextD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The argument picks the date picker mode: "일" for diary, "양" for solar and "음"
                // for lunar.
                dialogDatepicker("일");
            }
        });
        TextS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDatepicker("양");
            }
        });
        TextL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDatepicker("음");
            }
        });

        timestamplong.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // A long press inserts the current date at the cursor of the edit box for the
                // current mode. The pattern gives year/month/day followed by the weekday name in
                // the default locale.
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(10);
                long now = System.currentTimeMillis();
                Date date = new Date(now);
                SimpleDateFormat CurDateFormat = new SimpleDateFormat("yyyy/MM/dd E");
                String strCurDate = CurDateFormat.format(date);
                if (Diary_2 == 1) {
                    int position = edt1.getSelectionStart();
                    String restBefore = edt1.getText().toString().substring(0, position);
                    String restAfter = edt1.getText().toString().substring(position);
                    edt1.setText(restBefore + strCurDate + restAfter);
                    // The cursor is moved to just after the inserted date. For example, with 3
                    // characters before the cursor and a 14-character date, it lands at 17.
                    position = (restBefore + strCurDate).length();
                    edt1.setSelection(position);
                } else if (Diary_2 == 2) {
                    int position = edt2.getSelectionStart();
                    String restBefore = edt2.getText().toString().substring(0, position);
                    String restAfter = edt2.getText().toString().substring(position);
                    edt2.setText(restBefore + strCurDate + restAfter);
                    position = (restBefore + strCurDate).length();
                    edt2.setSelection(position);
                } else {
                    int position = edt3.getSelectionStart();
                    String restBefore = edt3.getText().toString().substring(0, position);
                    String restAfter = edt3.getText().toString().substring(position);
                    edt3.setText(restBefore + strCurDate + restAfter);
                    position = (restBefore + strCurDate).length();

                    edt3.setSelection(position);

                }
                strToast("현재 날짜를 삽입합니다.");

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the flag is set, this resume skips rebuilding the screen once. The flag is then
        // cleared so the next resume rebuilds again.
        if (homebutton_for_async_Diary == false) {

            // The type letters are checked in the order D, S, L. A value containing more than one
            // letter resolves to the first match, and a value with none keeps the previous
            // Diary_2.
            if (strQry[0].contains("D")) {
                Diary_2 = 3;
            } else if (strQry[0].contains("S")) {
                Diary_2 = 1;
            } else if (strQry[0].contains("L")) {
                Diary_2 = 2;
            }
            toDiarySchedule();


        } else homebutton_for_async_Diary = false;

        long now = System.currentTimeMillis();
        Date date = new Date(now);
        SimpleDateFormat CurDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String strCurDate = CurDateFormat.format(date);

        // If the event already has a photo folder name in the ok column, it is reused so its
        // images are found again. Otherwise a new name is built from the type letter, "E" and the
        // timestamp, for example "DE" followed by the 15-character yyyyMMdd_HHmmss value.
        String SqlDt = "SELECT ok FROM event where  _id like  ? AND ok is not null ";
        rs = db.rawQuery(SqlDt, new String[]{strQry[0].substring(2)});
        rs.moveToFirst();
        // getString is read only when a row exists. moveToFirst on an empty cursor leaves no row
        // to read.
        if (rs.getCount() > 0) {
            PHOTO_DIR = rs.getString(0);
        } else if (strQry[0].contains("D")) {
            PHOTO_DIR = "DE" + strCurDate;
        } else if (strQry[0].contains("S")) {
            PHOTO_DIR = "SE" + strCurDate;
        } else if (strQry[0].contains("L")) {
            PHOTO_DIR = "LE" + strCurDate;
        }
        rs.close();

        uri = MediaStore.Images.Media.getContentUri("external");
        // In SQL LIKE, "_" matches any one character and "%" matches any run of characters. So
        // this prefix also matches names that have other characters where the underscores are.
        String[] selectionArgs = new String[]{"CalendarDiary160" + "_" + PHOTO_DIR + "_" + "%"};//내가 붙일것이므로.

        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE};
        contentResolver = (ContentResolver) getApplicationContext().getContentResolver();
        cursor = contentResolver.query(uri, projection, MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?", selectionArgs, null);

        // The cma2 icon shows whether any image in MediaStore carries this entry's folder prefix.
        if (cursor.getCount() > 0) {
            ((ImageButton) findViewById(R.id.cma2)).setImageResource(R.drawable.girlgreen_write);
        } else {//사진이 없을때
            ((ImageButton) findViewById(R.id.cma2)).setImageResource(R.drawable.photoframe);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // On grant, the alarm button is clicked again so the action the user started continues
        // without another tap. On denial, only an explanation dialog is shown.
        if (requestCode == REQUEST_CODE_PHONE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //권한 획득 성공
                almbtnD.performClick();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setIcon(R.drawable.today);
                builder.setTitle("권한");
                builder.setMessage("알림소리가 날 때 전화가 오는 경우\n알림소리 종료를 위해 전화수신 감지\n권한이 필요합니다.\n나중에 기기 설정에서 권한을 직접\n변경할 수 있습니다.");
                builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                builder.show();
            }
        }


        // Same pattern as the phone permission: a grant re-clicks the camera button, and a denial
        // only explains why the permission is needed.
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //권한 획득 성공
                cma1.performClick();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setIcon(R.drawable.today);
                builder.setTitle("권한");
                builder.setMessage("일기첨부용 사진촬영 권한이 필요합니다.\n나중에 기기 설정에서 권한을 직접\n변경할 수 있습니다.");
                builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                builder.show();
            }
        }
    }

}//MAIN CLASS END
