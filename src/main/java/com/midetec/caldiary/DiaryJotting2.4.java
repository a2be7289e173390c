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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class DiaryJotting2 extends Activity implements View.OnTouchListener{

	String dt_rpt_full;
	String dt_rpt_full_point;
	Cursor cursor , rs;
	SQLiteDatabase db;

	
	Vibrator vibe;
	int mYear, mMonth, mDay;
	TextView TextD;
	String[] strQry;
	String gubun;
	View Custom_Layout;

	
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
		
		// gubun picks the day rules used by the day buttons: "음", "양" or the real calendar.
		gubun = PstrQry;
		 // strQry[1] must hold a date as year.month.day separated by dots; a missing part or a
		 // non-number throws here.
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
						
						
						  int ny = Integer.parseInt(edty.getText().toString()) + 1;
						  if(ny < 0){
							  // A year that drops below zero is shown as its absolute value, so 0
							  // minus 1 displays as 1.
							  edty.setText(ny*-1 + ""); 
						  }else{
							  edty.setText(ny + ""); 
						  }
						  
						  
						  Calendar cal = Calendar.getInstance(); 
						  // Calendar months are 0-based, hence the -1, and day 1 keeps the date
						  // inside that month so getActualMaximum measures the chosen month and
						  // not a rolled-over one.
						  cal.set(Integer.parseInt(edty.getText().toString()), Integer.parseInt(edtm.getText().toString())-1, 1); 
		                  int lastMonthDay = cal.getActualMaximum(Calendar.DATE);

		                  int nd = Integer.parseInt(edtd.getText().toString());
		                  // Keeps the day valid after the year changes: 2024.02.29 plus one year
		                  // becomes 2025.02.28, since February 2025 has 28 days.
		                  if(nd > lastMonthDay){
		                	  edtd.setText(lastMonthDay + ""); 
		                  }

						// The fields are refreshed after every click because the confirm button
						// reads them, not the text views.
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
 
						// The month wraps from 12 to 1 without changing the year; a day past the
						// new month's end is clamped just below.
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
						
						
						// In the "음" mode every month is treated as 30 days long, so the day wraps
						// from 30 back to 1.
						if(gubun.toString().equals("음"))
						{
							int nd = Integer.parseInt(edtd.getText().toString()) + 1;
							if(nd > 30){
								edtd.setText("1"); 
							}else{
								edtd.setText(nd + ""); 
							}
						}else if(gubun.toString().equals("양")){
							int nd = Integer.parseInt(edtd.getText().toString()) + 1;

							// In the "양" mode month lengths are fixed here and not taken from
							// Calendar: February wraps after 29 in every year, and months 4, 6, 9
							// and 11 wrap after 30.
							if ( nd == 30 ){
								if (edtm.getText().toString().trim().equals("2") ){
									edtd.setText("1"); 
								}else{
									 edtd.setText(nd + ""); 
								}
								 
							}else if (nd == 31) {

		                        
								// The month is compared as text, which works because the month
								// field is always set from an int with no leading zero.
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
							
							
						  // In any other mode the real length of the shown month is used, so
						  // 2023.02.28 plus one day wraps to 1.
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
												
	                      // Going below day 1 wraps to the last day of the same month, 31, 29 or
	                      // 30, without changing the month.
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
		                      
									
			                      if ( nd < 1 )
			                      {
			                         // Going below day 1 wraps to the real last day of the shown
			                         // month, for example 28 for February 2023.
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
			public void onClick(DialogInterface dialog, int which) { 
				Intent intent = getIntent();   
				String str="";


				 // Writes the chosen date back into strQry[1] in the same dotted form it was read
				 // from.
				 strQry[1]= mYear + "." + doubleString(mMonth) + "." + doubleString(mDay);
				 
				 String[] sTWeek  = strQry[1].toString().split("\\.");
				 // weekParse is given a 0-based month, so March is passed as "2".
				 String mTmm = Integer.toString(Integer.parseInt(sTWeek[1]) - 1);
				 MjsMethod ms= new MjsMethod();
				 str = " 수첩 " + strQry[1].toString() + " " + ms.weekParse(sTWeek[0], (mTmm), sTWeek[2]) + " ±";
				 TextD.setText(str);
				 
				    // Integer.parseInt drops any leading zeros, so this form can differ from the
				    // dotted one, such as 2024-3-5.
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
	Toast mToast = null;

	public void strToast(String str) {

		// One Toast is reused, so quick calls replace the text on screen instead of queueing
		// several messages.
		if(mToast == null) 
			mToast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		else
			mToast.setText(str);

		mToast.show();
	} 

	
	public static String WeekName(int Mday, int decMonth, int nyear) {  // 해당 날짜(년월일) 으로 요일을 가져오는 함수

		String str_week = "";

		Calendar mCal = Calendar.getInstance();

		// Calendar.set takes year, month, day in that order, so Mday is used as the year, decMonth
		// as the 0-based month and nyear as the day.
		mCal.set(Mday, decMonth, nyear); // 원하는 년,월,일 입력

		int iDate = 0;

		// DAY_OF_WEEK is always 1 (Sunday) to 7 (Saturday), so one case below always matches.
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


	
	public void UriFileName(String uri) {
		// The default ringtone URI gets a fixed label and is not queried for a title.
		if (!uri.equals("content://settings/system/ringtone")) {
			try {
				Uri ringUri = android.net.Uri.parse(uri);

				Cursor c = managedQuery(ringUri, null, null, null, null);
				// Throws when the provider has no title column; the catch below turns that into a
				// toast.
				int columnIndex = c.getColumnIndexOrThrow("title");
				c.moveToFirst();
				// An empty result means the chosen sound is no longer available, so the button
				// asks for it to be set again.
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
				
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		
	    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "소리를 선택하세요.");
	    // The picker also offers a silent choice and the default sound, and lists every sound
	    // type.
	    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
	    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
	    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);

	    // The result comes back with request code 777, so the result handler must check for the
	    // same number.
	    this.startActivityForResult(intent, 777);
	}
	
	public String toMax() {
        int max = 1;
        // Reuses the rs field, so any cursor it held before is replaced.
        rs = db.rawQuery("SELECT alarm FROM event where alarm  IS NOT NULL ", null);
        if (rs.getCount() > 0) {
                ArrayList<Integer> list = new ArrayList<Integer>();
                while (rs.moveToNext()) {

                	// Each alarm value holds parts separated by "◆", and the first part must be an
                	// integer.
                	String[] num = rs.getString(0).toString().split("◆");

                    int toi = Integer.parseInt(num[0]);
                    list.add(toi);
                }
                // Returns one more than the largest stored number: values 3 and 7 give "8", and no
                // rows at all give "1".
                max = Collections.max(list) + 1;
                list.clear();
        }
        rs.close();


        return max + "";
}
}
