/*
 * Adapts Chartboost's interstitial at the "Default" location to the retryable interstitial base
 * class. _reloadAd asks the SDK to cache an interstitial and logs a Flurry request event;
 * _isLoaded and show check and display that same location. The load result reaches this object
 * through ChartboostDelegateForwarder, which calls its onSuccess or onFailure.
 */
package com.utility.ad.chartboost;

import com.chartboost.sdk.Chartboost;
import com.flurry.android.FlurryAgent;
import com.utility.CULogUtil;
import com.utility.ad.interstitial.RetryableInterstitialAd;

import java.util.HashMap;

public class ChartboostInterstitialAd extends RetryableInterstitialAd
{
    private String appId;
    private String secret;

    @Override
    protected void _reloadAd() {
        Chartboost.cacheInterstitial("Default");

        HashMap<String, String> params = new HashMap<>();
        params.put("id", getID());
        FlurryAgent.logEvent("InterAdRequest", params);

        CULogUtil.d(String.format("reload Chartboost inter ad, decs: %s", getDescription()));
    }

    @Override
    protected boolean _isLoaded() {
        return Chartboost.hasInterstitial("Default");
    }

    ChartboostInterstitialAd(String appId, String secret) {
        this.appId = appId;
        this.secret = secret;
    }

    @Override
    public String getID() {
        // Joins both credentials, so appid "x" and secret "y" give "x_y"; this is the id sent with
        // the Flurry event.
        return String.format("%s_%s", appId, secret);
    }

    @Override
    public boolean show() {
        // If the base-class isLoaded check fails, false is returned and the SDK is not asked to
        // show anything.
        if(!isLoaded())
            return false;

        Chartboost.showInterstitial("Default");
        return true;
    }

    @Override
    public String getDescription() {
        return "chartboost";
    }
}
