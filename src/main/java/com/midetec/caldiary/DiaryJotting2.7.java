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

public class DiaryJotting2 extends Activity implements View.OnTouchListener
{
	/**
	 * Loads the MediaStore thumbnails whose display names carry this diary's prefix into the
	 * gallery strip, with a progress bar that counts rows.
	 */
	class async_Img extends AsyncTask<Void, String, Void>
	{
		private boolean isCanceled = false;
		int imgCnt = 0;

		@Override
		protected void onCancelled()
		{
			// Read by the doInBackground loop between rows.
			isCanceled = true;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			Animation anim = new AlphaAnimation(1.0f, 0.0f);
			anim.setDuration(500);
			progressBar.startAnimation(anim);
			progressBar.setVisibility(View.INVISIBLE);

			// The adapters read thumbNalePhoto.length, so they are attached only when rows were
			// found.
			if (imgCnt > 0)
			{
				GAL.setAdapter(new ImageAdapter2(DiaryJotting2.this));

				GAL.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					public void onItemClick(AdapterView<?> parent, View v, int position, long id)
					{
						// The gallery adapter is rebuilt so getView repaints the highlight on the
						// newly chosen position.
						photo_view_delkey = position;
						GAL.setAdapter(new ImageAdapter2(DiaryJotting2.this));
						GAL.setSelection(photo_view_delkey);
						v.setBackgroundColor(Color.rgb(246, 174, 136));
						photoView_Frame.setVisibility(View.VISIBLE);
						photoDel.setVisibility(View.VISIBLE);
						viewPager.setAdapter(imgAdapter);
						viewPager.setPageMargin(30);
						viewPager.setCurrentItem(photo_view_delkey, false);
						image_name.setText(" " + (photo_view_delkey + 1) + "/" + thumName.length + "  " + thumName[photo_view_delkey]);

						viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
						{
							@Override
							public void onPageSelected(int position)
							{
								// Shows a 1-based position, e.g. page 0 of 5 reads " 1/5  <id>".
								image_name.setText(" " + (position + 1) + "/" + thumName.length + "  " + thumName[position]);
								photo_view_delkey = position;
								GAL.setAdapter(new ImageAdapter2(DiaryJotting2.this));
								GAL.setSelection(photo_view_delkey);
							}

							@Override
							public void onPageScrollStateChanged(int state)
							{
							}

							@Override
							public void onPageScrolled(int arg0, float arg1, int arg2)
							{
							}
						});
					}
				});

				GAL.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() // 롱클릭 리스너
				{
					public boolean onItemLongClick (AdapterView<?> parent, View v, int position, long id)
					{
						return false;
					}
				});

				GAL.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{
					public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
					{
					}

					public void onNothingSelected(AdapterView<?> parent)
					{
					}
				});
			}
			GAL.setVisibility(View.VISIBLE);

			// The count label is shown only for two or more photos.
			if (thumbNalePhoto != null && thumbNalePhoto.length > 1)
			{
				mGalCnt.setText(" " + thumbNalePhoto.length + " ");
				mGalCnt.setVisibility(View.VISIBLE);
			}
			SyncDoing = false;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			// -------------------------------------------------------------
			// 썸네일 갯수만큼 프로그레스바 설정하고 카운팅 한다.
			// -------------------------------------------------------------

			GAL.setVisibility(View.GONE);
			mGalCnt.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(0);
			SyncDoing = true;

			isCanceled = false;

			uri = MediaStore.Images.Media.getContentUri("external");

			// LIKE pattern: the fixed prefix, PHOTO_DIR, "_", then anything.
			String[] whereVal = { "CalendarDiary160_" + PHOTO_DIR + "_%" };
			String[] projection = new String[]
			{ MediaStore.Images.Media._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE };

			contentResolver = getApplicationContext().getContentResolver();
			// 쿼리문 인자들을
			// projection에 담고 쿼리문을 날리장
			cursor = contentResolver.query(uri, projection,
					MediaStore.MediaColumns.DISPLAY_NAME + " LIKE ?", whereVal,
					MediaStore.MediaColumns.DISPLAY_NAME + " DESC");
			// The query runs here on the UI thread, so the progress maximum and imgCnt are known
			// before the background loop starts.
			progressBar.setMax(cursor.getCount());
			imgCnt = cursor.getCount();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			thumbNalePhoto = null;
			thumName = null;
			DisplayNameMdeiaStore = null;

			if (cursor.getCount() > 0)
			{
				int cnt = 0;
				cursor.moveToFirst();
				// The three arrays are parallel and sized to the row count; cnt is the shared
				// index.
				thumbNalePhoto = new Bitmap[cursor.getCount()];
				thumName = new String[cursor.getCount()];
				DisplayNameMdeiaStore = new String[cursor.getCount()];
				do
				{
					MediaStore_Image_Id = (cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)));

					deleteUri = Uri.withAppendedPath(uri, Long.toString(MediaStore_Image_Id));

					BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
					Bitmap thumbnail = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(),
							MediaStore_Image_Id, MediaStore.Images.Thumbnails.MINI_KIND, bitmapOptions);

					// Holds the media _ID as text; the view pager rebuilds the full-image URI from
					// it.
					thumName[cnt] = MediaStore_Image_Id + "";
					thumbNalePhoto[cnt] = thumbnail;

					String tmp = "";
					int procx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
					// Drops the first three "_"-separated parts and rejoins the rest, e.g.
					// "CalendarDiary160_X_a_b_c.jpg" gives "b_c.jpg"; a name with fewer than four
					// parts gives "".
					String[] arr = cursor.getString(procx).split("_");// ARR 메타 디스플레이 네임
					// 앞의 세 토막을 떼어 낸 나머지 이름
					for (int j = 3; j < arr.length; j++)
					{
						if (j != arr.length - 1)
						{
							tmp = tmp + arr[j] + "_";
						} else
						{
							tmp = tmp + arr[j];
						}
					}

					DisplayNameMdeiaStore[cnt] = tmp;
					cnt++;

					// The flag is checked only after the current row is stored, so a cancelled run
					// leaves the later array slots null.
					if (isCanceled == true)
					{
						return null;
					}

					// Encoded as "count/tag"; onProgressUpdate moves the bar only for the tag
					// "DO".
					publishProgress(cnt + "/" + "DO");

				} while (cursor.moveToNext());
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values)
		{
			String[] chk = values[0].split("/");

			if (chk[1].equals("DO"))
				progressBar.setProgress(Integer.parseInt(chk[0]));
		}
	}

	class ImageAdapter2 extends BaseAdapter
	{
		private Context mContext;

		public ImageAdapter2(Context c)
		{
			mContext = c;
		}

		public int getCount()
		{
			return thumbNalePhoto.length;
		}

		public Object getItem(int position)
		{
			return thumbNalePhoto[position];
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ImageView i;
			if (convertView == null)
			{
				i = new ImageView(mContext);
			} else
			{
				i = (ImageView) convertView;
			}
			i.setImageBitmap(thumbNalePhoto[position]);
			i.setScaleType(ImageView.ScaleType.FIT_XY);
			i.setPadding(10, 10, 10, 10);
			// Base cell of 135x90, scaled by Ratio; Ratio 2.0 gives 270x180.
			i.setLayoutParams(new Gallery.LayoutParams((int) (135 * Ratio), (int) (90 * Ratio)));

			// Only the cell at photo_view_delkey gets the highlight; -1 marks none.
			if (photo_view_delkey == position)
			{
				i.setBackgroundColor(Color.rgb(246, 174, 136));
			}
			return i;
		}
	}

	public class adapterForViewPager extends PagerAdapter
	{
		private Context mContext;

		public adapterForViewPager(Context mContext)
		{
			this.mContext = mContext;
		}

		@Override
		public int getCount()
		{
			return thumbNalePhoto.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position)
		{
			SubsamplingScaleImageView imageV = new SubsamplingScaleImageView(mContext);

			// Loads the full image by media ID rather than reusing the mini thumbnail.
			Glide.with(mContext)
					.load(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, thumName[position]))
					.asBitmap()
					.dontAnimate()
					.into(new SimpleTarget<Bitmap>()
					{
						@Override
						public void onResourceReady(Bitmap bitmap, GlideAnimation anim)
						{
							imageV.setMinimumDpi(90);

							try
							{
								imageV.setImage(ImageSource.bitmap(bitmap));
							} catch (OutOfMemoryError e)
							{
								strToast("이미지 메모리가 부족합니다.");
							}
						}
					});

			container.addView(imageV, 0);

			// The page view itself is the key object, so isViewFromObject compares identity.
			return imageV;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((SubsamplingScaleImageView) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return (view == object);
		}
	}


	ContentResolver contentResolver;
	long MediaStore_Image_Id = -1;
	Cursor cursor;
	Uri uri;
	double Ratio;
	boolean SyncDoing;
	int photo_view_delkey = -1;
	ImageView photoDel;
	Uri deleteUri;
	Bitmap[] thumbNalePhoto;
	ProgressBar progressBar;
	String [] thumName;
	String [] DisplayNameMdeiaStore;
	String PHOTO_DIR = "X";
	Gallery GAL;
	CustomViewPager viewPager;
	RelativeLayout photoView_Frame;
	adapterForViewPager imgAdapter;
	TextView image_name;
	TextView mGalCnt;
}
