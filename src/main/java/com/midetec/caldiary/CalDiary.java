/*
 * Serves as the main calendar activity. It gates startup on storage read/write permission, offers
 * to lift battery optimization, and then checks a password stored in the userpw table before the
 * calendar table is shown. The X field carries the unlock state from the password dialog to
 * onResume, which shows the table, hides it, asks again or exits. Tapping a day turns its solar
 * and lunar dates into delimited strings and opens ReadView; a result with back_save "Y" refreshes
 * the calendar. resetAlarmAll re-registers every stored event alarm with AlarmManager.
 */
package com.midetec.caldiary;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Calendar;

public class CalDiary extends CalendarView {
	/**
	 * Request code for the storage permission request; the literal 9 is used for the camera
	 * request and REQUEST_CODE_PHONE (0) for the phone request, each handled in
	 * onRequestPermissionsResult.
	 */
	private static final int REQUEST_CODE_SDCARD = 8;
	private static final int REQUEST_CODE_PHONE = 0;
	/**
	 * permissionResumeDlay is 1 once storage is granted and startup is done, and only then does
	 * onResume act; 2 means a permission request is pending. X is -1 while undecided (table
	 * hidden), 0 after a wrong password (prompt again), 1 when unlocked (table shown) and -2 when
	 * the user chose to exit; any value besides -1, 0 or 1 makes onResume call onBackPressed.
	 */
	public int permissionResumeDlay = 1, X = -1;
	/**
	 * Date keys filled by onTouched and passed to ReadView, e.g. mmdd_S "03.05" and yyyymmdd_D
	 * "2024.03.05".
	 */
	String mmdd_S, mmdd_L, yyyymmdd_D, lunar, yyyymd_W;
	AlertDialog.Builder builder;
	EditText edt1, edt2, edt11, edt22, edt33;
	View custom_layout;
	TextView TextL, TextS, mTextTitle, mTextTitle2, backMon;
	boolean Ltitle, Stitle;
	Handler mHandler;
	String mSdPath;
	Toast mToast = null;
	int mCount = 0;
	int mSelect = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both read and write storage must be granted; otherwise the permissions are requested and
		// startup continues in onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(
				CalDiary.this,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED
				&&
				ContextCompat.checkSelfPermission(
						CalDiary.this,
						Manifest.permission.READ_EXTERNAL_STORAGE)
						== PackageManager.PERMISSION_GRANTED) {

			Intent intent = new Intent();
			String packageName = getPackageName();
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			boolean resultCode = pm.isIgnoringBatteryOptimizations(packageName);

			// When the app is already exempt from battery optimization, no dialog is shown.
			if (resultCode) {
				Log.d("앱권한 ", "resultCode == 배터리를 제한하지 않습니다.");
				intent.setAction(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(CalDiary.this, AlertDialog.THEME_HOLO_DARK);

				builder.setIcon(R.drawable.today);
				builder.setTitle("알림 설정");
				builder.setMessage(
						"알림 기능이 24시간 작동되게\n" +
								"하려면 배터리 사용량 최적화\n" +
								"중지를 허용해야 합니다.\n" +
								"거부할 경우에도 알림 이외의\n" +
								"기능들은 영향을 받지 않습니다.\n");

				// "다음" opens the system prompt asking to exempt this package from battery
				// optimization.
				builder.setPositiveButton("다음", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.d("앱권한 ", "resultCode == 배터리를 제한합니다.");
						Intent intent = new Intent();
						String packageName = getPackageName();
						PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
						intent.setAction(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
						intent.setData(Uri.parse("package:" + packageName));
						startActivity(intent);
					}
				});
				builder.show();
			}

			permissionResumeDlay = 1;
			initialize();
			ModuleClass.prevent_duplication_caldiary = true;
			// Reads the first userpw row. A password prompt appears only when user is no longer
			// the default "caldiary" and pw is non-empty. Otherwise X becomes 1 and the table is
			// unlocked at once.
			rs = db.rawQuery("SELECT  user, pw FROM userpw", null);
			rs.moveToFirst();
			String user = rs.getString(0);
			String pw = rs.getString(1);
			rs.close();
			if (!user.equals("caldiary") && !pw.equals("")) {
				DialogPass("암호 확인", "암호", "확인", 0);
			} else {
				X = 1;
			}
		} else {
			// Value 2 keeps onResume from changing the layout while the permission dialog is up.
			permissionResumeDlay = 2;
			// Both branches make the same request whether or not a rationale is suggested.
			if (ActivityCompat.shouldShowRequestPermissionRationale(CalDiary.this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String[] permissions = {
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE
				};
				ActivityCompat.requestPermissions(CalDiary.this, permissions, REQUEST_CODE_SDCARD);
			} else {
				String[] permissions = {
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE
				};
				ActivityCompat.requestPermissions(CalDiary.this, permissions, REQUEST_CODE_SDCARD);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();



		// Acts only after startup; dispatches on the unlock state kept in X.
		if (permissionResumeDlay == 1) {
			if (X == 0) {
				DialogPass("암호 확인", "암호", "확인", 0);
			}	else 	if (X == 1) {
				((LinearLayout) findViewById(R.id.LinTable)).setVisibility(View.VISIBLE);
			}	else	if (X == -1) {
				((LinearLayout) findViewById(R.id.LinTable)).setVisibility(View.INVISIBLE);

			}	else {
				onBackPressed();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] paramArrayOfInt) {
		if (requestCode == REQUEST_CODE_SDCARD) {
			// Reads results by index in request order: 0 is read storage, 1 is write storage.
			if (paramArrayOfInt[0] == PackageManager.PERMISSION_GRANTED
					&&
					paramArrayOfInt[1] == PackageManager.PERMISSION_GRANTED) {

				initialize();
				ModuleClass.prevent_duplication_caldiary = true;
				rs = db.rawQuery("SELECT  user, pw FROM userpw", null);
				rs.moveToFirst();
				String user = rs.getString(0);
				String pw = rs.getString(1);
				rs.close();
				if (!user.equals("caldiary") && !pw.equals("")) {
					DialogPass("암호 확인", "암호", "확인", 0);
				} else {
					X = 1;
				}

				// Calling onResume directly applies the table visibility now, because no later
				// resume is guaranteed after the permission dialog.
				permissionResumeDlay = 1;
				onResume();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
				// 여기서 부터는 알림창의 속성 설정
				builder.setIcon(R.drawable.today);        // 아이콘 설정
				builder.setTitle("권한");    // 제목 설정
				builder.setMessage(
						"달력일기를 사용하려면 파일을\n" +
								"읽고 쓰는 권한이 필요합니다.\n" +
								"나중에 기기 설정에서 권한을\n" +
								"직접 변경할 수 있습니다.\n" +
								"지금은 종료됩니다.");
				builder.setPositiveButton(
						"확인",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						});
				builder.show();
			}

		}
		// Camera permission; on grant, clicking btnC again retries the action that needed it.
		if (requestCode == 9) {
			if (paramArrayOfInt[0] == PackageManager.PERMISSION_GRANTED) {
				btnC.performClick();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
				// 여기서 부터는 알림창의 속성 설정
				builder.setIcon(R.drawable.today);        // 아이콘 설정
				builder.setTitle("권한");    // 제목 설정
				builder.setMessage(
						"일기첨부용 사진촬영 권한이 필요합니다.\n" +
								"나중에 기기 설정에서 권한을 직접\n" +
								"변경할 수 있습니다.");

				builder.setPositiveButton(
						"확인",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});
				builder.show();
			}
		}
		// Phone permission; on grant, clicking fab again retries the alarm-related action.
		if (requestCode == REQUEST_CODE_PHONE) {
			if (paramArrayOfInt[0] == PackageManager.PERMISSION_GRANTED) {
				fab.performClick();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
				// 여기서 부터는 알림창의 속성 설정
				builder.setIcon(R.drawable.today);        // 아이콘 설정
				builder.setTitle("권한");    // 제목 설정
				builder.setMessage(
						"알림소리가 날 때 전화가 오는 경우\n" +
								"알림소리 종료를 위해 전화수신 감지\n" +
								"권한이 필요합니다.\n" +
								"나중에 기기 설정에서 권한을 직접\n" +
								"변경할 수 있습니다.");
				builder.setPositiveButton(
						"확인",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});
				builder.show();
			}
		}
	}

	@Override
	protected void onTouched(Oneday dayperson, String strMQ) {
		// strAct keeps the text with digits, dots and 윤 removed. strActCnt keeps everything except
		// Hangul other than 윤. For "1.5윤설", strAct is "설" and strActCnt is "1.5윤".
		String strAct = dayperson.getTextActCnt().replaceAll("[0-9]|\\.|윤", "");
		String strActCnt = dayperson.getTextActCnt().replaceAll("[ㄱ-ㅎ가-힣&&[^윤]]", "");

		// With no count text the day only gets a grey highlight and nothing opens.
		if (strActCnt.toString().equals("")) {
			dayperson.setBgSelectedDayPaint(Color.argb(150, 233, 233, 233));
		} else {
			String yyyy = String.valueOf(dayperson.getYear());
			String mm = doubleString(dayperson.getMonth() + 1);
			String dd = doubleString(dayperson.getDay());
			// basicDate uses an unpadded month and day, e.g. 2024.3.5, while mmdd_S and yyyymmdd_D
			// are zero-padded.
			String basicDate = dayperson.getYear() + "." + Integer.parseInt(mm) + "." + dayperson.getDay();
			mmdd_S = mm + "." + dd;
			yyyymmdd_D = yyyy + "." + mm + "." + dd;
			String strdate = yyyy + "-" + Integer.parseInt(mm) + "-" + dayperson.getDay();
			// Takes the part after "|" in the toLunar result, split on "-" into year, month and
			// day, and pads month and day to two digits; 윤 on the day marks a leap month.
			// "…|2024-2-7" gives mmdd_L "02.07" and lunar "2024.02.07"; "…|2024-2-7윤" gives
			// "02.07윤" and "2024.02.07윤달".
			String WL = toLunar(strdate);
			String[] arrayHH = WL.split("\\|")[1].toString().split("-");
			if (arrayHH[1].length() == 1 ) {
				arrayHH[1] = "0" + arrayHH[1].toString();
			}
			mmdd_L = arrayHH[1].toString();
			if (arrayHH[2].contains("윤")) {
				arrayHH[2] = arrayHH[2].replace("윤","");
				if (arrayHH[2].length() == 1) {
					mmdd_L = mmdd_L + ".0" + arrayHH[2].toString() + "윤";
					arrayHH[2] = "0" + arrayHH[2].toString() + "윤달";
				} else {
					mmdd_L = mmdd_L + "." +
							arrayHH[2].toString() + "윤";
					arrayHH[2] = arrayHH[2].toString() + "윤달";
				}
			} else if (!arrayHH[2].contains("윤")) {
				if ( arrayHH[2].length() == 1) {
					arrayHH[2] = "0" + arrayHH[2].toString();
				}
				mmdd_L = mmdd_L + "." + arrayHH[2].toString();
			}
			lunar = arrayHH[0] +"." + arrayHH[1] +"." +arrayHH[2];
			// Uses getMonth() as returned, without the +1 applied to mm above.
			yyyymd_W = String.valueOf(dayperson.getYear()) + "-" + String.valueOf(dayperson.getMonth()) + "-" +String.valueOf(dayperson.getDay());
			// Key fields are joined with ┫, main_qry sections with ━ ending in ━▦, and the three
			// diary flags in _alarm with ♣.
			String qry = mmdd_S + "┫" + mmdd_L + "┫" + yyyymmdd_D +"┫" + lunar + "┫" + yyyymd_W ;
			String lunar_title = basicDate + " 음력 " + strActCnt + " " + strAct ;
			Bundle b = new Bundle();   	//번들을 통해 값 전달
			b.putString("main_qry", strMQ +"━"+ lunar_title + "━" + qry  + "━▦"  );
			b.putString("_alarm",dayperson.isDiary + "♣" + dayperson.isDiaryS + "♣" + dayperson.isDiaryL + "♣"  );
			// intent를 통해 값 전달
			Intent intent = new Intent(
					CalDiary.this,
					ReadView.class);
			// CLEAR_TOP with SINGLE_TOP reuses an existing ReadView instead of stacking another.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			intent.putExtras(b);
			// Request code 10 is one of those that onActivityResult refreshes on.
			startActivityForResult(intent, 10); /* 보기 액티비티 호출  */
			dayperson.setBgSelectedDayPaint(Color.argb(150, 160, 217, 83));
		}
	}

	@Override
	protected void onLongTouched(Oneday dayperson) {
		// A long press only gives a 10 ms vibration.
		vibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		vibe.vibrate(10);
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Stops the wait dialog so it does not outlive the visible activity.
		if (dlg != null) {
			WaitDlg.stop(dlg);
		}
	}

	@Override
	protected void onDestroy() {
		if (mHandler != null) {
			// Removes the self-reposting clock message so the handler no longer touches views
			// after destroy.
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	public void timerHandler_date() {
		// 일기 리스트바 현재 시간
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);

				MjsMethod m = new MjsMethod();
				mTextTitle2 = (TextView) findViewById(R.id.TextTitle2);
				mTextTitle2.setText(m.parseDate() + " ");

				// 1초마다 다시 갱신
				sendEmptyMessageDelayed(0, 1000);

			}
		};
		mHandler.sendEmptyMessage(0);
	}

	@Override
	protected void onActivityResult(
			int requestCode,
			int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes only for RESULT_OK from request codes 1, 5, 10 or 202, and only when the
		// returned back_save extra is "Y".
		if (resultCode == RESULT_OK && (requestCode == 1 || requestCode == 5 || requestCode == 10 || requestCode == 202)) {

			if (data != null && data.getStringExtra("back_save").equals("Y")) {
				gotoTodayRefresh();
			}
		}
	}

	/**
	 * Mode 0 is the unlock prompt with one field, whose negative button "종료" sets X to -2 to exit.
	 * Other modes show current, new and confirm fields, but only mode 1 saves a new password on
	 * the positive button.
	 */
	public void DialogPass(String title, String label, String positiveLabel, final int mode) {

		LayoutInflater li = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(R.layout.dialog_search, (ViewGroup) findViewById(R.id.layout_root));
		TextView TextDialog1 = (TextView) v.findViewById(R.id.TextDialog1);
		TextView TextDialog2 = (TextView) v.findViewById(R.id.TextDialog2);
		TextView TextDialog3 = (TextView) v.findViewById(R.id.TextDialog3);
		edt11 = (EditText) v.findViewById(R.id.SearchDiary);
		edt22 = (EditText) v.findViewById(R.id.SearchSchedule);
		edt33 = (EditText) v.findViewById(R.id.SearchSchedule2);
		TextDialog1.setText(label);
		// Only the first field is masked.
		PasswordTransformationMethod passType = new PasswordTransformationMethod();
		edt11.setTransformationMethod(passType);
		String negativeLabel = "";
		if (mode == 0) {
			TextDialog1.setVisibility(View.GONE);
			TextDialog2.setVisibility(View.GONE);
			TextDialog3.setVisibility(View.GONE);

			edt22.setVisibility(View.GONE);
			edt33.setVisibility(View.GONE);
			negativeLabel = "종료";
		} else {
			TextDialog1.setText("현재 암호");
			TextDialog2.setText("새로운 암호");
			TextDialog3.setText("새로운 암호 확인");

			edt22.setVisibility(View.VISIBLE);
			edt33.setVisibility(View.VISIBLE);

			edt11.setTextSize(22);
			edt22.setTextSize(22);
			edt33.setTextSize(22);
			negativeLabel = "취소";
		}
		builder = new AlertDialog.Builder(CalDiary.this, AlertDialog.THEME_HOLO_DARK);
		// 여기서 부터는 알림창의 속성 설정
		builder.setTitle(title);    // 제목 설정
		builder.setIcon(R.drawable.today);        // 아이콘 설정
		builder.setView(v);
		builder.setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (mode == 1) {

					rs = db.rawQuery("SELECT  user, pw FROM userpw", null);
					rs.moveToFirst();
					String user = rs.getString(0);
					String pw = rs.getString(1);
					rs.close();

					// The current password check is skipped while user is still "caldiary". New
					// and confirm must match. Single quotes are doubled to keep the SQL literal
					// intact. User becomes "user_caldiary", so later launches prompt whenever pw
					// is non-empty. An empty new password means no password.
					if (user.equals("caldiary") || pw.equals(edt11.getText().toString().trim())) {
						if (edt22.getText().toString().trim().equals(edt33.getText().toString().trim())) {
							db.execSQL("update userpw set  user = 'user_caldiary', pw = '" +
									edt33.getText().toString().trim().replace("'", "''") + "' ;");
							if (edt33.getText().toString().trim().equals("")) {
								strToast("암호 없이 사용됩니다.");
							} else {
								strToast("암호가 설정됐습니다.");
							}
						} else {
							strToast("새로운 암호를 다시 설정해 주세요.");
						}
					} else {
						strToast("현재 암호가 틀렸습니다.");
					}
				} else {
					rs = db.rawQuery("SELECT  pw FROM userpw", null);
					rs.moveToFirst();
					String pw = rs.getString(0);
					rs.close();

					// A wrong password sets X to 0, and onResume reopens this dialog until the
					// password is right or the user exits; the right one sets X to 1 and shows the
					// table.
					if ( !edt11.getText().toString().trim().equals(pw)) {
						X = 0;
						strToast("암호가 틀립니다.");
						onResume();
					}	else	{
						X = 1;
						onResume();
					}

				}
			}
		});

		builder.setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// In change mode, cancel just closes the dialog.
				if (mode != 1) {
					X = -2;
					onResume();
				}
			}
		});
		// Not cancelable, so back or an outside touch cannot bypass the prompt.
		builder.setCancelable(false);
		builder.show();
	}

	@Override
	public void strToast(String p_msg) {
		//메시지가 안풀렸다면 초기화시켜준다
		if (mToast == null)
			mToast = Toast.makeText(this, p_msg, Toast.LENGTH_SHORT); //초기화
		else
			mToast.setText(p_msg); //메시지 변경
		mToast.show(); //메시지 출력
	}

	@Override
	public void onBackPressed() {
		// Turns the flashlight off if it is on, and warns when that fails.
		if (ModuleClass.flash) {
			if (ModuleClass.CameraFlash("OFF") == -1) {
				Toast.makeText(this, "현재 손전등 끄기가 안 됐습니다.", Toast.LENGTH_LONG).show();
			}
			ModuleClass.flash = false;
		}

		// Clears the flag set during startup.
		ModuleClass.prevent_duplication_caldiary = false;

		// While the alarm service runs, only its thread's stop flag is set. Otherwise all
		// activities of the task finish and the process is killed.
		if (ModuleClass.isService(getApplicationContext())) {
			ModuleClass.AlarmServiceThread_StopFlag = true;
		} else {
			ActivityCompat.finishAffinity(this);
			// Application terminates itself
			android.os.Process.killProcess(
					android.os.Process.myPid());
		}
	}


	/**
	 * Splits each event alarm on ◆: field 0 is the request code, 1 the pre-day value, 4 the
	 * ringtone path and 5 the trigger time in epoch milliseconds. Returns how many trigger times
	 * are not after now.
	 */
	public int resetAlarmAll() {
		// SELECT 문 사용
		mSQLiteOpenHelper dbHelper = new mSQLiteOpenHelper(CalDiary.this);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int cnt = 0;
		Calendar now = Calendar.getInstance();

		now.setTimeInMillis(System.currentTimeMillis());
		long nowMill = now.getTimeInMillis();
		Cursor c = db.rawQuery("SELECT alarm, _id FROM event where alarm IS NOT NULL", null);
		String[] arry;
		try {
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				// 알람영역만 자름
				arry = c.getString(0).split("◆");

				//해당 알람이 지나갔으면
				if (arry[5].compareTo("" + nowMill) <= 0) {
					cnt++;
				}

				Intent intent = new Intent(CalDiary.this.getApplicationContext(), AlarmReceiver.class);
				// Cancels any pending broadcast under this request code, then builds a new one so
				// the fresh extras are attached.
				PendingIntent alarmIntent = PendingIntent.getBroadcast(CalDiary.this.getApplicationContext(), Integer.parseInt(arry[0]), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
				//이미 등록되어있는 알람
				if (alarmIntent != null) {
					//알람해제 // 알람매니저에 등록해야는 등록한 pi로 취소
					alarms.cancel(alarmIntent);
					alarmIntent.cancel();
				}
				Bundle b = new Bundle();
				b.putString("_id", c.getString(1));
				b.putString("_mpreDay", arry[1]);
				b.putString("_ringtonePath", arry[4]);
				intent.putExtras(b);

				PendingIntent sender = PendingIntent.getBroadcast(CalDiary.this.getApplicationContext(), Integer.parseInt(arry[0]), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				// 알람 설정
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					alarms.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, Long.parseLong(arry[5]), sender);
				}else	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					alarms.setExact(AlarmManager.RTC_WAKEUP, Long.parseLong(arry[5]), sender);
				} else {
					alarms.set(AlarmManager.RTC_WAKEUP, Long.parseLong(arry[5]), sender);
				}
			}
		}
		} finally {
			c.close();
			dbHelper.close();
		}
		return cnt;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed; onBackPressed runs only while CLOSEALL is false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!CLOSEALL) {
				onBackPressed();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void onHomePressed() {
	}

}
