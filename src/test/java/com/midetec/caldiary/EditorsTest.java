/*
 * Robolectric tests that start the app's editors, viewers, camera screen, drawing pad and notebook
 * list from the same Intents their callers send, then check the event table, the fake media rows
 * and what the screens show. Each test seeds rows with event and photo and starts an activity with
 * a main_qry string. It then clicks views and dialog buttons and hands a child's result intent
 * back to its parent through receiveResult. setUp registers the Media provider under the "media"
 * authority, runs async tasks inline and grants permissions. Looper idling after clicks lets
 * posted work finish before the asserts. The db field opens the app's own helper database, so
 * tests read back what the activities wrote.
 */
package com.midetec.caldiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

/** The editors' and viewers' jobs, each started from its real caller's Intent. */
@RunWith(RobolectricTestRunner.class)
public class EditorsTest {

    /** MediaStore's images as the app uses them: rows with _display_name, a file for each. */
    public static class Media extends ContentProvider {
        /**
         * In-memory database made in onCreate, with one images table; tests count its rows to see
         * whether a photo was deleted.
         */
        SQLiteDatabase images;
        /** Run once by the next query, as the user's taps that come while a list is still loading. */
        Runnable duringQuery;

        /**
         * SQLiteDatabase.create(null) gives a database that lives only in memory, so each provider
         * instance starts empty. The columns are the MediaStore fields the app reads and writes.
         * Returning true marks the provider as loaded.
         */
        @Override public boolean onCreate() {
            images = SQLiteDatabase.create(null);
            images.execSQL("create table images (_id integer primary key autoincrement, _display_name text,"
                    + " mime_type text, relative_path text, is_pending integer)");
            return true;
        }

        /**
         * Yields the last path segment only when it is all digits. For example,
         * ".../images/media/7" gives "7", while the collection URI EXTERNAL_CONTENT_URI, which
         * ends in "media", gives null.
         */
        private static String one(Uri uri) {
            String last = uri.getLastPathSegment();
            return last != null && last.matches("\\d+") ? last : null;
        }

        /**
         * duringQuery is cleared before it runs, so it fires on exactly one query, and any query
         * made inside the runnable does not run it again. A URI with an id ignores the caller's
         * selection and sort and returns just that row.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            Runnable now = duringQuery;
            duringQuery = null;
            if (now != null) now.run();
            String id = one(uri);
            if (id != null) return images.query("images", projection, "_id = ?", new String[]{id}, null, null, null);
            return images.query("images", projection, selection, args, null, null, sort);
        }

        /**
         * Appends the new row's id to the collection URI, giving the item URI that one, openFile,
         * update and delete resolve back to the row.
         */
        @Override public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, images.insert("images", null, values));
        }

        /**
         * Acts only on the row named by the URI's id; the selection and its args are not used.
         */
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return images.update("images", values, "_id = ?", new String[]{one(uri)});
        }

        /**
         * Deletes by the URI's id alone, so tests see the deletion as one fewer row in images.
         */
        @Override public int delete(Uri uri, String selection, String[] args) {
            return images.delete("images", "_id = ?", new String[]{one(uri)});
        }

        /**
         * Every URI reports JPEG, matching the mime_type that photo stores.
         */
        @Override public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * Each item is backed by a cache-dir file named "media" plus its id. The file is created
         * empty on first open, so the app's reads and writes find it. An IOException is rethrown
         * unchecked because openFile's signature here declares none.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                File f = new File(getContext().getCacheDir(), "media" + one(uri));
                f.createNewFile();
                return ParcelFileDescriptor.open(f, ParcelFileDescriptor.parseMode(mode));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Kept so tests can count media.images rows and set duringQuery on the same instance the app's
     * resolver reaches.
     */
    private Media media;
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        // "media" is the authority of MediaStore's content URIs, so the app's MediaStore inserts,
        // queries and deletes land in this provider.
        media = Robolectric.setupContentProvider(Media.class, "media");
        // Thumbnail requests get this 4x4 bitmap, so the gallery can build its views without real
        // image files.
        ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // AsyncTasks run on the calling thread, so their results are in place when a click
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Granted before any activity starts, so the app's permission checks pass without a
        // request dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A fresh helper database per test; the activities under test write to the same event
        // table.
        db = new mSQLiteOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /** A row as the editors write it; returns its _id. */
    static long event(SQLiteDatabase db, String sl, String dt, String title, String memo, String rpt, String ok, String alarm) {
        // tf is always "T". Null arguments are stored as SQL NULL, which the tests use for rows
        // without a repeat, folder or alarm. db.insert returns the new _id, or -1 if the insert
        // fails.
        ContentValues v = new ContentValues();
        v.put("sl", sl); v.put("dt", dt); v.put("title", title); v.put("memo", memo);
        v.put("rpt", rpt); v.put("ok", ok); v.put("alarm", alarm); v.put("tf", "T");
        return db.insert("event", null, v);
    }

    /** A photo as the app names it: "CalendarDiary160_" + the entry's folder + "_" + the file name. */
    private static void photo(String dir, String file) {
        // Only a media row is made, with no file behind it; the display name is how the app finds
        // a folder's photos.
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, "CalendarDiary160_" + dir + "_" + file);
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    /**
     * Runs every task already queued on the main looper, including work posted by click handlers.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noteWithAnIntervalAlarm_keepsItsIntervalWhenReturnedTo() {
        // The rpt value starts with "R◆30", and the test expects RepeatTime to come back as 30
        // after the screen is hidden and shown again.
        long id = event(db, "J", "2024.05.07", "없음", "물 마시기", "R◆30◆9◆0◆18◆0◆1◆2◆3◆4◆5◆6◆7◆false", null,
                "7◆0◆9◆0◆X◆1715040000000◆2024-5-7◆0◆no_sound");
        // ReadView's list mode opens a jotting for editing with "JE<id>━@" (request 202).
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), DiaryJotting2.class).putExtra("main_qry", "JE" + id + "━@");
        // setup() takes the activity through create, start and resume, as a real launch would.
        ActivityController<DiaryJotting2> c = Robolectric.buildActivity(DiaryJotting2.class, edit).setup();
        // The round trip through stop and restart is the user leaving the note and coming back,
        // which reloads its state.
        c.pause().stop().restart().start().resume();
        idle();
        assertEquals(30, c.get().RepeatTime);
    }

    @Test
    public void noteTopicWithAnApostrophe_isSavedAndReturnedAsTyped() {
        // The apostrophe in the topic typed below is the case under test; the row starts with a
        // different topic.
        long id = event(db, "J", "2024.05.07", "없음", "장보기", null, null, null);
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), DiaryJotting2.class).putExtra("main_qry", "JE" + id + "━@");
        DiaryJotting2 j = Robolectric.buildActivity(DiaryJotting2.class, edit).setup().get();
        ((EditText) j.findViewById(R.id.editSort)).setText("Mom's");
        // Saves the note, so the later back press finds nothing unsaved.
        j.findViewById(R.id.okbutton11).performClick();
        // Sends a back-key down event through onKeyDown, the path a hardware back key takes.
        j.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(j.isFinishing());                                     // saved, so back asks nothing
        // The result intent carries the topic under "msort" exactly as typed, apostrophe included.
        assertEquals("Mom's", shadowOf(j).getResultIntent().getStringExtra("msort"));
    }

    /**
     * Clicks the button and then idles, so the dialog's handler and anything it posts finish
     * before the next step.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * Only the most recently shown dialog is returned, so a caller that needs an earlier dialog
     * later must keep its own reference.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void diaryMovedToAnotherDate_getsItsPeriodRepeatFromTheNewDate() {
        // y is next year, so the dates used lie after today whatever day the test runs.
        int y = Calendar.getInstance().get(Calendar.YEAR) + 1;
        long id = event(db, "D", y + ".05.07", null, "소풍", null, null, null);
        // ReadView's list mode (a search result) opens the diary for editing (request 2).
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), Diary2.class)
                .putExtra("main_qry", "DE" + id + "━" + y + ".05.07━@")
                .putExtra("main_qry_onlymonth", y + ".05━03.29━04.30━30━false");
        // The intent's "DE" + id + date query is the form ReadView's list mode uses to open a
        // saved diary for editing.
        Diary2 d = Robolectric.buildActivity(Diary2.class, edit).setup().get();

        // A tap on the date text opens the date dialog used below.
        d.findViewById(R.id.TextD).performClick();
        dialog().findViewById(R.id.btn_yp2).performClick();              // day + 1
        // Confirms the new date, 05.08 of year y.
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        ((EditText) d.findViewById(R.id.editDiary)).setText("소풍 (하루 미룸)");
        // Saves the moved diary with new text; idling then lets the save's posted work finish.
        d.findViewById(R.id.okbutton1).performClick();
        idle();

        // Opens the alarm dialog for the saved diary.
        d.findViewById(R.id.alarmbtnD).performClick();
        // Kept because the repeat dialogs opened next replace it as the latest dialog.
        AlertDialog alarm = dialog();
        alarm.findViewById(R.id.repeatname_btn).performClick();
        shadowOf(dialog()).clickOnItem(5);                               // 기간
        press(dialog(), AlertDialog.BUTTON_POSITIVE);                    // end date as offered
        press(alarm, AlertDialog.BUTTON_POSITIVE);                       // 설정

        // The row is looked up by its new date. A period repeat starting there should read "T◆" +
        // start + "~" + end, with both ends at y.05.08.
        try (Cursor c = db.rawQuery("SELECT rpt FROM event where sl = 'D' AND dt = ?", new String[]{y + ".05.08"})) {
            c.moveToFirst();
            assertEquals("T◆" + y + ".05.08~" + y + ".05.08", c.getString(0));
        }
    }

    /** Taps the item at position of a list or gallery, as a finger does. */
    private static void tap(AdapterView<?> list, int position) {
        // performItemClick needs the item's view, so one is built from the adapter at that
        // position; the id comes from the adapter as well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        idle();
    }

    @Test
    public void photoDeletedInTheEditor_thenBackToTheSearchList() {
        // A diary whose ok column names its photo folder, with two photos under that folder.
        long id = event(db, "D", "2024.05.07", null, "봄 소풍", null, "DE20240507_120000", null);
        photo("DE20240507_120000", "20240507_120001c.jpg");
        photo("DE20240507_120000", "20240507_120002c.jpg");
        // SearchDiary opens a found diary in ReadView's list mode (request 1).
        Intent found = new Intent(RuntimeEnvironment.getApplication(), ReadView.class)
                .putExtra("main_qry", "DE" + id + "━소풍━@")
                .putExtra("main_qry_onlymonth", "2024.05━03.29━04.30━30━false")
                .putExtra("main_qry_infinite", "false");
        ReadView r = Robolectric.buildActivity(ReadView.class, found).setup().get();
        idle();
        // Asks ReadView to edit entry 1, the diary, as a tap on its text does.
        r.selectView_ForEditCall(1);                                     // a tap on the diary's text
        // ReadView must start Diary2 for a result, so the result can be handed back below.
        ShadowActivity.IntentForResult edit = shadowOf(r).getNextStartedActivityForResult();
        assertEquals(Diary2.class.getName(), edit.intent.getComponent().getClassName());

        // Diary2 is built from the exact intent ReadView sent, query extras included.
        Diary2 d = Robolectric.buildActivity(Diary2.class, edit.intent).setup().get();
        d.findViewById(R.id.cma2).performClick();                        // the album
        idle();
        // Taps the first gallery photo to open it.
        tap(d.findViewById(R.id.gallery), 0);
        // The delete button on the opened photo asks for confirmation.
        d.findViewById(R.id.photo_view_del).performClick();
        press(dialog(), AlertDialog.BUTTON_POSITIVE);                    // 예
        // One of the two media rows is gone after confirming.
        assertEquals(1, DatabaseUtils.queryNumEntries(media.images, "images"));
        d.onBackPressed();                                               // closes the photo
        d.onBackPressed();                                               // back to the list
        // back_save "Y" tells the caller the entry changed, so it reloads.
        assertEquals("Y", shadowOf(d).getResultIntent().getStringExtra("back_save"));

        // Hands the result to ReadView as the system would when Diary2 finishes.
        shadowOf(r).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(d).getResultIntent());
        idle();
        // After reloading, ReadView's first query is "DE" + id, the diary itself, and its text
        // still ends with the diary's words.
        assertEquals("DE" + id, r.strQry[0]);
        assertTrue(((TextView) r.findViewById(R.id.txtcontent)).getText().toString().endsWith("소풍"));
    }

    @Test
    public void yearlyScheduleEditedFromTheDayList_thenBackToTheDay() {
        // The 15th of the current month at 09:00, so the main screen shows the day without moving
        // months.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 15);
        day.set(Calendar.HOUR_OF_DAY, 9);
        day.set(Calendar.MINUTE, 0);
        // For example, May gives ym "2024.05" and mmdd "05.15"; the month is zero-based in
        // Calendar, hence the + 1.
        String ym = day.get(Calendar.YEAR) + "." + String.format("%02d", day.get(Calendar.MONTH) + 1);
        String mmdd = String.format("%02d.15", day.get(Calendar.MONTH) + 1);
        // A schedule row ("S") keyed by month and day only, with the repeat value the test name
        // calls yearly.
        event(db, "S", mmdd, "어머니 생신", null, "매년", null,
                "7◆0◆9◆0◆X◆" + day.getTimeInMillis() + "◆" + day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-15◆0◆no_sound");
        // The main screen: a tap on the 15th opens the day view.
        CalDiary a = Robolectric.buildActivity(CalDiary.class).setup().get();
        // Every month has a 15th, so the click happens exactly once for the shown month's day.
        for (Oneday cell : a.cells) if (cell.getDay() == 15) cell.performClick();
        // ReadView is built from the intent CalDiary started for that day.
        ReadView r = Robolectric.buildActivity(ReadView.class, shadowOf(a).getNextStartedActivity()).setup().get();
        idle();

        tap(r.findViewById(android.R.id.list), 0);                      // the schedule in the day's list
        ShadowActivity.IntentForResult edit = shadowOf(r).getNextStartedActivityForResult();
        // Request code 222 is how ReadView starts the editor for a schedule picked from the day's
        // list.
        assertEquals(222, edit.requestCode);
        Diary2 d = Robolectric.buildActivity(Diary2.class, edit.intent).setup().get();
        ((EditText) d.findViewById(R.id.editSolar)).setText("어머니 생신 (저녁)");
        // Saves, then backs out, so Diary2 sets the result handed to ReadView below.
        d.findViewById(R.id.okbutton1).performClick();
        d.onBackPressed();

        shadowOf(r).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(d).getResultIntent());
        idle();
        // ReadView reloads the same day: its title still starts with ym + ".15" and its schedule
        // text shows the edit.
        assertTrue(((TextView) r.findViewById(R.id.TextDialogTitle)).getText().toString().startsWith(ym + ".15"));
        assertTrue(((TextView) r.findViewById(R.id.txtcontent2)).getText().toString().contains("어머니 생신 (저녁)"));
    }

    @Test
    public void drawingSavedOnADayWithNoDiary_makesOneDiaryRowForThatDay() {
        // The main screen's menu "그림 메모" on a day with no diary sends "D0" + the date.
        Intent draw = new Intent(RuntimeEnvironment.getApplication(), CanvasMemo.class).putExtra("main_qry", "D02024.05.07");
        // The "D0" + date query opens the pad for a day with no diary row yet.
        ActivityController<CanvasMemo> c = Robolectric.buildActivity(CanvasMemo.class, draw).setup();
        idle();
        // Gives the window focus, as a shown screen has, before touches are sent.
        c.windowFocusChanged(true);
        ViewGroup canvas = c.get().findViewById(R.id.mycanvas);
        // The drawing surface is taken as the canvas group's last child, and all touches go to it.
        View pad = canvas.getChildAt(canvas.getChildCount() - 1);
        // Event times are offsets from 0; only their order matters here.
        long t = 0;
        // First stroke: down at (10,10), a move to (60,80), then up.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 80, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 60, 80, 0));
        // Second stroke: a tap at (80,10).
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_DOWN, 80, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 80, 10, 0));
        // The first save makes the diary row for 2024.05.07 and one photo.
        c.get().findViewById(R.id.btnSave).performClick();
        idle();
        // Saved again in the same visit: the drawing joins the row the first save made.
        c.get().findViewById(R.id.btnSave).performClick();
        idle();

        // Exactly one diary row exists, and it has no repeat.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "event", "sl = 'D'"));
        try (Cursor row = db.rawQuery("SELECT dt, rpt, ok FROM event where sl = 'D'", null)) {
            row.moveToFirst();
            assertEquals("2024.05.07", row.getString(0));
            assertEquals(null, row.getString(1));
            // Both saves stored a picture named with the row's ok folder, so two media rows match
            // "CalendarDiary160_" + folder + "_%".
            assertEquals(2, DatabaseUtils.queryNumEntries(media.images, "images", "_display_name LIKE ?",
                    new String[]{"CalendarDiary160_" + row.getString(2) + "_%"}));
        }

        c.get().findViewById(R.id.btnUndo).performClick();              // the second stroke undone after the save
        c.get().onBackPressed();
        // The undo after saving leaves unsaved changes, so back asks whether to save the drawing.
        assertEquals("그림을 저장할까요?", shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void photoAddedInTheEditor_isAskedByItsNameOnDelete() {
        // A saved diary whose folder has one photo; a second image with a plain display name is
        // added to the provider below.
        long id = event(db, "D", "2024.05.07", null, "봄 소풍", null, "DE20240507_120000", null);
        photo("DE20240507_120000", "20240507_120001c.jpg");
        ContentValues picked = new ContentValues();
        picked.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_0001.jpg");
        // insert returns the image's item URI, which stands for the picker's result.
        Uri image = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picked);
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), Diary2.class)
                .putExtra("main_qry", "DE" + id + "━2024.05.07━@")
                .putExtra("main_qry_onlymonth", "2024.05━03.29━04.30━30━false");
        Diary2 d = Robolectric.buildActivity(Diary2.class, edit).setup().get();
        d.findViewById(R.id.cma2).performClick();                        // the album, with its one photo
        idle();
        // The camera button offers take-photo or load-from-album.
        d.findViewById(R.id.cma1).performClick();
        shadowOf(dialog()).clickOnItem(1);                               // 불러오기
        // The album pick is started for a result; handing back the image URI adds it to the
        // diary's gallery.
        ShadowActivity.IntentForResult pick = shadowOf(d).getNextStartedActivityForResult();
        shadowOf(d).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        idle();

        // Position 1 is the photo just picked, after the one already in the folder.
        tap(d.findViewById(R.id.gallery), 1);                            // the photo just added
        d.findViewById(R.id.photo_view_del).performClick();
        // The question names the picked photo by its display name, "IMG_0001.jpg".
        assertEquals("IMG_0001.jpg\n을 삭제할까요?", shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void albumOfANoteNotYetSaved_saysThereIsNone() {
        // The main screen's "+" button opens a new jotting for the selected day.
        Intent write = new Intent(RuntimeEnvironment.getApplication(), DiaryJotting.class).putExtra("main_qry", "━2024.05.07━@━");
        // The "━2024.05.07━@━" query makes a new note that has no row or photo folder yet.
        DiaryJotting j = Robolectric.buildActivity(DiaryJotting.class, write).setup().get();
        // The album button on that note shows a toast instead of a gallery, and the gallery frame
        // stays hidden.
        j.findViewById(R.id.cma22).performClick();
        assertEquals("사진첩이 없습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, j.findViewById(R.id.galleryframe).getVisibility());
    }

    /** myCamera from its caller's intent, on a device with the orientation sensor it needs. */
    private static myCamera camera(Intent intent) {
        // Adds an accelerometer to the sensor service before the activity is built, so its sensor
        // lookup finds one.
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return Robolectric.buildActivity(myCamera.class, intent).setup().get();
    }

    @Test
    public void photoDeletedInTheCamera_isAskedByItsName() {
        // A diary with one photo in its folder; the camera is opened with "OK" + the diary's id.
        long id = event(db, "D", "2024.05.07", null, "봄 소풍", null, "DE20240507_120000", null);
        photo("DE20240507_120000", "20240507_120001c.jpg");
        // The main screen's camera button sends "OK" + the day's diary id.
        myCamera m = camera(new Intent(RuntimeEnvironment.getApplication(), myCamera.class).putExtra("main_qry", "OK" + id));
        // Opens the gallery of the diary's photos inside the camera screen.
        m.findViewById(R.id.btngallery).performClick();
        idle();
        // Opens the only photo, then asks to delete it.
        tap(m.findViewById(R.id.gallery), 0);
        m.findViewById(R.id.photo_view_del).performClick();
        // The question names the photo by the file part after the folder prefix.
        assertEquals("20240507_120001c.jpg\n을 삭제할까요?", shadowOf(dialog()).getMessage().toString());
        press(dialog(), AlertDialog.BUTTON_POSITIVE);                    // 예
        // Confirming removes the only media row.
        assertEquals(0, DatabaseUtils.queryNumEntries(media.images, "images"));
    }

    @Test
    public void noteWhoseLastPhotoIsDeletedInTheCamera_showsNoAlbum() {
        // A note with one photo in its folder, opened for editing.
        long id = event(db, "J", "2024.05.07", "없음", "영수증", null, "JE20240507_120000", null);
        photo("JE20240507_120000", "20240507_120001c.jpg");
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), DiaryJotting2.class).putExtra("main_qry", "JE" + id + "━@");
        DiaryJotting2 j = Robolectric.buildActivity(DiaryJotting2.class, edit).setup().get();
        j.findViewById(R.id.cma11).performClick();                      // straight to the camera, album unopened
        shadowOf(dialog()).clickOnItem(0);                               // 촬영
        // The camera is started for a result, so what happens there comes back to the note.
        ShadowActivity.IntentForResult shoot = shadowOf(j).getNextStartedActivityForResult();

        myCamera m = camera(shoot.intent);                               // the photo is deleted there
        m.findViewById(R.id.btngallery).performClick();
        idle();
        tap(m.findViewById(R.id.gallery), 0);
        m.findViewById(R.id.photo_view_del).performClick();
        // Confirms deleting the note's last photo.
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        m.onBackPressed();                                               // closes the photo
        m.onBackPressed();                                               // back to the note

        // The camera's result, given to the note as the system would, must leave the album hidden.
        shadowOf(j).receiveResult(shoot.intent, Activity.RESULT_OK, shadowOf(m).getResultIntent());
        idle();
        assertEquals(View.GONE, j.findViewById(R.id.galleryframe).getVisibility());
    }

    /** The main screen's menu "수첩": the notebook's list of May 2024. */
    private static SearchDiaryJotting notebook() {
        // "━━━@" with main_qry_onlymonth "2024.05" lists the notebook's jottings of May 2024.
        Intent list = new Intent(RuntimeEnvironment.getApplication(), SearchDiaryJotting.class)
                .putExtra("main_qry", "━━━@").putExtra("main_qry_onlymonth", "2024.05");
        return Robolectric.buildActivity(SearchDiaryJotting.class, list).setup().get();
    }

    /** 주제, a topic, 주제 수정, the new name, 수정. */
    private static void renameTopic(SearchDiaryJotting list, int topic, String name) {
        // Opens the topic dialog, picks the topic at that position, and takes the rename button.
        list.findViewById(R.id.ok111).performClick();
        shadowOf(dialog()).clickOnItem(topic);
        // The rename dialog's text field takes the new name before the final confirm.
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        ((EditText) dialog().findViewById(R.id.SearchDiary)).setText(name);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * Reads one row's topic straight from the event table.
     */
    private String titleOf(long id) {
        return DatabaseUtils.stringForQuery(db, "SELECT title FROM event where _id = ?", new String[]{"" + id});
    }

    @Test
    public void topicRenamed_leavesOtherTopicsAsTheyAre() {
        // Three topics that differ only by letter case or contain the LIKE wildcard %, which a
        // rename must not match.
        long lower = event(db, "J", "2024.05.07", "abc", "메모 1", null, null, null);
        long upper = event(db, "J", "2024.05.08", "ABC", "메모 2", null, null, null);
        long wild = event(db, "J", "2024.05.09", "a%", "메모 3", null, null, null);
        SearchDiaryJotting list = notebook();
        // The dialog lists 모두 first, then the topics, so "ABC" is at 1 with a count of one note.
        assertEquals("ABC (1)", list.itemsEA[1]);                        // 모두, ABC, a%, abc
        // Position 3 is "abc"; only that row may change.
        renameTopic(list, 3, "xyz");
        assertEquals("xyz", titleOf(lower));
        assertEquals("ABC", titleOf(upper));
        assertEquals("a%", titleOf(wild));
    }

    @Test
    public void topicRenamedWhileTheListLoads_theListStillLoads() {
        // Two jottings share one topic, and one of them has a photo, so reloading the list queries
        // the media provider.
        long id = event(db, "J", "2024.05.07", "영수증", "마트", null, "JE20240507_120000", null);
        event(db, "J", "2024.05.08", "영수증", "약국", null, null, null);
        photo("JE20240507_120000", "20240507_120001c.jpg");
        SearchDiaryJotting list = notebook();
        // The rename runs inside that next media query, while the list reload is still in
        // progress.
        media.duringQuery = () -> renameTopic(list, 1, "지출");
        list.findViewById(R.id.infinitebtnjot).performClick();          // 모든 기간: the list reloads
        idle();
        assertEquals("지출", titleOf(id));
        // After the rename the reload still finishes, and both jottings are listed.
        assertEquals(2, ((AdapterView<?>) list.findViewById(android.R.id.list)).getCount());
    }

    @Test
    public void topicWhoseLastNoteIsDeleted_isNoLongerChosenInTheDialog() {
        // Two topics with one jotting each; position 2 in the dialog is 약, after 모두 and 가계부.
        event(db, "J", "2024.05.07", "가계부", "마트", null, null, null);
        event(db, "J", "2024.05.08", "약", "감기약", null, null, null);
        SearchDiaryJotting list = notebook();
        list.findViewById(R.id.ok111).performClick();
        shadowOf(dialog()).clickOnItem(2);
        press(dialog(), AlertDialog.BUTTON_NEUTRAL);                     // 선택: 약
        // Opens the one listed jotting in ReadView for a result.
        tap(list.findViewById(android.R.id.list), 0);
        ShadowActivity.IntentForResult read = shadowOf(list).getNextStartedActivityForResult();
        ReadView r = Robolectric.buildActivity(ReadView.class, read.intent).setup().get();
        idle();
        // Deletes it after confirming, leaving 약 with no notes.
        r.findViewById(R.id.btn_delete_all).performClick();
        press(dialog(), AlertDialog.BUTTON_POSITIVE);                    // 예
        // The result goes back to the list, which reloads without the deleted note.
        shadowOf(list).receiveResult(read.intent, Activity.RESULT_OK, shadowOf(r).getResultIntent());

        // Reopens the topic dialog and takes its default choice.
        list.findViewById(R.id.ok111).performClick();
        press(dialog(), AlertDialog.BUTTON_NEUTRAL);                     // 선택, as the dialog offers it
        // With 약 gone, the choice falls back to 모두, and the remaining jotting is listed.
        assertEquals("모두", list.save_gubun);
        assertEquals(1, ((AdapterView<?>) list.findViewById(android.R.id.list)).getCount());
    }
}
