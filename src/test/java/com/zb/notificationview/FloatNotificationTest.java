/*
 * Drives the floating notification end to end under Robolectric. FloatNotificationManager.send
 * stores the notification with Storage and sets an RTC_WAKEUP alarm whose intent broadcasts to
 * FloatNotificationReceiver. fire() plays the system's part: it sends that intent and starts the
 * FloatNotificationService the receiver asks for, which shows a window overlay kept in the static
 * sNotificationView. The manager's static fields outlive a test, so startGame() resets them before
 * each one. Other tests cover the buttons, dragging, rescheduling after boot and Storage's id
 * list.
 */
package com.zb.notificationview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FloatNotificationTest {
    private Application app;
    private AlarmManager alarms;
    private final Drawable icon = new ColorDrawable(Color.RED);

    @Before
    public void startGame() {
        app = RuntimeEnvironment.getApplication();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The game activity is built and run through its lifecycle before each test. The first
        // test shows that with UnityPlayer.currentActivity null, send neither schedules nor
        // stores.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // A known icon lets the shown view's image be checked with assertSame.
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), icon);
        // Static fields carry over between tests. The view is dropped first so
        // removeNotificationView has no old window to detach. That call then zeroes the shown,
        // type and user-action flags, as the last test checks.
        FloatNotificationManager.sNotificationView = null;
        FloatNotificationManager.removeNotificationView();
    }

    /** The host's part: fires the alarm and creates the service that the receiver asked for. */
    private FloatNotificationService fire(ScheduledAlarm alarm) throws Exception {
        // Robolectric doesn't fire alarms on its own, so the test sends the alarm's PendingIntent
        // and idles the main looper for the receiver to run.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        // getNextStartedService takes the intent off the queue. buildService with create and
        // startCommand makes the calls the system would make to start the service.
        return Robolectric.buildService(FloatNotificationService.class, started).create().startCommand(0, 1).get();
    }

    private View show(int id, int type, int theme) throws Exception {
        // The 1000 ms delay only sets the alarm time; fire() sends the alarm at once without
        // advancing the clock.
        FloatNotificationManager.send(id, type, "Come back", "Play", 1000, theme);
        fire(shadowOf(alarms).getNextScheduledAlarm());
        return FloatNotificationManager.sNotificationView.rootView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void sendSchedulesTheAlarmAndStoresTheNotification() {
        long before = System.currentTimeMillis();
        FloatNotificationManager.send(11, 2, "New puzzle", "Play", 60000, 1);

        ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The trigger time must lie between send's start plus 60000 and now plus 60000, so send
        // adds the delay to the current wall-clock time.
        assertTrue(alarm.triggerAtTime >= before + 60000 && alarm.triggerAtTime <= System.currentTimeMillis() + 60000);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(FloatNotificationReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals(11, intent.getIntExtra("id", -1));
        assertEquals(2, intent.getIntExtra("type", -1));
        assertEquals("New puzzle", intent.getStringExtra("message"));
        assertEquals("Play", intent.getStringExtra("play"));
        assertEquals(1, intent.getIntExtra("theme", -1));
        NotificationParams stored = Storage.GetNotification(app, 11);
        assertEquals("New puzzle", stored.message);
        assertEquals(alarm.triggerAtTime, stored.time);

        UnityPlayer.currentActivity = null;
        FloatNotificationManager.send(12, 1, "Lost", "Play", 60000, 0);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertNull(Storage.GetNotification(app, 12));
    }

    @Test
    public void theAlarmShowsTheFloatingViewInEachTheme() throws Exception {
        View space = show(21, 3, 0);
        assertTrue(space.isAttachedToWindow());
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) space.getLayoutParams()).type);
        // Showing the notification removes it from storage, so a later boot won't schedule it
        // again.
        assertNull(Storage.GetNotification(app, 21));
        assertEquals(1, FloatNotificationManager.sHasNotificationShowed);
        assertEquals(3, FloatNotificationManager.sNotificationType);
        assertSame(icon, ((ImageView) space.findViewById(R.id.img_app_icon)).getDrawable());
        assertEquals("Word Game", text(space, R.id.tv_title));
        assertEquals("Come back", text(space, R.id.tv_message));
        Button play = space.findViewById(R.id.btn_play);
        assertEquals("Play", play.getText().toString());
        // Theme 0 uses this purple text, bg_notification and ic_play; theme 1 below uses white
        // text and the _wood drawables. The message icon follows both type and theme.
        assertEquals(Color.parseColor("#631A91"), play.getCurrentTextColor());
        assertEquals(R.drawable.bg_notification, shadowOf(space.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_play, shadowOf(play.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_notification_daily_reward,
                shadowOf(space.findViewById(R.id.img_message).getBackground()).getCreatedFromResId());

        // A second alarm replaces the view on screen.
        View wood = show(22, 1, 1);
        // The second alarm detaches the first view instead of stacking a second window.
        assertFalse(space.isAttachedToWindow());
        play = wood.findViewById(R.id.btn_play);
        assertEquals(Color.WHITE, play.getCurrentTextColor());
        assertEquals(R.drawable.bg_notification_wood, shadowOf(wood.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_play_wood, shadowOf(play.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_notification_word_wood,
                shadowOf(wood.findViewById(R.id.img_message).getBackground()).getCreatedFromResId());
    }

    @Test
    public void anAlarmWithoutItsTypeShowsNothingAndKeepsStorage() throws Exception {
        FloatNotificationManager.send(31, 1, "Come back", "Play", 1000, 0);
        // The broadcast carries only an id, so the receiver and service get no type. The view is
        // expected not to show, and the stored entry, which showing would remove, stays.
        Intent broadcast = new Intent(app, FloatNotificationReceiver.class).putExtra("id", 31);
        PendingIntent.getBroadcast(app, 0, broadcast, 0).send();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(FloatNotificationService.class, started).create().startCommand(0, 1);

        assertNull(FloatNotificationManager.sNotificationView);
        assertEquals(0, FloatNotificationManager.sHasNotificationShowed);
        assertNotNull(Storage.GetNotification(app, 31));
    }

    @Test
    public void playOpensTheGameAndCloseDismisses() throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.notify(1, new Notification());
        View view = show(41, 1, 0);
        view.findViewById(R.id.btn_play).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // Play records user action 1, starts the game activity, removes the view and clears
        // sNotificationView; close below records 2 and detaches the view.
        assertEquals(1, FloatNotificationManager.sNotificationUserAction);
        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), game.getComponent().getClassName());
        assertFalse(view.isAttachedToWindow());
        assertNull(FloatNotificationManager.sNotificationView);

        view = show(42, 2, 1);
        view.findViewById(R.id.btn_close).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, FloatNotificationManager.sNotificationUserAction);
        assertFalse(view.isAttachedToWindow());
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void draggingMovesTheWindowAlongEitherAxis() throws Exception {
        View view = show(51, 1, 0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 130, 150);
        // Each move adds its offset from the last down to the window position at that down: (130 -
        // 100, 150 - 100) from (0, 0) gives (30, 50).
        assertEquals(30, params.x);
        assertEquals(50, params.y);

        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 100, 180);
        // The second drag starts from (30, 50); a move of (0, 80) leaves x at 30 and gives y 130,
        // so either axis can move alone.
        assertEquals(30, params.x);
        assertEquals(130, params.y);
    }

    @Test
    public void bootSchedulesEveryStoredNotificationAgain() {
        NotificationParams params = new NotificationParams();
        params.id = 61;
        params.type = 2;
        params.message = "Still here";
        params.play = "Go";
        // The stored time, five seconds ahead, must be scheduled as it is: boot reads it from
        // storage and doesn't add a delay again.
        params.time = System.currentTimeMillis() + 5000;
        params.theme = 1;
        Storage.AddNotification(app, params);

        // Robolectric delivers this to receivers declared in the manifest for boot completed, so
        // the rescheduling depends on that declaration.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();

        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(params.time, alarm.triggerAtTime);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(61, intent.getIntExtra("id", -1));
        assertEquals("Still here", intent.getStringExtra("message"));
    }

    @Test
    public void theGameClearsTheViewFlagsAndSystemNotifications() throws Exception {
        View view = show(71, 2, 0);
        // Called from the game's side to hide the view: it detaches the window and also resets the
        // shown, type and user-action flags to 0.
        FloatNotificationManager.removeNotificationView();
        ShadowLooper.idleMainLooper();
        assertFalse(view.isAttachedToWindow());
        assertNull(FloatNotificationManager.sNotificationView);
        assertEquals(0, FloatNotificationManager.sHasNotificationShowed);
        assertEquals(0, FloatNotificationManager.sNotificationType);
        assertEquals(0, FloatNotificationManager.sNotificationUserAction);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.notify(2, new Notification());
        FloatNotificationManager.cancelAllSystemNotification();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void storageRules() {
        NotificationParams params = new NotificationParams();
        params.id = 81;
        params.message = "Hi";
        Storage.AddNotification(app, params);
        assertEquals("Hi", Storage.GetNotification(app, 81).message);
        assertTrue(Storage.GetNotificationIds(app).contains(81));
        assertNull(Storage.GetNotification(app, 82));

        Storage.RemoveNotification(app, 81);
        assertNull(Storage.GetNotification(app, 81));
        assertFalse(Storage.GetNotificationIds(app).contains(81));

        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("zbNotification", "83,x,,84").commit();
        assertTrue(Storage.GetNotificationIds(app).containsAll(java.util.Arrays.asList(83, 84)));
    }
}
