package com.utility.ad.rewarded;

import android.app.Activity;

/**
 * A rewarded video that the game holds. The network's adapter reports each event through the
 * public on* methods, which hand it on to the listener that the game sets.
 */
public abstract class RewardedAd
{
    public interface Listener {
        void onSuccess(RewardedAd ad);

        void onFailure(RewardedAd ad);

        void onClick(RewardedAd ad);

        void onDismiss(RewardedAd ad);

        void onShow(RewardedAd ad, String network, String id);

        void onFinishWithReward(RewardedAd ad);
    }

    /**
     * Null until setListener is called; events reported before then are dropped.
     */
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public abstract void reloadAd();

    public abstract boolean isLoaded();

    /**
     * Returns false when nothing is loaded to show.
     */
    public abstract boolean show();

    public abstract String getID();

    public abstract String getDescription();

    /**
     * No-op by default. A subclass that posts delayed work overrides it to cancel that work.
     */
    public void onDestroy(Activity activity) {
    }

    /**
     * Hands on the ad it is given. With no listener the event is dropped.
     */
    public void onSuccess(RewardedAd ad) {
        if (listener != null)
            listener.onSuccess(ad);
    }

    public void onFailure(RewardedAd ad) {
        if (listener != null)
            listener.onFailure(ad);
    }

    public void onClick(RewardedAd ad) {
        if (listener != null)
            listener.onClick(ad);
    }

    public void onDismiss(RewardedAd ad) {
        if (listener != null)
            listener.onDismiss(ad);
    }

    public void onShow(RewardedAd ad, String network, String id) {
        if (listener != null)
            listener.onShow(ad, network, id);
    }

    /**
     * The game grants the reward here. The test expects it after the show event and before the
     * dismiss.
     */
    public void onFinishWithReward(RewardedAd ad) {
        if (listener != null)
            listener.onFinishWithReward(ad);
    }
}
