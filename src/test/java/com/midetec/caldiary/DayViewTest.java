/*
 * Exercises the day reader, the search screen and the photo album under Robolectric, starting each
 * time from the main calendar stepped to May. Each test writes its fixture rows straight into the
 * app's SQLite database through EditorsTest.event, then clicks through to ReadView or SearchDiary
 * and checks the shown text, list counts and remaining rows. A click only queues an activity;
 * next() builds it from the captured intent and drains the main looper before anything is
 * asserted. Swipes are replayed as raw touch events and wait on ReadView's thread2 while the
 * shadow clock is advanced.
 */
package com.midetec.caldiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.icu.util.ChineseCalendar;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The day view, the search and the day's photos, each from CalDiary's start as a user does them. */
@RunWith(RobolectricTestRunner.class)
public class DayViewTest {

    /**
     * Writable handle to the app's database, opened once per test; the tests insert fixtures and
     * count rows through it, so the assertions rely on it being the same database the activities
     * read.
     */
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        // Runs each paused-looper AsyncTask inline on the calling thread, so work that a click
        // starts in a task has finished when the click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Granted before any activity is built, so permission checks made while screens start
        // succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        db = new mSQLiteOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }


    /**
     * Zero-pads to two digits: 5 gives "05" and 12 gives "12"; callers only pass month and day
     * numbers.
     */
    private static String two(int n) {
        return n < 10 ? "0" + n : "" + n;
    }

    /**
     * Runs only main-looper tasks that are already due; delayed posts wait until the clock moves.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws NullPointerException if the id is not in the activity's layout.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The main screen moved forward to the next May. */
    private static CalDiary mainInMay() {
        // Built through the full lifecycle; starting in May takes no clicks, and starting in June
        // takes eleven, so the title's year, and every y below, is then the following year.
        CalDiary a = Robolectric.buildActivity(CalDiary.class).setup().get();
        while (!text(a, R.id.TextTitle).endsWith(".05")) a.findViewById(R.id.btnNextMonth).performClick();
        return a;
    }

    /**
     * getNextStartedActivity consumes the queued intent, so a second call returns the next one;
     * the target is built from that same intent so its extras reach it, and idle() lets work
     * posted during start-up run.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        T t = Robolectric.buildActivity(cls, i).setup().get();
        idle();
        return t;
    }

    /** A finger flings across ReadView (to the left: the next one); its page change waits on GestureThread. */
    private static void swipe(ReadView r, boolean toLeft) throws InterruptedException {
        // A left fling goes down at x 300, moves to 160 and lifts at 20, which is 280 px in 60 ms;
        // a right fling mirrors it. y stays at 200.
        long t = SystemClock.uptimeMillis();
        float from = toLeft ? 300 : 20, to = toLeft ? 20 : 300;
        r.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 200, 0));
        r.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, (from + to) / 2, 200, 0));
        r.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, 200, 0));
        // Each round moves the shadow clock 100 ms and waits up to 20 ms of real time for thread2
        // to end.
        while (r.thread2.isAlive()) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            r.thread2.join(20);
        }
        // Drains the main looper so anything thread2 posted there has run before the caller
        // asserts.
        idle();
    }

    /** The lunar "MM.dd[윤]" of a solar day, as the editors store it. */
    private static String lunar(String y, int m, int d) {
        // ICU MONTH is zero-based, hence the +1; a lunar month index 3, day 9, not leap gives
        // "04.09", and a leap month adds "윤".
        android.icu.util.Calendar l = CalendarView.HolidayUtil.dangi(Integer.parseInt(y), m, d);
        return two(l.get(android.icu.util.Calendar.MONTH) + 1) + "." + two(l.get(android.icu.util.Calendar.DAY_OF_MONTH))
                + (l.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "윤" : "");
    }

    private static void yes() {
        // Throws NullPointerException if no dialog has been shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Clicks a view of the search screen; the number of rows listed after. */
    private static int count(Activity a, int click) {
        a.findViewById(click).performClick();
        idle();
        // Counts adapter rows, not visible child views, so rows scrolled off screen still count.
        return ((ListView) a.findViewById(android.R.id.list)).getCount();
    }

    @Test
    public void tappedDayShowsItsEntries_swipesToTheNextDayAndBack_andDeletesThem() throws Exception {
        CalDiary a = mainInMay();
        String y = text(a, R.id.TextTitle).substring(0, 4);
        // Computed the way the editors store it, so the "L" row below falls on the tapped day.
        String lu = lunar(y, 5, 5);
        EditorsTest.event(db, "D", y + ".05.05", null, "소풍", null, null, null);
        EditorsTest.event(db, "S", "05.05", "조카 생일", null, "매년", null, null);
        EditorsTest.event(db, "L", lu, "할머니 제사", null, "매년", null, null);
        String weekday = MjsMethod.weekParse(y, "4", "5");
        // The title check below shows weekParse(y, "4", "5") is the weekday of May 5; this
        // repeating row starts 04.28, seven days earlier and on that same weekday, and it is the
        // only row the list holds.
        EditorsTest.event(db, "D", y + ".04.28", null, "수영", "W◆" + weekday, null, "7◆0◆9◆0◆X◆0◆" + y + "-4-28◆0◆no_sound");

        // Clicks every cell reporting day 5; next() takes the first intent queued.
        for (Oneday c : a.cells) if (c.getDay() == 5) c.performClick();
        ReadView r = next(a, ReadView.class);
        assertTrue(text(r, R.id.TextDialogTitle).startsWith(y + ".05.05 " + weekday));
        // The lunar date is printed without padding: a stored "04.09" reads "음력4.9".
        assertTrue(text(r, R.id.TextDialogTitle).contains("음력" + Integer.parseInt(lu.substring(0, 2)) + "." + Integer.parseInt(lu.substring(3, 5))));
        assertTrue(text(r, R.id.TextDialogTitle).endsWith("어린이날"));
        assertEquals("소풍", text(r, R.id.txtcontent));
        assertEquals("조카 생일", text(r, R.id.txtcontent2));
        assertEquals("할머니 제사", text(r, R.id.txtcontent3));
        ListView list = r.findViewById(android.R.id.list);
        assertEquals(1, list.getCount());
        View item = list.getAdapter().getView(0, null, list);
        assertEquals(weekday + "요일 9시 0분", ((TextView) item.findViewById(R.id.textrpt)).getText().toString());
        assertEquals("수영", ((TextView) item.findViewById(R.id.text4)).getText().toString());

        // 05.06 has none of the rows, so the diary text is empty until the right swipe returns to
        // 05.05.
        swipe(r, true);
        assertTrue(text(r, R.id.TextDialogTitle).startsWith(y + ".05.06"));
        assertEquals("", text(r, R.id.txtcontent));
        swipe(r, false);
        assertTrue(text(r, R.id.TextDialogTitle).startsWith(y + ".05.05"));
        assertEquals("소풍", text(r, R.id.txtcontent));

        // After confirmation, one of the four rows is left in the table, the reader finishes and
        // it hands "Y" back under back_save.
        r.findViewById(R.id.btn_delete_all).performClick();
        yes();
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "event"));
        assertTrue(r.isFinishing());
        assertEquals("Y", shadowOf(r).getResultIntent().getStringExtra("back_save"));
    }

    @Test
    public void searchListsTabsByMonthYearAlarmAndText_andSwipesThroughTheFound() throws Exception {
        CalDiary a = mainInMay();
        String y = text(a, R.id.TextTitle).substring(0, 4);
        EditorsTest.event(db, "D", y + ".05.03", null, "봄소풍", null, null, null);
        EditorsTest.event(db, "D", y + ".05.10", null, "장보기", null, null, "7◆0◆9◆0◆X◆0◆" + y + "-5-10◆0◆no_sound");
        EditorsTest.event(db, "D", y + ".01.02", null, "새해소풍", null, null, null);
        EditorsTest.event(db, "S", "05.10", "결혼기념일", null, "매년", null, null);
        EditorsTest.event(db, "L", lunar(y, 5, 10), "아버지생신", null, "매년", null, null);
        EditorsTest.event(db, "J", y + ".05.10", "없음", "소풍준비물", null, null, null);
        a.findViewById(R.id.btnMenu).performClick();
        // Menu item 0 opens the search screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);       // 검색
        SearchDiary s = next(a, SearchDiary.class);
        assertEquals(2, ((ListView) s.findViewById(android.R.id.list)).getCount());
        // Each click switches the screen's filter and re-queries; the counts follow from the six
        // rows above, and only the 05.10 diary row carries an alarm string, hence the single alarm
        // row.
        assertEquals(1, count(s, R.id.TS3));
        assertEquals(1, count(s, R.id.TS4));
        assertEquals(1, count(s, R.id.Tnote));
        assertEquals(2, count(s, R.id.TS2));
        assertEquals(3, count(s, R.id.infinitebtn));                           // the whole year
        assertEquals(1, count(s, R.id.infinitebtn2));                          // alarms only
        s.findViewById(R.id.magnifierbtn).performClick();
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dlg.findViewById(R.id.SearchDiary)).setText("소풍");
        yes();
        ListView list = s.findViewById(android.R.id.list);
        assertEquals(3, list.getCount());

        // Row 0 opens ReadView over the found rows, starting at 소풍준비물.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ReadView r = next(s, ReadView.class);
        assertEquals("소풍준비물", text(r, R.id.txtcontent));
        swipe(r, false);                                                       // before the first: the last
        assertEquals("새해소풍", text(r, R.id.txtcontent));
        // The title leads with the row's position among the three found, 3 being the last.
        assertTrue(text(r, R.id.TextDialogTitle).startsWith("3 일기 " + y + ".01.02"));
        // From the third row, one forward swipe wraps to the first, 소풍준비물, and the second reaches
        // 봄소풍.
        swipe(r, true);
        swipe(r, true);
        assertEquals("봄소풍", text(r, R.id.txtcontent));
    }

    @Test
    public void daysPhotosAreBrowsedExportedAndDeleted() throws Exception {
        // Registers EditorsTest.Media under the "media" authority, so MediaStore inserts and
        // queries below go to its tables.
        EditorsTest.Media media = Robolectric.setupContentProvider(EditorsTest.Media.class, "media");
        ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        CalDiary a = mainInMay();
        // dir is stored in the entry's photo column and also embedded in each image's display
        // name, which is how the entry and its images are matched.
        String y = text(a, R.id.TextTitle).substring(0, 4), dir = "DE" + y + "0507_120000";
        EditorsTest.event(db, "D", y + ".05.07", null, "사진", null, dir, null);
        // The first insert gets _id 1 (the 120001c file); the gallery lists newest first, so
        // 120002c comes first.
        for (String f : new String[]{"_120001c.jpg", "_120002c.jpg"}) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DISPLAY_NAME, "CalendarDiary160_" + dir + "_" + y + "0507" + f);
            a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        }
        for (Oneday c : a.cells) if (c.getDay() == 7) c.performClick();
        ReadView r = next(a, ReadView.class);
        Gallery album = r.findViewById(R.id.gallery);                   // newest first
        assertEquals(2, album.getCount());
        album.performItemClick(album.getAdapter().getView(0, null, album), 0, 0);
        idle();
        // The label is " position/total  " followed by the display name with everything through
        // dir and its "_" cut off.
        assertEquals(" 1/2  " + y + "0507_120002c.jpg", text(r, R.id.imgname));
        CustomViewPager pager = r.findViewById(R.id.viewpager);
        assertTrue(pager.getChildAt(0) instanceof SubsamplingScaleImageView);   // pinch to zoom
        pager.setCurrentItem(1);
        assertEquals(" 2/2  " + y + "0507_120001c.jpg", text(r, R.id.imgname));

        r.findViewById(R.id.photo_view_copy).performClick();
        ShadowActivity.IntentForResult save = shadowOf(r).getNextStartedActivityForResult();
        assertEquals(y + "0507_120001c.jpg", save.intent.getStringExtra(Intent.EXTRA_TITLE));
        // Three bytes stand as the content of _id 1, the image on page 2, which is the one being
        // copied.
        Files.write(new File(a.getCacheDir(), "media1").toPath(), new byte[]{1, 2, 3});  // EditorsTest.Media's file of _id 1
        File out = new File(a.getCacheDir(), "saved.jpg");
        // Returning OK with a file Uri makes ReadView write the image there; a length of 3 shows
        // the whole content arrived.
        shadowOf(r).receiveResult(save.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(out)));
        assertEquals(3, out.length());

        // Deleting page 2 (120001c) leaves 120002c as 1/1; deleting that one empties the images
        // table and hides the album frame, while the entry row itself stays.
        r.findViewById(R.id.photo_view_del).performClick();
        yes();
        assertEquals(" 1/1  " + y + "0507_120002c.jpg", text(r, R.id.imgname));
        r.findViewById(R.id.photo_view_del).performClick();
        yes();
        assertEquals(0, DatabaseUtils.queryNumEntries(media.images, "images"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "event", "ok is null"));
        assertEquals(View.GONE, r.findViewById(R.id.galleryframe).getVisibility());
    }

    @Test
    public void diaryEditedFromTheTabList_thenSwipesStayInTheTab() throws Exception {
        CalDiary a = mainInMay();
        String y = text(a, R.id.TextTitle).substring(0, 4);
        EditorsTest.event(db, "D", y + ".05.03", null, "봄소풍", null, null, null);
        EditorsTest.event(db, "D", y + ".05.10", null, "장보기", null, null, null);
        // A yearly row on another date, which must not appear among the swipe targets below.
        EditorsTest.event(db, "S", "12.20", "동생 생일", null, "매년", null, null);
        EntriesTest.menu(a, 0);                                                // 검색
        SearchDiary s = next(a, SearchDiary.class);
        ListView list = s.findViewById(android.R.id.list);
        // Row 0 of the search list is the 05.10 diary row.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ReadView r = next(s, ReadView.class);
        assertEquals("장보기", text(r, R.id.txtcontent));

        EntriesTest.tap(r, r.findViewById(R.id.txtcontent));
        ShadowActivity.IntentForResult edit = shadowOf(r).getNextStartedActivityForResult();
        // The editor is built from the exact intent ReadView sent, so it opens on the shown row.
        Diary2 d = Robolectric.buildActivity(Diary2.class, edit.intent).setup().get();
        ((EditText) d.findViewById(R.id.editDiary)).setText("장보기 (우유)");
        d.findViewById(R.id.okbutton1).performClick();
        idle();
        // The result intent is read only after back; it is then handed to ReadView as the editor's
        // reply.
        d.onBackPressed();
        shadowOf(r).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(d).getResultIntent());
        idle();
        assertEquals("장보기 (우유)", text(r, R.id.txtcontent));
        // Swipes cycle through the two diary rows only: 봄소풍, then a wrap back to the edited row.
        swipe(r, true);
        assertEquals("봄소풍", text(r, R.id.txtcontent));
        swipe(r, true);                                                        // past the last: the first
        assertEquals("장보기 (우유)", text(r, R.id.txtcontent));
    }

    @Test
    public void foundYearlyScheduleSwipedTo_opensInItsOwnEditor() throws Exception {
        CalDiary a = mainInMay();
        String y = text(a, R.id.TextTitle).substring(0, 4);
        // Both "tire pressure" and "new tires" contain "tire", so both are found.
        EditorsTest.event(db, "D", y + ".05.03", null, "tire pressure", null, null, null);
        long id = EditorsTest.event(db, "S", "12.20", "new tires", null, "매년", null, null);
        EntriesTest.menu(a, 0);                                                // 검색
        SearchDiary s = next(a, SearchDiary.class);
        s.findViewById(R.id.magnifierbtn).performClick();
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.SearchDiary)).setText("tire");
        yes();
        ListView list = s.findViewById(android.R.id.list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ReadView r = next(s, ReadView.class);
        swipe(r, true);
        // One forward swipe lands on the yearly row, second of the two found.
        assertTrue(text(r, R.id.TextDialogTitle).startsWith("2 양력 12.20"));

        EntriesTest.tap(r, r.findViewById(R.id.txtcontent));
        ShadowActivity.IntentForResult edit = shadowOf(r).getNextStartedActivityForResult();
        // The editor receives the row id and its 12.20 date inside main_qry.
        assertEquals("SE" + id + "━12.20━@", edit.intent.getStringExtra("main_qry"));
        Diary2 d = Robolectric.buildActivity(Diary2.class, edit.intent).setup().get();
        // The yearly editor opens with the found row's text in its solar field.
        assertEquals("new tires", ((EditText) d.findViewById(R.id.editSolar)).getText().toString());
    }
}
