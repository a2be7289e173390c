/*
 * Drives the alarm path end to end under Robolectric. The editors are worked through their
 * dialogs, and the event row's alarm and rpt columns and the registered AlarmManager alarm are
 * checked. Each alarm is fired by moving the test clock to its time; the service is then built
 * from the intent AlarmReceiver started, and AlarmCall is opened from the notification's
 * full-screen intent. awaitStop waits in real time for the ring to end, then checks that the
 * service's threads re-armed the alarms and finished. Other tests cover boot re-registration and a
 * phone call that ends the ring.
 */
package com.midetec.caldiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.Switch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Alarms from the editors to the ring: set in Diary / DiaryJotting, fired by AlarmManager through
 * AlarmReceiver into AlarmService, answered in AlarmCall, re-armed at boot, cut short by a call.
 * The app's code is instrumented so that its System.currentTimeMillis() is the test's clock
 * (set to the real time, then moved to an alarm's time when the system fires it). Rings are a
 * few seconds long through the ring-length seek bar the editors offer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.midetec.caldiary")
public class AlarmTest {
    private Application app;
    private AlarmManager am;
    /**
     * Mirrors the time last set by clock, so fire knows whether it must move time forward.
     */
    private long now;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // ModuleClass fields are static and outlive a single test, so the stop flag, countdown and
        // ring length are reset before each one.
        ModuleClass.AlarmServiceThread_StopFlag = false;
        ModuleClass.alarmAllStopTimer = 0;
        ModuleClass.seekBarValue = 30;
        PhoneReceiver.mLastState = null;
        // awaitStop waits for the process to be marked killed, so earlier kills must not count.
        ShadowProcess.clearKilledProcesses();
        clock(new Date().getTime());
    }

    @After
    public void tearDown() {
        // Clears the flag that AlarmCall's clock sets, in case a test ended with the activity
        // still alive.
        ModuleClass.clockThreadStopFlag = false;
    }

    // ---- the system's part -------------------------------------------------------------------

    private void clock(long t) {
        // Moves the clock that the app's instrumented time calls read. The assertion makes sure
        // the shadow accepted the new time.
        assertTrue(SystemClock.setCurrentTimeMillis(t));
        now = t;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The AlarmManager alarm registered under request code key, or null. */
    private ScheduledAlarm alarm(int key) {
        // Alarms are told apart by their PendingIntent request code, which is the first ◆ field of
        // the row's alarm column (see key).
        for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms())
            if (shadowOf(a.operation).getRequestCode() == key) return a;
        return null;
    }

    /** What ActivityManager.getRunningServices reports: AlarmService or nothing. */
    private void running(boolean on) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, AlarmService.class);
        List<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
        if (on) list.add(info);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(list);
    }

    /** At the alarm's time the system sends its PendingIntent; AlarmReceiver starts AlarmService. */
    private ServiceController<AlarmService> fire(int key) {
        ScheduledAlarm a = alarm(key);
        assertNotNull("alarm " + key + " is scheduled", a);
        // The clock is moved forward only, so the service sees the alarm's own time when it
        // formats the text and computes the next trigger.
        if (a.triggerAtTime > now) clock(a.triggerAtTime);
        shadowOf(am).fireAlarm(a);
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("AlarmReceiver starts the service", started);
        assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());
        // Running is reported before the service is built, so its start-up sees itself among the
        // running services.
        running(true);
        return Robolectric.buildService(AlarmService.class, started).create().startCommand(0, 1);
    }

    /** The full-screen intent of the service's notification. */
    private Intent callIntent(ServiceController<AlarmService> s) {
        Notification n = shadowOf(s.get()).getLastForegroundNotification();
        assertNotNull("the service is in the foreground with its notification", n);
        // getSavedIntent returns the intent wrapped in the PendingIntent, so its extras are the
        // ones AlarmCall will receive.
        Intent i = shadowOf(n.fullScreenIntent).getSavedIntent();
        assertEquals(AlarmCall.class.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The system opens AlarmCall from the notification's full-screen intent. */
    private ActivityController<AlarmCall> openCall(ServiceController<AlarmService> s) throws Exception {
        callIntent(s);
        Notification n = shadowOf(s.get()).getLastForegroundNotification();
        // Sending the PendingIntent makes Robolectric record the activity start, just as the
        // system would do when it shows the full-screen intent.
        n.fullScreenIntent.send();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmCall.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AlarmCall.class, next).setup();
    }

    /**
     * Waits (bounded) for the ring to end: the service stops itself, the system drops it from the
     * running services, its thread re-arms the alarms and ends the process; then it is destroyed.
     * Returns the milliseconds until it stopped itself.
     */
    private long awaitStop(ServiceController<AlarmService> s, long maxMs) throws InterruptedException {
        // A real-time deadline is used because the service's threads count down by sleeping, not
        // by the test clock.
        long t0 = System.nanoTime(), limit = t0 + maxMs * 1_000_000L;
        while (!shadowOf(s.get()).isStoppedBySelf()) {
            assertTrue("the service stops within " + maxMs + " ms", System.nanoTime() < limit);
            Thread.sleep(20);
        }
        long took = (System.nanoTime() - t0) / 1_000_000L;
        running(false);
        // After the service stops, its thread is given up to 5 s past the deadline to re-arm the
        // alarms and end the process.
        while (!ShadowProcess.wasKilled(Process.myPid())) {
            assertTrue("the service's thread re-arms the alarms and ends", System.nanoTime() < limit + 5_000_000_000L);
            Thread.sleep(20);
        }
        s.destroy();
        idle();
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof AlarmService.ServiceStop || t instanceof AlarmService.ServiceStop_EarPhone) {
                // Each ServiceStop thread gets up to 2 s to finish, so no thread spills into the
                // next test.
                t.join(2000);
                assertFalse("the service's threads end with it", t.isAlive());
            }
        return took;
    }

    // ---- the editors, as a user works them ------------------------------------------------

    private static String two(int n) {
        return n < 10 ? "0" + n : "" + n;
    }

    private static String dot(Calendar c) {
        return c.get(Calendar.YEAR) + "." + two(c.get(Calendar.MONTH) + 1) + "." + two(c.get(Calendar.DAY_OF_MONTH));
    }

    private static String dash(Calendar c) {
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Fixing the time at noon means adding days and formatting the result land on the intended
     * date. at() then sets the hour and minute, while the seconds stay 0.
     */
    private static Calendar day(long t, int addDays) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, addDays);
        return c;
    }

    private static long at(Calendar d, int h, int m) {
        Calendar c = (Calendar) d.clone();
        c.set(Calendar.HOUR_OF_DAY, h);
        c.set(Calendar.MINUTE, m);
        return c.getTimeInMillis();
    }

    /** Korean lunar date of a solar day: {lunar year, month, day, leap 0/1}. */
    private static int[] lunar(Calendar d) {
        android.icu.util.Calendar c = CalendarView.HolidayUtil.dangi(d.get(Calendar.YEAR), d.get(Calendar.MONTH) + 1, d.get(Calendar.DAY_OF_MONTH));
        // Subtracting 2333 from ICU's dangi extended year gives the lunar year numbered like the
        // Gregorian one. IS_LEAP_MONTH gives the 0/1 leap field.
        return new int[]{c.get(android.icu.util.Calendar.EXTENDED_YEAR) - 2333, c.get(android.icu.util.Calendar.MONTH) + 1,
                c.get(android.icu.util.Calendar.DAY_OF_MONTH), c.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH)};
    }

    /**
     * A day some days ahead whose lunar date falls once in its solar year and comes again next
     * lunar year (not a leap month, not lunar 11 or 12, which can come twice, not a 30th).
     */
    private Calendar lunarDay(int ahead) {
        Calendar d = day(now, ahead);
        while (lunar(d)[3] == 1 || lunar(d)[1] > 10 || lunar(d)[2] == 30) d.add(Calendar.DATE, 1);
        return d;
    }

    /** Taps view and picks item in the list dialog it opens. */
    private static void pick(View view, int item) {
        view.performClick();
        // The item is chosen by index in the list dialog the tap opened; idling lets its handler
        // run.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(AlertDialog dlg, int which) {
        dlg.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Diary for a day, opened as ReadView opens it: main_qry is CalDiary's key of the day
     * (MM.dd ━ lunar MM.dd ━ yyyy.MM.dd ━ lunar ━ y-M-d), main_qry2 the part (1 solar, 2 lunar, 3 diary).
     * Writes text, saves, and opens the alarm dialog.
     */
    private AlertDialog diaryAlarmDialog(Calendar d, int part, String text) {
        int[] l = lunar(d);
        // ll is the lunar MM.dd with the leap mark, e.g. "03.09" or "03.09윤".
        String ll = two(l[1]) + "." + two(l[2]) + (l[3] == 1 ? "윤" : "");
        // Produces, for example, "03.05━01.25━yyyy.03.05━y.01.25━y-3-5", with each part in the
        // form ReadView passes.
        String qry = two(d.get(Calendar.MONTH) + 1) + "." + two(d.get(Calendar.DAY_OF_MONTH)) + "━" + ll + "━" + dot(d)
                + "━" + l[0] + "." + ll + "━" + dash(d);
        Intent i = new Intent(app, Diary.class).putExtra("main_qry", qry).putExtra("main_qry2", "" + part);
        Diary diary = Robolectric.buildActivity(Diary.class, i).setup().get();
        ((EditText) diary.findViewById(part == 1 ? R.id.editSolar : part == 2 ? R.id.editLunar : R.id.editDiary)).setText(text);
        diary.findViewById(R.id.okbutton1).performClick();
        idle();
        diary.findViewById(R.id.alarmbtnD).performClick();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** In the alarm dialog: days before (-1 keeps it), hour, minute and ring seconds; then 설정. */
    private void setAlarm(AlertDialog dlg, int daysBefore, int h, int m, int seconds) {
        // -1 leaves the days-before choice untouched. In every picker the item index is the value
        // picked: hour 7 is item 7.
        if (daysBefore >= 0) pick(dlg.findViewById(R.id.edty), daysBefore);
        pick(dlg.findViewById(R.id.edtm), h);
        pick(dlg.findViewById(R.id.edtd), m);
        ((SeekBar) dlg.findViewById(R.id.sb)).setProgress(seconds);
        press(dlg, DialogInterface.BUTTON_POSITIVE);
    }

    private String[] row(String sql) {
        mSQLiteOpenHelper helper = new mSQLiteOpenHelper(app);
        Cursor c = helper.getReadableDatabase().rawQuery(sql, null);
        String[] r = null;
        if (c.moveToFirst()) {
            r = new String[c.getColumnCount()];
            for (int k = 0; k < r.length; k++) r[k] = c.getString(k);
        }
        c.close();
        helper.close();
        return r;
    }

    private static int key(String alarm) {
        return Integer.parseInt(alarm.split("◆")[0]);
    }

    /** A diary entry for tomorrow with a one-time alarm at 7:30 that rings for `seconds`. */
    private String[] diaryOnce(int seconds, String text) {
        setAlarm(diaryAlarmDialog(day(now, 1), 3, text), -1, 7, 30, seconds);
        // The row is found by its memo text, so each test uses a distinct text.
        return row("SELECT _id, alarm, rpt, memo FROM event WHERE sl = 'D' AND memo = '" + text + "'");
    }

    // ---- the jobs -------------------------------------------------------------------------

    @Test
    public void diaryOnce_isScheduled_ringsWithAlarmCallsExtras_andIsCleared() throws Exception {
        Calendar tomorrow = day(now, 1);
        String[] r = diaryOnce(3, "치과 예약");
        long t = at(tomorrow, 7, 30);
        // The alarm fields are: request code 1, 0 days before, 7, 30, X, the trigger in
        // milliseconds, the chosen y-M-d, ring seconds 3, and no_sound.
        assertEquals("1◆0◆7◆30◆X◆" + t + "◆" + dash(tomorrow) + "◆3◆no_sound", r[1]);
        assertEquals("D◆" + dot(tomorrow), r[2]);
        assertEquals(t, alarm(1).triggerAtTime);

        ServiceController<AlarmService> s = fire(1);
        Intent call = callIntent(s);
        assertEquals(r[0], call.getStringExtra("_id"));
        assertEquals("0", call.getStringExtra("_mpreDay"));
        assertEquals("/ 한번 " + new SimpleDateFormat("yyyy년 M월 d일").format(new Date(t)) + "  7시 30분\n\n", call.getStringExtra("_date"));
        assertEquals("치과 예약", call.getStringExtra("_text"));
        assertEquals("3", call.getStringExtra("_skbval"));
        assertEquals("false", call.getStringExtra("_D◆del"));
        assertNull(call.getStringExtra("_ringtonePath"));
        // Once a one-time alarm has fired, its alarm and rpt columns are cleared, which is why
        // AlarmCall receives "_D◆del" "false" only before this point.
        String[] after = row("SELECT alarm, rpt FROM event WHERE _id = " + r[0]);
        assertNull(after[0]);
        assertNull(after[1]);

        long took = awaitStop(s, 8000);
        // The countdown ticks once at the start, so a 3 s ring sounds for about 2 s.
        assertTrue("rang about its 3 s, took " + took, took >= 1500);
        assertNull("a one-time alarm is not re-armed", alarm(1));
    }

    @Test
    public void yearlyLunarWithDaysBefore_saysSo_andMovesToNextLunarYear() throws Exception {
        // Thirty days ahead keeps the alarm, set three days before the target, in the future.
        Calendar target = lunarDay(30);
        int[] l = lunar(target);
        setAlarm(diaryAlarmDialog(target, 2, "할머니 생신"), 3, 8, 5, 2);
        String[] r = row("SELECT _id, alarm, dt FROM event WHERE sl = 'L'");
        assertEquals(two(l[1]) + "." + two(l[2]), r[2]);
        Calendar first = (Calendar) target.clone();
        first.add(Calendar.DATE, -3);
        // The stored trigger is three days before the lunar date at 8:05, while the seventh field
        // still names the target day.
        assertEquals("1◆3◆8◆5◆X◆" + at(first, 8, 5) + "◆" + dash(target) + "◆2◆no_sound", r[1]);
        assertEquals(at(first, 8, 5), alarm(1).triggerAtTime);

        ServiceController<AlarmService> s = fire(1);
        Intent call = callIntent(s);
        assertEquals("음력 3일 전 8시 5분\n\n", call.getStringExtra("_date"));
        assertEquals("할머니 생신", call.getStringExtra("_text"));

        Calendar next = (Calendar) target.clone();
        // Searches forward for the same non-leap lunar month and day, which lunarDay guarantees
        // falls in the next lunar year.
        do next.add(Calendar.DATE, 1); while (lunar(next)[1] != l[1] || lunar(next)[2] != l[2] || lunar(next)[3] != 0);
        assertEquals(l[0] + 1, lunar(next)[0]);
        next.add(Calendar.DATE, -3);
        assertEquals(at(next, 8, 5), alarm(1).triggerAtTime);
        String[] a = row("SELECT alarm FROM event WHERE _id = " + r[0])[0].split("◆");
        assertEquals("" + at(next, 8, 5), a[5]);
        awaitStop(s, 8000);
        // The row's new trigger, written as soon as the alarm fires, is still registered after the
        // ring ends.
        assertEquals("re-armed after the ring", at(next, 8, 5), alarm(1).triggerAtTime);
    }

    @Test
    public void jottingEveryNMinutesInAWindowOnChosenWeekdays_skipsTheHoliday() throws Exception {
        // Christmas of next year, a holiday; the alarm may ring on its weekday and the next one.
        Calendar xmas = day(now, 0);
        xmas.set(xmas.get(Calendar.YEAR) + 1, Calendar.DECEMBER, 25);
        Calendar boxing = (Calendar) xmas.clone();
        boxing.add(Calendar.DATE, 1);
        String[] names = {"", "일", "월", "화", "수", "목", "금", "토"};

        Intent i = new Intent(app, DiaryJotting.class).putExtra("main_qry", "━" + dot(xmas) + "━@━");
        DiaryJotting j = Robolectric.buildActivity(DiaryJotting.class, i).setup().get();
        ((EditText) j.findViewById(R.id.editDiary)).setText("스트레칭");
        j.findViewById(R.id.okbutton11).performClick();
        j.findViewById(R.id.alarmbtnD2).performClick();
        idle();
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        // Item 6 of the repeat list opens the every-N-minutes dialog: the interval, the window
        // start and end hours and minutes, the weekdays, and a holiday switch.
        pick(dlg.findViewById(R.id.repeatname_btn), 6);
        AlertDialog every = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) every.findViewById(R.id.m_picker)).setValue(30);
        ((NumberPicker) every.findViewById(R.id.m_picker1)).setValue(9);
        ((NumberPicker) every.findViewById(R.id.m_picker2)).setValue(0);
        ((NumberPicker) every.findViewById(R.id.m_picker3)).setValue(18);
        ((NumberPicker) every.findViewById(R.id.m_picker4)).setValue(0);
        int[] boxes = {R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4, R.id.checkBox5, R.id.checkBox6, R.id.checkBox7};
        for (int b : boxes) {
            CheckBox box = every.findViewById(b);
            String label = box.getText().toString();
            // names is indexed by Calendar.DAY_OF_WEEK (1 = Sunday). Only the boxes for
            // Christmas's weekday and the next day's are checked.
            box.setChecked(label.equals(names[xmas.get(Calendar.DAY_OF_WEEK)]) || label.equals(names[boxing.get(Calendar.DAY_OF_WEEK)]));
        }
        ((Switch) every.findViewById(R.id.switchholiday)).setChecked(true);
        press(every, DialogInterface.BUTTON_POSITIVE);
        ((SeekBar) dlg.findViewById(R.id.sb)).setProgress(2);
        press(dlg, DialogInterface.BUTTON_POSITIVE);

        String[] r = row("SELECT _id, alarm, rpt, dt FROM event WHERE sl = 'J'");
        long t = at(boxing, 9, 0);
        // The seventh alarm field keeps the chosen date, while dt is moved to the day that
        // actually rings.
        assertEquals("1◆0◆9◆0◆X◆" + t + "◆" + dash(xmas) + "◆2◆no_sound", r[1]);
        assertTrue(r[2], r[2].startsWith("R◆30◆9◆0◆18◆0◆") && r[2].endsWith("◆true"));
        assertEquals(dot(boxing), r[3]);
        assertEquals(t, alarm(1).triggerAtTime);

        ServiceController<AlarmService> s = fire(1);
        assertEquals("~ 매분 " + new SimpleDateFormat("yyyy년 M월 d일 H시 m분").format(new Date(t)) + "\n\n",
                callIntent(s).getStringExtra("_date"));
        // The next trigger, 30 minutes on, is registered as soon as the alarm fires, not after the
        // ring.
        assertEquals(t + 30 * 60_000L, alarm(1).triggerAtTime);
        awaitStop(s, 8000);
        assertEquals(t + 30 * 60_000L, alarm(1).triggerAtTime);
    }

    @Test
    public void alarmCallStop_endsTheRingAtOnce() throws Exception {
        String[] r = diaryOnce(60, "회의");
        ServiceController<AlarmService> s = fire(key(r[1]));
        ActivityController<AlarmCall> call = openCall(s);
        AlarmCall a = call.get();
        assertEquals("회의", ((android.widget.TextView) a.findViewById(R.id.alarmcall_text)).getText().toString());
        assertTrue(((android.widget.TextView) a.findViewById(R.id.alarmcall_date)).getText().toString().startsWith("/ 한번 "));
        assertNotNull(a.findViewById(R.id.alarmcall_clock));
        // AlarmCall's clock sets this flag while it runs; onDestroy clears it.
        assertTrue("the clock runs", ModuleClass.clockThreadStopFlag);

        a.findViewById(R.id.alarmcall_stop).performClick();
        assertTrue(a.isFinishing());
        long took = awaitStop(s, 5000);
        // The 3 s bound is far below the 60 s ring, so only the stop flag can account for the
        // early end.
        assertTrue("stopped long before its 60 s, took " + took, took < 3000);
        call.pause().stop().destroy();
        assertFalse("the clock's thread is told to end", ModuleClass.clockThreadStopFlag);
        assertNotNull("the row stays", row("SELECT _id FROM event WHERE _id = " + r[0]));
    }

    @Test
    public void alarmCallDelete_removesTheRowAndItsPendingAlarm() throws Exception {
        Calendar target = lunarDay(30);
        // 0 days before, 19:00, a 60 s ring. The long ring keeps the service alive while Delete is
        // pressed.
        setAlarm(diaryAlarmDialog(target, 2, "제사"), 0, 19, 0, 60);
        String[] r = row("SELECT _id, alarm FROM event WHERE sl = 'L'");
        ServiceController<AlarmService> s = fire(key(r[1]));
        // A yearly row is re-armed for the next year the moment it fires, so Delete has a pending
        // alarm to cancel.
        assertNotNull("the next year is already armed", alarm(key(r[1])));
        ActivityController<AlarmCall> call = openCall(s);
        View del = call.get().findViewById(R.id.alarmcall_delete);
        assertEquals(View.VISIBLE, del.getVisibility());

        del.performClick();
        assertNull("the row is deleted", row("SELECT _id FROM event WHERE _id = " + r[0]));
        // AlarmCall finds the alarm through the row's first alarm field, the same request code it
        // was registered with.
        assertNull("its alarm is cancelled", alarm(key(r[1])));
        assertTrue(call.get().isFinishing());
        awaitStop(s, 5000);
        assertNull("and not re-armed", alarm(key(r[1])));
        call.pause().stop().destroy();
    }

    @Test
    public void alarmCallHidesDeleteForAnAlreadyDeletedRow() {
        // The extras are built by hand, as the service sends them for a one-time row it has
        // already deleted.
        Intent i = new Intent(app, AlarmCall.class).putExtra("_id", "7").putExtra("_date", "/ 한번\n\n")
                .putExtra("_text", "t").putExtra("_skbval", "30").putExtra("_D◆del", "true");
        ActivityController<AlarmCall> call = Robolectric.buildActivity(AlarmCall.class, i).setup();
        assertEquals(View.GONE, call.get().findViewById(R.id.alarmcall_delete).getVisibility());
        call.pause().stop().destroy();
    }

    @Test
    public void boot_registersEveryRowsAlarm() {
        String[] once = diaryOnce(2, "출근");
        Calendar target = lunarDay(40);
        setAlarm(diaryAlarmDialog(target, 2, "기일"), 2, 6, 0, 2);
        String[] yearly = row("SELECT _id, alarm FROM event WHERE sl = 'L'");
        // A reboot clears AlarmManager.
        for (ScheduledAlarm a : new ArrayList<>(shadowOf(am).getScheduledAlarms())) am.cancel(a.operation);
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());

        // The boot broadcast goes to BootReceiver. The started service is then created and run by
        // the test, as the system would do.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("BootReceiver starts BootService", started);
        assertEquals(BootService.class.getName(), started.getComponent().getClassName());
        ServiceController<BootService> boot = Robolectric.buildService(BootService.class, started).create().startCommand(0, 1);
        assertNotNull("started with startForegroundService, it goes to the foreground",
                shadowOf(boot.get()).getLastForegroundNotification());
        assertTrue(shadowOf(boot.get()).isStoppedBySelf());
        boot.destroy();

        // After boot, both the one-time and the yearly row are registered again at their stored
        // trigger, carrying their _id and days-before extras.
        for (String[] r : new String[][]{once, yearly}) {
            String[] f = r[1].split("◆");
            ScheduledAlarm a = alarm(Integer.parseInt(f[0]));
            assertNotNull(a);
            assertEquals(Long.parseLong(f[5]), a.triggerAtTime);
            assertEquals(r[0], shadowOf(a.operation).getSavedIntent().getStringExtra("_id"));
            assertEquals(f[1], shadowOf(a.operation).getSavedIntent().getStringExtra("_mpreDay"));
        }
    }

    @Test
    public void aPhoneCall_cutsTheRingShort() throws Exception {
        String[] r = diaryOnce(60, "약 먹기");
        ServiceController<AlarmService> s = fire(key(r[1]));
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow's call state and the broadcast together let PhoneReceiver see an incoming
        // call while the ring is running.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "01012345678");
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        idle();
        long took = awaitStop(s, 5000);
        assertTrue("the call ended the 60 s ring, after " + took + " ms", took < 3000);
    }
}
