package com.midetec.caldiary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class DiaryJotting extends Activity implements OnTouchListener{

    boolean edit_able=false;

    float down_x;
    float up_x;
    ScrollView mSCmemo;
    EditText edt3;
    EditText edt1;
    SQLiteDatabase db;
    Cursor cursor;
    Cursor rs;
    String gubun;
    String dt_rpt_full;
    String dt_rpt_full_point;
    String[] strQry;
    int mYear;
    int mMonth;
    int mDay;
    Toast mToast = null;
    Vibrator vibe;
    TextView TextD ;

    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaColumns.DATA };
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        startManagingCursor(cursor);
        int column_index = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
        // Only the first row is read. An empty result makes getString throw.
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    public String getRealPathFromURI_Name(Uri contentUri) {
        String [] proj={MediaStore.Images.Media.DISPLAY_NAME};
        Cursor cursor = getApplicationContext().getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaColumns.DISPLAY_NAME);
        // Only the first row is read. An empty result makes getString throw.
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (v==mSCmemo||v==edt1||v==edt3){
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                down_x = event.getX();
            } else if(event.getAction() == MotionEvent.ACTION_UP) {
                up_x = event.getX();
                // A press counts as a click only when down and up have the same x. Any horizontal
                // movement is treated as a swipe and enables no editing.
                if(Math.abs(up_x)==Math.abs(down_x)) {// 클릭
                    edit_able = true; // 입력가능함!!!
                    if (v==mSCmemo||v==edt3){
                        InputMethodManager imm2 = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
                        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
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
        // Returning false lets the view go on with its own touch handling, such as scrolling and
        // cursor placement.
        return false;
    }

    //날짜셋팅
    View Custom_Layout;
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
        // The day buttons read this to pick their wrapping rule, so it must be set before the
        // dialog is shown.
        this.gubun=gubun;
        // strQry[1] must hold year.month.day separated by dots. Fewer than three parts, or a
        // non-numeric part, throws here before the dialog is shown.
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
                // A negative year is shown as its absolute value, so stepping down from 0 shows 1
                // rather than -1.
                if(y<0) edty.setText(""+(y*-1));
                else edty.setText(""+y);

                //월
                Calendar calendar = Calendar.getInstance();
                // Calendar months are 0-based, so the shown month is reduced by one. The day is
                // clamped to the new year's month length, so 2024.2.29 minus a year becomes
                // 2023.2.28.
                calendar.set(Integer.parseInt(edty.getText().toString()), (Integer.parseInt(edtm.getText().toString())-1), 1);
                int aaa 	= calendar.getActualMaximum (Calendar.DAY_OF_MONTH);

                int d = Integer.parseInt(edtd.getText().toString());
                if(d>aaa) edtd.setText(""+aaa);


                // The fields are re-read after every step so that OK can build the date. Cancel
                // leaves them stepped, but the next call re-reads them from strQry[1].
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
                int aaa 	= calendar.getActualMaximum (Calendar.DAY_OF_MONTH);

                int d = Integer.parseInt(edtd.getText().toString());
                if(d>aaa) edtd.setText(""+aaa);


                mYear = Integer.parseInt(edty.getText().toString());
                mMonth = Integer.parseInt(edtm.getText().toString());
                mDay = Integer.parseInt(edtd.getText().toString());

            }
        });
        btn_mp.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE); // 폰 진동
                vibe.vibrate(10);

                TextView edty = (TextView) Custom_Layout.findViewById(R.id.edty);
                TextView edtm = (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView edtd = (TextView) Custom_Layout.findViewById(R.id.edtd);


                int m = Integer.parseInt(edtm.getText().toString());
                m=m+1;
                // The month wraps within one year: 12 plus one gives 1, and the year is not
                // changed.
                if(m>12) edtm.setText("1");
                else edtm.setText(""+m);

                Calendar calendar = Calendar.getInstance();
                calendar.set(Integer.parseInt(edty.getText().toString()), (Integer.parseInt(edtm.getText().toString())-1), 1);
                int aaa 	= calendar.getActualMaximum (Calendar.DAY_OF_MONTH);

                int d = Integer.parseInt(edtd.getText().toString());
                // A day past the new month's end is clamped, so 1.31 plus a month becomes 2.28 or
                // 2.29.
                if(d>aaa) edtd.setText(""+aaa);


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
                int aaa 	= calendar.getActualMaximum (Calendar.DAY_OF_MONTH);

                int d = Integer.parseInt(edtd.getText().toString());
                if(d>aaa) edtd.setText(""+aaa);


                mYear = Integer.parseInt(edty.getText().toString());
                mMonth = Integer.parseInt(edtm.getText().toString());
                mDay = Integer.parseInt(edtd.getText().toString());
            }
        });
        btn_dp.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE); // 폰 진동
                vibe.vibrate(10);

                TextView edty = (TextView) Custom_Layout.findViewById(R.id.edty);
                TextView edtm = (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView edtd = (TextView) Custom_Layout.findViewById(R.id.edtd);


                // "음" wraps the day after 30 in every month, with no 29-day check. "양" uses fixed
                // month lengths that allow 29 February in every year. Any other value uses the
                // real month length for the shown year.
                if(DiaryJotting.this.gubun.toString().equals("음")){ //음력	29 or 30
                    int d = Integer.parseInt(edtd.getText().toString());
                    d=d+1;
                    if(d>30) edtd.setText("1");
                    else edtd.setText(""+d);

                }else if(DiaryJotting.this.gubun.toString().equals("양")){ //양력	30 or 31
                    int d = Integer.parseInt(edtd.getText().toString());
                    d=d+1;
                    // February allows day 29 in every year here, so 29 steps to 1 only from 30.
                    // For example, 2.29 plus one gives 2.1, and 2023.2.28 plus one gives 2.29.
                    if(d == 30){
                        String gufun = edtm.getText().toString().trim();
                        // This compares the month text exactly. It works because the month buttons
                        // write it with ""+m, so it never has a leading zero.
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

                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Integer.parseInt(edty.getText().toString()), ( Integer.parseInt(edtm.getText().toString())-1), 1);
                    int aaa 	= calendar.getActualMaximum (Calendar.DAY_OF_MONTH);

                    int d = Integer.parseInt(edtd.getText().toString());
                    d=d+1;
                    if(d>aaa) edtd.setText("1");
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
                        // Stepping below day 1 wraps to the last day of the same month, not of the
                        // previous month. February is treated as 29 days in every year.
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

                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Integer.parseInt(edty.getText().toString()), (Integer.parseInt(edtm.getText().toString()))-1, 1);
                    int aaa 	= calendar.getActualMaximum (Calendar.DAY_OF_MONTH);

                    int d = Integer.parseInt(edtd.getText().toString());
                    d=d-1;
                    if(d<1) edtd.setText(""+aaa);
                    else edtd.setText(""+d);

                }

                mYear = Integer.parseInt(edty.getText().toString());
                mMonth = Integer.parseInt(edtm.getText().toString());
                mDay = Integer.parseInt(edtd.getText().toString());
            }
        });
        window_aleat_dialog.setPositiveButton("확인",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        getIntent();
                        // This overwrites the date kept in strQry[1], so the next dialog starts
                        // from the chosen date.
                        strQry[1] = mYear+"."+doubleString(mMonth)+"."+doubleString(mDay);


                        String dt = strQry[1].toString();
                        String [] dt1 = dt.split("\\.");
                        String yyyy = dt1[0];
                        // weekParse is given a 0-based month as text, matching Calendar. For
                        // example, 2024.03.05 gives "2".
                        String mm = Integer.toString((Integer.parseInt(dt1[1]) - 1));
                        String dd = dt1[2];

                        new MjsMethod();
                        TextD.setText(" 수첩 "+strQry[1].toString()+" "+MjsMethod.weekParse(yyyy, mm, dd)+" ±");

                        // The dash form drops leading zeros, so 2024.03.05 becomes "2024-3-5". The
                        // dot form keeps strQry[1] as it is.
                        dt_rpt_full = yyyy + "-"+ Integer.parseInt(dt1[1]) + "-" + Integer.parseInt(dt1[2]); // string
                        dt_rpt_full_point = strQry[1];
                    }
                });
        window_aleat_dialog.setNegativeButton("취소",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        window_aleat_dialog.show();
    }// 날자셋팅 끝

    public void strToast(String str) {
        // A single toast is reused so that rapid messages replace the shown text instead of
        // queueing one after another.
        if(mToast == null) {
            mToast = Toast.makeText(DiaryJotting.this, str, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(str);
        }
        mToast.show();
    }


    /**
     * month is 0-based as in Calendar. The fields that are not set keep the current time, which
     * does not affect the weekday.
     */
    public static String WeekName(int year, int month,  int day)
    {
        Calendar cal=Calendar.getInstance();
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
        // The system default ringtone is matched by its exact URI string and labelled without a
        // query.
        if(Uristring.equals("content://settings/system/ringtone")){
            ((Button)Custom_Layout.findViewById(R.id.btnbell)).setText("기본 알림 소리");
        }else{
            try{
                // This writes to Custom_Layout, so it needs dialogDatepicker to have inflated it
                // first. A URI that cannot be queried, or that has no TITLE column, throws and
                // ends in the toast, leaving the label unchanged.
                Cursor ringCursor = managedQuery(Uri.parse(Uristring), null, null, null,null);
                int nameIndex = ringCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                ringCursor.moveToFirst();

                // An empty result means the chosen sound is no longer found, so the user is asked
                // to pick again.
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

    private void showRingtonePickerDialog() {
        // The result comes back to onActivityResult with request code 777. The silent and default
        // entries are both offered.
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

        // NULL alarms are excluded, so rows without an alarm do not take part in the maximum.
        rs = db.rawQuery("SELECT alarm FROM event where alarm  IS NOT NULL ", null);
        if (rs.getCount() > 0) {

            ArrayList<Integer> items = new ArrayList<>();
            while (rs.moveToNext()) {
                // Each alarm value must start with a number followed by ◆. The part before the
                // first ◆ is parsed, and a non-numeric start throws. For example, "3◆a" and "7◆b"
                // give "8".
                items.add(Integer.parseInt((rs.getString(0).toString().split("◆"))[0]));
            }

            int aaa = 0;
            aaa=Collections.max(items);

            int temp1 = aaa+1;
            temp = Integer.toString(temp1);
            items.clear();

        }
        rs.close();
        return temp;
    }

}
