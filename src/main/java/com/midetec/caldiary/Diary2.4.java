package com.midetec.caldiary;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

// Handles touch input on the memo fields and fills the diary, lunar and
// solar schedule views from the event table, including the alarm icon and titles.
public class Diary2 extends Activity implements View.OnTouchListener{
	
	/**
	 * Returns the DATA column of the first row. managedQuery ties the cursor to the activity's
	 * lifecycle.
	 */
	public String getRealPathFromURI(Uri contentUri) { 
	     String [] proj={MediaStore.Images.Media.DATA}; 
	     Cursor cursor = managedQuery( contentUri, proj, null, null, null);
	     startManagingCursor(cursor);
	     int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); 
	     cursor.moveToFirst(); 
	     return cursor.getString(column_index); 
	} 	
	
	/**
	 * Returns the DISPLAY_NAME of the first row for the given content URI.
	 */
	public String getRealPathFromURI_Name(Uri contentUri) { 
	     String [] proj={MediaStore.Images.ImageColumns.DISPLAY_NAME}; 
	     Cursor cursor = getApplicationContext().getContentResolver().query(contentUri, proj, null, null, null);
	     int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME); 
	     cursor.moveToFirst(); 
	     return cursor.getString(column_index); 
	}
	
	
	
	
//================touch evt: a tap without horizontal movement opens the keyboard =============================
	float down_x;
	float up_x;
	ScrollView mSCmemo, mSCmemoS, mSCmemoL;
	EditText edt1, edt2, edt3;
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {			
		// Only the three memo scroll views and their edit fields are handled here; touches on any
		// other view fall through.
		if ( (view == mSCmemo) || (view == mSCmemoS) || (view == mSCmemoL) || (view == edt1) || (view == edt2) || (view == edt3) ){
			if (motionEvent.getAction()==MotionEvent.ACTION_DOWN){
				down_x=motionEvent.getX();
			}else if (motionEvent.getAction()==MotionEvent.ACTION_UP){
				up_x = motionEvent.getX();
				// The keyboard opens only when the up x equals the down x exactly, so any
				// horizontal drag between down and up counts as a swipe, not a tap.
				if (Math.abs(up_x) == Math.abs(down_x))			
					if ((view == mSCmemo) || (view == edt3)){
						InputMethodManager mInputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						mInputMethodManager.showSoftInput(edt3, 0);		
						edt3.setFocusable(true);
						edt3.setCursorVisible(true);
						edt3.requestFocus();					
					}else if((view == mSCmemoS) || (view == edt1)){
						InputMethodManager mInputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						mInputMethodManager.showSoftInput(edt1, 0);		
						edt1.setCursorVisible(true);
						edt1.setFocusable(true);
						edt1.requestFocus();						
					}else if((view == mSCmemoL) || (view == edt2)){
						InputMethodManager mInputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						mInputMethodManager.showSoftInput(edt2, 0);		
						edt2.setCursorVisible(true);
						edt2.setFocusable(true);
						edt2.requestFocus();						
					}
			}		
		}
		// Returning false leaves the event unconsumed, so the view still scrolls and places the
		// text cursor as usual.
		return false;
	}

	
//=====================================================================
	private LinearLayout mDiary, mSchedule, mSchedule2;
	private LinearLayout mLineS, mLineL, mLineD;
	/**
	 * Selects the pane toDiarySchedule fills: 1 for solar, 2 for lunar, and any other value for
	 * the diary.
	 */
	int Diary_2 = 3; // 1, 2, 3
	ImageButton almbtnD; 
	String strQry[], solarString, lunarString, diaryString;
	boolean Dtitle, Stitle, Ltitle, DtitleNull;
	TextView TextS, TextL, TextD; //  scheme date
	String lunar;
	//================ sqlite ======================
	SQLiteDatabase db;   
	Cursor rs;
	//=========================================	
	public void toDiarySchedule(){		
		if (Diary_2 == 1) {		
			TextS.setText(" 양력 " + strQry[1].toString() + " ±");
			edt1.setText("");
			InputMethodManager mInputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			mInputMethodManager.hideSoftInputFromWindow(edt1.getWindowToken(), 0);
			mLineS.setVisibility(View.VISIBLE);
			mLineL.setVisibility(View.INVISIBLE);
			mLineD.setVisibility(View.INVISIBLE);
			mSchedule.setVisibility(View.VISIBLE);
			mSchedule2.setVisibility(View.INVISIBLE);
			mDiary.setVisibility(View.INVISIBLE);
			edt1.setCursorVisible(true);
			edt1.requestFocus();			  			
			// Only solar rows that repeat yearly are read. LIKE with no wildcard behaves as an
			// equality test on the date string.
			rs = db.rawQuery("SELECT title, alarm FROM event where sl like 'S' AND dt like  ? AND rpt like  '매년'", new String[]{strQry[1].toString()});			
			rs.moveToFirst();
			if (rs.getCount()>0){
				edt1.setText(rs.getString(0));
				solarString = rs.getString(0);
				Stitle = true;
				// The filled alarm icon means the matched row has a non-null alarm column.
				if ((Diary_2 == 1) && (rs.getString(1)!=null)){
					almbtnD.setImageResource(R.drawable.alarmclock);						
				}else{
					almbtnD.setImageResource(R.drawable.alarmclockno);
				}
			}else{
				edt1.setText("");
				solarString = "";
				Stitle = false;			
				almbtnD.setImageResource(R.drawable.alarmclockno);						
			}
			rs.close();	
		}else if (Diary_2 == 2){			
			TextL.setText(" 음력 " + strQry[1].toString() + " ±");
			edt2.setText("");
			InputMethodManager mInputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			mInputMethodManager.hideSoftInputFromWindow(edt2.getWindowToken(), 0);
			mLineS.setVisibility(View.INVISIBLE);
			mLineL.setVisibility(View.VISIBLE);
			mLineD.setVisibility(View.INVISIBLE);
			mSchedule.setVisibility(View.INVISIBLE);
			mSchedule2.setVisibility(View.VISIBLE);
			mDiary.setVisibility(View.INVISIBLE);
			edt2.setCursorVisible(true);
			edt2.requestFocus();			 
			lunar = strQry[1].toString();
			// A blank lunar date means no lunar date is available for this day. The range message
			// is shown and the lunar field is disabled.
			if (lunar.trim().equals("")){
				TextL.setText("음력 지원 연도 2010~2020");
				edt2.setEnabled(false);
			}else{
				rs = db.rawQuery("SELECT title, alarm FROM event where sl like 'L' AND dt like  ? AND rpt like  '매년'", new String[]{lunar});
				rs.moveToFirst();
				if (rs.getCount()>0){
					edt2.setText(rs.getString(0));
					lunarString = rs.getString(0);
					Ltitle = true;
					if ((Diary_2 == 2) && (rs.getString(1)!=null)){
						almbtnD.setImageResource(R.drawable.alarmclock);						
					}else{
						almbtnD.setImageResource(R.drawable.alarmclockno);
					}
				}else{							
					edt2.setText("");
					lunarString = "";
					Ltitle = false;										
					almbtnD.setImageResource(R.drawable.alarmclockno);
				}
				rs.close();
			}
		}else{ // for diary				
			MjsMethod aa = new MjsMethod();
			// The date must be in year.month.day form. Too few parts or a non-numeric month throws
			// before the pane is shown.
			String diaryToarray[] = strQry[1].toString().split("\\.");
			// month index is zero-based for weekParse
			String realTiemToSetInt = Integer.toString(Integer.parseInt(diaryToarray[1]) - 1) ;
			TextD.setText(" 일기 " + strQry[1].toString() + " " + aa.weekParse(diaryToarray[0], realTiemToSetInt, diaryToarray[2]) + " ±");
			edt3.setText("");
			InputMethodManager mInputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			mInputMethodManager.hideSoftInputFromWindow(edt3.getWindowToken(), 0);
			mLineS.setVisibility(View.INVISIBLE);
			mLineL.setVisibility(View.INVISIBLE);
			mLineD.setVisibility(View.VISIBLE);
			mSchedule.setVisibility(View.INVISIBLE);
			mSchedule2.setVisibility(View.INVISIBLE);
			mDiary.setVisibility(View.VISIBLE);
			edt3.setCursorVisible(true);
			edt3.requestFocus();			
			
			// Diary rows match on date alone; unlike the schedule queries, they have no repeat
			// filter.
			rs = db.rawQuery("SELECT memo, alarm FROM event where  sl like 'D' AND dt like  ?", new String[]{strQry[1].toString()});
			rs.moveToFirst();
			if (rs.getCount()>0){
				edt3.setText(rs.getString(0));
				if ((Diary_2 == 3) && (rs.getString(1) != null)){
					almbtnD.setImageResource(R.drawable.alarmclock);						
				}else{
					almbtnD.setImageResource(R.drawable.alarmclockno);
				}
				// A null or blank memo sets DtitleNull, while Dtitle still records that a row
				// exists.
				if ( (rs.getString(0)!=null) && (!(rs.getString(0).toString().trim().equals(""))) ){
					edt3.setText(rs.getString(0));
					edt3.setTextColor(Color.BLACK);
					DtitleNull = false;
				}else{
					DtitleNull = true;
				}
				diaryString = rs.getString(0);						
				Dtitle = true;	
			}else{							
				 diaryString = "";						
				Dtitle = false;	
				DtitleNull = true;
				edt3.setText("");							
				almbtnD.setImageResource(R.drawable.alarmclockno);
			}
			rs.close();											
		}		
	}	
	
	
}
