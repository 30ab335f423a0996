/*
 * For each notification id read back through Storage, loads its stored params and re-arms it with
 * FloatNotificationManager.SetNotification at its saved absolute time.
 */
package com.zb.notificationview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Set;

public class RebootManager extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Set<Integer> ids = Storage.GetNotificationIds(context);

        Log.d(FloatNotificationManager.TAG,"RebootManager onReceive");

        for (Integer id : ids)
        {
            NotificationParams notificationParams = Storage.GetNotification(context,id);
            // Ids that have no stored params are skipped.
            if(notificationParams != null) {
                FloatNotificationManager.SetNotification(context,notificationParams);
            }
        }
    }
}
