package com.midetec.caldiary;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * The ringing alarm's screen, opened by AlarmService's full-screen notification intent. It shows
 * the header ("_date") and the memo or title ("_text") that the service hands over, hosts the
 * clock and shows the seconds left to ring. Stop only raises the service's stop flag: AlarmService
 * then silences itself and re-arms the alarms, so nothing is rescheduled here. Delete removes the
 * row and its pending alarm first; it is hidden when "_D◆del" is "true" (a one-time row that the
 * service has already deleted).
 */
public class AlarmCall extends Activity {
    String eventId;
    TextView countView;
    final Handler handler = new Handler(Looper.getMainLooper());

    // Shows the ring countdown that AlarmService's ServiceStop thread counts down once a second.
    final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            countView.setText(Math.max(ModuleClass.alarmAllStopTimer, 0) + "초");
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 27 the manifest's showWhenLocked / turnScreenOn do this; before it, the window
        // flags do.
        if (Build.VERSION.SDK_INT < 27) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.alarmcall);

        Intent intent = getIntent();
        eventId = intent.getStringExtra("_id");
        String date = intent.getStringExtra("_date");
        String text = intent.getStringExtra("_text");
        String skbval = intent.getStringExtra("_skbval");

        ((TextView) findViewById(R.id.alarmcall_date)).setText(date == null ? "" : date);
        ((TextView) findViewById(R.id.alarmcall_text)).setText(text == null ? "" : text);
        countView = (TextView) findViewById(R.id.alarmcall_count);
        countView.setText(skbval == null ? "" : skbval + "초");
        handler.postDelayed(countdown, 1000);

        findViewById(R.id.alarmcall_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAlarm();
            }
        });

        View delete = findViewById(R.id.alarmcall_delete);
        if ("true".equals(intent.getStringExtra("_D◆del"))) {
            delete.setVisibility(View.GONE);
        } else {
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteEvent();
                    stopAlarm();
                }
            });
        }
    }

    /** Asks the running AlarmService to stop, as the rest of the app does, and closes. */
    void stopAlarm() {
        if (ModuleClass.isService(getApplicationContext())) ModuleClass.AlarmServiceThread_StopFlag = true;
        finish();
    }

    /**
     * Cancels the row's AlarmReceiver PendingIntent (request code = alarm field 0), removes its
     * photos and deletes the row, as ReadView's delete does.
     */
    void deleteEvent() {
        mSQLiteOpenHelper helper = new mSQLiteOpenHelper(getApplicationContext());
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor rs = db.rawQuery("SELECT ok, alarm FROM event where _id like ?", new String[]{eventId});
        if (rs.moveToFirst()) {
            if (rs.getString(0) != null) {
                String[] projection = {"CalendarDiary160_" + rs.getString(0) + "_%"};
                getContentResolver().delete(MediaStore.Images.Media.getContentUri("external"),
                        MediaStore.MediaColumns.DISPLAY_NAME + " LIKE ?", projection);
            }
            if (rs.getString(1) != null) {
                String[] parmSQL = rs.getString(1).split("◆");
                Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
                PendingIntent pIntent = PendingIntent.getBroadcast(getApplicationContext(),
                        Integer.parseInt(parmSQL[0]), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pIntent);
                pIntent.cancel();
            }
        }
        rs.close();
        db.execSQL("delete from event where _id like ?", new Object[]{eventId});
        helper.close();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(countdown);
        // Ends the clock's redraw thread.
        ModuleClass.clockThreadStopFlag = false;
        super.onDestroy();
    }
}
