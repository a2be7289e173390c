/*
 * Relays a fired alarm to AlarmService, starting the service only when ModuleClass.isService
 * returns false for this context.
 */
package com.midetec.caldiary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.text.SimpleDateFormat;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SimpleDateFormat sdfNow = new SimpleDateFormat("H:m:s");
        long now = System.currentTimeMillis();

        if(!ModuleClass.isService(context)) {
            Intent serviceIntent = new Intent(context, AlarmService.class);
            // Copying the extras passes on values such as the _id, _mpreDay and _ringtonePath
            // strings that BootService packs into its alarm broadcasts.
            serviceIntent.putExtras(intent);

            // From API 26 this start has to go through startForegroundService.
            if(android.os.Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        }
    }
}
