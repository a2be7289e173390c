package com.midetec.caldiary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.icu.util.Calendar;
import android.icu.util.ChineseCalendar;
import android.icu.util.GregorianCalendar;
import android.icu.util.TimeZone;
import android.icu.util.ULocale;

class mSQLiteOpenHelper extends SQLiteOpenHelper {

    public mSQLiteOpenHelper(Context context) {
        // Version 1. A higher version calls onUpgrade, which does nothing, so the existing tables
        // stay unchanged.
        super(context, "caldiary.db" , null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {

        // Every column except _id is nullable TEXT. AUTOINCREMENT keeps deleted ids from being
        // reused. alarm holds the ◆-separated alarm fields of an entry, NULL when it has none.
        String sql = String.format(
                "CREATE  TABLE IF NOT EXISTS event (" +
                        "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
                        "sl TEXT NULL, " +
                        "dt TEXT NULL, " +
                        "title TEXT NULL, " +
                        "memo TEXT NULL, " +
                        "rpt TEXT NULL, " +
                        "ok TEXT NULL, " +
                        "tf TEXT NULL, " +
                        "alarm TEXT NULL" +
                        ");");
        database.execSQL(sql);

        // One row. user 'caldiary' with an empty pw means no password is set; CalDiary's
        // DialogPass mode 1 updates the row when a password is set.
        database.execSQL("CREATE  TABLE IF NOT EXISTS userpw (user TEXT NULL, pw TEXT NULL);");
        database.execSQL("insert into userpw (user, pw) values (?, ?);", new Object[]{"caldiary", ""});

        createLunarTables(database);
    }

    /**
     * Creates solar1950 ... solar2050, one table per decade: solarNNN0 holds every day from
     * NNN0-01-01 to NNN9-12-31 in date order. solar is the day as yyyy-M-d and lunar its Korean
     * lunar date as year-M-d, both without zero padding; yun is "1" in a leap month, else "0";
     * ganji is the sexagenary name of the day, e.g. 갑자. solarterm and lunarterm stay NULL.
     * onCreate runs inside the helper's transaction, so all rows are written in one transaction.
     */
    private void createLunarTables(SQLiteDatabase database) {
        final String[] stems = {"갑", "을", "병", "정", "무", "기", "경", "신", "임", "계"};
        final String[] branches = {"자", "축", "인", "묘", "진", "사", "오", "미", "신", "유", "술", "해"};

        TimeZone seoul = TimeZone.getTimeZone("Asia/Seoul");
        Calendar solar = new GregorianCalendar(seoul);
        Calendar lunar = Calendar.getInstance(seoul, new ULocale("ko_KR@calendar=dangi"));
        // Noon, so that a daylight-saving change at midnight cannot skip or repeat a day.
        solar.clear();
        solar.set(1950, Calendar.JANUARY, 1, 12, 0, 0);

        for (int decade = 1950; decade <= 2050; decade += 10) {
            String table = "solar" + decade;
            database.execSQL("CREATE  TABLE IF NOT EXISTS " + table + " (" +
                    "solar TEXT NULL, " +
                    "lunar TEXT NULL, " +
                    "yun TEXT NULL, " +
                    "solarterm TEXT NULL, " +
                    "lunarterm TEXT NULL, " +
                    "ganji TEXT NULL" +
                    ");");
            SQLiteStatement insert = database.compileStatement("insert into " + table +
                    " (solar, lunar, yun, solarterm, lunarterm, ganji) values (?, ?, ?, null, null, ?);");

            for (int year = solar.get(Calendar.YEAR); year < decade + 10; year = solar.get(Calendar.YEAR)) {
                lunar.setTimeInMillis(solar.getTimeInMillis());
                // Julian day 2415021 (1900-01-01) is 갑술, number 10 of the cycle that starts at
                // 갑자, so a day's number is (Julian day + 49) mod 60.
                int cycle = (lunar.get(Calendar.JULIAN_DAY) + 49) % 60;

                insert.bindString(1, year + "-" + (solar.get(Calendar.MONTH) + 1) + "-" + solar.get(Calendar.DAY_OF_MONTH));
                // The Dangi extended year counts from 2333 BC.
                insert.bindString(2, (lunar.get(Calendar.EXTENDED_YEAR) - 2333) + "-" +
                        (lunar.get(Calendar.MONTH) + 1) + "-" + lunar.get(Calendar.DAY_OF_MONTH));
                insert.bindString(3, lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "1" : "0");
                insert.bindString(4, stems[cycle % 10] + branches[cycle % 12]);
                insert.executeInsert();

                solar.add(Calendar.DATE, 1);
            }
            insert.close();
        }
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // Runs before onCreate and onUpgrade. The database uses the rollback journal instead of
        // write-ahead logging.
        db.disableWriteAheadLogging();
    }
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
