/*
 * Edits one entry of a calendar diary kept in the SQLite "event" table: a yearly solar schedule, a
 * yearly lunar schedule, or a dated diary page. The letter in strQry[0] picks the mode held in
 * Diary_2. onCreate parses the launch extras and binds views. onResume loads the row through
 * toDiarySchedule and resolves PHOTO_DIR, and saveData inserts or updates the row. Photos are
 * MediaStore images whose display name starts with "CalendarDiary160_" plus PHOTO_DIR; they are
 * listed into shared thumbnail arrays that ImageAdapter2 and adapterForViewPager read by position.
 * Alarms are built in dialogDatepickerAlarm, scheduled with AlarmManager and stored as a
 * "◆"-joined string in the row. onBackPressed returns back_save and the saved id to the caller.
 */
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
import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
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
import android.widget.Button;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Switch;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.Collections;
import android.app.AlarmManager;
import android.text.Html;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import java.sql.Timestamp;
import android.webkit.MimeTypeMap;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;

/**
 * Activity for a single calendar entry. It is also the touch listener for the three editors, their
 * scroll views and the photo gallery, and it receives layout button clicks through mOnClick.
 */
public class Diary2 extends Activity implements View.OnTouchListener {
    TextView mTextTitle, mTextTitle2;
    private LinearLayout mLineD, mLineS, mLineL;
    private LinearLayout mSchedule, mSchedule2, mDiary;
    /**
     * Date and time parts shared by the picker dialogs. Every arrow handler rewrites mYear, mMonth
     * and mDay from the dialog text, so the OK buttons can build their result from these fields
     * alone. mHour and mMinute hold the alarm time, mpreDay the number of days before the date
     * that the alarm fires, and selectMenu the chosen row in the sound list, where -1 means none.
     */
    int mYear, mMonth, mDay, mHour, mMinute, NOW_Y, NOW_M, NOW_D, PAST_Y, PAST_M, PAST_D, selectMenu = 0,
            RepeatTime = 0, RadioBtn = -1, TermEndDay, mpreDay;
    /**
     * Repeat kind for the alarm, tested with contains: D once, E daily, W weekly, M monthly, F
     * last day of the month, T period, R fixed minute interval. While it stays "-1" no letter
     * matches, so the positive button stores only the alarm string and leaves rpt alone.
     */
    String RepeatNameSelect = "-1";
    /**
     * Row index of the repeat kind in the repeat list dialog, 0 for D through 6 for R, kept in
     * step with RepeatNameSelect so the list reopens with the current choice checked.
     */
    int mSelect = 0;
    /**
     * Editor mode chosen from strQry[0]: 1 shows the solar schedule editor edt1, 2 the lunar
     * schedule editor edt2, 3 the diary editor edt3. Nearly every branch in this class switches on
     * it.
     */
    int Diary_2 = 3;
    EditText edt1, edt11;
    EditText edt2, edt22;
    EditText edt3, edt33;
    /**
     * strQry holds the "main_qry" extra split on ━. strQry[0] is a two-character kind prefix
     * followed by the event row _id, so substring(2) yields the id. strQry[1] is the entry date:
     * "MM.dd" for solar rows, "MM.dd" with an optional 윤 suffix for lunar rows, and "yyyy.MM.dd"
     * for diary rows. The date pickers overwrite strQry[1].
     */
    String[] strQry, DisplayNameMediaStore, kk;
    String lunarString, gubun;
    Handler mHandler;
    mSQLiteOpenHelper SQLiteHelper;
    Uri uri;
    /**
     * Dtitle, Stitle and Ltitle are set by toDiarySchedule when a row already exists for the shown
     * date. saveData updates that row when the flag is true and inserts a new one when it is
     * false. SyncDoing stays true while a background task fills the thumbnail arrays.
     */
    boolean Dtitle, Stitle, Ltitle, SyncDoing, DtitleNull;
    CustomViewPager viewPager;
    TextView TextD, TextS, TextL, image_name;
    /**
     * Thumbnails parallel to thumName and DisplayNameMediaStore, filled from the MediaStore query
     * for the current PHOTO_DIR. An entry can be null when no thumbnail is produced. Both adapters
     * index these arrays by position, so all three are replaced together.
     */
    Bitmap[] thumbNalePhoto;
    /**
     * MediaStore image _id of each thumbnail, as text. It is appended to the external images
     * content URI to load, copy or delete the full image, and it is also the file name used for
     * the Download copy.
     */
    String[] thumName;
    ContentResolver contentResolver;
    ScrollView mSCmemo, mSCmemoS, mSCmemoL;
    Cursor rs, rs2, rs3, rs4, cursor;
    View custom_layout, Custom_Layout, Custom_Layout2;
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
    /**
     * Screen width in pixels, read once in onCreate to derive Ratio.
     */
    int displaywidth, picCount = 0, it = 0, pre = 0;
    /**
     * Static reference to the running instance, assigned in onCreate.
     */
    public static Context mContext_Diary2;
    Uri deleteUri;
    private PendingIntent pendingIntent;
    /**
     * PHOTO_DIR ties an event row to its photos: it is stored in the row's ok column and embedded
     * in each image display name as CalendarDiary160_<PHOTO_DIR>_<name>. "X" holds until onResume
     * resolves it. ALARM_KEY is the first field of the alarm string and the request code of the
     * alarm PendingIntent; the clear button skips cancelling while it is "0".
     */
    String PHOTO_DIR = "X", ALARM_KEY = "0", m_term, m_term_enddate, m_term_enddate_cancel, diaryString, solarString,
            SolarFullDate = null, lunar, dialogDate, fordialogDate, field_dt = null, dialogYear;
    /**
     * Candidate rpt values, one per repeat kind, each a letter, a ◆ and a payload, built in
     * dialogDatepickerAlarm. The positive button stores the one that matches RepeatNameSelect.
     * dt_rpt_year is the year passed to alarmbutton for converting the stored date to a solar
     * date.
     */
    String imgClickNo = "0", m_repeat, m_everyday, m_week, m_month, m_day, m_end, dt_rpt_year;

    /**
     * bellpath mirrors the sound button label, and becomes 진동FLAG once a vibration choice is
     * confirmed. ringtonePath is the chosen sound URI, where null means silent. VibSome is the
     * vibration code, V0 or V3, written into the alarm string.
     */
    String bellpath = "무음", ringtonePath = null, VibSome = "V0";
    /**
     * Spoken alert mode saved as the last alarm field: no_sound, one_sound or repeat_sound, driven
     * by the two switches in the alarm dialog.
     */
    String TTS_SOUND = "no_sound";
    File[] dirFile;//목록잡기
    File file;
    /**
     * Index of the photo open in the viewer and highlighted in the gallery; -1 means the viewer is
     * closed. Delete and copy index thumName with it, so it has to be valid whenever those buttons
     * are visible.
     */
    int photo_view_delkey = -1;
    MediaPlayer mediaPlayer = null;
    private Ringtone ringtone = null;
    Vibrator vibe;
    /**
     * Repeat list dialog returned by show(), kept so that the period dialog's buttons can dismiss
     * it.
     */
    DialogInterface mPopupDlg = null;
    /**
     * Scale factor for gallery cells relative to a 480 pixel wide screen. It is 1 on narrower
     * screens, so cells are never shrunk.
     */
    double Ratio;
    String dt_rpt_full, dt_rpt_full_point;
    /**
     * AlarmTime is the alarm trigger time in epoch milliseconds. MediaStore_Image_Id is the id of
     * the image currently being read in a thumbnail loop.
     */
    long AlarmTime = 0L, MediaStore_Image_Id = -1L;
    async_Img asyncImg;
    async_ImgFolderUpdate asyncImgFolderUpdate;
    /**
     * saveYes turns true once anything was written for this entry, and onBackPressed reports it as
     * back_save. LunarTerm turns false when no solar date exists for a lunar entry; the alarm
     * positive button then refuses once and resets it.
     */
    boolean saveYes, LunarTerm = true;
    /**
     * Value written to the tf column by saveData, which sets it to "T" on every save.
     */
    String TF = "T";
    /**
     * _id of the row last written, returned to the caller as back_save_id.
     */
    String YUN, save_id_key;
    float down_x, up_x;
    /**
     * Sound-or-vibration choice in the alarm dialog: rb1 selects sound, rb2 selects vibration.
     */
    RadioGroup radio;

    /**
     * Seconds value from the alarm dialog's seek bar, stored as the eighth alarm field.
     */
    int skbVal;
    /**
     * One Toast reused by strToast, so a new message replaces the one showing instead of queuing
     * behind it.
     */
    Toast mToast = null;

    /**
     * Binds views, parses the launch extras into strQry, dt_rpt_year and dt_rpt_full_point, opens
     * the database and wires the header and time-stamp listeners. The row itself is not loaded
     * here: onResume runs next and calls toDiarySchedule.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext_Diary2 = this;

        setContentView(R.layout.diary);
        displaywidth = getWindowManager().getDefaultDisplay().getWidth();

        // Worked example: a 720 px wide screen gives Ratio 1.5, so ImageAdapter2 makes 202 by 135
        // px cells (135 and 90 scaled, then truncated).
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

        // Created once. It reads the thumbnail arrays each time a page is built, so the same
        // instance serves after the arrays are replaced.
        imgAdapter = new adapterForViewPager(getApplicationContext());
        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        image_name = (TextView) findViewById(R.id.imgname);

        Bundle extras = getIntent().getExtras();
        // The extra must hold at least two ━-separated parts, because strQry[0] and strQry[1] are
        // used throughout the class.
        strQry = extras.getString("main_qry").split("\u2501");//━

        // 1: 양력 일정, 2: 음력 일정, 3: 일기
        if (strQry[0].contains("D")) {
            // D is tested before S and L, so the first of those letters found wins. When none is
            // present, Diary_2 keeps its default of 3.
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

        // The presence of menuoff.txt in app storage carries the collapsed-menu state across
        // launches; menuOnOff creates and deletes it. menuOn true means the button row is hidden
        // and only the mini save button shows.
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
        // The year is the first four characters of "main_qry_onlymonth", so that extra must be at
        // least four characters long. alarmbutton receives this year and uses it to turn month-day
        // dates into full solar dates.
        dt_rpt_year = dt_rpt_year.substring(0, 4);
        // Start date of a period repeat, read as "T◆start~end" in dialogDatepickerAlarm. In diary
        // mode it is the full "yyyy.MM.dd" date.
        dt_rpt_full_point = strQry[1];

        SQLiteHelper = new mSQLiteOpenHelper(this);
        // One connection serves the whole activity, and onBackPressed closes it just before
        // finish.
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
        // Line spacing multiplier from ModuleClass, applied only on API 28 and later.
        if (Build.VERSION.SDK_INT >= 28) {
            ModuleClass MC = new ModuleClass();
            edt1.setLineSpacing(0, MC.myTextLineHeight);
            edt2.setLineSpacing(0, MC.myTextLineHeight);
            edt3.setLineSpacing(0, MC.myTextLineHeight);
        }
        // Editor text size comes from ModuleClass.myFontSizeValue in scaled pixels.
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

        // Tapping a header opens dialogDatepicker with a mode marker: "일" for diary, "양" for
        // solar, "음" for lunar. The marker decides how strQry[1] is parsed and rebuilt.
        TextD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

                // A long press inserts the current date straight away, skipping the three-choice
                // menu that a short tap on the same button opens in mOnClick.
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(10);
                long now = System.currentTimeMillis();
                Date date = new Date(now);
                SimpleDateFormat CurDateFormat = new SimpleDateFormat("yyyy/MM/dd E");
                String strCurDate = CurDateFormat.format(date);
                if (Diary_2 == 1) {
                    int position = edt1.getSelectionStart();
                    // The text is split at the caret, and the stamp is placed between the halves.
                    // Worked: text "abcd" with the caret at 2 and stamp "X" gives "abXcd"; the
                    // caret then moves to 3, just after the stamp.
                    String restBefore = edt1.getText().toString().substring(0, position);
                    String restAfter = edt1.getText().toString().substring(position);
                    edt1.setText(restBefore + strCurDate + restAfter);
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

                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause sets homebutton_for_async_Diary. Skipping the reload once after a pause keeps
        // unsaved editor text and freshly returned photo results, because toDiarySchedule clears
        // the editor and refills it from the database. Buttons that call onResume directly leave
        // the flag false, so they always reload.
        if (homebutton_for_async_Diary == false) {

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

        // An event that already has photos keeps its key in the ok column. Otherwise a new key is
        // made from the kind prefix and the current time, "yyyyMMdd_HHmmss". The new key is
        // written to ok only when an image is imported, so until then each resume makes a fresh
        // one.
        String SqlDt = "SELECT ok FROM event where  _id like  ? AND ok is not null ";
        rs = db.rawQuery(SqlDt, new String[]{strQry[0].substring(2)});
        rs.moveToFirst();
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
        // Matches every image whose display name was built with this entry's key by the import
        // code in onActivityResult.
        String[] selectionArgs = new String[]{"CalendarDiary160" + "_" + PHOTO_DIR + "_" + "%"};//내가 붙일것이므로.

        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE};
        contentResolver = getApplicationContext().getContentResolver();
        cursor = contentResolver.query(uri, projection, MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?", selectionArgs, null);

        // The photo button switches icon to show whether this entry has at least one attached
        // image.
        if (cursor.getCount() > 0) {
            ((ImageButton) findViewById(R.id.cma2)).setImageResource(R.drawable.girlgreen_write);
        } else {//사진이 없을때
            ((ImageButton) findViewById(R.id.cma2)).setImageResource(R.drawable.photoframe);
        }
        cursor.close();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // On a grant, the original button click is replayed so the user doesn't have to tap again.
        // On a denial, an explanation dialog is shown. Code 0 belongs to the phone-state check
        // before alarms, code 1 to the camera.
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



	/**
	 * Handles layout button clicks by view id. Most branches give a 10 ms vibration as tap
	 * feedback first.
	 */
	public void mOnClick(View v) {
		switch (v.getId()) {

		case R.id.btnrefresh: {
			vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibe.vibrate(10);
			// Refresh calls onResume directly. The pause flag is false here, so the row and the
			// photo icon are reloaded from storage.
			onResume();
			break;
		}

		case R.id.alarmbtnD: {
			// Reading phone state is checked before the alarm dialog opens. Both rationale
			// branches make the same request, and the result comes back through
			// onRequestPermissionsResult with REQUEST_CODE_PHONE.
			String permission = "android.permission.READ_PHONE_STATE";

			int result = ContextCompat.checkSelfPermission(Diary2.this,
					permission);
			if (result == PackageManager.PERMISSION_GRANTED) {
				alarmbutton(dt_rpt_year);
			} else {
				String[] permiss_string = new String[1];
				permiss_string[0] = "android.permission.READ_PHONE_STATE";
				if (ActivityCompat.shouldShowRequestPermissionRationale(
						Diary2.this, Manifest.permission.READ_PHONE_STATE)) {
					ActivityCompat.requestPermissions(Diary2.this,
							permiss_string, REQUEST_CODE_PHONE);
				} else {
					ActivityCompat.requestPermissions(Diary2.this,
							permiss_string, REQUEST_CODE_PHONE);
				}
			}
			break;
		}

		case R.id.menu_updown: {
			vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibe.vibrate(10);
			menuOnOff();
			break;
		}
		case R.id.okbutton1: {
			vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibe.vibrate(10);
			// The save is followed by a reload, so that the loaded-text copies and the title flags
			// match the stored row. Without it, the back key would ask to save again, and a second
			// save would insert a duplicate row. saveYes is false only when a lunar date is out of
			// range, and then no toast appears.
			saveData();
			onResume();
			if (saveYes) {
				strToast("저장됐습니다.");
			}
			break;
		}

		case R.id.menu_updown2: {
			vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibe.vibrate(10);
			menuOnOff();
			break;
		}

		case R.id.menu_updown1: {
			vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibe.vibrate(10);
			menuOnOff();
			break;
		}

		// Mini save button shown while the menu row is collapsed; it behaves like the main save
		// button.
		case R.id.minisaveD: {
			vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibe.vibrate(10);
			saveData();
			onResume();
			if (saveYes) {
				strToast("저장됐습니다.");
			}
			break;
		}

		// A tap on the blank area below the text raises the soft keyboard for the editor of the
		// current mode.
		case R.id.Line999: {
			if (Diary_2 == 1) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(edt1, 0);
			} else if (Diary_2 == 2) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(edt2, 0);
			} else if (Diary_2 == 3) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(edt3, 0);
			}
			break;
		}

		case R.id.timestamp: {
			vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibe.vibrate(10);

			// A short tap asks which stamp to insert: date "yyyy/MM/dd E", time "HH:mm:ss", or
			// both. The chosen stamp is spliced in at the caret in the same way as the long-press
			// stamp.
			final String[] items = { "날짜", "시각", "날짜 시각" };
			AlertDialog.Builder ab = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_LIGHT);
			ab.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if (items[whichButton].equals("날짜")) {
						long now1 = System.currentTimeMillis();
						Date date = new Date(now1);
						SimpleDateFormat sdfNow = new SimpleDateFormat(
								"yyyy/MM/dd E");
						String strNow = sdfNow.format(date);

						if (Diary_2 == 1) {
							int startSelection = edt1.getSelectionStart();
							String orgTxtLeft = edt1.getText().toString()
									.substring(0, startSelection);
							String orgTxtRight = edt1.getText().toString()
									.substring(startSelection);
							edt1.setText(orgTxtLeft + strNow + orgTxtRight);
							int caretPos = (orgTxtLeft + strNow).length();
							edt1.setSelection(caretPos);
						} else if (Diary_2 == 2) {
							int startSelection = edt2.getSelectionStart();
							String orgTxtLeft = edt2.getText().toString()
									.substring(0, startSelection);
							String orgTxtRight = edt2.getText().toString()
									.substring(startSelection);
							edt2.setText(orgTxtLeft + strNow + orgTxtRight);
							int caretPos = (orgTxtLeft + strNow).length();
							edt2.setSelection(caretPos);
						} else {
							int startSelection = edt3.getSelectionStart();
							String orgTxtLeft = edt3.getText().toString()
									.substring(0, startSelection);
							String orgTxtRight = edt3.getText().toString()
									.substring(startSelection);
							edt3.setText(orgTxtLeft + strNow + orgTxtRight);
							int caretPos = (orgTxtLeft + strNow).length();
							edt3.setSelection(caretPos);
						}

						strToast("현재 날짜를 삽입합니다.");
					} else if (items[whichButton].equals("시각")) {
						long now1 = System.currentTimeMillis();
						Date date = new Date(now1);
						SimpleDateFormat sdfNow = new SimpleDateFormat(
								"HH:mm:ss");
						String strNow = sdfNow.format(date);

						if (Diary_2 == 1) {
							int startSelection = edt1.getSelectionStart();
							String orgTxtLeft = edt1.getText().toString()
									.substring(0, startSelection);
							String orgTxtRight = edt1.getText().toString()
									.substring(startSelection);
							edt1.setText(orgTxtLeft + strNow + orgTxtRight);
							int caretPos = (orgTxtLeft + strNow).length();
							edt1.setSelection(caretPos);
						} else if (Diary_2 == 2) {
							int startSelection = edt2.getSelectionStart();
							String orgTxtLeft = edt2.getText().toString()
									.substring(0, startSelection);
							String orgTxtRight = edt2.getText().toString()
									.substring(startSelection);
							edt2.setText(orgTxtLeft + strNow + orgTxtRight);
							int caretPos = (orgTxtLeft + strNow).length();
							edt2.setSelection(caretPos);
						} else {
							int startSelection = edt3.getSelectionStart();
							String orgTxtLeft = edt3.getText().toString()
									.substring(0, startSelection);
							String orgTxtRight = edt3.getText().toString()
									.substring(startSelection);
							edt3.setText(orgTxtLeft + strNow + orgTxtRight);
							int caretPos = (orgTxtLeft + strNow).length();
							edt3.setSelection(caretPos);
						}

						strToast("현재 시각을 삽입합니다.");
					} else {
						long now1 = System.currentTimeMillis();
						Date date = new Date(now1);
						SimpleDateFormat sdfNow = new SimpleDateFormat(
								"yyyy/MM/dd E HH:mm:ss");
						String strNow = sdfNow.format(date);

						if (Diary_2 == 1) {
							int startSelection = edt1.getSelectionStart();
							String orgTxtLeft = edt1.getText().toString()
									.substring(0, startSelection);
							String orgTxtRight = edt1.getText().toString()
									.substring(startSelection);
							edt1.setText(orgTxtLeft + strNow + orgTxtRight);
							int caretPos = (orgTxtLeft + strNow).length();
							edt1.setSelection(caretPos);
						} else if (Diary_2 == 2) {
							int startSelection = edt2.getSelectionStart();
							String orgTxtLeft = edt2.getText().toString()
									.substring(0, startSelection);
							String orgTxtRight = edt2.getText().toString()
									.substring(startSelection);
							edt2.setText(orgTxtLeft + strNow + orgTxtRight);
							int caretPos = (orgTxtLeft + strNow).length();
							edt2.setSelection(caretPos);
						} else {
							int startSelection = edt3.getSelectionStart();
							String orgTxtLeft = edt3.getText().toString()
									.substring(0, startSelection);
							String orgTxtRight = edt3.getText().toString()
									.substring(startSelection);
							edt3.setText(orgTxtLeft + strNow + orgTxtRight);
							int caretPos = (orgTxtLeft + strNow).length();
							edt3.setSelection(caretPos);
						}

						strToast("현재 날짜와 시각을 삽입합니다.");
					}
				}
			});
			ab.show();
			break;
		}
		// Camera permission is needed before either source is offered. "촬영" starts myCamera with
		// request code 1 and passes "OK" plus the row id. "불러오기" opens the system document picker
		// for images with request code 0. Both results are handled in onActivityResult.
		case R.id.cma1: {
			String permission = "android.permission.CAMERA";
			int result = ContextCompat.checkSelfPermission(Diary2.this,
					permission);
			if (result == PackageManager.PERMISSION_GRANTED) {
				final String[] items = { "촬영", "불러오기" };
				AlertDialog.Builder ab = new AlertDialog.Builder(this,
						AlertDialog.THEME_HOLO_LIGHT);
				ab.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (items[whichButton].equals("촬영")) {
							Bundle bundle = new Bundle();
							bundle.putString("main_qry",
									"OK" + strQry[0].substring(2));
							Intent intent = new Intent(Diary2.this,
									myCamera.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtras(bundle);
							startActivityForResult(intent, 1);
						} else if (items[whichButton].equals("불러오기")) {
							Bundle bundle = new Bundle();
							bundle.putString("main_qry", PHOTO_DIR);
							Intent intent = new Intent(
									Intent.ACTION_OPEN_DOCUMENT);
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							intent.setType("image/*");
							startActivityForResult(intent, 0);
						}
					}
				});
				ab.show();
			} else {
				String[] permiss_string = new String[1];
				permiss_string[0] = "android.permission.CAMERA";
				if (ActivityCompat.shouldShowRequestPermissionRationale(
						Diary2.this, Manifest.permission.CAMERA)) {
					ActivityCompat.requestPermissions(Diary2.this,
							permiss_string, REQUEST_CODE_CAMERA);
				} else {
					ActivityCompat.requestPermissions(Diary2.this,
							permiss_string, REQUEST_CODE_CAMERA);
				}
			}
			break;
		}
		case R.id.cma2: {
			// An open full-size viewer is closed first, and the gallery adapter is rebuilt so the
			// highlight on the old selection is cleared.
			if (photoView_Frame.getVisibility() == View.VISIBLE) {
				photoCopy.setVisibility(View.GONE);
				photoDel.setVisibility(View.GONE);
				photoView_Frame.setVisibility(View.GONE);
				photo_view_delkey = -1;
				GAL.setAdapter(new ImageAdapter2(Diary2.this));
			}

			uri = MediaStore.Images.Media.getContentUri("external");
			String querySelection = MediaStore.Images.Media.DISPLAY_NAME
					+ " LIKE ?";

			String thisQry = "CalendarDiary160_" + PHOTO_DIR + "_%";

			String[] selectionMatch = { thisQry };

			String[] projection = { MediaStore.Images.Media._ID };

			contentResolver = getApplicationContext().getContentResolver();
			cursor = contentResolver.query(uri, projection, querySelection,
					selectionMatch, null);
			// Only the count is needed here; thumbnails are loaded later by async_Img.
			int photoCount = cursor.getCount();
			cursor.close();

			// The tap toggles the gallery strip. Opening it starts a thumbnail load unless one is
			// already running (SyncDoing). With no photos, the strip stays hidden and a message is
			// shown.
			if (photoCount > 0) {
				if (!GF.isShown()) {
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
		}

		case R.id.cur: {
			vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibe.vibrate(10);
			// Pastes clipboard text into the diary editor at the caret and leaves the caret after
			// the pasted text. The two cases after this one do the same for the solar and lunar
			// editors.
			if (clipboard.hasText()) { // 클립보드안에 문자열이 있을 경우
				int startSelection = edt3.getSelectionStart();
				String orgTxtLeft = edt3.getText().toString()
						.substring(0, startSelection);
				String orgTxtRight = edt3.getText().toString()
						.substring(startSelection);
				edt3.setText(orgTxtLeft + clipboard.getText() + orgTxtRight);
				int caretPos = (orgTxtLeft + clipboard.getText()).length();
				edt3.setSelection(caretPos);
				strToast("붙여넣기했습니다.");
			} else {
				strToast("붙여넣기할 내용이 없습니다.");
			}
			break;
		}
		case R.id.cur1: {
			vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibe.vibrate(10);
			if (clipboard.hasText()) { // 클립보드안에 문자열이 있을 경우
				int startSelection = edt1.getSelectionStart();
				String orgTxtLeft = edt1.getText().toString()
						.substring(0, startSelection);
				String orgTxtRight = edt1.getText().toString()
						.substring(startSelection);
				edt1.setText(orgTxtLeft + clipboard.getText() + orgTxtRight);
				int caretPos = (orgTxtLeft + clipboard.getText()).length();
				edt1.setSelection(caretPos);
				strToast("붙여넣기했습니다.");
			} else {
				strToast("붙여넣기할 내용이 없습니다.");
			}
			break;
		}
		case R.id.cur2: {
			vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibe.vibrate(10);
			if (clipboard.hasText()) { // 클립보드안에 문자열이 있을 경우
				int startSelection = edt2.getSelectionStart();
				String orgTxtLeft = edt2.getText().toString()
						.substring(0, startSelection);
				String orgTxtRight = edt2.getText().toString()
						.substring(startSelection);
				edt2.setText(orgTxtLeft + clipboard.getText() + orgTxtRight);
				int caretPos = (orgTxtLeft + clipboard.getText()).length();
				edt2.setSelection(caretPos);
				strToast("붙여넣기했습니다.");
			} else {
				strToast("붙여넣기할 내용이 없습니다.");
			}
			break;
		}
		case R.id.photo_view_del: {
			AlertDialog.Builder ab = new AlertDialog.Builder(Diary2.this,
					AlertDialog.THEME_HOLO_LIGHT);
			ab.setIcon(R.drawable.today);
			ab.setTitle("삭제");
			// photo_view_delkey comes from the gallery item click and is at least 0 whenever the
			// delete button is visible.
			ab.setMessage(DisplayNameMediaStore[photo_view_delkey] + "\n"
					+ "을 삭제할까요?");
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View sampleView = layoutInflater.inflate(R.layout.sample,
					(ViewGroup) findViewById(R.id.sample_layout));

			ImageView samplePhoto = (ImageView) sampleView
					.findViewById(R.id.sample_photo);

			ViewGroup.LayoutParams params2 = samplePhoto.getLayoutParams();
			DisplayMetrics metrics = getApplicationContext().getResources()
					.getDisplayMetrics();

			params2.width = metrics.widthPixels;
			// Preview height is a third of the screen width, for example 1080 px wide gives a 360
			// px tall preview.
			params2.height = (metrics.widthPixels / 3);
			samplePhoto.setLayoutParams(params2);
			deleteUri = Uri.withAppendedPath(
					MediaStore.Images.Media.getContentUri("external"),
					thumName[photo_view_delkey]);

			Glide.with(getApplicationContext())
					.load(Uri.withAppendedPath(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							thumName[photo_view_delkey])).dontAnimate()
					.into(samplePhoto);
			ab.setView(sampleView);

			ab.setPositiveButton("예",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface inte, int which) {
							// The MediaStore row is removed by its id. The image list is then
							// queried again, because every array index after the deleted photo
							// shifts.
							deleteUri = Uri.withAppendedPath(MediaStore.Images.Media
									.getContentUri("external"),
									thumName[photo_view_delkey]);
							contentResolver.delete(deleteUri, null, null);

							uri = MediaStore.Images.Media.getContentUri("external");
							String querySelection = MediaStore.Images.Media.DISPLAY_NAME
									+ " LIKE ?";

							String thisQry = "CalendarDiary160_" + PHOTO_DIR + "_%";

							String[] selectionMatch = { thisQry };

							String[] projection = { MediaStore.Images.Media._ID,
									MediaStore.Images.Media.DISPLAY_NAME,
									MediaStore.Images.Media.MIME_TYPE };

							contentResolver = getApplicationContext()
									.getContentResolver();
							cursor = contentResolver.query(uri, projection,
									querySelection, selectionMatch, null);

							Bitmap bm = null;
							if (cursor.getCount() > 0) {
								cursor.moveToFirst();

								// The three arrays are rebuilt to the new count in cursor order,
								// so the adapters and photo_view_delkey stay aligned.
								thumbNalePhoto = new Bitmap[cursor.getCount()];
								thumName = new String[cursor.getCount()];
								DisplayNameMediaStore = new String[cursor
										.getCount()];

								for (int i = 0; i < thumbNalePhoto.length; i++) {
									MediaStore_Image_Id = cursor.getLong(cursor
											.getColumnIndex(MediaStore.Images.Media._ID));
									deleteUri = Uri
											.withAppendedPath(uri,
													Long.toString(MediaStore_Image_Id));

									BitmapFactory.Options bo = new BitmapFactory.Options();
									bm = MediaStore.Images.Thumbnails.getThumbnail(
											getContentResolver(),
											MediaStore_Image_Id,
											MediaStore.Images.Thumbnails.MINI_KIND,
											bo);

									thumName[i] = MediaStore_Image_Id + "";
									thumbNalePhoto[i] = bm;

									int idx = cursor.getColumnIndexOrThrow(
											MediaStore.Images.Media.DISPLAY_NAME);
									String returnStr = "";
									String Phote_display_Name = cursor
											.getString(idx);
									// shown name is the part of the display name after its third underscore
									String[] Phote_display_Name_array = Phote_display_Name
											.split("_");
									for (int iii = 3; iii < Phote_display_Name_array.length; iii++) {
										if (iii == Phote_display_Name_array.length - 1) {
											returnStr += Phote_display_Name_array[iii];
										} else {
											returnStr += Phote_display_Name_array[iii]
													+ "_";
										}
									}

									DisplayNameMediaStore[i] = returnStr;

									cursor.moveToNext();
								}
								GAL.setAdapter(new ImageAdapter2(Diary2.this));
								// The counter badge shows only for two or more photos; a single
								// photo hides it.
								if (thumbNalePhoto.length > 1) {
									mGalCnt.setText(" " + thumbNalePhoto.length
											+ " ");
									mGalCnt.setVisibility(View.VISIBLE);
								} else if (thumbNalePhoto.length == 1) {
									mGalCnt.setVisibility(View.INVISIBLE);
								}

								// The selection moves to the previous photo so the viewer stays on
								// a neighbour. Worked: deleting index 2 of 4 shows index 1 of 3;
								// deleting index 0 keeps index 0.
								if (photo_view_delkey > 0) {
									photo_view_delkey = photo_view_delkey - 1;
								}
								viewPager.setAdapter(imgAdapter);
								viewPager.setPageMargin(30);
								viewPager.setCurrentItem(photo_view_delkey, false);
								image_name.setText(" " + (photo_view_delkey + 1)
										+ "/" + thumName.length + "  "
										+ thumName[photo_view_delkey]);
								GAL.setSelection(photo_view_delkey);
							} else {
								// No photos remain, so the key is cleared from every event row
								// that holds it, and the entry counts as photo-less on the next
								// resume.
								rs = db
										.rawQuery(
												"SELECT ok FROM event where  ok like  ?",
												new String[] { PHOTO_DIR });
								rs.moveToFirst();
								if (rs.getCount() > 0) {
									db.execSQL("update event set ok = null where  ok like  ? ;",
											new Object[] { PHOTO_DIR });
								}
								rs.close();
							}
							// With nothing left, the strip closes and the photo button returns to
							// its empty-frame icon.
							if (cursor.getCount() < 1) {
								GF.setVisibility(View.GONE);
								ImageView photoFrame = (ImageView) findViewById(R.id.cma2);
								photoFrame.setImageResource(R.drawable.photoframe);
							}
							cursor.close();
							// bm is null when no rows were read or when the last thumbnail
							// couldn't be produced; either way the viewer is closed and the
							// selection cleared.
							if (bm == null) {
								photoCopy.setVisibility(View.GONE);
								photoDel.setVisibility(View.GONE);
								photoView_Frame.setVisibility(View.GONE);
								image_name.setVisibility(View.GONE);
								photo_view_delkey = -1;
								GAL.setAdapter(new ImageAdapter2(Diary2.this));
							}
							// A deletion counts as a change, so the caller is told to refresh this
							// entry's id.
							saveYes = true; save_id_key = strQry[0].substring(2);
							Toast.makeText(getApplicationContext(),
									"삭제됐습니다.", Toast.LENGTH_LONG).show();
						}
					});
			ab.setNegativeButton("아니오",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface inte, int which) {
						}
					});
			ab.show();
			break;
		}

		case R.id.photo_view_copy: {
			// The index is copied into a final local so the confirm handler uses the photo shown
			// when the dialog opened, even if the selection changes later.
			final int photoIndex = photo_view_delkey;
			AlertDialog.Builder ab = new AlertDialog.Builder(Diary2.this,
					AlertDialog.THEME_HOLO_LIGHT);
			ab.setIcon(R.drawable.today);
			ab.setTitle("복사");
			ab.setMessage(thumName[photoIndex] + "\n"
					+ "을 내장 메모리>Download 폴더로\n복사할까요?");
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View sampleView = layoutInflater.inflate(R.layout.sample,
					(ViewGroup) findViewById(R.id.sample_layout));

			ImageView samplePhoto = (ImageView) sampleView
					.findViewById(R.id.sample_photo);

			ViewGroup.LayoutParams params2 = samplePhoto.getLayoutParams();
			DisplayMetrics metrics = getApplicationContext().getResources()
					.getDisplayMetrics();

			params2.width = metrics.widthPixels;
			params2.height = (metrics.widthPixels / 3);
			samplePhoto.setLayoutParams(params2);

			// The preview is loaded only when the file exists under the app's img folder for
			// PHOTO_DIR. The copy itself reads the MediaStore image with that id and writes it to
			// Downloads under the id as its name.
			File imgFile = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/com.midetec.caldiary/img/"
					+ PHOTO_DIR + "/" + thumName[photoIndex]);
			if (imgFile.exists()) {
				Glide.with(getApplicationContext())
						.load(Environment.getExternalStorageDirectory()
								.getAbsolutePath()
								+ "/com.midetec.caldiary/img/"
								+ PHOTO_DIR
								+ "/"
								+ thumName[photoIndex]).dontAnimate()
						.into(samplePhoto);
			}

			ab.setView(sampleView);

			ab.setPositiveButton("예",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface inte, int which) {
							MjsMethod mjsMethod = new MjsMethod();

							// getRealPathFromURI reads the DATA column, the file path behind the
							// image id, which the copy needs as its source.
							File photoFile = new File(getRealPathFromURI(Uri.withAppendedPath(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									thumName[photoIndex])));

							File copyFile = new File(Environment
									.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
									+ "/" + thumName[photoIndex]);

							// MjsMethod.mFileCopy receives the source and destination paths as
							// strings. The destination file in Downloads is named after the image
							// id.
							mjsMethod.mFileCopy("" + photoFile, "" + copyFile);
							Toast.makeText(getApplicationContext(),
									"내 파일>내장 메모리>Download 폴더로 복사됐습니다.",
									Toast.LENGTH_LONG).show();
						}
					});
			ab.setNegativeButton("아니오",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface inte, int which) {
						}
					});
			ab.show();
			break;
		}

		default:
			break;
		}
	}

    public void menuOnOff() { // 메뉴 열고 닫고

        // Toggles the menu row. The collapsed state is persisted by creating or deleting
        // menuoff.txt, which onCreate reads on the next launch. The arrow icon changes only on the
        // header button of the current mode.
        LinearLayout L_mL = (LinearLayout)findViewById(R.id.LineButton);

        ImageButton btnup = (ImageButton) findViewById(R.id.menu_updown1);
        ImageButton btnup2 = (ImageButton) findViewById(R.id.menu_updown2);
        ImageButton btnup3 = (ImageButton) findViewById(R.id.menu_updown);


            if (menuOn) { //메뉴 연거ON
                menuOn = false;
                if(Diary_2 == 1) btnup.setImageResource(R.drawable.arrow_up);
                if(Diary_2 == 2) btnup2.setImageResource(R.drawable.arrow_up);
                if(Diary_2 == 3) btnup3.setImageResource(R.drawable.arrow_up);
                L_mL.setVisibility(View.VISIBLE);
                ((ImageButton) findViewById(R.id.minisaveD)).setVisibility(View.GONE);
                // Expanding removes the marker file, so the next launch opens with the menu
                // visible.
                File mFile = getFileStreamPath("menuoff.txt");
                if (mFile.isFile()) mFile.delete();
            }else{ //메뉴닫았음 ON
                menuOn = true;
                if(Diary_2 == 1) btnup.setImageResource(R.drawable.arrow_down);
                if(Diary_2 == 2) btnup2.setImageResource(R.drawable.arrow_down);
                if(Diary_2 == 3) btnup3.setImageResource(R.drawable.arrow_down);
                L_mL.setVisibility(View.GONE);
                ((ImageButton) findViewById(R.id.minisaveD)).setVisibility(View.VISIBLE);
                // Collapsing writes an empty marker file; only its existence matters.
                FileOutputStream MinO = null;
                File mFile = getFileStreamPath("menuoff.txt");
                try {
                    MinO = new FileOutputStream(mFile);
                    MinO.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks that the activity was paused, so the next onResume skips reloading the editor
        // text.
        homebutton_for_async_Diary = true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) { // 백key 테스트//백
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            // Back first closes the full-size photo viewer and goes no further.
            if (photoView_Frame.getVisibility() == View.VISIBLE) {
                photoCopy.setVisibility(View.GONE);
                photoDel.setVisibility(View.GONE);
                photoView_Frame.setVisibility(View.GONE);
                photo_view_delkey = -1;
                GAL.setAdapter(new ImageAdapter2(this));
                return true;
            }
            // Compares the editor of the current mode with the text loaded from the database
            // (solarString, lunarString, diaryString). Any difference opens a save prompt. Worked:
            // a new entry loads "", so typing "a" brings up the prompt.
            if (
                            ((Diary_2 == 1) && (!edt1.getText().toString()
                                    .equals(solarString)))
                            || ((Diary_2 == 2) && (!edt2.getText().toString()
                            .equals(lunarString)))
                            || ((Diary_2 == 3) && (!edt3.getText().toString()
                            .equals(diaryString)))) { // 저장 확인 Dialog

                AlertDialog.Builder builder2;
                builder2 = new AlertDialog.Builder(Diary2.this,
                        AlertDialog.THEME_HOLO_LIGHT);
                builder2.setIcon(R.drawable.today);

                builder2.setTitle("저장 확인");

                if (Diary_2 == 1)
                    builder2.setMessage("양력 일정을 저장할까요?");
                else if (Diary_2 == 2)
                    builder2.setMessage("음력 일정을 저장할까요?");
                else
                    builder2.setMessage("일기를 저장할까요?");
                builder2.setPositiveButton("예",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                // "예" saves, then leaves through onBackPressed so the result
                                // intent carries back_save; "아니오" leaves without saving.
                                saveData();
                                onBackPressed();
                            }
                        });
                builder2.setNegativeButton("아니오",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                onBackPressed();
                            }
                        });
                builder2.show();


            } else {
                onBackPressed();
            }
            // Back is consumed here in every case, because leaving is handled explicitly through
            // onBackPressed.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void onBackPressed() {
        // Back with the viewer open only closes it, the same as in onKeyDown.
        if (photoView_Frame.getVisibility() == View.VISIBLE) {
            photoCopy.setVisibility(View.GONE);
            photoDel.setVisibility(View.GONE);
            photoView_Frame.setVisibility(View.GONE);
            photo_view_delkey = -1;
            GAL.setAdapter(new ImageAdapter2(this));
            return;
        }

        Intent myIntent = getIntent(); //백
        // Returns the launching intent as the result. back_save "Y" comes with the entry date and
        // the saved row id, so the caller can refresh that entry; "N" tells the caller nothing
        // changed.
        if (saveYes) {
            myIntent.putExtra("back_save", "Y");
            if (Diary_2 == 1) {
                myIntent.putExtra("back_save_dt", strQry[1]);
            } else if (Diary_2 == 2) {
                myIntent.putExtra("back_save_dt", strQry[1]);
            } else {
                myIntent.putExtra("back_save_dt", strQry[1]);
            }
            myIntent.putExtra("back_save_id", save_id_key);

        } else {
            myIntent.putExtra("back_save", "N");
        }
        setResult(RESULT_OK, myIntent);
        // The database is closed just before finish, after the last query this activity makes.
        db.close();
        finish();
    }

    public void timerHandler_date() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                new MjsMethod();
                if (Diary_2 != 1) {
                    int mode = Diary_2;
                }
            }
        };
    }

    public String doubleString(int id) {
        // Pads values below 10 to two digits: 7 becomes "07", while 12 stays "12".
        if (id < 10) {
            return "0" + String.valueOf(id);
        } else {
            return String.valueOf(id);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        //메뉴버튼으로 넘어가지 않게
        super.onCreateOptionsMenu(menu);
        // Returning false means no options menu is shown.
        return false;
    }

    public void saveData(){ //저장버튼//저장
        // Writes the editor of the current mode. When the title flag from toDiarySchedule is false
        // it inserts a row, otherwise it updates the row matched by kind and date. save_id_key is
        // then set to the row's _id. Single quotes are doubled to escape them inside the SQL
        // literal, so "it's" is stored from "it''s".
        TF = "T";
        if (Diary_2 == 1) {
            if (!Stitle) {
                // A new solar schedule is stored with rpt "매년" (yearly) and no alarm, matching the
                // rpt filter that toDiarySchedule uses to find it again.
                db
                        .execSQL("insert into event (sl, dt, title, rpt, tf, alarm) values ('S' , '"
                                + strQry[1].toString()
                                + "',  '"
                                + edt1.getText().toString().replace("'", "''")
                                + "', '매년',  '" + TF + "', null);");
                // The new row's id is taken from the last row of an unordered read of the whole
                // table.
                rs = db.rawQuery(
                        "SELECT _id, ok FROM event", null); //rawQuery(쿼리문, 인수)
                rs.moveToLast();

                save_id_key = rs.getString(0);
                rs.close();
            } else {
                // The update is keyed by kind and date rather than by id, so every solar row on
                // that month and day receives the new title.
                db.execSQL("update event set " + "title = '" + edt1.getText().toString().replace("'", "''")
                        + "', " + "tf = '" + TF + "'" + " where sl like 'S' AND dt like  '"
                        + strQry[1].toString() + "' ;");

                rs = db.rawQuery(
                        "SELECT _id" + " FROM event " + " where sl like 'S' AND dt like  '"
                                + strQry[1].toString() + "'", null); //rawQuery(쿼리문, 인수)
                rs.moveToFirst();
                save_id_key = rs.getString(0);
                rs.close();
            }
            saveYes = true;
        }else if (Diary_2 == 2) {
            // A lunar date of "00.00" marks a day outside the lunar table. Nothing is written, and
            // saveYes turns false so no save toast is shown.
            if (strQry[1].toString().trim().equals("00.00")) {
                Toast.makeText(getApplicationContext(), "음력 구간 밖입니다",
                        Toast.LENGTH_SHORT).show();
                saveYes = false;
            } else {
                if (!Ltitle) {
                    db
                            .execSQL("insert into event (sl, dt, title, rpt, tf, alarm) values ('L' , '"
                                    + strQry[1].toString()
                                    + "',  '"
                                    + edt2.getText().toString().replace("'", "''")
                                    + "', '매년', '" + TF + "', null);");
                    rs = db.rawQuery(
                            "SELECT _id, ok FROM event", null); //rawQuery(쿼리문, 인수)
                    rs.moveToLast();
                    save_id_key = rs.getString(0);

                    rs.close();
                } else {
                    db.execSQL("update event set " + "title = '"
                            + edt2.getText().toString().replace("'", "''") + "', "
                            + "tf = '" + TF
                            + "' where sl like 'L' AND dt like  '"
                            + strQry[1].toString() + "';");
                    rs = db.rawQuery(
                            "SELECT _id, ok FROM event "
                                    + " where sl like 'L' AND dt like  '"
                                    + strQry[1].toString() + "'", null); //rawQuery(쿼리문, 인수)

                    rs.moveToFirst();
                    save_id_key = rs.getString(0);
                    rs.close();
                }
                saveYes = true;
            }
        } else { // Diary
            // Diary text goes into the memo column with rpt and alarm left null; schedules use the
            // title column instead.
            if (!Dtitle) {
                db.execSQL("insert into event (sl, dt, memo,tf, rpt, alarm) values (  'D',  '" + strQry[1].toString()+ "',  '" + edt3.getText().toString().replace("'", "''") + "', '" + TF + "', null, null);");
                rs = db.rawQuery(
                        "SELECT _id, ok FROM event", null); //rawQuery(쿼리문, 인수)
                rs.moveToLast();
                save_id_key = rs.getString(0);
                rs.close();
            } else {
                db.execSQL("update event set " + "memo = '"
                        + edt3.getText().toString().replace("'", "''") + "', "
                        + "tf = '" + TF
                        + "' where  sl like 'D' AND dt like  '"
                        + strQry[1].toString() + "';");
                rs = db.rawQuery(
                        "SELECT _id, ok FROM event "
                                + " where  sl like 'D' AND dt like  '"
                                + strQry[1].toString() + "'", null); //rawQuery(쿼리문, 인수)
                rs.moveToFirst();
                save_id_key = rs.getString(0);
                rs.close();
            }
            saveYes = true;
        }
    }

/* 이미지를 얻어오기 위한 작업 */
    @SuppressWarnings("deprecation")
    protected void onActivityResult(int select, int result, Intent data) {
        // Handles three kinds of result: the image picker (0), the camera activity (1) and the
        // ringtone picker (777). Results other than RESULT_OK are ignored.
        super.onActivityResult(select, result, data);
        if (result == Activity.RESULT_OK) {
            if (select == 0) { //사진 갤러리
                if (data != null) { //갤러리를 열었다 그대로 왔을시 종료

                    // The picked file's own display name is kept as the tail of the stored name,
                    // so it can be shown to the user again later.
                    String display_name = getRealPathFromURI_Name(data.getData());

                    StringBuilder Name = new StringBuilder();
                    // Prefix, key and original name joined by underscores. This is exactly the
                    // pattern the photo queries match with LIKE "CalendarDiary160_<PHOTO_DIR>_%".
                    Name.
                            append("CalendarDiary160").
                            append('_').
                            append(PHOTO_DIR).
                            append('_').
                            append(display_name);

                    String MencompressImageOutputPath = Name.toString();

                    strToast(display_name+" ");

                    File file; // 사진 저장 폴더 방식// 폴더 생성
                    // On Android Q and later, the image is written through MediaStore into
                    // Pictures/CalendarDiary, with no direct file path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        try {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES+ "/CalendarDiary/");
                            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, MencompressImageOutputPath);
                            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                                contentValues.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);

                            ContentResolver resolver = getApplicationContext().getContentResolver();
                            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                            ParcelFileDescriptor parcelFileDescriptor;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                parcelFileDescriptor = getApplicationContext().getContentResolver().openFileDescriptor(imageUri, "w", null);
                            }else{
                                parcelFileDescriptor = null;
                            }

                            // try-with-resources closes the descriptor, the output stream and the
                            // input stream even when the copy throws.
                            try (ParcelFileDescriptor pfd = parcelFileDescriptor;
                                 FileOutputStream fd = new FileOutputStream(pfd.getFileDescriptor());
                                 InputStream is = getContentResolver().openInputStream(data.getData())) {
                                byte[] buf = new byte[1024];
                                while (true) {
                                    // Copies in 1 KB chunks. read returns -1 at the end of the
                                    // stream, which stops the loop.
                                    int len = is.read(buf);
                                    if (len <= 0) break;
                                    fd.write(buf, 0, len);
                                }
                            } catch (IOException e) {
                                resolver.delete(imageUri, null, null);
                                throw e;
                            }

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                contentValues.clear();
                                // The entry stays pending until this update runs. If the copy
                                // throws, the pending entry is deleted instead.
                                contentValues.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
                                resolver.update(imageUri, contentValues, null, null);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }else{

                        // Before Q, Pictures and then Pictures/CalendarDiary are created as
                        // needed. If either folder can't be made, the activity finishes without
                        // importing.
                        String mMedia = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures";
                        file = new File(mMedia);
                        if (!file.exists() && !file.mkdir()) {
                            finish();
                            return;
                        }

                        mMedia = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures" + "/" + "CalendarDiary";
                        file = new File(mMedia);
                        if (!file.exists() && !file.mkdir()) {
                            finish();
                            return;
                        }

                        file = new File(Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                                + "/" + "CalendarDiary/" + MencompressImageOutputPath);

                        FileOutputStream fd;
                        try {
                            fd = new FileOutputStream(file);
                            InputStream is = getContentResolver().openInputStream(data.getData());
                            byte[] buf = new byte[1024];
                            while (true) {
                                int len = is.read(buf);
                                if (len <= 0) {
                                    break;
                                }
                                fd.write(buf, 0, len);
                            }
                            is.close();
                            fd.close();
                            // The scan broadcast asks the media scanner to index the new file, so
                            // the MediaStore query below can see it.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(file);
                            intent.setData(uri);
                            sendBroadcast(intent);
                            try {
                                // The 500 ms pause on the calling thread gives the scan time to
                                // finish before the query runs.
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            strToast("사진을 복사하지 못했습니다.");
                            return;
                        }
                    }

                    // Stores the key in this row's ok column. From now on onResume reuses this
                    // PHOTO_DIR instead of making a new one.
                    db.execSQL("update event set " + "ok = '" + PHOTO_DIR + "' where _id like  '"
                            + strQry[0].substring(2) + "' ;");
                    save_id_key = strQry[0].substring(2);
                    saveYes = true;


                    uri = MediaStore.Images.Media.getContentUri("external");
                    /* Image의 ID, Name, 파일명 */
                    String[] projection = new String[] {
                            MediaStore.Images.ImageColumns._ID, //파일 아이디
                            MediaStore.Images.ImageColumns.DISPLAY_NAME, //파일 이름
                            MediaStore.Images.ImageColumns.MIME_TYPE};
                    String[] selectionArgs = { "CalendarDiary160_" + PHOTO_DIR + "_%" };
                    contentResolver = getApplicationContext().getContentResolver();
                    String selection = MediaStore.Images.ImageColumns.DISPLAY_NAME + " LIKE ?";

                    Cursor imageCursor = contentResolver.query(uri,projection, selection, selectionArgs, null);
                    Bitmap tmpBitmap = null;

                    // Rebuilds the three arrays from every image with this key, so the new photo
                    // appears in the strip.
                    if (imageCursor.getCount() > 0) {
                        imageCursor.moveToFirst();
                        thumbNalePhoto = null;
                        thumbNalePhoto = new Bitmap[imageCursor.getCount()];
                        thumName = null;
                        thumName = new String[imageCursor.getCount()];
                        DisplayNameMediaStore = new String[imageCursor.getCount()];
                        int i = 0;
                        do {
                            // 이미지 ID
                            MediaStore_Image_Id = imageCursor
                                    .getLong(imageCursor
                                            .getColumnIndex(MediaStore.Images.ImageColumns._ID));

                            // 도우미 static 메소드로 전체 Uri 얻기
                            Uri fullPhotoUri = Uri.withAppendedPath(uri,
                                    Long.toString(MediaStore_Image_Id));
                            // 비트맵으로 읽기
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            tmpBitmap = MediaStore.Images.Thumbnails
                                    .getThumbnail(getContentResolver(),
                                            MediaStore_Image_Id,
                                            MediaStore.Images.Thumbnails.MINI_KIND,
                                            options);
                            thumName[i] = MediaStore_Image_Id + "";
                            thumbNalePhoto[i] = tmpBitmap;
                            // The shown name comes from MjsMethod.displayNameOf applied to the
                            // full display name.
                            DisplayNameMediaStore[i] = MjsMethod.displayNameOf(imageCursor.getString(imageCursor
                                    .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME)));

                            i = i + 1;
                        } while (imageCursor.moveToNext());

                    }
                    GAL.setAdapter(new ImageAdapter2(this));

                    if (thumbNalePhoto.length > 1) {
                        mGalCnt.setText(" " + thumbNalePhoto.length + " ");
                        mGalCnt.setVisibility(View.VISIBLE);
                    } else if (thumbNalePhoto.length == 1) {
                        mGalCnt.setVisibility(View.INVISIBLE);
                    }
                    // With nothing selected, the first photo is chosen so the gallery has a valid
                    // selection.
                    if (photo_view_delkey == -1) photo_view_delkey = 0;
                    GAL.setSelection(photo_view_delkey);

                    // The viewer is refreshed only when it is already open; otherwise the new
                    // image appears just in the strip.
                    if (photoView_Frame.getVisibility() == View.VISIBLE) {
                        viewPager.setAdapter(imgAdapter);
                        viewPager.setPageMargin(30);
                        viewPager.setCurrentItem(photo_view_delkey, false);
                        image_name.setText(" " + (photo_view_delkey + 1) + "/"
                                + thumName.length + "  "
                                + thumName[photo_view_delkey]);
                    }
                    if (imageCursor.getCount() < 1) {
                        GF.setVisibility(View.GONE);
                        ImageView cma2 = (ImageView) findViewById(R.id.cma2);
                        cma2.setImageResource(R.drawable.photoframe);
                    }
                    imageCursor.close();
                    // tmpBitmap is null when the last image gave no thumbnail, and then the viewer
                    // is closed.
                    if (tmpBitmap == null) {
                        photoCopy.setVisibility(View.GONE);
                        photoDel.setVisibility(View.GONE);
                        photoView_Frame.setVisibility(View.GONE);
                        image_name.setVisibility(View.GONE);
                        photo_view_delkey = -1;
                        GAL.setAdapter(new ImageAdapter2(this));
                    }
                }
            }
            if (select == 777) { //알람 벨 선택
                // Result of showRingtonePickerDialog. A null URI means silent was picked, and the
                // bell button shows 무음.
                Uri uri = data
                        .getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                if (uri != null) {
                    ringtonePath = uri.toString();
                    UriFileName(ringtonePath);

                } else {
                    ringtonePath = null;
                    final Button btnbell = (Button) Custom_Layout
                            .findViewById(R.id.btnbell);
                    btnbell.setText("무음");
                }
            }
            if (select == 1) {
                if(data != null){
                    // myCamera returns back_save "Y" and its key in _PHOTO_DIR when it changed
                    // photos. The key replaces PHOTO_DIR before the image list is reloaded.
                    if (data.getStringExtra("back_save").equals("Y")) { //사진 파일 삭제표시 for 폴더
                        saveYes = true;
                        PHOTO_DIR = data.getStringExtra("_PHOTO_DIR"); //photo_Del
                        save_id_key = strQry[0].substring(2);

                        uri = MediaStore.Images.Media.getContentUri("external");
                        /* Image의 ID, Name, 파일명 */
                        String[] projection = new String[]{
                                MediaStore.Images.ImageColumns._ID, //파일 아이디
                                MediaStore.Images.ImageColumns.DISPLAY_NAME, //파일 이름
                                MediaStore.Images.ImageColumns.MIME_TYPE};
                        String[] selectionArgs = {"CalendarDiary160_" + PHOTO_DIR + "_%"};

                        contentResolver = getApplicationContext().getContentResolver();
                        String selection = MediaStore.Images.ImageColumns.DISPLAY_NAME + " LIKE ?";

                        Cursor imageCursor = contentResolver.query(this.uri, projection, selection, selectionArgs, null);
                        Bitmap tmpBitmap = null;

                        if (imageCursor.getCount() > 0) {
                            imageCursor.moveToFirst();
                            thumbNalePhoto = null;
                            thumbNalePhoto = new Bitmap[imageCursor.getCount()];
                            thumName = null;
                            thumName = new String[imageCursor.getCount()];
                            DisplayNameMediaStore = new String[imageCursor.getCount()];
                            int i = 0;
                            do {
                                // 이미지 ID
                                MediaStore_Image_Id = imageCursor.getLong(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                                // 도우미 static 메소드로 전체 Uri 얻기
                                Uri fullPhotoUri = Uri.withAppendedPath(uri, Long.toString(MediaStore_Image_Id));
                                // 비트맵으로 읽기
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // MINI_KIND: 512 x 384, MICRO_KIND: 96 x 96
                                tmpBitmap = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(),
                                        MediaStore_Image_Id, MediaStore.Images.Thumbnails.MINI_KIND, options);

                                thumName[i] = MediaStore_Image_Id + "";
                                thumbNalePhoto[i] = tmpBitmap;
                                DisplayNameMediaStore[i] = MjsMethod.displayNameOf(imageCursor.getString(imageCursor
                                        .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME)));

                                i = i + 1;
                            } while (imageCursor.moveToNext());

                        } else if (thumbNalePhoto == null) {
                            thumbNalePhoto = new Bitmap[0];
                            thumName = new String[0];
                        }
                        GAL.setAdapter(new ImageAdapter2(this));
                        if (thumbNalePhoto.length > 1){
                            mGalCnt.setText(" " + thumbNalePhoto.length + " ");
                            mGalCnt.setVisibility(View.VISIBLE);
                        }else if (thumbNalePhoto.length == 1){
                            mGalCnt.setVisibility(View.INVISIBLE);
                        }

                        if (photo_view_delkey == -1) photo_view_delkey = 0;
                        GAL.setSelection(photo_view_delkey);
                        if (photoView_Frame.getVisibility() == View.VISIBLE) {
                            viewPager.setAdapter(imgAdapter);
                            viewPager.setPageMargin(30);
                            viewPager.setCurrentItem(photo_view_delkey, false);
                            image_name.setText(" " + (photo_view_delkey + 1) + "/" + thumName.length + "  " + thumName[photo_view_delkey]);

                        }
                        if (imageCursor.getCount() < 1){
                            GF.setVisibility(View.GONE);
                            ImageView cma2 = (ImageView) findViewById(R.id.cma2);
                            cma2.setImageResource(R.drawable.photoframe);
                        }
                        imageCursor.close();
                        if (tmpBitmap == null) {
                            photoCopy.setVisibility(View.GONE);
                            photoDel.setVisibility(View.GONE);
                            photoView_Frame.setVisibility(View.GONE);
                            image_name.setVisibility(View.GONE);
                            photo_view_delkey = -1;
                            GAL.setAdapter(new ImageAdapter2(this));
                        }
                    }
                }
            }
        }
    }
	
	public String getRealPathFromURI(Uri contentUri) { 
	     // Returns the file path in the DATA column for a content URI. The cursor is an
	     // activity-managed query, so the activity closes it.
	     String [] proj={MediaStore.Images.Media.DATA}; 
	     Cursor cursor = managedQuery( contentUri, proj, null, null, null);
	     startManagingCursor(cursor);
	     int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); 
	     cursor.moveToFirst(); 
	     return cursor.getString(column_index); 
	} 	
	
	public String getRealPathFromURI_Name(Uri contentUri) { 
	     // Returns the DISPLAY_NAME of the first row for the URI and closes its cursor.
	     String [] proj={MediaStore.Images.ImageColumns.DISPLAY_NAME}; 
	     Cursor cursor = getApplicationContext().getContentResolver().query(contentUri, proj, null, null, null);
	     int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME); 
	     cursor.moveToFirst(); 
	     String name = cursor.getString(column_index);
	     cursor.close();
	     return name;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {			
		// A touch on an editor or its scroll view counts as a tap when the finger goes up at
		// exactly the X where it went down. A tap raises the keyboard and focuses the matching
		// editor; any horizontal movement skips that.
		if ( (view == mSCmemo) || (view == mSCmemoS) || (view == mSCmemoL) || (view == edt1) || (view == edt2) || (view == edt3) ){
			if (motionEvent.getAction()==MotionEvent.ACTION_DOWN){
				down_x=motionEvent.getX();
			}else if (motionEvent.getAction()==MotionEvent.ACTION_UP){
				up_x = motionEvent.getX();
				if (Math.abs(up_x) == Math.abs(down_x))			
					if ((view == mSCmemo) || (view == edt3)){
						InputMethodManager mInputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						mInputMethodManager.showSoftInput(edt3, 0);		
						edt3.setFocusable(true);
						edt3.setCursorVisible(true);
						edt3.requestFocus();					
					}else if((view == mSCmemoS) || (view == edt1)){
						InputMethodManager mInputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						mInputMethodManager.showSoftInput(edt1, 0);		
						edt1.setCursorVisible(true);
						edt1.setFocusable(true);
						edt1.requestFocus();						
					}else if((view == mSCmemoL) || (view == edt2)){
						InputMethodManager mInputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						mInputMethodManager.showSoftInput(edt2, 0);		
						edt2.setCursorVisible(true);
						edt2.setFocusable(true);
						edt2.requestFocus();						
					}
			}		
		}
		// Returning false leaves the event to the view, so scrolling and text selection keep
		// working.
		return false;
	}
	//=========================================	
	public void toDiarySchedule(){		
		// Shows the panel for the current mode and loads its row for strQry[1]. The loaded text is
		// kept in solarString, lunarString or diaryString for the back-key comparison, and Stitle,
		// Ltitle or Dtitle is set for saveData's insert-or-update choice. The alarm icon shows
		// whether the row has an alarm string.
		if (Diary_2 == 1) {		
			TextS.setText(" 양력 " + strQry[1].toString() + " ±");
			// The editor is cleared first, so a date without a row shows an empty editor instead
			// of the previous date's text.
			edt1.setText("");
			InputMethodManager mInputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			mInputMethodManager.hideSoftInputFromWindow(edt1.getWindowToken(), 0);
			mLineS.setVisibility(View.VISIBLE);
			mLineL.setVisibility(View.INVISIBLE);
			mLineD.setVisibility(View.INVISIBLE);
			mSchedule.setVisibility(View.VISIBLE);
			mSchedule2.setVisibility(View.INVISIBLE);
			mDiary.setVisibility(View.INVISIBLE);
			edt1.setCursorVisible(true);
			edt1.requestFocus();			  			
			// Only rows with rpt "매년" match, the value saveData writes for schedules.
			rs = db.rawQuery("SELECT title, alarm FROM event where sl like 'S' AND dt like  ? AND rpt like  '매년'", new String[]{strQry[1].toString()});			
			rs.moveToFirst();
			if (rs.getCount()>0){
				edt1.setText(rs.getString(0));
				solarString = rs.getString(0);
				Stitle = true;
				if ((Diary_2 == 1) && (rs.getString(1)!=null)){
					almbtnD.setImageResource(R.drawable.alarmclock);						
				}else{
					almbtnD.setImageResource(R.drawable.alarmclockno);
				}
			}else{
				edt1.setText("");
				solarString = "";
				Stitle = false;			
				almbtnD.setImageResource(R.drawable.alarmclockno);						
			}
			rs.close();	
		}else if (Diary_2 == 2){			
			TextL.setText(" 음력 " + strQry[1].toString() + " ±");
			edt2.setText("");
			InputMethodManager mInputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			mInputMethodManager.hideSoftInputFromWindow(edt2.getWindowToken(), 0);
			mLineS.setVisibility(View.INVISIBLE);
			mLineL.setVisibility(View.VISIBLE);
			mLineD.setVisibility(View.INVISIBLE);
			mSchedule.setVisibility(View.INVISIBLE);
			mSchedule2.setVisibility(View.VISIBLE);
			mDiary.setVisibility(View.INVISIBLE);
			edt2.setCursorVisible(true);
			edt2.requestFocus();			 
			lunar = strQry[1].toString();
			// A blank lunar date means the day is outside the lunar table. The header reports the
			// supported years, and the editor is disabled so nothing can be typed for it.
			if (lunar.trim().equals("")){
				TextL.setText("음력 지원 연도 2010~2020");
				edt2.setEnabled(false);
			}else{
				rs = db.rawQuery("SELECT title, alarm FROM event where sl like 'L' AND dt like  ? AND rpt like  '매년'", new String[]{lunar});
				rs.moveToFirst();
				if (rs.getCount()>0){
					edt2.setText(rs.getString(0));
					lunarString = rs.getString(0);
					Ltitle = true;
					if ((Diary_2 == 2) && (rs.getString(1)!=null)){
						almbtnD.setImageResource(R.drawable.alarmclock);						
					}else{
						almbtnD.setImageResource(R.drawable.alarmclockno);
					}
				}else{							
					edt2.setText("");
					lunarString = "";
					Ltitle = false;										
					almbtnD.setImageResource(R.drawable.alarmclockno);
				}
				rs.close();
			}
		}else{ // for diary				
			MjsMethod aa = new MjsMethod();
			// The diary date "yyyy.MM.dd" is split on the dot, which needs escaping because split
			// takes a regular expression.
			String diaryToarray[] = strQry[1].toString().split("\\.");
			// month index is zero-based for weekParse
			String realTiemToSetInt = Integer.toString(Integer.parseInt(diaryToarray[1]) - 1) ;
			// The header reads " 일기 <date> <weekday> ±". The repeat list in dialogDatepickerAlarm
			// cuts this text by fixed positions, so its layout matters there.
			TextD.setText(" 일기 " + strQry[1].toString() + " " + aa.weekParse(diaryToarray[0], realTiemToSetInt, diaryToarray[2]) + " ±");
			edt3.setText("");
			InputMethodManager mInputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			mInputMethodManager.hideSoftInputFromWindow(edt3.getWindowToken(), 0);
			mLineS.setVisibility(View.INVISIBLE);
			mLineL.setVisibility(View.INVISIBLE);
			mLineD.setVisibility(View.VISIBLE);
			mSchedule.setVisibility(View.INVISIBLE);
			mSchedule2.setVisibility(View.INVISIBLE);
			mDiary.setVisibility(View.VISIBLE);
			edt3.setCursorVisible(true);
			edt3.requestFocus();			
			
			rs = db.rawQuery("SELECT memo, alarm FROM event where  sl like 'D' AND dt like  ?", new String[]{strQry[1].toString()});
			rs.moveToFirst();
			if (rs.getCount()>0){
				edt3.setText(rs.getString(0));
				if ((Diary_2 == 3) && (rs.getString(1) != null)){
					almbtnD.setImageResource(R.drawable.alarmclock);						
				}else{
					almbtnD.setImageResource(R.drawable.alarmclockno);
				}
				// DtitleNull is true when the stored memo is null or blank, and false only when it
				// has visible text.
				if ( (rs.getString(0)!=null) && (!(rs.getString(0).toString().trim().equals(""))) ){
					edt3.setText(rs.getString(0));
					edt3.setTextColor(Color.BLACK);
					DtitleNull = false;
				}else{
					DtitleNull = true;
				}
				diaryString = rs.getString(0);						
				Dtitle = true;	
			}else{							
				 diaryString = "";						
				Dtitle = false;	
				DtitleNull = true;
				edt3.setText("");							
				almbtnD.setImageResource(R.drawable.alarmclockno);
			}
			rs.close();											
		}		
	}

    public void dialogDatepicker(String gubunt) {
        // Opens a custom date picker for the given mode marker. On OK it rewrites strQry[1] and
        // calls onResume, which loads the row for the new date. The dialog layout is kept in
        // Custom_Layout, which the arrow handlers and dialogDatepickerRpt read.
        Context mContext = getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Custom_Layout = inflater.inflate(R.layout.dialog_datepicker,
                (ViewGroup) findViewById(R.id.layout_datepicker));
        AlertDialog.Builder builder = new AlertDialog.Builder(Diary2.this, AlertDialog.THEME_HOLO_LIGHT);
        Button dtp_title = (Button) Custom_Layout.findViewById(R.id.dtp_title);
        builder.setIcon(R.drawable.today);
        builder.setView(Custom_Layout);
        SeekBar sb =  (SeekBar) Custom_Layout.findViewById(R.id.sb);
        TextView tv =  (TextView) Custom_Layout.findViewById(R.id.tv);
        Switch sw0 =  (Switch) Custom_Layout.findViewById(R.id.switch0);
        Switch sw1 =  (Switch)Custom_Layout.findViewById(R.id.switch1);

        // The seek bar, its label and the two sound switches in this layout belong to the alarm
        // dialog, so they are hidden here.
        sb.setVisibility(View.GONE);
        tv.setVisibility(View.GONE);
        sw0.setVisibility(View.GONE);
        sw1.setVisibility(View.GONE);
        CheckBox chk_diffyear = (CheckBox) Custom_Layout.findViewById(R.id.checkBox1);
        TextView edtyear =  (TextView) Custom_Layout.findViewById(R.id.edty);
        TextView edtmonth =  (TextView) Custom_Layout.findViewById(R.id.edtm);
        TextView  edtday =  (TextView) Custom_Layout.findViewById(R.id.edtd);
        // 다이얼로그 처음 띄울 시 키보드 안나오게
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtyear.getWindowToken(), 0);

        gubun = gubunt;

        // Solar and lunar entries store only month and day, so the year is fixed at 2000 for the
        // day-count lookups.
        if(gubun.toString().equals("양")) {   // 양력/음력 적용
            String[] monthDay = strQry[1].toString().split("\\.");
            mYear = 2000;
            mMonth = Integer.parseInt(monthDay[0].toString());
            mDay = Integer.parseInt(monthDay[1].toString());
            dtp_title.setText("양력");

        }
        else if(gubun.toString().equals("음")) {
            // The 윤 leap-month marker is removed before splitting, so "05.10윤" parses as month 5,
            // day 10.
            String[] monthDay = strQry[1].toString().replace("윤","").split("\\.");

            // 음력 뒤에 "윤" 표시
            mYear = 2000;// 정해진 년도
            // A month field containing "00" is the out-of-range marker, for example "00.00", and
            // would not be a usable month.
            if(monthDay[0].toString().contains("00")) {
            	mMonth = 10;	// 월이 00이면 기본값 사용
            	mDay = 9;
            } else {
            	mMonth = Integer.parseInt(monthDay[0].toString());
            	mDay = Integer.parseInt(monthDay[1].toString());
            }
            // The marker is checked on the original string, not on monthDay. The checkbox is made
            // visible only in lunar mode and is ticked only when "윤" is present.
            if(strQry[1].toString().contains("윤")) {
                chk_diffyear.setVisibility(View.VISIBLE);
                chk_diffyear.setChecked(true);
            } else {
                chk_diffyear.setVisibility(View.VISIBLE);
            }
            dtp_title.setText("음력");

        } else {
            String[] monthDay = strQry[1].toString().split("\\.");
            mYear = Integer.parseInt(monthDay[0].toString());
            mMonth = Integer.parseInt(monthDay[1].toString());
            mDay = Integer.parseInt(monthDay[2].toString());
            dtp_title.setText("일기");

        }

        // For solar and lunar entries the year is drawn fully transparent, so it stays in the
        // field for parsing but is not visible.
        if(gubun.toString().equals("음")||gubun.toString().equals("양")){
            edtyear.setTextColor(Color.argb(0, 249, 253, 234));
            edtyear.setText(""+mYear);

        }else edtyear.setText(""+mYear);
        edtmonth.setText(""+mMonth);
        edtday.setText(""+mDay);

        final ImageButton btn_years_p =  (ImageButton) Custom_Layout.findViewById(R.id.btn_yp);;
        final ImageButton btn_years_m =  (ImageButton) Custom_Layout.findViewById(R.id.btn_ym);;
        final ImageButton btn_month_p =  (ImageButton) Custom_Layout.findViewById(R.id.btn_yp1);
        final ImageButton btn_month_m =  (ImageButton) Custom_Layout.findViewById(R.id.btn_ym1);
        final ImageButton btn_day_p =  (ImageButton) Custom_Layout.findViewById(R.id.btn_yp2);
        final ImageButton btn_day_m =  (ImageButton) Custom_Layout.findViewById(R.id.btn_ym2);

        // Only diary entries keep a real year, so the year arrows are hidden in the other modes.
        if(Diary_2!=3) {btn_years_p.setVisibility(View.INVISIBLE); btn_years_m.setVisibility(View.INVISIBLE);} // 년도 설정
        btn_years_p.setOnClickListener(new View.OnClickListener() { // 년도 플러스
            @Override
            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);
                TextView edtyear =  (TextView) Custom_Layout.findViewById(R.id.edty);
                TextView edtmonth =  (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView edtday =  (TextView) Custom_Layout.findViewById(R.id.edtd);
                // A year that drops below zero is shown as its absolute value; for example, 0
                // minus 1 displays 1.
                int tmp = Integer.parseInt(edtyear.getText().toString()) + 1;
                if(tmp <0 ) edtyear.setText(""+(tmp*-1));
                else edtyear.setText(""+tmp);
                // After a year change, the day is clamped to the month's length. Worked: year
                // 2001, month 2, day 29 becomes day 28, because that February has 28 days.
                Calendar mCal = Calendar.getInstance();
                mCal.set(Integer.parseInt(edtyear.getText().toString()), Integer.parseInt(edtmonth.getText().toString())-1, 1);
                int days = mCal.getActualMaximum(Calendar.DAY_OF_MONTH); // 해당 월의 마지막 날
                if(Integer.parseInt(edtday.getText().toString()) > days)
                    edtday.setText(""+days);
                mYear = Integer.parseInt(edtyear.getText().toString());
                mMonth = Integer.parseInt(edtmonth.getText().toString());
                mDay = Integer.parseInt(edtday.getText().toString());
            }
        });
        btn_years_m.setOnClickListener(new View.OnClickListener() { // 년도 마이너스
            @Override
            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);
                TextView edtyear =  (TextView) Custom_Layout.findViewById(R.id.edty);
                TextView edtmonth =  (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView edtday =  (TextView) Custom_Layout.findViewById(R.id.edtd);
                int tmp =  Integer.parseInt(edtyear.getText().toString()) - 1;
                if(tmp <0 ) edtyear.setText(""+(tmp*-1));
                else edtyear.setText(""+tmp);
                Calendar mCal = Calendar.getInstance();
                mCal.set(Integer.parseInt(edtyear.getText().toString()), Integer.parseInt(edtmonth.getText().toString())-1, 1);
                int days = mCal.getActualMaximum(Calendar.DAY_OF_MONTH); // 해당 월의 마지막 날
                if(Integer.parseInt(edtday.getText().toString()) > days)
                    edtday.setText(""+days);
                mYear = Integer.parseInt(edtyear.getText().toString());
                mMonth = Integer.parseInt(edtmonth.getText().toString());
                mDay = Integer.parseInt(edtday.getText().toString());
            }
        });
        btn_month_p.setOnClickListener(new View.OnClickListener() { // 월 플러스
            @Override
            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);
                TextView edtyear =  (TextView) Custom_Layout.findViewById(R.id.edty);
                TextView edtmonth =  (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView edtday =  (TextView) Custom_Layout.findViewById(R.id.edtd);
                // The month wraps from 12 to 1, and the day is clamped to the new month's length.
                int tmp =  Integer.parseInt(edtmonth.getText().toString()) + 1;
                if(tmp > 12)  edtmonth.setText("1");
                else edtmonth.setText(""+tmp);
                Calendar mCal = Calendar.getInstance();
                mCal.set(Integer.parseInt(edtyear.getText().toString()), Integer.parseInt(edtmonth.getText().toString())-1, 1);
                int days = mCal.getActualMaximum(Calendar.DAY_OF_MONTH); // 해당 월의 마지막 날
                if(Integer.parseInt(edtday.getText().toString()) > days)
                    edtday.setText(""+days);
                mYear = Integer.parseInt(edtyear.getText().toString());
                mMonth = Integer.parseInt(edtmonth.getText().toString());
                mDay = Integer.parseInt(edtday.getText().toString());
            }
        });

        btn_month_m.setOnClickListener(new View.OnClickListener() { // 월 마이너스
            @Override
            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);
                TextView edtyear =  (TextView) Custom_Layout.findViewById(R.id.edty);
                TextView edtmonth =  (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView edtday =  (TextView) Custom_Layout.findViewById(R.id.edtd);
                int tmp =  Integer.parseInt(edtmonth.getText().toString()) - 1;
                if(tmp  < 1) edtmonth.setText("12");
                else edtmonth.setText(""+tmp);
                Calendar mCal = Calendar.getInstance();
                mCal.set(Integer.parseInt(edtyear.getText().toString()), Integer.parseInt(edtmonth.getText().toString())-1, 1);
                int days = mCal.getActualMaximum(Calendar.DAY_OF_MONTH); // 해당 월의 마지막 날
                if(Integer.parseInt(edtday.getText().toString()) > days)
                    edtday.setText(""+days);
                mYear = Integer.parseInt(edtyear.getText().toString());
                mMonth = Integer.parseInt(edtmonth.getText().toString());
                mDay = Integer.parseInt(edtday.getText().toString());
            }
        });

        btn_day_p.setOnClickListener(new View.OnClickListener() { // 일 플러스
            @Override
            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);
                TextView edtyear =  (TextView) Custom_Layout.findViewById(R.id.edty);
                TextView edtmonth =  (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView edtday =  (TextView) Custom_Layout.findViewById(R.id.edtd);
                // Lunar days cycle from 1 to 30 without checking the month's real length: 30 plus
                // 1 gives 1.
                if(gubun.toString().equals("음")) {

                    int tmp =  Integer.parseInt(edtday.getText().toString()) + 1;
                    if(tmp > 30)  edtday.setText("1");
                    else edtday.setText(""+tmp);
                }
                else if(gubun.toString().equals("양")) {
                    // Solar days use a fixed month table, because the year is hidden. February
                    // wraps after 29, April, June, September and November after 30, and the other
                    // months after 31. Worked: month 2, day 29 plus 1 gives day 1.
                    int tmp = Integer.parseInt(edtday.getText().toString()) + 1;
                    if (tmp == 30) {
                        if (edtmonth.getText().toString().trim().equals("2")) {
                            edtday.setText("1");
                        } else {
                            edtday.setText(tmp + "");
                        }
                    } else if (tmp == 31) {
                        if (edtmonth.getText().toString().equals("4") || edtmonth.getText().toString().equals("6")
                                || edtmonth.getText().toString().equals("9") || edtmonth.getText().toString().equals("11")) {
                            edtday.setText("1");
                        } else {
                            edtday.setText(tmp + "");

                        }
                    } else if (tmp == 32) {
                        edtday.setText("1");

                    } else {
                        edtday.setText(tmp + "");

                    }
                } else {
                    // Diary dates use the real length of the month in the shown year.
                    Calendar mCal = Calendar.getInstance();
                    mCal.set(Integer.parseInt(edtyear.getText().toString()), Integer.parseInt(edtmonth.getText().toString())-1, 1);
                    int days = mCal.getActualMaximum(Calendar.DAY_OF_MONTH); // 해당 월의 마지막 날
                    int tmp =  Integer.parseInt(edtday.getText().toString()) + 1;
                    if(tmp > days)  edtday.setText("1");
                    else edtday.setText(""+tmp);
                }
                mYear = Integer.parseInt(edtyear.getText().toString());
                mMonth = Integer.parseInt(edtmonth.getText().toString());
                mDay = Integer.parseInt(edtday.getText().toString());
            }
        });

        btn_day_m.setOnClickListener(new View.OnClickListener() { // 일 마이너스
            @Override
            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);
                TextView edtyear =  (TextView) Custom_Layout.findViewById(R.id.edty);
                TextView edtmonth =  (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView edtday =  (TextView) Custom_Layout.findViewById(R.id.edtd);
                if(gubun.toString().equals("음")) {
                    int tmp =  Integer.parseInt(edtday.getText().toString()) - 1;
                    if(tmp  < 1) edtday.setText("30");
                    else edtday.setText(""+tmp);
                }
                else if(gubun.toString().equals("양")) {
                    // Going below day 1 wraps to the last day from the same fixed table: 31 for
                    // the long months, 29 for February, 30 for the rest.
                    int tmp =  Integer.parseInt(edtday.getText().toString()) - 1;
                    if(tmp  < 1) {
                        if(edtmonth.getText().toString().equals("1")||edtmonth.getText().toString().equals("3")||edtmonth.getText().toString().equals("5")||edtmonth.getText().toString().equals("7")||edtmonth.getText().toString().equals("8")||edtmonth.getText().toString().equals("10")||edtmonth.getText().toString().equals("12")) {
                            edtday.setText("31");
                        } else {
                            if(edtmonth.getText().toString().equals("2")) {
                                edtday.setText("29");
                            } else {
                                edtday.setText("30");
                            }
                        }
                    } else edtday.setText(""+tmp);
                }
                else {
                    Calendar mCal = Calendar.getInstance();
                    mCal.set(Integer.parseInt(edtyear.getText().toString()), Integer.parseInt(edtmonth.getText().toString())-1, 1);
                    int days = mCal.getActualMaximum(Calendar.DAY_OF_MONTH); // 해당 월의 마지막 날

                    int tmp =  Integer.parseInt(edtday.getText().toString()) - 1;
                    if(tmp  < 1) edtday.setText(""+days);
                    else edtday.setText(""+tmp);
                }
                mYear = Integer.parseInt(edtyear.getText().toString());
                mMonth = Integer.parseInt(edtmonth.getText().toString());
                mDay = Integer.parseInt(edtday.getText().toString());
            }
        });

        builder.setPositiveButton("확인",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        getIntent();
                        // Solar entries are keyed as "MM.dd" with zero padding, for example month
                        // 3, day 5 gives "03.05".
                        if(gubun.toString().equals("양")) {
                            strQry[1] = doubleString(mMonth) + "." + doubleString(mDay);
                            TextS.setText("양력 " + (strQry[1].toString()) + " ±");// 월일 체계로

                        }
                        // 음력 뒤에 "윤" 표시
                        else if(gubun.toString().equals("음")) {
                            if(((CheckBox) Custom_Layout.findViewById(R.id.checkBox1)).isChecked()) {

                                // A checked leap box appends 윤 to the lunar key, matching the form
                                // toSolarFromFieldDt expects.
                                strQry[1] = doubleString(mMonth) + "." + doubleString(mDay) + "윤";
                                TextL.setText("음력 " + (strQry[1].toString()) + " ±");// 월일 체계로
                            } else {
                                strQry[1] = doubleString(mMonth) + "." + doubleString(mDay);
                                TextL.setText("음력 " + (strQry[1].toString()) + " ±");// 월일 체계로
                            }

                        }
                        else {

                            // Diary keys keep the year, "yyyy.MM.dd", and the header also gets the
                            // weekday from MjsMethod.weekParse with a zero-based month.
                            strQry[1] = mYear + "." + doubleString(mMonth) + "." + doubleString(mDay);
                            dt_rpt_full_point = strQry[1];
                            String[] filename = strQry[1].toString().split("\\.");

                            String thismonth = filename[1];

                            thismonth = Integer.toString(Integer.parseInt(thismonth)-1); // 월을 0부터 세도록 1을 뺀다

                            MjsMethod mm = new MjsMethod();

                            TextD.setText(filename[0] + "." + doubleString(Integer.parseInt(filename[1])) + "." + doubleString(Integer.parseInt(filename[2])) + " "+ mm.weekParse(filename[0],thismonth, filename[2])); // 요일 포함

                            // dt_rpt_full_point and dt_rpt_year change only in diary mode.
                            dt_rpt_year=mYear+"";
                        }
                        // Reloads the row for the chosen date. The pause flag is false here, so
                        // toDiarySchedule runs.
                        onResume();
                    }
                });
        // The dialog closes only through its buttons.
        builder.setCancelable(false);
        builder.setNegativeButton("취소",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.show();
    }

    public void dialogDatepickerRpt(String caption) {  // 날짜 집어넣기
        // Picks a period end date and stores it as "yyyy.MM.dd" in m_term_enddate on OK. It hides
        // widgets through Custom_Layout, so dialogDatepicker or dialogDatepickerAlarm must have
        // inflated that layout first. caption must be "yyyy.M.d" with three numeric parts.
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        // 여기서 dialog_datepicker_term.xml을 불러와서 Custom_Layout2 로 설정. (inflate)
        Custom_Layout2 = inflater.inflate(R.layout.dialog_datepicker_term,
                (ViewGroup) findViewById(R.id.layout_datepicker2));

        AlertDialog.Builder builder = new AlertDialog.Builder(Diary2.this, AlertDialog.THEME_HOLO_LIGHT);

        Button tpTitle = (Button) Custom_Layout2.findViewById(R.id.dtp_title);

        builder.setIcon(R.drawable.today);
        builder.setView(Custom_Layout2);

        SeekBar seekBar = (SeekBar) Custom_Layout.findViewById(R.id.sb);
        TextView tv = (TextView) Custom_Layout.findViewById(R.id.tv);
        Switch switch1 = (Switch) Custom_Layout.findViewById(R.id.switch1);

        seekBar.setVisibility(View.GONE);
        tv.setVisibility(View.GONE);
        switch1.setVisibility(View.GONE);

        CheckBox cb = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox1);

        TextView t1 = (TextView) Custom_Layout2.findViewById(R.id.edty);
        TextView t2 = (TextView) Custom_Layout2.findViewById(R.id.edtm);
        TextView t3 = (TextView) Custom_Layout2.findViewById(R.id.edtd);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(t1.getWindowToken(), 0);

        // Worked: caption "2030.4.9" gives year 2030, month 4, day 9 in the three fields.
        String[] yearm=caption.toString().split("\\.");

        mYear = Integer.parseInt(yearm[0].toString());
        mMonth = Integer.parseInt(yearm[1].toString());
        mDay=Integer.parseInt(yearm[2].toString());

        tpTitle.setText("종료일 설정");
        t1.setText(mYear + "");
        t2.setText(mMonth + "");
        t3.setText(mDay+"");

        //날짜설정-화살표 설정
        ImageButton yp1 = (ImageButton) Custom_Layout2.findViewById(R.id.btn_yp);
        ImageButton ym1 = (ImageButton) Custom_Layout2.findViewById(R.id.btn_ym);
        ImageButton yp2 = (ImageButton) Custom_Layout2.findViewById(R.id.btn_yp1);
        ImageButton ym2 = (ImageButton) Custom_Layout2.findViewById(R.id.btn_ym1);
        ImageButton yp3 = (ImageButton) Custom_Layout2.findViewById(R.id.btn_yp2);
        ImageButton ym3 = (ImageButton) Custom_Layout2.findViewById(R.id.btn_ym2);

        // 종료일자 년 올리기
        yp1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Diary2.this.vibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(10);

                TextView t1 = (TextView) Custom_Layout2.findViewById(R.id.edty); //년
                TextView t2 = (TextView) Custom_Layout2.findViewById(R.id.edtm); //월
                TextView t3 = (TextView) Custom_Layout2.findViewById(R.id.edtd); //일

                int y_int = Integer.parseInt(t1.getText().toString());
                y_int = y_int + 1;
                String y_int_str=y_int + "";
                // A negative year is shown as its absolute value, the same rule as the date picker
                // above.
                if (y_int<0){
                    y_int_str = y_int * (-1) + "";
                }
                t1.setText(y_int_str);

                // The day is clamped to the length of the month in the shown year, for example day
                // 31 moved to month 4 becomes 30.
                Calendar cal1 = Calendar.getInstance();
                cal1.set(Integer.parseInt(t1.getText().toString()), Integer.parseInt(t2.getText().toString())-1, 1);
                int endDay = cal1.getActualMaximum(Calendar.DAY_OF_MONTH);

                int curDay = Integer.parseInt(t3.getText().toString());

                if(curDay>endDay){
                    t3.setText(endDay+"");
                }

                mYear = Integer.parseInt(t1.getText().toString());
                mMonth = Integer.parseInt(t2.getText().toString());
                mDay = Integer.parseInt(t3.getText().toString());

            }
        });

        // 년도 내리기-종료일
        ym1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Diary2.this.vibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(10);

                TextView t1 = (TextView) Custom_Layout2.findViewById(R.id.edty); //년
                TextView t2 = (TextView) Custom_Layout2.findViewById(R.id.edtm); //월
                TextView t3 = (TextView) Custom_Layout2.findViewById(R.id.edtd); //일

                int y_int = Integer.parseInt(t1.getText().toString());
                y_int = y_int - 1;
                String y_int_str=y_int + "";
                if (y_int<0){
                    y_int_str = y_int * (-1) + "";
                }
                t1.setText(y_int_str);

                Calendar cal1 = Calendar.getInstance();
                cal1.set(Integer.parseInt(t1.getText().toString()), Integer.parseInt(t2.getText().toString())-1, 1);
                int endDay = cal1.getActualMaximum(Calendar.DAY_OF_MONTH);

                int curDay = Integer.parseInt(t3.getText().toString());

                if(curDay>endDay){
                    t3.setText(endDay+"");
                }
                mYear = Integer.parseInt(t1.getText().toString());
                mMonth = Integer.parseInt(t2.getText().toString());
                mDay = Integer.parseInt(t3.getText().toString());

            }
        });

        //  종료일자 월 올리기
        yp2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Diary2.this.vibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(10);

                TextView t1 = (TextView) Custom_Layout2.findViewById(R.id.edty); //년
                TextView t2 = (TextView) Custom_Layout2.findViewById(R.id.edtm); //월
                TextView t3 = (TextView) Custom_Layout2.findViewById(R.id.edtd); //일

                int m_int = Integer.parseInt(t2.getText().toString());
                m_int = m_int + 1;
                if (m_int > 12) {
                    t2.setText("1");
                } else {
                    t2.setText(m_int + "");
                }

                Calendar cal1 = Calendar.getInstance();
                cal1.set(Integer.parseInt(t1.getText().toString()), Integer.parseInt(t2.getText().toString())-1, 1);
                int endDay = cal1.getActualMaximum(Calendar.DAY_OF_MONTH);

                int curDay = Integer.parseInt(t3.getText().toString());

                if(curDay>endDay){
                    t3.setText(endDay+"");
                }
                mYear = Integer.parseInt(t1.getText().toString());
                mMonth = Integer.parseInt(t2.getText().toString());
                mDay = Integer.parseInt(t3.getText().toString());

            }

        });

        //  종료일자 월 내리기
        ym2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Diary2.this.vibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(10);

                TextView t1 = (TextView) Custom_Layout2.findViewById(R.id.edty); //년
                TextView t2 = (TextView) Custom_Layout2.findViewById(R.id.edtm); //월
                TextView t3 = (TextView) Custom_Layout2.findViewById(R.id.edtd); //일

                int m_int = Integer.parseInt(t2.getText().toString());
                m_int = m_int - 1;
                if (m_int < 1) {
                    t2.setText("12");
                } else {
                    t2.setText(m_int + "");
                }

                Calendar cal1 = Calendar.getInstance();
                cal1.set(Integer.parseInt(t1.getText().toString()), Integer.parseInt(t2.getText().toString())-1, 1);
                int endDay = cal1.getActualMaximum(Calendar.DAY_OF_MONTH);

                int curDay = Integer.parseInt(t3.getText().toString());

                if(curDay>endDay){
                    t3.setText(endDay+"");
                }

                mYear = Integer.parseInt(t1.getText().toString());
                mMonth = Integer.parseInt(t2.getText().toString());
                mDay = Integer.parseInt(t3.getText().toString());

            }
        });

        // 종료일자  (일) 올리기
        yp3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Diary2.this.vibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(10);

                TextView t1 = (TextView) Custom_Layout2.findViewById(R.id.edty);
                TextView t2 = (TextView) Custom_Layout2.findViewById(R.id.edtm);
                TextView t3 = (TextView) Custom_Layout2.findViewById(R.id.edtd);

                Calendar cal1 = Calendar.getInstance();
                cal1.set(Integer.parseInt(t1.getText().toString()), Integer.parseInt(t2.getText().toString())-1, 1);
                int endDay = cal1.getActualMaximum(Calendar.DAY_OF_MONTH);

                // The day wraps from the month's last day to 1, using the real length for the
                // shown year.
                int d_int = Integer.parseInt(t3.getText().toString());
                d_int = d_int + 1;

                //월의 말일계산
                if (d_int > endDay) {
                    t3.setText("1");
                } else {
                    t3.setText(d_int + "");
                }
                mYear = Integer.parseInt(t1.getText().toString());
                mMonth = Integer.parseInt(t2.getText().toString());
                mDay = Integer.parseInt(t3.getText().toString());

            }
        });

        // 종료일자 (일)내리기
        ym3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Diary2.this.vibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(10);

                TextView t1 = (TextView) Custom_Layout2.findViewById(R.id.edty);
                TextView t2 = (TextView) Custom_Layout2.findViewById(R.id.edtm);
                TextView t3 = (TextView) Custom_Layout2.findViewById(R.id.edtd);

                Calendar cal1 = Calendar.getInstance();
                cal1.set(Integer.parseInt(t1.getText().toString()), Integer.parseInt(t2.getText().toString()) - 1, 1);
                int endDay = cal1.getActualMaximum(Calendar.DAY_OF_MONTH);

                int d_int = Integer.parseInt(t3.getText().toString());
                d_int = d_int - 1;

                //월의 말일계산
                if (d_int < 1) {
                    t3.setText(endDay + "");
                } else {
                    t3.setText(d_int + "");
                }

                mYear = Integer.parseInt(t1.getText().toString());
                mMonth = Integer.parseInt(t2.getText().toString());
                mDay = Integer.parseInt(t3.getText().toString());

            }
        });

        builder.setPositiveButton("확인",new DialogInterface.OnClickListener() {
            @Override
            //확인 Click되면 호출되는 함수 . 취소 일때는 안불림
            public void onClick(DialogInterface arg0, int which) {

                // The end date is zero-padded, so its text compares in date order.
                m_term_enddate=mYear + "."+doubleString(mMonth) + "."+doubleString(mDay);

            }
        });
        builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int which) {

            }
        });

        builder.show();
    }

    public void strToast(String str) {
        // Shows a short message. The one Toast is created on first use and reused afterwards.
        if (mToast == null) {
            mToast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        } else
            mToast.setText(str);
        mToast.show();
    }

    public static String WeekName(int y, int m, int d){ //요일 리턴하는 함수
        // Returns the Korean weekday letter for a zero-based month. Calendar.set keeps the current
        // time of day, which doesn't affect the weekday. DAY_OF_WEEK runs from 1 for Sunday ("일")
        // to 7 for Saturday ("토").
        Calendar cal = Calendar.getInstance();
        cal.set(y, m,d);
        String yoil="";
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                yoil = "일";
                break;
            case 2:
                yoil = "월";
                break;
            case 3:
                yoil = "화";
                break;
            case 4:
                yoil = "수";
                break;
            case 5:
                yoil = "목";
                break;
            case 6:
                yoil = "금";
                break;
            case 7:
                yoil = "토";
                break;
        }
       return yoil;
    }

    public String toMax() { //알람값중에서 최대값을 찾기 위함
        // Next free alarm key: one more than the largest first "◆" field over all stored alarm
        // strings, or "1" when there are none. Worked: stored keys 3 and 7 give "8". The key
        // becomes the PendingIntent request code.
        String maxValue="1";
        rs=db.rawQuery("SELECT alarm FROM event where alarm  IS NOT NULL" , null);

        if (rs.getCount()>0){
            ArrayList<Integer> value = new ArrayList<Integer>();
            while (rs.moveToNext()){
                // Every alarm string is expected to start with a numeric key before its first ◆.
                String [] xx=rs.getString(0).toString().split("◆");
                value.add(Integer.parseInt(xx[0]));
            }
            maxValue=Collections.max(value) + 1 + "";
            value.clear();
        }
        rs.close();

        return maxValue;
    }

    public void UriFileName(String xx) {    //알람 음악이름 가져오기
        // Fills the bell button with the title of a sound URI. The system default ringtone URI is
        // shown as "기본 알림 소리" without a lookup. A URI with no rows asks the user to choose the
        // sound again, and a failed lookup shows an error toast.
        Uri uri1;
        //기본 알림 소리 URI일 때
        if (xx.equals("content://settings/system/ringtone")) {
            ((Button) Custom_Layout.findViewById(R.id.btnbell)).setText("기본 알림 소리");
        } else {
            try {
                uri1 = Uri.parse(xx);
                Cursor cursor = managedQuery(uri1, null, null, null, null);

                int nameINdex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE);
                cursor.moveToFirst();

                if (cursor.getCount() > 0) {
                    ((Button) Custom_Layout.findViewById(R.id.btnbell)).setText(cursor.getString(nameINdex));
                } else {
                    ((Button) Custom_Layout.findViewById(R.id.btnbell)).setText("알림 소리 재설정 필요");
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "제목 오류입니다.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showRingtonePickerDialog() {

        Intent ringtoneIntent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "소리를 선택하세요.");
        ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
        ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
        startActivityForResult(ringtoneIntent, 777);
    }
	
	public void dialogDatepickerAlarm(final String ID, final String solarDate) {
		//매일,매주,매월,반복, dialog_datepicker.xml
		final LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		Custom_Layout = inflater.inflate(R.layout.dialog_datepicker, (ViewGroup) findViewById(R.id.layout_datepicker));
		final AlertDialog.Builder builder = new AlertDialog.Builder(Diary2.this, AlertDialog.THEME_HOLO_LIGHT);
		builder.setView(Custom_Layout);


		TextView edty = (TextView) Custom_Layout.findViewById(R.id.edty);
		TextView edtm = (TextView) Custom_Layout.findViewById(R.id.edtm);
		TextView edtd = (TextView) Custom_Layout.findViewById(R.id.edtd);

		edty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
		edtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
		edtd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);

		// Diary alarms show "시각" in the first field rather than a day count, so only schedules get
		// the picker background there.
		if(Diary_2!=3) {
			edty.setBackgroundDrawable(getResources().getDrawable(R.drawable.datepicker_hour_minute));
		}
		edtm.setBackgroundDrawable(getResources().getDrawable(R.drawable.datepicker_hour_minute));
		edtd.setBackgroundDrawable(getResources().getDrawable(R.drawable.datepicker_hour_minute));



		final Button AlarmTimeText = (Button) Custom_Layout.findViewById(R.id.dtp_title);
		final Button bellbtn= (Button) Custom_Layout.findViewById(R.id.btnbell);
		bellbtn.setVisibility(View.VISIBLE);
		final Button btnSetRepeat= (Button) Custom_Layout.findViewById(R.id.repeatname_btn);
		btnSetRepeat.setVisibility(View.VISIBLE);


		Button SetAlarmTimeText = (Button) Custom_Layout.findViewById(R.id.almtext_dtp);
		SetAlarmTimeText.setVisibility(View.VISIBLE);

		// The sound choice is cleared so a previous dialog's choice doesn't carry over; an
		// existing alarm's sound is reloaded below.
		ringtonePath =null;
		radio=(RadioGroup)Custom_Layout.findViewById(R.id.rg);
		radio.setVisibility(View.VISIBLE);	
		


		((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edty.getWindowToken(), 0);

		String sl=null;
		String alm=null;
		rs = db.rawQuery("SELECT alarm, sl, dt, rpt FROM event where _id like ?", new String[] {ID});
		rs.moveToFirst();
		String rptORtrm="";
		if(rs.getCount()>0) {
			if(rs.getString(0)!=null) {
				alm=rs.getString(0);
			}else {
				alm=null;
			}
			sl = rs.getString(1);
			if(sl.equals("D")) {
				if(rs.getString(3)!=null) {
					// A diary rpt starts with its kind and ◆, so the first two characters, such as
					// "T◆", hold the kind. For a period, the rest is the range. For an interval
					// the rest is minutes: "R◆15분" gives RepeatTime 15.
					RepeatNameSelect =rs.getString(3).substring(0,2);
					if(RepeatNameSelect.contains("T")) {
						rptORtrm=rs.getString(3).substring(2);
					}
					if(RepeatNameSelect.contains("R")) {
						RepeatTime=Integer.parseInt(rs.getString(3).substring(2).replace("분", ""));
					}


				}else {
					// A diary row with no rpt defaults to a one-time alarm.
					RepeatNameSelect="D";
				}
			}
			// field_dt is labelled with its kind: 일기 for diary, 양력 for solar, 음력 for lunar.
			field_dt=rs.getString(2);
			if(sl.equals("D")) {
				field_dt="일기 "+field_dt;
			}
			if(sl.equals("S")) {
				field_dt="양력 "+field_dt;
			}
			if(sl.equals("L")) {
				field_dt="음력 "+field_dt;

			}

		}

		rs.close();	

		// The repeat button is shown for diary rows; the mode check further down hides it again
		// for schedules.
		if(sl.equals("D")) {
			btnSetRepeat.setVisibility(View.VISIBLE);
		}

		SolarFullDate=solarDate;
		// With no solar date, nothing is shown, and LunarTerm is set false for the next
		// positive-button press.
		if(SolarFullDate==null) {
			Toast.makeText(this, "(D2-3524)\n올해 음력 지원 구간을 벗어났습니다.", Toast.LENGTH_LONG).show();
			
			LunarTerm = false;
			return;
		}else {
			LunarTerm = true;
		}

		final String[] temps = solarDate.split("-");
		Calendar tempDate0 = Calendar.getInstance();
		tempDate0.set(Calendar.YEAR, Integer.parseInt(temps[0]));
		tempDate0.set(Calendar.MONTH, Integer.parseInt(temps[1])-1);
		tempDate0.set(Calendar.DAY_OF_MONTH, Integer.parseInt(temps[2]));
		// tomorrowDate is the day after the target date. The hour and minute lists show it when a
		// one-time alarm is set to 0:00.
		tempDate0.add(Calendar.DATE, 1);
		SimpleDateFormat df = new SimpleDateFormat("yyyy년 M월 d일");

		Timestamp tempT0 = new Timestamp(tempDate0.getTimeInMillis());

		String tomorrowDate=df.format(tempT0);





		Calendar tempDate = Calendar.getInstance();
		tempDate.set(Calendar.YEAR, Integer.parseInt(temps[0]));
		tempDate.set(Calendar.MONTH, Integer.parseInt(temps[1])-1);
		tempDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(temps[2]));


		mpreDay = 0;
		// Calendar.getInstance starts at the current time, so a new alarm defaults to the present
		// hour and minute.
		mHour = tempDate.get(Calendar.HOUR_OF_DAY);
		mMinute = tempDate.get(Calendar.MINUTE);

		// The candidate rpt values: "D◆yyyy.MM.dd" for once, "E◆dd" for daily, "W◆" plus the
		// weekday letter, "M◆dd" for monthly, "F◆" plus the month's last day (30 for a 30-day
		// month), "T◆start~start" for a period, and "R◆N분" for an interval that defaults to 1
		// minute.
		m_day="D◆"+tempDate.get(Calendar.YEAR)+"."+doubleString(tempDate.get(Calendar.MONTH)+1)+"."+doubleString(tempDate.get(Calendar.DATE));	
		m_everyday="E◆"+doubleString(tempDate.get(Calendar.DATE));		
		m_week="W◆"+WeekName(Integer.parseInt(temps[0]), Integer.parseInt(temps[1])-1, Integer.parseInt(temps[2]));	
		m_month="M◆"+doubleString(tempDate.get(Calendar.DATE));			
		m_end="F◆"+doubleString(tempDate.getActualMaximum(Calendar.DAY_OF_MONTH));
		m_term="T◆"+dt_rpt_full_point+"~"+dt_rpt_full_point;
		if(RepeatTime==0){
			m_repeat="R◆1분";
		}else {
			m_repeat="R◆"+RepeatTime+"분";
		}

		// The repeat button label and mSelect are set from the stored kind. The tests use contains
		// in a fixed order, and "-1" matches none of them, so schedule rows leave the label unset.
		if(RepeatNameSelect.contains("D")) {
			mSelect=0;	
			String bbt=m_day.substring(2);
			btnSetRepeat.setText(Html.fromHtml("/ 한번 "+bbt));
		}else if(RepeatNameSelect.contains("E")) {
			mSelect=1;	
			String bbt="\u3161 매일 ";
			btnSetRepeat.setText(Html.fromHtml(bbt));
		}else if(RepeatNameSelect.contains("W")) {
			mSelect=2;	

			String bbt="◇  매주 "+WeekName(Integer.parseInt(temps[0]), Integer.parseInt(temps[1])-1, Integer.parseInt(temps[2]))+"요일";
			btnSetRepeat.setText(Html.fromHtml(bbt));
		}else if(RepeatNameSelect.contains("M")) {
			mSelect=3;	
			String bbt="○ 매월 "+tempDate.get(Calendar.DATE)+"일";
			btnSetRepeat.setText(Html.fromHtml(bbt));
		}
		else if(RepeatNameSelect.contains("F")) {
			mSelect=4;	
			String bbt="□ 말일 ";
			btnSetRepeat.setText(Html.fromHtml(bbt));
		}
		else if(RepeatNameSelect.contains("T")) {
			m_term="T◆"+rptORtrm;
			mSelect=5;	
			String bbt="━  기간 "+rptORtrm;
			btnSetRepeat.setText(Html.fromHtml(bbt));
		}else if(RepeatNameSelect.contains("R")) {
			mSelect=6;	
			String bbt="";
			if(RepeatTime==0) {
				bbt="~ 주기 "+1+"분";
			}else {
				bbt="~ 주기 "+RepeatTime+"분";
			}
			btnSetRepeat.setText(Html.fromHtml(bbt));
		}




		String[] temp=null;
		if(alm!=null) {
			// Alarm string fields by index: 0 key, 1 days before, 2 hour, 3 minute, 4 sound (X
			// silent, V0 or V3 vibration, or a sound URI), 5 trigger time in ms, 6 solar date,
			// then optionally 7 seek-bar seconds and 8 spoken mode. The positive button builds it
			// in this same order.
			temp=alm.toString().split("◆");

			ALARM_KEY=temp[0];
			mpreDay=Integer.parseInt(temp[1].toString());
			mHour=Integer.parseInt(temp[2].toString());
			mMinute=Integer.parseInt(temp[3].toString());

			// Moves the preview date back by the stored lead time; for example, 3 days before.
			tempDate.add(Calendar.DAY_OF_MONTH, -mpreDay);
			Timestamp tempT = new Timestamp(Long.parseLong(temp[5]));


			String result=new SimpleDateFormat("yyyy년 M월 d일 H시 m분").format(tempT);
			AlarmTime=Long.parseLong(temp[5]);
			// When the formatted trigger time contains "2115", the alarm is shown as ended, and
			// setting it again is refused until it is cleared.
			if(result.contains("2115")) {
				AlarmTimeText.setText("알림 종료");
				AlarmTimeText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.alarmclockno_black), null, null);
			}else {
				AlarmTimeText.setText(result);
				AlarmTimeText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.alarmclock_black), null, null);

			}

			// The sound code sets both the radio choice and the bell label. Any value other than
			// X, V0 or V3 is taken as a sound URI whose title is looked up.
			if(temp[4].toString().equals("X")) {
				bellbtn.setText("무음");
				radio.check(R.id.rb1);
				songSelect =true;
			}else if(temp[4].toString().equals("V0")) {
				bellbtn.setText("진동 50회");
				radio.check(R.id.rb2);
				songSelect =false;
			}else if(temp[4].toString().equals("V3")) {
				VibSome ="V3";
				bellbtn.setText("진동 3회");
				radio.check(R.id.rb2);
				songSelect =false;
			}
			else {
				ringtonePath=temp[4].toString();
				radio.check(R.id.rb1);
				UriFileName(ringtonePath);
				songSelect =true;

			}

		}else {

			// A new alarm takes the next free key, so it doesn't overwrite another entry's
			// PendingIntent.
			ALARM_KEY=toMax();
			
			AlarmTimeText.setText("");
			AlarmTimeText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.alarmclockno_black), null, null);
			AlarmTimeText.setText(df.format(tempDate.getTime())+" "+mHour+"시 "+mMinute+"분");
			ringtonePath=null;

			bellbtn.setText("무음");
		}



		// Choosing sound resets a vibration label to silent, remembers the label in bellpath, and
		// opens the sound list at once.
		Custom_Layout.findViewById(R.id.rb1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Button btnbell= (Button) Custom_Layout.findViewById(R.id.btnbell);
				if(bellpath.contains("진동")) {
					btnbell.setText("무음");
				}
				bellpath =btnbell.getText().toString();	
				songSelect =true;
				GetAllMp3Path(Diary2.this);

			}
		});


		Custom_Layout.findViewById(R.id.rb2).setOnClickListener(new View.OnClickListener() {

			// Field of the listener object, so the last vibration choice persists between clicks
			// while this dialog lives.
			int VibWhich=0;

			public void onClick(final View v) {					

				songSelect =false;
				final  AlertDialog.Builder builder6 = new AlertDialog.Builder(Diary2.this, AlertDialog.THEME_HOLO_LIGHT);




				final CharSequence[] Checkitems = {"진동 50회","진동 3회"};
				if(VibSome.equals("V0")) {
					VibWhich=0;
					((Button) Custom_Layout.findViewById(R.id.btnbell)).setText("진동 50회");
				}else {
					VibWhich=1;
					((Button) Custom_Layout.findViewById(R.id.btnbell)).setText("진동 3회");
				}

				builder6.setSingleChoiceItems(Checkitems, VibWhich, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(which==0) {
							VibWhich=0;
						}else {
							VibWhich=1;
						}
					}
				});

				builder6.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						bellpath ="진동FLAG";
						if(VibWhich==0) {
							((Button) Custom_Layout.findViewById(R.id.btnbell)).setText("진동 50회");
							VibSome ="V0";
						}else {
							((Button) Custom_Layout.findViewById(R.id.btnbell)).setText("진동 3회");
							VibSome ="V3";
						}

					}
				});
				builder6.setNegativeButton("취소", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling without ever confirming a vibration returns the dialog to
						// sound mode with the earlier label.
						if(!bellpath.contains("진동FLAG")) {
							songSelect =true;
							((Button) Custom_Layout.findViewById(R.id.btnbell)).setText(bellpath);
							RadioButton rb1=(RadioButton) Custom_Layout.findViewById(R.id.rb1);
							rb1.setChecked(true);
						}
					}
				});

				builder6.show();

				
			}
		});


		final SeekBar sb = (SeekBar) Custom_Layout.findViewById(R.id.sb);
		sb.setMax(ModuleClass.seekBarValueMax);
		if(temp!=null) {

			// Strings with more than seven fields carry seek-bar seconds and a spoken mode;
			// shorter strings use the ModuleClass default seconds.
			if(temp.length>7) {	

				sb.setProgress(Integer.parseInt(temp[7]));					
				skbVal=Integer.parseInt(temp[7]);
				((TextView) Custom_Layout.findViewById(R.id.tv)).setText(Integer.parseInt(temp[7])+"초");

				TTS_SOUND =temp[8];


			}else{						

				sb.setProgress(ModuleClass.seekBarValue);
				skbVal=ModuleClass.seekBarValue;
				((TextView) Custom_Layout.findViewById(R.id.tv)).setText(ModuleClass.seekBarValue +"초");
			}
		}else{

			sb.setProgress(ModuleClass.seekBarValue);	
			skbVal=ModuleClass.seekBarValue;
			((TextView) Custom_Layout.findViewById(R.id.tv)).setText(ModuleClass.seekBarValue +"초");
		}


		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){



			@Override
			public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser){
				String val = String.valueOf(progress);
				((TextView) Custom_Layout.findViewById(R.id.tv)).setText(val+"초");
				skbVal=progress;					
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar){
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar){
			}	
		});

		final Switch oneSwitch = (Switch) Custom_Layout.findViewById(R.id.switch0);

		if(TTS_SOUND.equals("one_sound")) {
			oneSwitch.setChecked(true);
		}else {
			oneSwitch.setChecked(false);
		}

		// The two spoken-mode switches exclude each other. Worked: checking one_sound while
		// repeat_sound is on unchecks repeat_sound first, whose listener sets no_sound, and then
		// one_sound is assigned, so one_sound wins.
		oneSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){  			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				final Switch rtRpt = (Switch) Custom_Layout.findViewById(R.id.switch1);

				if(isChecked){

					rtRpt.setChecked(false); 
					TTS_SOUND ="one_sound";					

				}else{

					TTS_SOUND ="no_sound";
				}
			}
		});

		final Switch rtRpt = (Switch) Custom_Layout.findViewById(R.id.switch1);

		if(TTS_SOUND.equals("repeat_sound")) {
			rtRpt.setChecked(true);
		}else {
			rtRpt.setChecked(false);
		}


		rtRpt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){  			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


				final Switch oneSwitch = (Switch) Custom_Layout.findViewById(R.id.switch0);

				if(isChecked){

					oneSwitch.setChecked(false);   

					TTS_SOUND ="repeat_sound";					

				}else{

					TTS_SOUND ="no_sound";

				}
			}
		});



		// Diary alarms show the repeat button and hide the date line; schedules show the target
		// date and have no repeat choice.
		if(Diary_2==3) {
			LinearLayout hideLayout= (LinearLayout) Custom_Layout.findViewById(R.id.repeatname_btn_downgap);
			hideLayout.setVisibility(View.VISIBLE);
			SetAlarmTimeText.setVisibility(View.GONE);
		}else {
			btnSetRepeat.setVisibility(View.GONE);
			SetAlarmTimeText.setText(df.format(tempDate.getTime()));
		}




		// The fields display "N일전", "H시" and "M분"; each handler parses them back by removing the
		// suffix.
		String txt=mpreDay+"일전";
		edty.setText(txt);
		txt=mHour+"시";
		edtm.setText(txt);
		txt=mMinute+"분";
		edtd.setText(txt);



		final TextView eY=edty,eM=edtm,eD=edtd;		


		final Button AlarmTimeText2=AlarmTimeText;


		builder.setPositiveButton("설정",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {




				// LunarTerm false means no solar date was found. It is reset here so only one
				// press is refused.
				if(!LunarTerm) {
					Toast.makeText(Diary2.this, "(D2-3778)\n음력 지원 구간을 벗어났습니다.", Toast.LENGTH_LONG).show();
					LunarTerm = true;
					return;
				}
				if(AlarmTimeText2.getText().equals("알림 종료")) {
					Toast.makeText(getApplicationContext(), "알림 해제 후 다시 설정해 주세요.", Toast.LENGTH_LONG).show();	
					return;
				}
				


				// A period whose end had already passed was clamped to today, and the trigger date
				// moves to that end date.
				if(Term_TodayIsEndDate) {

					Term_TodayIsEndDate=false;
					String[] termEndDt=m_term_enddate.split("\\.");

					tempDate.set(Calendar.YEAR, Integer.parseInt(termEndDt[0].toString()));
					tempDate.set(Calendar.MONTH, Integer.parseInt(termEndDt[1].toString())-1);
					tempDate.set(Calendar.DATE, Integer.parseInt(termEndDt[2].toString()));


				}

				// The trigger is the preview date with the chosen hour and minute and zero
				// seconds. For example, 7 and 30 give 07:30:00.000 on that day.
				tempDate.set(Calendar.HOUR_OF_DAY, mHour);
				tempDate.set(Calendar.MINUTE, mMinute);
				tempDate.set(Calendar.SECOND, 0);
				tempDate.set(Calendar.MILLISECOND, 0);

				AlarmTime=tempDate.getTimeInMillis();


				TextView tempTextM = (TextView) Custom_Layout.findViewById(R.id.edtm);
				TextView tempTextD = (TextView) Custom_Layout.findViewById(R.id.edtd);


				// Hour and minute are read back from the fields for the stored string; every field
				// handler updates both, so they agree with the trigger time.
				mHour=Integer.parseInt(tempTextM.getText().toString().replace("시", ""));
				mMinute=Integer.parseInt(tempTextD.getText().toString().replace("분", ""));


				Intent intent = new Intent(Diary2.this,AlarmReceiver.class);
				// Any earlier alarm with this key is cancelled first. PendingIntent matching
				// ignores extras, so the bare intent finds the one scheduled with extras.
				pendingIntent = PendingIntent.getBroadcast(Diary2.this, Integer.parseInt(ALARM_KEY), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
				am.cancel(pendingIntent);

				intent = new Intent(Diary2.this,AlarmReceiver.class);
				Bundle extras = new Bundle();
				extras.putString("_id", ID);
				extras.putString("_mpreDay", mpreDay+"");
				extras.putString("_ringtonePath",ringtonePath);
				intent.putExtras(extras);

				pendingIntent = PendingIntent.getBroadcast( Diary2.this, Integer.parseInt(ALARM_KEY), intent,PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

				// Exact delivery that still fires in Doze on API 23 and later, plain exact
				// delivery on 19 to 22, and set() on older releases.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, AlarmTime, pendingIntent);
				}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					alarmManager.setExact(AlarmManager.RTC_WAKEUP, AlarmTime, pendingIntent);	
				}else {
					alarmManager.set(AlarmManager.RTC_WAKEUP, AlarmTime, pendingIntent);	
				}





				// Builds the stored string in field order. Worked: key 8, 0 days before, 7:30,
				// silent gives "8◆0◆7◆30◆X◆<ms>◆<solar date>◆<seconds>◆no_sound". The sound field
				// is X when sound mode has no URI, the vibration code in vibration mode, or the
				// URI.
				String temp0=null;
				if(ringtonePath==null && radio.getCheckedRadioButtonId()==R.id.rb1) {
					temp0=ALARM_KEY+"◆"+mpreDay+"◆"+mHour+"◆"+mMinute+"◆X◆"+AlarmTime+"◆"+SolarFullDate+"◆"+skbVal+"◆"+TTS_SOUND;	
				}
				else if(radio.getCheckedRadioButtonId()==R.id.rb2) {	
					temp0=ALARM_KEY+"◆"+mpreDay+"◆"+mHour+"◆"+mMinute+"◆"+VibSome+"◆"+AlarmTime+"◆"+SolarFullDate+"◆"+skbVal+"◆"+TTS_SOUND;	
				}
				else if(ringtonePath!=null && radio.getCheckedRadioButtonId()==R.id.rb1) {
					temp0=ALARM_KEY+"◆"+mpreDay+"◆"+mHour+"◆"+mMinute+"◆"+ringtonePath+"◆"+AlarmTime+"◆"+SolarFullDate+"◆"+skbVal+"◆"+TTS_SOUND;					
				}

				saveYes=true;					

				// Stores the rpt for the chosen kind next to the alarm; the final branch, for
				// schedules, updates only the alarm column.
				if(RepeatNameSelect.contains("D")) {
					almbtnD.setImageResource(R.drawable.alarmclock);
					db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;", new Object[] {String.valueOf(temp0), m_day, ID});

				}else if(RepeatNameSelect.contains("E")) {
					almbtnD.setImageResource(R.drawable.alarmclock);			
					db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;", new Object[] {String.valueOf(temp0), m_everyday, ID});
				}
				else if(RepeatNameSelect.contains("W")) {
					almbtnD.setImageResource(R.drawable.alarmclock);			
					db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;", new Object[] {String.valueOf(temp0), m_week, ID});
				}
				else if(RepeatNameSelect.contains("M")) {
					almbtnD.setImageResource(R.drawable.alarmclock);			
					db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;", new Object[] {String.valueOf(temp0), m_month, ID});
				}
				else if(RepeatNameSelect.contains("F")) {
					almbtnD.setImageResource(R.drawable.alarmclock);				
					db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;", new Object[] {String.valueOf(temp0), m_end, ID});
				}
				else if(RepeatNameSelect.contains("T")) {
					almbtnD.setImageResource(R.drawable.alarmclock);			

					db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;", new Object[] {String.valueOf(temp0), m_term, ID});

				}
				else if(RepeatNameSelect.contains("R")) {
					almbtnD.setImageResource(R.drawable.alarmclock);			

					db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;", new Object[] {String.valueOf(temp0), m_repeat, ID});

				}
				else {
					if(Diary_2==1) {
						almbtnD.setImageResource(R.drawable.alarmclock);						
					}else {
						almbtnD.setImageResource(R.drawable.alarmclock);
					}
					db.execSQL("update event set alarm = ? where _id like ? ;", new Object[] {String.valueOf(temp0), ID});
				}

				saveYes=true;

				save_id_key=strQry[0].substring(2);






			}
		});

		builder.setNeutralButton("해제",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				//알림 해제 버튼 클릭

				TTS_SOUND ="no_sound";
				LunarTerm = true;

				// Runs only when ALARM_KEY isn't "0". It cancels the broadcast, clears alarm (and
				// rpt for diary rows), and marks the entry as changed.
				if(!ALARM_KEY.equals("0")) {

					Intent intent = new Intent(getApplicationContext(),AlarmReceiver.class);
					pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(ALARM_KEY), intent, PendingIntent.FLAG_UPDATE_CURRENT);
					AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
					am.cancel(pendingIntent);

					if(Diary_2==1 || Diary_2==2) {

						db.execSQL("update event set alarm = null where _id like ? ;", new Object[] {ID});
						saveYes=true;
					}
					if(Diary_2==3) {
						db.execSQL("update event set alarm = null, rpt = null where _id like ? ;", new Object[] {ID});
						saveYes=true;

					}
					if(Diary_2==1)almbtnD.setImageResource(R.drawable.alarmclockno);
					if(Diary_2==2)almbtnD.setImageResource(R.drawable.alarmclockno);
					if(Diary_2==3)almbtnD.setImageResource(R.drawable.alarmclockno);

					saveYes=true;

					save_id_key=strQry[0].substring(2);
					// If ModuleClass.isService reports true,
					// ModuleClass.AlarmServiceThread_StopFlag is set.
					if(ModuleClass.isService(getApplicationContext())) { 				
						ModuleClass.AlarmServiceThread_StopFlag=true;				
					}


				}

			}			
		});




		btnSetRepeat.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				final int otherOptionSelect=mSelect;
				int mSelect2;
				final  AlertDialog.Builder builder6 = new AlertDialog.Builder(Diary2.this, AlertDialog.THEME_HOLO_LIGHT);
				// The labels cut TextD by position: " 일기 yyyy.MM.dd W ±" puts the date at indexes
				// 4 to 13, the day digits at 12 and 13, and the weekday letter at 15. The layout
				// from toDiarySchedule must be kept for these cuts to work.
				builder6.setTitle("알림 선택" +TextD.getText().toString().substring(3,16));

				if(RepeatTime!=0) {
					mSelect2=RepeatTime;
				}




				// m_term is "T◆start~end" with a ten-character start date, so substring(13) is the
				// end date.
				final CharSequence[] items= new CharSequence[] {
						"/ 한번 "+TextD.getText().toString().substring(3, 16),
						"\u3161 매일 ",
						"◇ 매주 "+TextD.getText().toString().substring(15,16)+"요일",
						"○ 매월 "+Integer.parseInt(TextD.getText().toString().substring(12,14))+"일",
						"□ 말일 ",
						"━ 기간 "+m_term.substring(13)+"~"

				};

				builder6.setSingleChoiceItems(items, mSelect, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton)
					{					
						// A choice updates RepeatNameSelect. Period and interval open a second
						// dialog; the other kinds take effect at once.
						mSelect=whichButton;
						if(mSelect==0) {
							RepeatNameSelect="D";
						}else if(mSelect==1) {
							RepeatNameSelect="E";
						}else if(mSelect==2) {
							RepeatNameSelect="W";
						}else if(mSelect==3) {
							RepeatNameSelect="M";
						}else if(mSelect==4) {
							RepeatNameSelect="F";
						}else if(mSelect==5){
							RepeatNameSelect="T";

							// The current alarm label is kept so that cancelling the period dialog
							// can restore it.
							final String preTerm=AlarmTimeText.getText().toString();

							final LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
							Custom_Layout2 = inflater.inflate(R.layout.dialog_datepicker_term, (ViewGroup) findViewById(R.id.layout_datepicker2));

							final AlertDialog.Builder builder10 = new AlertDialog.Builder(Diary2.this, AlertDialog.THEME_HOLO_LIGHT);
							final Button termTitleText = (Button) Custom_Layout2.findViewById(R.id.dtp_title);

							builder10.setView(Custom_Layout2);


							final CheckBox ck_term = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox1);

							TextView edty = (TextView) Custom_Layout2.findViewById(R.id.edty);
							TextView edtm = (TextView) Custom_Layout2.findViewById(R.id.edtm);
							TextView edtd = (TextView) Custom_Layout2.findViewById(R.id.edtd);


							((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edty.getWindowToken(), 0);

							// The end date starts at the entry's own diary date.
							String[] ssl=dt_rpt_full_point.toString().split("\\.");

							mYear= Integer.parseInt(ssl[0].toString());
							mMonth= Integer.parseInt(ssl[1].toString());
							mDay= Integer.parseInt(ssl[2].toString());


							termTitleText.setText("종료일 설정\n"+TextD.getText().toString().substring(3,14)+"~"+dt_rpt_full_point);



							edty.setText(""+mYear);
							edtm.setText(""+mMonth);
							edtd.setText(""+mDay);

							final ImageButton btn_yp = (ImageButton) Custom_Layout2.findViewById(R.id.btn_yp);
							final ImageButton btn_ym = (ImageButton) Custom_Layout2.findViewById(R.id.btn_ym);	

							final ImageButton btn_yp1 = (ImageButton) Custom_Layout2.findViewById(R.id.btn_yp1);
							final ImageButton btn_ym1 = (ImageButton) Custom_Layout2.findViewById(R.id.btn_ym1);

							final ImageButton btn_yp2 = (ImageButton) Custom_Layout2.findViewById(R.id.btn_yp2);
							final ImageButton btn_ym2 = (ImageButton) Custom_Layout2.findViewById(R.id.btn_ym2);

							btn_yp.setOnClickListener(new View.OnClickListener() {
								
								public void onClick(View v) {
									vibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
									vibe.vibrate(10);

									TextView tempTextY = (TextView) Custom_Layout2.findViewById(R.id.edty);
									TextView tempTextM = (TextView) Custom_Layout2.findViewById(R.id.edtm);
									TextView tempTextD = (TextView) Custom_Layout2.findViewById(R.id.edtd);


									int YVal = Integer.parseInt(tempTextY.getText().toString());
									int YVal0=YVal+1;


									// A year that goes negative is shown as its absolute value, as
									// in the other pickers.
									if(YVal0<0) {
										tempTextY.setText((YVal0*-1)+"");
									}else {
										tempTextY.setText(YVal0+"");
									}

									// Keeps the day within the month's length after the year
									// changes, then refreshes the range shown in the title.
									Calendar calendar = Calendar.getInstance();
									calendar.set(Integer.parseInt(tempTextY.getText().toString()), Integer.parseInt(tempTextM.getText().toString())-1, 1);
									int maxDay = calendar.getActualMaximum(Calendar.DATE);
									int dt=Integer.parseInt(tempTextD.getText().toString());
									if(dt>maxDay) {
										tempTextD.setText(maxDay+"");
									}

									



									mYear= Integer.parseInt(tempTextY.getText().toString());
									mMonth= Integer.parseInt(tempTextM.getText().toString());
									mDay= Integer.parseInt(tempTextD.getText().toString());

									termTitleText.setText("종료일 설정\n"+TextD.getText().toString().substring(3,14)+"~"+mYear+"."+ doubleString(mMonth)+"."+doubleString(mDay));

								}
							});
							btn_ym.setOnClickListener(new View.OnClickListener() {
								
								public void onClick(View v) {
									vibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
									vibe.vibrate(10);

									TextView tempTextY = (TextView) Custom_Layout2.findViewById(R.id.edty);
									TextView tempTextM = (TextView) Custom_Layout2.findViewById(R.id.edtm);
									TextView tempTextD = (TextView) Custom_Layout2.findViewById(R.id.edtd);


									int YVal = Integer.parseInt(tempTextY.getText().toString());
									int YVal0=YVal-1;


									if(YVal0<0) {
										tempTextY.setText((YVal0*-1)+"");
									}else {
										tempTextY.setText(YVal0+"");
									}

									Calendar calendar = Calendar.getInstance();
									calendar.set(Integer.parseInt(tempTextY.getText().toString()), Integer.parseInt(tempTextM.getText().toString())-1, 1);
									int maxDay = calendar.getActualMaximum(Calendar.DATE);
									int dt=Integer.parseInt(tempTextD.getText().toString());
									if(dt>maxDay) {
										tempTextD.setText(maxDay+"");
									}

									



									mYear= Integer.parseInt(tempTextY.getText().toString());
									mMonth= Integer.parseInt(tempTextM.getText().toString());
									mDay= Integer.parseInt(tempTextD.getText().toString());

									termTitleText.setText("종료일 설정\n"+TextD.getText().toString().substring(3,14)+"~"+mYear+"."+ doubleString(mMonth)+"."+doubleString(mDay));

								}
							});

							btn_yp1.setOnClickListener(new View.OnClickListener() {
								
								public void onClick(View v) {
									vibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
									vibe.vibrate(10);

									TextView tempTextY = (TextView) Custom_Layout2.findViewById(R.id.edty);
									TextView tempTextM = (TextView) Custom_Layout2.findViewById(R.id.edtm);
									TextView tempTextD = (TextView) Custom_Layout2.findViewById(R.id.edtd);


									int MVal = Integer.parseInt(tempTextM.getText().toString());
									int MVal0=MVal+1;


									if(MVal0>12) {
										tempTextM.setText(1+"");
									}else {
										tempTextM.setText(MVal0+"");
									}							

									Calendar calendar = Calendar.getInstance();
									// After a month change, a too-large day is clamped to the
									// month's last day.
									calendar.set(Integer.parseInt(tempTextY.getText().toString()), Integer.parseInt(tempTextM.getText().toString())-1, 1);
									int maxDay = calendar.getActualMaximum(Calendar.DATE);
									int dt=Integer.parseInt(tempTextD.getText().toString());
									if(dt>maxDay) {
										tempTextD.setText(maxDay+"");
									}

									



									mYear= Integer.parseInt(tempTextY.getText().toString());
									mMonth= Integer.parseInt(tempTextM.getText().toString());
									mDay= Integer.parseInt(tempTextD.getText().toString());

									termTitleText.setText("종료일 설정\n"+TextD.getText().toString().substring(3,14)+"~"+mYear+"."+ doubleString(mMonth)+"."+doubleString(mDay));

								}
							});
							btn_ym1.setOnClickListener(new View.OnClickListener() {
								
								public void onClick(View v) {
									vibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
									vibe.vibrate(10);

									TextView tempTextY = (TextView) Custom_Layout2.findViewById(R.id.edty);
									TextView tempTextM = (TextView) Custom_Layout2.findViewById(R.id.edtm);
									TextView tempTextD = (TextView) Custom_Layout2.findViewById(R.id.edtd);

									int MVal = Integer.parseInt(tempTextM.getText().toString());
									int MVal0=MVal-1;
									
									if(MVal0<1) {
										tempTextM.setText(12+"");	
									}else {
										tempTextM.setText(MVal0+"");
									}		

									Calendar calendar = Calendar.getInstance();
									calendar.set(Integer.parseInt(tempTextY.getText().toString()), Integer.parseInt(tempTextM.getText().toString())-1, 1);
									int maxDay = calendar.getActualMaximum(Calendar.DATE);
									int dt=Integer.parseInt(tempTextD.getText().toString());
									if(dt>maxDay) {
										tempTextD.setText(maxDay+"");
									}

									



									mYear= Integer.parseInt(tempTextY.getText().toString());
									mMonth= Integer.parseInt(tempTextM.getText().toString());
									mDay= Integer.parseInt(tempTextD.getText().toString());

									termTitleText.setText("종료일 설정\n"+TextD.getText().toString().substring(3,14)+"~"+mYear+"."+ doubleString(mMonth)+"."+doubleString(mDay));

								}
							});

							btn_yp2.setOnClickListener(new View.OnClickListener() {
								
								public void onClick(View v) {
									vibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
									vibe.vibrate(10);

									TextView tempTextY = (TextView) Custom_Layout2.findViewById(R.id.edty);
									TextView tempTextM = (TextView) Custom_Layout2.findViewById(R.id.edtm);
									TextView tempTextD = (TextView) Custom_Layout2.findViewById(R.id.edtd);

									Calendar calendar = Calendar.getInstance();
									calendar.set(Integer.parseInt(tempTextY.getText().toString()), Integer.parseInt(tempTextM.getText().toString())-1, 1);
									int maxDay = calendar.getActualMaximum(Calendar.DATE);


									int DVal = Integer.parseInt(tempTextD.getText().toString());
									int DVal0=DVal+1;

									// The day wraps from the month's last day back to 1.
									if(DVal0>maxDay) {
										tempTextD.setText(1+"");
									}else {
										tempTextD.setText(DVal0+"");
									}


									mYear= Integer.parseInt(tempTextY.getText().toString());
									mMonth= Integer.parseInt(tempTextM.getText().toString());
									mDay= Integer.parseInt(tempTextD.getText().toString());

									termTitleText.setText("종료일 설정\n"+TextD.getText().toString().substring(3,14)+"~"+mYear+"."+ doubleString(mMonth)+"."+doubleString(mDay));


								}
							});
							btn_ym2.setOnClickListener(new View.OnClickListener() {
								
								public void onClick(View v) {
									vibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
									vibe.vibrate(10);

									TextView tempTextY = (TextView) Custom_Layout2.findViewById(R.id.edty);
									TextView tempTextM = (TextView) Custom_Layout2.findViewById(R.id.edtm);
									TextView tempTextD = (TextView) Custom_Layout2.findViewById(R.id.edtd);

									Calendar calendar = Calendar.getInstance();
									calendar.set(Integer.parseInt(tempTextY.getText().toString()), Integer.parseInt(tempTextM.getText().toString())-1, 1);
									int maxDay = calendar.getActualMaximum(Calendar.DATE);


									int DVal = Integer.parseInt(tempTextD.getText().toString());
									int DVal0=DVal-1;													
									
									// Going below day 1 wraps to the month's last day.
									if(DVal0<1) {
										tempTextD.setText(maxDay+"");
									}else {
										tempTextD.setText(DVal0+"");	
									}
									


									mYear= Integer.parseInt(tempTextY.getText().toString());
									mMonth= Integer.parseInt(tempTextM.getText().toString());
									mDay= Integer.parseInt(tempTextD.getText().toString());

									termTitleText.setText("종료일 설정\n"+TextD.getText().toString().substring(3,14)+"~"+mYear+"."+ doubleString(mMonth)+"."+doubleString(mDay));


								}
							});

							builder10.setPositiveButton("확인",
									new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which)
								{					

									// Closes the repeat list behind this dialog.
									mPopupDlg.dismiss();

									m_term_enddate=mYear+"."+  doubleString(mMonth)+"."+doubleString(mDay);

									final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
									String getTime = sdf.format(new Date());

									if(m_term_enddate==null) {
										btnSetRepeat.setText(Html.fromHtml("기간 ━ "+m_term.substring(2)));
									}else {	

										// Zero-padded "yyyy.MM.dd" strings compare in date order,
										// so an end date before today is replaced by today and
										// flagged for the positive button.
										if(getTime.compareTo(m_term_enddate)>0) {
											Term_TodayIsEndDate=true;
											m_term_enddate=getTime;

											String[] termEndDt=m_term_enddate.split("\\.");

											Toast.makeText(getApplicationContext(), "종료일은 오늘 날짜로 설정됩니다.", Toast.LENGTH_LONG).show();	


										}

										// Stores the period as start~end, with the entry date as
										// the start.
										m_term="T◆"+dt_rpt_full_point+"~"+m_term_enddate;
										btnSetRepeat.setText(Html.fromHtml("기간 ━ "+m_term.substring(2)));




									}
								}
							});
							builder10.setNegativeButton("취소",
									new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which)
								{
									m_term_enddate = null;


									AlarmTimeText.setText(preTerm);
									mPopupDlg.dismiss();

								}});

							builder10.setCancelable(false);
							builder10.show();

						}else if(mSelect==6){
							RepeatNameSelect="R";
							final LayoutInflater inflater2 = (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
							Custom_Layout2 = inflater2.inflate(R.layout.minute_picker, (ViewGroup) findViewById(R.id.m_picker));

							final AlertDialog.Builder builder99 = new AlertDialog.Builder(Diary2.this, AlertDialog.THEME_HOLO_LIGHT);
							builder99.setView(Custom_Layout2);		

							final NumberPicker nPicker = (NumberPicker) Custom_Layout2.findViewById(R.id.m_picker);
							// The interval runs from 1 to 1440 minutes, one day at most.
							nPicker.setMinValue(1);
							nPicker.setMaxValue(1440);    

							nPicker.setValue(1);


							builder99.setPositiveButton("분 단위 주기 확인",
									new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which)
								{
									RepeatTime=nPicker.getValue();

									// The first alarm moves ahead by one interval. Calendar
									// carries minute overflow into the hour: 50 plus 15 becomes 5
									// past the next hour.
									mMinute=mMinute+RepeatTime;

									m_repeat="R◆"+RepeatTime+"분";

									btnSetRepeat.setText(Html.fromHtml("~ 주기 "+RepeatTime+"분"));

								}
							});

							builder99.setCancelable(false);
							builder99.show();

						}

						// The preview date is rebuilt from SolarFullDate, and the candidate rpt
						// for the chosen kind is refreshed.
						String[] temps2 = SolarFullDate.split("-");
						tempDate.set(Calendar.YEAR, Integer.parseInt(temps2[0]));
						tempDate.set(Calendar.MONTH, Integer.parseInt(temps2[1])-1);
						tempDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(temps2[2]));

						if(RepeatNameSelect.contains("D")) {
							m_day="D◆"+tempDate.get(Calendar.YEAR)+"."+doubleString(tempDate.get(Calendar.MONTH)+1)+"."+doubleString(tempDate.get(Calendar.DATE));

							String bbt=m_day.substring(2);
							btnSetRepeat.setText(Html.fromHtml("한번 / "+bbt));
							

							tempDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(temps2[2]));

						}else if(RepeatNameSelect.contains("E")) {
							m_everyday="E◆"+doubleString(tempDate.get(Calendar.DATE));

							String bbt="매일 \u3161";
							btnSetRepeat.setText(Html.fromHtml(bbt));
							

							tempDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(temps2[2]));

						}else if(RepeatNameSelect.contains("W")) {
							m_week="W◆"+WeekName(Integer.parseInt(temps2[0]), Integer.parseInt(temps2[1])-1, Integer.parseInt(temps2[2]));

							String bbt="매주 ◇ "+m_week.substring(2)+"요일";
							btnSetRepeat.setText(Html.fromHtml(bbt));
							

							tempDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(temps2[2]));

						}
						else if(RepeatNameSelect.contains("M")) {
							m_month="M◆"+doubleString(tempDate.get(Calendar.DATE));
							String bbt="매월 ○ "+Integer.parseInt(m_month.substring(2))+"일";
							btnSetRepeat.setText(Html.fromHtml(bbt));
							

							tempDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(temps2[2]));

						}
						else if(RepeatNameSelect.contains("F")) {
							m_end="F◆"+doubleString(tempDate.getActualMaximum(Calendar.DAY_OF_MONTH));
							String bbt="말일 □";
							btnSetRepeat.setText(Html.fromHtml(bbt));
							

							// For the last-day kind, the trigger moves to the month's final day,
							// for example the 30th in a 30-day month.
							tempDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(m_end.substring(2)));

						}
						else if(RepeatNameSelect.contains("T")) {

						}
						else if(RepeatNameSelect.contains("R")) {
						}

						// The label shows the preview date with the current hour and minute.
						tempDate.set(Calendar.HOUR_OF_DAY, mHour);
						tempDate.set(Calendar.MINUTE, mMinute);
						tempDate.set(Calendar.SECOND, 0);
						tempDate.set(Calendar.MILLISECOND, 0);

						AlarmTime=tempDate.getTimeInMillis();
						Timestamp tempT = new Timestamp(AlarmTime);
						AlarmTimeText.setText(new SimpleDateFormat("yyyy년 M월 d일 H시 m분").format(tempT));			

						dialog.dismiss();

					}
				});
				builder6.setNegativeButton("취소", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

				// Kept so the period dialog can dismiss this list.
				mPopupDlg = builder6.show();


			}
		});




		bellbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// In sound mode the bell button reopens the sound list; in vibration mode it
				// replays the rb2 click and reopens the vibration choice.
				if(songSelect) {
					GetAllMp3Path(Diary2.this);
				}else {

					Custom_Layout.findViewById(R.id.rb2).performClick();
				}


			}
		});








		ImageButton btn_yp = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp);
		ImageButton btn_ym = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym);	

		ImageButton btn_yp1 = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp1);
		ImageButton btn_ym1 = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym1);

		ImageButton btn_yp2 = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp2);
		ImageButton btn_ym2 = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym2);

		// Diary alarms fire on the entry's own day, so the days-before arrows are hidden and the
		// first field shows "시각".
		if(Diary_2==3) {
			btn_yp.setVisibility(View.INVISIBLE);
			btn_ym.setVisibility(View.INVISIBLE);
			eY.setText("시각");
		}
		final Button SetAlarmTimeText3=SetAlarmTimeText;






		btn_yp.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				vibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
				vibe.vibrate(10);

				TextView tempTextY = (TextView) Custom_Layout.findViewById(R.id.edty);
				TextView tempTextM = (TextView) Custom_Layout.findViewById(R.id.edtm);
				TextView tempTextD = (TextView) Custom_Layout.findViewById(R.id.edtd);


				// The day count wraps from 99 back to 0. These arrows are hidden in diary mode,
				// where "시각" wouldn't parse as a number.
				int YVal = Integer.parseInt(tempTextY.getText().toString().replace("일전", ""));
				int YVal0=YVal+1;
				if(YVal0>99) {
					tempTextY.setText("0일전");
				}else {
					tempTextY.setText(YVal0+"일전");	
				}

				if(Diary_2==3) {
					ImageButton btn_yp0 = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp);
					ImageButton btn_ym0 = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym);	
					btn_yp0.setVisibility(View.INVISIBLE);
					btn_ym0.setVisibility(View.INVISIBLE);
					tempTextY.setText("시각");
				}				
				mpreDay=Integer.parseInt(tempTextY.getText().toString().replace("일전", ""));
				mHour=Integer.parseInt(tempTextM.getText().toString().replace("시", ""));
				mMinute=Integer.parseInt(tempTextD.getText().toString().replace("분", ""));

				// Each step moves the preview one day earlier. On wrapping to 0 it is reset to the
				// solar date itself.
				tempDate.add(Calendar.DAY_OF_MONTH, -1);
				if(mpreDay==0) {



					String[] tempss = SolarFullDate.split("-");

					tempDate.set(Calendar.YEAR, Integer.parseInt(tempss[0]));
					tempDate.set(Calendar.MONTH, Integer.parseInt(tempss[1])-1);
					tempDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(tempss[2]));

				}
				SetAlarmTimeText3.setText(df.format(tempDate.getTime()));
			}
		});
		btn_ym.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				vibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
				vibe.vibrate(10);

				if(Diary_2==3) {
				}else {
					TextView tempTextY = (TextView) Custom_Layout.findViewById(R.id.edty);
					TextView tempTextM = (TextView) Custom_Layout.findViewById(R.id.edtm);
					TextView tempTextD = (TextView) Custom_Layout.findViewById(R.id.edtd);



					// Counting down wraps from 0 to 99. The preview moves a day later, and at 99
					// it is recomputed as the solar date minus 99 days.
					int dVal = Integer.parseInt(tempTextY.getText().toString().replace("일전", ""));
					int dVal0=dVal-1;

					if(dVal0<0) {
						tempTextY.setText("99일전");		
					}else {
						tempTextY.setText(dVal0+"일전");
					}

					if(Diary_2==3) {
						ImageButton btn_yp0 = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp);
						ImageButton btn_ym0 = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym);	
						btn_yp0.setVisibility(View.INVISIBLE);
						btn_ym0.setVisibility(View.INVISIBLE);
						tempTextY.setText("시각");
					}				

					mpreDay=Integer.parseInt(tempTextY.getText().toString().replace("일전", ""));
					mHour=Integer.parseInt(tempTextM.getText().toString().replace("시", ""));
					mMinute=Integer.parseInt(tempTextD.getText().toString().replace("분", ""));


					tempDate.add(Calendar.DAY_OF_MONTH, 1);
					if(mpreDay==99) {

						String[] tempss = SolarFullDate.split("-");

						tempDate.set(Calendar.YEAR, Integer.parseInt(tempss[0]));
						tempDate.set(Calendar.MONTH, Integer.parseInt(tempss[1])-1);
						tempDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(tempss[2]));
						tempDate.add(Calendar.DAY_OF_MONTH, -mpreDay);

					}


					SetAlarmTimeText3.setText(df.format(tempDate.getTime()));


				}

			}
		});

		btn_yp1.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				vibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
				vibe.vibrate(10);

				TextView tempTextY = (TextView) Custom_Layout.findViewById(R.id.edty);
				TextView tempTextM = (TextView) Custom_Layout.findViewById(R.id.edtm);
				TextView tempTextD = (TextView) Custom_Layout.findViewById(R.id.edtd);


				// The hour wraps from 23 to 0, and diary alarms keep a lead of 0 days.
				int midVal = Integer.parseInt(tempTextM.getText().toString().replace("시", ""));
				int minVal0=midVal+1;

				if(minVal0>23) {					
					tempTextM.setText("0시");
				}else {
					tempTextM.setText(minVal0+"시");
				}
				if(Diary_2==3) {					
					mpreDay=0;
				}else {		
					mpreDay=Integer.parseInt(tempTextY.getText().toString().replace("일전", ""));
				}
				mHour=Integer.parseInt(tempTextM.getText().toString().replace("시", ""));
				mMinute=Integer.parseInt(tempTextD.getText().toString().replace("분", ""));

				// AlarmTime here carries only the preview date; the hour and minute come from the
				// fields, and the positive button builds the final trigger time.
				AlarmTime=tempDate.getTimeInMillis();
				Timestamp tempT = new Timestamp(AlarmTime);
				AlarmTimeText.setText(df.format(tempT)+" "+mHour+"시 "+mMinute+"분");	

			}
		});
		btn_ym1.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				vibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
				vibe.vibrate(10);

				TextView tempTextY = (TextView) Custom_Layout.findViewById(R.id.edty);
				TextView tempTextM = (TextView) Custom_Layout.findViewById(R.id.edtm);
				TextView tempTextD = (TextView) Custom_Layout.findViewById(R.id.edtd);

				int midVal = Integer.parseInt(tempTextM.getText().toString().replace("시", ""));
				int minVal0=midVal-1;

				if(minVal0<0) {

					tempTextM.setText("23시");
				}else {
					tempTextM.setText(minVal0+"시");
				}

				if(Diary_2==3) {					
					mpreDay=0;
				}else {		
					mpreDay=Integer.parseInt(tempTextY.getText().toString().replace("일전", ""));
				}
				mHour=Integer.parseInt(tempTextM.getText().toString().replace("시", ""));
				mMinute=Integer.parseInt(tempTextD.getText().toString().replace("분", ""));

				AlarmTime=tempDate.getTimeInMillis();

				Timestamp tempT = new Timestamp(AlarmTime);

				AlarmTimeText.setText(df.format(tempT)+" "+mHour+"시 "+mMinute+"분");	
			}
		});

		btn_yp2.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				vibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
				vibe.vibrate(10);

				TextView tempTextY = (TextView) Custom_Layout.findViewById(R.id.edty);
				TextView tempTextM = (TextView) Custom_Layout.findViewById(R.id.edtm);
				TextView tempTextD = (TextView) Custom_Layout.findViewById(R.id.edtd);


				// The minute wraps from 59 to 0. The next handler steps it down, wrapping from 0
				// to 59.
				int minVal = Integer.parseInt(tempTextD.getText().toString().replace("분", ""));
				int minVal0=minVal+1;

				if(minVal0>59) {
					tempTextD.setText("0분");	
				}else {
					tempTextD.setText(minVal0+"분");			
				}

				if(Diary_2==3) {					
					mpreDay=0;
				}else {		
					mpreDay=Integer.parseInt(tempTextY.getText().toString().replace("일전", ""));
				}
				mHour=Integer.parseInt(tempTextM.getText().toString().replace("시", ""));
				mMinute=Integer.parseInt(tempTextD.getText().toString().replace("분", ""));

				AlarmTime=tempDate.getTimeInMillis();

				Timestamp tempT = new Timestamp(AlarmTime);

				AlarmTimeText.setText(df.format(tempT)+" "+mHour+"시 "+mMinute+"분");	
			}
		});

		btn_ym2.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				vibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
				vibe.vibrate(10);

				TextView tempTextY = (TextView) Custom_Layout.findViewById(R.id.edty);
				TextView tempTextM = (TextView) Custom_Layout.findViewById(R.id.edtm);
				TextView tempTextD = (TextView) Custom_Layout.findViewById(R.id.edtd);

				int minVal = Integer.parseInt(tempTextD.getText().toString().replace("분", ""));
				int minVal0=minVal-1;




				if(minVal0<0) {

					tempTextD.setText("59분");	

				}else {
					tempTextD.setText(minVal0+"분");	
				}

				if(Diary_2==3) {					
					mpreDay=0;
				}else {		
					mpreDay=Integer.parseInt(tempTextY.getText().toString().replace("일전", ""));
				}
				mHour=Integer.parseInt(tempTextM.getText().toString().replace("시", ""));
				mMinute=Integer.parseInt(tempTextD.getText().toString().replace("분", ""));

				AlarmTime=tempDate.getTimeInMillis();
				Timestamp tempT = new Timestamp(AlarmTime);

				AlarmTimeText.setText(df.format(tempT)+" "+mHour+"시 "+mMinute+"분");	

			}
		});


		builder.setNegativeButton("취소",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// Cancelling drops the spoken mode chosen in this dialog.
				TTS_SOUND ="no_sound";

			}

		});


		// The dialog closes only through its buttons.
		builder.setCancelable(false);
		builder.show();

		if(Diary_2!=3) {


			eY.setOnClickListener(new View.OnClickListener() {			
				public void onClick(View v) {



					// The days-before list runs from 0 to 99, and the row index equals the number
					// of days.
					final CharSequence[] TimeListSel= new CharSequence[] {

							"0일전", "1일전", "2일전", "3일전", "4일전",

							"5일전", "6일전", "7일전", "8일전", "9일전",

							"10일전", "11일전", "12일전", "13일전", "14일전", 

							"15일전", "16일전", "17일전", "18일전", "19일전", 

							"20일전", "21일전", "22일전", "23일전", "24일전", 

							"25일전", "26일전", "27일전", "28일전", "29일전", 

							"30일전","31일전","32일전","33일전","34일전",

							"35일전","36일전","37일전","38일전","39일전",

							"40일전","41일전","42일전","43일전","44일전",

							"45일전","46일전","47일전","48일전","49일전",

							"50일전","51일전","52일전","53일전","54일전",

							"55일전","56일전","57일전","58일전","59일전",

							"60일전","61일전","62일전","63일전","64일전",

							"65일전","66일전","67일전","68일전","69일전",

							"70일전","71일전","72일전","73일전","74일전",

							"75일전","76일전","77일전","78일전","79일전",

							"80일전","81일전","82일전","83일전","84일전",

							"85일전","86일전","87일전","88일전","89일전",

							"90일전","91일전","92일전","93일전","94일전",

							"95일전","96일전","97일전","98일전","99일전"
					};
					final  AlertDialog.Builder builder6 = new AlertDialog.Builder(Diary2.this, AlertDialog.THEME_HOLO_LIGHT);
					builder6.setTitle("며칠 전을 선택합니다.");


					// -1 shows the list with no row preselected.
					builder6.setSingleChoiceItems(TimeListSel, -1,
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

							eY.setText(TimeListSel[whichButton]);						
							int dVal1=Integer.parseInt(eY.getText().toString().replace("일전", ""));
							
							if(Diary_2==3) {
								ImageButton btn_yp = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp);
								ImageButton btn_ym = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym);	
								btn_yp.setVisibility(View.INVISIBLE);
								btn_ym.setVisibility(View.INVISIBLE);
								eY.setText("시각");
							}

							mpreDay=Integer.parseInt(eY.getText().toString().replace("일전", ""));
							mHour=Integer.parseInt(eM.getText().toString().replace("시", ""));
							mMinute=Integer.parseInt(eD.getText().toString().replace("분", ""));



							String[] tempss = SolarFullDate.split("-");

							tempDate.set(Calendar.YEAR, Integer.parseInt(tempss[0]));
							tempDate.set(Calendar.MONTH, Integer.parseInt(tempss[1])-1);
							tempDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(tempss[2]));
							// The preview date is the solar date minus the chosen days, for
							// example 2 days before.
							tempDate.add(Calendar.DAY_OF_MONTH, -mpreDay);

							SetAlarmTimeText3.setText(df.format(tempDate.getTime()));

							AlarmTime=tempDate.getTimeInMillis();

							Timestamp tempT = new Timestamp(AlarmTime);

							AlarmTimeText2.setText(df.format(tempT)+" "+mHour+"시 "+mMinute+"분");
							dialog.cancel();

						}
					});



					final AlertDialog alert = builder6.create();
					alert.show();			
				}
			});
		}


		// Twenty-four hour labels, listed from 0 to 23, so the row index equals the hour: "오후 1시"
		// sits at index 13 and gives 13시.
		final CharSequence[] Mitems= new CharSequence[] {
				"오전 0시","오전 1시", "오전 2시","오전 3시","오전 4시",
				"오전 5시","오전 6시","오전 7시","오전 8시","오전 9시",
				"오전 10시","오전 11시","오후 12시","오후 1시","오후 2시",
				"오후 3시","오후 4시","오후 5시","오후 6시",
				"오후 7시","오후 8시","오후 9시","오후 10시","오후 11시"
		};				

		eM.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {

				final  AlertDialog.Builder builder6 = new AlertDialog.Builder(Diary2.this, AlertDialog.THEME_HOLO_LIGHT);
				builder6.setTitle("시를 선택합니다.");


				builder6.setSingleChoiceItems(Mitems, -1,
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						eM.setText(whichButton + "시");
						mHour=Integer.parseInt(eM.getText().toString().replace("시", ""));
						mMinute=Integer.parseInt(eD.getText().toString().replace("분", ""));

						AlarmTime=tempDate.getTimeInMillis();

						Timestamp tempT = new Timestamp(AlarmTime);

						// A one-time alarm at 0:00 shows the day after the target date.
						if(RepeatNameSelect.contains("D")){
							if(mHour==0 && mMinute==0) {
								AlarmTimeText2.setText(tomorrowDate+" "+mHour+"시 "+mMinute+"분");
							}else {
								AlarmTimeText2.setText(df.format(tempT)+" "+mHour+"시 "+mMinute+"분");
							}

						}else{
							AlarmTimeText2.setText(df.format(tempT)+" "+mHour+"시 "+mMinute+"분");
						}


						dialog.cancel();

					}
				});



				final AlertDialog alert = builder6.create();
				alert.show();			
			}
		});

		eD.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {


				// Sixty minute labels, so the row index equals the minute.
				final CharSequence[] MitemsSel= new CharSequence[] {

						"0분", "1분","2분","3분","4분","5분","6분","7분","8분","9분","10분","11분","12분","13분","14분", 

						"15분","16분","17분","18분","19분","20분","21분","22분","23분","24분", 

						"25분","26분","27분","28분","29분","30분","31분","32분","33분","34분", 
						"35분","36분","37분","38분","39분","40분","41분","42분","43분","44분", 
						"45분","46분","47분","48분","49분","50분","51분","52분","53분","54분", 
						"55분","56분","57분","58분","59분"
				};




				final  AlertDialog.Builder builder6 = new AlertDialog.Builder(Diary2.this, AlertDialog.THEME_HOLO_LIGHT);
				builder6.setTitle("분을 선택합니다.");


				builder6.setSingleChoiceItems(MitemsSel, -1,
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						eD.setText(MitemsSel[whichButton]);						
						mMinute=Integer.parseInt(eD.getText().toString().replace("분", ""));
						mHour=Integer.parseInt(eM.getText().toString().replace("시", ""));

						AlarmTime=tempDate.getTimeInMillis();

						Timestamp tempT = new Timestamp(AlarmTime);

						if(RepeatNameSelect.contains("D")){
							if(mHour==0 && mMinute==0) {
								AlarmTimeText2.setText(tomorrowDate+" "+mHour+"시 "+mMinute+"분");
							}else {
								AlarmTimeText2.setText(df.format(tempT)+" "+mHour+"시 "+mMinute+"분");
							}

						}else{
							AlarmTimeText2.setText(df.format(tempT)+" "+mHour+"시 "+mMinute+"분");
						}


						dialog.cancel();

					}
				});



				final AlertDialog alert = builder6.create();
				alert.show();




			}

		});




	}

	//양력 or 음력 날짜를 양력 날짜 문자열로 변경하는 함수
	public String toSolarFromFieldDt(int targetYear, String fieldDt, String solarYN)
	{		
		// Converts a stored date to a solar "yyyy-M-d" string for targetYear. D rows: "yyyy.MM.dd"
		// is split, and its parts are written back in the same order without leading zeros. S
		// rows: "MM.dd" gets targetYear in front, so "03.05" gives "<year>-3-5". L rows are looked
		// up in the lunar tables, and null comes back when no match exists.
		String strYerrPrev = null, strYear = null;
		strYear = targetYear + "";	
		strYerrPrev =  (targetYear-1) + "";

		if (solarYN.equals("D")) //년도까지 포함된 날짜로 등록된 경우 
		{
			String fulldate = fieldDt;
			String[] _fulldate = fulldate.toString().split("\\.");
			int m = Integer.parseInt(_fulldate[0] .toString());
			int d = Integer.parseInt(_fulldate[1] .toString());
			int y = Integer.parseInt(_fulldate[2] .toString());
			fulldate = m + "-" + d + "-" + y;
			fieldDt = fulldate;
		}	
		if (solarYN.equals("S")) //양력 날짜로 등록된 경우 
		{
			String fulldate = fieldDt;
			String[] _fulldate = fulldate.toString().split("\\.");
			int m = Integer.parseInt(_fulldate[0] .toString());
			int d = Integer.parseInt(_fulldate[1] .toString());
			fulldate = strYear + "-" + m + "-" + d ;
			fieldDt = fulldate;
		}	
		if (solarYN.equals("L")) //음력 날짜로 등록된 경우 
		{
			// The 윤 suffix marks a leap month and selects rows whose yun column is 1.
			String strYun = "0";
			if (fieldDt.contains("윤")) //윤달인 경우 
			{
				fieldDt = fieldDt.replace("윤", "");
				strYun = "1";
			}

			String fulldate = fieldDt;
			String[] _fulldate = fulldate.toString().split("\\.");
			int m = Integer.parseInt(_fulldate[0] .toString());
			int d = Integer.parseInt(_fulldate[1] .toString());
			fieldDt = strYear + "-" + m + "-" + d ;
			// A lunar day of the previous year can fall in targetYear's solar calendar, so both
			// lunar dates are accepted, with the solar column limited to targetYear. The table is
			// chosen by decade, for example 2024 contains "202", giving solar2020; years matching
			// no decade use solar2010.
			String DtPrev = strYerrPrev + "-" + m + "-" + d ;

			//양력 날짜 데이터 가져오기
			if (strYear.contains("195"))
				rs = db.rawQuery("SELECT solar, yun FROM solar1950 where solar like '"+strYear + "%' AND (( lunar like  '"+ fieldDt +"'  AND yun like  '"+strYun+"' ) OR (lunar like  '"+ DtPrev +"'  AND yun like  '"+strYun+"'))  ", null);
			else if (strYear.contains("196"))
				rs = db.rawQuery("SELECT solar, yun FROM solar1960 where solar like '"+strYear + "%' AND (( lunar like  '"+ fieldDt +"'  AND yun like  '"+strYun+"' ) OR (lunar like  '"+ DtPrev +"'  AND yun like  '"+strYun+"'))   ", null);
			else if (strYear.contains("197"))
				rs = db.rawQuery("SELECT solar, yun FROM solar1970 where solar like '"+strYear + "%' AND (( lunar like  '"+ fieldDt +"'  AND yun like  '"+strYun+"' ) OR (lunar like  '"+ DtPrev +"'  AND yun like  '"+strYun+"'))   ", null);
			else if (strYear.contains("198"))
				rs = db.rawQuery("SELECT solar, yun FROM solar1980 where solar like '"+strYear + "%' AND (( lunar like  '"+ fieldDt +"'  AND yun like  '"+strYun+"' ) OR (lunar like  '"+ DtPrev +"'  AND yun like  '"+strYun+"'))  ", null);
			else if (strYear.contains("199"))
				rs = db.rawQuery("SELECT solar, yun FROM solar1990 where solar like '"+strYear + "%' AND (( lunar like  '"+ fieldDt +"'  AND yun like  '"+strYun+"' ) OR (lunar like  '"+ DtPrev +"'  AND yun like  '"+strYun+"'))   ", null);
			else if (strYear.contains("200"))
				rs = db.rawQuery("SELECT solar, yun FROM solar2000 where solar like '"+strYear + "%' AND (( lunar like  '"+ fieldDt +"'  AND yun like  '"+strYun+"' ) OR (lunar like  '"+ DtPrev +"'  AND yun like  '"+strYun+"'))   ", null);
			else if (strYear.contains("201"))
				rs = db.rawQuery("SELECT solar, yun FROM solar2010 where solar like '"+strYear + "%' AND (( lunar like  '"+ fieldDt +"'  AND yun like  '"+strYun+"' ) OR (lunar like  '"+ DtPrev +"'  AND yun like  '"+strYun+"'))  ", null);
			else if (strYear.contains("202"))
				rs = db.rawQuery("SELECT solar, yun FROM solar2020 where solar like '"+strYear + "%' AND (( lunar like  '"+ fieldDt +"'  AND yun like  '"+strYun+"' ) OR (lunar like  '"+ DtPrev +"'  AND yun like  '"+strYun+"'))   ", null);
			else if (strYear.contains("203"))
				rs = db.rawQuery("SELECT solar, yun FROM solar2030 where solar like '"+strYear + "%' AND (( lunar like  '"+ fieldDt +"'  AND yun like  '"+strYun+"' ) OR (lunar like  '"+ DtPrev +"'  AND yun like  '"+strYun+"'))   ", null);
			else if (strYear.contains("204"))
				rs = db.rawQuery("SELECT solar, yun FROM solar2040 where solar like '"+strYear + "%' AND (( lunar like  '"+ fieldDt +"'  AND yun like  '"+strYun+"' ) OR (lunar like  '"+ DtPrev +"'  AND yun like  '"+strYun+"'))   ", null);
			else if (strYear.contains("205"))
				rs = db.rawQuery("SELECT solar, yun FROM solar2050 where solar like '"+strYear + "%' AND (( lunar like  '"+ fieldDt +"'  AND yun like  '"+strYun+"' ) OR (lunar like  '"+ DtPrev +"'  AND yun like  '"+strYun+"'))   ", null);
			else
				rs = db.rawQuery("SELECT solar, yun FROM solar2010 where solar like '"+strYear + "%' AND (( lunar like  '"+ fieldDt +"'  AND yun like  '"+strYun+"' ) OR (lunar like  '"+ DtPrev +"'  AND yun like  '"+strYun+"'))   ", null);

			// The first matching row's solar value is returned. alarmbutton splits it on ":" to
			// detect two dates.
			if (rs.getCount() > 0) 
			{ 								
				rs.moveToFirst();				
				fieldDt = rs.getString(0);				
			}
			else
			{																	
				fieldDt = null;
			}	
			rs.close();
		}

		return fieldDt;
	}

	//음력 날짜를 해당 년도 이후의 양력 날짜로 변경
	public String toSolarFromNowForLunar(int year, String fieldDt)
	{		
		// Finds the first solar date at or after the given year for a lunar "MM.dd" date, with
		// optional 윤. Each year is tried against every decade table in order, and the year is
		// advanced until a match is found or 2051 is reached, which returns null.
		String fulldate= null;
		String strYun = "0";
		if (fieldDt.contains("윤")) //윤달인 경우 
		{
			fieldDt = fieldDt.replace("윤", "");
			strYun = "1";
		}
		String[] _fulldate = fieldDt.toString().split("\\.");

		int m = Integer.parseInt(_fulldate[0] .toString());
		int d = Integer.parseInt(_fulldate[1] .toString());
		fulldate  = m + "-" + d ;		

		boolean blnFirst = false;
		String strSolar = null, strSolarTemp = null;

		strSolar = null; 		

		int	y =  year; 
		// Worked: year 2030 and "04.15" give the search key "2030-4-15".
		fieldDt =  y+ "-" + fulldate;

		while (blnFirst == false) 
		{
			if (blnFirst == false) 
			{
				rs2 = db.rawQuery("SELECT solar FROM solar1950 where lunar like '"+fieldDt+"%' and yun like '"+strYun+"' ", null);
				rs2.moveToFirst();
				if (rs2.getCount() > 0) {
					strSolar = rs2.getString(0);	
					blnFirst = true;
				}
				rs2.close();
			}
			if (blnFirst == false) 
			{
				rs2 = db.rawQuery("SELECT solar FROM solar1960 where lunar like '"+fieldDt+"%' and yun like '"+strYun+"'   ", null);
				rs2.moveToFirst();
				if (rs2.getCount() > 0) {
					strSolar = rs2.getString(0);
					blnFirst = true;
				}
				rs2.close();
			}

			if (blnFirst == false) 
			{
				rs2 = db.rawQuery("SELECT solar FROM solar1970 where lunar like '"+fieldDt+"%' and yun like '"+strYun+"'   ", null);
				rs2.moveToFirst();
				if (rs2.getCount() > 0) {
					strSolar = rs2.getString(0);
					blnFirst = true;
				}
				rs2.close();
			}

			if (blnFirst == false) 
			{
				rs2 = db.rawQuery("SELECT solar FROM solar1980 where lunar like '"+fieldDt+"%' and yun like '"+strYun+"'  ", null);
				rs2.moveToFirst();
				if (rs2.getCount() > 0) {
					strSolar = rs2.getString(0);
					blnFirst = true;
				}
				rs2.close();
			}

			if (blnFirst == false) 
			{
				rs2 = db.rawQuery("SELECT solar FROM solar1990 where lunar like '"+fieldDt+"%' and yun like '"+strYun+"'   ", null);

				rs2.moveToFirst();
				if (rs2.getCount() > 0) {
					strSolar = rs2.getString(0);
					blnFirst = true;
				}
				rs2.close();
			}

			if (blnFirst == false) 
			{
				rs2 = db.rawQuery("SELECT solar FROM solar2000 where lunar like '"+fieldDt+"%' and yun like '"+strYun+"'   ", null);

				rs2.moveToFirst();
				if (rs2.getCount() > 0) {
					strSolar = rs2.getString(0);
					blnFirst = true;
				}
				rs2.close();
			}

			if (blnFirst == false) 
			{
				rs2 = db.rawQuery("SELECT solar FROM solar2010 where lunar like '"+fieldDt+"%' and yun like '"+strYun+"'  ", null);

				rs2.moveToFirst();
				if (rs2.getCount() > 0) {
					strSolar = rs2.getString(0);
					blnFirst = true;
				}
				rs2.close();
			}

			if (blnFirst == false) 
			{
				rs2 = db.rawQuery("SELECT solar FROM solar2020 where lunar like '"+fieldDt+"%' and yun like '"+strYun+"'   ", null);

				rs2.moveToFirst();
				if (rs2.getCount() > 0) {
					strSolar = rs2.getString(0);
					blnFirst = true;

				}
				rs2.close();
			}

			if (blnFirst == false) 
			{

				rs2 = db.rawQuery("SELECT solar FROM solar2030 where lunar like '"+fieldDt+"%' and yun like '"+strYun+"'   ", null);

				rs2.moveToFirst();
				if (rs2.getCount() > 0) {
					strSolar = rs2.getString(0);
					blnFirst = true;
				}
				rs2.close();
			}

			if (blnFirst == false) 
			{
				rs2 = db.rawQuery("SELECT solar FROM solar2040 where lunar like '"+fieldDt+"%' and yun like '"+strYun+"'   ", null);

				rs2.moveToFirst();
				if (rs2.getCount() > 0) {
					strSolar = rs2.getString(0);
					blnFirst = true;
				}
				rs2.close();
			}

			if (blnFirst == false) 
			{
				rs2 = db.rawQuery("SELECT solar FROM solar2050 where lunar like '"+fieldDt+"%' and yun like '"+strYun+"'   ", null);
				rs2.moveToFirst();
				if (rs2.getCount() > 0) {
					strSolar = rs2.getString(0);
					blnFirst = true;
				}
				rs2.close();
			}

			// A match whose solar year is earlier than the search year is skipped, and the next
			// lunar year is searched.
			if (blnFirst == true) {

				strSolarTemp = strSolar;  
				int FieldY = Integer.parseInt(strSolarTemp.split("-")[0]);			

				if (y > FieldY){
					y++;
					fieldDt =  y + "-" + fulldate;
					blnFirst = false;
				}
				else
				{
					fieldDt = strSolarTemp;
				}
			}		
			else
			{
				// With no table holding this year, the next year is tried; the loop stops after
				// reaching 2051.
				y++; 
				fieldDt =  y + "-" + fulldate;
				if (y == 2051) break;
			}	
		}

		if (blnFirst == true)
		{	
			fieldDt = strSolarTemp;
		}
		else
		{
			fieldDt = null;
		}	

		return fieldDt;
	}


	public void alarmbutton(String year)
	{ 		 	

		// Opens the alarm dialog for the row of the current mode and date. It first turns the
		// stored date into a solar date for the given year. The row must already exist; otherwise
		// a message asks for a saved entry.
		vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vibe.vibrate(10);  //진동 울리게 설정하기 	 

		if (Diary_2 == 1)
			rs4 = db.rawQuery("SELECT alarm, dt, sl, _id FROM event where   sl like 'S' AND dt like  ?", new String[] { strQry[1].toString() });
		else
			if (Diary_2 == 2)
				rs4 = db.rawQuery("SELECT alarm, dt, sl, _id FROM event where   sl like 'L' AND dt like  ?", new String[] { strQry[1].toString() });
			else
				rs4 = db.rawQuery("SELECT alarm, dt, sl, _id FROM event where   sl like 'D' AND dt like  ?", new String[] { strQry[1].toString() });



		if (rs4.getCount() > 0) 
		{ 			
			rs4.moveToFirst();
			// strQry[0] is rebuilt as prefix plus _id, so substring(2) gives the id to the dialog
			// and to later saves.
			if (Diary_2 == 1)
				strQry[0] = "SE" + rs4.getString(3);
			else
				if (Diary_2 == 2)
					strQry[0] = "LE" + rs4.getString(3);
				else
					strQry[0] = "DE" + rs4.getString(3);

			String p3 = strQry[1];
			if (rs4.getString(2).equals("D") || rs4.getString(2).equals("S"))
			{										

				// Diary and solar rows always convert directly; the dialog itself reports a null
				// result.
				SolarFullDate = toSolarFromFieldDt(Integer.parseInt(year),p3, rs4.getString(2));
				dialogDatepickerAlarm(strQry[0].substring(2), SolarFullDate);		 									
			}
			else if (rs4.getString(2).equals("L"))
			{			
				//해당 년도의 양력 날짜가 두 개이면 선택 팝업 표시

				SolarFullDate = toSolarFromFieldDt(Integer.parseInt(year),p3, rs4.getString(2));

				if (SolarFullDate != null)
				{
					// Two solar dates joined by ":" mean the lunar day falls twice in the year, so
					// the user picks one. For example "A:B" gives buttons for A and B.
					kk = SolarFullDate.split(":");

					if (kk.length == 2)
					{ 						
						// Theme 3 is the value of AlertDialog.THEME_HOLO_LIGHT, the theme the
						// other dialogs use.
						AlertDialog.Builder alert_extra = new AlertDialog.Builder(this, 3);						 

						alert_extra.setMessage("다음 양력 날짜 중 선택해 주세요.");
						alert_extra.setPositiveButton(kk[0] + " 선택",  new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								SolarFullDate = kk[0];

								dialogDatepickerAlarm(strQry[0].substring(2) + "", SolarFullDate);							 
							}
						});

						alert_extra.setNegativeButton(kk[1] + " 선택", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								SolarFullDate = kk[1];								 
								dialogDatepickerAlarm(strQry[0].substring(2), SolarFullDate);														 
							}
						});										

						alert_extra.show();

					}										
					else
					{
						SolarFullDate = kk[0];
						dialogDatepickerAlarm(strQry[0].substring(2) + "", SolarFullDate);						
					}
				}
				else
				{
					// With no solar date in this year, later years are searched for the first one.
					rs3  = db.rawQuery("SELECT alarm, dt FROM event where _id like  ?", new String[] { strQry[0].substring(2) });
					rs3.moveToFirst();
					if (rs3.getCount() > 0) 
					{					
						//이후 년도에서 양력으로 변경 가능한 날짜 찾기
						SolarFullDate = toSolarFromNowForLunar(Integer.parseInt(year), p3);		  

						if (SolarFullDate != null)
						{
							dialogDatepickerAlarm(strQry[0].substring(2) + "", SolarFullDate);// 알람 등록
						}
						else
						{									
							Toast toast2 = Toast.makeText(getApplicationContext(), "(D2-5171)\n음력 지원 구간을 벗어났습니다." , Toast.LENGTH_LONG);  toast2.show();
						}


					}
					rs3.close();
				}  
			}

			rs4.close();
		}
		else
		{

			// With no stored row there is nothing to attach an alarm to.
			Toast toast2 = Toast.makeText(getApplicationContext(), "알림을 설정할 저장된 자료가 필요합니다.", Toast.LENGTH_LONG);
			toast2.show();
		}

	}


	//알림 소리 선택 대화상자
	public void GetAllMp3Path(Context context) 
	{ 
		// Lists mp3 files from the audio library followed by the alarm ringtones, plays a preview
		// on each selection, and on "가져오기" stores the chosen URI in ringtonePath and its title on
		// the bell button. Custom_Layout must be the alarm dialog's layout.
		AlertDialog.Builder alert_extra = new AlertDialog.Builder(this, 3);		  
		alert_extra.setTitle("소리를 선택해 주세요.");
		alert_extra.setIcon(R.drawable.today);		 

		String[] Extensions = new String[] { "mp3" };
		String[] columns = new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA};
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		String mimeType = mime.getMimeTypeFromExtension(Extensions[0]);
		String[] selectionArgs = new String[] { mimeType };				
		String sortOrder = MediaStore.Audio.AudioColumns.TITLE + " ASC";

		Cursor CursorAllMp3 = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, "mime_type=?", selectionArgs, sortOrder);
		RingtoneManager manager = new RingtoneManager(this);
		manager.setType(RingtoneManager.TYPE_ALARM);
		Cursor MyRingTones = manager.getCursor();

		// The arrays hold both lists: mp3 entries from index 0, then ringtones starting at the mp3
		// count.
		String[] Fulls = new String[CursorAllMp3.getCount()+ MyRingTones.getCount()];		 
		String[] columnNames = new String[CursorAllMp3.getCount()+ MyRingTones.getCount()]; 
		String[] columnFulls = new String[CursorAllMp3.getCount()+ MyRingTones.getCount()];

		if (CursorAllMp3.getCount() != 0)
		{
			while (CursorAllMp3.moveToNext()){ 
				columnNames[CursorAllMp3.getPosition()] = CursorAllMp3.getString(CursorAllMp3.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));				 
				Fulls[CursorAllMp3.getPosition()] = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI +"/"+ CursorAllMp3.getString(CursorAllMp3.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
				columnFulls[CursorAllMp3.getPosition()] = CursorAllMp3.getString(CursorAllMp3.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
			}    
		}
		if (MyRingTones.getCount() != 0)
		{
			while (MyRingTones.moveToNext()){
				columnNames[CursorAllMp3.getCount() + MyRingTones.getPosition()] = MyRingTones.getString(1);
				// Ringtone cursor columns are id (0), title (1) and base URI (2), so base plus "/"
				// plus id is the sound's full URI.
				Fulls[CursorAllMp3.getCount() + MyRingTones.getPosition()] = MyRingTones.getString(2) + "/" + MyRingTones.getString(0);
				columnFulls[CursorAllMp3.getCount() + MyRingTones.getPosition()] = MyRingTones.getString(2) + "/" + MyRingTones.getString(0);
			}
		}

		// With no sounds at all, no dialog is shown.
		if (CursorAllMp3.getCount()== 0 && MyRingTones.getCount() == 0){
			//선택할 소리 파일이 없으면 대화상자를 띄우지 않는다
			CursorAllMp3.close();
		}
		else
		{ 
			ArrayList<String> arrayNames = new ArrayList<String>();
			ArrayList<String> FullsNames = new ArrayList<String>();		
			for (int i = 0; i < (CursorAllMp3.getCount()+ MyRingTones.getCount()); i++){

				// The first entry is always kept. Later ones are dropped when their title was
				// already seen or their path contains m4a or amr; for example, a second "Bell"
				// entry is dropped.
				if (i < 1){
					arrayNames.add(columnNames[i]);
					FullsNames.add(Fulls[i]);
				}
				else
				{
					if (!arrayNames.contains(columnNames[i]) && !((columnFulls[i]).contains("m4a")) && !((columnFulls[i]).contains("amr")))
					{
						arrayNames.add(columnNames[i]);
						FullsNames.add(Fulls[i]);
					}
				}                        
			}

			CursorAllMp3.close();
			columnNames = new String[arrayNames.size()];
			columnNames = arrayNames.toArray(columnNames); 
			Fulls = new String[FullsNames.size()];
			Fulls = FullsNames.toArray(Fulls); 
			final String[] finalFull = Fulls;

			String[] sampleSingles = new String[finalFull.length];                        
			System.arraycopy(columnNames, 0, sampleSingles, 0, columnNames.length);                        
			// -1 starts with nothing chosen; "가져오기" then only shows a message.
			selectMenu = -1;   
			final String[] sampleSingle = sampleSingles;   


			alert_extra.setSingleChoiceItems(sampleSingle, selectMenu, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface diaInterface, int which) 
				{                                  
					selectMenu = which;
					// The previous preview is stopped and released before a new one starts, so
					// only one plays at a time.
					if(mediaPlayer != null) {
						mediaPlayer.stop();
						mediaPlayer.reset();
						mediaPlayer.release();
						mediaPlayer = null;
					}
					if( ringtone != null ) {
						ringtone.stop();
					}
					ringtone = null;
					//----------------------------------
					//convert path
					//---------------------------------
					Uri mRingtone = Uri.parse(finalFull[selectMenu]);

					try {
						// Test that the Uri is valid.
						Cursor cursor = getContentResolver().query(mRingtone, null, null,null, null);
						cursor.moveToFirst();

						// A URI that returns no rows no longer exists, and the system default
						// ringtone plays instead with a notice.
						if(cursor.getCount() > 0)
						{
							ringtone = RingtoneManager.getRingtone(getApplicationContext(), mRingtone);
							mediaPlayer = MediaPlayer.create(Diary2.this, mRingtone);
							mediaPlayer.start();		
						}
						else
						{
							ringtone = RingtoneManager.getRingtone(getApplicationContext(), Uri.parse("content://settings/system/ringtone"));
							mediaPlayer = MediaPlayer.create(Diary2.this, Uri.parse("content://settings/system/ringtone"));
							mediaPlayer.start();	
							Toast toastx = Toast.makeText(getApplicationContext(), "설정된 알림소리가 현재\n기기에 없어서 기본 알림\n소리가 나옵니다.", Toast.LENGTH_LONG); toastx.show();
						}


					} catch (Exception e) {
						Toast toast2 = Toast.makeText(getApplicationContext(), "알림소리 실행 중\n오류가 발생했습니다.", Toast.LENGTH_SHORT); toast2.show();    
					}


				}
			});

			alert_extra.setPositiveButton("가져오기",  new DialogInterface.OnClickListener() {						

				public void onClick(DialogInterface dialog, int which) {

					// Leaving the dialog stops the preview in every case.
					if(mediaPlayer != null) {
						mediaPlayer.stop();
						mediaPlayer.reset();
						mediaPlayer.release();
						mediaPlayer = null;
					}
					if (selectMenu == -1)
					{
						Toast toast2 = Toast.makeText(getApplicationContext(), "선택된 파일이 없습니다.", Toast.LENGTH_SHORT); toast2.show();
					}
					else
					{   						
						if( ringtone != null ) {
							ringtone.stop();
						}
						ringtone = null;
						//----------------------------------
						//convert path
						//---------------------------------

						Uri uri = Uri.parse(finalFull[selectMenu]);								 
						// The chosen URI becomes the sound field of the alarm string when the
						// alarm is saved.
						ringtonePath = uri.toString();
						Button btnbell = (Button) Custom_Layout.findViewById(R.id.btnbell);
						btnbell.setText(sampleSingle[selectMenu]);
						bellpath = btnbell.getText().toString();

					}

				}
			});

			alert_extra.setNegativeButton("취소", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					if(mediaPlayer != null) {
						mediaPlayer.stop();
						mediaPlayer.reset();
						mediaPlayer.release();
						mediaPlayer = null;
					}
					if( ringtone != null ) {
						ringtone.stop();
					}
					ringtone = null;

					// Cancelling leaves the alarm silent.
					ringtonePath = null; 
					Button btnbell = (Button) Custom_Layout.findViewById(R.id.btnbell);				 	 					 
					bellpath = btnbell.getText().toString();			   			  

				}
			});

			alert_extra.setCancelable(false);
			alert_extra.show();
		}
	}

    /**
     * Builds small thumbnails for the files listed in dirFile inside the folder file; both must be
     * set before execute. Each entry other than the "thum" folder is decoded at a quarter size,
     * rotated by its EXIF orientation, scaled to 208 by 130, and written as JPEG to thum/t<name>.
     * SyncDoing is held true from start to finish.
     */
    class async_ImgFolderUpdate extends AsyncTask<Void, String, Void> {

        private boolean isCanceled = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);

            SyncDoing = true;

            isCanceled = false;
        }

        @Override
        protected Void doInBackground(Void... values) {
            Bitmap bm = null;
            ExifInterface ei = null;
            int orientation = 0;
            BitmapFactory.Options bo = null;
            int DoingCount = 0;
            File thumFile;
            FileOutputStream thumFileStrem = null;

            // Progress counts every entry, including the skipped "thum" folder.
            for (int i=0; i < dirFile.length; i++) {
                DoingCount += 1;
                String progress = Integer.toString(DoingCount);

                if (!dirFile[i].getName().equals("thum")) {
                    try {
                        ei = new ExifInterface(file+"/"+dirFile[i].getName());
                    } catch (IOException e) {
                        e.printStackTrace();
                        ei = null;
                    }

                    orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                    int thum = 4;
                    bo = new BitmapFactory.Options();
                    // inSampleSize 4 decodes at a quarter of each side: a 4000 by 3000 photo loads
                    // as 1000 by 750.
                    bo.inSampleSize = thum;

                    bm = BitmapFactory.decodeFile(file+"/"+dirFile[i].getName(), bo);

                    // Diary.rotateBitmap receives the decoded bitmap and its EXIF orientation
                    // value.
                    Bitmap b = Diary.rotateBitmap(bm, orientation);

                    thumFile = new File(file+"/thum/t"+dirFile[i].getName());
                    try {
                        thumFileStrem = new FileOutputStream(thumFile);

                        Bitmap bitmap = Bitmap.createScaledBitmap(b, 208, 130, true);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, thumFileStrem);

                        //FileOutputStream을 파일안에 입력한다.
                        thumFileStrem.flush();
                        //FileOutputStream을 닫는다
                        thumFileStrem.close();
                    } catch (Exception e) { // 파일생성이 안된경우
                        // The first thumbnail that can't be written ends the whole run.
                        break;
                    }
                }

                if (isCanceled) {
                    break;
                }
                // Progress goes out as "<count>/DO", and onProgressUpdate parses it back.
                publishProgress(progress + "/" + "DO");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // '/' 문자열을 기준으로 숫자만들 분리한다.
            String[] progressbarStatus = values[0].split("/");

            if(progressbarStatus[1].equals("DO")){
                progressBar.setProgress(Integer.parseInt(progressbarStatus[0]));
            }
        }

        @Override
        protected void onCancelled() {
            // Sets the flag that the loop checks after each file.
            isCanceled = true;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressBar.setVisibility(View.INVISIBLE);

            SyncDoing = false;
        }
    }

    /**
     * Loads this entry's photo thumbnails. The MediaStore query runs in onPreExecute on the main
     * thread, the MINI_KIND thumbnails are read in the background into the shared arrays, and
     * onPostExecute shows the strip and wires its clicks to the full-size viewer.
     */
    class async_Img extends AsyncTask<Void, String, Void> {

        private boolean isCanceled = false;
        int imgCnt = 0;
        Cursor cursor;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The strip and its counter are hidden while the shared arrays are rebuilt, so the
            // adapters don't read them half-filled.
            GAL.setVisibility(View.GONE);
            mGalCnt.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);

            SyncDoing = true;

            isCanceled = false;

            // Image Folder의 모든 이미지 Select
            uri = MediaStore.Images.Media.getContentUri("external");

            String[] column = {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.MIME_TYPE
            };
            String where = "_display_name LIKE ?";
            String[] whereValue = {"CalendarDiary160_"+PHOTO_DIR+"_%"};
            // Newest-first order isn't guaranteed; rows are sorted by display name, descending.
            String sortOrder = MediaStore.Images.Media.DISPLAY_NAME + " DESC";

            contentResolver = getApplicationContext().getContentResolver();
            cursor = contentResolver.query(uri, column, where, whereValue, sortOrder);

            // The progress bar's maximum is the number of images, one step each.
            progressBar.setMax(cursor.getCount());
            imgCnt = cursor.getCount();

        }

        @Override
        protected Void doInBackground(Void... values) {

            // The arrays are cleared first, so an entry without photos ends with null arrays.
            thumbNalePhoto = null;
            thumName = null;
            DisplayNameMediaStore = null;

            if (cursor.getCount() > 0) {
                int DoingCount = 0;

                cursor.moveToFirst();
                thumbNalePhoto = new Bitmap[cursor.getCount()];
                thumName = new String[cursor.getCount()];

                DisplayNameMediaStore = new String[cursor.getCount()];
                while (true) {

                    DoingCount += 1;
                    String progress = Integer.toString(DoingCount);

                    MediaStore_Image_Id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    deleteUri = Uri.withAppendedPath(uri, Long.toString(MediaStore_Image_Id));

                    BitmapFactory.Options bo = new BitmapFactory.Options();
                    Bitmap bmp =MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), MediaStore_Image_Id, MediaStore.Images.Thumbnails.MINI_KIND, bo);

                    // DoingCount starts at 1, so DoingCount-1 is the array index of the current
                    // row.
                    thumName[DoingCount-1] = MediaStore_Image_Id + "";
                    thumbNalePhoto[DoingCount-1] = bmp;

                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
                    String sListName = cursor.getString(columnIndex);

                    // The name shown drops the first three underscore-separated parts, because
                    // PHOTO_DIR itself holds one underscore. Worked:
                    // "CalendarDiary160_DExxxxxxxx_yyyyyy_my_pic.jpg" shows "my_pic.jpg".
                    String[] words = sListName.split("_");
                    String sDisplayName = "";
                    for (int i=3; i<words.length; i++) {
                        if (i == words.length-1) {
                            sDisplayName += words[i];
                        } else {
                            sDisplayName += words[i] + "_";
                        }
                    }
                    DisplayNameMediaStore[DoingCount-1] = sDisplayName;

                    if (isCanceled) {
                        break;
                    }
                    publishProgress(progress + "/" + "DO");

                    // The loop ends after the last row.
                    if (!cursor.moveToNext())
                        break;	// 가장 마지막 이면 빠져나옴
                }
            }
            cursor.close();

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // '/' 문자열을 기준으로 숫자만들 분리한다.
            String[] progressbarStatus = values[0].split("/");

            if(progressbarStatus[1].equals("DO")){
                progressBar.setProgress(Integer.parseInt(progressbarStatus[0]));
            }
        }

        @Override
        protected void onCancelled() {
            isCanceled = true;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The progress bar fades over 500 ms as it hides.
            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(500);
            progressBar.startAnimation(anim);
            progressBar.setVisibility(View.INVISIBLE);

            if (imgCnt > 0) {
                GAL.setAdapter(new ImageAdapter2(Diary2.this));
                GAL.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A tap opens the full-size viewer at that photo. The gallery adapter is
                        // set again so the highlight moves to the new selection.
                        photo_view_delkey = position;

                        GAL.setAdapter(new ImageAdapter2(Diary2.this));
                        GAL.setSelection(photo_view_delkey);
                        view.setBackgroundColor(Color.rgb(246,174,136));

                        photoView_Frame.setVisibility((View.VISIBLE));
                        photoDel.setVisibility((View.VISIBLE));

                        viewPager.setAdapter(imgAdapter);
                        viewPager.setPageMargin(30);
                        viewPager.setCurrentItem(photo_view_delkey, false);
                        image_name.setText(" " + (photo_view_delkey+1) + "/" + thumName.length + "  " + thumName[photo_view_delkey]);

                        // Swiping the viewer updates the name label, the selection and the gallery
                        // highlight to match.
                        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override   // 사진 좌우로 넘어갈때
                            public void onPageScrolled(int arg0, float arg1, int arg2) {
                            }

                            @Override
                            public void onPageSelected(int position) {
                                image_name.setText(" " + (position+1) + "/" + thumName.length + "  " + thumName[position]);
                                photo_view_delkey = position;

                                GAL.setAdapter(new ImageAdapter2(Diary2.this));
                                GAL.setSelection(photo_view_delkey);
                            }

                            @Override
                            public void onPageScrollStateChanged(int arg0) {
                            }
                        });

                    }
                });
                GAL.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        return false;
                    }
                });
                GAL.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
            GAL.setVisibility(View.VISIBLE);
            // The counter badge appears only when there are two or more photos.
            if (thumbNalePhoto != null) {if (thumbNalePhoto.length > 1) {
                mGalCnt.setText(" " + thumbNalePhoto.length + " ");
                mGalCnt.setVisibility(View.VISIBLE);
            }}

            SyncDoing = false;
        }
    }

    // Gallery Adapter
    class ImageAdapter2 extends BaseAdapter {
        /**
         * Context for making the ImageView cells.
         */
        private Context context;
        public ImageAdapter2(Context c) {
            context = c;
        }

        @Override
        public int getCount() {
            // thumbNalePhoto must be non-null whenever this adapter is attached, because the count
            // is read from it directly.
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
            ImageView iw;
            // A recycled cell is reused when the gallery offers one.
            if (convertView == null) { //재활용할 뷰가 없다면 새로만든다
                iw = new ImageView(context);
            } else {
                iw = (ImageView) convertView;
            }

            iw.setImageBitmap(thumbNalePhoto[position]);
            iw.setScaleType(ImageView.ScaleType.FIT_XY);
            iw.setPadding(10, 10, 10, 10);
            // Cells are 135 by 90 pixels scaled by Ratio, with 10 px padding.
            iw.setLayoutParams(new Gallery.LayoutParams((int)(Ratio * 135.0),(int)(Ratio * 90.0)));
            // The open photo's cell gets the highlight colour, which is why callers set the
            // adapter again after changing photo_view_delkey.
            if (photo_view_delkey == position) { // 선택된 사진
                iw.setBackgroundColor(Color.rgb(246,174,136));
            }
            return iw;
        }
    }

    /**
     * Pager adapter that shows each photo at full size in a zoomable view, loaded by its
     * MediaStore id from thumName.
     */
    public class adapterForViewPager extends PagerAdapter {

        private Context context;  // 현재 보여질 화면을 참조

        public adapterForViewPager(Context context){//Context 를 전달받는다.
            this.context = context;
        }

        public int getCount() {
            // The page count follows the thumbnail array, so the pages stay aligned with the
            // gallery.
            return  thumbNalePhoto.length;
        }

        public Object instantiateItem(ViewGroup pager, int position){
            SubsamplingScaleImageView imageV = new SubsamplingScaleImageView(context);

            // Glide loads the image into a SimpleTarget as a bitmap, and the bitmap is handed to
            // the zoomable view when it is ready.
            Glide.with(context)
                    .load(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, thumName[position]))
                    .asBitmap()
                    .dontAnimate()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation animation) {
                            int DPI = 90;
                            // A minimum DPI of 90 sets how far the view can zoom into the image.
                            imageV.setMinimumDpi(DPI);
                            try {
                                imageV.setImage(ImageSource.bitmap(resource));
                            } catch (OutOfMemoryError e) {
                                strToast("이미지 메모리가 부족합니다.");
                            }
                        }
                    });

            // The page view itself serves as the key object, which isViewFromObject checks by
            // identity.
            pager.addView(imageV, 0);
            return imageV;
        }

        public void destroyItem(ViewGroup pager, int position, Object view) {
            pager.removeView((SubsamplingScaleImageView) view);
        }

        public boolean isViewFromObject(View pager, Object obj) {
            return pager == obj;
        }
    }
}//MAIN CLASS END
