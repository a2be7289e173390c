/*
 * Opens each secondary screen directly with the extras its caller would send, and checks that its
 * views exist, are shown and have the types the screen's code casts them to. Rows are written
 * straight into the event table through a new mSQLiteOpenHelper, and the list and editor screens
 * must read them back; list taps and button clicks are followed through the intents they start.
 * open builds an activity from alternating key and value extras, shows asserts presence, type and
 * visibility for id and type pairs, and the last test inflates dialog layouts on their own.
 */
package com.midetec.caldiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/**
 * Each screen opens from the extras its caller sends (the caller is named at each one) and shows
 * its views, of the types its code casts them to.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    // 2024.05.12 (Sunday) is lunar 4.5 (ICU: lunar 4.1 = 2024.05.08).
    private static final String DAY = "2024.05.12";

    /**
     * Extras alternate key, value; an odd count throws on the last key. The looper is idled so
     * work the screen posts during setup has run before the checks.
     */
    private static <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        T a = Robolectric.buildActivity(cls, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Each id is on screen (it and its parents visible) and is a view of the given type. */
    private static void shows(Activity a, Object... idsAndTypes) {
        // Arguments alternate an R.id int and a Class; the resource name goes into each failure
        // message, so a failed check names its view.
        for (int k = 0; k < idsAndTypes.length; k += 2) {
            View v = a.findViewById((Integer) idsAndTypes[k]);
            String name = a.getResources().getResourceEntryName((Integer) idsAndTypes[k]);
            assertNotNull(name, v);
            assertTrue(name + " is " + v.getClass().getName(), ((Class<?>) idsAndTypes[k + 1]).isInstance(v));
            // isShown is false if the view or any ancestor is not VISIBLE, or if the view is not
            // attached to a window.
            assertTrue(name + " not shown", v.isShown());
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A row as the editors write it; returns its _id. */
    private static long row(String sl, String dt, String title, String memo) {
        // A new helper on the app's database for each call, so screens opened afterwards read the
        // same file and see the row.
        SQLiteDatabase db = new mSQLiteOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("insert into event (sl, dt, title, memo, tf) values (?, ?, ?, ?, 'T')", new Object[]{sl, dt, title, memo});
        // max(_id) is the row just inserted, because nothing else writes between the two
        // statements.
        android.database.Cursor c = db.rawQuery("select max(_id) from event", null);
        c.moveToFirst();
        long id = c.getLong(0);
        c.close();
        return id;
    }

    @Test
    public void dayViewAndItsEditors() {
        // One diary row on DAY, the content that ReadView and the diary editor must show.
        row("D", DAY, "", "오늘 일기");
        // CalDiary.onTouched: a tap on 2024.05.12
        ReadView r = open(ReadView.class,
                "main_qry", "MAIN━2024.5.12 음력 4.5 ━05.12┫04.05┫2024.05.12┫2024.04.05┫2024-4-12━▦",
                "_alarm", "true♣false♣false♣");
        shows(r, R.id.TextDialogTitle, TextView.class, R.id.btn_delete_all, ImageButton.class,
                R.id.btn_list_big, Button.class, R.id.txtcontent, TextView.class, R.id.btndiary_edit, Button.class,
                R.id.txtcontent2, TextView.class, R.id.txtcontent3, TextView.class);
        assertEquals("오늘 일기", text(r, R.id.txtcontent));
        // For these only the type is checked, not whether they are shown.
        assertTrue(r.findViewById(R.id.viewpager) instanceof CustomViewPager);
        assertTrue(r.findViewById(R.id.photo_view) instanceof SubsamplingScaleImageView);
        assertTrue(r.findViewById(android.R.id.list) instanceof ListView);

        // ReadView.selectView_ForEditCall: main_qry2 1 = yearly solar, 2 = yearly lunar, 3 = diary
        String qry = "05.12━04.05━2024.05.12━2024.04.05━2024-4-12";
        // Each row holds a main_qry2 mode, then the section, edit field and date label that mode
        // must show; the other two sections must not be shown.
        int[][] modes = {{1, R.id.LineS, R.id.editSolar, R.id.TextS}, {2, R.id.LineL, R.id.editLunar, R.id.TextL},
                {3, R.id.LineD, R.id.editDiary, R.id.TextD}};
        for (int[] m : modes) {
            // The query carries DAY in its solar and lunar forms, separated by ━.
            Diary d = open(Diary.class, "main_qry", qry, "main_qry2", "" + m[0]);
            shows(d, m[1], View.class, m[2], EditText.class, m[3], TextView.class, R.id.LineButton, View.class,
                    R.id.alarmbtnD, ImageButton.class, R.id.cma1, ImageButton.class, R.id.cma2, ImageButton.class,
                    R.id.timestamp, ImageButton.class, R.id.okbutton1, ImageButton.class);
            for (int other : new int[]{R.id.LineS, R.id.LineL, R.id.LineD}) {
                // Checked with isShown, so the section or any of its parents being hidden is
                // enough.
                if (other != m[1]) assertFalse(d.findViewById(other).isShown());
            }
        }
        Diary d = open(Diary.class, "main_qry", qry, "main_qry2", "3");
        assertEquals("오늘 일기", text(d, R.id.editDiary));
        // The date label opens the date dialog; its title button names the section and the year
        // field shows the row's year.
        d.findViewById(R.id.TextD).performClick();          // the date dialog (dialog_datepicker)
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("일기", ((Button) dlg.findViewById(R.id.dtp_title)).getText().toString());
        assertEquals("2024", ((TextView) dlg.findViewById(R.id.edty)).getText().toString());
    }

    @Test
    public void listsAndEntryEditors() {
        // A diary and a jotting on the same day; each list must show only its own kind, so each
        // count below is 1.
        long diary = row("D", DAY, "", "오늘 일기");
        long jot = row("J", DAY, "없음", "수첩 메모");
        // CalendarView.menuSelected(0)
        SearchDiary s = open(SearchDiary.class, "main_qry", "━━━@", "main_qry_onlymonth", "2024.05━03.23━04.24━29");
        shows(s, R.id.TS2, TextView.class, R.id.TS3, TextView.class, R.id.TS4, TextView.class, R.id.Tnote, TextView.class,
                R.id.magnifierbtn, ImageButton.class, R.id.infinitebtn, ImageButton.class, R.id.infinitebtn2, ImageButton.class,
                android.R.id.list, ListView.class);
        ListView list = s.findViewById(android.R.id.list);
        // Only the 'D' row is listed here, not the 'J' one.
        assertEquals(1, list.getCount());
        s.findViewById(R.id.magnifierbtn).performClick();   // the search dialog (dialog_search)
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.SearchDiary).isShown());
        // the row, as SearchDiary's list sends it to ReadView's list mode
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The tapped row is sent as DE plus its _id, compared with the id row returned, so the
        // check does not depend on actual _id values.
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals("DE" + diary + "━━@", next.getStringExtra("main_qry"));
        // Built from the intent the list started, so ReadView opens in its list mode with those
        // extras.
        ReadView r = Robolectric.buildActivity(ReadView.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shows(r, R.id.TextDialogTitle, TextView.class, R.id.txtcontent, TextView.class);
        assertEquals("오늘 일기", text(r, R.id.txtcontent));

        // ReadView.selectView_ForEditCall in list mode: the entry to Diary2
        Diary2 d2 = open(Diary2.class, "main_qry", "DE" + diary + "━" + DAY + "━@",
                "main_qry_onlymonth", "2024.05━03.23━04.24━29━false");
        // Diary2 opens on the diary section with the row's memo in its edit field.
        shows(d2, R.id.LineD, View.class, R.id.editDiary, EditText.class, R.id.TextD, TextView.class, R.id.cma2, ImageButton.class);
        assertEquals("오늘 일기", text(d2, R.id.editDiary));

        // CalendarView.menuSelected(1)
        SearchDiaryJotting sj = open(SearchDiaryJotting.class, "main_qry", "━━━@", "main_qry_onlymonth", "2024.05");
        shows(sj, R.id.ok111, ImageButton.class, R.id.editSort, ImageButton.class, R.id.infinitebtnjot, ImageButton.class,
                R.id.magnifierjotbtn, ImageButton.class, R.id.okbutton111, ImageButton.class, android.R.id.list, ListView.class);
        // Only the 'J' row is listed here.
        assertEquals(1, ((ListView) sj.findViewById(android.R.id.list)).getCount());
        // The handler is bound by the layout's android:onClick, so performClick reaches mOnClick.
        sj.findViewById(R.id.okbutton111).performClick();   // android:onClick="mOnClick": a new jotting
        next = shadowOf(sj).getNextStartedActivity();
        assertEquals(DiaryJotting.class.getName(), next.getComponent().getClassName());
        // Built from the started intent, so DiaryJotting gets the extras the list passed.
        DiaryJotting j = Robolectric.buildActivity(DiaryJotting.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shows(j, R.id.TextD, TextView.class, R.id.editSort, EditText.class, R.id.editDiary, EditText.class,
                R.id.ok, ImageButton.class, R.id.alarmbtnD2, ImageButton.class, R.id.cma11, ImageButton.class,
                R.id.cma22, ImageButton.class, R.id.okbutton11, ImageButton.class);

        // ReadView.selectView_ForEditCall: a jotting to DiaryJotting2
        DiaryJotting2 j2 = open(DiaryJotting2.class, "main_qry", "JE" + jot + "━@");
        shows(j2, R.id.TextD, TextView.class, R.id.editSort, EditText.class, R.id.editDiary, EditText.class, R.id.cma22, ImageButton.class);
        // The jotting editor loads the 'J' row by the _id carried in its extra.
        assertEquals("수첩 메모", text(j2, R.id.editDiary));
    }

    @Test
    public void cameraDrawingAndBackup() {
        // myCamera closes on a device without an orientation sensor
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Adding an accelerometer is what keeps the camera screen open; the isFinishing check
        // below confirms it.
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // CalendarView's camera button, and the editors' camera item
        myCamera c = open(myCamera.class, "main_qry", "D0" + DAY);
        // preview must be the app's own SHCameraSurface type, not merely some view.
        shows(c, R.id.preview, SHCameraSurface.class, R.id.btntakeScreen, ImageButton.class, R.id.btntake, ImageButton.class,
                R.id.btnsize, ImageButton.class, R.id.btngallery, ImageButton.class, R.id.btnreview, ImageButton.class);
        assertTrue(c.findViewById(R.id.viewpager) instanceof CustomViewPager);
        assertFalse(c.isFinishing());

        // CalendarView.menuSelected(2)
        CanvasMemo m = open(CanvasMemo.class, "main_qry", "D0" + DAY);
        shows(m, R.id.mycanvas, ViewGroup.class, R.id.btnRED, ImageButton.class, R.id.btnUndo, ImageButton.class,
                R.id.btnSave, ImageButton.class);
        // Goes through the layout's onClick; the test only requires that the handler does not
        // throw.
        m.findViewById(R.id.btnRED).performClick();          // android:onClick="btnClick"

        // CalendarView.menuSelected(3)
        GoogleDriveBakup g = open(GoogleDriveBakup.class, "db_txt", "db");
        // Only presence is checked for textMsg, not whether it is shown.
        assertNotNull(g.findViewById(R.id.textMsg));
        // hideLoading takes no activity, so the dialog is held by CircleProgress itself between
        // the two calls.
        CircleProgress.showLoading(g);                       // its busy dialog, style TransDialog
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        CircleProgress.hideLoading();
    }

    @Test
    public void dialogLayoutsHoldTheViewsTheCodeCasts() {
        LayoutInflater li = LayoutInflater.from(RuntimeEnvironment.getApplication());
        // Inflated with no parent, so each layout is checked on its own, outside any screen.
        View v = li.inflate(R.layout.minute_picker, null);
        // The minute picker must hold five NumberPickers, three check boxes and the holiday
        // switch.
        for (int id : new int[]{R.id.m_picker, R.id.m_picker1, R.id.m_picker2, R.id.m_picker3, R.id.m_picker4}) {
            assertTrue(v.findViewById(id) instanceof NumberPicker);
        }
        for (int id : new int[]{R.id.checkBox1, R.id.checkBox4, R.id.checkBox7}) assertTrue(v.findViewById(id) instanceof CheckBox);
        assertTrue(v.findViewById(R.id.switchholiday) instanceof Switch);
        v = li.inflate(R.layout.dialog_datepicker_term, null);
        // The root itself carries the id, so it is checked with getId, since findViewById is not
        // used here.
        assertEquals(R.id.layout_datepicker2, v.getId());
        assertTrue(v.findViewById(R.id.dtp_title) instanceof Button && v.findViewById(R.id.btn_ym2) instanceof ImageButton);
        v = li.inflate(R.layout.sample, null);
        assertEquals(R.id.sample_layout, v.getId());
        assertTrue(v.findViewById(R.id.sample_photo) instanceof ImageView);
        v = li.inflate(R.layout.adapter_diary, null);
        // The adapter row needs a ViewGroup container and an ImageView thumbnail.
        assertTrue(v.findViewById(R.id.adapterImg) instanceof ViewGroup && v.findViewById(R.id.list_thum) instanceof ImageView);
    }
}
