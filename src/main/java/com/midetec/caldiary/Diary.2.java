package com.midetec.caldiary;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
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
 * Diary editing screen: three text fields (edt1, edt2, edt3), a photo strip stored in MediaStore,
 * and timestamp and paste helpers. Diary_2 picks which field most actions apply to.
 */
public class Diary extends Activity implements View.OnTouchListener {

    EditText edt1;
    EditText edt2;
    EditText edt3;
    SQLiteDatabase db;
    Cursor rs;
    ClipboardManager clipboard;
    ImageButton cma1;
    Gallery GAL;
    CustomViewPager viewPager;

    FrameLayout GF;
    TextView mGalCnt;
    boolean saveYes, SyncDoing;
    String dt_rpt_full;

    String[] strQry;
    String[] thumName;
    String[] DisplayNameMdeiaStore;

    Bitmap[] thumbNalePhoto;
    ImageView photoCopy, photoDel;
    TextView image_name;
    adapterForViewPager imgAdapter;
    Vibrator vibe;

    RelativeLayout photoView_Frame;
    async_Img asyncImg;

    /**
     * Holds -1 until a MediaStore row has been read. Afterwards it keeps the _ID of the last row
     * visited.
     */
    long MediaStore_Image_Id = -1;

    /**
     * Index into thumName and DisplayNameMdeiaStore of the photo open in the viewer. -1 means no
     * photo is open, and the delete and copy cases must not run while it is -1.
     */
    int photo_view_delkey = -1;
    /**
     * Selects the active field: 1 is edt1, 2 is edt2, 3 is edt3. Starts at 3, so edt3 is used
     * until another value is set.
     */
    int Diary_2 = 3;
    /**
     * While saved_id is "0", the camera case builds PHOTO_DIR from strQry instead of from the
     * saved id. PHOTO_DIR stays "X" until it is set.
     */
    String PHOTO_DIR = "X", saved_id = "0";
    File file;
    Cursor cursor;
    ContentResolver contentResolver;
    Uri uri, deleteUri;

    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.Line999:
                // Only 1, 2 and 3 are handled here. Any other Diary_2 value shows no keyboard.
                if (Diary_2 == 1) {
                    InputMethodManager imm3 = (InputMethodManager) this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm3.showSoftInput(edt1, 0);
                } else if (Diary_2 == 2) {
                    InputMethodManager imm3 = (InputMethodManager) this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm3.showSoftInput(edt2, 0);
                } else if (Diary_2 == 3) {
                    InputMethodManager imm3 = (InputMethodManager) this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm3.showSoftInput(edt3, 0);
                }
                break;
            case R.id.btnrefresh:
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(10);
                // onResume is called directly so the screen reloads its data without leaving the
                // activity.
                onResume();

                break;
            case R.id.minisaveD:
            case R.id.minisaveL:
            case R.id.minisaveS:
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // 10 ms vibration as touch feedback. The other buttons use the same length.
                vibe.vibrate(10);
                saveData();
                // Reload after saving so the shown data matches what was written. The toast
                // appears only if saveYes is true after the reload.
                onResume();
                if (saveYes) {
                    strToast("저장됐습니다.");
                }
                break;
            case R.id.menu_updown:
            case R.id.menu_updown1:
            case R.id.menu_updown2:
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(10);
                menuOnOff();
                break;
            case R.id.okbutton1:
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(10);
                saveData();
                onResume();
                if (saveYes) {
                    strToast("저장됐습니다.");
                }
                break;
            case R.id.alarmbtnD:
                // Permission request code 0 is READ_PHONE_STATE and code 1 is CAMERA. Both
                // rationale branches make the same request, so a tap without the permission only
                // requests it. The alarm runs on a later tap once the permission is granted.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_PHONE_STATE)) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.READ_PHONE_STATE}, 0);

                    } else {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.READ_PHONE_STATE}, 0);

                    }
                } else {
                    alarmbutton(dt_rpt_full);
                }
                break;
            case R.id.timestamp:
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(10);
                final String[] items00 = {"날짜", "시각",
                        "날짜 시각"};
                AlertDialog.Builder builder00 = new AlertDialog.Builder(this,
                        AlertDialog.THEME_HOLO_LIGHT);
                builder00.setItems(items00, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int pos) {
                        // The labels are matched by string equality, so each label here must stay
                        // identical to its entry in items00. The last branch takes the combined
                        // date-and-time entry.
                        if (items00[pos].equals("날짜")) {
                            long now = System.currentTimeMillis();
                            Date date000 = new Date(now);
                            SimpleDateFormat sdfNow00 = new SimpleDateFormat(
                                    "yyyy/MM/dd E");
                            String strNow00 = sdfNow00.format(date000);
                            String noww1 = strNow00;
                            // Inserts at the cursor of the field Diary_2 selects. Any value other
                            // than 1 or 2 goes to edt3. The cursor then moves to just after the
                            // inserted text. For example, "abcd" with the cursor at 2 plus
                            // "12:00:00" gives "ab12:00:00cd" with the cursor at 10.
                            if (Diary_2 == 1) {
                                int index = edt1.getSelectionStart();
                                String before = edt1.getText().toString().substring(0,
                                        index);
                                String after = edt1.getText().toString().substring(index);
                                edt1.setText(before + noww1 + after);
                                int tmpInt = (before + noww1).length();
                                edt1.setSelection(tmpInt);
                            } else if (Diary_2 == 2) {
                                int index = edt2.getSelectionStart();
                                String before = edt2.getText().toString().substring(0,
                                        index);
                                String after = edt2.getText().toString().substring(index);
                                edt2.setText(before + noww1 + after);
                                int tmpInt = (before + noww1).length();
                                edt2.setSelection(tmpInt);
                            } else {
                                int index = edt3.getSelectionStart();
                                String before = edt3.getText().toString().substring(0,
                                        index);
                                String after = edt3.getText().toString().substring(index);
                                edt3.setText(before + noww1 + after);
                                int tmpInt = (before + noww1).length();
                                edt3.setSelection(tmpInt);
                            }
                            strToast("현재 날짜를 삽입합니다.");
                        } else if (items00[pos].equals("시각")) {
                            long now = System.currentTimeMillis();
                            Date date000 = new Date(now);
                            // HH is the 24-hour clock, so 1 pm is written as 13:00:00.
                            SimpleDateFormat sdfNow00 = new SimpleDateFormat(
                                    "HH:mm:ss");
                            String strNow00 = sdfNow00.format(date000);
                            String noww2 = strNow00;
                            if (Diary_2 == 1) {
                                int index = edt1.getSelectionStart();
                                String before = edt1.getText().toString().substring(0,
                                        index);
                                String after = edt1.getText().toString().substring(index);
                                edt1.setText(before + noww2 + after);
                                int tmpInt = (before + noww2).length();
                                edt1.setSelection(tmpInt);
                            } else if (Diary_2 == 2) {
                                int index = edt2.getSelectionStart();
                                String before = edt2.getText().toString().substring(0,
                                        index);
                                String after = edt2.getText().toString().substring(index);
                                edt2.setText(before + noww2 + after);
                                int tmpInt = (before + noww2).length();
                                edt2.setSelection(tmpInt);
                            } else {
                                int index = edt3.getSelectionStart();
                                String before = edt3.getText().toString().substring(0,
                                        index);
                                String after = edt3.getText().toString().substring(index);
                                edt3.setText(before + noww2 + after);
                                int tmpInt = (before + noww2).length();
                                edt3.setSelection(tmpInt);
                            }
                            strToast("현재 시각을 삽입합니다.");
                        } else {
                            long now = System.currentTimeMillis();
                            Date date000 = new Date(now);
                            SimpleDateFormat sdfNow00 = new SimpleDateFormat(
                                    "yyyy/MM/dd E HH:mm:ss");
                            String strNow00 = sdfNow00.format(date000);
                            String noww = strNow00;
                            if (Diary_2 == 1) {
                                int index = edt1.getSelectionStart();
                                String before = edt1.getText().toString().substring(0,
                                        index);
                                String after = edt1.getText().toString().substring(index);
                                edt1.setText(before + noww + after);
                                int tmpInt = (before + noww).length();
                                edt1.setSelection(tmpInt);
                            } else if (Diary_2 == 2) {
                                int index = edt2.getSelectionStart();
                                String before = edt2.getText().toString().substring(0,
                                        index);
                                String after = edt2.getText().toString().substring(index);
                                edt2.setText(before + noww + after);
                                int tmpInt = (before + noww).length();
                                edt2.setSelection(tmpInt);
                            } else {
                                int index = edt3.getSelectionStart();
                                String before = edt3.getText().toString().substring(0,
                                        index);
                                String after = edt3.getText().toString().substring(index);
                                edt3.setText(before + noww + after);
                                int tmpInt = (before + noww).length();
                                edt3.setSelection(tmpInt);
                            }
                            strToast("현재 날짜와 시각을 삽입합니다.");
                        }
                    }

                });
                builder00.show();
                break;
            case R.id.cma1:
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.CAMERA)) {

                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.CAMERA}, 1);

                    } else {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.CAMERA}, 1);

                    }
                } else {
                    // Permission has already been granted
                    final String[] items000 = {"촬영", "불러오기"};
                    AlertDialog.Builder builder000 = new AlertDialog.Builder(this,
                            AlertDialog.THEME_HOLO_LIGHT);
                    builder000.setItems(items000, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int pos) {
                            if (items000[pos].equals("촬영")) {
                                // A saved entry uses "OK" plus its id as the photo folder key. An
                                // unsaved one uses S0, L0 or D0 plus the strQry value for the
                                // active field: Diary_2 1 uses index 0, 2 uses index 1, otherwise
                                // index 2.
                                if (saved_id.equals("0")) {
                                    if (Diary_2 == 1) {
                                        PHOTO_DIR = "S0" + strQry[0].toString();
                                    } else if (Diary_2 == 2) {
                                        PHOTO_DIR = "L0" + strQry[1].toString();
                                    } else {
                                        PHOTO_DIR = "D0" + strQry[2].toString();
                                    }
                                } else {
                                    PHOTO_DIR = "OK" + saved_id;
                                }
                                Bundle goinfo0 = new Bundle();

                                // The camera activity receives the folder key under "main_qry".
                                // Photos must be named with this key, because the gallery query
                                // below finds them by name.
                                goinfo0.putString("main_qry", PHOTO_DIR);

                                Intent mtm00 = new Intent(Diary.this, myCamera.class);
                                mtm00.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                mtm00.putExtras(goinfo0);
                                // Request code 1 is the camera result. Code 0 below is the
                                // document picker.
                                startActivityForResult(mtm00, 1);
                            } else if (items000[pos].equals("불러오기")) {
                                Bundle goinfo0 = new Bundle();

                                goinfo0.putString("main_qry", PHOTO_DIR);

                                // The picker is limited to openable image documents.
                                Intent intent = new Intent(
                                        Intent.ACTION_OPEN_DOCUMENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("image/*");
                                startActivityForResult(intent, 0);
                            }
                        }

                    });
                    builder000.show();
                }
                break;
            case R.id.cma2:
                // Close the full-size viewer before opening the strip. photo_view_delkey goes back
                // to -1 so no stale index stays selected.
                if (photoView_Frame.getVisibility() == View.VISIBLE) {
                    photoCopy.setVisibility(View.GONE);
                    photoDel.setVisibility(View.GONE);
                    image_name.setVisibility(View.GONE);
                    photoView_Frame.setVisibility(View.GONE);
                    photo_view_delkey = -1;
                    GAL.setAdapter(new ImageAdapter2(this));
                }
                if (saved_id.equals("0")) {
                    strToast("사진첩이 없습니다.");
                } else {
                    uri = MediaStore.Images.Media.getContentUri("external");
                    // In LIKE, each "_" matches any single character and "%" matches any run of
                    // characters. The pattern therefore selects display names that begin with the
                    // prefix and this PHOTO_DIR.
                    String[] selectionArgs = new String[]{"CalendarDiary160_" + PHOTO_DIR + "_%"};

                    String[] proj = new String[]{MediaStore.Images.Media._ID};

                    contentResolver = getApplicationContext().getContentResolver();

                    // Only _ID is read here. The count alone decides whether the strip can open.
                    cursor = contentResolver.query(uri, proj,
                            MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?",
                            selectionArgs, null);

                    if (cursor.getCount() > 0) {

                        // The strip toggles: a second tap hides it. The async load starts only if
                        // none is running (SyncDoing), so two loads never fill the arrays at once.
                        if (!GF.isShown()) {

                            GF.setVisibility(View.VISIBLE);
                            if (!SyncDoing) {
                                asyncImg = new async_Img();

                                asyncImg.execute();
                            }

                        } else {
                            GF.setVisibility(View.GONE);
                        }
                    }else{
                        GF.setVisibility(View.GONE);
                        strToast("사진첩이 없습니다.");
                    }
                }
                break;
            case R.id.photo_view_del:
                AlertDialog.Builder builder = new AlertDialog.Builder(this,
                        AlertDialog.THEME_HOLO_LIGHT);
                builder.setIcon(R.drawable.today);
                builder.setTitle("삭제");
                // photo_view_delkey must point at an open photo. At -1 this array access fails
                // before the dialog opens.
                builder.setMessage(DisplayNameMdeiaStore[photo_view_delkey]
                        + "\n" + "을 삭제할까요?");

                LayoutInflater inFlater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inFlater.inflate(R.layout.sample,
                        (ViewGroup) findViewById(R.id.sample_layout));

                ImageView image = (ImageView) layout
                        .findViewById(R.id.sample_photo);
                ViewGroup.LayoutParams layoutParams = image
                        .getLayoutParams();

                DisplayMetrics dm = getApplicationContext().getResources()
                        .getDisplayMetrics();

                int widthScreen = dm.widthPixels;

                layoutParams.width = widthScreen;
                // The preview is as wide as the screen and one third as tall. For example, a width
                // of 1080 px gives a height of 360 px.
                layoutParams.height = widthScreen / 3;

                image.setLayoutParams(layoutParams);
                // thumName holds the MediaStore _ID as text, so appending it to the images content
                // URI gives that photo's item URI.
                deleteUri = Uri.withAppendedPath(
                        MediaStore.Images.Media.getContentUri("external"),
                        thumName[photo_view_delkey]);

                Glide.with(getApplicationContext())
                        .load(Uri.withAppendedPath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                thumName[photo_view_delkey])).dontAnimate()
                        .into(image);

                builder.setView(layout);
                builder.setPositiveButton("예",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {


                                // Builds the URI again inside the handler so it uses the index
                                // current when "Yes" is pressed.
                                deleteUri = Uri.withAppendedPath(
                                        MediaStore.Images.Media
                                                .getContentUri("external"),
                                        thumName[photo_view_delkey]);
                                contentResolver.delete(deleteUri, null, null);

                                Bitmap bit = null;

                                uri = MediaStore.Images.Media
                                        .getContentUri("external");
                                // After the delete, the same name query runs again to rebuild
                                // every array from what is left.
                                String[] selectionArgs = new String[]{"CalendarDiary160_"+PHOTO_DIR + "_%"};

                                String[] proj = new String[]{
                                        MediaStore.Images.Media._ID,
                                        MediaStore.Images.Media.DISPLAY_NAME,
                                        MediaStore.Images.Media.MIME_TYPE};

                                contentResolver = getApplicationContext().getContentResolver();

                                cursor = contentResolver.query(uri, proj, MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?",
                                        selectionArgs, null);
                                if (cursor.getCount() > 0) {
                                    cursor.moveToFirst();

                                    // The three arrays are sized to the new count and filled in
                                    // cursor order. The same index i2 refers to one photo in all
                                    // of them.
                                    thumbNalePhoto = new Bitmap[cursor.getCount()];
                                    thumName = new String[cursor.getCount()];
                                    DisplayNameMdeiaStore = new String[cursor
                                            .getCount()];
                                    int i2 = 0;
                                    do {
                                        MediaStore_Image_Id = cursor
                                                .getLong(cursor
                                                        .getColumnIndex(MediaStore.Images.Media._ID));

                                        deleteUri = Uri.withAppendedPath(
                                                uri,
                                                Long.toString(MediaStore_Image_Id));

                                        BitmapFactory.Options bfo = new BitmapFactory.Options();
                                        // MINI_KIND asks MediaStore for its small thumbnail. The
                                        // result may be null if none can be made.
                                        bit = MediaStore.Images.Thumbnails
                                                .getThumbnail(
                                                        getContentResolver(),
                                                        MediaStore_Image_Id,
                                                        MediaStore.Images.Thumbnails.MINI_KIND,
                                                        bfo);

                                        thumName[i2] = MediaStore_Image_Id + "";
                                        thumbNalePhoto[i2] = bit;
                                        int thumImgPathIdx = cursor
                                                .getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
                                        // For example, "CalendarDiary160_OK12_x_my_pic.jpg" splits
                                        // into 5 parts, and parts 3 and 4 give "my_pic.jpg".
                                        String name = "";
                                        String[] namearr = cursor
                                                .getString(thumImgPathIdx)
                                                .split("_");
                                        // Shown name: the display name without its first three "_"-separated parts
                                        for (int i = 3; i < namearr.length; i++) {
                                            if (i == namearr.length - 1) {
                                                name = name + namearr[i];
                                            } else {
                                                name = name + namearr[i] + "_";
                                            }

                                        }
                                        DisplayNameMdeiaStore[i2] = name;

                                        i2++;
                                    } while (cursor.moveToNext());

                                    GAL.setAdapter(new ImageAdapter2(Diary.this));
                                    // The counter is shown only for 2 or more photos. With exactly
                                    // one it is INVISIBLE, so it keeps its layout space.
                                    if (thumbNalePhoto.length > 1) {
                                        mGalCnt.setText(" "
                                                + thumbNalePhoto.length + " ");
                                        mGalCnt.setVisibility(View.VISIBLE);
                                    } else if (thumbNalePhoto.length == 1) {
                                        mGalCnt.setVisibility(View.INVISIBLE);
                                    }
                                    // Step back one so the viewer shows the photo before the
                                    // deleted one. For example, deleting index 2 of 4 shows index
                                    // 1. At 0 the index stays 0, which now holds the next photo.
                                    if (photo_view_delkey > 0) {
                                        photo_view_delkey--;
                                    }
                                    viewPager.setAdapter(imgAdapter);
                                    viewPager.setPageMargin(30);
                                    viewPager.setCurrentItem(photo_view_delkey, false);
                                    image_name.setText(" " + (photo_view_delkey + 1)
                                            + "/" + thumName.length + "  "
                                            + thumName[photo_view_delkey]);
                                    GAL.setSelection(photo_view_delkey);

                                } else {

                                    // No photos remain under this key, so any event row whose ok
                                    // column matches PHOTO_DIR has ok cleared to null. The event
                                    // then no longer points to a photo folder.
                                    rs = db.rawQuery(
                                            "SELECT ok FROM event where  ok like  ?",
                                            new String[]{PHOTO_DIR});
                                    rs.moveToFirst();
                                    if (rs.getCount() > 0) {

                                        db.execSQL("update event set ok = null where  ok like  ? ;",
                                                new Object[]{PHOTO_DIR});
                                    }
                                    rs.close();

                                }
                                // An empty result hides the strip and resets the photo button
                                // image.
                                if (cursor.getCount() < 1) {
                                    // No photos left: show the empty photo frame icon
                                    GF.setVisibility(View.GONE);
                                    ImageView xx00 = (ImageView) findViewById(R.id.cma2);
                                    xx00.setImageResource(R.drawable.photoframe);
                                }

                                // bit is assigned only inside the loop. It is null when no photos
                                // remain, or when the last thumbnail could not be read. Either way
                                // the viewer closes and the index resets to -1.
                                if (bit == null) {
                                    photoCopy.setVisibility(View.GONE);
                                    photoDel.setVisibility(View.GONE);
                                    photoView_Frame.setVisibility(View.GONE);
                                    image_name.setVisibility(View.GONE);
                                    photo_view_delkey = -1;
                                    GAL.setAdapter(new ImageAdapter2(Diary.this));

                                }
                                // Marks the entry as changed, as a save does.
                                saveYes = true;
                                Toast.makeText(getApplicationContext(),
                                        "삭제됐습니다.", Toast.LENGTH_LONG).show();
                            }
                        });

                builder.setNegativeButton("아니오",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                            }
                        });
                builder.show();
                break;
            case R.id.photo_view_copy:
                // Captures the index now, so "Yes" copies the photo that was shown when the dialog
                // opened, even if photo_view_delkey changes while it is open.
                int pvdk = photo_view_delkey;
                AlertDialog.Builder builderB = new AlertDialog.Builder(this,
                        AlertDialog.THEME_HOLO_LIGHT);
                builderB.setIcon(R.drawable.today);
                builderB.setTitle("복사");
                builderB.setMessage(thumName[pvdk]
                        + "\n" + "을 내장 메모리>Download 폴더로\n복사할까요?");

                LayoutInflater inFlaterB = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layoutB = inFlaterB.inflate(R.layout.sample,
                        (ViewGroup) findViewById(R.id.sample_layout));

                ImageView imageB = (ImageView) layoutB
                        .findViewById(R.id.sample_photo);
                ViewGroup.LayoutParams layoutParamsB = imageB
                        .getLayoutParams();

                DisplayMetrics dmB = getApplicationContext().getResources()
                        .getDisplayMetrics();

                int widthScreenB = dmB.widthPixels;

                layoutParamsB.width = widthScreenB;
                layoutParamsB.height = widthScreenB / 3;

                imageB.setLayoutParams(layoutParamsB);
                // The preview is loaded only if the file exists under the app folder for
                // PHOTO_DIR. Otherwise the dialog shows an empty preview.
                File previous = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/com.midetec.caldiary/img/" + PHOTO_DIR + "/" + thumName[pvdk]);
                if (previous.exists()) {
                    Glide.with(getApplicationContext()).load(Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/com.midetec.caldiary/img/" + PHOTO_DIR + "/" + thumName[pvdk]).dontAnimate().into(imageB);
                }
                builderB.setView(layoutB);
                builderB.setPositiveButton("예",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                                MjsMethod copy = new MjsMethod();
                                File previousB = new File(Environment.getExternalStorageDirectory()
                                        .getAbsolutePath() + "/com.midetec.caldiary/img/" + PHOTO_DIR + "/" + thumName[pvdk]);
                                // The copy keeps the same file name in the public Download folder.
                                File newB = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + thumName[pvdk]);
                                copy.mFileCopy(previousB + "", newB + "");
                                Toast.makeText(getApplicationContext(),
                                        "내 파일>내장 메모리>Download 폴더로 복사됐습니다.", Toast.LENGTH_LONG).show();
                            }
                        });

                builderB.setNegativeButton("아니오",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                            }
                        });
                builderB.show();
                break;
            case R.id.cur1:
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(10);
                // Paste is skipped when the clipboard has no text. Otherwise it inserts at edt1's
                // cursor and moves the cursor past the pasted text. cur2 does the same for edt2
                // and cur for edt3.
                if (!clipboard.hasText()) {
                    strToast("붙여넣기할 내용이 없습니다.");
                } else {
                    int index = edt1.getSelectionStart();
                    String before = edt1.getText().toString().substring(0, index);
                    String after = edt1.getText().toString().substring(index);
                    edt1.setText(before + clipboard.getText() + after);
                    int tmpInt = (before + clipboard.getText()).length();
                    edt1.setSelection(tmpInt);
                    strToast("붙여넣기했습니다.");
                }

                break;
            case R.id.cur2:
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(10);
                if (!clipboard.hasText()) {
                    strToast("붙여넣기할 내용이 없습니다.");
                } else {
                    int index = edt2.getSelectionStart();
                    String before = edt2.getText().toString().substring(0, index);
                    String after = edt2.getText().toString().substring(index);
                    edt2.setText(before + clipboard.getText() + after);
                    int tmpInt = (before + clipboard.getText()).length();
                    edt2.setSelection(tmpInt);
                    strToast("붙여넣기했습니다.");
                }

                break;
            case R.id.cur:
                vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(10);
                if (!clipboard.hasText()) {
                    strToast("붙여넣기할 내용이 없습니다.");
                } else {
                    int index = edt3.getSelectionStart();
                    String before = edt3.getText().toString().substring(0, index);
                    String after = edt3.getText().toString().substring(index);
                    edt3.setText(before + clipboard.getText() + after);
                    int tmpInt = (before + clipboard.getText()).length();
                    edt3.setSelection(tmpInt);
                    strToast("붙여넣기했습니다.");
                }

                break;
        }

    }
}
