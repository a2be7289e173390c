package com.midetec.caldiary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class mSQLiteOpenHelper extends SQLiteOpenHelper {

    public mSQLiteOpenHelper(Context context) {
        // Version 1. A higher version calls onUpgrade, which does nothing, so the existing table
        // stays unchanged.
        super(context, "caldiary.db" , null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {

        // Every column except _id is nullable TEXT. AUTOINCREMENT keeps deleted ids from being
        // reused.
        String sql = String.format(
                "CREATE  TABLE IF NOT EXISTS event (" +
                        "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
                        "sl TEXT NULL, " +
                        "dt TEXT NULL, " +
                        "title TEXT NULL, " +
                        "memo TEXT NULL, " +
                        "rpt TEXT NULL, " +
                        "ok TEXT NULL, " +
                        "tf TEXT NULL" +
                        ");");
        database.execSQL(sql);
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
