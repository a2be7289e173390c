package com.midetec.caldiary;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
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

public class Diary2 extends Activity implements View.OnTouchListener{
    String PHOTO_DIR = "X";
    File file;
    File[] dirFile;		// 썸네일 사진 폴더에 있는 파일목록을 가져오기 위해

    ProgressBar progressBar;

    Gallery GAL;
    double Ratio;
    long MediaStore_Image_Id = -1;
    boolean SyncDoing;

    ContentResolver contentResolver;
    Cursor cursor;
    String[] DisplayNameMdeiaStore;
    Uri uri;
    Uri deleteUri;
    TextView mGalCnt;
    TextView image_name;

    RelativeLayout photoView_Frame;
    ImageView photoDel;

    int photo_view_delkey = -1;

    CustomViewPager viewPager;

    adapterForViewPager imgAdapter;

    String[] thumName;
    Bitmap[] thumbNalePhoto;

    /**
     * Writes a thumbnail for every entry of dirFile into file/thum, named "t" plus the source
     * name, and reports progress per entry.
     */
    class async_ImgFolderUpdate extends AsyncTask<Void, String, Void> {

        private boolean isCanceled = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);

            // SyncDoing stays true from here until onPostExecute, marking that a sync task is
            // running.
            SyncDoing = true;

            isCanceled = false;
        }

        @Override
        protected Void doInBackground(Void... values) {
            Bitmap bm = null;
            ExifInterface ei = null;
            int orientation = 0;
            BitmapFactory.Options bo = null;
            int DoingCount = 0;
            File thumFile;
            FileOutputStream thumFileStrem = null;

            // DoingCount counts every entry, including the skipped "thum" folder, so progress
            // follows dirFile.length.
            for (int i=0; i < dirFile.length; i++) {
                DoingCount += 1;
                String progress = Integer.toString(DoingCount);

                // The thumbnail folder sits inside the same directory and must not be thumbnailed
                // itself.
                if (!dirFile[i].getName().equals("thum")) {
                    try {
                        ei = new ExifInterface(file+"/"+dirFile[i].getName());
                    } catch (IOException e) {
                        e.printStackTrace();
                        ei = null;
                    }

                    orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                    int thum = 4;
                    bo = new BitmapFactory.Options();
                    // inSampleSize 4 decodes at a quarter of each side, so a 4000x3000 photo
                    // becomes 1000x750 (1/16 of the pixels) before scaling.
                    bo.inSampleSize = thum;

                    bm = BitmapFactory.decodeFile(file+"/"+dirFile[i].getName(), bo);

                    // Rotation by the EXIF orientation happens before scaling, so the fixed
                    // 208x130 box applies to the upright image.
                    Bitmap b = Diary.rotateBitmap(bm, orientation);

                    thumFile = new File(file+"/thum/t"+dirFile[i].getName());
                    try {
                        thumFileStrem = new FileOutputStream(thumFile);

                        // Every thumbnail is forced to 208x130 whatever the photo's aspect ratio,
                        // then saved as JPEG at quality 100.
                        Bitmap bitmap = Bitmap.createScaledBitmap(b, 208, 130, true);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, thumFileStrem);

                        //FileOutputStream을 파일안에 입력한다.
                        thumFileStrem.flush();
                        //FileOutputStream을 닫는다
                        thumFileStrem.close();
                    } catch (Exception e) { // 파일생성이 안된경우
                        // Any failure stops the whole loop, not just this file, so later entries
                        // get no thumbnail; onPostExecute still runs.
                        break;
                    }
                }

                if (isCanceled) {
                    break;
                }
                // Progress travels as "count/DO"; onProgressUpdate splits on '/' and only applies
                // the number when the second part is "DO".
                publishProgress(progress + "/" + "DO");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // '/' 문자열을 기준으로 숫자만들 분리한다.
            String[] progressbarStatus = values[0].split("/");

            if(progressbarStatus[1].equals("DO")){
                progressBar.setProgress(Integer.parseInt(progressbarStatus[0]));
            }
        }

        @Override
        protected void onCancelled() {
            isCanceled = true;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressBar.setVisibility(View.INVISIBLE);

            SyncDoing = false;
        }
    }

    /**
     * Loads this diary's photos from MediaStore into three parallel arrays whose index is the
     * cursor row order, which is also the gallery and pager position.
     */
    class async_Img extends AsyncTask<Void, String, Void> {

        private boolean isCanceled = false;
        int imgCnt = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            GAL.setVisibility(View.GONE);
            mGalCnt.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);

            SyncDoing = true;

            isCanceled = false;

            // Image Folder의 모든 이미지 Select
            uri = MediaStore.Images.Media.getContentUri("external");

            String[] column = {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.MIME_TYPE
            };
            String where = "_display_name LIKE ?";
            // In LIKE, '_' is itself a one-character wildcard, so each underscore here matches any
            // single character.
            String[] whereValue = {"CalendarDiary160_"+PHOTO_DIR+"_%"};
            // Descending display-name order fixes which photo sits at each position.
            String sortOrder = MediaStore.Images.Media.DISPLAY_NAME + " DESC";

            contentResolver = getApplicationContext().getContentResolver();
            cursor = contentResolver.query(uri, column, where, whereValue, sortOrder);

            // Max equals the row count, so the last published count fills the bar.
            progressBar.setMax(cursor.getCount());
            // imgCnt is read in onPostExecute to decide whether to attach the gallery adapter and
            // listeners.
            imgCnt = cursor.getCount();

        }

        @Override
        protected Void doInBackground(Void... values) {

            // With no matching rows these stay null, and onPostExecute then skips the adapter and
            // the count label.
            thumbNalePhoto = null;
            thumName = null;
            DisplayNameMdeiaStore = null;

            if (cursor.getCount() > 0) {
                int DoingCount = 0;

                cursor.moveToFirst();
                thumbNalePhoto = new Bitmap[cursor.getCount()];
                thumName = new String[cursor.getCount()];

                DisplayNameMdeiaStore = new String[cursor.getCount()];
                while (true) {

                    DoingCount += 1;
                    String progress = Integer.toString(DoingCount);

                    // These fields are overwritten on every row and afterwards hold the last row's
                    // values.
                    MediaStore_Image_Id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    deleteUri = Uri.withAppendedPath(uri, Long.toString(MediaStore_Image_Id));

                    BitmapFactory.Options bo = new BitmapFactory.Options();
                    Bitmap bmp =MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), MediaStore_Image_Id, MediaStore.Images.Thumbnails.MINI_KIND, bo);

                    // thumName holds the MediaStore _ID, not a file name; the pager appends it to
                    // the content URI to load the full image.
                    thumName[DoingCount-1] = MediaStore_Image_Id + "";
                    thumbNalePhoto[DoingCount-1] = bmp;

                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
                    String sListName = cursor.getString(columnIndex);

                    // Keeps the parts from the fourth '_' part onward, e.g.
                    // "CalendarDiary160_X_A_my_pic.jpg" gives "my_pic.jpg"; a name with fewer than
                    // four parts gives "".
                    String[] words = sListName.split("_");
                    String sDisplayName = "";
                    for (int i=3; i<words.length; i++) {
                        if (i == words.length-1) {
                            sDisplayName += words[i];
                        } else {
                            sDisplayName += words[i] + "_";
                        }
                    }
                    DisplayNameMdeiaStore[DoingCount-1] = sDisplayName;

                    // On cancel the remaining array slots stay null.
                    if (isCanceled) {
                        break;
                    }
                    publishProgress(progress + "/" + "DO");

                    if (!cursor.moveToNext())
                        break;	// 가장 마지막 이면 빠져나옴
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // '/' 문자열을 기준으로 숫자만들 분리한다.
            String[] progressbarStatus = values[0].split("/");

            if(progressbarStatus[1].equals("DO")){
                progressBar.setProgress(Integer.parseInt(progressbarStatus[0]));
            }
        }

        @Override
        protected void onCancelled() {
            isCanceled = true;
        }

        @Override
        protected void onPostExecute(Void result) {
            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(500);
            progressBar.startAnimation(anim);
            progressBar.setVisibility(View.INVISIBLE);

            if (imgCnt > 0) {
                GAL.setAdapter(new ImageAdapter2(Diary2.this));
                GAL.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        photo_view_delkey = position;

                        // A fresh adapter redraws every item, so getView highlights only the new
                        // photo_view_delkey.
                        GAL.setAdapter(new ImageAdapter2(Diary2.this));
                        GAL.setSelection(photo_view_delkey);
                        view.setBackgroundColor(Color.rgb(246,174,136));

                        photoView_Frame.setVisibility((View.VISIBLE));
                        photoDel.setVisibility((View.VISIBLE));

                        viewPager.setAdapter(imgAdapter);
                        viewPager.setPageMargin(30);
                        // false jumps straight to the page without a scroll animation.
                        viewPager.setCurrentItem(photo_view_delkey, false);
                        image_name.setText(" " + (photo_view_delkey+1) + "/" + thumName.length + "  " + thumName[photo_view_delkey]);

                        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override   // 사진 좌우로 넘어갈때
                            public void onPageScrolled(int arg0, float arg1, int arg2) {
                            }

                            @Override
                            public void onPageSelected(int position) {
                                // Keeps the label, the selected index and the gallery highlight in
                                // step with the page shown.
                                image_name.setText(" " + (position+1) + "/" + thumName.length + "  " + thumName[position]);
                                photo_view_delkey = position;

                                GAL.setAdapter(new ImageAdapter2(Diary2.this));
                                GAL.setSelection(photo_view_delkey);
                            }

                            @Override
                            public void onPageScrollStateChanged(int arg0) {
                            }
                        });

                    }
                });
                GAL.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        return false;
                    }
                });
                GAL.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
            GAL.setVisibility(View.VISIBLE);
            // The count label appears only when there is more than one photo.
            if (thumbNalePhoto != null) {if (thumbNalePhoto.length > 1) {
                mGalCnt.setText(" " + thumbNalePhoto.length + " ");
                mGalCnt.setVisibility(View.VISIBLE);
            }}

            SyncDoing = false;
        }
    }

    // Gallery Adapter
    class ImageAdapter2 extends BaseAdapter {
        private Context context;
        public ImageAdapter2(Context c) {
            context = c;
        }

        /**
         * thumbNalePhoto must be non-null here; async_Img sets this adapter only when imgCnt > 0.
         */
        @Override
        public int getCount() {
            return thumbNalePhoto.length;
        }

        @Override
        public Object getItem(int position) {
            return thumbNalePhoto[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView iw;
            if (convertView == null) { //재활용할 뷰가 없다면 새로만든다
                iw = new ImageView(context);
            } else {
                iw = (ImageView) convertView;
            }

            iw.setImageBitmap(thumbNalePhoto[position]);
            iw.setScaleType(ImageView.ScaleType.FIT_XY);
            iw.setPadding(10, 10, 10, 10);
            // Item size follows Ratio, e.g. Ratio 2.0 gives 270x180 pixels.
            iw.setLayoutParams(new Gallery.LayoutParams((int)(Ratio * 135.0),(int)(Ratio * 90.0)));
            if (photo_view_delkey == position) { // 선택된 사진
                iw.setBackgroundColor(Color.rgb(246,174,136));
            }
            return iw;
        }
    }

    /**
     * One zoomable page per photo, loaded at full size by MediaStore _ID.
     */
    public class adapterForViewPager extends PagerAdapter {

        private Context context;  // 현재 보여질 화면을 참조

        public adapterForViewPager(Context context){//Context 를 전달받는다.
            this.context = context;
        }

        public int getCount() {
            return  thumbNalePhoto.length;
        }

        public Object instantiateItem(ViewGroup pager, int position){
            SubsamplingScaleImageView imageV = new SubsamplingScaleImageView(context);

            Glide.with(context)
                    .load(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, thumName[position]))
                    .asBitmap()
                    .dontAnimate()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation animation) {
                            int DPI = 90;
                            // A minimum DPI of 90 caps how far the image can be zoomed in.
                            imageV.setMinimumDpi(DPI);
                            try {
                                imageV.setImage(ImageSource.bitmap(resource));
                            } catch (OutOfMemoryError e) {
                                strToast("이미지 메모리가 부족합니다.");
                            }
                        }
                    });

            // The page view itself is the key returned, so isViewFromObject compares by identity
            // and destroyItem removes that same view.
            pager.addView(imageV, 0);
            return imageV;
        }

        public void destroyItem(ViewGroup pager, int position, Object view) {
            pager.removeView((SubsamplingScaleImageView) view);
        }

        public boolean isViewFromObject(View pager, Object obj) {
            return pager == obj;
        }
    }
}
