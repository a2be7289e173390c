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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * This activity holds the end-date picker dialog and the helpers for alarm numbering and alarm
 * sound selection. Custom_Layout holds the alarm views, and Custom_Layout2 holds the end-date
 * dialog.
 */
public class Diary2 extends Activity implements View.OnTouchListener {

    View Custom_Layout2;
    SQLiteDatabase db;
    Cursor rs;
    Cursor cursor;

    Vibrator vibe;

    String m_term_enddate;
    View Custom_Layout;
    Toast mToast = null;

    int mYear;
    int mMonth;
    int mDay;

    public void dialogDatepickerRpt(String caption) {  // 날짜 집어넣기
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        // 여기서 dialog_datepicker_term.xml을 불러와서 Custom_Layout2 로 설정. (inflate)
        Custom_Layout2 = inflater.inflate(R.layout.dialog_datepicker_term,
                (ViewGroup) findViewById(R.id.layout_datepicker2));

        AlertDialog.Builder builder = new AlertDialog.Builder(Diary2.this, AlertDialog.THEME_HOLO_LIGHT);

        Button tpTitle = (Button) Custom_Layout2.findViewById(R.id.dtp_title);

        builder.setIcon(R.drawable.today);
        builder.setView(Custom_Layout2);

        // These views are looked up in Custom_Layout, not in this dialog's layout. Custom_Layout
        // must already be inflated before this method runs, or these lookups throw
        // NullPointerException.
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

        // The caption must be three dot-separated integers in year, month, day order, with the
        // month 1-based. split takes a regex, so the dot is escaped. Fewer than three parts throws
        // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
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
                // A 10 ms vibration gives tactile feedback for each arrow tap.
                Diary2.this.vibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(10);

                // The fields are looked up again on each tap so that every step reads the current
                // text, not the values captured when the dialog was built.
                TextView t1 = (TextView) Custom_Layout2.findViewById(R.id.edty); //년
                TextView t2 = (TextView) Custom_Layout2.findViewById(R.id.edtm); //월
                TextView t3 = (TextView) Custom_Layout2.findViewById(R.id.edtd); //일

                int y_int = Integer.parseInt(t1.getText().toString());
                y_int = y_int + 1;
                String y_int_str=y_int + "";
                if (y_int<0){
                    y_int_str = y_int * (-1) + "";
                }
                t1.setText(y_int_str);

                Calendar cal1 = Calendar.getInstance();
                // Calendar months are 0-based, so the 1-based month text is reduced by one. The
                // day is set to 1 so getActualMaximum reports the length of that month. For
                // example, year 2024 and month 2 give endDay 29.
                cal1.set(Integer.parseInt(t1.getText().toString()), Integer.parseInt(t2.getText().toString())-1, 1);
                int endDay = cal1.getActualMaximum(Calendar.DAY_OF_MONTH);

                int curDay = Integer.parseInt(t3.getText().toString());

                // After a year change, the day is clamped to the new month's length. For example,
                // day 29 of February in 2024 becomes 28 once the year reaches 2025.
                if(curDay>endDay){
                    t3.setText(endDay+"");
                }

                // The fields are re-read after clamping so the confirm button always sees the
                // values that are on screen.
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
                // The month wraps from 12 to 1 and the year is left unchanged.
                if (m_int > 12) {
                    t2.setText("1");
                } else {
                    t2.setText(m_int + "");
                }

                Calendar cal1 = Calendar.getInstance();
                cal1.set(Integer.parseInt(t1.getText().toString()), Integer.parseInt(t2.getText().toString())-1, 1);
                int endDay = cal1.getActualMaximum(Calendar.DAY_OF_MONTH);

                int curDay = Integer.parseInt(t3.getText().toString());

                // After a month change, the day is clamped to the new month's length. For example,
                // day 31 becomes 30 when the month moves to 4.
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
                // The month wraps from 1 to 12 and the year is left unchanged.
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

                // m_term_enddate is set only when the dialog is confirmed. Cancelling or
                // dismissing the dialog leaves the previous value in place.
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
        // A single Toast is reused so that rapid calls replace its text instead of queueing
        // several toasts.
        if (mToast == null) {
            mToast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        } else
            mToast.setText(str);
        mToast.show();
    }

    /**
     * m goes straight to Calendar.set, so it is 0-based (0 is January). This differs from the
     * 1-based mMonth used in the dialog. Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for
     * Saturday.
     */
    public static String WeekName(int y, int m, int d){ //요일 리턴하는 함수
        Calendar cal = Calendar.getInstance();
        cal.set(y, m,d);
        // An out-of-range DAY_OF_WEEK leaves this empty string as the result.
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

    /**
     * Each non-null alarm value is "◆"-separated text whose first field is an integer. The method
     * returns the largest of those integers plus one, as a string. For example, first fields 3 and
     * 7 give "8". With no non-null rows it returns "1". A non-numeric first field throws
     * NumberFormatException.
     */
    public String toMax() { //알람값중에서 최대값을 찾기 위함
        String maxValue="1";
        rs=db.rawQuery("SELECT alarm FROM event where alarm  IS NOT NULL" , null);

        if (rs.getCount()>0){
            ArrayList<Integer> value = new ArrayList<Integer>();
            while (rs.moveToNext()){
                String [] xx=rs.getString(0).toString().split("◆");
                value.add(Integer.parseInt(xx[0]));
            }
            // Collections.max is safe here because getCount() > 0 guarantees at least one element.
            maxValue=Collections.max(value) + 1 + "";
            value.clear();
        }
        rs.close();

        return maxValue;
    }

    public void UriFileName(String xx) {    //알람 음악이름 가져오기
        Uri uri1;
        //기본 알림 소리 URI일 때
        if (xx.equals("content://settings/system/ringtone")) {
            ((Button) Custom_Layout.findViewById(R.id.btnbell)).setText("기본 알림 소리");
        } else {
            try {
                uri1 = Uri.parse(xx);
                // Any failure here, including a parse error, a missing TITLE column or a refused
                // query, is caught below. The button text then stays unchanged and only a toast is
                // shown.
                Cursor cursor = managedQuery(uri1, null, null, null, null);

                int nameINdex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE);
                cursor.moveToFirst();

                // An empty result means the stored sound no longer resolves, so the button asks
                // for the sound to be set again.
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
        // The chosen sound is delivered to onActivityResult under request code 777, so the handler
        // must test for that same code. The silent and default entries are offered, and TYPE_ALL
        // lists ringtone, notification and alarm sounds together.
        startActivityForResult(ringtoneIntent, 777);
    }

}
