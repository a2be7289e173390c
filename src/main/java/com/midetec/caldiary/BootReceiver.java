/*
 * When a boot-completed broadcast arrives, checks the event table for rows with a stored alarm
 * and, if there is at least one, starts BootService to schedule them again. The database is opened
 * for every broadcast, whatever its action, and closed at the end.
 */
package com.midetec.caldiary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

public class BootReceiver extends BroadcastReceiver {
    mSQLiteOpenHelper SQLiteHelper;
    SQLiteDatabase db;
    Cursor cursor;

    @Override
    public void onReceive(Context context, Intent intent) {
        SQLiteHelper = new mSQLiteOpenHelper(context);
        db = SQLiteHelper.getReadableDatabase();

        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            try {
                cursor = db.rawQuery("SELECT alarm FROM event where alarm IS NOT NULL", null);
                // Only the row count matters here. BootService runs the same query again to read
                // each alarm, so nothing is started when no event has an alarm.
                if(cursor.getCount() > 0) {
                    Intent serviceIntent = new Intent(context, BootService.class);
                    serviceIntent.putExtras(intent);

                    if (android.os.Build.VERSION.SDK_INT >= 26) {
                        context.startForegroundService(serviceIntent);
                    } else {
                        context.startService(serviceIntent);
                    }
                }

            } catch(Exception e) {
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        db.close();
    }
}
