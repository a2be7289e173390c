/*
 * Displays calendar diary records from a SQLite event table in one of two modes, chosen by the
 * incoming query. The day view shows the diary, solar and lunar entries for one date. The list
 * view steps through a snapshot table, tempx, built from filters or from a search word. A
 * horizontal fling starts GestureThread, whose handler messages slide the layout out, load the
 * neighbouring day or tempx row, and slide it back in. A record may link through its ok column to
 * MediaStore images whose display names start with "CalendarDiary160_" plus that key; async_Img
 * loads them into shared arrays that the gallery and pager adapters read. Repeating schedules for
 * the shown date are joined into repeatListText, which async_List parses into the ListView.
 */
package com.midetec.caldiary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements View.OnTouchListener so that every registered view reports touches to onTouch, which
 * only records the view a gesture began on. Taps and flings themselves are recognised by the
 * GestureDetector that dispatchTouchEvent feeds.
 */
public class ReadView extends Activity implements View.OnTouchListener {

	@SuppressLint("WrongConstant")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		// The caller must supply a main_qry extra, and it is split on ━ into strQry. In list mode,
		// field 0 is a two-letter type prefix followed by the event _id (for example "DE57"),
		// field 1 is a search word or empty, field 2 is a jotting title or "@", and field 3 is a
		// sort flag. The day view later overwrites all of these fields.
		strQry = extras.getString("main_qry").split("\u2501");

		// requestWindowFeature has to run before setContentView; calling it afterwards makes
		// Android throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.readview);
		displaywidth = getWindowManager().getDefaultDisplay().getWidth();
		displayheight = getWindowManager().getDefaultDisplay().getHeight();

		mGL = (LinearLayout) findViewById(R.id.LineActSize);

		// Ratio scales gallery thumbnails against a 480-pixel-wide baseline and never shrinks
		// them. A 1080-pixel display gives 1080/480 = 2.25, so the 160×105 thumbnail in
		// ImageAdapter2 becomes 360×236. Any width up to 480 keeps 1.0.
		if(displaywidth>480) {
		Ratio= (double)displaywidth/480;
		}else {
		Ratio=1.0;
		}

		// The detector receives every event through dispatchTouchEvent, before any child view, so
		// a fling anywhere on the screen can change the page.
		mDetector = new GestureDetector(ReadView.this, mGestureListener);

		SQLiteHelper = new mSQLiteOpenHelper(this);
		db = SQLiteHelper.getReadableDatabase();
		
		progressBar = (ProgressBar)findViewById(R.id.ProgressBar);

		TDT = (TextView) findViewById(R.id.TextDialogTitle);
		mListView = (ListView)findViewById(android.R.id.list);
		btnLink = (ImageButton) findViewById(R.id.btn_delete_all);
		mSV = (ScrollView)findViewById(R.id.svHelp);
		con = (TextView) findViewById(R.id.txtcontent);
		con2 = (TextView) findViewById(R.id.txtcontent2);
		con3 = (TextView) findViewById(R.id.txtcontent3);
		foreditback = (LinearLayout) findViewById(R.id.foredit);
		alarmbell = (Button) findViewById(R.id.btn_list_big);
		btd_edit = (Button) findViewById(R.id.btndiary_edit);
		bts_edit = (Button) findViewById(R.id.btnsolar_edit);
		btl_edit = (Button) findViewById(R.id.btnlunar_edit);

		GirlD = (ImageView) findViewById(R.id.imgD);
		GirlS = (ImageView) findViewById(R.id.imgS);
		GirlL = (ImageView) findViewById(R.id.imgL);

		// Each registered view reports its touches to onTouch, which stores a code in
		// TouchViewName. onSingleTapUp later reads that code to pick an editor, so a view that is
		// not registered here leaves the previous code in place.
		con.setOnTouchListener(this);
		con2.setOnTouchListener(this);
		con3.setOnTouchListener(this);

		foreditback.setOnTouchListener(this);
		btd_edit.setOnTouchListener(this);
		bts_edit.setOnTouchListener(this);
		btl_edit.setOnTouchListener(this);

		mListView.setOnTouchListener(this);

		GirlD.setOnTouchListener(this);
		GirlS.setOnTouchListener(this);
		GirlL.setOnTouchListener(this);
		TDT.setOnTouchListener(this);

		btnLink.setOnTouchListener(this);

		alarmbell.setOnTouchListener(this);
		
		// Automatic linking depends on whether the private file alink.txt exists; its contents are
		// never read. When the file is missing, the three text views get an autolink mask of 0, so
		// URLs and numbers stay plain text.
		File file = new File(getFileStreamPath("alink.txt").toString() );
		 if(file.isFile() ) {
			 autolink=true;
		 }else {
			 autolink=false;
			con.setAutoLinkMask(0); 
			con2.setAutoLinkMask(0); 
			con3.setAutoLinkMask(0); 
		 }

		// Line spacing from ModuleClass is applied only on API 28 and above; older versions keep
		// the spacing defined in the layout.
		if (Build.VERSION.SDK_INT >= 28) {
		  ModuleClass mc = new ModuleClass();
		  
		  con.setLineSpacing(0,mc.myTextLineHeight);
		  con2.setLineSpacing(0,mc.myTextLineHeight);
		  con3.setLineSpacing(0,mc.myTextLineHeight);
		  
		}
		
		// Both branches take the text size, in scaled pixels, from ModuleClass.myFontSizeValue.
		if(ModuleClass.myFontSize==1) {
			con.setTextSize(TypedValue.COMPLEX_UNIT_SP,ModuleClass.myFontSizeValue);
			con2.setTextSize(TypedValue.COMPLEX_UNIT_SP,ModuleClass.myFontSizeValue);
			con3.setTextSize(TypedValue.COMPLEX_UNIT_SP,ModuleClass.myFontSizeValue);
		}else {
		con.setTextSize(TypedValue.COMPLEX_UNIT_SP,ModuleClass.myFontSizeValue);
		con2.setTextSize(TypedValue.COMPLEX_UNIT_SP,ModuleClass.myFontSizeValue);
		con3.setTextSize(TypedValue.COMPLEX_UNIT_SP,ModuleClass.myFontSizeValue);
		
		}
		((RelativeLayout)findViewById(R.id.RelativeList)).setVisibility(View.GONE);

		GF = (FrameLayout)findViewById(R.id.galleryframe);
		GF.setOnTouchListener(this);
		GAL = (Gallery) findViewById(R.id.gallery);
		GAL.setOnTouchListener(this);
		photoView_Frame = (RelativeLayout) findViewById(R.id.photo_view_frame);
		photoView = (SubsamplingScaleImageView) findViewById(R.id.photo_view);
		photoCopy = (ImageView) findViewById(R.id.photo_view_copy);
		photoDel = (ImageView) findViewById(R.id.photo_view_del);
 
		// An empty key means the record of that type has no linked photos. changeHanjaNext_Diary
		// fills these keys from the ok column, and the photo frame clicks test them before loading
		// anything.
		DiaryPhotoKey = "";
		SolarPhotoKey = "";
		LunarPhotoKey = "";

		imgAdapter = new adapterForViewPager(this);
		viewPager = (CustomViewPager) findViewById(R.id.viewpager);
		image_name = (TextView)findViewById(R.id.imgname);
		mGalCnt = (TextView)findViewById(R.id.galcnt);
		mGalCnt2 = (TextView)findViewById(R.id.galcnt2);
		
		// A main_qry ending in ▦ selects the day view; anything else is a list entry. In that case
		// the main_qry_onlymonth and main_qry_infinite extras must be present, because they are
		// trimmed without a null check.
		if (extras.getString("main_qry").endsWith("\u25a6")) {
			whereCall = "FROMMAIN";
		} else {
			whereCall = "notFROMMAIN";
		}
		
		if (whereCall.equals("FROMMAIN")) {
			MainReadView();
		} else {
			ExtraGet_Save = extras.getString("main_qry_onlymonth").trim();
			infinite = extras.getString("main_qry_infinite").trim();
			// An empty second field means plain browsing. A non-empty one is a search word:
			// ListReadView builds tempx from it and changeHanjaNext_List highlights it.
			if (strQry[1].equals("")) {
				SearchWord = false;
			} else {
				SearchWord = true;
			}
			ListReadView();
		}

		// Tapping an item in the repeating-schedule list opens the matching editor. The event's sl
		// value, looked up by the _id held in text5, picks both the target activity and the shape
		// of the query passed to it.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView text2 = (TextView) view.findViewById(R.id.text2);
				TextView textrpt = (TextView) view.findViewById(R.id.textrpt);
				TextView text4 = (TextView) view.findViewById(R.id.text4);
				TextView text5 = (TextView) view.findViewById(R.id.text5);
				Bundle data = new Bundle();

				data.putString("main_qry_onlymonth", text2.getText().toString());
				// The default query has the form "DE"+id━text2━@, the same three-field form this
				// activity parses in list mode.
				data.putString("main_qry", "DE" +text5.getText()
						+ "\u2501"+text2.getText().toString()+"\u2501@");
				
				rs2 = db.rawQuery("SELECT sl FROM event where "
						+ " _id like '" + text5.getText() + "' ", null);
				rs2.moveToFirst();
				// J opens DiaryJotting2 and D opens Diary2, both with the default query. S and L
				// are the yearly rows and reshape the query first.
				if (rs2.getString(0).equals("J")) {
					Intent i = new Intent(ReadView.this, DiaryJotting2.class);
					i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);

					 i.putExtras(data);

					startActivityForResult(i, 222);
				}else if(rs2.getString(0).equals("D")){
					Intent i = new Intent(ReadView.this, Diary2.class);
					i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);

					 i.putExtras(data);

					startActivityForResult(i, 222);
				}else if(rs2.getString(0).equals("S")) {
					// For yearly solar and lunar rows, text2 holds "MM.dd:yyyy.MM.dd" as built by
					// async_List. For "05.01:2024.05.01", substring(0, 5) gives "05.01" for the
					// query and substring(6) gives "2024.05.01" for main_qry_onlymonth. main_qry2
					// is "1" for solar and "2" for lunar.
					data.putString("main_qry_onlymonth",text2.getText().toString().substring(6));
					data.putString("main_qry", "SE" + text5.getText()+"\u2501"+text2.getText().toString().substring(0, 5));
					data.putString("main_qry2", "1");
					Intent i = new Intent(ReadView.this, Diary2.class);
					i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);

					 i.putExtras(data);

					startActivityForResult(i, 222);
				}else if(rs2.getString(0).equals("L")) {
					data.putString("main_qry_onlymonth",text2.getText().toString().substring(6));
					data.putString("main_qry", "LE" + text5.getText()+"\u2501"+text2.getText().toString().substring(0, 5));
					data.putString("main_qry2", "2");
					Intent i = new Intent(ReadView.this, Diary2.class);
					i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);

					 i.putExtras(data);

					startActivityForResult(i, 222);
				}
				
				// rs2 is closed after the whole branch, so the cursor is released on every path,
				// including a row whose sl matches none of the four letters.
				rs2.close();
				
			}
		});

	}
	
	/**
	 * Runs the gesture detector before normal dispatch. Every gesture callback returns false, so
	 * the detector normally reports the event as unhandled and it still reaches the views; taps on
	 * buttons and scrolling keep working.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	    if (mDetector.onTouchEvent(ev)) {
	        return true;
	    }
	    return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onResume() {
		super.onResume();	
	}

	/**
	 * Handles clicks by view id. Every branch that changes stored data sets saveYes, so
	 * onBackPressed reports back_save Y to the caller.
	 */
	public void mOnClick(View v){

	    Bundle data = new Bundle();
		switch (v.getId()){

		case R.id.btn_delete_all:
			((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(10);
			// In the day view one delete removes three records, each with its images and alarm,
			// after a confirmation: the diary record for yyyymmdd_D, the solar record for mmdd_S
			// and the lunar record for mmdd_L.
			if(whereCall.equals("FROMMAIN")) {
				
				final AlertDialog.Builder builder1 = new AlertDialog.Builder(ReadView.this, AlertDialog.THEME_HOLO_LIGHT);

				builder1.setIcon(R.drawable.today);

				builder1.setTitle("\uc0ad\uc81c");

				builder1.setMessage("\uc77c\uae30, \uc591\ub825, \uc74c\ub825\uc774 \ud568\uaed8 \uc0ad\uc81c\ub429\ub2c8\ub2e4.\n\uc0ad\uc81c\ud560\uae4c\uc694?");

				builder1.setPositiveButton("\uc608",
						new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

						// For each type, the ok column gives the image key, and every MediaStore
						// image whose display name starts with "CalendarDiary160_" plus that key
						// is removed. The first ◆ field of alarm is the request code the alarm was
						// scheduled with. Rebuilding a PendingIntent with that code and
						// AlarmReceiver is what lets AlarmManager.cancel match the scheduled
						// alarm.
						rs = db.rawQuery("SELECT ok, alarm FROM event where "
								+ "sl like 'D' AND dt like  '"+ yyyymmdd_D+"'", null);
						rs.moveToFirst();

						if(rs.getCount() > 0){
							if(rs.getString(0) != null){
								
								PHOTO_DIR = rs.getString(0);
								
								String[] projection = { "CalendarDiary160_" + PHOTO_DIR+"_%"};

								contentResolver.delete(MediaStore.Images.Media.getContentUri("external"),
										MediaStore.MediaColumns.DISPLAY_NAME + " LIKE ?", projection);
							}
							
							if(rs.getString(1) != null){
								String[] dparmSQL;
								dparmSQL = rs.getString(1).split("\u25c6");
								Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
								pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(dparmSQL[0].toString()), 
										intent, PendingIntent.FLAG_UPDATE_CURRENT);
								
								AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
								alarmManager.cancel(pendingIntent);
							}
						}
						rs.close();
						// The row is deleted only after the cursor that read its ok and alarm
						// values has been closed.
						db.execSQL("delete from event where "
							+ " sl like 'D' AND dt like  '"+ yyyymmdd_D+"';");
						
						
						// Solar records are matched by the zero-padded "MM.dd" in mmdd_S, so the
						// delete statement removes every solar row with that month and day.
						rs = db.rawQuery("SELECT ok, alarm FROM event where "
								+ "sl like 'S' AND dt like  '"+ mmdd_S+"'", null);
						rs.moveToFirst();

						if(rs.getCount() > 0){

							if(rs.getString(0) != null){
								PHOTO_DIR = rs.getString(0);

								
								String[] projection = { "CalendarDiary160_" + PHOTO_DIR+"_%"};

								contentResolver.delete(MediaStore.Images.Media.getContentUri("external"),
										MediaStore.MediaColumns.DISPLAY_NAME + " LIKE ?", projection);
							}

							
							if(rs.getString(1) != null){
								String[] sparmSQL;
								sparmSQL = rs.getString(1).split("\u25c6");
								Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
								pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(sparmSQL[0].toString()), 
										intent, PendingIntent.FLAG_UPDATE_CURRENT);
								
								AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
								
								alarmManager.cancel(pendingIntent);
							}
						}
						rs.close();
						db.execSQL("delete from event where "
								+ " sl like 'S' AND dt like  '"+ mmdd_S+"';");
							
						
						// Lunar records use mmdd_L, which carries the 윤 suffix for leap-month
						// days. A leap-month date and the ordinary date with the same numbers are
						// therefore separate keys.
						rs = db.rawQuery("SELECT ok, alarm FROM event where "
								+ "sl like 'L' AND dt like  '"+ mmdd_L+"'", null);
						rs.moveToFirst();

						if(rs.getCount() > 0){
							
							if(rs.getString(0) != null){
								PHOTO_DIR = rs.getString(0);
								String[] projection = { "CalendarDiary160_" + PHOTO_DIR+"_%"};

								contentResolver.delete(MediaStore.Images.Media.getContentUri("external"),
										MediaStore.MediaColumns.DISPLAY_NAME + " LIKE ?", projection);
							}

							
							if(rs.getString(1) != null){
								
								String[] lparmSQL;
								lparmSQL = rs.getString(1).split("\u25c6");
								Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
								pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(lparmSQL[0].toString()), 
										intent, PendingIntent.FLAG_UPDATE_CURRENT);
								
								AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
								alarmManager.cancel(pendingIntent);
							}
						}
						rs.close();
						
						db.execSQL("delete from event where "
								+ " sl like 'L' AND dt like  '"+ mmdd_L+"';");
					// Deleting ends the view: saveYes makes onBackPressed return back_save Y so
					// the caller can refresh.
					saveYes=true;
					
					onBackPressed();

					}
				});
				builder1.setNegativeButton("\uc544\ub2c8\uc624", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {}});
				// show returns at once. The deletion runs only inside the positive-button
				// callback, so nothing after this line depends on it.
				builder1.show();
			}else {
				final AlertDialog.Builder builder2 = new AlertDialog.Builder(ReadView.this, AlertDialog.THEME_HOLO_LIGHT);

				builder2.setIcon(R.drawable.today);

				builder2.setTitle("\uc0ad\uc81c");
				
				// The confirmation text is chosen by the type letter in strQry[0], tested in the
				// order D, J, S; any other value gets the last message.
				if(strQry[0].contains("D")) {
				builder2.setMessage("\uc77c\uae30\ub97c \uc0ad\uc81c\ud560\uae4c\uc694?");
				}else if(strQry[0].contains("J")) {
				builder2.setMessage("\uc218\ucca9\uc744 \uc0ad\uc81c\ud560\uae4c\uc694?");
				}else if(strQry[0].contains("S")) {
					builder2.setMessage("\uc591\ub825\uc744 \uc0ad\uc81c\ud560\uae4c\uc694?");
				}else {
					builder2.setMessage("\uc74c\ub825\uc744 \uc0ad\uc81c\ud560\uae4c\uc694?");
				}
				builder2.setPositiveButton("\uc608",
						new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

						// In list mode the record is addressed by the _id after the two-letter
						// prefix; for example "DE57".substring(2) gives "57". Its images and alarm
						// are removed as in the day view, then the row itself.
						rs = db.rawQuery("SELECT ok, alarm FROM event where "
								+ "_id like '" + strQry[0].substring(2) + "'", null);
						rs.moveToFirst();

						if(rs.getCount() > 0){
							if(rs.getString(0) != null){
								
								PHOTO_DIR = rs.getString(0);
								
								String[] projection = { "CalendarDiary160_" + PHOTO_DIR+"_%"};

								contentResolver.delete(MediaStore.Images.Media.getContentUri("external"),
										MediaStore.MediaColumns.DISPLAY_NAME + " LIKE ?", projection);
								
								contentResolver.delete(MediaStore.Images.Media.getContentUri("external"),
										MediaStore.MediaColumns.DISPLAY_NAME + " LIKE ?", projection);
							}
							if(rs.getString(1) != null){
								
								String[] parmSQL;
								parmSQL = rs.getString(1).split("\u25c6");
								Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
								PendingIntent pIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(parmSQL[0].toString()), 
										intent, PendingIntent.FLAG_UPDATE_CURRENT);
								AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
								alarmManager.cancel(pIntent);
							}
								
						}
						rs.close();
						db.execSQL("delete from event where "
							+ "_id like '" + strQry[0].substring(2) + "';");
						
						saveYes=true;
						
						onBackPressed();
					}
				});
				builder2.setNegativeButton("\uc544\ub2c8\uc624", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder2.show();
			}

			break;
			
		case R.id.btn_list_big:
			
			// Toggles the editing strip. listBig true hides foreditback and shows the down arrow;
			// false shows the strip again with the up arrow.
			if(listBig==true) {
				listBig=false;
				
				foreditback.setVisibility(View.VISIBLE);
				alarmbell.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.arrow_up_red),null, null);	
			}
			else {

				listBig=true;
				
				foreditback.setVisibility(View.GONE);
				alarmbell.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.arrow_down_red),null, null);	
			}
			
			break;
			
		case R.id.imgD:
			
			// imgClickNo records the active frame: "3" for diary, "1" for solar, "2" for lunar.
			// The photo delete handler reads it to hide the right frame once that set's last image
			// is gone.
			imgClickNo = "3";
				
			if(!DiaryPhotoKey.equals("")){
				
				PHOTO_DIR = DiaryPhotoKey;
				
				// An open full-size viewer is closed and the selection reset to -1 before
				// switching sets, so the rebuilt gallery carries no highlight from the previous
				// set.
				if(photoView_Frame.getVisibility()==View.VISIBLE) {
					photoCopy.setVisibility(View.GONE);
					photoDel.setVisibility(View.GONE);
					image_name.setVisibility(View.GONE);
					photoView_Frame.setVisibility(View.GONE);
					photo_view_delkey=-1;
					GAL.setAdapter(new ImageAdapter2(this));
				}

				if(!GF.isShown()){
					GF.setVisibility(View.VISIBLE);
				}

				((ImageView)findViewById(R.id.imgD)).setImageResource(R.drawable.girldiary);
				((ImageView)findViewById(R.id.imgS)).setImageResource(R.drawable.photoframe_s);
				((ImageView)findViewById(R.id.imgL)).setImageResource(R.drawable.photoframe_l);

				// SyncDoing stays true while async_Img or async_ImgFolderUpdate runs. If one is
				// busy, this click only changes the frame icons and the gallery keeps the previous
				// set.
				if(SyncDoing==false) {
				asyncImg = new async_Img();
				asyncImg.execute();
				}

				// The MediaStore is checked for the same key. If no image exists but an event
				// still references the key, the user is asked whether to unlink it.
				unLoad_Check_Delete(PHOTO_DIR);

			}else{
				strToast("\uc0ac\uc9c4\ucca9\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.");
			}
			
			break;

		case R.id.imgL:

			imgClickNo = "2";

			if(!LunarPhotoKey.equals("")){
				
			if(photoView_Frame.getVisibility()==View.VISIBLE) {
				photoCopy.setVisibility(View.GONE);
				photoDel.setVisibility(View.GONE);
				image_name.setVisibility(View.GONE);
				photoView_Frame.setVisibility(View.GONE);
				photo_view_delkey=-1;
				GAL.setAdapter(new ImageAdapter2(this));
					
			}
		
			// PHOTO_DIR is set before async_Img starts below, because onPreExecute builds its
			// MediaStore query from it.
			PHOTO_DIR = LunarPhotoKey;

				if(!GF.isShown()){
					GF.setVisibility(View.VISIBLE);
				}

				((ImageView)findViewById(R.id.imgD)).setImageResource(R.drawable.photoframe_d);
				((ImageView)findViewById(R.id.imgS)).setImageResource(R.drawable.photoframe_s);
				((ImageView)findViewById(R.id.imgL)).setImageResource(R.drawable.girlpink);
				
				if(SyncDoing==false) {
				asyncImg = new async_Img();
				asyncImg.execute();	
				}
			
			unLoad_Check_Delete(PHOTO_DIR);

			}else{
				strToast("\uc0ac\uc9c4\ucca9\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.");		
			}

			break;
			
		case R.id.imgS:
			
			imgClickNo = "1";
			
			if(!SolarPhotoKey.equals("")){

				if(photoView_Frame.getVisibility()==View.VISIBLE) {
					photoCopy.setVisibility(View.GONE);
					photoDel.setVisibility(View.GONE);
					image_name.setVisibility(View.GONE);
					photoView_Frame.setVisibility(View.GONE);
					photo_view_delkey=-1;
					GAL.setAdapter(new ImageAdapter2(this));
						
				}
				
			PHOTO_DIR = SolarPhotoKey;
			
				if(!GF.isShown()){
					GF.setVisibility(View.VISIBLE);
				}

				((ImageView)findViewById(R.id.imgD)).setImageResource(R.drawable.photoframe_d);
				((ImageView)findViewById(R.id.imgS)).setImageResource(R.drawable.girlcyan);
				((ImageView)findViewById(R.id.imgL)).setImageResource(R.drawable.photoframe_l);
				
				if(SyncDoing==false) {
				asyncImg = new async_Img();
				asyncImg.execute();
				}
				
				unLoad_Check_Delete(PHOTO_DIR);
				
			}else{
				strToast("\uc0ac\uc9c4\ucca9\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.");
	
			}

			break;
		// Closes the viewer if it is open, hides the gallery frame, and restores all three frame
		// icons to their unselected images.
		case R.id.imgX:
			
			if(photoView_Frame.getVisibility()==View.VISIBLE) {
				photoCopy.setVisibility(View.GONE);
				photoDel.setVisibility(View.GONE);
				image_name.setVisibility(View.GONE);
				photoView_Frame.setVisibility(View.GONE);
				
				photo_view_delkey=-1;
				
				GAL.setAdapter(new ImageAdapter2(this));
			}
			
			
			GF.setVisibility(View.GONE);
			((ImageView)findViewById(R.id.imgD)).setImageResource(R.drawable.photoframe_d);
			((ImageView)findViewById(R.id.imgS)).setImageResource(R.drawable.photoframe_s);
			((ImageView)findViewById(R.id.imgL)).setImageResource(R.drawable.photoframe_l);
			
			break;
			
			
		case R.id.photo_view_copy:
			
			((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(10);
			
			strToast("\ub0b4\ubcf4\ub0b4\uae30\ud560 \ud3f4\ub354\ub97c \uc120\ud0dd\ud574 \uc8fc\uc138\uc694.");
			
			// let the user pick where to save a copy of the selected photo
			String orgPhotoName = DisplayNameMediaStore[photo_view_delkey];
			// The document picker suggests the display name of the photo selected in the viewer.
			// The chosen document comes back to onActivityResult under request code 919191, where
			// the image bytes are copied into it. The button is made visible together with the
			// viewer, after photo_view_delkey has been set to a gallery position.
			Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
	        intent.setType("image/*");
	        intent.putExtra(Intent.EXTRA_TITLE,orgPhotoName);
	        intent.putExtras(data);
			startActivityForResult(intent, 919191);
			
			break;
		case R.id.photo_view_del:
			
			((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(10);

			// The confirmation shows a preview of the photo about to be deleted: full screen
			// width, and one third of that as height. On a 1080-pixel-wide screen that is
			// 1080×360.
			final AlertDialog.Builder builder = new AlertDialog.Builder(ReadView.this, AlertDialog.THEME_HOLO_LIGHT);

			builder.setIcon(R.drawable.today);

			builder.setTitle("\uc0ad\uc81c");

			builder.setMessage(DisplayNameMediaStore[photo_view_delkey]+ "\n\uc744 \uc0ad\uc81c\ud560\uae4c\uc694?");

			final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			final View mAlertDialog = inflater.inflate(R.layout.sample,(ViewGroup) findViewById(R.id.sample_layout));
			ImageView mSample = (ImageView)mAlertDialog.findViewById(R.id.sample_photo);
			ViewGroup.LayoutParams lp = mSample.getLayoutParams();
            DisplayMetrics displaymetrics = getApplicationContext().getResources().getDisplayMetrics();
	        int width1 = displaymetrics.widthPixels;  
			int height1 = displaymetrics.widthPixels/3;
			lp.width = width1;
			lp.height = height1;
			mSample.setLayoutParams(lp);
			
			// thumName holds MediaStore _id values as strings, so appending one to the external
			// images URI addresses a single image. The same index is used for the preview and for
			// the delete.
			deleteUri = Uri.withAppendedPath(MediaStore.Images.Media.getContentUri("external"), thumName[photo_view_delkey]);
			Glide.with(getApplicationContext()).load(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,thumName[photo_view_delkey]))
			.dontAnimate()
			.into(mSample);
			
			builder.setView(mAlertDialog);
			builder.setPositiveButton("\uc608",
					new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int id) {
					
					deleteUri = Uri.withAppendedPath(MediaStore.Images.Media.getContentUri("external"), thumName[photo_view_delkey]);

					Bitmap bitmap = null;
					// After the delete, images with the same key are queried again. The three
					// parallel arrays are rebuilt from scratch because their length has changed.
					contentResolver.delete(deleteUri,null, null);

					uri = MediaStore.Images.Media.getContentUri("external");
					String[] projection = { "CalendarDiary160_" + PHOTO_DIR+"_%"};
					String[] columns = { MediaStore.Images.Media._ID,MediaStore.MediaColumns.DISPLAY_NAME,MediaStore.MediaColumns.MIME_TYPE,};
					contentResolver = getApplicationContext().getContentResolver();
					cursor = contentResolver.query(uri,columns,MediaStore.MediaColumns.DISPLAY_NAME + " LIKE ?",projection,null);

					if(cursor.getCount() > 0){
						cursor.moveToFirst();

						thumbNalePhoto =  new Bitmap[cursor.getCount()];
						thumName =  new String[cursor.getCount()];
						DisplayNameMediaStore = new String[cursor.getCount()];

						int i=0;

						do{

							MediaStore_Image_Id 
							= cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)); 
					
							deleteUri = Uri.withAppendedPath(uri,Long.toString(MediaStore_Image_Id));
							BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
							
							bitmap = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(),
									MediaStore_Image_Id,
		        					MediaStore.Images.Thumbnails.MINI_KIND,
		        					bmpFactoryOptions);
							thumName[i] = ""+MediaStore_Image_Id; 	
							thumbNalePhoto[i] = bitmap;				
								int columnIndex = cursor
										.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
							// The shown name drops the first three underscore-separated parts.
							// With a key that has no underscores,
							// "CalendarDiary160_k_12_my_pic.jpg" splits into five parts, and parts
							// 3 and 4 are rejoined as "my_pic.jpg".
							String[] parts= cursor.getString(1).split("_");
	    					String ex_string="";
							for(int k=3;k<parts.length;k++) {
								if((k==parts.length-1)) {
									ex_string=ex_string+parts[k];
								}else {
									ex_string=ex_string+parts[k]+"_";
								}
							}
							DisplayNameMediaStore[i]=ex_string;

							i++;

						}while(cursor.moveToNext());

						GAL.setAdapter(new ImageAdapter2(ReadView.this));

						// The count badge appears only when two or more images remain.
						if(thumbNalePhoto.length > 1){
							mGalCnt.setText(" "+thumbNalePhoto.length+" ");
							mGalCnt.setVisibility(View.VISIBLE);

						
						}else if(thumbNalePhoto.length == 1){
							mGalCnt.setVisibility(View.INVISIBLE);
						}
						
						// The selection moves back one place unless it was already first, which
						// keeps it inside the shorter array. Deleting index 2 of 3 leaves index 1
						// of 2; deleting index 0 leaves index 0, now showing the next photo.
						if(photo_view_delkey>0) {
							photo_view_delkey--;
						}

						viewPager.setAdapter(imgAdapter);
						viewPager.setPageMargin(30);

						viewPager.setCurrentItem(photo_view_delkey, false);
						image_name.setText(" "+(photo_view_delkey+1)+"/"+thumName.length+"  "+DisplayNameMediaStore[photo_view_delkey]);

						GAL.setSelection(photo_view_delkey);

						
					}else{
						// With no images left, the key is unlinked: every row whose ok equals it
						// gets ok set to null.
						rs = db.rawQuery("SELECT ok FROM event where  ok like  '"+ PHOTO_DIR + "'", null);
						rs.moveToFirst();

						if(rs.getCount() > 0){ 
							db.execSQL("update event set ok = null where  ok like  '"+ PHOTO_DIR + "' ;");
						}
						rs.close();
					}

				
					if(cursor.getCount() < 1 ){
						GF.setVisibility(View.GONE);
					}
					
					// When the active set has no images left, its frame is hidden and its key
					// cleared, so the frame click for that type takes its else path afterwards.
					if(cursor.getCount() < 1 && imgClickNo=="1"){
						((ImageView)findViewById(R.id.imgS)).setVisibility(ImageView.GONE);
						SolarPhotoKey = "";
					}
					if(cursor.getCount() < 1 && imgClickNo=="2"){
						((ImageView)findViewById(R.id.imgL)).setVisibility(ImageView.GONE);
						LunarPhotoKey = "";
					}
					if(cursor.getCount() < 1 && imgClickNo=="3"){
						((ImageView)findViewById(R.id.imgD)).setVisibility(ImageView.GONE);
						DiaryPhotoKey = "";
					}
					cursor.close();

					// With all three keys empty, the whole icon row is hidden.
					if(DiaryPhotoKey.equals("") && SolarPhotoKey.equals("") && LunarPhotoKey.equals("")){
						((LinearLayout)findViewById(R.id.DSLicon)).setVisibility(LinearLayout.GONE);
					}
		
					// bitmap still holds the last thumbnail loaded in the rebuild. It is null when
					// no image was left or that thumbnail failed to load, and in that case the
					// viewer is closed and the selection reset.
					if(bitmap == null){
						
						photoCopy.setVisibility(View.GONE);
						photoDel.setVisibility(View.GONE);
						photoView_Frame.setVisibility(View.GONE);
						image_name.setVisibility(View.GONE);
						
						photo_view_delkey=-1;
						
						GAL.setAdapter(new ImageAdapter2(ReadView.this));

					}

					saveYes = true;

					Toast.makeText(getApplicationContext(), "\uc0ad\uc81c\ub410\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_LONG).show();
				}
			});
			builder.setNegativeButton("\uc544\ub2c8\uc624", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.show();
			
			break;

		}
	}

	/**
	 * Pager adapter for the full-size viewer. It reads the activity's thumbNalePhoto and thumName
	 * arrays, so it is set on the pager only after async_Img or the delete handler has filled
	 * them.
	 */
	public class adapterForViewPager extends PagerAdapter {

        private Context mContext;

        public adapterForViewPager(Context context) {
                mContext = context;
        }

        @Override
        public int getCount() {
        	// The page count follows the thumbnail array, which has the same length as thumName.
        	return thumbNalePhoto.length;
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
          return v == obj; 
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // A new view is made for every page. Glide loads the full image by MediaStore id
            // asynchronously and hands the bitmap to the view when it is ready, so the page stays
            // blank until then.
            final SubsamplingScaleImageView imageV = new SubsamplingScaleImageView(mContext);

			Glide.with(mContext)
            .load(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, thumName[position]))
            .asBitmap()
            .dontAnimate()
            .into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                    // setMinimumDpi(90) limits how far the view zooms in. An OutOfMemoryError
                    // while setting the bitmap is caught and reported with a toast.
                    imageV.setMinimumDpi(90);
                    try {
                        imageV.setImage(ImageSource.bitmap(resource));
                    } catch (OutOfMemoryError e) {
                        strToast("\uc774\ubbf8\uc9c0 \uba54\ubaa8\ub9ac\uac00 \ubd80\uc871\ud569\ub2c8\ub2e4.");
                    }
                }
            });

            // Adding the view to the container and returning that same object is what makes the
            // identity test in isViewFromObject match.
            container.addView(imageV, 0);

            return imageV;

		}
		
        @Override
        public void destroyItem(ViewGroup pager, int position, Object view) {
            // Removes the same view object that instantiateItem returned for this page.
            pager.removeView((SubsamplingScaleImageView) view);
        }
    }


	/**
	 * Deletes everything under DATAPATH depth first: files directly, subfolders by recursion, then
	 * each emptied subfolder entry; the folder DATAPATH itself is left in place. Any exception,
	 * including the one raised when listFiles returns null for a missing path, ends the process
	 * through System.exit(-1).
	 */
	public static void removeDIR(String DATAPATH){
		File test = new File(DATAPATH);
		
		File[] path = test.listFiles();
		try{
		if(path.length>0) {
			for(int i=0; i<path.length; i++){
				if(path[i].isFile()){
					path[i].delete();
				}else{
					removeDIR(path[i].getPath());
				}
					path[i].delete();
		
			}
		}
		}catch(Exception e) {
			System.exit(-1);
		}
	}

	
	  /**
	   * Checks the external-storage photo folder for the given key. A folder holding only its thum
	   * subfolder has lost its photos, so the event's ok link is cleared and the folder removed. A
	   * folder whose thumbnail count differs from its photo count has thum rebuilt by
	   * async_ImgFolderUpdate, which reads the file and dirFile fields set here.
	   */
	  public  void unLoad_Check(String checkPhoto ){
		  
		    PHOTO_DIR = checkPhoto;
			file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.midetec.caldiary/img/"+PHOTO_DIR);
			dirFile = file.listFiles();
		   
		   File FolderThum = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.midetec.caldiary/img/"+PHOTO_DIR+"/thum");
		   File[] dirThumb = FolderThum.listFiles();
		 
		 picCount = 0;

			 if(dirFile != null) {
				 picCount = dirFile.length;
				 // only the thumbnail folder is left: unlink the photos and remove the folder
				 if((dirFile != null) && (picCount ==1) && (dirFile[0].getName().equals("thum"))) {
					 
						rs = db.rawQuery("SELECT ok FROM event where "
								+ " ok like  '"+ PHOTO_DIR + "'", null);
						rs.moveToFirst();
						if(rs.getCount() > 0){ 
								db.execSQL("update event set ok = null where  ok like  '"+ PHOTO_DIR+"' ;");
								saveYes=true;
							}
						rs.close();
						Runtime mRunTime = Runtime.getRuntime();
						// Runtime.exec starts the rm process without waiting for it. The 200 ms
						// sleep is the only pause before the folder is tested again below.
						String FolderDel = "rm -R " + file;
					try {
						mRunTime.exec(FolderDel);
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					try {
						  Thread.sleep(200);
					} catch(InterruptedException ex) {
					}
	             	
				 }
			}
		  				  
		 // A rebuild runs in two cases: thum is missing, or thum holds a different number of files
		 // than the folder has photos (its entry count minus one for thum itself). For example,
		 // five entries with three thumbnails gives 4 ≠ 3 and triggers a rebuild.
		 if(((file.exists() &&  FolderThum.exists() && (dirFile.length-1 != dirThumb.length)
				 	|| (file.exists() &&  !FolderThum.exists())	))) {

			// A missing thum folder is created, and if that fails the method returns without
			// rebuilding. An existing one is first emptied by removeDIR.
			if(!FolderThum.exists()){
			if(!FolderThum.mkdir()){	
				 return;
			}
			}else{
				removeDIR(file+"/"+"thum");
			}
			
			  try {
				   Thread.sleep(300);
			  } catch(InterruptedException ex) {
			  }

			  if(SyncDoing==false) {
			asyncImgFolderUpdate = new async_ImgFolderUpdate();
			asyncImgFolderUpdate.execute();
			}
			saveYes = true;
			try {
				  Thread.sleep(400);
			} catch(InterruptedException ex) {
			  }
		 }
		  
	  }
	  
	  /**
	   * Compares the MediaStore with the database for the given key. Only the number of matching
	   * images matters, so the cursor is closed at once. If there are none but some event still
	   * has the key in ok, a dialog offers to clear the link.
	   */
	  public  void unLoad_Check_Delete(String checkPhoto ){
		  
		    PHOTO_DIR = checkPhoto;
		    uri = MediaStore.Images.Media.getContentUri("external");
			String[] projection = { "CalendarDiary160_" + PHOTO_DIR+"_%"};
			String[] columns = { MediaStore.Images.Media._ID,MediaStore.MediaColumns.DISPLAY_NAME,MediaStore.MediaColumns.MIME_TYPE};
			contentResolver = getApplicationContext().getContentResolver();
			Cursor cursor = contentResolver.query(uri,columns,MediaStore.MediaColumns.DISPLAY_NAME + " LIKE ?",projection,null);
			int photoCount = cursor.getCount();
			cursor.close();
			if(photoCount < 1){

			  rs = db.rawQuery("SELECT ok FROM event where ok like '"+ PHOTO_DIR + "' ", null);
  			  rs.moveToFirst();

  			  if(rs.getCount() > 0){
  				  rs.close();
  				  // the event still points to photos that no longer exist: offer to unlink them
  				final AlertDialog.Builder builder = new AlertDialog.Builder(ReadView.this, AlertDialog.THEME_HOLO_LIGHT);

		builder.setIcon(R.drawable.today);

		builder.setTitle("\uc0ac\uc9c4 \uc624\ub958");

		builder.setMessage("\n\ud604\uc7ac \ub0a0\uc9dc\uc640 \uc5f0\uacb0\ub41c \uc0ac\uc9c4\uc774 \uc874\uc7ac\ud558\uc9c0\n\uc54a\uc2b5\ub2c8\ub2e4. \uc774\uc804 \uc790\ub8cc\uc5d0\uc11c \uc62e\uaca8\uc624\uc9c0\n\uc54a\uc558\uac70\ub098 \uc0ad\uc81c \uc624\ub958\uc77c \uc218 \uc788\uc2b5\ub2c8\ub2e4.\n\uc774 \uc5f0\uacb0\uc744 \ub04a\uc744\uae4c\uc694?");

		builder.setPositiveButton("\uc608",
				new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {

				// Clearing ok detaches every event row that holds this key, and saveYes makes the
				// caller refresh.
				db.execSQL("update event set ok = null where ok like '"+ PHOTO_DIR + "' ;");
				saveYes=true;
				
			}
		});
		builder.setNegativeButton("\uc544\ub2c8\uc624", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				((LinearLayout)findViewById(R.id.DSLicon)).setVisibility(LinearLayout.VISIBLE);

				// Declining keeps the icon row and shows one frame, picked by the type letter in
				// strQry[0]. The gray frame is used when none of D, S or L appears.
				if(strQry[0].contains("D")) {
					ImageView girl=(ImageView)findViewById(R.id.imgD);
					girl.setVisibility(View.VISIBLE);
					girl.setImageResource(R.drawable.photoframe_d);
				}else if(strQry[0].contains("S")) {
					ImageView girl=(ImageView)findViewById(R.id.imgS);
					girl.setVisibility(View.VISIBLE);
					girl.setImageResource(R.drawable.photoframe_s);
				}else if(strQry[0].contains("L")) {
					ImageView girl=(ImageView)findViewById(R.id.imgL);
					girl.setVisibility(View.VISIBLE);
					girl.setImageResource(R.drawable.photoframe_l);
				}else {
					ImageView girl=(ImageView)findViewById(R.id.imgD);
					girl.setVisibility(View.VISIBLE);
					girl.setImageResource(R.drawable.photoframe_gray);
				}
			} 
		});
		builder.show();
  			 }else {
  				rs.close();
  			 }
			  
			}
			

	  }

	  /**
	   * Rebuilds the thumbnail folder for the photo folder found by unLoad_Check. It uses the
	   * shared file and dirFile fields, so unLoad_Check sets them before execute. SyncDoing stops
	   * the other loaders from starting while it runs.
	   */
	  class async_ImgFolderUpdate  extends AsyncTask<Void, String, Void>{
			private boolean isCanceled = false;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				
				progressBar.setVisibility(ProgressBar.VISIBLE);
				progressBar.setProgress(0);

				SyncDoing=true;
				isCanceled = false;

			}
			
			@Override
			protected Void doInBackground(Void... params) {
				int i,l=0;

				for(i=0; i<dirFile.length; i++){
					
					// The thum subfolder is skipped; every other entry is decoded as a photo.
					if(!dirFile[i].getName().equals("thum")) {
					// read the orientation so the thumbnail is not rotated
					ExifInterface exif = null;
					try {
						exif = new ExifInterface(file + "/" + dirFile[i].getName());
					} catch (IOException e) {
						e.printStackTrace();
					}
					int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
					
				BitmapFactory.Options options = new BitmapFactory.Options();
				// inSampleSize 4 decodes at a quarter of each side, so a 4000×3000 photo loads as
				// 1000×750 before it is rotated by its EXIF orientation and scaled to 208×130.
				options.inSampleSize = 4;
				Bitmap bitOrg = BitmapFactory.decodeFile(file + "/" + dirFile[i].getName(), options);
				bitOrg = Diary.rotateBitmap(bitOrg, exifOrientation);

				// Each thumbnail is named "t" plus the photo's file name, inside thum.
				File bitmapFile = new File(file + "/thum/t" + dirFile[i].getName());

				try {
					FileOutputStream fileOut = new FileOutputStream(bitmapFile);
					
					Bitmap bitResize = Bitmap.createScaledBitmap(bitOrg, 208,130, true);
					
					bitResize.compress(Bitmap.CompressFormat.JPEG, 100, fileOut);
					
					 fileOut.flush();
					 fileOut.close(); 

				} catch (Exception e) {
					// Any failure while writing a thumbnail ends the task early and the remaining
					// photos get none. onPostExecute still runs and clears SyncDoing.
					return null;
					} 
					}

					// l counts every entry, including thum, and is published as "count/DO" for
					// onProgressUpdate.
					l++;
					String prog = Integer.toString(l);
					if(isCanceled) {
						break;
					}
					publishProgress(prog+"/"+"DO");
					}
				
				return null;
			}

			@Override
			protected void onProgressUpdate(String... values) {
				// Progress strings have the form "n/DO"; only the DO tag moves the bar.
				String[] progress = values[0].split("/");				
				if(progress[1].equals("DO") ){
					progressBar.setProgress(Integer.parseInt(progress[0]));
				}
			}
			@Override
			protected void onCancelled() {
				isCanceled = true;
			}
			@Override
			protected void onPostExecute(Void result) {
	
				progressBar.setVisibility(ProgressBar.INVISIBLE);

				SyncDoing=false;

			}

		}

	  /**
	   * thumName, DisplayNameMediaStore and thumbNalePhoto are parallel arrays. Index i in each
	   * refers to the same MediaStore image: its _id as a string, its shown name and its
	   * thumbnail.
	   */
	  String[] thumName;

		 String[] DisplayNameMediaStore;
		  
		 /**
		  * The delete handler in mOnClick uses this field; async_Img keeps its own cursor.
		  */
		 Cursor cursor;

		/**
		 * Loads the thumbnails of every image for PHOTO_DIR into the shared arrays, then wires up
		 * the gallery. The MediaStore query runs in onPreExecute on the UI thread, so the progress
		 * bar maximum is known before doInBackground starts.
		 */
		class async_Img extends AsyncTask<Void, String, Void>{ 
			private boolean isCanceled = false;
			int imgCnt=0;
			Cursor cursor;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				GAL.setVisibility(Gallery.GONE);
				mGalCnt.setVisibility(TextView.GONE);
				progressBar.setVisibility(ProgressBar.VISIBLE);
				progressBar.setProgress(0);

				SyncDoing=true;
				isCanceled = false;
				
				uri = MediaStore.Images.Media.getContentUri("external");
				
			    String[] projection = { "CalendarDiary160_" + PHOTO_DIR+"_%"};
			    
				String[] columns = { MediaStore.Images.Media._ID,MediaStore.MediaColumns.DISPLAY_NAME,MediaStore.MediaColumns.MIME_TYPE};
				contentResolver = getApplicationContext().getContentResolver();
				// Images are sorted by display name, descending, so the gallery order follows the
				// names.
				cursor = contentResolver.query(uri,columns,MediaStore.MediaColumns.DISPLAY_NAME + " LIKE ?",projection,MediaStore.MediaColumns.DISPLAY_NAME +" DESC");
				
				progressBar.setMax(cursor.getCount());
				imgCnt=cursor.getCount();

			}
			
			@SuppressWarnings("unused")
			@Override
			protected Void doInBackground(Void... params) {
				// The arrays are cleared first, so a set with no images leaves them null.
				// Otherwise they are allocated to the cursor count.
				thumbNalePhoto = null;
				thumName=null;
				DisplayNameMediaStore=null;

				if(cursor.getCount() > 0){
					cursor.moveToFirst();
					thumbNalePhoto =  new Bitmap[cursor.getCount()];
					thumName =  new String[cursor.getCount()];
					DisplayNameMediaStore = new String[cursor.getCount()];
					
					int i=0;int l=0;

					do{
												
						MediaStore_Image_Id 
						= cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)); 
						deleteUri = Uri.withAppendedPath(uri,Long.toString(MediaStore_Image_Id));
						BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
						
						// MINI_KIND asks MediaStore for a small thumbnail. The call can return
						// null, and that slot then shows an empty image in the gallery.
						Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(),
								MediaStore_Image_Id, 
    					MediaStore.Images.Thumbnails.MINI_KIND, 
    					bmpFactoryOptions);
						
		        		thumName[i] = ""+MediaStore_Image_Id; 
		        		thumbNalePhoto[i] = bitmap;				
						int columnIndex = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
						String[] parts= cursor.getString(1).split("_");
    					String ex_string="";
						for(int k=3;k<parts.length;k++) {
							if((k==parts.length-1)) {
								ex_string=ex_string+parts[k];
							}else {
								ex_string=ex_string+parts[k]+"_";
							}
						}
    		 			DisplayNameMediaStore[i]=ex_string;
						
						i++; 
						l++;
						String prog = Integer.toString(l);
						// The cancel check runs after the current image has been stored, so
						// stopping early leaves the later slots null.
						if(isCanceled) {
							break;
						}
						publishProgress(prog+"/"+"DO");
					}while(cursor.moveToNext());

				}
				cursor.close();
				return null;
			}

			@Override
			protected void onProgressUpdate(String... values) {
				String[] progress = values[0].split("/");				
				if(progress[1].equals("DO") ){
					progressBar.setProgress(Integer.parseInt(progress[0]));
				}
			}
			@Override
			protected void onCancelled() {
				isCanceled = true;
			}
			@SuppressLint("ClickableViewAccessibility")
			@Override
			protected void onPostExecute(Void result) {

				Animation AniFadeout = new AlphaAnimation(1, 0);
		         AniFadeout.setDuration(500);
		         progressBar.startAnimation(AniFadeout);

				progressBar.setVisibility(ProgressBar.INVISIBLE);

				// Gallery listeners are attached only when at least one image was found.
				if(imgCnt>0) {
				GAL.setAdapter(new ImageAdapter2(ReadView.this));
				GAL.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
					// Tapping a thumbnail selects it. The gallery adapter is rebuilt so the
					// highlight in ImageAdapter2 moves, and the full-size pager opens at the same
					// index.
					photo_view_delkey=position;
					
					GAL.setAdapter(new ImageAdapter2(ReadView.this));
					GAL.setSelection(photo_view_delkey);
					
					// The tapped view is coloured at once, without waiting for the rebuilt adapter
					// to lay out.
					view.setBackgroundColor(Color.rgb(246, 174, 136));
					
					photoView_Frame.setVisibility(View.VISIBLE);

					photoCopy.setVisibility(View.VISIBLE);
					photoDel.setVisibility(View.VISIBLE);

					viewPager.setAdapter(imgAdapter);
					viewPager.setPageMargin(30);
	
					viewPager.setCurrentItem(photo_view_delkey, false);
					image_name.setVisibility(TextView.VISIBLE);
					// The label reads " n/total  name"; for example " 2/5  my_pic.jpg" for the
					// second of five images.
					image_name.setText(" "+(position+1)+"/"+thumName.length+"  "+DisplayNameMediaStore[position]);
					
					// Old listeners are removed first, so repeated taps do not stack one more page
					// listener each time.
					viewPager.clearOnPageChangeListeners();
					viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						
				            @Override
				            public void onPageSelected(int position) {
				            	
								// Swiping the pager keeps the label, photo_view_delkey and the
								// gallery highlight in step with the page on screen.
								image_name.setText(" "+(position+1)+"/"+thumName.length+"  "+DisplayNameMediaStore[position]);
								photo_view_delkey=position;
								
								GAL.setAdapter(new ImageAdapter2(ReadView.this));
								GAL.setSelection(photo_view_delkey);
								
				            }

				            @Override
				            public void onPageScrollStateChanged(int state) {}

				            @Override
				            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
						});
					
					}

				});
			
				GAL.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view,
							int position, long id) {

						return false;
					}
				});
				


				GAL.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
				
				}
				
				// The gallery is shown again whether or not images were found; the badge appears
				// only for two or more.
				GAL.setVisibility(Gallery.VISIBLE);
				
				
				if(thumbNalePhoto!=null) {
				if(thumbNalePhoto.length > 1){
					mGalCnt.setText(" "+thumbNalePhoto.length+" ");
					mGalCnt.setVisibility(View.VISIBLE);
				}
				}
				
				// Clearing SyncDoing here, on the UI thread, lets the next day or row start its
				// own load.
				SyncDoing=false;

			}

		} 

			
			/**
			 * Gallery adapter over thumbNalePhoto. Each thumbnail is 160×105 scaled by Ratio, with
			 * 10 pixels of padding, and the item at photo_view_delkey gets the highlight colour.
			 */
			class ImageAdapter2 extends BaseAdapter {
				private Context mContext;

				public ImageAdapter2(Context context) {
					mContext = context;
				}

				public int getCount() {
					return thumbNalePhoto.length;
				}

				public Object getItem(int position) {
					return thumbNalePhoto[position];
				}

				public long getItemId(int position) {
					return position;
				}

				@SuppressLint("ResourceType")
				public View getView(int position, View convertView, ViewGroup parent) {
					ImageView imageView;
					if (convertView == null) {
						imageView = new ImageView(mContext);
					} else {
						imageView = (ImageView) convertView;
					}
					imageView.setImageBitmap(thumbNalePhoto[position]);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView.setPadding(10, 10, 10, 10);
					imageView.setLayoutParams(new Gallery.LayoutParams((int)(160*Ratio),(int)(105*Ratio)));
					// Only the selected position is coloured; when photo_view_delkey is -1, no
					// item is.
					if(photo_view_delkey == position){
						imageView.setBackgroundColor(Color.rgb(246, 174, 136));
					}

					return imageView;
				}
			}


	  
	
		/** Gesture detector */
		GestureDetector mDetector;
			
		/** Gesture listener */
		GestureDetector.OnGestureListener mGestureListener = new GestureDetector.OnGestureListener() {
			
			// Fires on the up event of a tap. TouchViewName was set by onTouch during the down
			// event, so it names the view the tap began on.
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
	
				selectView_ForEditCall(TouchViewName);
				return false;
			}
			
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
					float distanceY) {
				return false;
			}
			
			@Override
			public void onShowPress(MotionEvent e) {
			}
			
			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}
			
			@Override
			public void onLongPress(MotionEvent e) {
				
			}
			
			// Flings are ignored while the full-size viewer is open, so swipes move between photos
			// rather than between records.
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
					float velocityY) {
				 if(photoView_Frame.getVisibility()==View.VISIBLE) {
						return false;
				 }

				// A fling counts when its horizontal speed exceeds 500 pixels per second and it
				// travels more than 200 pixels sideways but less than 200 vertically. For example,
				// velocityX -800 with a 250-pixel leftward move and 40 pixels of drift gives
				// toLeft, which loads the next day or row. ThreadDoing blocks a second thread
				// while a page change runs.
				int vx = (int) velocityX;
				
				if (Math.abs(vx) > 500 ) {
					if (vx < 0) {
						if (Math.abs((int) e2.getX() - (int) e1.getX()) > 200
								&& Math.abs((int) e2.getY() - (int) e1.getY()) < 200) {
							gesture = true;
							direct = "toLeft";
							if (!ThreadDoing) {
								thread2 = new GestureThread();
								thread2.start();
							}
						}
					} else {
						if (Math.abs((int) e2.getX() - (int) e1.getX()) > 200
								&& Math.abs((int) e2.getY() - (int) e1.getY()) < 200) {
							gesture = true;
							direct = "toRight";
							if (!ThreadDoing) {
								thread2 = new GestureThread();
								thread2.start();
							}
						}
					}
				}
				return false;
			}
		};
		
/** Used to recognize the gesture */
		boolean gesture = false;
		/**
		 * ThreadDoing blocks new page changes. The handler sets it during the slide-out and clears
		 * it after loading, and onTouch holds it while a finger is on the gallery.
		 */
		boolean ThreadDoing = false;
		GestureThread thread2 = null;
		
		// receives messages from GestureThread: 0 slides the page out, anything else loads the next page and slides it in
		Handler mHandler3 = new Handler() {
			// Message 0 slides mGL out toward the fling direction in 250 ms, and setFillAfter
			// keeps it off screen. Any other message loads the new content and slides it back in
			// from the opposite side in 200 ms.
			@Override
			public void handleMessage(Message msg) {
				
				if (msg.what == 0) {
					ThreadDoing = true;
					if (direct.equals("toLeft")) {
						TranslateAnimation ta = new TranslateAnimation(0.0f, -displaywidth, 0.0f, 0.0f);
						ta.setDuration(250);
						ta.setFillAfter(true);
						ta.setInterpolator(new DecelerateInterpolator());
						mGL.startAnimation(ta);
					} else if (direct.equals("toRight")) {
						TranslateAnimation ta = new TranslateAnimation(0.0f, displaywidth, 0.0f, 0.0f);
						ta.setDuration(250);
						ta.setFillAfter(true);
						ta.setInterpolator(new DecelerateInterpolator());
						mGL.startAnimation(ta);
					}
				} else {
					if (direct.toString().equals("toLeft")) {
						if(whereCall.equals("FROMMAIN")) {
							// In the day view the date moves by one day through getDate, which
							// handles month and year boundaries.
							String[] slice = getDate(1).split("\\.");
							changeHanjaNext_Diary(Integer.parseInt(slice[0]),Integer.parseInt(slice[1]),Integer.parseInt(slice[2]));
						}else {
							// In list mode the row index wraps: moving left past max returns to
							// row 1, so with max 5, row 5 becomes 1. The new row's _id then
							// replaces the id part of strQry[0], keeping its two-letter prefix.
							if(Integer.parseInt(row)+1 > max){
								row = String.valueOf(1);
							}else{
								row = String.valueOf(Integer.parseInt(row)+1);
							}
							rs = db.rawQuery("SELECT _id FROM tempx  where rowid like '" + row + "' ", null);
							rs.moveToFirst();
							strQry[0] = strQry[0].substring(0,2)+rs.getString(0);
							rs.close();
							changeHanjaNext_List();
						}
					} else {
						if(whereCall.equals("FROMMAIN")) {
							String[] slice = getDate(-1).split("\\.");
							changeHanjaNext_Diary(Integer.parseInt(slice[0]),Integer.parseInt(slice[1]),Integer.parseInt(slice[2]));
						}else {
							// Moving right from row 1 wraps to max, the last row of tempx.
							if(Integer.parseInt(row)-1 < 1){
								row = String.valueOf(max);
							}else{
								row = String.valueOf(Integer.parseInt(row)-1);
							}
							rs = db.rawQuery("SELECT _id FROM tempx  where rowid like '" + row + "' ", null);
							rs.moveToFirst();
							strQry[0] = strQry[0].substring(0,2)+rs.getString(0);
							rs.close();
							changeHanjaNext_List();
							
						}
					}

					if (direct.equals("toLeft")) {
						TranslateAnimation ta = new TranslateAnimation(displaywidth, 0.0f, 0.0f, 0.0f);
						ta.setDuration(200);
						ta.setFillAfter(true);
						ta.setInterpolator(new DecelerateInterpolator());
						mGL.startAnimation(ta);
					} else if (direct.equals("toRight")) {
						TranslateAnimation ta = new TranslateAnimation(-displaywidth, 0.0f, 0.0f, 0.0f);
						ta.setDuration(200);
						ta.setFillAfter(true);
						ta.setInterpolator(new DecelerateInterpolator());
						mGL.startAnimation(ta);
					}
					
						// The wait dialog started by GestureThread is stopped once the new content
						// is in place.
						WaitDlg2.stop(dlg);
						dlg=null;
					
					ThreadDoing = false;
				}
					
			}

		};

		
		/** Used to display progressdialog during gesture processing */
		WaitDlg2 dlg = null;
		
		/**
		 * Daemon worker that paces a page change. It starts the wait dialog, sends message 0,
		 * waits, then sends message 1, so the new content loads after the slide-out has begun.
		 */
		class GestureThread extends Thread {
			public GestureThread() {
				setDaemon(true);
			}
			@Override
			public void run() {
				// dlg is created on this worker and stopped by the handler on the main thread
				// after message 1.
				dlg = new WaitDlg2(ReadView.this);
				dlg.start();
				Message m = Message.obtain();
				m.what = 0;
				mHandler3.sendMessage(m);
				long startTime = SystemClock.elapsedRealtime();
				boolean waiting = true;
				while(waiting) {
					// Busy-waits until the elapsed time modulo 1000 exceeds 300, which first
					// happens about 301 ms after the start. The loading message therefore follows
					// the 250 ms slide-out.
					if ((SystemClock.elapsedRealtime() - startTime) % 1000 > 300) {
						waiting = false;
					}
				}
				Message m2 = Message.obtain();
				m2.what = 1;
				mHandler3.sendMessage(m2);
			}
		}

		
		/**
		 * Set in onCreate from the search field and updated in onActivityResult. When true,
		 * ListReadView builds tempx from a text search.
		 */
		boolean SearchWord=false;
		
		/**
		 * Set from the fifth filter field when no month limit applies.
		 */
		boolean AlarmSrarchFlag=false;

		/**
		 * Shows the date carried in the incoming query. getDate(0) reads the third ┫ field of
		 * strQry[2] without moving it, so the caller's main_qry must carry that field in y.m.d
		 * form.
		 */
		@SuppressWarnings("unused")
		public void MainReadView(){
			
			String[] slice = getDate(0).split("\\.");
			changeHanjaNext_Diary(Integer.parseInt(slice[0]),Integer.parseInt(slice[1]),Integer.parseInt(slice[2]));
			
		}

		/**
		 * Builds the snapshot table tempx for the current filter or search, finds the shown
		 * record's position in it, and displays that record. Navigation then works by rowid inside
		 * tempx: max holds the number of rows and row holds the current one.
		 */
		public void ListReadView(){
			
			if(photoView_Frame.getVisibility()==View.VISIBLE) {
				photoCopy.setVisibility(View.GONE);
				photoDel.setVisibility(View.GONE);
				image_name.setVisibility(View.GONE);
				photoView_Frame.setVisibility(View.GONE);
				
				photo_view_delkey=-1;
				
				GAL.setAdapter(new ImageAdapter2(this));
			}

			// The list view shows one record in con, so the solar and lunar text views and the
			// edit buttons used by the day view are hidden.
			btd_edit.setVisibility(View.GONE);
			bts_edit.setVisibility(View.GONE);
			btl_edit.setVisibility(View.GONE);
			con2.setVisibility(View.GONE);
			con3.setVisibility(View.GONE);
	
			// ExtraGet_Save is a ━-separated filter. Field 0 is a date prefix, fields 1 and 2 are
			// lunar range bounds, field 3 is a day number that closes the first lunar month, and
			// field 4 is "true" to keep only records with an alarm. infinite "true" clears
			// onlyMonth, meaning no date limit.
			onlyMonth=ExtraGet_Save;

			if(infinite.equals("true")) {
				onlyMonth="";
			}

			String[] slice;

			// Without a date limit, the fields are still split from ExtraGet_Save, because field 4
			// is read in every branch below.
			if(onlyMonth.equals("")) {
				slice = ExtraGet_Save.split("\u2501");

				if(slice[4].equals("true")) {
					AlarmSrarchFlag=true;
				}else {
					AlarmSrarchFlag=false;
				}
			}else {
				slice = onlyMonth.toString().split("\u2501");
			}


			if(SearchWord==false) {

				// tempx is dropped and recreated as a copy of the matching rows, in the order the
				// pages should follow.
				if(strQry[0].contains("S")) {
					db.execSQL("DROP TABLE IF EXISTS tempx");

					if(onlyMonth.equals("")) {
						if(slice[4].equals("true")) {
							db.execSQL("CREATE  TABLE tempx  AS SELECT * "
									+ "FROM event where tf like 'T'  AND sl LIKE 'S' AND alarm IS NOT NULL order by dt DESC;");
						}else {
							db.execSQL("CREATE  TABLE tempx  AS SELECT * "
									+ "FROM event where tf like 'T'  AND sl LIKE 'S' order by dt DESC;");
						}
					}else {
						if(slice[4].equals("true")) {
							db.execSQL("CREATE  TABLE tempx  AS SELECT * "
									+ "FROM event where tf like 'T'  AND sl LIKE 'S' AND dt"
									+ " like '"+slice[0].substring(5)+"%' AND alarm IS NOT NULL order by dt DESC;");
						}else {
							db.execSQL("CREATE  TABLE tempx  AS SELECT * "
									+ "FROM event where tf like 'T'  AND sl LIKE 'S' AND dt"
									+ " like '"+slice[0].substring(5)+"%' order by dt DESC;");
						}
					}


					rs = db.rawQuery("SELECT  rowid FROM tempx" , null);
					rs.moveToFirst();

					// max is the row count and total is its text form; the fling handler uses max
					// for its wrap-around.
					max = rs.getCount();
					total = ""+rs.getCount();
					rs.close();

					// row is the rowid of the record being shown, found by its _id. The shown
					// record is expected to be among the copied rows.
					rs = db.rawQuery("SELECT rowid FROM tempx "
							+ "  where _id like '" + strQry[0].substring(2) + "'", null);
					rs.moveToFirst();
					row = rs.getString(0);
					rs.close();

				}else if(strQry[0].contains("L")) {
					db.execSQL("DROP TABLE IF EXISTS tempx");

					if(onlyMonth.equals("")) {
						if(slice[4].equals("true")) {
							db.execSQL("CREATE  TABLE tempx  AS SELECT * "
									+ "FROM event where tf like 'T'  AND sl LIKE 'L' AND alarm IS NOT NULL order by dt DESC;"); 	
						}else {
							db.execSQL("CREATE  TABLE tempx  AS SELECT * "
									+ "FROM event where tf like 'T'  AND sl LIKE 'L' order by dt DESC;"); 
						}
					}else {
						// Lunar ranges are "MM.dd" bounds that may carry the 윤 suffix. Without any
						// 윤, a range inside one month uses the bounds directly, and a range across
						// two months is split in two. For bounds "03.15" and "04.14" with day
						// field "30", dates from 03.15 to 03.30 and from 04.01 to 04.14 are kept.
						if(slice[1].contains("윤")!=true && slice[2].contains("윤")!=true) {
							String m_val = slice[1].substring(0, 2).toString()+"."+slice[3];
							String p_val = slice[2].substring(0, 2).toString()+".01";
							if(slice[1].substring(0, 2).equals(slice[2].substring(0, 2))) {
								if(slice[4].equals("true")) {
									db.execSQL("CREATE  TABLE tempx  AS SELECT * "
											+ "FROM event where tf like 'T'  AND sl LIKE 'L' AND dt >= '"+slice[1]+"' "
											+ "AND dt <= '"+slice[2]+"' AND dt NOT LIKE '%윤' AND alarm IS NOT NULL order by dt DESC;"); 	
								}else {
									db.execSQL("CREATE  TABLE tempx  AS SELECT * "
											+ "FROM event where tf like 'T'  AND sl LIKE 'L' AND dt >= '"+slice[1]+"' "
											+ "AND dt <= '"+slice[2]+"' AND dt NOT LIKE '%윤' order by dt DESC;"); 
								}
							}else {
								if(slice[4].equals("true")) {
									db.execSQL("CREATE  TABLE tempx  AS SELECT * "
											+ "FROM event where tf like 'T'  AND sl LIKE 'L' AND ((dt >= '"+slice[1]+"' AND dt <= '"+m_val+"' AND dt NOT LIKE '%윤') OR "
											+ "(dt >= '"+p_val+"' AND dt <= '"+slice[2]+"' AND dt NOT LIKE '%윤'))"
											+ " AND alarm IS NOT NULL  order by dt DESC;"); 
								}else {
									db.execSQL("CREATE  TABLE tempx  AS SELECT * "
											+ "FROM event where tf like 'T'  AND sl LIKE 'L' AND ((dt >= '"+slice[1]+"' AND dt <= '"+m_val+"' AND dt NOT LIKE '%윤') OR "
											+ "(dt >= '"+p_val+"' AND dt <= '"+slice[2]+"' AND dt NOT LIKE '%윤')) order by dt DESC;"); 
								}
							}
						}else {
							// When only the start lies in a leap month, the first part keeps rows
							// with the 윤 suffix up to the day field, and the second part keeps
							// ordinary rows from the first of the end month.
							if(slice[1].contains("윤") && slice[2].contains("윤")!=true) {
								String m_val = slice[1].substring(0, 2).toString()+"."+slice[3]+"윤";
								String p_val = slice[2].substring(0, 2).toString()+".01";
								if(slice[4].equals("true")) {
								db.execSQL("CREATE  TABLE tempx  AS SELECT * "
										+ "FROM event where tf like 'T'  AND sl LIKE 'L' AND ((dt >= '"+slice[1]+"' AND dt <= '"+m_val+"' AND dt like '%윤') OR "
										+ "(dt >= '"+p_val+"' AND dt <= '"+slice[2]+"' AND dt NOT LIKE '%윤')) AND alarm IS NOT NULL order by dt DESC;"); 							
								}else {
								db.execSQL("CREATE  TABLE tempx  AS SELECT * "
										+ "FROM event where tf like 'T'  AND sl LIKE 'L' AND ((dt >= '"+slice[1]+"' AND dt <= '"+m_val+"' AND dt like '%윤') OR "
										+ "(dt >= '"+p_val+"' AND dt <= '"+slice[2]+"' AND dt NOT LIKE '%윤')) order by dt DESC;"); 							
								}
							}else if(slice[1].contains("윤")!=true && slice[2].contains("윤")) {
								// When only the end lies in a leap month, the suffix rules swap:
								// ordinary rows in the first part, and rows with 윤 from the end
								// month's first day in the second.
								String m_val = slice[1].substring(0, 2).toString()+"."+slice[3];
								String p_val = slice[2].substring(0, 2).toString()+".01윤";
								if(slice[4].equals("true")) {
								db.execSQL("CREATE  TABLE tempx  AS SELECT * "
										+ "FROM event where tf like 'T'  AND sl LIKE 'L' AND ((dt >= '"+slice[1]+"' AND dt <= '"+m_val+"'  AND dt NOT LIKE '%윤')  OR "
										+ "(dt >= '"+p_val+"' AND dt <= '"+slice[2]+"' AND dt like '%윤')) AND alarm IS NOT NULL order by dt DESC;"); 
								}else {
								db.execSQL("CREATE  TABLE tempx  AS SELECT * "
										+ "FROM event where tf like 'T'  AND sl LIKE 'L' AND ((dt >= '"+slice[1]+"' AND dt <= '"+m_val+"'  AND dt NOT LIKE '%윤')  OR "
										+ "(dt >= '"+p_val+"' AND dt <= '"+slice[2]+"' AND dt like '%윤')) order by dt DESC;"); 
								}
							}else if(slice[1].contains("윤") && slice[2].contains("윤")) {
								// With both bounds in a leap month, a single range of rows
								// carrying 윤 is used.
								if(slice[4].equals("true")) {
								db.execSQL("CREATE  TABLE tempx  AS SELECT * "
										+ "FROM event where tf like 'T'  AND sl LIKE 'L' AND (dt >= '"+slice[1]+"' AND dt <= '"+slice[2]+"'  AND dt like '%윤') AND alarm IS NOT NULL order by dt DESC;"); 
															 
								}else {
								db.execSQL("CREATE  TABLE tempx  AS SELECT * "
										+ "FROM event where tf like 'T'  AND sl LIKE 'L' AND (dt >= '"+slice[1]+"' AND dt <= '"+slice[2]+"'  AND dt like '%윤') order by dt DESC;"); 
								}
								}
						}
					}

					rs = db.rawQuery("SELECT  rowid FROM tempx" , null);
					rs.moveToFirst();

					max = rs.getCount();
					total = ""+rs.getCount();
					rs.close();
					rs = db.rawQuery("SELECT  rowid FROM tempx"
							+ "   where _id like '" + strQry[0].substring(2) + "'", null);
					rs.moveToFirst();
					row = rs.getString(0);
					rs.close();
				}else if(strQry[0].contains("D")) {
					db.execSQL("DROP TABLE IF EXISTS tempx");
					if(onlyMonth.equals("")) {
						if(slice[4].equals("true")) {
							db.execSQL("CREATE  TABLE tempx  AS SELECT * "
									+ "FROM event where tf like 'T' AND sl LIKE 'D' AND alarm IS NOT NULL order by dt DESC;"); 
						}else {
							db.execSQL("CREATE  TABLE tempx  AS SELECT * "
									+ "FROM event where tf like 'T' AND sl LIKE 'D' order by dt DESC;"); 

						}

					}else {
						if(slice[4].equals("true")) {
							db.execSQL("CREATE  TABLE tempx  AS SELECT * "
									+ "FROM event where tf like 'T' AND sl LIKE 'D' AND dt"
									+ " like '"+slice[0]+"%' AND alarm IS NOT NULL order by dt DESC;");
						}else {
							db.execSQL("CREATE  TABLE tempx  AS SELECT * "
									+ "FROM event where tf like 'T' AND sl LIKE 'D' AND dt"
									+ " like '"+slice[0]+"%' order by dt DESC;");

						}
					}

					rs = db.rawQuery("SELECT  rowid FROM tempx" , null);
					rs.moveToFirst();

					max = rs.getCount();
					total = ""+rs.getCount();
					rs.close();

					rs = db.rawQuery("SELECT  rowid FROM tempx"
							+ "   where _id like '" + strQry[0].substring(2) + "'", null);
					rs.moveToFirst();
					row = rs.getString(0);
					rs.close();

				} else if(strQry[0].contains("J")) {
					// For jottings, strQry[2] "@" means all jottings, sorted by title. Otherwise
					// strQry[2] is a title to filter on, with 모두 meaning no title filter, and
					// strQry[3] "false" sorts by date descending while any other value sorts by
					// title. Single quotes in the title are doubled for the SQL literal.
					J_title = strQry[2];
					db.execSQL("DROP TABLE IF EXISTS tempx");

					if(strQry[2].equals("@")) {
						if(onlyMonth.equals("")) {
							if(slice[4].equals("true")) {
								db.execSQL("CREATE  TABLE tempx  AS SELECT * "
										+ "FROM event where tf like 'T' AND sl LIKE 'J' AND alarm IS NOT NULL order by title ASC;");
							}else {
								db.execSQL("CREATE  TABLE tempx  AS SELECT * "
										+ "FROM event where tf like 'T' AND sl LIKE 'J' order by title ASC;");
							}
						}else {
							if(slice[4].equals("true")) {
								db.execSQL("CREATE  TABLE tempx  AS SELECT * "
										+ "FROM event where tf like 'T' AND sl LIKE 'J' AND dt"
										+ " like '"+slice[0]+"%' AND alarm IS NOT NULL order by title ASC;");
							}else {
								db.execSQL("CREATE  TABLE tempx  AS SELECT * "
										+ "FROM event where tf like 'T' AND sl LIKE 'J' AND dt"
										+ " like '"+slice[0]+"%' order by title ASC;");
							}
						}
						
					}else {
						if(strQry[3].equals("false")) {
							if(onlyMonth.equals("")) {
								if(J_title.equals("모두")) {
									if(slice[4].equals("true")) {
										db.execSQL("CREATE  TABLE tempx  AS SELECT * "
												+ "FROM event where tf like 'T' AND sl like 'J' AND alarm IS NOT NULL order by dt DESC;");
									}else {
										db.execSQL("CREATE  TABLE tempx  AS SELECT * "
												+ "FROM event where tf like 'T' AND sl like 'J' order by dt DESC;");
									}
								}else {
									if(slice[4].equals("true")) {
										db.execSQL("CREATE  TABLE tempx  AS SELECT * "
												+ "FROM event where tf like 'T' AND sl like 'J' and title = '"+J_title.toString().trim().replace("'", "''")+"' AND alarm IS NOT NULL order by dt DESC;");

									}else {
										db.execSQL("CREATE  TABLE tempx  AS SELECT * "
												+ "FROM event where tf like 'T' AND sl like 'J' and title = '"+J_title.toString().trim().replace("'", "''")+"' order by dt DESC;");
									}
								}
							}else {
								if(J_title.equals("모두")) {
									if(slice[4].equals("true")) {
										db.execSQL("CREATE  TABLE tempx  AS SELECT * "
												+ "FROM event where tf like 'T' AND sl like 'J'  AND dt like '"+slice[0]+"%' AND alarm IS NOT NULL order by dt DESC;");
									}else {
										db.execSQL("CREATE  TABLE tempx  AS SELECT * "
												+ "FROM event where tf like 'T' AND sl like 'J'  AND dt like '"+slice[0]+"%' order by dt DESC;");
									}
								}else {
									if(slice[4].equals("true")) {
										db.execSQL("CREATE  TABLE tempx  AS SELECT * "
												+ "FROM event where tf like 'T' AND sl like 'J' and title = '"+J_title.toString().trim().replace("'", "''")+"'"
												+ "  AND dt like '"+slice[0]+"%' AND alarm IS NOT NULL order by dt DESC;");
									}else {
										db.execSQL("CREATE  TABLE tempx  AS SELECT * "
												+ "FROM event where tf like 'T' AND sl like 'J' and title = '"+J_title.toString().trim().replace("'", "''")+"'"
												+ "  AND dt like '"+slice[0]+"%' order by dt DESC;");
									}
								}
							}
						}else {
							if(onlyMonth.equals("")) {
								if(J_title.equals("모두")) {
									if(slice[4].equals("true")) {
										db.execSQL("CREATE  TABLE tempx  AS SELECT * "
												+ "FROM event where tf like 'T' AND sl like 'J' AND alarm IS NOT NULL order by title ASC;");
									}else {
										db.execSQL("CREATE  TABLE tempx  AS SELECT * "
												+ "FROM event where tf like 'T' AND sl like 'J' order by title ASC;");
									}
								}else {
									if(slice[4].equals("true")) {
										db.execSQL("CREATE  TABLE tempx  AS SELECT * "
												+ "FROM event where sl like 'J' AND title = '"+J_title.toString().trim().replace("'", "''")+"' "
												+ "AND alarm IS NOT NULL order by title ASC;");	
									}else {
										db.execSQL("CREATE  TABLE tempx  AS SELECT * "
												+ "FROM event where sl like 'J' AND title = '"+J_title.toString().trim().replace("'", "''")+"' "
												+ "order by title ASC;");	
									}
								}
							}else {
								if(J_title.equals("모두")) {
									if(slice[4].equals("true")) {
										db.execSQL("CREATE  TABLE tempx  AS SELECT * "
												+ "FROM event where tf like 'T' AND sl like 'J'  AND dt like '"+slice[0]+"%' AND alarm IS NOT NULL order by title ASC;");
									}else {
										db.execSQL("CREATE  TABLE tempx  AS SELECT * "
												+ "FROM event where tf like 'T' AND sl like 'J'  AND dt like '"+slice[0]+"%' order by title ASC;");
									}
								}else {
									if(slice[4].equals("true")) {
										db.execSQL("CREATE  TABLE tempx  AS SELECT * "
												+ "FROM event where sl like 'J' AND title = '"+J_title.toString().trim().replace("'", "''")+"' "
												+ "AND dt like '"+slice[0]+"%' AND alarm IS NOT NULL order by title ASC;");	
									}else {
										db.execSQL("CREATE  TABLE tempx  AS SELECT * "
												+ "FROM event where sl like 'J' AND title = '"+J_title.toString().trim().replace("'", "''")+"' "
												+ "AND dt like '"+slice[0]+"%' order by title ASC;");	
									}
								}
							}

						}
					}

					rs = db.rawQuery("SELECT  rowid FROM tempx" , null);
					rs.moveToFirst();

					max = rs.getCount();
					total = ""+rs.getCount();
					rs.close();
					rs = db.rawQuery("SELECT  rowid FROM tempx"
							+ "   where _id like '" + strQry[0].substring(2) + "'", null);
					rs.moveToFirst();
					row = rs.getString(0);
					rs.close();
				}

			}else{


				// With a search word, tempx holds every record whose memo or title contains it,
				// newest first. Within a jotting title view, only jotting memos are searched and
				// the sort follows strQry[3].
				db.execSQL("DROP TABLE IF EXISTS tempx");
				if(strQry[2].equals("@")) {
					db.execSQL("CREATE  TABLE tempx  AS SELECT * "
							+ "FROM event where tf like 'T' AND(memo like '%"+strQry[1].toString().trim().replace("'", "''")+"%'"
							+ " OR  title like '%"+strQry[1].toString().trim().replace("'", "''")+"%')order by dt desc;");	
				}else {
					if(strQry[3].equals("false")) {
						db.execSQL("CREATE  TABLE tempx  AS SELECT * "
								+ "FROM event where  tf like 'T' AND sl like 'J' AND memo like '%"+strQry[1].toString().trim().replace("'", "''")+"%' "
								+ "order by dt DESC;");	
					}else {
						db.execSQL("CREATE  TABLE tempx  AS SELECT * "
								+ "FROM event where  tf like 'T' AND sl like 'J' AND memo like '%"+strQry[1].toString().trim().replace("'", "''")+"%' "
								+ "order by  title ASC;");
					}
				}
				rs = db.rawQuery("SELECT  rowid FROM tempx" , null);
				rs.moveToFirst();

				max = rs.getCount();
				total = ""+rs.getCount();
				rs.close();

				rs = db.rawQuery("SELECT  rowid FROM tempx"
						+ "   where _id like '" + strQry[0].substring(2) + "'", null);
				rs.moveToFirst();
				row = rs.getString(0);
				rs.close();

			}

			// Runs for both kinds of tempx once row and max are set.
			changeHanjaNext_List();
			
		}

		/**
		 * Reuses a single Toast, so a new message replaces the one on screen instead of queueing
		 * behind it.
		 */
		public void strToast(String strShow) {
			if(mToast==null) {
				mToast = Toast.makeText(this, strShow, Toast.LENGTH_SHORT);
			}else {
				mToast.setText(strShow);
			}
			mToast.show();
		}

		/**
		 * Shows the tempx row whose rowid is row. Without a search word, the type letter in
		 * strQry[0] decides the columns, the title line and, for diaries, the schedule list. With
		 * a search word, the row's own sl decides and the matched text is highlighted. Both paths
		 * end by loading the row's photo set and alarm flag.
		 */
		public void changeHanjaNext_List() {
			if(strQry[1].equals("")){
				if(strQry[0].contains("S")) {			
					rs2 = db.rawQuery("SELECT title, dt, rowid, _id FROM tempx  where rowid like '" + row + "' ", null);
					rs2.moveToFirst();
			
					// strQry[0] keeps its two-letter prefix and takes the _id of the row now
					// shown, so later edits and deletes address that row.
					strQry[0] = strQry[0].substring(0,2)+rs2.getString(3);
				
					strdt = rs2.getString(1);
					TDT.setText(rs2.getString(2)+" 양력 "+strdt);
		
				}else if(strQry[0].contains("L")) {
					rs2 = db.rawQuery("SELECT title, dt, rowid, _id  FROM tempx  where "
							+ "rowid like '" + row + "' ", null);
					rs2.moveToFirst();
			
					strQry[0] = strQry[0].substring(0,2)+rs2.getString(3);
					
					strdt = rs2.getString(1);
					TDT.setText(rs2.getString(2)+" 음력 "+strdt);
				}else if(strQry[0].contains("D")) {
					rs2 = db.rawQuery("SELECT memo, dt, rowid, _id  FROM tempx  where "
							+ "rowid like '" + row + "' ", null);
					rs2.moveToFirst();

					strQry[0] = strQry[0].substring(0,2)+rs2.getString(3);
		
					String[] parts;
					String month;
					MjsMethod mjsmethod = new MjsMethod();
					// weekParse is given a zero-based month, so "2024.05.07" yields year "2024",
					// month "4" and day "07".
					parts = rs2.getString(1).toString().split("\\.");
					month = Integer.toString(Integer.parseInt(parts[1])-1);

					String Day = mjsmethod.weekParse(parts[0],month,parts[2]);
			
					String nalja = rs2.getString(1) +" "+Day;

					strdt = rs2.getString(1);
					TDT.setText(rs2.getString(2)+" 일기 "+nalja);
					
					rpt_dt = nalja;
					
					// Each scheduleD_Rpt call is a presence test that returns "0" when no schedule
					// with that prefix exists. Only when it finds one is the matching list query
					// run for this date.
					String RptDday = scheduleD_RptDday("D◆");
					String RptEveryday = scheduleD_RptEveryday("E◆");
					String RptWeek = scheduleD_RptWeek("W◆");
					String RptMonth = scheduleD_RptMonth("M◆");
					String RptFinal = scheduleD_RptFinal("F◆");
					String RptTerm = scheduleD_RptTerm("T◆");
					
					String RptSLRdrift = scheduleD_RptSL("매년");
					
					
					String Rpt_Dday_List="0";
					if(!RptDday.equals("0")) {
					Rpt_Dday_List = scheduleD_RptDdayList("D◆",strdt);
					}
					
					String Rpt_Everyday_List="0";
					if(!RptEveryday.equals("0")) {
						Rpt_Everyday_List = scheduleD_RptEverydayList("E◆");
					}
					
					String Rpt_Week_List="0";
					// The weekly and monthly tests are substring checks on the joined rpt values;
					// the list methods then match each row exactly.
					if(RptWeek.contains(Day)) {
						Rpt_Week_List = scheduleD_RptWeekList("W◆",Day);
					}
	
					String Rpt_Month_List="0";
					String sstr = parts[2];
					if(RptMonth.contains(sstr)) {
						Rpt_Month_List = scheduleD_RptMonthList("M◆",sstr);
					}
					
					// The month-end test compares the day with the month's length. For 2024.02,
					// getActualMaximum gives 29, so only the 29th lists month-end schedules.
					String[] str = strdt.substring(0,10).split("\\.");
					
					Calendar c = Calendar.getInstance();
					c.set(Integer.parseInt(str[0]), Integer.parseInt(str[1])-1, 1);
					
					String Rpt_Final_List="0";
					String last = doubleString(c.getActualMaximum(Calendar.DAY_OF_MONTH));
					if(last.equals(doubleString(Integer.parseInt(sstr)))) {
						Rpt_Final_List = scheduleD_RptFinalList("F◆");
					}

				
					String[] row_spl = null;
					String[] row_spl2 = null;
	
					String Rpt_Term_List="0";

					if(!RptTerm.equals("0")) {
					Rpt_Term_List = scheduleD_RptTermList("T◆");
					}

					String Rpt_Term_List_Fin="";
					if(!Rpt_Term_List.equals("0")) {
					row_spl = Rpt_Term_List.split("★");

					// keep only the period schedules whose range contains this date
					for(int i=0; i<row_spl.length; i++) {
						row_spl2=row_spl[i].split("◇");
						row_spl2=row_spl2[5].split("~");
	
						// Dates are zero-padded "yyyy.MM.dd", so string order equals date order,
						// and substring(2) drops the "T◆" prefix from the range start. With
						// "T◆2024.05.01~2024.05.31", the day 2024.05.10 is at least "2024.05.01"
						// and at most "2024.05.31", so it is kept.
						if(strdt.compareTo(row_spl2[0].substring(2))>=0 && strdt.compareTo(row_spl2[1])<=0) {
							 Rpt_Term_List_Fin=Rpt_Term_List_Fin+row_spl[i]+"★";
						}
					}

					if(Rpt_Term_List_Fin.equals("")) {
							Rpt_Term_List_Fin="0";
					}
					}else {
						Rpt_Term_List_Fin="0";
					}
					
					String SL_Rdrift_List="0";
					if(!RptSLRdrift.equals("0")) {
					SL_Rdrift_List = scheduleD_RptSL_List("매년", strdt);
					}
					
					// Showing a diary resets the editing strip to open, with the up arrow.
					foreditback.setVisibility(LinearLayout.VISIBLE);

					listBig=false;
					Button alarmBell = (Button)findViewById(R.id.btn_list_big);
					alarmBell.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.arrow_up_red),null, null);
					
					// The schedule list is hidden when all seven lists are "0". Otherwise their
					// entries are joined in a fixed order into repeatListText for async_List.
					if((SL_Rdrift_List.equals("0"))&&(Rpt_Dday_List.equals("0"))&&(Rpt_Everyday_List.equals("0"))
							&&(Rpt_Week_List.equals("0"))&&(Rpt_Month_List.equals("0"))
							&&(Rpt_Final_List.equals("0")&&(Rpt_Term_List_Fin.equals("0")))) {
					
						((RelativeLayout)findViewById(R.id.RelativeList)).setVisibility(View.GONE);
					}else {
							((RelativeLayout)findViewById(R.id.RelativeList)).setVisibility(View.VISIBLE);
							repeatListText="";
								if(!SL_Rdrift_List.equals("0")) {		
									repeatListText=repeatListText+SL_Rdrift_List;
								}
								if(!Rpt_Dday_List.equals("0")) {
								repeatListText=repeatListText+Rpt_Dday_List;
								}
								if(!Rpt_Everyday_List.equals("0")) {
									repeatListText=repeatListText+Rpt_Everyday_List;
								}
								if(!Rpt_Week_List.equals("0")) {
									repeatListText=repeatListText+Rpt_Week_List;
								}
								if(!Rpt_Month_List.equals("0")) {
									repeatListText=repeatListText+Rpt_Month_List;
								}
								if(!Rpt_Final_List.equals("0")) {
									repeatListText=repeatListText+Rpt_Final_List;
								}
								if(!Rpt_Term_List_Fin.equals("0")) {
									repeatListText=repeatListText+Rpt_Term_List_Fin;
								}

								// While another task runs, the list keeps its previous contents.
								if(SyncDoing==false) {
						asyncList = new async_List();
						asyncList.execute();
								}
					}

				}else if(strQry[0].contains("J")) {
					rs2 = db.rawQuery("SELECT memo, dt, title, rowid, _id  FROM tempx  where rowid like '" + row + "' ", null);
					rs2.moveToFirst();

					strQry[0] = strQry[0].substring(0,2)+rs2.getString(4);
					
					String[] parts;
					String month;
					String Day;
					MjsMethod mjsmethod = new MjsMethod();

					parts = rs2.getString(1).split("\\.");
					month = Integer.toString(Integer.parseInt(parts[1]) - 1);
					Day = mjsmethod.weekParse(parts[0],month,parts[2]);
			
					String nalja = rs2.getString(1) +" "+Day+" " +rs2.getString(2);
					strdt = rs2.getString(1)+" "+rs2.getString(2);
					TDT.setText(rs2.getString(3)+" 수첩 "+nalja);

				}

				// Column 0 is memo for diaries and jottings and title for solar and lunar rows, so
				// con shows the main text of each type.
				diaryString= rs2.getString(0);
				rs2.close();

				con.setHint("");
				con.setText(diaryString);
				
				}else{
					
					// In search mode the row's sl decides the type. strQry[0] is rebuilt from that
					// letter, the second prefix character and the row's _id, so "DE57" pointing at
					// solar row 60 becomes "SE60".
					rs2 = db.rawQuery("SELECT sl, dt, title, memo, rowid, _id  FROM tempx "
							+ " where rowid like '" + row + "' ", null);
					rs2.moveToFirst();

					strQry[0] = rs2.getString(0)+strQry[0].substring(1,2)+rs2.getString(5);
							
					String[] parts;
					String month;
					String Day;
					String nalja;
					MjsMethod mjsmethod = new MjsMethod();
					
					if(rs2.getString(0).equals("S")) {
						strdt = rs2.getString(1);
						diaryString= rs2.getString(2);
						TDT.setText(rs2.getString(4)+" 양력 "+strdt);
				
					}else if(rs2.getString(0).equals("L")) {
						strdt = rs2.getString(1);
						diaryString= rs2.getString(2);
						TDT.setText(rs2.getString(4)+" 음력 "+strdt);
						
					}else if(rs2.getString(0).equals("D")) {

						parts = rs2.getString(1).toString().split("\\.");
						month = Integer.toString(Integer.parseInt(parts[1]) - 1);
						Day = mjsmethod.weekParse(parts[0],month,parts[2]);

						nalja = rs2.getString(1) +" "+Day;
						strdt = rs2.getString(1);
						diaryString= rs2.getString(3);
						TDT.setText(rs2.getString(4)+" 일기 "+nalja);
						
						rpt_dt = nalja;
						
						String RptDday = scheduleD_RptDday("D◆");
						String RptEveryday = scheduleD_RptEveryday("E◆");
						String RptWeek = scheduleD_RptWeek("W◆");
						String RptMonth = scheduleD_RptMonth("M◆");
						String RptFinal = scheduleD_RptFinal("F◆");
						
						
						String Rpt_Dday_List="0";
						if(!RptDday.equals("0")) {
							Rpt_Dday_List = scheduleD_RptDdayList("D◆",strdt);
						}
						
						String Rpt_Everyday_List="0";
						if(!RptEveryday.equals("0")) {
							Rpt_Everyday_List = scheduleD_RptEverydayList("E◆");
						}
						
						String Rpt_Week_List="0";
						if(RptWeek.contains(Day)) {
							Rpt_Week_List = scheduleD_RptWeekList("W◆",Day);
						}

						String Rpt_Month_List="0";
						String sstr = parts[2];
						if(RptMonth.contains(sstr)) {
							Rpt_Month_List = scheduleD_RptMonthList("M◆",sstr);
						}

						Calendar c = Calendar.getInstance();
						c.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1])-1, 1);

						String Rpt_Final_List="0";
							String last = doubleString(c.getActualMaximum(Calendar.DAY_OF_MONTH));
						if(last.equals(parts[2])) {
							Rpt_Final_List = scheduleD_RptFinalList("F◆");
						}
		
						// This search-mode diary branch joins the D◆, E◆, W◆, M◆ and F◆ lists.
						if((Rpt_Dday_List.equals("0"))&&(Rpt_Everyday_List.equals("0"))
								&&(Rpt_Week_List.equals("0"))&&(Rpt_Month_List.equals("0"))&&(Rpt_Final_List.equals("0"))) {
						
						((RelativeLayout)findViewById(R.id.RelativeList)).setVisibility(View.GONE);
						}else {
							((RelativeLayout)findViewById(R.id.RelativeList)).setVisibility(View.VISIBLE);
							repeatListText="";
							if(!Rpt_Dday_List.equals("0")) {
							repeatListText=repeatListText+Rpt_Dday_List;
							}
							if(!Rpt_Everyday_List.equals("0")) {
								repeatListText=repeatListText+Rpt_Everyday_List;
							}
							if(!Rpt_Week_List.equals("0")) {
								repeatListText=repeatListText+Rpt_Week_List;
							}
							if(!Rpt_Month_List.equals("0")) {
								repeatListText=repeatListText+Rpt_Month_List;
							}
							if(!Rpt_Final_List.equals("0")) {
								repeatListText=repeatListText+Rpt_Final_List;
							}
							
							if(SyncDoing==false) {
							asyncList = new async_List();
							asyncList.execute();
							}
							
						}
						
					}else {
							
						parts = rs2.getString(1).split("\\.");
						month = Integer.toString(Integer.parseInt(parts[1]) - 1);
						Day = mjsmethod.weekParse(parts[0],month,parts[2]);

						nalja = rs2.getString(1) +" "+Day+" " + rs2.getString(2);
						strdt = rs2.getString(1) + " " +rs2.getString(2);
						diaryString= rs2.getString(3);
						TDT.setText(rs2.getString(4)+" 수첩 "+nalja);
					}
					rs2.close();
					// mark the search word, then escape the text for Html.fromHtml
					if(!strQry[1].toString().trim().equals("")) {
						// The search word is wrapped in marker tokens before escaping. The markers
						// contain none of the replaced characters, so they survive, and & is
						// replaced first so the entities added next are not escaped again. The
						// markers then become a highlighted span for Html.fromHtml.
						diaryString=diaryString.replace(strQry[1].toString().trim(), "[[~9^@^9~]]" + strQry[1].toString().trim() + "((~9^@^9~))");
					}
					diaryString = diaryString.toString().replace("&", "&amp;");
					diaryString = diaryString.toString().replace(" ", "&nbsp;");
					diaryString = diaryString.toString().replace("<", "&lt;");
					diaryString = diaryString.toString().replace(">", "&gt;");
					// Newlines become <br> because HTML rendering treats raw line breaks as
					// spaces.
					diaryString = diaryString.toString().replace("\n", "<br>");
					diaryString = diaryString.toString().replace( "[[~9^@^9~]]","<span style=background-color:#FFC8FF>");
					diaryString = diaryString.toString().replace("((~9^@^9~))",   "</span>");
					
					con.setHint("");
					con.setText(Html.fromHtml(diaryString));
					
			}
			
			// The photo icons and gallery are reset before each record, so the previous record's
			// set does not stay on screen.
			LinearLayout lay = (LinearLayout)findViewById(R.id.DSLicon);
			lay.setVisibility(View.GONE);
			GF.setVisibility(View.GONE);
			
			((ImageView)findViewById(R.id.imgD)).setVisibility(ImageView.INVISIBLE);
			((ImageView)findViewById(R.id.imgS)).setVisibility(ImageView.INVISIBLE);
			((ImageView)findViewById(R.id.imgL)).setVisibility(ImageView.INVISIBLE);
			
			// PHOTO_DIR falls back to "X" when the row has no ok key, and the prefix query below
			// then uses that literal.
			PHOTO_DIR = "X";
			 listArm = "";

			rs2 = db.rawQuery("SELECT ok, alarm FROM tempx "
					+ " where  "
					+ "rowid like '" + row + "'", null);
			rs2.moveToFirst();

			if(rs2.getCount() > 0){
				if(rs2.getString(0) != null){
					PHOTO_DIR = rs2.getString(0);
				}
				
				if(rs2.getString(1) != null) {
					// listArm "1" marks that the row has an alarm; it decides the icon on
					// bts_edit.
					listArm="1";
				}
			}
			rs2.close();
				
			if(listArm.equals("")){
				bts_edit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			}else{
				bts_edit.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.arrow_up_red),null, null);
			}

		    uri = MediaStore.Images.Media.getContentUri("external");

			String[] projection = { "CalendarDiary160_" + PHOTO_DIR+"_%"};
			String[] columns = { MediaStore.Images.Media._ID,MediaStore.MediaColumns.DISPLAY_NAME,MediaStore.MediaColumns.MIME_TYPE};
			contentResolver = getApplicationContext().getContentResolver();
			// Only the image count is needed here; async_Img runs its own query.
			Cursor photoCursor = contentResolver.query(uri,columns,MediaStore.MediaColumns.DISPLAY_NAME + " LIKE ?",projection,null);
			int photoCount = photoCursor.getCount();
			photoCursor.close();
			if(photoCount > 0){

				GF.setVisibility(View.VISIBLE);
				
				if(SyncDoing==false) {
				asyncImg = new async_Img();
				asyncImg.execute();
				}
				
			}
			
		}
		
		ImageView photoCopy,photoDel;
		SubsamplingScaleImageView photoView;
		RelativeLayout photoView_Frame;
		adapterForViewPager imgAdapter;
		CustomViewPager viewPager;
		/**
		 * Index of the image shown in the viewer, or -1 when the viewer is closed.
		 */
		int photo_view_delkey = -1;
		int ZeroViewPager = 0;
			
		async_Img asyncImg;

		async_List asyncList;
		
		async_ImgFolderUpdate asyncImgFolderUpdate;
		
		mSQLiteOpenHelper SQLiteHelper;
		SQLiteDatabase db;
		/**
		 * rs and rs2 are shared cursor fields that most query methods reuse. Each method closes
		 * its cursor before returning, so a query must be finished before another method reassigns
		 * the field.
		 */
		Cursor rs; // for MAIN
		Cursor rs2; // for LIST
		

		TextView TDT, con, con2, con3;

		Button btd_edit;
		Button bts_edit;
		Button btl_edit;

		Button alarmbell;
		ImageButton btnLink;

		LinearLayout foreditback;
		/**
		 * true while the editing strip is hidden.
		 */
		boolean listBig;
		boolean autolink = false;

		ListView mListView;
		RelativeLayout mRL;
		Button btn_list_big;
		
		MjsListAdapter tempAdapter;
		ArrayList<MjsItem> tempArrList;
		
		Oneday touchedDay;
		
		/**
		 * These are set by changeHanjaNext_Diary. yyyymmdd_D is "yyyy.MM.dd", mmdd_S is "MM.dd",
		 * mmdd_L is "MM.dd" with an optional 윤 suffix, lunar is the full lunar date, and yyyymd_W
		 * is the unpadded "yyyy-m-d".
		 */
		String yyyymmdd_D,mmdd_L,mmdd_S,lunar,yyyymd_W;
		int picCount=0;
		/** String to temp save gesture info */
		String direct = "3";
		int displaywidth, displayheight;
		double Ratio;
		
		/**
		 * row is a tempx rowid kept as a string; max is the number of tempx rows.
		 */
		int max;
		int total2;
		String row, total;
		
		LinearLayout mGL;
		MjsItem myitem;
		
		/** whereCall : caller's name, returnGubun : hint about who
		 * has been called and what happenned */

		String whereCall = "FROMMAIN";
		String returnGubun = "";

		/** overlap save selection */
		boolean saveYes = false;
		
		/**
		 * PHOTO_DIR is the key of the photo set in use; imgClickNo marks the active frame.
		 */
		String PHOTO_DIR="X", imgClickNo="0";
		
		FrameLayout GF;
		Gallery GAL;
		/** photo frame on diary picture */
		ImageView GirlD, GirlS, GirlL;
		String DiaryPhotoKey = "";
		String SolarPhotoKey = "";
		String LunarPhotoKey = "";
		String dArm = "", sArm="",lArm="", listArm="";
		/**
		 * Set by unLoad_Check and read by async_ImgFolderUpdate.
		 */
		File file,dirFile[];
		

		ProgressBar progressBar;
		Bitmap[] thumbNalePhoto;
		String diaryString = "", strdt="";
		String mon = "";
		String ExtraGet_Save;

		String J_title;
		
		String repeatListText = "", rpt_dt="";
		
		Uri uri,deleteUri;

		/** prevent different thread work in readview at the same time */
		boolean SyncDoing;
		
		TextView mGalCnt,mGalCnt2,image_name;
		
		/** String array contain data, once made it avoid new array object for fast access */
		String[] strQry;
		/** value to pass the number and date that have been touched from edit position... */
		int TouchViewName = -1;

		long MediaStore_Image_Id=-1;
		
		ScrollView mSV,sv2;
		ContentResolver contentResolver;
		String onlyMonth=null,infinite;
		boolean time_view=false;
		
		/**
		 * Back first closes the full-size viewer if it is open. Otherwise a running image load is
		 * cancelled, back_save Y or N and msort are put on the launching intent as the result, and
		 * the database is closed before finishing.
		 */
		@Override
		public void onBackPressed() {
			
			if(photoView_Frame.getVisibility()==View.VISIBLE) {
				
				photoCopy.setVisibility(View.GONE);
				photoDel.setVisibility(View.GONE);
				image_name.setVisibility(View.GONE);
				photoView_Frame.setVisibility(View.GONE);
				
				photo_view_delkey=-1;
				
				GAL.setAdapter(new ImageAdapter2(this));
				return;
			}
			
			if(SyncDoing==true) {
				asyncImg.cancel(true);
			}

			Intent intent = getIntent();
		
			if(saveYes == true) {
				intent.putExtra("back_save", "Y");
			}
			else {
				intent.putExtra("back_save", "N");
			}
			
			intent.putExtra("msort", returnGubun);
			setResult(RESULT_OK, intent);

			db.close();
			this.finish();
		}

		@Override
		protected void onPause() {
			super.onPause();

		}

		/**
		 * Handles editor results and the photo export. When an editor returns back_save Y, the
		 * view is redrawn: by date in the day view, or by the returned _id in list mode.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);

			if(resultCode == RESULT_OK) {
				ParcelFileDescriptor pfd = null;

				if((requestCode == 1 || requestCode == 2 || requestCode == 202 || requestCode == 3 || requestCode == 4 || requestCode == 222)
						&& data != null && data.getStringExtra("back_save").equals("Y")) {
					saveYes = true;

					if(data.getStringExtra("msort") != null && !data.getStringExtra("msort").equals("")) {
						returnGubun = data.getStringExtra("msort").toString().trim();
					}

					if(whereCall.equals("FROMMAIN")) {
						String[] slice;
						// A back_save_dt with fewer than three dot-separated fields falls back to
						// the date already shown.
						if(data.getStringExtra("back_save_dt").split("\\.").length < 3) {
							slice = yyyymmdd_D.split("\\.");
						}else {
							slice = data.getStringExtra("back_save_dt").split("\\.");
						}
						changeHanjaNext_Diary(Integer.parseInt(slice[0]),Integer.parseInt(slice[1]),Integer.parseInt(slice[2]));
					}else {
						// The returned record is read again, and highlighting stays on only if it
						// still contains the search word.
						String backId = data.getStringExtra("back_save_id");
						if(!strQry[0].contains("D") && !strQry[0].contains("J")) {
							rs = db.rawQuery("SELECT  title  FROM event where _id like '" + backId + "'", null);
						}else {
							rs = db.rawQuery("SELECT  memo  FROM event where _id like '" + backId + "'", null);
						}
						rs.moveToFirst();
						if(!strQry[1].equals("") && rs.getString(0).contains(strQry[1])) {
							SearchWord = true;
						}else {
							SearchWord = false;
						}
						rs.close();

						// The list is rebuilt around the returned _id with no date limit and no
						// alarm filter: "@━@━@━@━false" has field 4 false, and infinite true
						// empties onlyMonth.
						strQry[0] = strQry[0].substring(0,2) + data.getStringExtra("back_save_id");
						infinite = "true";
						ExtraGet_Save = "@\u2501@\u2501@\u2501@\u2501false";
						ListReadView();
					}
				}

				// copy the selected photo into the document the user created
				if(requestCode == 919191 && data != null) {
					FileOutputStream fileOut = null;
					InputStream in = null;
					try {
						// The descriptor is opened for writing on the document the user created.
						// The image is read from MediaStore by the selected _id and copied in 1 KB
						// chunks until read returns no more data.
						if(Build.VERSION.SDK_INT >= 19) {
							pfd = getApplicationContext().getContentResolver().openFileDescriptor(data.getData(), "w", null);
						}
						fileOut = new FileOutputStream(pfd.getFileDescriptor());
						in = getContentResolver().openInputStream(
								Uri.withAppendedPath(MediaStore.Images.Media.getContentUri("external"), thumName[photo_view_delkey]));
						byte[] buf = new byte[1024];
						int len;
						while((len = in.read(buf)) > 0) {
							fileOut.write(buf, 0, len);
						}
						in.close();
						fileOut.close();
						pfd.close();
						// The finally block still runs after this return and closes in, fileOut
						// and pfd quietly.
						return;
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						MjsMethod.closeQuietly(in);
						MjsMethod.closeQuietly(fileOut);
						MjsMethod.closeQuietly(pfd);
					}
				}
			}
		}

		Toast mToast = null;

		/**
		 * Records which view a touch started on, for onSingleTapUp, and returns false so each view
		 * still handles the event itself.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if(v == con) {
				TouchViewName = 1;
			}
			if(v == con2) {
				TouchViewName = 2;
			}
			if(v == con3) {
				TouchViewName = 3;
			}
			if(v == btd_edit) {
				TouchViewName = 11;
			}
			if(v == bts_edit) {
				TouchViewName = 22;
			}
			if(v == btl_edit) {
				TouchViewName = 33;
			}
			if(v == foreditback) {
				TouchViewName = 0;
			}
			if(v == mListView) {
				TouchViewName = -1;
			}
			if(v == alarmbell) {
				TouchViewName = -1;
			}
			if(v == GAL) {
				TouchViewName = -1;
			}
			if(v == GF) {
				TouchViewName = -1;
			}
			if(v == GirlD) {
				TouchViewName = -1;
			}
			if(v == GirlS) {
				TouchViewName = -1;
			}
			if(v == GirlL) {
				TouchViewName = -1;
			}
			if(v == TDT) {
				TouchViewName = -1;
			}
			if(v == btnLink) {
				TouchViewName = -1;
			}

			// block page flinging while the gallery is being touched
			if(v==GAL) {
				// ThreadDoing is held while a finger is on the gallery, so scrolling thumbnails
				// sideways does not also page the record.
				if (event.getAction() == MotionEvent.ACTION_DOWN ){
					ThreadDoing = true;
				}else if(event.getAction() == MotionEvent.ACTION_UP) {
					ThreadDoing = false;
				}
			}
			
			return false;
		}
		
		/**
		 * Collects the rpt values of diary and jotting rows that start with the given prefix,
		 * drops their first two characters, and puts ★ after each; "0" means none. The presence
		 * tests below follow the same pattern.
		 */
		public String scheduleD_RptDdayMinute(String year_month) {
	
			rs = db.rawQuery("SELECT rpt FROM event where "
					+ "(sl like 'D' or sl like 'J') AND rpt like  '"+year_month+"%' ", null);
				// The cursor is not moved to the first row before the loop, because moveToNext
				// from the initial position visits the first row.
				int jungbok = rs.getCount();

					String r= "0";
					if(jungbok>0) {
						r="";
						while(rs.moveToNext()) {
							if(rs.getString(0) != null){
								r=r+rs.getString(0).substring(2)+"★";
							}
						}
					}
					rs.close();
					if(!r.equals("")){
						return r;
						}else{
				        	return "0";
						}
		}
		
		/**
		 * Also matches rows starting with R◆, so a diary with either prefix makes the one-time
		 * list query run.
		 */
		public String scheduleD_RptDday(String year_month) {
	
			rs = db.rawQuery("SELECT rpt FROM event where "
					+ "(sl like 'D' or sl like 'J') AND (rpt like  '"+year_month+"%' OR rpt like  'R◆%') ", null);
				int jungbok = rs.getCount();

					String r= "0";
					if(jungbok>0) {
						r="";
						while(rs.moveToNext()) {
							if(rs.getString(0) != null){
								r=r+rs.getString(0).substring(2)+"★";
							}
						}
					}
					rs.close();
					if(!r.equals("")){
						return r;
						}else{
				        	return "0";
						}
		}

		/**
		 * Presence test called with E◆; any non-"0" result lets scheduleD_RptEverydayList run.
		 */
		public String scheduleD_RptEveryday(String year_month) {
			
			rs = db.rawQuery("SELECT rpt FROM event where "
					+ "(sl like 'D' or sl like 'J') AND rpt like  '"+year_month+"%' ", null);
				int jungbok = rs.getCount();

					String r= "0";
					if(jungbok>0) {
						r="";
						while(rs.moveToNext()) {
							if(rs.getString(0) != null){
									r=r+rs.getString(0).substring(2)+"★";
							}
						}
					}
					rs.close();

					if(!r.equals("")){
						return r;
						}else{
				        	return "0";
						}
		}
		
		/**
		 * Called with W◆. The result is used only through contains(Day), so any rpt text holding
		 * the weekday string lets scheduleD_RptWeekList run.
		 */
		public String scheduleD_RptWeek(String year_month) {
	
			rs = db.rawQuery("SELECT rpt FROM event where "
					+ "(sl like 'D' or sl like 'J') AND rpt like  '"+year_month+"%' ", null);
				int jungbok = rs.getCount();

					String r= "0";
					if(jungbok>0) {
						r="";
						while(rs.moveToNext()) {
							if(rs.getString(0) != null){
						
								r=r+rs.getString(0).substring(2)+"★";
							}
						}
					}
					rs.close();
					if(!r.equals("")){
						return r;
						}else{
				        	return "0";
						}
		}
		
		/**
		 * Called with M◆. The result is checked with contains on a two-digit day such as "05", and
		 * scheduleD_RptMonthList then compares each row's day exactly.
		 */
		public String scheduleD_RptMonth(String year_month) {
			
			rs = db.rawQuery("SELECT rpt FROM event where "
					+ "(sl like 'D' or sl like 'J') AND rpt like  '"+year_month+"%' ", null);
				int jungbok = rs.getCount();

					String r= "0";
					if(jungbok>0) {
						r="";
						while(rs.moveToNext()) {
							if(rs.getString(0) != null){
						
								r=r+rs.getString(0).substring(2)+"★";
							}
						}
					}
					rs.close();
					if(!r.equals("")){
					return r;
					}else{
			        	return "0";
					}
		}
		
		/**
		 * Presence test called with F◆.
		 */
		public String scheduleD_RptFinal(String year_month) {
			
			rs = db.rawQuery("SELECT rpt FROM event where "
					+ "(sl like 'D' or sl like 'J') AND rpt like  '"+year_month+"%' ", null);
				int jungbok = rs.getCount();

					String r= "0";
					if(jungbok>0) {
						r="";
						while(rs.moveToNext()) {
							if(rs.getString(0) != null){
						
								r=r+rs.getString(0).substring(2)+"★";
							}
						}
					}
					rs.close();

					if(!r.equals("")){
						return r;
						}else{
				        	return "0";
						}
		}
		
		/** Returns only the first non-null period entry, or "0" if there is none. */
		public String scheduleD_RptTerm(String year_month) {
			
			// Stops at the first non-null value, so at most one entry is returned.
			rs = db.rawQuery("SELECT rpt FROM event where "
					+ "(sl like 'D' or sl like 'J') AND rpt like  '"+year_month+"%' ", null);
				int jungbok = rs.getCount();

					String r= "0";
					if(jungbok>0) {
					r="";
					while(rs.moveToNext()) {
						if(rs.getString(0) != null){
					
							r=rs.getString(0).substring(2)+"★";
							break;
							}
					}
					}
					rs.close();

					if(!r.equals("")){
						return r;
						}else{
				        	return "0";
						}
		}
		
		/**
		 * Ignores its argument. It collects rpt from every solar and lunar row that has an alarm,
		 * and returns "0" when there are none.
		 */
		public String scheduleD_RptSL(String year_month) {
			
			rs = db.rawQuery("SELECT rpt FROM event where "
					+ "(sl like 'S' or sl like 'L') AND alarm is not null ", null);
				int jungbok = rs.getCount();

					String r= "0";
					if(jungbok>0) {
						r="";
						while(rs.moveToNext()) {
							if(rs.getString(0) != null){
							
								r=r+rs.getString(0).substring(2)+"★";

							}
						}
					}
					rs.close();

					if(!r.equals("")){
						return r;
						}else{
				        	return "0";
						}
		}

		public String scheduleD_RptDdayList(String rpt_period,String dt) {
	
			// Lists one-time entries on exactly dt, each as label◇dt◇memo (first 50
			// characters)◇_id◇alarm★, the layout async_List parses. Rows whose rpt contains R get
			// the 매분 label; the rest get 한번.
			rs = db.rawQuery("SELECT dt, substr(memo,1,50), _id, alarm, rpt FROM event where "
					+ "(sl like 'D' or sl like 'J') AND (rpt like  '"+rpt_period+"%' OR rpt like  'R◆%') "
					+ " AND dt like '"+dt+"'", null);
				int jungbok = rs.getCount();

					String r= "0";
					if(jungbok>0) {
						r="";
						while(rs.moveToNext()) {
							if(rs.getString(0) != null){
								if(rs.getString(4).contains("R")) {
									r=r+"매분"+"◇"+rs.getString(0)+"◇"+rs.getString(1)+"◇"+rs.getString(2)+"◇"+rs.getString(3)+"★";
								}else {
									r=r+"한번"+"◇"+rs.getString(0)+"◇"+rs.getString(1)+"◇"+rs.getString(2)+"◇"+rs.getString(3)+"★";
								}

							}
						}
					}
					rs.close();

					if(!r.equals("")){
						
						return r;
						}else{
				        	return "0";
						}
			}
		
		/**
		 * Every E◆ row matches whatever the date, so these schedules appear on each day shown.
		 */
		public String scheduleD_RptEverydayList(String rpt_period) {
			
			rs = db.rawQuery("SELECT dt, substr(memo,1,50), _id, alarm FROM event where "
					+ "(sl like 'D' or sl like 'J') AND rpt like  '"+rpt_period+"%' ", null);
				int jungbok = rs.getCount();

					String r= "0";
					if(jungbok>0) {
						r="";
						while(rs.moveToNext()) {
							if(rs.getString(1) != null){
								
								r=r+"매일"+"◇"+rs.getString(0)+"◇"+rs.getString(1)+"◇"+rs.getString(2)+"◇"+rs.getString(3)+"★";
							}
						}
					}
					rs.close();

					if(!r.equals("")){
					return r;
					}else{
			        	return "0";
					}
		}
		
		public String scheduleD_RptWeekList(String rpt_period,String today) {
			
			// Each row's weekday is recomputed from its stored date and compared with today, so a
			// schedule stored on a given weekday lists on every date with that weekday.
			rs = db.rawQuery("SELECT dt, substr(memo,1,50), _id, alarm FROM event where "
					+ "(sl like 'D' or sl like 'J') AND rpt like  '"+rpt_period+"%' ", null);
				int jungbok = rs.getCount();

					String r= "0",Day;
					if(jungbok>0) {
						r="";
						while(rs.moveToNext()) {
							if(rs.getString(1) != null){
								
								String[] parts;
								String month;
								
								MjsMethod mjsmethod = new MjsMethod();
								parts = rs.getString(0).split("\\.");
								month = Integer.toString(Integer.parseInt(parts[1]) - 1);
								Day = mjsmethod.weekParse(parts[0],month,Integer.toString(Integer.parseInt(parts[2])));
						
								if(today.equals(Day)){
								r=r+"매주"+"◇"+rs.getString(0)+"◇"+rs.getString(1)+"◇"+rs.getString(2)+"◇"+rs.getString(3)+"★";
								}
							}
						}
					}
					rs.close();

					if(!r.equals("")){
						return r;
						}else{
				        	return "0";
						}
		}
		
		/**
		 * Matches the day part of each row's "yyyy.MM.dd" date against the two-digit day. A row
		 * dated 2024.01.05 lists on the 5th of every month.
		 */
		public String scheduleD_RptMonthList(String rpt_period,String today) {
			
			rs = db.rawQuery("SELECT dt, substr(memo,1,50), _id, alarm FROM event where "
					+ "(sl like 'D' or sl like 'J') AND rpt like  '"+rpt_period+"%' ", null);
				int jungbok = rs.getCount();

					String r= "0";
					if(jungbok>0) {
						r="";
						while(rs.moveToNext()) {
							if(rs.getString(1) != null){
								String sstr = rs.getString(0).split("\\.")[2];
								
								if(sstr.equals(today)) {
								r=r+"매월"+"◇"+rs.getString(0)+"◇"+rs.getString(1)+"◇"+rs.getString(2)+"◇"+rs.getString(3)+"★";
								}
							}
						}
					}
					rs.close();

					if(!r.equals("")){
						return r;
						}else{
				        	return "0";
						}
			}
	
		/**
		 * Returns every F◆ row; the callers limit the call to the last day of the month.
		 */
		public String scheduleD_RptFinalList(String rpt_period) {
			
			rs = db.rawQuery("SELECT dt, substr(memo,1,50), _id, alarm FROM event where "
					+ "(sl like 'D' or sl like 'J') AND rpt like  '"+rpt_period+"%' ", null);
				int jungbok = rs.getCount();

					String r= "0";
					if(jungbok>0) {
						r="";
						while(rs.moveToNext()) {
							if(rs.getString(1) != null){
								
								r=r+"말일"+"◇"+rs.getString(0)+"◇"+rs.getString(1)+"◇"+rs.getString(2)+"◇"+rs.getString(3)+"★";
							}
						}
					}
					rs.close();

					if(!r.equals("")){
						return r;
						}else{
				        	return "0";
						}
		}
		
		/**
		 * Adds a sixth field holding the full rpt value, so the caller can read the date range
		 * after the T◆ prefix.
		 */
		public String scheduleD_RptTermList(String rpt_period) {
			
			rs = db.rawQuery("SELECT dt, substr(memo,1,50), _id, alarm, rpt FROM event where "
					+ "(sl like 'D' or sl like 'J') AND rpt like  '"+rpt_period+"%' ", null);
				int jungbok = rs.getCount();

					String r= "0";
					if(jungbok>0) {
						r="";
						while(rs.moveToNext()) {
							if(rs.getString(1) != null){
								
								r=r+"기간"+"◇"+rs.getString(0)+"◇"+rs.getString(1)+"◇"+rs.getString(2)+"◇"+rs.getString(3)+"◇"+rs.getString(4)+"★";
							}
						}
					}
					rs.close();

					if(!r.equals("")){
						return r;
						}else{
				        	return "0";
						}
		}
		
		/**
		 * Lists yearly solar and lunar rows whose next alarm date equals today. Alarm field 5 is
		 * milliseconds since the epoch, formatted as "yyyy.MM.dd" in the device time zone. The
		 * sixth entry field is sl, S or L.
		 */
		public String scheduleD_RptSL_List(String rpt_period,String today) {
			
			rs = db.rawQuery("SELECT dt, substr(title,1,50), _id, alarm, sl FROM event where "
					+ "(sl like 'S' or sl like 'L') AND alarm is not null", null);
			int jungbok = rs.getCount();

					String r= "0";
					if(jungbok>0) {
						r="";
						while(rs.moveToNext()) {
	
							String[] alarm_parm = rs.getString(3).split("◆");

							// the sixth alarm field holds the next alarm time in milliseconds
							Date date = new Date(Long.parseLong(alarm_parm[5]));
						    		
						    SimpleDateFormat sdf = new SimpleDateFormat ( "yyyy.MM.dd");
							String month_day = sdf.format(date);

							if(month_day.equals(today)) {	
								r=r+"매년"+"◇"+rs.getString(0)+"◇"+rs.getString(1)+"◇"+rs.getString(2)+"◇"+rs.getString(3)+"◇"+rs.getString(4)+"★";
							}
						}
					}
					rs.close();

					if(!r.equals("")){
						return r;
						}else{
				        	return "0";
						}
		}
		
		/**Pending Intent for Alarm */
		private PendingIntent pendingIntent;

		/**
		 * Opens the editor for the view code stored by onTouch. In list mode, codes 0 and 1 open
		 * the record's own editor. In the day view, codes 1 and 11 open Diary with main_qry2 "3",
		 * codes 2 and 22 with "1", and codes 3 and 33 with "2". Request codes 2, 3 and 202 come
		 * back to onActivityResult.
		 */
		public void  selectView_ForEditCall(int k) {
			
			switch (k) {
			case 0:
				
				if(whereCall.equals("FROMMAIN")) {
					strToast("일기 양력 음력 부분을 만지세요.");
					
				}else {
					
					if(strQry[0].contains("J")) {
						 Bundle data = new Bundle();
						  data.putString("main_qry", strQry[0]+"━@");
						  Intent intent = new Intent (ReadView.this, DiaryJotting2.class);
						  intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

							intent.putExtras(data);
							startActivityForResult(intent, 202);
					}else {
						 Bundle data = new Bundle();
						  data.putString("main_qry", strQry[0]+"━"+strdt+"━@");
							// Diary2 also gets the filter string of the original launch, not the
							// rebuilt ExtraGet_Save.
							data.putString("main_qry_onlymonth", getIntent().getExtras().getString("main_qry_onlymonth").trim());

							Intent intent = new Intent (ReadView.this, Diary2.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

							intent.putExtras(data);
							startActivityForResult(intent, 2);
					}
				}
				
				break;
			case 1:
				
				if(whereCall.equals("FROMMAIN")) {
					 Bundle data = new Bundle();
					  // strQry[2] here is the ┫-joined key string from changeHanjaNext_Diary;
					  // replacing ┫ with ━ hands it over as ━-separated fields.
					  data.putString("main_qry", strQry[2].replace("┫","━"));
					  data.putString("main_qry2", "3");
						Intent intent = new Intent (ReadView.this, Diary.class);
						
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

						intent.putExtras(data);

						startActivityForResult(intent, 3);
			
				}else {
					
					if(strQry[0].contains("J")) {
						 Bundle data = new Bundle();
						  data.putString("main_qry", strQry[0]+"━@");
						  Intent intent = new Intent (ReadView.this, DiaryJotting2.class);
						  intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

							intent.putExtras(data);
							startActivityForResult(intent, 202);
					}else {
						 Bundle data = new Bundle();
						  data.putString("main_qry", strQry[0]+"━"+strdt+"━@");
							data.putString("main_qry_onlymonth", getIntent().getExtras().getString("main_qry_onlymonth").trim());

							Intent intent = new Intent (ReadView.this, Diary2.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

							intent.putExtras(data);
							startActivityForResult(intent, 2);
					}
				
				}
				break;
			case 2:

				 Bundle data = new Bundle();
				  data.putString("main_qry", strQry[2].replace("┫","━"));
				  data.putString("main_qry2", "1");
					Intent intent = new Intent (ReadView.this, Diary.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtras(data);

					startActivityForResult(intent, 3);
					
				break;
			case 3:
				Bundle data2 = new Bundle();
				  data2.putString("main_qry", strQry[2].replace("┫","━"));
					data2.putString("main_qry2", "2");
					Intent intent2 = new Intent (ReadView.this, Diary.class);
					intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent2.putExtras(data2);
				
				startActivityForResult(intent2, 3);
				break;
		
			case 11:
				
				Bundle data1 = new Bundle();
				data1.putString("main_qry", strQry[2].replace("┫","━"));
				data1.putString("main_qry2", "3");
				Intent intent1 = new Intent (ReadView.this, Diary.class);
				intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

				intent1.putExtras(data1);
				
				startActivityForResult(intent1, 3);
			
				break;
			case 22:
 
				Bundle data3 = new Bundle();
				data3.putString("main_qry", strQry[2].replace("┫","━"));
				data3.putString("main_qry2", "1");
				Intent intent3 = new Intent (ReadView.this, Diary.class);
				intent3.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
				intent3.putExtras(data3);
				
				startActivityForResult(intent3, 3);
				
				break;
			case 33:

				Bundle data7 = new Bundle();
				data7.putString("main_qry", strQry[2].replace("┫","━"));
				data7.putString("main_qry2", "2");
				Intent intent72 = new Intent (ReadView.this, Diary.class);
				intent72.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
				intent72.putExtras(data7);

				startActivityForResult(intent72, 3);
				
				break;
			default:
				break;
			}
			

		}

		/** Returns the shown date moved by the given number of days, as y.m.d without zero padding. */
		public String getDate(int offset) {
			// With "05.07┫04.10┫2024.05.07┫…" the third field is 2024.05.07, and an offset of 1
			// gives "2024.5.8". Calendar.add carries over month and year ends, so 2024.12.31 plus
			// 1 gives "2025.1.1".
			String[] slice = strQry[2].split("┫")[2].split("\\.");

			Calendar c = Calendar.getInstance();
			c.set(Integer.parseInt(slice[0]), Integer.parseInt(slice[1])-1, Integer.parseInt(slice[2]));
			c.add(Calendar.DATE, offset);

			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH)+1;
			int day = c.get(Calendar.DATE);

			return year+"."+month+"."+day;
		}

		/**
		 * Turns repeatListText into MjsItem rows in the background and sets the ListView adapter
		 * in onPostExecute. Each ★ entry is label◇date◇memo◇_id◇alarm, with a sixth field for
		 * range and yearly entries.
		 */
		class async_List extends AsyncTask<Void, String, Void> {
			private boolean isCanceled = false;
			String k0 = "";
			String k1 = "";
			String k2 = "";
			String k3 = "";
			int icn = 0;
			Bitmap bm = null;
			String malarm = "0";
			String rpt = "";
			int cnt = 0;

			@Override
			protected void onPreExecute() {
				progressBar.setVisibility(ProgressBar.VISIBLE);
				progressBar.setProgress(0);
				super.onPreExecute();
				isCanceled = false;

				tempArrList = new ArrayList<MjsItem>();
				tempArrList.clear();
			}

			@Override
			protected Void doInBackground(Void... params) {
				// split drops the empty piece after the final ★, so cnt equals the number of
				// entries.
				String[] rows = repeatListText.split("★");
				cnt = rows.length;

				int i = 0;
				String[] cols = null;
				try {
					while(i < cnt) {
						cols = rows[i].split("◇");
						k1 = cols[0];

						// In the alarm fields, fields 2 and 3 form the time label, field 1 is
						// shown in yearly labels, and field 5 is a time in milliseconds.
						String[] alarm_parm = cols[4].toString().split("◆");
						String time = alarm_parm[2] + "시 " + alarm_parm[3] + "분";

						if(k1.equals("한번")) {
							malarm = "2";
							// rpt_dt begins with "yyyy.MM.dd", a space and then the weekday.
							// substring(0, 10) is the date, substring(11, 12) the weekday's first
							// character, and substring(8, 10) the day, parsed to drop a leading
							// zero.
							k1 = k1 + " " + rpt_dt.substring(0, 10) + " " + time;
						}
						if(k1.equals("매일")) {
							malarm = "3";
							k1 = k1 + " " + time;
						}
						if(k1.equals("매주")) {
							malarm = "4";
							k1 = k1 + " " + rpt_dt.substring(11, 12) + "요일 " + time;
						}
						if(k1.equals("매월")) {
							malarm = "5";
							k1 = k1 + " " + Integer.parseInt(rpt_dt.substring(8, 10)) + "일 " + time;
						}
						if(k1.equals("말일")) {
							malarm = "6";
							k1 = k1 + " " + Integer.parseInt(rpt_dt.substring(8, 10)) + "일 " + time;
						}
						if(k1.equals("기간")) {
							malarm = "7";
							// The range sits after "T◆": for "T◆2024.05.01~2024.05.31",
							// substring(12) is "~2024.05.31".
							k1 = k1 + " " + cols[5].substring(12) + " " + time;
						}
						// Yearly entries get k0 "dt:yyyy.MM.dd", combining the stored month and
						// day with the next alarm date. The ListView click handler splits it back
						// at positions 5 and 6.
						if(k1.equals("매년")) {
							Date date = new Date(Long.parseLong(alarm_parm[5]));
							String month_day = new SimpleDateFormat("yyyy.MM.dd").format(date);
							malarm = "8";
							if(cols[5].equals("S")) {
								k0 = cols[1] + ":" + month_day;
								k1 = "양력 " + cols[1] + " " + alarm_parm[1] + "일전 " + time;
							}
							if(cols[5].equals("L")) {
								k0 = cols[1] + ":" + month_day;
								k1 = "음력 " + cols[1] + " " + alarm_parm[1] + "일전 " + time;
							}
						}else {
							k0 = cols[1];
						}
						if(k1.equals("매분")) {
							malarm = "9";
							k1 = k1 + " " + rpt_dt.substring(0, 10) + " " + time;
						}

						k2 = cols[2];
						k3 = cols[3];
						i++;

						// The item number is i after the increment, so items are numbered from 1.
						myitem = new MjsItem(Integer.toString(i), k0, k1, icn, k2, k3, bm, malarm);
						tempArrList.add(myitem);

						if(isCanceled) {
							break;
						}
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					System.out.println(rows[i] + "      " + cols[4].toString() + " " + i + "  " + e.getMessage() + "배열 참조 에러 발생");
				} catch (Exception e) {
				}
				return null;
			}

			@Override
			protected void onCancelled() {
				isCanceled = true;
				SyncDoing = false;
			}

			@Override
			protected void onPostExecute(Void result) {
				// The adapter is set on the UI thread after parsing; the badge shows cnt only when
				// it is above 1.
				tempAdapter = new MjsListAdapter(ReadView.this, R.layout.adapter_diary, tempArrList);
				mListView = (ListView) findViewById(android.R.id.list);
				mListView.setAdapter(tempAdapter);

				Animation AniFadeout = new AlphaAnimation(1, 0);
				AniFadeout.setDuration(500);
				progressBar.startAnimation(AniFadeout);

				progressBar.setVisibility(ProgressBar.INVISIBLE);

				if(cnt > 1) {
					mGalCnt2.setText(" " + cnt + " ");
					mGalCnt2.setVisibility(View.VISIBLE);
				}else {
					mGalCnt2.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			protected void onProgressUpdate(String... values) {
			}
		}

	/** Shows the given solar date with its lunar date, holidays and the repeating schedules of that day. */
	public void changeHanjaNext_Diary(int year, int month, int day) {

		// toLunarCus returns "terms|lunar date|ganji", where the lunar date "yyyy-m-d" may end
		// with 윤.
		String lunar_full_date= toLunarCus(year+"-"+month+"-"+day);

		String[] slice_pmmdd = lunar_full_date.split("\\|");
		
		String[] value = slice_pmmdd[1].toString().split("-");

		// Month and day are padded to two digits. Lunar "2024-3-5" gives mmdd_L "03.05", and a
		// leap day "2024-2-9윤" gives "02.09윤" with value[2] "09윤달".
		if(value[1].length()==1) {
			value[1]="0"+value[1].toString();
		}
		mmdd_L = value[1].toString();
		
		if(value[2].contains("윤")) {
			value[2] = value[2].replace("윤", "");
			if(value[2].length()==1) {
				mmdd_L=mmdd_L+".0"+value[2].toString()+"윤";
				value[2] ="0"+value[2].toString()+"윤달";
			}else {
				mmdd_L=mmdd_L+"."+value[2].toString()+"윤";
				value[2] =value[2].toString()+"윤달";
			}
		}
		else if(value[2].contains("윤")!=true) {
			if(value[2].length()==1) {
				value[2]="0"+value[2].toString();
			}
			mmdd_L = mmdd_L+"."+value[2].toString();
		}

		// mmdd_S and yyyymmdd_D are the solar keys in the stored dt formats: 2024, 5, 7 gives
		// "05.07" and "2024.05.07".
		mmdd_S = doubleString(month)+"."+doubleString(day);
		
		
		yyyymmdd_D = year+"."+doubleString(month)+"."+doubleString(day);
		lunar = value[0]+"."+value[1]+"."+value[2];
		yyyymd_W = String.valueOf(year)+"-"+String.valueOf(month)+"-"+String.valueOf(day); 
				
		// strQry[2] later takes this ┫-joined string, and getDate and the editors read its fields
		// by position, so the order here is fixed.
		String mm_dd = mmdd_S+"┫"+mmdd_L+"┫"+yyyymmdd_D+"┫"+lunar+"┫"+yyyymd_W;
		
		// substring(5) drops "yyyy-" from the lunar date, so "2024-3-5" becomes "3.5". first
		// removes Hangul letters other than 윤 from that date plus the term text; second removes
		// digits, dots and 윤, leaving the term text.
		String korea = slice_pmmdd[1].toString().substring(5).replace("-", ".");
		String seung = korea + slice_pmmdd[0].toString();

		String first = seung.replaceAll("[ㄱ-ㅎ가-힣&&[^윤]]", "");
		String second = seung.replaceAll("[0-9]|\\.|윤", "");

		MjsMethod mjsmethod = new MjsMethod();
		String dsplay_date;
		String md = month+"."+day;
		// A fixed holiday label is added for eight solar month.day values and for lunar 04.08.
		if (md.equals("1.1")) {
			second += " 신정";
		} else if (md.equals("3.1")) {
			second += " 삼일절";
		} else if (md.equals("5.5")) {
			second += " 어린이날";
		} else if (md.equals("6.6")) {
			second += " 현충일";
		} else if (md.equals("8.15")) {
			second += " 광복절";
		} else if (md.equals("10.3")) {
			second += " 개천절";
		} else if (md.equals("10.9")) {
			second += " 한글날";
		} else if (md.equals("12.25")) {
			second += " 성탄절";
		} else if ((value[1] + "." + value[2]).equals("04.08")) {
			second += " 부처님오신날";
		}

		if (slice_pmmdd[2].contains("ganji_null")) {
			
			dsplay_date = year + "." + doubleString(month) + "." + doubleString(day) + " "
					+ mjsmethod.weekParse(year+"",month-1+"",day+"") + " 음력"
					+ first.replace("윤", "윤달")+" "+second.trim();
		} else {
			
			dsplay_date = year + "." + doubleString(month) + "." + doubleString(day) + " "
					+ mjsmethod.weekParse(year+"",month-1+"",day+"") + " 음력"
					+ first.replace("윤", "윤달")+" "+second.trim();
			
		}

		rs.close();

		String rpt_date = dsplay_date;
		rpt_dt = rpt_date;
		
		// The same presence tests and list queries as in changeHanjaNext_List run for the shown
		// solar date, and the joined result feeds async_List.
		String RptDday = scheduleD_RptDday("D◆");
		String RptEveryday = scheduleD_RptEveryday("E◆");
		String RptWeek = scheduleD_RptWeek("W◆");
		String RptMonth = scheduleD_RptMonth("M◆");
		String RptFinal = scheduleD_RptFinal("F◆");
		String RptTerm = scheduleD_RptTerm("T◆");
		String RptSLRdrift = scheduleD_RptSL("매년");

		String Rpt_Dday_List="0";
		if(!RptDday.equals("0")) {
			Rpt_Dday_List = scheduleD_RptDdayList("D◆",year+"."+doubleString(month)+"."+doubleString(day));
		}

		String Rpt_Everyday_List="0";
		if(!RptEveryday.equals("0")) {
			Rpt_Everyday_List = scheduleD_RptEverydayList("E◆");
		}
		
		String Rpt_Week_List="0";
		String today_Day = mjsmethod.weekParse(year+"",month-1+"",day+"");
		if(RptWeek.contains(today_Day)) {
			Rpt_Week_List = scheduleD_RptWeekList("W◆",today_Day);
		}
		
		String Rpt_Month_List="0";
		String sstr = doubleString(day);
		if(RptMonth.contains(sstr)) {
			Rpt_Month_List = scheduleD_RptMonthList("M◆",sstr);
		}
		
		String[] str = yyyymmdd_D.split("\\.");
		
		Calendar c = Calendar.getInstance();
		c.set(Integer.parseInt(str[0]), Integer.parseInt(str[1])-1, 1);
		
		String Rpt_Final_List="0";
		String last = doubleString(c.getActualMaximum(Calendar.DAY_OF_MONTH));
		if(last.equals(doubleString(day))) {
			Rpt_Final_List = scheduleD_RptFinalList("F◆");
		}
		
		String[] row_spl = null;
		String RptTerm_List ="0";
		if(!RptTerm.equals("0")) {
			RptTerm_List = scheduleD_RptTermList("T◆");
		}
	
		String Rpt_Term_List_Fin="";
		if(!RptTerm_List.equals("0")) {
		row_spl = RptTerm_List.split("★");

		// keep only the period schedules whose range contains this date
		for(int i=0; i<row_spl.length; i++) {
			
			String[] row_spl2 = null;
			row_spl2=row_spl[i].split("◇");
			row_spl2=row_spl2[5].split("~");
	
			
			// Keeps the range schedules that cover yyyymmdd_D, comparing zero-padded dates as
			// strings.
			if(yyyymmdd_D.compareTo(row_spl2[0].substring(2))>=0 && yyyymmdd_D.compareTo(row_spl2[1])<=0) {
				 Rpt_Term_List_Fin=Rpt_Term_List_Fin+row_spl[i]+"★";
			}
		}
		

		if(Rpt_Term_List_Fin.equals("")) {
			Rpt_Term_List_Fin="0";
		}
		}else {
			Rpt_Term_List_Fin="0";
		}

		String SL_Rdrift_List="0";
		if(!RptSLRdrift.equals("0")) {
			SL_Rdrift_List = scheduleD_RptSL_List("매년", year+"."+doubleString(month)+"."+doubleString(day));
		}
		
		foreditback.setVisibility(LinearLayout.VISIBLE);

		listBig=false;
		Button alarmBell = (Button)findViewById(R.id.btn_list_big);
		alarmBell.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.arrow_up_red),null, null);
		
		if((SL_Rdrift_List.equals("0"))&&(Rpt_Dday_List.equals("0"))
				&&(Rpt_Everyday_List.equals("0"))
				&&(Rpt_Week_List.equals("0"))&&(Rpt_Month_List.equals("0"))
				&&(Rpt_Final_List.equals("0")&&(Rpt_Term_List_Fin.equals("0")))) {
		
					((RelativeLayout)findViewById(R.id.RelativeList)).setVisibility(View.GONE);
			}else {
				((RelativeLayout)findViewById(R.id.RelativeList)).setVisibility(View.VISIBLE);
			
				repeatListText="";
			
					if(!SL_Rdrift_List.equals("0")) {		
						repeatListText=repeatListText+SL_Rdrift_List;
					}
					
					if(!Rpt_Dday_List.equals("0")) {
						repeatListText=repeatListText+Rpt_Dday_List;
					}
					if(!Rpt_Everyday_List.equals("0")) {
						repeatListText=repeatListText+Rpt_Everyday_List;
					}
					if(!Rpt_Week_List.equals("0")) {
						repeatListText=repeatListText+Rpt_Week_List;
					}
					if(!Rpt_Month_List.equals("0")) {
						repeatListText=repeatListText+Rpt_Month_List;
					}
					
					if(!Rpt_Final_List.equals("0")) {
						repeatListText=repeatListText+Rpt_Final_List;
					}
					
					if(!Rpt_Term_List_Fin.equals("0")) {
						repeatListText=repeatListText+Rpt_Term_List_Fin;
					}
					
					if(SyncDoing==false) {
				asyncList = new async_List();
				asyncList.execute();
					}
			}

		// The day's diary memo, yearly solar title and yearly lunar title fill the three text
		// views.
		String dDstr = scheduleD(yyyymmdd_D);
		String sDstr = scheduleS(mmdd_S);
		String lDstr = scheduleL(mmdd_L);
		
		// strQry is reused for the day view. Field 0 holds the three texts joined by ▦, field 1
		// the title line, and field 2 the ┫ key string read by getDate and the editors.
		strQry[0] = dDstr+"▦"+sDstr+"▦"+lDstr+"▦@";
		strQry[1] = rpt_date;
		strQry[2] = mm_dd;
		
		DiaryPhotoKey = "";
		SolarPhotoKey = "";
		LunarPhotoKey = "";

		LinearLayout lay = (LinearLayout)findViewById(R.id.DSLicon);
		lay.setVisibility(View.GONE);
		GF.setVisibility(View.GONE);

		((ImageView)findViewById(R.id.imgD)).setVisibility(ImageView.INVISIBLE);
		((ImageView)findViewById(R.id.imgS)).setVisibility(ImageView.INVISIBLE);
		((ImageView)findViewById(R.id.imgL)).setVisibility(ImageView.INVISIBLE);
		((ImageView)findViewById(R.id.imgX)).setVisibility(ImageView.INVISIBLE);

		String[] slice_a1 = strQry[0].split("▦");
		con.setText(slice_a1[0]);
		con2.setText(slice_a1[1]);
		con3.setText(slice_a1[2]);
		TDT.setText(""+strQry[1]);

		String[] slice_b = strQry[2].split("┫");
		
		dArm="";
		sArm="";
		lArm="";
		
		// Each type is looked up by its own key: the diary date, the solar MM.dd or the lunar
		// MM.dd. A non-null ok shows that type's frame and stores its photo key; a non-null alarm
		// sets its flag.
		rs = db.rawQuery("SELECT _id, ok, alarm FROM event where "
				+ "sl like 'D'  AND tf like 'T' AND dt like  '"+ slice_b[2]+"'", null);
			rs.moveToFirst();

			if(rs.getCount() > 0){

				if(rs.getString(1) != null){//ok
					lay.setVisibility(LinearLayout.VISIBLE);
					((ImageView)findViewById(R.id.imgD)).setVisibility(ImageView.VISIBLE);
					((ImageView)findViewById(R.id.imgD)).setImageResource(R.drawable.photoframe_d);
					DiaryPhotoKey = rs.getString(1);
					
				}
				
				if(rs.getString(2) != null){
				dArm="1";
				}
			}
		 rs.close();

		 rs = db.rawQuery("SELECT _id, ok, alarm FROM event where "
					+ "sl like 'S'  AND tf like 'T' AND dt like  '"+ slice_b[0]+"'", null);
				rs.moveToFirst();

				if(rs.getCount() > 0){

					if(rs.getString(1) != null){//ok
						lay.setVisibility(LinearLayout.VISIBLE);
						((ImageView)findViewById(R.id.imgS)).setVisibility(ImageView.VISIBLE);
						((ImageView)findViewById(R.id.imgS)).setImageResource(R.drawable.photoframe_s);
						SolarPhotoKey = rs.getString(1);
					
					}

					if(rs.getString(2) != null){
						sArm="1";
					}
				}
				rs.close();

				rs = db.rawQuery("SELECT _id, ok, alarm FROM event where "
						+ "sl like 'L'  AND tf like 'T' AND dt like  '"+ slice_b[1]+"'", null);
					rs.moveToFirst();

					if(rs.getCount() > 0){

						if(rs.getString(1) != null){//ok
							lay.setVisibility(LinearLayout.VISIBLE);
							((ImageView)findViewById(R.id.imgL)).setVisibility(ImageView.VISIBLE);
							((ImageView)findViewById(R.id.imgL)).setImageResource(R.drawable.photoframe_l);
							LunarPhotoKey = rs.getString(1);
						}
						
						if(rs.getString(2) != null){
							lArm="1";
						}
				
					}
				 rs.close();

		// The first set to load is the diary set, then the solar set, then the lunar set,
		// whichever has a key first.
		if(!DiaryPhotoKey.equals("")){
			if(!GF.isShown()){
				GF.setVisibility(View.VISIBLE);
			}

			((ImageView)findViewById(R.id.imgD)).setImageResource(R.drawable.girldiary);
			((ImageView)findViewById(R.id.imgS)).setImageResource(R.drawable.photoframe_s);
			((ImageView)findViewById(R.id.imgL)).setImageResource(R.drawable.photoframe_l);

			imgClickNo="3";

			PHOTO_DIR = DiaryPhotoKey;
			 if(SyncDoing==false) {
			asyncImg = new async_Img();
			asyncImg.execute();
			 }
		}else if(!SolarPhotoKey.equals("")){

			if(!GF.isShown()){
				GF.setVisibility(View.VISIBLE);
			}

			((ImageView)findViewById(R.id.imgD)).setImageResource(R.drawable.photoframe_d);
			((ImageView)findViewById(R.id.imgS)).setImageResource(R.drawable.girlcyan);
			((ImageView)findViewById(R.id.imgL)).setImageResource(R.drawable.photoframe_l);

			imgClickNo = "1";
			
			PHOTO_DIR = SolarPhotoKey;
			 if(SyncDoing==false) {
			asyncImg = new async_Img();
			asyncImg.execute();
			 }

		}else if(!LunarPhotoKey.equals("")){

			if(!GF.isShown()){
				GF.setVisibility(View.VISIBLE);
			}

			((ImageView)findViewById(R.id.imgD)).setImageResource(R.drawable.photoframe_d);
			((ImageView)findViewById(R.id.imgS)).setImageResource(R.drawable.photoframe_s);
			((ImageView)findViewById(R.id.imgL)).setImageResource(R.drawable.girlpink);
			
			imgClickNo = "2";
			
			PHOTO_DIR = LunarPhotoKey;
		
			 if(SyncDoing==false) {
			asyncImg = new async_Img();
			asyncImg.execute();
			 }

		}
	}

	/** Looks up a solar date (yyyy-m-d) in the lunar tables.
	 * @return "terms|lunar date|ganji" */
	public String toLunarCus(String obj) {

		// The table is chosen by decade using contains on the whole "yyyy-m-d" string: "2024-5-7"
		// contains "202" and reads solar2020. A date matching no listed decade falls back to
		// solar2010.
		String solar = obj;
  
		String sql = "";
		if(solar.contains("195")) {
			sql = "SELECT lunar, yun, solarterm, lunarterm, ganji FROM solar1950 where solar like  '"+ solar +"' ";
		}else if(solar.contains("196")){
			sql = "SELECT lunar, yun, solarterm, lunarterm, ganji FROM solar1960 where solar like  '"+ solar +"' ";
		}else if(solar.contains("197")){
			sql = "SELECT lunar, yun, solarterm, lunarterm, ganji FROM solar1970 where solar like  '"+ solar +"' ";
		}else if(solar.contains("198")){
			sql = "SELECT lunar, yun, solarterm, lunarterm, ganji FROM solar1980 where solar like  '"+ solar +"' ";
		}else if(solar.contains("199")){
			sql = "SELECT lunar, yun, solarterm, lunarterm, ganji FROM solar1990 where solar like  '"+ solar +"' ";
		}else if(solar.contains("200")){
			sql = "SELECT lunar, yun, solarterm, lunarterm, ganji FROM solar2000 where solar like  '"+ solar +"' ";
		}else if(solar.contains("201")){
			sql = "SELECT lunar, yun, solarterm, lunarterm, ganji FROM solar2010 where solar like  '"+ solar +"' ";
		}else if(solar.contains("202")){
			sql = "SELECT lunar, yun, solarterm, lunarterm, ganji FROM solar2020 where solar like  '"+ solar +"' ";
		}else if(solar.contains("203")){
			sql = "SELECT lunar, yun, solarterm, lunarterm, ganji FROM solar2030 where solar like  '"+ solar +"' ";
		}else if(solar.contains("204")){
			sql = "SELECT lunar, yun, solarterm, lunarterm, ganji FROM solar2040 where solar like  '"+ solar +"' ";
		}else if(solar.contains("205")){
			sql = "SELECT lunar, yun, solarterm, lunarterm, ganji FROM solar2050 where solar like  '"+ solar +"' ";
		}else {
			
			sql = "SELECT lunar, yun, solarterm, lunarterm, ganji FROM solar2010 where solar like  '"+ solar +"' ";
		}

		rs = db.rawQuery(sql, null);
		rs.moveToFirst();

		String li;
		// When no row exists, the result has empty terms, lunar "0000-0-0" and the ganji_null
		// marker.
		if(!(rs.getCount() > 0)){//no lunar data for this date
			li = "|0000-0-0|ganji_null";
		}else{
			String lunarDate = rs.getString(0).toString();
			// A yun value of "1" appends 윤 to the lunar date.
			if(rs.getString(1).toString().equals("1")){
				lunarDate = lunarDate + "윤";
			}
			String st = "";
			// Solar and lunar terms are combined: one alone is used as is, both give lunarterm, a
			// space, then solarterm, and none gives "".
			if(rs.getString(2) != null && rs.getString(3) == null) {
				st = rs.getString(2);
			}else if(rs.getString(2) == null && rs.getString(3) != null) {
				st = rs.getString(3);
			}else if(rs.getString(2) == null && rs.getString(3) == null) {
				st = "";
			}else {
				st = rs.getString(3)+" "+rs.getString(2);
			}

			li = st+"|"+lunarDate+"|"+rs.getString(4);
		}
		
		rs.close();

		return li;

	}
	
	/**
	 * Returns the title of a yearly solar row on this MM.dd, or "" when there is none; only the
	 * first row is read.
	 */
	public String scheduleS(String mmdd) {
		
		rs = db.rawQuery("SELECT title FROM event where "
				+ "sl like 'S' AND dt like  '"+ mmdd+"' AND rpt like  '매년'", null);
			rs.moveToFirst();

			String title;
			if(!(rs.getCount() > 0)){
		        
		       title = "";
		       
			}else{
				title = rs.getString(0).toString();
			}

			rs.close();

			return title;

	}
	
	/**
	 * Does the same for lunar rows, whose key may end in 윤.
	 */
	public String scheduleL(String mmdd) {
		
		rs = db.rawQuery("SELECT title FROM event where "
				+ "sl like 'L' AND dt like  '"+ mmdd+"' AND rpt like  '매년'", null);
			rs.moveToFirst();
			String title;
			if(!(rs.getCount() > 0)){
		        
		       title = "";
		       
			}else{
				title = rs.getString(0).toString();
			}

			rs.close();

			return title;

	}
	
	
	public String scheduleD(String dt) {
		
		// Returns the diary memo for the date, or "" when there is no row or the memo is empty.
		rs = db.rawQuery("SELECT memo FROM event where "
				+ "sl like 'D' AND dt like  '"+ dt+"'", null);
			rs.moveToFirst();
			int jungbok = rs.getCount();
			String memo;
			if(!(jungbok > 0)){
		        
		       memo = "";
		       
			}else{

				if(rs.getString(0).toString().length()>0) {
					
				memo = rs.getString(0).toString();
				}else {
					memo = "";
				}
		
			}

			rs.close();

			return memo;

	}

	//=========================================
	// Below : Custom Methods
	
	protected String doubleString(int month) {
		// Pads to two digits: 5 gives "05", and 12 stays "12".
		String retStr = "";
		if (month < 10) {

			retStr = "0" + String.valueOf(month);
		} else {
			retStr = String.valueOf(month);
		}
		return retStr;
	}
	
}
