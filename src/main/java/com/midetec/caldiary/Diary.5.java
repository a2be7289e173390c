package com.midetec.caldiary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.Ringtone;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Screen for one date with three pages: solar-date schedule, lunar-date schedule and diary.
 * Diary_2 picks the page: 1 solar, 2 lunar, any other value diary.
 */
public class Diary extends Activity implements View.OnTouchListener {
	
    private LinearLayout mSchedule,mSchedule2,mDiary,mLineS,mLineL,mLineD;	
    EditText edt1,edt2 ,edt3;
	     
	Handler mHandler;
	/**
	 * Index 0 is the solar date and index 1 the lunar date, both used as event keys. Index 2 is
	 * the diary date as year.month.day with a four-digit year.
	 */
	String strQry[];
	SQLiteDatabase db ;
	Cursor rs;

	ScrollView mSCmemo,mSCmemoS,mSCmemoL;
	int Diary_2 = 3;
        
	float down_x,  up_x ;
	/**
	 * Reset to -1 whenever the photo viewer is closed.
	 */
	int photo_view_delkey = -1;
		  
	boolean Stitle,Ltitle,Dtitle,saveYes,DtitleNull; 
	String solarString, lunarString, diaryString, lunar; 
	 
	ImageButton  almbtnD; 	
	TextView TextS,TextL,TextD,image_name;
	
	RelativeLayout photoView_Frame;
	ImageView photoCopy,photoDel;
	
	Gallery GAL ;
    private Ringtone ringtone = null;
	
	@Override
	public void onBackPressed() {

		// The first Back only closes the photo viewer and reloads the gallery. Only a Back with
		// the viewer hidden leaves the screen.
		if(photoView_Frame.getVisibility()==View.VISIBLE){
			photoCopy.setVisibility(View.GONE);
			photoDel.setVisibility(View.GONE);
			image_name.setVisibility(View.GONE);
			photoView_Frame.setVisibility(View.GONE);
			photo_view_delkey = -1;
			GAL.setAdapter(new ImageAdapter2(this));
			
		}else{
			Intent returnIntent = getIntent();
			if(saveYes){
				returnIntent.putExtra("back_save", "Y");  
				if(Diary_2 == 1){
					// Builds a full date from the diary year and the month.day in index 0, e.g.
					// "2015.03.07" and "03.07" give "2015.03.07".
					returnIntent.putExtra("back_save_dt", strQry[2].toString().substring(0,4) + "." + strQry[0]);
				}else if(Diary_2 == 2){
					returnIntent.putExtra("back_save_dt", strQry[2]);
				}else{
					returnIntent.putExtra("back_save_dt", strQry[2]);
				}	
			}else{
				returnIntent.putExtra("back_save", "N");
			}
	        
	       
	        setResult(RESULT_OK, returnIntent);
	        // The database is closed here, so nothing may query it after this point.
	        db.close();
	        if(ringtone!=null){
	        	ringtone.stop();
			}
			ringtone = null;
	        finish();
		}
	}
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {   
		 super.onCreateOptionsMenu(menu);
		    // Returning false keeps the options menu from being shown.
		    return false; 
		} 
  
      
  // -------------------------------- Solar Method --------------------------------------------------------
  
   
  public String toSolarFromFieldDt(int mYear, String mDate, String mSLnm) {
  	String mYearStr = "", mYearStr_copy = "", KongA = "", sYYYY = "";
  	// KongA is still empty here and serves only to turn the year into a string. It is reassigned
  	// below as the leap-month flag.
  	mYearStr =  mYear + KongA;
  	mYearStr_copy = (mYear-1) + KongA;
  	 
  	if (mSLnm.equals("D")) { // 일기일 경우
  		String mStr[] = mDate.toString().split("\\.");	
  		// Drops the leading zeros, e.g. "2015.03.07" becomes "2015-3-7".
  		mDate = Integer.parseInt(mStr[0].toString()) + "-" + Integer.parseInt(mStr[1].toString()) + "-" + Integer.parseInt(mStr[2].toString());
  	}
  	  
  	if (mSLnm.equals("S")) { // 양력
  		String mStr[] = mDate.split("\\."); 
  		// mDate holds month.day here, e.g. year 2015 and "03.07" give "2015-3-7".
  		mDate = mYearStr + "-" + Integer.parseInt(mStr[0].toString()) + "-" + Integer.parseInt(mStr[1].toString());	
  	}  
  	  
  	if (mSLnm.equals("L")) { // 음력 
  		// "윤" marks a leap month. It is stripped before parsing and sent to the query as yun "1",
  		// while other dates use "0".
  		if(mDate.contains("윤")){
  			mDate = mDate.replace("윤", "");
  			KongA = "1";
  		} else {
  			KongA = "0";
  		}
  		  
  		String mStr[] = mDate.toString().split("\\.");
  		
  		mDate = mYearStr + "-" + Integer.parseInt(mStr[0]) + "-" + Integer.parseInt(mStr[1]);	 
  		// The same lunar month and day in the previous lunar year. Early-month lunar dates of that
  		// year can fall inside this solar year, and the solar LIKE prefix keeps only those.
  		String mDate_copy = mYearStr_copy + "-" + Integer.parseInt(mStr[0]) + "-" + Integer.parseInt(mStr[1]);	

  		///////////////////////////////////////  양력을 가져온다.
  		if(mYearStr.contains("195")){
  			rs = db .rawQuery("SELECT solar, yun FROM solar1950 where solar like '"+mYearStr+"%' AND (( lunar like  '" +mDate+ "'  AND yun like  '" +KongA+ "' ) OR (lunar like  '" +mDate_copy+ "'  AND yun like  '" +KongA+ "'))  ", null);
  		}else if(mYearStr.contains("196")){
  			rs = db .rawQuery("SELECT solar, yun FROM solar1960 where solar like '"+mYearStr+"%' AND (( lunar like  '" +mDate+ "'  AND yun like  '" +KongA+ "' ) OR (lunar like  '" +mDate_copy+ "'  AND yun like  '" +KongA+ "'))   ", null);  	
  		}else if(mYearStr.contains("197")){
  			rs = db .rawQuery("SELECT solar, yun FROM solar1970 where solar like '"+mYearStr+"%' AND (( lunar like  '" +mDate+ "'  AND yun like  '" +KongA+ "' ) OR (lunar like  '" +mDate_copy+ "'  AND yun like  '" +KongA+ "'))   ", null);
  		}else if(mYearStr.contains("198")){
  			rs = db .rawQuery("SELECT solar, yun FROM solar1980 where solar like '"+mYearStr+"%' AND (( lunar like  '" +mDate+ "'  AND yun like  '" +KongA+ "' ) OR (lunar like  '" +mDate_copy+ "'  AND yun like  '" +KongA+ "'))  ", null);
  		}else if(mYearStr.contains("199")){
  			rs = db .rawQuery("SELECT solar, yun FROM solar1990 where solar like '"+mYearStr+"%' AND (( lunar like  '" +mDate+ "'  AND yun like  '" +KongA+ "' ) OR (lunar like  '" +mDate_copy+ "'  AND yun like  '" +KongA+ "'))   ", null);
  		}else if(mYearStr.contains("200")){
  			rs = db .rawQuery("SELECT solar, yun FROM solar2000 where solar like '"+mYearStr+"%' AND (( lunar like  '" +mDate+ "'  AND yun like  '" +KongA+ "' ) OR (lunar like  '" +mDate_copy+ "'  AND yun like  '" +KongA+ "'))   ", null);  	  		  	
  		}else if(mYearStr.contains("201")){
  			rs = db .rawQuery("SELECT solar, yun FROM solar2010 where solar like '"+mYearStr+"%' AND (( lunar like  '" +mDate+ "'  AND yun like  '" +KongA+ "' ) OR (lunar like  '" +mDate_copy+ "'  AND yun like  '" +KongA+ "'))  ", null); 
  		}else if(mYearStr.contains("202")){
  			rs = db .rawQuery("SELECT solar, yun FROM solar2020 where solar like '"+mYearStr+"%' AND (( lunar like  '" +mDate+ "'  AND yun like  '" +KongA+ "' ) OR (lunar like  '" +mDate_copy+ "'  AND yun like  '" +KongA+ "'))   ", null);
  		}else if(mYearStr.contains("203")){
  			rs = db .rawQuery("SELECT solar, yun FROM solar2030 where solar like '"+mYearStr+"%' AND (( lunar like  '" +mDate+ "'  AND yun like  '" +KongA+ "' ) OR (lunar like  '" +mDate_copy+ "'  AND yun like  '" +KongA+ "'))   ", null);
  		}else if(mYearStr.contains("204")){
  			rs = db .rawQuery("SELECT solar, yun FROM solar2040 where solar like '"+mYearStr+"%' AND (( lunar like  '" +mDate+ "'  AND yun like  '" +KongA+ "' ) OR (lunar like  '" +mDate_copy+ "'  AND yun like  '" +KongA+ "'))   ", null);		  		
  		}else if(mYearStr.contains("205")){
  			rs = db .rawQuery("SELECT solar, yun FROM solar2050 where solar like '"+mYearStr+"%' AND (( lunar like  '" +mDate+ "'  AND yun like  '" +KongA+ "' ) OR (lunar like  '" +mDate_copy+ "'  AND yun like  '" +KongA+ "'))   ", null);
  		}else {
  			rs = db .rawQuery("SELECT solar, yun FROM solar2010 where solar like '"+mYearStr+"%' AND (( lunar like  '" +mDate+ "'  AND yun like  '" +KongA+ "' ) OR (lunar like  '" +mDate_copy+ "'  AND yun like  '" +KongA+ "'))   ", null);
  		}

  		// If both lunar years match in this solar year, only the first row is used.
  		if (rs.getCount() > 0) {
  			rs.moveToFirst(); 
  			sYYYY = rs.getString(0);
  			mDate = sYYYY;  
  		} else {
  			mDate = null;
  		}
  		rs.close(); 
  	} 
  	return mDate; 
  }
     
  public void timerHandler_date() {
		 mHandler = new Handler() {
		 @Override
		 public void handleMessage(Message msg) {
		 super.handleMessage(msg);
		      	        
		    	MjsMethod mA = new MjsMethod();
		         	
		         if(Diary_2 == 1){
		         }
		         else if(Diary_2 == 2){ 
		         } 
		         else {
		         }
		          
		       }
		 };
	}
	
	  
	/**
	 * Pads 0 to 9 to two digits, e.g. 7 gives "07" and 12 gives "12".
	 */
	public String doubleString(int s) {
	if(s<10){
		return "0"+String.valueOf(s);
	}else{
		return String.valueOf(s);
	}
	}
  
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	if(v == mSCmemo || v == mSCmemoS || v == mSCmemoL||v == edt1||v == edt2 ||v == edt3){
        	if (event.getAction() == MotionEvent.ACTION_DOWN) {
      		   down_x = event.getX();  
      		  
      	} else if (event.getAction() == MotionEvent.ACTION_UP) {
      			up_x = event.getX();  
      			// a tap without horizontal movement opens the keyboard for the touched field
      			if(Math.abs(up_x) == Math.abs(down_x)){ 
      				if(v == mSCmemo||v == edt3){
          			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
      	        	imm.showSoftInput(edt3, 0);
      	        	edt3.setFocusable(true); 
      	        	edt3.setCursorVisible(true);
      	        	edt3.requestFocus();
      	        	
      	        	 
                  }else if(v == mSCmemoS||v == edt1){
              		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
      	        	imm.showSoftInput(edt1, 0);
      	        	 
      	        	edt1.setCursorVisible(true);
      	        	edt1.setFocusable(true);  
      	        	edt1.requestFocus();
                  }else if(v == mSCmemoL||v == edt2){
      	        	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
      	        	imm.showSoftInput(edt2, 0);
      	        	 
      	        	edt2.setCursorVisible(true);
      	        	edt2.setFocusable(true);  
      	        	edt2.requestFocus();
      	        	
                  }
      			} 
        		// Returns false so the scroll view or text field still handles the touch itself.
        		return false; 
        		
              }
    		} 
    	return false;
    }
    
    /**
     * Fills the three date labels, shows the page chosen by Diary_2, sets the alarm icon, and
     * loads all three fields from the event table whatever page is shown.
     */
    public void toDiarySchedule() {

    	/// 양력 ----------------------------------------------------

    	TextS.setText(" 양력 " +  strQry[0].toString()+ " \u00B1");
    	   
    	/// 음력 ----------------------------------------------------
 
    	TextL.setText(" 음력 " +  strQry[1].toString()+ " \u00B1");
 		
    	
    	/// 일기 ----------------------------------------------------
		MjsMethod md = new MjsMethod();
		String mStega[] = strQry[2].toString().split("\\."); 
 		// weekParse gets a zero-based month, e.g. "2015.03.07" passes "2".
 		int mm1 = Integer.parseInt(mStega[1]) -1;
 		String  mm2 = Integer.toString(mm1);  
		    TextD.setText(" 일기 " + strQry[2].toString()+ " " + md.weekParse(mStega[0], mm2,  mStega[2]) + " \u00B1");
		
			if(Diary_2 == 1){
				edt1.setText(""); 	
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(edt1.getWindowToken(), 0);   
				mLineS.setVisibility(View.VISIBLE);
				mLineL.setVisibility(View.INVISIBLE); 
				mLineD.setVisibility(View.INVISIBLE);
				mSchedule.setVisibility(View.VISIBLE);
				mSchedule2.setVisibility(View.INVISIBLE);
				mDiary.setVisibility(View.INVISIBLE); 
				
				edt1.setCursorVisible(true);
				edt1.requestFocus();
				
				// The icon shows the alarm state only for the page that is visible.
				rs = db.rawQuery("SELECT alarm FROM event where  sl like 'S' AND dt like  ? AND alarm is not null", new String[]{strQry[0].toString()});
				rs.moveToFirst();
				if (rs.getCount()>0) { 
					almbtnD.setImageResource(R.drawable.alarmclock);
				}else{
					almbtnD.setImageResource(R.drawable.alarmclockno);
				}
				rs.close();
				
			}else if(Diary_2 == 2){
				edt2.setText("");
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(edt2.getWindowToken(), 0);   
				mLineS.setVisibility(View.INVISIBLE);
				mLineL.setVisibility(View.VISIBLE); 
				mLineD.setVisibility(View.INVISIBLE);
				mSchedule.setVisibility(View.INVISIBLE);
				mSchedule2.setVisibility(View.VISIBLE);
				mDiary.setVisibility(View.INVISIBLE); 
				
				edt2.setCursorVisible(true);
				edt2.requestFocus();
				
				rs = db.rawQuery("SELECT alarm FROM event where  sl like 'L' AND dt like  ? AND alarm is not null", new String[]{strQry[1].toString()});
				rs.moveToFirst();
				if (rs.getCount()>0) {
					almbtnD.setImageResource(R.drawable.alarmclock);
				}else{
					almbtnD.setImageResource(R.drawable.alarmclockno);
				}
				rs.close();
				
			}else{
				edt3.setText("");	
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(edt3.getWindowToken(), 0);   
				mLineS.setVisibility(View.INVISIBLE);
				mLineL.setVisibility(View.INVISIBLE); 
				mLineD.setVisibility(View.VISIBLE);
				mSchedule.setVisibility(View.INVISIBLE);
				mSchedule2.setVisibility(View.INVISIBLE);
				mDiary.setVisibility(View.VISIBLE); 
				   
				edt3.setCursorVisible(true); 
				edt3.requestFocus();
				
				rs = db.rawQuery("SELECT alarm FROM event where  sl like 'D' AND dt like  ? AND alarm is not null", new String[]{strQry[2].toString()});
				rs.moveToFirst();
				if (rs.getCount()>0) {
					almbtnD.setImageResource(R.drawable.alarmclock);
				}else{
					almbtnD.setImageResource(R.drawable.alarmclockno);
				}
				rs.close(); 
			}
			 
			// The solar and lunar titles come only from yearly-repeating rows ("매년"). Stitle and
			// Ltitle record whether such a row was found.
			rs = db .rawQuery("SELECT title, alarm FROM event where sl like 'S' AND dt like  ? AND rpt like  '매년'" , new String[]{strQry[0].toString()});
			rs.moveToFirst();
			if (rs.getCount()>0) {
				edt1.setText(rs.getString(0));  
				solarString = rs.getString(0); 
				Stitle = true;   
			}else{
				edt1.setText("");
				solarString="";   
				Stitle = false;
			}
			rs.close();
			
			lunar = strQry[1].toString();
			
			// An empty lunar date disables the lunar field, and its title and flag are not loaded.
			if(lunar.trim().equals("")){
				TextL.setText("음력 지원 연도 2010~2020");  
				edt2.setEnabled(false); 
			}else{		
				rs = db .rawQuery("SELECT title, alarm FROM event where sl like 'L' AND dt like  ? AND rpt like  '매년'" , new String[]{lunar});
				rs.moveToFirst();
				if (rs.getCount()>0) {
					edt2.setText(rs.getString(0));
					lunarString =  rs.getString(0); 
					Ltitle = true;   
				}else{
			 		edt2.setText("");
			 		lunarString = ""; 
			 		Ltitle = false; 
				}
				rs.close();
			} 
			    
			rs = db .rawQuery("SELECT memo, alarm FROM event where  sl like 'D' AND dt like  ?" , new String[]{strQry[2].toString()}); 
			rs.moveToFirst();
			if (rs.getCount()>0) { 
					edt3.setText(rs.getString(0)); 
				// A diary row with a null or blank memo still sets Dtitle, but DtitleNull marks it
				// as empty. diaryString may then be null.
				if (rs.getString(0)==null || rs.getString(0).toString().trim().equals("")) {
					DtitleNull = true; 
				}else{
					edt3.setText(rs.getString(0));
					edt3.setTextColor(Color.BLACK);
					DtitleNull = false;
				}
				diaryString = rs.getString(0);   
				Dtitle = true; 
				
			 }else{
				    
				diaryString ="";
				Dtitle = false;
				DtitleNull = true; 
				edt3.setText("");
			}
			rs.close();
	 
    }
 
}
