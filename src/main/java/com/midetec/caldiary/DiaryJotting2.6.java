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

public class DiaryJotting2 extends Activity implements View.OnTouchListener 
{

	ProgressBar progressBar;
	boolean SyncDoing;
	int RepeatTime = 0;
	String rptSplit[] = null;
	String bellpath = "무음";
	int mHour; 
	int mMinute;
	MediaPlayer mediaPlayer = null;
	private Ringtone ringtone = null;
	int selectMenu = 0;
	File file;
	File [] dirFile;
	String[] items;
    Uri uri; 
    long AlarmTime = 0;
    String SolarFullDate = null;
    View Custom_Layout; 
    String ringtonePath = null;
    String saved_id ="0";
    Vibrator vibe;


    // 알람 버튼 누를 때
	public void alarmbutton(String SolarData) 
	{

		if(saved_id == "0")
		{

			Toast.makeText(getApplicationContext(), "알림을 설정할 저장된 자료가 없습니다.",
					Toast.LENGTH_LONG).show();
			
		}else{

	     	vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);									
			vibe.vibrate(10);

			SolarFullDate = SolarData;
			dialogDatepickerAlarm(""+saved_id,SolarFullDate);
			
		}
		
	}

    // 알람소리 설정
	public void GetAllMp3Path(Context context) 
	{

		AlertDialog.Builder builder = new AlertDialog.Builder(this,3);
		builder.setTitle("소리를 선택해 주세요.");
		builder.setIcon(R.drawable.today);

		String mimeType = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension("mp3");
		String[] selectionArgs = { mimeType };
		String orderBy = MediaStore.Audio.Media.TITLE + " ASC";
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
					MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA },
				MediaStore.Audio.Media.MIME_TYPE + "=?", selectionArgs, orderBy);
		
		RingtoneManager ringtoneMgr = new RingtoneManager(this);
		ringtoneMgr.setType(RingtoneManager.TYPE_ALARM); 
		Cursor rtCursor = ringtoneMgr.getCursor(); 
		
		// Each array holds both lists: media rows take indices 0 to cursor.getCount()-1, and
		// ringtone rows follow at offset cursor.getCount().
		int tmpCnt = rtCursor.getCount() + cursor.getCount();
		String[] ArryTitle = new String[rtCursor.getCount() + cursor.getCount()];
		String[] ArryUri = new String[rtCursor.getCount() + cursor.getCount()];
		String[] ArryFullUri = new String[rtCursor.getCount() + cursor.getCount()];

		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				ArryTitle[cursor.getPosition()] = cursor.getString(cursor.getColumnIndexOrThrow("title"));
				ArryUri[cursor.getPosition()] = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
						+ "/"
						+ cursor.getString(cursor
								.getColumnIndexOrThrow("_id"));
				ArryFullUri[cursor.getPosition()] = cursor.getString(cursor.getColumnIndexOrThrow("_data"));

			}
		}

		if (rtCursor.getCount() != 0) {

			while (rtCursor.moveToNext()) {

				// RingtoneManager cursor columns are 0 = id, 1 = title and 2 = base URI, so base +
				// "/" + id gives the ringtone's content URI.
				ArryTitle[cursor.getCount() + rtCursor.getPosition()] = rtCursor.getString(1);
				ArryUri[cursor.getCount() + rtCursor.getPosition()] =
						rtCursor.getString(2) + "/" + rtCursor.getString(0);
				
				ArryFullUri[cursor.getCount() + rtCursor.getPosition()] =
						rtCursor.getString(2) + "/" + rtCursor.getString(0);
			}

		}

		// With no media files and no alarm ringtones, no dialog is shown.
		if (cursor.getCount() == 0 && rtCursor.getCount() == 0) {
			return;
		}
		
		ArrayList<String> listTitle= new ArrayList<String>();
		ArrayList<String> listFullTitle= new ArrayList<String>();
		// The first entry is always kept. Later entries are dropped if their title was already
		// seen or their path contains "m4a" or "amr". Media files come first, so a media file wins
		// over a ringtone with the same title.
		for(int i=0; i<tmpCnt; i++){
	         if(i<1){
	             listTitle.add(ArryTitle[i]);
	             listFullTitle.add(ArryUri[i]);
	         }else{	            
	        	 if ((!listTitle.contains(ArryTitle[i])) && (!ArryFullUri[i].contains("m4a")) && (!ArryFullUri[i].contains("amr"))){
	                 listTitle.add(ArryTitle[i]);
	                 listFullTitle.add(ArryUri[i]);
	             }
	         }
	     }	

		
		String[] TempTitle = listTitle.toArray(new String[listTitle.size()]);
		// TempFullUri stays index-aligned with items, so the dialog's "which" picks the matching
		// URI.
		final String[] TempFullUri = listFullTitle.toArray(new String[listTitle.size()]);
		String[] tempArry = new String[TempFullUri.length];
		System.arraycopy(TempTitle, 0, tempArry, 0, TempTitle.length);		
		final String[] items = tempArry;

		// A value of -1 means nothing has been picked yet. The confirm button checks for it and
		// shows a toast instead.
		selectMenu = -1;
		builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				selectMenu = which;

				// Stop and release the previous preview before starting a new one, so only one
				// player is alive at a time.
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
			

				Uri uri = Uri.parse(TempFullUri[selectMenu]);
				try {

					Cursor c = getContentResolver().query(uri,
							null, null, null, null);

					c.moveToFirst();
					
					// If the chosen URI has no rows, the preview plays the system ringtone setting
					// instead.
					if (c.getCount() > 0) {
						
						ringtone = RingtoneManager.getRingtone(getApplicationContext(), uri);
						mediaPlayer = MediaPlayer.create(DiaryJotting2.this, uri);
						mediaPlayer.start();
						
					} else {
						ringtone = RingtoneManager.getRingtone(
								getApplicationContext(),
								Uri.parse("content://settings/system/ringtone"));

						mediaPlayer = MediaPlayer
								.create(DiaryJotting2.this,
										Uri.parse("content://settings/system/ringtone"));
						
						mediaPlayer.start();

						Toast.makeText(getApplicationContext(),
										"설정된 알림소리가 현재\n기기에 없어서 기본 알림\n소리가 나옵니다.", 1).show();
					}

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "알림소리 실행 중\n오류가 발생했습니다.",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		builder.setPositiveButton("가져오기", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				if (mediaPlayer != null) {
					mediaPlayer.stop();
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = null;
				}
				
				if(selectMenu == -1){
					Toast.makeText(getApplicationContext(), "선택된 파일이 없습니다.", Toast.LENGTH_SHORT).show();
				}else{
					if (ringtone != null) {
						ringtone.stop();
					}
					ringtone = null;

					Uri uri = Uri.parse(TempFullUri[selectMenu]);
					// ringtonePath keeps the URI string and bellpath keeps the shown title. The
					// two are set together.
					ringtonePath = uri.toString();

					Button btnbell= (Button)Custom_Layout.findViewById(R.id.btnbell);
					btnbell.setText(items[selectMenu]);
					bellpath = btnbell.getText().toString();
				}
			} 
			});
		
		builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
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
				
				// Cancel clears the chosen URI, but bellpath is re-read from the button, so an
				// earlier label stays.
				ringtonePath = null;
				Button btnbell= (Button)Custom_Layout.findViewById(R.id.btnbell);
				
				bellpath = btnbell.getText().toString();
			}
		});
				
		// The dialog can't be dismissed any other way, so one of the two buttons always runs and
		// releases the player.
		builder.setCancelable(false);
		builder.show();
	}

   // 알림 설정 후 기준날짜 판단
	public String weekDate() {

		SimpleDateFormat f3 = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat f2 = new SimpleDateFormat("yyyy-M-d-HH-mm");
		SimpleDateFormat f4 = new SimpleDateFormat("HH");
		SimpleDateFormat f5 = new SimpleDateFormat("mm");

		String dateSet = null;

		Calendar currentTime = Calendar.getInstance();
		currentTime.setTimeInMillis(System.currentTimeMillis());
		long now = currentTime.getTimeInMillis();

		Calendar cal = Calendar.getInstance();
		String[] getYearMonthDay = SolarFullDate.split("-");
		cal.set(Calendar.YEAR, Integer.parseInt(getYearMonthDay[0]));
		cal.set(Calendar.MONTH, Integer.parseInt(getYearMonthDay[1]) - 1);
		cal.set(Calendar.DATE, Integer.parseInt(getYearMonthDay[2]));

		cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(rptSplit[2]));
		cal.set(Calendar.MINUTE, Integer.parseInt(rptSplit[3]));
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		AlarmTime = cal.getTimeInMillis();

		int cri=0;

		while(cri==0){

			// Steps forward by RepeatTime minutes until the alarm is after now. For example, with
			// a 09:00 start, a 30-minute repeat and now at 10:10, it goes 09:30, 10:00, then stops
			// at 10:30.
			if (now >= AlarmTime) {

				cal.add(Calendar.MINUTE, RepeatTime); // 알람시각
				AlarmTime = cal.getTimeInMillis();
				Timestamp Stamp = new Timestamp(AlarmTime);

				String getHour = f4.format(Stamp);
				String getMinute = f5.format(Stamp);
				mHour = Integer.parseInt(getHour);
				mMinute = Integer.parseInt(getMinute);

				dateSet = f2.format(Stamp);

				// rptSplit: [2][3] 시작 시/분, [4][5] 종료 시/분, [6]~[13] 반복 요일, [13] 공휴일 제외 여부

			} else {

				Integer StartTime = (Integer.parseInt(rptSplit[2]))*60 + (Integer.parseInt(rptSplit[3]));
				Integer EndTime = (Integer.parseInt(rptSplit[4]))*60 + (Integer.parseInt(rptSplit[5]));
				Integer mStartTime = Integer.parseInt(rptSplit[3]);

				// Equal start and end times mean there is no active window, so the stepped time is
				// used as it is.
				if(StartTime != EndTime){

					Timestamp stamp = new Timestamp(AlarmTime);
					String getH = f4.format(stamp);
					String getM = f5.format(stamp);

					Integer getStamp = (Integer.parseInt(getH))*60 + (Integer.parseInt(getM));
					// Times are in minutes of the day. With a 09:00–18:00 window (540–1080), 18:30
					// (1110) moves to 09:00 the next day, while exactly 18:00 is kept.
					if(StartTime < EndTime && getStamp >= EndTime){				// 종료시각 이후면 다음날 시작시각으로

						if((getStamp-EndTime) != 0){

							cal.add(Calendar.DATE, 1);
							cal.set(Calendar.HOUR_OF_DAY, (StartTime/60));
							cal.set(Calendar.MINUTE, mStartTime);
							cal.set(Calendar.SECOND, 0);
							cal.set(Calendar.MILLISECOND, 0);
							AlarmTime = cal.getTimeInMillis();

							dateSet = f2.format(new Timestamp(AlarmTime));

						}

					}else if(StartTime < EndTime && getStamp < StartTime){			// 시작시각 이전이면 당일 시작시각으로

						cal.set(Calendar.HOUR_OF_DAY, (StartTime/60));
						cal.set(Calendar.MINUTE, mStartTime);
						cal.set(Calendar.SECOND, 0);
						cal.set(Calendar.MILLISECOND, 0);
						AlarmTime = cal.getTimeInMillis();

						dateSet = f2.format(new Timestamp(AlarmTime));

					}else if(StartTime > EndTime && getStamp >= EndTime && getStamp < StartTime){ 	// 자정을 넘는 구간 밖이면 당일 시작시각으로

						if((getStamp-EndTime) != 0){

							cal.set(Calendar.HOUR_OF_DAY, (StartTime/60));
							cal.set(Calendar.MINUTE, mStartTime);
							cal.set(Calendar.SECOND, 0);
							cal.set(Calendar.MILLISECOND, 0);
							AlarmTime = cal.getTimeInMillis();

							dateSet = f2.format(new Timestamp(AlarmTime));

						}

					}
				}
				cri = 1;
			}
		}

		// Rebuilt from the formatted string, so seconds and milliseconds are dropped.
		String getYMDHM[] = (f2.format(new Timestamp(AlarmTime))).split("-");
		Calendar cal2 = Calendar.getInstance ();
		cal2.set(Calendar.YEAR, Integer.parseInt(getYMDHM[0]));
		cal2.set(Calendar.MONTH, Integer.parseInt(getYMDHM[1]) - 1);
		cal2.set(Calendar.DATE, Integer.parseInt(getYMDHM[2]));
		cal2.set(Calendar.HOUR_OF_DAY, Integer.parseInt(getYMDHM[3]));
		cal2.set(Calendar.MINUTE, Integer.parseInt(getYMDHM[4]));
		cal2.set(Calendar.SECOND, 0);
		cal2.set(Calendar.MILLISECOND, 0);

		int getTday = cal2.get (Calendar.DAY_OF_WEEK);
		// Weekday digits use Calendar numbering, with 1 for Sunday through 7 for Saturday. A day
		// matches if its digit appears anywhere in the joined string.
		String rpttxt = rptSplit[6]+rptSplit[7]+rptSplit[8]+rptSplit[9]+rptSplit[10]+rptSplit[11]+rptSplit[12]+rptSplit[13];
		String loops = "X";

		for (int i=0; i<=6; i++){

			// After the first day, the time goes back to the configured start time.
			if(i > 0)
			{
				cal2.set(Calendar.HOUR_OF_DAY, Integer.parseInt(rptSplit[2]));
				cal2.set(Calendar.MINUTE, Integer.parseInt(rptSplit[3]));
				cal2.set(Calendar.SECOND, 0);
				cal2.set(Calendar.MILLISECOND, 0);
			}

			if(rpttxt.contains(""+getTday)){

				cal2.add(Calendar.DATE, i);

				AlarmTime = cal2.getTimeInMillis();
				Timestamp TheDay = new Timestamp(AlarmTime);

				loops = f2.format(TheDay);
				if(rptSplit[13].equals("true")){

					if(CalendarView.HolidayUtil.isHoliday(f3.format(TheDay))){

						// A holiday undoes the day shift and clears the result, so the scan goes
						// on to the next weekday.
						if(i>0){ 
							cal2.add(Calendar.DATE, -i);
						}
						loops = "X";
					}

					if(!CalendarView.HolidayUtil.isHoliday(f3.format(TheDay))){

						// Setting i to 100 ends the scan at the first allowed day.
						i=100;
					}

				}else{ 

					i=100; 
				} 
			}

			getTday++;
			if(getTday>7){ getTday =1; }
		}

		Timestamp finTime = new Timestamp(AlarmTime);
		String nhour = f4.format(finTime);
		String nminute = f5.format(finTime);
		mHour = Integer.parseInt(nhour);
		mMinute = Integer.parseInt(nminute);

		dateSet = loops;
		return dateSet;
	}

	/////////// 썸네일 파일 생성 
	class async_ImgFolderUpdate extends AsyncTask<Void, String, Void> 
	{

		private boolean isCanceled = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(0);
			SyncDoing = true;

			isCanceled = false;
		}

		@Override
		protected Void doInBackground(Void... params) 
		{

			// j walks the directory entries. i is a 1-based progress count that also advances for
			// the "thum" folder.
			for (int j = 0, i = 1; j<dirFile.length; j++) 
			{

				if(!dirFile[j].getName().equals("thum"))
				{ 

					ExifInterface exif = null;
					try {
						exif = new ExifInterface(file + "/" + dirFile[j].getName());
					} catch (IOException e) {
						e.printStackTrace();
					}
					int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,0);
					BitmapFactory.Options bmpFactoryOption =new BitmapFactory.Options();
					// Decodes at a quarter of the width and height to limit memory.
					bmpFactoryOption.inSampleSize = 4;
					
					Bitmap bitmap = BitmapFactory.decodeFile(file + "/" + dirFile[j].getName(), bmpFactoryOption);
					Bitmap bmpResize = Diary.rotateBitmap(bitmap, orientation);
					File offImage = new File(file + "/thum/t"+ dirFile[j].getName());
					try { 

						FileOutputStream outJpg = new FileOutputStream(offImage);
						// Thumbnails are 208x130 and are written into "thum" with a "t" prefix.
						Bitmap scaled= Bitmap.createScaledBitmap(bmpResize, 208, 130, true);
						scaled.compress(Bitmap.CompressFormat.JPEG,100, outJpg);
						outJpg.flush();
						outJpg.close();
					} catch (Exception e) { 
						
						// A write failure ends the whole run. onPostExecute still hides the bar.
						return null; 
					}

				}
                
				String getPer = Integer.toString(i++);
				if(isCanceled == true){ 
					break;
				}
				
				// Progress is sent as "count/DO". onProgressUpdate splits it on "/".
				publishProgress(getPer + "/DO");
				
			} // for...
			 
			return null;

		} // doInBackground...

		@Override
		protected void onProgressUpdate(String... progress) 
		{

			String valu = progress[0];
			String val[] = valu.split("/");

			if(val[1].equals("DO")){

				progressBar.setProgress(Integer.parseInt(val[0]));
			} 
		}

		@Override
		protected void onCancelled() {
			isCanceled = true;
		}

		@Override
		protected void onPostExecute(Void result) 
		{

			progressBar.setVisibility(View.INVISIBLE);
			SyncDoing = false;
			 
		} 

	}

	 
}
