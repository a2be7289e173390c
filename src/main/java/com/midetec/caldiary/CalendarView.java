/*
 * Builds the main screen's month calendar. initialize opens the shared database, lays out a
 * six-by-seven grid of Oneday cells and wires the month, today, menu, camera and new-jotting
 * buttons. showMonth then fills each cell with its solar day, its lunar date and terms from the
 * solar-decade tables, the Korean holiday names from HolidayUtil, and marks for diary, yearly
 * solar and yearly lunar rows of the event table. The subclass decides what a tap, a long tap, the
 * password dialog and the bottom clock do. Backup results come back through onActivityResult.
 * initialize must run first, because showMonth, toLunar, diaryId and exportText all use the db it
 * opens.
 */
package com.midetec.caldiary;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.icu.util.ChineseCalendar;
import android.icu.util.ULocale;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.HashSet;

/**
 * The month calendar of the main screen. CalDiary extends it and handles the taps.
 */
public abstract class CalendarView extends Activity {
	/**
	 * Request code of the Drive backup screen; onActivityResult reports results only for this
	 * code.
	 */
	private static final int REQUEST_CODE_BACKUP = 20;
	SQLiteDatabase db;
	Cursor rs;
	Vibrator vibe;
	WaitDlg dlg;
	boolean CLOSEALL = false;
	ImageButton btnC, fab;
	TextView mTitle;
	/**
	 * 42 cells are six weeks of seven days, enough for any month. For example, a 31-day month
	 * whose 1st is a Saturday (offset 6) ends at index 36.
	 */
	Oneday[] cells = new Oneday[42];
	/**
	 * The cell last tapped. Its background is reset to transparent when another cell is tapped or
	 * when showMonth changes the month.
	 */
	Oneday selDay;
	int curYear, curMonth;    // month 0-based

	protected abstract void onTouched(Oneday dayperson, String strMQ);

	protected abstract void onLongTouched(Oneday dayperson);

	/** CalDiary's password dialog (mode 1 changes the password). */
	public abstract void DialogPass(String title, String label, String positiveLabel, int mode);

	/** CalDiary's clock of the bottom bar (TextTitle2). */
	public abstract void timerHandler_date();

	/**
	 * Must run before anything else here, because the grid, the title and db are all created in
	 * this method.
	 */
	public void initialize() {
		db = new mSQLiteOpenHelper(this).getWritableDatabase();
		// requestWindowFeature has to come before setContentView; Android throws if the window
		// already has content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calendarview);
		// A font size of 0 means none has been set yet, so 18 becomes the default.
		if (ModuleClass.myFontSizeValue == 0) {
			ModuleClass.myFontSizeValue = 18;
		}
		mTitle = (TextView) findViewById(R.id.TextTitle);
		LinearLayout grid = (LinearLayout) findViewById(R.id.LinGrid);
		// One listener is shared by all 42 cells. It clears the previous selection's background,
		// remembers the tapped cell and passes it to the subclass tagged "MAIN".
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selDay != null) {
					selDay.setBgSelectedDayPaint(Color.TRANSPARENT);
				}
				selDay = (Oneday) v;
				onTouched(selDay, "MAIN");
			}
		};
		View.OnLongClickListener longClick = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				onLongTouched((Oneday) v);
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		};
		for (int r = 0; r < 6; r++) {
			LinearLayout row = new LinearLayout(this);
			// Each row gets height 0 with weight 1, so the six rows split the grid's height
			// equally. The cells do the same across the width.
			grid.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
			for (int c = 0; c < 7; c++) {
				Oneday cell = new Oneday(this);
				cell.setOnClickListener(click);
				cell.setOnLongClickListener(longClick);
				row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
				// The index is row-major. For example, row 2, column 3 is index 17. showMonth uses
				// the same numbering and takes i % 7 as the weekday column.
				cells[r * 7 + c] = cell;
			}
		}
		findViewById(R.id.btnPrevMonth).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// curMonth - 1 can be -1 and curMonth + 1 can be 12; showMonth's lenient Calendar
				// turns these into December of the year before or January of the year after.
				showMonth(curYear, curMonth - 1);
			}
		});
		findViewById(R.id.btnNextMonth).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMonth(curYear, curMonth + 1);
			}
		});
		findViewById(R.id.btnToday).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoTodayRefresh();
			}
		});
		findViewById(R.id.btnMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenu();
			}
		});
		btnC = (ImageButton) findViewById(R.id.btnCamera);
		btnC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without CAMERA permission, the button only asks for it (request code 9) and
				// returns, so the user taps again once it is granted.
				if (ContextCompat.checkSelfPermission(CalendarView.this, Manifest.permission.CAMERA)
						!= PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(CalendarView.this, new String[]{Manifest.permission.CAMERA}, 9);
					return;
				}
				String id = diaryId(selectedDate());
				Intent intent = new Intent(CalendarView.this, myCamera.class);
				// The editor receives "OK" plus the _id when the selected day already has a diary
				// row, otherwise "D0" plus the yyyy.MM.dd date.
				intent.putExtra("main_qry", id == null ? "D0" + selectedDate() : "OK" + id);
				startActivityForResult(intent, 1);
			}
		});
		fab = (ImageButton) findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ContextCompat.checkSelfPermission(CalendarView.this, Manifest.permission.READ_PHONE_STATE)
						!= PackageManager.PERMISSION_GRANTED) {
					// The jotting editor is opened only once READ_PHONE_STATE is granted; until
					// then each tap just asks for it.
					ActivityCompat.requestPermissions(CalendarView.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
					return;
				}
				Intent intent = new Intent(CalendarView.this, DiaryJotting.class);
				// A new jotting's key puts the selected date between ━ marks, followed by "@━".
				intent.putExtra("main_qry", "━" + selectedDate() + "━@━");
				startActivityForResult(intent, 202);
			}
		});
		// Shows today's month first, then starts the subclass's bottom-bar clock.
		gotoTodayRefresh();
		timerHandler_date();
	}

	/** Shows today's month with fresh data. */
	public void gotoTodayRefresh() {
		Calendar now = Calendar.getInstance();
		showMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH));
	}

	/** Fills the grid with the given month (0-based; -1 and 12 roll over the year). */
	void showMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		// clear() zeroes the time fields so that only the date set next counts. curYear and
		// curMonth are then read back already normalized, e.g. month 12 of year Y becomes month 0
		// of Y+1.
		c.clear();
		c.set(year, month, 1);
		curYear = c.get(Calendar.YEAR);
		curMonth = c.get(Calendar.MONTH);
		mTitle.setText(curYear + "." + doubleString(curMonth + 1));
		if (selDay != null) {
			selDay.setBgSelectedDayPaint(Color.TRANSPARENT);
			selDay = null;
		}
		// This loads three sets with one query each. Diary rows are matched for this month only,
		// by the "yyyy.MM." prefix. Yearly solar and lunar rows (rpt 매년) are matched in any year.
		// Each cell then does set lookups instead of separate queries.
		HashSet<String> dSet = rows("SELECT dt FROM event where sl like 'D' AND dt like ?", curYear + "." + doubleString(curMonth + 1) + ".%");
		HashSet<String> sSet = rows("SELECT dt FROM event where sl like 'S' AND rpt like ?", "매년");
		HashSet<String> lSet = rows("SELECT dt FROM event where sl like 'L' AND rpt like ?", "매년");
		Calendar now = Calendar.getInstance();
		// first is the column of the 1st, with Sunday = 0. For example, if the 1st is a Wednesday
		// (DAY_OF_WEEK 4), first is 3: cells 0 to 2 are blank and cell 3 shows day 1.
		int first = c.get(Calendar.DAY_OF_WEEK) - 1;
		int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < 42; i++) {
			int d = i - first + 1;
			if (d < 1 || d > last) {
				// Day 0 marks a filler cell: setDay clears its marks and Oneday draws only its
				// border.
				cells[i].setDay(curYear, curMonth, 0, 0, "", false, false);
				continue;
			}
			String yyyyMMdd = curYear + doubleString(curMonth + 1) + doubleString(d);
			// toLunar returns "terms|y-M-d[윤]|ganji". When a date is missing from the tables it
			// returns "|0000-0-0|ganji_null", so the cell then reads "0.0".
			String[] lunar = toLunar(curYear + "-" + (curMonth + 1) + "-" + d).split("\\|");
			String[] l = lunar[1].split("-");
			String holidays = HolidayUtil.names(yyyyMMdd);
			// The text is the lunar M.D, then a space and the term names if there are any, then
			// the holiday names, each already led by a space. Oneday splits this text at its first
			// space.
			String text = l[1] + "." + l[2] + (lunar[0].equals("") ? "" : " " + lunar[0]) + holidays;
			boolean today = now.get(Calendar.YEAR) == curYear && now.get(Calendar.MONTH) == curMonth
					&& now.get(Calendar.DAY_OF_MONTH) == d;
			// (i % 7) + 1 maps column 0 to Calendar.SUNDAY (1) and column 6 to SATURDAY (7).
			// setDay clears the marks, so they have to be set after this call.
			cells[i].setDay(curYear, curMonth, d, (i % 7) + 1, text, !holidays.equals(""), today);
			cells[i].isDiary = dSet.contains(curYear + "." + doubleString(curMonth + 1) + "." + doubleString(d));
			// Yearly solar rows are keyed by "MM.dd", so one row marks the same day every year.
			cells[i].isDiaryS = sSet.contains(doubleString(curMonth + 1) + "." + doubleString(d));
			// Yearly lunar rows are keyed by lunarMMdd, e.g. lunar "y-3-9윤" gives "03.09윤".
			cells[i].isDiaryL = lSet.contains(lunarMMdd(lunar[1]));
		}
	}

	/**
	 * Collects the first column of every result row. Duplicates collapse, and a query with no
	 * matches gives an empty set.
	 */
	HashSet<String> rows(String sql, String arg) {
		HashSet<String> set = new HashSet<String>();
		Cursor c = db.rawQuery(sql, new String[]{arg});
		while (c.moveToNext()) {
			set.add(c.getString(0));
		}
		c.close();
		return set;
	}

	/** "y-M-d[윤]" -> "MM.dd[윤]", the form of yearly lunar rows. */
	String lunarMMdd(String lunar) {
		String[] l = lunar.split("-");
		// The leap marker 윤 sits on the day part. It is stripped before parsing and put back at
		// the end, so "y-1-5윤" becomes "01.05윤".
		boolean yun = l[2].contains("윤");
		return doubleString(Integer.parseInt(l[1])) + "." + doubleString(Integer.parseInt(l[2].replace("윤", ""))) + (yun ? "윤" : "");
	}

	/** The selected day (else today) as yyyy.MM.dd. */
	String selectedDate() {
		Calendar c = Calendar.getInstance();
		// A blank cell has day 0, so it falls back to today just like having no selection. Only
		// the date fields are read afterward.
		if (selDay != null && selDay.getDay() > 0) {
			c.set(selDay.getYear(), selDay.getMonth(), selDay.getDay());
		}
		return c.get(Calendar.YEAR) + "." + doubleString(c.get(Calendar.MONTH) + 1) + "." + doubleString(c.get(Calendar.DAY_OF_MONTH));
	}

	/** _id of the day's diary (D row), or null. */
	String diaryId(String yyyyMMdd) {
		Cursor c = db.rawQuery("SELECT _id FROM event where sl like 'D' AND dt like ?", new String[]{yyyyMMdd});
		String id = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return id;
	}

	void showMenu() {
		// Auto-link is on exactly when alink.txt exists in the app's files directory. The state is
		// read once here and passed on, so the menu label and the action taken agree.
		final boolean alink = getFileStreamPath("alink.txt").isFile();
		String[] items = {"검색", "수첩", "그림 메모", "구글 드라이브 백업 (DB)", "구글 드라이브 백업 (텍스트)",
				"암호 설정", ModuleClass.flash ? "손전등 끄기" : "손전등 켜기", alink ? "자동 링크 끄기" : "자동 링크 켜기"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
		builder.setTitle("메뉴");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				menuSelected(which, alink);
			}
		});
		builder.show();
	}

	void menuSelected(int which, boolean alink) {
		String ym = curYear + "." + doubleString(curMonth + 1);
		Intent intent;
		switch (which) {
			case 0:
				// The search is limited to the shown month. The extra is "yyyy.MM", then the lunar
				// MM.dd of the 1st and of the last day, then the length of the lunar month that
				// holds the 1st, all joined by ━.
				int last = new java.util.GregorianCalendar(curYear, curMonth, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
				String l1 = toLunar(curYear + "-" + (curMonth + 1) + "-1").split("\\|")[1];
				String l2 = toLunar(curYear + "-" + (curMonth + 1) + "-" + last).split("\\|")[1];
				android.icu.util.Calendar dangi = HolidayUtil.dangi(curYear, curMonth + 1, 1);
				intent = new Intent(this, SearchDiary.class);
				intent.putExtra("main_qry", "━━━@");
				intent.putExtra("main_qry_onlymonth", ym + "━" + lunarMMdd(l1) + "━" + lunarMMdd(l2) + "━"
						+ doubleString(dangi.getActualMaximum(android.icu.util.Calendar.DAY_OF_MONTH)));
				startActivityForResult(intent, 5);
				break;
			case 1:
				intent = new Intent(this, SearchDiaryJotting.class);
				intent.putExtra("main_qry", "━━━@");
				intent.putExtra("main_qry_onlymonth", ym);
				startActivityForResult(intent, 202);
				break;
			case 2:
				String id = diaryId(selectedDate());
				intent = new Intent(this, CanvasMemo.class);
				intent.putExtra("main_qry", id == null ? "D0" + selectedDate() : "OK" + id);
				startActivityForResult(intent, 1);
				break;
			case 3:
			case 4:
				try {
					if (which == 3) {
						// A null from mFileCopy counts as failure. It is turned into an
						// IOException so that both backup kinds share one error toast and skip the
						// upload.
						if (new MjsMethod().mFileCopy(getDatabasePath("caldiary.db").getPath(), getDatabasePath("backup.db").getPath()) == null)
							throw new IOException("copy failed: backup.db");
					} else {
						exportText(getFileStreamPath("backup.txt"));
					}
				} catch (IOException e) {
					strToast("백업 파일을 만들지 못했습니다.");
					break;
				}
				intent = new Intent(this, GoogleDriveBakup.class);
				// The backup screen gets "db" or "txt", matching the file written just above:
				// backup.db or backup.txt.
				intent.putExtra("db_txt", which == 3 ? "db" : "txt");
				startActivityForResult(intent, REQUEST_CODE_BACKUP);
				break;
			case 5:
				DialogPass("암호 변경", "암호", "변경", 1);
				break;
			case 6:
				// The flag flips only when CameraFlash returns 1, so the next menu label matches
				// the torch's real state.
				if (ModuleClass.CameraFlash(ModuleClass.flash ? "OFF" : "ON") == 1) {
					ModuleClass.flash = !ModuleClass.flash;
					strToast(ModuleClass.flash ? "손전등이 켜졌습니다." : "손전등이 꺼졌습니다.");
				} else {
					strToast("손전등을 사용할 수 없습니다.");
				}
				break;
			case 7:
				if (alink) {
					getFileStreamPath("alink.txt").delete();
					strToast("자동 링크를 끕니다.");
				} else {
					try {
						// Creating an empty alink.txt is all it takes to turn auto-link on.
						new FileOutputStream(getFileStreamPath("alink.txt")).close();
						strToast("자동 링크를 켭니다.");
					} catch (IOException e) {
						strToast("자동 링크를 켜지 못했습니다.");
					}
				}
				break;
		}
	}

	/** Writes every event row to the file, one line a row, columns separated by ◆. */
	void exportText(File file) throws IOException {
		// PrintWriter hides write errors, so checkError after close is what reports them. Newlines
		// inside values are written as the two characters \n, keeping one row per line, and null
		// columns come out empty.
		PrintWriter out = new PrintWriter(file, "UTF-8");
		Cursor c = db.rawQuery("SELECT * FROM event order by _id", null);
		while (c.moveToNext()) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < c.getColumnCount(); i++) {
				String v = c.getString(i);
				sb.append(i == 0 ? "" : "◆").append(v == null ? "" : v.replace("\n", "\\n"));
			}
			out.println(sb);
		}
		c.close();
		out.close();
		if (out.checkError()) {
			throw new IOException("write failed: " + file.getName());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the backup screen finishes without setting a result intent; then
		// nothing is shown.
		if (requestCode == REQUEST_CODE_BACKUP && data != null) {
			if ("Y".equals(data.getStringExtra("back_save"))) {
				strToast(data.getStringExtra("back_save_filename") + " 백업을 마쳤습니다.");
			} else {
				strToast("백업하지 못했습니다.");
			}
		}
	}

	/** Looks up a solar date (yyyy-M-d) in the lunar tables, as ReadView.toLunarCus does.
	 * @return "terms|lunar date|ganji" */
	public String toLunar(String solar) {
		int year = Integer.parseInt(solar.split("-")[0]);
		// The table is chosen by decade: 1987 reads solar1980. Years outside 1950 to 2059 read
		// solar2010.
		String table = (year >= 1950 && year < 2060) ? "solar" + (year / 10 * 10) : "solar2010";
		Cursor c = db.rawQuery("SELECT lunar, yun, solarterm, lunarterm, ganji FROM " + table + " where solar like ?", new String[]{solar});
		String li;
		if (!c.moveToFirst()) {
			li = "|0000-0-0|ganji_null";
		} else {
			String lunarDate = c.getString(0) + ("1".equals(c.getString(1)) ? "윤" : "");
			String st;
			// With only a solar term or only a lunar term, that one is used. With neither, the
			// result is "". With both, it is "lunarterm solarterm".
			if (c.getString(2) != null && c.getString(3) == null) {
				st = c.getString(2);
			} else if (c.getString(2) == null && c.getString(3) != null) {
				st = c.getString(3);
			} else if (c.getString(2) == null) {
				st = "";
			} else {
				st = c.getString(3) + " " + c.getString(2);
			}
			li = st + "|" + lunarDate + "|" + c.getString(4);
		}
		c.close();
		return li;
	}

	public void strToast(String p_msg) {
		Toast.makeText(this, p_msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Pads 1 to 9 with a leading zero, e.g. 3 gives "03" and 12 stays "12". It is used for days as
	 * well as months.
	 */
	protected String doubleString(int month) {
		return month < 10 ? "0" + month : String.valueOf(month);
	}

	/**
	 * Korean public holidays by Android's ICU Korean lunisolar calendar (no Context needed).
	 */
	public static class HolidayUtil {

		/** True when yyyyMMdd is one of the holidays below. */
		public static boolean isHoliday(String yyyyMMdd) {
			return !names(yyyyMMdd).equals("");
		}

		/** The holiday names of yyyyMMdd, each after a space, or "". */
		static String names(String yyyyMMdd) {
			int y = Integer.parseInt(yyyyMMdd.substring(0, 4));
			int m = Integer.parseInt(yyyyMMdd.substring(4, 6));
			int d = Integer.parseInt(yyyyMMdd.substring(6, 8));
			String n = "";
			// m * 100 + d turns a date into one number for the fixed solar holidays. For example,
			// March 1 is 301 and October 9 is 1009.
			switch (m * 100 + d) {
				case 101: n = " 신정"; break;
				case 301: n = " 삼일절"; break;
				case 505: n = " 어린이날"; break;
				case 606: n = " 현충일"; break;
				case 815: n = " 광복절"; break;
				case 1003: n = " 개천절"; break;
				case 1009: n = " 한글날"; break;
				case 1225: n = " 성탄절"; break;
			}
			android.icu.util.Calendar c = dangi(y, m, d);
			// Lunar holidays count only outside leap months: Buddha's Birthday on 4.8, 설날 on 1.1
			// and 1.2, and 추석 on 8.14 to 8.16.
			if (c.get(ChineseCalendar.IS_LEAP_MONTH) == 0) {
				int lm = c.get(android.icu.util.Calendar.MONTH) + 1, ld = c.get(android.icu.util.Calendar.DAY_OF_MONTH);
				if (lm == 4 && ld == 8) n += " 부처님오신날";
				if (lm == 1 && ld <= 2) n += " 설날";
				if (lm == 8 && ld >= 14 && ld <= 16) n += " 추석";
			}
			// Moving the calendar one day ahead finds the eve of the lunar New Year. If tomorrow
			// is non-leap month 1, day 1, today is also 설날, so the holiday covers the last day of
			// month 12 whether that month has 29 or 30 days.
			c.add(android.icu.util.Calendar.DATE, 1);
			if (c.get(ChineseCalendar.IS_LEAP_MONTH) == 0 && c.get(android.icu.util.Calendar.MONTH) == 0
					&& c.get(android.icu.util.Calendar.DAY_OF_MONTH) == 1) {
				n += " 설날";
			}
			return n;
		}

		/** The Korean lunisolar (dangi) calendar set at the solar date y.m.d (m 1-based). */
		static android.icu.util.Calendar dangi(int y, int m, int d) {
			// The solar date is set at noon Seoul time and the lunisolar calendar reads the
			// instant in the same zone, so the instant lies well inside the intended solar day.
			android.icu.util.TimeZone tz = android.icu.util.TimeZone.getTimeZone("Asia/Seoul");
			android.icu.util.GregorianCalendar g = new android.icu.util.GregorianCalendar(tz);
			g.clear();
			g.set(y, m - 1, d, 12, 0);
			// The "@calendar=dangi" keyword selects ICU's Korean lunisolar calendar. Its MONTH is
			// 0-based and IS_LEAP_MONTH is 1 inside a leap month.
			android.icu.util.Calendar c = android.icu.util.Calendar.getInstance(tz, new ULocale("ko_KR@calendar=dangi"));
			c.setTimeInMillis(g.getTimeInMillis());
			return c;
		}
	}
}
