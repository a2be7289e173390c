package com.midetec.caldiary;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lookups in caldiary.db that the jobs rest on, made with the callers' own SQL. */
@RunWith(RobolectricTestRunner.class)
public class LunarTablesTest {

    private final mSQLiteOpenHelper helper = new mSQLiteOpenHelper(RuntimeEnvironment.getApplication());
    private final SQLiteDatabase db = helper.getWritableDatabase();

    @After
    public void close() {
        helper.close();
    }

    /** The first row of a query, its columns joined with "|". */
    private String first(String sql) {
        Cursor rs = db.rawQuery(sql, null);
        StringBuilder row = new StringBuilder();
        if (rs.moveToFirst()) {
            for (int i = 0; i < rs.getColumnCount(); i++) {
                row.append(i == 0 ? "" : "|").append(rs.getString(i));
            }
        }
        rs.close();
        return row.toString();
    }

    @Test
    public void solarDayGivesItsLunarDate() {
        // ReadView.toLunarCus
        assertEquals("2024-1-1|0|null|null|갑진", first("SELECT lunar, yun, solarterm, lunarterm, ganji FROM solar2020 where solar like  '2024-2-10' "));
        assertEquals("2017-5-1|1|null|null|임오", first("SELECT lunar, yun, solarterm, lunarterm, ganji FROM solar2010 where solar like  '2017-6-24' "));
        assertEquals("1950-1-1|병신", first("SELECT solar, ganji FROM solar1950"));
        assertEquals("2059-12-31", first("SELECT solar FROM solar2050 ORDER BY rowid DESC"));
    }

    @Test
    public void yearlyLunarDateMapsBackToItsSolarDay() {
        // Diary.toSolarFromFieldDt for "12.30" in 2024: the day falls in the previous lunar year.
        assertEquals("2024-2-9|0", first("SELECT solar, yun FROM solar2020 where solar like '2024%' AND (( lunar like  '2024-12-30'  AND yun like  '0' ) OR (lunar like  '2023-12-30'  AND yun like  '0'))  "));
        // AlarmService / Diary2.toSolarFromNowForLunar: a prefix match, whose first row must be the 1st.
        assertEquals("2025-1-29", first("SELECT solar FROM solar2020 where lunar like '2025-1-1%' and yun like '0'   "));
        assertEquals("2017-6-24", first("SELECT solar FROM solar2010 where lunar like '2017-5-1%' and yun like '1'  "));
    }

    @Test
    public void firstStartHasNoPassword() {
        // CalDiary: user 'caldiary' means no password is set.
        assertEquals("caldiary|", first("SELECT  user, pw FROM userpw"));
        // BootService: no alarm yet, and the column is there.
        assertEquals("", first("SELECT alarm, _id FROM event where alarm IS NOT NULL"));
    }
}
