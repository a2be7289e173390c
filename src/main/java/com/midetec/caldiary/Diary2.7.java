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

public class Diary2 extends Activity implements View.OnTouchListener {
	
	SQLiteDatabase db= null;
	Cursor rs;
	int RepeatTime=0;

	private PendingIntent pendingIntent;
	View Custom_Layout;
	View Custom_Layout2;
	Vibrator vibe;
	TextView TextD;
	ImageButton almbtnD;


	
	String m_day;
	String m_everyday;
	String m_week;
	String m_month;
	String m_end;
	String m_term;
	String m_term_enddate;
	String m_repeat;
	
	
	String[] strQry;

	String save_id_key;
	boolean saveYes;
	int skbVal;
	
	String bellpath ="무음";
	String TTS_SOUND ="no_sound";
	int mpreDay, mHour, mMinute;
	int mYear, mMonth, mDay;
	RadioGroup radio;
	/**
	 * 3 selects the layout with the repeat button shown and the days-before arrows hidden. 1 and 2
	 * show the days-before controls.
	 */
	int Diary_2=3;
	
	/**
	 * "0" means no alarm. The key is parsed as an int and used as the PendingIntent request code.
	 */
	String ALARM_KEY="0";
	long AlarmTime=0L;
	String SolarFullDate=null;
	String field_dt=null;

	String ringtonePath =null;


	
	boolean LunarTerm = true;
	String RepeatNameSelect="-1";
	int mSelect=0;

	String dt_rpt_full_point;
	String VibSome ="V0";
	
	DialogInterface mPopupDlg = null;

	boolean songSelect =true;

	/**
	 * Set when the chosen term end date is earlier than today. The positive button consumes it
	 * once.
	 */
	boolean Term_TodayIsEndDate=false;
	
	/**
	 * Builds and shows the alarm dialog for event ID. It loads the stored alarm and repeat mode,
	 * lets the user pick days before, hour, minute, sound and repeat, then saves or clears the
	 * alarm and its AlarmManager schedule.
	 */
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

		ringtonePath =null;
		radio=(RadioGroup)Custom_Layout.findViewById(R.id.rg);
		radio.setVisibility(View.VISIBLE);	
		


		((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edty.getWindowToken(), 0);

		String sl=null;
		String alm=null;
		// ID is passed as a LIKE pattern. It matches exactly unless it contains '%' or '_'.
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
			// rpt starts with a two-character prefix, the mode letter and "◆". The mode is tested
			// with contains() on that prefix, and for a term the rest is the "start~end" range.
			if(sl.equals("D")) {
				if(rs.getString(3)!=null) {
					RepeatNameSelect =rs.getString(3).substring(0,2);
					if(RepeatNameSelect.contains("T")) {
						rptORtrm=rs.getString(3).substring(2);
					}
					if(RepeatNameSelect.contains("R")) {
						RepeatTime=Integer.parseInt(rs.getString(0).split("◆")[7]);
					}


				}else {
					RepeatNameSelect="D";
				}
			}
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

		if(sl.equals("D")) {
			btnSetRepeat.setVisibility(View.VISIBLE);
		}

		SolarFullDate=solarDate;
		if(SolarFullDate==null) {
			Toast.makeText(this, "(D2-3524)\n올해 음력 지원 구간을 벗어났습니다.", Toast.LENGTH_LONG).show();
			
			LunarTerm = false;
			return;
		}else {
			LunarTerm = true;
		}

		// solarDate is "year-month-day". Calendar months are 0-based, hence the -1.
		final String[] temps = solarDate.split("-");
		Calendar tempDate0 = Calendar.getInstance();
		tempDate0.set(Calendar.YEAR, Integer.parseInt(temps[0]));
		tempDate0.set(Calendar.MONTH, Integer.parseInt(temps[1])-1);
		tempDate0.set(Calendar.DAY_OF_MONTH, Integer.parseInt(temps[2]));
		tempDate0.add(Calendar.DATE, 1);
		SimpleDateFormat df = new SimpleDateFormat("yyyy년 M월 d일");

		Timestamp tempT0 = new Timestamp(tempDate0.getTimeInMillis());

		String tomorrowDate=df.format(tempT0);





		Calendar tempDate = Calendar.getInstance();
		tempDate.set(Calendar.YEAR, Integer.parseInt(temps[0]));
		tempDate.set(Calendar.MONTH, Integer.parseInt(temps[1])-1);
		tempDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(temps[2]));


		mpreDay = 0;
		// tempDate came from Calendar.getInstance() and only its date fields were overwritten, so
		// this hour and minute are the current clock time. They are the defaults when no alarm is
		// stored.
		mHour = tempDate.get(Calendar.HOUR_OF_DAY);
		mMinute = tempDate.get(Calendar.MINUTE);

		// The stored repeat values are a letter, "◆" and a payload. Once: y.MM.dd. Daily and
		// monthly: day of month. Weekly: weekday name. Last day: month length. Term: start~end.
		// Interval: minutes followed by "분".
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
			temp=alm.toString().split("◆");

			ALARM_KEY=temp[0];
			mpreDay=Integer.parseInt(temp[1].toString());
			mHour=Integer.parseInt(temp[2].toString());
			mMinute=Integer.parseInt(temp[3].toString());

			// The shown alarm date is the event date moved back by the stored days-before value.
			tempDate.add(Calendar.DAY_OF_MONTH, -mpreDay);
			Timestamp tempT = new Timestamp(Long.parseLong(temp[5]));


			String result=new SimpleDateFormat("yyyy년 M월 d일 H시 m분").format(tempT);
			AlarmTime=Long.parseLong(temp[5]);
			if(result.contains("2115")) {
				AlarmTimeText.setText("알림 종료");
				AlarmTimeText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.alarmclockno_black), null, null);
			}else {
				AlarmTimeText.setText(result);
				AlarmTimeText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.alarmclock_black), null, null);

			}

			// Sound field: "X" is silent, "V0" is 50 vibrations, "V3" is 3 vibrations, and
			// anything else is a ringtone path. rb1 is the sound group, rb2 the vibration group.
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

			ALARM_KEY=toMax();
			
			AlarmTimeText.setText("");
			AlarmTimeText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.alarmclockno_black), null, null);
			AlarmTimeText.setText(df.format(tempDate.getTime())+" "+mHour+"시 "+mMinute+"분");
			ringtonePath=null;

			bellbtn.setText("무음");
		}



		Custom_Layout.findViewById(R.id.rb1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Button btnbell= (Button) Custom_Layout.findViewById(R.id.btnbell);
				// Coming back from vibration, the bell label is reset to silent before it is kept
				// in bellpath.
				if(bellpath.contains("진동")) {
					btnbell.setText("무음");
				}
				bellpath =btnbell.getText().toString();	
				songSelect =true;
				GetAllMp3Path(Diary2.this);

			}
		});


		Custom_Layout.findViewById(R.id.rb2).setOnClickListener(new View.OnClickListener() {

			// This field lives as long as the listener, so the last choice is kept between clicks.
			int VibWhich=0;

			public void onClick(final View v) {					

				songSelect =false;
				final  AlertDialog.Builder builder6 = new AlertDialog.Builder(Diary2.this, AlertDialog.THEME_HOLO_LIGHT);




				final CharSequence[] Checkitems = {"진동 50회","진동 3회"};
				// Preselect the list from the current vibration code. Any value other than "V0"
				// counts as 3 vibrations.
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

						// "진동FLAG" marks that a vibration choice was confirmed. The cancel button
						// checks for it.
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
						// Cancelling without any confirmed vibration choice returns to sound mode
						// and restores the previous bell label.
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

			// Records with more than seven fields carry the seekbar seconds (index 7) and the TTS
			// mode (index 8). Shorter records fall back to ModuleClass.seekBarValue and keep
			// TTS_SOUND as it was.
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

		// The two TTS switches exclude each other. Turning one on turns the other off, and turning
		// either off sets "no_sound".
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



		if(Diary_2==3) {
			LinearLayout hideLayout= (LinearLayout) Custom_Layout.findViewById(R.id.repeatname_btn_downgap);
			hideLayout.setVisibility(View.VISIBLE);
			SetAlarmTimeText.setVisibility(View.GONE);
		}else {
			btnSetRepeat.setVisibility(View.GONE);
			SetAlarmTimeText.setText(df.format(tempDate.getTime()));
		}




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




				// Reset to true so that a later press is not blocked by the same flag again.
				if(!LunarTerm) {
					Toast.makeText(Diary2.this, "(D2-3778)\n음력 지원 구간을 벗어났습니다.", Toast.LENGTH_LONG).show();
					LunarTerm = true;
					return;
				}
				if(AlarmTimeText2.getText().equals("알림 종료")) {
					Toast.makeText(getApplicationContext(), "알림 해제 후 다시 설정해 주세요.", Toast.LENGTH_LONG).show();	
					return;
				}
				


				// Set only when the chosen term end date was earlier than today. It is cleared
				// here, so the alarm moves to today's date once.
				if(Term_TodayIsEndDate) {

					Term_TodayIsEndDate=false;
					String[] termEndDt=m_term_enddate.split("\\.");

					tempDate.set(Calendar.YEAR, Integer.parseInt(termEndDt[0].toString()));
					tempDate.set(Calendar.MONTH, Integer.parseInt(termEndDt[1].toString())-1);
					tempDate.set(Calendar.DATE, Integer.parseInt(termEndDt[2].toString()));


				}

				tempDate.set(Calendar.HOUR_OF_DAY, mHour);
				tempDate.set(Calendar.MINUTE, mMinute);
				tempDate.set(Calendar.SECOND, 0);
				tempDate.set(Calendar.MILLISECOND, 0);

				AlarmTime=tempDate.getTimeInMillis();


				TextView tempTextM = (TextView) Custom_Layout.findViewById(R.id.edtm);
				TextView tempTextD = (TextView) Custom_Layout.findViewById(R.id.edtd);


				mHour=Integer.parseInt(tempTextM.getText().toString().replace("시", ""));
				mMinute=Integer.parseInt(tempTextD.getText().toString().replace("분", ""));


				Intent intent = new Intent(Diary2.this,AlarmReceiver.class);
				// The request code is ALARM_KEY and the target is the same receiver, so this
				// PendingIntent matches the one registered earlier and cancel() removes the old
				// schedule before the new one is set.
				pendingIntent = PendingIntent.getBroadcast(Diary2.this, Integer.parseInt(ALARM_KEY), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
				am.cancel(pendingIntent);

				intent = new Intent(Diary2.this,AlarmReceiver.class);
				Bundle extras = new Bundle();
				extras.putString("_id", ID);
				extras.putString("_mpreDay", mpreDay+"");
				extras.putString("_ringtonePath",ringtonePath);
				intent.putExtras(extras);

				// The extras do not take part in PendingIntent matching, so the same request code
				// addresses the same alarm slot. FLAG_UPDATE_CURRENT puts the new extras in place.
				pendingIntent = PendingIntent.getBroadcast( Diary2.this, Integer.parseInt(ALARM_KEY), intent,PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

				// setExactAndAllowWhileIdle fires even in Doze from API 23. From API 19, plain
				// set() may be deferred, so setExact is used there. Older releases treat set() as
				// exact.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, AlarmTime, pendingIntent);
				}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					alarmManager.setExact(AlarmManager.RTC_WAKEUP, AlarmTime, pendingIntent);	
				}else {
					alarmManager.set(AlarmManager.RTC_WAKEUP, AlarmTime, pendingIntent);	
				}





				// Only one branch applies, chosen by the checked radio and whether a ringtone path
				// is set. The sound field becomes "X", VibSome or the path.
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

				// The mode letter decides which repeat string is written to rpt. With no mode
				// letter, only the alarm column is updated.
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

				// save_id_key is strQry[0] without its first two characters.
				save_id_key=strQry[0].substring(2);






			}
		});

		builder.setNeutralButton("해제",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				//알림 해제 버튼 클릭

				TTS_SOUND ="no_sound";
				LunarTerm = true;

				if(!ALARM_KEY.equals("0")) {

					Intent intent = new Intent(getApplicationContext(),AlarmReceiver.class);
					pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(ALARM_KEY), intent, PendingIntent.FLAG_UPDATE_CURRENT);
					AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
					am.cancel(pendingIntent);

					// Modes 1 and 2 clear only the alarm. Mode 3 also clears the repeat setting.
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
					// Tells a running alarm service thread to stop after the alarm is removed.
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
				// TextD text is cut at fixed positions (3–16, 15–16, 12–14), so its layout must
				// keep those characters where this code expects them.
				builder6.setTitle("알림 선택" +TextD.getText().toString().substring(3,16));

				if(RepeatTime!=0) {
					mSelect2=RepeatTime;
				}




				final CharSequence[] items= new CharSequence[] {
						"/ 한번 "+TextD.getText().toString().substring(3, 16),
						"\u3161 매일 ",
						"◇ 매주 "+TextD.getText().toString().substring(15,16)+"요일",
						"○ 매월 "+Integer.parseInt(TextD.getText().toString().substring(12,14))+"일",
						"□ 말일 ",
						"━ 기간 "+m_term.substring(13)+"~"

				};

				// Choice index maps to mode letter: 0 D once, 1 E daily, 2 W weekly, 3 M monthly,
				// 4 F last day, 5 T term, 6 R interval.
				builder6.setSingleChoiceItems(items, mSelect, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton)
					{					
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


									// Stepping the year below zero shows its absolute value
									// instead of a negative year.
									if(YVal0<0) {
										tempTextY.setText((YVal0*-1)+"");
									}else {
										tempTextY.setText(YVal0+"");
									}

									// After the year or month changes, the day is clamped to that
									// month's length, e.g. day 31 moved into a 30-day month
									// becomes 30.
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

									mPopupDlg.dismiss();

									m_term_enddate=mYear+"."+  doubleString(mMonth)+"."+doubleString(mDay);

									final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
									String getTime = sdf.format(new Date());

									if(m_term_enddate==null) {
										btnSetRepeat.setText(Html.fromHtml("기간 ━ "+m_term.substring(2)));
									}else {	

										// This compares the dates as text, which orders them by
										// date only while both have a four-digit year and
										// two-digit month and day. An end date before today is
										// replaced by today, and the flag makes the positive
										// button use this date.
										if(getTime.compareTo(m_term_enddate)>0) {
											Term_TodayIsEndDate=true;
											m_term_enddate=getTime;

											String[] termEndDt=m_term_enddate.split("\\.");

											Toast.makeText(getApplicationContext(), "종료일은 오늘 날짜로 설정됩니다.", Toast.LENGTH_LONG).show();	


										}

										// The term is stored as "T◆start~end" with dates as
										// year.MM.dd.
										m_term="T◆"+dt_rpt_full_point+"~"+m_term_enddate;
										btnSetRepeat.setText(Html.fromHtml("기간 ━ "+m_term.substring(2)));




									}
								}
							});
							builder10.setNegativeButton("취소",
									new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which)
								{
									// Cancelling the term dialog drops the chosen end date and
									// restores the earlier alarm label.
									m_term_enddate = null;


									AlarmTimeText.setText(preTerm);
									mPopupDlg.dismiss();

								}});

							// Not cancelable, so the term dialog closes only through its buttons.
							builder10.setCancelable(false);
							builder10.show();

						}else if(mSelect==6){
							RepeatNameSelect="R";
							final LayoutInflater inflater2 = (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
							Custom_Layout2 = inflater2.inflate(R.layout.minute_picker, (ViewGroup) findViewById(R.id.m_picker));

							final AlertDialog.Builder builder99 = new AlertDialog.Builder(Diary2.this, AlertDialog.THEME_HOLO_LIGHT);
							builder99.setView(Custom_Layout2);		

							final NumberPicker nPicker = (NumberPicker) Custom_Layout2.findViewById(R.id.m_picker);
							// The interval range is 1 to 1440 minutes, up to one day.
							nPicker.setMinValue(1);
							nPicker.setMaxValue(1440);    

							nPicker.setValue(1);


							builder99.setPositiveButton("분 단위 주기 확인",
									new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which)
								{
									RepeatTime=nPicker.getValue();

									mMinute=mMinute+RepeatTime;

									m_repeat="R◆"+RepeatTime+"분";

									btnSetRepeat.setText(Html.fromHtml("~ 주기 "+RepeatTime+"분"));

								}
							});

							// Not cancelable, so the interval dialog closes only through its
							// button.
							builder99.setCancelable(false);
							builder99.show();

						}

						// Reset tempDate to the event's solar date, so earlier arrow or picker
						// changes do not carry into the repeat mode just chosen.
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
							

							// For the last-day mode, the day is the month's actual maximum, e.g.
							// 28, 29, 30 or 31.
							tempDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(m_end.substring(2)));

						}
						else if(RepeatNameSelect.contains("T")) {

						}
						else if(RepeatNameSelect.contains("R")) {
						}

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

				// Kept so the nested term dialog can dismiss this list.
				mPopupDlg = builder6.show();


			}
		});




		bellbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// In vibration mode, the bell button reopens the vibration chooser instead of the
				// ringtone list.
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

		// In mode 3 there is no days-before value, so its arrows are hidden and the field shows
		// "시각".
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


				int YVal = Integer.parseInt(tempTextY.getText().toString().replace("일전", ""));
				int YVal0=YVal+1;
				// The days-before value wraps within 0 to 99.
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

				// Each increment of the days-before value moves the shown date back one day. When
				// the value wraps from 99 to 0, the date is rebuilt from the event's solar date
				// instead.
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
					// Decrementing from 0 wraps to 99, so the date is rebuilt as the event date
					// minus 99 days rather than shifted by one.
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


				int midVal = Integer.parseInt(tempTextM.getText().toString().replace("시", ""));
				int minVal0=midVal+1;

				if(minVal0>23) {					
					tempTextM.setText("0시");
				}else {
					tempTextM.setText(minVal0+"시");
				}
				// In mode 3 the days-before field holds text rather than a number, so it is not
				// parsed.
				if(Diary_2==3) {					
					mpreDay=0;
				}else {		
					mpreDay=Integer.parseInt(tempTextY.getText().toString().replace("일전", ""));
				}
				mHour=Integer.parseInt(tempTextM.getText().toString().replace("시", ""));
				mMinute=Integer.parseInt(tempTextD.getText().toString().replace("분", ""));

				// AlarmTime still holds tempDate's earlier time of day. Only the label uses the
				// new hour and minute, and the positive button sets the real time.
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

				TTS_SOUND ="no_sound";

			}

		});


		// Not cancelable, so the dialog closes only through its buttons and their TTS and save
		// handling always runs.
		builder.setCancelable(false);
		builder.show();

		if(Diary_2!=3) {


			eY.setOnClickListener(new View.OnClickListener() {			
				public void onClick(View v) {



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


					// -1 means no item is preselected.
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
							// The alarm date is the event date minus the chosen number of days.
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

						// The list is ordered by hour, so the item index is the hour, from 0 to
						// 23.
						eM.setText(whichButton + "시");
						mHour=Integer.parseInt(eM.getText().toString().replace("시", ""));
						mMinute=Integer.parseInt(eD.getText().toString().replace("분", ""));

						AlarmTime=tempDate.getTimeInMillis();

						Timestamp tempT = new Timestamp(AlarmTime);

						// A one-time alarm at exactly 0:00 is labelled with the next day's date.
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
	
}
