/*
 * Provides a finger-drawing memo screen: a nested custom view records each stroke as a Path with
 * its own Paint, and the activity's buttons pick a color, clear, undo, redo or save. The drawing
 * view is built only when the window first gains focus, because its backing bitmap needs the
 * layout's measured size. Saving reads the intent's main_qry extra and creates or looks up an
 * event row in SQLite to get a folder key. It then renders the view to a JPEG in the shared
 * Pictures/CalendarDiary folder, through MediaStore on Android 10 and later or by a direct file
 * write before that. The saveYes flag is shared by the activity and the drawing view and decides
 * whether leaving asks to save first.
 */
package com.midetec.caldiary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CanvasMemo extends Activity {
	private DrawLine drawLine = null;
	/**
	 * Order matters: btnClick dispatches on a button's position in this array, and positions 0 to
	 * 3 line up with the entries of colors.
	 */
	private int[] btns = { R.id.btnRED, R.id.btnCYAN, R.id.btnYELLOW, 
							R.id.btnWHITE, R.id.btnCLS, R.id.btnUndo, R.id.btnRedo, R.id.btnSave
						};
	/**
	 * Stroke colors for the first four buttons; index 3, white, is the color set when the canvas
	 * is created.
	 */
	private int[] colors = {Color.rgb(255, 94, 94),	//red
							Color.rgb(22, 203, 217),	//cyan
							Color.rgb(252, 242, 25),	//yellow
							Color.WHITE
						};
	mSQLiteOpenHelper SQLiteHelper;
	SQLiteDatabase db;
	Cursor cursor;
	private OrientationEventListener orientEventListener;
	String EVENT_ADD_ID;
	ImageButton redButton;
	ImageButton cyanButton;
	ImageButton yellowButton;
	ImageButton whiteButton;
	ImageButton clearButton;
	ImageButton undoButton;
	ImageButton redoButton;
	ImageButton saveButton;
	String strQry;
	String FileName;
	String mRootPath;
	/**
	 * Folder key written to the event's ok column and placed in saved file names; savePicture
	 * replaces it before building a name.
	 */
	String PHOTO_DIR = "X";
	/**
	 * Set only by a successful save in savePicture; onBackPressed reads it to skip the save
	 * prompt.
	 */
	boolean saveYes = false;
	int myCameraAngle = 0;
	
	@Override
	public void onBackPressed() {
		// Leaves at once when nothing is drawn or the last save is still current. saveYes is reset
		// whenever a stroke ends, is undone or is redone.
		if(drawLine.paths.size() == 0 || saveYes) {
			finish();
		}
		else {
			if(drawLine.paths.size() != 0 && !saveYes) {
				// Both choices close the activity; the positive one saves first, and finish runs
				// after savePicture returns whether or not the save succeeded.
				AlertDialog.Builder builder = new AlertDialog.Builder(CanvasMemo.this, 3);
		        builder.setIcon(R.drawable.today);
		        builder.setTitle("저장 확인");
		        builder.setMessage("그림을 저장할까요?");
		       	builder.setPositiveButton("예",
		       			new DialogInterface.OnClickListener() {
		       				public void onClick(DialogInterface dialog,
		       						int which) {
		       					savePicture();
		       					finish();
		                    }
		       		});
		        //취소를 눌렀을 때 
		        builder.setNegativeButton("아니오",
		           		new DialogInterface.OnClickListener() {
		               		public void onClick(DialogInterface dialog,
		               				int which) {
		               			finish();
		               		}
		        });
		        builder.show();
			}
		}
	}
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    	setContentView(R.layout.cnavasmemo);
        SQLiteHelper = new mSQLiteOpenHelper(this);
		// Opened once here and closed through the helper in onDestroy; savePicture both reads and
		// writes through this handle.
		db = SQLiteHelper.getReadableDatabase();
		redButton = (ImageButton)findViewById(R.id.btnRED);	            	
    	cyanButton = (ImageButton)findViewById(R.id.btnCYAN);	            	
    	yellowButton = (ImageButton)findViewById(R.id.btnYELLOW);	            	
    	whiteButton = (ImageButton)findViewById(R.id.btnWHITE);	            	
    	clearButton = (ImageButton)findViewById(R.id.btnCLS);	
    	undoButton = (ImageButton)findViewById(R.id.btnUndo);	
    	redoButton = (ImageButton)findViewById(R.id.btnRedo);	
    	saveButton = (ImageButton)findViewById(R.id.btnSave);	
    	// Undo and redo start grayed out because there are no strokes yet; the drawing view swaps
    	// these icons as its lists change.
    	undoButton.setImageResource(R.drawable.undogray);
    	redoButton.setImageResource(R.drawable.redogray);
    }
    
    @Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		SQLiteHelper.close();
		super.onDestroy();
	}


    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    }

	public void onWindowFocusChanged(boolean focused) {
		// The layout has no measured size during onCreate, so the view is built on the first focus
		// gain; the null check stops later focus changes from adding a second view.
		if (focused && drawLine == null)	{
			LinearLayout layout = (LinearLayout) findViewById(R.id.mycanvas);
			if (layout != null)
			{
				// 레이아웃의 사이즈
				Rect rt = new Rect(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
				drawLine = new DrawLine(this, rt);
				layout.addView(drawLine);
			}
			// A paint must exist before the first touch, since onDraw and onTouchEvent use it
			// without a null check.
			drawLine.setLineColor(colors[3]);
		}
		super.onWindowFocusChanged(focused);
	}
	
	/**
	 * Click handler for the buttons in btns: it finds the clicked id's position and dispatches on
	 * it. Example: the undo id is found at position 5, so i is 5 and onClickUndo runs. An id not
	 * in btns leaves i at 8, which reaches the last branch and returns.
	 */
	public void btnClick(View v) {
		if (v == null) {
			return;
		}
		Vibrator vibrator = (Vibrator) getSystemService(CanvasMemo.this.VIBRATOR_SERVICE);
		vibrator.vibrate(10);
		int i = 0;
		for (int j : btns) {
			if (j == v.getId()) {
				break;
			}
			i++;
		}
		// For color picks 0 to 3, the clear button's icon is replaced with a matching
		// selected-color image.
		if(i==0) clearButton.setImageResource(R.drawable.redsel);
		if(i==1) clearButton.setImageResource(R.drawable.cyansel);
		if(i==2) clearButton.setImageResource(R.drawable.yellowsel);
		if(i==3) clearButton.setImageResource(R.drawable.whitesel);
		if(i==4) { //clear
			drawLine.canvasreset();
			undoButton.setImageResource(R.drawable.undogray);
	    	redoButton.setImageResource(R.drawable.redogray);
		}
		else if(i==5) { //undo
			drawLine.onClickUndo();
		}
		else if(i==6) { //redo
			drawLine.onClickRedo();
		}
		else if(i==7) { //save
			savePicture();
		}
		else {
			// Guards the colors lookup, so only indexes 0 to 3 reach setLineColor.
			if(i > 3) return;
			if (drawLine != null)
			{
				drawLine.setLineColor(colors[i]);
			}
		}
	}
	
	public void savePicture() {
		// With no finished strokes there is nothing to save, and no database row or file is
		// created.
		if(drawLine.paths.size() == 0) {
			Toast.makeText(this, "저장할 내용이 없습니다.", Toast.LENGTH_LONG).show();
			return;
		}
		
		// The first two characters of main_qry are a prefix; the rest is the key used below. A
		// "D0" value creates a new event; any other value looks up an existing event by id.
		strQry = this.getIntent().getExtras().getString("main_qry");
		// Example: a main_qry of "D0abc" inserts a row whose dt is "abc", because substring(2)
		// drops the two-character prefix.
		if (strQry.contains("D0")) {
			long now = System.currentTimeMillis();
			Date mDate = new Date(now);
			SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd_HHmmss");
			// The folder name is "DE" followed by yyyyMMdd_HHmmss: 8 date digits, an underscore
			// and 6 time digits, 17 characters in all.
			PHOTO_DIR = "DE"+simpleDate.format(mDate);
			//최초 입장 빈 이벤트, 1회성 이벤트
			db.execSQL("insert into event (sl, dt, title, memo, ok, tf) values (  'D',  ?, '',  '', null, 'T');",
					new Object[] { strQry.substring(2).toString() });
			// The new event's id is taken from the last row this query returns.
			cursor = db.rawQuery("SELECT _id FROM event", null);
			cursor.moveToLast();
			EVENT_ADD_ID = cursor.getString(0);
			// The "OK" prefix sends later saves down the lookup branch, where substring(2) yields
			// this id.
			strQry = "OK"+EVENT_ADD_ID;
			// A later save in this visit goes to the same event.
			getIntent().putExtra("main_qry", strQry);
			cursor.close();
			// Stores the new folder key in the ok column so later saves to this event reuse it.
			db.execSQL("update event set ok = ? where _id like  ? ;", new Object[] { PHOTO_DIR, EVENT_ADD_ID });
		}	
		else { //이벤트 상세로 입장
			// Column ok holds the event's folder key; the id is matched with LIKE against the text
			// after the two-character prefix.
			cursor = db.rawQuery("SELECT sl, ok FROM event where  _id like  ?", new String[] { strQry.substring(2) });
			cursor.moveToFirst();
			// When no row matches, PHOTO_DIR keeps its earlier value, which on a first save is the
			// field's initial value.
			if(cursor.getCount() > 0) {
				//이벤트 id get
				EVENT_ADD_ID = strQry.substring(2);
				//이벤트 디폴트 파일명 get
				if(cursor.getString(1) == null) {
					long now = System.currentTimeMillis();
					Date mDate = new Date(now);
					SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd_HHmmss");
					PHOTO_DIR = "DE"+simpleDate.format(mDate);
					db.execSQL("update event set ok = ? where _id like  ? ;", new Object[] { PHOTO_DIR, strQry.substring(2) });
				}
				else PHOTO_DIR = cursor.getString(1);
			}
			cursor.close();
		}
		//save current view
		drawLine.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(drawLine.getDrawingCache());
		drawLine.setDrawingCacheEnabled(false);
		
		
		String title = null;
		Calendar cal = Calendar.getInstance();
		// Calendar months start at 0, hence the +1; each part after the year is padded to two
		// digits, giving 8 digits, an underscore and 6 digits.
		FileName = String.format("%d%02d%02d_%02d%02d%02d",
										cal.get(Calendar.YEAR),
										cal.get(Calendar.MONTH)+1,
										cal.get(Calendar.DAY_OF_MONTH),
										cal.get(Calendar.HOUR_OF_DAY),
										cal.get(Calendar.MINUTE),
										cal.get(Calendar.SECOND));
		FileName = FileName+"h.jpg";
		// The display name joins a fixed prefix, the event's folder key and the timestamped file
		// name.
		title = "CalendarDiary160_"+PHOTO_DIR+"_"+FileName;
		
	    // Android 10 and later writes through MediaStore into Pictures/CalendarDiary; older
	    // versions write the file directly and then ask the media scanner to index it.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
	        ContentValues values = new ContentValues();

	        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/"+"CalendarDiary"+"/");
	        values.put(MediaStore.Images.Media.DISPLAY_NAME, title);
	        values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");

	        if (Build.VERSION.SDK_INT >= 29) {
	            // IS_PENDING keeps the entry hidden from other apps until it is cleared after the
	            // JPEG is written.
	            values.put(MediaStore.Images.Media.IS_PENDING, 1);
	        }

	        ContentResolver resolver = getApplicationContext().getContentResolver();
	        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

	        try {
	            ParcelFileDescriptor pdf;
	            if (Build.VERSION.SDK_INT >= 19) {
	               pdf = getApplicationContext().getContentResolver().openFileDescriptor(uri, "w", null);
	            } else {
	                pdf = null;
	            }
	            FileOutputStream fos = new FileOutputStream(pdf.getFileDescriptor());
	            
	            // Quality 100 is the highest JPEG quality setting.
	            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
	            fos.close();
	            pdf.close();

	            if (Build.VERSION.SDK_INT >= 29) {
	                values.clear();
	                values.put(MediaStore.Images.Media.IS_PENDING, 0);
	                resolver.update(uri, values, null, null);
	            }
	            Toast.makeText(this, "저장됐습니다.", Toast.LENGTH_SHORT).show();
	            saveYes = true;

	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	            // Deletes the MediaStore entry inserted above so a failed write does not leave an
	            // empty image behind.
	            resolver.delete(uri, null, null);
	            Toast.makeText(this, "파일 저장 중 오류가 발생했습니다.", Toast.LENGTH_LONG).show();
	        }
	        catch(Exception e) {
	            Toast.makeText(getApplicationContext(), "파일 저장 중 오류가 발생했습니다."+e.getMessage(), Toast.LENGTH_LONG).show();
	            if (uri != null) resolver.delete(uri, null, null);
	        }
	    }
	    else
	    {
	        final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"Pictures";
		   	File file = new File(ROOT_DIR);
		   	if(!file.exists()) {
		   		// If either folder cannot be created, the activity closes without saving.
		   		if(!file.mkdir()) {finish(); return;}
		   	}
		    final String ROOT_DIR1 = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"Pictures"+"/"+"CalendarDiary";
		 	file = new File(ROOT_DIR1);
		 	if(!file.exists()) {
		 		if(!file.mkdir()) {finish(); return;}
		 	}
	        File f  = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),"CalendarDiary/"+title);
	        FileOutputStream fos = null;
	        try{
	            fos = new FileOutputStream(f) ;
	            
	            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
	            fos.close();
		        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		        Uri contentUri = Uri.fromFile(f);
		        mediaScanIntent.setData(contentUri);
		        // The scan broadcast makes the new file visible to gallery apps.
		        sendBroadcast(mediaScanIntent);
		        //forground threada에 sleep.... 나쁜넘!
		        try { Thread.sleep(500); } catch (InterruptedException e) { e.printStackTrace(); }
		        saveYes = true;
	        }catch(IOException e){
	            Toast.makeText(this, "파일 저장 중 오류가 발생했습니다."+e.getMessage(), Toast.LENGTH_LONG).show();
	        }
	    }
	}
	
	/**
	 * Treats the event's image folder under the app directory as empty when its only entry is the
	 * thum subfolder; in that case it clears the event's ok key and removes the folder with a
	 * shell rm -R. The event id comes from strQry, so savePicture must have set it first.
	 */
	public void unLoad_Check(String fn) {
		PHOTO_DIR = fn;
    	File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"com.midetec.caldiary"+"/"+"img"+"/"+PHOTO_DIR);
		File[] files2 = dir.listFiles();
		File dir2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"com.midetec.caldiary"+"/"+"img"+"/"+PHOTO_DIR+"/"+"thum");
		File[] files3 = dir2.listFiles();
		int file_len = 0;
		if(files2 != null) file_len = files2.length;
		if(files2 != null && file_len == 1 && files2[0].getName().equals("thum")) {
			cursor = db.rawQuery("SELECT ok FROM event where  _id like  ? AND ok is not null ", new String[] { strQry.substring(2) });
			cursor.moveToFirst();
			if(cursor.getCount() > 0) db.execSQL("update event set ok = null where  _id like ? ;", new Object[] { strQry.substring(2) });
			cursor.close();
			Runtime r = Runtime.getRuntime();
			String command = "rm -R "+dir;
			try { r.exec(command); }
			catch (IOException e) { e.printStackTrace(); System.exit(-1); }
		}
    }
	
	/**
	 * Finished strokes sit in paths with a parallel list paints, so the same index gives a stroke
	 * its color; undone strokes move to the undone lists the same way. path is the stroke in
	 * progress, drawn after the stored ones.
	 */
	class DrawLine extends View {
		private ArrayList<Path> paths = new ArrayList<Path>();
		private ArrayList<Path> undonePaths = new ArrayList<Path>();
		private ArrayList<Paint> paints = new ArrayList<Paint>();
		private ArrayList<Paint> undonePaints = new ArrayList<Paint>();
		private Path path;
		private float oldX, oldY;
		private Paint paint = null;
		/**
		 * Backing bitmap sized to the layout; strokes are also drawn into it, but onDraw paints
		 * from the lists and uses the bitmap only as a null check.
		 */
		private Bitmap bitmap = null;
		private Canvas canvas = null;
		
		public DrawLine(Context context) {
			super(context);
		}
		
		public DrawLine(Context context, Rect rc) {
			this(context);
			bitmap = Bitmap.createBitmap(rc.width(), rc.height(), 
					Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			path = new Path();
		}
		
		/**
		 * After recycling, onDraw draws nothing because it checks the bitmap for null.
		 */
		protected void onDetachedFromWindow() {
			if (bitmap != null) {
				bitmap.recycle();
			}
			bitmap = null;
			super.onDetachedFromWindow();
		}
		
		public void onDraw(Canvas canvas) {
			if (bitmap != null) {
				// Repaints the dark green background, then replays every stroke with its own
				// paint, so undo and clear take effect just by changing the lists.
				canvas.drawColor(Color.rgb(19, 47, 16));
				int i = 0;
				for (Path p : paths) {
					canvas.drawPath(p, paints.get(i));
					i++;
				}
				canvas.drawPath(path, paint);
			}
		}
		
		public boolean onTouchEvent(MotionEvent et) {
			boolean result = true;
			float fx = et.getX();
			float fy = et.getY();
			new drawPoint(fx, fy, false);
			int action = et.getAction() & MotionEvent.ACTION_MASK;
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					// Starting a stroke empties the redo lists, so an undone stroke cannot return
					// once new drawing begins.
					undonePaths.clear();
					undonePaints.clear();
					path.reset();
					path.moveTo(fx, fy);
					oldX = fx;
					oldY = fy;
					break;
				case MotionEvent.ACTION_MOVE:
					float dx = Math.abs(fx - oldX);
					float dy = Math.abs(fy - oldY);
					// Moves under 4 pixels on both axes are ignored and do not advance oldX/oldY.
					// Example: from (100,100), a touch at (103,102) adds nothing; one at (106,102)
					// adds a curve ending at the midpoint (103,101).
					if (dx >= 4 || dy >= 4) {
						//기존좌표를 컨트롤 좌표로 사용해 부드럽게 연결
						path.quadTo(oldX, oldY, (fx + oldX) / 2, (fy + oldY) / 2);
						oldX = fx;
						oldY = fy;
						canvas.drawPath(path, paint);
					}
					invalidate();
					break;
				case MotionEvent.ACTION_UP:
					// Ends the stroke at the last accepted point and moves the Path and current
					// Paint into the lists; a fresh Path is made so the next stroke does not
					// change the stored one.
					path.lineTo(oldX, oldY);
					canvas.drawPath(path, paint);
					paths.add(path);
					path = new Path();
					paints.add(paint);
					invalidate();
					undoButton.setImageResource(R.drawable.undo);
					redoButton.setImageResource(R.drawable.redogray);
					saveYes = false;
					break;
				default:
					result = false;
			}
			return result;
		}
		
		/**
		 * Builds a new Paint instead of changing the old one, because finished strokes keep a
		 * reference to the Paint they were drawn with. Alpha 210 of 255 makes strokes slightly
		 * see-through.
		 */
		public void setLineColor(int color) {
			paint = new Paint();
			paint.setColor(color);
			paint.setAlpha(210);
			paint.setDither(true);
			paint.setStrokeWidth(10f);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setAntiAlias(true);
		}
		
		/**
		 * Empties the redo lists too, so a clear cannot be undone.
		 */
		public void canvasreset() {
			paths.clear();
			paints.clear();
			undonePaths.clear();
			undonePaints.clear();
			invalidate();
		}

		public void onClickUndo (){
	        if (paths.size()>0) {
	            // Both lists move in step so each stroke keeps its paint; the most recent stroke
	            // is the first undone.
	            undonePaths.add(paths.remove(paths.size()-1));
	            undonePaints.add(paints.remove(paints.size()-1));
	            invalidate();
	            saveYes = false;
		        if(paths.size() == 0) {
		        	undoButton.setImageResource(R.drawable.undogray);
			    	redoButton.setImageResource(R.drawable.redo);
		        }
		        else {
		        	undoButton.setImageResource(R.drawable.undo);
			    	redoButton.setImageResource(R.drawable.redo);
		        }
	        }
	    }
	    
	    public void onClickRedo(){
	        if (undonePaths.size()>0) {
	            // Redo takes the most recently undone stroke back, with its paint, onto the end of
	            // the drawn lists.
	            paths.add(undonePaths.remove(undonePaths.size()-1));
	            paints.add(undonePaints.remove(undonePaints.size()-1));
	            invalidate();
	            saveYes = false;
		        if(undonePaths.size() == 0) {
		        	undoButton.setImageResource(R.drawable.undo);
			    	redoButton.setImageResource(R.drawable.redogray);
		        }
		        else {
		        	undoButton.setImageResource(R.drawable.undo);
			    	redoButton.setImageResource(R.drawable.redo);
		        }
	        }
	    }
		// Watch point location
		public class drawPoint {
			private float x, y;
			private boolean draw;
	
			public drawPoint(float x, float y, boolean draw) {
				this.x = x;
				this.y = y;
				this.draw = draw;
			}
	
			public boolean getDraw() {
				return draw;
			}
	
			public void setDraw(boolean draw) {
				this.draw = draw;
			}
	
			public float getX() {
				return x;
			}
	
			public float getY() {
				return y;	
			}
		}
	}
}
