package com.midetec.caldiary;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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

public class DiaryJotting extends Activity  implements View.OnTouchListener {

	// 사진추가에 필요한 변수
	CustomViewPager viewPager; //photoView의 photo
	adapterForViewPager imgAdapter; //photoView의 photo

	Gallery GAL;
	Uri uri;
	Cursor cursor;
	ContentResolver contentResolver;
	TextView mGalCnt;
	RelativeLayout photoView_Frame;
	TextView image_name;
	ProgressBar progressBar;
	Bitmap[] thumbNalePhoto;
	String[] thumName;
	String[] DisplayNameMdeiaStore;
	long MediaStore_Image_Id=-1;
	/**
	 * Index of the photo shown in the pager and highlighted in the gallery. -1 means none has been
	 * picked yet.
	 */
	int photo_view_delkey = -1;
	boolean SyncDoing;
	Uri deleteUri;
	String PHOTO_DIR="X";
	ImageView photoDel;
	double Ratio;



	// Loads the diary's photo thumbnails from the MediaStore in the background
	class async_Img extends AsyncTask<Void, String, Void> {

		private boolean isCanceled = false;
		int imgCnt=0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			GAL.setVisibility(View.GONE);
			mGalCnt.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(0);
			// Stays true from query start until the gallery is filled in onPostExecute.
			SyncDoing = true;
			isCanceled = false;


			uri = android.provider.MediaStore.Images.Media.getContentUri("external");
			String[] select = {android.provider.MediaStore.Images.Media._ID, android.provider.MediaStore.Images.Media.DISPLAY_NAME, android.provider.MediaStore.Images.Media.MIME_TYPE};
			// In LIKE, '%' matches any run of characters and each '_' matches any one character,
			// so this selects display names shaped like "CalendarDiary160?X?..." sorted by name
			// descending.
			String path = "CalendarDiary160_"+PHOTO_DIR+"_%";
			String[] wh = {path};
			contentResolver = getApplicationContext().getContentResolver();
			cursor = contentResolver.query(uri, select, android.provider.MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?", wh,
					android.provider.MediaStore.Images.Media.DISPLAY_NAME + " DESC");
			// The bar's maximum equals the row count, so the last published count fills it.
			progressBar.setMax(cursor.getCount());
			imgCnt = cursor.getCount();
		}

		@Override
		protected Void doInBackground(Void... arg0) {


			thumbNalePhoto = null;
			thumName = null;
			DisplayNameMdeiaStore = null;
			// With no rows the three arrays stay null. Both adapters read thumbNalePhoto.length,
			// so they are only attached when imgCnt > 0.
			if(cursor.getCount() > 0) {
				
				int cnt =1;
				String publishTxt="";
				cursor.moveToFirst();
				thumbNalePhoto = new Bitmap[cursor.getCount()];
				thumName = new String[cursor.getCount()];
				DisplayNameMdeiaStore = new String[cursor.getCount()];
				int cur_idx=0;
				while(true){
					MediaStore_Image_Id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
					deleteUri = Uri.withAppendedPath(uri,Long.toString(MediaStore_Image_Id));
					BitmapFactory.Options options = new BitmapFactory.Options();

					Bitmap photo = null;
					photo = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(),MediaStore_Image_Id,MediaStore.Images.Thumbnails.MINI_KIND,options);

					// Holds the MediaStore _ID as text. The pager appends it to
					// EXTERNAL_CONTENT_URI to load the full image, and the caption shows it.
					thumName[cur_idx] = MediaStore_Image_Id+"";
					thumbNalePhoto[cur_idx] = photo;
					cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
					// Column 1 is DISPLAY_NAME only because of its place in the select projection
					// in onPreExecute. The lookup on the line above does not feed this read.
					String disName = cursor.getString(1);
					// drop the first three '_'-separated prefix parts of the display name
					String[] tmp=disName.split("_");
					String tmp2 = "";
					for (int a=3; a<tmp.length; a++){
						if(a==tmp.length-1) tmp2 += tmp[a];
						else tmp2 += tmp[a]+"_";
					}
					DisplayNameMdeiaStore[cur_idx] = tmp2;

					cur_idx++;
					publishTxt = Integer.toString(cnt++);
					// The current photo is already stored here, so stopping leaves only later
					// slots null.
					if(isCanceled){break;}
					else publishProgress(publishTxt+"/"+"DO");
					if (!cursor.moveToNext()) {break;}
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			// Progress strings have the form "count/DO", and only the DO tag moves the bar.
			String[] d = progress[0].split("/");
			if(d[1].equals("DO")) {
				progressBar.setProgress(Integer.parseInt(d[0]));
			}
		}

		@Override
		protected void onCancelled(){
			isCanceled = true;
		}

		@Override
		protected void onPostExecute(Void result){
			Animation mAnimation = new AlphaAnimation(1, 0);
			mAnimation.setDuration(500);
			progressBar.startAnimation(mAnimation);
			progressBar.setVisibility(View.INVISIBLE);
			if(imgCnt > 0) {
				GAL.setAdapter(new ImageAdapter2(DiaryJotting.this));
				GAL.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
						// Setting a new adapter redraws every item, so only the item at
						// photo_view_delkey keeps the highlight colour.
						photo_view_delkey = arg2;
						GAL.setAdapter(new ImageAdapter2(DiaryJotting.this));
						GAL.setSelection(photo_view_delkey);
						arg1.setBackgroundColor(Color.rgb(246, 174, 136));
						photoView_Frame.setVisibility(View.VISIBLE);
						photoDel.setVisibility(View.VISIBLE);

						viewPager.setAdapter(imgAdapter);

						viewPager.setPageMargin(30);
						viewPager.setCurrentItem(photo_view_delkey, false);
						// Caption is " position/total  id", for example " 2/5  1234".
						image_name.setText(" "+(photo_view_delkey + 1)+"/"+thumName.length+"  "+thumName[photo_view_delkey]);
						viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
							@Override
							public void onPageScrolled(int i, float v, int i1) {

							}

							@Override
							public void onPageSelected(int i) {
								image_name.setText(" "+(i + 1)+"/"+thumName.length+"  "+thumName[i]);
								photo_view_delkey = i;
								GAL.setAdapter(new ImageAdapter2(DiaryJotting.this));
								GAL.setSelection(photo_view_delkey);
							}

							@Override
							public void onPageScrollStateChanged(int i) {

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
					public void onItemSelected(AdapterView<?> arg0, View arg1,
											   int arg2, long arg3) {


					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}


				});
			}
			GAL.setVisibility(View.VISIBLE);
			// The count label is shown only for two or more photos.
			if(thumbNalePhoto!=null && thumbNalePhoto.length > 1){
				mGalCnt.setText(" "+thumbNalePhoto.length+" ");
				mGalCnt.setVisibility(View.VISIBLE);
			}
			SyncDoing = false;
		}
	}

	
	class ImageAdapter2 extends BaseAdapter{
		 
		    private Context mContext;
		 
		    public ImageAdapter2(Context context){
		        this.mContext = context;
		    }
		 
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

		        ImageView iv = null;
		        if(convertView == null){
		            iv = new ImageView(mContext);
		        } else{
		            iv = (ImageView)convertView;
		        }
		        
		        iv.setImageBitmap(thumbNalePhoto[position]);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
		        iv.setPadding(10, 10, 10, 10);
		        iv.setLayoutParams(new Gallery.LayoutParams(
		        		(int) (135*Ratio), (int) (90*Ratio)));
                if(photo_view_delkey == position) iv.setBackgroundColor(Color.rgb(246, 174, 136));

		        return iv;
		    }
		 
		}

	public class adapterForViewPager extends PagerAdapter {

		private Context mContext;

		public adapterForViewPager(final Context Context) {
			mContext = Context;
		}

		@Override
		public int getCount() {
			return thumbNalePhoto.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			final SubsamplingScaleImageView imageV = new SubsamplingScaleImageView(mContext);
			Glide.with(mContext)
					.load(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI ,thumName[position]))
					.asBitmap()
					.dontAnimate()
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> arg1) {
							imageV.setMinimumDpi(90);
							try {
								imageV.setImage(ImageSource.bitmap(bitmap));
							}
							catch(java.lang.OutOfMemoryError e){

								strToast("이미지 메모리가 부족합니다.");

							}
						}
					});
			container.addView(imageV, 0);
			return imageV;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {

			// Removes the SubsamplingScaleImageView that instantiateItem added for this page.
			container.removeView((SubsamplingScaleImageView) object);
		}

	}
}
