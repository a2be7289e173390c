/*
 * Drives CalDiary from its launch the way a user would, under Robolectric: each test starts the
 * launcher with storage permissions granted, then taps buttons, calendar cells or menu items and
 * checks the title, the cells, toasts, dialogs and the intents that get started. Small helpers
 * carry the steps. start builds the launcher, menu opens the menu dialog and clicks an item by
 * position, ok presses a dialog's positive button, and opens checks the next started intent and
 * builds its target from it. Expected dates come from the device clock, so titles and lunar dates
 * follow whatever month the tests run in.
 */
package com.midetec.caldiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

/** The main screen's jobs, each from CalDiary's start as a user does them. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Read once per test instance; every expected title, day and lunar date below is derived from
     * it, so a run near midnight at month end could see the launcher use a different month.
     */
    private final Calendar now = Calendar.getInstance();
    /**
     * Expected title text, year then zero-padded month, e.g. March 2025 gives "2025.03".
     */
    private final String ym = now.get(Calendar.YEAR) + "." + two(now.get(Calendar.MONTH) + 1);

    /**
     * Pads to two digits: 7 gives "07", while 12 stays "12".
     */
    private static String two(int n) {
        return n < 10 ? "0" + n : "" + n;
    }

    /** Starts the launcher after the user grants the storage permissions at the prompt. */
    private CalDiary start() {
        // Granted before setup, so permission checks made while the launcher is created already
        // see them as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup runs create, start, post-create, resume and visible, so the grid is laid out when
        // this returns.
        return Robolectric.buildActivity(CalDiary.class).setup().get();
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.TextTitle)).getText().toString();
    }

    /**
     * Scans the month grid for the cell with that day number; padding cells report day 0, so
     * asking for 0 would return the first blank.
     */
    private static Oneday cell(CalDiary a, int day) {
        for (Oneday c : a.cells) if (c.getDay() == day) return c;
        throw new AssertionError("no day " + day);
    }

    /** Lunar "M.D[윤]" of a solar day by ICU, as the tables hold it. */
    private static String lunar(int y, int m, int d) {
        // The expected value comes from the app's own ICU conversion rather than the database
        // tables; ICU MONTH is zero-based, hence the +1.
        android.icu.util.Calendar c = CalendarView.HolidayUtil.dangi(y, m, d);
        // E.g. day 1 of a leap fifth month yields "5.1윤".
        return (c.get(android.icu.util.Calendar.MONTH) + 1) + "." + c.get(android.icu.util.Calendar.DAY_OF_MONTH)
                + (c.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1 ? "윤" : "");
    }

    /**
     * Picks the item by its index in the menu list, then idles the main looper so the dialogs,
     * toasts and starts posted by the click exist before the caller checks.
     */
    private static void menu(Activity a, int item) {
        a.findViewById(R.id.btnMenu).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling after the click lets toasts and follow-up dialogs appear before the assertions run.
     */
    private static void ok(AlertDialog dlg) {
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The started intent, checked, then the target activity built from it. */
    private static Activity opens(Activity from, Class<?> target, String key, String value) {
        // Consumes one recorded start intent; if none was recorded, next is null and the following
        // line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        assertEquals(value, next.getStringExtra(key));
        // The target is built from the very intent the caller sent, so its extras reach onCreate
        // as they would in the app.
        Activity t = Robolectric.buildActivity(target.asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return t;
    }

    @Test
    public void firstStartShowsThisMonthWithLunarDates_andMovesByMonth() {
        CalDiary a = start();
        // On a first start LinTable is visible, unlike the password test below, where it stays
        // INVISIBLE until the right password is entered.
        assertEquals(View.VISIBLE, a.findViewById(R.id.LinTable).getVisibility());
        assertEquals(ym, title(a));
        int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH) + 1, d = now.get(Calendar.DAY_OF_MONTH);
        // A cell's text begins with its lunar date, e.g. "3.15"; startsWith leaves room for
        // whatever the cell shows after it.
        assertTrue(cell(a, d).getTextActCnt().startsWith(lunar(y, m, d)));
        int blank = 0;
        for (Oneday c : a.cells) if (c.getDay() == 0) blank++;
        // The grid has 42 cells, six weeks of seven, and cells outside the month are day 0, so a
        // 31-day month leaves 11 blanks.
        assertEquals(42 - now.getActualMaximum(Calendar.DAY_OF_MONTH), blank);

        a.findViewById(R.id.btnNextMonth).performClick();
        Calendar next = (Calendar) now.clone();
        // Moved to day 1 before adding a month, so that, e.g., January 31 goes to February instead
        // of rolling into March.
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        assertEquals(next.get(Calendar.YEAR) + "." + two(next.get(Calendar.MONTH) + 1), title(a));
        assertTrue(cell(a, 1).getTextActCnt().startsWith(lunar(next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1, 1)));
        a.findViewById(R.id.btnPrevMonth).performClick();
        a.findViewById(R.id.btnPrevMonth).performClick();
        // Two taps back from next month land on last month, and next mirrors that with -2.
        next.add(Calendar.MONTH, -2);
        assertEquals(next.get(Calendar.YEAR) + "." + two(next.get(Calendar.MONTH) + 1), title(a));
        a.findViewById(R.id.btnToday).performClick();
        assertEquals(ym, title(a));
    }

    @Test
    public void tapOnADayOpensReadViewWithThatDate() {
        CalDiary a = start();
        // Day 15 exists in every month, so this tap works whatever the current month is.
        cell(a, 15).performClick();
        ReadView r = (ReadView) opens(a, ReadView.class, "_alarm", "false♣false♣false♣");
        // E.g. "2025.03.15", followed by whatever else the title holds.
        assertTrue(((TextView) r.findViewById(R.id.TextDialogTitle)).getText().toString().startsWith(ym + ".15"));
    }

    @Test
    public void setPasswordIsAsked_andAWrongOneRefused() {
        CalDiary a = start();
        // Item 5 is the password entry; both fields get the same text, as a confirm pair.
        menu(a, 5);
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dlg.findViewById(R.id.SearchSchedule)).setText("1234");
        ((EditText) dlg.findViewById(R.id.SearchSchedule2)).setText("1234");
        ok(dlg);
        assertEquals("암호가 설정됐습니다.", ShadowToast.getTextOfLatestToast());

        // A second launch on the same database: with a password stored, the calendar starts hidden
        // behind a password dialog.
        CalDiary b = start();
        assertEquals(View.INVISIBLE, b.findViewById(R.id.LinTable).getVisibility());
        dlg = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dlg.findViewById(R.id.SearchDiary)).setText("0000");
        ok(dlg);
        assertEquals("암호가 틀립니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, b.findViewById(R.id.LinTable).getVisibility());
        // A wrong entry raises a new dialog instead of keeping the old one, hence the identity
        // check.
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != dlg && again.isShowing());
        ((EditText) again.findViewById(R.id.SearchDiary)).setText("1234");
        ok(again);
        assertEquals(View.VISIBLE, b.findViewById(R.id.LinTable).getVisibility());
    }

    @Test
    public void menuEntriesAndButtonsOpenTheirScreens() {
        CalDiary a = start();
        String today = ym + "." + two(now.get(Calendar.DAY_OF_MONTH));
        // Written straight into the event table with dt in the title's form plus the day;
        // gotoTodayRefresh is needed because the grid was drawn before the insert.
        a.db.execSQL("insert into event (sl, dt, title, memo, tf) values ('D', ?, '', '오늘 일기', 'T')", new Object[]{today});
        a.gotoTodayRefresh();
        assertTrue(cell(a, now.get(Calendar.DAY_OF_MONTH)).isDiary);

        menu(a, 0);
        // Item 0 is the diary search; the single 'D' row gives a list of one.
        Activity s = opens(a, SearchDiary.class, "main_qry", "━━━@");
        assertEquals(1, ((ListView) s.findViewById(android.R.id.list)).getCount());

        menu(a, 1);
        // The month-limited jotting search is sent the current title as its month.
        s = opens(a, SearchDiaryJotting.class, "main_qry_onlymonth", ym);
        assertNotNull(((ListView) s.findViewById(android.R.id.list)).getAdapter());

        menu(a, 2);
        opens(a, CanvasMemo.class, "main_qry", "OK1");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // The callback is called directly with request codes 9 and 0, after the matching
        // permissions are granted, which is how the camera and the jotting screen are reached
        // here.
        a.onRequestPermissionsResult(9, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        opens(a, myCamera.class, "main_qry", "OK1");
        a.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        opens(a, DiaryJotting.class, "main_qry", "━" + today + "━@━");

        // Item 7 toggles: the first call creates alink.txt in the app's files directory and the
        // second deletes it.
        menu(a, 7);
        assertTrue(a.getFileStreamPath("alink.txt").isFile());
        menu(a, 7);
        assertFalse(a.getFileStreamPath("alink.txt").isFile());
    }

    @Test
    public void backupFilesAreMadeAndSentToDrive() throws Exception {
        CalDiary a = start();
        // A yearly solar row, dt as month.day, gives both backups something to hold.
        a.db.execSQL("insert into event (sl, dt, title, memo, tf) values ('S', '05.05', '기념일', '메모', 'T')");
        menu(a, 3);
        assertTrue(a.getDatabasePath("backup.db").length() > 0);
        Intent drive = shadowOf(a).getNextStartedActivity();
        assertEquals(GoogleDriveBakup.class.getName(), drive.getComponent().getClassName());
        assertEquals("db", drive.getStringExtra("db_txt"));
        // The Drive screen's result is fed back with back_save "Y", and the launcher names the
        // saved file in a toast.
        shadowOf(a).receiveResult(drive, Activity.RESULT_OK, new Intent().putExtra("back_save", "Y").putExtra("back_save_filename", "backup.db"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("backup.db"));

        menu(a, 4);
        File txt = a.getFileStreamPath("backup.txt");
        // The text backup joins a row's sl, dt, title and memo with ◆, in that order.
        assertTrue(new String(Files.readAllBytes(txt.toPath()), "UTF-8").contains("S◆05.05◆기념일◆메모"));
        // For the text backup, only the started screen and its extra are checked; no result is fed
        // back.
        assertEquals("txt", opens(a, GoogleDriveBakup.class, "db_txt", "txt").getIntent().getStringExtra("db_txt"));
    }

    @Test
    public void holidays() {
        // Dates are yyyyMMdd. The February dates are lunar 12.30 and 1.1, so isHoliday must handle
        // holidays by lunar date as well as by fixed solar date, while 20240214 is an ordinary
        // day.
        assertTrue(CalendarView.HolidayUtil.isHoliday("20240815"));
        assertTrue(CalendarView.HolidayUtil.isHoliday("20240209"));
        assertTrue(CalendarView.HolidayUtil.isHoliday("20240210"));
        assertTrue(CalendarView.HolidayUtil.isHoliday("20240917"));
        assertFalse(CalendarView.HolidayUtil.isHoliday("20240214"));
    }
}
