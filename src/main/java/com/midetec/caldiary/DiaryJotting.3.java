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
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DiaryJotting extends Activity implements View.OnTouchListener{

	//diary
	EditText			edt1,edt3;
	TextView			image_name;
	SQLiteDatabase		db;
	Cursor				rs, rs2, cursor;
	boolean				menuOn;
	/**
	 * diaryString, old_sort and old_dt hold the last saved values and are compared against the
	 * fields to detect edits.
	 */
	String				TF="T",diaryString="",old_sort = "",old_dt="";
	String				save_gubun = "";	
	adapterForViewPager		imgAdapter;
	CustomViewPager			viewPager;
	FrameLayout			GF;
	ImageView	photoCopy,photoDel;
	Gallery						GAL;
	RelativeLayout				photoView_Frame;
	Handler				mHandler;
	boolean				saveYes;
	Bitmap[]			thumbNalePhoto;
	Uri					uri; // 미디어 파일 경로
	String				thumName[];
	ContentResolver		contentResolver; 
	long			MediaStore_Image_Id = -1;
	View Custom_Layout;
	TextView mGalCnt;
	File file;
	
	/**
	 * -1 means no photo is selected in the viewer.
	 */
	int	photo_view_delkey = -1;
	/**
	 * "0" means this screen has not stored a row yet.
	 */
	String saved_id = "0";
		String[] strQry;
	
	public void menuOnOff() {
		LinearLayout layout = (LinearLayout)findViewById(R.id.Linespinner);
		LinearLayout layout1 = (LinearLayout)findViewById(R.id.Linebtn2);
		ImageButton button = (ImageButton)findViewById(R.id.menu_updown);
		// 메뉴를 숨긴 상태는 menuoffs.txt 파일의 존재로 기억
		if(menuOn) {
			menuOn=false;
			button.setImageResource(R.drawable.arrow_up);
			layout.setVisibility(View.VISIBLE); layout1.setVisibility(View.VISIBLE);
			((ImageButton)findViewById(R.id.minisaveD)).setVisibility(View.GONE);
			// Whether the menu is hidden is stored only as whether this empty file exists, so
			// deleting it means the menu will be shown.
			File menuFile = getFileStreamPath("menuoffs.txt");
			if(menuFile.isFile()) { menuFile.delete(); }
		} else {
			menuOn=true;
			button.setImageResource(R.drawable.arrow_down);
			layout.setVisibility(View.GONE); layout1.setVisibility(View.GONE);
			((ImageButton)findViewById(R.id.minisaveD)).setVisibility(View.VISIBLE);
			File menuFile = getFileStreamPath("menuoffs.txt");
			// An empty file is enough because only its existence is checked.
			try { new FileOutputStream(menuFile).close(); } catch (IOException e) { e.printStackTrace(); }
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		homebutton_for_async_Diary=true;
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the photo viewer. Returning true keeps the default back handling from
		// running.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(photoView_Frame.getVisibility()==View.VISIBLE) {
				photoCopy.setVisibility(View.GONE); photoDel.setVisibility(View.GONE); image_name.setVisibility(View.GONE);	
				photoView_Frame.setVisibility(View.GONE); photo_view_delkey=-1;
				GAL.setAdapter(new ImageAdapter2(DiaryJotting.this));
			} else {
				// Ask before leaving only if the memo changed and is not empty, or if the category
				// changed while both fields are non-empty. An empty memo never brings up the
				// prompt.
				if ((!edt3.getText().toString().equals(diaryString)&&!edt3.getText().toString().equals(""))
						||(!edt1.getText().toString().equals(old_sort)&&!edt1.getText().toString().equals("")&&!edt3.getText().toString().equals(""))) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
					builder.setIcon(R.drawable.today);
					builder.setTitle("저장 확인");
					builder.setMessage("수첩에 저장할까요?");
					// Yes saves first and then leaves through onBackPressed.
					builder.setPositiveButton("예",new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int whichButton) {
							saveData();
							onBackPressed();
						} });
					builder.setNegativeButton("아니오",new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int whichButton) { onBackPressed();	} });
					builder.show();						
				} else {
					onBackPressed();
				}
			}
			return true;
		}
    	return super.onKeyDown(keyCode,event);
	}	
	
	public void onBackPressed() {
			if(photoView_Frame.getVisibility()==View.VISIBLE) {
				photoCopy.setVisibility(View.GONE); photoDel.setVisibility(View.GONE); image_name.setVisibility(View.GONE);	
				photoView_Frame.setVisibility(View.GONE); photo_view_delkey=-1;
				GAL.setAdapter(new ImageAdapter2(DiaryJotting.this));
			} else {
				// The caller gets back_save Y with the saved id, or N. msort is always sent and
				// stays "" if nothing was saved.
				Intent intent = getIntent();
				if(saveYes) {
					intent.putExtra("back_save","Y");
					intent.putExtra("back_save_dt","");
					intent.putExtra("back_save_id",saved_id);					
				} else {
					intent.putExtra("back_save","N");
				}
				intent.putExtra("msort",save_gubun);
				setResult(RESULT_OK, intent);
				// The database is closed here, so nothing may use db after this point.
				db.close();
				finish();							
			}
	}	

	public void timerHandler_date() {
		mHandler = new Handler() {public void handleMessage(Message msg){
	    super.handleMessage(msg);new MjsMethod();}};
	}
	
	/**
	 * Pads to two digits: 7 gives "07", 12 gives "12", and -5 gives "0-5".
	 */
	public String 	doubleString(int a){ String str;if(a<10){str = "0"+String.valueOf(a);}else{str = String.valueOf(a);}return str;} 
	
	boolean 	homebutton_for_async_Diary = false;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Returning false means no options menu is shown.
		return false;
	} 	
	
	public void saveData() { 
		
		// An empty category is stored as "없음". Single quotes are doubled because the values are
		// concatenated into the SQL text.
		if(edt1.getText().toString().trim().equals("")) { save_gubun = "없음";	} else {
			save_gubun = edt1.getText().toString().trim().replace("'","''"); }	
		// saved_id "0" means this screen has no row yet, so insert. Otherwise update that row.
		if (!saved_id.equals("0")) { 
			// 업데이트		
			TF="T";
			db.execSQL("update event set " +			  
					"dt = '" + strQry[1].toString() + "', "+
					"title = '" +			save_gubun+ "', "+
					"memo = '" +			edt3.getText().toString().replace("'","''")+ "', "+
					"tf = '" +				TF+ "' "+							  				  
					"where sl like 'J' AND _id like  '"+saved_id+"' ;");
			// Reset the baselines to what was saved, so the back key does not ask to save again.
			old_sort = save_gubun;diaryString=edt3.getText().toString();old_dt=strQry[1].toString();edt3.setSelection(0); spinnerSet();
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edt3.getWindowToken(),0);	
			strToast("저장됐습니다.");
		} else { 
			// 추가
			TF="T";
			db.execSQL("insert into event (sl, dt, title, memo,tf, rpt, alarm) values (  "+
					"'J',  "+													
					"'"+ strQry[1].toString() + "', "+
					"'"+ save_gubun + "',  "+
					"'"+ edt3.getText().toString().replace("'","''") + "', "+														
					"'"+ TF + "', "+	
					"null, "+
					"null);");			
						
			saveYes=true;old_sort = save_gubun;diaryString=edt3.getText().toString();old_dt=strQry[1].toString();edt3.setSelection(0);
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edt3.getWindowToken(),0);
			spinnerSet();
			// The new row's id is taken as the last _id this unordered query returns.
			rs2 = db.rawQuery("SELECT _id FROM event",null);
			rs2.moveToLast(); 
			saved_id = rs2.getString(0); rs2.close();			
			strToast("저장됐습니다.");
		}
		// Set on both paths so the caller is told something was saved.
		saveYes=true;
	}	

	/**
	 * "X" stays until a tag is read or created.
	 */
	String	PHOTO_DIR = "X";
	
	String ringtonePath = null;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if( resultCode == RESULT_OK){ 
			// Request 0 returns a picked image. An empty file name skips copying.
			if(requestCode==0) { 		
				String fp = getRealPathFromURI_Name(data.getData()); strToast(fp+" ");
				if(!fp.equals("")) {			
					long mNow = System.currentTimeMillis();
					// The tag is "JE" followed by a 15-character yyyyMMdd_HHmmss stamp.
					Date mReDate = new Date(mNow);SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
					String mDate = mFormat.format(mReDate);
					
					// With no saved entry yet, a placeholder row (title "없음", empty memo) is
					// inserted so the photo has an id and tag to attach to.
					if (saved_id.equals("0")) { 
						// 추가
							db.execSQL("insert into event (sl, dt, title, memo, ok, tf) values (  "+
								"'J',  '"+	strQry[1].toString() + "', "+ "'없음',  '', null, 'T');");
							rs = db.rawQuery("SELECT _id FROM event",null);
							rs.moveToLast(); 
							saved_id = rs.getString(0);
							PHOTO_DIR = "JE"+mDate; 
							db.execSQL("update event set ok = '" + PHOTO_DIR + "' where _id like  '"+rs.getString(0)+"' ;");
							rs.close();		
					} else { 	
						//  업데이트				
							PHOTO_DIR = "JE"+mDate;						
							// An entry that already has a tag keeps it, so all its photos share
							// one prefix. Only a null tag is replaced by the new one.
							rs = db.rawQuery("SELECT ok FROM event where  _id like  '"+saved_id+"'",null);
							rs.moveToFirst();
							if(rs.getCount()>0) { 
								if (rs.getString(0)!=null) { 
									PHOTO_DIR = rs.getString(0);
								} else { 
									db.execSQL("update event set ok = '" + PHOTO_DIR + "' where _id like  '"+saved_id+"' ;");
								}
							}
							rs.close();							
					}	
					
					// The display name starts with CalendarDiary160_<tag>_. The gallery refresh
					// finds photos by this prefix, so both must change together.
					String savePath = "CalendarDiary160_"+PHOTO_DIR+"_"+fp; 					

					if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.Q) {
						//	안드로이드 10이상
						ContentValues values = new ContentValues();
						values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES+"/CalendarDiary/");
						values.put(MediaStore.MediaColumns.DISPLAY_NAME, savePath);
						values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
							// IS_PENDING 1 keeps the item hidden from other apps until the copy
							// completes and it is reset to 0 below.
							values.put(MediaStore.Images.Media.IS_PENDING, 1);
						}
						ContentResolver contentResolver = getApplicationContext().getContentResolver();
						Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						Uri item = contentResolver.insert(collection, values);						
						try {
							ParcelFileDescriptor pdf;
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								pdf = getApplicationContext().getContentResolver().openFileDescriptor(item, "w", null);
							} else {
								pdf   = null;
							}
							FileOutputStream fos	= new FileOutputStream(pdf.getFileDescriptor());
							InputStream is = getContentResolver().openInputStream(data.getData());
							byte[] buf   = new byte[1024];
							int   read = -1;
							// Copy in 1 KB chunks until read returns 0 or less.
							while ((read = is.read(buf)) > 0) {fos.write(buf, 0, read);}
							is.close();
							fos.close();							
							pdf.close();
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
								values.clear();
								values.put(MediaStore.Images.Media.IS_PENDING, 0);
								contentResolver.update(item, values, null, null);
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}  
					} else { //			안드로이드 9이하
						// 폴더가 존재하지 않는다면 새 폴더를 만들고. 그래도 안되면 종료.					
						File mkfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Pictures");
						// Pictures and then Pictures/CalendarDiary are created if missing. If
						// either mkdir fails, the screen closes without saving.
						if(!mkfile.exists()){ if (mkfile.mkdir()) {} else {	finish();	return;	}}	
						mkfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Pictures/CalendarDiary");
						if(!mkfile.exists()){ if (mkfile.mkdir()) {} else {	finish();	return;	}}																
						File saveFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+"/CalendarDiary/"+savePath);											
						FileOutputStream fos;
						try {
							fos = new FileOutputStream(saveFile);
							InputStream is = getContentResolver().openInputStream( data.getData() );
							byte[] buf   = new byte[1024];
							int   read = -1;
							while ((read = is.read(buf)) > 0) {
							    fos.write(buf, 0, read);
							}
							is.close();
							fos.close();
							// The file is scanned so the MediaStore query below can find it. The
							// 500 ms pause comes before that query and runs on the UI thread.
							Intent intent_scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							intent_scan.setData(Uri.fromFile(saveFile));
							sendBroadcast(intent_scan);
							try {Thread.sleep(500); } catch (InterruptedException e) {e.printStackTrace();} 

						} catch (IOException e) { } 
					}			

					// 해당하는 아이디값으로 업데이트
					db.execSQL("update event set ok = '" + PHOTO_DIR + "' where _id like  '"+saved_id+"' ;");
					saveYes=true;
					
					// 새로고침
		        	uri = MediaStore.Images.Media.getContentUri("external");
					// In LIKE, "_" matches any single character, so the underscores here also
					// match other characters in those positions.
					String mName = "CalendarDiary160_"+PHOTO_DIR+"_%";
					String filter = "_display_name LIKE ?"; //필터
					String[] selectArgs = { mName }; 
					String[] projections = null;
					projections =  new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE }; 				 
		        			        	
		        	contentResolver = getApplicationContext().getContentResolver();
		        	Cursor cursor = contentResolver.query(uri, projections, filter, selectArgs, null);
		        	
					Bitmap bitmap = null;
					if(cursor.getCount()>0) {
						cursor.moveToFirst(); 
						// Both arrays are sized to the cursor count. thumName holds MediaStore ids
						// as text.
						thumbNalePhoto=null; 	thumbNalePhoto = new Bitmap[cursor.getCount()]; thumName = null; thumName = new String[cursor.getCount()];
						int ii = 0;
						do { 
							MediaStore_Image_Id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));	
							Uri Thumb_uri = Uri.withAppendedPath(uri, Long.toString(MediaStore_Image_Id));
							BitmapFactory.Options thumbOpts = new BitmapFactory.Options();	
							bitmap = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), MediaStore_Image_Id, MediaStore.Images.Thumbnails.MINI_KIND, thumbOpts );
							thumName[ii] = ""+MediaStore_Image_Id;
							thumbNalePhoto[ii] = bitmap;
							ii = ii+1;
						} while(cursor.moveToNext());
					}

		        	GAL.setAdapter(new ImageAdapter2(DiaryJotting.this));
		        	// The count badge is shown only for two or more photos.
		        	if(thumbNalePhoto.length>1) {	mGalCnt.setText(" "+thumbNalePhoto.length+" ");mGalCnt.setVisibility(View.VISIBLE); }  else if(thumbNalePhoto.length==1) { mGalCnt.setVisibility(View.INVISIBLE); } 
					// -1 means no photo is selected, so default to the first one.
					if(photo_view_delkey==-1) { photo_view_delkey=0; } GAL.setSelection(photo_view_delkey);
					if(photoView_Frame.getVisibility()==View.VISIBLE) {
			    		viewPager.setAdapter(imgAdapter);
			    		viewPager.setPageMargin(30);
			    		// Label format is " position/total  id", e.g. index 0 of 3 gives " 1/3
			    		// <id>".
			    		viewPager.setCurrentItem(photo_view_delkey,false); image_name.setText(" "+(photo_view_delkey+1)+"/"+thumName.length+"  "+thumName[photo_view_delkey]);		    			
			    	} 
					if(cursor.getCount()<1) { GF.setVisibility(View.GONE);((ImageView)findViewById(R.id.cma22)).setImageResource(R.drawable.photoframe); } 
					// bitmap holds the last thumbnail read. If it is null, the viewer is closed
					// and the selection cleared.
					if(bitmap==null) {
		        		photoCopy.setVisibility(View.GONE); photoDel.setVisibility(View.GONE); photoView_Frame.setVisibility(View.GONE);
		        		image_name.setVisibility(View.GONE);	photo_view_delkey=-1;
		        		GAL.setAdapter(new ImageAdapter2(DiaryJotting.this));
					}	        	
				}	
			}

			//알림음
			if(requestCode==777) { 
				// Request 777 is the ringtone picker. A null uri means silent, shown as "무음".
				Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);	        
				if (uri != null) {
					ringtonePath = uri.toString();
					UriFileName(ringtonePath);

				} else {
					ringtonePath = null;
					Button btnbell = (Button)Custom_Layout.findViewById(R.id.btnbell);btnbell.setText("무음");
				}
			}
			
			// Request 1 returns back_save, _id and _PHOTO_DIR. The gallery is reloaded with the
			// returned tag.
			if (requestCode==1) {			
				if(data!= null) {
				if(data.getStringExtra("back_save").equals("Y")) {
					saveYes=true;				
					saved_id = data.getStringExtra("_id");	
		        	PHOTO_DIR = data.getStringExtra("_PHOTO_DIR");
		        	
		        	// 새로고침
		        	uri = MediaStore.Images.Media.getContentUri("external");
					String mName = "CalendarDiary160_"+PHOTO_DIR+"_%";
					String filter = "_display_name LIKE ?"; //필터
					String[] selectArgs = { mName }; 
					String[] projections = null;
					projections =  new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE }; 				 
		        			        	
		        	contentResolver = getApplicationContext().getContentResolver();
		        	Cursor cursor = contentResolver.query(uri, projections, filter, selectArgs, null);
		        	
					Bitmap bitmap = null;
					if(cursor.getCount()>0) {
						cursor.moveToFirst(); 
						thumbNalePhoto=null; 	thumbNalePhoto = new Bitmap[cursor.getCount()]; thumName = null; thumName = new String[cursor.getCount()];
						int ii = 0;
						do { 
							MediaStore_Image_Id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));	
							Uri Thumb_uri = Uri.withAppendedPath(uri, Long.toString(MediaStore_Image_Id));
							BitmapFactory.Options thumbOpts = new BitmapFactory.Options();	
							bitmap = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), MediaStore_Image_Id, MediaStore.Images.Thumbnails.MINI_KIND, thumbOpts );
							thumName[ii] = ""+MediaStore_Image_Id;
							thumbNalePhoto[ii] = bitmap;
							ii = ii+1;
						} while(cursor.moveToNext());
					}

		        	GAL.setAdapter(new ImageAdapter2(DiaryJotting.this));
		        	if(thumbNalePhoto.length>1) {	mGalCnt.setText(" "+thumbNalePhoto.length+" ");mGalCnt.setVisibility(View.VISIBLE); }  else if(thumbNalePhoto.length==1) { mGalCnt.setVisibility(View.INVISIBLE); } 
					if(photo_view_delkey==-1) { photo_view_delkey=0; } GAL.setSelection(photo_view_delkey);
					if(photoView_Frame.getVisibility()==View.VISIBLE) {
			    		viewPager.setAdapter(imgAdapter);
			    		viewPager.setPageMargin(30);
			    		viewPager.setCurrentItem(photo_view_delkey,false); image_name.setText(" "+(photo_view_delkey+1)+"/"+thumName.length+"  "+thumName[photo_view_delkey]);		    			
			    	} 
					if(cursor.getCount()<1) { GF.setVisibility(View.GONE);((ImageView)findViewById(R.id.cma2)).setImageResource(R.drawable.photoframe); } 
					if(bitmap==null) {
		        		photoCopy.setVisibility(View.GONE); photoDel.setVisibility(View.GONE); photoView_Frame.setVisibility(View.GONE);
		        		image_name.setVisibility(View.GONE);	photo_view_delkey=-1;
		        		GAL.setAdapter(new ImageAdapter2(DiaryJotting.this));
					}	        	
				}
			}
			}
		}
	}	
	
}
