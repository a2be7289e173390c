package com.midetec.caldiary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Diary extends Activity implements View.OnTouchListener {
    ImageView photoDel;

    boolean SyncDoing;
    RelativeLayout photoView_Frame;
    TextView image_name;
    CustomViewPager viewPager;

    Bitmap[] thumbNalePhoto;
    String[] thumName;
    Gallery GAL;
    ProgressBar progressBar;
    File file;
    File[] dirFile;
    String[] DisplayNameMdeiaStore;

    /**
     * Stays -1 until the first MediaStore row is read.
     */
    long MediaStore_Image_Id = -1;
    Uri uri, deleteUri;
    ContentResolver contentResolver;
    Cursor cursor;
    /**
     * -1 means nothing is selected, since no gallery position equals it.
     */
    int photo_view_delkey = -1;
    TextView mGalCnt;
    double Ratio;

    /**
     * Values 1 and 2 pick 'S' and 'L' rows. The default 3, like any other value, picks 'D'.
     */
    int Diary_2 = 3; //하단 일정 그룹중 하나 == Diary_2
    adapterForViewPager imgAdapter;

    String PHOTO_DIR = "X";
    String saved_id = "0";


    String SolarFullDate = null;//캘린더 날짜 

    SQLiteDatabase db;

    Cursor rs;
    String[] strQry;
    //alarm function
    Vibrator vibe;

    public void alarmbutton(String filename) {

        vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 10 ms vibration acknowledges the tap.
        vibe.vibrate(10);

        // Diary_2 picks the event row: 1 is 'S' with strQry[0], 2 is 'L' with strQry[1], any other
        // value is 'D' with strQry[2].
        if (Diary_2 == 1) {
            rs = db.rawQuery(
                    "SELECT  _id FROM event where   sl like 'S' AND dt like  ?",
                    new String[]{strQry[0].toString()});
        } else if (Diary_2 == 2) {
            rs = db.rawQuery(
                    "SELECT  _id FROM event where   sl like 'L' AND dt like  ?",
                    new String[]{strQry[1].toString()});
        } else {
            rs = db.rawQuery(
                    "SELECT  _id FROM event where   sl like 'D' AND dt like  ?",
                    new String[]{strQry[2].toString()});
        }
        // Only the first matching row's _id is used. No match leaves saved_id as "0".
        if (rs.getCount() > 0) {
            rs.moveToFirst();
            saved_id = rs.getString(0);
        } else {
            saved_id = "0";
        }
        rs.close();


        if (saved_id == "0") {
            Toast.makeText(
                    getApplicationContext(),
                    "알림을 설정할 저장된 자료가 필요합니다.",
                    Toast.LENGTH_LONG).show();
            return;
        }

        // The year always comes from the first four characters of strQry[2], whatever the event
        // type. parseInt throws if they are not digits.
        if (Diary_2 == 1) {
            SolarFullDate = toSolarFromFieldDt(
                    Integer.parseInt(strQry[2].substring(0, 4)), strQry[0], "S");
            dialogDatepickerAlarm("" + saved_id, SolarFullDate);
        } else if (Diary_2 == 2) {
            SolarFullDate = toSolarFromFieldDt(
                    Integer.parseInt(strQry[2].substring(0, 4)), strQry[1], "L");

            // A lunar date can map to two solar dates joined by ':'. With exactly two the user
            // picks one. Any other count uses the first part. Null means the date is outside the
            // supported lunar range.
            if (SolarFullDate != null) {
                final String[] dates = SolarFullDate.split(":");
                if (dates.length == 2) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this,
                            AlertDialog.THEME_HOLO_LIGHT);
                    dialog.setMessage("다음 양력 날짜 중 선택해 주세요.");
                    dialog.setPositiveButton(dates[0] + " 선택",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    SolarFullDate = dates[0];
                                    dialogDatepickerAlarm("" + saved_id, SolarFullDate);
                                }
                            });
                    dialog.setNegativeButton(dates[1] + " 선택",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    SolarFullDate = dates[1];
                                    dialogDatepickerAlarm("" + saved_id, SolarFullDate);
                                }
                            });

                    dialog.show();

                } else {
                    SolarFullDate = dates[0];
                    dialogDatepickerAlarm("" + saved_id, SolarFullDate);
                }
            } else {
                Toast.makeText(this, "(D-5128)\n윤달 날짜 음력 지원 구간을 벗어났습니다.",
                        Toast.LENGTH_LONG).show();
            }
        } else {
            SolarFullDate = toSolarFromFieldDt(
                    Integer.parseInt(strQry[2].substring(0, 4)), strQry[2], "D");
            dialogDatepickerAlarm("" + saved_id, SolarFullDate);
        }
    }

    /**
     * Writes a thumbnail for each entry of dirFile into file/thum as "t" plus the original name.
     * The image is rotated by its EXIF orientation first. Needs file, dirFile and the thum folder
     * to be set up beforehand.
     */
    class async_ImgFolderUpdate extends AsyncTask<Void, String, Void> {
        private boolean isCanceled = false;

        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            SyncDoing = true;
            isCanceled = false;
        }

        protected Void doInBackground(Void... params) {

            //사진 썸네일을 여기서 보충 생성한다.
            int csrProcsssFileUpdate = 1;
            BitmapFactory.Options options = new BitmapFactory.Options();
            for (int i = 0; i < dirFile.length; i++) {
                boolean isMakeThum = true;
                // The "thum" entry is the thumbnail folder itself and is only counted, never
                // decoded.
                if (dirFile[i].getName().equals("thum")) {
                    isMakeThum = false;
                }
                if (isMakeThum) {
                    ExifInterface exif = null;
                    try {
                        // If EXIF cannot be read, no thumbnail is made for that file, but it still
                        // counts toward progress.
                        exif = new ExifInterface(file + "/" + dirFile[i].getName());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (exif != null) {
                        int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                        // Decodes at a quarter of each side, so 4000x3000 becomes 1000x750, a
                        // sixteenth of the pixels. The same options object is reused for every
                        // file.
                        options.inSampleSize = 4;
                        Bitmap bitmap = BitmapFactory.decodeFile(file + "/" + dirFile[i].getName(), options);
                        bitmap = rotateBitmap(bitmap, exifOrientation);
                        File file1 = new File(file + "/thum/t" + dirFile[i].getName());
                        try {
                            FileOutputStream out = new FileOutputStream(file1);
                            // The fixed 208x130 size ignores aspect ratio, so a 1000x750 bitmap is
                            // stretched to fit.
                            Bitmap bitMapForScale = Bitmap.createScaledBitmap(bitmap, 208, 130, true);
                            bitMapForScale.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                            out.close();
                            bitmap.recycle();
                            bitMapForScale.recycle();
                        } catch (Exception e) {
                            // A failed write ends the whole pass. Files after it get no thumbnail.
                            return null;
                        }
                    }
                }

                // The counter advances for every entry, including skipped ones, so progress tracks
                // entries walked.
                String message = Integer.toString(csrProcsssFileUpdate++);
                if (isCanceled) {
                    break;
                }
                // Progress goes out as "n/DO". onProgressUpdate splits on '/' and acts only on
                // "DO".
                this.publishProgress(message + "/DO");
            }

            return null;
        }

        protected void onProgressUpdate(String... progress) {
            String[] message = progress[0].split("/");
            if (message[1].equals("DO")) {
                progressBar.setProgress(Integer.parseInt(message[0]));
            }
        }

        protected void onCancelled() {
            isCanceled = true;
        }

        protected void onPostExecute(Void result) {
            progressBar.setVisibility(View.INVISIBLE);
            SyncDoing = false;
        }
    }

    /**
     * Loads MediaStore images for PHOTO_DIR, ordered by display name descending. It fills the
     * gallery thumbnails and the arrays the pager reads.
     */
    class async_Img extends AsyncTask<Void, String, Void> {
        private boolean isCanceled = false;
        int imgCnt = 0;

        protected void onPreExecute() {
            super.onPreExecute();
            GAL.setVisibility(View.GONE);
            mGalCnt.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            SyncDoing = true;
            isCanceled = false;

            uri = MediaStore.Images.Media.getContentUri("external");
            //selection(query 비교문)과 selectionArgs(비교 문자열)이 쌍으로 반드시 들어가야함!!
            String selection = MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?"; //selection 조건문
            // In LIKE, '_' matches any single character and '%' any run. Any name with this prefix
            // shape for PHOTO_DIR matches.
            String[] selectionArgs = new String[]{"CalendarDiary160_"
                    + PHOTO_DIR + "_" + "%"}; //selection 변경사항
            String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE};
            contentResolver = getApplicationContext().getContentResolver();
            // The query runs here on the UI thread. Its row count sets the progress maximum and
            // imgCnt.
            cursor = contentResolver.query(uri, projection, selection, selectionArgs, MediaStore.Images.Media.DISPLAY_NAME + " DESC");// query 설정한 selection 적용, desc 사진 역순
            progressBar.setMax(cursor.getCount()); //progressbar 총 동기화 값
            imgCnt = cursor.getCount();
        }

        protected Void doInBackground(Void... params) {
            // The arrays stay null when the query finds no rows. The gallery adapter reads their
            // length, so it is attached only when imgCnt > 0.
            thumbNalePhoto = null;
            thumName = null;
            DisplayNameMdeiaStore = null;
            BitmapFactory.Options options;
            Bitmap newBit;
            int csrProcsssFileUpdate = 1;
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();
                thumbNalePhoto = new Bitmap[cursor.getCount()];
                thumName = new String[cursor.getCount()];
                DisplayNameMdeiaStore = new String[cursor.getCount()];
                int cnt = 0;
                do {
                    // thumName keeps the MediaStore _ID as text, not the file name. The pager
                    // builds its content URI from it and image_name shows it.
                    MediaStore_Image_Id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    deleteUri = Uri.withAppendedPath(uri, Long.toString(MediaStore_Image_Id));
                    options = new BitmapFactory.Options();
                    newBit = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), MediaStore_Image_Id, MediaStore.Images.Thumbnails.MINI_KIND, options);
                    thumName[cnt] = MediaStore_Image_Id + "";
                    thumbNalePhoto[cnt] = newBit;

                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);

                    // Column 1 is DISPLAY_NAME from the projection order. The name is split on
                    // '_', its first three parts are dropped and the rest rejoined:
                    // "CalendarDiary160_X_12_photo_1.jpg" gives "photo_1.jpg". A name with three
                    // parts or fewer gives "". An underscore inside PHOTO_DIR shifts the parts.
                    String[] strMediaStore_disname = cursor.getString(1).split("_");
                    String DisplayFname = "";
                    for (int i = 3; i < strMediaStore_disname.length; i++) {
                        if (i == strMediaStore_disname.length - 1) {
                            DisplayFname += strMediaStore_disname[i];
                        } else {
                            DisplayFname += strMediaStore_disname[i] + "_";
                        }
                    }
                    DisplayNameMdeiaStore[cnt] = DisplayFname;

                    cnt++;
                    String message = Integer.toString(csrProcsssFileUpdate++);
                    // On break the arrays keep their full length, with null entries after the last
                    // row read.
                    if (isCanceled) {
                        break;
                    }
                    this.publishProgress(message + "/DO");
                } while (cursor.moveToNext());
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            String[] message = progress[0].split("/");
            if (message[1].equals("DO")) { //밑 프로그래스바에 해당 하는 숫자를 넣기위해 publishProgress 로 값 전달
                progressBar.setProgress(Integer.parseInt(message[0])); //publishProgress(message + "/DO") message 값으로 progressbar 설정
            }

        }

        protected void onCancelled() {
            isCanceled = true;
        }

        @Override
        protected void onPostExecute(Void result) {

            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(500);
            progressBar.startAnimation(fadeOut);
            progressBar.setVisibility(View.INVISIBLE);

        /***** 갤러리 *****/
            if (imgCnt > 0) {
                GAL.setAdapter(new Diary.ImageAdapter2(Diary.this));
                GAL.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                        photo_view_delkey = position;
                        // Recreating the adapter repaints every cell. getView only sets the
                        // highlight and never clears it on a recycled view, so a fresh adapter
                        // keeps the old selection from staying coloured.
                        GAL.setAdapter(new Diary.ImageAdapter2(Diary.this));
                        GAL.setSelection(photo_view_delkey);
                        //여기서 부터는 이미지를 크게확인하고 삭제하는 팝업코드 *****************************
                        v.setBackgroundColor(Color.rgb(246, 174, 136));
                        photoView_Frame.setVisibility(View.VISIBLE);
                        photoDel.setVisibility(View.VISIBLE);
                        viewPager.setAdapter(imgAdapter);
                        viewPager.setPageMargin(30);
                        viewPager.setCurrentItem(position, false);
                        image_name.setText(" " + (position + 1) + "/" + thumName.length + "  " + thumName[position]);
                        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageSelected(int arg0) {
                                image_name.setText(" " + (arg0 + 1) + "/" + thumName.length + "  " + thumName[arg0]);
                                photo_view_delkey = arg0;
                                GAL.setAdapter(new Diary.ImageAdapter2(Diary.this));
                                GAL.setSelection(photo_view_delkey);
                            }

                            @Override
                            public void onPageScrolled(int arg0, float arg1, int arg2) {
                            }

                            @Override
                            public void onPageScrollStateChanged(int arg0) {
                            }
                        });
                    }
                });

                GAL.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        return false;
                    }

                });

                GAL.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                    }

                });

            }

            GAL.setVisibility(View.VISIBLE);
            // The count label appears only when there is more than one photo.
            if (thumbNalePhoto != null && thumbNalePhoto.length > 1) {
                mGalCnt.setText(" " + thumbNalePhoto.length + " ");
                mGalCnt.setVisibility(View.VISIBLE);
            }

            SyncDoing = false;
        }
    }

    class ImageAdapter2 extends BaseAdapter {
        private Context mContext;

        public ImageAdapter2(Context c) {
            mContext = c;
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

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageV;
            if (convertView == null) {
                imageV = new ImageView(mContext);
            } else {
                imageV = (ImageView) convertView;
            }
            imageV.setImageBitmap(thumbNalePhoto[position]);
            imageV.setScaleType(ImageView.ScaleType.FIT_XY);
            imageV.setPadding(10, 10, 10, 10);
            // The cell size is 135x90 scaled by Ratio. A Ratio of 2.0 gives 270x180 px.
            imageV.setLayoutParams(new Gallery.LayoutParams((int) (Ratio * 135), (int) (Ratio * 90)));
            if (photo_view_delkey == position) {
                imageV.setBackgroundColor(Color.rgb(246, 174, 136));
            }
            return imageV;
        }
    }

    /**
     * Page count comes from thumbNalePhoto while URIs come from thumName. Both are filled together
     * and must have the same length.
     */
    public class adapterForViewPager extends PagerAdapter {
        private Context mContext;

        public adapterForViewPager(Context context) {
            mContext = context;

        }


        @Override
        public int getCount() {
            return thumbNalePhoto.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its view, returned from instantiateItem.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final SubsamplingScaleImageView imageV = new SubsamplingScaleImageView(mContext);
            Glide.with(mContext).load(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, thumName[position])).asBitmap().dontAnimate().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap oImg, GlideAnimation glideAnimation) {

                    // Caps how far the page image can be zoomed in.
                    imageV.setMinimumDpi(90);
                    try {
                        imageV.setImage(ImageSource.bitmap(oImg));
                    } catch (OutOfMemoryError e) { // 메모리 부족 시 안내
                        strToast("이미지 메모리가 부족합니다.");
                    }
                }
            });
            container.addView(imageV, 0);
            return imageV;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((SubsamplingScaleImageView) object);
        }

    }

}
