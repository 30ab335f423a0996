package com.utility.ad;

import android.app.Activity;
import android.content.Context;

import com.utility.ad.interstitial.InterstitialAd;
import com.utility.ad.parser.AdParser;
import com.utility.ad.rewarded.RewardedAd;
import com.utility.ad.view.AdView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The game's entry to the ads: init registers the networks' parsers, a JSON ad config becomes an
 * ad of the first parser that takes it, and the activity's lifecycle reaches every parser.
 */
public class AdManager
{
    /**
     * How long an ad waits after a failed load before it loads again.
     */
    public static final long RETRY_DELAY_MS = 30 * 1000;

    /**
     * Holds the application context rather than the activity, so this static field keeps no
     * activity alive.
     */
    private static Context context;
    private static int preferedBannerSize;
    private static final List<AdParser> parsers = new ArrayList<>();

    /**
     * preferedBannerSize: 1 picks the banner height by screen height, 3 asks for the tall banner,
     * anything else for the short one.
     */
    public static void init(Context context, int preferedBannerSize, AdParser... adParsers) {
        AdManager.context = context.getApplicationContext();
        AdManager.preferedBannerSize = preferedBannerSize;
        // A second init replaces the parsers of the first rather than adding to them.
        parsers.clear();
        parsers.addAll(Arrays.asList(adParsers));
    }

    public static Context getContext() {
        return context;
    }

    public static int getPreferedBannerSize() {
        return preferedBannerSize;
    }

    public static InterstitialAd parseInterstitialAd(JSONObject config) {
        // The order of init's arguments decides which parser wins when more than one takes a
        // config. Null comes back when none does, or before init.
        for (AdParser parser : parsers) {
            InterstitialAd ad = parser.parseInterstitialAd(config);
            if (ad != null)
                return ad;
        }
        return null;
    }

    public static RewardedAd parseRewardedAd(JSONObject config) {
        for (AdParser parser : parsers) {
            RewardedAd ad = parser.parseRewardedAd(config);
            if (ad != null)
                return ad;
        }
        return null;
    }

    public static AdView parseAdView(JSONObject config) {
        for (AdParser parser : parsers) {
            AdView ad = parser.parseAdView(config);
            if (ad != null)
                return ad;
        }
        return null;
    }

    /**
     * Does nothing before init, since the list of parsers is still empty.
     */
    public static void onCreate(Activity activity) {
        for (AdParser parser : parsers)
            parser.onCreate(activity);
    }

    public static void onStart(Activity activity) {
        for (AdParser parser : parsers)
            parser.onStart(activity);
    }

    public static void onResume(Activity activity) {
        for (AdParser parser : parsers)
            parser.onResume(activity);
    }

    public static void onPause(Activity activity) {
        for (AdParser parser : parsers)
            parser.onPause(activity);
    }

    public static void onStop(Activity activity) {
        for (AdParser parser : parsers)
            parser.onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        for (AdParser parser : parsers)
            parser.onDestroy(activity);
    }

    /**
     * True when any parser handled the back key.
     */
    public static boolean onBackPressed() {
        boolean handled = false;
        for (AdParser parser : parsers)
            handled = parser.onBackPressed() || handled;
        return handled;
    }
}
