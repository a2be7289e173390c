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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One screen edits a solar event, a lunar event or a diary entry for a date, depending on Diary_2,
 * together with that entry's photo gallery.
 */
public class Diary2 extends Activity implements View.OnTouchListener {

    /**
     * Mode 1 is a solar event (sl 'S'), 2 is a lunar event (sl 'L'), and 3 is a diary entry (sl
     * 'D').
     */
    int Diary_2 = 3;
    String TF = "T";
    /**
     * PHOTO_DIR is the group key for this entry's photos. It is the middle part of each saved
     * display name and is also written to the event's ok column.
     */
    String lunarString, solarString, diaryString, save_id_key, PHOTO_DIR = "X";
    long MediaStore_Image_Id = -1;
    /**
     * strQry[1] is the dt key. strQry[0] with its first two characters removed is the event _id.
     */
    String[] strQry;
    boolean Dtitle, Stitle, Ltitle, saveYes;
    Cursor cursor, rs;
    ContentResolver contentResolver;
    EditText edt1, edt2, edt3;
    Uri uri;
    TextView image_name;
    /**
     * -1 means the viewer has no current photo. It is used as a 0-based index into the thumbnails.
     */
    int photo_view_delkey = -1; //지웠을때 슬라이드 1-index 값못찾을때 보정
    Gallery GAL;
    FrameLayout GF;
    File file;
    Bitmap[] thumbNalePhoto;
    String[] thumName;
    Handler mHandler;
    TextView mGalCnt;
    ImageView photoDel, photoCopy;
    boolean menuOn;
    View Custom_Layout;
    SQLiteDatabase db;
    boolean homebutton_for_async_Diary = false;
    String ringtonePath = null;

    RelativeLayout photoView_Frame;

    CustomViewPager viewPager;
    adapterForViewPager imgAdapter;

    /**
     * Toggles the bottom button bar. The existence of menuoff.txt in app storage records that the
     * menu is closed, and only the arrow for the current mode is updated.
     */
    public void menuOnOff() { // 메뉴 열고 닫고

        LinearLayout L_mL = (LinearLayout)findViewById(R.id.LineButton);

        ImageButton btnup = (ImageButton) findViewById(R.id.menu_updown1);
        ImageButton btnup2 = (ImageButton) findViewById(R.id.menu_updown2);
        ImageButton btnup3 = (ImageButton) findViewById(R.id.menu_updown);


            if (menuOn) { //메뉴 연거ON
                menuOn = false;
                if(Diary_2 == 1) btnup.setImageResource(R.drawable.arrow_up);
                if(Diary_2 == 2) btnup2.setImageResource(R.drawable.arrow_up);
                if(Diary_2 == 3) btnup3.setImageResource(R.drawable.arrow_up);
                L_mL.setVisibility(View.VISIBLE);
                ((ImageButton) findViewById(R.id.minisaveD)).setVisibility(View.GONE);
                File mFile = getFileStreamPath("menuoff.txt");
                if (mFile.isFile()) mFile.delete();
            }else{ //메뉴닫았음 ON
                menuOn = true;
                if(Diary_2 == 1) btnup.setImageResource(R.drawable.arrow_down);
                if(Diary_2 == 2) btnup2.setImageResource(R.drawable.arrow_down);
                if(Diary_2 == 3) btnup3.setImageResource(R.drawable.arrow_down);
                L_mL.setVisibility(View.GONE);
                ((ImageButton) findViewById(R.id.minisaveD)).setVisibility(View.VISIBLE);
                FileOutputStream MinO = null;
                File mFile = getFileStreamPath("menuoff.txt");
                try {
                    // The file is left empty because only its presence matters.
                    MinO = new FileOutputStream(mFile);
                    MinO.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This flag is set on every pause.
        homebutton_for_async_Diary = true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) { // 백key 테스트//백
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            // While the photo viewer is open, back only closes the viewer and rebuilds the
            // gallery. The activity stays.
            if (photoView_Frame.getVisibility() == View.VISIBLE) {
                photoCopy.setVisibility(View.GONE);
                photoDel.setVisibility(View.GONE);
                photoView_Frame.setVisibility(View.GONE);
                photo_view_delkey = -1;
                GAL.setAdapter(new ImageAdapter2(this));
                return true;
            }
            // The save prompt appears only when the field for the current mode differs from the
            // text it was loaded with. Both answers then leave through onBackPressed.
            if (
                            ((Diary_2 == 1) && (!edt1.getText().toString()
                                    .equals(solarString)))
                            || ((Diary_2 == 2) && (!edt2.getText().toString()
                            .equals(lunarString)))
                            || ((Diary_2 == 3) && (!edt3.getText().toString()
                            .equals(diaryString)))) { // 저장 확인 Dialog

                AlertDialog.Builder builder2;
                builder2 = new AlertDialog.Builder(Diary2.this,
                        AlertDialog.THEME_HOLO_LIGHT);
                builder2.setIcon(R.drawable.today);

                builder2.setTitle("저장 확인");

                if (Diary_2 == 1)
                    builder2.setMessage("양력 일정을 저장할까요?");
                else if (Diary_2 == 2)
                    builder2.setMessage("음력 일정을 저장할까요?");
                else
                    builder2.setMessage("일기를 저장할까요?");
                builder2.setPositiveButton("예",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                saveData();
                                // saveData runs first so that saveYes and save_id_key are set
                                // before onBackPressed builds the result.
                                onBackPressed();
                            }
                        });
                builder2.setNegativeButton("아니오",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                onBackPressed();
                            }
                        });
                builder2.show();


            } else {
                onBackPressed();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The result is returned on the launching intent. back_save is "Y" or "N", and on "Y"
     * back_save_dt (the date key) and back_save_id are added. All three modes send the same
     * strQry[1].
     */
    public void onBackPressed() {
        if (photoView_Frame.getVisibility() == View.VISIBLE) {
            photoCopy.setVisibility(View.GONE);
            photoDel.setVisibility(View.GONE);
            photoView_Frame.setVisibility(View.GONE);
            photo_view_delkey = -1;
            GAL.setAdapter(new ImageAdapter2(this));
            return;
        }

        Intent myIntent = getIntent(); //백
        if (saveYes) {
            myIntent.putExtra("back_save", "Y");
            if (Diary_2 == 1) {
                myIntent.putExtra("back_save_dt", strQry[1]);
            } else if (Diary_2 == 2) {
                myIntent.putExtra("back_save_dt", strQry[1]);
            } else {
                myIntent.putExtra("back_save_dt", strQry[1]);
            }
            myIntent.putExtra("back_save_id", save_id_key);

        } else {
            myIntent.putExtra("back_save", "N");
        }
        setResult(RESULT_OK, myIntent);
        // The database is closed here, so nothing may use db after this call.
        db.close();
        finish();
    }

    public void timerHandler_date() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                new MjsMethod();
                if (Diary_2 != 1) {
                    int mode = Diary_2;
                }
            }
        };
    }

    /**
     * Pads to two digits. For example, 7 gives "07" and 12 gives "12", while values of 10 and
     * above are returned unchanged.
     */
    public String doubleString(int id) {
        if (id < 10) {
            return "0" + String.valueOf(id);
        } else {
            return String.valueOf(id);
        }
    }

    /**
     * Returning false keeps the options menu from being shown.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        //메뉴버튼으로 넘어가지 않게
        super.onCreateOptionsMenu(menu);
        return false;
    }

    /**
     * Inserts the row when none exists for this mode and date, otherwise updates it. It records
     * the row id in save_id_key for the back result, and tf is always written as "T".
     */
    public void saveData(){ //저장버튼//저장
        TF = "T";
        if (Diary_2 == 1) {
            if (!Stitle) {
                db
                        .execSQL("insert into event (sl, dt, title, rpt, tf, alarm) values ('S' , '"
                                + strQry[1].toString()
                                + "',  '"
                                + edt1.getText().toString().replace("'", "''")
                                + "', '매년',  '" + TF + "', null);");
                // The new row's _id is read from the last row of an unordered select over the
                // whole table. This takes the row just inserted as the last one returned.
                rs = db.rawQuery(
                        "SELECT _id, ok FROM event", null); //rawQuery(쿼리문, 인수)
                rs.moveToLast();

                save_id_key = rs.getString(0);
                rs.close();
            } else {
                db.execSQL("update event set " + "title = '" + edt1.getText().toString().replace("'", "''")
                        + "', " + "tf = '" + TF + "'" + " where sl like 'S' AND dt like  '"
                        + strQry[1].toString() + "' ;");

                rs = db.rawQuery(
                        "SELECT _id" + " FROM event " + " where sl like 'S' AND dt like  '"
                                + strQry[1].toString() + "'", null); //rawQuery(쿼리문, 인수)
                rs.moveToFirst();
                save_id_key = rs.getString(0);
                rs.close();
            }
            saveYes = true;
        }else if (Diary_2 == 2) {
            // For a lunar entry, "00.00" in strQry[1] marks a date outside the lunar range.
            // Nothing is written and saveYes is cleared, so the result reports no save.
            if (strQry[1].toString().trim().equals("00.00")) {
                Toast.makeText(getApplicationContext(), "음력 구간 밖입니다",
                        Toast.LENGTH_SHORT).show();
                saveYes = false;
            } else {
                if (!Ltitle) {
                    db
                            .execSQL("insert into event (sl, dt, title, rpt, tf, alarm) values ('L' , '"
                                    + strQry[1].toString()
                                    + "',  '"
                                    + edt2.getText().toString().replace("'", "''")
                                    + "', '매년', '" + TF + "', null);");
                    rs = db.rawQuery(
                            "SELECT _id, ok FROM event", null); //rawQuery(쿼리문, 인수)
                    rs.moveToLast();
                    save_id_key = rs.getString(0);

                    rs.close();
                } else {
                    db.execSQL("update event set " + "title = '"
                            + edt2.getText().toString().replace("'", "''") + "', "
                            + "tf = '" + TF
                            + "' where sl like 'L' AND dt like  '"
                            + strQry[1].toString() + "';");
                    rs = db.rawQuery(
                            "SELECT _id, ok FROM event "
                                    + " where sl like 'L' AND dt like  '"
                                    + strQry[1].toString() + "'", null); //rawQuery(쿼리문, 인수)

                    rs.moveToFirst();
                    save_id_key = rs.getString(0);
                    rs.close();
                }
                saveYes = true;
            }
        } else { // Diary
            if (!Dtitle) {
                // A diary entry keeps its text in memo with a null rpt, whereas solar and lunar
                // events use title with rpt '매년'.
                db.execSQL("insert into event (sl, dt, memo,tf, rpt, alarm) values (  'D',  '" + strQry[1].toString()+ "',  '" + edt3.getText().toString().replace("'", "''") + "', '" + TF + "', null, null);");
                rs = db.rawQuery(
                        "SELECT _id, ok FROM event", null); //rawQuery(쿼리문, 인수)
                rs.moveToLast();
                save_id_key = rs.getString(0);
                rs.close();
            } else {
                db.execSQL("update event set " + "memo = '"
                        + edt3.getText().toString().replace("'", "''") + "', "
                        + "tf = '" + TF
                        + "' where  sl like 'D' AND dt like  '"
                        + strQry[1].toString() + "';");
                rs = db.rawQuery(
                        "SELECT _id, ok FROM event "
                                + " where  sl like 'D' AND dt like  '"
                                + strQry[1].toString() + "'", null); //rawQuery(쿼리문, 인수)
                rs.moveToFirst();
                save_id_key = rs.getString(0);
                rs.close();
            }
            saveYes = true;
        }
    }

/* 이미지를 얻어오기 위한 작업 */
    @SuppressWarnings("deprecation")
    protected void onActivityResult(int select, int result, Intent data) {
        super.onActivityResult(select, result, data);
        if (result == Activity.RESULT_OK) {
            if (select == 0) { //사진 갤러리
                if (data != null) { //갤러리를 열었다 그대로 왔을시 종료

                    String display_name = getRealPathFromURI_Name(data.getData());

                    // The display name is "CalendarDiary160_" + PHOTO_DIR + "_" + the picked
                    // file's name. The LIKE patterns in both reload queries use this same prefix
                    // to find the entry's photos, so the name and the patterns must change
                    // together.
                    StringBuilder Name = new StringBuilder();
                    Name.
                            append("CalendarDiary160").
                            append('_').
                            append(PHOTO_DIR).
                            append('_').
                            append(display_name);

                    String MencompressImageOutputPath = Name.toString();

                    strToast(display_name+" ");

                    File file; // 사진 저장 폴더 방식// 폴더 생성
                    // On Q and later the copy goes through MediaStore into Pictures/CalendarDiary.
                    // IS_PENDING is set to 1 so other apps do not see a half-written image, and it
                    // is cleared to 0 once the bytes are written. Older versions write the file
                    // directly and then request a media scan.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        try {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES+ "/CalendarDiary/");
                            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, MencompressImageOutputPath);
                            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                                contentValues.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);

                            ContentResolver resolver = getApplicationContext().getContentResolver();
                            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                            ParcelFileDescriptor parcelFileDescriptor;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                parcelFileDescriptor = getApplicationContext().getContentResolver().openFileDescriptor(imageUri, "w", null);
                            }else{
                                parcelFileDescriptor = null;
                            }

                            FileOutputStream fd = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
                            InputStream is = getContentResolver().openInputStream(data.getData());
                            // The copy runs in 1024-byte chunks until read signals the end of the
                            // stream.
                            byte[] buf = new byte[1024];
                            while (true) {
                                int len = is.read(buf);
                                if (len <= 0) break;
                                fd.write(buf, 0, len);
                            }
                            is.close();
                            fd.close();

                            parcelFileDescriptor.close();

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                contentValues.clear();
                                // The entry stays pending until this update runs. If the copy
                                // throws before this point, IS_PENDING is left at 1.
                                contentValues.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
                                resolver.update(imageUri, contentValues, null, null);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }else{

                        String mMedia = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures";
                        file = new File(mMedia);
                        // If a folder is missing and cannot be created, the activity closes
                        // without copying the photo or updating the row.
                        if (!file.exists() && !file.mkdir()) {
                            finish();
                            return;
                        }

                        mMedia = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures" + "/" + "CalendarDiary";
                        file = new File(mMedia);
                        if (!file.exists() && !file.mkdir()) {
                            finish();
                            return;
                        }

                        file = new File(Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                                + "/" + "CalendarDiary/" + MencompressImageOutputPath);

                        FileOutputStream fd;
                        try {
                            fd = new FileOutputStream(file);
                            InputStream is = getContentResolver().openInputStream(data.getData());
                            byte[] buf = new byte[1024];
                            while (true) {
                                int len = is.read(buf);
                                if (len <= 0) {
                                    break;
                                }
                                fd.write(buf, 0, len);
                            }
                            is.close();
                            fd.close();
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(file);
                            intent.setData(uri);
                            sendBroadcast(intent);
                            try {
                                // This waits 500 ms on the calling thread after requesting the
                                // scan, giving the new file a chance to appear in the MediaStore
                                // query below.
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } catch (IOException ignored) {}
                    }

                    // Writing PHOTO_DIR into the ok column ties this event row to its photo group.
                    // The row is chosen by strQry[0] with its first two characters dropped.
                    db.execSQL("update event set " + "ok = '" + PHOTO_DIR + "' where _id like  '"
                            + strQry[0].substring(2) + "' ;");
                    save_id_key = strQry[0].substring(2);
                    // Setting saveYes here makes the back result report a change even when no text
                    // was saved.
                    saveYes = true;


                    uri = MediaStore.Images.Media.getContentUri("external");
                    /* Image의 ID, Name, 파일명 */
                    String[] projection = new String[] {
                            MediaStore.Images.ImageColumns._ID, //파일 아이디
                            MediaStore.Images.ImageColumns.DISPLAY_NAME, //파일 이름
                            MediaStore.Images.ImageColumns.MIME_TYPE};
                    // In LIKE, "_" matches any single character and "%" matches any run of
                    // characters. The pattern therefore also matches names that have any character
                    // where the underscores sit, not only a literal underscore.
                    String[] selectionArgs = { "CalendarDiary160_" + PHOTO_DIR + "_%" };
                    contentResolver = getApplicationContext().getContentResolver();
                    String selection = MediaStore.Images.ImageColumns.DISPLAY_NAME + " LIKE ?";

                    Cursor imageCursor = contentResolver.query(uri,projection, selection, selectionArgs, null);
                    Bitmap tmpBitmap = null;

                    // The thumbnail arrays are replaced only when at least one image matches. With
                    // no match, the previous arrays are kept.
                    if (imageCursor.getCount() > 0) {
                        imageCursor.moveToFirst();
                        thumbNalePhoto = null;
                        thumbNalePhoto = new Bitmap[imageCursor.getCount()];
                        thumName = null;
                        thumName = new String[imageCursor.getCount()];
                        int i = 0;
                        do {
                            // 이미지 ID
                            MediaStore_Image_Id = imageCursor
                                    .getLong(imageCursor
                                            .getColumnIndex(MediaStore.Images.ImageColumns._ID));

                            // 도우미 static 메소드로 전체 Uri 얻기
                            Uri fullPhotoUri = Uri.withAppendedPath(uri,
                                    Long.toString(MediaStore_Image_Id));
                            // 비트맵으로 읽기
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            tmpBitmap = MediaStore.Images.Thumbnails
                                    .getThumbnail(getContentResolver(),
                                            MediaStore_Image_Id,
                                            MediaStore.Images.Thumbnails.MINI_KIND,
                                            options);
                            // thumName holds the MediaStore id as text. That id is what the viewer
                            // label shows as the photo name.
                            thumName[i] = MediaStore_Image_Id + "";
                            thumbNalePhoto[i] = tmpBitmap;

                            i = i + 1;
                        } while (imageCursor.moveToNext());

                    }
                    GAL.setAdapter(new ImageAdapter2(this));

                    // The count badge appears only for two or more photos. A single photo hides
                    // it.
                    if (thumbNalePhoto.length > 1) {
                        mGalCnt.setText(" " + thumbNalePhoto.length + " ");
                        mGalCnt.setVisibility(View.VISIBLE);
                    } else if (thumbNalePhoto.length == 1) {
                        mGalCnt.setVisibility(View.INVISIBLE);
                    }
                    // -1 means no photo is selected. It is moved to 0 so the gallery and pager
                    // start at the first photo.
                    if (photo_view_delkey == -1) photo_view_delkey = 0;
                    GAL.setSelection(photo_view_delkey);

                    if (photoView_Frame.getVisibility() == View.VISIBLE) {
                        viewPager.setAdapter(imgAdapter);
                        viewPager.setPageMargin(30);
                        viewPager.setCurrentItem(photo_view_delkey, false);
                        // Label example: index 0 of 3 photos whose id is 57 shows " 1/3  57".
                        image_name.setText(" " + (photo_view_delkey + 1) + "/"
                                + thumName.length + "  "
                                + thumName[photo_view_delkey]);
                    }
                    // With no matching images, the gallery frame is hidden and the empty photo
                    // frame is shown instead.
                    if (imageCursor.getCount() < 1) {
                        GF.setVisibility(View.GONE);
                        ImageView cma2 = (ImageView) findViewById(R.id.cma2);
                        cma2.setImageResource(R.drawable.photoframe);
                    }
                    // tmpBitmap holds the last thumbnail read. It is null when no rows matched or
                    // the last thumbnail could not be loaded, and in that case the viewer is
                    // closed and the index reset.
                    if (tmpBitmap == null) {
                        photoCopy.setVisibility(View.GONE);
                        photoDel.setVisibility(View.GONE);
                        photoView_Frame.setVisibility(View.GONE);
                        image_name.setVisibility(View.GONE);
                        photo_view_delkey = -1;
                        GAL.setAdapter(new ImageAdapter2(this));
                    }
                }
            }
            // A picked ringtone is kept as its URI string. A null pick means silence, and the bell
            // button then reads "무음".
            if (select == 777) { //알람 벨 선택
                Uri uri = data
                        .getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                if (uri != null) {
                    ringtonePath = uri.toString();
                    UriFileName(ringtonePath);

                } else {
                    ringtonePath = null;
                    final Button btnbell = (Button) Custom_Layout
                            .findViewById(R.id.btnbell);
                    btnbell.setText("무음");
                }
            }
            if (select == 1) {
                if(data != null){
                    // The returning screen must always set back_save, because it is compared
                    // without a null check. "Y" means photos changed and brings a new _PHOTO_DIR.
                    if (data.getStringExtra("back_save").equals("Y")) { //사진 파일 삭제표시 for 폴더
                        saveYes = true;
                        // The group key is replaced before the reload, so the query below lists
                        // the group the returning screen chose.
                        PHOTO_DIR = data.getStringExtra("_PHOTO_DIR"); //photo_Del
                        save_id_key = strQry[0].substring(2);

                        uri = MediaStore.Images.Media.getContentUri("external");
                        /* Image의 ID, Name, 파일명 */
                        String[] projection = new String[]{
                                MediaStore.Images.ImageColumns._ID, //파일 아이디
                                MediaStore.Images.ImageColumns.DISPLAY_NAME, //파일 이름
                                MediaStore.Images.ImageColumns.MIME_TYPE};
                        String[] selectionArgs = {"CalendarDiary160_" + PHOTO_DIR + "_%"};

                        contentResolver = getApplicationContext().getContentResolver();
                        String selection = MediaStore.Images.ImageColumns.DISPLAY_NAME + " LIKE ?";

                        Cursor imageCursor = contentResolver.query(this.uri, projection, selection, selectionArgs, null);
                        Bitmap tmpBitmap = null;

                        if (imageCursor.getCount() > 0) {
                            imageCursor.moveToFirst();
                            thumbNalePhoto = null;
                            thumbNalePhoto = new Bitmap[imageCursor.getCount()];
                            thumName = null;
                            thumName = new String[imageCursor.getCount()];
                            int i = 0;
                            do {
                                // 이미지 ID
                                MediaStore_Image_Id = imageCursor.getLong(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                                // 도우미 static 메소드로 전체 Uri 얻기
                                Uri fullPhotoUri = Uri.withAppendedPath(uri, Long.toString(MediaStore_Image_Id));
                                // 비트맵으로 읽기
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // MINI_KIND: 512 x 384, MICRO_KIND: 96 x 96
                                tmpBitmap = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(),
                                        MediaStore_Image_Id, MediaStore.Images.Thumbnails.MINI_KIND, options);

                                thumName[i] = MediaStore_Image_Id + "";
                                thumbNalePhoto[i] = tmpBitmap;

                                i = i + 1;
                            } while (imageCursor.moveToNext());

                        }
                        GAL.setAdapter(new ImageAdapter2(this));
                        if (thumbNalePhoto.length > 1){
                            mGalCnt.setText(" " + thumbNalePhoto.length + " ");
                            mGalCnt.setVisibility(View.VISIBLE);
                        }else if (thumbNalePhoto.length == 1){
                            mGalCnt.setVisibility(View.INVISIBLE);
                        }

                        if (photo_view_delkey == -1) photo_view_delkey = 0;
                        GAL.setSelection(photo_view_delkey);
                        if (photoView_Frame.getVisibility() == View.VISIBLE) {
                            viewPager.setAdapter(imgAdapter);
                            viewPager.setPageMargin(30);
                            viewPager.setCurrentItem(photo_view_delkey, false);
                            image_name.setText(" " + (photo_view_delkey + 1) + "/" + thumName.length + "  " + thumName[photo_view_delkey]);

                        }
                        if (imageCursor.getCount() < 1){
                            GF.setVisibility(View.GONE);
                            ImageView cma2 = (ImageView) findViewById(R.id.cma2);
                            cma2.setImageResource(R.drawable.photoframe);
                        }
                        if (tmpBitmap == null) {
                            photoCopy.setVisibility(View.GONE);
                            photoDel.setVisibility(View.GONE);
                            photoView_Frame.setVisibility(View.GONE);
                            image_name.setVisibility(View.GONE);
                            photo_view_delkey = -1;
                            GAL.setAdapter(new ImageAdapter2(this));
                        }
                    }
                }
            }
        }
    }
}
