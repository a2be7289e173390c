package com.midetec.caldiary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Diary extends Activity implements View.OnTouchListener{

	@Override protected void onActivityResult ( int requestCode , int resultCode , Intent data){
		super.onActivityResult ( requestCode , resultCode , data ) ;
		// Cancelled or failed results leave all state unchanged.
		if ( resultCode == RESULT_OK){
			// 777 is the ringtone picker, 1 is a return from a screen that may have saved, and 0
			// is an image pick.
			if (requestCode == 777){
				Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				if (uri != null) {
					ringtonePath = uri.toString();
					UriFileName(ringtonePath);
				} else {
					// The picker returns a null URI when the silent choice is selected.
					ringtonePath = null;
					Button bv = (Button) Custom_Layout.findViewById(R.id.btnbell);
					bv.setText(Html.fromHtml("무음"));
				}
			}
			if (requestCode == 1 && data!=null){
				String aa=data.getStringExtra("back_save");
				if (aa.equals("Y")){
					saveYes=true;
					saved_id=data.getStringExtra("_id");
					PHOTO_DIR=data.getStringExtra("_PHOTO_DIR");
					if(Diary_2==1){Stitle=true;}else if(Diary_2==2){Ltitle=true;}else{Dtitle=true;}

					saveYes=true;

					uri=MediaStore.Images.Media.getContentUri("external");
					// Matches every image stored for this entry by the naming scheme below. In
					// LIKE, '%' matches any run of characters and each '_' matches any single
					// character.
					String[] selectionArgs = {"CalendarDiary160_"+PHOTO_DIR+"_%"};
					String[] projection = new String[]{MediaStore.Images.Media._ID,MediaStore.Images.Media.DISPLAY_NAME,MediaStore.Images.Media.MIME_TYPE};
					contentResolver = getApplicationContext().getContentResolver();
					Cursor cursor1 = contentResolver.query(uri, projection, "_display_name"+" LIKE ?", selectionArgs, null);
					Bitmap bitmapPhoto=null;
					int iii;

					// The thumbnail and id arrays are replaced only when at least one image
					// matches. With no match they keep their previous contents.
					if(cursor1.getCount()>0){
						cursor1.moveToFirst();
						thumbNalePhoto=null;
						thumbNalePhoto=new Bitmap[cursor1.getCount()];
						thumName=null;
						thumName=new String[cursor1.getCount()];
						iii=0;do{
							MediaStore_Image_Id=cursor1.getLong(cursor1.getColumnIndex(MediaStore.Images.Media._ID));
							Uri uri=Uri.withAppendedPath(this.uri,Long.toString(MediaStore_Image_Id));
							BitmapFactory.Options o = new BitmapFactory.Options();
							bitmapPhoto=(Bitmap)MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), MediaStore_Image_Id, MediaStore.Images.Thumbnails.MINI_KIND, o);

							// thumName holds MediaStore ids as strings, index-aligned with
							// thumbNalePhoto.
							thumName[iii]=""+MediaStore_Image_Id;
							thumbNalePhoto[iii]=bitmapPhoto;
							iii++;}while(cursor1.moveToNext());
					}

					GAL.setAdapter(new ImageAdapter2(this));

					if(thumbNalePhoto.length>1){mGalCnt.setText(" "+thumbNalePhoto.length+" ");mGalCnt.setVisibility(View.VISIBLE);}
					else if(thumbNalePhoto.length==1){mGalCnt.setVisibility(View.INVISIBLE);}

					// -1 means no photo is open in the viewer; start the gallery at the first item
					// instead.
					if(photo_view_delkey==-1){photo_view_delkey=0;}
					GAL.setSelection(photo_view_delkey);


					if (photoView_Frame.getVisibility() == View.VISIBLE){

						viewPager.setAdapter(imgAdapter);
						viewPager.setPageMargin(30);
						viewPager.setCurrentItem(photo_view_delkey, false);
						// Label is "position/total id". For example, the first of three photos
						// shows " 1/3  " followed by its id.
						image_name.setText(" "+(photo_view_delkey+1)+"/"+thumName.length+"  "+thumName[photo_view_delkey]);

					}


					if(cursor1.getCount()<1){GF.setVisibility(View.GONE);ImageView CMA=(ImageView)findViewById(R.id.cma2);CMA.setImageResource(R.drawable.photoframe);}




					// bitmapPhoto holds the thumbnail of the last row only, so this closes the
					// viewer when there were no rows or the last thumbnail could not be loaded.
					if (bitmapPhoto == null) {
						photoCopy.setVisibility(View.GONE);
						photoDel.setVisibility(View.GONE);
						photoView_Frame.setVisibility(View.GONE);
						image_name.setVisibility(View.GONE);
						photo_view_delkey=-1;
						GAL.setAdapter(new ImageAdapter2(this));

					}

				}

			}
			if ( requestCode == 0 ) {

				if ( data != null){





					long mNow = System.currentTimeMillis();
					SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
					Date mDate = new Date(mNow);
					String f= mFormat.format(mDate);

					// "0" means no event row exists yet for this screen. An existing row keeps the
					// folder prefix already stored in its ok column, so new photos join the same
					// set. A fresh prefix is written only when ok is null.
					if(!saved_id.equals("0")){

						// The prefix letter pair follows Diary_2 (1 gives SE, 2 gives LE, anything
						// else DE) plus the yyyyMMdd_HHmmss stamp.
						if(Diary_2==1){PHOTO_DIR="SE"+f;}else if(Diary_2==2){PHOTO_DIR="LE"+f;}else{PHOTO_DIR="DE"+f;}
						rs=db.rawQuery("SELECT ok FROM event where  _id like  '"+saved_id+"'",null);rs.moveToFirst();
						if(rs.getCount()>0){
							if(rs.getString(0)!=null){PHOTO_DIR=rs.getString(0);}
							else{
								db.execSQL("update event set ok = '" + PHOTO_DIR + "' where _id like  '" + saved_id + "' ;");

							}
						}
						rs.close(); }
					else{
						if(Diary_2==1){
							db.execSQL("insert into event (sl, dt, title, memo, rpt, ok, tf) values (  'S',  '"+strQry[0].toString()+"', '',  '', '매년', null, 'T');");
							// The new row's _id is taken as the last row returned by an unfiltered
							// select on event.
							rs=db.rawQuery("SELECT _id FROM event",null);rs.moveToLast();
							saved_id=rs.getString(0);
							PHOTO_DIR="SE"+f;Stitle=true;
							db.execSQL("update event set ok = '" + PHOTO_DIR + "' where _id like  '" + rs.getString(0) + "' ;");
							rs.close();

						}
						else if(Diary_2==2){
							db.execSQL("insert into event (sl, dt, title, memo, rpt, ok, tf) values (  'L',  '"+strQry[1].toString()+"', '',  '', '매년', null, 'T');");
							rs=db.rawQuery("SELECT _id FROM event",null);rs.moveToLast();
							saved_id=rs.getString(0);
							PHOTO_DIR="LE"+f;Ltitle=true;
							db.execSQL("update event set ok = '" + PHOTO_DIR + "' where _id like  '" + rs.getString(0) + "' ;");
							rs.close();

						}
						else{
							// Diary rows are inserted without an rpt value, unlike the two
							// schedule kinds.
							db.execSQL("insert into event (sl, dt, title, memo, ok, tf) values (  'D',  '"+strQry[2].toString()+"', '',  '', null, 'T');");
							rs=db.rawQuery("SELECT _id FROM event",null);rs.moveToLast();
							saved_id=rs.getString(0);
							PHOTO_DIR="DE"+f;Dtitle=true;
							db.execSQL("update event set ok = '" + PHOTO_DIR + "' where _id like  '" + rs.getString(0) + "' ;");
							rs.close();

						}
					}



					String SinglePath = getRealPathFromURI_Name ( data.getData ( ) ) ;
					strToast(SinglePath+" ");

					// The stored display name is "CalendarDiary160_" + prefix + "_" + original
					// name. If the name lookup returns null, the name ends in "_null".
					String	nt ="CalendarDiary160_"+PHOTO_DIR+"_"+(SinglePath==null?null:new File(SinglePath).getName());

					String Path_date="";

					// Copy the picked image into Pictures/CalendarDiary under the diary-specific name
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

						ContentValues values = new ContentValues();
						values.put(MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES+"/CalendarDiary/");
						values.put(MediaColumns.DISPLAY_NAME , nt);
						values.put(MediaColumns.MIME_TYPE, "image/*");
						// IS_PENDING 1 keeps the new entry hidden from other apps until the copy
						// finishes; it is cleared after the streams close.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {values.put(MediaColumns.IS_PENDING, 1);}

						ContentResolver resolver = getApplicationContext().getContentResolver();
						Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

						try {
							ParcelFileDescriptor pfd;
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								pfd=getApplicationContext().getContentResolver().openFileDescriptor(uri, "w", null);
							}else{pfd=null;}

							FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor());

							InputStream in = getContentResolver().openInputStream(data.getData());

							byte[] buf = new byte[1024];
							int len;
							// read returns -1 at end of stream, which ends the copy.
							while((len=in.read(buf))>0){
								fos.write(buf,0,len);
							}
							in.close();
							fos.close();
							pfd.close();
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
								values.clear();
								values.put(MediaStore.Images.Media.IS_PENDING, 0);
								resolver.update(uri, values, null, null);
							}

						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

					}

					else {
						File FF=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Pictures");
						if(!FF.exists()){if(!FF.mkdir()){finish();return;}}

						Path_date=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Pictures/CalendarDiary";
						File FF2=new File(Path_date);
						if(!FF2.exists()){if(!FF2.mkdir()){finish();return;}

						}

						// Before Q the file is written directly under Pictures/CalendarDiary, so
						// both directories are created first. If either cannot be created, the
						// activity finishes.
						File output = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+"/CalendarDiary/"+nt);

						FileOutputStream fos = null;
						try {
							fos = new FileOutputStream(output);

							InputStream in = getContentResolver().openInputStream(data.getData());

							byte[] buf = new byte[1024];
							int len;
							while((len=in.read(buf))>0){
								fos.write(buf,0,len);
							}
							in.close();
							fos.close();
							// Asks the media scanner to index the file so the MediaStore query
							// below can find it. The 500 ms pause gives the scan time to run, but
							// it is not a guarantee.
							Intent dintent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							dintent.setData(Uri.fromFile(output));
							sendBroadcast(dintent);
							try {Thread.sleep(500);} catch (InterruptedException e) {e.printStackTrace();}

						} catch (IOException e) {}


					}

					saveYes=true;

					uri=MediaStore.Images.Media.getContentUri("external");
					String[] selectionArgs = {"CalendarDiary160_"+PHOTO_DIR+"_%"};
					String[] projection = new String[]{MediaStore.Images.Media._ID,MediaStore.Images.Media.DISPLAY_NAME,MediaStore.Images.Media.MIME_TYPE};
					contentResolver = getApplicationContext().getContentResolver();
					Cursor cursor1 = contentResolver.query(uri, projection, "_display_name"+" LIKE ?", selectionArgs, null);
					Bitmap bitmapPhoto=null;
					int iii;

					if(cursor1.getCount()>0){
						cursor1.moveToFirst();
						thumbNalePhoto=null;
						thumbNalePhoto=new Bitmap[cursor1.getCount()];
						thumName=null;
						thumName=new String[cursor1.getCount()];
						iii=0;do{
							MediaStore_Image_Id=cursor1.getLong(cursor1.getColumnIndex(MediaStore.Images.Media._ID));
							Uri uri=Uri.withAppendedPath(this.uri,Long.toString(MediaStore_Image_Id));
							BitmapFactory.Options o = new BitmapFactory.Options();
							bitmapPhoto=(Bitmap)MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), MediaStore_Image_Id, MediaStore.Images.Thumbnails.MINI_KIND, o);

							thumName[iii]=""+MediaStore_Image_Id;
							thumbNalePhoto[iii]=bitmapPhoto;
							iii++;}while(cursor1.moveToNext());
					}

					GAL.setAdapter(new ImageAdapter2(this));

					if(thumbNalePhoto.length>1){mGalCnt.setText(" "+thumbNalePhoto.length+" ");mGalCnt.setVisibility(View.VISIBLE);}
					else if(thumbNalePhoto.length==1){mGalCnt.setVisibility(View.INVISIBLE);}

					if(photo_view_delkey==-1){photo_view_delkey=0;}
					GAL.setSelection(photo_view_delkey);


					if (photoView_Frame.getVisibility() == View.VISIBLE){

						viewPager.setAdapter(imgAdapter);
						viewPager.setPageMargin(30);
						viewPager.setCurrentItem(photo_view_delkey, false);
						image_name.setText(" "+(photo_view_delkey+1)+"/"+thumName.length+"  "+thumName[photo_view_delkey]);

					}


					if(cursor1.getCount()<1){GF.setVisibility(View.GONE);ImageView CMA=(ImageView)findViewById(R.id.cma2);CMA.setImageResource(R.drawable.photoframe);}




					if (bitmapPhoto == null) {
						photoCopy.setVisibility(View.GONE);
						photoDel.setVisibility(View.GONE);
						photoView_Frame.setVisibility(View.GONE);
						image_name.setVisibility(View.GONE);
						photo_view_delkey=-1;
						GAL.setAdapter(new ImageAdapter2(this));

					}

				}
			}

		}}

	/**
	 * Applies an EXIF orientation code. Codes 2 to 8 mirror and/or rotate; any other code (1, 0,
	 * unknown) returns src untouched. On success src is recycled, so callers must use only the
	 * returned bitmap. On OutOfMemoryError it returns null and src is left intact.
	 */
	public static Bitmap rotateBitmap(Bitmap src, int exifOrientation) {
		Matrix matrix = new Matrix();
		switch (exifOrientation) {
			case 2:matrix.setScale(-1,1);break;
			case 3:matrix.setRotate(180);break;
			case 4:matrix.setRotate(180);matrix.postScale(-1,1);break;
			case 5:matrix.setRotate(90);matrix.postScale(-1,1);break;
			case 6:matrix.setRotate(90);break;
			case 7:matrix.setRotate(-90);matrix.postScale(-1,1);break;
			case 8:matrix.setRotate(-90);break;
			default:return src;
		}
		try{
			Bitmap oriented = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
			src.recycle();
			return oriented;
		}catch(OutOfMemoryError err){err.printStackTrace();return null;}
	}

	/**
	 * Reads the DATA column of the first row; the cursor is assumed to hold at least one row.
	 */
	public String getRealPathFromURI ( Uri contentUri){
		String [ ] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery ( contentUri , proj , null , null , null ) ;
		startManagingCursor ( cursor ) ;
		int column_index = cursor.getColumnIndexOrThrow ( MediaStore.Images.Media.DATA ) ;
		cursor.moveToFirst ( ) ;
		return cursor.getString ( column_index ) ;
	}
	/**
	 * Returns the DISPLAY_NAME of the first row, which is a file name, not a path.
	 */
	public String getRealPathFromURI_Name ( Uri contentUri){
		String [ ] proj = { MediaStore.Images.Media.DISPLAY_NAME } ;
		Cursor cursor = getApplicationContext ( ).getContentResolver ( ).query (contentUri , proj , null , null , null ) ;
		int column_index = cursor.getColumnIndexOrThrow ( MediaStore.Images.Media.DISPLAY_NAME ) ;
		cursor.moveToFirst ( ) ;
		return cursor.getString ( column_index ) ;
	}


	Gallery GAL;
	boolean saveYes;
	TextView mGalCnt;
	Cursor cursor,rs;
	Uri uri;
	long MediaStore_Image_Id=-1;
	String[] thumName;
	EditText edt1,edt2,edt3;
	Bitmap[] thumbNalePhoto;
	boolean Stitle,Ltitle,Dtitle;
	FrameLayout GF;
	RelativeLayout photoView_Frame;
	ContentResolver contentResolver;
	ImageView photoCopy,photoDel;
	int photo_view_delkey=-1;
	View Custom_Layout;
	CustomViewPager viewPager;
	adapterForViewPager imgAdapter;


	SQLiteDatabase db;
	String [] strQry;
	private Ringtone ringtone = null;
	/**
	 * 1 means a solar schedule, 2 a lunar schedule, and any other value a diary entry.
	 */
	int Diary_2=3;
	File file;
	TextView image_name;
	boolean homebutton_for_async_Diary=false;
	String PHOTO_DIR="X";
	String saved_id="0";
	String ringtonePath=null;

	/**
	 * Stops any ringtone preview so it does not keep playing while the screen is hidden.
	 */
	@Override protected void onPause ( ) {
		super.onPause ( ) ;
		homebutton_for_async_Diary=true;
		if ( ringtone != null ) ringtone.stop ( ) ;
		ringtone = null ;

	}

	String solarString, lunarString, diaryString;
	@Override public boolean onKeyDown(int keyCode , KeyEvent event){
		// 4 is KEYCODE_BACK. The first press closes an open photo viewer. Otherwise the three
		// fields are compared with the texts kept in solarString, lunarString and diaryString. If
		// they are unchanged, back proceeds; if not, a save prompt appears.
		if(keyCode == 4){
			if(photoView_Frame.getVisibility()==View.VISIBLE){
				photoCopy.setVisibility(View.GONE);
				photoDel.setVisibility(View.GONE);
				image_name.setVisibility(View.GONE);
				photoView_Frame.setVisibility(View.GONE);
				photo_view_delkey = -1;
				GAL.setAdapter(new ImageAdapter2 ( this ) );
				return true;
			}else {
				if ( ringtone != null ) ringtone.stop ( ) ;
				ringtone = null ;
				if (edt1.getText().toString().equals(solarString) && edt2.getText().toString().equals(lunarString)
						&& edt3.getText().toString().equals(diaryString)) {
					onBackPressed();
				} else {
					AlertDialog.Builder ab = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
					ab.setIcon(R.drawable.today);
					ab.setTitle("저장 확인");
					if(Diary_2==1){ab.setMessage("양력 일정을 저장할까요?");}else if(Diary_2==2){ab.setMessage("음력 일정을 저장할까요?");}else{ab.setMessage("일기를 저장할까요?");}
					ab.setPositiveButton("예", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							saveData();
							onBackPressed();
						}
					});
					ab.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							onBackPressed();

						}
					});
					ab.show();

				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
