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
import android.view.MotionEvent;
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
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DiaryJotting2 extends Activity implements View.OnTouchListener{
	
	RelativeLayout photoView_Frame;
	CustomViewPager viewPager;
	FrameLayout GF;
	Gallery GAL;
	TextView mGalCnt,image_name;
	String[] thumName;
	
	View Custom_Layout;
	SQLiteDatabase db;
	Cursor cursor;
	Handler mHandler;
	
	EditText edt3, edt1;
	String diaryString, save_id_key, PHOTO_DIR = "X";
	Uri uri;
	Bitmap[] thumbNalePhoto;
	ContentResolver contentResolver;
	long MediaStore_Image_Id = -1;
	boolean menuOn, saveYes;
	String old_sort, old_dt;
	String[] strQry;
	int photo_view_delkey = -1;//선택한 사진 뷰화면에서 지울경우 구별용

	ScrollView  mSCmemo;
	File file;

    String TF = "T";
    boolean edit_able = false;
	boolean homebutton_for_async_Diary = false;
	String save_gubun = "";
	
	float down_x,up_x;
	
	@Override
	protected void onPause() {
		super.onPause();
		homebutton_for_async_Diary = true;//홈버튼 등으로 화면을 벗어날 때 표시
	}
	
	public void menuOnOff(){

		LinearLayout Linespinner = (LinearLayout)findViewById(R.id.Linespinner);
		LinearLayout Linebtn2 = (LinearLayout)findViewById(R.id.Linebtn2);
		ImageButton bt = (ImageButton)findViewById(R.id.menu_updown);
		if(menuOn){
			menuOn = false;
			bt.setImageResource(R.drawable.arrow_up);
			Linespinner.setVisibility(View.VISIBLE);
			Linebtn2.setVisibility(View.VISIBLE);
			ImageButton img1 = (ImageButton)findViewById(R.id.minisaveD);
			img1.setVisibility(View.GONE);
			
			File f = getFileStreamPath("menuoffs.txt");
			if(f.isFile()){
				f.delete();
			}
		}else{
			menuOn = true;
			bt.setImageResource(R.drawable.arrow_down);
			Linespinner.setVisibility(View.GONE);
			Linebtn2.setVisibility(View.GONE);
			ImageButton img1 = (ImageButton)findViewById(R.id.minisaveD);
			img1.setVisibility(View.VISIBLE);
			File f = getFileStreamPath("menuoffs.txt");
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(f);
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
				if(photoView_Frame.getVisibility() == View.VISIBLE){
					photoCopy.setVisibility(View.GONE);photoDel.setVisibility(View.GONE);
					image_name.setVisibility(View.GONE);photoView_Frame.setVisibility(View.GONE);
					photo_view_delkey = -1;
					GAL.setAdapter(new ImageAdapter2(this));
				}else if(!edt3.getText().toString().equals(diaryString) && !edt3.getText().toString().trim().equals("")
						|| !edt1.getText().toString().trim().equals(old_sort)
						&& !edt1.getText().toString().trim().equals("") && !edt3.getText().toString().trim().equals("")
						|| !strQry[1].toString().equals(old_dt) && !edt3.getText().toString().trim().equals("")
						){//내용이 바뀌었으면 저장 여부를 묻는다
					AlertDialog.Builder Dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
					Dialog.setIcon(R.drawable.today);
			        Dialog.setTitle("저장 확인");
			        Dialog.setMessage("수첩을 저장할까요?");
			        Dialog.setPositiveButton("예", new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
			                	saveData();
								DiaryJotting2.this.onBackPressed();
			                }
			            });
			        Dialog.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
								DiaryJotting2.this.onBackPressed();
			                }
			            });
			        Dialog.show();
				}
				else {
					this.onBackPressed();
			}
			return true;
		}
	    return super.onKeyDown(keyCode, event);		

	}

	public void onBackPressed() {
		
		if(photoView_Frame.getVisibility() == View.VISIBLE){
			photoCopy.setVisibility(View.GONE);photoDel.setVisibility(View.GONE);
			image_name.setVisibility(View.GONE);photoView_Frame.setVisibility(View.GONE);
			photo_view_delkey = -1;
			GAL.setAdapter(new ImageAdapter2(this));
		}else{	
			Intent intent = getIntent();//본 액티비티에 딸린 인탠트를 추출
			
			if(saveYes == true){
				intent.putExtra("back_save", "Y");//인탠트에 키/값 설정 
				intent.putExtra("back_save_dt", old_dt);	
				String tp = strQry[0].substring(2);
				intent.putExtra("back_save_id", tp);//값을 다시 보내기위해 저장한 id값도 전달
			}else{
				intent.putExtra("back_save", "N");//인탠트에 키/값 설정 
			}
			intent.putExtra("msort", save_gubun);
			setResult(RESULT_OK, intent); //본 액티비티의 요청코드와 결과값을 설정 
			db.close();
			finish();
		}
	}
	
	public void timerHandler_date(){
		mHandler = new Handler() {
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	        	new MjsMethod();
	        }
	    };
	}
	
	public String doubleString(int i){
		String s;
		if(i < 10){
			s = "0" + String.valueOf(i);
		}else s = String.valueOf(i);
		return s;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return false;
	}

    public void saveData(){
    	
    	if(edt1.getText().toString().trim().equals("")) {
    		save_gubun = "없음";
    	}else{
    		save_gubun = edt1.getText().toString().trim().replace("'","''");
    	}
        TF = "T";
    	db.execSQL("update event set dt = '" + strQry[1].toString().trim() + "', title = '" + save_gubun
    			 + "', memo = '" + edt3.getText().toString().replace("'","''")
    			 + "', tf = '" + TF + "' where _id like  '" + strQry[0].substring(2) + "' ;");

    	old_sort = save_gubun;
    	diaryString = edt3.getText().toString();
    	old_dt = strQry[1].toString();    	

    	edt3.setSelection(0);
		InputMethodManager mInputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
    	mInputMethodManager.hideSoftInputFromWindow(edt3.getWindowToken(), 0);

    	saveYes = true;    //저장이 됬으므로 변수를 변경    	
    }

	String ringtonePath = null;
	protected void onActivityResult( int requestCode, int resultCode, Intent intent){//다른 액티비티로부터 결과를 받으면 동작하는 메소드
		super.onActivityResult(requestCode, resultCode, intent);
		
		if(resultCode == RESULT_OK){
			
			if(requestCode == 777) {
				Uri uris = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				if (uris != null) {
					ringtonePath = uris.toString();
					UriFileName(ringtonePath);
				}else{
					ringtonePath = null;
					Button btnbell = Custom_Layout.findViewById(R.id.btnbell);
					btnbell.setText("무음");
				}
			}

			if(requestCode == 1){
				if(intent != null){//이미지 액티비티, 일기의 사진 보는 액티비티임
					String tttt = intent.getStringExtra("back_save");
					if(tttt.equals("Y")){
						saveYes = true;
						PHOTO_DIR = intent.getStringExtra("_PHOTO_DIR");
						
						uri = android.provider.MediaStore.Images.Media.getContentUri("external");
						String pth = "CalendarDiary160_" + PHOTO_DIR + "_";
						pth = pth + "%";
						String[] array = {pth};

						String[] projection = {MediaStore.Images.Media._ID,MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE};
						
						String whereClause= MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?";
						contentResolver = getApplicationContext().getContentResolver();
						Cursor cursor = contentResolver.query(uri, projection, whereClause, array, null);

						Bitmap mpMiniThumb = null;//지울경우를 위해 변수를 별도 선언
			            if (cursor.getCount() > 0) {
			            	cursor.moveToFirst();//이 곳에서 뽑아낼 이미지 개수를 정해서 배열을 설정하고 메소드에서 배열 사이즈를 변경할 수 없도록 하려면 아래와 같이 한다
			            	thumbNalePhoto = null; //썸네일 변수 초기화(사진 지웠을경우를 위해)
			            	thumbNalePhoto = new Bitmap[cursor.getCount()];
			            	thumName = null;
			            	thumName = new String[cursor.getCount()];
							BitmapFactory.Options options = null; 
							
			            	int loops = 0;
			            	do {
								MediaStore_Image_Id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
								Uri url = Uri.withAppendedPath(uri, Long.toString(MediaStore_Image_Id));
								options = new BitmapFactory.Options();
								mpMiniThumb = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), MediaStore_Image_Id,  MediaStore.Images.Thumbnails.MINI_KIND, options);
								thumName[loops] = "" + MediaStore_Image_Id;
								thumbNalePhoto[loops] = mpMiniThumb;
								loops++;
			            	} while (cursor.moveToNext());
			            }
					
					    GAL.setAdapter(new ImageAdapter2(this));
					    if(thumbNalePhoto.length > 1){
						mGalCnt.setText(" " + thumbNalePhoto.length + " ");
						mGalCnt.setVisibility(View.VISIBLE);
					    }else if(thumbNalePhoto.length == 1){
					    	mGalCnt.setVisibility(View.INVISIBLE);
					    }
					    if(photo_view_delkey == -1){
					    	photo_view_delkey = 0;
						}
					    GAL.setSelection(photo_view_delkey);
					    if(photoView_Frame.getVisibility() == View.VISIBLE){
					    	viewPager.setAdapter(imgAdapter);
					    	viewPager.setPageMargin(30);//페이지의 좌우 여백
					    	viewPager.setCurrentItem(photo_view_delkey, false);
						    image_name.setText(" " + (photo_view_delkey + 1) + "/" + thumName.length + "  " + thumName[photo_view_delkey]);
					    }
					   
				        if(cursor.getCount() < 1){
			            	GF.setVisibility(View.GONE);
			            	ImageView cma = (ImageView)findViewById(R.id.cma2);
			            	cma.setImageResource(R.drawable.photoframe);
			            }
					    if(mpMiniThumb == null){
					    	photoCopy.setVisibility(View.GONE);photoDel.setVisibility(View.GONE);
						    photoView_Frame.setVisibility(View.GONE);
						    image_name.setVisibility(View.GONE);
					    	photo_view_delkey = -1;
					    	GAL.setAdapter(new ImageAdapter2(this));

					    }
					}
					
				}
			}
			if(requestCode == 0){//외부에서 선택한 이미지를 앱 폴더로 복사한다
				Uri selectedImageUri = intent.getData();
				String Real_path = getRealPathFromURI_Name(selectedImageUri);
				strToast(Real_path + " ");
				String Real_path2 = "CalendarDiary160_" + PHOTO_DIR + "_" + new File(String.valueOf(Real_path)).getName();

					if(Build.VERSION.SDK_INT >= 29){			
					    ContentValues values = new ContentValues();
						values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/CalendarDiary/");
					    values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, Real_path2);
					    values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/*");
						if(Build.VERSION.SDK_INT >= 29) {
							values.put(MediaStore.MediaColumns.IS_PENDING, 1);
						}
				    ContentResolver resolver = getApplicationContext().getContentResolver();						
				    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

				    try {
				    	ParcelFileDescriptor parcelFileDescriptor = null;
	    	            if(Build.VERSION.SDK_INT >= 19) {
	    	                parcelFileDescriptor = getApplicationContext().getContentResolver().openFileDescriptor(uri, "w", null);
	    	            } else {
	    	            	parcelFileDescriptor = null;
	    	            }
	    	            
						FileOutputStream outputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());

						InputStream inputStream = getContentResolver().openInputStream(intent.getData());
						byte[] buff=new byte[1024];
					    int len=0;
					    while((len=inputStream.read(buff))>0){
					        outputStream.write(buff, 0, len);
					    }
					    inputStream.close();
					    outputStream.close();
			            parcelFileDescriptor.close();

							if(Build.VERSION.SDK_INT >= 29) {
								values.clear();
								values.put(MediaStore.MediaColumns.IS_PENDING, 0);
								resolver.update(uri, values, null, null);
							}
				    }catch (FileNotFoundException e) {
						e.printStackTrace();
					}catch (IOException e1) {
						e1.printStackTrace();
					}
				    
					}else{
					       String picDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Pictures";
					       File fldir = new File(picDir); 
					       if(!fldir.exists()){//공용 저장소 유무 체크
					           if(!fldir.mkdir()){//디렉터리를 만들 수 없다면 화면을 종료한다
					               finish();
					               return;
					           }
					       }

					       String picDir2 = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Pictures/CalendarDiary";
					       File fldir2 = new File(picDir2); 
					       if(!fldir2.exists()){//앱 고유의 공용 저장소 유무 체크
					           if(!fldir2.mkdir()){//디렉터리를 만들 수 없다면 화면을 종료한다
					               finish();
					               return;
					           }
					       }

					       File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/CalendarDiary/", Real_path2);
					       try {
					           FileOutputStream outputStream = new FileOutputStream(f);
					           InputStream inputStream = getContentResolver().openInputStream(intent.getData());
					           byte[] buff=new byte[1024];
					           int len=0;
					           while((len=inputStream.read(buff))>0){
					               outputStream.write(buff, 0, len);
					           }
					           inputStream.close();
					           outputStream.close();

			    				// 다른 앱에서도 이미지를 볼 수 있도록 미디어 스캔을 요청한다
			    				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			    				File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/CalendarDiary/", Real_path2);
			    				mediaScanIntent.setData(Uri.fromFile(file));
			    				sendBroadcast(mediaScanIntent);

			    				try {
			    				        Thread.sleep(500);
			    				} catch (InterruptedException e) {
			    				        e.printStackTrace();
			    				}
					       } catch (IOException io) {
					       }
					}
				
			    db.execSQL("update event set ok = '" + PHOTO_DIR + "' where _id like  '" + strQry[0].substring(2) + "' ;");
			    
			    save_id_key = strQry[0].substring(2);
			    saveYes = true;    //저장이 됬으므로 변수를 변경 
			    
				uri = android.provider.MediaStore.Images.Media.getContentUri("external");
				
				String pth = "CalendarDiary160_" + PHOTO_DIR + "_";
				pth = pth + "%";
				String[] array = {pth};

	    		String[] projection = {MediaStore.Images.Media._ID,MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE};
				String whereClause= MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?";
				contentResolver = getApplicationContext().getContentResolver();
				Cursor cursor = contentResolver.query(uri, projection, whereClause, array, null);

				Bitmap mpMiniThumb = null;
	            if (cursor.getCount() > 0) {
	            	cursor.moveToFirst();//이 곳에서 뽑아낼 이미지 개수를 정해서 배열을 설정하고 메소드에서 배열 사이즈를 변경할 수 없도록 하려면 아래와 같이 한다
	            	thumbNalePhoto = null; //썸네일 변수 초기화(사진 지웠을경우를 위해)
	            	thumbNalePhoto = new Bitmap[cursor.getCount()];
	            	thumName = null;
	            	thumName = new String[cursor.getCount()];
					BitmapFactory.Options options = null; 
					
	            	int loops = 0;
	            	do {
						MediaStore_Image_Id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
						Uri url = Uri.withAppendedPath(uri, Long.toString(MediaStore_Image_Id));
						options = new BitmapFactory.Options();
						mpMiniThumb = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), MediaStore_Image_Id,  MediaStore.Images.Thumbnails.MINI_KIND, options);
						thumName[loops] = "" + MediaStore_Image_Id;
						thumbNalePhoto[loops] = mpMiniThumb;
						loops++;
	            	} while (cursor.moveToNext());
	            }
			
			    GAL.setAdapter(new ImageAdapter2(this));
			    if(thumbNalePhoto.length > 1){
				mGalCnt.setText(" " + thumbNalePhoto.length + " ");
				mGalCnt.setVisibility(View.VISIBLE);
			    }else if(thumbNalePhoto.length == 1){
			    	mGalCnt.setVisibility(View.INVISIBLE);
			    }
			    if(photo_view_delkey == -1){
			    	photo_view_delkey = 0;
				}
			    GAL.setSelection(photo_view_delkey);
			    if(photoView_Frame.getVisibility() == View.VISIBLE){
			    	viewPager.setAdapter(imgAdapter);
					viewPager.setPageMargin(30);//페이지 좌우 여백
			    	viewPager.setCurrentItem(photo_view_delkey, false);
		    		
					image_name.setText(" " + (photo_view_delkey + 1) + "/" + thumName.length + "  " + thumName[photo_view_delkey]);
			    }
			    
	            if(cursor.getCount() < 1){
	            	GF.setVisibility(View.GONE);
	            	ImageView cma = (ImageView)findViewById(R.id.cma22);
	            	cma.setImageResource(R.drawable.photoframe);
	            }

				if(mpMiniThumb == null){//불러온 썸네일이 없을 경우
			    	photoCopy.setVisibility(View.GONE);photoDel.setVisibility(View.GONE);
				    photoView_Frame.setVisibility(View.GONE);
				    image_name.setVisibility(View.GONE);
			    	photo_view_delkey = -1; 
			    	GAL.setAdapter(new ImageAdapter2(this));
				}
			}		
		}
    }

    public String getRealPathFromURI(Uri contentUri) {
	    String [] proj={MediaStore.Images.Media.DATA};
	    Cursor cursor = managedQuery( contentUri, proj, null, null, null);
	    startManagingCursor(cursor);
	    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    cursor.moveToFirst();
	    return cursor.getString(column_index);
	}

    public String getRealPathFromURI_Name(Uri contentUri) {
	    String [] proj={MediaStore.MediaColumns.DISPLAY_NAME};
	    
	    Cursor cursor = getApplicationContext().getContentResolver().query(contentUri, proj, null, null, null);
	    int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
	    cursor.moveToFirst();
	    String path = cursor.getString(column_index);
	    return path;
	}

	 ImageView photoCopy, photoDel;
	 adapterForViewPager imgAdapter;
	
    public boolean onTouch(View v, MotionEvent event){//메모 영역을 탭하면 편집 모드로 전환한다
		if(v == mSCmemo || v == edt3 || v == edt1){

			if(event.getAction() == MotionEvent.ACTION_DOWN){
				down_x = event.getX();
			}else if(event.getAction() == MotionEvent.ACTION_UP){
				up_x = event.getX();
				if(Math.abs(up_x) != Math.abs(down_x)){
					return false;//손가락이 움직였으면 편집 모드로 바꾸지 않는다
				}
				
				edit_able = true;
				
				if(v == mSCmemo || v == edt3){
					InputMethodManager mInputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
					mInputMethodManager.showSoftInput(edt3,InputMethodManager.SHOW_FORCED);
					edt3.setFocusable(true);
					edt3.setCursorVisible(true);		
					
					edt3.requestFocus();
				}else if(v == edt1){
					InputMethodManager mInputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
					mInputMethodManager.showSoftInput(edt1,InputMethodManager.SHOW_FORCED);
					
					edt1.setFocusable(true);
					edt1.setCursorVisible(true);
					
					edt1.requestFocus();
				}
			}
		}

		return false; //계속 터치이벤트를 전달
	}
	
}
