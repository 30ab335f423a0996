// Stand-in for the Facebook Audience Network SDK, an ad service that can't be had here: a
// full-screen ad; see AdState for how it loads and shows.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;
    private final AdState state;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
        state = new AdState(context, this);
    }

    public void setAdListener(InterstitialAdListener listener) {
        state.listener = listener;
    }

    public void loadAd() {
        state.load();
    }

    public boolean isAdLoaded() {
        return state.loaded;
    }

    public boolean show() {
        return state.show(new Runnable() {
            @Override
            public void run() {
                InterstitialAdListener listener = (InterstitialAdListener) state.listener;
                listener.onInterstitialDisplayed(InterstitialAd.this);
                listener.onLoggingImpression(InterstitialAd.this);
                // Dismissed comes at once; the SDK waits until the user closes it.
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
    }

    public void destroy() {
        state.listener = null;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }
}
