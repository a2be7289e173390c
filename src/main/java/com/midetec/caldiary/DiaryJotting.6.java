package com.midetec.caldiary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

// Alarm sound selection, next alarm time from the repeat settings, and background
// thumbnail generation.
public class DiaryJotting extends Activity implements View.OnTouchListener {
	int RepeatTime = 0; 
	String[] rptSplit = null; 
	
	
	MediaPlayer mediaPlayer = null;
	int selectMenu = 0;
	private Ringtone ringtone = null;
	
	
	String saved_id = "0"; 
	
	
	String SolarFullDate = null; 
	
	
	
	String ringtonePath = null;
	
	Uri uri;
	
	
	public void alarmbutton(String sOLARdateSTR) { 
		// An id of "0" means no saved entry exists yet, so there is nothing to attach an alarm to.
		if(saved_id == "0"){
			 Toast.makeText(getApplicationContext(), "알림을 설정할 저장된 자료가 필요합니다.", Toast.LENGTH_LONG).show();
			 return;
		}
		
		
		vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibe.vibrate(10); 
		
		SolarFullDate = sOLARdateSTR;
		
		dialogDatepickerAlarm("" + saved_id , SolarFullDate);
	}
	int mHour;
	int mMinute;
	/**
	 * 해당핸드폰의 알람소리 리스트
	 * @param context
	 */
	public void GetAllMp3Path(Context context) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);

		alertDialogBuilder.setTitle("소리를 선택해 주세요.");
		alertDialogBuilder.setIcon(R.drawable.today);

		String[] projection = {
				MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.DATA,
		};
		String selection = MediaStore.Audio.Media.MIME_TYPE + "=?";
		String extantion = "mp3";
		MimeTypeMap mime_type = MimeTypeMap.getSingleton();
		String mime = mime_type.getMimeTypeFromExtension(extantion);
		String[] selectionArgs = {mime};
		String sort_order = MediaStore.Audio.Media.TITLE+" ASC";
		Cursor c_audio = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sort_order);

		//기본 알람 가져오기
		RingtoneManager rm = new RingtoneManager(this);
		rm.setType(RingtoneManager.TYPE_ALARM);
		Cursor c_system =  rm.getCursor();


		// Both cursors share these arrays. Media files fill the slots from 0, and the system
		// alarms follow at an offset equal to the audio row count.
		String[] path = new String[c_system.getCount()+c_audio.getCount()];
		String[] fullpath = new String[c_system.getCount()+c_audio.getCount()];
		final String[] finalFullPath = new String[c_system.getCount()+c_audio.getCount()];


		int position = 0;

		if(c_audio.getCount() != 0){
			while(c_audio.moveToNext()){
				position = c_audio.getPosition();
				path[position] = c_audio.getString(c_audio.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
				// The playable content URI is the external audio URI with the row _ID appended.
				fullpath[position] = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/"+ String.valueOf(c_audio.getString(c_audio.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
				finalFullPath[position] = c_audio.getString(c_audio.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
			}
		}

		if(c_system.getCount() != 0){
			while(c_system.moveToNext()){

				// In the RingtoneManager cursor, column 1 is the title, column 2 the base URI and
				// column 0 the id. The playable URI is base + "/" + id.
				path[c_audio.getCount() + c_system.getPosition()] = c_system.getString(1);
				fullpath[c_audio.getCount() + c_system.getPosition()] = c_system.getString(2) + "/"+c_system.getString(0);

				finalFullPath[c_audio.getCount() + c_system.getPosition()] = c_system.getString(2) + "/"+c_system.getString(0);
			}
		}

		
		// With no sounds found, the method returns without showing a dialog.
		if (c_audio.getCount() == 0  &&  c_system.getCount() == 0 ) {
			return;
		}


		ArrayList<String> array = new ArrayList<String>();
		ArrayList<String> path_array = new ArrayList<String>();
		// Entries with duplicate titles are dropped, along with any entry whose path contains
		// "m4a" or "amr" anywhere. The first entry is always kept without either check.
		for (int i =0; i < path.length; i++) {
			// 중복 제거 및 m4a, amr 제거
			if(i < 1){//맨 처음 항목은 그대로 담는다.
				array.add(path[i]);
				path_array.add(fullpath[i]);
			}else if(!array.contains(path[i]) && !finalFullPath[i].contains("m4a") && !finalFullPath[i].contains("amr")){
				array.add(path[i]);
				path_array.add(fullpath[i]);
			}
		}


		//최종 알림 리스트
		final String[] goodPath = array.toArray(new String[array.size()]);
		// path_array grows in step with array, so titles and URIs stay index-aligned.
		final String[] finalFullPath2 = path_array.toArray(new String[array.size()]);



		final String[] items = new String[finalFullPath2.length];
		System.arraycopy(goodPath, 0, items, 0, goodPath.length);


		// -1 means no item is checked. The confirm button refuses to continue while it stays -1.
		selectMenu = -1;
		alertDialogBuilder.setSingleChoiceItems(items, selectMenu, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialoginterface, int i) {
				selectMenu = i;

				// The previous preview is released before a new one starts, so only one sound
				// plays at a time.
				if (mediaPlayer != null) {
					mediaPlayer.stop();
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = null;
				}

				if (ringtone != null) {
					ringtone.stop();
				}

				ringtone = null;

				Uri uri = Uri.parse(finalFullPath2[selectMenu]);


				try {
					// 기본 그룹이나 알림 벨소리 자체가 없는 핸드폰 별도 기본 알림 벨소리 기능 넣기
					Cursor c = getContentResolver().query(uri, null, null, null, null);
					c.moveToFirst();
					// If the URI still resolves to a row, it is previewed. Otherwise the system
					// default ringtone plays instead, with a notice.
					if(c.getCount() > 0) {
						ringtone = RingtoneManager.getRingtone(getApplicationContext(), uri);
						mediaPlayer = MediaPlayer.create(DiaryJotting.this, uri);
						mediaPlayer.start();
					}else{
						ringtone = RingtoneManager.getRingtone(getApplicationContext(), Uri.parse("content://settings/system/ringtone"));
						mediaPlayer = MediaPlayer.create(DiaryJotting.this, Uri.parse("content://settings/system/ringtone"));
						mediaPlayer.start();
						Toast.makeText(getApplicationContext(), "설정된 알림소리가 현재\n기기에 없어서 기본 알림\n소리가 나옵니다.", Toast.LENGTH_LONG).show();
					}
					
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "알림소리 실행 중\n오류가 발생했습니다.", Toast.LENGTH_SHORT).show();
				}
			}
		});


		alertDialogBuilder.setPositiveButton("가져오기", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog,int which) {
				if(mediaPlayer != null){
					mediaPlayer.stop();
					mediaPlayer.reset(); 
					mediaPlayer.release(); 
					mediaPlayer = null; 
				}

				if(selectMenu == -1){
					Toast.makeText(getApplicationContext(), "선택된 파일이 없습니다.", Toast.LENGTH_SHORT).show();
					return;
				}

			
				if (ringtone != null) {
					ringtone.stop();
				}
				
				ringtone = null;
				
				Uri uri = Uri.parse(finalFullPath2[selectMenu]);
				// ringtonePath stores the content URI, while bellpath stores the title shown on
				// the button.
				ringtonePath = uri.toString();
				
				/**최종 알람소리 정하기 작업 END**/



				Button aButton = (Button) Custom_Layout.findViewById(R.id.btnbell);
				aButton.setText(items[selectMenu]);


				bellpath = aButton.getText().toString();
			}
		});
		alertDialogBuilder.setNegativeButton("취소", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog,int which) {
				if(mediaPlayer != null){
					mediaPlayer.stop();
					mediaPlayer.reset(); 
					mediaPlayer.release(); 
					mediaPlayer = null; 
				}
				
			
				if (ringtone != null) {
					ringtone.stop();
				}
				
				ringtone = null;
				
				/**최종 알람소리 정하기 작업**/
				
				ringtonePath = null;
				Button aButton = (Button) Custom_Layout.findViewById(R.id.btnbell);

				bellpath = aButton.getText().toString();
			} 
		}); 
		
		// The dialog cannot be dismissed by back or outside touch, so one of the two buttons
		// always runs and stops playback.
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.show();
		
	}
	
	
	
	
	long AlarmTime = 0; 
	public String weekDate() {
		String rtePut = "X"; 
		
		String yearHan = "yyyyMMdd";
		SimpleDateFormat formatHan = new SimpleDateFormat(yearHan);
		
		String yearHan2 = "yyyy-M-d-HH-mm";
		SimpleDateFormat formatHan2 = new SimpleDateFormat(yearHan2);
		String yearHan3 = "HH";
		SimpleDateFormat formatHan3 = new SimpleDateFormat(yearHan3);
		String yearHanLast = "mm";
		SimpleDateFormat formatHanLast = new SimpleDateFormat(yearHanLast);
		Calendar now = Calendar.getInstance();
	    now.setTimeInMillis(System.currentTimeMillis());
	    long alarm_now_time = now.getTimeInMillis();
	    Timestamp tsTemp_alarm = null;
	    
	    //알람타임 설정하기 ( 단, 반복도 모름)
	    Calendar alarmTime = Calendar.getInstance();
	    // SolarFullDate is "yyyy-M-d" with a 1-based month, hence the -1 below.
	    String[] SplitDay = SolarFullDate.split("-");	
	    alarmTime.set(Calendar.YEAR, Integer.parseInt(SplitDay[0]));
		alarmTime.set(Calendar.MONTH, Integer.parseInt(SplitDay[1])-1);
		alarmTime.set(Calendar.DAY_OF_MONTH, Integer.parseInt(SplitDay[2]));
		
		alarmTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(rptSplit[2]));
		alarmTime.set(Calendar.MINUTE, Integer.parseInt(rptSplit[3]));
		alarmTime.set(Calendar.SECOND, 0);
		alarmTime.set(Calendar.MILLISECOND, 0);
		AlarmTime = alarmTime.getTimeInMillis();
		 boolean zeo_end = false;
		 while(zeo_end == false){
			// yyyy-M-d-HH-mm 형식
			 //알람타임 안정해지면 =>   현재기점시간 + 반복주기_( 구간 알람이면 구간 안 시간이 아닐 시 , 맞춤필요)
			 if(alarm_now_time >= AlarmTime){
				 alarmTime.add(Calendar.MINUTE, RepeatTime);
			 	 AlarmTime = alarmTime.getTimeInMillis();
			 	 tsTemp_alarm = new Timestamp(AlarmTime);
				
				 String mhH = formatHan3.format(tsTemp_alarm);
				 String mhM = formatHanLast.format(tsTemp_alarm);
				 mHour = Integer.parseInt(mhH);
				 mMinute = Integer.parseInt(mhM);
				 
				 formatHan2.format(tsTemp_alarm);
				 
				 zeo_end = false;
			 }else{
				// Window bounds are minutes of the day, so 09:30 becomes 9*60+30 = 570.
				Integer startStandard = Integer.parseInt(rptSplit[2]) *60 + Integer.parseInt(rptSplit[3]);
				Integer endStandard = Integer.parseInt(rptSplit[4]) * 60 + Integer.parseInt(rptSplit[5]);
				Integer startStandard2 = Integer.parseInt(rptSplit[3]);
				
				 if(startStandard != endStandard ){//구간알람
					 /**구간 알람 코드 START*/ 
				//현재시간(또는 울릴시간) 이 구간 설정해둔 시간대인가?
			    tsTemp_alarm = new Timestamp(AlarmTime);
			    String insolencebantam_alarm = formatHan3.format(tsTemp_alarm);//시간
			    String mhsontam_alarm = formatHanLast.format(tsTemp_alarm);//분 
			    Integer pumwmanam = Integer.parseInt(insolencebantam_alarm)*60 + Integer.parseInt(mhsontam_alarm);//울릴시간 => 시간*60 + 분
			    
			    	// A window that does not cross midnight, and a ring time strictly past its
			    	// end, moves the alarm to the window start on the next day. A ring time
			    	// exactly at the end is kept.
			    	if(startStandard < endStandard && pumwmanam >= endStandard){
				    	 /**시작이 빠른 경우 현재시간 끝시간 이후로 끝난 경우*/
				    	if((pumwmanam - endStandard) != 0){
				    		alarmTime.add(Calendar.DAY_OF_MONTH , 1);
				    		alarmTime.set(Calendar.HOUR_OF_DAY, startStandard/60);
							alarmTime.set(Calendar.MINUTE, startStandard2);
							alarmTime.set(Calendar.SECOND, 0);
							alarmTime.set(Calendar.MILLISECOND, 0); 
							AlarmTime = alarmTime.getTimeInMillis();
					    	tsTemp_alarm = new Timestamp(AlarmTime);
						}
			    	}else if(startStandard < endStandard && pumwmanam<startStandard ){
		    		 /**시작이 빠르고 울릴시간이 시작시간 이전인 경우*/ 
			    		alarmTime.set(Calendar.HOUR_OF_DAY, startStandard/60);
			    		alarmTime.set(Calendar.MINUTE, startStandard2);
						alarmTime.set(Calendar.SECOND, 0);
						alarmTime.set(Calendar.MILLISECOND, 0); 
						AlarmTime = alarmTime.getTimeInMillis();
				    	tsTemp_alarm = new Timestamp(AlarmTime);
		    		 
		    	 }else if(startStandard > endStandard && pumwmanam>=endStandard && pumwmanam<startStandard){
		    		 /**시작이 느린 경우 로 성공적인 미래시간의 경우*/ 
		    		 
		    		 if((pumwmanam - endStandard) != 0){
		    			 
		    			 
		    			 //(다른 경우와 다르게 오늘 날짜 시간으로 이미 값이 설정되어있음)
			    		 alarmTime.set(Calendar.HOUR_OF_DAY, startStandard/60);
			    		 alarmTime.set(Calendar.MINUTE, startStandard2);
						 alarmTime.set(Calendar.SECOND, 0);
						 alarmTime.set(Calendar.MILLISECOND, 0); 
						 AlarmTime = alarmTime.getTimeInMillis();
				    	 tsTemp_alarm = new Timestamp(AlarmTime);
		    		 }
		    		 
		    		 
		    	 }else if(startStandard > endStandard && pumwmanam < endStandard && pumwmanam < startStandard){
		    		 /**오늘 시간으로 이미 설정되어있음.*/
		    		 
		    	 }
		    	
				 }
			 	 zeo_end = true;
			 }
		 }
		 
		 
		tsTemp_alarm = new Timestamp(AlarmTime);
	 	 
		//달력에서 정해진 요일 값과 실제 요일 값이 맞는 것을 고르는 작업
		// yyyy-M-d-HH-mm 형식
		String[] SplitSchedule = formatHan2.format(tsTemp_alarm).split("-");	
		
		Calendar calSchedule = Calendar.getInstance();
		calSchedule.set(Calendar.YEAR,Integer.parseInt(SplitSchedule[0]));
		calSchedule.set(Calendar.MONTH, Integer.parseInt(SplitSchedule[1])-1);
		calSchedule.set(Calendar.DAY_OF_MONTH, Integer.parseInt(SplitSchedule[2]));
		calSchedule.set(Calendar.HOUR_OF_DAY, Integer.parseInt(SplitSchedule[3]));
		calSchedule.set(Calendar.MINUTE, Integer.parseInt(SplitSchedule[4]));
		calSchedule.set(Calendar.SECOND, 0);
		calSchedule.set(Calendar.MILLISECOND, 0); 
		
				// rptSplit[2] 시작 시, rptSplit[3] 시작 분
				// rptSplit[4] 끝 시, rptSplit[5] 끝 분
		//현재 스케쥴 요일 정하고.
	    int cTrans_Day = calSchedule.get(Calendar.DAY_OF_WEEK) ;
	 	// The weekday fields are joined into one string and matched by substring against
	 	// DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday.
	 	String mWeekCheck = rptSplit[6] + rptSplit[7] + rptSplit[8] + rptSplit[9] + rptSplit[10] + rptSplit[11] + rptSplit[12]+ rptSplit[13];
	 	Boolean isPass = true;
		// Up to seven consecutive days are tried from the scheduled date. cTrans_Day is the
		// weekday for offset i and wraps from 7 back to 1.
		for (int i = 0; i <= 6; i++) {
				 	if(i > 0){
				 		// From the second day on, the time resets to the configured start, not the
				 		// stepped repeat time.
				 		calSchedule.set(Calendar.HOUR_OF_DAY, Integer.parseInt(rptSplit[2]));
				 		calSchedule.set(Calendar.MINUTE,Integer.parseInt(rptSplit[3]));
				 		calSchedule.set(Calendar.SECOND, 0);
				 		calSchedule.set(Calendar.MILLISECOND, 0); 
				 	}
				 	if(isPass == false){
				 		break;
				 	}else if (mWeekCheck.contains("" + cTrans_Day) ) { //요일 체크 시작.
							// The offset i is added to calSchedule itself. On a holiday it is
							// subtracted again, so the next try counts from the base date.
							calSchedule.add(Calendar.DAY_OF_MONTH,i);
							AlarmTime = calSchedule.getTimeInMillis();  
						    tsTemp_alarm = new Timestamp(AlarmTime);
						    
						    rtePut = formatHan2.format(tsTemp_alarm);
							//공휴일제외 check
							
							if (rptSplit[13].equals("true")) {
								if(CalendarView.HolidayUtil.isHoliday(formatHan.format(tsTemp_alarm))) {
									//공휴일 포함
									if(i >0){
										calSchedule.add(Calendar.DAY_OF_MONTH, -i);
									}
									rtePut = "X";
								}
								
								if(!CalendarView.HolidayUtil.isHoliday(formatHan.format(tsTemp_alarm))) {
									isPass = false;
								}
							}else{
								isPass = false;
							}
				}
				if (++cTrans_Day > 7) {
					cTrans_Day = 1;
				}
		} 
		
		tsTemp_alarm = new Timestamp(AlarmTime);
		 	 
		 String mhH1 = formatHan3.format(tsTemp_alarm);
		 String mhM1 = formatHanLast.format(tsTemp_alarm);
		 mHour = Integer.parseInt(mhH1);
		 mMinute = Integer.parseInt(mhM1);
		
		// The result is either the chosen date as "yyyy-M-d-HH-mm" or "X" when no day was found.
		// mHour and mMinute are set from AlarmTime in both cases.
		return  rtePut; //발동날짜 및 최종등록이 끝났는지 안 끝났는지여부 판단값
	} 

	
	File file, dirFile[];
	boolean SyncDoing;
	
	class async_ImgFolderUpdate extends AsyncTask<Void, String, Void>{

	    private boolean isCanceled = false;

	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        progressBar.setVisibility(progressBar.VISIBLE);
	        progressBar.setProgress(0);
	        // SyncDoing stays true from here until onPostExecute.
	        SyncDoing = true;
	        isCanceled = false;
	    }
	    @Override
	    protected Void doInBackground(Void... params) {
	
	 
			int i=0;
			int mSubSumFocus = 1;
			while(i < dirFile.length){
				// The thumbnail folder itself is skipped. Every other entry is decoded as an
				// image.
				if(!dirFile[i].getName().equals("thum")){
					ExifInterface exif = null;
			        try {
			            exif = new ExifInterface(file+"/"+dirFile[i].getName()); //jpg 파일의 부여정보 추출
			        } catch (IOException e) {
			            e.printStackTrace();
			        }
					 int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_UNDEFINED);
					 
			        BitmapFactory.Options options = new BitmapFactory.Options();
			        // A sample size of 4 decodes at a quarter of the width and height, which is a
			        // sixteenth of the pixels.
			        options.inSampleSize = 4;
			        
			        Bitmap bm =BitmapFactory.decodeFile(file+"/"+dirFile[i].getName(), options); 
				
					// Rotating by the EXIF orientation keeps the thumbnail upright.
					bm =Diary.rotateBitmap(bm, exifOrientation);  
					
					
					 
					 try {
						 
						 // A thumbnail is the original name prefixed with "t", stored inside the
						 // thum folder.
						 File file_thum = new File(file+"/thum/t"+dirFile[i].getName());
						 FileOutputStream fos_thum = new FileOutputStream(file_thum);//썸네일 저장 경로 ( thum 폴더 )
					    
					    
					    // The fixed 208x130 size does not keep the aspect ratio.
					    Bitmap resized_thum = Bitmap.createScaledBitmap(bm, 208, 130, true);  
					    resized_thum.compress(Bitmap.CompressFormat.JPEG, 100, fos_thum);
					    
					    fos_thum.flush();
					    fos_thum.close();
					} catch (Exception e) {
						// A failed write ends the whole task, and onPostExecute still hides the
						// bar.
						return null;
					}  
					 
										
				}
				i++; 
				 
		      
		      //진행도 값 셋팅 하기
		      String count_linstate = mSubSumFocus + "/DO";
		      
		      mSubSumFocus = mSubSumFocus +1;
		      if(isCanceled){
		            break;
		         } 
		      
		      publishProgress(count_linstate); //증가된값을 전달하면 프로그레스바를 갱신한다.(호출할 경우 onProgressUpdate()메서드를 호출한다.)

		      
		   }
			return null; 
	    }

        @Override
       protected void onProgressUpdate(String... values) {
            //진행 상태를 업데이트 한다.
           
            String[] tempPro;//카운터값과 상태값이 저장되어 있을 공간
            tempPro = values[0].split("/");
            
            if(tempPro[1].equals("DO")){
                progressBar.setProgress(Integer.parseInt(tempPro[0]));
            }
            
       }

       @Override
       protected void onCancelled() {
           isCanceled = true;

       }

       @Override
       protected void onPostExecute(Void result) {
		
    	   progressBar.setVisibility(progressBar.INVISIBLE);
    	   SyncDoing = false;
       } 
	}
	
	
	
	
	
	Vibrator vibe;	
	String bellpath =  "무음";//미선택되었을 경우는 무음으로 저장함. 
	View Custom_Layout;
	ProgressBar progressBar;
	String[] items;
}
