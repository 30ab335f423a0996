/*
 * Adapts Chartboost's rewarded video at the "Default" location to the retryable rewarded base
 * class. _reloadAd asks the SDK to cache a video and logs a Flurry request event; _isLoaded and
 * show check and play that same location. ChartboostDelegateForwarder delivers load results,
 * clicks, completion and dismissal to this object.
 */
package com.utility.ad.chartboost;

import com.chartboost.sdk.Chartboost;
import com.flurry.android.FlurryAgent;
import com.utility.CULogUtil;
import com.utility.ad.rewarded.RetryableRewardedAd;

import java.util.HashMap;

public class ChartboostRewardedAd extends RetryableRewardedAd
{
    private String appId;
    private String secret;

    @Override
    protected void _reloadAd() {
        Chartboost.cacheRewardedVideo("Default");

        HashMap<String, String> params = new HashMap<>();
        params.put("id", getID());
        FlurryAgent.logEvent("RewardedAdRequest", params);

        CULogUtil.d(String.format("reload Chartboost inter ad, decs: %s", getDescription()));
    }

    @Override
    protected boolean _isLoaded() {
        return Chartboost.hasRewardedVideo("Default");
    }

    ChartboostRewardedAd(String appId, String secret) {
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
        // If the base-class isLoaded check fails, false is returned and no playback is requested.
        if(!isLoaded())
            return false;

        Chartboost.showRewardedVideo("Default");
        return true;
    }

    @Override
    public String getDescription() {
        return "chartboost";
    }
}
