/*
 * Schedules the stored event alarms again with AlarmManager after boot. It reads each event row
 * whose alarm column is set, splits that string on '◆', and schedules a broadcast to AlarmReceiver
 * carrying the event id, pre-day and ringtone path. All the work runs inside onStartCommand, and
 * the service then stops itself and returns START_NOT_STICKY, so the system does not restart it.
 */
package com.midetec.caldiary;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

public class BootService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started with startForegroundService from API 26, so it must call startForeground.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel("caldiary_boot", "알람 재등록", NotificationManager.IMPORTANCE_LOW));
            // A foreground notification needs a non-zero id, and the LOW-importance channel keeps
            // it silent.
            startForeground(Integer.MAX_VALUE, new Notification.Builder(this, "caldiary_boot").setSmallIcon(R.drawable.today_white).setContentTitle("달력일기").build());
        }
        mSQLiteOpenHelper SQLiteHelper = new mSQLiteOpenHelper(getApplicationContext());
        SQLiteDatabase db = SQLiteHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT alarm, _id FROM event where alarm IS NOT NULL", null);

        if(cursor.getCount() > 0) {
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

            while (cursor.moveToNext()) {
                String alarm = cursor.getString(0);
                // stored alarm fields are separated by '◆': [0] request code, [1] pre-day, [4] ringtone path, [5] trigger time
                String[] alarmInfor = alarm.split("◆");
                Intent receiverIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
                Bundle b = new Bundle();
                b.putString("_id", cursor.getString(1));
                b.putString("_mpreDay", alarmInfor[1]);
                b.putString("_ringtonePath", alarmInfor[4]);
                receiverIntent.putExtras(b);
                // The stored request code is reused as the PendingIntent request code together
                // with FLAG_UPDATE_CURRENT. A second schedule for the same event therefore updates
                // the extras and replaces the earlier alarm instead of adding a duplicate.
                PendingIntent deliverIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(alarmInfor[0]), receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                if(android.os.Build.VERSION.SDK_INT >= 23) {
                    // Type 0 is RTC_WAKEUP, so alarmInfor[5] must be a wall-clock time in epoch
                    // milliseconds. From API 23 this call also fires during Doze, from API 19
                    // setExact avoids batching, and older versions use set.
                    am.setExactAndAllowWhileIdle(0, Long.parseLong(alarmInfor[5]), deliverIntent);
                }
                else if(android.os.Build.VERSION.SDK_INT >= 19) {
                    am.setExact(0, Long.parseLong(alarmInfor[5]), deliverIntent);
                }
                else {
                    am.set(0, Long.parseLong(alarmInfor[5]), deliverIntent);
                }
            }
        }

        cursor.close();
        db.close();
        // stopSelf(startId) stops the service only if no newer start command has arrived in the
        // meantime.
        stopSelf(startId);
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
