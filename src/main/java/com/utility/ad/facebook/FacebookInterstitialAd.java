/*
 * Adapts a Facebook interstitial to the retryable interstitial base class. The listener set in the
 * constructor turns SDK events into base-class callbacks: load success and errors drive onSuccess
 * and onFailure, while display, dismissal and clicks become onShow, onDismiss and onClick.
 * Impression logging is ignored. _reloadAd requests a new ad and logs a Flurry request event;
 * _isLoaded and show use the same SDK object, and onDestroy releases it.
 */
package com.utility.ad.facebook;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flurry.android.FlurryAgent;
import com.utility.ad.interstitial.RetryableInterstitialAd;

import java.util.HashMap;

public class FacebookInterstitialAd extends RetryableInterstitialAd {

    private final InterstitialAd interstitialAd;

    FacebookInterstitialAd(Context context, String id) {
        interstitialAd = new InterstitialAd(context, id);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // The placement id reported on display comes from the SDK's ad object, not from a
                // stored field.
                onShow(FacebookInterstitialAd.this, "facebook", ad.getPlacementId());
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                onDismiss(FacebookInterstitialAd.this);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                FacebookInterstitialAd.this.onFailure(FacebookInterstitialAd.this);
            }

            @Override
            public void onAdLoaded(Ad ad) {

                FacebookInterstitialAd.this.onSuccess(FacebookInterstitialAd.this);
            }

            @Override
            public void onAdClicked(Ad ad) {
                FacebookInterstitialAd.this.onClick(FacebookInterstitialAd.this);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);

        interstitialAd.destroy();
    }

    @Override
    public boolean show() {
        // The SDK show runs only if the base class considers the ad loaded; false means either
        // check failed.
        return isLoaded() && interstitialAd.show();
    }

    @Override
    public String getDescription() {
        return "facebook";
    }

    @Override
    protected void _reloadAd() {
        interstitialAd.loadAd();

        HashMap<String, String> params = new HashMap<>();
        // getID reads the placement id from the SDK object, so the event carries the configured
        // placement.
        params.put("id", getID());
        FlurryAgent.logEvent("InterAdRequest", params);
    }

    @Override
    protected boolean _isLoaded() {
        return interstitialAd.isAdLoaded();
    }

    @Override
    public String getID() {
        return interstitialAd.getPlacementId();
    }
}
