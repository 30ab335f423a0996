/*
 * Shows one floating notification per start command: it removes any view already on screen, checks
 * the id and type extras, deletes the stored record for that id, and builds a NotificationView
 * that adds itself to the window. Its click handler records the user's choice in
 * FloatNotificationManager's static fields, launches the app when play is pressed, and removes the
 * view; onDestroy removes it as well.
 */
package com.zb.notificationview;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

public class FloatNotificationService extends Service {

    private WindowManager mWindowManager;
    private boolean threadRunning;

    /**
     * These keys match the extra names that FloatNotificationReceiver writes.
     */
    public static final String EXTRA_MESSAGE_TYPE = "type";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_PLAY = "play";
    public static final String EXTRA_THEME = "theme";

    public FloatNotificationService() {
    }

    /**
     * Binding is not supported; the service is only started.
     */
    @Override
    public IBinder onBind(Intent intent) {

        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(FloatNotificationManager.TAG,"FloatNotificationService onStartCommand");
        if(intent != null) {
            // Clearing first keeps at most one notification view on screen.
            DestroyNotificationView();
            final int messageType = intent.getIntExtra(EXTRA_MESSAGE_TYPE,-1);
            final String message = intent.getStringExtra(EXTRA_MESSAGE);
            String playButtonText = intent.getStringExtra(EXTRA_PLAY);
            final int id = intent.getIntExtra(EXTRA_ID,-1);
            int theme = intent.getIntExtra(EXTRA_THEME,0);

            // A missing id or type stops here, before storage or shared state is touched.
            if(id == -1 || messageType == -1)
                return super.onStartCommand(intent, flags, startId);

            // Removed before showing, so RebootManager will not re-arm this entry.
            Storage.RemoveNotification(this,id);

            FloatNotificationManager.sHasNotificationShowed = 1;
            FloatNotificationManager.sNotificationType = messageType;

            try {

                FloatNotificationManager.sNotificationView = new NotificationView(this, messageType, message, playButtonText, theme,new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A tap on close or play also clears all of the app's status-bar
                        // notifications.
                        FloatNotificationManager.cancelAllSystemNotification(v.getContext());

                        if (v.getId() == R.id.btn_close) {
                            FloatNotificationManager.sNotificationUserAction = 2;
                            DestroyNotificationView();
                        } else if (v.getId() == R.id.btn_play) {
                            FloatNotificationManager.sNotificationUserAction = 1;
                            Context context = v.getContext();
                            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                            // NEW_TASK is needed because the activity is started from a service
                            // context, outside any task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                            DestroyNotificationView();
                        }
                    }
                });
            } catch (Exception e) {

            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Maps type 1, 2 and 3 to a name; any other value gives an empty string.
     */
    private String getNotificationTypeName(int messageType) {
        if (messageType == 1) {
            return "level";
        } else if (messageType == 2) {
            return "puzzle";
        } else if (messageType == 3) {
            return "daily";
        }
        return "";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Cached here for DestroyNotificationView, which depends on onCreate having run.
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        DestroyNotificationView();
    }

    /**
     * Removes the shared view through this service's WindowManager and clears the static
     * reference, so FloatNotificationManager.removeNotificationView finds nothing left to remove.
     */
    private void DestroyNotificationView() {
        if (FloatNotificationManager.sNotificationView != null) {
            mWindowManager.removeView(FloatNotificationManager.sNotificationView.rootView);

            FloatNotificationManager.sNotificationView = null;
        }
    }

}
