/*
 * Adapts a Facebook rewarded video to the retryable rewarded base class. The listener set in the
 * constructor turns SDK events into base-class callbacks: load success and errors drive onSuccess
 * and onFailure, clicks become onClick, completion becomes onFinishWithReward and closing becomes
 * onDismiss. _reloadAd requests a new video and logs a Flurry request event; _isLoaded and show
 * use the same SDK object, and onDestroy releases it.
 */
package com.utility.ad.facebook;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.flurry.android.FlurryAgent;
import com.utility.ad.rewarded.RetryableRewardedAd;

import java.util.HashMap;

public class FacebookRewardedAd extends RetryableRewardedAd {
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Holds the constructor's id so the impression callback can report it without reading the SDK
     * object.
     */
    private String placementId;

    FacebookRewardedAd(Context context, String id) {
        placementId = id;

        rewardedVideoAd = new RewardedVideoAd(context, id);
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                FacebookRewardedAd.this.onFailure(FacebookRewardedAd.this);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                FacebookRewardedAd.this.onSuccess(FacebookRewardedAd.this);
            }

            @Override
            public void onAdClicked(Ad ad) {
                FacebookRewardedAd.this.onClick(FacebookRewardedAd.this);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Here the impression-logging callback, not a display callback, triggers onShow,
                // so the show is reported only once the SDK logs an impression.
                FacebookRewardedAd.this.onShow(FacebookRewardedAd.this, "facebook", placementId);
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Completion and closing are reported separately, so a video closed before it
                // finishes produces only onDismiss.
                FacebookRewardedAd.this.onFinishWithReward(FacebookRewardedAd.this);
            }

            @Override
            public void onRewardedVideoClosed() {
                FacebookRewardedAd.this.onDismiss(FacebookRewardedAd.this);
            }
        });
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);

        rewardedVideoAd.destroy();
    }

    @Override
    public boolean show() {
        // Playback is attempted only if the base class considers the video loaded; false means
        // either check failed.
        return isLoaded() && rewardedVideoAd.show();
    }

    @Override
    public String getDescription() {
        return "facebook";
    }

    @Override
    protected void _reloadAd() {
        rewardedVideoAd.loadAd();

        HashMap<String, String> params = new HashMap<>();
        params.put("id", getID());
        FlurryAgent.logEvent("RewardedAdRequest", params);
    }

    @Override
    protected boolean _isLoaded() {
        return rewardedVideoAd.isAdLoaded();
    }

    @Override
    public String getID() {
        return rewardedVideoAd.getPlacementId();
    }
}
