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
import android.widget.Toast;
import java.util.Calendar;

/**
 * Diary screen whose date dialog edits strQry by index: 0 holds the solar date as "month.day", 1
 * the lunar date as "month.day" with an optional "윤" suffix, and 2 the diary date as
 * "year.month.day".
 */
public class Diary extends Activity implements View.OnTouchListener{
    int Diary_2 = 3;
    String[] strQry;
    String gubun, dt_rpt_full, dt_rpt_full_point;
    Vibrator vibe;
    View Custom_Layout;
    int mYear, mMonth, mDay;
    TextView TextD, TextL, TextS;
    Toast mToast = null;

    /**
     * Opens the date dialog for one date type. str "양" edits strQry[0], "음" edits strQry[1], and
     * anything else reads strQry[2]. The matching entry must already exist in that form, or the
     * parse calls throw before the dialog shows.
     */
    public void dialogDatepicker(String str) {
        Custom_Layout = ((LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_datepicker, (ViewGroup) findViewById(R.id.layout_datepicker));

        AlertDialog.Builder datepicker_dialog = new AlertDialog.Builder(Diary.this, 3);
        Button dtp_title = ((Button)Custom_Layout.findViewById(R.id.dtp_title));
        datepicker_dialog.setIcon(R.drawable.today);
        datepicker_dialog.setView(Custom_Layout);

        SeekBar sb = (SeekBar) Custom_Layout.findViewById(R.id.sb);
        TextView tv = (TextView) Custom_Layout.findViewById(R.id.tv);
        Switch switch0 = (Switch) Custom_Layout.findViewById(R.id.switch0);
        Switch switch1 = (Switch) Custom_Layout.findViewById(R.id.switch1);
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

        // gubun is a field that every listener reads at click time, so it decides how each step
        // behaves and where the result is stored.
        gubun = str;
        if (gubun.toString().equals("양")) {
            String[] token = strQry[0].toString().split("\\.");
            // 2000 is a leap year, so the Calendar checks in the month buttons allow February 29
            // for solar dates. For example, cal.set(2000, 1, 1) gives getActualMaximum(DATE) = 29.
            mYear = 2000;
            mMonth = Integer.parseInt(token[0].toString());
            mDay = Integer.parseInt(token[1].toString());
            dtp_title.setText("양력");
        } else if (gubun.toString().equals("음")) {
            String[] token = strQry[1].toString().replace("윤","").split("\\.");
            mYear = 2000;

            // A month field containing "00" is not parsed; the picker starts at 10.9 instead.
            if (token[0].toString().contains("00")) {
                mMonth = 10;
                mDay = 9;
            } else {
                mMonth = Integer.parseInt(token[0].toString());
                mDay = Integer.parseInt(token[1].toString());
            }

            // The "윤" suffix stripped above marks a leap-month lunar date and is restored as the
            // checkbox state. The positive button writes the suffix back only from the checkbox.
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

        if (Diary_2 != 3) {
            btn_yp.setVisibility(View.INVISIBLE);
            btn_ym.setVisibility(View.INVISIBLE);
        }

        btn_yp.setOnClickListener(new View.OnClickListener() {//+
            @Override
            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(10);

                // Year steps only act on diary dates. Solar and lunar dates keep the year 2000 set
                // above.
                if(!gubun.toString().equals("음") && !gubun.toString().equals("양")){
                    TextView edty = (TextView) Custom_Layout.findViewById(R.id.edty);
                    TextView edtm = (TextView) Custom_Layout.findViewById(R.id.edtm);
                    TextView edtd = (TextView) Custom_Layout.findViewById(R.id.edtd);

                    int num = Integer.parseInt(edty.getText().toString()) + 1;
                    // A year that drops below zero is shown as its absolute value, so year 0 minus
                    // one displays 1.
                    if(num < 0){
                        edty.setText("" + num * -1);
                    } else {
                        edty.setText("" + num);
                    }

                    Calendar cal = Calendar.getInstance();
                    // Calendar months are zero-based, and the day is set to 1 so the lenient
                    // Calendar cannot roll into the next month before the maximum is read. For
                    // example, year 2001 with month "2" gives 28.
                    cal.set(Integer.parseInt(edty.getText().toString()), Integer.parseInt(edtm.getText().toString()) - 1, 1);
                    int day = cal.getActualMaximum(Calendar.DATE);

                    int deulDay = Integer.parseInt(edtd.getText().toString());
                    // Keeps the day valid after a year change. For example, 2000.02.29 plus one
                    // year becomes 2001.02.28.
                    if(deulDay > day){
                        edtd.setText("" + day);
                    }

                    // The fields are re-read from the views after every step because the positive
                    // button builds the result from mYear, mMonth and mDay, not from the views.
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

                int num = Integer.parseInt(edtm.getText().toString()) + 1;
                if(num > 12){
                    // Months wrap from 12 to 1 here and from 1 to 12 in the minus button.
                    edtm.setText("1");
                } else {
                    edtm.setText("" + num);
                }

                Calendar cal = Calendar.getInstance();
                cal.set(Integer.parseInt(edty.getText().toString()), Integer.parseInt(edtm.getText().toString()) - 1, 1);
                int day = cal.getActualMaximum(Calendar.DATE);

                int deulDay = Integer.parseInt(edtd.getText().toString());
                // Lunar days are not clamped, so a lunar day of 30 survives a move into a month
                // whose Calendar maximum for 2000 is smaller.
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

                if(gubun.toString().equals("음")){
                    // Every lunar month is treated as 30 days long: day 30 steps to 1, and day 1
                    // steps back to 30.
                    int num = Integer.parseInt(edtd.getText().toString()) + 1;
                    if(num > 30){
                        edtd.setText("1");
                    } else {
                        edtd.setText("" + num);
                    }
                } else if(gubun.toString().equals("양")){
                    int num = Integer.parseInt(edtd.getText().toString()) + 1;
                    // Solar day limits come from a fixed table that ignores the year. February
                    // tops out at 29, months 4, 6, 9 and 11 at 30, and the rest at 31.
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
                    // Diary days wrap at the real length of the month for the shown year. For
                    // example, 2001.02.28 plus one becomes 2001.02.01.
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
                        // Stepping below day 1 wraps to the month's last day under the same fixed
                        // table, so solar February wraps to 29.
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
                    strQry[2] = mYear + "." + doubleString(mMonth) + "." + doubleString(mDay);
                    dt_rpt_full_point = strQry[2];
                    // dt_rpt_full uses dashes and unpadded numbers. For example, year 2024, month
                    // 3 and day 5 give "2024-3-5".
                    dt_rpt_full = mYear + "-" + mMonth + "-" + mDay;
                    String[] token = strQry[2].toString().split("\\.");
                    // weekParse receives the month minus one, so token "03" is passed as "2". The
                    // year and day tokens are passed unchanged.
                    String gyesan = Integer.toString(Integer.parseInt(token[1]) - 1);

                    MjsMethod mjsM = new MjsMethod();
                    TextD.setText(token[0] + "." + doubleString(Integer.parseInt(token[1])) + "." + doubleString(Integer.parseInt(token[2])) + " " + mjsM.weekParse(token[0], gyesan, token[2]));
                }

                onResume();
            }
        });

        // With cancelling disabled, the dialog closes only through its buttons. "취소" leaves strQry
        // and the labels unchanged, though mYear, mMonth and mDay keep the last stepped values.
        datepicker_dialog.setCancelable(false);
        datepicker_dialog.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        datepicker_dialog.show();
    }

    /**
     * One Toast is reused, so a new message replaces the text of the current one instead of
     * queueing behind it.
     */
    public void strToast(String str){
        if(mToast == null){
            mToast = Toast.makeText(Diary.this, str, Toast.LENGTH_SHORT);
        } else{
            mToast.setText(str);
        }
        mToast.show();
    }
}
