/*
 * Runs a camera screen that attaches photos to an event row, with a gallery to view, delete and
 * copy them. The main_qry extra either names an existing event as "OK" plus its _id or, with an
 * S0, L0, D0 or J0 prefix, asks for a new one. The first capture inserts the row, stores a photo
 * key in its ok column and rewrites strQry to the "OK" form. Captures are rotated by the
 * orientation listener's last angle and saved as JPEGs named "CalendarDiary160_" plus that key.
 * async_Img fills the parallel arrays shared by the gallery strip and the pager, and
 * photo_view_delkey indexes them.
 */
package com.midetec.caldiary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class myCamera extends Activity implements View.OnTouchListener 
 {
  /**
   * Enabled in onCreate and disabled in onBackPressed; it updates myCameraAngle, which both
   * capture paths read to choose the rotation.
   */
  private OrientationEventListener orientEventListener;
  
  SubsamplingScaleImageView photoView; RelativeLayout photoView_Frame; adapterForViewPager imgAdapter;  
  /**
   * thumbNalePhoto, thumName and DisplayNameMediaStore are parallel arrays indexed by gallery
   * position. thumName holds MediaStore _ID values as strings.
   */
  Uri deleteUri; boolean SyncDoing; Bitmap[] thumbNalePhoto;
  ContentResolver contentResolver; File file,dirFile[]; Uri uri; String []thumName,DisplayNameMediaStore;
  /**
   * Holds the MediaStore _ID of the row being read while the thumbnail arrays are filled; it is -1
   * before any fill.
   */
  long MediaStore_Image_Id=-1;
  /**
   * photo_view_delkey is the index of the photo open in the viewer, shared by the gallery
   * highlight, the pager, delete and copy; -1 means the viewer is closed.
   */
  Gallery GAL;  FrameLayout GF; SQLiteDatabase db; mSQLiteOpenHelper SQLiteHelper; CustomViewPager viewPager;int photo_view_delkey=-1;
  double Ratio; int displaywidth;  Vibrator vibe; int myCameraAngle=0; Cursor rs,cursor;
  /**
   * PHOTO_DIR stays "X" until onCreate finds a non-null ok value for the event or a capture
   * assigns a key; the key is embedded in every saved display name and in every MediaStore LIKE
   * query.
   */
  String strQry, EVENT_ADD_ID, PHOTO_DIR="X"; 
  int returnGAL=0;
  ImageView photoCopy,photoDel; TextView image_name;
  String imgClickNo = "0";
  int picCount=0;
  int mSelect=-1;
  int mSelect2=-1;
  Context mMainContext;
  SHCameraSurface mSurface;
  LinearLayout mTakePicture;
  ImageButton mBtnTake2,mBtnTorch,mBtnTake,mBtnCloseup,btnsize;
  int mPicWidth,mPicHeight; 
  /**
   * mLastPicture starts empty, so the review button shows its no-photo toast until a path is
   * stored here.
   */
  String mLastPicture="";
  ImageView mImgReview,capturesign;
  String FileName; byte[] bitmapByte; int CLOSEUP=0; 
  /**
   * shot marks a capture requested through the second button that fires once autofocus succeeds;
   * isPhoto enables the gallery button; saveYes decides the back_save result.
   */
  boolean shot=false,isPhoto=false,FLASH=false,saveYes=false;
  ProgressBar progressBar; int k=0; async_Img asyncImg;
  async_ImgFolderUpdate asyncImgFolderUpdate; String mRootPath;
  /**
   * isFocused and isFocusedOut are the handshake between onTouch and mAutoFocus; cSound mirrors
   * whether snd.txt exists in the app's files directory.
   */
  boolean isFocused=false,isFocusedOut=false,cSound=false; 
  final static int TAKEDELAY=300;
  TextView mGalCnt;
  
  /**
   * Saves a capture without calling Camera.takePicture. It makes sure the event row and photo key
   * exist, copies ModuleClass.surfaceviewCaptureBitmap, rotates the copy and compresses it at
   * quality 100. The result is written through MediaStore on Q and later, or to the public
   * Pictures folder before that. It repeats mPicture.onPictureTaken except for the image source
   * and the "c" placed before the .jpg extension.
   */
  public void onPictureTaken_screenCapture() 
  {
   Calendar c2 = Calendar.getInstance();
   // Calendar.MONTH is zero-based, hence the +1; the stamp is year, two-digit month and day, an
   // underscore, then two-digit hour, minute and second.
   FileName = String.format("%d%02d%02d_%02d%02d%02d",
         c2.get(Calendar.YEAR), c2.get(Calendar.MONTH) + 1, c2.get(Calendar.DATE),
         c2.get(Calendar.HOUR_OF_DAY),c2.get(Calendar.MINUTE), c2.get(Calendar.SECOND));
   // The "c" suffix tells these frames apart from those saved by mPicture, whose names end in
   // plain ".jpg".
   FileName+="c.jpg";
    
   long nowTimeL = System.currentTimeMillis(); Date nowTimeD = new Date(nowTimeL);
    // nowDateStr uses the same year-to-second layout and becomes the tail of a newly created photo
    // key.
    SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMdd_HHmmss");
    String nowDateStr = sdfNow.format(nowTimeD);
    
   // The two-character prefix of strQry picks the event type to create, and substring(2) is the
   // value stored in dt. Each creating branch ends with strQry set to "OK" plus the new _id, so a
   // second capture reaches the lookup branch instead of inserting again.
   if(strQry.contains("S0"))
   {
    db.execSQL("insert into event (sl, dt, title, memo, rpt, ok, tf) values (  'S',  ?, '',  '', '매년' ,null, 'T');", new Object[]{strQry.substring(2).toString()});
    // The new row's id is read as the last row of an unordered SELECT over the whole table, not
    // taken from the insert.
    rs = db.rawQuery ("SELECT _id FROM event", null);        
    rs.moveToLast();
    EVENT_ADD_ID = rs.getString(0);
    // Example: if the last _id is 42, strQry becomes "OK42" and a later substring(2) yields "42".
    strQry= "OK"+EVENT_ADD_ID;
    
    // The key is the event letter, "E" and the current timestamp; storing it in the row's ok
    // column lets a later visit to the same event find the same photos.
    PHOTO_DIR="SE"+nowDateStr;
    db.execSQL("update event set ok = ? where _id like  ? ;", new Object[]{PHOTO_DIR, rs.getString(0)}); 
    rs.close();
    saveYes=true;
   }
   else if(strQry.contains("L0"))
   {
    db.execSQL("insert into event (sl, dt, title, memo, rpt, ok, tf) values (  'L',  ?, '',  '', '매년', null, 'T');", new Object[]{strQry.substring(2).toString()});
    rs = db.rawQuery ("SELECT _id FROM event", null);        
    rs.moveToLast();
    EVENT_ADD_ID = rs.getString(0);
    strQry= "OK"+EVENT_ADD_ID;
    PHOTO_DIR="LE"+nowDateStr;
    db.execSQL("update event set ok = ? where _id like  ? ;", new Object[]{PHOTO_DIR, rs.getString(0)});
    rs.close();
    saveYes=true;
   }
   else if(strQry.contains("D0"))
   {
	    // This type is inserted without an rpt value, unlike the S and L rows.
	    db.execSQL("insert into event (sl, dt, title, memo, ok, tf) values (  'D',  ?, '',  '', null, 'T');", new Object[]{strQry.substring(2).toString()});
	    rs = db.rawQuery ("SELECT _id FROM event", null);        
	    rs.moveToLast();
	    EVENT_ADD_ID = rs.getString(0);
	    strQry= "OK"+EVENT_ADD_ID;
	    rs.close();
	    PHOTO_DIR="DE"+nowDateStr;
	    db.execSQL("update event set ok = ? where _id like  ? ;", new Object[]{PHOTO_DIR, EVENT_ADD_ID});
	    saveYes=true;
		}   
   
   else if(strQry.contains("J0"))
   {
    // The J type is the only one inserted with a fixed non-empty title.
    db.execSQL("insert into event (sl, dt, title, memo, ok, tf) values (  'J',  ?, '없음',  '', null, 'T');", new Object[]{strQry.substring(2).toString()});
    rs = db.rawQuery ("SELECT _id FROM event", null);        
    rs.moveToLast();
    EVENT_ADD_ID = rs.getString(0);
    strQry= "OK"+EVENT_ADD_ID;
    PHOTO_DIR="JE"+nowDateStr;
    db.execSQL("update event set ok = ? where _id like  ? ;", new Object[]{PHOTO_DIR, rs.getString(0)}); 
    rs.close();
    saveYes=true;
   }
   else
   {
    // Existing event: an ok value that is already present is reused as the key, while a null ok
    // gets a new key built from the row's sl letter, with any letter other than S, L or D mapped
    // to "JE".
    rs = db.rawQuery ("SELECT sl, ok FROM event where  _id like  ?", new String[]{strQry.substring(2)});        
     rs.moveToFirst();
     // When no row matches, EVENT_ADD_ID and PHOTO_DIR keep their previous values but saveYes is
     // still set below.
     if(rs.getCount()>0 )
     {
      EVENT_ADD_ID = strQry.substring(2);
      if( rs.getString(1) == null )
      {        	
       if( rs.getString(0).equals("S") )PHOTO_DIR="SE"+nowDateStr;
       else if( rs.getString(0).equals("L") )PHOTO_DIR="LE"+nowDateStr;
       else if( rs.getString(0).equals("D") )PHOTO_DIR="DE"+nowDateStr;
       else PHOTO_DIR="JE"+nowDateStr;
       db.execSQL("update event set ok = ? where _id like  ? ;", new Object[]{PHOTO_DIR, strQry.substring(2)});
      }
      else PHOTO_DIR=rs.getString(1);
      
     }
     rs.close();
     saveYes=true;
    }
   
    // A new bitmap of the same size and config is drawn from the shared capture bitmap, so
    // rotation and compression work on a private copy.
    Bitmap resultBitmap = Bitmap.createBitmap( ModuleClass.surfaceviewCaptureBitmap.getWidth(), ModuleClass.surfaceviewCaptureBitmap.getHeight(), ModuleClass.surfaceviewCaptureBitmap.getConfig() );
    Canvas canvas = new Canvas(resultBitmap);
    canvas.drawBitmap(ModuleClass.surfaceviewCaptureBitmap, 0f, 0f,null);
    
    ByteArrayOutputStream baos = new ByteArrayOutputStream();        
    
    // Sensor angle to image rotation: 0 gives -270 (a quarter turn clockwise), 90 gives 180, 180
    // gives -90, and 270 gives 0, for which rotate returns the bitmap unchanged. Only one branch
    // runs, because the orientation listener sets nothing but these four values.
    if(myCameraAngle==0){ 
     rotate(resultBitmap, -270).compress(Bitmap.CompressFormat.JPEG, 100, baos); 
       bitmapByte = baos.toByteArray(); 
      }
     if(myCameraAngle==90){ 
       rotate(resultBitmap, 180).compress(Bitmap.CompressFormat.JPEG, 100, baos); 
       bitmapByte = baos.toByteArray(); 
      }
     if(myCameraAngle==180){ 
       rotate(resultBitmap, -90).compress(Bitmap.CompressFormat.JPEG, 100, baos); 
       bitmapByte = baos.toByteArray(); 
      }
     if(myCameraAngle==270){ 
       rotate(resultBitmap, 0).compress(Bitmap.CompressFormat.JPEG, 100, baos); 
       bitmapByte = baos.toByteArray(); 
      }
    // For a key created here, which holds one underscore, the name is the prefix, the key, an
    // underscore and FileName, so three underscores come before FileName; the gallery strips those
    // three segments to show only FileName.
    String fileNameS="CalendarDiary160_"+PHOTO_DIR +"_" +FileName;
    // On Q and later the image is inserted through MediaStore under Pictures/CalendarDiary/ and
    // marked pending while the bytes are written.
    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q )
    {
    ContentValues values = new ContentValues();
    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/CalendarDiary/");
    values.put(MediaStore.Images.Media.DISPLAY_NAME, fileNameS);
    values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q )values.put(MediaStore.Images.Media.IS_PENDING,  1);
    
    ContentResolver resolver = getApplicationContext().getContentResolver();
    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    
    
    
     try 
     {
      // The inserted uri is opened in "w" mode; the stream and the descriptor are closed before
      // IS_PENDING is cleared.
      ParcelFileDescriptor pfd = Build.VERSION.SDK_INT > 18 ? getApplicationContext().getContentResolver ().openFileDescriptor ( uri, "w", null ) : null;
      FileOutputStream fos = new FileOutputStream (pfd.getFileDescriptor ());
      fos.write(bitmapByte);
      fos.close();
      pfd.close();
      if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q )
      {
      values.clear();//Now we finished writing to the FileDescriptor, we can clear the "isPending" state. This tells MediaStore that the file is ready to be consumed by other apps.
      values.put(MediaStore.Images.Media.IS_PENDING, 0);
      resolver.update(uri, values, null, null);
      }
     } 
     catch (FileNotFoundException e) 
     {
      // A FileNotFoundException only prints a trace and the preview is still restarted. Any other
      // exception shows a toast and removes the unfinished entry.
      e.printStackTrace();
     }
     catch (Exception ex) 
     {
      Toast.makeText(mMainContext, "파일 저장 중 오류가 발생했습니다."+ex.getMessage(), Toast.LENGTH_LONG).show();
      mBtnTake.setVisibility (View.VISIBLE);
      if (uri != null) resolver.delete(uri, null, null);
     }
    }
    else
    {
     // Before Q the file goes to Pictures/CalendarDiary on external storage; each folder level is
     // made with mkdir, and a failed mkdir finishes the activity without saving.
     String Path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Pictures";  
     File Dir = new File(Path);
     if (!Dir.exists())
     { 
      if(!Dir.mkdir())
      {
       finish();
       return;
      }
     }

     Path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Pictures/CalendarDiary"; 
     Dir = new File(Path);
     if (!Dir.exists())
     {
      if(!Dir.mkdir()) 
      {
       finish();
       return;
      }
     }
     File file = new File( Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +
                "/CalendarDiary/" + fileNameS);
     FileOutputStream fos = null;
     try 
     {
      // After a failed write the IOException handler below closes the stream, restarts the preview
      // and returns without setting isPhoto.
      fos = new FileOutputStream(file);
      fos.write(bitmapByte);
            fos.close();

            // 갤러리를 갱신시켜주기 위해, 저장된 파일 정보를 미디어스캐너에게 전달 
            Intent media = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE );
            media.setData( Uri.fromFile( file ) );
            // The scan broadcast registers the file with MediaStore, whose name queries drive the
            // gallery and onResume; the calling thread then sleeps 500 ms before the preview is
            // restarted.
            sendBroadcast( media );
         try {Thread.sleep(500);} catch (InterruptedException e) {  e.printStackTrace();}
        } 
     catch (IOException e) 
     {
      if(fos!=null)try{fos.close();}catch(IOException e2){}
      Toast.makeText(mMainContext, "파일 저장 중 오류가 발생했습니다.", Toast.LENGTH_LONG).show();
      mSurface.mCamera.startPreview();
      mBtnTake.setVisibility (View.VISIBLE);
      mBtnTake.setImageResource(R.drawable.focus1);
      return;
     }
    }        
    // The preview is restarted and the take button restored; isPhoto then lets the gallery button
    // open the strip, and its icon changes to show that photos exist.
    mSurface.mCamera.startPreview(); 
    mBtnTake.setVisibility (View.VISIBLE);
    isPhoto=true;
    ImageView temp = (ImageView)findViewById(R.id.btngallery);
    temp.setImageResource(R.drawable.girlgreen_write);
    mBtnTake.setImageResource(R.drawable.focus1);
    
    return;
  }
  
  /**
   * Binds the views, installs the orientation listener, sets the gallery scale, opens the
   * database, reads main_qry and the sound flag, resolves an existing photo key and wires the
   * buttons. The activity finishes when the device cannot report orientation.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mycamera);
  
    photoView_Frame = (RelativeLayout) findViewById(R.id.photo_view_frame);
    photoView = (SubsamplingScaleImageView) findViewById(R.id.photo_view);
    photoCopy = (ImageView) findViewById(R.id.photo_view_copy);
    photoDel = (ImageView) findViewById(R.id.photo_view_del);
    imgAdapter = new adapterForViewPager(getApplicationContext());
    viewPager = (CustomViewPager) findViewById(R.id.viewpager);
    image_name=(TextView) findViewById(R.id.imgname);
    
    // Buckets the sensor angle into four quadrants centred on 0, 90, 180 and 270 and rotates the
    // two overlay buttons the opposite way. Example: 100 gives myCameraAngle 90 with buttons at
    // 270; 320 or 10 gives 0. The listener reports -1 when the angle is unknown, which also falls
    // to the else branch and sets 0.
    orientEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL)
    {
   public void onOrientationChanged(int iAngle)
   {
      if (iAngle < 315 && iAngle >= 45)
      {
          if (iAngle >= 45 && iAngle < 135)
          {
           myCameraAngle=90;
             ((ImageButton) findViewById(R.id.btngallery)).setRotation(270);
             ((ImageButton) findViewById(R.id.btnsize)).setRotation(270);
          }   
          if (iAngle >= 135 && iAngle < 225)
          {
           myCameraAngle=180;
              ((ImageButton) findViewById(R.id.btngallery)).setRotation(180);
              ((ImageButton) findViewById(R.id.btnsize)).setRotation(180);
          }    
          if (iAngle >= 225 && iAngle < 315)
          {
           myCameraAngle=270;
              ((ImageButton) findViewById(R.id.btngallery)).setRotation(90);
              ((ImageButton) findViewById(R.id.btnsize)).setRotation(90);
          }       
      }
      else
      {
       myCameraAngle=0;
           ((ImageButton) findViewById(R.id.btngallery)).setRotation(0);
           ((ImageButton) findViewById(R.id.btnsize)).setRotation(0);
      }   
   }
  };
 
  orientEventListener.enable();
  if (!orientEventListener.canDetectOrientation())
  {
   finish();
  }   
    
    // Ratio scales gallery cells relative to a 480-pixel-wide screen and never drops below 1.
    // Example: a width of 1080 gives 2.25, so a 135×90 cell becomes 303×202 after the int casts in
    // ImageAdapter2.
    displaywidth = getWindowManager ().getDefaultDisplay ().getWidth ();
  if (displaywidth>480){
   Ratio=(double)displaywidth/480;
  }else{
   Ratio=1.0;
  }

  progressBar= (ProgressBar)findViewById(R.id.ProgressBar);
    
    GF = (FrameLayout) findViewById(R.id.galleryframe);
    GAL = (Gallery) findViewById(R.id.gallery);
    GAL.setOnTouchListener(this);
    
    mGalCnt= (TextView)findViewById(R.id.galcnt2);
    SQLiteHelper = new mSQLiteOpenHelper(this);
    db = SQLiteHelper.getReadableDatabase();
    // main_qry must be present, because the substring calls that follow run on it.
    strQry = getIntent().getExtras().getString("main_qry");
    
    File directory = getFilesDir();
	    // The empty file snd.txt is the persisted flag toggled by mSizeClick; when it exists,
	    // captures go through onPictureTaken_screenCapture and the button shows the matching icon.
	    File file = new File(directory, "snd.txt");
	    ImageButton btn=(ImageButton)findViewById(R.id.btnsize);
	    if(file.isFile()){cSound=true;btn.setImageResource(R.drawable.ic_camerasoundno);}
	    else{btn.setImageResource(R.drawable.ic_camerasound);}
    
    // Treats substring(2) as an _id and, when that row has a non-null ok value, takes it as the
    // photo key.
    rs = db.rawQuery ("SELECT ok FROM event where  _id like  ?", new String[]{strQry.substring(2)});        
     rs.moveToFirst();
     if(rs.getCount()>0 )
     {
      EVENT_ADD_ID = strQry.substring(2);
      if( rs.getString(0) != null )PHOTO_DIR=rs.getString(0);
     }
     rs.close();

    mMainContext = this;

    // 저장된 사진 사이즈를 가져온다.        
    SharedPreferences sp = getSharedPreferences("SHCamera", MODE_PRIVATE);
    // Stored picture size, read as -1 when it was never saved.
    mPicWidth = sp.getInt("PicWidth", -1);
    mPicHeight = sp.getInt("PicHeight", -1);

    mTakePicture = (LinearLayout) findViewById( R.id.takepicture);
    mImgReview = (ImageView) findViewById( R.id.imgreview);
    mSurface = (SHCameraSurface) findViewById(R.id.preview);
    findViewById(R.id.btnsize).setOnClickListener(mSizeClick);
    findViewById(R.id.btnreview).setOnClickListener(mImgReviewClick);
    findViewById(R.id.btngallery).setOnClickListener(mBtnGallery);
    findViewById(R.id.photo_view_copy).setOnClickListener(mBtnGallery_copy);
    findViewById(R.id.photo_view_del).setOnClickListener(mBtnGallery_del);
    
    
    mBtnTake = (ImageButton)findViewById( R.id.btntakeScreen );
    mBtnTake.setOnTouchListener(this);
    
    // The second shutter button only vibrates, sets shot and starts autofocus; mAutoFocus then
    // takes the picture when focus succeeds, or resets and asks for refocus when it fails.
    mBtnTake2 = (ImageButton)findViewById( R.id.btntake );
    mBtnTake2.setOnClickListener(new View.OnClickListener(){
    public void onClick(View v)
    {
     vibe = (Vibrator)getSystemService (Activity.VIBRATOR_SERVICE);vibe.vibrate (10);
        shot=true;isFocused=false;isFocusedOut=false;
        mSurface.mCamera.autoFocus(mAutoFocus);
    }});
 
  }    // end of onCreate

  /**
   * Implements press, focus, release capture on mBtnTake; GAL also registers this listener but
   * returns false at once. A press starts autofocus. A release within 350 pixels of the press
   * point on both axes captures if focus has already succeeded, while a larger move cancels.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) 
  {       
    if(v!=mBtnTake) return false;
    float eventX = event.getX();
    float eventY = event.getY();

           if (event.getAction() == MotionEvent.ACTION_DOWN) 
           {
          down_x = eventX;
          down_y = eventY;
          isFocusedOut=false;
          mSurface.mCamera.autoFocus(mAutoFocus);
       }
           else if (event.getAction() == MotionEvent.ACTION_UP)
           {
          up_x = eventX;
          up_y = eventY;
          // Example: pressing at x=100 and releasing at x=500 cancels, since 500 is not below 450;
          // the test compares absolute values of the event coordinates.
          if(!(( Math.abs(up_x) < Math.abs(down_x)+350 && Math.abs(up_x) > Math.abs(down_x)-350) && ( Math.abs(up_y) < Math.abs(down_y)+350 && Math.abs(up_y) > Math.abs(down_y)-350)))
          {
           strToast("촬영이 취소됐습니다.");
           mBtnTake.setImageResource(R.drawable.focus1);
           isFocused=false;isFocusedOut=true;
          }
          else
          {
           if(isFocused)
           {
               if(cSound) onPictureTaken_screenCapture();
               else mSurface.mCamera.takePicture (shutterSound, null, mPicture);
             
            strToast("촬영됐습니다.");
               isFocused=false;isFocusedOut=false;
               vibe = (Vibrator)getSystemService (Activity.VIBRATOR_SERVICE);vibe.vibrate (100);
           }
           // Set after every in-range release, so a focus result that arrives later resets the
           // button instead of arming a capture after the finger has left.
           isFocusedOut=true;
          }
           }
           return false;
   } 
  /**
   * Press and release coordinates, kept between ACTION_DOWN and ACTION_UP.
   */
  float down_x;  float down_y;  float up_x;  float up_y;
    
    /**
     * 사진 저장시 처리할 콜백
     */
    Camera.PictureCallback mPicture = new Camera.PictureCallback() 
    {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) 
        {
         Calendar c2 = Calendar.getInstance();
    // Same stamp as the screen-capture path, but ending in ".jpg" directly.
    FileName = String.format("%d%02d%02d_%02d%02d%02d.jpg",
            c2.get(Calendar.YEAR), c2.get(Calendar.MONTH) + 1, c2.get(Calendar.DATE),
            c2.get(Calendar.HOUR_OF_DAY),c2.get(Calendar.MINUTE), c2.get(Calendar.SECOND));
         
         long nowTimeL = System.currentTimeMillis(); Date nowTimeD = new Date(nowTimeL);
       SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMdd_HHmmss");
       String nowDateStr = sdfNow.format(nowTimeD);
       
         // Creating prefixes insert the event and switch strQry to "OK" plus the new id, as in
         // onPictureTaken_screenCapture, so only the first picture creates a row.
         if(strQry.contains("S0"))
         {
       db.execSQL("insert into event (sl, dt, title, memo, rpt, ok, tf) values (  'S',  ?, '',  '', '매년' ,null, 'T');", new Object[]{strQry.substring(2).toString()});
       rs = db.rawQuery ("SELECT _id FROM event", null);        
       rs.moveToLast();
       EVENT_ADD_ID = rs.getString(0);
       strQry= "OK"+EVENT_ADD_ID;
       
       PHOTO_DIR="SE"+nowDateStr;
       db.execSQL("update event set ok = ? where _id like  ? ;", new Object[]{PHOTO_DIR, rs.getString(0)}); 
       rs.close();
       saveYes=true;
         }
       else if(strQry.contains("L0"))
     {
       db.execSQL("insert into event (sl, dt, title, memo, rpt, ok, tf) values (  'L',  ?, '',  '', '매년', null, 'T');", new Object[]{strQry.substring(2).toString()});
       rs = db.rawQuery ("SELECT _id FROM event", null);        
       rs.moveToLast();
       EVENT_ADD_ID = rs.getString(0);
       strQry= "OK"+EVENT_ADD_ID;
       PHOTO_DIR="LE"+nowDateStr;
       db.execSQL("update event set ok = ? where _id like  ? ;", new Object[]{PHOTO_DIR, rs.getString(0)});
       rs.close();
       saveYes=true;
     }
       else if(strQry.contains("D0"))
       {
	    db.execSQL("insert into event (sl, dt, title, memo, ok, tf) values (  'D',  ?, '',  '', null, 'T');", new Object[]{strQry.substring(2).toString()});
	    rs = db.rawQuery ("SELECT _id FROM event", null);        
	    rs.moveToLast();
	    EVENT_ADD_ID = rs.getString(0);
	    strQry= "OK"+EVENT_ADD_ID;
	    rs.close();
	    PHOTO_DIR="DE"+nowDateStr;
	    db.execSQL("update event set ok = ? where _id like  ? ;", new Object[]{PHOTO_DIR, EVENT_ADD_ID});
	    saveYes=true;
		}   
      else if(strQry.contains("J0"))
     {
       db.execSQL("insert into event (sl, dt, title, memo, ok, tf) values (  'J',  ?, '없음',  '', null, 'T');", new Object[]{strQry.substring(2).toString()});
       rs = db.rawQuery ("SELECT _id FROM event", null);        
       rs.moveToLast();
       EVENT_ADD_ID = rs.getString(0);
       strQry= "OK"+EVENT_ADD_ID;
       PHOTO_DIR="JE"+nowDateStr;
       db.execSQL("update event set ok = ? where _id like  ? ;", new Object[]{PHOTO_DIR, rs.getString(0)}); 
       rs.close();
       saveYes=true;
     }
         else
         {
          rs = db.rawQuery ("SELECT sl, ok FROM event where  _id like  ?", new String[]{strQry.substring(2)});        
           rs.moveToFirst();
           if(rs.getCount()>0 )
           {
            EVENT_ADD_ID = strQry.substring(2);
            if( rs.getString(1) == null )
            {        	
             if( rs.getString(0).equals("S") )PHOTO_DIR="SE"+nowDateStr;
             else if( rs.getString(0).equals("L") )PHOTO_DIR="LE"+nowDateStr;
             else if( rs.getString(0).equals("D") )PHOTO_DIR="DE"+nowDateStr;
             else PHOTO_DIR="JE"+nowDateStr;
             db.execSQL("update event set ok = ? where _id like  ? ;", new Object[]{PHOTO_DIR, strQry.substring(2)});
            }
            else PHOTO_DIR=rs.getString(1);
            
           }
           rs.close();
           saveYes=true;
         }
         
            // The camera's JPEG is decoded so it can be rotated, and it is always re-compressed,
            // even at angle 270 where rotate hands the bitmap back unchanged.
            bitmapByte = data; 
            Bitmap TmpImage = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            
            if(myCameraAngle==0){ 
             rotate(TmpImage, -270).compress(Bitmap.CompressFormat.JPEG, 100, baos); 
             bitmapByte = baos.toByteArray(); 
            }
           if(myCameraAngle==90){ 
               rotate(TmpImage, 180).compress(Bitmap.CompressFormat.JPEG, 100, baos); 
               bitmapByte = baos.toByteArray(); 
            }
           if(myCameraAngle==180){ 
               rotate(TmpImage, -90).compress(Bitmap.CompressFormat.JPEG, 100, baos); 
               bitmapByte = baos.toByteArray(); 
            }
           if(myCameraAngle==270){ 
               rotate(TmpImage, 0).compress(Bitmap.CompressFormat.JPEG, 100, baos); 
               bitmapByte = baos.toByteArray(); 
            }
            String fileNameS="CalendarDiary160_"+PHOTO_DIR +"_" +FileName;
            
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q )
            {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/CalendarDiary/");
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileNameS);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q )values.put(MediaStore.Images.Media.IS_PENDING,  1);
            
            ContentResolver resolver = getApplicationContext().getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

             try 
             {
              ParcelFileDescriptor pfd = Build.VERSION.SDK_INT > 18 ? getApplicationContext().getContentResolver ().openFileDescriptor ( uri, "w", null ) : null;
              FileOutputStream fos = new FileOutputStream (pfd.getFileDescriptor ());
              fos.write(bitmapByte);
              fos.close();pfd.close();
              if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q )
              {
              values.clear();//Now we finished writing to the FileDescriptor, we can clear the "isPending" state. This tells MediaStore that the file is ready to be consumed by other apps.
              values.put(MediaStore.Images.Media.IS_PENDING, 0);
              resolver.update(uri, values, null, null);
              }
             } 
             catch (FileNotFoundException e) 
             {
              e.printStackTrace();
             }
             catch (Exception ex) 
             {
              Toast.makeText(mMainContext, "파일 저장 중 오류가 발생했습니다."+ex.getMessage(), Toast.LENGTH_LONG).show();
              mBtnTake.setVisibility (View.VISIBLE);
              if (uri != null) resolver.delete(uri, null, null);
             }
            }
            else
            {
             String Path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Pictures";  
             File Dir = new File(Path);
             if (!Dir.exists())
             { 
              if(!Dir.mkdir())
              {
               finish();
               return;
              }
             }
             
             Path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Pictures/CalendarDiary"; 
             Dir = new File(Path);
             if (!Dir.exists())
             {
              if(!Dir.mkdir()) 
              {
               finish();
               return;
              }
             }
             File file = new File( Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +
                        "/CalendarDiary/" + fileNameS);
             FileOutputStream fos = null;
             try 
             {
              fos = new FileOutputStream(file);
              fos.write(bitmapByte);
                    fos.close();

                    // 갤러리를 갱신시켜주기 위해, 저장된 파일 정보를 미디어스캐너에게 전달 
                    Intent media = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE );
                    media.setData( Uri.fromFile( file ) );
                    sendBroadcast( media );
                 try {Thread.sleep(500);} catch (InterruptedException e) {  e.printStackTrace();}
                } 
             catch (IOException e) 
             {
              if(fos!=null)try{fos.close();}catch(IOException e2){}
              strToast("파일 저장 중 오류가 발생했습니다.");
              mSurface.mCamera.startPreview();
              mBtnTake.setVisibility (View.VISIBLE);
              mBtnTake.setImageResource(R.drawable.focus1);
              return;
             }
            }        
            // takePicture stops the camera preview, so it is restarted before the next shot;
            // isPhoto then lets the gallery button open the strip.
            mSurface.mCamera.startPreview(); mBtnTake.setVisibility (View.VISIBLE);isPhoto=true;
            ImageView temp = (ImageView)findViewById(R.id.btngallery);
             temp.setImageResource(R.drawable.girlgreen_write);
             mBtnTake.setImageResource(R.drawable.focus1);    
        } // end of onPictureTaken
    };     
 
    /**
     * Decides what a focus result means from shot, isFocused and isFocusedOut. On success, a
     * release that already happened only resets, a second-button request captures at once, and a
     * held press arms isFocused so the release captures. On failure, a second-button request is
     * dropped with a refocus message, while a held press is armed anyway so the release captures
     * without focus.
     */
    Camera.AutoFocusCallback mAutoFocus = new Camera.AutoFocusCallback()
    {
     @Override
     public void onAutoFocus(boolean success, Camera camera)
     {
     if(success)
     {
      if(isFocusedOut){isFocused=false;isFocusedOut=false;mBtnTake.setImageResource(R.drawable.focus1);}
      else
      {
       // A 40 ms buzz signals focus to a finger still on the button; the shot path skips it and
       // buzzes for 100 ms after the capture instead.
       if(!shot){vibe = (Vibrator)getSystemService (Activity.VIBRATOR_SERVICE);vibe.vibrate (40);}
       mBtnTake.setImageResource(R.drawable.focus_red);
       if(shot)
       {shot=false;
         if(cSound) onPictureTaken_screenCapture();
         else mSurface.mCamera.takePicture (shutterSound, null, mPicture);
         
        strToast("촬영됐습니다.");
        isFocused=false;isFocusedOut=false;
        vibe = (Vibrator)getSystemService (Activity.VIBRATOR_SERVICE);vibe.vibrate (100);
       }
       else
       {
        isFocused=true;
        strToast("손을 떼지 않고 일정 거리를 이동 후\n손을 떼면 촬영이 취소됩니다.");
        if(isFocusedOut){isFocused=false;isFocusedOut=false;mBtnTake.setImageResource(R.drawable.focus1);}
       }
      }
     }
     else 
     {
      if(shot)
      {
       shot=false;isFocused=false;isFocusedOut=false;
       mBtnTake.setImageResource(R.drawable.focus1);
       strToast("다시 초점을 잡아 주세요.");
      }
      else
      {
       if(!isFocusedOut)
       {isFocused=true;isFocusedOut=false;mBtnTake.setImageResource(R.drawable.focus1);strToast("초점 없이 촬영합니다.");}
      }
     }
     
     }
    };
    
    
    /**
     * 셔터음 재생시 콜백
     */
    Camera.ShutterCallback shutterSound = new Camera.ShutterCallback()
    {
        @Override
        public void onShutter() {
        }
    };

    /**
     * 촬영음 설정 전환
     */
    View.OnClickListener mSizeClick = new View.OnClickListener() 
    {
        @Override
        public void onClick(View v) 
        {
   vibe = (Vibrator)getSystemService (Activity.VIBRATOR_SERVICE);vibe.vibrate (10);
            ImageButton btn=(ImageButton)findViewById(R.id.btnsize);
           File directory = getFilesDir();
           File file = new File(directory, "snd.txt");
           if(file.isFile()){
             strToast("촬영음 있고 최대화질로 저장됩니다.");
              cSound=false;
              btn.setImageResource(R.drawable.ic_camerasound);
              file.delete();
           }
           else{
             strToast("촬영음 없고 최소화질로 저장됩니다.");
             cSound=true;
             btn.setImageResource(R.drawable.ic_camerasoundno);
             
             try {
               // Opening and closing a FileOutputStream is enough to create the zero-length marker
               // file.
               FileOutputStream fos = new FileOutputStream(file);
               fos.close();
              } catch (IOException e) {
                  e.printStackTrace();
              }     
           }
        }
    };
    
    
    /**
     * Shows mLastPicture decoded with inSampleSize 4, which gives a quarter of the width and
     * height and one sixteenth of the pixels, in place of the capture controls. Touching the
     * review hides it and restarts the preview; an OutOfMemoryError while decoding only shows a
     * toast.
     */
    View.OnClickListener mImgReviewClick = new View.OnClickListener(){
       @Override
       public void onClick(View v) {
 vibe = (Vibrator)getSystemService (Activity.VIBRATOR_SERVICE);vibe.vibrate (10);
          if (mLastPicture.length() != 0){
           mImgReview.setVisibility(View.VISIBLE);
           mTakePicture.setVisibility(View.GONE);
           try{
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            Bitmap bm = BitmapFactory.decodeFile(mLastPicture, options);     
            mImgReview.setImageBitmap(bm);
           }
           catch (OutOfMemoryError e) {
               Toast.makeText(mMainContext, "이미지를 읽을 수 없습니다", Toast.LENGTH_LONG).show();
           }
           
           mImgReview.setOnTouchListener(new View.OnTouchListener()
           {
            @Override
             public boolean onTouch(View v, MotionEvent event) 
               {
            mImgReview.setVisibility(View.GONE);
            mTakePicture.setVisibility(View.VISIBLE);             
                      mBtnTake.setVisibility (View.VISIBLE);
                     mSurface.mCamera.startPreview();
                     return false;
             }
      
           });
          }else{
           mBtnTake.setVisibility (View.VISIBLE);
           strToast("아직 찍은 사진이 없습니다.");
          }
       }
      };
      
      /**
       * First closes the full-size viewer if it is open. When a photo exists, it counts MediaStore
       * images named with the current key and toggles the gallery frame. Showing the frame clears
       * the adapter and starts async_Img, unless SyncDoing shows a background task is running;
       * with no matching images the frame is hidden.
       */
      View.OnClickListener mBtnGallery = new View.OnClickListener() 
      {
   @Override
    public void onClick(View v)
   {
    if(photoView_Frame.getVisibility()==View.VISIBLE){
     photoCopy.setVisibility (RelativeLayout.GONE);
     photoDel.setVisibility (RelativeLayout.GONE);
     image_name.setVisibility (RelativeLayout.GONE);
     photoView_Frame.setVisibility (RelativeLayout.GONE);
     photo_view_delkey=-1;
     
     GAL.setAdapter (new myCamera.ImageAdapter2 (myCamera.this));
    }
    vibe = (Vibrator)getSystemService (Activity.VIBRATOR_SERVICE);vibe.vibrate (10);
    if(isPhoto) 
    {
     uri = MediaStore.Images.Media.getContentUri("external");  
     // LIKE pattern matching every display name that begins with the prefix, the key and an
     // underscore; % matches the rest of the name.
     String search = "CalendarDiary160_"+PHOTO_DIR +"_%";
     String []temp1={ search };
     String[] types = { MediaStore.Images.Media._ID };
     contentResolver = getApplicationContext().getContentResolver();
     Cursor cursor = contentResolver.query(uri, types, "_display_name LIKE ?", temp1, null);
     int found=cursor.getCount(); cursor.close();
     if(found>0)
     {
      if(GF.isShown()==false)
      {
       GF.setVisibility(View.VISIBLE);
       if(!SyncDoing)
       {
        GAL.setAdapter(null);
        asyncImg = new async_Img();
        asyncImg.execute();        
       }
      }
      else{GF.setVisibility(View.GONE);}
     }
     else
     {
      GF.setVisibility(View.GONE);
      strToast("사진첩이 없습니다.");
     }   
    }
    else
    {
     mBtnTake.setVisibility (View.VISIBLE);
     GF.setVisibility(View.GONE);strToast("사진첩이 없습니다.");
    }    
   }
 };
 
 /**
  * Asks before deleting the photo at photo_view_delkey, previewing it by its MediaStore _ID at
  * screen width by one third of that width. Confirming deletes the MediaStore row, rebuilds the
  * three parallel arrays from a new query and steps the selection back so it stays within the
  * shorter list.
  */
 View.OnClickListener mBtnGallery_del = new View.OnClickListener()
    {
     @Override
    public void onClick(View v) 
    {
      AlertDialog.Builder alert3 = new AlertDialog.Builder(  myCamera.this,AlertDialog.THEME_HOLO_LIGHT);
      alert3.setIcon(R.drawable.today);
      alert3.setTitle("삭제");
      // Needs photo_view_delkey of 0 or more, as set by a gallery tap; DisplayNameMediaStore and
      // thumName share that index.
      alert3.setMessage(""+DisplayNameMediaStore[photo_view_delkey]+"\n을 삭제할까요?");
      LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE); 
      View layout = inflater.inflate(R.layout.sample, (ViewGroup) findViewById(R.id.sample_layout));
      ImageView iv_dialog = (ImageView) layout.findViewById(R.id.sample_photo);
      ViewGroup.LayoutParams LP = iv_dialog.getLayoutParams();
      DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
      LP.width= metrics.widthPixels;
      LP.height= metrics.widthPixels/3;
      iv_dialog.setLayoutParams (LP);
      
      deleteUri = Uri.withAppendedPath(MediaStore.Images.Media.getContentUri("external"), thumName[photo_view_delkey] );
      Glide.with(getApplicationContext()).load( Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, thumName[photo_view_delkey]) ).dontAnimate().into(iv_dialog);
      
      alert3.setView(layout);
      
      alert3.setPositiveButton("예", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) 
        {
         // Rebuilt from thumName, so the row deleted is the one selected when the button is
         // confirmed.
         deleteUri = Uri.withAppendedPath(MediaStore.Images.Media.getContentUri("external"), thumName[photo_view_delkey] );
             contentResolver.delete(deleteUri,null,null);
             
             uri = MediaStore.Images.Media.getContentUri("external");  
             String search = "CalendarDiary160_"+PHOTO_DIR +"_%";
             String []temp1={ search };
             String[] types = { MediaStore.Images.Media._ID,MediaStore.Images.Media.DISPLAY_NAME,MediaStore.Images.Media.MIME_TYPE  };
             contentResolver = getApplicationContext().getContentResolver();
             Cursor cursor = contentResolver.query(uri, types, "_display_name LIKE ?", temp1, null);
                  
             Bitmap thumbnail=null;
             if( cursor.getCount()>0 )//데이터 존재
             {
                 
               cursor.moveToFirst();
               // The arrays are reallocated at the new row count, and ImageAdapter2 and the pager
               // see the shorter list once their adapters are set again below.
               thumbNalePhoto = new Bitmap[cursor.getCount()]; 
               thumName = new String[cursor.getCount()];
               DisplayNameMediaStore= new String[cursor.getCount()];
               
               int blank=0;
               do
               {
                MediaStore_Image_Id = cursor.getLong( cursor.getColumnIndex( MediaStore.Images.Media._ID ) );
                deleteUri = Uri.withAppendedPath(uri, Long.toString(MediaStore_Image_Id));
                BitmapFactory.Options options = new BitmapFactory.Options();
                thumbnail=MediaStore.Images.Thumbnails.getThumbnail( getContentResolver(), MediaStore_Image_Id, MediaStore.Images.Thumbnails.MINI_KIND, options );
                        thumName[blank] = MediaStore_Image_Id+"";
                        thumbNalePhoto[blank] = thumbnail;
                        int imageIndex = cursor.getColumnIndexOrThrow(   MediaStore.Images.Media.DISPLAY_NAME  );
                     String imgName = cursor.getString( imageIndex  );
                        // Keeps the parts after the third underscore, joined again with
                        // underscores. Example: "CalendarDiary160_K_T_a_b.jpg" splits into five
                        // parts, and parts 3 and 4 give "a_b.jpg".
                        String[] splitN = imgName.split("_");
                        
                        String outN=""; 
                        for( int i=3; i<splitN.length; i++){
                         if( i == splitN.length-1 ) outN+=splitN[i]; 
                         else outN+=splitN[i]+"_"; 
                        }
                        
                        
                        DisplayNameMediaStore[blank]=outN;
                        
                        blank=blank+1;
                }
                while (cursor.moveToNext());
             
               GAL.setAdapter (new myCamera.ImageAdapter2 (myCamera.this));
               if(thumbNalePhoto.length>1) { mGalCnt.setText(" "+thumbNalePhoto.length+" ");mGalCnt.setVisibility(View.VISIBLE);}
               else if(thumbNalePhoto.length==1){mGalCnt.setVisibility(View.INVISIBLE);}
               
               // Example: deleting index 2 of 5 leaves the viewer on index 1, the photo before it;
               // deleting index 0 keeps 0, which now holds the former second photo.
               if(photo_view_delkey>0) photo_view_delkey=photo_view_delkey-1;
               
               viewPager.setAdapter(imgAdapter);
               viewPager.setPageMargin(30);
               viewPager.setCurrentItem(photo_view_delkey,false);
               // Label layout is a space, the 1-based position, "/", the total, two spaces and the
               // MediaStore _ID; index 1 of 4 with id 57 gives " 2/4  57".
               image_name.setText(" "+(photo_view_delkey+1)+"/"+thumName.length+"  "+thumName[photo_view_delkey]);
               GAL.setSelection(photo_view_delkey);
             }
             else
             {
              rs = db.rawQuery ("SELECT ok FROM event where  ok like  ?", new String[]{PHOTO_DIR});        
              rs.moveToFirst();
              rs.getCount();
              rs.close();
             }
             
             
             // With no matching photos left, the gallery frame is hidden and the gallery button
             // returns to its empty icon.
             int left=cursor.getCount(); cursor.close();
             if(left<1)
             {
              GF.setVisibility(View.GONE);
              ImageButton temp = (ImageButton)findViewById(R.id.btngallery);
              temp.setImageResource(R.drawable.photoframe);
             }
             
             // thumbnail is still null only when the query returned no rows, so the viewer closes.
             if(thumbnail==null) 
             {
              photoCopy.setVisibility (RelativeLayout.GONE);
            photoDel.setVisibility (RelativeLayout.GONE);
            photoView_Frame.setVisibility (RelativeLayout.GONE);
            image_name.setVisibility (RelativeLayout.GONE);
            photo_view_delkey=-1;
            GAL.setAdapter (new myCamera.ImageAdapter2 (myCamera.this));
           }
             
             // A deletion also counts as a change for the back_save result.
             saveYes =true;
          Toast.makeText(getApplicationContext(), "삭제됐습니다.", Toast.LENGTH_LONG).show();
           }
         });
        
        alert3.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {}});
      alert3.show();     
    }
    }; 
    
    
    
    /**
     * Asks before copying the selected photo to the public Download folder. The dialog preview
     * loads only when a file named by the _ID exists under com.midetec.caldiary/img/<key> on
     * external storage, while the copy itself takes the source path from MediaStore's DATA column.
     */
    View.OnClickListener mBtnGallery_copy = new View.OnClickListener()
    {
     @Override
    public void onClick(View v) 
    {
    	// The index is captured when the dialog opens, so the confirm button copies that photo
    	// even if the selection changes meanwhile.
    	int photoIndex=photo_view_delkey;
    	
      AlertDialog.Builder alert3 = new AlertDialog.Builder( myCamera.this,AlertDialog.THEME_HOLO_LIGHT);
      alert3.setIcon(R.drawable.today);
      alert3.setTitle("복사");
      alert3.setMessage(""+thumName[photoIndex]+"\n을 내장 메모리>Download 폴더로\n복사할까요?");
      LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE); 
      View layout = inflater.inflate(R.layout.sample, (ViewGroup) findViewById(R.id.sample_layout));
      ImageView iv_dialog = (ImageView) layout.findViewById(R.id.sample_photo);
      ViewGroup.LayoutParams LP = iv_dialog.getLayoutParams();
      DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
      LP.width= metrics.widthPixels;
      LP.height= metrics.widthPixels/3;
      iv_dialog.setLayoutParams (LP);
      
   File srcFile=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/com.midetec.caldiary/img/" + PHOTO_DIR + "/"+thumName[photoIndex]);
   if(srcFile.exists())
   {
    Glide.with(getApplicationContext()).load( Environment.getExternalStorageDirectory().getAbsolutePath()+ "/com.midetec.caldiary/img/" + PHOTO_DIR + "/"+thumName[photoIndex] ).dontAnimate().into(iv_dialog);
   }
      
   alert3.setView(layout);
      
    alert3.setPositiveButton("예", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) 
        {
    MjsMethod mjsMethod = new MjsMethod();
        Cursor c = getContentResolver().query(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, thumName[photoIndex]), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        c.moveToFirst(); File file1 = new File( c.getString(0) ); c.close();
        // The copy is named by the numeric _ID alone, for example Download/57, with no extension;
        // both paths are passed to MjsMethod.mFileCopy as strings.
        File file2 = new File( Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)      +"/"+thumName[photoIndex] );
        mjsMethod.mFileCopy(file1+"",file2+"" );
        strToast("내 파일>내장 메모리>Download 폴더로 복사됐습니다.");
             
         }
    });
        
    alert3.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int whichButton){}
         });
    alert3.show();     
   }
  };
    
   
    /**
     * When ModuleClass.flash is set, calls ModuleClass.CameraFlash("ON") as the activity is
     * destroyed.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(ModuleClass.flash){ModuleClass.CameraFlash("ON");}
    }
   @Override
    protected void onPause() { super.onPause(); }
    /**
     * The back key first closes the image review, restarts the preview and consumes the key; any
     * other case goes to the default handling and returns false.
     */
    @Override
    public boolean onKeyUp(int iKeyCode, KeyEvent event) {
        if (iKeyCode == KeyEvent.KEYCODE_BACK) {
            if (mImgReview.getVisibility() == View.VISIBLE) {
                mImgReview.setVisibility(View.GONE);
                mTakePicture.setVisibility(View.VISIBLE);
                mBtnTake.setVisibility (View.VISIBLE);
                mSurface.mCamera.startPreview();
                return true;
            }
        }
        super.onKeyUp(iKeyCode, event);
        return false;
    }
  /**
   * Works on the folder com.midetec.caldiary/img/<key> on external storage and its thum subfolder.
   * A folder that holds only thum is removed with a shell rm -R, with saveYes set if the event row
   * has an ok value. A folder whose thum count differs from its photo count, or that lacks thum,
   * gets thum created or emptied and refilled by async_ImgFolderUpdate.
   */
  public void unLoad_Check_X(String PHOTO_DIR_DB)
    {
      PHOTO_DIR=PHOTO_DIR_DB;
   file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/com.midetec.caldiary/img/" + PHOTO_DIR ); dirFile = file.listFiles();
   File file2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/com.midetec.caldiary/img/" + PHOTO_DIR +"/thum" );
         File[] dirFile2 = file2.listFiles();
   picCount=0;
   if( dirFile != null )picCount=dirFile.length;// 사진이 몇개인지 센다
      // A single entry named "thum" means no photos remain beside the thumbnail folder.
      if( dirFile != null && picCount==1 && dirFile[0].getName().equals("thum")	) { rs = db.rawQuery ("SELECT ok FROM event where  _id like  ? AND ok is not null ", new String[]{strQry.substring(2)});        
     rs.moveToFirst();
     if(rs.getCount()>0 )saveYes=true;
     rs.close();
     Runtime runtime = Runtime.getRuntime();
     String command = "rm -R "+file;
     // An IOException while starting the command ends the process.
     try {runtime.exec(command);} catch (IOException e) {e.printStackTrace();  System.exit(-1);}        
         }
      
   // dirFile.length-1 leaves out the thum entry itself. Example: five photos plus thum give 6-1=5,
   // and with three thumbnails present 5≠3, so they are regenerated. A missing folder makes
   // file.exists() false and neither side holds.
   if( (file.exists() && file2.exists() && dirFile.length-1!=dirFile2.length ) || (file.exists() && !file2.exists()) )   
   {
    if(!file2.exists())
    {
     if(!file2.mkdir()) return;
    }
  else
  {
   removeDIR(file+"/thum");  
  }  
    // Both async tasks set SyncDoing while they run, so no rebuild starts while one is in
    // progress.
    if(!SyncDoing)
    {
     asyncImgFolderUpdate = new async_ImgFolderUpdate();
     asyncImgFolderUpdate.execute();
    }
   saveYes =true;
   // The calling thread sleeps 400 ms after the task is started.
   try {Thread.sleep(400);} catch (InterruptedException e) {}
   }
    }
    
  /**
   * Builds the rotated bitmap with Bitmap.createBitmap, a rotation Matrix and filtering; a degree
   * of 0 or a null bitmap returns the argument. On OutOfMemoryError it shows a toast and returns
   * the unrotated bitmap, so callers still get something to compress.
   */
  public Bitmap rotate(Bitmap bitmap, int degrees) 
    {
        if ((degrees != 0) && (bitmap != null)) 
        {
            Matrix m = new Matrix();
            m.setRotate(degrees);
            try {
                Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), m, true);

                // createBitmap can return the source itself, so the variable changes only when a
                // new bitmap was made.
                if (bitmap != converted) {
                    bitmap = converted;
                }
            } catch (OutOfMemoryError e) {
                Toast.makeText(getApplicationContext(), "메모리가 부족합니다.", Toast.LENGTH_LONG).show();
            }
        } return bitmap;
    }

    
   /**
    * Back closes the photo viewer when it is open and rebuilds the strip to drop the highlight.
    * Otherwise it stops orientation updates and sets the launching intent as the RESULT_OK data,
    * with back_save "Y" plus _id and _PHOTO_DIR when saveYes is set, or "N". Then it releases the
    * camera, closes the database and finishes.
    */
   @Override
    public void onBackPressed()
    {
    if(photoView_Frame.getVisibility()==View.VISIBLE){
      photoCopy.setVisibility (RelativeLayout.GONE);
      photoDel.setVisibility (RelativeLayout.GONE);
      image_name.setVisibility (RelativeLayout.GONE);
      photoView_Frame.setVisibility (RelativeLayout.GONE);
      photo_view_delkey=-1;
      GAL.setAdapter (new myCamera.ImageAdapter2 (myCamera.this));
    }
     else{
         orientEventListener.disable();
      Intent intent = getIntent();
      if(saveYes)
       {
        intent.putExtra("back_save", "Y");
        intent.putExtra( "_id", EVENT_ADD_ID );
        intent.putExtra( "_PHOTO_DIR", PHOTO_DIR );
       }
       else intent.putExtra("back_save", "N");
         setResult(RESULT_OK,intent);
      // The preview callback is cleared and the preview stopped before release, and the field is
      // set to null afterwards.
      if(mSurface.mCamera != null){mSurface.mCamera.setPreviewCallback(null);mSurface.mCamera.stopPreview();mSurface.mCamera.release();mSurface.mCamera = null;}
         
      db.close();
      finish();
    }
    }
  /**
   * Runs only once strQry has the "OK" form. It reads the event's ok value, checks MediaStore for
   * images named with it, and sets the gallery icon, isPhoto and the frame visibility to match on
   * every resume.
   */
  @Override
    public void onResume()
   {
    super.onResume();
    if(strQry.contains("OK"))
    {
      rs = db.rawQuery ("SELECT ok FROM event where  _id like  ? ", new String[]{strQry.substring(2)});        
      rs.moveToFirst();
       
      uri = MediaStore.Images.Media.getContentUri("external");  
     String search = "CalendarDiary160_"+rs.getString(0)+"_%";
     String []temp1={ search }; rs.close();
     String[] types = { MediaStore.Images.Media._ID,MediaStore.Images.Media.DISPLAY_NAME,MediaStore.Images.Media.MIME_TYPE  };
     contentResolver = getApplicationContext().getContentResolver();
       Cursor cursor = contentResolver.query(uri, types, "_display_name LIKE ?", temp1, null);
       
       if(cursor.getCount()>0 ){ImageButton temp = (ImageButton)findViewById(R.id.btngallery);temp.setImageResource(R.drawable.girlgreen_write);isPhoto=true;}  
     else{ImageButton temp = (ImageButton)findViewById(R.id.btngallery); temp.setImageResource(R.drawable.photoframe);isPhoto=false;GF.setVisibility(View.GONE); }
     cursor.close();
    }
   }
    
 
  
  
  /**
   * Gallery adapter over thumbNalePhoto. Cells are 135×90 scaled by Ratio, and the cell at
   * photo_view_delkey gets a highlight colour. Callers set a new adapter after changing the
   * selection, because the colour is applied only when a view is built.
   */
  class ImageAdapter2 extends BaseAdapter
  {
      private Context mContext; 
      public ImageAdapter2(Context context){mContext = context;}
   /**
    * getCount reads the array directly, so thumbNalePhoto must be non-null whenever this adapter
    * is set on GAL.
    */
   @Override    
      public int getCount(){ return thumbNalePhoto.length; }
   
   @Override
      public Object getItem(int position){ return thumbNalePhoto[position]; } 
   @Override
      public long getItemId(int position){ return position; }
   
   @Override
      public View getView(int position, View convertView, ViewGroup parent){
          ImageView imgView; 
          if( convertView == null ) imgView = new ImageView(mContext); 
          else imgView = (ImageView) convertView; 
          imgView.setImageBitmap( thumbNalePhoto[position] ); 
          imgView.setScaleType (ImageView.ScaleType.FIT_XY);
          imgView.setPadding (10, 10, 10, 10);
          imgView.setLayoutParams (new Gallery.LayoutParams((int)(Ratio*135),(int)(Ratio*90))); //갤러리 이미지 크기
          if(photo_view_delkey==position) imgView.setBackgroundColor(Color.rgb (246, 174, 136));
              return imgView;
      } } 

  
  /**
   * Rebuilds the thum folder in the background. For each photo file it decodes at inSampleSize 4,
   * scales to 208×130 and writes the result as "t" plus the file name in thum at JPEG quality 100,
   * reporting progress as "k/DO". SyncDoing is true from onPreExecute to onPostExecute.
   */
  class async_ImgFolderUpdate extends AsyncTask<Void, String, Void> 
  { 
    private boolean isCanceled;
       @Override
       protected void onPreExecute() 
       {
          super.onPreExecute();
          
         progressBar.setVisibility(View.VISIBLE);
         progressBar.setProgress(0);
         SyncDoing=true;
         isCanceled = false;
       }
        
       @Override
       protected Void doInBackground(Void... arg0) 
       {
    // The folder is listed again on the worker thread, and the shared file and dirFile fields are
    // overwritten.
    file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/com.midetec.caldiary/img/" + PHOTO_DIR );
    dirFile = file.listFiles();
    for(int k=0;k<dirFile.length; k++)
    {
     // The thum entry is skipped but still counted in the progress.
     if(!dirFile[k].getName().equals("thum"))
     {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inSampleSize = 4;
      Bitmap bm = BitmapFactory.decodeFile( file+"/"+dirFile[k].getName(), options);  
      
      File f1 = new File(file + "/thum/t"+dirFile[k].getName());
      FileOutputStream out = null;
      try 
      {
       // Any exception while writing a thumbnail, including one from a failed decode, ends the
       // process.
       out = new FileOutputStream(f1);
       bm = Bitmap.createScaledBitmap(bm, 208, 130, true);
       bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
       out.flush();
       out.close();              
      } 
             catch (Exception e) {System.exit(-1);}
     }
     // Checked after each entry, so a cancel takes effect between files.
     if(isCanceled) 
     {
      break;
     }
     String temp = Integer.toString(k+1);
     // Progress travels as "count/DO" and is split apart again in onProgressUpdate, where only the
     // "DO" tag moves the bar.
     publishProgress(temp+"/"+"DO");         
    }
    return null;
    } 
        
       @Override 
       protected void onProgressUpdate(String... arg0) 
       { 
       	String [] NowData = arg0[0].split("/");
       	
       	if( NowData[1].equals("DO") )
       	{
       	 progressBar.setProgress( Integer.parseInt(NowData[0] )); 
       	}
       }
       
       @Override 
       protected void onCancelled() 
       {
         isCanceled = true;
       }

       @Override
       protected void onPostExecute(Void result) 
       {
          progressBar.setVisibility(View.INVISIBLE);
       SyncDoing=false;
       } 
  }

      
  /**
   * Loads the gallery strip. onPreExecute runs the MediaStore query on the UI thread, sorted by
   * display name descending, and sizes the progress bar. doInBackground fills thumbNalePhoto,
   * thumName and DisplayNameMediaStore in cursor order. onPostExecute installs the adapter and the
   * tap handler that opens the pager viewer.
   */
  class async_Img extends AsyncTask<Void, String, Void> 
  {
    private boolean isCanceled;
     int imgCnt=0;
       @Override
       protected void onPreExecute() 
       {
          super.onPreExecute();
         progressBar.setVisibility(View.VISIBLE);
         progressBar.setProgress(0);
         mGalCnt.setVisibility(View.GONE);
         SyncDoing=true;
         isCanceled = false;
         
         
         uri = MediaStore.Images.Media.getContentUri("external");  
         String search="CalendarDiary160_"+PHOTO_DIR +"_%";
         String []temp1={search};
         String[] types = { MediaStore.Images.Media._ID,MediaStore.Images.Media.DISPLAY_NAME,MediaStore.Images.Media.MIME_TYPE  };
         contentResolver = getApplicationContext().getContentResolver();
         // All names in the result share the prefix and key, so descending order follows
         // FileName's timestamp and the newest capture comes first.
         cursor = contentResolver.query(uri, types, "_display_name LIKE ?", temp1, MediaStore.Images.Media.DISPLAY_NAME + " DESC");
      progressBar.setMax(cursor.getCount() );
         imgCnt=cursor.getCount();
         
       }
        
       @Override
       protected Void doInBackground(Void... arg0) 
       {
            // The arrays are cleared first, so a query with no rows leaves them null; the count
            // badge below tests for null before reading them.
            thumbNalePhoto=null;
            thumName=null;
            DisplayNameMediaStore=null;
    if( cursor.getCount()>0 )//데이터 존재
    {
      cursor.moveToFirst();
     thumbNalePhoto = new Bitmap[cursor.getCount()]; 
     thumName = new String[cursor.getCount()];
     DisplayNameMediaStore = new String[cursor.getCount()];
      
                int blank=0;
                do
                {
                // A MINI_KIND thumbnail is fetched from MediaStore for each row by its _ID.
                MediaStore_Image_Id = cursor.getLong( cursor.getColumnIndex( MediaStore.Images.Media._ID ) );
                deleteUri = Uri.withAppendedPath(uri, Long.toString(MediaStore_Image_Id));
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap thumbnail = MediaStore.Images.Thumbnails.getThumbnail( getContentResolver(), MediaStore_Image_Id, MediaStore.Images.Thumbnails.MINI_KIND, options );
                    thumName[blank] = MediaStore_Image_Id+"";
                    thumbNalePhoto[blank] = thumbnail;
                    // The regex removes the first three underscore-terminated segments. Example:
                    // "CalendarDiary160_K_T_a_b.jpg" becomes "a_b.jpg", the same result as the
                    // split loop in mBtnGallery_del.
                    DisplayNameMediaStore[blank] = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)).replaceFirst("^([^_]*_){3}", "");
                    blank=blank+1;
                    String temp = Integer.toString( blank );
                    if(isCanceled) 
                    {
                       break;
                    }
                    publishProgress(temp+"/"+"DO"); 
                   // Leaves the loop after the last row, since the while condition itself never
                   // ends it.
                   if(cursor.moveToNext()==false) break;
               }
               while (1>0 );
    }
    cursor.close();
        return null;
    } 

       @Override 
       protected void onProgressUpdate(String... arg0) 
       { 
        String [] NowData = arg0[0].split("/");
       	
       	if( NowData[1].equals("DO") )
       	{
       	 progressBar.setProgress( Integer.parseInt(NowData[0] )); 
       	}
       }
        
       @Override 
       protected void onCancelled() 
       {
         isCanceled = true;
       }
        
       @Override
       protected void onPostExecute(Void result) 
       {
          Animation aniFade = new AlphaAnimation(1,0);
          aniFade.setDuration(500);
          progressBar.startAnimation(aniFade); 
          progressBar.setVisibility(View.INVISIBLE);
          // Handlers are installed only when rows existed; with none, the strip keeps the null
          // adapter set by mBtnGallery.
          if(imgCnt>0)
          {
        GAL.setAdapter (new myCamera.ImageAdapter2 (myCamera.this));
        GAL.setOnItemClickListener (
        new AdapterView.OnItemClickListener() {  public void onItemClick(AdapterView<?> arg0, View arg1, int photo_view_delkeyS, long arg3) 
        {
          // A tap makes that item the selection, rebuilds the strip to move the highlight, and
          // opens the viewer on the same index without a page animation.
          photo_view_delkey=photo_view_delkeyS;
          GAL.setAdapter (new myCamera.ImageAdapter2 (myCamera.this));
        GAL.setSelection(photo_view_delkey);
        arg1.setBackgroundColor(Color.rgb (246, 174, 136));
        photoView_Frame.setVisibility (RelativeLayout.VISIBLE);
        photoDel.setVisibility (RelativeLayout.VISIBLE);
        
        viewPager.setAdapter(imgAdapter);
        viewPager.setPageMargin(30);
        viewPager.setCurrentItem(photo_view_delkey,false);
        image_name.setText(" "+(photo_view_delkey+1)+"/"+thumName.length+"  "+thumName[photo_view_delkey]);
        
        // Earlier page listeners are removed first, so repeated taps don't stack handlers.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener (new ViewPager.OnPageChangeListener()
         {          @Override        public void onPageScrollStateChanged( int arg0 ){ }          @Override
         public void onPageScrolled( int arg0, float arg1, int arg2 ){ }          @Override
         public void onPageSelected( int arg0 )
         {
          // Swiping keeps the label, photo_view_delkey and the strip highlight in step with the
          // page shown.
          image_name.setText(" "+(arg0+1)+"/"+thumName.length+"  "+thumName[arg0]);
          
          photo_view_delkey=arg0;
          GAL.setAdapter (new myCamera.ImageAdapter2 (myCamera.this));
           GAL.setSelection(photo_view_delkey);
         }
        });     
       }
        } );     
                
        GAL.setOnItemLongClickListener (new AdapterView.OnItemLongClickListener(){
          @Override
         public boolean onItemLongClick(AdapterView<?> arg0, final View arg1, final int arg2, long arg3) {
         // Returning false leaves long presses unconsumed.
         return false;
      }});
          
          } // end of if(imgCnt>0)
          // The count badge appears only for two or more photos.
          if(thumbNalePhoto!=null && thumbNalePhoto.length>1) { mGalCnt.setText(" "+thumbNalePhoto.length+" ");mGalCnt.setVisibility(View.VISIBLE);}
          SyncDoing=false;
       } 
  }  
  
  
  /**
   * Creates one SubsamplingScaleImageView per page and fills it with the full image, which Glide
   * loads from the MediaStore URI built from thumName. The page count follows thumbNalePhoto, so
   * the two arrays must have the same length.
   */
  public class adapterForViewPager extends PagerAdapter 
  {
    private Context mContext;  

    public adapterForViewPager(Context context) 
    {
        mContext = context;
    }

    @Override
    public int getCount() 
    {
        return  thumbNalePhoto.length;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) 
    {
        return v == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) 
    {
        final  SubsamplingScaleImageView imageV = new SubsamplingScaleImageView (mContext);
        
        
        Glide.with(mContext) .load( Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, thumName[position]) ) .asBitmap() .dontAnimate() 
        .into(new SimpleTarget<Bitmap>() { 
          @Override 
          public void onResourceReady(Bitmap bitmap, GlideAnimation animation)
          { 
           // setMinimumDpi(90) caps how far the view zooms in; an OutOfMemoryError from setImage
           // only shows a toast.
           imageV.setMinimumDpi(90); 
           try{imageV.setImage(ImageSource.bitmap(bitmap)); }
           catch( OutOfMemoryError e ){strToast("이미지 메모리가 부족합니다.");}
          } 
          });
        
        
        // The page is added before its bitmap arrives, and the Glide target fills it in later.
        container.addView(imageV, 0);
        
        
        
        return imageV;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) 
    {
        // Pages are identified by their view object, matching isViewFromObject.
        container.removeView( (SubsamplingScaleImageView)object );
    }
  }  
  
  
  
  /**
   * Deletes everything inside path recursively but not path itself: files are deleted, and
   * subfolders are emptied by recursion and then deleted. Any exception ends the process through
   * System.exit, including the one raised when listFiles returns null because path is missing or
   * is not a folder.
   */
  public static void removeDIR(final String path)
  {
   File dirFile = new File(path);
   File[] childFileList =dirFile.listFiles();
   try
   {
   if(childFileList.length>0)
   {
    for(int i = 0; i<childFileList.length; i++)
    {
     if(childFileList[i].isFile()) childFileList[i].delete();
     else removeDIR(childFileList[i].getPath());
     // For a file this second delete finds nothing left to remove; for a folder it removes it once
     // the recursion has emptied it.
     childFileList[i].delete();
    }
   }
   }
   catch(Exception e)
   {
   System.exit(-1);
   }
  }
  
  
  
  
  /**
   * One Toast is reused, so a new message replaces the text on screen instead of queuing another
   * toast.
   */
  Toast mToast = null;
  public void strToast(String str){if(mToast==null){mToast=Toast.makeText(myCamera.this,str,Toast.LENGTH_SHORT);}else mToast.setText(str); mToast.show();}
}
