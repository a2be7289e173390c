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
import android.graphics.Color;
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
 * Note-writing screen: edits one entry of the event table (sl 'J') and manages its photos stored
 * in MediaStore.
 */
public class DiaryJotting extends Activity implements View.OnTouchListener {
	ContentResolver contentResolver;
	Cursor cursor,rs;
	Uri uri,deleteUri;
	Bitmap []thumbNalePhoto;
	RelativeLayout photoView_Frame;
	ImageView photoCopy,photoDel;
	TextView image_name,mGalCnt;
	String []thumName,DisplayNameMdeiaStore;
	async_Img asyncImg;
	FrameLayout GF;
	Gallery GAL;
	boolean SyncDoing;
	TextView TextD;
	ClipboardManager clipboard;
	ImageButton cma11;
	SQLiteDatabase db;
	String dt_rpt_full;
	EditText edt1;
	EditText edt3;
	adapterForViewPager imgAdapter;
	String[] items;
	String[] strQry;
	Vibrator vibe;
	CustomViewPager viewPager;
	long MediaStore_Image_Id = -1;
	/**
	 * -1 while the photo viewer is closed. Otherwise it indexes thumName, thumbNalePhoto and
	 * DisplayNameMdeiaStore.
	 */
	int photo_view_delkey =-1;

	/**
	 * "0" until the entry has a database row.
	 */
	String saved_id = "0";
	String diaryString = "";
	String old_sort = "";

	String old_dt = "";

	String save_gubun = "";

	String PHOTO_DIR = "X";
	java.io.File file;

	boolean saveYes;

	/**
	 * Dispatches taps by view id. Most buttons give a 10 ms vibration first.
	 */
	public void mOnClick(View target) {
		switch (target.getId()) {
		case R.id.okbutton11:
			vibe = (Vibrator) getSystemService(android.content.Context.VIBRATOR_SERVICE);
			vibe.vibrate(10L);
			saveData();
			break;
		case R.id.Line888:
			((InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
					.showSoftInput(edt3, 0);
			break;
		case R.id.alarmbtnD2:
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_PHONE_STATE)
					!= PackageManager.PERMISSION_GRANTED) {
				//기기 권한 체크
				if (ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.READ_PHONE_STATE)) {
					// Both branches only request the permission. The alarm opens on a later tap,
					// once the permission is granted.
					ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.READ_PHONE_STATE},
							0);
				} else {
					ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.READ_PHONE_STATE},
							0);
				}
			} else {
				alarmbutton(dt_rpt_full);
			}
			break;
		case R.id.menu_updown:
			vibe = (Vibrator) getSystemService(android.content.Context.VIBRATOR_SERVICE);
			vibe.vibrate(10L);
			menuOnOff();
			break;
		case R.id.timestamp2: {
			vibe = (Vibrator) getSystemService(android.content.Context.VIBRATOR_SERVICE);
			vibe.vibrate(10L);
			final CharSequence[] items = { "날짜", "시각",
					"날짜 시각", };
			AlertDialog.Builder ab = new AlertDialog.Builder(
					DiaryJotting.this, AlertDialog.THEME_HOLO_LIGHT);
			ab.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int index) {
					if (items[index].equals("날짜")) {
						long mNow;
						java.util.Date mReDate;
						mNow = System.currentTimeMillis();
						mReDate = new Date(mNow);
						SimpleDateFormat mFormat = new SimpleDateFormat(
								"yyyy/MM/dd E");
						String formatDate = mFormat.format(mReDate);

						// Inserts at the start of the selection and places the cursor just after
						// the inserted text. For example, "ab" with the cursor at 1 and a time
						// "12:00:00" becomes "a12:00:00b" with the cursor at 9. Any selected text
						// is kept, not replaced.
						int curPos = edt3.getSelectionStart();
						String prevStr = edt3.getText().toString()
								.substring(0, curPos);
						String postStr = edt3.getText().toString()
								.substring(curPos);
						edt3.setText(prevStr + formatDate + postStr);
						int pos = (prevStr + formatDate).length();
						edt3.setSelection(pos);
						strToast("현재 날짜를 삽입합니다.");
					} else if (items[index].equals("시각")) {
						long mNow;
						java.util.Date mReDate;
						// Time
						mNow = System.currentTimeMillis();
						mReDate = new Date(mNow);
						SimpleDateFormat mTimeFormat = new SimpleDateFormat(
								"HH:mm:ss");
						String formatTime = mTimeFormat.format(mReDate);

						int curPos = edt3.getSelectionStart();
						String prevStr = edt3.getText().toString()
								.substring(0, curPos);
						String postStr = edt3.getText().toString()
								.substring(curPos);
						edt3.setText(prevStr + formatTime + postStr);
						int pos = (prevStr + formatTime).length();
						edt3.setSelection(pos);
						strToast("현재 시각을 삽입합니다.");
					} else {
						long mNow;
						java.util.Date mReDate;
						// Date and time
						mNow = System.currentTimeMillis();
						mReDate = new Date(mNow);
						SimpleDateFormat mTimeFormat = new SimpleDateFormat(
								"yyyy/MM/dd E HH:mm:ss");
						String formatTime = mTimeFormat.format(mReDate);

						int curPos = edt3.getSelectionStart();
						String prevStr = edt3.getText().toString()
								.substring(0, curPos);
						String postStr = edt3.getText().toString()
								.substring(curPos);
						edt3.setText(prevStr + formatTime + postStr);
						int pos = (prevStr + formatTime).length();
						edt3.setSelection(pos);
						strToast("현재 날짜와 시각을 삽입합니다.");
					}

				}
			});

			ab.show();
			break;
		}
		case R.id.noteplus:
			// insert
			if (edt3.getText().toString().equals(diaryString)
					|| edt3.getText().toString().equals(""))
				if (edt1.getText().toString().equals(old_sort)
						|| edt1.getText().toString().equals("")
						|| edt3.getText().toString().equals("")) {
					strToast("수첩에 새로 쓰기 합니다.");
					// saved_id "0" marks the entry as never saved, so the next save inserts a new
					// row. onResume is called directly to redraw the blank state.
					saved_id = "0";
					old_sort = "";
					diaryString = "";
					old_dt = "";
					onResume();
					((InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
							.showSoftInput(edt3, 2);
					ImageButton a = (ImageButton) findViewById(R.id.alarmbtnD2);
					a.setImageResource(R.drawable.alarmclockno);

					// Breaking here skips the dialog below.
					break;
				}
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
			builder2.setIcon(R.drawable.today);
			builder2.setTitle("저장 확인");
			builder2.setMessage("수첩에 새로 쓰기 전에" + "\n현재 내용은 저장할까요?");

			builder2.setPositiveButton("예",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (photoView_Frame.getVisibility() == View.VISIBLE) {
								photoCopy.setVisibility(View.GONE);
								photoDel.setVisibility(View.GONE);
								image_name.setVisibility(View.GONE);
								photoView_Frame.setVisibility(View.GONE);
								photo_view_delkey = -1;
								GAL.setAdapter(new ImageAdapter2(DiaryJotting.this));
							}

							ImageButton idsave = (ImageButton) findViewById(R.id.okbutton11);
							// This reuses the save button's handler (vibrate, then saveData). It
							// must run before saved_id is reset to "0", or the save would go to a
							// new row instead of the loaded one.
							idsave.performClick();
							saved_id = "0";
							old_sort = "";
							diaryString = "";
							old_dt = "";
							onResume();
							((InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
									.showSoftInput(edt3, 2);
							ImageButton a = (ImageButton) findViewById(R.id.alarmbtnD2);
							a.setImageResource(R.drawable.alarmclockno);
						}

					});
			builder2.setNegativeButton("아니오",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Discard
							if (photoView_Frame.getVisibility() == View.VISIBLE) {
								photoCopy.setVisibility(View.GONE);
								photoDel.setVisibility(View.GONE);
								image_name.setVisibility(View.GONE);
								photoView_Frame.setVisibility(View.GONE);
								photo_view_delkey = -1;
								GAL.setAdapter(new ImageAdapter2(DiaryJotting.this));
							}
							saved_id = "0";
							old_sort = "";
							diaryString = "";
							old_dt = "";
							onResume();
							((InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
									.showSoftInput(edt3, 2);
							ImageButton a = (ImageButton) findViewById(R.id.alarmbtnD2);
							a.setImageResource(R.drawable.alarmclockno);
						}
					});
			builder2.show();
			break;
		case R.id.minisaveD:
			vibe = (Vibrator) getSystemService(android.content.Context.VIBRATOR_SERVICE);
			vibe.vibrate(10L);
			saveData();
			break;
		case R.id.btnrefreshjot:
			vibe = (Vibrator) getSystemService(android.content.Context.VIBRATOR_SERVICE);
			vibe.vibrate(10L);
			if (saved_id.equals("0")) {
				save_gubun = "";
				old_sort = "";
				diaryString = "";
				old_dt = "";
				onResume();
			} else {
				rs = db
						.rawQuery(
								"SELECT dt, title, memo FROM event where sl like 'J' AND _id like  ? ",
								new String[]{saved_id});
				rs.moveToFirst();
				if (rs.getCount() > 0) {
					if (rs.getString(2) != null
							&& !rs.getString(2).toString().trim().equals("")) {
						edt3.setText(rs.getString(2));
						edt3.setTextColor(Color.BLACK);
						MjsMethod five = new MjsMethod();
						strQry[1] = rs.getString(0);

						// The stored date is dot-separated. weekParse is given the month minus
						// one, so "03" is passed as "2".
						String[] dates = strQry[1].toString().trim()
								.split("\\.");
						String month = dates[1];
						String month2 = Integer.toString(Integer
								.parseInt(month) - 1);

						TextD.setText(" 수첩 " + strQry[1].toString() + " "
								+ five.weekParse(dates[0], month2, dates[2]));

						save_gubun = rs.getString(1);
						edt1.setText(rs.getString(1));

					}
					// These snapshots are what the new-entry check compares against. They are
					// updated even when the stored memo is empty, but then save_gubun keeps its
					// previous value.
					old_sort = save_gubun;
					diaryString = rs.getString(2);
					old_dt = rs.getString(0);
				}
				rs.close();

			}
			break;
		case R.id.cur2:
			vibe = (Vibrator) getSystemService(android.content.Context.VIBRATOR_SERVICE);
			vibe.vibrate(10L);
			if (clipboard.hasText()) {
				// Same insert-at-cursor rule as the timestamp items.
				int curPos = edt3.getSelectionStart();
				String prevStr = edt3.getText().toString().substring(0, curPos);
				String postStr = edt3.getText().toString().substring(curPos);

				String copy = clipboard.getText().toString();
				edt3.setText(prevStr + copy + postStr);
				int pos = (prevStr + copy).length();
				edt3.setSelection(pos);

				strToast("붙여넣기했습니다.");
			} else {
				strToast("붙여넣기할 내용이 없습니다.");
			}
			break;
		case R.id.cma22:

			if (photoView_Frame.getVisibility() == View.VISIBLE) {
				photoCopy.setVisibility(View.GONE);
				photoDel.setVisibility(View.GONE);
				image_name.setVisibility(View.GONE);
				photoView_Frame.setVisibility(View.GONE);
				photo_view_delkey = -1;
				GAL.setAdapter(new ImageAdapter2(DiaryJotting.this));
			}
			// cursor holds the image rows from the last query. With none, the gallery stays
			// hidden.
			if (cursor.getCount() > 0) {

				if (GF.isShown() == false) {
					GF.setVisibility(View.VISIBLE);
					// A new load starts only when none is running.
					if (!SyncDoing) {
						asyncImg = new async_Img();
						asyncImg.execute();
					}
				} else {
					GF.setVisibility(View.GONE);
				}
			} else {
				GF.setVisibility(View.GONE);
				strToast("사진첩이 없습니다.");

			}
			break;
		case R.id.cma11: {

			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.CAMERA)
					!= PackageManager.PERMISSION_GRANTED) {
				//기기 권한 체크
				if (ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.CAMERA)) {
					// Request code 1 for the camera, 0 for the phone-state permission above. The
					// photo menu shows only once the permission is already granted.
					ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.CAMERA},
							1);
				} else {
					ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.CAMERA},
							1);
				}
			} else {

				final CharSequence[] items = { "촬영", "불러오기" };

				AlertDialog.Builder ab = new AlertDialog.Builder(
						DiaryJotting.this, AlertDialog.THEME_HOLO_LIGHT);
				ab.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int index) {
						if (items[index].equals("촬영")) {
							// Photo folder key: an unsaved entry uses "J0" plus its date, and a
							// saved one uses "OK" plus its row id.
							if (saved_id.equals("0"))
								PHOTO_DIR = "J0" + strQry[1].toString();
							else
								PHOTO_DIR = "OK" + saved_id;

							Bundle extras = new Bundle();
							extras.putString("main_qry", PHOTO_DIR);

							Intent cam = new Intent(DiaryJotting.this,
									myCamera.class);
							cam.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);

							cam.putExtras(extras);
							// Request code 1 marks a camera result and 0 a picked document, so the
							// two results can be told apart.
							startActivityForResult(cam, 1);

						} else if (items[index].equals("불러오기")) {
							Bundle extras = new Bundle();
							extras.putString("main_qry", PHOTO_DIR);
							Intent mIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
							mIntent.addCategory(Intent.CATEGORY_OPENABLE);
							mIntent.setType("image/*");
							startActivityForResult(mIntent,0);

						}

					}
				});
				ab.show();
			}
			break;
		}
		case R.id.photo_view_copy: {

			// photo_view_delkey is -1 while the viewer is closed. This case relies on the viewer
			// being open so the index is valid.
			int position = photo_view_delkey ;


			AlertDialog.Builder builder = new AlertDialog.Builder(
					DiaryJotting.this, AlertDialog.THEME_HOLO_LIGHT);
			builder.setIcon(R.drawable.today);
			builder.setTitle("복사");
			builder.setMessage(thumName[position] + "\n을 내장 메모리>Download 폴더로" + "\n복사할까요?");
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View viewLayout = inflater.inflate(R.layout.sample,
					(ViewGroup) this.findViewById(R.id.sample_layout));

			ImageView iv = (ImageView) viewLayout
					.findViewById(R.id.sample_photo);
			// 뷰의 LayoutParams 가져오기
			ViewGroup.LayoutParams layoutparams = iv.getLayoutParams();
			// 디바이스 가로 사이즈 구하기
			DisplayMetrics metrics = getApplicationContext().getResources()
					.getDisplayMetrics();
			// The preview spans the screen width at one third of that height, e.g. 1080 px wide
			// gives 360 px.
			layoutparams.width = metrics.widthPixels;
			layoutparams.height = metrics.widthPixels / 3;
			iv.setLayoutParams(layoutparams);

			java.io.File file2;

			file2 = new java.io.File(android.os.Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/com.midetec.caldiary/img/"+PHOTO_DIR+"/"+
					thumName[position]);

			// The preview image is loaded only if the file exists; otherwise the dialog shows no
			// picture.
			if(file2.exists()) {

				Glide
						.with(getApplicationContext())
						.load(android.os.Environment.getExternalStorageDirectory()
								.getAbsolutePath()
								+ "/com.midetec.caldiary/img/"+PHOTO_DIR+"/"+
								thumName[position])
								.dontAnimate()

						.into(iv);

			}


			builder.setView(viewLayout);

			builder.setPositiveButton("예",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							MjsMethod m = new MjsMethod();
							java.io.File from = new java.io.File(android.os.Environment.getExternalStorageDirectory()
									.getAbsolutePath()
									+ "/com.midetec.caldiary/img/"+PHOTO_DIR+"/"+ thumName[position]);
							java.io.File dest = new java.io.File(android.os.Environment
									.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
									+ "/"+ thumName[position]);
							m.mFileCopy("" + from, "" + dest);
							Toast.makeText(getApplicationContext(),"내 파일>내장 메모리>Download 폴더로 복사됐습니다.",Toast.LENGTH_LONG).show();
						}

					});
			builder.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Discard
				}
			});
			builder.show();
			break;

		}
		case R.id.photo_view_del: {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					DiaryJotting.this, AlertDialog.THEME_HOLO_LIGHT);
			builder.setIcon(R.drawable.today);
			builder.setTitle("삭제");
			// The name shown is the part after the third underscore, while deletion uses the row
			// id in thumName.
			builder.setMessage(DisplayNameMdeiaStore[photo_view_delkey]
					+ "\n을 삭제할까요?");
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View viewLayout = inflater.inflate(R.layout.sample,
					(ViewGroup) this.findViewById(R.id.sample_layout));

			ImageView iv = (ImageView) viewLayout
					.findViewById(R.id.sample_photo);
			// 뷰의 LayoutParams 가져오기
			ViewGroup.LayoutParams layoutparams = iv.getLayoutParams();
			// 디바이스 가로 사이즈 구하기
			DisplayMetrics metrics = getApplicationContext().getResources()
					.getDisplayMetrics();
			layoutparams.width = metrics.widthPixels;
			layoutparams.height = metrics.widthPixels / 3;
			iv.setLayoutParams(layoutparams);

			deleteUri = Uri.withAppendedPath(
					MediaStore.Images.Media.getContentUri("external"),
					thumName[photo_view_delkey]);

			Glide
					.with(getApplicationContext())
					.load(Uri.withAppendedPath(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							thumName[photo_view_delkey]))
					.dontAnimate()
					.into(iv);

			builder.setView(viewLayout);

			builder.setPositiveButton("예",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							deleteUri = Uri.withAppendedPath(
									MediaStore.Images.Media.getContentUri("external"),
									thumName[photo_view_delkey]);

							contentResolver.delete(deleteUri, null, null);
							uri = MediaStore.Images.Media.getContentUri("external");
							// Matches display names that start with "CalendarDiary160_", then
							// PHOTO_DIR, then an underscore. In SQL LIKE, each underscore also
							// matches any single character.
							String[] searchKeys={"CalendarDiary160_"+PHOTO_DIR+"_%"};
							String[] projections={ MediaStore.Images.ImageColumns._ID,MediaStore.Images.ImageColumns.DISPLAY_NAME,MediaStore.Images.ImageColumns.MIME_TYPE};
							contentResolver =getApplicationContext().getContentResolver();
							cursor = contentResolver.query(uri, projections, MediaStore.Images.ImageColumns.DISPLAY_NAME+" LIKE ?", searchKeys, null);

							String fileName;
							Bitmap thumbNailBitmap = null;

							if(cursor.getCount() > 0){

								cursor.moveToFirst();

								thumbNalePhoto = new Bitmap[cursor.getCount()];
								thumName = new String[cursor.getCount()];
								DisplayNameMdeiaStore = new String[cursor.getCount()];
								int i=0;

								do{
									MediaStore_Image_Id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
									deleteUri = Uri.withAppendedPath(
											uri, Long.toString(MediaStore_Image_Id));
									BitmapFactory.Options options = new BitmapFactory.Options();
									thumbNailBitmap = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(),MediaStore_Image_Id, MediaStore.Images.Thumbnails.MINI_KIND, options);
									// thumName holds the MediaStore row id as text, not a file
									// name. The delete and preview code append it to the images
									// content URI.
									thumName[i]=MediaStore_Image_Id+"";

									thumbNalePhoto[i] = thumbNailBitmap;
									fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME));
									// The shown name is everything after the third underscore
									String imjsa[] = fileName.split("_");
									String mjsa3="";
									// Example: the display name
									// "CalendarDiary160_OK12_x_my_photo.jpg" splits into five
									// parts and rebuilds as "my_photo.jpg", with the underscores
									// inside the tail restored. A name with fewer than four parts
									// leaves an empty string.
									for(int mjs3=3;mjs3<imjsa.length;mjs3++) {
										if(mjs3==imjsa.length-1){
											mjsa3+=imjsa[mjs3];
										}else {
											mjsa3 += imjsa[mjs3] + "_";
										}
									}
									DisplayNameMdeiaStore[i]=mjsa3;

									i++;

								}while(cursor.moveToNext());

								GAL.setAdapter(new ImageAdapter2(DiaryJotting.this));


								// The count badge appears only for two or more photos.
								if(thumbNalePhoto.length > 1){
									mGalCnt.setText(" "+thumbNalePhoto.length+" ");
									mGalCnt.setVisibility(View.VISIBLE);
								}else if(thumbNalePhoto.length == 1){
									mGalCnt.setVisibility(View.INVISIBLE);
								}

								// The list is now one shorter, so step back one (never below 0) to
								// keep the index in range. Deleting index 2 of 3 leaves index 1,
								// the new last item.
								if(photo_view_delkey > 0)
									photo_view_delkey--;

								// Setting the adapter again makes the pager pick up the shorter
								// list before jumping to the adjusted index.
								viewPager.setAdapter(imgAdapter);
								viewPager.setPageMargin(30);
								viewPager.setCurrentItem(photo_view_delkey, false);
								// Label format: position/total, then the row id, e.g. " 2/5  123".
								image_name.setText(" "+(photo_view_delkey+1)+"/"+thumName.length+"  "+thumName[photo_view_delkey]);
								GAL.setSelection(photo_view_delkey);


							}

							// With no photos left, clear the ok marker on every event row that
							// points at this photo folder.
							if(cursor.getCount() < 1){
								GF.setVisibility(View.GONE);
								ImageView ivs = (ImageView) findViewById(R.id.cma22);
								ivs.setImageResource(R.drawable.photoframe);

								rs = db.rawQuery(
										"SELECT ok FROM event where  ok like  ?",
										new String[]{PHOTO_DIR});
								rs.moveToFirst();
								if (rs.getCount() > 0) {
									db.execSQL("update event set ok = null where  ok like  ? ;",
											new Object[]{PHOTO_DIR});
								}
								rs.close();
								saveYes=false;
							}

							// thumbNailBitmap stays null when no rows came back, and then the
							// full-screen viewer is closed and reset.
							if(thumbNailBitmap == null){
								photoCopy.setVisibility(View.GONE);
								photoDel.setVisibility(View.GONE);
								photoView_Frame.setVisibility(View.GONE);
								image_name.setVisibility(View.GONE);

								photo_view_delkey = -1;
								GAL.setAdapter(new ImageAdapter2(DiaryJotting.this));
							}
							saveYes=true;
							Toast.makeText(getApplicationContext(),"삭제됐습니다.", Toast.LENGTH_LONG).show();

						}

					});
			builder.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Discard
				}
			});
			builder.show();
			break;
		}
		}
	}

}
