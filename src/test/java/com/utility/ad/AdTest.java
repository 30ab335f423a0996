/*
 * Tests the ad framework end to end under Robolectric, with the Chartboost and Facebook parsers
 * registered fresh before each test and one listener class recording events into a shared list.
 * The device goes offline when the active network info is cleared. Time passes only when the main
 * looper is idled, so load, retry and refresh callbacks run only when a test idles. The Chartboost
 * SDK's calls are read back from lines logged under its tag. A stopped reload is checked by the
 * absence of lines under the FlurryAgent tag.
 */
package com.utility.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError.CBImpressionError;
import com.utility.ad.chartboost.ChartboostAdParser;
import com.utility.ad.chartboost.ChartboostInterstitialAd;
import com.utility.ad.chartboost.ChartboostRewardedAd;
import com.utility.ad.facebook.FacebookAdParser;
import com.utility.ad.facebook.FacebookBannerAd;
import com.utility.ad.facebook.FacebookInterstitialAd;
import com.utility.ad.facebook.FacebookRewardedAd;
import com.utility.ad.interstitial.InterstitialAd;
import com.utility.ad.rewarded.RewardedAd;
import com.utility.ad.view.AdView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    private Activity activity;
    private ConnectivityManager connectivity;
    /**
     * The active network at start, kept so that online(true) can restore it.
     */
    private NetworkInfo network;
    /**
     * Every listener in a test writes to this one list, in order of arrival.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Keys and values are unquoted, which the lenient org.json parser accepts.
     */
    private final JSONObject chartboost = config("{type: chartboost, appid: app1, secret: s1}");
    private final JSONObject facebook = config("{type: facebook, id: P1, valid: 30}");

    /** The game's listener: writes down each event that reaches it. */
    private class Events implements InterstitialAd.Listener, RewardedAd.Listener, AdView.Listener {
        /**
         * Each event becomes one string; onShow adds network and id so tests can check which
         * network showed the ad.
         */
        public void onSuccess(InterstitialAd ad) { events.add("success"); }
        public void onFailure(InterstitialAd ad) { events.add("failure"); }
        public void onClick(InterstitialAd ad) { events.add("click"); }
        public void onDismiss(InterstitialAd ad) { events.add("dismiss"); }
        public void onShow(InterstitialAd ad, String network, String id) { events.add("show " + network + " " + id); }
        public void onSuccess(RewardedAd ad) { events.add("success"); }
        public void onFailure(RewardedAd ad) { events.add("failure"); }
        public void onClick(RewardedAd ad) { events.add("click"); }
        public void onDismiss(RewardedAd ad) { events.add("dismiss"); }
        public void onShow(RewardedAd ad, String network, String id) { events.add("show " + network + " " + id); }
        public void onFinishWithReward(RewardedAd ad) { events.add("reward"); }
        public void onSuccess(AdView ad) { events.add("success"); }
        public void onFailure(AdView ad) { events.add("failure"); }
        public void onClick(AdView ad) { events.add("click"); }
    }

    /**
     * Wraps the checked JSONException so field initializers can call it; a bad literal fails the
     * test.
     */
    private static JSONObject config(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Before
    public void startGame() {
        // A plain activity is enough here, since AdManager keeps only its application context from
        // init.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        network = connectivity.getActiveNetworkInfo();
        // Size 0 asks for the short banner; bannerHeight re-inits with other sizes.
        AdManager.init(activity, 0, new ChartboostAdParser(), new FacebookAdParser());
    }

    private void online(boolean on) {
        // A null active network is how the ads see the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(on ? network : null);
    }

    /** Returns and clears the events so far. */
    private List<String> events() {
        // Idles first so that results posted to the main looper are counted.
        ShadowLooper.idleMainLooper();
        List<String> seen = new ArrayList<>(events);
        events.clear();
        return seen;
    }

    /**
     * Chartboost gives back the same interstitial for the same config, no banner, and nothing for
     * a second app id or a config without a secret; Facebook builds a new ad on each parse and
     * needs an id for a banner.
     */
    @Test
    public void configsBecomeAdsOfTheirNetwork() {
        InterstitialAd interstitial = AdManager.parseInterstitialAd(chartboost);
        assertTrue(interstitial instanceof ChartboostInterstitialAd);
        assertSame(interstitial, AdManager.parseInterstitialAd(chartboost));
        assertTrue(AdManager.parseRewardedAd(chartboost) instanceof ChartboostRewardedAd);
        assertNull(AdManager.parseAdView(chartboost));
        // Once app1 has been parsed, a config for app2 gives no rewarded ad.
        assertNull(AdManager.parseRewardedAd(config("{type: chartboost, appid: app2, secret: s1}")));
        assertNull(AdManager.parseInterstitialAd(config("{type: chartboost, appid: app1}")));

        assertTrue(AdManager.parseInterstitialAd(facebook) instanceof FacebookInterstitialAd);
        assertNotSame(AdManager.parseInterstitialAd(facebook), AdManager.parseInterstitialAd(facebook));
        assertTrue(AdManager.parseRewardedAd(facebook) instanceof FacebookRewardedAd);
        assertTrue(AdManager.parseAdView(facebook) instanceof FacebookBannerAd);
        assertNull(AdManager.parseAdView(config("{type: facebook}")));
        // A type that no parser knows comes back null from AdManager, not as an exception.
        assertNull(AdManager.parseInterstitialAd(config("{type: other, id: P1, appid: a, secret: s}")));
    }

    /**
     * Returns and clears the Chartboost log lines, so each check sees only lines logged since the
     * last check.
     */
    private List<String> chartboostLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Chartboost"))
            lines.add(item.msg);
        ShadowLog.clear();
        return lines;
    }

    @Test
    public void theLifecycleStartsChartboostOnceWhileItHasAnAd() {
        // With no Chartboost ad parsed yet, the lifecycle does not reach the Chartboost SDK at
        // all.
        AdManager.onCreate(activity);
        assertTrue(chartboostLog().isEmpty());

        AdManager.parseInterstitialAd(chartboost);
        AdManager.onCreate(activity);
        // The SDK's delegate is the parser's forwarder; a later test feeds failures through it to
        // both kinds of Chartboost ad.
        ChartboostDelegate forwarder = Chartboost.getDelegate();
        assertEquals("ChartboostDelegateForwarder", forwarder.getClass().getSimpleName());
        // A second onCreate logs only onCreate, so the SDK is started once.
        AdManager.onCreate(activity);
        AdManager.onStart(activity);
        AdManager.onResume(activity);
        AdManager.onPause(activity);
        AdManager.onStop(activity);
        // The back key is passed to the SDK, which logs it, yet AdManager does not report it as
        // handled.
        assertFalse(AdManager.onBackPressed());
        AdManager.onDestroy(activity);
        assertEquals(Arrays.asList("startWithAppId app1 s1", "onCreate", "onCreate", "onStart", "onResume",
                "onPause", "onStop", "onBackPressed", "onDestroy"), chartboostLog());

        // After onDestroy, lifecycle calls stop reaching the SDK until an ad is parsed again; then
        // the SDK starts again with the same forwarder.
        AdManager.onStart(activity);
        assertTrue(chartboostLog().isEmpty());
        AdManager.parseRewardedAd(chartboost);
        AdManager.onCreate(activity);
        assertEquals(Arrays.asList("startWithAppId app1 s1", "onCreate"), chartboostLog());
        assertSame(forwarder, Chartboost.getDelegate());
    }

    /**
     * Runs the same sequence for each network: show before a load fails, a load succeeds, a show
     * ends in show and dismiss and unloads the ad, and an offline load fails and is retried after
     * RETRY_DELAY_MS.
     */
    @Test
    public void interstitialsLoadShowAndRetry() {
        for (JSONObject config : Arrays.asList(chartboost, facebook)) {
            InterstitialAd ad = AdManager.parseInterstitialAd(config);
            ad.setListener(new Events());
            AdManager.onCreate(activity);
            assertFalse(ad.show());

            ad.reloadAd();
            assertEquals(Arrays.asList("success"), events());
            assertTrue(ad.show());
            // The id in the show event is the app id for Chartboost and the placement id for
            // Facebook.
            String id = config == chartboost ? "app1" : "P1";
            assertEquals(Arrays.asList("show " + ad.getDescription() + " " + id, "dismiss"), events());
            assertFalse(ad.isLoaded());

            online(false);
            ad.reloadAd();
            assertEquals(Arrays.asList("failure"), events());
            online(true);
            // Idling exactly RETRY_DELAY_MS runs the retry posted by the failure, now while
            // online.
            ShadowLooper.idleMainLooper(AdManager.RETRY_DELAY_MS, TimeUnit.MILLISECONDS);
            assertEquals(Arrays.asList("success"), events());
            assertTrue(ad.isLoaded());

            // A destroyed ad stops retrying.
            online(false);
            // Showing empties the ad, so the offline reload fails and posts a retry, which
            // onDestroy must cancel.
            ad.show();
            ad.reloadAd();
            events();
            ad.onDestroy(activity);
            ShadowLog.clear();
            ShadowLooper.idleMainLooper(AdManager.RETRY_DELAY_MS, TimeUnit.MILLISECONDS);
            assertTrue(ShadowLog.getLogsForTag("FlurryAgent").isEmpty());
            // Restored so that the next network's pass starts online.
            online(true);
        }
    }

    /**
     * The same sequence as for interstitials, with a reward event between show and dismiss.
     */
    @Test
    public void rewardedAdsLoadShowRewardAndRetry() {
        for (JSONObject config : Arrays.asList(chartboost, facebook)) {
            RewardedAd ad = AdManager.parseRewardedAd(config);
            ad.setListener(new Events());
            AdManager.onCreate(activity);
            assertFalse(ad.show());

            ad.reloadAd();
            assertEquals(Arrays.asList("success"), events());
            assertTrue(ad.show());
            String id = config == chartboost ? "app1" : "P1";
            assertEquals(Arrays.asList("show " + ad.getDescription() + " " + id, "reward", "dismiss"), events());
            assertFalse(ad.isLoaded());

            online(false);
            ad.reloadAd();
            assertEquals(Arrays.asList("failure"), events());
            online(true);
            ShadowLooper.idleMainLooper(AdManager.RETRY_DELAY_MS, TimeUnit.MILLISECONDS);
            assertEquals(Arrays.asList("success"), events());
        }
    }

    /**
     * An INTERNAL load error from the Chartboost SDK is hidden from listeners while both ads hold
     * a cached ad, and reported once show has emptied the cache.
     */
    @Test
    public void chartboostHidesAnInternalErrorOnlyWhileAnAdIsCached() {
        InterstitialAd interstitial = AdManager.parseInterstitialAd(chartboost);
        RewardedAd rewarded = AdManager.parseRewardedAd(chartboost);
        interstitial.setListener(new Events());
        rewarded.setListener(new Events());
        AdManager.onCreate(activity);
        interstitial.reloadAd();
        rewarded.reloadAd();
        assertEquals(Arrays.asList("success", "success"), events());

        ChartboostDelegate sdk = Chartboost.getDelegate();
        // INTERNAL while both ads are loaded is swallowed; NETWORK_FAILURE is reported even then.
        sdk.didFailToLoadInterstitial("Default", CBImpressionError.INTERNAL);
        sdk.didFailToLoadRewardedVideo("Default", CBImpressionError.INTERNAL);
        assertTrue(events().isEmpty());
        sdk.didFailToLoadInterstitial("Default", CBImpressionError.NETWORK_FAILURE);
        sdk.didFailToLoadRewardedVideo("Default", CBImpressionError.NETWORK_FAILURE);
        assertEquals(Arrays.asList("failure", "failure"), events());

        // With the cache emptied by show, INTERNAL reaches the listeners as a failure.
        interstitial.show();
        rewarded.show();
        events();
        sdk.didFailToLoadInterstitial("Default", CBImpressionError.INTERNAL);
        sdk.didFailToLoadRewardedVideo("Default", CBImpressionError.INTERNAL);
        assertEquals(Arrays.asList("failure", "failure"), events());
    }

    /**
     * Re-inits with only the Facebook parser and the given size, then returns the banner's height
     * in dp, converted from pixels through the screen density and rounded.
     */
    private int bannerHeight(int preferedBannerSize) {
        AdManager.init(activity, preferedBannerSize, new FacebookAdParser());
        FrameLayout container = new FrameLayout(activity);
        AdManager.parseAdView(facebook).addInViewGroup(container);
        float density = activity.getResources().getDisplayMetrics().density;
        return Math.round(container.getChildAt(0).getLayoutParams().height / density);
    }

    @Test
    public void bannersSizePlaceLoadRefreshAndStop() {
        // Sizes 0 and 3 give 50 and 90 dp; size 1 gives 50 on the default screen and 90 once the
        // screen is 800 dp high.
        assertEquals(50, bannerHeight(0));
        assertEquals(90, bannerHeight(3));
        assertEquals(50, bannerHeight(1));
        // setQualifiers changes the screen for the rest of the test; the banner below is also
        // built with size 1, from the last init.
        RuntimeEnvironment.setQualifiers("w480dp-h800dp");
        assertEquals(90, bannerHeight(1));

        AdView banner = AdManager.parseAdView(facebook);
        banner.setListener(new Events());
        FrameLayout first = new FrameLayout(activity);
        FrameLayout second = new FrameLayout(activity);
        banner.addInViewGroup(first);
        // Adding the banner to a second container moves its view out of the first.
        banner.addInViewGroup(second);
        assertEquals(0, first.getChildCount());
        View view = second.getChildAt(0);
        banner.setVisibility(View.INVISIBLE);
        assertEquals(View.INVISIBLE, view.getVisibility());
        banner.removeFromContainer();
        assertEquals(0, second.getChildCount());

        banner.addInViewGroup(first);
        // A load succeeds, and 30 seconds later the banner has loaded again by itself.
        banner.reloadAd();
        assertEquals(Arrays.asList("success"), events());
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("success"), events());

        online(false);
        // The next refresh, made while offline, fails, and the banner then retries after
        // RETRY_DELAY_MS.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("failure"), events());
        online(true);
        ShadowLooper.idleMainLooper(AdManager.RETRY_DELAY_MS, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("success"), events());

        // onDestroy takes the view out of its container and cancels the pending refresh; this is
        // checked by 60 idle seconds with no FlurryAgent lines.
        banner.onDestroy(activity);
        assertEquals(0, first.getChildCount());
        ShadowLog.clear();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").isEmpty());
    }
}
