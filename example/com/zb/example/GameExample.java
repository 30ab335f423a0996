/*
 * Drives the plug-ins the way the game would, in one Robolectric test: it starts the game
 * activity, then runs notifications, ask-friend images and ads in that order, and prints what each
 * step gives back. Between steps it plays the host's part by hand, so that queued work actually
 * runs: it fires alarms, builds started services and idles the main looper. The notification and
 * ad helpers read static state of FloatNotificationManager and AdManager, so they depend on the
 * order of calls kept here.
 */
package com.zb.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.utility.ad.AdManager;
import com.utility.ad.chartboost.ChartboostAdParser;
import com.utility.ad.facebook.FacebookAdParser;
import com.utility.ad.interstitial.InterstitialAd;
import com.utility.ad.rewarded.RewardedAd;
import com.utility.ad.view.AdView;
import com.zb.askfriendimage.AskFriendImageBuilder;
import com.zb.notificationview.FloatNotificationManager;
import com.zb.notificationview.FloatNotificationService;
import com.zb.notificationview.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * The start: plays the Unity game's part with these plug-ins on Robolectric, the Android host, and
 * prints what comes back at each step. Run it with: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameExample {
    /**
     * Runs the three parts in a fixed order on the one activity; any exception fails the test and
     * skips the parts after it.
     */
    @Test
    public void play() throws Exception {
        // setup() takes the activity through create, start and resume, so it is the running game
        // when the plug-ins below use it.
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // The host's part: Robolectric's package manager knows of no app icon until it is told.
        shadowOf(game.getPackageManager()).setApplicationIcon(game.getPackageName(),
                game.getPackageManager().getDefaultActivityIcon());
        System.out.println("game started, UnityPlayer.currentActivity = " + UnityPlayer.currentActivity);
        notifications(game);
        askFriendImages(game);
        ads(game);
    }

    /**
     * Reads the text of the TextView with this id under root; an id that is missing, or that is
     * not a TextView, throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * A notification reaches the screen only through an alarm, then a receiver, then a service;
     * this method plays that chain step by step.
     */
    private void notifications(Activity game) throws Exception {
        // The two notifications get different texts, so the printed title, message and button show
        // which alarm fired.
        FloatNotificationManager.send(1, 1, "Your next level is waiting", "Play", 1000, 0);
        FloatNotificationManager.send(2, 3, "Your daily reward is ready", "Collect", 2000, 1);
        AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
        // getNextScheduledAlarm removes the alarm it returns, so the loop handles each scheduled
        // alarm once and ends when none is left.
        for (ScheduledAlarm alarm; (alarm = shadowOf(alarms).getNextScheduledAlarm()) != null; ) {
            // The host's part: the alarm goes off, and the service that the receiver starts is created.
            alarm.operation.send();
            // Idling delivers the broadcast sent by the pending intent, so the receiver has
            // started its service before it is looked up.
            ShadowLooper.idleMainLooper();
            // The intent the receiver started; the service is built from it so it gets the same
            // intent it would get on a device.
            Intent service = shadowOf(game.getApplication()).getNextStartedService();
            // create then startCommand run the service's lifecycle as the system would on a
            // device.
            Robolectric.buildService(FloatNotificationService.class, service).create().startCommand(0, 1);
            // The view the service put up is read from the manager's static field; this throws if
            // no view is on screen.
            View view = FloatNotificationManager.sNotificationView.rootView;
            System.out.printf("notification shown: title '%s', message '%s', play '%s'; showed=%d type=%d%n",
                    text(view, R.id.tv_title), text(view, R.id.tv_message), text(view, R.id.btn_play),
                    FloatNotificationManager.sHasNotificationShowed, FloatNotificationManager.sNotificationType);
            // The close click is what the next line checks: the recorded user action, and whether
            // the static view was cleared.
            view.findViewById(R.id.btn_close).performClick();
            System.out.println("closed: user action = " + FloatNotificationManager.sNotificationUserAction
                    + ", view on screen = " + (FloatNotificationManager.sNotificationView != null));
        }
    }

    /**
     * Builds and saves one image per style, 0 and 1, with the same words, grid letters and key
     * letters, so the two files differ by style alone.
     */
    private void askFriendImages(Activity game) throws Exception {
        for (int style = 0; style <= 1; style++) {
            AskFriendImageBuilder builder = new AskFriendImageBuilder(style, game, 2, 5);
            builder.addWord(0, 4);
            builder.addWord(0, 3);
            builder.addWord(1, 5);
            builder.setTableItem(0, 0, 0, 'W');
            builder.setTableItem(0, 0, 1, 'O');
            builder.setTableItem(1, 0, 4, 'D');
            builder.setTableItemSpecial(0, 1, 2);
            String letters = "WORDS";
            for (int i = 0; i < letters.length(); i++)
                builder.setKeyChar(i, letters.charAt(i));
            // The returned path is where the image was written; the printed length shows how much
            // was written there.
            String path = builder.saveAsExternalFiles("ask_friend_" + style + ".jpg", "Can you help me?", "Ann");
            File file = new File(path);
            System.out.println("image of style " + style + " saved: " + path + " (" + file.length() + " bytes)");
            // getUriForFile throws IllegalArgumentException unless the authority matches a
            // provider declared for the app and the file lies under one of that provider's
            // configured paths.
            System.out.println("  shared as " + FileProvider.getUriForFile(game, "com.zb.notificationview.fileprovider", file));
            // A copy under target, relative to the working directory, keeps the image after the
            // run; REPLACE_EXISTING lets a rerun overwrite it.
            Path copy = Paths.get("target", file.getName());
            Files.copy(file.toPath(), copy, StandardCopyOption.REPLACE_EXISTING);
            System.out.println("  copied to " + copy);
        }
    }

    /** The game's listener: prints each ad event. */
    private static class Printer implements InterstitialAd.Listener, RewardedAd.Listener, AdView.Listener {
        /**
         * Label printed before each event, naming the kind of ad and its description, since this
         * one class listens to all three kinds.
         */
        private final String name;

        Printer(String name) {
            this.name = name;
        }

        private void print(String event) {
            System.out.println("  " + name + ": " + event);
        }

        /**
         * Interstitial events; onShow also prints the network and id that the ad reports.
         */
        public void onSuccess(InterstitialAd ad) { print("loaded"); }
        public void onFailure(InterstitialAd ad) { print("failed"); }
        public void onClick(InterstitialAd ad) { print("clicked"); }
        public void onDismiss(InterstitialAd ad) { print("dismissed"); }
        public void onShow(InterstitialAd ad, String network, String id) { print("shown by " + network + " for " + id); }
        /**
         * Rewarded events add onFinishWithReward, printed as rewarded.
         */
        public void onSuccess(RewardedAd ad) { print("loaded"); }
        public void onFailure(RewardedAd ad) { print("failed"); }
        public void onClick(RewardedAd ad) { print("clicked"); }
        public void onDismiss(RewardedAd ad) { print("dismissed"); }
        public void onShow(RewardedAd ad, String network, String id) { print("shown by " + network + " for " + id); }
        public void onFinishWithReward(RewardedAd ad) { print("rewarded"); }
        /**
         * Banner events have no show or dismiss, only load results and clicks.
         */
        public void onSuccess(AdView ad) { print("loaded"); }
        public void onFailure(AdView ad) { print("failed"); }
        public void onClick(AdView ad) { print("clicked"); }
    }

    /**
     * Parses both configs into ads, loads and shows each, then places a banner; the parsers must
     * be registered before any parse, and the ads parsed before onCreate.
     */
    private void ads(Activity game) throws Exception {
        // Banner size 1 picks the height from the screen height; the order of the parsers decides
        // which one gets a config that more than one could take.
        AdManager.init(game, 1, new ChartboostAdParser(), new FacebookAdParser());
        JSONObject[] configs = {
                new JSONObject("{\"type\":\"chartboost\",\"appid\":\"example-app\",\"secret\":\"example-secret\"}"),
                new JSONObject("{\"type\":\"facebook\",\"id\":\"example-placement\",\"valid\":30}")};
        InterstitialAd[] interstitials = new InterstitialAd[configs.length];
        RewardedAd[] rewarded = new RewardedAd[configs.length];
        for (int i = 0; i < configs.length; i++) {
            // Each parse returns null when no parser takes the config, and the calls below would
            // then throw.
            interstitials[i] = AdManager.parseInterstitialAd(configs[i]);
            rewarded[i] = AdManager.parseRewardedAd(configs[i]);
        }
        // onCreate comes after the parses because, as AdTest shows, the Chartboost SDK is started
        // only when onCreate finds a Chartboost ad already parsed.
        AdManager.onCreate(game);
        for (int i = 0; i < configs.length; i++) {
            System.out.println("ads of " + configs[i]);
            // Listeners are set before reloadAd so that the load result reaches them.
            interstitials[i].setListener(new Printer("interstitial " + interstitials[i].getDescription()));
            rewarded[i].setListener(new Printer("rewarded " + rewarded[i].getDescription()));
            interstitials[i].reloadAd();
            rewarded[i].reloadAd();
            // Load results arrive through the main looper, so it is idled before show; show
            // returns false while nothing is loaded.
            ShadowLooper.idleMainLooper();
            System.out.println("  shows: " + interstitials[i].show() + ", " + rewarded[i].show());
            // Idled again so the show and dismiss events for this config print before the next
            // config starts.
            ShadowLooper.idleMainLooper();
        }

        // The banner comes from the second config, since the Chartboost parser gives no banner.
        AdView banner = AdManager.parseAdView(configs[1]);
        banner.setListener(new Printer("banner " + banner.getDescription()));
        FrameLayout container = new FrameLayout(game);
        // The banner's view goes into the container with a height set by the banner size chosen in
        // init.
        banner.addInViewGroup(container);
        banner.reloadAd();
        ShadowLooper.idleMainLooper();
        System.out.println("  banner in container: " + (container.getChildCount() == 1)
                + ", " + container.getChildAt(0).getLayoutParams().height + " px high");
        // Destroying the banner cancels its pending refresh; AdManager.onDestroy then passes the
        // end of the activity on to every parser.
        banner.onDestroy(game);
        AdManager.onDestroy(game);
    }
}
