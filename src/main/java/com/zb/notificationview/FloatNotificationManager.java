/*
 * Schedules in-app floating notifications through AlarmManager and tracks the one currently on
 * screen. send/sendAtTime set an alarm that broadcasts to FloatNotificationReceiver, which starts
 * FloatNotificationService to build a NotificationView. Each scheduled entry is also recorded
 * through Storage, so RebootManager can re-arm it via SetNotification. The static fields are
 * shared state written by the service and cleared by removeNotificationView.
 */
package com.zb.notificationview;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

public class FloatNotificationManager {
    public static final String TAG = "FloatNotification";

    /**
     * Set by FloatNotificationService while a view is on screen and nulled when that view is
     * removed.
     */
    public static NotificationView sNotificationView;

    public static int sNotificationType;

    /**
     * 0 means none, 1 that play was pressed and 2 that close was pressed, as written by the
     * service's click handler.
     */
    public static int sNotificationUserAction;

    /**
     * Set to 1 once the service has shown a notification and reset to 0 by removeNotificationView.
     */
    public static int sHasNotificationShowed;


    /**
     * Removes the view through the current Unity activity's WindowManager, then resets the action,
     * shown and type fields to 0 even when no view was showing.
     */
    public static void removeNotificationView()
    {
        if(sNotificationView !=null)
        {
            WindowManager windowManager = (WindowManager) UnityPlayer.currentActivity.getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(sNotificationView.rootView);
            sNotificationView = null;
        }

        sNotificationUserAction = 0;
        sHasNotificationShowed = 0;
        sNotificationType = 0;
    }

    public static void cancelAllSystemNotification() {
        cancelAllSystemNotification(UnityPlayer.currentActivity);
    }

    public static void cancelAllSystemNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * delay is in milliseconds from now, so 5000 fires five seconds later; without a current Unity
     * activity nothing is scheduled.
     */
    public static void send(int id, int type, String message, String play, long delay,int theme) {
        Context context = UnityPlayer.currentActivity;
        if (context != null) {
            sendAtTime(context, id, type, message, play, System.currentTimeMillis() + delay,theme);
        }
    }


    public static void test()
    {
        Log.d(TAG,"test:");
    }


    public static void sendAtTime(Context context, int id, int type, String message, String play, long time,int theme) {
        try {
            Log.d(TAG,"FloatNotificationManager send");
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, FloatNotificationReceiver.class);
            intent.putExtra("type", type);
            intent.putExtra("message", message);
            intent.putExtra("id", id);
            intent.putExtra("play", play);
            intent.putExtra("theme", theme);

            // The request code is the id and FLAG_UPDATE_CURRENT refreshes the extras, so
            // scheduling an id again replaces its earlier alarm instead of adding a second one.
            PendingIntent pi = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // RTC_WAKEUP takes wall-clock milliseconds and wakes the device when the alarm is due.
            am.set(AlarmManager.RTC_WAKEUP, time, pi);

            NotificationParams notificationParams = new NotificationParams();
            notificationParams.id = id;
            notificationParams.type = type;
            notificationParams.message = message;
            notificationParams.time = time;
            notificationParams.play = play;
            notificationParams.theme = theme;
            // The params are recorded with their absolute trigger time, which is what
            // SetNotification later schedules against.
            Storage.AddNotification(context, notificationParams);
            Log.d(TAG,"FloatNotificationManager send end time" + ((notificationParams.time - System.currentTimeMillis()) / 1000));

        }
        catch(Exception ex)
        {
            // Failures are only logged; the caller gets no signal that scheduling failed.
            Log.e(TAG,"FloatNotificationManager send failed", ex);
        }
    }

    /**
     * Re-arms stored params at their saved absolute time; a null context or null params is
     * ignored.
     */
    public static void SetNotification(Context context, NotificationParams notificationParams)
    {
        if (context != null && notificationParams != null) {
            sendAtTime(context, notificationParams.id, notificationParams.type, notificationParams.message, notificationParams.play, notificationParams.time,notificationParams.theme);
        }
    }


}
