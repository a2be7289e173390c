/*
 * Edits one notebook row of the event table whose _id arrives in the "main_qry" extra, covering
 * its date, topic title, memo text, attached photos and alarm. onCreate wires the views and splits
 * the extra into strQry. onResume loads the row, the photo folder key PHOTO_DIR and the topic
 * lists built by spinnerSet; saveData writes the text back, and onBackPressed hands save flags to
 * the caller through setResult. Photos live in MediaStore under display names prefixed
 * "CalendarDiary160_" + PHOTO_DIR + "_", and the parallel arrays thumbNalePhoto, thumName and
 * DisplayNameMediaStore, rebuilt after each add or delete, feed both the Gallery strip and the
 * ViewPager, with photo_view_delkey marking the open picture. dialogDatepickerAlarm gathers repeat
 * mode, sound and time in shared fields, stores them as ◆-separated strings in the alarm and rpt
 * columns, and schedules an AlarmReceiver broadcast keyed by ALARM_KEY, with weekDate finding the
 * next time for the per-minute mode.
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
import android.graphics.Color;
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
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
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
import android.view.MotionEvent;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import android.content.Context;
import android.widget.SeekBar;
import android.widget.Switch;
import java.util.Calendar;
import java.util.Collections;
import android.app.AlarmManager;
import android.text.Html;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.CheckBox;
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

public class DiaryJotting2 extends Activity implements View.OnTouchListener {
    mSQLiteOpenHelper SQLiteHelper;
    /**
     * Request codes for runtime permission prompts. onRequestPermissionsResult matches them and,
     * on grant, clicks the alarm button (0) or the photo button (1) again. The same numbers are
     * reused as startActivityForResult codes for the document picker and the camera activity, but
     * those results arrive through onActivityResult, so the two uses do not collide.
     */
    private static final int REQUEST_CODE_PHONE = 0;
    private static final int REQUEST_CODE_CAMERA = 1;
    /**
     * Opened in onCreate and closed in onBackPressed just before finish; every query and update in
     * this activity runs on the UI thread through this one handle.
     */
    SQLiteDatabase db;
    /**
     * Shared cursor fields reused by spinnerSet, onResume, toMax, dialogDatepickerAlarm and the
     * photo delete path; each use opens a fresh query and closes it within the same method, so no
     * cursor is held between calls.
     */
    Cursor rs;
    Cursor rs2;
    TextView image_name;
    /**
     * Full-screen pager for the open photo; it is handed imgAdapter again each time the viewer
     * opens or the photo list changes, and its current page is kept equal to photo_view_delkey.
     */
    CustomViewPager viewPager;
    adapterForViewPager imgAdapter;
    ClipboardManager clipboard;
    Uri deleteUri;
    Uri uri;
    /**
     * Memo text as last loaded or saved; onKeyDown compares the editor text against it to decide
     * whether to offer saving.
     */
    String diaryString;
    int TermEndDay;
    /**
     * Scale factor for Gallery thumbnails: display width over 480 when wider, else 1. A
     * 1080-pixel-wide screen gives 2.25, so ImageAdapter2 sizes each cell 303 by 202 pixels (135
     * and 90 times 2.25, truncated to int).
     */
    double Ratio;

    /**
     * Custom_Layout holds the layout of whichever date or alarm dialog was inflated last;
     * UriFileName, GetAllMp3Path and the vibration chooser write the sound label into its btnbell,
     * so they rely on dialogDatepickerAlarm having set it. Custom_Layout2 holds the nested minute
     * picker or term end-date layout.
     */
    View Custom_Layout,Custom_Layout2,custom_layout;
    async_Img asyncImg;
    async_ImgFolderUpdate asyncImgFolderUpdate;
    ContentResolver contentResolver;
    /**
     * Source folder and its listing for async_ImgFolderUpdate, which reads both inside
     * doInBackground; they must be assigned before that task is executed.
     */
    File[] dirFile;
    File file;
    /**
     * Horizontal touch positions that onTouch records on press and on release to tell a tap from a
     * drag.
     */
    float down_x,up_x;
    /**
     * True while the top menu rows are collapsed; it mirrors whether the marker file menuoffs.txt
     * exists in app storage, so the state survives restarts.
     */
    boolean menuOn;
    RadioGroup radio;
    Vibrator vibe;
    EditText edt1,edt2,edt11,edt22,edt3,edt33;
    TextView TextS,TextL,TextD;
    ImageButton almbtnD2,cma11,button_gubun;
    ImageButton timestamplong;
    Button btnSearch,btnSearch2;
    TextView mTextTitle,mTextTitle2;
    ScrollView mSCmemo,mSCmemoS,mSCmemoL;
    TextView mTD,mTS;
    /**
     * Encoded rpt values, one per repeat mode, each a mode letter and ◆ followed by its payload;
     * dialogDatepickerAlarm builds them and its setting button writes the one for the current mode
     * into the rpt column. m_term_enddate is the chosen end of a term.
     */
    String m_term_enddate_cancel,m_term_enddate,m_term,m_week,m_month,m_day,m_repeat,m_end,m_everyday;
    /**
     * Working date and time fields: dialogDatepicker keeps mMonth 1-based, the alarm dialog uses
     * mHour and mMinute for the chosen time, and the term dialog reuses mYear, mMonth and mDay for
     * the end date.
     */
    int mYear, mMonth, mDay, mHour, mMinute;
    int mpreDay;
    /**
     * RepeatTime is the interval of the per-minute mode, with 0 meaning none configured; mTime,
     * sT, sTM, eT and eTM are the defaults (60 minutes, 9:00 to 9:00) shown and encoded while no
     * interval exists.
     */
    int RepeatTime=0,mTime=60,sT=9,sTM=0,eT=9,eTM=0;
    String dialogDate;
    String dialogYear;
    String fordialogDate;
    int NOW_Y;
    String gubun;
    int NOW_M;
    int NOW_D;
    /**
     * Topic title of this entry; set from the row in onResume and replaced by the placeholder 없음
     * when the topic box is blank at save time.
     */
    String save_gubun="";
    int PAST_Y;
    int PAST_M;
    int PAST_D;
    String lunar,lunarString,solarString;
    String dt_rpt_full_point;
    /**
     * Pieces of a per-minute rpt string split on ◆: index 1 is the interval in minutes, 2 and 3
     * the start hour and minute, 4 and 5 the end hour and minute, 6 to 12 one weekday slot each,
     * 13 the holiday switch. weekDate reads these indexes directly, so the array must hold at
     * least 14 entries before it runs.
     */
    String[] rptSplit=null;
    /**
     * Request code of this entry's alarm PendingIntent and first field of its alarm string. It
     * stays "0" until a stored alarm is loaded or toMax assigns a new key, and the release button
     * does nothing while it is "0".
     */
    String ALARM_KEY="0";
    /**
     * Alarm time in epoch milliseconds; recomputed by the time buttons, the repeat chooser and
     * weekDate, and handed to AlarmManager by the setting button.
     */
    long AlarmTime=0L;
    String save_id_key;
    String field_dt=null;
    String dt_rpt_full;
    String ringtonePath=null;
    String old_sort;
    String old_dt;
    int pre=0;
    int it=0;
    Handler mHandler;
    boolean Dtitle,DtitleNull,Ltitle,Stitle;
    Button button_name;
    /**
     * Set after any database write; onBackPressed turns it into back_save Y so the caller knows to
     * refresh.
     */
    boolean saveYes;
    /**
     * True while async_Img or async_ImgFolderUpdate runs; the album button does not start another
     * async_Img while it is set.
     */
    boolean SyncDoing;
    /**
     * bellpath keeps the last label of the sound button so cancelling the vibration chooser can
     * restore it; it holds 진동FLAG once a vibration choice has been confirmed.
     */
    String bellpath="무음",SearchCall;
    MediaPlayer mediaPlayer=null;
    /**
     * Voice mode saved as the last alarm field: no_sound, one_sound or repeat_sound, toggled by
     * the two switches in the alarm dialog.
     */
    String TTS_SOUND="no_sound";
    private Ringtone ringtone=null;
    /**
     * Decides what the sound button opens: true for the sound list, false to reopen the vibration
     * chooser.
     */
    boolean songSelect=true;
    String imgClickNo="0";
    Cursor cursor;
    /**
     * DisplayNameMediaStore, thumName and thumbNalePhoto are parallel by index: the display name
     * without its prefix, the MediaStore image id as text, and its mini thumbnail. They are
     * replaced together by async_Img, the delete dialog and onActivityResult, and both adapters
     * read their lengths, so they must not be null when an adapter is attached.
     */
    String[] DisplayNameMediaStore;
    String thumName[] ;
    Bitmap thumbNalePhoto[] ;
    /**
     * Folder key of this entry's photos, read from the ok column or newly generated in onResume,
     * and "X" until then. It forms the middle part of every photo display name.
     */
    String PHOTO_DIR="X";
    long MediaStore_Image_Id=-1L;
    int picCount=0;
    /**
     * Index of the current topic in items and itemsEA, used as the preselected row of the topic
     * dialog.
     */
    int mSelect=0;
    String[]kk;
    Gallery GAL;
    TextView mGalCnt;
    ImageView photoCopy;
    ImageView photoDel;
    FrameLayout GF;
    RelativeLayout photoView_Frame;
    boolean LunarTerm=true;
    /**
     * Letter code of the repeat mode: D, E, W, M, F, T or R. The code tests it with contains, and
     * the initial "-1" matches none of them.
     */
    String RepeatNameSelect="-1";
    /**
     * Seconds chosen on the alarm dialog's seek bar, saved as field 7 of the alarm string.
     */
    int skbVal;
    /**
     * Row of the repeat chooser, 0 to 6 in the order D, E, W, M, F, T, R.
     */
    int mSelectA=0;
    /**
     * Vibration choice saved in the sound field: V0 for the 50-times option, V3 for 3 times.
     */
    String VibSome="V0";
    /**
     * Handle of the repeat chooser dialog so the term end-date dialog's buttons can dismiss it.
     */
    DialogInterface mPopupDlg=null;
    SubsamplingScaleImageView photoView;
    private PendingIntent pendingIntent;
    ArrayList<CharSequence> arraylist,arraylist_plus;
    String[] items,itemsEA;
    String saved_id="0";
    ProgressBar progressBar;
    String SolarFullDate=null;
    boolean holidayoff=false;
    /**
     * Index of the photo open in the viewer, or -1 when the viewer is closed; ImageAdapter2
     * highlights that position in the strip.
     */
    int photo_view_delkey=-1;
    int selectMenu=0;
    boolean Diary_2=true;
    String TF="T";
    Toast mToast=null;
    /**
     * edit_able is set by a tap in onTouch and cleared when onResume reloads the row.
     */
    boolean edit_able=false,edtS=false,edtL=false;
    /**
     * Set by onPause; the next onResume skips reloading the row once and clears the flag, so
     * returning from the camera, the picture picker or the home screen keeps unsaved text.
     */
    boolean homebutton_for_async_Diary=false;
    /**
     * Set when a chosen term end date is earlier than today; the setting button then moves the
     * alarm date to m_term_enddate and clears it.
     */
    boolean Term_TodayIsEndDate=false;
    int displaywidth;
    /**
     * Parts of the "main_qry" extra split on ━: strQry[0] carries a two-character prefix followed
     * by the row _id, read everywhere as substring(2), and strQry[1] is the entry date as
     * yyyy.MM.dd, rewritten by the date dialog and saved by saveData.
     */
    String[] strQry;
    /**
     * Builds view references and listeners; the row itself is loaded afterwards in onResume. The
     * launching intent must carry the main_qry extra, because it is split here at once.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diaryjotting);

        WindowManager wm = getWindowManager();
        Display dp=wm.getDefaultDisplay();
        // getWidth on the default display gives the pixel width used to derive Ratio.
        displaywidth=dp.getWidth();
        if(displaywidth>480) Ratio=displaywidth/480.0;
        else Ratio=1.0;

        progressBar = (ProgressBar)findViewById(R.id.ProgressBar);

        GF=(FrameLayout)findViewById(R.id.galleryframe);
        GAL=(Gallery)findViewById(R.id.gallery);
        GAL.setOnTouchListener(this);
        mGalCnt=(TextView)findViewById(R.id.galcnt);
        photoView_Frame=(RelativeLayout)findViewById(R.id.photo_view_frame);
        photoView=(SubsamplingScaleImageView)findViewById(R.id.photo_view);
        photoCopy=(ImageView)findViewById(R.id.photo_view_copy);
        photoDel=(ImageView)findViewById(R.id.photo_view_del);

        // The pager adapter reads thumbNalePhoto and thumName at call time, so this one instance
        // serves every rebuild of the album.
        imgAdapter = new adapterForViewPager(getApplicationContext());
        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        image_name = (TextView) findViewById(R.id.imgname);
        LinearLayout LineSPY = (LinearLayout) findViewById(R.id.Linespinner);
        LinearLayout LineS1 = (LinearLayout) findViewById(R.id.Linebtn2);
        ImageButton updown= (ImageButton) findViewById(R.id.menu_updown);
        // The marker file in app storage records a collapsed menu, so the previous state is
        // restored: collapsed hides both menu rows and shows the small save button in their place.
        File updowns=getFileStreamPath("menuoffs.txt");
        if(updowns.isFile()){
            menuOn=true;
            updown.setImageResource(R.drawable.arrow_down);
            LineSPY.setVisibility(View.GONE);
            LineS1.setVisibility(View.GONE);
            ImageButton  minisaveD= (ImageButton) findViewById(R.id.minisaveD);
            minisaveD.setVisibility(View.VISIBLE);
        }else{
            menuOn=false;
            updown.setImageResource(R.drawable.arrow_up);
            LineSPY.setVisibility(View.VISIBLE);
            LineS1.setVisibility(View.VISIBLE);
            ImageButton  minisaveD= (ImageButton) findViewById(R.id.minisaveD);
            minisaveD.setVisibility(View.GONE);
        }



        Bundle extras =getIntent().getExtras();
        // Splitting the extra here means strQry is ready for onResume, which runs after onCreate.
        strQry = extras.getString("main_qry").split("━");

        SQLiteHelper = new mSQLiteOpenHelper(this);
        db = SQLiteHelper.getReadableDatabase();
        mTextTitle = (TextView)findViewById(R.id.TextTitle);
        mTextTitle2 = (TextView)findViewById(R.id.TextTitle2);
        TextD = (TextView)findViewById(R.id.TextD);
        clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);

        mSCmemo = (ScrollView) findViewById(R.id.scMemoD);
        edt1 = (EditText)findViewById(R.id.editSort);
        edt3 = (EditText)findViewById(R.id.editDiary);
        // On API 28 and above the memo's line spacing multiplier comes from
        // ModuleClass.myTextLineHeight.
        if(Build.VERSION.SDK_INT >= 28){
            ModuleClass mc=new ModuleClass();
            edt3.setLineSpacing(0,mc.myTextLineHeight);
        }
        if(ModuleClass.myFontSize==1){
            edt3.setTextSize(TypedValue.COMPLEX_UNIT_SP, ModuleClass.myFontSizeValue);
        }else{
            edt3.setTextSize(TypedValue.COMPLEX_UNIT_SP, ModuleClass.myFontSizeValue);
        }
        // All three views report to onTouch, which turns a tap without horizontal movement into
        // edit mode.
        mSCmemo.setOnTouchListener(this);
        edt1.setOnTouchListener(this);
        edt3.setOnTouchListener(this);
        almbtnD2 = (ImageButton)findViewById(R.id.alarmbtnD2);
        cma11 = (ImageButton)findViewById(R.id.cma11);
        ImageButton noteplus = (ImageButton)findViewById(R.id.noteplus);
        noteplus.setVisibility(View.INVISIBLE);
        timestamplong = (ImageButton)findViewById(R.id.timestamp2);
        button_gubun = (ImageButton) findViewById(R.id.ok);
        // Opens the topic chooser. It looks for save_gubun in arraylist, which onResume fills
        // through spinnerSet, and falls back to row 0 and the placeholder when the title is not
        // listed.
        button_gubun.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);
                int i;
                for (i = 0; i < arraylist.size(); i++) {
                    if (arraylist.get(i).toString().equals(save_gubun)) {
                        break;
                    }
                }

                // The loop leaves i equal to the list size when nothing matched, for example a
                // topic typed into the box but not yet saved.
                if (i >= arraylist.size()) {
                    mSelect = 0;
                    save_gubun = "없음";
                } else {
                    mSelect = i;
                }
                AlertDialog.Builder popDialog = new AlertDialog.Builder(DiaryJotting2.this,3);
                popDialog.setTitle("주제 (" + arraylist.size() + ")");
                // itemsEA shows each title with its row count while items holds the bare title at
                // the same index, so the chosen index reads the plain title from items.
                popDialog.setSingleChoiceItems(itemsEA, mSelect, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        mSelect = which;
                        // spinnerSet reloads both arrays from the database before items is read at
                        // the chosen index.
                        spinnerSet();
                        edt1.setText(items[mSelect]);
                        save_gubun = items[mSelect];
                        dialog.dismiss();
                    }
                });
                popDialog.show();
            }
        });


        TextD.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogDatepicker("일");
            }
        });
        // A long press inserts the date at once instead of opening the three-format menu that a
        // short press shows through mOnClick.
        timestamplong.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);
                long now = System.currentTimeMillis();
                SimpleDateFormat fulldate = new SimpleDateFormat("yyyy/MM/dd E");
                String strDate = fulldate.format(new Date(now));
                int pos= edt3.getSelectionStart();
                // Splits the text at the cursor and rejoins it with the date between. With the
                // cursor at 4 and a date string of length L, the cursor ends at 4 + L, right after
                // the inserted text.
                String sg1=edt3.getText().toString().substring(0, pos);
                String sg2=edt3.getText().toString().substring(pos);
                edt3.setText(sg1+strDate+sg2);
                int pos2=(sg1+strDate).length();
                edt3.setSelection(pos2 );
                strToast("현재 날짜를 삽입합니다.");
                // Returning true consumes the long press, so the click listener on this button
                // does not also run when the finger lifts.
                return true;
            }
        });
    }

    /**
     * Rebuilds the topic lists: arraylist holds the distinct titles of rows whose sl is 'J' and tf
     * is 'T', and arraylist_plus the same titles with their row counts. The placeholder 없음 is
     * always first, and a title equal to it is skipped in the loop so it is not listed twice.
     */
    public void spinnerSet() {
        arraylist=new ArrayList<CharSequence>();
        arraylist_plus=new ArrayList<CharSequence>();
        arraylist.clear();
        arraylist_plus.clear();
        rs = db.rawQuery("SELECT distinct title FROM event where  sl like 'J'  AND tf like 'T' order by title ASC",null);
        // With no matching rows the placeholder is listed with count 0 and no second query runs.
        if(rs.getCount()<1) {
            arraylist.add("없음");
            arraylist_plus.add("없음 (0)");
        }else {
            arraylist.add("없음");
            // The placeholder's count comes from its own query because the loop below skips that
            // title.
            rs2 = db.rawQuery("SELECT title FROM event where  title like '없음' AND tf like 'T' AND sl like 'J'", null);
            arraylist_plus.add("없음 (" + rs2.getCount() + ")");
            rs2.close();
            while(rs.moveToNext()){
                if(rs.getString(0).equals("없음")){
                    continue;
                }
                arraylist.add(rs.getString(0));
                // Counts rows per title with a bound parameter; a title used by three rows appears
                // as "title (3)" in itemsEA.
                rs2 = db.rawQuery("SELECT title FROM event where  title = ? AND tf like 'T' AND sl like 'J'",new String[]{rs.getString(0)});
                arraylist_plus.add(rs.getString(0)+" ("+rs2.getCount()+")");
                rs2.close();
            }
        }
        rs.close();
        // The arrays are built from the lists in the same order, so items[i] and itemsEA[i]
        // describe the same title.
        items = new String[arraylist.size()];
        items = arraylist.toArray(items);
        itemsEA = new String[arraylist_plus.size()];
        itemsEA = arraylist_plus.toArray(itemsEA);
    }
    /**
     * Loads the entry unless the activity is just returning from a pause, and in every case then
     * refreshes PHOTO_DIR and the album icon. The refresh button calls this directly while the
     * flag is false, so it reloads the row and replaces unsaved edits.
     */
    public void onResume() {
        super.onResume();
        if(!homebutton_for_async_Diary){
            edit_able=false;
            edt3.setText("");
            edt3.setFocusable(true);
            edt3.setCursorVisible(true);
            edt3.requestFocus();
            // The _id is matched with LIKE against the part of strQry[0] after its two-character
            // prefix.
            rs = db.rawQuery("SELECT dt, title, memo, _id FROM event where sl like 'J' AND _id like  ? ",new String[]{strQry[0].substring(2)});
            rs.moveToFirst();
            // When the row is found its date, title and memo fill the screen; when none matches
            // the memo stays empty and the baselines such as diaryString and old_dt keep their
            // previous values.
            if(rs.getCount()>0){
                edt3.setText(rs.getString(2));
                edt3.setTextColor(Color.BLACK);
                edit_able=false;
                DtitleNull=false;
                new MjsMethod();
                strQry[1]=rs.getString(0);
                // The stored date yyyy.MM.dd splits into year, month and day; the month is turned
                // 0-based for weekParse, so "07" becomes 6.
                String[] m_dateR1=strQry[1].toString().trim().split("\\.");
                int monthIndex=Integer.parseInt(m_dateR1[1])-1;
                String kk=Integer.toString(monthIndex);
                MjsMethod mjsDate=new MjsMethod();
                String dayWeek= mjsDate.weekParse(m_dateR1[0], kk, m_dateR1[2]);
                TextD.setText(" 수첩 "+strQry[1].toString()+" "+dayWeek+" ±");
                saved_id=strQry[0].substring(2);
                // dt_rpt_full drops leading zeros from month and day, so month "07" and day "05"
                // give year-7-5; this is the form the alarm button passes to dialogDatepickerAlarm
                // as its solar date.
                dt_rpt_full=m_dateR1[0] + "-" + Integer.parseInt(m_dateR1[1]) + "-" + Integer.parseInt(m_dateR1[2]);
                dt_rpt_full_point=strQry[1];
                // Only rows with a non-null alarm match, so the icon shows whether one is set. For
                // the per-minute mode, whose rpt contains R, field 1 of the ◆-split rpt restores
                // the interval into RepeatTime.
                rs2= db.rawQuery("SELECT alarm, rpt FROM event where _id like  ? AND alarm is not null",new String[]{strQry[0].substring(2)});
                rs2.moveToFirst();
                if(rs2.getCount()>0) {
                    almbtnD2.setImageResource(R.drawable.alarmclock);
                    if(rs2.getString(1)!=null && rs2.getString(1).contains("R")){
                        rptSplit=rs2.getString(1).split("\u25C6");
                        RepeatTime=Integer.parseInt(rptSplit[1]);
                    }
                }else{
                    almbtnD2.setImageResource(R.drawable.alarmclockno);
                }
                rs2.close();
                // save_gubun, old_sort, diaryString and old_dt become the baselines that onKeyDown
                // compares against to detect unsaved changes.
                save_gubun=rs.getString(1);
                edt1.setText(rs.getString(1));
                old_sort=save_gubun;
                diaryString=rs.getString(2);
                old_dt=rs.getString(0);
                Dtitle=true;
            }
            else{
                edt3.setText("");
            }
            rs.close();
            spinnerSet();
        }else {
            homebutton_for_async_Diary=false;
        }
        // The fallback key is JE plus the current yyyyMMdd_HHmmss time; it reaches the ok column
        // only when a picked picture is stored by onActivityResult.
        long now = System.currentTimeMillis();
        SimpleDateFormat fulldate = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String strDate = fulldate.format(new Date(now));
        rs = db.rawQuery("SELECT ok FROM event where sl like 'J' and _id like  ? AND ok is not null ",new String[]{strQry[0].substring(2)});
        rs.moveToFirst();
        if(rs.getCount()>0) {
            PHOTO_DIR=rs.getString(0);
        }else {
            PHOTO_DIR="JE" + strDate;
        }
        rs.close();

        // Counts MediaStore images whose display name matches this entry's prefix and shows the
        // filled album icon when any exist, the empty frame otherwise.
        uri= MediaStore.Images.Media.getContentUri("external");
        String[] imageProjection= {MediaStore.Images.Media._ID,MediaStore.Images.Media.DISPLAY_NAME,MediaStore.Images.Media.MIME_TYPE};
        String[] refineSelection=	{"CalendarDiary160_"+PHOTO_DIR+"_"+"%"};
        contentResolver=getApplicationContext().getContentResolver();
        Cursor cursor=contentResolver.query(uri,imageProjection,MediaStore.Images.Media.DISPLAY_NAME+" LIKE ?", refineSelection, null);
        if(cursor.getCount()>0 ){
            ImageButton cma22=(ImageButton)findViewById(R.id.cma22);
            cma22.setImageResource(R.drawable.girlgreen_write);
        }else {
            ImageButton cma22=(ImageButton)findViewById(R.id.cma22);
            cma22.setImageResource(R.drawable.photoframe);
        }
        cursor.close();
    }
    /**
     * Each prompt asks for a single permission, so grantResults[0] holds its result. On grant the
     * matching button is clicked again and its case in mOnClick now passes the permission check;
     * on denial a dialog explains why the permission is needed.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        if(requestCode==REQUEST_CODE_PHONE){
            if(grantResults[0]==PackageManager.PERMISSION_GRANTED){
                almbtnD2.performClick();
            }else{
                AlertDialog.Builder popQuit = new AlertDialog.Builder(DiaryJotting2.this,3);
                popQuit.setIcon(R.drawable.today);
                popQuit.setTitle("권한");
                popQuit.setMessage("알림소리가 날 때 전화가 오는 경우\n알림소리 종료를 위해 전화수신 감지\n권한이 필요합니다.\n나중에 기기 설정에서 권한을 직접\n변경할 수 있습니다.");
                popQuit.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                popQuit.show();
            }
        }
        if(requestCode==REQUEST_CODE_CAMERA){
            if(grantResults[0]==PackageManager.PERMISSION_GRANTED){
                cma11.performClick();
            }else{
                AlertDialog.Builder popQuit = new AlertDialog.Builder(DiaryJotting2.this,3);
                popQuit.setIcon(R.drawable.today);
                popQuit.setTitle("권한");
                popQuit.setMessage("일기첨부용 사진촬영 권한이 필요합니다.\n나중에 기기 설정에서 권한을 직접\n변경할 수 있습니다.");
                popQuit.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                popQuit.show();
            }
        }
    }


    /**
     * Click handler for the screen's buttons, chosen by view id.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.Line888: {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(edt3, 0);
                break;
            }

            // Pastes clipboard text at the cursor and moves the cursor to the end of it: with the
            // cursor at 5 and 8 pasted characters it lands at 13.
            case R.id.cur2: // 붙여넣기 버튼 클릭
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);
                if (clipboard.hasText()) {
                    int pos = edt3.getSelectionStart();
                    String a = edt3.getText().toString().substring(0, pos);
                    String b = edt3.getText().toString().substring(pos);
                    edt3.setText(a + clipboard.getText() + b);
                    int size = a.length() + clipboard.getText().toString().length();
                    edt3.setSelection(size);
                    strToast("붙여넣기했습니다.");
                } else
                    strToast("붙여넣기할 내용이 없습니다.");
                break;
            case R.id.timestamp2: {// 현재시간 삽입 버튼 클릭
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);

                // The chosen row's label picks one of three formats; each branch inserts at the
                // cursor the same way and places the cursor after the insert.
                final String[] items = {"날짜", "시각", "날짜 시각"};// 타임스템프 컨텍스트 메뉴 선언
                AlertDialog.Builder builder = new AlertDialog.Builder(DiaryJotting2.this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setItems(items, new DialogInterface.OnClickListener() {

                    @SuppressWarnings("deprecation")
                    public void onClick(DialogInterface dialog, int item) {
                        // 아이템 텍스트에 따른 동작 설정
                        if (items[item].equals("날짜")) {
                            long now = System.currentTimeMillis();
                            SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy/MM/dd E");
                            String time = sdfNow.format(new Date(now));
                            int pos = edt3.getSelectionStart();
                            String a = edt3.getText().toString().substring(0, pos);
                            String b = edt3.getText().toString().substring(pos);
                            edt3.setText(a + time + b);
                            int size = a.length() + time.length();
                            edt3.setSelection(size);
                            strToast("현재 날짜를 삽입합니다.");

                        } else if (items[item].equals("시각")) {
                            long now = System.currentTimeMillis();
                            SimpleDateFormat sdfNow = new SimpleDateFormat("HH:mm:ss");
                            String time = sdfNow.format(new Date(now));
                            int pos = edt3.getSelectionStart();
                            String a = edt3.getText().toString().substring(0, pos);
                            String b = edt3.getText().toString().substring(pos);
                            edt3.setText(a + time + b);
                            int size = a.length() + time.length();
                            edt3.setSelection(size);
                            strToast("현재 시각을 삽입합니다.");
                        } else {
                            long now = System.currentTimeMillis();
                            SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy/MM/dd E HH:mm:ss");
                            String time = sdfNow.format(new Date(now));
                            int pos = edt3.getSelectionStart();
                            String a = edt3.getText().toString().substring(0, pos);
                            String b = edt3.getText().toString().substring(pos);
                            edt3.setText(a + time + b);
                            int size = a.length() + time.length();
                            edt3.setSelection(size);
                            strToast("현재 날짜와 시각을 삽입합니다.");
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                break;
            }
            case R.id.cma11: // 사진첨부 이미지 클릭시 대화상자
            {
                // Without camera permission both branches make the same request;
                // onRequestPermissionsResult clicks this button again on grant.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        ActivityCompat.requestPermissions(DiaryJotting2.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
                    } else {
                        ActivityCompat.requestPermissions(DiaryJotting2.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
                    }
                } else {
                    final String[] items = {"촬영", "불러오기"};// 사진첨부 메뉴 선언

                    AlertDialog.Builder builder = new AlertDialog.Builder(DiaryJotting2.this, AlertDialog.THEME_HOLO_LIGHT);
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Shooting opens myCamera with main_qry set to OK plus the row id
                            // under request code 1; onActivityResult then rebuilds the album from
                            // the returned _PHOTO_DIR.
                            if (items[id].equals("촬영")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("main_qry", "OK" + strQry[0].substring(2));
                                Intent camera = new Intent(DiaryJotting2.this, myCamera.class);
                                camera.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                camera.putExtras(bundle);
                                startActivityForResult(camera, 1);
                            } else if (items[id].equals("불러오기")) {
                                // Loading opens the system document picker for images under
                                // request code 0; onActivityResult copies the picked file into
                                // MediaStore under this entry's prefix.
                                Intent intentPICK = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                intentPICK.addCategory(Intent.CATEGORY_OPENABLE);
                                intentPICK.setType("image/*");
                                startActivityForResult(intentPICK, 0);
                            }

                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                break;
            }
            // Toggles the thumbnail strip. An open viewer is closed first; if photos exist, a
            // hidden strip is shown and async_Img loads the thumbnails, while a shown strip is
            // hidden.
            case R.id.cma22: // 사진첩 아이콘 클릭시
            {
                if (photoView_Frame.getVisibility() == View.VISIBLE) {
                    photoCopy.setVisibility(View.GONE);
                    photoDel.setVisibility(View.GONE);
                    image_name.setVisibility(View.GONE);
                    photoView_Frame.setVisibility(View.GONE);
                    photo_view_delkey = -1;
                    GAL.setAdapter(new ImageAdapter2(this));
                }

                uri = android.provider.MediaStore.Images.Media.getContentUri("external");
                String[] arg0 = {"CalendarDiary160_" + PHOTO_DIR + "_%"};
                String[] projection = new String[]{android.provider.MediaStore.Images.ImageColumns._ID};
                contentResolver = getApplicationContext().getContentResolver();
                Cursor cursor = contentResolver.query(uri, projection, MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?", arg0, null);
                if (cursor.getCount() > 0) {
                    if (!GF.isShown()) {
                        GF.setVisibility(View.VISIBLE);
                        // A second async_Img is not started while SyncDoing is set, so the shared
                        // arrays are not filled by two loads at once.
                        if (!SyncDoing) {
                            asyncImg = new async_Img();
                            asyncImg.execute();
                        }
                    } else
                        GF.setVisibility(View.GONE);
                } else {
                    GF.setVisibility(View.GONE);
                    strToast("사진첩이 없습니다.");
                }
                cursor.close();
                break;
            }
            // Saves the entry, then rebuilds the topic lists so a newly typed topic appears in the
            // chooser.
            case R.id.minisaveD: //*******저장버튼클릭시
            {
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);
                saveData();
                spinnerSet();
                strToast("저장됐습니다.");
                break;
            }
            case R.id.photo_view_copy: {
                // Copies the index into a final local so the dialog's button acts on the photo
                // shown when the dialog opened.
                final int photoIndex = photo_view_delkey;
                AlertDialog.Builder od = new AlertDialog.Builder(DiaryJotting2.this, AlertDialog.THEME_HOLO_LIGHT);
                od.setIcon(R.drawable.today);
                od.setTitle("복사");
                od.setMessage(thumName[photoIndex] + "\n을 내장 메모리>Download 폴더로\n복사할까요?");
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.sample, (ViewGroup) findViewById(R.id.sample_layout));
                ImageView image = (ImageView) layout.findViewById(R.id.sample_photo);
                ViewGroup.LayoutParams params = image.getLayoutParams();
                DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
                params.width = dm.widthPixels;
                // The preview spans the screen width at one third of it in height: 1080 pixels
                // wide gives 360 high.
                params.height = dm.widthPixels / 3;
                image.setLayoutParams(params);
                // The preview is loaded only if a file exists at the app folder path built from
                // PHOTO_DIR and the MediaStore id kept in thumName.
                File photoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.midetec.caldiary/img/" + PHOTO_DIR + "/" + thumName[photoIndex]);
                if (photoFile.exists()) {
                    Glide.with(getApplicationContext()).load(Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.midetec.caldiary/img/" + PHOTO_DIR + "/" + thumName[photoIndex]).dontAnimate().into(image);
                }
                od.setView(layout);

                // 확인 버튼 클릭시
                od.setPositiveButton("예", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        MjsMethod mFileCopy = new MjsMethod();

                        // The source path is the MediaStore DATA column of the image id, and the
                        // copy in Downloads is named by that id.
                        File fileCopyFr = new File(getRealPathFromURI(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, thumName[photoIndex])));
                        File fileCopyTo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + thumName[photoIndex]);
                        mFileCopy.mFileCopy(fileCopyFr + "", fileCopyTo + "");
                        Toast.makeText(getApplicationContext(), "내 파일>내장 메모리>Download 폴더로 복사됐습니다.", Toast.LENGTH_LONG).show();

                    }
                });

                // 취소 버튼 클릭시
                od.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
                od.show();
                break;
            }
            case R.id.photo_view_del: {
                // Deletes the open photo from MediaStore by its id, then re-queries the prefix and
                // rebuilds the three parallel arrays, the strip, the badge and the pager.
                AlertDialog.Builder od = new AlertDialog.Builder(DiaryJotting2.this, AlertDialog.THEME_HOLO_LIGHT);
                od.setIcon(R.drawable.today);
                od.setTitle("삭제");
                od.setMessage(DisplayNameMediaStore[photo_view_delkey] + "\n을 삭제할까요?");
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.sample, (ViewGroup) findViewById(R.id.sample_layout));
                ImageView image = (ImageView) layout.findViewById(R.id.sample_photo);
                ViewGroup.LayoutParams params = image.getLayoutParams();
                DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
                params.width = dm.widthPixels;
                params.height = dm.widthPixels / 3;
                image.setLayoutParams(params);
                deleteUri = Uri.withAppendedPath(android.provider.MediaStore.Images.Media.getContentUri("external"), thumName[photo_view_delkey]);
                Glide.with(getApplicationContext()).load(Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, thumName[photo_view_delkey])).dontAnimate().into(image);
                od.setView(layout);

                // 확인 버튼 클릭시
                od.setPositiveButton("예", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //삭제
                        deleteUri = Uri.withAppendedPath(android.provider.MediaStore.Images.Media.getContentUri("external"), thumName[photo_view_delkey]);
                        // The delete removes the MediaStore row for the id held in thumName at the
                        // open index.
                        contentResolver.delete(deleteUri, null, null);

                        uri = android.provider.MediaStore.Images.Media.getContentUri("external");

                        String[] arg0 = {"CalendarDiary160_" + PHOTO_DIR + "_%"};
                        String[] projection = new String[]{android.provider.MediaStore.Images.ImageColumns._ID, android.provider.MediaStore.Images.ImageColumns.DISPLAY_NAME, android.provider.MediaStore.Images.ImageColumns.MIME_TYPE};
                        contentResolver = getApplicationContext().getContentResolver();
                        cursor = contentResolver.query(uri, projection, MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?", arg0, null);
                        Bitmap bm = null;
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            // thumbNalePhoto, thumName and DisplayNameMediaStore are parallel and
                            // share one index per row.
                            thumbNalePhoto = new Bitmap[cursor.getCount()];
                            thumName = new String[cursor.getCount()];
                            DisplayNameMediaStore = new String[cursor.getCount()];
                            int count = 0;
                            do {
                                MediaStore_Image_Id = cursor.getLong(cursor.getColumnIndex(projection[0]));
                                deleteUri = Uri.withAppendedPath(uri, Long.toString(MediaStore_Image_Id));
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                bm = android.provider.MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), MediaStore_Image_Id, android.provider.MediaStore.Images.Thumbnails.MINI_KIND, options);
                                thumName[count] = MediaStore_Image_Id + "";
                                thumbNalePhoto[count] = bm;
                                int a = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
                                String tmp = cursor.getString(a);
                                // 세 번째 '_' 뒤의 부분이 표시 이름
                                String[] after = tmp.split("_");
                                String after2 = "";
                                for (int t = 3; t < after.length; t++) {
                                    if (t == after.length - 1)
                                        after2 += after[t];
                                    else
                                        after2 += after[t] + "_";
                                }
                                DisplayNameMediaStore[count] = after2;
                                count++;
                            } while (cursor.moveToNext());
                            GAL.setAdapter(new ImageAdapter2(DiaryJotting2.this));
                            if (thumbNalePhoto.length > 1) {
                                mGalCnt.setText(" " + thumbNalePhoto.length + " ");
                                mGalCnt.setVisibility(mGalCnt.VISIBLE);
                            } else if (thumbNalePhoto.length == 1) {
                                mGalCnt.setVisibility(mGalCnt.INVISIBLE);
                            }
                            // Steps the open index back one so it stays inside the shortened list
                            // when the last photo was removed, and index 0 stays 0. With 3 photos
                            // and index 2 open, 2 remain and index 1 is shown.
                            if (photo_view_delkey > 0)
                                photo_view_delkey = photo_view_delkey - 1;
                            viewPager.setAdapter(imgAdapter);
                            viewPager.setPageMargin(30);
                            viewPager.setCurrentItem(photo_view_delkey, false);
                            image_name.setText(" " + (photo_view_delkey + 1) + "/" + thumName.length + "  " + thumName[photo_view_delkey]);
                            GAL.setSelection(photo_view_delkey);
                        }
                        // With no photos left the strip is hidden, the icon reset, and each row
                        // whose ok equals PHOTO_DIR gets ok cleared.
                        if (cursor.getCount() < 1) {
                            GF.setVisibility(GF.GONE);
                            ImageView img = (ImageView) findViewById(R.id.cma22);
                            img.setImageResource(R.drawable.photoframe);
                            rs = db.rawQuery("SELECT ok FROM event where  ok like  ?", new String[]{PHOTO_DIR});  //ok is photo
                            rs.moveToFirst();
                            if (rs.getCount() > 0)
                                db.execSQL("update event set ok = null where  ok like  ? ;", new Object[]{PHOTO_DIR});  //ok is photo
                            rs.close();
                        }
                        cursor.close();
                        // bm is null when the query returned nothing or the last thumbnail could
                        // not be made; the viewer is then closed and the index reset.
                        if (bm == null) {
                            photoCopy.setVisibility(photoCopy.GONE);
                            photoDel.setVisibility(photoDel.GONE);
                            photoView_Frame.setVisibility(photoView_Frame.GONE);
                            image_name.setVisibility(image_name.GONE);
                            photo_view_delkey = -1;
                            GAL.setAdapter(new ImageAdapter2(DiaryJotting2.this));
                        }
                        saveYes = true;
                        Toast.makeText(getApplicationContext(), "삭제됐습니다.", Toast.LENGTH_LONG).show();
                    }
                });

                // 취소 버튼 클릭시
                od.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //취소시 처리 없음
                    }
                });
                od.show();
                break;
            }
            case R.id.okbutton11: { // 저장버튼클릭시
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);
                saveData();
                spinnerSet();
                strToast("저장됐습니다.");
                break;
            }
            // The alarm dialog needs phone-state permission; once granted, alarmbutton receives
            // dt_rpt_full as the solar date.
            case R.id.alarmbtnD2: {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_PHONE);
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_PHONE);
                    }
                } else {
                    // 알람대화상자 출력
                    alarmbutton(dt_rpt_full);
                }
                break;
            }

            case R.id.menu_updown: // 상단상태바 숨기기 이벤트
            {
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);
                menuOnOff();
                break;
            }
            // Calls onResume directly; the pause flag is false here, so the row is reloaded from
            // the database and unsaved edits are replaced.
            case R.id.btnrefreshjot: // 새로고침 이미지 이벤트
            {
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);
                onResume();
                break;
            }

        }
    }
	
	/**
	 * Marks that the activity left the screen so the next onResume keeps the current text instead
	 * of reloading.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		homebutton_for_async_Diary = true;//홈버튼 등으로 화면을 벗어날 때 표시
	}
	
	/**
	 * Toggles the two menu rows and the small save button, and creates or deletes the empty marker
	 * file menuoffs.txt so onCreate restores the same state next time.
	 */
	public void menuOnOff(){

		LinearLayout Linespinner = (LinearLayout)findViewById(R.id.Linespinner);
		LinearLayout Linebtn2 = (LinearLayout)findViewById(R.id.Linebtn2);
		ImageButton bt = (ImageButton)findViewById(R.id.menu_updown);
		if(menuOn){
			menuOn = false;
			bt.setImageResource(R.drawable.arrow_up);
			Linespinner.setVisibility(View.VISIBLE);
			Linebtn2.setVisibility(View.VISIBLE);
			ImageButton img1 = (ImageButton)findViewById(R.id.minisaveD);
			img1.setVisibility(View.GONE);
			
			File f = getFileStreamPath("menuoffs.txt");
			if(f.isFile()){
				f.delete();
			}
		}else{
			menuOn = true;
			bt.setImageResource(R.drawable.arrow_down);
			Linespinner.setVisibility(View.GONE);
			Linebtn2.setVisibility(View.GONE);
			ImageButton img1 = (ImageButton)findViewById(R.id.minisaveD);
			img1.setVisibility(View.VISIBLE);
			File f = getFileStreamPath("menuoffs.txt");
			FileOutputStream fos = null;
			try {
				// Opening and closing the stream is enough to create the empty marker file.
				fos = new FileOutputStream(f);
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Back key: first closes an open photo viewer; otherwise asks to save when the memo, topic or
	 * date changed, then leaves through onBackPressed. Returning true keeps the system from
	 * handling the key a second time.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
				if(photoView_Frame.getVisibility() == View.VISIBLE){
					photoCopy.setVisibility(View.GONE);photoDel.setVisibility(View.GONE);
					image_name.setVisibility(View.GONE);photoView_Frame.setVisibility(View.GONE);
					photo_view_delkey = -1;
					GAL.setAdapter(new ImageAdapter2(this));
				}else if(!edt3.getText().toString().equals(diaryString) && !edt3.getText().toString().trim().equals("")
						|| !edt1.getText().toString().trim().equals(old_sort)
						&& !edt1.getText().toString().trim().equals("") && !edt3.getText().toString().trim().equals("")
						|| !strQry[1].toString().equals(old_dt) && !edt3.getText().toString().trim().equals("")
						){//내용이 바뀌었으면 저장 여부를 묻는다
					// && binds tighter than ||, so the prompt appears when any of three cases
					// holds: the memo differs from diaryString and is not blank; the topic differs
					// from old_sort while topic and memo are both not blank; or the date differs
					// from old_dt and the memo is not blank. Blank memo text never triggers the
					// prompt.
					AlertDialog.Builder Dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
					Dialog.setIcon(R.drawable.today);
			        Dialog.setTitle("저장 확인");
			        Dialog.setMessage("수첩을 저장할까요?");
			        Dialog.setPositiveButton("예", new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
			                	// Both buttons end in onBackPressed, which finishes because the
			                	// viewer was already closed at this point.
			                	saveData();
								DiaryJotting2.this.onBackPressed();
			                }
			            });
			        Dialog.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
								DiaryJotting2.this.onBackPressed();
			                }
			            });
			        Dialog.show();
				}
				else {
					this.onBackPressed();
			}
			return true;
		}
	    return super.onKeyDown(keyCode, event);		

	}

	/**
	 * Returns the result: back_save Y with the saved date and id when anything was written,
	 * otherwise N, plus the current topic in msort. The database is closed only on this path, just
	 * before finish.
	 */
	public void onBackPressed() {
		
		if(photoView_Frame.getVisibility() == View.VISIBLE){
			photoCopy.setVisibility(View.GONE);photoDel.setVisibility(View.GONE);
			image_name.setVisibility(View.GONE);photoView_Frame.setVisibility(View.GONE);
			photo_view_delkey = -1;
			GAL.setAdapter(new ImageAdapter2(this));
		}else{	
			Intent intent = getIntent();//본 액티비티에 딸린 인탠트를 추출
			
			if(saveYes == true){
				intent.putExtra("back_save", "Y");//인탠트에 키/값 설정 
				intent.putExtra("back_save_dt", old_dt);	
				String tp = strQry[0].substring(2);
				intent.putExtra("back_save_id", tp);//값을 다시 보내기위해 저장한 id값도 전달
			}else{
				intent.putExtra("back_save", "N");//인탠트에 키/값 설정 
			}
			intent.putExtra("msort", save_gubun);
			setResult(RESULT_OK, intent); //본 액티비티의 요청코드와 결과값을 설정 
			db.close();
			finish();
		}
	}
	
	public void timerHandler_date(){
		mHandler = new Handler() {
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	        	new MjsMethod();
	        }
	    };
	}
	
	/**
	 * Pads to two digits: 7 gives "07", 12 stays "12".
	 */
	public String doubleString(int i){
		String s;
		if(i < 10){
			s = "0" + String.valueOf(i);
		}else s = String.valueOf(i);
		return s;
	}

	/**
	 * Returning false keeps the options menu from being shown.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return false;
	}

    /**
     * Writes date, topic, memo and tf 'T' back to the row, then resets the change-detection
     * baselines so onKeyDown sees no unsaved change.
     */
    public void saveData(){
    	
    	if(edt1.getText().toString().trim().equals("")) {
    		save_gubun = "없음";
    	}else{
    		save_gubun = edt1.getText().toString().trim();
    	}
        TF = "T";
    	// Single quotes in the topic and memo are doubled so they stay inside the quoted SQL
    	// literals: a memo containing it's is written as it''s in the statement.
    	db.execSQL("update event set dt = '" + strQry[1].toString().trim() + "', title = '" + save_gubun.replace("'","''")
    			 + "', memo = '" + edt3.getText().toString().replace("'","''")
    			 + "', tf = '" + TF + "' where _id like  '" + strQry[0].substring(2) + "' ;");

    	old_sort = save_gubun;
    	diaryString = edt3.getText().toString();
    	old_dt = strQry[1].toString();    	

    	// Moves the cursor to the start and hides the keyboard once the text is saved.
    	edt3.setSelection(0);
		InputMethodManager mInputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
    	mInputMethodManager.hideSoftInputFromWindow(edt3.getWindowToken(), 0);

    	saveYes = true;    //저장이 됬으므로 변수를 변경    	
    }
	/**
	 * Handles returns from the ringtone picker (777), the camera activity (1) and the document
	 * picker (0); any result other than RESULT_OK is ignored.
	 */
	protected void onActivityResult( int requestCode, int resultCode, Intent intent){//다른 액티비티로부터 결과를 받으면 동작하는 메소드
		super.onActivityResult(requestCode, resultCode, intent);
		
		if(resultCode == RESULT_OK){
			
			if(requestCode == 777) {
				// A null picked uri is the silent choice, so ringtonePath is cleared and the sound
				// button shows 무음; a real uri is shown by its title through UriFileName.
				Uri uris = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				if (uris != null) {
					ringtonePath = uris.toString();
					UriFileName(ringtonePath);
				}else{
					ringtonePath = null;
					Button btnbell = Custom_Layout.findViewById(R.id.btnbell);
					btnbell.setText("무음");
				}
			}

			// Request code 1 is the camera activity; a null intent leaves the album untouched.
			if(requestCode == 1){
				if(intent != null){//이미지 액티비티, 일기의 사진 보는 액티비티임
					// The camera activity reports back_save and, when it saved, the _PHOTO_DIR its
					// pictures were filed under.
					String backSave = intent.getStringExtra("back_save");
					if(backSave.equals("Y")){
						saveYes = true;
						PHOTO_DIR = intent.getStringExtra("_PHOTO_DIR");
						
						uri = android.provider.MediaStore.Images.Media.getContentUri("external");
						String pth = "CalendarDiary160_" + PHOTO_DIR + "_";
						pth = pth + "%";
						String[] array = {pth};

						String[] projection = {MediaStore.Images.Media._ID,MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE};
						
						String whereClause= MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?";
						contentResolver = getApplicationContext().getContentResolver();
						Cursor cursor = contentResolver.query(uri, projection, whereClause, array, null);

						Bitmap mpMiniThumb = null;//지울경우를 위해 변수를 별도 선언
			            // The arrays are sized to the cursor count even when it is 0, so both
			            // adapters see an empty list instead of a stale one.
			            thumbNalePhoto = null; //썸네일 변수 초기화(사진 지웠을경우를 위해)
			            thumbNalePhoto = new Bitmap[cursor.getCount()];
			            thumName = null;
			            thumName = new String[cursor.getCount()];
			            DisplayNameMediaStore = new String[cursor.getCount()];
			            if (cursor.getCount() > 0) {
			            	cursor.moveToFirst();//이 곳에서 뽑아낼 이미지 개수를 정해서 배열을 설정하고 메소드에서 배열 사이즈를 변경할 수 없도록 하려면 아래와 같이 한다
							BitmapFactory.Options options = null; 
							
			            	int loops = 0;
			            	do {
								MediaStore_Image_Id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
								Uri url = Uri.withAppendedPath(uri, Long.toString(MediaStore_Image_Id));
								options = new BitmapFactory.Options();
								mpMiniThumb = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), MediaStore_Image_Id,  MediaStore.Images.Thumbnails.MINI_KIND, options);
								thumName[loops] = "" + MediaStore_Image_Id;
								thumbNalePhoto[loops] = mpMiniThumb;
								// MjsMethod.displayNameOf turns the stored display name into the
								// label kept in DisplayNameMediaStore.
								DisplayNameMediaStore[loops] = MjsMethod.displayNameOf(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));
								loops++;
			            	} while (cursor.moveToNext());
			            }
					
					    GAL.setAdapter(new ImageAdapter2(this));
					    if(thumbNalePhoto.length > 1){
						mGalCnt.setText(" " + thumbNalePhoto.length + " ");
						mGalCnt.setVisibility(View.VISIBLE);
					    }else if(thumbNalePhoto.length == 1){
					    	mGalCnt.setVisibility(View.INVISIBLE);
					    }
					    // After new photos the viewer index defaults to the first photo when none
					    // was open.
					    if(photo_view_delkey == -1){
					    	photo_view_delkey = 0;
						}
					    GAL.setSelection(photo_view_delkey);
					    // The pager is refreshed only while the viewer is open; otherwise the next
					    // thumbnail tap attaches it.
					    if(photoView_Frame.getVisibility() == View.VISIBLE){
					    	viewPager.setAdapter(imgAdapter);
					    	viewPager.setPageMargin(30);//페이지의 좌우 여백
					    	viewPager.setCurrentItem(photo_view_delkey, false);
						    image_name.setText(" " + (photo_view_delkey + 1) + "/" + thumName.length + "  " + thumName[photo_view_delkey]);
					    }
					   
				        if(cursor.getCount() < 1){
			            	GF.setVisibility(View.GONE);
			            	ImageView cma = (ImageView)findViewById(R.id.cma22);
			            	cma.setImageResource(R.drawable.photoframe);
			            }
				        cursor.close();
					    // mpMiniThumb holds the last thumbnail made and is null when no photo was
					    // found; the viewer is then closed.
					    if(mpMiniThumb == null){
					    	photoCopy.setVisibility(View.GONE);photoDel.setVisibility(View.GONE);
						    photoView_Frame.setVisibility(View.GONE);
						    image_name.setVisibility(View.GONE);
					    	photo_view_delkey = -1;
					    	GAL.setAdapter(new ImageAdapter2(this));

					    }
					}
					
				}
			}
			if(requestCode == 0){//외부에서 선택한 이미지를 앱 폴더로 복사한다
				Uri selectedImageUri = intent.getData();
				// The picked document's display name becomes the tail of the stored name: a file
				// photo.jpg is stored as CalendarDiary160_ plus PHOTO_DIR plus _photo.jpg.
				String Real_path = getRealPathFromURI_Name(selectedImageUri);
				strToast(Real_path + " ");
				String Real_path2 = "CalendarDiary160_" + PHOTO_DIR + "_" + new File(String.valueOf(Real_path)).getName();

					// API 29 and above stores through MediaStore: the new row is inserted with
					// IS_PENDING 1, filled through a file descriptor, then set back to IS_PENDING
					// 0 so other apps can see it.
					if(Build.VERSION.SDK_INT >= 29){			
					    ContentValues values = new ContentValues();
						values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/CalendarDiary/");
					    values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, Real_path2);
					    values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/*");
						if(Build.VERSION.SDK_INT >= 29) {
							values.put(MediaStore.MediaColumns.IS_PENDING, 1);
						}
				    ContentResolver resolver = getApplicationContext().getContentResolver();						
				    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

				    try {
				    	ParcelFileDescriptor parcelFileDescriptor = null;
	    	            if(Build.VERSION.SDK_INT >= 19) {
	    	                parcelFileDescriptor = getApplicationContext().getContentResolver().openFileDescriptor(uri, "w", null);
	    	            } else {
	    	            	parcelFileDescriptor = null;
	    	            }
	    	            
						FileOutputStream outputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());

						InputStream inputStream = getContentResolver().openInputStream(intent.getData());
						// Copies in 1024-byte chunks until read returns 0 or less; read gives -1
						// at the end of the stream.
						byte[] buff=new byte[1024];
					    int len=0;
					    while((len=inputStream.read(buff))>0){
					        outputStream.write(buff, 0, len);
					    }
					    inputStream.close();
					    outputStream.close();
			            parcelFileDescriptor.close();

							if(Build.VERSION.SDK_INT >= 29) {
								values.clear();
								values.put(MediaStore.MediaColumns.IS_PENDING, 0);
								resolver.update(uri, values, null, null);
							}
				    }catch (FileNotFoundException e) {
						e.printStackTrace();
					}catch (IOException e1) {
						e1.printStackTrace();
					}
				    
					}else{
					       // Below API 29 the file is written directly under the public
					       // Pictures/CalendarDiary folder; if either folder cannot be created the
					       // activity finishes instead of copying.
					       String picDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Pictures";
					       File fldir = new File(picDir); 
					       if(!fldir.exists()){//공용 저장소 유무 체크
					           if(!fldir.mkdir()){//디렉터리를 만들 수 없다면 화면을 종료한다
					               finish();
					               return;
					           }
					       }

					       String picDir2 = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Pictures/CalendarDiary";
					       File fldir2 = new File(picDir2); 
					       if(!fldir2.exists()){//앱 고유의 공용 저장소 유무 체크
					           if(!fldir2.mkdir()){//디렉터리를 만들 수 없다면 화면을 종료한다
					               finish();
					               return;
					           }
					       }

					       // The stored file name is the prefixed name, so the album queries find
					       // it by display name.
					       File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/CalendarDiary/", Real_path2);
					       try {
					           FileOutputStream outputStream = new FileOutputStream(f);
					           InputStream inputStream = getContentResolver().openInputStream(intent.getData());
					           byte[] buff=new byte[1024];
					           int len=0;
					           while((len=inputStream.read(buff))>0){
					               outputStream.write(buff, 0, len);
					           }
					           inputStream.close();
					           outputStream.close();

			    				// 다른 앱에서도 이미지를 볼 수 있도록 미디어 스캔을 요청한다
			    				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			    				// A media scan broadcast for the new file lets MediaStore index
			    				// it, since the album query below finds photos only through
			    				// MediaStore.
			    				File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/CalendarDiary/", Real_path2);
			    				mediaScanIntent.setData(Uri.fromFile(file));
			    				sendBroadcast(mediaScanIntent);

			    				try {
			    				        // Pauses the UI thread for half a second before the
			    				        // MediaStore query below runs.
			    				        Thread.sleep(500);
			    				} catch (InterruptedException e) {
			    				        e.printStackTrace();
			    				}
					       } catch (IOException io) {
					           io.printStackTrace();
					           strToast("사진을 복사하지 못했습니다.");
					           return;
					       }
					}
				
			    // Records PHOTO_DIR in the row's ok column so onResume finds this folder key next
			    // time.
			    db.execSQL("update event set ok = '" + PHOTO_DIR + "' where _id like  '" + strQry[0].substring(2) + "' ;");
			    
			    save_id_key = strQry[0].substring(2);
			    saveYes = true;    //저장이 됬으므로 변수를 변경 
			    
				uri = android.provider.MediaStore.Images.Media.getContentUri("external");
				
				String pth = "CalendarDiary160_" + PHOTO_DIR + "_";
				pth = pth + "%";
				String[] array = {pth};

	    		String[] projection = {MediaStore.Images.Media._ID,MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE};
				String whereClause= MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?";
				contentResolver = getApplicationContext().getContentResolver();
				Cursor cursor = contentResolver.query(uri, projection, whereClause, array, null);

				Bitmap mpMiniThumb = null;
				// With no match and no album loaded yet, the length checks below read an empty array.
				if(thumbNalePhoto == null){thumbNalePhoto = new Bitmap[0];}
	            // When the prefix query matches, the three arrays are rebuilt at the new size;
	            // otherwise the previous arrays stay.
	            if (cursor.getCount() > 0) {
	            	cursor.moveToFirst();//이 곳에서 뽑아낼 이미지 개수를 정해서 배열을 설정하고 메소드에서 배열 사이즈를 변경할 수 없도록 하려면 아래와 같이 한다
	            	thumbNalePhoto = null; //썸네일 변수 초기화(사진 지웠을경우를 위해)
	            	thumbNalePhoto = new Bitmap[cursor.getCount()];
	            	thumName = null;
	            	thumName = new String[cursor.getCount()];
	            	DisplayNameMediaStore = new String[cursor.getCount()];
					BitmapFactory.Options options = null; 
					
	            	int loops = 0;
	            	do {
						MediaStore_Image_Id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
						Uri url = Uri.withAppendedPath(uri, Long.toString(MediaStore_Image_Id));
						options = new BitmapFactory.Options();
						mpMiniThumb = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), MediaStore_Image_Id,  MediaStore.Images.Thumbnails.MINI_KIND, options);
						thumName[loops] = "" + MediaStore_Image_Id;
						thumbNalePhoto[loops] = mpMiniThumb;
						DisplayNameMediaStore[loops] = MjsMethod.displayNameOf(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));
						loops++;
	            	} while (cursor.moveToNext());
	            }
			
			    GAL.setAdapter(new ImageAdapter2(this));
			    if(thumbNalePhoto.length > 1){
				mGalCnt.setText(" " + thumbNalePhoto.length + " ");
				mGalCnt.setVisibility(View.VISIBLE);
			    }else if(thumbNalePhoto.length == 1){
			    	mGalCnt.setVisibility(View.INVISIBLE);
			    }
			    if(photo_view_delkey == -1){
			    	photo_view_delkey = 0;
				}
			    GAL.setSelection(photo_view_delkey);
			    if(photoView_Frame.getVisibility() == View.VISIBLE){
			    	viewPager.setAdapter(imgAdapter);
					viewPager.setPageMargin(30);//페이지 좌우 여백
			    	viewPager.setCurrentItem(photo_view_delkey, false);
		    		
					image_name.setText(" " + (photo_view_delkey + 1) + "/" + thumName.length + "  " + thumName[photo_view_delkey]);
			    }
			    
	            if(cursor.getCount() < 1){
	            	GF.setVisibility(View.GONE);
	            	ImageView cma = (ImageView)findViewById(R.id.cma22);
	            	cma.setImageResource(R.drawable.photoframe);
	            }
	            cursor.close();

				if(mpMiniThumb == null){//불러온 썸네일이 없을 경우
			    	photoCopy.setVisibility(View.GONE);photoDel.setVisibility(View.GONE);
				    photoView_Frame.setVisibility(View.GONE);
				    image_name.setVisibility(View.GONE);
			    	photo_view_delkey = -1; 
			    	GAL.setAdapter(new ImageAdapter2(this));
				}
			}		
		}
    }

    /**
     * Returns the file path in the MediaStore DATA column of the first row for the uri.
     * managedQuery ties the cursor to this activity's lifecycle rather than closing it here.
     */
    public String getRealPathFromURI(Uri contentUri) {
	    String [] proj={MediaStore.Images.Media.DATA};
	    Cursor cursor = managedQuery( contentUri, proj, null, null, null);
	    startManagingCursor(cursor);
	    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    cursor.moveToFirst();
	    return cursor.getString(column_index);
	}

    /**
     * Returns the DISPLAY_NAME of the first row the provider gives for a picked document, closing
     * the cursor itself.
     */
    public String getRealPathFromURI_Name(Uri contentUri) {
	    String [] proj={MediaStore.MediaColumns.DISPLAY_NAME};
	    
	    Cursor cursor = getApplicationContext().getContentResolver().query(contentUri, proj, null, null, null);
	    int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
	    cursor.moveToFirst();
	    String path = cursor.getString(column_index);
	    cursor.close();
	    return path;
	}
	
    /**
     * Switches a tapped memo or topic box into edit mode: it records x on press and acts on
     * release only if x is unchanged, then shows the keyboard and focuses the tapped box.
     */
    public boolean onTouch(View v, MotionEvent event){//메모 영역을 탭하면 편집 모드로 전환한다
		if(v == mSCmemo || v == edt3 || v == edt1){

			if(event.getAction() == MotionEvent.ACTION_DOWN){
				down_x = event.getX();
			}else if(event.getAction() == MotionEvent.ACTION_UP){
				up_x = event.getX();
				// A horizontal move of even one pixel counts as a drag; vertical movement is not
				// checked, so a vertical scroll ending at the same x still counts as a tap.
				if(Math.abs(up_x) != Math.abs(down_x)){
					return false;//손가락이 움직였으면 편집 모드로 바꾸지 않는다
				}
				
				edit_able = true;
				
				if(v == mSCmemo || v == edt3){
					InputMethodManager mInputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
					mInputMethodManager.showSoftInput(edt3,InputMethodManager.SHOW_FORCED);
					edt3.setFocusable(true);
					edt3.setCursorVisible(true);		
					
					edt3.requestFocus();
				}else if(v == edt1){
					InputMethodManager mInputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
					mInputMethodManager.showSoftInput(edt1,InputMethodManager.SHOW_FORCED);
					
					edt1.setFocusable(true);
					edt1.setCursorVisible(true);
					
					edt1.requestFocus();
				}
			}
		}

		return false; //계속 터치이벤트를 전달
	}

	
	/**
	 * Opens the date dialog for the entry, starting from strQry[1]. The chosen date replaces
	 * strQry[1] and the header on confirm and reaches the database only when saveData runs.
	 */
	@SuppressWarnings("deprecation")
	public void dialogDatepicker(String PstrQry){
		

		LayoutInflater inflater1 = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		Custom_Layout = inflater1.inflate(R.layout.dialog_datepicker, (ViewGroup) findViewById(R.id.layout_datepicker));
		AlertDialog.Builder dlg = new AlertDialog.Builder(DiaryJotting2.this,AlertDialog.THEME_HOLO_LIGHT);		

		dlg.setIcon(R.drawable.today);
		dlg.setView(Custom_Layout);
		
		Button dtp_title     = (Button) Custom_Layout.findViewById(R.id.dtp_title);
		SeekBar seekBar      = (SeekBar)Custom_Layout.findViewById(R.id.sb);
		TextView tv           = (TextView)Custom_Layout.findViewById(R.id.tv);
		Switch sw0            = (Switch)Custom_Layout.findViewById(R.id.switch0);
		Switch sw1            = (Switch)Custom_Layout.findViewById(R.id.switch1);
		
		// The seek bar, its label and both switches in the shared layout belong to the alarm
		// dialog, so they are hidden here.
		seekBar.setVisibility(View.GONE);
		tv.setVisibility(View.GONE);
		sw0.setVisibility(View.GONE);
		sw1.setVisibility(View.GONE);

		
		TextView edty         = (TextView)Custom_Layout.findViewById(R.id.edty);
		TextView edtm         = (TextView)Custom_Layout.findViewById(R.id.edtm);
		TextView edtd         = (TextView)Custom_Layout.findViewById(R.id.edtd);
		
		//키보드 감추기
		InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mInputMethodManager.hideSoftInputFromWindow(edty.getWindowToken(),0);		
		
		
		ImageButton button1 = (ImageButton)Custom_Layout.findViewById(R.id.btn_yp);
		ImageButton button2 = (ImageButton)Custom_Layout.findViewById(R.id.btn_ym);
		ImageButton button3 = (ImageButton)Custom_Layout.findViewById(R.id.btn_yp1);
		ImageButton button4 = (ImageButton)Custom_Layout.findViewById(R.id.btn_ym1);
		ImageButton button5 = (ImageButton)Custom_Layout.findViewById(R.id.btn_yp2);
		ImageButton button6 = (ImageButton)Custom_Layout.findViewById(R.id.btn_ym2);
		
		// With gubun 음 or 양 the day buttons use fixed month lengths; any other value, such as the
		// 일 passed by the header, uses the real length of the chosen month.
		gubun = PstrQry;
		 String[] sDt  = strQry[1].toString().split("\\.");
		 mYear  = Integer.parseInt(sDt[0].toString());
		 mMonth = Integer.parseInt(sDt[1].toString());
		 mDay   = Integer.parseInt(sDt[2].toString());
		 
		 dtp_title.setText("수첩");
		 edty.setText(mYear + "");
		 edtm.setText(mMonth + "");
		 edtd.setText(mDay + "");

		button1.setOnClickListener( 
				new View.OnClickListener() { 


					public void onClick(View v) { 
						
						vibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);  
						vibe.vibrate(10);
						
						TextView edty         = (TextView)Custom_Layout.findViewById(R.id.edty);
						TextView edtm         = (TextView)Custom_Layout.findViewById(R.id.edtm);
						TextView edtd         = (TextView)Custom_Layout.findViewById(R.id.edtd);
						
						
						  // Year plus one; a negative result would be shown as its absolute value.
						  int ny = Integer.parseInt(edty.getText().toString()) + 1;
						  if(ny < 0){
							  edty.setText(ny*-1 + ""); 
						  }else{
							  edty.setText(ny + ""); 
						  }
						  
						  
						  // After a year change the day is clamped to the month's real last day:
						  // day 29 of month 2 moved to a non-leap year becomes 28.
						  Calendar cal = Calendar.getInstance(); 
						  cal.set(Integer.parseInt(edty.getText().toString()), Integer.parseInt(edtm.getText().toString())-1, 1); 
		                  int lastMonthDay = cal.getActualMaximum(Calendar.DATE);

		                  int nd = Integer.parseInt(edtd.getText().toString());
		                  if(nd > lastMonthDay){
		                	  edtd.setText(lastMonthDay + ""); 
		                  }

						mYear  = Integer.parseInt(edty.getText().toString());
						mMonth = Integer.parseInt(edtm.getText().toString());
						mDay   = Integer.parseInt(edtd.getText().toString());
	
					} 
				} 
		); 
		button2.setOnClickListener( 
				new View.OnClickListener() { 


					public void onClick(View v) { 
						
						vibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);  
						vibe.vibrate(10);
						
						TextView edty         = (TextView)Custom_Layout.findViewById(R.id.edty);
						TextView edtm         = (TextView)Custom_Layout.findViewById(R.id.edtm);
						TextView edtd         = (TextView)Custom_Layout.findViewById(R.id.edtd);
						
						int ny = Integer.parseInt(edty.getText().toString()) - 1;
	
						  
						  // A negative year is shown positive, so year 0 minus one becomes 1.
						  if(ny < 0){
							  edty.setText(ny*-1 + ""); 
						  }else{
							  edty.setText(ny + ""); 
						  }
						  

						  Calendar cal = Calendar.getInstance(); 
						  cal.set(Integer.parseInt(edty.getText().toString()), Integer.parseInt(edtm.getText().toString())-1, 1); 
		                  int lastMonthDay = cal.getActualMaximum(Calendar.DATE);

		                  int nd = Integer.parseInt(edtd.getText().toString());
		                  if(nd > lastMonthDay){
		                	  edtd.setText(lastMonthDay + ""); 
		                  }

			              
	 					mYear  = Integer.parseInt(edty.getText().toString());
						mMonth = Integer.parseInt(edtm.getText().toString());
						mDay   = Integer.parseInt(edtd.getText().toString());

					} 

				} 
		);
		button3.setOnClickListener( 
				new View.OnClickListener() { 


					public void onClick(View v) { 
						
						vibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);  
						vibe.vibrate(10);
						
						TextView edty         = (TextView)Custom_Layout.findViewById(R.id.edty);
						TextView edtm         = (TextView)Custom_Layout.findViewById(R.id.edtm);
						TextView edtd         = (TextView)Custom_Layout.findViewById(R.id.edtd);
						
						int nm = Integer.parseInt(edtm.getText().toString()) + 1;
 
						// Month wraps from 12 to 1 without touching the year; the day is then
						// clamped, so day 31 moving from month 3 to 4 becomes 30.
						if(  nm > 12){
							edtm.setText("1"); 
						}else{
							edtm.setText(nm + ""); 
						}
						

						  Calendar cal = Calendar.getInstance(); 
						  cal.set(Integer.parseInt(edty.getText().toString()), Integer.parseInt(edtm.getText().toString())-1, 1); 
		                  int lastMonthDay = cal.getActualMaximum(Calendar.DATE);

		                  int nd = Integer.parseInt(edtd.getText().toString());
		                  if(nd > lastMonthDay){
		                	  edtd.setText(lastMonthDay + ""); 
		                  }


	 					mYear  = Integer.parseInt(edty.getText().toString());
						mMonth = Integer.parseInt(edtm.getText().toString());
						mDay   = Integer.parseInt(edtd.getText().toString());
						
					} 
				} 
		);

		button4.setOnClickListener( 
				new View.OnClickListener() { 


					public void onClick(View v) { 
						
						vibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);  
						vibe.vibrate(10);

						TextView edty         = (TextView)Custom_Layout.findViewById(R.id.edty);
						TextView edtm         = (TextView)Custom_Layout.findViewById(R.id.edtm);
						TextView edtd         = (TextView)Custom_Layout.findViewById(R.id.edtd);
						
						
						
						int nm = Integer.parseInt(edtm.getText().toString()) - 1;

						// Month wraps from 1 to 12 without changing the year, then the day is
						// clamped the same way.
						if( nm < 1){
							edtm.setText("12"); 
						}else{
							edtm.setText(nm + ""); 
						}
						

						  Calendar cal = Calendar.getInstance(); 
						  cal.set(Integer.parseInt(edty.getText().toString()), Integer.parseInt(edtm.getText().toString())-1, 1); 
		                  int lastMonthDay = cal.getActualMaximum(Calendar.DATE);

		                  int nd = Integer.parseInt(edtd.getText().toString());
		                  if(nd > lastMonthDay){
		                	  edtd.setText(lastMonthDay + ""); 
		                  }
			              
	 					mYear  = Integer.parseInt(edty.getText().toString());
						mMonth = Integer.parseInt(edtm.getText().toString());
						mDay   = Integer.parseInt(edtd.getText().toString());

					} 

				} 
		);
		
		button5.setOnClickListener( 
				new View.OnClickListener() { 


					public void onClick(View v) { 
						
						vibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);  
						vibe.vibrate(10);
						
						
						
						TextView edty         = (TextView)Custom_Layout.findViewById(R.id.edty);
						TextView edtm         = (TextView)Custom_Layout.findViewById(R.id.edtm);
						TextView edtd         = (TextView)Custom_Layout.findViewById(R.id.edtd);
						
						
						// In the 음 mode every month has 30 days, so 30 plus one wraps to 1.
						if(gubun.toString().equals("음"))
						{
							int nd = Integer.parseInt(edtd.getText().toString()) + 1;
							if(nd > 30){
								edtd.setText("1"); 
							}else{
								edtd.setText(nd + ""); 
							}
						}else if(gubun.toString().equals("양")){
							// In the 양 mode month lengths are fixed: in month 2 the day wraps at
							// 30, in months 4, 6, 9 and 11 at 31, elsewhere at 32. So 28 in month
							// 2 becomes 29, and 29 becomes 1.
							int nd = Integer.parseInt(edtd.getText().toString()) + 1;

							if ( nd == 30 ){
								if (edtm.getText().toString().trim().equals("2") ){
									edtd.setText("1"); 
								}else{
									 edtd.setText(nd + ""); 
								}
								 
							}else if (nd == 31) {

		                        
								if ( (edtm.getText().toString().equals("4"))  ||   (edtm.getText().toString().equals("6")) ||   (edtm.getText().toString().equals("9")) ||   (edtm.getText().toString().equals("11")) )
		                        {

									edtd.setText("1"); 

								}else {
		                                  edtd.setText(nd + ""); 
		                      	} 
									
	                      	} else if (nd == 32) {
	                              edtd.setText("1"); 
	                      	}else{
	                      		edtd.setText(nd + ""); 
	                      	}

						}else{
							
							TextView edt          = (TextView)Custom_Layout.findViewById(R.id.edtd);
							
							
						  // Any other mode wraps after the real last day of the shown year and
						  // month: 28 plus one in month 2 of a non-leap year gives 1.
						  Calendar cal = Calendar.getInstance(); 
						  cal.set(Integer.parseInt(edty.getText().toString()), Integer.parseInt(edtm.getText().toString())-1, 1); 
		                  int lastMonthDay = cal.getActualMaximum(Calendar.DATE);
	                      int nd = Integer.parseInt(edt.getText().toString()) + 1;

							
							if(nd > lastMonthDay){
								 edt.setText("1"); 
							}else{
								edt.setText(nd + ""); 
							}  
							
							
						}// if 끝
							

	 					// mYear, mMonth and mDay are updated after every button from the shown
	 					// fields, so the confirm button reads them directly.
	 					mYear  = Integer.parseInt(edty.getText().toString());
						mMonth = Integer.parseInt(edtm.getText().toString());
						mDay   = Integer.parseInt(edtd.getText().toString());
						
					} 
				} 
		);
		
		button6.setOnClickListener( 
				new View.OnClickListener() { 


					public void onClick(View v) { 
						
						vibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);  
						vibe.vibrate(10);
						
						TextView edty          = (TextView)Custom_Layout.findViewById(R.id.edty);
						TextView edtm         = (TextView)Custom_Layout.findViewById(R.id.edtm);
						TextView edtd         = (TextView)Custom_Layout.findViewById(R.id.edtd);
						
						
						// Day minus one: the 음 mode wraps 1 to 30.
						if(gubun.toString().equals("음"))
						{
							int nd = Integer.parseInt(edtd.getText().toString()) - 1;
							if(nd < 1){
								edtd.setText("30"); 
							}else{
								edtd.setText(nd + ""); 
							}
						}else if(gubun.toString().equals("양")){
							
							int nd = Integer.parseInt(edtd.getText().toString()) - 1;
												
	                      // The 양 mode wraps 1 to 31 in months 1, 3, 5, 7, 8, 10 and 12, to 29 in
	                      // month 2, and to 30 otherwise.
	                      if ( nd < 1 )
	                      {
	                              if ( edtm.getText().toString().equals("1") || edtm.getText().toString().equals("3") || edtm.getText().toString().equals("5") || edtm.getText().toString().equals("7") || edtm.getText().toString().equals("8") || edtm.getText().toString().equals("10") || edtm.getText().toString().equals("12") )
	                              {
		                              	 edtd.setText("31"); 

	                              }else { if ( edtm.getText().toString().equals("2")){ 
	                            	  		edtd.setText("29"); 
	                            	  	}else{ edtd.setText("30"); }  
	                              }
	                          
                      	}else { edtd.setText(nd + ""); }
							
						}else{
							
							TextView edt          = (TextView)Custom_Layout.findViewById(R.id.edtd);
							
							//현재달의 마지막날
		
							  Calendar cal = Calendar.getInstance(); 
							  cal.set(Integer.parseInt(edty.getText().toString()), Integer.parseInt(edtm.getText().toString())-1, 1); 
			                  int lastMonthDay = cal.getActualMaximum(Calendar.DATE);
		                      int nd = Integer.parseInt(edt.getText().toString()) - 1;
		                      
									
			                      // Other modes wrap 1 to the real last day of the shown month.
			                      if ( nd < 1 )
			                      {
			                         edt.setText(lastMonthDay + "");

			                      }else{
			                      
										
									  edt.setText(nd + ""); 
								    
		                      	}
							
						}// if 끝
			              
	 					mYear  = Integer.parseInt(edty.getText().toString());
						mMonth = Integer.parseInt(edtm.getText().toString());
						mDay   = Integer.parseInt(edtd.getText().toString());

					} 

				} 
		);
		
		//확인버튼 누를때
		dlg.setPositiveButton("확인", new DialogInterface.OnClickListener() { 
			// Writes the zero-padded date into strQry[1], so month 2 and day 9 become .02.09, then
			// rebuilds the header with its weekday and both dt_rpt_full forms that the alarm
			// dialog uses.
			public void onClick(DialogInterface dialog, int which) { 
				Intent intent = getIntent();   
				String str="";


				 strQry[1]= mYear + "." + doubleString(mMonth) + "." + doubleString(mDay);
				 
				 String[] sTWeek  = strQry[1].toString().split("\\.");
				 // weekParse receives the month 0-based, as onResume passes it.
				 String mTmm = Integer.toString(Integer.parseInt(sTWeek[1]) - 1);
				 MjsMethod ms= new MjsMethod();
				 str = " 수첩 " + strQry[1].toString() + " " + ms.weekParse(sTWeek[0], (mTmm), sTWeek[2]) + " ±";
				 TextD.setText(str);
				 
				    dt_rpt_full = sTWeek[0] + "-"+ Integer.parseInt(sTWeek[1]) + "-" + Integer.parseInt(sTWeek[2]);

					dt_rpt_full_point = strQry[1];					

			} 
		}); 

		//취소버튼 누를때
		dlg.setNegativeButton("취소", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) { 
			} 

		});

		dlg.show(); 

	}

	/**
	 * Reuses one Toast so a new message replaces the one on screen instead of queueing behind it.
	 */
	public void strToast(String str) {

		if(mToast == null) 
			mToast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		else
			mToast.setText(str);

		mToast.show();
	} 

	
	/**
	 * Calendar.set takes year, 0-based month and day in that order, so the first argument is the
	 * year, as the callers here pass it, and the third is the day of month. Returns the weekday as
	 * a one-character Korean name.
	 */
	public static String WeekName(int Mday, int decMonth, int nyear) {  // 해당 날짜(년월일) 으로 요일을 가져오는 함수

		String str_week = "";

		Calendar mCal = Calendar.getInstance();

		mCal.set(Mday, decMonth, nyear); // 원하는 년,월,일 입력

		int iDate = 0;

		iDate = mCal.get(Calendar.DAY_OF_WEEK); // Calendar의 요일값을 int형으로 가져옴
		//1.일요일~7.토요일 로 변환

		switch (iDate) {

		case Calendar.SUNDAY:

			str_week = "일";

			break;

		case Calendar.MONDAY:

			str_week = "월";

			break;

		case Calendar.TUESDAY:

			str_week = "화";

			break;

		case Calendar.WEDNESDAY:

			str_week = "수";

			break;

		case Calendar.THURSDAY:

			str_week = "목";

			break;

		case Calendar.FRIDAY:

			str_week = "금";

			break;

		case Calendar.SATURDAY:

			str_week = "토";

			break;

		}

		return str_week;
	}    // WeekName :


	
	/**
	 * Shows the title of a picked sound on the alarm dialog's sound button; the default ringtone
	 * uri is labelled 기본 알림 소리 without a query. An empty query result shows a reset prompt, and
	 * any exception only shows a toast.
	 */
	public void UriFileName(String uri) {
		if (!uri.equals("content://settings/system/ringtone")) {
			try {
				Uri ringUri = android.net.Uri.parse(uri);

				Cursor c = managedQuery(ringUri, null, null, null, null);
				int columnIndex = c.getColumnIndexOrThrow("title");
				c.moveToFirst();
				if (c.getCount() > 0)// 항목이 존재할 경우 Cursor type으로 반환
				((Button)Custom_Layout.findViewById(R.id.btnbell)).setText(c.getString(columnIndex));
				else
				((Button)Custom_Layout.findViewById(R.id.btnbell)).setText("알림 소리 재설정 필요");

			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "제목 오류입니다.", Toast.LENGTH_SHORT)
						.show();

			}
		}else
			((Button)Custom_Layout.findViewById(R.id.btnbell)).setText("기본 알림 소리");
	}

	 // 알림 소리 선택 화면 열기
	private void showRingtonePickerDialog() {
				
		// The picked sound returns through onActivityResult under request code 777; silent and
		// default entries are offered in the list.
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		
	    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "소리를 선택하세요.");
	    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
	    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
	    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);

	    this.startActivityForResult(intent, 777);
	}
	
	/**
	 * Returns the next free alarm key as text: one more than the largest first field of any
	 * non-null alarm string in the whole table, or 1 when none exist. Stored keys 3 and 7 give
	 * "8".
	 */
	public String toMax() {
        int max = 1;
        rs = db.rawQuery("SELECT alarm FROM event where alarm  IS NOT NULL ", null);
        if (rs.getCount() > 0) {
                ArrayList<Integer> list = new ArrayList<Integer>();
                while (rs.moveToNext()) {

                	String[] num = rs.getString(0).toString().split("◆");

                    int alarmKey = Integer.parseInt(num[0]);
                    list.add(alarmKey);
                }
                max = Collections.max(list) + 1;
                list.clear();
        }
        rs.close();


        return max + "";
}

	// Alarm setup dialog: loads the stored alarm of the event, lets the user pick repeat, sound and time,
	// and saves or clears the alarm.
	public void dialogDatepickerAlarm(final String ID, String solarDate) {
	    // Reuses the date dialog layout: edty, edtm and edtd become the days-before label, the
	    // hour and the minute, and the six arrow buttons step those three values.
	    Custom_Layout =( (LayoutInflater) getApplicationContext().getSystemService(
	            Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_datepicker, 
	                (ViewGroup) findViewById(R.id.layout_datepicker));

        AlertDialog.Builder DatepickerDialog = new AlertDialog.Builder(DiaryJotting2.this, AlertDialog.THEME_HOLO_LIGHT);
        DatepickerDialog.setView(Custom_Layout);
           final  ImageButton preDayUpBtn = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp);
	       final  ImageButton preDayDownBtn = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym);
	       final  ImageButton hourUpBtn = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp1);
	       final  ImageButton hourDownBtn = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym1);
	       final  ImageButton minuteUpBtn = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp2);
	       final  ImageButton minuteDownBtn = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym2);
	       final  TextView preDayView = (TextView) Custom_Layout.findViewById(R.id.edty);
		   final  TextView eM = (TextView) Custom_Layout.findViewById(R.id.edtm);
		   final  TextView eD = (TextView) Custom_Layout.findViewById(R.id.edtd);

		   preDayView.setTextSize(2, 28);
		   eM.setTextSize(2, 28);
		   eD.setTextSize(2, 28);
		   eM.setBackgroundDrawable(getResources().getDrawable(R.drawable.datepicker_hour_minute));
		   eD.setBackgroundDrawable(getResources().getDrawable(R.drawable.datepicker_hour_minute));
		   final Button dtp_button = (Button) Custom_Layout.findViewById(R.id.dtp_title);
		   final  Button bellbotton = (Button) Custom_Layout.findViewById(R.id.btnbell);
		   bellbotton.setVisibility(View.VISIBLE);
		   final  Button repeatbotton = (Button) Custom_Layout.findViewById(R.id.repeatname_btn);
		   repeatbotton.setVisibility(View.VISIBLE);
		   final  Button SetAlarmTimeText = (Button) Custom_Layout.findViewById(R.id.almtext_dtp);
		   SetAlarmTimeText.setVisibility(View.VISIBLE);
		   // ringtonePath is cleared first; a stored sound or a new pick sets it again.
		   ringtonePath = null;
           radio=(RadioGroup)Custom_Layout.findViewById(R.id.rg);
           radio.setVisibility(View.VISIBLE);
           InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
           imm.hideSoftInputFromWindow(preDayView.getWindowToken(), 0);
           String originalDateString=null,skb=null,termRange="";
    //        일정불러오기.
           rs = db.rawQuery("SELECT alarm, sl, dt, rpt FROM event where _id like ?" , new String[]{ID});
           rs.moveToFirst();    
           int rowCount = rs.getCount();
           if (rowCount > 0){
	            if(rs.getString(0)!=null)
	            	originalDateString = rs.getString(0);
	            skb = rs.getString(1);
	            if(skb.equals("J")){
	            	if(rs.getString(3)!=null){
		            	// The first two characters of rpt are the mode letter and ◆, for example
		            	// D◆; for the term mode the remainder after T◆ is the stored range
		            	// start~end.
		            	RepeatNameSelect = rs.getString(3).substring(0,2);
		            	if(RepeatNameSelect.contains("T"))
		            		termRange = rs.getString(3).substring(2);
		            	if(rs.getString(3).contains("R")){
		            		rptSplit = rs.getString(3).split("◆");
		            		RepeatTime = Integer.parseInt(rptSplit[1]);
		            	}
	            	}else{
	            		// A J row without rpt defaults to the one-time mode D.
	            		RepeatNameSelect = "D";
	            	}
	            }
	            field_dt = rs.getString(2);
	            // field_dt gets the 수첩 prefix for J rows.
	            if(skb.equals("J")) field_dt = "수첩 "+field_dt;
           }
          rs.close();
          if(skb.equals("J")){
        	  repeatbotton.setVisibility(View.VISIBLE);
          }
//        음력지원 날짜 여부
          SolarFullDate = solarDate;
          // Without a solar date the dialog is not shown, and LunarTerm false also makes the
          // setting button refuse later.
          if(SolarFullDate == null){
        	Toast.makeText(DiaryJotting2.this, "음력 지원 구간을 벗어났습니다.",Toast.LENGTH_LONG).show();
        	LunarTerm = false;
          	return;
          }else{
        	LunarTerm = true;
          }
          String[] splitDate = SolarFullDate.split("-");

          Calendar nextdayDate = Calendar.getInstance();
  		nextdayDate.set(Calendar.YEAR,  Integer.parseInt(splitDate[0]));
  		nextdayDate.set(Calendar.MONTH,  Integer.parseInt(splitDate[1])-1);
  		nextdayDate.set(Calendar.DAY_OF_MONTH,  Integer.parseInt(splitDate[2]));
  		nextdayDate.add(Calendar.DAY_OF_MONTH, 1);
  		new SimpleDateFormat("yyyy년 M월 d일").format(new Timestamp(nextdayDate.getTimeInMillis()));

	          // calendar starts at the solar date with the current time of day, so a new alarm
	          // defaults to the current hour and minute.
	          Calendar calendar = Calendar.getInstance();
	    		calendar.set(Calendar.YEAR,  Integer.parseInt(splitDate[0]));
	    		calendar.set(Calendar.MONTH,  Integer.parseInt(splitDate[1])-1);
	    		calendar.set(Calendar.DAY_OF_MONTH,  Integer.parseInt(splitDate[2]));
	    		
	       mpreDay = 0;
	       mHour = calendar.get(Calendar.HOUR_OF_DAY);
	       mMinute = calendar.get(Calendar.MINUTE);
	       // Candidate rpt values for each mode from the solar date: day 5 gives E◆05 and M◆05, a
	       // 30-day month gives F◆30, and the term starts with the same date at both ends of its
	       // range.
	       m_day =     	    "D◆"+calendar.get(Calendar.YEAR)+"."+doubleString(calendar.get(Calendar.MONTH) + 1)+"."+doubleString(calendar.get(Calendar.DAY_OF_MONTH));
	       m_everyday =    "E◆"+doubleString(calendar.get(Calendar.DAY_OF_MONTH));
	       m_week =        "W◆"+WeekName(Integer.parseInt(splitDate[0]),Integer.parseInt(splitDate[1])-1,Integer.parseInt(splitDate[2]));
		   m_month =       "M◆"+doubleString(calendar.get(Calendar.DAY_OF_MONTH));
	       m_end =         "F◆"+doubleString(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	       m_term =        "T◆"+dt_rpt_full_point+"~"+dt_rpt_full_point;
	       
		   // Restores the chooser row and button label from the stored mode; the labels mirror the
		   // rows of the repeat chooser.
		   if(RepeatNameSelect.contains("D")){
		    	   mSelectA = 0;
		    	   repeatbotton.setText(Html.fromHtml("/ 한번 "+m_day.substring(2)));
		   }else if(RepeatNameSelect.contains("E")){
			   mSelectA = 1;
		    	   repeatbotton.setText(Html.fromHtml("ㅡ 매일 "));
		   }else if(RepeatNameSelect.contains("W")){
			   mSelectA = 2;
		    	   repeatbotton.setText(Html.fromHtml("◇  매주 "+WeekName(Integer.parseInt(splitDate[0]),Integer.parseInt(splitDate[1])-1,Integer.parseInt(splitDate[2]))+"요일"));
		   }else if(RepeatNameSelect.contains("M")){
			   mSelectA = 3;
		    	   repeatbotton.setText(Html.fromHtml("○ 매월 "+calendar.get(Calendar.DAY_OF_MONTH)+"일"));
		   }else if(RepeatNameSelect.contains("F")){
			   mSelectA = 4;
		    	   repeatbotton.setText(Html.fromHtml("□ 말일 "));
		   }else if(RepeatNameSelect.contains("T")){
			   m_term =        "T◆"+termRange;
			   mSelectA = 5;
		    	   repeatbotton.setText(Html.fromHtml("━  기간 "+termRange));
		   }else if(RepeatNameSelect.contains("R")){
			   mSelectA = 6;
			   if(RepeatTime == 0){
		    	// With no interval yet the per-minute value holds only the defaults, 60 minutes
		    	// from 9:00 to 9:00.
		    	m_repeat =      "R◆"+mTime+"◆"+sT+"◆"+sTM+"◆"+eT+"◆"+eTM;
		    	   repeatbotton.setText(Html.fromHtml(doubleString(sT)+":00~"+doubleString(eT)+":00 ~매분 " +mTime+"분"));
			   }else{
				   // Rebuilds m_repeat from the 13 stored pieces after the R, keeping interval,
				   // window, weekdays and holiday switch as saved.
				   m_repeat =      "R◆"+rptSplit[1]+"◆"+rptSplit[2]+"◆"+rptSplit[3]+"◆"+rptSplit[4]+"◆"+rptSplit[5]+"◆"+rptSplit[6]+"◆"+rptSplit[7]+"◆"+rptSplit[8]+"◆"+rptSplit[9]+"◆"+rptSplit[10]+"◆"+rptSplit[11]+"◆"+rptSplit[12]+"◆"+rptSplit[13];
			    	   repeatbotton.setText(Html.fromHtml(doubleString(Integer.parseInt(rptSplit[2]))+":"+doubleString(Integer.parseInt(rptSplit[3]))+"~"+doubleString(Integer.parseInt(rptSplit[4]))+":"+doubleString(Integer.parseInt(rptSplit[5]))+" ~매분 " +rptSplit[1]+"분"));
			   }
		   }
  	   		
           // In the per-minute mode the time is computed by weekDate, so the hour and minute
           // buttons are hidden.
           if(RepeatNameSelect.contains("R")){
	      		  hourUpBtn.setVisibility(View.INVISIBLE);
	      		  hourDownBtn.setVisibility(View.INVISIBLE);
	      		  minuteUpBtn.setVisibility(View.INVISIBLE);
	      		  minuteDownBtn.setVisibility(View.INVISIBLE);
	      	  }else{
	      		  hourUpBtn.setVisibility(View.VISIBLE);
	      		  hourDownBtn.setVisibility(View.VISIBLE);
	      		  minuteUpBtn.setVisibility(View.VISIBLE);
	      		  minuteDownBtn.setVisibility(View.VISIBLE);
	      	  }
           String[] sp;
           // A stored alarm string splits on ◆ into: 0 key, 1 days before, 2 hour, 3 minute, 4
           // sound, 5 alarm millis, 6 solar date, 7 seek bar seconds, 8 voice mode, the same order
           // the setting button writes.
           if(originalDateString!=null){
	           sp = originalDateString.toString().split("◆");
	           ALARM_KEY = sp[0];
	       	   mpreDay = Integer.parseInt(sp[1].toString());
	       	   mHour = Integer.parseInt(sp[2].toString());
			   mMinute = Integer.parseInt(sp[3].toString());
			   // The calendar moves back by the stored number of days before, matching where the
			   // alarm was set.
			   calendar.add(Calendar.DAY_OF_MONTH, -mpreDay);
			   SimpleDateFormat df = new SimpleDateFormat("yyyy년 M월 d일 H시 m분");
	
			   // When the stored time formats to text containing 2115, the label shows 알림 종료 with
			   // the no-alarm icon, and the setting button later refuses to save until the alarm
			   // is released.
			   if(df.format(new Timestamp(Long.parseLong(sp[5]))).contains("2115")){
				   dtp_button.setText("알림 종료");
	        	   dtp_button.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.alarmclockno_black), null, null);
			   }else{
				   dtp_button.setText(df.format(new Timestamp(Long.parseLong(sp[5]))));
	        	   dtp_button.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.alarmclock_black), null, null);
			   }
		       AlarmTime = Long.parseLong(sp[5]);
			   
		       // Field 4 selects the sound: X is silent, V0 and V3 are the two vibration counts,
		       // and anything else is a ringtone uri whose title UriFileName shows.
		       if(sp[4].toString().equals("X")){
		    	   bellbotton.setText("무음");
		    	   radio.check(R.id.rb1);
		       }else if(sp[4].toString().equals("V0")){
		    	   bellbotton.setText("진동 50회");
		       	radio.check(R.id.rb2);
		       }else if(sp[4].toString().equals("V3")){
			    VibSome = "V3";
		    	   bellbotton.setText("진동 3회");
		       	radio.check(R.id.rb2);
		       	}else{
		       	ringtonePath = sp[4].toString();
			    radio.check(R.id.rb1);
		       	UriFileName(ringtonePath);
		       }
           }else{
        	   // A new alarm takes the next free key from toMax and shows the solar date with the
        	   // current hour and minute.
        	   ALARM_KEY = toMax();
        	   dtp_button.setText("");
        	   dtp_button.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.alarmclockno_black), null, null);
        	   SimpleDateFormat df = new SimpleDateFormat("yyyy년 M월 d일");
			   dtp_button.setText(df.format(calendar.getTime())+" "+mHour+"시 "+mMinute+"분");
			   ringtonePath = null;
			   bellbotton.setText("무음");
			   sp=null;
           }

           // Choosing sound restores 무음 on the button if bellpath still holds a vibration label,
           // remembers the current label in bellpath, and opens the sound list.
           Custom_Layout.findViewById(R.id.rb1).setOnClickListener(new OnClickListener() {
        	   
        		   public void onClick(View v) {
        			   Button SetBellButton = ((Button) Custom_Layout.findViewById(R.id.btnbell));
        			   if(bellpath.contains("진동")) SetBellButton.setText("무음");
        			   bellpath = bellbotton.getText().toString();
        			   songSelect = true;
     			  GetAllMp3Path(DiaryJotting2.this);
        		   }
        	   });
           // Choosing vibration opens a two-row chooser preselected from VibSome. The choice sits
           // in a one-element array so the row listener can change it and the OK button can read
           // it.
           Custom_Layout.findViewById(R.id.rb2).setOnClickListener(new OnClickListener() {
        	   
        	   public void onClick(View v) {
        		   songSelect = false;
        		   AlertDialog.Builder VibeDialog = new AlertDialog.Builder(DiaryJotting2.this, AlertDialog.THEME_HOLO_LIGHT);
    			   final String[] vibeposition = { "진동 50회", "진동 3회" };
    			   int VibWhich=0;
    			   if(VibSome.equals("V0")){
    				   VibWhich = 0;
    				   ((Button) Custom_Layout.findViewById(R.id.btnbell)).setText("진동 50회");
    			   }else{
    				   VibWhich = 1;
    				   ((Button) Custom_Layout.findViewById(R.id.btnbell)).setText("진동 3회");
    			   }
    			   final int[] VibeWhich = {VibWhich};

    			   VibeDialog.setSingleChoiceItems(vibeposition,VibWhich ,new DialogInterface.OnClickListener() {
    				   public void onClick(DialogInterface dialog, int which) {
    					   if(which==0) VibeWhich[0] = 0;
    					   else VibeWhich[0] = 1;
    					   }
    				   });
    			   // OK stores the choice in VibSome and marks bellpath with 진동FLAG so a later
    			   // cancel keeps the vibration setting.
    			   VibeDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
    				   public void onClick(DialogInterface dialog, int whichButton) {
    					   bellpath = "진동FLAG";
    					   Button SetBellButton = ((Button)Custom_Layout.findViewById(R.id.btnbell));
    					   if (VibeWhich[0] == 0){
    						   SetBellButton.setText("진동 50회");
    						   VibSome = "V0";
    					   }else{
    						   SetBellButton.setText("진동 3회");
    						   VibSome = "V3";
    					   }
    					  }

    		            });
    			   // Cancel before any vibration was confirmed puts back the previous sound label
    			   // and checks the sound radio button again.
    			   VibeDialog.setNegativeButton("취소",new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int whichButton) {
        			   		if(!bellpath.contains("진동FLAG")){
        			   				songSelect = true;
        			   				Button SetBellButton = ((Button)Custom_Layout.findViewById(R.id.btnbell));
        			   				SetBellButton.setText(bellpath);
        			   				RadioButton rb = (RadioButton)Custom_Layout.findViewById(R.id.rb1);
        			   				rb. setChecked(true);
        			   		}
        			  }});
    			   VibeDialog.show();
        	   }
           });
           

		   SeekBar sb = (SeekBar)Custom_Layout.findViewById(R.id.sb);
		   sb.setMax(ModuleClass.seekBarValueMax);
		   
		   // Only alarm strings with fields 7 and 8 restore the seek bar seconds and voice mode;
		   // others get the ModuleClass defaults.
		   if(sp!=null&&sp.length>7){
			   sb.setProgress(Integer.parseInt(sp[7]));
			   skbVal = Integer.parseInt(sp[7]);
		   ((TextView)Custom_Layout.findViewById(R.id.tv)).setText(Integer.parseInt(sp[7]) + "초");
		   TTS_SOUND = sp[8];
		   }else{
			   sb.setProgress(ModuleClass.seekBarValue);
			   skbVal = ModuleClass.seekBarValue;
			   ((TextView)Custom_Layout.findViewById(R.id.tv)).setText(ModuleClass.seekBarValue + "초");
		   }
		   sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	            public void onStopTrackingTouch(SeekBar arg0) {
	            }
	 
	            public void onStartTrackingTouch(SeekBar arg0) {
	            }
	 
	            public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
	              ((TextView)Custom_Layout.findViewById(R.id.tv)).setText(String.valueOf(progress)+"초");
	            	skbVal = progress;
	            }
	        });
		   
		   Switch mySwitch0 = (Switch)Custom_Layout.findViewById(R.id.switch0);
		   if(TTS_SOUND.equals("one_sound"))
		   	mySwitch0.setChecked(true);
		   else
		   	mySwitch0.setChecked(false);
		   
		   // The two voice switches exclude each other. Turning switch0 on first unchecks switch1,
		   // whose listener sets no_sound if it was on, and only then sets one_sound, so the final
		   // mode is one_sound.
		   mySwitch0.setOnCheckedChangeListener(new OnCheckedChangeListener(){
		      @Override
		      public void onCheckedChanged(CompoundButton arg0, boolean onChecked) {
		    	  Switch mySwitch = (Switch)Custom_Layout.findViewById(R.id.switch1);
		        if(onChecked) {
		        	mySwitch.setChecked(false);
		        	TTS_SOUND = "one_sound";
		        }else
		        	TTS_SOUND = "no_sound";
		      }
		    });
		   

		   Switch mySwitch1 = (Switch)Custom_Layout.findViewById(R.id.switch1);
		   if(TTS_SOUND.equals("repeat_sound"))
			   mySwitch1.setChecked(true);
		   else
		   	mySwitch1.setChecked(false);
		   
		   // The same rule the other way round: switch1 on unchecks switch0 and ends with
		   // repeat_sound.
		   mySwitch1.setOnCheckedChangeListener(new OnCheckedChangeListener(){
		      @Override
		      public void onCheckedChanged(CompoundButton arg0, boolean onChecked) {
		    	  Switch mySwitch = (Switch)Custom_Layout.findViewById(R.id.switch0);
			        if(onChecked) {
			        	mySwitch.setChecked(false);
			        	TTS_SOUND = "repeat_sound";
		        	}else
		        		TTS_SOUND = "no_sound";
		        }
		    });
		   final SimpleDateFormat df = new SimpleDateFormat("yyyy년 M월 d일");
		   ((LinearLayout)Custom_Layout.findViewById(R.id.repeatname_btn_downgap)).setVisibility(View.VISIBLE);
		   // Hides the alarm-time text button and fills the three fields with days before, hour
		   // with 시 and minute with 분; the arrow handlers strip those suffixes again before
		   // parsing.
		   SetAlarmTimeText.setVisibility(View.GONE);
		   preDayView.setText(mpreDay+"일전");
		   eM.setText(mHour+"시");
		   eD.setText(mMinute+"분");
		   AlertDialog.Builder alertDlg = DatepickerDialog;
	   	// Schedules and stores the alarm. It refuses when the solar date was out of range or the
	   	// alarm shows as ended, then sets the calendar's time to mHour:mMinute with zero seconds.
	   	alertDlg.setPositiveButton("설정", new DialogInterface.OnClickListener() {
	   		public void onClick(DialogInterface dialog, int whichButton) {
	   			if(!LunarTerm){
	       	    	Toast.makeText(DiaryJotting2.this, "음력 지원 구간을 벗어났습니다.",Toast.LENGTH_LONG).show();
	       	    	LunarTerm = true;
	       	    	return;
	   			}
	   			if(dtp_button.getText().equals("알림 종료")){
		   			Toast.makeText(getApplicationContext(), "알림 해제 후 다시 설정해 주세요.", Toast.LENGTH_LONG).show();
	   				return;
	   			}
	   			
	       	  // When the term end date was moved to today, the alarm date becomes that end date,
	       	  // parsed from yyyy.MM.dd.
	       	  if(Term_TodayIsEndDate){
	       		Term_TodayIsEndDate = false;
	   			String[] splst = m_term_enddate.split("\\.");
	   			calendar.set(Calendar.YEAR,Integer.parseInt(splst[0].toString()));
	   			calendar.set(Calendar.MONTH, Integer.parseInt(splst[1].toString())-1);
	   			calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(splst[2].toString()));
	       	  }
	       	  
	   			calendar.set(Calendar.HOUR_OF_DAY, mHour);
	   			calendar.set(Calendar.MINUTE, mMinute);
	   			calendar.set(Calendar.SECOND, 0);
	   			calendar.set(Calendar.MILLISECOND, 0);
		      
	   			AlarmTime = calendar.getTimeInMillis();
	      	   // In the per-minute mode nothing is saved until an interval exists; weekDate then
	      	   // recomputes AlarmTime, and the seek bar seconds are capped at the interval: a
	      	   // 1-minute interval with 90 seconds chosen saves 60.
	      	   if(RepeatNameSelect.contains("R")){
	      		   if(RepeatTime == 0) return;
	      		   weekDate();
	      		   int bc = Integer.parseInt(rptSplit[1])*60;
          		if(bc<=skbVal){
	      			skbVal = Integer.parseInt(rptSplit[1])*60;
	      		}
	      	   }
	      	   Intent intent3 = new Intent(getApplicationContext(), AlarmReceiver.class); 
	           // PendingIntent matching ignores extras, so this request code finds the broadcast
	           // set earlier under the same key; cancelling it first leaves one alarm per key.
	           pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(ALARM_KEY), intent3, PendingIntent.FLAG_UPDATE_CURRENT);
	           AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
	           am.cancel(pendingIntent);
	           Intent intent2 = new Intent(getApplicationContext(), AlarmReceiver.class); 
	           Bundle extras = new Bundle();
	           extras.putString("_id", ID);
	           extras.putString("_mpreDay", mpreDay+"");
	           extras.putString("_ringtonePath", ringtonePath);
	           intent2.putExtras(extras);
	           pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(ALARM_KEY), intent2, PendingIntent.FLAG_UPDATE_CURRENT);
	           am = (AlarmManager)getSystemService(ALARM_SERVICE);

	            // Exact wake-up alarms on API 23 and above also fire in idle mode; API 19 to 22
	            // uses setExact, older versions set.
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  // API 23 이상
	                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, AlarmTime, pendingIntent);
	            }
	            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {    // API 19 이상
	                am.setExact(AlarmManager.RTC_WAKEUP, AlarmTime, pendingIntent);
	            }
	            else {
	                am.set(AlarmManager.RTC_WAKEUP, AlarmTime, pendingIntent);
	            }

	           // The sound field is X for silent without a ringtone, VibSome when vibration is
	           // checked, or the ringtone uri; the other fields follow the order
	           // dialogDatepickerAlarm parses.
	           String saveAlarmText = null;
	           if(ringtonePath == null && radio.getCheckedRadioButtonId() == R.id.rb1)
	        	   saveAlarmText = ALARM_KEY+"◆"+mpreDay+"◆"+mHour+"◆"+mMinute+"◆X◆"+AlarmTime+"◆"+SolarFullDate+"◆"+skbVal+"◆"+TTS_SOUND;
	           else if(radio.getCheckedRadioButtonId() == R.id.rb2)
	        	   saveAlarmText = ALARM_KEY+"◆"+mpreDay+"◆"+mHour+"◆"+mMinute+"◆"+VibSome+"◆"+AlarmTime+"◆"+SolarFullDate+"◆"+skbVal+"◆"+TTS_SOUND;
	           else if(ringtonePath != null && radio.getCheckedRadioButtonId() == R.id.rb1)
	        	   saveAlarmText = ALARM_KEY+"◆"+mpreDay+"◆"+mHour+"◆"+mMinute+"◆"+ringtonePath+"◆"+AlarmTime+"◆"+SolarFullDate+"◆"+skbVal+"◆"+TTS_SOUND;
	           saveYes = true;
	           // Writes the alarm string and the rpt value for the current mode; the per-minute
	           // mode also moves the row's date to the day of the first alarm, formatted
	           // yyyy.MM.dd.
	           if(RepeatNameSelect.contains("D")){
	   			almbtnD2.setImageResource(R.drawable.alarmclock);
	           	db.execSQL("update event set alarm = ?, rpt = ? where _id like ?", new Object[]{saveAlarmText, m_day, ID});
				}else if(RepeatNameSelect.contains("E")){
					almbtnD2.setImageResource(R.drawable.alarmclock);
			        db.execSQL("update event set alarm = ?, rpt = ? where _id like ?", new Object[]{saveAlarmText, m_everyday, ID});
				}else if(RepeatNameSelect.contains("W")){
					almbtnD2.setImageResource(R.drawable.alarmclock);
			        db.execSQL("update event set alarm = ?, rpt = ? where _id like ?", new Object[]{saveAlarmText, m_week, ID});
				}else if(RepeatNameSelect.contains("M")){
					almbtnD2.setImageResource(R.drawable.alarmclock);
			        db.execSQL("update event set alarm = ?, rpt = ? where _id like ?", new Object[]{saveAlarmText, m_month, ID});
				}else if(RepeatNameSelect.contains("F")){
					almbtnD2.setImageResource(R.drawable.alarmclock);
			        db.execSQL("update event set alarm = ?, rpt = ? where _id like ?", new Object[]{saveAlarmText, m_end, ID});
				}else if(RepeatNameSelect.contains("T")){
					almbtnD2.setImageResource(R.drawable.alarmclock);
			        db.execSQL("update event set alarm = ?, rpt = ? where _id like ?", new Object[]{saveAlarmText, m_term, ID});
				}else if(RepeatNameSelect.contains("R")){
					almbtnD2.setImageResource(R.drawable.alarmclock);
					SimpleDateFormat dd = new SimpleDateFormat("yyyy.MM.dd");
					Timestamp ts = new Timestamp(AlarmTime);
					String dt = dd.format(ts);
			        db.execSQL("update event set alarm = ?, rpt = ?, dt = ? where _id like ?", new Object[]{saveAlarmText, m_repeat, dt, ID});
				}
		       	saveYes = true;
		       	save_id_key = strQry[0].substring(2);
	   		}
	   	});
	   	
	   	
	   	// Releases the alarm only when a key exists: cancels the broadcast for that key, clears
	   	// alarm and rpt, resets the interval, and sets ModuleClass.AlarmServiceThread_StopFlag
	   	// when ModuleClass.isService reports true.
	   	alertDlg.setNeutralButton("해제", new DialogInterface.OnClickListener() {
	   		public void onClick(DialogInterface dialog, int whichButton) {
	   			TTS_SOUND = "no_sound";
	   			LunarTerm = true;
	   			if(!ALARM_KEY.equals("0")){
	   			Intent intent3 = new Intent(getApplicationContext(), AlarmReceiver.class); 
	   	        pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(ALARM_KEY), intent3, PendingIntent.FLAG_UPDATE_CURRENT);
	   	        AlarmManager am3 = (AlarmManager)getSystemService(ALARM_SERVICE);
	   	        am3.cancel(pendingIntent);
	   			db.execSQL("update event set alarm = null, rpt = null where _id like ?", new Object[]{ID});
	   			saveYes = true;     
	   		    almbtnD2.setImageResource(R.drawable.alarmclockno);
				saveYes = true;
				save_id_key = strQry[0].substring(2);
				RepeatTime = 0;
	   	        if(ModuleClass.isService(getApplicationContext()))
				ModuleClass.AlarmServiceThread_StopFlag = true;
	   			}
		}
	   	});
	   	
	   	// Opens the repeat chooser. The row labels cut pieces out of the header text, a space, 수첩,
	   	// a space, the date, a space and the weekday: characters 3 to 16 give a space, the date, a
	   	// space and a one-character weekday, 15 to 16 the weekday, and 12 to 14 the day.
	   	final OnClickListener repeatBotGo = 
	   			new OnClickListener() {
        	   public void onClick(View v) {
       		final int selection = mSelectA;
       		AlertDialog.Builder alertDlg = new AlertDialog.Builder(DiaryJotting2.this,AlertDialog.THEME_HOLO_LIGHT);
       		alertDlg.setTitle("알림 선택"+TextD.getText().toString().substring(3, 16));
       		String RepeatTimeo = "";
       		if(RepeatTime==0)
       			RepeatTimeo += mTime;
       		else
       			RepeatTimeo += RepeatTime;
       				
       		// m_term.substring(13) skips T◆, the 10-character start date and the ~, leaving the
       		// end date.
       		final CharSequence[] RepeatDialog = {
       				"/ 한번 "+TextD.getText().toString().substring(3, 16), 
       				"ㅡ 매일 ",
       				"◇ 매주 "+TextD.getText().toString().substring(15, 16)+"요일", 
       				"○ 매월 "+ Integer.parseInt(TextD.getText().toString().substring(12, 14))+"일", 
       				"□ 말일 ",
       				"━ 기간 "+ m_term.substring(13)+"~",
       				"~ 매분 " + RepeatTimeo+"분"
       				};
       		alertDlg.setSingleChoiceItems(RepeatDialog,selection ,new DialogInterface.OnClickListener() {
       			public void onClick(DialogInterface dialog, int which) {
       				mSelectA = which;
       				// Row 6 opens the per-minute picker: start and end hour and minute, an
       				// interval of 1 to 1440 minutes, seven weekday boxes and a holiday switch,
       				// prefilled from rptSplit when an interval exists.
       				if(mSelectA==6){
       						RepeatNameSelect = "R";																			
       						LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(
    	           					Context.LAYOUT_INFLATER_SERVICE);
    	           			Custom_Layout2 = inflater.inflate(R.layout.minute_picker, 
    	           					 (ViewGroup) findViewById(R.id.m_picker));
    	           			final AlertDialog.Builder timepicker = new AlertDialog.Builder(DiaryJotting2.this, AlertDialog.THEME_HOLO_LIGHT);
    	           			timepicker.setView(Custom_Layout2);
    	           			timepicker.setTitle("알림 시간과 매분을 설정합니다.");
    	           			int sh = 9,sm = 0,eh = 9,em = 0,pm = 60;
    	           		 final Switch myswitch = (Switch)Custom_Layout2.findViewById(R.id.switchholiday);
    	          		   
    	          		   if(RepeatTime !=0 && rptSplit != null){
    	            		   myswitch.setChecked(Boolean.parseBoolean(rptSplit[13]));
    	            		   holidayoff = Boolean.parseBoolean(rptSplit[13]);
    	          		   }

		          		   
    	          		 myswitch.setOnCheckedChangeListener(new OnCheckedChangeListener(){
    	    		      @Override
    	    		      public void onCheckedChanged(CompoundButton arg0, boolean onChecked) {
    	    		        holidayoff = onChecked;
    	    		      }
    	    		    });
    	           			
    	           			if(RepeatTime != 0 && rptSplit != null){
    	           				sh = Integer.parseInt(rptSplit[2]);
    	           				sm = Integer.parseInt(rptSplit[3]);
    	           				eh = Integer.parseInt(rptSplit[4]);
    	           				em = Integer.parseInt(rptSplit[5]);
    	           				pm = Integer.parseInt(rptSplit[1]);
    	           			}
    	           			
       		           	final NumberPicker minutePicker1 = (NumberPicker)Custom_Layout2.findViewById(R.id.m_picker1);
       		           minutePicker1.setMinValue(0);
       		           minutePicker1.setMaxValue(23);
       		           minutePicker1.setValue(sh);
       		           final NumberPicker minutePicker2 = (NumberPicker)Custom_Layout2.findViewById(R.id.m_picker2);
       		           minutePicker2.setMinValue(0);
       		           minutePicker2.setMaxValue(59);
       		           minutePicker2.setValue(sm);
       		        final NumberPicker minutePicker3 = (NumberPicker)Custom_Layout2.findViewById(R.id.m_picker3);
       		           minutePicker3.setMinValue(0);
       		           minutePicker3.setMaxValue(23);
       		           minutePicker3.setValue(eh);
       		       final NumberPicker minutePicker4 = (NumberPicker)Custom_Layout2.findViewById(R.id.m_picker4);
      		           minutePicker4.setMinValue(0);
      		           minutePicker4.setMaxValue(59);
      		           minutePicker4.setValue(em);
      		           
       		           final NumberPicker minutePicker = (NumberPicker)Custom_Layout2.findViewById(R.id.m_picker);
       		           minutePicker.setMinValue(1);
       		           minutePicker.setMaxValue(1440);
       		           if(RepeatTime == 0)
       		        	   minutePicker.setValue(mTime);
       		           else
       		        	   minutePicker.setValue(pm);
       		           
       		           CheckBox checkBox1 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox1);
   		            	CheckBox checkBox2 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox2);
   		            	CheckBox checkBox3 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox3);
   		            	CheckBox checkBox4 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox4);
   		            	CheckBox checkBox5 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox5);
   		            	CheckBox checkBox6 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox6);
   		            	CheckBox checkBox7 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox7);
   		        // A weekday slot of X leaves its box unchecked; any other value checks it.
   		        if(RepeatTime != 0 && rptSplit != null){
            	if(rptSplit[6].equals("X"))
            		checkBox1.setChecked(false);
            	else
            		checkBox1.setChecked(true);
            	if(rptSplit[7].equals("X"))
            		checkBox2.setChecked(false);
            	else
            		checkBox2.setChecked(true);
            	if(rptSplit[8].equals("X"))
            		checkBox3.setChecked(false);
            	else
            		checkBox3.setChecked(true);
            	if(rptSplit[9].equals("X"))
            		checkBox4.setChecked(false);
            	else
            		checkBox4.setChecked(true);
            	if(rptSplit[10].equals("X"))
            		checkBox5.setChecked(false);
            	else
            		checkBox5.setChecked(true);
            	if(rptSplit[11].equals("X"))
            		checkBox6.setChecked(false);
            	else
            		checkBox6.setChecked(true);
            	if(rptSplit[12].equals("X"))
            		checkBox7.setChecked(false);
            	else
            		checkBox7.setChecked(true);
            	  }	
    	           	timepicker.setPositiveButton("확인", 
    	   					new DialogInterface.OnClickListener() {
    			    	@Override
    			    	public void onClick(DialogInterface dialog, int which) {
    			    		CheckBox checkBox1 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox1);
    			        	CheckBox checkBox2 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox2);
    			        	CheckBox checkBox3 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox3);
    			        	CheckBox checkBox4 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox4);
    			        	CheckBox checkBox5 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox5);
    			        	CheckBox checkBox6 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox6);
    			        	CheckBox checkBox7 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox7);
    			        	String weekS = "";
    			        	
    			        	// Each box adds its digit 1 to 7 or an X, so with every box unchecked
    			        	// weekS is X◆X◆X◆X◆X◆X◆X.
    			        	if(checkBox1.isChecked())
    			        		weekS+="1◆";
    			        	else
    			        		weekS+="X◆";
    			          	if(checkBox2.isChecked())
    			          		weekS+="2◆";
    			          	else
    			          		weekS+="X◆";
    			          	if(checkBox3.isChecked())
    			          		weekS+="3◆";
    			          	else
    			          		weekS+="X◆";
    			          	if(checkBox4.isChecked())
    			          		weekS+="4◆";
    			          	else
    			          		weekS+="X◆";
    			          	if(checkBox5.isChecked())
    			          		weekS+="5◆";
    			          	else
    			          		weekS+="X◆";
    			          	if(checkBox6.isChecked())
    			          		weekS+="6◆";
    			          	else
    			          		weekS+="X◆";
    			          	if(checkBox7.isChecked())
    			          		weekS+="7";
    			          	else
    			          		weekS+="X";
    			            		RepeatTime = minutePicker.getValue();
    			            		// Builds R◆interval◆start hour◆start minute◆end hour◆end
    			            		// minute◆seven slots◆holiday, which splits into exactly the 14
    			            		// pieces weekDate reads.
    			            		m_repeat =      "R◆"+RepeatTime+"◆"+minutePicker1.getValue()+"◆"+minutePicker2.getValue()+"◆"+minutePicker3.getValue()+"◆"+minutePicker4.getValue()+"◆"+weekS+"◆"+holidayoff;
    			            		rptSplit = m_repeat.split("◆");

       			            	// weekDate returns X when no allowed day falls in the next week;
       			            	// the interval is then reset and the button asks for weekdays.
       			            	if(weekDate().equals("X")){
       			            		RepeatTime = 0;
           			            	m_repeat =      "R◆"+mTime+"◆"+sT+"◆"+sTM+"◆"+eT+"◆"+eTM;
           			            	dtp_button.setText("요일을 선택해 주세요.");
			        			    repeatbotton.setText(Html.fromHtml(doubleString(sT)+":"+doubleString(sTM)+"~"+doubleString(eT)+":"+doubleString(eTM)+" ~매분 " +mTime+"분"));
       			            	}else{
       			            		Timestamp ts = new Timestamp(AlarmTime);
       			            		eM.setText(mHour+"시");
       			         		  	eD.setText(mMinute+"분");

       			      			   dtp_button.setText(df.format(ts)+" "+mHour+"시 "+mMinute+"분");
       			            	   repeatbotton.setText(Html.fromHtml(doubleString(Integer.parseInt(rptSplit[2]))+":"+doubleString(Integer.parseInt(rptSplit[3]))+"~"+doubleString(Integer.parseInt(rptSplit[4]))+":"+doubleString(Integer.parseInt(rptSplit[5]))+" ~매분 " +rptSplit[1]+"분"));
           			            }
    			    		}
    			    		});
    		                		
    	           			timepicker.setNegativeButton("취소", new DialogInterface.OnClickListener() {
    	   						public void onClick(DialogInterface dialog, int whichButton) {
    	   						}
    	   					    });	
    	           			timepicker.setCancelable(false);
    	           			timepicker.show();
       						}
       				    	
       					// Rows 0 to 5 set the mode letter directly; row 5 also opens the end-date
       					// dialog.
       					if(mSelectA==0){
       						RepeatNameSelect = "D";
       					}else if(mSelectA==1){
       						RepeatNameSelect = "E";
       					}else if(mSelectA==2){
       						RepeatNameSelect = "W";
       					}else if(mSelectA==3){
       						RepeatNameSelect = "M";
       					}else if(mSelectA==4){
       						RepeatNameSelect = "F";
       					}else if(mSelectA==5){
       						
       						RepeatNameSelect = "T";
       	
       			          // The alarm label is kept so cancelling the end-date dialog can restore
       			          // it.
       			          final String savedAlarmLabel = dtp_button.getText().toString();
       			          
    	               	LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(
    	               			Context.LAYOUT_INFLATER_SERVICE);
    	               	Custom_Layout2 = inflater.inflate(R.layout.dialog_datepicker_term, 
    	               			 (ViewGroup) findViewById(R.id.layout_datepicker2));
    	               	AlertDialog.Builder dateDialog = new AlertDialog.Builder(DiaryJotting2.this, AlertDialog.THEME_HOLO_LIGHT);
    	       			final  Button dt_button = (Button) Custom_Layout2.findViewById(R.id.dtp_title);
    	               	dateDialog.setView(Custom_Layout2);
    	                 final  CheckBox termlight = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox1);
    	               final  TextView termdty = (TextView) Custom_Layout2.findViewById(R.id.edty);
    	               final  TextView termdtm = (TextView) Custom_Layout2.findViewById(R.id.edtm);
    	               final  TextView termdtd = (TextView) Custom_Layout2.findViewById(R.id.edtd);


    			    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    			    	imm.hideSoftInputFromWindow(termdty.getWindowToken(), 0);

    			    	// The end date starts at the entry date and is edited in mYear, mMonth and
    			    	// mDay by the six buttons below, which clamp or wrap the day like the main
    			    	// date dialog.
    			    	String[] splitDate2 = dt_rpt_full_point.toString().split("\\.");
       			    	mYear = Integer.parseInt(splitDate2[0].toString());
       			    	mMonth = Integer.parseInt(splitDate2[1].toString());
       			    	mDay = Integer.parseInt(splitDate2[2].toString());
      			    	dt_button.setText("종료일 설정\n"+TextD.getText().toString().substring(3, 14)+"~"+dt_rpt_full_point);
      			    	termdty.setText(mYear+"");
      			    	termdtm.setText(mMonth+"");
      			    	termdtd.setText(mDay+"");
    			    	final  ImageButton btn_yp = (ImageButton) Custom_Layout2.findViewById(R.id.btn_yp);
         			  btn_yp.setOnClickListener(new OnClickListener() { 
         		          public void onClick(View v) {
	           		        vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE); 
	           		        vibe.vibrate(10); 
	           		        final TextView termdty = (TextView) Custom_Layout2.findViewById(R.id.edty);
	           		     final TextView termdtm = (TextView) Custom_Layout2.findViewById(R.id.edtm);
	           		     final TextView termdtd = (TextView) Custom_Layout2.findViewById(R.id.edtd);
	           		     Calendar mCalendar = null;
	           		     
	           		     // Year plus one, a negative result shown positive, then the day clamped
	           		     // to the month's last day.
	           		     int tmp = Integer.parseInt(termdty.getText().toString())+1;

	           		     if(tmp < 0){
	           		    	termdty.setText(""+(tmp*-1));
	           		     }else{
	           		     termdty.setText(""+tmp);
	           		     }
		           				mCalendar = Calendar.getInstance();
		           				mCalendar.set(Integer.parseInt(termdty.getText().toString()), Integer.parseInt(termdtm.getText().toString())-1, 1);
	           		     int end =  mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		           				
	           		     if(Integer.parseInt(termdtd.getText().toString()) > end){
	           		    	termdtd.setText(""+end);
	           		     };
	           		     mYear = Integer.parseInt(termdty.getText().toString());
	       			    	mMonth = Integer.parseInt(termdtm.getText().toString());
	       			    	mDay = Integer.parseInt(termdtd.getText().toString());
  			          dt_button.setText("종료일 설정\n"+TextD.getText().toString().substring(3, 14)+"~"+mYear+"."+doubleString(mMonth)+"."+doubleString(mDay));
         		          }});

    			    	final  ImageButton btn_ym = (ImageButton) Custom_Layout2.findViewById(R.id.btn_ym);
         			  btn_ym.setOnClickListener(new OnClickListener() {
         				  public void onClick(View v) {
           		        vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE); 
           		        vibe.vibrate(10); 
	           		        final TextView termdty = (TextView) Custom_Layout2.findViewById(R.id.edty);
	           		     final TextView termdtm = (TextView) Custom_Layout2.findViewById(R.id.edtm);
	           		     final TextView termdtd = (TextView) Custom_Layout2.findViewById(R.id.edtd);
	           		     Calendar mCalendar = null;

	           		     int tmp = Integer.parseInt(termdty.getText().toString())-1;

	           		     if(tmp < 0){
	           		    	termdty.setText(""+(tmp*-1));
	           		     }else{
	           		     termdty.setText(""+tmp);
	           		     }
		           				mCalendar = Calendar.getInstance();
		           				mCalendar.set(Integer.parseInt(termdty.getText().toString()), Integer.parseInt(termdtm.getText().toString())-1, 1);
	           		     int end =  mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		           				
	           		     if(Integer.parseInt(termdtd.getText().toString()) > end){
	           		    	termdtd.setText(""+end);
	           		     };
	           		     
	           		     mYear = Integer.parseInt(termdty.getText().toString());
	       			    	mMonth = Integer.parseInt(termdtm.getText().toString());
	       			    	mDay = Integer.parseInt(termdtd.getText().toString());
  			          dt_button.setText("종료일 설정\n"+TextD.getText().toString().substring(3, 14)+"~"+mYear+"."+doubleString(mMonth)+"."+doubleString(mDay));
         		          }});

         			 final ImageButton btn_yp1 = (ImageButton) Custom_Layout2.findViewById(R.id.btn_yp1);
      			  btn_yp1.setOnClickListener(new OnClickListener() {
      		          public void onClick(View v) {
        		        vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE); 
        		        vibe.vibrate(10); 
	           		        final TextView termdty = (TextView) Custom_Layout2.findViewById(R.id.edty);
	           		     final TextView termdtm = (TextView) Custom_Layout2.findViewById(R.id.edtm);
	           		     final TextView termdtd = (TextView) Custom_Layout2.findViewById(R.id.edtd);
	           		     Calendar mCalendar = null;
          		     // Month wraps from 12 to 1 without touching the year, then the day is
          		     // clamped.
          		     int tmp = Integer.parseInt(termdtm.getText().toString())+1;
          		     if(tmp > 12){
          		    	 termdtm.setText("1");
          		     }else{
          		     termdtm.setText(""+tmp);
          		     }
	           				mCalendar = Calendar.getInstance();
	           				mCalendar.set(Integer.parseInt(termdty.getText().toString()), Integer.parseInt(termdtm.getText().toString())-1, 1);
	           		     int end =  mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	           				
	           		     if(Integer.parseInt(termdtd.getText().toString()) > end){
	           		    	termdtd.setText(""+end);
	           		     };
	           		     
	           		     mYear = Integer.parseInt(termdty.getText().toString());
       			    	mMonth = Integer.parseInt(termdtm.getText().toString());
       			    	mDay = Integer.parseInt(termdtd.getText().toString());
			          dt_button.setText("종료일 설정\n"+TextD.getText().toString().substring(3, 14)+"~"+mYear+"."+doubleString(mMonth)+"."+doubleString(mDay));
      		          }});

      			    	final  ImageButton btn_ym1 = (ImageButton) Custom_Layout2.findViewById(R.id.btn_ym1);
      			  btn_ym1.setOnClickListener(new OnClickListener() {
      		          public void onClick(View v) {
        		        vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE); 
        		        vibe.vibrate(10); 
	           		        final TextView termdty = (TextView) Custom_Layout2.findViewById(R.id.edty);
	           		     final TextView termdtm = (TextView) Custom_Layout2.findViewById(R.id.edtm);
	           		     final TextView termdtd = (TextView) Custom_Layout2.findViewById(R.id.edtd);
	           		     Calendar mCalendar = null;
          		     int tmp = Integer.parseInt(termdtm.getText().toString())-1;
          		     if(tmp < 1){
          		    	termdtm.setText("12");
	           		     }else{
	           		     termdtm.setText(""+tmp);
	           		     }
	           				mCalendar = Calendar.getInstance();
	           				mCalendar.set(Integer.parseInt(termdty.getText().toString()), Integer.parseInt(termdtm.getText().toString())-1, 1);
	           		     int end =  mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

			  	    		 
	           		     if(Integer.parseInt(termdtd.getText().toString()) > end){
	           		    	termdtd.setText(""+end);
	           		     };
	           		     mYear = Integer.parseInt(termdty.getText().toString());
       			    	mMonth = Integer.parseInt(termdtm.getText().toString());
       			    	mDay = Integer.parseInt(termdtd.getText().toString());
			          dt_button.setText("종료일 설정\n"+TextD.getText().toString().substring(3, 14)+"~"+mYear+"."+doubleString(mMonth)+"."+doubleString(mDay));
      		          }});

         			 final ImageButton btn_yp2 = (ImageButton) Custom_Layout2.findViewById(R.id.btn_yp2);
      			  btn_yp2.setOnClickListener(new OnClickListener() {
      		          public void onClick(View v) {
        		        vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE); 
        		        vibe.vibrate(10); 
	           		        TextView termdty = (TextView) Custom_Layout2.findViewById(R.id.edty);
	           		     TextView termdtm = (TextView) Custom_Layout2.findViewById(R.id.edtm);
	           		     TextView termdtd = (TextView) Custom_Layout2.findViewById(R.id.edtd);
         	  	    		   
	           		     Calendar mCalendar = null;
	           				mCalendar = Calendar.getInstance();
	           				mCalendar.set(Integer.parseInt(termdty.getText().toString()), Integer.parseInt(termdtm.getText().toString())-1, 1);
	           		        final int end =  mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	           		        
          		     // Day wraps after the month's real last day back to 1.
          		     int tmp = Integer.parseInt(termdtd.getText().toString())+1;
          		     if(tmp > end){
          		    	termdtd.setText("1");
          		     }else{
          		     termdtd.setText(""+tmp);
          		     }
          		     mYear = Integer.parseInt(termdty.getText().toString());
       			    	mMonth = Integer.parseInt(termdtm.getText().toString());
       			    	mDay = Integer.parseInt(termdtd.getText().toString());
	    			    	dt_button.setText("종료일 설정\n"+TextD.getText().toString().substring(3, 14)+"~"+mYear+"."+doubleString(mMonth)+"."+doubleString(mDay));
      		          }});

      			    	final  ImageButton btn_ym2 = (ImageButton) Custom_Layout2.findViewById(R.id.btn_ym2);
      			  btn_ym2.setOnClickListener(new OnClickListener() {
      		          public void onClick(View v) {
        		        vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE); 
        		        vibe.vibrate(10); 
	           		        TextView termdty = (TextView) Custom_Layout2.findViewById(R.id.edty);
        	        TextView termdtm = (TextView) Custom_Layout2.findViewById(R.id.edtm);
        	        TextView termdtd = (TextView) Custom_Layout2.findViewById(R.id.edtd);

	           		     Calendar mCalendar = null;
	           				mCalendar = Calendar.getInstance();
	           				mCalendar.set(Integer.parseInt(termdty.getText().toString()), Integer.parseInt(termdtm.getText().toString())-1, 1);
	           		        final int end =  mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	           		     // Day below 1 wraps to the month's real last day.
	           		     int tmp = Integer.parseInt(termdtd.getText().toString())-1;
	           		     if(tmp < 1){
	           		    	termdtd.setText(""+end);
	           		     }else{
	           		     termdtd.setText(""+tmp);
	           		     }
	           		     mYear = Integer.parseInt(termdty.getText().toString());
       			    	mMonth = Integer.parseInt(termdtm.getText().toString());
       			    	mDay = Integer.parseInt(termdtd.getText().toString());
	    			    	dt_button.setText("종료일 설정\n"+TextD.getText().toString().substring(3, 14)+"~"+mYear+"."+doubleString(mMonth)+"."+doubleString(mDay));
         		          }});
    			       		
    			            // OK closes the repeat chooser and stores the end date. Zero-padded
    			            // yyyy.MM.dd strings sort like dates, so compareTo detects an end date
    			            // before today, which is then replaced by today.
    			            dateDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
    			                public void onClick(DialogInterface dialog, int whichButton) {
    			                	mPopupDlg.dismiss();
    			                	m_term_enddate = mYear +"."+doubleString(mMonth)+"."+doubleString(mDay);
    		                				SimpleDateFormat fm = new SimpleDateFormat("yyyy.MM.dd");
    		                				String today = fm.format(new Date());
    		                				
    		                				if(m_term_enddate == null){
    		                    			repeatbotton.setText(Html.fromHtml("━ 기간 "+m_term.substring(2)));
    		                				}else{
    		                					if(today.compareTo(m_term_enddate) > 0){
    		                						Term_TodayIsEndDate = true;
    		                            			m_term_enddate = today;
    		                            			m_term_enddate.split("\\.");
    		                            	    	Toast.makeText(getApplicationContext(), "종료일은 오늘 날짜로 설정됩니다.", Toast.LENGTH_LONG).show();
    		                					}
    		                					// m_term becomes T◆start~end with the entry date as
    		                					// start.
    		                					m_term =        "T◆"+dt_rpt_full_point+"~"+m_term_enddate;
													repeatbotton.setText(Html.fromHtml("━"+ "기간 "+m_term.substring(2)));
    		                				}
                		            	}
    			            });
    			                	
    			            dateDialog.setNegativeButton("취소", new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int whichButton) {
	                        	// Cancelling drops the chosen end date and restores the alarm
	                        	// label captured in savedAlarmLabel when the term dialog opened.
	                        	m_term_enddate = null;
	                        	dtp_button.setText(savedAlarmLabel);
	                        	 mPopupDlg.dismiss();
	                        }});

    	               	dateDialog.show();
    			  }
    			 // After any row the hour and minute buttons are shown or hidden to match the new
    			 // mode.
    			 final  ImageButton preDayUpBtn = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp);
        	       final  ImageButton preDayDownBtn = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym);
        	       final  ImageButton hourUpBtn = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp1);
        	       final  ImageButton hourDownBtn = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym1);
        	       final  ImageButton minuteUpBtn = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp2);
        	       final  ImageButton minuteDownBtn = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym2);
       		       
                  if(RepeatNameSelect.contains("R")){
			      		  hourUpBtn.setVisibility(View.INVISIBLE);
			      		  hourDownBtn.setVisibility(View.INVISIBLE);
			      		  minuteUpBtn.setVisibility(View.INVISIBLE);
			      		  minuteDownBtn.setVisibility(View.INVISIBLE);
			      	  }else{
			      		  hourUpBtn.setVisibility(View.VISIBLE);
			      		  hourDownBtn.setVisibility(View.VISIBLE);
			      		  minuteUpBtn.setVisibility(View.VISIBLE);
			      		  minuteDownBtn.setVisibility(View.VISIBLE);
			      	  }

       				// Resets the calendar to the solar date and rebuilds the chosen mode's value
       				// and label; the last-day mode moves the calendar to the month's last day, 30
       				// in a 30-day month.
       				final String[] splitDate = SolarFullDate.split("-");

      			 	calendar.set(Calendar.YEAR,  Integer.parseInt(splitDate[0]));
      					calendar.set(Calendar.MONTH,  Integer.parseInt(splitDate[1])-1);
      					calendar.set(Calendar.DAY_OF_MONTH,  Integer.parseInt(splitDate[2]));
      				 if(RepeatNameSelect.contains("D")){
      				 	m_day = 	    	   "D◆"+calendar.get(Calendar.YEAR)+"."+doubleString(calendar.get(Calendar.MONTH) + 1)+"."+doubleString(calendar.get(Calendar.DAY_OF_MONTH));
     			    	 	   repeatbotton.setText(Html.fromHtml("/ 한번 "+m_day.substring(2)));
     			    	 	   calendar.set(Calendar.DAY_OF_MONTH,  Integer.parseInt(splitDate[2]));
      				 }else if(RepeatNameSelect.contains("E")){
     			    		 m_everyday =    "E◆"+doubleString(calendar.get(Calendar.DAY_OF_MONTH));
     			    		   repeatbotton.setText(Html.fromHtml("ㅡ 매일 "));
     			    		   calendar.set(Calendar.DAY_OF_MONTH,  Integer.parseInt(splitDate[2]));
      				 }else if(RepeatNameSelect.contains("W")){
      					m_week =        "W◆"+WeekName(Integer.parseInt(splitDate[0]),Integer.parseInt(splitDate[1])-1,Integer.parseInt(splitDate[2]));
     			    	   
     			    	   repeatbotton.setText(Html.fromHtml("◇ 매주 "+m_week.substring(2)+"요일"));
     			    	   calendar.set(Calendar.DAY_OF_MONTH,  Integer.parseInt(splitDate[2]));
      				 }else if(RepeatNameSelect.contains("M")){
     			    		 m_month =       "M◆"+doubleString(calendar.get(Calendar.DAY_OF_MONTH));

     			    	   repeatbotton.setText(Html.fromHtml("○ 매월 "+Integer.parseInt(m_month.substring(2))+"일"));
     			    	 	calendar.set(Calendar.DAY_OF_MONTH,  Integer.parseInt(splitDate[2]));
      				 }else if(RepeatNameSelect.contains("F")){
     			    		  m_end =         "F◆"+doubleString(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

     			    	   repeatbotton.setText(Html.fromHtml("□ 말일 "));
     			    	 calendar.set(Calendar.DAY_OF_MONTH,  Integer.parseInt(m_end.substring(2)));
      				 }else if(RepeatNameSelect.contains("T")){
     			    		
      				 }else if(RepeatNameSelect.contains("R")){
     			    	   
      				 }
      				 
      				// AlarmTime and the label follow the calendar at the current hour and minute,
      				// and dialog.dismiss closes the chooser right after a row is picked.
      				calendar.set(Calendar.HOUR_OF_DAY, mHour);
         			calendar.set(Calendar.MINUTE, mMinute);
         			calendar.set(Calendar.SECOND, 0);
         			calendar.set(Calendar.MILLISECOND, 0);
         			
      				 AlarmTime = calendar.getTimeInMillis();

          	   	 final SimpleDateFormat df = new SimpleDateFormat("yyyy년 M월 d일 H시 m분");
              	   Timestamp ts = new Timestamp(AlarmTime);
       			 	dtp_button.setText(df.format(ts));
       			 
       			 	dialog.dismiss();
                  }// end onClick
      	});

                
                 	alertDlg.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {
                      }});
                  // The chooser is kept in mPopupDlg for the end-date dialog's buttons.
                  mPopupDlg = alertDlg.show();
        	   }
      };
 	 repeatbotton.setOnClickListener(repeatBotGo);
        
	   	// The sound button reopens the sound list, or the vibration chooser while vibration is
	   	// selected.
	   	bellbotton.setOnClickListener(new OnClickListener() {
			   public void onClick(View v) {
				   if(songSelect)
			       GetAllMp3Path(DiaryJotting2.this);
				   else
					   Custom_Layout.findViewById(R.id.rb2).performClick();
			   }
		   });


		    // The days-before arrows are hidden and the field reads 시각, so the days-before count
		    // stays as loaded.
		    preDayUpBtn.setVisibility(View.INVISIBLE);
		    preDayDownBtn.setVisibility(View.INVISIBLE);
		    preDayView.setText("시각");
		    // Handler for the hidden days-before up arrow; it steps the count with a wrap above 99
		    // and moves the calendar one day earlier.
		    preDayUpBtn.setOnClickListener(new OnClickListener() {
	           public void onClick(View v) {
	            vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE); 
	            vibe.vibrate(10); 
	           TextView preDayView = (TextView) Custom_Layout.findViewById(R.id.edty);
	       	TextView eM = (TextView) Custom_Layout.findViewById(R.id.edtm);
	    	TextView eD = (TextView) Custom_Layout.findViewById(R.id.edtd);
	    		int tmp = Integer.parseInt(preDayView.getText().toString().replace("일전", "")) + 1; 
	    		if(tmp > 99){ 
	    			preDayView.setText("0"+"일전");
	    		}else{ 
	    			preDayView.setText(tmp+"일전");
	    		}
	    		
	    	     final  ImageButton preDayUpBtn = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp);
	    		       final  ImageButton preDayDownBtn = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym);
				    preDayUpBtn.setVisibility(View.INVISIBLE); 
				    preDayDownBtn.setVisibility(View.INVISIBLE);
				    preDayView.setText("시각");

				mpreDay = Integer.parseInt(preDayView.getText().toString().replace("일전", ""));
				mHour = Integer.parseInt(eM.getText().toString().replace("시", ""));
				mMinute = Integer.parseInt(eD.getText().toString().replace("분", ""));
				calendar.add(Calendar.DAY_OF_MONTH, -1);
	    		if(mpreDay == 0){
	       		    	String[] splitDate = SolarFullDate.split("-");
	         			calendar.set(Calendar.YEAR,  Integer.parseInt(splitDate[0]));
	         			calendar.set(Calendar.MONTH,  Integer.parseInt(splitDate[1])-1);
	         			calendar.set(Calendar.DAY_OF_MONTH,  Integer.parseInt(splitDate[2]));
	    	     }
				dtp_button.setText(df.format(calendar.getTime())+" "+mHour+"시 "+mMinute+"분");
				SetAlarmTimeText.setText(df.format(calendar.getTime()));
	           }
		    });

		    // Handler for the hidden days-before down arrow; it steps the count with a wrap below
		    // 0 to 99 and moves the calendar one day later.
		    preDayDownBtn.setOnClickListener(new OnClickListener() {
	           public void onClick(View v) {
	            vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE); 
	            vibe.vibrate(10); 
	           TextView preDayView = (TextView) Custom_Layout.findViewById(R.id.edty);
	    	TextView eM = (TextView) Custom_Layout.findViewById(R.id.edtm);
	    	TextView eD = (TextView) Custom_Layout.findViewById(R.id.edtd);
	    		int tmp = Integer.parseInt(preDayView.getText().toString().replace("일전", "")) - 1; 
	    		if(tmp < 0){ 
	    			preDayView.setText("99"+"일전");
	    		}else{ 
	    			preDayView.setText(tmp+"일전");
	    		}
	    		
	    		final  ImageButton preDayUpBtn = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp);
	    		final  ImageButton preDayDownBtn = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym);
			    preDayUpBtn.setVisibility(View.INVISIBLE); 
			    preDayDownBtn.setVisibility(View.INVISIBLE);
			    preDayView.setText("시각");

				mpreDay = Integer.parseInt(preDayView.getText().toString().replace("일전", ""));
				mHour = Integer.parseInt(eM.getText().toString().replace("시", ""));
				mMinute = Integer.parseInt(eD.getText().toString().replace("분", ""));
				calendar.add(Calendar.DAY_OF_MONTH, +1);
	    		if(mpreDay == 99){
	    	    	
	       		    	String[] splitDate = SolarFullDate.split("-");
	     			calendar.set(Calendar.YEAR,  Integer.parseInt(splitDate[0]));
	         			calendar.set(Calendar.MONTH,  Integer.parseInt(splitDate[1])-1);
	         			calendar.set(Calendar.DAY_OF_MONTH,  Integer.parseInt(splitDate[2]));
	    	    	   calendar.add(Calendar.DAY_OF_MONTH, -mpreDay);
	    	     }
	    	
				dtp_button.setText(df.format(calendar.getTime())+" "+mHour+"시 "+mMinute+"분");
				SetAlarmTimeText.setText(df.format(calendar.getTime()));

	           }
		    });
		    
		    // Hour up wraps 23 to 0 and resets days before to 0. In the per-minute mode a trial
		    // time today at the new hour plus the interval is built, Calendar carrying excess
		    // minutes into the hour (9:50 plus 60 gives 10:50), and weekDate then sets the real
		    // time; otherwise the label shows the date with the new hour and minute, which the
		    // setting button applies to the calendar.
		    hourUpBtn.setOnClickListener(new OnClickListener() {
		           public void onClick(View v) {
		            vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE); 
		            vibe.vibrate(10); 
		           TextView preDayView = (TextView) Custom_Layout.findViewById(R.id.edty);
		            TextView eM = (TextView) Custom_Layout.findViewById(R.id.edtm);
		    		TextView eD = (TextView) Custom_Layout.findViewById(R.id.edtd);
		    		int tmp = Integer.parseInt(eM.getText().toString().replace("시", "")) + 1; 
		    		if(tmp > 23){ 
		    			eM.setText("0시");
		    		}else{
		    			eM.setText(tmp+"시");
		    		}

					mpreDay = 0;
	
					mHour = Integer.parseInt(eM.getText().toString().replace("시", ""));
					mMinute = Integer.parseInt(eD.getText().toString().replace("분", ""));
					if(RepeatNameSelect.contains("R")){
						Calendar alarmCalendar = Calendar.getInstance();
						 alarmCalendar.setTimeInMillis(System.currentTimeMillis());
						 long rightNowMillis = alarmCalendar.getTimeInMillis();
							Timestamp ts;
							SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy.MM.dd");
							 ts = new Timestamp(rightNowMillis);
							 String todayt =dayFormat.format(ts);
							String[] splst = todayt.split("\\.");
				  	         alarmCalendar.set(Calendar.YEAR,  Integer.parseInt(splst[0].toString()));
				     		alarmCalendar.set(Calendar.MONTH,  Integer.parseInt(splst[1].toString())-1);
				     		alarmCalendar.set(Calendar.DAY_OF_MONTH,  Integer.parseInt(splst[2].toString()));
				     		
				     		alarmCalendar.set(Calendar.HOUR_OF_DAY, mHour);
				     		alarmCalendar.set(Calendar.MINUTE, mMinute+RepeatTime);
				     		alarmCalendar.set(Calendar.SECOND, 0);
				     		alarmCalendar.set(Calendar.MILLISECOND, 0);
				     		  
						AlarmTime = alarmCalendar.getTimeInMillis();
						if(weekDate().equals("X")){
							repeatbotton.setText(Html.fromHtml("~매분 요일을 선택해 주세요."));
							dtp_button.setText("요일을 선택해 주세요.");
       			            			}else{
      			            	ts = new Timestamp(AlarmTime);
           			           repeatbotton.setText(Html.fromHtml(doubleString(Integer.parseInt(rptSplit[2]))+":"+doubleString(Integer.parseInt(rptSplit[3]))+"~"+doubleString(Integer.parseInt(rptSplit[4]))+":"+doubleString(Integer.parseInt(rptSplit[5]))+" ~매분 " +rptSplit[1]+"분"));
      			            	dtp_button.setText(df.format(ts)+" "+mHour+"시 "+mMinute+"분");
       			            }
					}else{
					AlarmTime = calendar.getTimeInMillis();
					Timestamp ts = new Timestamp(AlarmTime);
					dtp_button.setText(df.format(ts)+" "+mHour+"시 "+mMinute+"분"); // 입력창 옆 버튼 설정 출력
					}
		           }
			    });

		    // Hour down wraps 0 to 23; the rest matches the hour up handler.
		    hourDownBtn.setOnClickListener(new OnClickListener() {
		           public void onClick(View v) {
		            vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE); 
		            vibe.vibrate(10); 
		           TextView preDayView = (TextView) Custom_Layout.findViewById(R.id.edty);
		           TextView eM = (TextView) Custom_Layout.findViewById(R.id.edtm);
		    		TextView eD = (TextView) Custom_Layout.findViewById(R.id.edtd);
		    		int tmp = Integer.parseInt(eM.getText().toString().replace("시", "")) - 1; 
		    		if(tmp < 0){ 
		    			eM.setText("23시");
		    		}else{
		    			eM.setText(tmp+"시");
		    		}

					mpreDay = 0;
					mHour = Integer.parseInt(eM.getText().toString().replace("시", ""));
					mMinute = Integer.parseInt(eD.getText().toString().replace("분", ""));
					if(RepeatNameSelect.contains("R")){
						Calendar alarmCalendar = Calendar.getInstance();
						 alarmCalendar.setTimeInMillis(System.currentTimeMillis());
						 long rightNowMillis = alarmCalendar.getTimeInMillis();
							Timestamp ts;
							SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy.MM.dd");
							 ts = new Timestamp(rightNowMillis);
							 String todayt =dayFormat.format(ts);
							String[] splst = todayt.split("\\.");
				  	         alarmCalendar.set(Calendar.YEAR,  Integer.parseInt(splst[0].toString()));
				     		alarmCalendar.set(Calendar.MONTH,  Integer.parseInt(splst[1].toString())-1);
				     		alarmCalendar.set(Calendar.DAY_OF_MONTH,  Integer.parseInt(splst[2].toString()));
				     		
				     		alarmCalendar.set(Calendar.HOUR_OF_DAY, mHour);
				     		alarmCalendar.set(Calendar.MINUTE, mMinute+RepeatTime);
				     		alarmCalendar.set(Calendar.SECOND, 0);
				     		alarmCalendar.set(Calendar.MILLISECOND, 0);
				     		  
						AlarmTime = alarmCalendar.getTimeInMillis();
						if(weekDate().equals("X")){
							repeatbotton.setText(Html.fromHtml("~매분 요일을 선택해 주세요."));
							dtp_button.setText("요일을 선택해 주세요.");
       			            			}else{
      			            	ts = new Timestamp(AlarmTime);
           			           repeatbotton.setText(Html.fromHtml(doubleString(Integer.parseInt(rptSplit[2]))+":"+doubleString(Integer.parseInt(rptSplit[3]))+"~"+doubleString(Integer.parseInt(rptSplit[4]))+":"+doubleString(Integer.parseInt(rptSplit[5]))+" ~매분 " +rptSplit[1]+"분"));
      			            	dtp_button.setText(df.format(ts)+" "+mHour+"시 "+mMinute+"분");
       			            }
					}else{
					AlarmTime = calendar.getTimeInMillis();
					Timestamp ts = new Timestamp(AlarmTime);
					dtp_button.setText(df.format(ts)+" "+mHour+"시 "+mMinute+"분"); // 입력창 옆 버튼 설정 출력
					}
		           }
			    });

		    // Minute up wraps 59 to 0; the rest matches the hour handlers.
		    minuteUpBtn.setOnClickListener(new OnClickListener() {
		           public void onClick(View v) {
		            vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE); 
		            vibe.vibrate(10); 
		           TextView preDayView = (TextView) Custom_Layout.findViewById(R.id.edty);
		            TextView eM = (TextView) Custom_Layout.findViewById(R.id.edtm);
		    		TextView eD = (TextView) Custom_Layout.findViewById(R.id.edtd);
		    		int tmp = Integer.parseInt(eD.getText().toString().replace("분", "")) + 1; 
		    		if(tmp > 59){ 
		    			eD.setText("0분");
		    		}else{ 
		    			eD.setText(tmp+"분");
		    		}

					mpreDay = 0;
					mHour = Integer.parseInt(eM.getText().toString().replace("시", ""));
					mMinute = Integer.parseInt(eD.getText().toString().replace("분", ""));
					if(RepeatNameSelect.contains("R")){
						Calendar alarmCalendar = Calendar.getInstance();
						 alarmCalendar.setTimeInMillis(System.currentTimeMillis());
						 long rightNowMillis = alarmCalendar.getTimeInMillis();
							Timestamp ts;
							SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy.MM.dd");
							 ts = new Timestamp(rightNowMillis);
							 String todayt =dayFormat.format(ts);
							String[] splst = todayt.split("\\.");
				  	         alarmCalendar.set(Calendar.YEAR,  Integer.parseInt(splst[0].toString()));
				     		alarmCalendar.set(Calendar.MONTH,  Integer.parseInt(splst[1].toString())-1);
				     		alarmCalendar.set(Calendar.DAY_OF_MONTH,  Integer.parseInt(splst[2].toString()));
				     		
				     		alarmCalendar.set(Calendar.HOUR_OF_DAY, mHour);
				     		alarmCalendar.set(Calendar.MINUTE, mMinute+RepeatTime);
				     		alarmCalendar.set(Calendar.SECOND, 0);
				     		alarmCalendar.set(Calendar.MILLISECOND, 0);
				     		  
						AlarmTime = alarmCalendar.getTimeInMillis();
						if(weekDate().equals("X")){
							repeatbotton.setText(Html.fromHtml("~매분 요일을 선택해 주세요."));
							dtp_button.setText("요일을 선택해 주세요.");
       			            			}else{
      			            	ts = new Timestamp(AlarmTime);
           			           repeatbotton.setText(Html.fromHtml(doubleString(Integer.parseInt(rptSplit[2]))+":"+doubleString(Integer.parseInt(rptSplit[3]))+"~"+doubleString(Integer.parseInt(rptSplit[4]))+":"+doubleString(Integer.parseInt(rptSplit[5]))+" ~매분 " +rptSplit[1]+"분"));
      			            	dtp_button.setText(df.format(ts)+" "+mHour+"시 "+mMinute+"분");
       			            }
					}else{
					AlarmTime = calendar.getTimeInMillis();
					Timestamp ts = new Timestamp(AlarmTime);
					dtp_button.setText(df.format(ts)+" "+mHour+"시 "+mMinute+"분"); // 입력창 옆 버튼 설정 출력
					}
		           }
			    });

		    // Minute down wraps 0 to 59; the rest matches the hour handlers.
		    minuteDownBtn.setOnClickListener(new OnClickListener() {
		           public void onClick(View v) {
		            vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE); 
		            vibe.vibrate(10); 
		           TextView preDayView = (TextView) Custom_Layout.findViewById(R.id.edty);
		            TextView eM = (TextView) Custom_Layout.findViewById(R.id.edtm);
		    		TextView eD = (TextView) Custom_Layout.findViewById(R.id.edtd);
		    		int tmp = Integer.parseInt(eD.getText().toString().replace("분", "")) - 1; 
		    		if(tmp < 0){ 
		    			eD.setText("59분");
		    		}else{ 
		    			eD.setText(tmp+"분");
		    		}

					mpreDay = 0;
					mHour = Integer.parseInt(eM.getText().toString().replace("시", ""));
					mMinute = Integer.parseInt(eD.getText().toString().replace("분", ""));
					if(RepeatNameSelect.contains("R")){
						Calendar alarmCalendar = Calendar.getInstance();
						 alarmCalendar.setTimeInMillis(System.currentTimeMillis());
						 long rightNowMillis = alarmCalendar.getTimeInMillis();
							Timestamp ts;
							SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy.MM.dd");
							 ts = new Timestamp(rightNowMillis);
							 String todayt =dayFormat.format(ts);
							String[] splst = todayt.split("\\.");
				  	         alarmCalendar.set(Calendar.YEAR,  Integer.parseInt(splst[0].toString()));
				     		alarmCalendar.set(Calendar.MONTH,  Integer.parseInt(splst[1].toString())-1);
				     		alarmCalendar.set(Calendar.DAY_OF_MONTH,  Integer.parseInt(splst[2].toString()));
				     		
				     		alarmCalendar.set(Calendar.HOUR_OF_DAY, mHour);
				     		alarmCalendar.set(Calendar.MINUTE, mMinute+RepeatTime);
				     		alarmCalendar.set(Calendar.SECOND, 0);
				     		alarmCalendar.set(Calendar.MILLISECOND, 0);
				     		  
						AlarmTime = alarmCalendar.getTimeInMillis();
						if(weekDate().equals("X")){
							repeatbotton.setText(Html.fromHtml("~매분 요일을 선택해 주세요."));
							dtp_button.setText("요일을 선택해 주세요.");
       			            			}else{
      			            	ts = new Timestamp(AlarmTime);
           			           repeatbotton.setText(Html.fromHtml(doubleString(Integer.parseInt(rptSplit[2]))+":"+doubleString(Integer.parseInt(rptSplit[3]))+"~"+doubleString(Integer.parseInt(rptSplit[4]))+":"+doubleString(Integer.parseInt(rptSplit[5]))+" ~매분 " +rptSplit[1]+"분"));
      			            	dtp_button.setText(df.format(ts)+" "+mHour+"시 "+mMinute+"분");
       			            }
					}else{
					AlarmTime = calendar.getTimeInMillis();
					Timestamp ts = new Timestamp(AlarmTime);
					dtp_button.setText(df.format(ts)+" "+mHour+"시 "+mMinute+"분"); // 입력창 옆 버튼 설정 출력
					}
		           }
			    });
		    

       // Same builder as alertDlg, so this cancel button belongs to the main alarm dialog and
       // resets the interval. Not cancelable, so only its buttons close it.
       AlertDialog.Builder alertDialog;
       alertDialog = alertDlg;
	    alertDialog.setNegativeButton("취소", new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int whichButton) {
        	   RepeatTime = 0;
           }
       });
       alertDialog.setCancelable(false);
		alertDialog.show();
		
		// Tapping the hour opens a 24-row list whose row index is the hour, so row 13 gives 13;
		// ignored in the per-minute mode.
		eM.setOnClickListener(new OnClickListener() { 
	           public void onClick(View v) {
	           if(RepeatNameSelect.contains("R")) return;
	       final CharSequence[] TimeListSel = { "오전 0시", "오전 1시", "오전 2시", "오전 3시", "오전 4시", "오전 5시", "오전 6시", "오전 7시", "오전 8시", "오전 9시", "오전 10시", "오전 11시"
	       		,"오후 12시", "오후 1시", "오후 2시", "오후 3시", "오후 4시", "오후 5시", "오후 6시", "오후 7시", "오후 8시", "오후 9시", "오후 10시", "오후 11시"};
    	       AlertDialog.Builder alertDialogbuider = new AlertDialog.Builder(DiaryJotting2.this, AlertDialog.THEME_HOLO_LIGHT); 
           alertDialogbuider.setTitle("시를 선택합니다."); 
           alertDialogbuider.setSingleChoiceItems(TimeListSel, -1, new DialogInterface.OnClickListener() {
   			// 목록 클릭시 설정
           	public void onClick(DialogInterface dialog, int position) {
           	eM.setText(position+"시");

			mHour = Integer.parseInt(eM.getText().toString().replace("시", ""));
			AlarmTime = calendar.getTimeInMillis();
			Timestamp ts = new Timestamp(AlarmTime);
			dtp_button.setText(df.format(ts)+" "+mHour+"시 "+mMinute+"분"); // 입력창 옆 버튼 설정 출력
           		dialog.cancel();				
           		}
           	});

           	alertDialogbuider.create().show();
	        }});
		       
		        				// Tapping the minute opens a 60-row list; the chosen row text such
		        				// as 45분 is parsed back to 45.
		        				eD.setOnClickListener(new OnClickListener() { 
		        			           public void onClick(View v) {
		        			           if(RepeatNameSelect.contains("R")) return;

		        			       final CharSequence[] TimeListSel = { "0분", "1분", "2분", "3분", "4분", "5분", "6분", "7분", "8분", "9분", "10분", "11분"
		        			       		,"12분", "13분", "14분", "15분", "16분", "17분", "18분", "19분", "20분", "21분", "22분", "23분",
		        			       		"24분", "25분", "26분", "27분", "28분", "29분", "30분", "31분", "32분", "33분", "34분", "35분",
		        			       	"36분", "37분", "38분", "39분", "40분", "41분", "42분", "43분", "44분", "45분", "46분", "47분",
	        			       	"48분", "49분", "50분", "51분", "52분", "53분", "54분", "55분", "56분", "57분", "58분", "59분"};
		        		    	       AlertDialog.Builder alertDialogbuider = new AlertDialog.Builder(DiaryJotting2.this, AlertDialog.THEME_HOLO_LIGHT); 
		        		           alertDialogbuider.setTitle("분을 선택합니다."); 
		        		           alertDialogbuider.setSingleChoiceItems(TimeListSel, -1, new DialogInterface.OnClickListener() {
		        		   			// 목록 클릭시 설정
		        		           	public void onClick(DialogInterface dialog, int position) {
		        		           	eD.setText(TimeListSel[position]);

									mMinute = Integer.parseInt(eD.getText().toString().replace("분", ""));
									AlarmTime = calendar.getTimeInMillis();
									Timestamp ts = new Timestamp(AlarmTime);
									dtp_button.setText(df.format(ts)+" "+mHour+"시 "+mMinute+"분"); // 입력창 옆 버튼 설정 출력
		        		           	dialog.cancel();				
		        		           	}
		        		           	});

		        		           	alertDialogbuider.create().show();
		        			        }});
		        		  
	
	}


    // 알람 버튼 누를 때
	public void alarmbutton(String SolarData) 
	{

		// The reference comparison is true only while saved_id still holds its initial literal;
		// onResume replaces it with a substring of strQry[0] when the row loads, which opens the
		// alarm dialog.
		if(saved_id == "0")
		{

			Toast.makeText(getApplicationContext(), "알림을 설정할 저장된 자료가 없습니다.",
					Toast.LENGTH_LONG).show();
			
		}else{

	     	vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);									
			vibe.vibrate(10);

			SolarFullDate = SolarData;
			dialogDatepickerAlarm(""+saved_id,SolarFullDate);
			
		}
		
	}

    // 알람소리 설정
	public void GetAllMp3Path(Context context) 
	{

		// Builds a sound list from MP3 files in shared audio and the alarm ringtones, plays a
		// preview on each pick, and stores the uri on confirm.
		AlertDialog.Builder builder = new AlertDialog.Builder(this,3);
		builder.setTitle("소리를 선택해 주세요.");
		builder.setIcon(R.drawable.today);

		String mimeType = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension("mp3");
		String[] selectionArgs = { mimeType };
		String orderBy = MediaStore.Audio.Media.TITLE + " ASC";
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
					MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA },
				MediaStore.Audio.Media.MIME_TYPE + "=?", selectionArgs, orderBy);
		
		// RingtoneManager's cursor gives id, title and base uri in columns 0, 1 and 2, joined
		// below as base uri/id.
		RingtoneManager ringtoneMgr = new RingtoneManager(this);
		ringtoneMgr.setType(RingtoneManager.TYPE_ALARM); 
		Cursor rtCursor = ringtoneMgr.getCursor(); 
		
		int tmpCnt = rtCursor.getCount() + cursor.getCount();
		// MP3 entries take the first slots and ringtones follow from cursor.getCount(): with 4
		// files and 3 ringtones the ringtones fill slots 4 to 6.
		String[] ArryTitle = new String[rtCursor.getCount() + cursor.getCount()];
		String[] ArryUri = new String[rtCursor.getCount() + cursor.getCount()];
		String[] ArryFullUri = new String[rtCursor.getCount() + cursor.getCount()];

		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				ArryTitle[cursor.getPosition()] = cursor.getString(cursor.getColumnIndexOrThrow("title"));
				ArryUri[cursor.getPosition()] = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
						+ "/"
						+ cursor.getString(cursor
								.getColumnIndexOrThrow("_id"));
				ArryFullUri[cursor.getPosition()] = cursor.getString(cursor.getColumnIndexOrThrow("_data"));

			}
		}

		if (rtCursor.getCount() != 0) {

			while (rtCursor.moveToNext()) {

				ArryTitle[cursor.getCount() + rtCursor.getPosition()] = rtCursor.getString(1);
				ArryUri[cursor.getCount() + rtCursor.getPosition()] =
						rtCursor.getString(2) + "/" + rtCursor.getString(0);
				
				ArryFullUri[cursor.getCount() + rtCursor.getPosition()] =
						rtCursor.getString(2) + "/" + rtCursor.getString(0);
			}

		}

		int mediaCnt = cursor.getCount();
		cursor.close();
		// With nothing to choose no dialog is shown.
		if (mediaCnt == 0 && rtCursor.getCount() == 0) {
			return;
		}
		
		ArrayList<String> listTitle= new ArrayList<String>();
		ArrayList<String> listFullTitle= new ArrayList<String>();
		// Keeps the first entry as is, then drops later entries whose title is already listed or
		// whose path contains m4a or amr.
		for(int i=0; i<tmpCnt; i++){
	         if(i<1){
	             listTitle.add(ArryTitle[i]);
	             listFullTitle.add(ArryUri[i]);
	         }else{	            
	        	 if ((!listTitle.contains(ArryTitle[i])) && (!ArryFullUri[i].contains("m4a")) && (!ArryFullUri[i].contains("amr"))){
	                 listTitle.add(ArryTitle[i]);
	                 listFullTitle.add(ArryUri[i]);
	             }
	         }
	     }	

		
		String[] TempTitle = listTitle.toArray(new String[listTitle.size()]);
		final String[] TempFullUri = listFullTitle.toArray(new String[listTitle.size()]);
		String[] tempArry = new String[TempFullUri.length];
		System.arraycopy(TempTitle, 0, tempArry, 0, TempTitle.length);		
		final String[] items = tempArry;

		selectMenu = -1;
		builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				selectMenu = which;

				// Any running preview is stopped and released before the new one starts, so only
				// one plays.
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
			

				Uri uri = Uri.parse(TempFullUri[selectMenu]);
				try {

					Cursor c = getContentResolver().query(uri,
							null, null, null, null);

					c.moveToFirst();
					
					// An empty query for the uri plays the default ringtone instead and says so.
					if (c.getCount() > 0) {
						
						ringtone = RingtoneManager.getRingtone(getApplicationContext(), uri);
						mediaPlayer = MediaPlayer.create(DiaryJotting2.this, uri);
						mediaPlayer.start();
						
					} else {
						ringtone = RingtoneManager.getRingtone(
								getApplicationContext(),
								Uri.parse("content://settings/system/ringtone"));

						mediaPlayer = MediaPlayer
								.create(DiaryJotting2.this,
										Uri.parse("content://settings/system/ringtone"));
						
						mediaPlayer.start();

						Toast.makeText(getApplicationContext(),
										"설정된 알림소리가 현재\n기기에 없어서 기본 알림\n소리가 나옵니다.", 1).show();
					}

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "알림소리 실행 중\n오류가 발생했습니다.",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		builder.setPositiveButton("가져오기", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				if (mediaPlayer != null) {
					mediaPlayer.stop();
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = null;
				}
				
				// selectMenu stays -1 until a row is tapped, so confirming without a choice only
				// shows a toast.
				if(selectMenu == -1){
					Toast.makeText(getApplicationContext(), "선택된 파일이 없습니다.", Toast.LENGTH_SHORT).show();
				}else{
					if (ringtone != null) {
						ringtone.stop();
					}
					ringtone = null;

					Uri uri = Uri.parse(TempFullUri[selectMenu]);
					ringtonePath = uri.toString();

					Button btnbell= (Button)Custom_Layout.findViewById(R.id.btnbell);
					btnbell.setText(items[selectMenu]);
					bellpath = btnbell.getText().toString();
				}
			} 
			});
		
		// Cancel stops the preview and clears ringtonePath, keeping the button label in bellpath.
		builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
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
				
				ringtonePath = null;
				Button btnbell= (Button)Custom_Layout.findViewById(R.id.btnbell);
				
				bellpath = btnbell.getText().toString();
			}
		});
				
		builder.setCancelable(false);
		builder.show();
	}

   // 알림 설정 후 기준날짜 판단
	public String weekDate() {

		// Finds the next per-minute alarm time and returns it as yyyy-M-d-HH-mm, or X when no
		// allowed weekday falls in the next seven days. It starts at the solar date at the start
		// time, steps by RepeatTime minutes until past now, pulls the time into the start-to-end
		// window, then walks to the first checked weekday, skipping holidays when slot 13 is true.
		// mHour, mMinute and AlarmTime are left at the result.
		SimpleDateFormat f3 = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat f2 = new SimpleDateFormat("yyyy-M-d-HH-mm");
		SimpleDateFormat f4 = new SimpleDateFormat("HH");
		SimpleDateFormat f5 = new SimpleDateFormat("mm");

		String dateSet = null;

		Calendar currentTime = Calendar.getInstance();
		currentTime.setTimeInMillis(System.currentTimeMillis());
		long now = currentTime.getTimeInMillis();

		Calendar cal = Calendar.getInstance();
		String[] getYearMonthDay = SolarFullDate.split("-");
		cal.set(Calendar.YEAR, Integer.parseInt(getYearMonthDay[0]));
		cal.set(Calendar.MONTH, Integer.parseInt(getYearMonthDay[1]) - 1);
		cal.set(Calendar.DATE, Integer.parseInt(getYearMonthDay[2]));

		cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(rptSplit[2]));
		cal.set(Calendar.MINUTE, Integer.parseInt(rptSplit[3]));
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		AlarmTime = cal.getTimeInMillis();

		int cri=0;

		// Repeats while the candidate is not in the future. With now at 10:05 and a 9:00 start
		// every 30 minutes, candidates 9:30, 10:00 and 10:30 follow, and 10:30 moves on to the
		// window check.
		while(cri==0){

			if (now >= AlarmTime) {

				cal.add(Calendar.MINUTE, RepeatTime); // 알람시각
				AlarmTime = cal.getTimeInMillis();
				Timestamp Stamp = new Timestamp(AlarmTime);

				String getHour = f4.format(Stamp);
				String getMinute = f5.format(Stamp);
				mHour = Integer.parseInt(getHour);
				mMinute = Integer.parseInt(getMinute);

				dateSet = f2.format(Stamp);

				// rptSplit: [2][3] 시작 시/분, [4][5] 종료 시/분, [6]~[13] 반복 요일, [13] 공휴일 제외 여부

			} else {

				// Times as minutes after midnight: 9:30 is 570, 18:00 is 1080.
				Integer StartTime = (Integer.parseInt(rptSplit[2]))*60 + (Integer.parseInt(rptSplit[3]));
				Integer EndTime = (Integer.parseInt(rptSplit[4]))*60 + (Integer.parseInt(rptSplit[5]));
				Integer mStartTime = Integer.parseInt(rptSplit[3]);

				if(StartTime != EndTime){

					Timestamp stamp = new Timestamp(AlarmTime);
					String getH = f4.format(stamp);
					String getM = f5.format(stamp);

					Integer getStamp = (Integer.parseInt(getH))*60 + (Integer.parseInt(getM));
					if(StartTime < EndTime && getStamp >= EndTime){				// 종료시각 이후면 다음날 시작시각으로

						// A time exactly at the end passes unchanged; 18:01 with a 9:00 to 18:00
						// window moves to 9:00 the next day.
						if((getStamp-EndTime) != 0){

							cal.add(Calendar.DATE, 1);
							cal.set(Calendar.HOUR_OF_DAY, (StartTime/60));
							cal.set(Calendar.MINUTE, mStartTime);
							cal.set(Calendar.SECOND, 0);
							cal.set(Calendar.MILLISECOND, 0);
							AlarmTime = cal.getTimeInMillis();

							dateSet = f2.format(new Timestamp(AlarmTime));

						}

					}else if(StartTime < EndTime && getStamp < StartTime){			// 시작시각 이전이면 당일 시작시각으로

						cal.set(Calendar.HOUR_OF_DAY, (StartTime/60));
						cal.set(Calendar.MINUTE, mStartTime);
						cal.set(Calendar.SECOND, 0);
						cal.set(Calendar.MILLISECOND, 0);
						AlarmTime = cal.getTimeInMillis();

						dateSet = f2.format(new Timestamp(AlarmTime));

					}else if(StartTime > EndTime && getStamp >= EndTime && getStamp < StartTime){ 	// 자정을 넘는 구간 밖이면 당일 시작시각으로

						// For a window crossing midnight, such as 22:00 to 6:00, a time from 6:01
						// to 21:59 moves to 22:00 the same day, while exactly 6:00 stays.
						if((getStamp-EndTime) != 0){

							cal.set(Calendar.HOUR_OF_DAY, (StartTime/60));
							cal.set(Calendar.MINUTE, mStartTime);
							cal.set(Calendar.SECOND, 0);
							cal.set(Calendar.MILLISECOND, 0);
							AlarmTime = cal.getTimeInMillis();

							dateSet = f2.format(new Timestamp(AlarmTime));

						}

					}
				}
				cri = 1;
			}
		}

		// The result is re-read into a fresh calendar at minute precision before the weekday
		// search.
		String getYMDHM[] = (f2.format(new Timestamp(AlarmTime))).split("-");
		Calendar cal2 = Calendar.getInstance ();
		cal2.set(Calendar.YEAR, Integer.parseInt(getYMDHM[0]));
		cal2.set(Calendar.MONTH, Integer.parseInt(getYMDHM[1]) - 1);
		cal2.set(Calendar.DATE, Integer.parseInt(getYMDHM[2]));
		cal2.set(Calendar.HOUR_OF_DAY, Integer.parseInt(getYMDHM[3]));
		cal2.set(Calendar.MINUTE, Integer.parseInt(getYMDHM[4]));
		cal2.set(Calendar.SECOND, 0);
		cal2.set(Calendar.MILLISECOND, 0);

		int getTday = cal2.get (Calendar.DAY_OF_WEEK);
		// Weekday slots joined into one string with the holiday flag appended; a Calendar weekday
		// 1 (Sunday) to 7 is allowed when its digit appears, so slots 1◆X◆X◆X◆X◆X◆X allow Sunday
		// only.
		String rpttxt = rptSplit[6]+rptSplit[7]+rptSplit[8]+rptSplit[9]+rptSplit[10]+rptSplit[11]+rptSplit[12]+rptSplit[13];
		String loops = "X";

		// Tries the alarm's own day and up to six following days, with later days firing at the
		// window start. If the alarm falls on a Friday (6) and only Monday (2) is checked, days 6,
		// 7 and 1 fail and offset 3 lands on Monday.
		for (int i=0; i<=6; i++){

			if(i > 0)
			{
				cal2.set(Calendar.HOUR_OF_DAY, Integer.parseInt(rptSplit[2]));
				cal2.set(Calendar.MINUTE, Integer.parseInt(rptSplit[3]));
				cal2.set(Calendar.SECOND, 0);
				cal2.set(Calendar.MILLISECOND, 0);
			}

			if(rpttxt.contains(""+getTday)){

				cal2.add(Calendar.DATE, i);

				AlarmTime = cal2.getTimeInMillis();
				Timestamp TheDay = new Timestamp(AlarmTime);

				loops = f2.format(TheDay);
				// With the holiday switch on, a holiday match is undone and the search goes on,
				// while a non-holiday match ends it; HolidayUtil is asked with the day as
				// yyyyMMdd.
				if(rptSplit[13].equals("true")){

					if(CalendarView.HolidayUtil.isHoliday(f3.format(TheDay))){

						if(i>0){ 
							cal2.add(Calendar.DATE, -i);
						}
						loops = "X";
					}

					if(!CalendarView.HolidayUtil.isHoliday(f3.format(TheDay))){

						i=100;
					}

				}else{ 

					// Setting i to 100 ends the loop at the first allowed day.
					i=100; 
				} 
			}

			getTday++;
			if(getTday>7){ getTday =1; }
		}

		Timestamp finTime = new Timestamp(AlarmTime);
		String nhour = f4.format(finTime);
		String nminute = f5.format(finTime);
		mHour = Integer.parseInt(nhour);
		mMinute = Integer.parseInt(nminute);

		dateSet = loops;
		return dateSet;
	}

	/////////// 썸네일 파일 생성 
	class async_ImgFolderUpdate extends AsyncTask<Void, String, Void> 
	{

		/**
		 * Background task that makes a thumbnail for each entry of dirFile except the thum folder:
		 * each image is decoded at a quarter of its size, turned by its EXIF orientation through
		 * Diary.rotateBitmap, and saved as a 208 by 130 JPEG named t plus the original name inside
		 * file/thum.
		 */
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
		protected Void doInBackground(Void... params) 
		{

			for (int j = 0, i = 1; j<dirFile.length; j++) 
			{

				if(!dirFile[j].getName().equals("thum"))
				{ 

					ExifInterface exif = null;
					try {
						exif = new ExifInterface(file + "/" + dirFile[j].getName());
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Orientation 0 is the fallback when the tag is missing.
					int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,0);
					BitmapFactory.Options bmpFactoryOption =new BitmapFactory.Options();
					bmpFactoryOption.inSampleSize = 4;
					
					Bitmap bitmap = BitmapFactory.decodeFile(file + "/" + dirFile[j].getName(), bmpFactoryOption);
					Bitmap bmpResize = Diary.rotateBitmap(bitmap, orientation);
					File offImage = new File(file + "/thum/t"+ dirFile[j].getName());
					try { 

						FileOutputStream outJpg = new FileOutputStream(offImage);
						Bitmap scaled= Bitmap.createScaledBitmap(bmpResize, 208, 130, true);
						scaled.compress(Bitmap.CompressFormat.JPEG,100, outJpg);
						outJpg.flush();
						outJpg.close();
					} catch (Exception e) { 
						
						// Any write failure ends the whole run; onPostExecute still hides the bar
						// and clears SyncDoing.
						return null; 
					}

				}
                
				// Progress is published as count/DO and parsed back in onProgressUpdate.
				String getPer = Integer.toString(i++);
				if(isCanceled == true){ 
					break;
				}
				
				publishProgress(getPer + "/DO");
				
			} // for...
			 
			return null;

		} // doInBackground...

		@Override
		protected void onProgressUpdate(String... progress) 
		{

			String valu = progress[0];
			String val[] = valu.split("/");

			if(val[1].equals("DO")){

				progressBar.setProgress(Integer.parseInt(val[0]));
			} 
		}

		@Override
		protected void onCancelled() {
			isCanceled = true;
		}

		@Override
		protected void onPostExecute(Void result) 
		{

			progressBar.setVisibility(View.INVISIBLE);
			SyncDoing = false;
			 
		} 

	}
	/**
	 * Loads the album thumbnails: onPreExecute queries MediaStore on the UI thread for this
	 * entry's prefix sorted by display name descending, doInBackground fills the three parallel
	 * arrays and reports progress, and onPostExecute attaches the Gallery adapter and its
	 * listeners.
	 */
	class async_Img extends AsyncTask<Void, String, Void>
	{
		private boolean isCanceled = false;
		int imgCnt = 0;
		Cursor cursor;

		@Override
		protected void onCancelled()
		{
			isCanceled = true;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// Fades the bar out over 500 ms before hiding it.
			Animation anim = new AlphaAnimation(1.0f, 0.0f);
			anim.setDuration(500);
			progressBar.startAnimation(anim);
			progressBar.setVisibility(View.INVISIBLE);

			// The listeners are set only when photos were found; tapping a thumbnail opens the
			// viewer at that position.
			if (imgCnt > 0)
			{
				GAL.setAdapter(new ImageAdapter2(DiaryJotting2.this));

				GAL.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					public void onItemClick(AdapterView<?> parent, View v, int position, long id)
					{
						photo_view_delkey = position;
						GAL.setAdapter(new ImageAdapter2(DiaryJotting2.this));
						GAL.setSelection(photo_view_delkey);
						v.setBackgroundColor(Color.rgb(246, 174, 136));
						photoView_Frame.setVisibility(View.VISIBLE);
						photoDel.setVisibility(View.VISIBLE);
						viewPager.setAdapter(imgAdapter);
						viewPager.setPageMargin(30);
						viewPager.setCurrentItem(photo_view_delkey, false);
						image_name.setText(" " + (photo_view_delkey + 1) + "/" + thumName.length + "  " + thumName[photo_view_delkey]);

						// Swiping the pager keeps the open index, the label and the strip
						// highlight in step.
						viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
						{
							@Override
							public void onPageSelected(int position)
							{
								image_name.setText(" " + (position + 1) + "/" + thumName.length + "  " + thumName[position]);
								photo_view_delkey = position;
								GAL.setAdapter(new ImageAdapter2(DiaryJotting2.this));
								GAL.setSelection(photo_view_delkey);
							}

							@Override
							public void onPageScrollStateChanged(int state)
							{
							}

							@Override
							public void onPageScrolled(int arg0, float arg1, int arg2)
							{
							}
						});
					}
				});

				GAL.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() // 롱클릭 리스너
				{
					public boolean onItemLongClick (AdapterView<?> parent, View v, int position, long id)
					{
						return false;
					}
				});

				GAL.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{
					public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
					{
					}

					public void onNothingSelected(AdapterView<?> parent)
					{
					}
				});
			}
			GAL.setVisibility(View.VISIBLE);

			// The count badge shows only for more than one photo.
			if (thumbNalePhoto != null && thumbNalePhoto.length > 1)
			{
				mGalCnt.setText(" " + thumbNalePhoto.length + " ");
				mGalCnt.setVisibility(View.VISIBLE);
			}
			SyncDoing = false;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			// -------------------------------------------------------------
			// 썸네일 갯수만큼 프로그레스바 설정하고 카운팅 한다.
			// -------------------------------------------------------------

			GAL.setVisibility(View.GONE);
			// The strip and badge stay hidden while doInBackground replaces the arrays, since the
			// adapter reads them.
			mGalCnt.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(0);
			SyncDoing = true;

			isCanceled = false;

			uri = MediaStore.Images.Media.getContentUri("external");

			String[] whereVal = { "CalendarDiary160_" + PHOTO_DIR + "_%" };
			String[] projection = new String[]
			{ MediaStore.Images.Media._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE };

			contentResolver = getApplicationContext().getContentResolver();
			// 쿼리문 인자들을
			// projection에 담고 쿼리문을 날리장
			cursor = contentResolver.query(uri, projection,
					MediaStore.MediaColumns.DISPLAY_NAME + " LIKE ?", whereVal,
					MediaStore.MediaColumns.DISPLAY_NAME + " DESC");
			progressBar.setMax(cursor.getCount());
			imgCnt = cursor.getCount();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			// The arrays are cleared first, so with no matching images they stay null.
			thumbNalePhoto = null;
			thumName = null;
			DisplayNameMediaStore = null;

			if (cursor.getCount() > 0)
			{
				int cnt = 0;
				cursor.moveToFirst();
				thumbNalePhoto = new Bitmap[cursor.getCount()];
				thumName = new String[cursor.getCount()];
				DisplayNameMediaStore = new String[cursor.getCount()];
				do
				{
					MediaStore_Image_Id = (cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)));

					deleteUri = Uri.withAppendedPath(uri, Long.toString(MediaStore_Image_Id));

					BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
					Bitmap thumbnail = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(),
							MediaStore_Image_Id, MediaStore.Images.Thumbnails.MINI_KIND, bitmapOptions);

					thumName[cnt] = MediaStore_Image_Id + "";
					thumbNalePhoto[cnt] = thumbnail;

					String tmp = "";
					int nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
					String[] arr = cursor.getString(nameIndex).split("_");// ARR 메타 디스플레이 네임
					// 앞의 세 토막을 떼어 낸 나머지 이름
					for (int j = 3; j < arr.length; j++)
					{
						if (j != arr.length - 1)
						{
							tmp = tmp + arr[j] + "_";
						} else
						{
							tmp = tmp + arr[j];
						}
					}

					DisplayNameMediaStore[cnt] = tmp;
					cnt++;

					// A cancel closes the cursor and stops, leaving the arrays only partly filled.
					if (isCanceled == true)
					{
						cursor.close();
						return null;
					}

					publishProgress(cnt + "/" + "DO");

				} while (cursor.moveToNext());
			}
			cursor.close();
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values)
		{
			String[] chk = values[0].split("/");

			if (chk[1].equals("DO"))
				progressBar.setProgress(Integer.parseInt(chk[0]));
		}
	}

	/**
	 * Gallery adapter over thumbNalePhoto, which must be non-null when it is attached. Cells are
	 * 135 by 90 scaled by Ratio with 10-pixel padding, and the open photo's cell gets the
	 * highlight colour.
	 */
	class ImageAdapter2 extends BaseAdapter
	{
		private Context mContext;

		public ImageAdapter2(Context c)
		{
			mContext = c;
		}

		public int getCount()
		{
			return thumbNalePhoto.length;
		}

		public Object getItem(int position)
		{
			return thumbNalePhoto[position];
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ImageView i;
			if (convertView == null)
			{
				i = new ImageView(mContext);
			} else
			{
				i = (ImageView) convertView;
			}
			i.setImageBitmap(thumbNalePhoto[position]);
			i.setScaleType(ImageView.ScaleType.FIT_XY);
			i.setPadding(10, 10, 10, 10);
			i.setLayoutParams(new Gallery.LayoutParams((int) (135 * Ratio), (int) (90 * Ratio)));

			if (photo_view_delkey == position)
			{
				i.setBackgroundColor(Color.rgb(246, 174, 136));
			}
			return i;
		}
	}

	/**
	 * Pager adapter with one page per photo: each page loads the full image for the MediaStore id
	 * in thumName through Glide and shows it zoomable in a SubsamplingScaleImageView.
	 */
	public class adapterForViewPager extends PagerAdapter
	{
		private Context mContext;

		public adapterForViewPager(Context mContext)
		{
			this.mContext = mContext;
		}

		@Override
		public int getCount()
		{
			return thumbNalePhoto.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position)
		{
			SubsamplingScaleImageView imageV = new SubsamplingScaleImageView(mContext);

			Glide.with(mContext)
					.load(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, thumName[position]))
					.asBitmap()
					.dontAnimate()
					.into(new SimpleTarget<Bitmap>()
					{
						@Override
						public void onResourceReady(Bitmap bitmap, GlideAnimation anim)
						{
							// Minimum DPI 90 bounds how far the image can be zoomed in.
							imageV.setMinimumDpi(90);

							try
							{
								// A bitmap too big for memory shows a toast instead of ending the
								// page.
								imageV.setImage(ImageSource.bitmap(bitmap));
							} catch (OutOfMemoryError e)
							{
								strToast("이미지 메모리가 부족합니다.");
							}
						}
					});

			// The page is added to the container and returned as its own key, which
			// isViewFromObject compares by identity.
			container.addView(imageV, 0);

			return imageV;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// Removes the page view created in instantiateItem.
			container.removeView((SubsamplingScaleImageView) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return (view == object);
		}
	}
}
