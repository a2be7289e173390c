/*
 * Handles one fired calendar-event alarm. It reads the event row, builds the alarm text, posts a
 * full-screen notification that opens AlarmCall, and plays the ringtone, vibration or speech
 * chosen in the event's "◆"-separated alarm field. Before going to the foreground it works out the
 * event's next occurrence (repeat rules, yearly S dates, or L dates converted through the
 * solarNNNN lookup tables), registers it with AlarmManager and writes the new alarm field back to
 * the row. The ServiceStop thread counts ModuleClass.alarmAllStopTimer down about once a second;
 * at zero, or when ModuleClass.AlarmServiceThread_StopFlag is set, it stops all output and the
 * service and re-registers every stored alarm through resetAlarmAll. AlarmNextSet and its helpers
 * read alarmFieldSplit, preDay, mHour, mMinute and rptSplit from fields that onStartCommand fills,
 * so they must run after it for the same event.
 */
package com.midetec.caldiary;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * A started service whose state lives in instance fields shared by onStartCommand, the scheduling
 * helpers and the two worker threads.
 */
public class AlarmService extends Service {
    mSQLiteOpenHelper SQLiteHelper;
    SQLiteDatabase db;
    /**
     * Cursors are kept in fields and reused: alarmCursor3 by onStartCommand and AlarmNextSet,
     * alarmCursor by the sound lookup and inSolar_LnarYearPlus_outSolar, and alarmCursor2 by the
     * lunar year search.
     */
    Cursor alarmCursor, alarmCursor2, alarmCursor3;
    /**
     * Parts of the event's alarm column split on "◆", in the order dialogDatepickerAlarm writes
     * them: key, preDay, hour, minute, sound mode or ringtone, trigger millis, base date, ring
     * length and speech mode. The last two are absent on entries with seven or fewer parts.
     */
    String[] alarmFieldSplit = null;
    String SolarFullDate = null;
    /**
     * Interval in minutes of an "R◆" rule, parsed in onStartCommand. Above zero, it makes
     * dialogDatepickerAlarm take hour and minute from the computed date and also rewrite dt.
     */
    int RepeatTime = 0;
    /**
     * Parts of an "R◆" rule: [1] interval in minutes, [2]/[3] window start hour and minute,
     * [4]/[5] window end, and [6] to [13] weekday digits read by weekDateAlarmCall. Part [13] is
     * also compared with "true" to enable holiday skipping.
     */
    String[] rptSplit = null;

    /**
     * Request code of the next broadcast PendingIntent. Reusing the same code with an equal intent
     * replaces the earlier registration.
     */
    String ALARM_KEY = "0";
    /**
     * Trigger time in epoch millis. It is stepped forward in place by
     * inSolar_LnarYearPlus_outSolar and weekDateAlarmCall, and its final value is set by
     * dialogDatepickerAlarm.
     */
    long AlarmTime = 0;
    /**
     * Text spoken by ServiceStop and sent to AlarmCall as "_text"; while it is null, nothing is
     * spoken.
     */
    String mymessage2 = null;
    MediaPlayer mediaPlayer = null;
    Intent alarmIntent;
    /**
     * Speech mode from field [8]: "one_sound" speaks once, "repeat_sound" speaks on every even
     * count, and any other value is silent.
     */
    String TTS_SOUND = "no_sound";
    /**
     * True when the one-shot rule is "D◆del", in which case AlarmNextSet deletes the row. It is
     * passed to AlarmCall as "_D◆del".
     */
    boolean fabDelInvisible = false;
    /**
     * Set to 1 by ServiceStop_EarPhone once a headset has been seen plugged in, so that only a
     * later unplug stops playback.
     */
    int plugin = 0;
    boolean byUser_onTaskRemoved = false;
    String ringtonePath = null;
    /**
     * Written by the headset receiver and polled by ServiceStop_EarPhone.
     */
    private boolean isEarphoneON;
    private IntentFilter intentFilter;

    String preDay, mymessage, mymessage3;
    /**
     * seekBarVal is the ring length, counted in ServiceStop ticks of about one second.
     */
    int eventId, mpreDay, mHour, mMinute, seekBarVal;
    int timerskbVal;
    /**
     * Number of already-due alarms returned by the last resetAlarmAll call.
     */
    int RC;
    PendingIntent pendingIntent;

    private TextToSpeech tts;
    ServiceStop_EarPhone earPhoneStop;
    /**
     * Static reference to the running service instance, set in onCreate.
     */
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();

        mContext = AlarmService.this;
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Timed acquire: the lock releases itself after 5000 ms, so no release call is needed.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(0x0000001A | 0x10000000 | 0x20000000, "CalDiary:Tag");
        wakeLock.acquire(5000);

        // ACTION_HEADSET_PLUG is a sticky broadcast, so registering delivers the current headset
        // state at once and isEarphoneON starts out correct.
        intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The "state" extra is above zero while a headset is plugged in; if it is missing,
                // the default of 0 counts as unplugged.
                int state = intent.getIntExtra("state", 0);
                isEarphoneON = state > 0 ? true : false;
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);


        // Initialisation is asynchronous; language, pitch 1.5 and normal rate are applied only
        // when it did not report an error.
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(final int status) {
                if (status != android.speech.tts.TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.KOREAN);
                    tts.setPitch(1.5f);
                    tts.setSpeechRate(1.0f);

                }
            }
        });

        // Both threads start before any onStartCommand. ServiceStop does nothing until a positive
        // ModuleClass.alarmAllStopTimer or the stop flag appears.
        ServiceStop serviceStop = new ServiceStop();
        serviceStop.setDaemon(true);
        serviceStop.start();
        earPhoneStop = new ServiceStop_EarPhone();
        earPhoneStop.setDaemon(true);
        earPhoneStop.start();

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Only sets the flag. ServiceStop sees it at the end of its current pass and then runs the
        // full teardown and rescheduling.
        ModuleClass.AlarmServiceThread_StopFlag = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopid = startId;
        // Expects the string extras "_id", "_mpreDay" and "_ringtonePath", the same keys
        // dialogDatepickerAlarm and resetAlarmAll put on their broadcasts. A missing or
        // non-numeric "_id" makes parseInt throw.
        Bundle extras = intent.getExtras();
        Bundle extrasPut = new Bundle();

        ringtonePath = extras.getString("_ringtonePath");
        eventId = Integer.parseInt(extras.getString("_id"));
        // preDay stays as text; AlarmNextSet and inSolar_LnarYearPlus_outSolar read it from this
        // field.
        preDay = extras.getString("_mpreDay");

        SQLiteHelper = new mSQLiteOpenHelper(getApplicationContext());
        db = SQLiteHelper.getReadableDatabase();

        // Columns: 0 alarm field, 1 dt, 2 sl (D, J, S or L picks the branch), 3 title up to 15
        // characters, 4 memo up to 30, 5 rpt rule, 6 full memo. LIKE without a wildcard matches
        // the id as text.
        alarmCursor3 = db.rawQuery("SELECT alarm, dt, sl, substr(title,1,15), substr(memo,1,30), rpt, memo FROM event where _id like '" + eventId + "'", null);
        if (alarmCursor3.getCount() > 0) {
            alarmCursor3.moveToFirst();

            if (alarmCursor3.getString(0) != null) {
                alarmFieldSplit = alarmCursor3.getString(0).split("◆");
                mHour = Integer.parseInt(alarmFieldSplit[2]);
                mMinute = Integer.parseInt(alarmFieldSplit[3]);

                // Entries with more than seven parts carry the ring length [7] and speech mode
                // [8]. Shorter ones reuse the current ModuleClass.seekBarValue, which both stop
                // paths reset to 30.
                if (alarmFieldSplit.length > 7) {
                    seekBarVal = ModuleClass.seekBarValue = Integer.parseInt(alarmFieldSplit[7]);
                    TTS_SOUND = alarmFieldSplit[8];
                }

                // The countdown that ServiceStop runs starts here; for example, a value of 30
                // gives about 30 one-second ticks before everything stops.
                ModuleClass.alarmAllStopTimer = seekBarVal = ModuleClass.seekBarValue;

                String mymemo = null;
                // mymemo is used for the spoken text only in the S and L branch below; D and J
                // take the full memo from column 6.
                if (alarmCursor3.getString(2).equals("D")) {
                    mymemo = alarmCursor3.getString(4).replace("\n", "");
                }
                if (alarmCursor3.getString(2).equals("S")) {
                    mymemo = alarmCursor3.getString(3).replace("\n", "");
                }
                if (alarmCursor3.getString(2).equals("L")) {
                    mymemo = alarmCursor3.getString(3).replace("\n", "");
                }
                if (alarmCursor3.getString(2).equals("J")) {
                    mymemo = alarmCursor3.getString(4).replace("\n", "");
                }

                // D and J carry a repeat rule in rpt. Its prefix picks the first line shown, and
                // the prefixes are tested in this order with the first match winning.
                if (alarmCursor3.getString(2).equals("D") || alarmCursor3.getString(2).equals("J")) {

                    String mrpt = null;
                    if (alarmCursor3.getString(5).contains("D◆")) {
                        // Once-only rule: the label shows field [5], the stored trigger millis,
                        // formatted as a date.
                        mrpt = "/ 한번 " + new SimpleDateFormat("yyyy년 M월 d일").format(new Timestamp(Long.parseLong(alarmFieldSplit[5])));
                        if (alarmCursor3.getString(5).contains("D◆del")) fabDelInvisible = true;
                    } else if (alarmCursor3.getString(5).contains("E◆")) {
                        mrpt = "- 매일";
                    } else if (alarmCursor3.getString(5).contains("W◆")) {
                        // substring(2) drops the two-character prefix such as "W◆" and shows the
                        // rest of the rule.
                        mrpt = "◇  매주 " + alarmCursor3.getString(5).substring(2) + "요일";
                    } else if (alarmCursor3.getString(5).contains("M◆")) {
                        mrpt = "○ 매월 " + alarmCursor3.getString(5).substring(2) + "일";
                    } else if (alarmCursor3.getString(5).contains("F◆")) {
                        mrpt = "□ 말일 " + alarmCursor3.getString(5).substring(2) + "일";
                    } else if (alarmCursor3.getString(5).contains("T◆")) {
                        mrpt = "━  기간 " + alarmCursor3.getString(5).substring(2);
                    } else if (alarmCursor3.getString(5).contains("R◆")) {
                        mrpt = "~ 매분 " + new SimpleDateFormat("yyyy년 M월 d일 H시 m분").format(new Timestamp(Long.parseLong(alarmFieldSplit[5])));
                        rptSplit = alarmCursor3.getString(5).split("◆");
                        RepeatTime = Integer.parseInt(rptSplit[1]);
                        // When the ring length equals the interval in seconds, for example an
                        // interval of 1 and a length of 60, the countdown becomes 57, so ringing
                        // ends three seconds before the next occurrence is due.
                        if (Integer.parseInt(rptSplit[1]) * 60 == seekBarVal)
                            ModuleClass.alarmAllStopTimer = seekBarVal - 3;
                    }

                    // Minute repeats already show date and time in the label, so hour and minute
                    // are not appended.
                    if (alarmCursor3.getString(5).contains("R◆")) {
                        mymessage = mrpt + "\n\n";
                    } else {
                        mymessage = mrpt + "  " + alarmFieldSplit[2] + "시 " + alarmFieldSplit[3] + "분" + "\n\n";
                    }
                    mymessage2 = alarmCursor3.getString(6);

                    mymessage3 = alarmCursor3.getString(6);

                } else {
                    // S uses the first label and L the second; the line adds preDay lead days and
                    // the alarm time.
                    String bunlyurang = "양력 ";
                    if (alarmCursor3.getString(2).equals("S"))
                        bunlyurang = "양력 ";
                    else bunlyurang = "음력";

                    mymessage = bunlyurang + " " + preDay + "일 전 " + alarmFieldSplit[2] + "시 " + alarmFieldSplit[3] + "분" + "\n\n";
                    mymessage2 = mymemo;
                }
            }
        }
        alarmCursor3.close();

        // AlarmCall receives the three incoming extras plus the built text, ring length and delete
        // flag, all as strings.
        extrasPut.putString("_id", extras.getString("_id"));
        extrasPut.putString("_mpreDay", extras.getString("_mpreDay"));
        extrasPut.putString("_ringtonePath", extras.getString("_ringtonePath"));
        extrasPut.putString("_date", mymessage);
        extrasPut.putString("_text", mymessage2);
        extrasPut.putString("_skbval", seekBarVal + "");
        extrasPut.putString("_D◆del", fabDelInvisible + "");

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        alarmIntent = new Intent(getApplicationContext(), AlarmCall.class);
        alarmIntent.putExtras(extrasPut);

        // Request code eventId keeps one pending activity intent per event, and
        // FLAG_UPDATE_CURRENT puts this alarm's extras on it.
        pendingIntent = PendingIntent.getActivity(this, eventId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "caldiary2013");

        // From Android O a notification needs a channel. The channel's sound is cleared; audible
        // output comes from the MediaPlayer, Vibrator and TextToSpeech calls in this class.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mBuilder.setSmallIcon(R.drawable.today_white);
            NotificationChannel channel = new NotificationChannel("caldiary2013", "알람", NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(null, null);
            channel.setDescription("달력일기 알림");
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        } else {
            mBuilder.setSmallIcon(R.mipmap.ic_launcher_white);
        }

        // setDefaults(-1) turns on every default flag; the full-screen intent opens AlarmCall with
        // the extras above.
        mBuilder.setAutoCancel(true).setDefaults(-1).setWhen(System.currentTimeMillis()).setContentTitle("달력일기").setContentInfo("INFO")
                .setStyle(new NotificationCompat.BigTextStyle().bigText("알림 내용이 있습니다.")).setFullScreenIntent(pendingIntent, true);


        // The row is read again with the shorter memo column, and only field [4], the sound mode,
        // is used from it.
        if (notificationManager != null) {
            SQLiteHelper = new mSQLiteOpenHelper(getApplicationContext());

            db = SQLiteHelper.getReadableDatabase();
            alarmCursor = db.rawQuery("SELECT alarm, dt, sl, substr(title,1,15), substr(memo,1,15), rpt FROM event where _id like '" + extras.getString("_id") + "'", null);
            if (alarmCursor.getCount() > 0) {
                alarmCursor.moveToFirst();

                if (alarmCursor.getString(0) != null) {
                    String[] alarmSplit = alarmCursor.getString(0).split("◆");
                    // "V3" gives three 1200 ms pulses with 1500 ms gaps, about 8.1 s, played once
                    // (repeat index -1).
                    if (alarmSplit[4].toString().equals("V3")) {
                        vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        long[] pattern3X = {0, 1200, 1500, 1200, 1500, 1200, 1500};
                        vibe.vibrate(pattern3X, -1);
                    } else if (alarmSplit[4].toString().equals("V0")) {
                        vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        long[] pattern2X = {0,
                                1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500,
                                1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500,
                                1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500,
                                1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500,
                                1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500};
                        vibe.vibrate(pattern2X, -1);
                    } else if (alarmSplit[4].toString().equals("X")) {
                    } else {
                        // Any other value plays a sound: the ringtone path from the extras, or the
                        // system default ringtone when the stored one is not found or opening it
                        // throws.
                        mediaPlayer = new MediaPlayer();
                        if (!ringtonePath.equals("content://settings/system/ringtone")) {
                            try {
                                // Querying the URI checks that the media still exists on the
                                // device; a count of 0 selects the default ringtone.
                                Cursor ringtoneCursor = getContentResolver().query(Uri.parse(ringtonePath), null, null, null, null);
                                ringtoneCursor.moveToFirst();
                                if (ringtoneCursor.getCount() > 0) {
                                    mediaPlayer = MediaPlayer.create(this, Uri.parse(ringtonePath));
                                    mediaPlayer.start();
                                } else {
                                    mediaPlayer = MediaPlayer.create(this, Uri.parse("content://settings/system/ringtone"));
                                    mediaPlayer.start();
                                    Toast.makeText(this, "설정된 알림소리가 현재\n기기에 없어서 기본 알림\n소리가 나옵니다.", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "알림소리 실행 중\n오류가 발생했습니다.", Toast.LENGTH_LONG).show();
                                mediaPlayer = MediaPlayer.create(this, Uri.parse("content://settings/system/ringtone"));
                                mediaPlayer.start();
                            }
                        } else {
                            mediaPlayer = MediaPlayer.create(this, Uri.parse("content://settings/system/ringtone"));
                            mediaPlayer.start();
                        }
                        // When playback ends, the countdown is set to 1, so the next ServiceStop
                        // tick reaches 0 and ends the alarm early.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                ModuleClass.alarmAllStopTimer = 1;
                            }
                        });
                    }
                }
            }
            // The next occurrence is registered and written back while this alarm is still
            // starting up. It reads the alarmFieldSplit, preDay and rptSplit parsed above.
            AlarmNextSet("" + eventId);
        }

        // The notification id is the event id, so a later alarm for the same event replaces this
        // notification.
        startForeground(eventId, mBuilder.build());

        // Not restarted after a kill: a restart would bring no intent, and so no alarm, and the
        // next occurrence is already registered above.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {

        // ServiceStop may already have shut speech down and set tts to null.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }


        super.onDestroy();
        // Unregisters the headset receiver registered in onCreate, and ends the headset thread,
        // which nothing else ends when the ring runs out.
        unregisterReceiver(broadcastReceiver);
        earPhoneStop.setRunningState(false);

    }

    /**
     * Re-registers every event alarm with AlarmManager from its stored field and returns how many
     * of those trigger times are already due.
     */
    public int resetAlarmAll() {
        int nresturnalarm = 0;
        String[] mspltAlarm;

        final SimpleDateFormat mFormat = new SimpleDateFormat("H:m:s");
        long start = System.currentTimeMillis();
        long timer = 1000;
        boolean playing = true;

        // Wait up to about three seconds for the service to stop
        while (playing) {
            // It is called right after stopSelf, so this polls until ModuleClass.isService reports
            // the service gone.
            playing = ModuleClass.isService(getApplicationContext());
            // With integer division, the timeout fires once elapsed time reaches 4000 ms, because
            // 3999 / 1000 is still 3.
            if ((System.currentTimeMillis() - start) / timer > 3) {
                playing = false;
                stopSelf();
            }
        }

        mSQLiteOpenHelper mHelper = new mSQLiteOpenHelper(this);
        SQLiteDatabase db = mHelper.getReadableDatabase();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        long nowTime = calendar.getTimeInMillis();

        Cursor cursor;
        // Only rows with a non-null alarm field are read; each field needs at least six parts,
        // with [0] and [5] numeric.
        cursor = db.rawQuery("SELECT alarm, _id FROM event where alarm IS NOT NULL", null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                mspltAlarm = cursor.getString(0).split("◆");


                // The millis are compared as strings. This matches numeric order while both have
                // the same digit count, for example 13 digits each.
                if (mspltAlarm[5].compareTo(nowTime + "") <= 0) {
                    nresturnalarm++;
                }


                // A broadcast PendingIntent with the same request code and an equal intent (extras
                // are ignored in the match) is the existing registration, so it can be cancelled
                // before the new one is set.
                Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
                PendingIntent sender = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(mspltAlarm[0]), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

                if (sender != null) {
                    am.cancel(sender);
                    sender.cancel();
                }

                Bundle bundle = new Bundle();
                bundle.putString("_id", cursor.getString(1));
                bundle.putString("_mpreDay", mspltAlarm[1]);
                bundle.putString("_ringtonePath", mspltAlarm[4]);
                intent.putExtras(bundle);
                sender = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(mspltAlarm[0]), intent, PendingIntent.FLAG_UPDATE_CURRENT);

                // From API 23 the alarm fires exactly even in Doze. From 19 setExact is used
                // because plain set may be batched there, and below 19 set is exact.
                if (Build.VERSION.SDK_INT >= 23) {
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, Long.parseLong(mspltAlarm[5]), sender);
                }
                else if (Build.VERSION.SDK_INT >= 19) {
                    am.setExact(AlarmManager.RTC_WAKEUP, Long.parseLong(mspltAlarm[5]), sender);
                } else {
                    am.set(AlarmManager.RTC_WAKEUP, Long.parseLong(mspltAlarm[5]), sender);
                }
            }
        }
        cursor.close();

        // Due entries were re-registered with a past time as well, and AlarmManager delivers those
        // right away.
        return nresturnalarm;
    }

    /**
     * Decides what follows the fired alarm. A one-shot D/J rule clears the alarm or deletes the
     * row. Other D/J rules and S/L dates get a next base date from inSolar_LnarYearPlus_outSolar,
     * which dialogDatepickerAlarm then registers.
     */
    public void AlarmNextSet(String eventIdString) {

        SQLiteHelper = new mSQLiteOpenHelper(getApplicationContext());
        db = SQLiteHelper.getReadableDatabase();
        alarmCursor3 = db.rawQuery("SELECT alarm, dt, sl, substr(title,1,15), substr(memo,1,15), rpt, memo FROM event where _id like '" + eventIdString + "'", null);
        if (alarmCursor3.getCount() > 0) {
            alarmCursor3.moveToFirst();

            if (alarmCursor3.getString(2).equals("D") || alarmCursor3.getString(2).equals("J")) {

                // A D or J row without an rpt rule is left unchanged.
                if (alarmCursor3.getString(5) != null) {
                    if (alarmCursor3.getString(5).contains("D◆")) {
                        // "D◆del" deletes the whole event. A plain "D◆" keeps the event but clears
                        // alarm and rpt, so resetAlarmAll no longer picks it up.
                        if (alarmCursor3.getString(5).contains("D◆del")) {
                            db.execSQL("delete from event where  _id like '" + eventIdString + "' ;");
                        } else {
                            db.execSQL("update event set alarm = null, rpt = null where _id like '" + eventIdString + "' ;");
                        }
                    } else {
                        // Field [6] is the base date the fired occurrence was computed from.
                        SolarFullDate = inSolar_LnarYearPlus_outSolar(alarmFieldSplit[6], alarmCursor3.getString(2), preDay);
                        dialogDatepickerAlarm(eventIdString, alarmFieldSplit[0].toString());
                    }
                }
            } else {
                SolarFullDate = inSolar_LnarYearPlus_outSolar(alarmFieldSplit[6], alarmCursor3.getString(2), preDay);
                // null means no later lunar date was found in the lookup tables, so the alarm is
                // cleared instead of rescheduled.
                if (SolarFullDate != null)
                    dialogDatepickerAlarm(eventIdString, alarmFieldSplit[0].toString());
                else
                    db.execSQL("update event set alarm = null where _id like '" + eventIdString + "' ;");
            }
        }
        alarmCursor3.close();
    }

    /**
     * Turns SolarFullDate into a trigger time, registers it as a broadcast to AlarmReceiver under
     * request code alarmkey, and writes the rebuilt alarm field to the row.
     */
    public void dialogDatepickerAlarm(String eventId, String alarmkey) {


        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // SolarFullDate is "yyyy-M-d" or, after stepping, "yyyy-M-d-HH-mm". Parts [0] to [2] set
        // the date on a calendar that starts at now.
        final String[] fullDate = SolarFullDate.split("-");
        calendar.set(Calendar.YEAR, Integer.parseInt(fullDate[0]));
        calendar.set(Calendar.MONTH, Integer.parseInt(fullDate[1]) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(fullDate[2]));
        ALARM_KEY = alarmkey;

        mpreDay = Integer.parseInt(alarmFieldSplit[1].toString());
        mHour = Integer.parseInt(alarmFieldSplit[2].toString());
        mMinute = Integer.parseInt(alarmFieldSplit[3].toString());

        // Lead days: for example, a stored day 10 with preDay 2 and a field time of 7:05 gives day
        // 8 at 07:05:00.000.
        calendar.add(Calendar.DATE, -Integer.parseInt(String.valueOf(mpreDay)));

        // Only an R rule (RepeatTime above zero) takes the time from parts [3]/[4], which
        // weekDateAlarmCall may have moved into the window. Other rules keep the field's hour and
        // minute.
        if (RepeatTime > 0) {
            mHour = Integer.parseInt(fullDate[3]);
            mMinute = Integer.parseInt(fullDate[4]);
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(fullDate[3]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(fullDate[4]));
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(alarmFieldSplit[2].toString()));
            calendar.set(Calendar.MINUTE, Integer.parseInt(alarmFieldSplit[3].toString()));
        }
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        AlarmTime = calendar.getTimeInMillis();



        // Sound modes X, V0 and V3 send a null ringtone path; any other value is a ringtone URI
        // and is passed on.
        if (alarmFieldSplit[4].toString().equals("X") || alarmFieldSplit[4].toString().equals("V0") || alarmFieldSplit[4].toString().equals("V3"))
            ringtonePath = null;
        else ringtonePath = alarmFieldSplit[4].toString();

        Bundle bundle = new Bundle();
        bundle.putString("_id", eventId);
        bundle.putString("_mpreDay", mpreDay + "");
        bundle.putString("_ringtonePath", ringtonePath);

        Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
        intent.putExtras(bundle);

        PendingIntent sender = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(ALARM_KEY), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);


        if (Build.VERSION.SDK_INT >= 23) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, AlarmTime, sender);
        }
        else if (Build.VERSION.SDK_INT >= 19) {
            am.setExact(AlarmManager.RTC_WAKEUP, AlarmTime, sender);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, AlarmTime, sender);
        }

        // The rebuilt field keeps the nine-part layout that onStartCommand reads, with the new
        // trigger millis at [5] and the new base date at [6].
        String mkeymove;
        if (alarmFieldSplit[4].toString().equals("X")) {
            mkeymove = ALARM_KEY + "◆" + mpreDay + "◆" + mHour + "◆" + mMinute + "◆X◆" + AlarmTime + "◆" + SolarFullDate + "◆" + seekBarVal + "◆" + TTS_SOUND;
        } else if (alarmFieldSplit[4].toString().equals("V0") || alarmFieldSplit[4].toString().equals("V3")) {
            mkeymove = ALARM_KEY + "◆" + mpreDay + "◆" + mHour + "◆" + mMinute + "◆" + alarmFieldSplit[4] + "◆" + AlarmTime + "◆" + SolarFullDate + "◆" + seekBarVal + "◆" + TTS_SOUND;
        } else {
            mkeymove = ALARM_KEY + "◆" + mpreDay + "◆" + mHour + "◆" + mMinute + "◆" + ringtonePath + "◆" + AlarmTime + "◆" + SolarFullDate + "◆" + seekBarVal + "◆" + TTS_SOUND;
        }

        // Minute repeats also move the event's dt to the trigger's day, in yyyy.MM.dd form.
        if (RepeatTime > 0) {
            String strDate2 =
                    new SimpleDateFormat("yyyy.MM.dd").format(new Timestamp(AlarmTime));
            db.execSQL("update event set alarm = '" + mkeymove + "', dt = '" + strDate2 + "' where _id like '" + eventId + "' ;");
        } else {
            db.execSQL("update event set alarm = '" + mkeymove + "' where _id like '" + eventId + "' ;");

        }

    }

    /**
     * Returns the next base date for the row's rule as text that dialogDatepickerAlarm parses, or
     * null for an S/L date with no later match. D/J rules step AlarmTime forward, S moves to next
     * year, and L is converted through the lunar lookup tables.
     */
    public String inSolar_LnarYearPlus_outSolar(String afterWork, String solarLnar, String preDay) {
        String withPreDay = null;
        String retAfterWork = afterWork;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        long nowTime = calendar.getTimeInMillis();
        Timestamp timestamp = new Timestamp(nowTime);
        // Today as zero-padded yyyy.MM.dd, so plain string comparison orders dates.
        String world = new SimpleDateFormat("yyyy.MM.dd").format(timestamp);

        if (solarLnar.equals("D") || solarLnar.equals("J")) {
            // rpt is read by the eventId field, not by a parameter, so it refers to the event
            // onStartCommand loaded.
            alarmCursor = db.rawQuery("SELECT  rpt FROM event where _id like '" + eventId + "'", null);
            alarmCursor.moveToFirst();

            if (alarmCursor.getString(0) != null) {
                String[] aFminute = afterWork.split("-");
                calendar.set(Calendar.YEAR, Integer.parseInt(aFminute[0]));
                calendar.set(Calendar.MONTH, Integer.parseInt(aFminute[1]) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(aFminute[2]));
                // Starts from the base date at the alarm's hour and minute; seconds and millis
                // keep the values from now until dialogDatepickerAlarm zeroes them.
                calendar.set(Calendar.HOUR_OF_DAY, mHour);
                calendar.set(Calendar.MINUTE, mMinute);
                AlarmTime = calendar.getTimeInMillis();


                // Advance by the repeat interval until the alarm lies in the future
                int ncircle = 0;
                // Loops while ncircle is 0. Each pass at or before now steps once, and the first
                // pass in the future does the final checks and ends the loop.
                while (!(ncircle != 0)) {

                    if (nowTime >= AlarmTime) {

                        if (!alarmCursor.getString(0).contains("D◆")) {
                            // E example: with a base of 08:00 yesterday and now at 10:00, one step
                            // gives 08:00 today, still past, and the next gives 08:00 tomorrow,
                            // which ends the loop.
                            if (alarmCursor.getString(0).contains("E◆")) {
                                calendar.add(Calendar.DATE, 1);
                            } else if (alarmCursor.getString(0).contains("W◆")) {
                                calendar.add(Calendar.DATE, 7);
                            } else if (alarmCursor.getString(0).contains("M◆")) {
                                calendar.add(Calendar.MONTH, 1);
                            } else if (alarmCursor.getString(0).contains("F◆")) {
                                // F: adding a month lets Calendar clamp the day (for example 31 to
                                // 30), and then the day jumps to that month's last day, so the
                                // alarm stays on month-end.
                                calendar.add(Calendar.MONTH, 1);
                                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                            } else if (alarmCursor.getString(0).contains("T◆")) {
                                calendar.add(Calendar.DATE, 1);

                            } else if (alarmCursor.getString(0).contains("R◆")) {
                                // R steps by the interval in minutes; the window and weekday rules
                                // are applied once the time is in the future.
                                calendar.add(Calendar.MINUTE, RepeatTime);

                            }
                        }
                        AlarmTime = calendar.getTimeInMillis();
                        timestamp = new Timestamp(AlarmTime);
                        // The stepped base date includes the time as yyyy-M-d-HH-mm, the form
                        // dialogDatepickerAlarm splits.
                        retAfterWork = new SimpleDateFormat("yyyy-M-d-HH-mm").format(timestamp);

                    } else {

                        if (alarmCursor.getString(0).contains("T◆")) {
                            // timestamp holds the stepped alarm time here, or now if no step was
                            // taken, so the period check uses the alarm's date.
                            world = new SimpleDateFormat("yyyy.MM.dd").format(timestamp);
                            String termRange = alarmCursor.getString(0).substring(2);
                            String[] termDates = termRange.split("~");
                            // The period after "T◆" is split on "~" and compared as strings, so
                            // both bounds must use the same zero-padded yyyy.MM.dd form.
                            if (world.compareTo(termDates[0]) < 0 || world.compareTo(termDates[1]) > 0) {
                                // Outside the period: move the alarm far into the future
                                AlarmTime = Long.parseLong("4589881140000");
                                timestamp = new Timestamp(AlarmTime);
                                retAfterWork = new SimpleDateFormat("yyyy-M-d-HH-mm").format(timestamp);
                            }
                        } else if (alarmCursor.getString(0).contains("R◆")) {
                            // weekDateAlarmCall fits the time into the daily window and the
                            // selected weekdays, and returns "X" when no weekday matches.
                            retAfterWork = weekDateAlarmCall();
                        }
                        ncircle = ncircle + 1;
                    }
                }

            }
            alarmCursor.close();
        } else {
            int withPreDay_int;
            if (solarLnar.equals("S")) {
                String[] registerDayParts = afterWork.toString().split("-");
                Integer anyear = Integer.parseInt(registerDayParts[0].toString());

                // Month and day are zero-padded so the comparison with today works; for example,
                // month 5 day 3 becomes 05.03.
                if (Integer.parseInt(registerDayParts[1]) < 10) registerDayParts[1] = "0" + registerDayParts[1];
                if (Integer.parseInt(registerDayParts[2]) < 10) registerDayParts[2] = "0" + registerDayParts[2];

                String registerDay = registerDayParts[0] + "." + registerDayParts[1] + "." + registerDayParts[2];

                // Once the registered day is today or already past, the result is today's year
                // plus one with the stored month and day; both branches do the same.
                if (world.compareTo(registerDay) > 0) {
                    world = world.substring(0, 4);
                    world = Integer.parseInt(world) + 1 + "";
                    retAfterWork = world + afterWork.substring(4);
                } else if (world.compareTo(registerDay) == 0) {
                    world = world.substring(0, 4);
                    world = Integer.parseInt(world) + 1 + "";
                    retAfterWork = world + afterWork.substring(4);
                } else {
                    withPreDay_int = Integer.parseInt(String.valueOf(preDay));
                    int nowYear = Integer.parseInt(world.substring(0, 4));

                    // The date is still ahead this year. With lead days above zero it still moves
                    // to next year; otherwise afterWork is returned unchanged.
                    if (withPreDay_int > 0) {
                        world = nowYear + 1 + "";
                        retAfterWork = world + afterWork.substring(4);
                    }
                }
            } else {
                // The table is chosen by the first decade, tested from 195 to 205 in order, whose
                // three digits appear anywhere in afterWork. If none matches, solar2010 is used.
                if (afterWork.contains("195")) {
                    // LIKE with a trailing % matches solar dates that start with afterWork.
                    alarmCursor = db.rawQuery("SELECT lunar, yun FROM solar1950 where solar like '" + afterWork + "%'  ", null);
                } else if (afterWork.contains("196")) {
                    alarmCursor = db.rawQuery("SELECT lunar, yun FROM solar1960 where solar like '" + afterWork + "%'   ", null);
                } else if (afterWork.contains("197")) {
                    alarmCursor = db.rawQuery("SELECT lunar, yun FROM solar1970 where solar like '" + afterWork + "%'   ", null);
                } else if (afterWork.contains("198")) {
                    alarmCursor = db.rawQuery("SELECT lunar, yun FROM solar1980 where solar like '" + afterWork + "%'  ", null);
                } else if (afterWork.contains("199")) {
                    alarmCursor = db.rawQuery("SELECT lunar, yun FROM solar1990 where solar like '" + afterWork + "%'   ", null);
                } else if (afterWork.contains("200")) {
                    alarmCursor = db.rawQuery("SELECT lunar, yun FROM solar2000 where solar like '" + afterWork + "%'   ", null);
                } else if (afterWork.contains("201")) {
                    alarmCursor = db.rawQuery("SELECT lunar, yun FROM solar2010 where solar like '" + afterWork + "%'  ", null);
                } else if (afterWork.contains("202")) {
                    alarmCursor = db.rawQuery("SELECT lunar, yun FROM solar2020 where solar like '" + afterWork + "%'   ", null);
                } else if (afterWork.contains("203")) {
                    alarmCursor = db.rawQuery("SELECT lunar, yun FROM solar2030 where solar like '" + afterWork + "%'   ", null);
                } else if (afterWork.contains("204")) {
                    alarmCursor = db.rawQuery("SELECT lunar, yun FROM solar2040 where solar like '" + afterWork + "%'   ", null);
                } else if (afterWork.contains("205")) {
                    alarmCursor = db.rawQuery("SELECT lunar, yun FROM solar2050 where solar like '" + afterWork + "%'   ", null);
                } else {
                    alarmCursor = db.rawQuery("SELECT lunar, yun FROM solar2010 where solar like '" + afterWork + "%'   ", null);
                }


                alarmCursor.moveToFirst();

                if (alarmCursor.getCount() > 0) {
                    String[] alarmDayParts = afterWork.split("-");
                    if (Integer.parseInt(alarmDayParts[1]) < 10) alarmDayParts[1] = "0" + alarmDayParts[1];
                    if (Integer.parseInt(alarmDayParts[2]) < 10) alarmDayParts[2] = "0" + alarmDayParts[2];

                    String nowsolar = alarmDayParts[0] + "." + alarmDayParts[1] + "." + alarmDayParts[2];

                    // This year's solar date is still ahead, mYun contains "0" and there are no
                    // lead days, so the date stays.
                    if (world.compareTo(nowsolar) < 0 && alarmCursor.getString(1).contains("0") && Integer.parseInt(String.valueOf(preDay)) <= 0) {
                        return afterWork;
                    } else {
                        // Otherwise the lunar date is taken, its year is raised by one, and the
                        // search looks for the solar date with that lunar date and the same yun
                        // value.
                        withPreDay = alarmCursor.getString(0);
                        String mYun = alarmCursor.getString(1);
                        Integer anyear = Integer.parseInt(withPreDay.substring(0, 4));
                        anyear = anyear + 1;
                        withPreDay = anyear + withPreDay.substring(4);

                        // Look up the solar date of the same lunar date in the following years
                        boolean checkOn = false;
                        // Each pass tries the decade tables from 1950 to 2050 in turn and stops at
                        // the first hit.
                        while (!checkOn) {

                            if (!checkOn) {
                                alarmCursor2 = db.rawQuery("SELECT solar FROM solar1950 where lunar like '" + withPreDay + "%' and yun like '" + mYun + "' ", null);
                                alarmCursor2.moveToFirst();
                                if (alarmCursor2.getCount() > 0) {
                                    afterWork = alarmCursor2.getString(0);
                                    checkOn = true;
                                }
                                alarmCursor2.close();
                            }
                            if (!checkOn) {
                                alarmCursor2 = db.rawQuery("SELECT solar FROM solar1960 where lunar like '" + withPreDay + "%' and yun like '" + mYun + "'   ", null);
                                alarmCursor2.moveToFirst();
                                if (alarmCursor2.getCount() > 0 && !checkOn) {
                                    afterWork = alarmCursor2.getString(0);
                                    checkOn = true;
                                }
                                alarmCursor2.close();
                            }
                            if (!checkOn) {
                                alarmCursor2 = db.rawQuery("SELECT solar FROM solar1970 where lunar like '" + withPreDay + "%' and yun like '" + mYun + "'   ", null);
                                alarmCursor2.moveToFirst();
                                if (alarmCursor2.getCount() > 0 && !checkOn) {
                                    afterWork = alarmCursor2.getString(0);
                                    checkOn = true;
                                }
                                alarmCursor2.close();
                            }
                            if (!checkOn) {
                                alarmCursor2 = db.rawQuery("SELECT solar FROM solar1980 where lunar like '" + withPreDay + "%' and yun like '" + mYun + "'  ", null);
                                alarmCursor2.moveToFirst();
                                if (alarmCursor2.getCount() > 0 && !checkOn) {
                                    afterWork = alarmCursor2.getString(0);
                                    checkOn = true;
                                }
                                alarmCursor2.close();
                            }

                            if (!checkOn) {
                                alarmCursor2 = db.rawQuery("SELECT solar FROM solar1990 where lunar like '" + withPreDay + "%' and yun like '" + mYun + "'   ", null);
                                alarmCursor2.moveToFirst();
                                if (alarmCursor2.getCount() > 0 && !checkOn) {
                                    afterWork = alarmCursor2.getString(0);
                                    checkOn = true;
                                }
                                alarmCursor2.close();
                            }
                            if (!checkOn) {
                                alarmCursor2 = db.rawQuery("SELECT solar FROM solar2000 where lunar like '" + withPreDay + "%' and yun like '" + mYun + "'   ", null);
                                alarmCursor2.moveToFirst();

                                if (alarmCursor2.getCount() > 0 && !checkOn) {
                                    afterWork = alarmCursor2.getString(0);
                                    checkOn = true;
                                }
                                alarmCursor2.close();
                            }
                            if (!checkOn) {
                                alarmCursor2 = db.rawQuery("SELECT solar FROM solar2010 where lunar like '" + withPreDay + "%' and yun like '" + mYun + "'  ", null);
                                alarmCursor2.moveToFirst();

                                if (alarmCursor2.getCount() > 0 && !checkOn) {
                                    afterWork = alarmCursor2.getString(0);
                                    checkOn = true;
                                }
                                alarmCursor2.close();
                            }
                            if (!checkOn) {
                                alarmCursor2 = db.rawQuery("SELECT solar FROM solar2020 where lunar like '" + withPreDay + "%' and yun like '" + mYun + "'   ", null);
                                alarmCursor2.moveToFirst();
                                if (alarmCursor2.getCount() > 0 && !checkOn) {
                                    afterWork = alarmCursor2.getString(0);
                                    checkOn = true;
                                }
                                alarmCursor2.close();
                            }
                            if (!checkOn) {
                                alarmCursor2 = db.rawQuery("SELECT solar FROM solar2030 where lunar like '" + withPreDay + "%' and yun like '" + mYun + "'   ", null);
                                alarmCursor2.moveToFirst();
                                if (alarmCursor2.getCount() > 0 && !checkOn) {
                                    afterWork = alarmCursor2.getString(0);
                                    checkOn = true;
                                }
                                alarmCursor2.close();
                            }
                            if (!checkOn) {
                                alarmCursor2 = db.rawQuery("SELECT solar FROM solar2040 where lunar like '" + withPreDay + "%' and yun like '" + mYun + "'   ", null);
                                alarmCursor2.moveToFirst();
                                if (alarmCursor2.getCount() > 0 && !checkOn) {
                                    afterWork = alarmCursor2.getString(0);
                                    checkOn = true;
                                }
                                alarmCursor2.close();
                            }
                            if (!checkOn) {
                                alarmCursor2 = db.rawQuery("SELECT solar FROM solar2050 where lunar like '" + withPreDay + "%' and yun like '" + mYun + "'   ", null);
                                alarmCursor2.moveToFirst();
                                if (alarmCursor2.getCount() > 0 && !checkOn) {
                                    afterWork = alarmCursor2.getString(0);
                                    checkOn = true;
                                }
                                alarmCursor2.close();
                            }

                            // No hit: the next lunar year is tried, giving up when the year
                            // reaches 2051. That leaves checkOn false and the result null.
                            if (!checkOn) {
                                anyear = anyear + 1;
                                withPreDay = anyear + withPreDay.substring(4);
                                if (anyear != 2051) {
                                    continue;
                                }
                            } else {
                                String[] alamdaysolar = afterWork.split("-");
                                if (Integer.parseInt(alamdaysolar[1]) < 10) alamdaysolar[1] = "0" + alamdaysolar[1];
                                if (Integer.parseInt(alamdaysolar[2]) < 10) alamdaysolar[2] = "0" + alamdaysolar[2];
                                String solarDay = alamdaysolar[0] + "." + alamdaysolar[1] + "." + alamdaysolar[2];

                                // A hit that is not after today raises the year and clears
                                // checkOn. The loop then continues only when mYun lacks "0";
                                // otherwise it breaks with a null result.
                                if (world.compareTo(solarDay) >= 0) {
                                    anyear = anyear + 1;
                                    withPreDay = anyear + withPreDay.substring(4);
                                    checkOn = false;
                                } else {
                                    // The first solar date after today becomes the result.
                                    retAfterWork = afterWork;
                                }
                                if (!mYun.contains("0")) continue;
                            }
                            break;
                        }
                        if (!checkOn) retAfterWork = null;
                    }
                } else {
                    retAfterWork = null;
                }

                alarmCursor.close();
            }

        }
        return retAfterWork;
    }

    /**
     * Adjusts AlarmTime for an R rule: first into the daily window set by rptSplit, then to the
     * next selected weekday within seven days, skipping holidays when asked. Returns the time as
     * yyyy-M-d-HH-mm, or "X" when no weekday qualified, and updates mHour and mMinute.
     */
    public String weekDateAlarmCall() {

        final SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        final SimpleDateFormat mDateForm = new SimpleDateFormat("yyyy-M-d-HH-mm");
        SimpleDateFormat mHourForm = new SimpleDateFormat("HH");
        SimpleDateFormat mMinuteForm = new SimpleDateFormat("mm");
        Calendar calendar = Calendar.getInstance();

        Integer nstart, nend, nhour, nminute, nhmin;

        // Window bounds are minutes after midnight, for example 09:00 is 540 and 18:00 is 1080.
        // Equal bounds mean no window adjustment.
        nstart = Integer.parseInt(rptSplit[2]) * 60 + Integer.parseInt(rptSplit[3]);
        nend = Integer.parseInt(rptSplit[4]) * 60 + Integer.parseInt(rptSplit[5]);
        Integer startMinute = Integer.parseInt(rptSplit[3]);

        String morinString = "";
        if (nstart != nend) {

            Timestamp mTimestamp = new Timestamp(AlarmTime);
            morinString = mHourForm.format(mTimestamp);
            nhour = Integer.parseInt(morinString);
            morinString = mMinuteForm.format(mTimestamp);
            nminute = Integer.parseInt(morinString);
            nhmin = nhour * 60 + nminute;


            // Normal window, time at or past its end: exactly the end (for example 1080) is kept,
            // while for example 1090 moves to tomorrow at the start. The calendar here starts at
            // now, so tomorrow is relative to today.
            if (nstart < nend && nhmin >= nend) {
                if (nhmin - nend == 0) {
                } else {
                    calendar.add(calendar.DAY_OF_MONTH, +1);
                    int startHour = nstart / 60;
                    calendar.set(Calendar.HOUR_OF_DAY, startHour);
                    calendar.set(Calendar.MINUTE, startMinute);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    AlarmTime = calendar.getTimeInMillis();
                    Timestamp mTimestamp2 = new Timestamp(AlarmTime);
                    morinString = mDateForm.format(mTimestamp2);
                }

            } else if (nstart < nend && nhmin < nstart) {
                int startHour = nstart / 60;
                calendar.set(Calendar.HOUR_OF_DAY, startHour);
                calendar.set(Calendar.MINUTE, startMinute);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                AlarmTime = calendar.getTimeInMillis();
                Timestamp mTimestamp2 = new Timestamp(AlarmTime);
                morinString = mDateForm.format(mTimestamp2);
            } else if (nstart > nend && nhmin >= nend && nhmin < nstart) {
                if (nhmin - nend == 0) {
                } else {
                    int startHour = nstart / 60;
                    calendar.set(Calendar.HOUR_OF_DAY, startHour);
                    calendar.set(Calendar.MINUTE, startMinute);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    AlarmTime = calendar.getTimeInMillis();
                    Timestamp mTimestamp2 = new Timestamp(AlarmTime);
                    morinString = mDateForm.format(mTimestamp2);
                }
            } else if (nstart > nend && nhmin >= nend && nhmin >= nstart) {

            } else if (nstart > nend && nhmin < nend && nhmin < nstart) {

            }

        }

        // Rebuilds a calendar from AlarmTime with seconds and millis set to zero.
        morinString = mDateForm.format(new Timestamp(AlarmTime));
        String[] spltmydate = morinString.split("-");
        Calendar calendarMorin = Calendar.getInstance();
        calendarMorin.set(Calendar.YEAR, Integer.parseInt(spltmydate[0]));
        calendarMorin.set(Calendar.MONTH, Integer.parseInt(spltmydate[1]) - 1);
        calendarMorin.set(Calendar.DAY_OF_MONTH, Integer.parseInt(spltmydate[2]));
        calendarMorin.set(Calendar.HOUR_OF_DAY, Integer.parseInt(spltmydate[3]));
        calendarMorin.set(Calendar.MINUTE, Integer.parseInt(spltmydate[4]));
        calendarMorin.set(Calendar.SECOND, 0);
        calendarMorin.set(Calendar.MILLISECOND, 0);

        // Calendar weekdays run from 1 (Sunday) to 7 (Saturday); kday holds the selected digits
        // from rpt parts [6] to [13].
        int nday = calendarMorin.get(Calendar.DAY_OF_WEEK);
        String kday = rptSplit[6] + rptSplit[7] + rptSplit[8] + rptSplit[9] + rptSplit[10] + rptSplit[11] + rptSplit[12] + rptSplit[13];
        String result = "X";
        int dayOffset;
        // Find the next selected weekday within a week, skipping holidays if requested
        for (int i = 0; i <= 6; i++) {
            // dayOffset counts from the starting day. Days after the first start at the window
            // start time from rptSplit[2]/[3].
            dayOffset = i;
            if (dayOffset > 0) {
                calendarMorin.set(Calendar.HOUR_OF_DAY, Integer.parseInt(rptSplit[2]));
                calendarMorin.set(Calendar.MINUTE, Integer.parseInt(rptSplit[3]));
                calendarMorin.set(Calendar.SECOND, 0);
                calendarMorin.set(Calendar.MILLISECOND, 0);
            }

            // Example: starting on a Friday (6) with only Monday (2) selected, days 6, 7 and 1
            // fail, and at offset 3 day 2 matches, giving that Monday at the window start.
            if (kday.contains(nday + "")) {
                calendarMorin.add(Calendar.DATE, dayOffset);
                AlarmTime = calendarMorin.getTimeInMillis();

                Timestamp mTimestamp = new Timestamp(AlarmTime);
                String strDate2 = mDateForm.format(mTimestamp);
                result = strDate2;

                // With holiday skipping on, a holiday match is undone, reported as "X", and the
                // search moves to the next day. A non-holiday match ends the loop by setting i to
                // 100.
                if (rptSplit[13].equals("true")) {


                    if (CalendarView.HolidayUtil.isHoliday(df.format(mTimestamp))) {
                        if (dayOffset > 0) calendarMorin.add(Calendar.DATE, -dayOffset);
                        result = "X";
                    }

                    if (CalendarView.HolidayUtil.isHoliday(df.format(mTimestamp))) {
                    } else {
                        i = 100;
                    }
                } else {
                    i = 100;
                }
            }
            nday++;
            if (nday > 7) nday = 1;
        }

        // mHour and mMinute follow whatever AlarmTime holds after the search.
        morinString = mHourForm.format(new Timestamp(AlarmTime));
        mHour = Integer.parseInt(morinString);
        morinString = mMinuteForm.format(new Timestamp(AlarmTime));
        mMinute = Integer.parseInt(morinString);

        return result;
    }

    /**
     * On screen off, plays ten 1200 ms pulses with 1500 ms gaps through vibe, which a V0 or V3
     * alarm must already have set.
     */
    public BroadcastReceiver vibrateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                long[] pattern10X = {0, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500,
                        1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500, 1200, 1500};
                vibe.vibrate(pattern10X, -1);
            }
        }
    };
    private BroadcastReceiver broadcastReceiver;
    int stopid = 0;
    Vibrator vibe = null;

    class ServiceStop extends Thread {
        boolean isRun = true;

        public void run() {
            while (isRun) {

                try {
                    // One tick per second while the countdown is positive: decrement, speak as
                    // configured, and tear everything down when it reaches 0.
                    if (ModuleClass.alarmAllStopTimer > 0) {
                        ModuleClass.alarmAllStopTimer--;
                        if (mymessage2 != null) {
                            // "one_sound" speaks on the first even count, flushing the queue, and
                            // then switches to no_sound so it does not repeat.
                            if (TTS_SOUND.equals("one_sound") && (ModuleClass.alarmAllStopTimer % 2) == 0) {
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    String myHashAlarm = hashCode() + "";
                                    tts.speak(mymessage2.toString(), TextToSpeech.QUEUE_FLUSH, null, myHashAlarm);
                                } else {
                                    tts.speak(mymessage2.toString(), TextToSpeech.QUEUE_FLUSH, null);
                                }
                                TTS_SOUND = "no_sound";
                            }

                            // "repeat_sound" queues the text and 1300 ms of silence on every even
                            // count, about every two seconds; QUEUE_ADD lets each utterance finish
                            // before the next.
                            if (TTS_SOUND.equals("repeat_sound") && (ModuleClass.alarmAllStopTimer % 2) == 0) {
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    String myHashAlarm = hashCode() + "";
                                    tts.speak(mymessage2.toString(), TextToSpeech.QUEUE_ADD, null, myHashAlarm);
                                    tts.playSilentUtterance(1300, TextToSpeech.QUEUE_ADD, null);
                                } else {
                                    tts.speak(mymessage2.toString(), TextToSpeech.QUEUE_ADD, null);
                                    tts.playSilence(1300, TextToSpeech.QUEUE_ADD, null);
                                }
                            }
                        }

                        // End of countdown: release TTS, vibration and player, reset the shared
                        // flag and the default ring length of 30, stop this thread and the
                        // service, re-register all alarms, and end the process unless
                        // ModuleClass.prevent_duplication_caldiary is set.
                        if (ModuleClass.alarmAllStopTimer <= 0) {
                            if (tts != null) {
                                tts.stop();
                                tts.shutdown();
                                tts = null;
                            }
                            if (vibe != null) vibe.cancel();
                            if (mediaPlayer != null) {
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }

                            ModuleClass.AlarmServiceThread_StopFlag = false;
                            ModuleClass.seekBarValue = 30;
                            setRunningState(false);
                            stopSelf();
                            // resetAlarmAll waits for the service to report stopped before
                            // re-registering.
                            RC = resetAlarmAll();

                            if (ModuleClass.prevent_duplication_caldiary) {
                            } else {
                                int pid = android.os.Process.myPid();
                                android.os.Process.killProcess(pid);
                            }
                        }
                        TimeUnit.SECONDS.sleep(1);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Stop request from onTaskRemoved: the same teardown, without waiting for the
                // countdown.
                if (ModuleClass.AlarmServiceThread_StopFlag) {
                    if (tts != null) {
                        tts.stop();
                        tts.shutdown();
                        tts = null;
                    }
                    if (vibe != null) vibe.cancel();
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }

                    ModuleClass.AlarmServiceThread_StopFlag = false;
                    ModuleClass.seekBarValue = 30;
                    setRunningState(false);
                    stopSelf();
                    RC = resetAlarmAll();

                    if (ModuleClass.prevent_duplication_caldiary) {
                    } else {
                        int pid = android.os.Process.myPid();
                        android.os.Process.killProcess(pid);
                    }
                }
            }
        }

        public void setRunningState(boolean isRun) {
            this.isRun = isRun;
        }
    }

    /**
     * Watches the headset state and stops the ringtone when a headset that was plugged in during
     * this alarm is removed. It ends after that, or on the shared stop flag.
     */
    class ServiceStop_EarPhone extends Thread {
        volatile boolean isRun = true;

        public void run() {
            while (isRun) {

                if (isEarphoneON) {
                    plugin = 1;
                } else {
                    // plugin == 1 means a plug-in was seen, so an unplugged state with no earlier
                    // plug-in does nothing.
                    if (plugin == 1) {
                        plugin = 0;
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        // Only the player stops; vibration, speech and the countdown carry on.
                        setRunningState(false);
                    }
                }
                // The shared stop flag also ends this thread; ServiceStop clears the flag after
                // its own teardown.
                if (ModuleClass.AlarmServiceThread_StopFlag) setRunningState(false);
            }
        }

        public void setRunningState(boolean isRun) {
            this.isRun = isRun;
        }
    }

}
