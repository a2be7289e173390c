package com.midetec.caldiary;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lookups in caldiary.db that the jobs rest on, made by the callers themselves (CalDiary: its query). */
@RunWith(RobolectricTestRunner.class)
public class LunarTablesTest {

    private final mSQLiteOpenHelper helper = new mSQLiteOpenHelper(RuntimeEnvironment.getApplication());
    private final SQLiteDatabase db = helper.getWritableDatabase();

    @After
    public void close() {
        helper.close();
    }

    @Test
    public void solarDayGivesItsLunarDate() {
        ReadView view = Robolectric.buildActivity(ReadView.class).get();
        view.db = db;
        assertEquals("|2024-1-1|갑진", view.toLunarCus("2024-2-10"));
        assertEquals("|2017-5-1윤|임오", view.toLunarCus("2017-6-24"));
        assertEquals("|1949-11-13|병신", view.toLunarCus("1950-1-1"));
        assertEquals("|2059-11-27|임신", view.toLunarCus("2059-12-31"));
    }

    @Test
    public void yearlyLunarDateMapsBackToItsSolarDay() {
        Diary diary = Robolectric.buildActivity(Diary.class).get();
        diary.db = db;
        // 12.30 of the lunar year before falls in 2024.
        assertEquals("2024-2-9", diary.toSolarFromFieldDt(2024, "12.30", "L"));
        Diary2 diary2 = Robolectric.buildActivity(Diary2.class).get();
        diary2.db = db;
        // A prefix match on "2025-1-1": the first row must be the 1st, not the 10th.
        assertEquals("2025-1-29", diary2.toSolarFromNowForLunar(2025, "1.1"));
        assertEquals("2017-6-24", diary2.toSolarFromNowForLunar(2017, "윤5.1"));
    }

    @Test
    public void firstStartHasNoPassword() {
        // CalDiary's query: user 'caldiary' means no password is set.
        Cursor rs = db.rawQuery("SELECT  user, pw FROM userpw", null);
        rs.moveToFirst();
        assertEquals("caldiary", rs.getString(0));
        assertEquals("", rs.getString(1));
        rs.close();
    }
}
