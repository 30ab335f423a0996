/*
 * Receives the alarm broadcast set by FloatNotificationManager and passes its type, message, id,
 * play text and theme unchanged to FloatNotificationService, which does the display work. Any
 * exception is logged and swallowed so the broadcast still completes.
 */
package com.zb.notificationview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class FloatNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Log.d(FloatNotificationManager.TAG,"FloatNotificationReceiver onReceive");
            // Missing extras pass on as -1, which the service treats as missing.
            int type  = intent.getIntExtra("type",-1);
            String message  = intent.getStringExtra("message");
            int id = intent.getIntExtra("id", -1);
            // Theme falls back to 0 rather than -1, so a missing theme selects the first theme.
            int theme = intent.getIntExtra("theme", 0);
            String play  = intent.getStringExtra("play");

            Intent service = new Intent(context, FloatNotificationService.class);

            service.putExtra("type", type);
            service.putExtra("message", message);
            service.putExtra("id", id);
            service.putExtra("play", play);
            service.putExtra("theme", theme);
            context.startService(service);
        }
        catch(Exception ex)
        {
            Log.e(FloatNotificationManager.TAG,"FloatNotificationReceiver onReceive failed", ex);
        }
    }
}
