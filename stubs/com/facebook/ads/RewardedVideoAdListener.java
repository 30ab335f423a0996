// Stand-in for the Facebook Audience Network SDK, an ad service that can't be had here: the
// rewarded video's callbacks.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
