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
 * Event alarm screen. It edits the alarm string and the repeat string stored on an event row, and
 * schedules one AlarmReceiver broadcast per event with AlarmManager.
 */
public class DiaryJotting2 extends Activity implements OnTouchListener  {

	 ImageButton  almbtnD2;
	 int mYear, mMonth, mDay, mHour, mMinute, mpreDay,skbVal,RepeatTime = 0,mTime = 60,sT=9,sTM=0,eT=9,eTM=0;
	 RadioGroup radio;
	 Vibrator vibe;
	 String dt_rpt_full_point,m_day,m_everyday,m_week,m_month,m_end,m_term,m_term_enddate,m_repeat;
	 String[] strQry,rptSplit = null;
	 String bellpath = "무음",save_id_key;
	 String TTS_SOUND = "no_sound";
	 boolean saveYes,holidayoff = false;
	 private PendingIntent pendingIntent;
	 String ALARM_KEY = "0";
	 long AlarmTime = 0;
	 String SolarFullDate = null;
	 SQLiteDatabase db;
     View Custom_Layout,Custom_Layout2;
     Cursor rs;
     TextView TextD;
     String field_dt = null,ringtonePath = null;
     boolean LunarTerm = true;
     String RepeatNameSelect = "-1";
     int mSelectA = 0;
	 String VibSome = "V0";
	 DialogInterface mPopupDlg = null;
     boolean songSelect = true;
     boolean Term_TodayIsEndDate = false;

	// Alarm setup dialog: loads the stored alarm of the event, lets the user pick repeat, sound and time,
	// and saves or clears the alarm.
	public void dialogDatepickerAlarm(final String ID, String solarDate) {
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
		   // Cleared so that a ringtone path from an earlier dialog is not saved with this alarm.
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
		            	// The first two characters of rpt are the repeat code and its separator,
		            	// for example "T◆". Later tests use contains(), so the separator does not
		            	// matter. The codes D, E, W, M, F, T and R do not contain one another.
		            	RepeatNameSelect = rs.getString(3).substring(0,2);
		            	// For a term repeat, everything after the code is the "start~end" range.
		            	// It is shown as is and saved back as m_term.
		            	if(RepeatNameSelect.contains("T"))
		            		termRange = rs.getString(3).substring(2);
		            	if(rs.getString(3).contains("R")){
		            		// An interval repeat splits on "◆" into 14 fields: [0] "R", [1]
		            		// interval in minutes, [2..5] start hour, start minute, end hour, end
		            		// minute, [6..12] one slot per weekday ("1".."7", or "X" when off),
		            		// [13] the holiday switch as "true" or "false".
		            		rptSplit = rs.getString(3).split("◆");
		            		RepeatTime = Integer.parseInt(rptSplit[1]);
		            	}
	            	}else{
	            		// A "J" row with no stored repeat is treated as a one-time alarm.
	            		RepeatNameSelect = "D";
	            	}
	            }
	            field_dt = rs.getString(2);
	            // The "수첩 " prefix marks rows of kind "J" in the displayed date.
	            if(skb.equals("J")) field_dt = "수첩 "+field_dt;
           }
          rs.close();
          if(skb.equals("J")){
        	  repeatbotton.setVisibility(View.VISIBLE);
          }
//        음력지원 날짜 여부
          SolarFullDate = solarDate;
          // Without a solar date, no dialog is built. LunarTerm stays false, so a later 설정 press
          // shows the same message.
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

	          // Only year, month and day are set, so the hour and minute still hold the current
	          // time. These become the default hour and minute for a new alarm.
	          Calendar calendar = Calendar.getInstance();
	    		calendar.set(Calendar.YEAR,  Integer.parseInt(splitDate[0]));
	    		calendar.set(Calendar.MONTH,  Integer.parseInt(splitDate[1])-1);
	    		calendar.set(Calendar.DAY_OF_MONTH,  Integer.parseInt(splitDate[2]));
	    		
	       mpreDay = 0;
	       mHour = calendar.get(Calendar.HOUR_OF_DAY);
	       mMinute = calendar.get(Calendar.MINUTE);
	       // The repeat strings start from the event date: m_day holds the full date, m_everyday
	       // and m_month the day of the month, m_end the month's last day, and m_week the weekday
	       // from WeekName.
	       m_day =     	    "D◆"+calendar.get(Calendar.YEAR)+"."+doubleString(calendar.get(Calendar.MONTH) + 1)+"."+doubleString(calendar.get(Calendar.DAY_OF_MONTH));
	       m_everyday =    "E◆"+doubleString(calendar.get(Calendar.DAY_OF_MONTH));
	       m_week =        "W◆"+WeekName(Integer.parseInt(splitDate[0]),Integer.parseInt(splitDate[1])-1,Integer.parseInt(splitDate[2]));
		   m_month =       "M◆"+doubleString(calendar.get(Calendar.DAY_OF_MONTH));
	       m_end =         "F◆"+doubleString(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	       // Until an end date is picked, the term runs from dt_rpt_full_point to itself.
	       m_term =        "T◆"+dt_rpt_full_point+"~"+dt_rpt_full_point;
	       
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
		    	m_repeat =      "R◆"+mTime+"◆"+sT+"◆"+sTM+"◆"+eT+"◆"+eTM;
		    	   repeatbotton.setText(Html.fromHtml(doubleString(sT)+":00~"+doubleString(eT)+":00 ~매분 " +mTime+"분"));
			   }else{
				   // Rebuilds the stored 14-field string unchanged, so saving without reopening
				   // the picker keeps the weekdays and holiday flag.
				   m_repeat =      "R◆"+rptSplit[1]+"◆"+rptSplit[2]+"◆"+rptSplit[3]+"◆"+rptSplit[4]+"◆"+rptSplit[5]+"◆"+rptSplit[6]+"◆"+rptSplit[7]+"◆"+rptSplit[8]+"◆"+rptSplit[9]+"◆"+rptSplit[10]+"◆"+rptSplit[11]+"◆"+rptSplit[12]+"◆"+rptSplit[13];
			    	   repeatbotton.setText(Html.fromHtml(doubleString(Integer.parseInt(rptSplit[2]))+":"+doubleString(Integer.parseInt(rptSplit[3]))+"~"+doubleString(Integer.parseInt(rptSplit[4]))+":"+doubleString(Integer.parseInt(rptSplit[5]))+" ~매분 " +rptSplit[1]+"분"));
			   }
		   }
  	   		
           // In interval mode the start time comes from the interval picker, so the hour and
           // minute step buttons are hidden.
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
           if(originalDateString!=null){
	           sp = originalDateString.toString().split("◆");
	           ALARM_KEY = sp[0];
	       	   mpreDay = Integer.parseInt(sp[1].toString());
	       	   mHour = Integer.parseInt(sp[2].toString());
			   mMinute = Integer.parseInt(sp[3].toString());
			   // For a stored alarm, the calendar is moved back by the stored number of days
			   // before the event.
			   calendar.add(Calendar.DAY_OF_MONTH, -mpreDay);
			   SimpleDateFormat df = new SimpleDateFormat("yyyy년 M월 d일 H시 m분");
	
			   if(df.format(new Timestamp(Long.parseLong(sp[5]))).contains("2115")){
				   dtp_button.setText("알림 종료");
	        	   dtp_button.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.alarmclockno_black), null, null);
			   }else{
				   dtp_button.setText(df.format(new Timestamp(Long.parseLong(sp[5]))));
	        	   dtp_button.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.alarmclock_black), null, null);
			   }
		       AlarmTime = Long.parseLong(sp[5]);
			   
		       // Sound field codes: "X" silent, "V0" 50 vibrations, "V3" 3 vibrations. Any other
		       // value is a ringtone path and is shown through UriFileName.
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
        	   // A new alarm takes its key from toMax(). The same key is later used as the
        	   // PendingIntent request code.
        	   ALARM_KEY = toMax();
        	   dtp_button.setText("");
        	   dtp_button.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.alarmclockno_black), null, null);
        	   SimpleDateFormat df = new SimpleDateFormat("yyyy년 M월 d일");
			   dtp_button.setText(df.format(calendar.getTime())+" "+mHour+"시 "+mMinute+"분");
			   ringtonePath = null;
			   bellbotton.setText("무음");
			   sp=null;
           }

           Custom_Layout.findViewById(R.id.rb1).setOnClickListener(new OnClickListener() {
        	   
        		   public void onClick(View v) {
        			   Button SetBellButton = ((Button) Custom_Layout.findViewById(R.id.btnbell));
        			   // Choosing sound after vibration resets the label, so a vibration label is
        			   // not kept as the ringtone name.
        			   if(bellpath.contains("진동")) SetBellButton.setText("무음");
        			   bellpath = bellbotton.getText().toString();
        			   songSelect = true;
     			  GetAllMp3Path(DiaryJotting2.this);
        		   }
        	   });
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
    			   // One-element array so the anonymous listeners can change the choice.
    			   final int[] VibeWhich = {VibWhich};

    			   VibeDialog.setSingleChoiceItems(vibeposition,VibWhich ,new DialogInterface.OnClickListener() {
    				   public void onClick(DialogInterface dialog, int which) {
    					   if(which==0) VibeWhich[0] = 0;
    					   else VibeWhich[0] = 1;
    					   }
    				   });
    			   VibeDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
    				   public void onClick(DialogInterface dialog, int whichButton) {
    					   // This marker records that vibration was confirmed. If it is absent,
    					   // cancelling the vibration dialog returns the radio button and label to
    					   // sound.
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
    			   VibeDialog.setNegativeButton("취소",new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int whichButton) {
        			   		// Vibration was never confirmed, so the previous sound choice and
        			   		// label are restored.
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
		   
		   // Older alarm strings have only 7 fields and carry no seekbar or TTS value. Those fall
		   // back to the ModuleClass defaults.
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
		   // TTS_SOUND holds one of "no_sound", "one_sound" or "repeat_sound". The two switches
		   // are mutually exclusive, so at most one is on.
		   if(TTS_SOUND.equals("one_sound"))
		   	mySwitch0.setChecked(true);
		   else
		   	mySwitch0.setChecked(false);
		   
		   mySwitch0.setOnCheckedChangeListener(new OnCheckedChangeListener(){
		      @Override
		      public void onCheckedChanged(CompoundButton arg0, boolean onChecked) {
		    	  Switch mySwitch = (Switch)Custom_Layout.findViewById(R.id.switch1);
		        // Turning the other switch off runs its listener, which writes "no_sound". The
		        // assignment after setChecked must stay last, or that value would overwrite this
		        // one.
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
		   SetAlarmTimeText.setVisibility(View.GONE);
		   preDayView.setText(mpreDay+"일전");
		   eM.setText(mHour+"시");
		   eD.setText(mMinute+"분");
		   AlertDialog.Builder alertDlg = DatepickerDialog;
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
	   			
	       	  if(Term_TodayIsEndDate){
	       		Term_TodayIsEndDate = false;
	   			String[] splst = m_term_enddate.split("\\.");
	   			calendar.set(Calendar.YEAR,Integer.parseInt(splst[0].toString()));
	   			calendar.set(Calendar.MONTH, Integer.parseInt(splst[1].toString())-1);
	   			calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(splst[2].toString()));
	       	  }
	       	  
	   			// Seconds and milliseconds are zeroed so the alarm fires on the minute boundary.
	   			calendar.set(Calendar.HOUR_OF_DAY, mHour);
	   			calendar.set(Calendar.MINUTE, mMinute);
	   			calendar.set(Calendar.SECOND, 0);
	   			calendar.set(Calendar.MILLISECOND, 0);
		      
	   			AlarmTime = calendar.getTimeInMillis();
	      	   if(RepeatNameSelect.contains("R")){
	      		   // An interval repeat with no interval chosen (RepeatTime 0) schedules and saves
	      		   // nothing; the dialog still closes.
	      		   if(RepeatTime == 0) return;
	      		   weekDate();
	      		   // Interval in seconds. The seekbar seconds are capped to it: a 1 minute
	      		   // interval gives 60, so a seekbar value of 60 or more is stored as 60.
	      		   int bc = Integer.parseInt(rptSplit[1])*60;
          		if(bc<=skbVal){
	      			skbVal = Integer.parseInt(rptSplit[1])*60;
	      		}
	      	   }
	      	   Intent intent3 = new Intent(getApplicationContext(), AlarmReceiver.class); 
	           // PendingIntent matching ignores extras. This empty intent, with the same request
	           // code and receiver, therefore finds and cancels the alarm set earlier for this
	           // event before the new one is made.
	           pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(ALARM_KEY), intent3, PendingIntent.FLAG_UPDATE_CURRENT);
	           AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
	           am.cancel(pendingIntent);
	           Intent intent2 = new Intent(getApplicationContext(), AlarmReceiver.class); 
	           Bundle extras = new Bundle();
	           extras.putString("_id", ID);
	           extras.putString("_mpreDay", mpreDay+"");
	           extras.putString("_ringtonePath", ringtonePath);
	           intent2.putExtras(extras);
	           // The request code comes from ALARM_KEY, so it must parse as an int. Reusing it
	           // together with FLAG_UPDATE_CURRENT replaces the extras of any matching
	           // PendingIntent still pending.
	           pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(ALARM_KEY), intent2, PendingIntent.FLAG_UPDATE_CURRENT);
	           am = (AlarmManager)getSystemService(ALARM_SERVICE);

	            // Since API 19, set() may be delayed in batches, so setExact is used. From API 23,
	            // setExactAndAllowWhileIdle also fires while the device is in Doze.
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  // API 23 이상
	                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, AlarmTime, pendingIntent);
	            }
	            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {    // API 19 이상
	                am.setExact(AlarmManager.RTC_WAKEUP, AlarmTime, pendingIntent);
	            }
	            else {
	                am.set(AlarmManager.RTC_WAKEUP, AlarmTime, pendingIntent);
	            }

	           String saveAlarmText = null;
	           // Saved alarm format: key◆days before◆hour◆minute◆sound◆fire time in ms◆solar
	           // date◆seekbar seconds◆TTS mode. The sound field is "X" for silent, "V0" or "V3"
	           // for vibration, or otherwise a ringtone path. If neither radio button is checked,
	           // saveAlarmText stays null.
	           if(ringtonePath == null && radio.getCheckedRadioButtonId() == R.id.rb1)
	        	   saveAlarmText = ALARM_KEY+"◆"+mpreDay+"◆"+mHour+"◆"+mMinute+"◆X◆"+AlarmTime+"◆"+SolarFullDate+"◆"+skbVal+"◆"+TTS_SOUND;
	           else if(radio.getCheckedRadioButtonId() == R.id.rb2)
	        	   saveAlarmText = ALARM_KEY+"◆"+mpreDay+"◆"+mHour+"◆"+mMinute+"◆"+VibSome+"◆"+AlarmTime+"◆"+SolarFullDate+"◆"+skbVal+"◆"+TTS_SOUND;
	           else if(ringtonePath != null && radio.getCheckedRadioButtonId() == R.id.rb1)
	        	   saveAlarmText = ALARM_KEY+"◆"+mpreDay+"◆"+mHour+"◆"+mMinute+"◆"+ringtonePath+"◆"+AlarmTime+"◆"+SolarFullDate+"◆"+skbVal+"◆"+TTS_SOUND;
	           saveYes = true;
	           if(RepeatNameSelect.contains("D")){
	   			almbtnD2.setImageResource(R.drawable.alarmclock);
	           	// Each repeat type stores the alarm string together with its own repeat string in
	           	// rpt.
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
			        // Interval repeats also rewrite the event's dt to the alarm's date in
			        // yyyy.MM.dd form.
			        db.execSQL("update event set alarm = ?, rpt = ?, dt = ? where _id like ?", new Object[]{saveAlarmText, m_repeat, dt, ID});
				}
		       	saveYes = true;
		       	save_id_key = strQry[0].substring(2);
	   		}
	   	});
	   	
	   	
	   	alertDlg.setNeutralButton("해제", new DialogInterface.OnClickListener() {
	   		public void onClick(DialogInterface dialog, int whichButton) {
	   			TTS_SOUND = "no_sound";
	   			LunarTerm = true;
	   			// Nothing is cancelled or cleared while ALARM_KEY still holds its initial "0".
	   			if(!ALARM_KEY.equals("0")){
	   			Intent intent3 = new Intent(getApplicationContext(), AlarmReceiver.class); 
	   	        pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(ALARM_KEY), intent3, PendingIntent.FLAG_UPDATE_CURRENT);
	   	        AlarmManager am3 = (AlarmManager)getSystemService(ALARM_SERVICE);
	   	        am3.cancel(pendingIntent);
	   			// Clearing removes both the alarm and the repeat string, so the row reads as
	   			// having no alarm.
	   			db.execSQL("update event set alarm = null, rpt = null where _id like ?", new Object[]{ID});
	   			saveYes = true;     
	   		    almbtnD2.setImageResource(R.drawable.alarmclockno);
				saveYes = true;
				save_id_key = strQry[0].substring(2);
				RepeatTime = 0;
	   	        // Also sets ModuleClass's stop flag while ModuleClass.isService reports true.
	   	        if(ModuleClass.isService(getApplicationContext()))
				ModuleClass.AlarmServiceThread_StopFlag = true;
	   			}
		}
	   	});
	   	
	   	final OnClickListener repeatBotGo = 
	   			new OnClickListener() {
        	   public void onClick(View v) {
       		// The current choice is preselected, so reopening the list shows the saved repeat
       		// type.
       		final int selection = mSelectA;
       		AlertDialog.Builder alertDlg = new AlertDialog.Builder(DiaryJotting2.this,AlertDialog.THEME_HOLO_LIGHT);
       		// Fixed offsets into TextD's text. The text must be at least 16 characters, or
       		// substring throws.
       		alertDlg.setTitle("알림 선택"+TextD.getText().toString().substring(3, 16));
       		String RepeatTimeo = "";
       		if(RepeatTime==0)
       			RepeatTimeo += mTime;
       		else
       			RepeatTimeo += RepeatTime;
       				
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
    	          		   
    	          		   // Stored weekday and holiday settings are restored only when an
    	          		   // interval exists. Otherwise the layout defaults stay.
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
       		           // The interval is limited to 1 to 1440 minutes, one minute up to one full
       		           // day.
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
   		        // Weekday slots 6 to 12 map to checkBox1 to checkBox7. A slot is on unless it
   		        // holds "X".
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
    			        	
    			        	// Seven slots joined by "◆" with no trailing separator, so the full
    			        	// repeat string splits into exactly 14 fields.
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
    			            		m_repeat =      "R◆"+RepeatTime+"◆"+minutePicker1.getValue()+"◆"+minutePicker2.getValue()+"◆"+minutePicker3.getValue()+"◆"+minutePicker4.getValue()+"◆"+weekS+"◆"+holidayoff;
    			            		// rptSplit is refreshed at once because the weekDate() check
    			            		// below and the label text read the new fields from it.
    			            		rptSplit = m_repeat.split("◆");

       			            	if(weekDate().equals("X")){
       			            		RepeatTime = 0;
           			            	// Fallback string with only 6 fields: the 60 minute default
           			            	// interval and the 9:00 window from the field defaults.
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
    	           			// Only the buttons close the interval picker; back and outside taps
    	           			// are ignored.
    	           			timepicker.setCancelable(false);
    	           			timepicker.show();
       						}
       				    	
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
       	
       			          final String ttt = dtp_button.getText().toString();
       			          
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

    			    	// split takes a regex, so the dot is escaped. An unescaped "." would match
    			    	// every character.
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
	           		     
	           		     int tmp = Integer.parseInt(termdty.getText().toString())+1;

	           		     // Years below zero are shown as their absolute value.
	           		     if(tmp < 0){
	           		    	termdty.setText(""+(tmp*-1));
	           		     }else{
	           		     termdty.setText(""+tmp);
	           		     }
		           				mCalendar = Calendar.getInstance();
		           				// The day is set to 1 so the calendar cannot roll into the next
		           				// month (31 in a 30-day month would). getActualMaximum then
		           				// reports the length of the month the user chose.
		           				mCalendar.set(Integer.parseInt(termdty.getText().toString()), Integer.parseInt(termdtm.getText().toString())-1, 1);
	           		     int end =  mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		           				
	           		     // Clamps the end day to the new month's length. Day 31 becomes 30 after
	           		     // moving to April, and day 30 becomes 29 in February of a leap year.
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
          		     int tmp = Integer.parseInt(termdtm.getText().toString())+1;
          		     // Months wrap from 12 to 1; the month-down button wraps 1 to 12.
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
	           				// The month length is read before stepping the day, so the day wraps
	           				// from the month's last day to 1. The day-down button wraps 1 to the
	           				// last day.
	           				mCalendar.set(Integer.parseInt(termdty.getText().toString()), Integer.parseInt(termdtm.getText().toString())-1, 1);
	           		        final int end =  mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	           		        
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
    			       		
    			            dateDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
    			                public void onClick(DialogInterface dialog, int whichButton) {
    			                	// The repeat list is closed first. The confirmed end date is
    			                	// then applied to m_term and the label.
    			                	mPopupDlg.dismiss();
    			                	m_term_enddate = mYear +"."+doubleString(mMonth)+"."+doubleString(mDay);
    		                				SimpleDateFormat fm = new SimpleDateFormat("yyyy.MM.dd");
    		                				String today = fm.format(new Date());
    		                				
    		                				if(m_term_enddate == null){
    		                    			repeatbotton.setText(Html.fromHtml("━ 기간 "+m_term.substring(2)));
    		                				}else{
    		                					// String order matches date order only when both
    		                					// sides have the yyyy.MM.dd shape with two-digit
    		                					// month and day. An end date before today is
    		                					// replaced by today.
    		                					if(today.compareTo(m_term_enddate) > 0){
    		                						Term_TodayIsEndDate = true;
    		                            			m_term_enddate = today;
    		                            			m_term_enddate.split("\\.");
    		                            	    	Toast.makeText(getApplicationContext(), "종료일은 오늘 날짜로 설정됩니다.", Toast.LENGTH_LONG).show();
    		                					}
    		                					m_term =        "T◆"+dt_rpt_full_point+"~"+m_term_enddate;
													repeatbotton.setText(Html.fromHtml("━"+ "기간 "+m_term.substring(2)));
    		                				}
                		            	}
    			            });
    			                	
    			            dateDialog.setNegativeButton("취소", new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int whichButton) {
	                        	// Cancelling drops the chosen end date and restores the alarm
	                        	// label captured in ttt when the term dialog opened.
	                        	m_term_enddate = null;
	                        	dtp_button.setText(ttt);
	                        	 mPopupDlg.dismiss();
	                        }});

    	               	dateDialog.show();
    			  }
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

       				// After a choice, the calendar returns to the event's date before the new
       				// repeat string is built, so an earlier month-end move does not carry over.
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
     			    	 // A month-end repeat fires on the last day of the event's month, for
     			    	 // example 29 in February of a leap year.
     			    	 calendar.set(Calendar.DAY_OF_MONTH,  Integer.parseInt(m_end.substring(2)));
      				 }else if(RepeatNameSelect.contains("T")){
     			    		
      				 }else if(RepeatNameSelect.contains("R")){
     			    	   
      				 }
      				 
      				calendar.set(Calendar.HOUR_OF_DAY, mHour);
         			calendar.set(Calendar.MINUTE, mMinute);
         			calendar.set(Calendar.SECOND, 0);
         			calendar.set(Calendar.MILLISECOND, 0);
         			
      				 AlarmTime = calendar.getTimeInMillis();

          	   	 final SimpleDateFormat df = new SimpleDateFormat("yyyy년 M월 d일 H시 m분");
              	   Timestamp ts = new Timestamp(AlarmTime);
       			 	dtp_button.setText(df.format(ts));
       			 
       			 	// The list closes after each choice. The interval and term sub-dialogs shown
       			 	// above are separate windows and stay open.
       			 	dialog.dismiss();
                  }// end onClick
      	});

                
                 	alertDlg.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {
                      }});
                  mPopupDlg = alertDlg.show();
        	   }
      };
 	 repeatbotton.setOnClickListener(repeatBotGo);
        
	   	bellbotton.setOnClickListener(new OnClickListener() {
			   public void onClick(View v) {
				   // Reopens the picker for the current mode: the ringtone list for sound, or the
				   // vibration choice.
				   if(songSelect)
			       GetAllMp3Path(DiaryJotting2.this);
				   else
					   Custom_Layout.findViewById(R.id.rb2).performClick();
			   }
		   });


		    // The day-offset controls are hidden, and the field shows the "시각" label instead of a
		    // count.
		    preDayUpBtn.setVisibility(View.INVISIBLE);
		    preDayDownBtn.setVisibility(View.INVISIBLE);
		    preDayView.setText("시각");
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
		    
		    hourUpBtn.setOnClickListener(new OnClickListener() {
		           public void onClick(View v) {
		            vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE); 
		            vibe.vibrate(10); 
		           TextView preDayView = (TextView) Custom_Layout.findViewById(R.id.edty);
		            TextView eM = (TextView) Custom_Layout.findViewById(R.id.edtm);
		    		TextView eD = (TextView) Custom_Layout.findViewById(R.id.edtd);
		    		int tmp = Integer.parseInt(eM.getText().toString().replace("시", "")) + 1; 
		    		// Hours wrap from 23 to 0; the hour-down button wraps 0 to 23. Changing the
		    		// time also resets the day offset to 0.
		    		if(tmp > 23){ 
		    			eM.setText("0시");
		    		}else{
		    			eM.setText(tmp+"시");
		    		}

					mpreDay = 0;
	
					mHour = Integer.parseInt(eM.getText().toString().replace("시", ""));
					mMinute = Integer.parseInt(eD.getText().toString().replace("분", ""));
					if(RepeatNameSelect.contains("R")){
						Calendar ccaall = Calendar.getInstance();
						 ccaall.setTimeInMillis(System.currentTimeMillis());
						 long rightNowMillis = ccaall.getTimeInMillis();
							Timestamp ts;
							SimpleDateFormat ttt = new SimpleDateFormat("yyyy.MM.dd");
							 ts = new Timestamp(rightNowMillis);
							 String todayt =ttt.format(ts);
							String[] splst = todayt.split("\\.");
				  	         ccaall.set(Calendar.YEAR,  Integer.parseInt(splst[0].toString()));
				     		ccaall.set(Calendar.MONTH,  Integer.parseInt(splst[1].toString())-1);
				     		ccaall.set(Calendar.DAY_OF_MONTH,  Integer.parseInt(splst[2].toString()));
				     		
				     		ccaall.set(Calendar.HOUR_OF_DAY, mHour);
				     		// Calendar is lenient by default, so a minute value over 59 rolls into
				     		// the hour. For example, 9:50 with a 60 minute interval sets minute
				     		// 110, which becomes 10:50 today. The first alarm falls one interval
				     		// after the chosen time.
				     		ccaall.set(Calendar.MINUTE, mMinute+RepeatTime);
				     		ccaall.set(Calendar.SECOND, 0);
				     		ccaall.set(Calendar.MILLISECOND, 0);
				     		  
						AlarmTime = ccaall.getTimeInMillis();
						if(weekDate().equals("X")){
							repeatbotton.setText(Html.fromHtml("~매분 요일을 선택해 주세요."));
							dtp_button.setText("요일을 선택해 주세요.");
       			            			}else{
      			            	ts = new Timestamp(AlarmTime);
           			           repeatbotton.setText(Html.fromHtml(doubleString(Integer.parseInt(rptSplit[2]))+":"+doubleString(Integer.parseInt(rptSplit[3]))+"~"+doubleString(Integer.parseInt(rptSplit[4]))+":"+doubleString(Integer.parseInt(rptSplit[5]))+" ~매분 " +rptSplit[1]+"분"));
      			            	dtp_button.setText(df.format(ts)+" "+mHour+"시 "+mMinute+"분");
       			            }
					}else{
					// The calendar here still has the time of day from when the dialog opened.
					// This AlarmTime is only for display; the 설정 button sets hour and minute on
					// the calendar before scheduling.
					AlarmTime = calendar.getTimeInMillis();
					Timestamp ts = new Timestamp(AlarmTime);
					dtp_button.setText(df.format(ts)+" "+mHour+"시 "+mMinute+"분"); // 입력창 옆 버튼 설정 출력
					}
		           }
			    });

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
						Calendar ccaall = Calendar.getInstance();
						 ccaall.setTimeInMillis(System.currentTimeMillis());
						 long rightNowMillis = ccaall.getTimeInMillis();
							Timestamp ts;
							SimpleDateFormat ttt = new SimpleDateFormat("yyyy.MM.dd");
							 ts = new Timestamp(rightNowMillis);
							 String todayt =ttt.format(ts);
							String[] splst = todayt.split("\\.");
				  	         ccaall.set(Calendar.YEAR,  Integer.parseInt(splst[0].toString()));
				     		ccaall.set(Calendar.MONTH,  Integer.parseInt(splst[1].toString())-1);
				     		ccaall.set(Calendar.DAY_OF_MONTH,  Integer.parseInt(splst[2].toString()));
				     		
				     		ccaall.set(Calendar.HOUR_OF_DAY, mHour);
				     		ccaall.set(Calendar.MINUTE, mMinute+RepeatTime);
				     		ccaall.set(Calendar.SECOND, 0);
				     		ccaall.set(Calendar.MILLISECOND, 0);
				     		  
						AlarmTime = ccaall.getTimeInMillis();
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

		    minuteUpBtn.setOnClickListener(new OnClickListener() {
		           public void onClick(View v) {
		            vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE); 
		            vibe.vibrate(10); 
		           TextView preDayView = (TextView) Custom_Layout.findViewById(R.id.edty);
		            TextView eM = (TextView) Custom_Layout.findViewById(R.id.edtm);
		    		TextView eD = (TextView) Custom_Layout.findViewById(R.id.edtd);
		    		int tmp = Integer.parseInt(eD.getText().toString().replace("분", "")) + 1; 
		    		// Minutes wrap from 59 to 0; the minute-down button wraps 0 to 59.
		    		if(tmp > 59){ 
		    			eD.setText("0분");
		    		}else{ 
		    			eD.setText(tmp+"분");
		    		}

					mpreDay = 0;
					mHour = Integer.parseInt(eM.getText().toString().replace("시", ""));
					mMinute = Integer.parseInt(eD.getText().toString().replace("분", ""));
					if(RepeatNameSelect.contains("R")){
						Calendar ccaall = Calendar.getInstance();
						 ccaall.setTimeInMillis(System.currentTimeMillis());
						 long rightNowMillis = ccaall.getTimeInMillis();
							Timestamp ts;
							SimpleDateFormat ttt = new SimpleDateFormat("yyyy.MM.dd");
							 ts = new Timestamp(rightNowMillis);
							 String todayt =ttt.format(ts);
							String[] splst = todayt.split("\\.");
				  	         ccaall.set(Calendar.YEAR,  Integer.parseInt(splst[0].toString()));
				     		ccaall.set(Calendar.MONTH,  Integer.parseInt(splst[1].toString())-1);
				     		ccaall.set(Calendar.DAY_OF_MONTH,  Integer.parseInt(splst[2].toString()));
				     		
				     		ccaall.set(Calendar.HOUR_OF_DAY, mHour);
				     		ccaall.set(Calendar.MINUTE, mMinute+RepeatTime);
				     		ccaall.set(Calendar.SECOND, 0);
				     		ccaall.set(Calendar.MILLISECOND, 0);
				     		  
						AlarmTime = ccaall.getTimeInMillis();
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
						Calendar ccaall = Calendar.getInstance();
						 ccaall.setTimeInMillis(System.currentTimeMillis());
						 long rightNowMillis = ccaall.getTimeInMillis();
							Timestamp ts;
							SimpleDateFormat ttt = new SimpleDateFormat("yyyy.MM.dd");
							 ts = new Timestamp(rightNowMillis);
							 String todayt =ttt.format(ts);
							String[] splst = todayt.split("\\.");
				  	         ccaall.set(Calendar.YEAR,  Integer.parseInt(splst[0].toString()));
				     		ccaall.set(Calendar.MONTH,  Integer.parseInt(splst[1].toString())-1);
				     		ccaall.set(Calendar.DAY_OF_MONTH,  Integer.parseInt(splst[2].toString()));
				     		
				     		ccaall.set(Calendar.HOUR_OF_DAY, mHour);
				     		ccaall.set(Calendar.MINUTE, mMinute+RepeatTime);
				     		ccaall.set(Calendar.SECOND, 0);
				     		ccaall.set(Calendar.MILLISECOND, 0);
				     		  
						AlarmTime = ccaall.getTimeInMillis();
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
		    

       AlertDialog.Builder alertDialog;
       alertDialog = alertDlg;
	    // Cancelling the main dialog forgets an interval chosen in this session.
	    alertDialog.setNegativeButton("취소", new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int whichButton) {
        	   RepeatTime = 0;
           }
       });
       // The main dialog closes only through its buttons.
       alertDialog.setCancelable(false);
		alertDialog.show();
		
		eM.setOnClickListener(new OnClickListener() { 
	           public void onClick(View v) {
	           // Hour and minute lists are disabled in interval mode, where the interval picker
	           // sets the time.
	           if(RepeatNameSelect.contains("R")) return;
	       final CharSequence[] TimeListSel = { "오전 0시", "오전 1시", "오전 2시", "오전 3시", "오전 4시", "오전 5시", "오전 6시", "오전 7시", "오전 8시", "오전 9시", "오전 10시", "오전 11시"
	       		,"오후 12시", "오후 1시", "오후 2시", "오후 3시", "오후 4시", "오후 5시", "오후 6시", "오후 7시", "오후 8시", "오후 9시", "오후 10시", "오후 11시"};
    	       AlertDialog.Builder alertDialogbuider = new AlertDialog.Builder(DiaryJotting2.this, AlertDialog.THEME_HOLO_LIGHT); 
           alertDialogbuider.setTitle("시를 선택합니다."); 
           // No item is preselected (-1). The list position is the hour itself, so "오후 12시" at
           // index 12 gives 12.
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
		        		           	// The list position equals the minute, from 0 to 59.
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


}
