package com.midetec.caldiary;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

// Diary activity: saves solar, lunar and diary entries to the event table, computes weekday names,
// shows and picks the alarm ringtone, and finds the next alarm id.
public class Diary extends Activity implements View.OnTouchListener {

	EditText edt1, edt2, edt3;
	String TF = "T";
	String saved_id = "0";
	String[] strQry;

	int Diary_2 = 3;

	View Custom_Layout;

	SQLiteDatabase db;
	Cursor cursor, rs;

	boolean Dtitle, Stitle, Ltitle, saveYes;

	public void saveData() {

		TF = "T";

		// Diary_2 selects the entry kind: 1 is solar (strQry[0]), 2 is lunar (strQry[1]), and
		// anything else is diary (strQry[2]).
		switch (Diary_2) {
			case 1:
				if (Stitle == false) {
					// Single quotes are doubled so the text stays inside the SQL string literal.
					db.execSQL("insert into event (sl, dt, title, rpt, tf, alarm) values ('S' , '" + strQry[0].toString() + "',  '" + edt1.getText().toString().replace("'", "''") + "', '매년',  '" + TF + "', null);");
					rs = db.rawQuery("SELECT _id, ok FROM event", null);
					// The _id of the last row returned is kept as the new entry's id. The title
					// flag then makes later saves update this row instead of inserting another.
					rs.moveToLast();
					saved_id = rs.getString(0);
					rs.close();
					Stitle = true;
				} else {
					db.execSQL("update event set title = '" + edt1.getText().toString().replace("'", "''") + "', tf = '" + TF + "' where sl like 'S' AND dt like  '" + strQry[0].toString() + "' ;");
				}
				saveYes = true;
				break;
			case 2:
				// "00.00" marks a lunar date outside the supported range, so nothing is written
				// and saveYes is false.
				if (strQry[1].toString().trim().equals("00.00")) {
					Toast.makeText(getApplicationContext(), "음력 구간 밖입니다", Toast.LENGTH_SHORT).show();
					saveYes = false;
				} else {
					if (Ltitle == false) {
						db.execSQL("insert into event (sl, dt, title, rpt, tf, alarm) values ('L' , '" + strQry[1].toString() + "',  '" + edt2.getText().toString().replace("'", "''") + "', '매년', '" + TF + "', null);");
						rs = db.rawQuery("SELECT _id, ok FROM event", null);
						rs.moveToLast();
						saved_id = rs.getString(0);
						rs.close();
						Ltitle = true;
					} else {
						db.execSQL("update event set title = '" + edt2.getText().toString().replace("'", "''") + "', tf = '" + TF + "' where sl like 'L' AND dt like  '" + strQry[1].toString() + "';");
					}
					saveYes = true;
				}
				break;
			default:
				if (Dtitle == false) {
					db.execSQL("insert into event (sl, dt, memo,tf, rpt, alarm) values (  'D',  '" + strQry[2].toString() + "',  '" + edt3.getText().toString().replace("'", "''") + "', '" + TF + "', null, null);");
					rs = db.rawQuery("SELECT _id, ok FROM event", null);
					rs.moveToLast();
					saved_id = rs.getString(0);
					rs.close();
					Dtitle = true;
				} else {
					db.execSQL("update event set memo = '" + edt3.getText().toString().replace("'", "''") + "', tf = '" + TF + "' where  sl like 'D' AND dt like  '" + strQry[2].toString() + "';");
				}
				saveYes = true;
		}
	}

	public static String WeekName(int y, int m, int d) {
		Calendar cal = Calendar.getInstance();
		// Calendar months are zero-based, so m = 0 means January. Out-of-range days roll over into
		// the next month.
		cal.set(y, m, d);
		int w = cal.get(Calendar.DAY_OF_WEEK);
		String strWeek = "";

		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so every case is covered.
		switch (w) {
			case 1:
				strWeek = "일";
				break;
			case 2:
				strWeek = "월";
				break;
			case 3:
				strWeek = "화";
				break;
			case 4:
				strWeek = "수";
				break;
			case 5:
				strWeek = "목";
				break;
			case 6:
				strWeek = "금";
				break;
			case 7:
				strWeek = "토";
				break;
		}
		return strWeek;
	}


	public void UriFileName(String uriPath) {
		//알림 소리 제목을 버튼에 표시하는 함수
		if (!uriPath.equals("content://settings/system/ringtone")) {
			try {
				Uri u = Uri.parse(uriPath);
				Cursor c = managedQuery(u, null, null, null, null);
				int idx = c.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE);
				c.moveToFirst();
				// When no row is found, the user is asked to reset the sound. Any lookup exception
				// only shows a toast.
				if (c.getCount() > 0) {
					((Button) Custom_Layout.findViewById(R.id.btnbell)).setText(c.getString(idx));
				} else {
					((Button) Custom_Layout.findViewById(R.id.btnbell)).setText("알림 소리 재설정 필요");

				}
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "제목 오류입니다.", Toast.LENGTH_SHORT).show();
			}
		} else {
			((Button) Custom_Layout.findViewById(R.id.btnbell)).setText("기본 알림 소리");
		}
	}

	private void showRingtonePickerDialog() {

		Intent RingtoneIntent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER); //기본 벨소리 호출 대화상자
		RingtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "소리를 선택하세요.");
		RingtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
		RingtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
		RingtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
		// 777 identifies this pick when the result comes back.
		startActivityForResult(RingtoneIntent, 777);
	}

	public String toMax() {

		ArrayList<Integer> ar = new ArrayList<>();
		int int_max = 1;

		rs = db.rawQuery("SELECT alarm FROM event where alarm  IS NOT NULL ", null);
		if (rs.getCount() > 0) {
			while (rs.moveToNext()) {
				// Each alarm value's text before the first "◆" must parse as an integer, or
				// parseInt throws. With alarms "3◆…" and "7◆…" the result is "8"; with no alarms
				// it stays "1".
				ar.add(Integer.parseInt(rs.getString(0).toString().split("◆")[0]));
			}
			int_max = Collections.max(ar);
			ar.clear();
			int_max = int_max + 1;
		}
		rs.close();

		return "" + int_max;
	}
}
