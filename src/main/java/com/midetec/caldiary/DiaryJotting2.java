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

/**
 * Screen for a single notebook entry (sl 'J'), with its memo text, topic, alarm icon and attached
 * photos, selected by the "main_qry" extra.
 */
public class DiaryJotting2 extends Activity implements View.OnTouchListener {
    mSQLiteOpenHelper SQLiteHelper;
    /**
     * Request codes that tell onRequestPermissionsResult which permission prompt is answering.
     */
    private static final int REQUEST_CODE_PHONE = 0;
    private static final int REQUEST_CODE_CAMERA = 1;
    SQLiteDatabase db;
    Cursor rs;
    Cursor rs2;
    TextView image_name;
    CustomViewPager viewPager;
    adapterForViewPager imgAdapter;
    ClipboardManager clipboard;
    Uri deleteUri;
    Uri uri;
    String diaryString;
    int TermEndDay;
    double Ratio;

    View Custom_Layout,Custom_Layout2,custom_layout;
    async_Img asyncImg;
    async_ImgFolderUpdate asyncImgFolderUpdate;
    ContentResolver contentResolver;
    File[] dirFile;
    File file;
    float down_x,up_x;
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
    String m_term_enddate_cancel,m_term_enddate,m_term,m_week,m_month,m_day,m_repeat,m_end,m_everyday;
    int mYear, mMonth, mDay, mHour, mMinute;
    int mpreDay;
    int RepeatTime=0,mTime=60,sT=9,sTM=0,eT=9,eTM=0;
    String dialogDate;
    String dialogYear;
    String fordialogDate;
    int NOW_Y;
    String gubun;
    int NOW_M;
    int NOW_D;
    String save_gubun="";
    int PAST_Y;
    int PAST_M;
    int PAST_D;
    String lunar,lunarString,solarString;
    String dt_rpt_full_point;
    String[] rptSplit=null;
    String ALARM_KEY="0";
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
    boolean saveYes;
    boolean SyncDoing;
    String bellpath="무음",SearchCall;
    MediaPlayer mediaPlayer=null;
    String TTS_SOUND="no_sound";
    private Ringtone ringtone=null;
    boolean songSelect=true;
    String imgClickNo="0";
    Cursor cursor;
    String[] DisplayNameMdeiaStore;
    String thumName[] ;
    Bitmap thumbNalePhoto[] ;
    /**
     * Placeholder until onResume sets the entry's photo folder name.
     */
    String PHOTO_DIR="X";
    long MediaStore_Image_Id=-1L;
    int picCount=0;
    int mSelect=0;
    String[]kk;
    Gallery GAL;
    TextView mGalCnt;
    ImageView photoCopy;
    ImageView photoDel;
    FrameLayout GF;
    RelativeLayout photoView_Frame;
    boolean LunarTerm=true;
    String RepeatNameSelect="-1";
    int skbVal;
    int mSelectA=0;
    String VibSome="V0";
    DialogInterface mPopupDlg=null;
    SubsamplingScaleImageView photoView;
    private PendingIntent pendingIntent;
    ArrayList<CharSequence> arraylist,arraylist_plus;
    String[] items,itemsEA;
    String saved_id="0";
    ProgressBar progressBar;
    String SolarFullDate=null;
    boolean holidayoff=false;
    int photo_view_delkey=-1;
    int selectMenu=0;
    boolean Diary_2=true;
    String TF="T";
    Toast mToast=null;
    boolean edit_able=false,edtS=false,edtL=false;
    boolean homebutton_for_async_Diary=false;
    boolean Term_TodayIsEndDate=false;
    int displaywidth;
    String[] strQry;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diaryjotting);

        WindowManager wm = getWindowManager();
        Display dp=wm.getDefaultDisplay();
        displaywidth=dp.getWidth();
        // Scale factor relative to a 480 px wide screen, e.g. 720 px gives 1.5. Narrower screens
        // keep 1.0, so this never scales down.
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

        imgAdapter = new adapterForViewPager(getApplicationContext());
        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        image_name = (TextView) findViewById(R.id.imgname);
        LinearLayout LineSPY = (LinearLayout) findViewById(R.id.Linespinner);
        LinearLayout LineS1 = (LinearLayout) findViewById(R.id.Linebtn2);
        ImageButton updown= (ImageButton) findViewById(R.id.menu_updown);
        // Only the existence of this private file matters, not its contents. Its presence means
        // the menu rows start collapsed and the mini save button is shown.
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



        Bundle baqb =getIntent().getExtras();
        // The "main_qry" extra must be present and split on "━" into at least two parts. Otherwise
        // the strQry[0] and strQry[1] reads in onResume fail.
        strQry = baqb.getString("main_qry").split("━");

        SQLiteHelper = new mSQLiteOpenHelper(this);
        db = SQLiteHelper.getReadableDatabase();
        mTextTitle = (TextView)findViewById(R.id.TextTitle);
        mTextTitle2 = (TextView)findViewById(R.id.TextTitle2);
        TextD = (TextView)findViewById(R.id.TextD);
        clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);

        mSCmemo = (ScrollView) findViewById(R.id.scMemoD);
        edt1 = (EditText)findViewById(R.id.editSort);
        edt3 = (EditText)findViewById(R.id.editDiary);
        // Custom line spacing is applied only from API 28 on.
        if(Build.VERSION.SDK_INT >= 28){
            ModuleClass mc=new ModuleClass();
            edt3.setLineSpacing(0,mc.myTextLineHeight);
        }
        if(ModuleClass.myFontSize==1){
            edt3.setTextSize(TypedValue.COMPLEX_UNIT_SP, ModuleClass.myFontSizeValue);
        }else{
            edt3.setTextSize(TypedValue.COMPLEX_UNIT_SP, ModuleClass.myFontSizeValue);
        }
        mSCmemo.setOnTouchListener(this);
        edt1.setOnTouchListener(this);
        edt3.setOnTouchListener(this);
        almbtnD2 = (ImageButton)findViewById(R.id.alarmbtnD2);
        cma11 = (ImageButton)findViewById(R.id.cma11);
        ImageButton noteplus = (ImageButton)findViewById(R.id.noteplus);
        noteplus.setVisibility(View.INVISIBLE);
        timestamplong = (ImageButton)findViewById(R.id.timestamp2);
        button_gubun = (ImageButton) findViewById(R.id.ok);
        button_gubun.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);
                int i;
                // arraylist is filled by spinnerSet during onResume. If the current topic is not
                // in the list, the selection falls back to index 0 and the topic to "없음".
                for (i = 0; i < arraylist.size(); i++) {
                    if (arraylist.get(i).toString().equals(save_gubun)) {
                        break;
                    }
                }

                if (i >= arraylist.size()) {
                    mSelect = 0;
                    save_gubun = "없음";
                } else {
                    mSelect = i;
                }
                AlertDialog.Builder popDialog = new AlertDialog.Builder(DiaryJotting2.this,3);
                popDialog.setTitle("주제 (" + arraylist.size() + ")");
                popDialog.setSingleChoiceItems(itemsEA, mSelect, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        // spinnerSet rebuilds items before the read below. The index stays valid
                        // only while the topic rows are unchanged between opening the dialog and
                        // choosing.
                        mSelect = which;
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
        timestamplong.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);
                // Inserts today's date as "yyyy/MM/dd E" at the caret and then places the caret
                // right after the inserted text.
                long now = System.currentTimeMillis();
                SimpleDateFormat fulldate = new SimpleDateFormat("yyyy/MM/dd E");
                String strDate = fulldate.format(new Date(now));
                int pos= edt3.getSelectionStart();
                String sg1=edt3.getText().toString().substring(0, pos);
                String sg2=edt3.getText().toString().substring(pos);
                edt3.setText(sg1+strDate+sg2);
                int pos2=(sg1+strDate).length();
                edt3.setSelection(pos2 );
                strToast("현재 날짜를 삽입합니다.");
                // Returning false leaves the long press unconsumed, so a click listener on this
                // button can also run when the finger lifts.
                return false;
            }
        });
    }

    public void spinnerSet() {
        arraylist=new ArrayList<CharSequence>();
        arraylist_plus=new ArrayList<CharSequence>();
        arraylist.clear();
        arraylist_plus.clear();
        // Builds the topic list for rows with sl 'J' and tf 'T'. "없음" always comes first and gets
        // its own count, so it is skipped inside the loop to avoid listing it twice.
        rs = db.rawQuery("SELECT distinct title FROM event where  sl like 'J'  AND tf like 'T' order by title ASC",null);
        if(rs.getCount()<1) {
            arraylist.add("없음");
            arraylist_plus.add("없음 (0)");
        }else {
            arraylist.add("없음");
            rs2 = db.rawQuery("SELECT title FROM event where  title like '없음' AND tf like 'T' AND sl like 'J'", null);
            arraylist_plus.add("없음 (" + rs2.getCount() + ")");
            rs2.close();
            while(rs.moveToNext()){
                if(rs.getString(0).equals("없음")){
                    continue;
                }
                arraylist.add(rs.getString(0));
                rs2 = db.rawQuery("SELECT title FROM event where  title like ? AND tf like 'T' AND sl like 'J'",new String[]{rs.getString(0)});
                arraylist_plus.add(rs.getString(0)+" ("+rs2.getCount()+")");
                rs2.close();
            }
        }
        rs.close();
        // items and itemsEA are parallel: index i holds the bare topic in items and "topic
        // (count)" in itemsEA.
        items = new String[arraylist.size()];
        items = arraylist.toArray(items);
        itemsEA = new String[arraylist_plus.size()];
        itemsEA = arraylist_plus.toArray(itemsEA);
    }
    public void onResume() {
        super.onResume();
        // When the flag is set, this resume skips reloading the entry once and clears the flag, so
        // the next resume reloads it.
        if(!homebutton_for_async_Diary){
            edit_able=false;
            edt3.setText("");
            edt3.setFocusable(true);
            edt3.setCursorVisible(true);
            edt3.requestFocus();
            // Column order is dt, title, memo, _id, and the getString indexes below rely on it.
            // The id is strQry[0] without its first two characters.
            rs = db.rawQuery("SELECT dt, title, memo, _id FROM event where sl like 'J' AND _id like  ? ",new String[]{strQry[0].substring(2)});
            rs.moveToFirst();
            // With no matching row the editor stays empty, and the topic list is still built
            // below.
            if(rs.getCount()>0){
                edt3.setText(rs.getString(2));
                edt3.setTextColor(Color.BLACK);
                edit_able=false;
                DtitleNull=false;
                new MjsMethod();
                strQry[1]=rs.getString(0);
                // dt is stored as year.month.day. The month goes to weekParse one lower and as
                // text, so "05" is passed as "4".
                String[] m_dateR1=strQry[1].toString().trim().split("\\.");
                int mmmm=Integer.parseInt(m_dateR1[1])-1;
                String kk=Integer.toString(mmmm);
                MjsMethod mjsDate=new MjsMethod();
                String dayWeek= mjsDate.weekParse(m_dateR1[0], kk, m_dateR1[2]);
                TextD.setText(" 수첩 "+strQry[1].toString()+" "+dayWeek+" ±");
                saved_id=strQry[0].substring(2);
                // parseInt drops leading zeros, so "2020.05.07" becomes "2020-5-7" here, while
                // dt_rpt_full_point keeps the dotted form.
                dt_rpt_full=m_dateR1[0] + "-" + Integer.parseInt(m_dateR1[1]) + "-" + Integer.parseInt(m_dateR1[2]);
                dt_rpt_full_point=strQry[1];
                rs2= db.rawQuery("SELECT alarm, rpt FROM event where _id like  ? AND alarm is not null",new String[]{strQry[0].substring(2)});
                rs2.moveToFirst();
                // The alarm icon only reflects whether the row has a non-null alarm value.
                if(rs2.getCount()>0) {
                    almbtnD2.setImageResource(R.drawable.alarmclock);
                    if(rs.getString(1).contains("R")){
                        rptSplit=rs.getString(1).split("\u25C6");
                        RepeatTime=Integer.parseInt(rptSplit[1]);
                    }
                }else{
                    almbtnD2.setImageResource(R.drawable.alarmclockno);
                }
                rs2.close();
                // The topic shown in edt1 and remembered as old_sort is the row's title column.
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
        long now = System.currentTimeMillis();
        SimpleDateFormat fulldate = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String strDate = fulldate.format(new Date(now));
        // Reuses the photo folder name stored in the row's ok column. Without one, a new "JE" plus
        // timestamp name is made on every resume until a value is stored.
        rs = db.rawQuery("SELECT ok FROM event where sl like 'J' and _id like  ? AND ok is not null ",new String[]{strQry[0].substring(2)});
        rs.moveToFirst();
        if(rs.getCount()>0) {
            PHOTO_DIR=rs.getString(0);
        }else {
            PHOTO_DIR="JE" + strDate;
        }
        rs.close();

        uri= MediaStore.Images.Media.getContentUri("external");
        String[] imageProjection= {MediaStore.Images.Media._ID,MediaStore.Images.Media.DISPLAY_NAME,MediaStore.Images.Media.MIME_TYPE};
        // Photos belong to this entry when their display name starts with "CalendarDiary160_", the
        // folder name and "_". Under LIKE, each "_" in the pattern also matches any single
        // character.
        String[] refineSelection=	{"CalendarDiary160_"+PHOTO_DIR+"_"+"%"};
        contentResolver=getApplicationContext().getContentResolver();
        cursor=contentResolver.query(uri,imageProjection,MediaStore.Images.Media.DISPLAY_NAME+" LIKE ?", refineSelection, null);
        // The camera button icon only shows whether this entry already has at least one matching
        // image.
        if(cursor.getCount()>0 ){
            ImageButton cma22=(ImageButton)findViewById(R.id.cma22);
            cma22.setImageResource(R.drawable.girlgreen_write);
        }else {
            ImageButton cma22=(ImageButton)findViewById(R.id.cma22);
            cma22.setImageResource(R.drawable.photoframe);
        }
    }
    /**
     * On a grant, the matching button's click is replayed, so the action that asked for permission
     * runs again. On a denial, only an explanation dialog is shown.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        if(requestCode==REQUEST_CODE_PHONE){
            // Only the first requested permission's result decides.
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
}
