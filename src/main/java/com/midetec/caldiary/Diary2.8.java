package com.midetec.caldiary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.Toast;
import java.util.ArrayList;

public class Diary2 extends Activity  implements View.OnTouchListener{

	Cursor rs, rs2,rs3,rs4; String[] strQry,kk;
	SQLiteDatabase db;
	String bellpath = "무음";
	View Custom_Layout;
	MediaPlayer mediaPlayer = null;  Vibrator vibe;	//진동 객체 선언
	int selectMenu = 0;
	private Ringtone ringtone = null;
	int Diary_2=3 ;
	//--------------------------------------------
	String SolarFullDate =  null, ringtonePath = null; 
	Uri uri;

	//양력 or 음력 날짜를 양력 날짜 문자열로 변경하는 함수
	public String toSolarFromFieldDt(int targetYear, String fieldDt, String solarYN)
	{		
		// Returns a solar date string for targetYear, or null when an "L" date has no match. Codes
		// other than D, S and L return fieldDt unchanged.
		String strYerrPrev = null, strYear = null;
		strYear = targetYear + "";	
		strYerrPrev =  (targetYear-1) + "";

		// "D" input is month.day.year and becomes month-day-year with leading zeros dropped, e.g.
		// "03.05.2020" gives "3-5-2020".
		if (solarYN.equals("D")) //년도까지 포함된 날짜로 등록된 경우 
		{
			String fulldate = fieldDt;
			String[] _fulldate = fulldate.toString().split("\\.");
			int m = Integer.parseInt(_fulldate[0] .toString());
			int d = Integer.parseInt(_fulldate[1] .toString());
			int y = Integer.parseInt(_fulldate[2] .toString());
			fulldate = m + "-" + d + "-" + y;
			fieldDt = fulldate;
		}	
		// "S" input is month.day and gets the target year in front, e.g. "3.5" with 2024 gives
		// "2024-3-5".
		if (solarYN.equals("S")) //양력 날짜로 등록된 경우 
		{
			String fulldate = fieldDt;
			String[] _fulldate = fulldate.toString().split("\\.");
			int m = Integer.parseInt(_fulldate[0] .toString());
			int d = Integer.parseInt(_fulldate[1] .toString());
			fulldate = strYear + "-" + m + "-" + d ;
			fieldDt = fulldate;
		}	
		if (solarYN.equals("L")) //음력 날짜로 등록된 경우 
		{
			String strYun = "0";
			// The leap-month marker is removed before parsing, and only rows with the matching yun
			// flag (1 or 0) are accepted.
			if (fieldDt.contains("윤")) //윤달인 경우 
			{
				fieldDt = fieldDt.replace("윤", "");
				strYun = "1";
			}

			String fulldate = fieldDt;
			String[] _fulldate = fulldate.toString().split("\\.");
			int m = Integer.parseInt(_fulldate[0] .toString());
			int d = Integer.parseInt(_fulldate[1] .toString());
			fieldDt = strYear + "-" + m + "-" + d ;
			// The same lunar month and day in the previous year is also tried, because it can land
			// in targetYear on the solar calendar. The solar LIKE prefix keeps only results inside
			// targetYear.
			String DtPrev = strYerrPrev + "-" + m + "-" + d ;

			//양력 날짜 데이터 가져오기
			if (strYear.contains("195"))
				rs = db.rawQuery("SELECT solar, yun FROM solar1950 where solar like '"+strYear + "%' AND (( lunar like  '"+ fieldDt +"'  AND yun like  '"+strYun+"' ) OR (lunar like  '"+ DtPrev +"'  AND yun like  '"+strYun+"'))  ", null);
			else if (strYear.contains("196"))
				rs = db.rawQuery("SELECT solar, yun FROM solar1960 where solar like '"+strYear + "%' AND (( lunar like  '"+ fieldDt +"'  AND yun like  '"+strYun+"' ) OR (lunar like  '"+ DtPrev +"'  AND yun like  '"+strYun+"'))   ", null);
			else if (strYear.contains("197"))
				rs = db.rawQuery("SELECT solar, yun FROM solar1970 where solar like '"+strYear + "%' AND (( lunar like  '"+ fieldDt +"'  AND yun like  '"+strYun+"' ) OR (lunar like  '"+ DtPrev +"'  AND yun like  '"+strYun+"'))   ", null);
			else if (strYear.contains("198"))
				rs = db.rawQuery("SELECT solar, yun FROM solar1980 where solar like '"+strYear + "%' AND (( lunar like  '"+ fieldDt +"'  AND yun like  '"+strYun+"' ) OR (lunar like  '"+ DtPrev +"'  AND yun like  '"+strYun+"'))  ", null);
			else if (strYear.contains("199"))
				rs = db.rawQuery("SELECT solar, yun FROM solar1990 where solar like '"+strYear + "%' AND (( lunar like  '"+ fieldDt +"'  AND yun like  '"+strYun+"' ) OR (lunar like  '"+ DtPrev +"'  AND yun like  '"+strYun+"'))   ", null);
			else if (strYear.contains("200"))
				rs = db.rawQuery("SELECT solar, yun FROM solar2000 where solar like '"+strYear + "%' AND (( lunar like  '"+ fieldDt +"'  AND yun like  '"+strYun+"' ) OR (lunar like  '"+ DtPrev +"'  AND yun like  '"+strYun+"'))   ", null);
			else if (strYear.contains("201"))
				rs = db.rawQuery("SELECT solar, yun FROM solar2010 where solar like '"+strYear + "%' AND (( lunar like  '"+ fieldDt +"'  AND yun like  '"+strYun+"' ) OR (lunar like  '"+ DtPrev +"'  AND yun like  '"+strYun+"'))  ", null);
			else if (strYear.contains("202"))
				rs = db.rawQuery("SELECT solar, yun FROM solar2020 where solar like '"+strYear + "%' AND (( lunar like  '"+ fieldDt +"'  AND yun like  '"+strYun+"' ) OR (lunar like  '"+ DtPrev +"'  AND yun like  '"+strYun+"'))   ", null);
			else if (strYear.contains("203"))
				rs = db.rawQuery("SELECT solar, yun FROM solar2030 where solar like '"+strYear + "%' AND (( lunar like  '"+ fieldDt +"'  AND yun like  '"+strYun+"' ) OR (lunar like  '"+ DtPrev +"'  AND yun like  '"+strYun+"'))   ", null);
			else if (strYear.contains("204"))
				rs = db.rawQuery("SELECT solar, yun FROM solar2040 where solar like '"+strYear + "%' AND (( lunar like  '"+ fieldDt +"'  AND yun like  '"+strYun+"' ) OR (lunar like  '"+ DtPrev +"'  AND yun like  '"+strYun+"'))   ", null);
			else if (strYear.contains("205"))
				rs = db.rawQuery("SELECT solar, yun FROM solar2050 where solar like '"+strYear + "%' AND (( lunar like  '"+ fieldDt +"'  AND yun like  '"+strYun+"' ) OR (lunar like  '"+ DtPrev +"'  AND yun like  '"+strYun+"'))   ", null);
			else
				rs = db.rawQuery("SELECT solar, yun FROM solar2010 where solar like '"+strYear + "%' AND (( lunar like  '"+ fieldDt +"'  AND yun like  '"+strYun+"' ) OR (lunar like  '"+ DtPrev +"'  AND yun like  '"+strYun+"'))   ", null);

			// The table is picked from the decade digits in the year text, so 2019 contains "201"
			// and reads solar2010. Years with none of the listed decades also read solar2010. Only
			// the first matching row is used.
			if (rs.getCount() > 0) 
			{ 								
				rs.moveToFirst();				
				fieldDt = rs.getString(0);				
			}
			else
			{																	
				fieldDt = null;
			}	
			rs.close();
		}

		return fieldDt;
	}

	//음력 날짜를 해당 년도 이후의 양력 날짜로 변경
	public String toSolarFromNowForLunar(int year, String fieldDt)
	{		
		// Finds a solar date for a lunar month.day, starting at lunar year `year` and moving to
		// later years. Returns null when nothing is found.
		String fulldate= null;
		String strYun = "0";
		if (fieldDt.contains("윤")) //윤달인 경우 
		{
			fieldDt = fieldDt.replace("윤", "");
			strYun = "1";
		}
		String[] _fulldate = fieldDt.toString().split("\\.");

		int m = Integer.parseInt(_fulldate[0] .toString());
		int d = Integer.parseInt(_fulldate[1] .toString());
		fulldate  = m + "-" + d ;		

		boolean blnFirst = false;
		String strSolar = null, strSolarTemp = null;

		strSolar = null; 		

		int	y =  year; 
		fieldDt =  y+ "-" + fulldate;

		// Each pass checks the decade tables from oldest to newest and stops at the first one with
		// a row. The lunar LIKE ends in %, so it is a prefix match.
		while (blnFirst == false) 
		{
			if (blnFirst == false) 
			{
				rs2 = db.rawQuery("SELECT solar FROM solar1950 where lunar like '"+fieldDt+"%' and yun like '"+strYun+"' ", null);
				rs2.moveToFirst();
				if (rs2.getCount() > 0) {
					strSolar = rs2.getString(0);	
					blnFirst = true;
				}
				rs2.close();
			}
			if (blnFirst == false) 
			{
				rs2 = db.rawQuery("SELECT solar FROM solar1960 where lunar like '"+fieldDt+"%' and yun like '"+strYun+"'   ", null);
				rs2.moveToFirst();
				if (rs2.getCount() > 0) {
					strSolar = rs2.getString(0);
					blnFirst = true;
				}
				rs2.close();
			}

			if (blnFirst == false) 
			{
				rs2 = db.rawQuery("SELECT solar FROM solar1970 where lunar like '"+fieldDt+"%' and yun like '"+strYun+"'   ", null);
				rs2.moveToFirst();
				if (rs2.getCount() > 0) {
					strSolar = rs2.getString(0);
					blnFirst = true;
				}
				rs2.close();
			}

			if (blnFirst == false) 
			{
				rs2 = db.rawQuery("SELECT solar FROM solar1980 where lunar like '"+fieldDt+"%' and yun like '"+strYun+"'  ", null);
				rs2.moveToFirst();
				if (rs2.getCount() > 0) {
					strSolar = rs2.getString(0);
					blnFirst = true;
				}
				rs2.close();
			}

			if (blnFirst == false) 
			{
				rs2 = db.rawQuery("SELECT solar FROM solar1990 where lunar like '"+fieldDt+"%' and yun like '"+strYun+"'   ", null);

				rs2.moveToFirst();
				if (rs2.getCount() > 0) {
					strSolar = rs2.getString(0);
					blnFirst = true;
				}
				rs2.close();
			}

			if (blnFirst == false) 
			{
				rs2 = db.rawQuery("SELECT solar FROM solar2000 where lunar like '"+fieldDt+"%' and yun like '"+strYun+"'   ", null);

				rs2.moveToFirst();
				if (rs2.getCount() > 0) {
					strSolar = rs2.getString(0);
					blnFirst = true;
				}
				rs2.close();
			}

			if (blnFirst == false) 
			{
				rs2 = db.rawQuery("SELECT solar FROM solar2010 where lunar like '"+fieldDt+"%' and yun like '"+strYun+"'  ", null);

				rs2.moveToFirst();
				if (rs2.getCount() > 0) {
					strSolar = rs2.getString(0);
					blnFirst = true;
				}
				rs2.close();
			}

			if (blnFirst == false) 
			{
				rs2 = db.rawQuery("SELECT solar FROM solar2020 where lunar like '"+fieldDt+"%' and yun like '"+strYun+"'   ", null);

				rs2.moveToFirst();
				if (rs2.getCount() > 0) {
					strSolar = rs2.getString(0);
					blnFirst = true;

				}
				rs2.close();
			}

			if (blnFirst == false) 
			{

				rs2 = db.rawQuery("SELECT solar FROM solar2030 where lunar like '"+fieldDt+"%' and yun like '"+strYun+"'   ", null);

				rs2.moveToFirst();
				if (rs2.getCount() > 0) {
					strSolar = rs2.getString(0);
					blnFirst = true;
				}
				rs2.close();
			}

			if (blnFirst == false) 
			{
				rs2 = db.rawQuery("SELECT solar FROM solar2040 where lunar like '"+fieldDt+"%' and yun like '"+strYun+"'   ", null);

				rs2.moveToFirst();
				if (rs2.getCount() > 0) {
					strSolar = rs2.getString(0);
					blnFirst = true;
				}
				rs2.close();
			}

			if (blnFirst == false) 
			{
				rs2 = db.rawQuery("SELECT solar FROM solar2050 where lunar like '"+fieldDt+"%' and yun like '"+strYun+"'   ", null);
				rs2.moveToFirst();
				if (rs2.getCount() > 0) {
					strSolar = rs2.getString(0);
					blnFirst = true;
				}
				rs2.close();
			}

			if (blnFirst == true) {

				strSolarTemp = strSolar;  
				int FieldY = Integer.parseInt(strSolarTemp.split("-")[0]);			

				// A hit whose solar year is earlier than y is rejected, and the next lunar year is
				// tried.
				if (y > FieldY){
					y++;
					fieldDt =  y + "-" + fulldate;
					blnFirst = false;
				}
				else
				{
					fieldDt = strSolarTemp;
				}
			}		
			else
			{
				// With no hit, the search moves on one year. This branch gives up once y reaches
				// 2051.
				y++; 
				fieldDt =  y + "-" + fulldate;
				if (y == 2051) break;
			}	
		}

		if (blnFirst == true)
		{	
			fieldDt = strSolarTemp;
		}
		else
		{
			fieldDt = null;
		}	

		return fieldDt;
	}


	/**
	 * Sets an alarm for the saved event whose dt equals strQry[1]. year goes through
	 * Integer.parseInt, so it must be numeric text.
	 */
	public void alarmbutton(String year)
	{ 		 	

		vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// A 10 ms vibration as touch feedback.
		vibe.vibrate(10);  //진동 울리게 설정하기 	 

		// Diary_2 picks the date kind: 1 is solar (S), 2 is lunar (L), and anything else is
		// year-qualified (D). It starts at 3, so D is the default.
		if (Diary_2 == 1)
			rs4 = db.rawQuery("SELECT alarm, dt, sl, _id FROM event where   sl like 'S' AND dt like  ?", new String[] { strQry[1].toString() });
		else
			if (Diary_2 == 2)
				rs4 = db.rawQuery("SELECT alarm, dt, sl, _id FROM event where   sl like 'L' AND dt like  ?", new String[] { strQry[1].toString() });
			else
				rs4 = db.rawQuery("SELECT alarm, dt, sl, _id FROM event where   sl like 'D' AND dt like  ?", new String[] { strQry[1].toString() });



		if (rs4.getCount() > 0) 
		{ 			
			rs4.moveToFirst();
			// strQry[0] gets a two-letter kind prefix plus the event _id. The substring(2) calls
			// below strip the prefix to get the id back.
			if (Diary_2 == 1)
				strQry[0] = "SE" + rs4.getString(3);
			else
				if (Diary_2 == 2)
					strQry[0] = "LE" + rs4.getString(3);
				else
					strQry[0] = "DE" + rs4.getString(3);

			String p3 = strQry[1];
			if (rs4.getString(2).equals("D") || rs4.getString(2).equals("S"))
			{										

				SolarFullDate = toSolarFromFieldDt(Integer.parseInt(year),p3, rs4.getString(2));
				dialogDatepickerAlarm(strQry[0].substring(2), SolarFullDate);		 									
			}
			else if (rs4.getString(2).equals("L"))
			{			
				//해당 년도의 양력 날짜가 두 개이면 선택 팝업 표시

				SolarFullDate = toSolarFromFieldDt(Integer.parseInt(year),p3, rs4.getString(2));

				if (SolarFullDate != null)
				{
					// A result holding two dates separated by ':' lets the user pick one. kk is a
					// field so the dialog listeners can still read it after this method returns.
					kk = SolarFullDate.split(":");

					if (kk.length == 2)
					{ 						
						AlertDialog.Builder alert_extra = new AlertDialog.Builder(this, 3);						 

						alert_extra.setMessage("다음 양력 날짜 중 선택해 주세요.");
						alert_extra.setPositiveButton(kk[0] + " 선택",  new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								SolarFullDate = kk[0];

								dialogDatepickerAlarm(strQry[0].substring(2) + "", SolarFullDate);							 
							}
						});

						alert_extra.setNegativeButton(kk[1] + " 선택", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								SolarFullDate = kk[1];								 
								dialogDatepickerAlarm(strQry[0].substring(2), SolarFullDate);														 
							}
						});										

						alert_extra.show();

					}										
					else
					{
						SolarFullDate = kk[0];
						dialogDatepickerAlarm(strQry[0].substring(2) + "", SolarFullDate);						
					}
				}
				else
				{
					// When a lunar date has no solar match in the given year, later years are
					// searched, but only if the event row still exists.
					rs3  = db.rawQuery("SELECT alarm, dt FROM event where _id like  ?", new String[] { strQry[0].substring(2) });
					rs3.moveToFirst();
					if (rs3.getCount() > 0) 
					{					
						//이후 년도에서 양력으로 변경 가능한 날짜 찾기
						SolarFullDate = toSolarFromNowForLunar(Integer.parseInt(year), p3);		  

						if (SolarFullDate != null)
						{
							dialogDatepickerAlarm(strQry[0].substring(2) + "", SolarFullDate);// 알람 등록
						}
						else
						{									
							// Shown when the forward search runs past the years the lunar tables
							// cover.
							Toast toast2 = Toast.makeText(getApplicationContext(), "(D2-5171)\n음력 지원 구간을 벗어났습니다." , Toast.LENGTH_LONG);  toast2.show();
						}


					}
					rs3.close();
				}  
			}

			rs4.close();
		}
		else
		{

			Toast toast2 = Toast.makeText(getApplicationContext(), "알림을 설정할 저장된 자료가 필요합니다.", Toast.LENGTH_LONG);
			toast2.show();
		}

	}


	//알림 소리 선택 대화상자
	public void GetAllMp3Path(Context context) 
	{ 
		// Builds a single-choice list of MP3 files from shared storage plus the device's alarm
		// tones. It previews the tapped item and stores the choice in ringtonePath and bellpath.
		AlertDialog.Builder alert_extra = new AlertDialog.Builder(this, 3);		  
		alert_extra.setTitle("소리를 선택해 주세요.");
		alert_extra.setIcon(R.drawable.today);		 

		String[] Extensions = new String[] { "mp3" };
		String[] columns = new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA};
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		String mimeType = mime.getMimeTypeFromExtension(Extensions[0]);
		String[] selectionArgs = new String[] { mimeType };				
		String sortOrder = MediaStore.Audio.AudioColumns.TITLE + " ASC";

		Cursor CursorAllMp3 = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, "mime_type=?", selectionArgs, sortOrder);
		RingtoneManager manager = new RingtoneManager(this);
		manager.setType(RingtoneManager.TYPE_ALARM);
		Cursor MyRingTones = manager.getCursor();

		// The three arrays share one index. MP3 rows fill 0..mp3Count-1 at their cursor positions,
		// and alarm tones follow, offset by mp3Count. E.g. 4 MP3s and 3 tones use indexes 0–3 and
		// 4–6.
		String[] Fulls = new String[CursorAllMp3.getCount()+ MyRingTones.getCount()];		 
		String[] columnNames = new String[CursorAllMp3.getCount()+ MyRingTones.getCount()]; 
		String[] columnFulls = new String[CursorAllMp3.getCount()+ MyRingTones.getCount()];

		if (CursorAllMp3.getCount() != 0)
		{
			while (CursorAllMp3.moveToNext()){ 
				columnNames[CursorAllMp3.getPosition()] = CursorAllMp3.getString(CursorAllMp3.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));				 
				Fulls[CursorAllMp3.getPosition()] = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI +"/"+ CursorAllMp3.getString(CursorAllMp3.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
				columnFulls[CursorAllMp3.getPosition()] = CursorAllMp3.getString(CursorAllMp3.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
			}    
		}
		if (MyRingTones.getCount() != 0)
		{
			while (MyRingTones.moveToNext()){
				columnNames[CursorAllMp3.getCount() + MyRingTones.getPosition()] = MyRingTones.getString(1);
				// RingtoneManager cursor columns are 0 id, 1 title and 2 base URI, so base + "/" +
				// id is the tone's content URI.
				Fulls[CursorAllMp3.getCount() + MyRingTones.getPosition()] = MyRingTones.getString(2) + "/" + MyRingTones.getString(0);
				columnFulls[CursorAllMp3.getCount() + MyRingTones.getPosition()] = MyRingTones.getString(2) + "/" + MyRingTones.getString(0);
			}
		}

		if (CursorAllMp3.getCount()== 0 && MyRingTones.getCount() == 0){
			//선택할 소리 파일이 없으면 대화상자를 띄우지 않는다
		}
		else
		{ 
			ArrayList<String> arrayNames = new ArrayList<String>();
			ArrayList<String> FullsNames = new ArrayList<String>();		
			for (int i = 0; i < (CursorAllMp3.getCount()+ MyRingTones.getCount()); i++){

				// The first entry is always kept. Later ones are dropped when their title is
				// already listed or their path contains "m4a" or "amr". Names and URIs are added
				// together so their indexes stay aligned.
				if (i < 1){
					arrayNames.add(columnNames[i]);
					FullsNames.add(Fulls[i]);
				}
				else
				{
					if (!arrayNames.contains(columnNames[i]) && !((columnFulls[i]).contains("m4a")) && !((columnFulls[i]).contains("amr")))
					{
						arrayNames.add(columnNames[i]);
						FullsNames.add(Fulls[i]);
					}
				}                        
			}

			columnNames = new String[arrayNames.size()];
			columnNames = arrayNames.toArray(columnNames); 
			Fulls = new String[FullsNames.size()];
			Fulls = FullsNames.toArray(Fulls); 
			final String[] finalFull = Fulls;

			String[] sampleSingles = new String[finalFull.length];                        
			System.arraycopy(columnNames, 0, sampleSingles, 0, columnNames.length);                        
			// -1 means no item is pre-checked, and it lets the confirm button tell that nothing
			// was picked.
			selectMenu = -1;   
			final String[] sampleSingle = sampleSingles;   


			alert_extra.setSingleChoiceItems(sampleSingle, selectMenu, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface diaInterface, int which) 
				{                                  
					selectMenu = which;
					// Any running preview is stopped and released before the next one starts, so
					// only one plays at a time.
					if(mediaPlayer != null) {
						mediaPlayer.stop();
						mediaPlayer.reset();
						mediaPlayer.release();
						mediaPlayer = null;
					}
					if( ringtone != null ) {
						ringtone.stop();
					}
					ringtone = null;
					//----------------------------------
					//convert path
					//---------------------------------
					Uri mRingtone = Uri.parse(finalFull[selectMenu]);

					try {
						// Test that the Uri is valid.
						Cursor cursor = getContentResolver().query(mRingtone, null, null,null, null);
						cursor.moveToFirst();

						// An empty query result means the stored file is gone. The system default
						// ringtone plays instead, and the user is told.
						if(cursor.getCount() > 0)
						{
							ringtone = RingtoneManager.getRingtone(getApplicationContext(), mRingtone);
							mediaPlayer = MediaPlayer.create(Diary2.this, mRingtone);
							mediaPlayer.start();		
						}
						else
						{
							ringtone = RingtoneManager.getRingtone(getApplicationContext(), Uri.parse("content://settings/system/ringtone"));
							mediaPlayer = MediaPlayer.create(Diary2.this, Uri.parse("content://settings/system/ringtone"));
							mediaPlayer.start();	
							Toast toastx = Toast.makeText(getApplicationContext(), "설정된 알림소리가 현재\n기기에 없어서 기본 알림\n소리가 나옵니다.", Toast.LENGTH_LONG); toastx.show();
						}


					} catch (Exception e) {
						Toast toast2 = Toast.makeText(getApplicationContext(), "알림소리 실행 중\n오류가 발생했습니다.", Toast.LENGTH_SHORT); toast2.show();    
					}


				}
			});

			alert_extra.setPositiveButton("가져오기",  new DialogInterface.OnClickListener() {						

				public void onClick(DialogInterface dialog, int which) {

					if(mediaPlayer != null) {
						mediaPlayer.stop();
						mediaPlayer.reset();
						mediaPlayer.release();
						mediaPlayer = null;
					}
					if (selectMenu == -1)
					{
						Toast toast2 = Toast.makeText(getApplicationContext(), "선택된 파일이 없습니다.", Toast.LENGTH_SHORT); toast2.show();
					}
					else
					{   						
						if( ringtone != null ) {
							ringtone.stop();
						}
						ringtone = null;
						//----------------------------------
						//convert path
						//---------------------------------

						Uri uri = Uri.parse(finalFull[selectMenu]);								 
						// ringtonePath keeps the URI, while bellpath keeps the title shown on the
						// button.
						ringtonePath = uri.toString();
						Button btnbell = (Button) Custom_Layout.findViewById(R.id.btnbell);
						btnbell.setText(sampleSingle[selectMenu]);
						bellpath = btnbell.getText().toString();

					}

				}
			});

			alert_extra.setNegativeButton("취소", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					if(mediaPlayer != null) {
						mediaPlayer.stop();
						mediaPlayer.reset();
						mediaPlayer.release();
						mediaPlayer = null;
					}
					if( ringtone != null ) {
						ringtone.stop();
					}
					ringtone = null;

					// Cancel clears the chosen URI but leaves bellpath as whatever the button
					// already shows.
					ringtonePath = null; 
					Button btnbell = (Button) Custom_Layout.findViewById(R.id.btnbell);				 	 					 
					bellpath = btnbell.getText().toString();			   			  

				}
			});

			// Back and outside taps cannot dismiss the dialog, so one of the two buttons always
			// runs and releases the preview player.
			alert_extra.setCancelable(false);
			alert_extra.show();
		}
	} 
}
