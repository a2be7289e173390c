package com.midetec.caldiary;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds the alarm dialog state for one diary event. The fields are shared by every handler of the
 * dialog and overwritten each time it opens.
 */
public class Diary extends Activity implements View.OnTouchListener {

    View Custom_Layout;
    View Custom_Layout2;
    private PendingIntent pendingIntent;
    int mYear;
    int mMonth;
    int mDay;
    int mHour;
    int mMinute;
    TextView TextD;
    int mpreDay;

    RadioGroup radio;


    /**
     * Minute period for the "R" repeat kind; 0 means none was chosen and is shown as 1 minute.
     */
    int RepeatTime = 0;

    Vibrator vibe;

    /**
     * Text of the bell button, or "진동FLAG" once a vibration count is confirmed.
     */
    String bellpath = "무음";
    /**
     * Speech mode: "no_sound", "one_sound" or "repeat_sound", saved as field 8.
     */
    String TTS_SOUND = "no_sound";
    String dt_rpt_full_point; // date as yyyy.MM.dd
    Cursor rs;

    String m_day, m_everyday, m_week, m_month, m_end, m_term, m_repeat, m_term_enddate, m_term_enddate_cancel;
    SQLiteDatabase db;
    boolean saveYes;
    int Diary_2 = 3;
    ImageButton almbtnD;
    /**
     * Request code of the alarm's PendingIntent as a string; "0" means none assigned.
     */
    String ALARM_KEY = "0";
    long AlarmTime = 0L;
    String SolarFullDate = null;
    String field_dt = null;
    String ringtonePath = null;
    boolean LunarTerm = true;
    /**
     * Repeat kind letter: D, E, W, M, F, T or R; "-1" matches none.
     */
    String RepeatNameSelect = "-1";
    int mSelect = 0;
    /**
     * Vibration count code saved in the sound field: "V0" for 50, "V3" for 3.
     */
    String VibSome = "V0";
    DialogInterface mPopupDlg = null;
    /**
     * True when the bell is the sound source, false for vibration.
     */
    boolean songSelect = true;
    /**
     * Set when a past term end date was replaced by today, and cleared once 설정 uses it.
     */
    boolean Term_TodayIsEndDate = false;
    /**
     * Seek bar value in seconds, saved as field 7.
     */
    int skbVal;

    /**
     * Opens the alarm dialog for event ID, whose solar date is Date as year, month and day joined
     * by "-". It loads the stored alarm and repeat, schedules the alarm on 설정, clears it on 해제 and
     * leaves it unchanged on 취소.
     */
    public void dialogDatepickerAlarm(String ID, String Date) {

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Custom_Layout = inflater.inflate(R.layout.dialog_datepicker, (ViewGroup) findViewById(R.id.layout_datepicker));
        AlertDialog.Builder builder = new AlertDialog.Builder(Diary.this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setView(Custom_Layout);
        final TextView eY = (TextView) Custom_Layout.findViewById(R.id.edty); // days before
        final TextView eM = (TextView) Custom_Layout.findViewById(R.id.edtm); // hour
        final TextView eD = (TextView) Custom_Layout.findViewById(R.id.edtd); // minute
        final Button button = (Button) Custom_Layout.findViewById(R.id.dtp_title); // alarm time text
        Button btnbell = (Button) Custom_Layout.findViewById(R.id.btnbell);
        btnbell.setVisibility(Button.VISIBLE);
        Button rpt_button = (Button) Custom_Layout.findViewById(R.id.repeatname_btn);
        rpt_button.setVisibility(Button.VISIBLE);
        final Button SetAlarmTimeText = (Button) Custom_Layout.findViewById(R.id.almtext_dtp);
        SetAlarmTimeText.setVisibility(Button.VISIBLE);
        eY.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        eM.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        eD.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);

        if (Diary_2 != 3) {
            eY.setBackgroundDrawable(getResources().getDrawable(R.drawable.datepicker_hour_minute));
        }
        eM.setBackgroundDrawable(getResources().getDrawable(R.drawable.datepicker_hour_minute));
        eD.setBackgroundDrawable(getResources().getDrawable(R.drawable.datepicker_hour_minute));
        ringtonePath = null;
        radio = (RadioGroup) Custom_Layout.findViewById(R.id.rg); // song or vibration
        String sl = null;
        String alm = null;
        String dt_rpt_term = "";
        radio.setVisibility(LinearLayout.VISIBLE);

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(eY.getWindowToken(), 0); // hide the keyboard

        rs = db.rawQuery("SELECT alarm, sl, dt, rpt FROM event where _id like ?", new String[]{String.valueOf(ID)});
        rs.moveToFirst();

        String[] sp_alm = null;

        // read the stored alarm and repeat state of the event
        if (rs.getCount() > 0) {
            if (rs.getString(0) != null) alm = rs.getString(0);
            sl = rs.getString(1); // D: diary, S: solar, L: lunar
            if (sl.equals("D")) {
                if (rs.getString(3) != null) {
                    // The first two characters of rpt are the repeat letter and ◆. The checks
                    // below use contains, so only the letter decides the kind.
                    RepeatNameSelect = rs.getString(3).substring(0, 2);
                    if (RepeatNameSelect.contains("T")) {
                        dt_rpt_term = rs.getString(3).substring(2);
                    }
                    if (RepeatNameSelect.contains("R")) {
                        RepeatTime = Integer.parseInt(rs.getString(0).split("◆")[7]);
                    }
                } else {
                    RepeatNameSelect = "D";
                }
            }
            field_dt = rs.getString(2);
            if (sl.equals("D")) {
                field_dt = "일기 " + field_dt;
            }
            if (sl.equals("S")) {
                field_dt = "양력 " + field_dt;
            }
            if (sl.equals("L")) {
                field_dt = "음력 " + field_dt;
            }

        } else {
            alm = null;
            sl = null;
            dt_rpt_term = "";
        }

        rs.close();

        if (sl.equals("D")) {
            rpt_button.setVisibility(Button.VISIBLE);
        }

        // Kept so later handlers can rebuild c from the event date.
        SolarFullDate = Date;

        SimpleDateFormat Sdf1 = new SimpleDateFormat("yyyy년 M월 d일");
        // A null Date ends the method here, before the dialog is built or shown, with LunarTerm
        // false.
        if (Date == null) {
            Toast.makeText(Diary.this, "(D-3746)\n올해 음력 지원 구간을 벗어났습니다.", Toast.LENGTH_LONG).show();
            LunarTerm = false;
            return;
        }
        LunarTerm = true;
        // Date is split on "-" into year, 1-based month and day. Calendar months are 0-based,
        // hence the minus one.
        String[] formatDay = Date.split("-");
        Calendar oCalendar = Calendar.getInstance();
        oCalendar.set(Calendar.YEAR, Integer.parseInt(formatDay[0]));
        oCalendar.set(Calendar.MONTH, Integer.parseInt(formatDay[1]) - 1);
        oCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(formatDay[2]));
        oCalendar.add(Calendar.DAY_OF_MONTH, +1);
        Sdf1.format(new Timestamp((oCalendar.getTimeInMillis())));

        // c keeps the current time of day with the event's date, so a new alarm defaults to the
        // present hour and minute on that date.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, Integer.parseInt(formatDay[0]));
        c.set(Calendar.MONTH, Integer.parseInt(formatDay[1]) - 1);
        c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(formatDay[2]));
        // Days before starts at 0 and is replaced only when an alarm is stored.
        mpreDay = 0;
        mHour = c.get(java.util.Calendar.HOUR_OF_DAY);
        mMinute = c.get(java.util.Calendar.MINUTE);
        // repeat values for each kind of repeat
        m_day = "D◆" + c.get(java.util.Calendar.YEAR) + "." + doubleString(c.get(java.util.Calendar.MONTH) + 1) + "." + doubleString(c.get(java.util.Calendar.DAY_OF_MONTH));
        m_everyday = "E◆" + doubleString(c.get(java.util.Calendar.DAY_OF_MONTH));
        m_week = "W◆" + WeekName(Integer.parseInt(formatDay[0]), Integer.parseInt(formatDay[1]) - 1, Integer.parseInt(formatDay[2]));
        m_month = "M◆" + doubleString(c.get(java.util.Calendar.DAY_OF_MONTH));
        m_end = "F◆" + doubleString(c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        // Until an end date is picked, the term runs from dt_rpt_full_point to itself.
        m_term = "T◆" + dt_rpt_full_point + "~" + dt_rpt_full_point;
        if (RepeatTime == 0) m_repeat = "R◆1분";
        else m_repeat = "R◆" + RepeatTime + "분";

        // show the stored repeat kind on the repeat button
        if (RepeatNameSelect.contains("D")) {
            mSelect = 0;
            rpt_button.setText(Html.fromHtml("/ 한번 " + m_day.substring(2)));
        } else if (RepeatNameSelect.contains("E")) {
            mSelect = 1;
            rpt_button.setText(Html.fromHtml("ㅡ 매일 "));
        } else if (RepeatNameSelect.contains("W")) {
            mSelect = 2;
            rpt_button.setText(Html.fromHtml("◇  매주 " + WeekName(Integer.parseInt(formatDay[0]), Integer.parseInt(formatDay[1]) - 1, Integer.parseInt(formatDay[2])) + "요일"));
        } else if (RepeatNameSelect.contains("M")) {
            mSelect = 3;
            rpt_button.setText(Html.fromHtml("○ 매월 " + c.get(java.util.Calendar.DATE) + "일"));
        } else if (RepeatNameSelect.contains("F")) { // last day of the month
            mSelect = 4;
            rpt_button.setText(Html.fromHtml("□ 말일 "));
        } else if (RepeatNameSelect.contains("T")) { // term
            m_term = "T◆" + dt_rpt_term;
            mSelect = 5;
            rpt_button.setText(Html.fromHtml("━  기간 " + dt_rpt_term));
        } else if (RepeatNameSelect.contains("R")) { // period in minutes
            mSelect = 6;
            if (RepeatTime == 0) rpt_button.setText(Html.fromHtml("~ 주기 1분"));
            else rpt_button.setText(Html.fromHtml("~ 주기 " + RepeatTime + "분"));
        }
        VibSome = "V0";

        if (alm != null) { // an alarm is already set
            // Stored alarm fields split on ◆: 0 key, 1 days before, 2 hour, 3 minute, 4 sound, 5
            // alarm time in epoch milliseconds, 6 solar date, 7 seek bar seconds, 8 speech mode.
            // This layout must match the string built when saving.
            sp_alm = alm.toString().split("◆");

            ALARM_KEY = sp_alm[0];
            mpreDay = Integer.parseInt(sp_alm[1].toString());
            mHour = Integer.parseInt(sp_alm[2].toString());
            mMinute = Integer.parseInt(sp_alm[3].toString());

            // c moves back by the days-before count, so with 3 days before, the date shown is
            // three days before the event date.
            c.add(Calendar.DAY_OF_MONTH, -mpreDay);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy년 M월 d일 H시 m분");
            Timestamp ts = new Timestamp(Long.parseLong(sp_alm[5]));
            String AlarmTimetemp = sdf.format(ts);
            AlarmTime = Long.parseLong(sp_alm[5].toString());

            // an alarm time in 2115 marks a finished alarm
            if (AlarmTimetemp.contains("2115")) {
                button.setText("알림 종료");
                button.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.alarmclockno_black), null, null);
            } else {
                button.setText(AlarmTimetemp);
                button.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.alarmclock_black), null, null);
            }


            // The sound field holds "X" for silent, "V0" for 50 vibrations, "V3" for 3 vibrations,
            // and anything else is a ringtone path. Silent and ringtone both select rb1.
            if (sp_alm[4].toString().equals("X")) { // silent
                btnbell.setText("무음");
                radio.check(R.id.rb1);
                songSelect = true;
            } else if (sp_alm[4].toString().equals("V0")) {
                btnbell.setText("진동 50회");
                radio.check(R.id.rb2);
                songSelect = false;
            } else if (sp_alm[4].toString().equals("V3")) {
                VibSome = "V3";
                btnbell.setText("진동 3회");
                radio.check(R.id.rb2);
                songSelect = false;
            } else { // ringtone path
                ringtonePath = sp_alm[4].toString();
                radio.check(R.id.rb1);
                UriFileName(ringtonePath);
                songSelect = true;
            }
        } else {
            // no alarm stored yet
            ALARM_KEY = toMax();
            button.setText("");
            button.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.alarmclockno_black), null, null);
            button.setText(Sdf1.format(c.getTime()) + " " + mHour + "시 " + mMinute + "분");
            ringtonePath = null;
            btnbell.setText("무음");
        }

        // radio 1: bell, radio 2: vibration
        Custom_Layout.findViewById(R.id.rb1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Button b = (Button) Custom_Layout.findViewById(R.id.btnbell);
                // Once a vibration was confirmed, bellpath holds the vibration marker, so the
                // button text is reset to 무음 before being copied back into bellpath.
                if (bellpath.contains("진동")) {
                    b.setText("무음");
                }
                bellpath = b.getText().toString();
                songSelect = true;
                GetAllMp3Path(Diary.this);
            }
        });

        Custom_Layout.findViewById(R.id.rb2).setOnClickListener(new View.OnClickListener() {
            // VibWhich lives in this listener object, but it is re-seeded from VibSome on every
            // click, so the list opens on the last confirmed count.
            int VibWhich = 0;

            @Override
            public void onClick(View v) {
                songSelect = false;
                AlertDialog.Builder builder2 = new AlertDialog.Builder(Diary.this, AlertDialog.THEME_HOLO_LIGHT);
                final CharSequence[] VibTempList = {"진동 50회", "진동 3회"};
                if (VibSome.equals("V0")) {
                    VibWhich = 0;
                    Button btn = (Button) Custom_Layout.findViewById(R.id.btnbell);
                    btn.setText("진동 50회");
                } else {
                    VibWhich = 1;
                    Button btn = (Button) Custom_Layout.findViewById(R.id.btnbell);
                    btn.setText("진동 3회");
                }
                builder2.setSingleChoiceItems(VibTempList, VibWhich, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the chosen item
                        if (which == 0) {
                            VibWhich = 0;
                        } else {
                            VibWhich = 1;
                        }
                    }
                });
                builder2.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // This marker tells the cancel handler below that a vibration was
                        // confirmed, so cancelling a later change keeps vibration instead of going
                        // back to the bell.
                        bellpath = "진동FLAG";
                        if (VibWhich == 0) {
                            Button btn = (Button) Custom_Layout.findViewById(R.id.btnbell);
                            btn.setText("진동 50회");
                            VibSome = "V0";
                        } else {
                            Button btn = (Button) Custom_Layout.findViewById(R.id.btnbell);
                            btn.setText("진동 3회");
                            VibSome = "V3";
                        }
                    }
                });
                builder2.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // go back to the bell unless a vibration was confirmed before
                        if (!bellpath.contains("진동FLAG")) {
                            songSelect = true;
                            Button btn = (Button) Custom_Layout.findViewById(R.id.btnbell);
                            btn.setText(bellpath);
                            RadioButton rbtn = (RadioButton) Custom_Layout.findViewById(R.id.rb1);
                            rbtn.setChecked(true);
                        }
                    }
                });
                builder2.show();
            }
        });

        SeekBar skb = (SeekBar) Custom_Layout.findViewById(R.id.sb);
        skb.setMax(ModuleClass.seekBarValueMax);
        // A stored string with no more than seven fields keeps the default seek bar value and
        // leaves TTS_SOUND as it was.
        if (sp_alm != null && sp_alm.length > 7) {
            skb.setProgress(Integer.parseInt(sp_alm[7]));
            skbVal = Integer.parseInt(sp_alm[7]);
            TextView textview = (TextView) Custom_Layout.findViewById(R.id.tv);
            textview.setText(Integer.parseInt(sp_alm[7]) + "초");
            TTS_SOUND = sp_alm[8];
        } else {
            skb.setProgress(ModuleClass.seekBarValue);
            skbVal = ModuleClass.seekBarValue;
            TextView textview = (TextView) Custom_Layout.findViewById(R.id.tv);
            textview.setText(ModuleClass.seekBarValue + "초");
        }
        skb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TextView textview = (TextView) Custom_Layout.findViewById(R.id.tv);
                textview.setText(String.valueOf(progress) + "초");
                skbVal = progress;
            }
        });
        // speak once
        Switch aSwitch0 = (Switch) Custom_Layout.findViewById(R.id.switch0);

        if (TTS_SOUND.equals("one_sound"))
            aSwitch0.setChecked(true);
        else aSwitch0.setChecked(false);

        // The listener is attached after the initial setChecked, so loading the stored state does
        // not run it and does not change TTS_SOUND.
        aSwitch0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Switch switch1 = (Switch) Custom_Layout.findViewById(R.id.switch1);
                if (isChecked) {
                    // The other switch is unchecked before TTS_SOUND is set, because unchecking it
                    // runs its listener, which writes "no_sound"; in the reverse order that write
                    // would overwrite the choice made here.
                    switch1.setChecked(false);
                    TTS_SOUND = "one_sound";
                } else {
                    TTS_SOUND = "no_sound";
                }
            }
        });
        // speak repeatedly
        Switch aSwitch1 = (Switch) Custom_Layout.findViewById(R.id.switch1);

        if (TTS_SOUND.equals("repeat_sound"))
            aSwitch1.setChecked(true);
        else aSwitch1.setChecked(false);

        aSwitch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Switch switch0 = (Switch) Custom_Layout.findViewById(R.id.switch0);
                if (isChecked) {
                    switch0.setChecked(false);
                    TTS_SOUND = "repeat_sound";
                } else {
                    TTS_SOUND = "no_sound";
                }
            }
        });


        final SimpleDateFormat Sdf = new SimpleDateFormat("yyyy년 M월 d일");


        if (Diary_2 == 3) {
            final LinearLayout ll = (LinearLayout) Custom_Layout.findViewById(R.id.repeatname_btn_downgap);
            ll.setVisibility(LinearLayout.VISIBLE);

            SetAlarmTimeText.setVisibility(Button.GONE);
        } else {
            rpt_button.setVisibility(Button.GONE);
            SetAlarmTimeText.setText(Sdf.format(c.getTime()));
        }
        eY.setText(mpreDay + "일전");
        String h = mHour + "시";
        eM.setText(h);
        String min = mMinute + "분";
        eD.setText(min);
        builder.setPositiveButton("설정", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (LunarTerm == false) {
                    Toast.makeText(Diary.this, "(D-4011)\n음력 지원 구간을 벗어났습니다.", Toast.LENGTH_LONG).show();
                    LunarTerm = true;
                    return;
                }
                // A finished alarm can't be reset in place; the user must clear it with 해제 first.
                if (button.getText().equals("알림 종료")) {
                    Toast.makeText(getApplicationContext(), "알림 해제 후 다시 설정해 주세요.", Toast.LENGTH_LONG).show();
                    return;
                }

                // When the term end date was moved to today, c is moved to that date before the
                // time is applied.
                if (Term_TodayIsEndDate) {
                    Term_TodayIsEndDate = false;
                    String[] formatDay = m_term_enddate.split("\\.");
                    c.set(Calendar.YEAR, Integer.parseInt(formatDay[0].toString()));
                    c.set(Calendar.MONTH, Integer.parseInt(formatDay[1].toString()) - 1);
                    c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(formatDay[2].toString()));
                }
                // AlarmTime takes mHour and mMinute as they are held now; the values re-read from
                // the hour and minute views just below go only into the stored string r.
                c.set(Calendar.HOUR_OF_DAY, mHour);
                c.set(Calendar.MINUTE, mMinute);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);

                AlarmTime = c.getTimeInMillis();

                TextView hourView = (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView minuteView = (TextView) Custom_Layout.findViewById(R.id.edtd);
                mHour = Integer.parseInt(hourView.getText().toString().replace("시", ""));
                mMinute = Integer.parseInt(minuteView.getText().toString().replace("분", ""));

                // cancel the previous alarm with the same key
                Intent i1 = new Intent(Diary.this, AlarmReceiver.class);
                // PendingIntent matching ignores extras, so this bare intent with the same
                // component and request code finds the alarm registered earlier with extras and
                // lets cancel() remove it. ALARM_KEY must hold an integer string here, or parseInt
                // throws.
                pendingIntent = PendingIntent.getBroadcast(Diary.this, Integer.parseInt(ALARM_KEY), i1, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                am.cancel(pendingIntent);

                Intent intent = new Intent(Diary.this, AlarmReceiver.class);
                Bundle bd = new Bundle();
                bd.putString("_id", ID);
                bd.putString("_mpreDay", "" + mpreDay);
                bd.putString("_ringtonePath", ringtonePath);
                intent.putExtras(bd);

                // PendingIntent triggered when the alarm goes off
                pendingIntent = PendingIntent.getBroadcast(Diary.this, Integer.parseInt(ALARM_KEY), intent, PendingIntent.FLAG_UPDATE_CURRENT);

                AlarmManager am2 = (AlarmManager) getSystemService(ALARM_SERVICE);
                // From API 23, setExactAndAllowWhileIdle also fires while the device idles. From
                // API 19, setExact keeps exact timing, because set() may be batched from that
                // level on. Below that, set() is already exact.
                if (Build.VERSION.SDK_INT >= 23) {
                    am2.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, AlarmTime, pendingIntent);
                } else if (Build.VERSION.SDK_INT >= 19) {
                    am2.setExact(AlarmManager.RTC_WAKEUP, AlarmTime, pendingIntent);
                } else {
                    am2.set(AlarmManager.RTC_WAKEUP, AlarmTime, pendingIntent);
                }

                // With a minute period, the stored minute is the view minute less RepeatTime: a
                // view minute of 30 with a 5-minute period stores 25.
                if (RepeatTime > 0) mMinute = mMinute - RepeatTime;
                // key◆days before◆hour◆minute◆sound◆alarm time◆solar date◆seconds◆tts
                String r;
                if (ringtonePath == null && radio.getCheckedRadioButtonId() == R.id.rb1) {
                    r = ALARM_KEY + "◆" + mpreDay + "◆" + mHour + "◆" + mMinute + "◆" + "X" + "◆" + AlarmTime + "◆" + SolarFullDate + "◆" + skbVal + "◆" + TTS_SOUND;
                } else if (radio.getCheckedRadioButtonId() == R.id.rb2) {
                    r = ALARM_KEY + "◆" + mpreDay + "◆" + mHour + "◆" + mMinute + "◆" + VibSome + "◆" + AlarmTime + "◆" + SolarFullDate + "◆" + skbVal + "◆" + TTS_SOUND;
                } else if (ringtonePath != null && radio.getCheckedRadioButtonId() == R.id.rb1) {
                    r = ALARM_KEY + "◆" + mpreDay + "◆" + mHour + "◆" + mMinute + "◆" + ringtonePath + "◆" + AlarmTime + "◆" + SolarFullDate + "◆" + skbVal + "◆" + TTS_SOUND;
                } else {
                    r = null;
                }

                saveYes = true;

                // rpt is rewritten with the value for the chosen kind, built as letter◆value. A
                // RepeatNameSelect that matches no letter, such as the default "-1", updates only
                // the alarm column.
                if (RepeatNameSelect.contains("D")) {
                    almbtnD.setImageResource(R.drawable.alarmclock);
                    db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;", new Object[]{String.valueOf(r), m_day, ID});
                } else if (RepeatNameSelect.contains("E")) {
                    almbtnD.setImageResource(R.drawable.alarmclock);
                    db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;", new Object[]{String.valueOf(r), m_everyday, ID});
                } else if (RepeatNameSelect.contains("W")) {
                    almbtnD.setImageResource(R.drawable.alarmclock);
                    db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;", new Object[]{String.valueOf(r), m_week, ID});
                } else if (RepeatNameSelect.contains("M")) {
                    almbtnD.setImageResource(R.drawable.alarmclock);
                    db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;", new Object[]{String.valueOf(r), m_month, ID});
                } else if (RepeatNameSelect.contains("F")) {
                    almbtnD.setImageResource(R.drawable.alarmclock);
                    db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;", new Object[]{String.valueOf(r), m_end, ID});
                } else if (RepeatNameSelect.contains("T")) {
                    almbtnD.setImageResource(R.drawable.alarmclock);
                    db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;", new Object[]{String.valueOf(r), m_term, ID});
                } else if (RepeatNameSelect.contains("R")) {
                    almbtnD.setImageResource(R.drawable.alarmclock);
                    db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;", new Object[]{String.valueOf(r), m_repeat, ID});
                }  else {
                    if(Diary_2==1)almbtnD.setImageResource(R.drawable.alarmclock);
                    else almbtnD.setImageResource(R.drawable.alarmclock);
                    db.execSQL("update event set alarm = ? where _id like ? ;", new Object[]{String.valueOf(r), ID});
                }


            }
        });
        builder.setNeutralButton("해제", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TTS_SOUND = "no_sound";
                LunarTerm = true;
                // "0" is the field's initial value; cancelling needs a real request code.
                if (!ALARM_KEY.equals("0")) { // an alarm key was assigned

                    Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
                    pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(ALARM_KEY), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    am.cancel(pendingIntent);
                    if (Diary_2 == 1 || Diary_2 == 2) {
                        // Modes 1 and 2 clear only the alarm; mode 3 also clears the repeat.
                        db.execSQL("update event set alarm = null where _id like ? ;", new Object[]{ID});
                        saveYes = true;
                    }
                    if (Diary_2 == 3) {
                        db.execSQL("update event set alarm = null, rpt = null where _id like ? ;", new Object[]{ID});
                        saveYes = true;
                    }
                    if (Diary_2 == 1)
                        almbtnD.setImageResource(R.drawable.alarmclockno);
                    if (Diary_2 == 2)
                        almbtnD.setImageResource(R.drawable.alarmclockno);
                    if (Diary_2 == 3) {
                        almbtnD.setImageResource(R.drawable.alarmclockno);
                    }
                    // The stop flag is raised only while the alarm service is running.
                    if(ModuleClass.isService(getApplicationContext()))ModuleClass.AlarmServiceThread_StopFlag = true;
                }
            }
        });

        rpt_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int tmpPos = mSelect;
                m_term_enddate_cancel = "NO";

                AlertDialog.Builder builder1 = new AlertDialog.Builder(Diary.this, AlertDialog.THEME_HOLO_LIGHT);
                // TextD text must keep a fixed layout: characters 3 to 15 are the date shown here,
                // character 15 is the weekday and characters 12 and 13 are a two-digit day of
                // month. Shorter text throws StringIndexOutOfBoundsException.
                builder1.setTitle("알림 선택" + TextD.getText().toString().substring(3, 16));

                if (RepeatTime != 0) {
                    int i = RepeatTime;
                }
                // m_term is "T◆" + start + "~" + end with both dates as yyyy.MM.dd, so
                // substring(13) starts at the end date: 2 prefix characters, 10 date characters
                // and the "~" come before it.
                final CharSequence[] items = {"/ 한번 " + TextD.getText().toString().substring(3, 16), "ㅡ 매일 ",
                        "◇ 매주 " + TextD.getText().toString().substring(15, 16) + "요일", "○ 매월 " + Integer.parseInt(TextD.getText().toString().substring(12, 14)) + "일",
                        "□ 말일 ",
                        "━ 기간 " + m_term.substring(13) + "~"};


                builder1.setSingleChoiceItems(items, mSelect, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        mSelect = item;
                        if (mSelect == 0)
                            RepeatNameSelect = "D";
                        else if (mSelect == 1)
                            RepeatNameSelect = "E";
                        else if (mSelect == 2)
                            RepeatNameSelect = "W";
                        else if (mSelect == 3) {
                            RepeatNameSelect = "M";
                        } else if (mSelect == 4) {
                            RepeatNameSelect = "F";
                        } else if (mSelect == 5) {
                            RepeatNameSelect = "T"; // term: ask for the end date
                            final String preAlarmText = button.getText().toString();
                            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                            Custom_Layout2 = inflater.inflate(R.layout.dialog_datepicker_term, (ViewGroup) findViewById(R.id.layout_datepicker2));
                            AlertDialog.Builder builder2 = new AlertDialog.Builder(Diary.this, AlertDialog.THEME_HOLO_LIGHT);
                            final Button button_term = (Button) Custom_Layout2.findViewById(R.id.dtp_title);
                            builder2.setView(Custom_Layout2);
                            final CheckBox c2 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox1);

                            final TextView eY = (TextView) Custom_Layout2.findViewById(R.id.edty); // year
                            final TextView eM = (TextView) Custom_Layout2.findViewById(R.id.edtm); // month
                            final TextView eD = (TextView) Custom_Layout2.findViewById(R.id.edtd); // day
                            // hide the keyboard
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(eY.getWindowToken(), 0);

                            String[] formatDay = dt_rpt_full_point.toString().split("\\.");
                            mYear = Integer.parseInt(formatDay[0].toString());
                            mMonth = Integer.parseInt(formatDay[1].toString());
                            mDay = Integer.parseInt(formatDay[2].toString());
                            button_term.setText("종료일 설정\n" + TextD.getText().toString().substring(3, 14) + "~" + dt_rpt_full_point);
                            eY.setText("" + mYear);
                            eM.setText("" + mMonth);
                            eD.setText("" + mDay);

                            final ImageButton btn_yp = (ImageButton) Custom_Layout2.findViewById(R.id.btn_yp);
                            final ImageButton btn_ym = (ImageButton) Custom_Layout2.findViewById(R.id.btn_ym);
                            final ImageButton btn_yp1 = (ImageButton) Custom_Layout2.findViewById(R.id.btn_yp1);
                            final ImageButton btn_ym1 = (ImageButton) Custom_Layout2.findViewById(R.id.btn_ym1);
                            final ImageButton btn_yp2 = (ImageButton) Custom_Layout2.findViewById(R.id.btn_yp2);
                            final ImageButton btn_ym2 = (ImageButton) Custom_Layout2.findViewById(R.id.btn_ym2);
                            btn_yp.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                                    vibe.vibrate(10); // short feedback
                                    TextView eY = (TextView) Custom_Layout2.findViewById(R.id.edty);
                                    TextView eM = (TextView) Custom_Layout2.findViewById(R.id.edtm);
                                    TextView eD = (TextView) Custom_Layout2.findViewById(R.id.edtd);

                                    String preDay = eY.getText().toString();
                                    int intDay = Integer.parseInt(preDay) + 1;
                                    if (intDay < 0) {
                                        eY.setText(intDay * -1 + "");
                                    } else {
                                        eY.setText(intDay + "");
                                    }

                                    // After a year change, the day is clamped to the month's
                                    // length: day 29 of month 2 becomes 28 in a non-leap year.
                                    Calendar c = Calendar.getInstance();
                                    c.set(Integer.parseInt(eY.getText().toString()), Integer.parseInt(eM.getText().toString()) - 1, 1);
                                    int MaxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                                    if (Integer.parseInt(eD.getText().toString()) > MaxDay) {
                                        eD.setText(MaxDay + "");
                                    }
                                    mYear = Integer.parseInt(eY.getText().toString());
                                    mMonth = Integer.parseInt(eM.getText().toString());
                                    mDay = Integer.parseInt(eD.getText().toString());
                                    button_term.setText("종료일 설정\n" + TextD.getText().toString().substring(3, 14) + "~" + mYear + "." + doubleString(mMonth) + "." + doubleString(mDay));

                                }
                            });
                            btn_ym.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                                    vibe.vibrate(10);
                                    TextView eY = (TextView) Custom_Layout2.findViewById(R.id.edty);
                                    TextView eM = (TextView) Custom_Layout2.findViewById(R.id.edtm);
                                    TextView eD = (TextView) Custom_Layout2.findViewById(R.id.edtd);
                                    String preDay = eY.getText().toString();
                                    int intDay = Integer.parseInt(preDay) - 1;
                                    // The year is kept non-negative by reflecting: 0 minus 1 gives
                                    // -1, shown as 1.
                                    if (intDay < 0) {
                                        eY.setText(intDay * -1 + "");
                                    } else {
                                        eY.setText(intDay + "");
                                    }

                                    Calendar c = Calendar.getInstance();
                                    c.set(Integer.parseInt(eY.getText().toString()), Integer.parseInt(eM.getText().toString()) - 1, 1);
                                    int MaxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                                    if (Integer.parseInt(eD.getText().toString()) > MaxDay) {
                                        eD.setText(MaxDay + "");
                                    }
                                    mYear = Integer.parseInt(eY.getText().toString());
                                    mMonth = Integer.parseInt(eM.getText().toString());
                                    mDay = Integer.parseInt(eD.getText().toString());
                                    button_term.setText("종료일 설정\n" + TextD.getText().toString().substring(3, 14) + "~" + mYear + "." + doubleString(mMonth) + "." + doubleString(mDay));
                                }
                            });
                            btn_yp1.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                                    vibe.vibrate(10);
                                    TextView eY = (TextView) Custom_Layout2.findViewById(R.id.edty);
                                    TextView eM = (TextView) Custom_Layout2.findViewById(R.id.edtm);
                                    TextView eD = (TextView) Custom_Layout2.findViewById(R.id.edtd);
                                    String preDay = eM.getText().toString();
                                    int intDay = Integer.parseInt(preDay) + 1;
                                    // The month wraps from 12 to 1 without changing the year.
                                    if (intDay > 12) {
                                        eM.setText(1 + "");
                                    } else {
                                        eM.setText(intDay + "");
                                    }

                                    Calendar c = Calendar.getInstance();
                                    c.set(Integer.parseInt(eY.getText().toString()), Integer.parseInt(eM.getText().toString()) - 1, 1);
                                    int MaxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                                    if (Integer.parseInt(eD.getText().toString()) > MaxDay) {
                                        eD.setText(MaxDay + "");
                                    }
                                    mYear = Integer.parseInt(eY.getText().toString());
                                    mMonth = Integer.parseInt(eM.getText().toString());
                                    mDay = Integer.parseInt(eD.getText().toString());
                                    button_term.setText("종료일 설정\n" + TextD.getText().toString().substring(3, 14) + "~" + mYear + "." + doubleString(mMonth) + "." + doubleString(mDay));
                                }
                            });
                            btn_ym1.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                                    vibe.vibrate(10);
                                    TextView eY = (TextView) Custom_Layout2.findViewById(R.id.edty);
                                    TextView eM = (TextView) Custom_Layout2.findViewById(R.id.edtm);
                                    TextView eD = (TextView) Custom_Layout2.findViewById(R.id.edtd);
                                    String preDay = eM.getText().toString();
                                    int intDay2 = Integer.parseInt(preDay) - 1;
                                    // The month wraps from 1 to 12 without changing the year.
                                    if (intDay2 < 1) {
                                        eM.setText(12 + "");
                                    } else {
                                        eM.setText(intDay2 + "");
                                    }

                                    Calendar c = Calendar.getInstance();
                                    c.set(Integer.parseInt(eY.getText().toString()), Integer.parseInt(eM.getText().toString()) - 1, 1);
                                    int MaxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                                    if (Integer.parseInt(eD.getText().toString()) > MaxDay) { // clamp to the last day of the month
                                        eD.setText(MaxDay + "");
                                    }
                                    mYear = Integer.parseInt(eY.getText().toString());
                                    mMonth = Integer.parseInt(eM.getText().toString());
                                    mDay = Integer.parseInt(eD.getText().toString());
                                    button_term.setText("종료일 설정\n" + TextD.getText().toString().substring(3, 14) + "~" + mYear + "." + doubleString(mMonth) + "." + doubleString(mDay));
                                }
                            });
                            btn_yp2.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                                    vibe.vibrate(10);
                                    TextView eY = (TextView) Custom_Layout2.findViewById(R.id.edty);
                                    TextView eM = (TextView) Custom_Layout2.findViewById(R.id.edtm);
                                    TextView eD = (TextView) Custom_Layout2.findViewById(R.id.edtd);
                                    Calendar c = Calendar.getInstance();
                                    c.set(Integer.parseInt(eY.getText().toString()), Integer.parseInt(eM.getText().toString()) - 1, 1);
                                    int MaxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                                    String preDay2 = eD.getText().toString();
                                    int intDay2 = Integer.parseInt(preDay2) + 1;
                                    // The day wraps from the month's last day to 1, within the
                                    // month shown.
                                    if (intDay2 > MaxDay) {
                                        eD.setText(1 + "");
                                    } else {
                                        eD.setText(intDay2 + "");
                                    }
                                    mYear = Integer.parseInt(eY.getText().toString());
                                    mMonth = Integer.parseInt(eM.getText().toString());
                                    mDay = Integer.parseInt(eD.getText().toString());
                                    button_term.setText("종료일 설정\n" + TextD.getText().toString().substring(3, 14) + "~" + mYear + "." + doubleString(mMonth) + "." + doubleString(mDay));
                                }
                            });
                            btn_ym2.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                                    vibe.vibrate(10);
                                    TextView eY = (TextView) Custom_Layout2.findViewById(R.id.edty);
                                    TextView eM = (TextView) Custom_Layout2.findViewById(R.id.edtm);
                                    TextView eD = (TextView) Custom_Layout2.findViewById(R.id.edtd);
                                    Calendar c = Calendar.getInstance();
                                    c.set(Integer.parseInt(eY.getText().toString()), Integer.parseInt(eM.getText().toString()) - 1, 1);
                                    int MaxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);

                                    String preDay2 = eD.getText().toString();
                                    int intDay2 = Integer.parseInt(preDay2) - 1;
                                    // Below 1, the day wraps to the month's last day.
                                    if (intDay2 < 1) {
                                        eD.setText(MaxDay + "");
                                    } else {
                                        eD.setText(intDay2 + "");
                                    }
                                    mYear = Integer.parseInt(eY.getText().toString());
                                    mMonth = Integer.parseInt(eM.getText().toString());
                                    mDay = Integer.parseInt(eD.getText().toString());
                                    button_term.setText("종료일 설정\n" + TextD.getText().toString().substring(3, 14) + "~" + mYear + "." + doubleString(mMonth) + "." + doubleString(mDay));
                                }
                            });
                            builder2.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // mPopupDlg is the repeat list shown at the end of the repeat
                                    // button handler; it is assigned when that list is shown,
                                    // before any item can be tapped, so it is set by the time this
                                    // runs.
                                    mPopupDlg.dismiss();
                                    m_term_enddate = mYear + "." + doubleString(mMonth) + "." + doubleString(mDay);
                                    SimpleDateFormat simpleDateFormat =
                                            new SimpleDateFormat("yyyy.MM.dd");
                                    String nowDate = simpleDateFormat.format(new Date());
                                    if (m_term_enddate == null) {
                                        rpt_button.setText(Html.fromHtml("━ 기간 " + m_term.substring(2)));
                                    } else {
                                        // an end date in the past becomes today
                                        if (nowDate.compareTo(m_term_enddate) > 0) {
                                            Term_TodayIsEndDate = true;
                                            m_term_enddate = nowDate;
                                            m_term_enddate.split("\\.");
                                            Toast.makeText(getApplicationContext(), "종료일은 오늘 날짜로 설정됩니다.", Toast.LENGTH_LONG).show();
                                        }
                                        m_term = "T◆" + dt_rpt_full_point + "~" + m_term_enddate;
                                        rpt_button.setText(Html.fromHtml("━" + "기간 " + m_term.substring(2)));
                                    }
                                }
                            });
                            builder2.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancelling drops the chosen end date and restores the alarm
                                    // text captured when the term dialog opened.
                                    m_term_enddate = null;
                                    // keep the previous alarm text
                                    button.setText(preAlarmText);
                                    mPopupDlg.dismiss();
                                }
                            });
                            // Not cancelable: only the two buttons close it, and both dismiss the
                            // repeat list.
                            builder2.setCancelable(false);
                            builder2.show();

                        } else if (mSelect == 6) { // period in minutes
                            RepeatNameSelect = "R";

                            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                            Custom_Layout2 = inflater.inflate(R.layout.minute_picker, (ViewGroup) findViewById(R.id.m_picker));
                            AlertDialog.Builder builder2 = new AlertDialog.Builder(Diary.this, AlertDialog.THEME_HOLO_LIGHT);
                            builder2.setView(Custom_Layout2);
                            final NumberPicker nPicker = (NumberPicker) Custom_Layout2.findViewById(R.id.m_picker);
                            // The period runs from 1 to 1440 minutes, one full day at most.
                            nPicker.setMinValue(1);
                            nPicker.setMaxValue(1440);
                            nPicker.setValue(1);
                            builder2.setPositiveButton("분단위 주기 확인", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    RepeatTime = nPicker.getValue();
                                    // Calendar is lenient by default, so a minute past 59 rolls
                                    // into the hour when it is set on c: a minute of 50 plus a
                                    // 20-minute period gives 70, read as 10 minutes past the next
                                    // hour.
                                    mMinute = mMinute + RepeatTime;
                                    m_repeat = "R◆" + RepeatTime + "분";
                                    rpt_button.setText(Html.fromHtml("~ 주기 " + RepeatTime + "분"));
                                }
                            });
                            builder2.setCancelable(false);
                            builder2.show();
                        }

                        // AlertDialog.show() returns at once, so this recomputation runs as soon
                        // as an item is tapped, before the term or minute dialog opened above is
                        // answered; for "T" and "R" the alarm text below uses the values held
                        // before that dialog is confirmed.
                        String[] formatDay;
                        formatDay = SolarFullDate.split("-");
                        c.set(Calendar.YEAR, Integer.parseInt(formatDay[0]));
                        c.set(Calendar.MONTH, Integer.parseInt(formatDay[1]) - 1);
                        c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(formatDay[2]));

                        if (RepeatNameSelect.contains("D")) {

                            m_day = "D◆" + c.get(java.util.Calendar.YEAR) + "." + doubleString(c.get(java.util.Calendar.MONTH) + 1) + "." + doubleString(c.get(java.util.Calendar.DAY_OF_MONTH));
                            rpt_button.setText(Html.fromHtml("/ 한번 " + m_day.substring(2)));

                            c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(formatDay[2]));

                        } else if (RepeatNameSelect.contains("E")) {

                            m_everyday = "E◆" + doubleString(c.get(java.util.Calendar.DAY_OF_MONTH));
                            rpt_button.setText(Html.fromHtml("ㅡ 매일 "));
                            c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(formatDay[2]));
                        } else if (RepeatNameSelect.contains("W")) {
                            m_week = "W◆" + WeekName(Integer.parseInt(formatDay[0]), Integer.parseInt(formatDay[1]) - 1, Integer.parseInt(formatDay[2]));

                            rpt_button.setText(Html.fromHtml("◇ 매주 " + m_week.substring(2) + "요일"));
                            c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(formatDay[2]));
                        } else if (RepeatNameSelect.contains("M")) {
                            m_month = "M◆" + doubleString(c.get(java.util.Calendar.DAY_OF_MONTH));
                            rpt_button.setText(Html.fromHtml("○ 매월 " + Integer.parseInt(m_month.substring(2)) + "일"));
                            c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(formatDay[2]));
                        } else if (RepeatNameSelect.contains("F")) { // last day of the month
                            // F stores the month's last day: a 30-day month gives "F◆30", and c is
                            // moved to day 30.
                            m_end = "F◆" + doubleString(c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
                            rpt_button.setText(Html.fromHtml("□ 말일 "));
                            c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(m_end.substring(2)));
                        } else if (RepeatNameSelect.contains("T")) {
                            // the term dialog sets the end date
                        } else if (RepeatNameSelect.contains("R")) {
                            // the minute picker sets the period
                        }

                        c.set(Calendar.HOUR_OF_DAY, mHour);
                        c.set(Calendar.MINUTE, mMinute);
                        c.set(Calendar.SECOND, 0);
                        c.set(Calendar.MILLISECOND, 0);

                        AlarmTime = c.getTimeInMillis();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy년 M월 d일 H시 m분");
                        Timestamp ts = new Timestamp(AlarmTime);
                        button.setText(sdf.format(ts));
                        dialog.dismiss();
                    }
                });
                builder1.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                mPopupDlg = builder1.show();
            }
        });

        // bell or vibration setting
        btnbell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (songSelect) {
                    GetAllMp3Path(Diary.this);
                } else {
                    Custom_Layout.findViewById(R.id.rb2).performClick();
                }
            }
        });
        // plus and minus buttons for days before, hour and minute
        final ImageButton btn_yp = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp);
        final ImageButton btn_ym = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym);
        final ImageButton btn_yp1 = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp1);
        final ImageButton btn_ym1 = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym1);
        final ImageButton btn_yp2 = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp2);
        final ImageButton btn_ym2 = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym2);
        // In mode 3 the days-before view shows 시각 instead of a number, so its plus and minus
        // buttons are hidden. Parsing that text as days would throw.
        if (Diary_2 == 3) {
            btn_yp.setVisibility(ImageButton.INVISIBLE);
            btn_ym.setVisibility(ImageButton.INVISIBLE);
            eY.setText("시각");
        }
        final Button button_11 = button;
        final Button SetAlarmTimeText_1 = SetAlarmTimeText;
        btn_yp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10); // short feedback on click
                TextView eY = (TextView) Custom_Layout.findViewById(R.id.edty);
                TextView eM = (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView eD = (TextView) Custom_Layout.findViewById(R.id.edtd);
                String preDay = eY.getText().toString().replace("일전", "");
                int intDay = Integer.parseInt(preDay) + 1;
                // Days before wraps from 99 to 0.
                if (intDay > 99) {
                    eY.setText("0일전");
                } else {
                    eY.setText(intDay + "일전");
                }
                if (Diary_2 == 3) {
                    ImageButton btn_yp = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp);
                    ImageButton btn_ym = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym);
                    btn_yp.setVisibility(ImageButton.INVISIBLE);
                    btn_ym.setVisibility(ImageButton.INVISIBLE);
                    eY.setText("시각");
                }
                mpreDay = Integer.parseInt(eY.getText().toString().replace("일전", ""));
                mHour = Integer.parseInt(eM.getText().toString().replace("시", ""));
                mMinute = Integer.parseInt(eD.getText().toString().replace("분", ""));
                // Each step moves c one day earlier. On wrapping to 0, c is reset to the event
                // date instead.
                c.add(Calendar.DAY_OF_MONTH, -1); // one day earlier
                if (mpreDay == 0) {
                    String[] formatDay = SolarFullDate.split("-");
                    c.set(Calendar.YEAR, Integer.parseInt(formatDay[0]));
                    c.set(Calendar.MONTH, Integer.parseInt(formatDay[1]) - 1);
                    c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(formatDay[2]));
                }
                button_11.setText(Sdf.format(c.getTime()) + " " + mHour + "시 " + mMinute + "분");
                SetAlarmTimeText_1.setText(Sdf.format(c.getTime()));
            }
        });

        btn_ym.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);

                if (Diary_2 == 3) {
                    return;
                }
                TextView eY = (TextView) Custom_Layout.findViewById(R.id.edty);
                TextView eM = (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView eD = (TextView) Custom_Layout.findViewById(R.id.edtd);
                String preDay = eY.getText().toString().replace("일전", "");
                int intDay = Integer.parseInt(preDay) - 1;
                // Days before wraps from 0 to 99.
                if (intDay < 0) {
                    eY.setText("99일전");
                } else {
                    eY.setText(intDay + "일전");
                }
                if (Diary_2 == 3) {
                    ImageButton btn_yp = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp);
                    ImageButton btn_ym = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym);
                    btn_yp.setVisibility(ImageButton.INVISIBLE);
                    btn_ym.setVisibility(ImageButton.INVISIBLE);
                    eY.setText("시각");
                }
                mpreDay = Integer.parseInt(eY.getText().toString().replace("일전", ""));
                mHour = Integer.parseInt(eM.getText().toString().replace("시", ""));
                mMinute = Integer.parseInt(eD.getText().toString().replace("분", ""));
                c.add(Calendar.DAY_OF_MONTH, +1); // one day later
                // On wrapping to 99, c is rebuilt as the event date minus 99 days rather than
                // stepped.
                if (mpreDay == 99) {
                    String[] formatDay = SolarFullDate.split("-");
                    c.set(Calendar.YEAR, Integer.parseInt(formatDay[0]));
                    c.set(Calendar.MONTH, Integer.parseInt(formatDay[1]) - 1);
                    c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(formatDay[2]));
                    c.add(Calendar.DAY_OF_MONTH, -mpreDay);
                }
                button_11.setText(Sdf.format(c.getTime()) + " " + mHour + "시 " + mMinute + "분");
                SetAlarmTimeText_1.setText(Sdf.format(c.getTime()));
            }
        });

        btn_yp1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);
                TextView eY = (TextView) Custom_Layout.findViewById(R.id.edty);
                TextView eM = (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView eD = (TextView) Custom_Layout.findViewById(R.id.edtd);
                String preDay = eM.getText().toString().replace("시", "");
                int intDay = Integer.parseInt(preDay) + 1;
                // The hour wraps from 23 to 0 without changing the date or the days-before count.
                if (intDay > 23) {
                    eM.setText("0시");
                } else {
                    eM.setText(intDay + "시");
                }

                if (Diary_2 == 3) {
                    mpreDay = 0;
                } else {
                    mpreDay = Integer.parseInt(eY.getText().toString().replace("일전", ""));
                }
                mHour = Integer.parseInt(eM.getText().toString().replace("시", ""));
                mMinute = Integer.parseInt(eD.getText().toString().replace("분", ""));

                // These handlers change only the text and mHour and mMinute. c keeps its date and
                // time of day, and the chosen time is applied to c only on 설정.
                AlarmTime = c.getTimeInMillis();
                Timestamp ts = new Timestamp(AlarmTime);
                button_11.setText(Sdf.format(ts) + " " + mHour + "시 " + mMinute + "분");

            }
        });

        btn_ym1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);
                TextView eY = (TextView) Custom_Layout.findViewById(R.id.edty);
                TextView eM = (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView eD = (TextView) Custom_Layout.findViewById(R.id.edtd);
                String preDay2 = eM.getText().toString().replace("시", "");
                int intDay2 = Integer.parseInt(preDay2) - 1;
                // The hour wraps from 0 to 23 without changing the date.
                if (intDay2 < 0) {
                    eM.setText("23시");
                } else {
                    eM.setText(intDay2 + "시");
                }

                if (Diary_2 == 3) {
                    mpreDay = 0;
                } else {
                    mpreDay = Integer.parseInt(eY.getText().toString().replace("일전", ""));
                }
                mHour = Integer.parseInt(eM.getText().toString().replace("시", ""));
                mMinute = Integer.parseInt(eD.getText().toString().replace("분", ""));

                AlarmTime = c.getTimeInMillis();
                Timestamp ts = new Timestamp(AlarmTime);
                button_11.setText(Sdf.format(ts) + " " + mHour + "시 " + mMinute + "분");

            }
        });

        btn_yp2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);
                TextView eY = (TextView) Custom_Layout.findViewById(R.id.edty);
                TextView eM = (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView eD = (TextView) Custom_Layout.findViewById(R.id.edtd);

                String preDay2 = eD.getText().toString().replace("분", "");
                int intDay2 = Integer.parseInt(preDay2) + 1;
                // The minute wraps from 59 to 0 with no carry into the hour.
                if (intDay2 > 59) {
                    eD.setText("0분");
                } else {
                    eD.setText(intDay2 + "분");
                }

                if (Diary_2 == 3) {
                    mpreDay = 0;
                } else {
                    mpreDay = Integer.parseInt(eY.getText().toString().replace("일전", ""));
                }

                mHour = Integer.parseInt(eM.getText().toString().replace("시", ""));
                mMinute = Integer.parseInt(eD.getText().toString().replace("분", ""));

                AlarmTime = c.getTimeInMillis();
                Timestamp ts = new Timestamp(AlarmTime);
                button_11.setText(Sdf.format(ts) + " " + mHour + "시 " + mMinute + "분");
            }
        });

        btn_ym2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);
                TextView eY = (TextView) Custom_Layout.findViewById(R.id.edty);
                TextView eM = (TextView) Custom_Layout.findViewById(R.id.edtm);
                TextView eD = (TextView) Custom_Layout.findViewById(R.id.edtd);
                String preDay2 = eD.getText().toString().replace("분", "");
                int intDay2 = Integer.parseInt(preDay2) - 1;
                // The minute wraps from 0 to 59 with no borrow from the hour.
                if (intDay2 < 0) {
                    eD.setText("59분");
                } else {
                    eD.setText(intDay2 + "분");
                }

                if (Diary_2 == 3) {
                    mpreDay = 0;
                } else {
                    mpreDay = Integer.parseInt(eY.getText().toString().replace("일전", ""));
                }

                mHour = Integer.parseInt(eM.getText().toString().replace("시", ""));
                mMinute = Integer.parseInt(eD.getText().toString().replace("분", ""));

                AlarmTime = c.getTimeInMillis();
                Timestamp ts = new Timestamp(AlarmTime);
                button_11.setText(Sdf.format(ts) + " " + mHour + "시 " + mMinute + "분");
            }
        });
        // Cancel resets the speech mode, so a switch change made in this dialog is not kept in the
        // field for a later save; 해제 does the same.
        builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                TTS_SOUND = "no_sound";
            }
        });
        // Only the dialog's buttons close it.
        builder.setCancelable(false); // no dismissal by touching outside
        builder.show();

        // The days-before chooser is wired only outside mode 3, where the view holds a number.
        if (Diary_2 != 3) {
            eY.setOnClickListener(new View.OnClickListener() { // choose the days before
                public void onClick(View v) {
                    // The index of each entry equals its day count, so the chosen text parses back
                    // to that index.
                    final CharSequence[] TimeListSel = {"0일전", "1일전", "2일전", "3일전", "4일전", "5일전", "6일전", "7일전", "8일전", "9일전", "10일전",
                            "11일전", "12일전", "13일전", "14일전", "15일전", "16일전", "17일전", "18일전", "19일전", "20일전",
                            "21일전", "22일전", "23일전", "24일전", "25일전", "26일전", "27일전", "28일전", "29일전", "30일전",
                            "31일전", "32일전", "33일전", "34일전", "35일전", "36일전", "37일전", "38일전", "39일전", "40일전",
                            "41일전", "42일전", "43일전", "44일전", "45일전", "46일전", "47일전", "48일전", "49일전", "50일전",
                            "51일전", "52일전", "53일전", "54일전", "55일전", "56일전", "57일전", "58일전", "59일전", "60일전",
                            "61일전", "62일전", "63일전", "64일전", "65일전", "66일전", "67일전", "68일전", "69일전", "70일전",
                            "71일전", "72일전", "73일전", "74일전", "75일전", "76일전", "77일전", "78일전", "79일전", "80일전",
                            "81일전", "82일전", "83일전", "84일전", "85일전", "86일전", "87일전", "88일전", "89일전", "90일전",
                            "91일전", "92일전", "93일전", "94일전", "95일전", "96일전", "97일전", "98일전", "99일전",
                    };
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(Diary.this, AlertDialog.THEME_HOLO_LIGHT);
                    builder1.setTitle("며칠 전을 선택합니다.");
                    builder1.setSingleChoiceItems(TimeListSel, -1, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            eY.setText(TimeListSel[item]);
                            final Button SetAlarmTimeText = (Button) Custom_Layout.findViewById(R.id.almtext_dtp);
                            mpreDay = Integer.parseInt(eY.getText().toString().replace("일전", ""));
                            if (Diary_2 == 3) {
                                ImageButton btn_yp = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp);
                                ImageButton btn_ym = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym);
                                btn_yp.setVisibility(ImageButton.INVISIBLE);
                                btn_ym.setVisibility(ImageButton.INVISIBLE);
                                eY.setText("시각");
                            }
                            mpreDay = Integer.parseInt(eY.getText().toString().replace("일전", ""));
                            mHour = Integer.parseInt(eM.getText().toString().replace("시", ""));
                            mMinute = Integer.parseInt(eD.getText().toString().replace("분", ""));

                            // c is rebuilt from the event date and moved back, so the result does
                            // not depend on earlier plus or minus steps.
                            String[] formatDay = SolarFullDate.split("-");
                            c.set(Calendar.YEAR, Integer.parseInt(formatDay[0]));
                            c.set(Calendar.MONTH, Integer.parseInt(formatDay[1]) - 1);
                            c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(formatDay[2]));
                            c.add(Calendar.DAY_OF_MONTH, -mpreDay);
                            SetAlarmTimeText.setText(Sdf.format(c.getTime()));

                            AlarmTime = c.getTimeInMillis();
                            Timestamp ts = new Timestamp(AlarmTime);
                            button_11.setText(Sdf.format(ts) + " " + mHour + "시 " + mMinute + "분");

                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder1.create();
                    alert.show();
                }
            });
        }
        // choose the hour
        eM.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The labels are 12-hour, but the index is the 24-hour value written to the view:
                // "오후 3시" is index 15, giving "15시".
                final CharSequence[] TimeListSel = {"오전 0시", "오전 1시", "오전 2시", "오전 3시", "오전 4시", "오전 5시", "오전 6시", "오전 7시", "오전 8시", "오전 9시", "오전 10시", "오전 11시", "오후 12시",
                        "오후 1시", "오후 2시", "오후 3시", "오후 4시", "오후 5시", "오후 6시", "오후 7시", "오후 8시", "오후 9시", "오후 10시", "오후 11시",
                };
                AlertDialog.Builder builderTimeSet = new AlertDialog.Builder(Diary.this, AlertDialog.THEME_HOLO_LIGHT);
                builderTimeSet.setTitle("시를 선택합니다.");
                builderTimeSet.setSingleChoiceItems(TimeListSel, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        eM.setText(item + "시");
                        mHour = Integer.parseInt(eM.getText().toString().replace("시", ""));
                        mMinute = Integer.parseInt(eD.getText().toString().replace("분", ""));

                        AlarmTime = c.getTimeInMillis();
                        Timestamp ts = new Timestamp(AlarmTime);
                        button_11.setText(Sdf.format(ts) + " " + mHour + "시 " + mMinute + "분");
                        dialog.cancel();
                    }
                });
                AlertDialog alertTimeSet = builderTimeSet.create();
                alertTimeSet.show();
            }
        });

        // choose the minute
        eD.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The index of each entry equals its minute value.
                final CharSequence[] TimeListSel = {"0분", "1분", "2분", "3분", "4분", "5분", "6분", "7분", "8분", "9분", "10분", "11분", "12분",
                        "13분", "14분", "15분", "16분", "17분", "18분", "19분",
                        "20분", "21분", "22분", "23분", "24분", "25분", "26분", "27분", "28분", "29분",
                        "30분", "31분", "32분", "33분", "34분", "35분", "36분", "37분", "38분", "39분",
                        "40분", "41분", "42분", "43분", "44분", "45분", "46분", "47분", "48분", "49분",
                        "50분", "51분", "52분", "53분", "54분", "55분", "56분", "57분", "58분", "59분",
                };
                AlertDialog.Builder builderTimeSet = new AlertDialog.Builder(Diary.this, AlertDialog.THEME_HOLO_LIGHT);
                builderTimeSet.setTitle("분을 선택합니다.");
                builderTimeSet.setSingleChoiceItems(TimeListSel, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        eD.setText(TimeListSel[item]);
                        mMinute = Integer.parseInt(eD.getText().toString().replace("분", ""));
                        mHour = Integer.parseInt(eM.getText().toString().replace("시", ""));

                        AlarmTime = c.getTimeInMillis();
                        Timestamp ts = new Timestamp(AlarmTime);
                        button_11.setText(Sdf.format(ts) + " " + mHour + "시 " + mMinute + "분");
                        dialog.cancel();
                    }
                });
                AlertDialog alertTimeSet = builderTimeSet.create();
                alertTimeSet.show();
            }
        });
    }


}
