package com.midetec.caldiary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Vibrator;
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
import java.util.Calendar;

/**
 * Activity whose date picker edits strQry[1] in one of three formats chosen by gubun: "양" holds
 * "MM.DD", "음" holds "MM.DD" with an optional trailing "윤", and any other value holds
 * "YYYY.MM.DD".
 */
public class Diary2 extends Activity implements View.OnTouchListener  {
    int Diary_2 = 3;
    String dt_rpt_full, dt_rpt_year;
    String[] strQry;
    TextView TextS,TextD,TextL;
    int mYear, mMonth, mDay;
    String gubun; // 양력 음력
    Vibrator vibe;
    View Custom_Layout;

    /**
     * Opens a modal picker seeded from strQry[1]. The +/- buttons rewrite the text views and
     * mirror them into mYear/mMonth/mDay. Only the confirm button writes strQry[1] and the labels
     * back.
     */
    public void dialogDatepicker(String gubunt) {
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

        // The dot is escaped because split takes a regex. A string without a dot, or with a
        // non-numeric part, throws here before the dialog opens.
        if(gubun.toString().equals("양")) {   // 양력/음력 적용
            String[] aaast = strQry[1].toString().split("\\.");
            // 2000 is a leap year, so when the month buttons clamp against Calendar, February
            // keeps day 29 in the solar and lunar modes.
            mYear = 2000;
            mMonth = Integer.parseInt(aaast[0].toString());
            mDay = Integer.parseInt(aaast[1].toString());
            dtp_title.setText("양력");

        }
        else if(gubun.toString().equals("음")) {
            // The "윤" marker is removed before splitting so parseInt only sees digits, e.g.
            // "03.15윤" becomes 3 and 15.
            String[] aaast = strQry[1].toString().replace("윤","").split("\\.");

            // 음력 뒤에 "윤" 표시
            mYear = 2000;// 정해진 년도
            // When the month part contains "00", the day part is never parsed and 10.9 is used
            // instead.
            if(aaast[0].toString().contains("00")) {
            	mMonth = 10;	// 월이 00이면 기본값 사용
            	mDay = 9;
            } else {
            	mMonth = Integer.parseInt(aaast[0].toString());
            	mDay = Integer.parseInt(aaast[1].toString());
            }
            // The marker is checked on the original string, not on aaast. The checkbox is made
            // visible only in lunar mode and is ticked only when "윤" is present.
            if(strQry[1].toString().contains("윤")) {
                chk_diffyear.setVisibility(View.VISIBLE);
                chk_diffyear.setChecked(true);
            } else {
                chk_diffyear.setVisibility(View.VISIBLE);
            }
            dtp_title.setText("음력");

        } else {
            // Three dot-separated numeric parts are required. Fewer parts throw
            // ArrayIndexOutOfBoundsException.
            String[] aaast = strQry[1].toString().split("\\.");
            mYear = Integer.parseInt(aaast[0].toString());
            mMonth = Integer.parseInt(aaast[1].toString());
            mDay = Integer.parseInt(aaast[2].toString());
            dtp_title.setText("일기");

        }

        if(gubun.toString().equals("음")||gubun.toString().equals("양")){
            // Alpha 0 hides the fixed year but keeps its text. The handlers below parse edtyear
            // for Calendar, so it must always hold a number.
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

        // The year buttons are usable only when Diary_2 is 3. Otherwise they stay in the layout
        // but are invisible.
        if(Diary_2!=3) {btn_years_p.setVisibility(View.INVISIBLE); btn_years_m.setVisibility(View.INVISIBLE);} // 년도 설정
        btn_years_p.setOnClickListener(new View.OnClickListener() { // 년도 플러스
            @Override
            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);
                TextView edtyear =  (TextView) Custom_Layout.findViewById(R.id.edty);
                TextView edtmonth =  (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView edtday =  (TextView) Custom_Layout.findViewById(R.id.edtd);
                // Stepping below zero flips the sign, so from 0 the minus button gives 1, not -1.
                int tmp = Integer.parseInt(edtyear.getText().toString()) + 1;
                if(tmp <0 ) edtyear.setText(""+(tmp*-1));
                else edtyear.setText(""+tmp);
                Calendar mCal = Calendar.getInstance();
                // Calendar months are 0-based, hence the -1. The day is set to 1 so that a
                // previous day like 31 cannot roll the date into the next month before
                // getActualMaximum is read.
                mCal.set(Integer.parseInt(edtyear.getText().toString()), Integer.parseInt(edtmonth.getText().toString())-1, 1);
                int days = mCal.getActualMaximum(Calendar.DAY_OF_MONTH); // 해당 월의 마지막 날
                // This clamps the day to the new month's length, e.g. 31 becomes 30 in April, or
                // 29 becomes 28 in a February of a non-leap year.
                if(Integer.parseInt(edtday.getText().toString()) > days)
                    edtday.setText(""+days);
                // Every handler ends by copying the text views into the fields, because the
                // confirm button reads only mYear/mMonth/mDay.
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
                int tmp =  Integer.parseInt(edtmonth.getText().toString()) + 1;
                // The month wraps from 12 to 1 without changing the year.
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
                // The month wraps from 1 to 12 without changing the year.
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
                // Lunar days always cycle 1..30, whatever the month.
                if(gubun.toString().equals("음")) {

                    int tmp =  Integer.parseInt(edtday.getText().toString()) + 1;
                    if(tmp > 30)  edtday.setText("1");
                    else edtday.setText(""+tmp);
                }
                else if(gubun.toString().equals("양")) {
                    int tmp = Integer.parseInt(edtday.getText().toString()) + 1;
                    // Solar days use a fixed table instead of Calendar. February wraps after 29,
                    // months 4, 6, 9 and 11 wrap after 30, and all others wrap after 31. For
                    // example, 30 in June becomes 1.
                    if (tmp == 30) {
                        // Only this comparison trims the month text. The other month checks
                        // compare the text as it is.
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
                    // Diary mode uses the real year, so the wrap point follows leap years, e.g. 28
                    // February 2023 goes to 1.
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
                    int tmp =  Integer.parseInt(edtday.getText().toString()) - 1;
                    // Going down from day 1 wraps to the month's last day in the fixed table: 31,
                    // 29 for February, or 30.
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
                    // Diary mode wraps from day 1 to the actual last day of that month and year.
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
                        if(gubun.toString().equals("양")) {
                            // The solar result drops the year and keeps the month-day form that
                            // the opening branch splits.
                            strQry[1] = doubleString(mMonth) + "." + doubleString(mDay);
                            TextS.setText("양력 " + (strQry[1].toString()) + " ±");// 월일 체계로

                        }
                        // 음력 뒤에 "윤" 표시
                        else if(gubun.toString().equals("음")) {
                            // The checkbox is read when confirm is pressed, so toggling it alone
                            // is enough to add or drop the "윤" suffix.
                            if(((CheckBox) Custom_Layout.findViewById(R.id.checkBox1)).isChecked()) {

                                strQry[1] = doubleString(mMonth) + "." + doubleString(mDay) + "윤";
                                TextL.setText("음력 " + (strQry[1].toString()) + " ±");// 월일 체계로
                            } else {
                                strQry[1] = doubleString(mMonth) + "." + doubleString(mDay);
                                TextL.setText("음력 " + (strQry[1].toString()) + " ±");// 월일 체계로
                            }

                        }
                        else {

                            // The year is written as a plain number, and month and day go through
                            // doubleString. The result must stay splittable into the three parts
                            // parsed when the dialog next opens.
                            strQry[1] = mYear + "." + doubleString(mMonth) + "." + doubleString(mDay);
                            dt_rpt_full = strQry[1];
                            String[] filename = strQry[1].toString().split("\\.");

                            String thismonth = filename[1];

                            thismonth = Integer.toString(Integer.parseInt(thismonth)-1); // 월을 0부터 세도록 1을 뺀다

                            MjsMethod mm = new MjsMethod();

                            TextD.setText(filename[0] + "." + doubleString(Integer.parseInt(filename[1])) + "." + doubleString(Integer.parseInt(filename[2])) + " "+ mm.weekParse(filename[0],thismonth, filename[2])); // 요일 포함

                            // dt_rpt_full and dt_rpt_year change only in diary mode.
                            dt_rpt_year=mYear+"";
                        }
                        // onResume runs after every confirm, whichever branch was taken.
                        onResume();
                    }
                });
        // The dialog can only be closed with its two buttons. Back and outside touches are
        // ignored.
        builder.setCancelable(false);
        // Cancel leaves strQry[1] and the labels untouched. mYear, mMonth and mDay keep any values
        // changed by the buttons until the next opening resets them.
        builder.setNegativeButton("취소",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.show();
    }


}
