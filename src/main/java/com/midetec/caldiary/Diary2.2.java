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
 * Diary screen with three text fields and a photo gallery. Photos are stored in MediaStore under
 * names built from PHOTO_DIR, and Diary_2 selects which field receives inserted text.
 */
public class Diary2 extends Activity implements View.OnTouchListener {
	Vibrator vibe;
	String[] strQry;
	EditText edt1, edt2, edt3;
	boolean saveYes, SyncDoing;
	SQLiteDatabase db;

	Cursor rs;
	ImageButton cma1;
	TextView image_name;

	FrameLayout GF;
	Cursor cursor;
	TextView mGalCnt;
	ContentResolver contentResolver;

	Gallery GAL;

	Uri uri;
	/**
	 * -1 means no MediaStore image has been read yet.
	 */
	long MediaStore_Image_Id = -1L;

	String[] thumName;
	Bitmap[] thumbNalePhoto;
	String[] DisplayNameMdeiaStore;

	/**
	 * Index of the photo open in the viewer; -1 means the viewer is closed.
	 */
	int photo_view_delkey = -1;

	ImageView photoDel, photoCopy;
	RelativeLayout photoView_Frame;
	Uri deleteUri;
	CustomViewPager viewPager;
	adapterForViewPager imgAdapter;

	async_Img asyncImg;
	ClipboardManager clipboard;
	int Diary_2 = 3;

	File file;

	String dt_rpt_year;

	String PHOTO_DIR = "X";

	/**
	 * Click handler shared by the buttons of this screen. Most buttons give a 10 ms vibration as
	 * touch feedback before acting.
	 */
	public void mOnClick(View v) {
		switch (v.getId()) {

		case R.id.btnrefresh: {
			vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibe.vibrate(10);
			// onResume is called directly to reload the screen from the database.
			onResume();
			break;
		}

		case R.id.alarmbtnD: {
			String permission = "android.permission.READ_PHONE_STATE";

			int result = ContextCompat.checkSelfPermission(Diary2.this,
					permission);
			if (result == PackageManager.PERMISSION_GRANTED) {
				alarmbutton(dt_rpt_year);
			} else {
				String[] permiss_string = new String[1];
				permiss_string[0] = "android.permission.READ_PHONE_STATE";
				if (ActivityCompat.shouldShowRequestPermissionRationale(
						Diary2.this, Manifest.permission.READ_PHONE_STATE)) {
					ActivityCompat.requestPermissions(Diary2.this,
							permiss_string, 0);
				} else {
					ActivityCompat.requestPermissions(Diary2.this,
							permiss_string, 0);
				}
			}
			break;
		}

		case R.id.menu_updown: {
			vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibe.vibrate(10);
			menuOnOff();
			break;
		}
		case R.id.okbutton1: {
			vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibe.vibrate(10);
			// saveData sets saveYes on success, and onResume then reloads the saved state; the
			// toast appears only in that case.
			saveData();
			onResume();
			if (saveYes) {
				strToast("저장됐습니다.");
			}
			break;
		}

		case R.id.menu_updown2: {
			vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibe.vibrate(10);
			menuOnOff();
			break;
		}

		case R.id.menu_updown1: {
			vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibe.vibrate(10);
			menuOnOff();
			break;
		}

		case R.id.minisaveD: {
			vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibe.vibrate(10);
			saveData();
			onResume();
			if (saveYes) {
				strToast("저장됐습니다.");
			}
			break;
		}

		case R.id.Line999: {
			if (Diary_2 == 1) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(edt1, 0);
			} else if (Diary_2 == 2) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(edt2, 0);
			} else if (Diary_2 == 3) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(edt3, 0);
			}
			break;
		}

		case R.id.timestamp: {
			vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibe.vibrate(10);

			final String[] items = { "날짜", "시각", "날짜 시각" };
			AlertDialog.Builder ab = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_LIGHT);
			ab.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if (items[whichButton].equals("날짜")) {
						long now1 = System.currentTimeMillis();
						Date date = new Date(now1);
						SimpleDateFormat sdfNow = new SimpleDateFormat(
								"yyyy/MM/dd E");
						String strNow = sdfNow.format(date);

						if (Diary_2 == 1) {
							// Insert at the caret: split the text at the selection start, put the
							// new text between the halves, then move the caret to just after it.
							// Example: "abcd" with the caret at 2 plus "12:00:00" gives
							// "ab12:00:00cd" with the caret at 10.
							int startSelection = edt1.getSelectionStart();
							String orgTxtLeft = edt1.getText().toString()
									.substring(0, startSelection);
							String orgTxtRight = edt1.getText().toString()
									.substring(startSelection);
							edt1.setText(orgTxtLeft + strNow + orgTxtRight);
							int fcise = (orgTxtLeft + strNow).length();
							edt1.setSelection(fcise);
						} else if (Diary_2 == 2) {
							int startSelection = edt2.getSelectionStart();
							String orgTxtLeft = edt2.getText().toString()
									.substring(0, startSelection);
							String orgTxtRight = edt2.getText().toString()
									.substring(startSelection);
							edt2.setText(orgTxtLeft + strNow + orgTxtRight);
							int fcise = (orgTxtLeft + strNow).length();
							edt2.setSelection(fcise);
						} else {
							int startSelection = edt3.getSelectionStart();
							String orgTxtLeft = edt3.getText().toString()
									.substring(0, startSelection);
							String orgTxtRight = edt3.getText().toString()
									.substring(startSelection);
							edt3.setText(orgTxtLeft + strNow + orgTxtRight);
							int fcise = (orgTxtLeft + strNow).length();
							edt3.setSelection(fcise);
						}

						strToast("현재 날짜를 삽입합니다.");
					} else if (items[whichButton].equals("시각")) {
						long now1 = System.currentTimeMillis();
						Date date = new Date(now1);
						SimpleDateFormat sdfNow = new SimpleDateFormat(
								"HH:mm:ss");
						String strNow = sdfNow.format(date);

						if (Diary_2 == 1) {
							int startSelection = edt1.getSelectionStart();
							String orgTxtLeft = edt1.getText().toString()
									.substring(0, startSelection);
							String orgTxtRight = edt1.getText().toString()
									.substring(startSelection);
							edt1.setText(orgTxtLeft + strNow + orgTxtRight);
							int fcise = (orgTxtLeft + strNow).length();
							edt1.setSelection(fcise);
						} else if (Diary_2 == 2) {
							int startSelection = edt2.getSelectionStart();
							String orgTxtLeft = edt2.getText().toString()
									.substring(0, startSelection);
							String orgTxtRight = edt2.getText().toString()
									.substring(startSelection);
							edt2.setText(orgTxtLeft + strNow + orgTxtRight);
							int fcise = (orgTxtLeft + strNow).length();
							edt2.setSelection(fcise);
						} else {
							int startSelection = edt3.getSelectionStart();
							String orgTxtLeft = edt3.getText().toString()
									.substring(0, startSelection);
							String orgTxtRight = edt3.getText().toString()
									.substring(startSelection);
							edt3.setText(orgTxtLeft + strNow + orgTxtRight);
							int fcise = (orgTxtLeft + strNow).length();
							edt3.setSelection(fcise);
						}

						strToast("현재 시각을 삽입합니다.");
					} else {
						long now1 = System.currentTimeMillis();
						Date date = new Date(now1);
						SimpleDateFormat sdfNow = new SimpleDateFormat(
								"yyyy/MM/dd E HH:mm:ss");
						String strNow = sdfNow.format(date);

						if (Diary_2 == 1) {
							int startSelection = edt1.getSelectionStart();
							String orgTxtLeft = edt1.getText().toString()
									.substring(0, startSelection);
							String orgTxtRight = edt1.getText().toString()
									.substring(startSelection);
							edt1.setText(orgTxtLeft + strNow + orgTxtRight);
							int fcise = (orgTxtLeft + strNow).length();
							edt1.setSelection(fcise);
						} else if (Diary_2 == 2) {
							int startSelection = edt2.getSelectionStart();
							String orgTxtLeft = edt2.getText().toString()
									.substring(0, startSelection);
							String orgTxtRight = edt2.getText().toString()
									.substring(startSelection);
							edt2.setText(orgTxtLeft + strNow + orgTxtRight);
							int fcise = (orgTxtLeft + strNow).length();
							edt2.setSelection(fcise);
						} else {
							int startSelection = edt3.getSelectionStart();
							String orgTxtLeft = edt3.getText().toString()
									.substring(0, startSelection);
							String orgTxtRight = edt3.getText().toString()
									.substring(startSelection);
							edt3.setText(orgTxtLeft + strNow + orgTxtRight);
							int fcise = (orgTxtLeft + strNow).length();
							edt3.setSelection(fcise);
						}

						strToast("현재 날짜와 시각을 삽입합니다.");
					}
				}
			});
			ab.show();
			break;
		}
		case R.id.cma1: {
			String permission = "android.permission.CAMERA";
			int result = ContextCompat.checkSelfPermission(Diary2.this,
					permission);
			if (result == PackageManager.PERMISSION_GRANTED) {
				final String[] items = { "촬영", "불러오기" };
				AlertDialog.Builder ab = new AlertDialog.Builder(this,
						AlertDialog.THEME_HOLO_LIGHT);
				ab.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (items[whichButton].equals("촬영")) {
							Bundle bundle = new Bundle();
							// myCamera receives "OK" followed by strQry[0] without its first two
							// characters. Request code 1 marks a camera result and 0 an opened
							// document.
							bundle.putString("main_qry",
									"OK" + strQry[0].substring(2));
							Intent intent = new Intent(Diary2.this,
									myCamera.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtras(bundle);
							startActivityForResult(intent, 1);
						} else if (items[whichButton].equals("불러오기")) {
							Bundle bundle = new Bundle();
							bundle.putString("main_qry", PHOTO_DIR);
							Intent intent = new Intent(
									Intent.ACTION_OPEN_DOCUMENT);
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							intent.setType("image/*");
							startActivityForResult(intent, 0);
						}
					}
				});
				ab.show();
			} else {
				// Without camera permission no dialog is shown; permission is requested with code
				// 1, and the phone-state request uses code 0.
				String[] permiss_string = new String[1];
				permiss_string[0] = "android.permission.CAMERA";
				if (ActivityCompat.shouldShowRequestPermissionRationale(
						Diary2.this, Manifest.permission.CAMERA)) {
					ActivityCompat.requestPermissions(Diary2.this,
							permiss_string, 1);
				} else {
					ActivityCompat.requestPermissions(Diary2.this,
							permiss_string, 1);
				}
			}
			break;
		}
		case R.id.cma2: {
			// Close an open photo viewer before toggling the gallery, and reset the index to -1 so
			// no stale position is used.
			if (photoView_Frame.getVisibility() == View.VISIBLE) {
				photoCopy.setVisibility(View.GONE);
				photoDel.setVisibility(View.GONE);
				photoView_Frame.setVisibility(View.GONE);
				photo_view_delkey = -1;
				GAL.setAdapter(new ImageAdapter2(Diary2.this));
			}

			uri = MediaStore.Images.Media.getContentUri("external");
			String querySelection = MediaStore.Images.Media.DISPLAY_NAME
					+ " LIKE ?";

			// Only images whose display name starts with this prefix and PHOTO_DIR belong to this
			// entry. The _ID projection is enough here because only the count is used.
			String thisQry = "CalendarDiary160_" + PHOTO_DIR + "_%";

			String[] selectionMatch = { thisQry };

			String[] projection = { MediaStore.Images.Media._ID };

			contentResolver = getApplicationContext().getContentResolver();
			cursor = contentResolver.query(uri, projection, querySelection,
					selectionMatch, null);

			if (cursor.getCount() > 0) {
				// The button toggles the gallery. A load is started only when none is running, so
				// two async_Img tasks never fill the arrays at once.
				if (!GF.isShown()) {
					GF.setVisibility(View.VISIBLE);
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
		}

		case R.id.cur: {
			vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibe.vibrate(10);
			// Paste targets are fixed: cur pastes into edt3, cur1 into edt1 and cur2 into edt2,
			// each at the caret of that field.
			if (clipboard.hasText()) { // 클립보드안에 문자열이 있을 경우
				int startSelection = edt3.getSelectionStart();
				String orgTxtLeft = edt3.getText().toString()
						.substring(0, startSelection);
				String orgTxtRight = edt3.getText().toString()
						.substring(startSelection);
				edt3.setText(orgTxtLeft + clipboard.getText() + orgTxtRight);
				int fcise = (orgTxtLeft + clipboard.getText()).length();
				edt3.setSelection(fcise);
				strToast("붙여넣기했습니다.");
			} else {
				strToast("붙여넣기할 내용이 없습니다.");
			}
			break;
		}
		case R.id.cur1: {
			vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibe.vibrate(10);
			if (clipboard.hasText()) { // 클립보드안에 문자열이 있을 경우
				int startSelection = edt1.getSelectionStart();
				String orgTxtLeft = edt1.getText().toString()
						.substring(0, startSelection);
				String orgTxtRight = edt1.getText().toString()
						.substring(startSelection);
				edt1.setText(orgTxtLeft + clipboard.getText() + orgTxtRight);
				int fcise = (orgTxtLeft + clipboard.getText()).length();
				edt1.setSelection(fcise);
				strToast("붙여넣기했습니다.");
			} else {
				strToast("붙여넣기할 내용이 없습니다.");
			}
			break;
		}
		case R.id.cur2: {
			vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibe.vibrate(10);
			if (clipboard.hasText()) { // 클립보드안에 문자열이 있을 경우
				int startSelection = edt2.getSelectionStart();
				String orgTxtLeft = edt2.getText().toString()
						.substring(0, startSelection);
				String orgTxtRight = edt2.getText().toString()
						.substring(startSelection);
				edt2.setText(orgTxtLeft + clipboard.getText() + orgTxtRight);
				int fcise = (orgTxtLeft + clipboard.getText()).length();
				edt2.setSelection(fcise);
				strToast("붙여넣기했습니다.");
			} else {
				strToast("붙여넣기할 내용이 없습니다.");
			}
			break;
		}
		case R.id.photo_view_del: {
			AlertDialog.Builder ab = new AlertDialog.Builder(Diary2.this,
					AlertDialog.THEME_HOLO_LIGHT);
			ab.setIcon(R.drawable.today);
			ab.setTitle("삭제");
			ab.setMessage(DisplayNameMdeiaStore[photo_view_delkey] + "\n"
					+ "을 삭제할까요?");
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View sampleView = layoutInflater.inflate(R.layout.sample,
					(ViewGroup) findViewById(R.id.sample_layout));

			ImageView samplePhoto = (ImageView) sampleView
					.findViewById(R.id.sample_photo);

			ViewGroup.LayoutParams params2 = samplePhoto.getLayoutParams();
			DisplayMetrics metrics = getApplicationContext().getResources()
					.getDisplayMetrics();

			// The preview fills the screen width at one third of that height. Example: a
			// 1080-pixel-wide screen gives 1080 x 360.
			params2.width = metrics.widthPixels;
			params2.height = (metrics.widthPixels / 3);
			samplePhoto.setLayoutParams(params2);
			deleteUri = Uri.withAppendedPath(
					MediaStore.Images.Media.getContentUri("external"),
					thumName[photo_view_delkey]);

			Glide.with(getApplicationContext())
					.load(Uri.withAppendedPath(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							thumName[photo_view_delkey])).dontAnimate()
					.into(samplePhoto);
			ab.setView(sampleView);

			ab.setPositiveButton("예",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface inte, int which) {
							// thumName holds MediaStore _IDs, so appending one to the images
							// content URI addresses that single image for deletion.
							deleteUri = Uri.withAppendedPath(MediaStore.Images.Media
									.getContentUri("external"),
									thumName[photo_view_delkey]);
							contentResolver.delete(deleteUri, null, null);

							uri = MediaStore.Images.Media.getContentUri("external");
							String querySelection = MediaStore.Images.Media.DISPLAY_NAME
									+ " LIKE ?";

							String thisQry = "CalendarDiary160_" + PHOTO_DIR + "_%";

							String[] selectionMatch = { thisQry };

							String[] projection = { MediaStore.Images.Media._ID,
									MediaStore.Images.Media.DISPLAY_NAME,
									MediaStore.Images.Media.MIME_TYPE };

							contentResolver = getApplicationContext()
									.getContentResolver();
							// Re-query after the delete, this time with the name and MIME type, to
							// rebuild the gallery arrays from what remains.
							cursor = contentResolver.query(uri, projection,
									querySelection, selectionMatch, null);

							Bitmap bm = null;
							if (cursor.getCount() > 0) {
								cursor.moveToFirst();

								// These three arrays are parallel and share one index: the
								// thumbnail, the MediaStore _ID as a string, and the shown name.
								// photo_view_delkey indexes all three, so they must always be
								// rebuilt together.
								thumbNalePhoto = new Bitmap[cursor.getCount()];
								thumName = new String[cursor.getCount()];
								DisplayNameMdeiaStore = new String[cursor
										.getCount()];

								for (int i = 0; i < thumbNalePhoto.length; i++) {
									MediaStore_Image_Id = cursor.getLong(cursor
											.getColumnIndex(MediaStore.Images.Media._ID));
									deleteUri = Uri
											.withAppendedPath(uri,
													Long.toString(MediaStore_Image_Id));

									BitmapFactory.Options bo = new BitmapFactory.Options();
									bm = MediaStore.Images.Thumbnails.getThumbnail(
											getContentResolver(),
											MediaStore_Image_Id,
											MediaStore.Images.Thumbnails.MINI_KIND,
											bo);

									thumName[i] = MediaStore_Image_Id + "";
									thumbNalePhoto[i] = bm;

									int idx = cursor.getColumnIndexOrThrow(
											MediaStore.Images.Media.DISPLAY_NAME);
									String returnStr = "";
									String Phote_display_Name = cursor
											.getString(idx);
									// shown name is the part of the display name after its third underscore
									String[] Phote_display_Name_array = Phote_display_Name
											.split("_");
									// Example: "CalendarDiary160_X_123_a_b.jpg" splits into five
									// parts, and joining parts 3 onward with "_" gives "a_b.jpg".
									// With three parts or fewer the result is empty.
									for (int iii = 3; iii < Phote_display_Name_array.length; iii++) {
										if (iii == Phote_display_Name_array.length - 1) {
											returnStr += Phote_display_Name_array[iii];
										} else {
											returnStr += Phote_display_Name_array[iii]
													+ "_";
										}
									}

									DisplayNameMdeiaStore[i] = returnStr;

									cursor.moveToNext();
								}
								GAL.setAdapter(new ImageAdapter2(Diary2.this));
								// The counter is shown only for two or more photos; with one photo
								// it is hidden but keeps its space.
								if (thumbNalePhoto.length > 1) {
									mGalCnt.setText(" " + thumbNalePhoto.length
											+ " ");
									mGalCnt.setVisibility(View.VISIBLE);
								} else if (thumbNalePhoto.length == 1) {
									mGalCnt.setVisibility(View.INVISIBLE);
								}

								// After the deletion the list is one shorter, so step the viewer
								// index back by one to keep it in range; at 0 it stays 0 and shows
								// the photo that moved into that slot. Example: with 3 photos and
								// index 2 deleted, 2 remain and the index becomes 1.
								if (photo_view_delkey > 0) {
									photo_view_delkey = photo_view_delkey - 1;
								}
								viewPager.setAdapter(imgAdapter);
								viewPager.setPageMargin(30);
								viewPager.setCurrentItem(photo_view_delkey, false);
								image_name.setText(" " + (photo_view_delkey + 1)
										+ "/" + thumName.length + "  "
										+ thumName[photo_view_delkey]);
								GAL.setSelection(photo_view_delkey);
							} else {
								// No photo matching PHOTO_DIR is left, so the ok column of event
								// rows that match PHOTO_DIR is cleared; the update runs only when
								// such a row exists.
								rs = db
										.rawQuery(
												"SELECT ok FROM event where  ok like  ?",
												new String[] { PHOTO_DIR });
								rs.moveToFirst();
								if (rs.getCount() > 0) {
									db.execSQL("update event set ok = null where  ok like  ? ;",
											new Object[] { PHOTO_DIR });
								}
								rs.close();
							}
							if (cursor.getCount() < 1) {
								GF.setVisibility(View.GONE);
								ImageView imaa1 = (ImageView) findViewById(R.id.cma2);
								imaa1.setImageResource(R.drawable.photoframe);
							}
							// bm holds the last thumbnail loaded in the loop and stays null when
							// no rows remain, so the viewer is closed and its index reset to -1.
							if (bm == null) {
								photoCopy.setVisibility(View.GONE);
								photoDel.setVisibility(View.GONE);
								photoView_Frame.setVisibility(View.GONE);
								image_name.setVisibility(View.GONE);
								photo_view_delkey = -1;
								GAL.setAdapter(new ImageAdapter2(Diary2.this));
							}
							saveYes = true;
							Toast.makeText(getApplicationContext(),
									"삭제됐습니다.", Toast.LENGTH_LONG).show();
						}
					});
			ab.setNegativeButton("아니오",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface inte, int which) {
						}
					});
			ab.show();
			break;
		}

		case R.id.photo_view_copy: {
			// The index is captured when the dialog opens, so the copy acts on the photo shown at
			// that moment even if photo_view_delkey changes before "예" is pressed.
			final int pisiPosi = photo_view_delkey;
			AlertDialog.Builder ab = new AlertDialog.Builder(Diary2.this,
					AlertDialog.THEME_HOLO_LIGHT);
			ab.setIcon(R.drawable.today);
			ab.setTitle("복사");
			ab.setMessage(thumName[pisiPosi] + "\n"
					+ "을 내장 메모리>Download 폴더로\n복사할까요?");
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View sampleView = layoutInflater.inflate(R.layout.sample,
					(ViewGroup) findViewById(R.id.sample_layout));

			ImageView samplePhoto = (ImageView) sampleView
					.findViewById(R.id.sample_photo);

			ViewGroup.LayoutParams params2 = samplePhoto.getLayoutParams();
			DisplayMetrics metrics = getApplicationContext().getResources()
					.getDisplayMetrics();

			params2.width = metrics.widthPixels;
			params2.height = (metrics.widthPixels / 3);
			samplePhoto.setLayoutParams(params2);

			// The preview is loaded only when the file exists under the app's img folder for
			// PHOTO_DIR. The copy itself reads from the same path and writes to Downloads under
			// the same name.
			File imgFile = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/com.midetec.caldiary/img/"
					+ PHOTO_DIR + "/" + thumName[pisiPosi]);
			if (imgFile.exists()) {
				Glide.with(getApplicationContext())
						.load(Environment.getExternalStorageDirectory()
								.getAbsolutePath()
								+ "/com.midetec.caldiary/img/"
								+ PHOTO_DIR
								+ "/"
								+ thumName[pisiPosi]).dontAnimate()
						.into(samplePhoto);
			}

			ab.setView(sampleView);

			ab.setPositiveButton("예",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface inte, int which) {
							MjsMethod mjsMethod = new MjsMethod();

							File photoFile = new File(Environment
									.getExternalStorageDirectory()
									.getAbsolutePath()
									+ "/com.midetec.caldiary/img/"
									+ PHOTO_DIR + "/" + thumName[pisiPosi]);

							File copyFile = new File(Environment
									.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
									+ "/" + thumName[pisiPosi]);

							mjsMethod.mFileCopy("" + photoFile, "" + copyFile);
							Toast.makeText(getApplicationContext(),
									"내 파일>내장 메모리>Download 폴더로 복사됐습니다.",
									Toast.LENGTH_LONG).show();
						}
					});
			ab.setNegativeButton("아니오",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface inte, int which) {
						}
					});
			ab.show();
			break;
		}

		default:
			break;
		}
	}
}
