/*
 * Tests that start from the main screen, CalDiary, and go to the day view, editors, notebook list
 * and menu as a user does, checking the text shown and rows in CalDiary's own db. start builds the
 * main activity, month clicks the month buttons until curYear and curMonth reach a target, and day
 * opens ReadView from the intent CalDiary started. write goes from an edit button to Diary, saves,
 * backs out and hands the result to ReadView. back returns a child's result and restarts the
 * parent. Results reach a parent only through receiveResult, so each child must back out first to
 * set its result.
 */
package com.midetec.caldiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Diary and yearly schedules (job 5), the notebook (job 7), the torch and auto-link (job 13), from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class EntriesTest {

    /**
     * AsyncTasks run on the calling thread, so list loads finish within the click that starts
     * them.
     */
    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CalDiary start() {
        // Storage permissions are granted before CalDiary is created, so its start-up checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() runs create, start and resume; the calendar shows the current month.
        return Robolectric.buildActivity(CalDiary.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A finger's tap on the view, through the activity as the screen delivers it. */
    static void tap(Activity a, View v) {
        // The touch goes to the view's centre in window coordinates and through the activity's
        // dispatch, so touch listeners run as for a finger, not just the click handler. A 50 ms
        // gap separates down and up.
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static void menu(Activity a, int item) {
        // Opens the main menu dialog and picks the item at that position.
        a.findViewById(R.id.btnMenu).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    /** The main screen moved to y.m with its month buttons. */
    private static void month(CalDiary a, int y, int m) {
        while (a.curYear * 12 + a.curMonth > y * 12 + m - 1) a.findViewById(R.id.btnPrevMonth).performClick();
        while (a.curYear * 12 + a.curMonth < y * 12 + m - 1) a.findViewById(R.id.btnNextMonth).performClick();
    }

    private static Oneday cell(CalDiary a, int day) {
        // The first cell whose day matches; a missing day fails the test at once.
        for (Oneday c : a.cells) if (c.getDay() == day) return c;
        throw new AssertionError("no day " + day);
    }

    /** A tap on the day opens ReadView, as CalDiary starts it. */
    private static ReadView day(CalDiary a, int d) {
        // ReadView is built from the intent CalDiary started for that day, then idled so its lists
        // load.
        cell(a, d).performClick();
        ReadView r = Robolectric.buildActivity(ReadView.class, shadowOf(a).getNextStartedActivity()).setup().get();
        idle();
        return r;
    }

    /** Writes text in Diary opened by the day view's edit button, saves and goes back to the day. */
    private static void write(ReadView r, int button, String mode, int edit, String text) {
        // The started intent's main_qry2 names which entry the editor edits; the test asserts it
        // before building Diary.
        tap(r, r.findViewById(button));
        ShadowActivity.IntentForResult i = shadowOf(r).getNextStartedActivityForResult();
        assertEquals(mode, i.intent.getStringExtra("main_qry2"));
        Diary d = Robolectric.buildActivity(Diary.class, i.intent).setup().get();
        ((EditText) d.findViewById(edit)).setText(text);
        // Save, then back, so Diary has set its result before ReadView receives it.
        d.findViewById(R.id.okbutton1).performClick();
        d.onBackPressed();
        shadowOf(r).receiveResult(i.intent, Activity.RESULT_OK, shadowOf(d).getResultIntent());
        idle();
    }

    /** The event rows matching where, as "sl dt title memo[ rpt]" each. */
    private static String rows(CalDiary a, String where) {
        // where is pasted into the SQL, so callers pass a full condition such as "1" for all rows.
        // Rows come sorted by sl, then newest dt first.
        StringBuilder s = new StringBuilder();
        try (Cursor c = a.db.rawQuery("SELECT sl, dt, title, memo, rpt FROM event where " + where + " order by sl, dt desc", null)) {
            // rpt is appended only when not null. For example, "D 2024.05.12 null 소풍;" has a null
            // title and no rpt.
            while (c.moveToNext()) s.append(c.getString(0)).append(' ').append(c.getString(1)).append(' ').append(c.getString(2))
                    .append(' ').append(c.getString(3)).append(c.isNull(4) ? "" : " " + c.getString(4)).append(';');
        }
        return s.toString();
    }

    @Test
    public void diaryAndYearlySchedules_writtenFromTheDay_showOnTheirDays() {
        // 2024.05.12 is lunar 4.5, and so is 2025.05.02 (ICU)
        CalDiary a = start();
        // Moves to May 2024 and opens the 12th; each write then checks the mode its edit button
        // sends, "3", "1" or "2".
        month(a, 2024, 5);
        ReadView r = day(a, 12);
        write(r, R.id.btndiary_edit, "3", R.id.editDiary, "소풍");
        write(r, R.id.btnsolar_edit, "1", R.id.editSolar, "결혼기념일");
        write(r, R.id.btnlunar_edit, "2", R.id.editLunar, "할머니 생신");
        assertEquals("소풍|결혼기념일|할머니 생신", text(r, R.id.txtcontent) + "|" + text(r, R.id.txtcontent2) + "|" + text(r, R.id.txtcontent3));
        // Solar (S) and lunar (L) rows keep only month and day and repeat yearly; the lunar row
        // holds 04.05.
        assertEquals("D 2024.05.12 null 소풍;L 04.05 할머니 생신 null 매년;S 05.12 결혼기념일 null 매년;", rows(a, "1"));

        // Back from the day view, its result returned to CalDiary, and the calendar moved to May
        // 2024 again before its cells are read.
        r.onBackPressed();
        shadowOf(a).receiveResult(r.getIntent(), Activity.RESULT_OK, shadowOf(r).getResultIntent());
        month(a, 2024, 5);
        Oneday c = cell(a, 12);
        // On 2024.05.12 the day shows all three marks. In May 2025 the solar one stays on the
        // 12th, and the lunar one moves to the 2nd.
        assertTrue(c.isDiary && c.isDiaryS && c.isDiaryL);
        month(a, 2025, 5);
        c = cell(a, 12);
        assertTrue(!c.isDiary && c.isDiaryS && !c.isDiaryL);
        c = cell(a, 2);
        assertTrue(!c.isDiary && !c.isDiaryS && c.isDiaryL);
        r = day(a, 2);
        assertEquals("||할머니 생신", text(r, R.id.txtcontent) + "|" + text(r, R.id.txtcontent2) + "|" + text(r, R.id.txtcontent3));
    }

    @Test
    public void diaryWithAMinuteRepeat_opensItsAlarmWithThatPeriod() {
        // A diary on the 15th of the shown month whose rpt reads "R◆5분" and whose alarm field
        // holds 30.
        CalDiary a = start();
        a.db.execSQL("insert into event (sl, dt, memo, tf, rpt, alarm) values ('D', ?, '약 먹기', 'T', 'R◆5분', '9◆0◆9◆0◆X◆0◆2024-5-15◆30◆no_sound')",
                new Object[]{a.curYear + "." + a.doubleString(a.curMonth + 1) + ".15"});
        ReadView r = day(a, 15);
        tap(r, r.findViewById(R.id.btndiary_edit));
        Diary d = Robolectric.buildActivity(Diary.class, shadowOf(r).getNextStartedActivityForResult().intent).setup().get();
        // READ_PHONE_STATE is granted only now, just before the alarm button is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        d.findViewById(R.id.alarmbtnD).performClick();
        assertEquals(5, d.RepeatTime);                                   // from rpt, not the ring length 30
    }

    @Test
    public void torchAndAutoLinkFromTheMenu() {
        // Menu item 6 toggles the torch; the camera is kept in ModuleClass's static cam.
        CalDiary a = start();
        menu(a, 6);                                                      // 손전등 켜기
        Camera cam = ModuleClass.cam;
        // On: the flash mode is torch and the preview runs. Off: the flag clears and the camera is
        // released.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, cam.getParameters().getFlashMode());
        assertTrue(ModuleClass.flash && shadowOf(cam).isPreviewing());
        menu(a, 6);                                                      // 손전등 끄기
        assertTrue(!ModuleClass.flash && shadowOf(cam).isReleased());

        // A diary whose memo holds a web address, on the 15th of the shown month.
        a.db.execSQL("insert into event (sl, dt, memo, tf) values ('D', ?, '예약 https://example.com', 'T')",
                new Object[]{a.curYear + "." + a.doubleString(a.curMonth + 1) + ".15"});
        // Without auto-link the text has no links; menu item 7 turns it on, and the day view then
        // shows one.
        assertEquals(0, ((TextView) day(a, 15).findViewById(R.id.txtcontent)).getUrls().length);
        menu(a, 7);                                                      // 자동 링크 켜기
        assertEquals(1, ((TextView) day(a, 15).findViewById(R.id.txtcontent)).getUrls().length);
    }

    /** The list's memos (text4), top to bottom. */
    private static String memos(Activity a) {
        // Idles first, so a pending reload has filled the list before it is read. Each row's view
        // is built from the adapter, so rows off screen count too.
        idle();
        ListView list = a.findViewById(android.R.id.list);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++)
            s.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text4)).getText()).append(';');
        return s.toString();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(int button) {
        // Clicks on the latest dialog and idles, so its handler's work is done.
        dialog().getButton(button).performClick();
        idle();
    }

    /** The child's result back to the parent, which then comes to the front again. */
    private static void back(ActivityController<?> parent, Intent started, Activity child) {
        // The parent's restart, start and resume run as when it comes back to the front after the
        // child closes.
        child.onBackPressed();
        shadowOf(parent.get()).receiveResult(started, Activity.RESULT_OK, shadowOf(child).getResultIntent());
        parent.restart().start().resume();
    }

    @Test
    public void notebook_listsWritesAndEditsJottings() {
        CalDiary a = start();
        // ym is the shown month, such as "2024.05"; curMonth is zero-based. One jotting falls in
        // this month, and one in 2020 has an alarm.
        String ym = a.curYear + "." + a.doubleString(a.curMonth + 1);
        a.db.execSQL("insert into event (sl, dt, title, memo, tf) values ('J', ?, '없음', '가계부', 'T')", new Object[]{ym + ".01"});
        a.db.execSQL("insert into event (sl, dt, title, memo, tf, alarm) values ('J', '2020.04.10', '여행', '비자 신청', 'T', "
                + "'1◆0◆9◆0◆X◆0◆2020-4-10◆0◆no_sound')");
        menu(a, 1);                                                      // 수첩
        // The notebook starts on this month's list, so only 가계부 shows.
        ActivityController<SearchDiaryJotting> sc = Robolectric.buildActivity(SearchDiaryJotting.class,
                shadowOf(a).getNextStartedActivity()).setup();
        SearchDiaryJotting s = sc.get();
        assertEquals("가계부;", memos(s));                                // this month

        s.findViewById(R.id.okbutton111).performClick();                // a new jotting
        Intent write = shadowOf(s).getNextStartedActivity();
        // The list is paused and stopped as it would be when hidden by the editor, so back can
        // restart it.
        sc.pause().stop();
        DiaryJotting j = Robolectric.buildActivity(DiaryJotting.class, write).setup().get();
        ((EditText) j.findViewById(R.id.editSort)).setText("여행");
        ((EditText) j.findViewById(R.id.editDiary)).setText("여권 챙기기");
        j.findViewById(R.id.okbutton11).performClick();
        back(sc, write, j);
        // The list now filters by the new jotting's topic, 여행.
        assertEquals("여권 챙기기;", memos(s));                           // its topic, 여행
        s.findViewById(R.id.infinitebtnjot).performClick();
        // The all-months button, the sort toggle and the alarm-only button each change the list
        // shown.
        assertEquals("여권 챙기기;비자 신청;", memos(s));                  // all months, latest first
        s.findViewById(R.id.editSort).performClick();
        assertEquals("비자 신청;여권 챙기기;", memos(s));                  // by text
        s.findViewById(R.id.infinitebtn2).performClick();
        assertEquals("비자 신청;", memos(s));                             // alarm only
        // Picking 모두 clears the topic filter; the magnifier search then narrows to 여권.
        s.findViewById(R.id.ok111).performClick();                      // topics: 모두, 없음, 여행
        shadowOf(dialog()).clickOnItem(0);
        press(AlertDialog.BUTTON_NEUTRAL);                              // 선택
        assertEquals("가계부;비자 신청;여권 챙기기;", memos(s));
        s.findViewById(R.id.magnifierjotbtn).performClick();
        ((EditText) dialog().findViewById(R.id.SearchDiary)).setText("여권");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("여권 챙기기;", memos(s));

        ListView l = s.findViewById(android.R.id.list);                 // opened in ReadView's list mode
        // Opens the found jotting in ReadView's list mode, and a tap on its text starts
        // DiaryJotting2.
        l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0);
        Intent read = shadowOf(s).getNextStartedActivity();
        sc.pause().stop();
        ActivityController<ReadView> rc = Robolectric.buildActivity(ReadView.class, read).setup();
        idle();
        tap(rc.get(), rc.get().findViewById(R.id.txtcontent));
        Intent edit = shadowOf(rc.get()).getNextStartedActivity();
        rc.pause().stop();
        DiaryJotting2 j2 = Robolectric.buildActivity(DiaryJotting2.class, edit).setup().get();
        ((EditText) j2.findViewById(R.id.editDiary)).setText("여권과 지갑 챙기기");
        j2.findViewById(R.id.okbutton11).performClick();
        back(rc, edit, j2);
        idle();
        // The text is compared after nbsp is turned back into spaces.
        assertEquals("여권과 지갑 챙기기", text(rc.get(), R.id.txtcontent).replace('\u00a0', ' '));   // nbsp: the search mark's HTML
        // Back to the list, which reloads with the edited memo.
        back(sc, read, rc.get());
        assertEquals("여권과 지갑 챙기기;", memos(s));

        // Renames topic 2, 여행, to 출장; both 여행 jottings move to it.
        s.findViewById(R.id.ok111).performClick();
        shadowOf(dialog()).clickOnItem(2);
        press(AlertDialog.BUTTON_POSITIVE);                             // 주제 수정
        ((EditText) dialog().findViewById(R.id.SearchDiary)).setText("출장");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("비자 신청;여권과 지갑 챙기기;", memos(s));
        // The new jotting's date is the second field of the main_qry its write intent carried.
        assertEquals("J " + write.getStringExtra("main_qry").split("━")[1] + " 출장 여권과 지갑 챙기기;J 2020.04.10 출장 비자 신청;",
                rows(a, "title = '출장'"));
    }
}
