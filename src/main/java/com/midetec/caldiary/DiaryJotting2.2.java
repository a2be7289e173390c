package com.midetec.caldiary;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Editing screen for one diary entry. A single click handler covers text tools, photo attachment,
 * the photo viewer, saving and the alarm.
 */
public class DiaryJotting2 extends Activity implements View.OnTouchListener {
    boolean SyncDoing;
    boolean saveYes;
    FrameLayout GF;
    TextView image_name;
    Vibrator vibe;
    TextView mGalCnt;
    Gallery GAL;
    ImageView photoDel;
    ImageView photoCopy;
    RelativeLayout photoView_Frame;
    ClipboardManager clipboard;
    SQLiteDatabase db;
    CustomViewPager viewPager;
    async_Img asyncImg;
    Bitmap thumbNalePhoto[];
    String thumName[];
    String[] DisplayNameMdeiaStore;
    long MediaStore_Image_Id = -1;
    android.net.Uri uri;
    Cursor cursor;
    ContentResolver contentResolver;
    Uri deleteUri;
    int photo_view_delkey = -1;
    String PHOTO_DIR = "X";
    EditText edt3;
    ImageButton cma11;
    adapterForViewPager imgAdapter;
    String[] strQry;
    File file;
    Cursor rs;
    String dt_rpt_full;
    String[] items;

    /**
     * Dispatches on the clicked view's id. An id that is not listed does nothing.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.Line888: {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(edt3, 0);
                break;
            }

            case R.id.cur2: // 붙여넣기 버튼 클릭
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);
                if (clipboard.hasText()) {
                    // Pasted text goes in at the selection start and does not replace a selected
                    // range. The cursor then lands just after the pasted text. For example, "abcd"
                    // with the cursor at 2 and "XY" on the clipboard becomes "abXYcd" with the
                    // cursor at 4.
                    int pos = edt3.getSelectionStart();
                    String a = edt3.getText().toString().substring(0, pos);
                    String b = edt3.getText().toString().substring(pos);
                    edt3.setText(a + clipboard.getText() + b);
                    int size = a.length() + clipboard.getText().toString().length();
                    edt3.setSelection(size);
                    strToast("붙여넣기했습니다.");
                } else
                    strToast("붙여넣기할 내용이 없습니다.");
                break;
            case R.id.timestamp2: {// 현재시간 삽입 버튼 클릭
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);

                // This local shadows the items field. Branches are chosen by matching these
                // labels, so any label change must also change the equals checks below. Any label
                // other than the first two falls to the date-and-time branch.
                final String[] items = {"날짜", "시각", "날짜 시각"};// 타임스템프 컨텍스트 메뉴 선언
                AlertDialog.Builder builder = new AlertDialog.Builder(DiaryJotting2.this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setItems(items, new DialogInterface.OnClickListener() {

                    @SuppressWarnings("deprecation")
                    public void onClick(DialogInterface dialog, int item) {
                        // 아이템 텍스트에 따른 동작 설정
                        if (items[item].equals("날짜")) {
                            long now = System.currentTimeMillis();
                            // E is the abbreviated weekday name in the default locale. Cursor
                            // handling matches the paste case.
                            SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy/MM/dd E");
                            String time = sdfNow.format(new Date(now));
                            int pos = edt3.getSelectionStart();
                            String a = edt3.getText().toString().substring(0, pos);
                            String b = edt3.getText().toString().substring(pos);
                            edt3.setText(a + time + b);
                            int size = a.length() + time.length();
                            edt3.setSelection(size);
                            strToast("현재 날짜를 삽입합니다.");

                        } else if (items[item].equals("시각")) {
                            long now = System.currentTimeMillis();
                            SimpleDateFormat sdfNow = new SimpleDateFormat("HH:mm:ss");
                            String time = sdfNow.format(new Date(now));
                            int pos = edt3.getSelectionStart();
                            String a = edt3.getText().toString().substring(0, pos);
                            String b = edt3.getText().toString().substring(pos);
                            edt3.setText(a + time + b);
                            int size = a.length() + time.length();
                            edt3.setSelection(size);
                            strToast("현재 시각을 삽입합니다.");
                        } else {
                            long now = System.currentTimeMillis();
                            SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy/MM/dd E HH:mm:ss");
                            String time = sdfNow.format(new Date(now));
                            int pos = edt3.getSelectionStart();
                            String a = edt3.getText().toString().substring(0, pos);
                            String b = edt3.getText().toString().substring(pos);
                            edt3.setText(a + time + b);
                            int size = a.length() + time.length();
                            edt3.setSelection(size);
                            strToast("현재 날짜와 시각을 삽입합니다.");
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                break;
            }
            case R.id.cma11: // 사진첨부 이미지 클릭시 대화상자
            {
                // When the camera permission is missing, both branches send the same request with
                // code 1. The attach menu opens only on a click made after the permission is
                // granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        ActivityCompat.requestPermissions(DiaryJotting2.this, new String[]{Manifest.permission.CAMERA}, 1);
                    } else {
                        ActivityCompat.requestPermissions(DiaryJotting2.this, new String[]{Manifest.permission.CAMERA}, 1);
                    }
                } else {
                    final String[] items = {"촬영", "불러오기"};// 사진첨부 메뉴 선언

                    AlertDialog.Builder builder = new AlertDialog.Builder(DiaryJotting2.this, AlertDialog.THEME_HOLO_LIGHT);
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (items[id].equals("촬영")) {
                                Bundle bundle = new Bundle();
                                // Replaces the first two characters of strQry[0] with "OK", so
                                // "XX123" becomes "OK123". strQry[0] must be at least two
                                // characters long.
                                bundle.putString("main_qry", "OK" + strQry[0].substring(2));
                                Intent camera = new Intent(DiaryJotting2.this, myCamera.class);
                                camera.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                camera.putExtras(bundle);
                                // Request code 1 is the camera screen and request code 0 is the
                                // document picker.
                                startActivityForResult(camera, 1);
                            } else if (items[id].equals("불러오기")) {
                                Intent intentPICK = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                intentPICK.addCategory(Intent.CATEGORY_OPENABLE);
                                intentPICK.setType("image/*");
                                startActivityForResult(intentPICK, 0);
                            }

                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                break;
            }
            case R.id.cma22: // 사진첩 아이콘 클릭시
            {
                // Closing the viewer resets photo_view_delkey to -1, meaning no photo is selected,
                // and rebinds the gallery strip.
                if (photoView_Frame.getVisibility() == View.VISIBLE) {
                    photoCopy.setVisibility(View.GONE);
                    photoDel.setVisibility(View.GONE);
                    image_name.setVisibility(View.GONE);
                    photoView_Frame.setVisibility(View.GONE);
                    photo_view_delkey = -1;
                    GAL.setAdapter(new ImageAdapter2(this));
                }

                uri = android.provider.MediaStore.Images.Media.getContentUri("external");
                // In SQL LIKE, '_' matches any single character and '%' matches any run of
                // characters. The pattern therefore also accepts names with any character in the
                // positions of the underscores.
                String[] arg0 = {"CalendarDiary160_" + PHOTO_DIR + "_%"};
                String[] projection = new String[]{android.provider.MediaStore.Images.ImageColumns._ID};
                contentResolver = getApplicationContext().getContentResolver();
                cursor = contentResolver.query(uri, projection, MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?", arg0, null);
                // With photos present, this click toggles the gallery frame. A new async load
                // starts only when the frame opens and no sync is already running.
                if (cursor.getCount() > 0) {
                    if (!GF.isShown()) {
                        GF.setVisibility(View.VISIBLE);
                        if (!SyncDoing) {
                            asyncImg = new async_Img();
                            asyncImg.execute();
                        }
                    } else
                        GF.setVisibility(View.GONE);
                } else {
                    GF.setVisibility(View.GONE);
                    strToast("사진첩이 없습니다.");
                }
                break;
            }
            case R.id.minisaveD: //*******저장버튼클릭시
            {
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);
                saveData();
                spinnerSet();
                strToast("저장됐습니다.");
                break;
            }
            case R.id.photo_view_copy: {
                // The selected index is fixed when the dialog opens, so the copy uses the photo
                // that was previewed. It must be 0 or more to index thumName.
                final int xxx = photo_view_delkey;
                AlertDialog.Builder od = new AlertDialog.Builder(DiaryJotting2.this, AlertDialog.THEME_HOLO_LIGHT);
                od.setIcon(R.drawable.today);
                od.setTitle("복사");
                od.setMessage(thumName[xxx] + "\n을 내장 메모리>Download 폴더로\n복사할까요?");
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.sample, (ViewGroup) findViewById(R.id.sample_layout));
                ImageView image = (ImageView) layout.findViewById(R.id.sample_photo);
                ViewGroup.LayoutParams params = image.getLayoutParams();
                DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
                params.width = dm.widthPixels;
                // The preview is as wide as the screen and one third as tall, e.g. 1080 px wide
                // gives 360 px tall.
                params.height = dm.widthPixels / 3;
                image.setLayoutParams(params);
                File photoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.midetec.caldiary/img/" + PHOTO_DIR + "/" + thumName[xxx]);
                // If the source file is missing, the dialog still opens, just without a preview.
                if (photoFile.exists()) {
                    Glide.with(getApplicationContext()).load(Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.midetec.caldiary/img/" + PHOTO_DIR + "/" + thumName[xxx]).dontAnimate().into(image);
                }
                od.setView(layout);

                // 확인 버튼 클릭시
                od.setPositiveButton("예", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        MjsMethod mFileCopy = new MjsMethod();

                        File fileCopyFr = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.midetec.caldiary/img/" + PHOTO_DIR + "/" + thumName[xxx]);
                        // The copy keeps the same file name inside the public Downloads directory.
                        File fileCopyTo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + thumName[xxx]);
                        mFileCopy.mFileCopy(fileCopyFr + "", fileCopyTo + "");
                        Toast.makeText(getApplicationContext(), "내 파일>내장 메모리>Download 폴더로 복사됐습니다.", Toast.LENGTH_LONG).show();

                    }
                });

                // 취소 버튼 클릭시
                od.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
                od.show();
                break;
            }
            case R.id.photo_view_del: {
                AlertDialog.Builder od = new AlertDialog.Builder(DiaryJotting2.this, AlertDialog.THEME_HOLO_LIGHT);
                od.setIcon(R.drawable.today);
                od.setTitle("삭제");
                // The message uses the display name, but the URI uses thumName. After a refresh,
                // thumName holds the MediaStore row id as text.
                od.setMessage(DisplayNameMdeiaStore[photo_view_delkey] + "\n을 삭제할까요?");
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.sample, (ViewGroup) findViewById(R.id.sample_layout));
                ImageView image = (ImageView) layout.findViewById(R.id.sample_photo);
                ViewGroup.LayoutParams params = image.getLayoutParams();
                DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
                params.width = dm.widthPixels;
                params.height = dm.widthPixels / 3;
                image.setLayoutParams(params);
                deleteUri = Uri.withAppendedPath(android.provider.MediaStore.Images.Media.getContentUri("external"), thumName[photo_view_delkey]);
                Glide.with(getApplicationContext()).load(Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, thumName[photo_view_delkey])).dontAnimate().into(image);
                od.setView(layout);

                // 확인 버튼 클릭시
                od.setPositiveButton("예", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //삭제
                        deleteUri = Uri.withAppendedPath(android.provider.MediaStore.Images.Media.getContentUri("external"), thumName[photo_view_delkey]);
                        contentResolver.delete(deleteUri, null, null);

                        uri = android.provider.MediaStore.Images.Media.getContentUri("external");

                        String[] arg0 = {"CalendarDiary160_" + PHOTO_DIR + "_%"};
                        String[] projection = new String[]{android.provider.MediaStore.Images.ImageColumns._ID, android.provider.MediaStore.Images.ImageColumns.DISPLAY_NAME, android.provider.MediaStore.Images.ImageColumns.MIME_TYPE};
                        contentResolver = getApplicationContext().getContentResolver();
                        // Re-queries after the delete so the three parallel arrays match what is
                        // left.
                        cursor = contentResolver.query(uri, projection, MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?", arg0, null);
                        Bitmap bm = null;
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            // thumbNalePhoto, thumName and DisplayNameMdeiaStore are parallel and
                            // share one index per row.
                            thumbNalePhoto = new Bitmap[cursor.getCount()];
                            thumName = new String[cursor.getCount()];
                            DisplayNameMdeiaStore = new String[cursor.getCount()];
                            int count = 0;
                            do {
                                MediaStore_Image_Id = cursor.getLong(cursor.getColumnIndex(projection[0]));
                                deleteUri = Uri.withAppendedPath(uri, Long.toString(MediaStore_Image_Id));
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                bm = android.provider.MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), MediaStore_Image_Id, android.provider.MediaStore.Images.Thumbnails.MINI_KIND, options);
                                // Stores the MediaStore id, not the file name. Later delete URIs
                                // are built from it.
                                thumName[count] = MediaStore_Image_Id + "";
                                thumbNalePhoto[count] = bm;
                                int a = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
                                String tmp = cursor.getString(a);
                                // 세 번째 '_' 뒤의 부분이 표시 이름
                                String[] after = tmp.split("_");
                                String after2 = "";
                                for (int t = 3; t < after.length; t++) {
                                    if (t == after.length - 1)
                                        after2 += after[t];
                                    else
                                        after2 += after[t] + "_";
                                }
                                DisplayNameMdeiaStore[count] = after2;
                                count++;
                            } while (cursor.moveToNext());
                            GAL.setAdapter(new ImageAdapter2(DiaryJotting2.this));
                            // The count badge is shown only for two or more photos.
                            if (thumbNalePhoto.length > 1) {
                                mGalCnt.setText(" " + thumbNalePhoto.length + " ");
                                mGalCnt.setVisibility(mGalCnt.VISIBLE);
                            } else if (thumbNalePhoto.length == 1) {
                                mGalCnt.setVisibility(mGalCnt.INVISIBLE);
                            }
                            // Steps back one so the index stays in range when the last photo was
                            // removed. For example, three photos viewed at index 2 become two
                            // photos viewed at index 1. Index 0 stays 0.
                            if (photo_view_delkey > 0)
                                photo_view_delkey = photo_view_delkey - 1;
                            viewPager.setAdapter(imgAdapter);
                            viewPager.setPageMargin(30);
                            viewPager.setCurrentItem(photo_view_delkey, false);
                            image_name.setText(" " + (photo_view_delkey + 1) + "/" + thumName.length + "  " + thumName[photo_view_delkey]);
                            GAL.setSelection(photo_view_delkey);
                        }
                        // With no photos left, the gallery closes, the frame icon is reset, and
                        // the photo mark is cleared from event rows.
                        if (cursor.getCount() < 1) {
                            GF.setVisibility(GF.GONE);
                            ImageView img = (ImageView) findViewById(R.id.cma22);
                            img.setImageResource(R.drawable.photoframe);
                            // PHOTO_DIR is used as the LIKE pattern. Without '%' or '_' in it,
                            // this matches the whole value, case-insensitively for ASCII letters.
                            rs = db.rawQuery("SELECT ok FROM event where  ok like  ?", new String[]{PHOTO_DIR});  //ok is photo
                            rs.moveToFirst();
                            if (rs.getCount() > 0)
                                db.execSQL("update event set ok = null where  ok like  ? ;", new Object[]{PHOTO_DIR});  //ok is photo
                            rs.close();
                        }
                        // bm is the last thumbnail fetched in the loop. It stays null when no rows
                        // remain or the thumbnail could not be read, and either way the viewer is
                        // closed.
                        if (bm == null) {
                            photoCopy.setVisibility(photoCopy.GONE);
                            photoDel.setVisibility(photoDel.GONE);
                            photoView_Frame.setVisibility(photoView_Frame.GONE);
                            image_name.setVisibility(image_name.GONE);
                            photo_view_delkey = -1;
                            GAL.setAdapter(new ImageAdapter2(DiaryJotting2.this));
                        }
                        // Records that the stored photos changed since the last save.
                        saveYes = true;
                        Toast.makeText(getApplicationContext(), "삭제됐습니다.", Toast.LENGTH_LONG).show();
                    }
                });

                // 취소 버튼 클릭시
                od.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //취소시 처리 없음
                    }
                });
                od.show();
                break;
            }
            // Same save sequence as minisaveD.
            case R.id.okbutton11: { // 저장버튼클릭시
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);
                saveData();
                spinnerSet();
                strToast("저장됐습니다.");
                break;
            }
            case R.id.alarmbtnD2: {
                // The alarm dialog needs READ_PHONE_STATE. Missing permission is requested with
                // code 0 in both branches, and the dialog opens only on a later click once the
                // permission is granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
                    }
                } else {
                    // 알람대화상자 출력
                    alarmbutton(dt_rpt_full);
                }
                break;
            }

            case R.id.menu_updown: // 상단상태바 숨기기 이벤트
            {
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);
                menuOnOff();
                break;
            }
            case R.id.btnrefreshjot: // 새로고침 이미지 이벤트
            {
                vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibe.vibrate(10);
                // Calls onResume directly to reload the screen's data without leaving the
                // activity.
                onResume();
                break;
            }

        }
    }

}
