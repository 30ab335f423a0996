/*
 * Turns JSON ad configs of type "chartboost" into at most one shared interstitial and one shared
 * rewarded ad per parser. It forwards the activity lifecycle to the Chartboost SDK only while at
 * least one of those ads exists. The first appid/secret pair parsed is stored, and a config with
 * different credentials is rejected with null. onCreate has an effect only after parsing: it
 * starts the SDK with the stored credentials and points the delegate forwarder at this parser.
 * onDestroy clears both ads and the started flag, so the next parse and onCreate go through
 * startup again.
 */
package com.utility.ad.chartboost;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.utility.ad.interstitial.InterstitialAd;
import com.utility.ad.parser.AdParser;
import com.utility.ad.rewarded.RewardedAd;
import com.utility.ad.view.AdView;

import org.json.JSONException;
import org.json.JSONObject;

public class ChartboostAdParser extends AdParser
{
    /**
     * The ads and appId are package-visible so ChartboostDelegateForwarder can reach them when SDK
     * callbacks arrive.
     */
    ChartboostInterstitialAd interstitialAd = null;
    ChartboostRewardedAd rewardedAd = null;
    String appId;
    String secret;

    /**
     * Set once the SDK has been started and the delegate installed, and reset in onDestroy so the
     * next onCreate repeats both steps.
     */
    private boolean started;

    private boolean hasAd()
    {
        return interstitialAd != null || rewardedAd != null;
    }

    @Override
    public boolean onBackPressed() {
        // With no parsed ad, back presses are not offered to the SDK and false is returned.
        return hasAd() && Chartboost.onBackPressed();
    }

    @Override
    public void onCreate(Activity activity) {
        if(hasAd()) {
            if (!started) {
                Chartboost.startWithAppId(activity, appId, secret);

                ChartboostDelegate delegate = Chartboost.getDelegate();
                // An existing forwarder is retargeted rather than replaced, so the SDK keeps one
                // delegate whose callbacks reach the current parser; any other delegate is swapped
                // for a new forwarder.
                if (delegate == null || !(delegate instanceof ChartboostDelegateForwarder)) {
                    Chartboost.setDelegate(new ChartboostDelegateForwarder(this));
                } else {
                    ((ChartboostDelegateForwarder) delegate).parser = this;
                }

                started = true;
            }
            Chartboost.onCreate(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if(hasAd()) {
            Chartboost.onDestroy(activity);

            // Clearing both ads makes hasAd false, so the other lifecycle methods do nothing until
            // a config is parsed again.
            started = false;
            interstitialAd = null;
            rewardedAd = null;
        }
    }

    @Override
    public void onPause(Activity activity) {
        if(hasAd())
            Chartboost.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if(hasAd())
            Chartboost.onResume(activity);
    }

    @Override
    public void onStart(Activity activity) {
        if(hasAd())
            Chartboost.onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        if(hasAd() )
            Chartboost.onStop(activity);
    }

    @Override
    public AdView parseAdView(JSONObject data) {
        // Chartboost banners are not produced; every config yields null.
        return null;
    }

    @Override
    public RewardedAd parseRewardedAd(JSONObject data) {
        RewardedAd ad = null;

        try {
            // A missing "type", "appid" or "secret" key throws JSONException, which is swallowed,
            // so the method returns null.
            if("chartboost".equals(data.getString("type"))) {
                String appId = data.getString("appid");
                String secret = data.getString("secret");

                // Example: a first config with appid "a" stores "a"; a later config with appid "b"
                // returns null, while "a" again returns the existing rewarded ad. Only rewardedAd
                // is checked, so a parser that holds just an interstitial still builds a new
                // rewarded ad under the same credentials.
                if(this.appId != null && this.secret != null)
                {
                    if(!appId.equals(this.appId) || !secret.equals(this.secret) ) {
                        return null;
                    }

                    if(rewardedAd != null)
                        return rewardedAd;
                }

                this.appId = appId;
                this.secret = secret;

                rewardedAd = new ChartboostRewardedAd(appId, secret);
                ad = rewardedAd;
            }
        }
        catch (JSONException ignore) {
        }

        return ad;
    }

    @Override
    public InterstitialAd parseInterstitialAd(JSONObject data) {
        InterstitialAd ad = null;

        try {
            if("chartboost".equals(data.getString("type"))) {
                String appId = data.getString("appid");
                String secret = data.getString("secret");

                if(this.appId != null && this.secret != null) {

                    if(!appId.equals(this.appId) || !secret.equals(this.secret) ) {
                        return null;
                    }

                    // Same rule as for rewarded ads: matching credentials reuse the existing
                    // interstitial, and only a parser without one builds a new one.
                    if(interstitialAd != null)
                        return interstitialAd;
                }

                this.appId = appId;
                this.secret = secret;

                interstitialAd = new ChartboostInterstitialAd(appId, secret);

                ad = interstitialAd;
            }
        }
        catch (JSONException ignore) {
        }

        return ad;
    }
}
