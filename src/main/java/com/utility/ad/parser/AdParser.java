package com.utility.ad.parser;

import android.app.Activity;

import com.utility.ad.interstitial.InterstitialAd;
import com.utility.ad.rewarded.RewardedAd;
import com.utility.ad.view.AdView;

import org.json.JSONObject;

/**
 * Turns the JSON ad configs of one network into ads, and hears the activity's lifecycle, which a
 * network that needs it overrides.
 */
public abstract class AdParser
{
    /**
     * By default the back key is not handled, so AdManager.onBackPressed stays false unless some
     * parser overrides this.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Lifecycle hooks are no-ops, so a network without lifecycle needs overrides none of them.
     */
    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    /**
     * Each parse gives null for a config that is not this parser's network.
     */
    public abstract AdView parseAdView(JSONObject data);

    public abstract RewardedAd parseRewardedAd(JSONObject data);

    public abstract InterstitialAd parseInterstitialAd(JSONObject data);
}
