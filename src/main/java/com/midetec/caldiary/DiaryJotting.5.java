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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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
 * Diary screen. The part shown here is the alarm dialog. Its working state lives in fields that
 * the nested listeners read and change, so values carry over between dialog openings unless a
 * button handler resets them.
 */
public class DiaryJotting extends Activity implements OnTouchListener {

	// 알람설정창
	View Custom_Layout;
	View Custom_Layout2;
	TextView TextD;

	/**
	 * Repeat interval in minutes for an "R" schedule. 0 means no interval has been confirmed yet,
	 * and 설정 then saves nothing for "R".
	 */
	int RepeatTime = 0;
	/**
	 * mTime is the default interval of 60 minutes. sT:sTM to eT:eTM is the default 9:00~9:00
	 * window used when no "R" record exists.
	 */
	int mpreDay, mHour, mMinute, mYear, mMonth, mDay,
			mTime = 60, sT = 9, sTM = 0, eT = 9, eTM = 0;
	String m_everyday, m_day, m_week, m_month, m_end, dt_rpt_full_point,
			m_repeat, m_term, m_term_enddate;
	ImageButton almbtnD2;
	private PendingIntent pendingIntent;
	Vibrator vibe;
	/**
	 * Fields of a split "R" record: [0]="R", [1]=interval, [2..5]=start hour, start minute, end
	 * hour, end minute, [6..12]=one slot per weekday ("1".."7" or "X"), [13]=holiday flag.
	 */
	String[] rptSplit = null;
	Cursor rs;
	/**
	 * Last bell label; the value "진동FLAG" marks a confirmed vibration choice.
	 */
	String bellpath = "무음";
	/**
	 * One of "no_sound", "one_sound" or "repeat_sound". It is stored as field 8 of the alarm
	 * record.
	 */
	String TTS_SOUND = "no_sound";
	RadioGroup radio;

	SQLiteDatabase db;
	boolean saveYes;
	boolean holidayoff = false;
	/**
	 * "0" means no alarm key is loaded. The value is parsed as an int and used as the
	 * PendingIntent request code, so it must stay numeric.
	 */
	String ALARM_KEY = "0";
	long AlarmTime = 0;

	String SolarFullDate = null;
	String field_dt = null;
	String ringtonePath = null;

	/**
	 * False after the solar date could not be resolved; 설정 then only shows the toast and resets
	 * this flag.
	 */
	boolean LunarTerm = true;
	/**
	 * Two-character prefix of the saved rpt value, such as "T◆". "-1" matches no branch, so the
	 * repeat label keeps its layout default.
	 */
	String RepeatNameSelect = "-1";
	/**
	 * Index into the repeat list, in this order: 0 D, 1 E, 2 W, 3 M, 4 F, 5 T, 6 R.
	 */
	int mSelectA = 0;
	/**
	 * "V0" is 50 vibrations and "V3" is 3, matching the labels shown.
	 */
	String VibSome = "V0";
	DialogInterface mPopupDlg = null;
	boolean songSelect = true;
	/**
	 * Set when the chosen term end date is earlier than today. 설정 then moves the alarm date to
	 * m_term_enddate.
	 */
	boolean Term_TodayIsEndDate = false;
	/**
	 * Seek bar value, labelled in seconds. It is stored as field 7 of the alarm record.
	 */
	int skbVal;

	//////////////////////////////////////////알람설정창///////////////////////////////////////
	// Shows the alarm dialog for the event ID, restoring its saved alarm and repeat settings.
	public void dialogDatepickerAlarm(final String ID,
			final String solarFullDateAlarm) {
		Custom_Layout = ((LayoutInflater) getApplicationContext().getSystemService
		 (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_datepicker, (ViewGroup) findViewById(R.id.layout_datepicker));
	
		AlertDialog.Builder builder2 = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		builder2.setView(Custom_Layout);
		ImageButton btnYp = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp);
		ImageButton btnYm = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym);
		ImageButton btnYp1 = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp1);
		ImageButton btnYm1 = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym1);
		ImageButton btnYp2 = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp2);
		ImageButton btnYm2 = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym2);
		final TextView edty = (TextView) Custom_Layout.findViewById(R.id.edty);
		final TextView edtm = (TextView) Custom_Layout.findViewById(R.id.edtm);
		final TextView edtd = (TextView) Custom_Layout.findViewById(R.id.edtd);
		edty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28.0F);
		edtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28.0F);
		edtd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28.0F);
		
		
		edtm.setBackgroundDrawable(getResources().getDrawable(R.drawable.datepicker_hour_minute));
		edtd.setBackgroundDrawable(getResources().getDrawable(R.drawable.datepicker_hour_minute));
		
		
		final Button AlarmTimeText = (Button) Custom_Layout.findViewById(R.id.dtp_title);
		final Button AlarmTimetName = (Button) Custom_Layout.findViewById(R.id.btnbell);
		AlarmTimetName.setVisibility(View.VISIBLE);
		final Button rpt_button = (Button) Custom_Layout.findViewById(R.id.repeatname_btn);
		rpt_button.setVisibility(View.VISIBLE);
		final Button Almtext_btn = (Button) Custom_Layout.findViewById(R.id.almtext_dtp);
		Almtext_btn.setVisibility(View.VISIBLE);
		ringtonePath = null;
		
		radio = (RadioGroup) Custom_Layout.findViewById(R.id.rg);
		radio.setVisibility(View.VISIBLE);
		
		
		final InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edty.getWindowToken(), 0);
		rs = db.rawQuery("SELECT alarm, sl, dt, rpt FROM event where _id like ?", new String[] { ID });
		rs.moveToFirst();
		String field_ALARM;
		String field_sl;
		// Saved period of a "T" repeat, text after the "T◆" prefix
		String termPeriod = "";
		if (rs.getCount() > 0) {
			field_ALARM = rs.getString(0) !=  null ? rs.getString(0) : null;
			field_sl = rs.getString(1);
			if (field_sl.equals("J")) {
				if (rs.getString(3) != null) {
					// rpt starts with a one-letter type and "◆", so the first two characters
					// select the schedule. The value must be at least 2 characters long.
					RepeatNameSelect = rs.getString(3).substring(0, 2);
					if (RepeatNameSelect.contains("T")) {
						// For a term, everything after "T◆" is the start~end text, shown and saved
						// unchanged unless a new end date is chosen.
						termPeriod = rs.getString(3).substring(2);
					}
					if (rs.getString(3).contains("R")) {
						// The "R" record is ◆-separated, and field 1 is the interval in minutes.
						// This runs whenever "R" appears anywhere in rpt, not only in the prefix.
						rptSplit = rs.getString(3).split("◆");
						RepeatTime = Integer.parseInt(rptSplit[1]);
	
					}
				} else {
					RepeatNameSelect = "D";
				}
			}
			field_dt = rs.getString(2);
			if (field_sl.equals("J")) {
				// Events of type "J" are labelled with a "수첩 " prefix.
				field_dt = "수첩" + " " + field_dt;
			}
		} else {
			field_ALARM = null;
			field_sl = null;
		}
		rs.close();
		// field_sl is dereferenced here even when the query returned no row.
		if (field_sl.equals("J")) {
			rpt_button.setVisibility(View.VISIBLE);
		}
	
		SolarFullDate = solarFullDateAlarm;
		if (solarFullDateAlarm == null) {
			Toast.makeText(this, "음력 지원 구간을 벗어났습니다.", Toast.LENGTH_LONG).show();
			LunarTerm = false;
			// Returns before the dialog is built, so nothing is shown beyond the toast.
			return;
		} else {
			LunarTerm = true;
		}
		String[] solar = solarFullDateAlarm.split("-");
	
		Calendar today = Calendar.getInstance();
		today.set(Calendar.YEAR, Integer.parseInt(solar[0]));
		today.set(Calendar.MONTH, Integer.parseInt(solar[1]) - 1);
		today.set(Calendar.DAY_OF_MONTH, Integer.parseInt(solar[2]));
	
		today.add(Calendar.DAY_OF_MONTH, 1);
		SimpleDateFormat netDate = new SimpleDateFormat("yyyy년 M월 d일");
		@SuppressWarnings("unused")
		final String getTime = netDate.format(new Timestamp(today.getTimeInMillis()));
	
		final Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, Integer.parseInt(solar[0]));
		calendar.set(Calendar.MONTH, Integer.parseInt(solar[1]) - 1);
		calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(solar[2]));
		mpreDay = 0;
		// Only the date fields were set, so hour and minute are the current time of day until a
		// saved alarm overrides them.
		mHour = calendar.get(Calendar.HOUR_OF_DAY);
		mMinute = calendar.get(Calendar.MINUTE);
	
		m_day = "D◆" + calendar.get(Calendar.YEAR) + "."
				+ doubleString(calendar.get(Calendar.MONTH) + 1) + "." + doubleString(calendar.get(Calendar.DAY_OF_MONTH));
		m_everyday = "E◆" + doubleString(calendar.get(Calendar.DAY_OF_MONTH));
	
		m_week = "W◆" + WeekName(Integer.parseInt(solar[0]), Integer.parseInt(solar[1]) - 1, Integer.parseInt(solar[2]));
	
		m_month = "M◆" + doubleString(calendar.get(Calendar.DAY_OF_MONTH));
		// The last day of the event's month, for example 28, 29, 30 or 31.
		m_end = "F◆" + doubleString(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		m_term = "T◆" + dt_rpt_full_point + "~" + dt_rpt_full_point; // 시작일
		// Interim value. The "R" branch below, or the minute picker, replaces it with the
		// ◆-separated form before it is saved.
		if (RepeatTime == 0) {
			m_repeat = "R◆" + mTime + "분"; // 시간
		} else {
			m_repeat = "R◆" + RepeatTime + "분"; // 시간
		}
		if (RepeatNameSelect.contains("D")) {
			mSelectA = 0;
			rpt_button.setText(Html
					.fromHtml("/ 한번 " + m_day.substring(2)));
		} else if (RepeatNameSelect.contains("E")) {
			mSelectA = 1;
			rpt_button.setText(Html.fromHtml("ㅡ 매일 "));
		} else if (RepeatNameSelect.contains("W")) {
			mSelectA = 2;
			rpt_button.setText(Html
					.fromHtml("◇ "
							+ " 매주 "
							+ WeekName(Integer.parseInt(solar[0]),
									Integer.parseInt(solar[1]) - 1, Integer.parseInt(solar[2])) + "요일"));
		} else if (RepeatNameSelect.contains("M")) {
			mSelectA = 3;
			rpt_button.setText(Html
					.fromHtml("○ "
							+ "매월 " + calendar.get(Calendar.DAY_OF_MONTH) + "일"));
		} else if (RepeatNameSelect.contains("F")) {
			mSelectA = 4;
			rpt_button.setText(Html.fromHtml("□ "
					+ "말일 "));
		} else if (RepeatNameSelect.contains("T")) {
			m_term = "T◆" + termPeriod;
			mSelectA = 5;
			rpt_button.setText(Html.fromHtml("━  " + "기간 "
					+ termPeriod));
		} else if (RepeatNameSelect.contains("R")) {
			mSelectA = 6;
			if (RepeatTime == 0) {
				// With no saved interval, the short 6-field default without weekday slots is used.
				m_repeat = "R◆" + mTime + "◆" + sT + "◆" + sTM + "◆" + eT + "◆" + eTM; // 시간
				rpt_button.setText(Html.fromHtml(doubleString(sT) + ":" + doubleString(sTM) + "~"
						+ doubleString(eT) + ":" + doubleString(eTM) + " " + "~" + "매분 "
						+ mTime + "분"));
			} else {
				// Rebuilds the saved record from fields 1..13 in their stored order, so reopening
				// and saving without changes writes the same schedule back.
				m_repeat = "R◆" + rptSplit[1] + "◆" + rptSplit[2] + "◆" + rptSplit[3] + "◆"
						+ rptSplit[4] + "◆" + rptSplit[5] + "◆" + rptSplit[6] + "◆" + rptSplit[7]
						+ "◆" + rptSplit[8] + "◆" + rptSplit[9] + "◆" + rptSplit[10] + "◆"
						+ rptSplit[11] + "◆" + rptSplit[12] + "◆" + rptSplit[13]; // 시간
				rpt_button.setText(Html.fromHtml(doubleString(Integer.parseInt(rptSplit[2])) + ":"
						+ doubleString(Integer.parseInt(rptSplit[3])) + "~"
						+ doubleString(Integer.parseInt(rptSplit[4])) + ":"
						+ doubleString(Integer.parseInt(rptSplit[5])) + " " + "~" + "매분 "
						+ rptSplit[1] + "분"));
			}
	
		}
		
		// In "R" mode the hour and minute steppers are hidden, and the list pickers below ignore
		// taps, so the times come only from the minute picker dialog.
		if(RepeatNameSelect.contains("R")) {
			btnYp1.setVisibility(View.INVISIBLE);
			btnYm1.setVisibility(View.INVISIBLE);
			btnYp2.setVisibility(View.INVISIBLE);
			btnYm2.setVisibility(View.INVISIBLE);
		}else {
			btnYp1.setVisibility(View.VISIBLE);
			btnYm1.setVisibility(View.VISIBLE);
			btnYp2.setVisibility(View.VISIBLE);
			btnYm2.setVisibility(View.VISIBLE);
		}
		
		String[] m2;
		if (field_ALARM != null) {
			// Alarm record layout:
			// key◆daysBefore◆hour◆minute◆sound◆alarmMillis◆solarDate[◆seekSeconds◆ttsMode]. The
			// sound field is "X", "V0", "V3" or a ringtone path.
			m2 = field_ALARM.toString().split("◆");
			ALARM_KEY = m2[0];
			mpreDay = Integer.parseInt(m2[1].toString());
			mHour = Integer.parseInt(m2[2].toString());
			mMinute = Integer.parseInt(m2[3].toString());
			// The alarm date is the event date moved back by the saved number of days before.
			calendar.add(Calendar.DAY_OF_MONTH, -mpreDay);
	
			SimpleDateFormat netDate1 = new SimpleDateFormat("yyyy년 M월 d일 H시 m분");
			final String AlarmTimeTextDTP = netDate1.format(new Timestamp(Long.parseLong(m2[5])));
			AlarmTime = Long.parseLong(m2[5]);
			
			// A saved time whose formatted text contains "2115" is shown as "알림 종료". 설정 refuses to
			// save while that label is showing, so the user must use 해제 first.
			if (AlarmTimeTextDTP.contains("2115")) {
				AlarmTimeText.setText("알림 종료");
				AlarmTimeText.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.alarmclockno_black), null, null);
			} else {
				AlarmTimeText.setText(AlarmTimeTextDTP);
				AlarmTimeText.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.alarmclock_black), null, null);
			}
			if (m2[4].toString().equals("X")) {
				AlarmTimetName.setText("무음");
				radio.check(R.id.rb1);
				songSelect = true;
			} else if (m2[4].toString().equals("V0")) {
				AlarmTimetName.setText("진동 50회");
				radio.check(R.id.rb2);
				songSelect = false;
				
			} else if (m2[4].toString().equals("V3")) {
				VibSome = "V3";
				AlarmTimetName.setText("진동 3회");
				radio.check(R.id.rb2);
				songSelect = false;
			} else {
				ringtonePath = m2[4].toString();
				radio.check(R.id.rb1);
				UriFileName(ringtonePath);
				songSelect = true;
			}
		} else {
			ALARM_KEY = toMax();
			AlarmTimeText.setText("");
			AlarmTimeText.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.alarmclockno_black), null, null);
			final SimpleDateFormat netDate3 = new SimpleDateFormat("yyyy년 M월 d일");
	
			AlarmTimeText.setText(netDate3.format(calendar.getTime()) + " " + mHour + "시" + " "
					+ mMinute + "분");
			ringtonePath = null;
			m2 = null;
			AlarmTimetName.setText("무음");
		}
	
		Custom_Layout.findViewById(R.id.rb1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Button btnbell = (Button) Custom_Layout.findViewById(R.id.btnbell);
				// Switching back from vibration clears the vibration label before it is saved as
				// the bell path.
				if (bellpath.contains("진동")) {
					btnbell.setText("무음");
				}
				bellpath = btnbell.getText().toString();
				songSelect = true;
				GetAllMp3Path(DiaryJotting.this);
			}
		});
		Custom_Layout.findViewById(R.id.rb2).setOnClickListener(new OnClickListener() {
			// VibWhich lives in this listener object, so it keeps the last choice between taps
			// while the dialog exists.
			int VibWhich = 0;
			@Override
			public void onClick(View v) {
				songSelect = false;
				AlertDialog.Builder alert_confirm = new AlertDialog.Builder(DiaryJotting.this, AlertDialog.THEME_HOLO_LIGHT);
				final String[] dartItemRepeat = { "진동 50회", "진동 3회" };
				// The button label is updated from VibSome before the choice dialog opens, so it
				// shows the currently stored vibration mode.
				if (VibSome.equals("V0")) {
					VibWhich = 0;
					Button btnbell = (Button) Custom_Layout.findViewById(R.id.btnbell);
					btnbell.setText(dartItemRepeat[0]);
				} else {
					VibWhich = 1;
					Button btnbell = (Button) Custom_Layout.findViewById(R.id.btnbell);
					btnbell.setText(dartItemRepeat[1]);
				}
				alert_confirm.setSingleChoiceItems(dartItemRepeat, VibWhich,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
									VibWhich = 0;
								} else {
									VibWhich = 1;
								}
							}
						});
				alert_confirm.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Marks that vibration was confirmed at least once, so a later 취소 in this
						// dialog keeps vibration selected.
						bellpath = "진동FLAG";
						if (VibWhich == 0) {
							Button btnbell = (Button) Custom_Layout.findViewById(R.id.btnbell);
							btnbell.setText("진동 50회");
							VibSome = "V0";
						} else {
							Button btnbell = (Button) Custom_Layout.findViewById(R.id.btnbell);
							btnbell.setText("진동 3회");
							VibSome = "V3";
						}
					}
				});
				alert_confirm.setNegativeButton("취소", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// When vibration was never confirmed, cancelling falls back to the sound
						// radio and the previous bell label.
						if (!bellpath.contains("진동FLAG")) {
							songSelect = true;
							Button btnbell = (Button) Custom_Layout.findViewById(R.id.btnbell);
							btnbell.setText(bellpath);
							RadioButton radio_sel = (RadioButton) Custom_Layout.findViewById(R.id.rb1);
							radio_sel.setChecked(true);
						}
					}
				});
				alert_confirm.show();
			}
		});
		SeekBar skb = (SeekBar) Custom_Layout.findViewById(R.id.sb);
		skb.setMax(ModuleClass.seekBarValueMax); // 최고값
		
		// Only records that have the seek field (8 or more parts) restore seconds and TTS mode.
		// Shorter records use the ModuleClass defaults.
		if (m2 != null && m2.length > 7) {
			skb.setProgress(Integer.parseInt(m2[7]));
			skbVal = Integer.parseInt(m2[7]);
			((TextView)Custom_Layout.findViewById(R.id.tv)).setText(Integer.parseInt(m2[7])+"초");
			TTS_SOUND = m2[8];
		} else {
			skb.setProgress(ModuleClass.seekBarValue);
			skbVal = ModuleClass.seekBarValue;
			((TextView)Custom_Layout.findViewById(R.id.tv)).setText(ModuleClass.seekBarValue+"초");
		}
		skb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {         // skbar가 변화가 일어났을 때.
		    @Override
		    public void onStopTrackingTouch(SeekBar seekBar) { 
		    }
		        
		    @Override
		    public void onStartTrackingTouch(SeekBar seekBar) {
		            
		    }
		    
		    @Override
		    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
		     ((TextView)Custom_Layout.findViewById(R.id.tv)).setText(String.valueOf(i)+"초");
		     skbVal = i;
		    }
		});
		
		Switch switch_sound = (Switch)Custom_Layout.findViewById(R.id.switch0);
		
		
		// The checked state is set before any listener is attached, so restoring a saved mode does
		// not fire the exclusive-toggle logic.
		if(TTS_SOUND.equals("one_sound")) {
			switch_sound.setChecked(true);
		}else {
			switch_sound.setChecked(false);
		}
		// The other switch is cleared before TTS_SOUND is assigned. Clearing it runs that switch's
		// listener, which writes "no_sound", and the assignment after it must win. Swapping these
		// two lines would save "no_sound" when switching modes.
		switch_sound.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Switch switch_sound1 = (Switch)Custom_Layout.findViewById(R.id.switch1);
				
				if(isChecked) {
					switch_sound1.setChecked(false);
					TTS_SOUND = "one_sound";
				}else {
					TTS_SOUND = "no_sound";
				}
			}
		});
		
		Switch switch_sound1 = (Switch)Custom_Layout.findViewById(R.id.switch1);
		if(TTS_SOUND.equals("repeat_sound")) {
			switch_sound1.setChecked(true);
		}else {
			switch_sound1.setChecked(false);
		}
		// Same order as the other switch: first uncheck the opposite switch, whose listener writes
		// "no_sound", then store "repeat_sound".
		switch_sound1.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Switch switch_sound0 = (Switch)Custom_Layout.findViewById(R.id.switch0);
				if(isChecked) {
					switch_sound0.setChecked(false);
					TTS_SOUND = "repeat_sound";
				}else {
					TTS_SOUND = "no_sound";
				}
			}
		});
		
		final SimpleDateFormat df = new SimpleDateFormat("yyyy년 M월 d일");
	
		((LinearLayout) Custom_Layout.findViewById(R.id.repeatname_btn_downgap)).setVisibility(View.VISIBLE);
		Almtext_btn.setVisibility(View.GONE);
		edty.setText(mpreDay + "일전");
		edtm.setText(mHour + "시");
		edtd.setText(mMinute + "분");
	
		builder2.setPositiveButton("설정", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Unreachable through normal flow, because the method returns before showing the
				// dialog when the solar date is null. It only resets the flag.
				if (LunarTerm == false) {
					Toast.makeText(DiaryJotting.this, "음력 지원 구간을 벗어났습니다.", Toast.LENGTH_LONG).show();
					LunarTerm = true;
					return;
				}
				if(AlarmTimeText.getText().equals("알림 종료")) {
					Toast.makeText(getApplicationContext(), "알림 해제 후 다시 설정해 주세요.", Toast.LENGTH_LONG).show();
					return;
				}
				else {
		
				
					if (Term_TodayIsEndDate == true) { // 기간 라핏 기능
						Term_TodayIsEndDate = false;
						String[] split = m_term_enddate.split("\\.");
						calendar.set(Calendar.YEAR, Integer.parseInt(split[0].toString()));
						calendar.set(Calendar.MONTH, Integer.parseInt(split[1].toString()) - 1);
						calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split[2].toString()));
					}
					// The time of day is applied here, so all earlier label-only changes to mHour
					// and mMinute take effect at this point.
					calendar.set(Calendar.HOUR_OF_DAY, mHour);
					calendar.set(Calendar.MINUTE, mMinute);
					calendar.set(Calendar.SECOND, 0);
					calendar.set(Calendar.MILLISECOND, 0);
		
					
					AlarmTime = calendar.getTimeInMillis();
		
					// With no confirmed interval, 설정 returns here: no alarm is registered and
					// nothing is written.
					if (RepeatNameSelect.contains("R")) {
						if (RepeatTime == 0) {
							return;
						}
						weekDate();
						// The sound length in seconds is capped at one interval. For example, a
						// 1-minute interval with skbVal 90 gives 60, while a 30-minute interval
						// leaves 90 unchanged.
						if (Integer.parseInt(rptSplit[1])*60 <= skbVal){
							skbVal = Integer.parseInt(rptSplit[1])*60;
						}
					}
					// ////////////////// 알람 리시버 PendingIntent 취소 ///////////////////////
					Intent receiverIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
					// PendingIntent matching ignores extras. This intent without extras, sent with
					// the same request code, therefore addresses the alarm registered below, and
					// cancelling first replaces any earlier schedule for this key.
					pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(ALARM_KEY),
							receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
					AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
					alarmManager.cancel(pendingIntent);
					// ////////////////// 새 알람 등록 ///////////////////////
					Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
					Bundle bundle = new Bundle();
					bundle.putString("_id", ID);
					bundle.putString("_mpreDay", mpreDay + "");
					bundle.putString("_ringtonePath", ringtonePath);
		
					intent.putExtras(bundle);
		
					pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(ALARM_KEY),
							intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
					AlarmManager alarm2 = (AlarmManager) getSystemService(ALARM_SERVICE);
		
					// From API 23 setExactAndAllowWhileIdle also fires during Doze idle. From 19,
					// set() may be batched, so setExact keeps the time exact. Below 19, set() is
					// already exact.
					if (Build.VERSION.SDK_INT >= 23) {
						alarm2.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, AlarmTime, pendingIntent);
					} else if (Build.VERSION.SDK_INT >= 19) {
						alarm2.setExact(AlarmManager.RTC_WAKEUP, AlarmTime, pendingIntent);
					} else {
						alarm2.set(AlarmManager.RTC_WAKEUP, AlarmTime, pendingIntent);
					}
		
					// 벨소리 분기점.
					String db_ex = null;
		
					// The sound field is chosen by radio and ringtone: "X" for sound with no
					// ringtone, VibSome for vibration, or the ringtone path. If neither radio is
					// checked, db_ex stays null and the alarm column is written as null.
					if (ringtonePath == null && radio.getCheckedRadioButtonId() == R.id.rb1) {
						db_ex = ALARM_KEY + "◆" + mpreDay + "◆" + mHour + "◆" + mMinute + "◆X◆" + AlarmTime + "◆"
								+ SolarFullDate + "◆" + skbVal + "◆" + TTS_SOUND;
					}else if(radio.getCheckedRadioButtonId() == R.id.rb2) {
						db_ex = ALARM_KEY + "◆" + mpreDay + "◆" + mHour + "◆" + mMinute + "◆"+ VibSome +"◆" + AlarmTime + "◆"
						+ SolarFullDate + "◆" + skbVal + "◆" + TTS_SOUND;
					}
					else if (ringtonePath != null && radio.getCheckedRadioButtonId() == R.id.rb1) {
						db_ex = ALARM_KEY + "◆" + mpreDay + "◆" + mHour + "◆" + mMinute + "◆" + ringtonePath
								+ "◆" + AlarmTime + "◆" + SolarFullDate + "◆" + skbVal + "◆" + TTS_SOUND;
		
					}
		
					saveYes = true;
					if (RepeatNameSelect.contains("D")) {
						almbtnD2.setImageResource(R.drawable.alarmclock);
						db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;",
								new Object[] { db_ex, m_day, ID });
		
					} else if (RepeatNameSelect.contains("E")) {
						almbtnD2.setImageResource(R.drawable.alarmclock);
						db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;",
								new Object[] { db_ex, m_everyday, ID });
		
					} else if (RepeatNameSelect.contains("W")) {
						almbtnD2.setImageResource(R.drawable.alarmclock);
						db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;",
								new Object[] { db_ex, m_week, ID });
		
					} else if (RepeatNameSelect.contains("M")) {
						almbtnD2.setImageResource(R.drawable.alarmclock);
						db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;",
								new Object[] { db_ex, m_month, ID });
		
					} else if (RepeatNameSelect.contains("F")) {
						almbtnD2.setImageResource(R.drawable.alarmclock);
						db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;",
								new Object[] { db_ex, m_end, ID });
		
					} else if (RepeatNameSelect.contains("T")) {
						almbtnD2.setImageResource(R.drawable.alarmclock);
						db.execSQL("update event set alarm = ?, rpt = ? where _id like ? ;",
								new Object[] { db_ex, m_term, ID });
					} else if (RepeatNameSelect.contains("R")) {
						almbtnD2.setImageResource(R.drawable.alarmclock);
						final SimpleDateFormat dataformat = new SimpleDateFormat("yyyy.MM.dd");
						String strAlarmTime = dataformat.format(new Timestamp(AlarmTime));
						// An "R" schedule also rewrites the event's dt column to the date of the
						// first alarm time, formatted as yyyy.MM.dd.
						db.execSQL("update event set alarm = ?, rpt = ?, dt = ? where _id like ? ;",
								new Object[] { db_ex, m_repeat, strAlarmTime, ID });
		
					}
				}
			}
		});
		builder2.setNeutralButton("해제", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				TTS_SOUND = "no_sound";
				LunarTerm = true;
				// Only an alarm that was loaded or created has a key to cancel. With "0" the
				// handler just resets TTS_SOUND and LunarTerm.
				if (!ALARM_KEY.equals("0")) {
					Intent receiverIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
					pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(ALARM_KEY),
							receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
					AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
					alarmManager.cancel(pendingIntent);
		
					// Clears both the alarm and the repeat rule for this event, and restores the
					// default interval for the next dialog.
					db.execSQL("update event set alarm = null, rpt = null where _id like ? ;", new Object[] { ID });
					RepeatTime = mTime;
					almbtnD2.setImageResource(R.drawable.alarmclockno);
		
					// If the alarm service is running, it is signalled through
					// ModuleClass.AlarmServiceThread_StopFlag rather than being stopped here.
					if (ModuleClass.isService(getApplicationContext())) {
						ModuleClass.AlarmServiceThread_StopFlag = true;
					}
				}
			}
		});
		final View.OnClickListener rptOptionClick = new OnClickListener() {
	
			@Override
			public void onClick(View v) {
				// m_term is "T◆" + start + "~" + end. With a 10-character start such as
				// yyyy.MM.dd, index 13 skips those 2 + 10 + 1 characters and leaves the end date.
				// The TextD offsets likewise depend on the exact length of TextD's text, and
				// shorter text throws.
				final String[] dartItem = { "/ 한번 " + TextD.getText().toString().substring(3, 16), "ㅡ 매일 ",
						"◇ " + "매주 " + TextD.getText().toString().substring(15, 16) + "요일",
						"○ " + "매월 " + Integer.parseInt(TextD.getText().toString().substring(12, 14)) + "일", 
						"□ " + "말일 ", "━ " + "기간 " + m_term.substring(13) + "~",
						"~" + " 매분 " + ((RepeatTime == 0) ? mTime : RepeatTime) + "분" };
	
				final AlertDialog.Builder alert_confirm = new AlertDialog.Builder(DiaryJotting.this, AlertDialog.THEME_HOLO_LIGHT);
				alert_confirm.setTitle("알림 선택" + TextD.getText().toString().substring(3, 16));
	
				alert_confirm.setSingleChoiceItems(dartItem, mSelectA, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mSelectA = which;
						if (mSelectA == 6) {
							RepeatNameSelect = "R";
							LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService
							 (Context.LAYOUT_INFLATER_SERVICE);
							Custom_Layout2 = inflater.inflate(R.layout.minute_picker, (ViewGroup) findViewById(R.id.m_picker));
		
							AlertDialog.Builder builder3 = new AlertDialog.Builder(DiaryJotting.this, AlertDialog.THEME_HOLO_LIGHT);
							builder3.setView(Custom_Layout2);
							builder3.setTitle("알림 시간과 매분을 설정합니다.");
							final Switch switch_holiday = (Switch)Custom_Layout2.findViewById(R.id.switchholiday);
							// Restores the holiday switch from field 13, but only when a saved
							// interval exists.
							if (RepeatTime != 0 && rptSplit != null) {
								switch_holiday.setChecked(Boolean.parseBoolean(rptSplit[13]));
								holidayoff = Boolean.parseBoolean(rptSplit[13]);
							}
							switch_holiday.setOnCheckedChangeListener(new OnCheckedChangeListener() {
								
								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									holidayoff = isChecked;
								}
							});
							// Defaults for the picker: 9:00~9:00, every 60 minutes.
							Integer h1 = 9;
							Integer m1 = 0;
							Integer h2 = 9;
							Integer m2 = 0;
							Integer r1 = 60;
							if(RepeatTime == 0 || rptSplit == null) {
								h1 = 9;
								m1 = 0;
								h2 = 9;
								m2 = 0;
								r1 = 60;
							}else {
								h1 = Integer.parseInt(rptSplit[2]);
								m1 = Integer.parseInt(rptSplit[3]);
								h2 = Integer.parseInt(rptSplit[4]);
								m2 = Integer.parseInt(rptSplit[5]);
								r1 = Integer.parseInt(rptSplit[1]);
							}
							final NumberPicker m_picker1 = (NumberPicker)Custom_Layout2.findViewById(R.id.m_picker1);
							m_picker1.setMinValue(0);
							m_picker1.setMaxValue(23);
							m_picker1.setValue(h1);
							final NumberPicker m_picker2 = (NumberPicker)Custom_Layout2.findViewById(R.id.m_picker2);
							m_picker2.setMinValue(0);
							m_picker2.setMaxValue(59);
							m_picker2.setValue(m1);
							final NumberPicker m_picker3 = (NumberPicker)Custom_Layout2.findViewById(R.id.m_picker3);
							m_picker3.setMinValue(0);
							m_picker3.setMaxValue(23);
							m_picker3.setValue(h2);
							final NumberPicker m_picker4 = (NumberPicker)Custom_Layout2.findViewById(R.id.m_picker4);
							m_picker4.setMinValue(0);
							m_picker4.setMaxValue(59);
							m_picker4.setValue(m2);
							final NumberPicker m_picker = (NumberPicker)Custom_Layout2.findViewById(R.id.m_picker);
							m_picker.setMinValue(1);
							// The interval can range from 1 minute to 1440 minutes (24 hours).
							m_picker.setMaxValue(1440);
							if (RepeatTime == 0) {
								m_picker.setValue(mTime);
							} else {
								m_picker.setValue(r1);
							}
		
							final CheckBox checkBox1 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox1);
							final CheckBox checkBox2 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox2);
							final CheckBox checkBox3 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox3);
							final CheckBox checkBox4 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox4);
							final CheckBox checkBox5 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox5);
							final CheckBox checkBox6 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox6);
							final CheckBox checkBox7 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox7);
		
							// Weekday slots 6..12 map to checkBox1..7. Any value other than "X"
							// counts as selected.
							if (RepeatTime != 0 && rptSplit != null) {
								//월~일
									if(rptSplit[6].equals("X")) {
										checkBox1.setChecked(false);
									}else {
										checkBox1.setChecked(true);
									}
									if(rptSplit[7].equals("X")) {
										checkBox2.setChecked(false);
									}else {
										checkBox2.setChecked(true);
									}
									if(rptSplit[8].equals("X")) {
										checkBox3.setChecked(false);
									}else {
										checkBox3.setChecked(true);
									}
									if(rptSplit[9].equals("X")) {
										checkBox4.setChecked(false);
									}else {
										checkBox4.setChecked(true);
									}
									if(rptSplit[10].equals("X")) {
										checkBox5.setChecked(false);
									}else {
										checkBox5.setChecked(true);
									}
									if(rptSplit[11].equals("X")) {
										checkBox6.setChecked(false);
									}else {
										checkBox6.setChecked(true);
									}
									if(rptSplit[12].equals("X")) {
										checkBox7.setChecked(false);
									}else {
										checkBox7.setChecked(true);
									}
								}
								builder3.setPositiveButton("확인", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										CheckBox checkBox1 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox1);
										CheckBox checkBox2 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox2);
										CheckBox checkBox3 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox3);
										CheckBox checkBox4 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox4);
										CheckBox checkBox5 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox5);
										CheckBox checkBox6 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox6);
										CheckBox checkBox7 = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox7);
		
										// 요일별 선택: 체크된 요일은 1~7, 아니면 X
										String RepeatWeek = "";
										// Slots are "1".."7" or "X", joined with "◆". The last
										// slot has no trailing separator because the holiday flag
										// is appended after it.
										if (checkBox1.isChecked()) {
											RepeatWeek += "1◆";
										} else {
											RepeatWeek += "X◆";
										}
										if (checkBox2.isChecked()) {
											RepeatWeek += "2◆";
										} else {
											RepeatWeek += "X◆";
										}
										if (checkBox3.isChecked()) {
											RepeatWeek += "3◆";
										} else {
											RepeatWeek += "X◆";
										}
										if (checkBox4.isChecked()) {
											RepeatWeek += "4◆";
										} else {
											RepeatWeek += "X◆";
										}
										if (checkBox5.isChecked()) {
											RepeatWeek += "5◆";
										} else {
											RepeatWeek += "X◆";
										}
										if (checkBox6.isChecked()) {
											RepeatWeek += "6◆";
										} else {
											RepeatWeek += "X◆";
										}
										if (checkBox7.isChecked()) {
											RepeatWeek += "7";
										} else {
											RepeatWeek += "X";
										}
										RepeatTime = m_picker.getValue();
		
										// Builds the 14-field form, for example
										// "R◆30◆9◆0◆18◆0◆1◆2◆3◆4◆5◆X◆X◆false" (every 30 minutes,
										// 9:00~18:00, first five weekday slots, holiday flag
										// false).
										m_repeat = "R◆" + RepeatTime + "◆" + m_picker1.getValue() + "◆" + m_picker2.getValue() + "◆" + m_picker3.getValue() + "◆" + m_picker4.getValue()
												+ "◆" + RepeatWeek +"◆"+ holidayoff;
										// Re-split right away so that weekDate() and the label
										// code below read the new fields, not the ones loaded from
										// the database.
										rptSplit = m_repeat.split("◆");
		
										// A result of "X" is treated as no weekday chosen.
										// RepeatTime goes back to 0 and the 6-field default is
										// restored, so 설정 will refuse to save until a day is
										// picked.
										if(weekDate().equals("X")) {
											RepeatTime = 0;
											m_repeat = "R◆" + mTime + "◆" + sT + "◆" + sTM + "◆" + eT + "◆" + eTM;
											AlarmTimeText.setText("요일을 선택해 주세요.");
											rpt_button.setText(Html.fromHtml(doubleString(sT) + ":" + doubleString(sTM) + "~"
													+ doubleString(eT) + ":" + doubleString(eTM) + " " + "~" + "매분 "
													+ mTime + "분"));
										}
										else {
											Timestamp time = new Timestamp(AlarmTime);
											edtm.setText(mHour + "시");
											edtd.setText(mMinute + "분");
											AlarmTimeText.setText(df.format(time) + " " + mHour + "시" + " " + mMinute + "분");
											rpt_button.setText(Html.fromHtml(doubleString(Integer.parseInt(rptSplit[2])) + ":"
													+ doubleString(Integer.parseInt(rptSplit[3])) + "~"
													+ doubleString(Integer.parseInt(rptSplit[4])) + ":"
													+ doubleString(Integer.parseInt(rptSplit[5])) + " " + "~" + "매분 "
													+ rptSplit[1] + "분"));
										}
									}
								});
								builder3.setNegativeButton("취소", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									}
								});
								// The minute picker can close only through its buttons. 취소 leaves
								// m_repeat and rptSplit unchanged.
								builder3.setCancelable(false);
								builder3.show();
		
							} else if (mSelectA == 0) {
								RepeatNameSelect = "D";
						
							} else if (mSelectA == 1) {
								RepeatNameSelect = "E";
							} else if (mSelectA == 2) {
								RepeatNameSelect = "W";
							} else if (mSelectA == 3) {
								RepeatNameSelect = "M";
							} else if (mSelectA == 4) {
								RepeatNameSelect = "F";
							} else if (mSelectA == 5) {
								RepeatNameSelect = "T";
								final String hold_alm_text = AlarmTimeText.getText().toString();
								// 라핏 기능 기간 가져오기
								LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService
								 (Context.LAYOUT_INFLATER_SERVICE);
								Custom_Layout2 = inflater.inflate(R.layout.dialog_datepicker_term, (ViewGroup) findViewById(R.id.layout_datepicker2));
								
								AlertDialog.Builder builder3 = new AlertDialog.Builder(DiaryJotting.this, AlertDialog.THEME_HOLO_LIGHT);
								final Button AlarmTimeText2 = (Button) Custom_Layout2.findViewById(R.id.dtp_title);
								
								builder3.setView(Custom_Layout2);
								CheckBox checkBoxLunar = (CheckBox) Custom_Layout2.findViewById(R.id.checkBox1);
								
								final TextView edty = (TextView) Custom_Layout2.findViewById(R.id.edty);
								final TextView edtm = (TextView) Custom_Layout2.findViewById(R.id.edtm);
								final TextView edtd = (TextView) Custom_Layout2.findViewById(R.id.edtd);
								
								final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(edty.getWindowToken(), 0);
								
								// The stepper starts at dt_rpt_full_point, which must be split by
								// "." into year, month and day.
								String[] split2 = dt_rpt_full_point.toString().split("\\.");
								mYear = Integer.parseInt(split2[0].toString());
								mMonth = Integer.parseInt(split2[1].toString());
								mDay = Integer.parseInt(split2[2].toString());
								
		
								AlarmTimeText2.setText("종료일 설정\n" + TextD.getText().toString().substring(3, 14) + "~"
										+ dt_rpt_full_point);
								edty.setText("" + mYear);
								edtm.setText("" + mMonth);
								edtd.setText("" + mDay);
								
                                final ImageButton btnYp = (ImageButton) Custom_Layout2.findViewById(R.id.btn_yp);
                                final ImageButton btnYm = (ImageButton) Custom_Layout2.findViewById(R.id.btn_ym);
                                final ImageButton btnYp1 = (ImageButton) Custom_Layout2.findViewById(R.id.btn_yp1);
                                final ImageButton btnYm1 = (ImageButton) Custom_Layout2.findViewById(R.id.btn_ym1);
                                final ImageButton btnYp2 = (ImageButton) Custom_Layout2.findViewById(R.id.btn_yp2);
                                final ImageButton btnYm2 = (ImageButton) Custom_Layout2.findViewById(R.id.btn_ym2);
		
								btnYp.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
										vibe.vibrate(10);
										TextView edty = (TextView) Custom_Layout2.findViewById(R.id.edty);
										TextView edtm = (TextView) Custom_Layout2.findViewById(R.id.edtm);
										TextView edtd = (TextView) Custom_Layout2.findViewById(R.id.edtd);
		
										int patTime = Integer.parseInt(edty.getText().toString());
		
										patTime += 1;
		
										// A year below 0 is shown as its absolute value.
										if (patTime < 0) {
											edty.setText(patTime * -1 + "");
										} else {
											edty.setText(patTime + "");
		
										}
										Calendar mycal = Calendar.getInstance();
										mycal.set(Integer.parseInt(edty.getText().toString()),
												Integer.parseInt(edtm.getText().toString()) - 1, 1);
										int dayMax = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
		
										// The day is clamped to the new month's length. For
										// example, a 31 that lands in a 30-day month becomes 30.
										if (Integer.parseInt(edtd.getText().toString()) > dayMax) {
											edtd.setText(dayMax + "");
										}
		
										mYear = Integer.parseInt(edty.getText().toString());
										mMonth = Integer.parseInt(edtm.getText().toString());
										mDay = Integer.parseInt(edtd.getText().toString());
		
										AlarmTimeText2.setText("종료일 설정\n" + TextD.getText().toString().substring(3, 14)
												+ "~" + mYear + "." + doubleString(mMonth) + "."
												+ doubleString(mDay));
		
									}
								});
		
								btnYm.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
										vibe.vibrate(10);
										TextView edty = (TextView) Custom_Layout2.findViewById(R.id.edty);
										TextView edtm = (TextView) Custom_Layout2.findViewById(R.id.edtm);
										TextView edtd = (TextView) Custom_Layout2.findViewById(R.id.edtd);
		
										int patTime = Integer.parseInt(edty.getText().toString());
		
										patTime -= 1;
										if (patTime < 0) {
											edty.setText(patTime * -1 + "");
										} else {
											edty.setText(patTime + "");
		
										}
		
										Calendar mycal = Calendar.getInstance();
										mycal.set(Integer.parseInt(edty.getText().toString()),
												Integer.parseInt(edtm.getText().toString()) - 1, 1);
										int dayMax = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
		
										if (Integer.parseInt(edtd.getText().toString()) > dayMax) {
											edtd.setText(dayMax + "");
										}
		
										mYear = Integer.parseInt(edty.getText().toString());
										mMonth = Integer.parseInt(edtm.getText().toString());
										mDay = Integer.parseInt(edtd.getText().toString());
		
										AlarmTimeText2.setText("종료일 설정\n" + TextD.getText().toString().substring(3, 14)
												+ "~" + mYear + "." + doubleString(mMonth) + "."
												+ doubleString(mDay));
									}
								});
		
									btnYp1.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
										vibe.vibrate(10);
		
										TextView edty = (TextView) Custom_Layout2.findViewById(R.id.edty);
										TextView edtm = (TextView) Custom_Layout2.findViewById(R.id.edtm);
										TextView edtd = (TextView) Custom_Layout2.findViewById(R.id.edtd);
		
										int patTime = Integer.parseInt(edtm.getText().toString());
		
										patTime += 1;
		
										// The month wraps from 12 to 1, and the day is then
										// re-clamped to that month.
										if (patTime > 12) {
											edtm.setText("1");
		
										} else {
											edtm.setText(patTime + "");
		
										}
		
										Calendar mycal = Calendar.getInstance();
										mycal.set(Integer.parseInt(edty.getText().toString()),
												Integer.parseInt(edtm.getText().toString()) - 1, 1);
										int dayMax = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
		
										if (Integer.parseInt(edtd.getText().toString()) > dayMax) {
											edtd.setText(dayMax + "");
										}
		
										mYear = Integer.parseInt(edty.getText().toString());
										mMonth = Integer.parseInt(edtm.getText().toString());
										mDay = Integer.parseInt(edtd.getText().toString());
		
										AlarmTimeText2.setText("종료일 설정\n" + TextD.getText().toString().substring(3, 14)
												+ "~" + mYear + "." + doubleString(mMonth) + "."
												+ doubleString(mDay));
									}
								});
		
								btnYm1.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
										vibe.vibrate(10);
		
										TextView edty = (TextView) Custom_Layout2.findViewById(R.id.edty);
										TextView edtm = (TextView) Custom_Layout2.findViewById(R.id.edtm);
										TextView edtd = (TextView) Custom_Layout2.findViewById(R.id.edtd);
		
										int patTime = Integer.parseInt(edtm.getText().toString());
		
										patTime -= 1;
		
										// The month wraps from 1 to 12.
										if (patTime < 1) {
											edtm.setText("12");
		
										} else {
											edtm.setText(patTime + "");
		
										}
		
										Calendar mycal = Calendar.getInstance();
										mycal.set(Integer.parseInt(edty.getText().toString()),
												Integer.parseInt(edtm.getText().toString()) - 1, 1);
										int dayMax = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
		
										if (Integer.parseInt(edtd.getText().toString()) > dayMax) {
											edtd.setText(dayMax + "");
										}
		
										mYear = Integer.parseInt(edty.getText().toString());
										mMonth = Integer.parseInt(edtm.getText().toString());
										mDay = Integer.parseInt(edtd.getText().toString());
		
										AlarmTimeText2.setText("종료일 설정\n" + TextD.getText().toString().substring(3, 14)
												+ "~" + mYear + "." + doubleString(mMonth) + "."
												+ doubleString(mDay));
									}
								});
		
								btnYp2.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
										vibe.vibrate(10);
		
										TextView edty = (TextView) Custom_Layout2.findViewById(R.id.edty);
										TextView edtm = (TextView) Custom_Layout2.findViewById(R.id.edtm);
										TextView edtd = (TextView) Custom_Layout2.findViewById(R.id.edtd);
		
										Calendar mycal = Calendar.getInstance();
										mycal.set(Integer.parseInt(edty.getText().toString()),
												Integer.parseInt(edtm.getText().toString()) - 1, 1);
										int dayMax = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
		
										int patTime = Integer.parseInt(edtd.getText().toString());
		
										patTime += 1;
										// The day wraps past the month's last day back to 1.
										if (patTime > dayMax) {
											edtd.setText("1");
		
										} else {
											edtd.setText(patTime + "");
		
										}
		
										mYear = Integer.parseInt(edty.getText().toString());
										mMonth = Integer.parseInt(edtm.getText().toString());
										mDay = Integer.parseInt(edtd.getText().toString());
		
										AlarmTimeText2.setText("종료일 설정\n" + TextD.getText().toString().substring(3, 14)
												+ "~" + mYear + "." + doubleString(mMonth) + "."
												+ doubleString(mDay));
									}
								});
		
									btnYm2.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
										vibe.vibrate(10);
		
										TextView edty = (TextView) Custom_Layout2.findViewById(R.id.edty);
										TextView edtm = (TextView) Custom_Layout2.findViewById(R.id.edtm);
										TextView edtd = (TextView) Custom_Layout2.findViewById(R.id.edtd);
		
										Calendar mycal = Calendar.getInstance();
										mycal.set(Integer.parseInt(edty.getText().toString()),
												Integer.parseInt(edtm.getText().toString()) - 1, 1);
		
										int dayMax = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
										int patTime = Integer.parseInt(edtd.getText().toString());
		
										patTime -= 1;
		
										// The day wraps below 1 to the month's last day.
										if (patTime < 1) {
											edtd.setText(dayMax + "");
		
										} else {
											edtd.setText(patTime + "");
		
										}
		
										mYear = Integer.parseInt(edty.getText().toString());
										mMonth = Integer.parseInt(edtm.getText().toString());
										mDay = Integer.parseInt(edtd.getText().toString());
		
										AlarmTimeText2.setText("종료일 설정\n" + TextD.getText().toString().substring(3, 14)
												+ "~" + mYear + "." + doubleString(mMonth) + "."
												+ doubleString(mDay));
									}
								});
		
								builder3.setPositiveButton("확인", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										
										// Closes the repeat list first; the end date comes from
										// mYear, mMonth and mDay as set by the steppers.
										mPopupDlg.dismiss();
										
										m_term_enddate = mYear + "." + doubleString(mMonth) + "." + doubleString(mDay);
										
										SimpleDateFormat netDate3 = new SimpleDateFormat("yyyy.MM.dd");
										String datename = netDate3.format(new Date());
		
										if (m_term_enddate == null) {
											rpt_button.setText(Html.fromHtml("━ " + "기간 " + m_term.substring(2)));
		
										} else {
											// This compares strings, not dates. It matches date
											// order only while both sides use the same fixed-width
											// year.month.day layout.
											if (datename.compareTo(m_term_enddate) > 0) {
		
												// An end date already in the past is replaced with
												// today's date, and 설정 will then place the alarm on
												// that date.
												Term_TodayIsEndDate = true;
												m_term_enddate = datename;
												m_term_enddate.split("\\.");
		
												Toast toast = Toast.makeText(getApplicationContext(), "종료일은 오늘 날짜로 설정됩니다.",
														Toast.LENGTH_LONG);
												toast.show();
											}
		
											// The term keeps the original start date and takes the
											// new end date, in the form "T◆start~end".
											m_term = "T◆" + dt_rpt_full_point + "~" + m_term_enddate;
											rpt_button.setText(Html.fromHtml("━" + "기간 " + m_term.substring(2)));
										}
										
									}
								});
		
								builder3.setNegativeButton("취소", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// Cancelling drops the chosen end date and restores the
										// alarm label captured before the term dialog opened.
										m_term_enddate = null;
										AlarmTimeText.setText(hold_alm_text);
										mPopupDlg.dismiss();
										
									}
								});
								builder3.show();
							}
		
							ImageButton btnYp = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp);
							ImageButton btnYm = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym);
							ImageButton btnYp1 = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp1);
							ImageButton btnYm1 = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym1);
							ImageButton btnYp2 = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp2);
							ImageButton btnYm2 = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym2);
		
							if(RepeatNameSelect.contains("R")) {
								btnYp1.setVisibility(View.INVISIBLE);
								btnYm1.setVisibility(View.INVISIBLE);
								btnYp2.setVisibility(View.INVISIBLE);
								btnYm2.setVisibility(View.INVISIBLE);
							}else {
								btnYp1.setVisibility(View.VISIBLE);
								btnYm1.setVisibility(View.VISIBLE);
								btnYp2.setVisibility(View.VISIBLE);
								btnYm2.setVisibility(View.VISIBLE);
							}
														
							// After any choice, the calendar returns to the event date, and the
							// matching rpt string is rebuilt from it. For "T" and "R" the date
							// stays on the event day.
							String[] solar = SolarFullDate.split("-");
							calendar.set(Calendar.YEAR, Integer.parseInt(solar[0]));
							calendar.set(Calendar.MONTH, Integer.parseInt(solar[1]) - 1);
							calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(solar[2]));
		
							if (RepeatNameSelect.contains("D")) {
								m_day = "D◆" + calendar.get(Calendar.YEAR) + "."
										+ doubleString(calendar.get(Calendar.MONTH) + 1) + "."
										+ doubleString(calendar.get(Calendar.DAY_OF_MONTH));
								rpt_button.setText(Html.fromHtml("/ 한번 " + m_day.substring(2)));
		
								calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(solar[2]));
		
							} else if (RepeatNameSelect.contains("E")) {
								m_everyday = "E◆" + doubleString(calendar.get(Calendar.DAY_OF_MONTH));
								rpt_button.setText(Html.fromHtml("ㅡ 매일 "));
								calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(solar[2]));
		
							} else if (RepeatNameSelect.contains("W")) {
								m_week = "W◆" + WeekName(Integer.parseInt(solar[0]), Integer.parseInt(solar[1]) - 1,
										Integer.parseInt(solar[2]));
								rpt_button
										.setText(Html.fromHtml("◇ " + "매주 " + m_week.substring(2)+"요일"));
								calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(solar[2]));
		
							} else if (RepeatNameSelect.contains("M")) {
								m_month = "M◆" + doubleString(calendar.get(Calendar.DAY_OF_MONTH));
								rpt_button.setText(Html.fromHtml("○ " + "매월 "
										+ Integer.parseInt(m_month.substring(2)) + "일"));
								calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(solar[2]));
		
							} else if (RepeatNameSelect.contains("F")) {
								m_end = "F◆" + doubleString(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
								rpt_button.setText(Html.fromHtml("□ " + "말일 "));
								// For "F" the alarm date moves to the last day of the event month.
								calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(m_end.substring(2)));
		
							}
		
							calendar.set(Calendar.HOUR_OF_DAY, mHour);
							calendar.set(Calendar.MINUTE, mMinute);
							calendar.set(Calendar.SECOND, 0);
							calendar.set(Calendar.MILLISECOND, 0);
		
							AlarmTime = calendar.getTimeInMillis(); // 밀리세컨드가 담겨있다
		
							SimpleDateFormat netDate1 = new SimpleDateFormat("yyyy년 M월 d일 H시 m분");
							String getTime = netDate1.format(new Timestamp(AlarmTime));
		
							AlarmTimeText.setText(getTime);
		
							// Closes the repeat list. The "R" and "T" sub-dialogs opened above
							// stay up on their own.
							dialog.dismiss();
						}
					});
					alert_confirm.setNegativeButton("취소", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					// Kept so that the term dialog's buttons can close this list.
					mPopupDlg = alert_confirm.show();
				}
		};

		rpt_button.setOnClickListener(rptOptionClick);
		
		View.OnClickListener ok_bell = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bell button opens the ringtone list or the vibration choice, depending on
				// the last radio choice.
				if (songSelect) {
					GetAllMp3Path(DiaryJotting.this);
				} else {
					RadioButton radio = (RadioButton) Custom_Layout.findViewById(R.id.rb2);
					radio.performClick();
				}
			}
		};
		AlarmTimetName.setOnClickListener(ok_bell);
	
		// The days-before stepper is hidden and its field shows a label. mpreDay therefore keeps
		// the saved value, or 0, until an hour or minute step resets it to 0.
		btnYp.setVisibility(View.INVISIBLE);
		btnYm.setVisibility(View.INVISIBLE);
		edty.setText("시각");
		btnYp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibe.vibrate(10);
	
				TextView edty = (TextView) Custom_Layout.findViewById(R.id.edty);
				TextView edtm = (TextView) Custom_Layout.findViewById(R.id.edtm);
				TextView edtd = (TextView) Custom_Layout.findViewById(R.id.edtd);
	
				int patTime = Integer.parseInt(edty.getText().toString().replace("일전", ""));
	
				patTime += 1;
				if (patTime > 99) {
					edty.setText("0일전");
				} else {
					edty.setText(patTime + "일전");
				}
	
				final ImageButton btnYp = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp);
				final ImageButton btnYm = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym);
				btnYp.setVisibility(View.INVISIBLE);
				btnYm.setVisibility(View.INVISIBLE);
				edty.setText("시각");
	
				mpreDay = Integer.parseInt(edty.getText().toString().replace("일전", ""));
				mHour = Integer.parseInt(edtm.getText().toString().replace("시", ""));
				mMinute = Integer.parseInt(edtd.getText().toString().replace("분", ""));
				// Each extra day before moves the alarm date back by one day.
				calendar.add(Calendar.DAY_OF_MONTH, -1);
				
	
				// Wrapping from 99 back to 0 resets the date to the event day itself.
				if (mpreDay == 0) {
					String[] solar = SolarFullDate.split("-");
					calendar.set(Calendar.YEAR, Integer.parseInt(solar[0]));
					calendar.set(Calendar.MONTH, Integer.parseInt(solar[1]) - 1);
					calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(solar[2]));
				}
				AlarmTimeText.setText(df.format(calendar.getTime()) + " " + mHour + "시" + " " + mMinute + "분");
				Almtext_btn.setText(df.format(calendar.getTime()));
			}
		});
	
		btnYm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibe.vibrate(10);
	
				TextView edty = (TextView) Custom_Layout.findViewById(R.id.edty);
				TextView edtm = (TextView) Custom_Layout.findViewById(R.id.edtm);
				TextView edtd = (TextView) Custom_Layout.findViewById(R.id.edtd);
	
				int patTime = Integer.parseInt(edty.getText().toString().replace("일전", ""));
	
				patTime -= 1;
	
				if (patTime < 0) { // 당일이니까..
					edty.setText("99일전");
	
				} else {
					edty.setText(patTime + "일전");
	
				}
	
				final ImageButton btnYp = (ImageButton) Custom_Layout.findViewById(R.id.btn_yp);
				final ImageButton btnYm = (ImageButton) Custom_Layout.findViewById(R.id.btn_ym);
				btnYp.setVisibility(View.INVISIBLE);
				btnYm.setVisibility(View.INVISIBLE);
				edty.setText("시각");
	
				mpreDay = Integer.parseInt(edty.getText().toString().replace("일전", ""));
				mHour = Integer.parseInt(edtm.getText().toString().replace("시", ""));
				mMinute = Integer.parseInt(edtd.getText().toString().replace("분", ""));
	
				// Each step down in days before moves the date forward by one day.
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				// Wrapping below 0 to 99 rebuilds the date as the event day minus 99 days, rather
				// than stepping.
				if (mpreDay == 99) {
					String[] solar = SolarFullDate.split("-");
					calendar.set(Calendar.YEAR, Integer.parseInt(solar[0]));
					calendar.set(Calendar.MONTH, Integer.parseInt(solar[1]) - 1);
					calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(solar[2]));
	
					calendar.add(Calendar.DAY_OF_MONTH, -mpreDay);
				}
				AlarmTimeText.setText(df.format(calendar.getTime()) + " " + mHour + "시" + " " + mMinute + "분");
				Almtext_btn.setText(df.format(calendar.getTime()));
			}
		});
	
		btnYp1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibe.vibrate(10);
	
				TextView edty = (TextView) Custom_Layout.findViewById(R.id.edty);
				TextView edtm = (TextView) Custom_Layout.findViewById(R.id.edtm);
				TextView edtd = (TextView) Custom_Layout.findViewById(R.id.edtd);
	
				int patTime = Integer.parseInt(edtm.getText().toString().replace("시", ""));
	
				patTime += 1;
	
				if (patTime > 23) {
					edtm.setText("0시");
	
				} else {
					edtm.setText(patTime + "시");
				}
	
				mpreDay = 0;
				mHour = Integer.parseInt(edtm.getText().toString().replace("시", ""));
				mMinute = Integer.parseInt(edtd.getText().toString().replace("분", ""));
	
				if (RepeatNameSelect.contains("R")) {
					Calendar now_today = Calendar.getInstance();
					now_today.setTimeInMillis(System.currentTimeMillis());
					long compareTime = now_today.getTimeInMillis();
	
					final SimpleDateFormat formatDate = new SimpleDateFormat("yyyy.MM.dd");
					String strAlarmTime = formatDate.format(new Timestamp(compareTime));
					String[] split2 = strAlarmTime.split("\\.");
					now_today.set(Calendar.YEAR, Integer.parseInt(split2[0].toString()));
					now_today.set(Calendar.MONTH, Integer.parseInt(split2[1].toString()) - 1);
					now_today.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split2[2].toString()));
	
					now_today.set(Calendar.HOUR_OF_DAY, mHour);
					// Calendar is lenient, so the minute can overflow into the hour. For example,
					// 9:50 with RepeatTime 30 sets minute 80, which becomes 10:20. The date is
					// today's, not the event's.
					now_today.set(Calendar.MINUTE, mMinute + RepeatTime);
					now_today.set(Calendar.SECOND, 0);
					now_today.set(Calendar.MILLISECOND, 0);
					AlarmTime = now_today.getTimeInMillis();
					if(weekDate().equals("X")) {
						rpt_button.setText(Html.fromHtml("~" + "매분 " + "요일을 선택해 주세요."));
						AlarmTimeText.setText("요일을 선택해 주세요.");
					}
					else {
						final Timestamp tm = new Timestamp(AlarmTime);
						rpt_button.setText(Html.fromHtml(doubleString(Integer.parseInt(rptSplit[2])) + ":"
								+ doubleString(Integer.parseInt(rptSplit[3])) + "~"
								+ doubleString(Integer.parseInt(rptSplit[4])) + ":"
								+ doubleString(Integer.parseInt(rptSplit[5])) + " " + "~" + "매분 "
								+ rptSplit[1] + "분"));
						AlarmTimeText.setText(df.format(tm) + " " + mHour + "시" + " " + mMinute + "분");
					}
				} else {
					// Calendar still holds the hour and minute from its last set; the new mHour
					// and mMinute are applied to it only in 설정. The label is built from mHour and
					// mMinute instead.
					AlarmTime = calendar.getTimeInMillis(); // 밀리세컨드가 담겨있다
					final Timestamp tm = new Timestamp(AlarmTime);
					AlarmTimeText.setText(df.format(tm) + " " + mHour + "시" + " " + mMinute + "분");
				}
	
			}
		});
	
		btnYm1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibe.vibrate(10);
	
				TextView edty = (TextView) Custom_Layout.findViewById(R.id.edty);
				TextView edtm = (TextView) Custom_Layout.findViewById(R.id.edtm);
				TextView edtd = (TextView) Custom_Layout.findViewById(R.id.edtd);
	
				int patTime = Integer.parseInt(edtm.getText().toString().replace("시", ""));
	
				patTime -= 1;
	
				if (patTime < 0) {
					edtm.setText("23시");
	
				} else {
					edtm.setText(patTime + "시");
	
				}
	
				mpreDay = 0;
				mHour = Integer.parseInt(edtm.getText().toString().replace("시", ""));
				mMinute = Integer.parseInt(edtd.getText().toString().replace("분", ""));
	
				if (RepeatNameSelect.contains("R")) {
					Calendar now_today = Calendar.getInstance();
					now_today.setTimeInMillis(System.currentTimeMillis());
					long compareTime = now_today.getTimeInMillis();
	
					final SimpleDateFormat formatDate = new SimpleDateFormat("yyyy.MM.dd");
					String strAlarmTime = formatDate.format(new Timestamp(compareTime));
					String[] split2 = strAlarmTime.split("\\.");
					now_today.set(Calendar.YEAR, Integer.parseInt(split2[0].toString()));
					now_today.set(Calendar.MONTH, Integer.parseInt(split2[1].toString()) - 1);
					now_today.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split2[2].toString()));
	
					now_today.set(Calendar.HOUR_OF_DAY, mHour);
					now_today.set(Calendar.MINUTE, mMinute + RepeatTime);
					now_today.set(Calendar.SECOND, 0);
					now_today.set(Calendar.MILLISECOND, 0);
					AlarmTime = now_today.getTimeInMillis();
					if(weekDate().equals("X")) {
						rpt_button.setText(Html.fromHtml("~" + "매분 " + "요일을 선택해 주세요."));
						AlarmTimeText.setText("요일을 선택해 주세요.");
					}
					else {
						final Timestamp tm = new Timestamp(AlarmTime);
						rpt_button.setText(Html.fromHtml(doubleString(Integer.parseInt(rptSplit[2])) + ":"
								+ doubleString(Integer.parseInt(rptSplit[3])) + "~"
								+ doubleString(Integer.parseInt(rptSplit[4])) + ":"
								+ doubleString(Integer.parseInt(rptSplit[5])) + " " + "~" + "매분 "
								+ rptSplit[1] + "분"));
						AlarmTimeText.setText(df.format(tm) + " " + mHour + "시" + " " + mMinute + "분");
					}
				} else {
					AlarmTime = calendar.getTimeInMillis(); // 밀리세컨드가 담겨있다
					final Timestamp tm = new Timestamp(AlarmTime);
					AlarmTimeText.setText(df.format(tm) + " " + mHour + "시" + " " + mMinute + "분");
				}
			}
		});
	
		btnYp2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibe.vibrate(10);
	
				TextView edty = (TextView) Custom_Layout.findViewById(R.id.edty);
				TextView edtm = (TextView) Custom_Layout.findViewById(R.id.edtm);
				TextView edtd = (TextView) Custom_Layout.findViewById(R.id.edtd);
	
				int patTime = Integer.parseInt(edtd.getText().toString().replace("분", ""));
	
				patTime += 1;
	
				if (patTime > 59) {
					edtd.setText("0분");
				} else {
					edtd.setText(patTime + "분");
				}
	
				mpreDay = 0;
				mHour = Integer.parseInt(edtm.getText().toString().replace("시", ""));
				mMinute = Integer.parseInt(edtd.getText().toString().replace("분", ""));
	
				if (RepeatNameSelect.contains("R")) {
					Calendar now_today = Calendar.getInstance();
					now_today.setTimeInMillis(System.currentTimeMillis());
					long compareTime = now_today.getTimeInMillis();
	
					final SimpleDateFormat formatDate = new SimpleDateFormat("yyyy.MM.dd");
					String strAlarmTime = formatDate.format(new Timestamp(compareTime));
					String[] split2 = strAlarmTime.split("\\.");
					now_today.set(Calendar.YEAR, Integer.parseInt(split2[0].toString()));
					now_today.set(Calendar.MONTH, Integer.parseInt(split2[1].toString()) - 1);
					now_today.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split2[2].toString()));
	
					now_today.set(Calendar.HOUR_OF_DAY, mHour);
					now_today.set(Calendar.MINUTE, mMinute + RepeatTime);
					now_today.set(Calendar.SECOND, 0);
					now_today.set(Calendar.MILLISECOND, 0);
					AlarmTime = now_today.getTimeInMillis();
					
					if(weekDate().equals("X")) {
						rpt_button.setText(Html.fromHtml("~" + "매분 " + "요일을 선택해 주세요."));
						AlarmTimeText.setText("요일을 선택해 주세요.");
					}
					else {
						final Timestamp tm = new Timestamp(AlarmTime);
						rpt_button.setText(Html.fromHtml(doubleString(Integer.parseInt(rptSplit[2])) + ":"
								+ doubleString(Integer.parseInt(rptSplit[3])) + "~"
								+ doubleString(Integer.parseInt(rptSplit[4])) + ":"
								+ doubleString(Integer.parseInt(rptSplit[5])) + " " + "~" + "매분 "
								+ rptSplit[1] + "분"));
						AlarmTimeText.setText(df.format(tm) + " " + mHour + "시" + " " + mMinute + "분");
					}
				} else {
					AlarmTime = calendar.getTimeInMillis(); // 밀리세컨드가 담겨있다
					final Timestamp tm = new Timestamp(AlarmTime);
					AlarmTimeText.setText(df.format(tm) + " " + mHour + "시" + " " + mMinute + "분");
				}
	
			}
		});
	
		btnYm2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibe.vibrate(10);
	
				TextView edty = (TextView) Custom_Layout.findViewById(R.id.edty);
				TextView edtm = (TextView) Custom_Layout.findViewById(R.id.edtm);
				TextView edtd = (TextView) Custom_Layout.findViewById(R.id.edtd);
	
				int patTime = Integer.parseInt(edtd.getText().toString().replace("분", ""));
	
				patTime -= 1;
	
				if (patTime < 0) {
					edtd.setText("59분");
				} else {
					edtd.setText(patTime + "분");
				}
	
				mpreDay = 0;
				mHour = Integer.parseInt(edtm.getText().toString().replace("시", ""));
				mMinute = Integer.parseInt(edtd.getText().toString().replace("분", ""));
	
				if (RepeatNameSelect.contains("R")) {
					Calendar now_today = Calendar.getInstance();
					now_today.setTimeInMillis(System.currentTimeMillis());
					long compareTime = now_today.getTimeInMillis();
	
					final SimpleDateFormat formatDate = new SimpleDateFormat("yyyy.MM.dd");
					String strAlarmTime = formatDate.format(new Timestamp(compareTime));
	
					String[] split2 = strAlarmTime.split("\\.");
					now_today.set(Calendar.YEAR, Integer.parseInt(split2[0].toString()));
					now_today.set(Calendar.MONTH, Integer.parseInt(split2[1].toString()) - 1);
					now_today.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split2[2].toString()));
	
					now_today.set(Calendar.HOUR_OF_DAY, mHour);
					now_today.set(Calendar.MINUTE, mMinute + RepeatTime);
					now_today.set(Calendar.SECOND, 0);
					now_today.set(Calendar.MILLISECOND, 0);
					AlarmTime = now_today.getTimeInMillis();
	
					if(weekDate().equals("X")) {
						rpt_button.setText(Html.fromHtml("~" + "매분 " + "요일을 선택해 주세요."));
						AlarmTimeText.setText("요일을 선택해 주세요.");
					}
					else {
						final Timestamp tm = new Timestamp(AlarmTime);
						rpt_button.setText(Html.fromHtml(doubleString(Integer.parseInt(rptSplit[2])) + ":"
								+ doubleString(Integer.parseInt(rptSplit[3])) + "~"
								+ doubleString(Integer.parseInt(rptSplit[4])) + ":"
								+ doubleString(Integer.parseInt(rptSplit[5])) + " " + "~" + "매분 "
								+ rptSplit[1] + "분"));
						AlarmTimeText.setText(df.format(tm) + " " + mHour + "시" + " " + mMinute + "분");
					}
				} else {
					AlarmTime = calendar.getTimeInMillis(); // 밀리세컨드가 담겨있다
					final Timestamp tm = new Timestamp(AlarmTime);
					AlarmTimeText.setText(df.format(tm) + " " + mHour + "시" + " " + mMinute + "분");
				}
			}
		});
	
		builder2.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel discards any interval chosen in this session, so the next opening reloads
				// it from the database.
				RepeatTime = 0;
			}
		});
	
		// The dialog closes only through 설정, 해제 or 취소, and each of them runs its own cleanup.
		builder2.setCancelable(false);
		
		builder2.show();// 이게 알람 띄우는 부분
		/////////////// 시/////////////분 시작
	
		final CharSequence[] TimeListTile = { "오전 0시", "오전 1시", "오전 2시", "오전 3시", "오전 4시", "오전 5시", "오전 6시",
				"오전 7시", "오전 8시", "오전 9시", "오전 10시", "오전 11시", "오후 12시", "오후 1시", "오후 2시", "오후 3시", "오후 4시",
				"오후 5시", "오후 6시", "오후 7시", "오후 8시", "오후 9시", "오후 10시", "오후 11시" };
	
		final CharSequence[] TimeListSel = { "0분", "1분", "2분", "3분", "4분", "5분", "6분", "7분", "8분", "9분",
				"10분", "11분", "12분", "13분", "14분", "15분", "16분", "17분", "18분", "19분", "20분",
				"21분", "22분", "23분", "24분", "25분", "26분", "27분", "28분", "29분", "30분", "31분",
				"32분", "33분", "34분", "35분", "36분", "37분", "38분", "39분", "40분", "41분", "42분",
				"43분", "44분", "45분", "46분", "47분", "48분", "49분", "50분", "51분", "52분", "53분",
				"54분", "55분", "56분", "57분", "58분", "59분" };
		
		edtm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!RepeatNameSelect.contains("R")) {
					AlertDialog.Builder builder5 = new AlertDialog.Builder(DiaryJotting.this, AlertDialog.THEME_HOLO_LIGHT);
	
					builder5.setTitle("시를 선택합니다.");
	
					builder5.setSingleChoiceItems(TimeListTile, -1, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							// The list index equals the hour, from 0 to 23, whatever the 오전/오후
							// label says.
							edtm.setText(item + "시");
							mHour = Integer.parseInt(edtm.getText().toString().replace("시", ""));
							mMinute = Integer.parseInt(edtd.getText().toString().replace("분", ""));
							// AlarmTime here carries calendar's earlier time of day. The chosen
							// hour reaches the alarm only when 설정 sets HOUR_OF_DAY.
							AlarmTime = calendar.getTimeInMillis(); // 밀리세컨드가 담겨있다
							final Timestamp tm = new Timestamp(AlarmTime);
							AlarmTimeText.setText(df.format(tm) + " " + mHour + "시" + " " + mMinute + "분");
							dialog.cancel();
						}
					});
					AlertDialog alert0 = builder5.create();
					alert0.show();
				}
	
			}
		});
	
		edtd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	
				if (!RepeatNameSelect.contains("R")) {
					AlertDialog.Builder builder5 = new AlertDialog.Builder(DiaryJotting.this, AlertDialog.THEME_HOLO_LIGHT);
	
					builder5.setTitle("분을 선택합니다.");
	
					builder5.setSingleChoiceItems(TimeListSel, -1, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							// The minute list text is stored directly; its "분" suffix is what the
							// parse below strips.
							edtd.setText(TimeListSel[item]);
							mHour = Integer.parseInt(edtm.getText().toString().replace("시", ""));
							mMinute = Integer.parseInt(edtd.getText().toString().replace("분", ""));
	
							AlarmTime = calendar.getTimeInMillis(); // 밀리세컨드가 담겨있다
							final Timestamp tm = new Timestamp(AlarmTime);
							AlarmTimeText.setText(df.format(tm) + " " + mHour + "시" + " " + mMinute + "분");
							dialog.cancel();
						}
					});
					AlertDialog alert0 = builder5.create();
					alert0.show();
				}
	
			}
		});
	
		////////////////////////////// 시/////////////분 끝///////////////////

	}
	//////////////////////////////////////////알람설정창///////////////////////////////////////
}
