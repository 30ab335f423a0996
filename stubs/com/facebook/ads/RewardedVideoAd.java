// Stand-in for the Facebook Audience Network SDK, an ad service that can't be had here: a
// rewarded video; see AdState for how it loads and shows.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {
    private final String placementId;
    private final AdState state;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
        state = new AdState(context, this);
    }

    public void setAdListener(RewardedVideoAdListener listener) {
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
                RewardedVideoAdListener listener = (RewardedVideoAdListener) state.listener;
                // These come at once; the SDK waits for playback and closing.
                listener.onLoggingImpression(RewardedVideoAd.this);
                listener.onRewardedVideoCompleted();
                listener.onRewardedVideoClosed();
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
