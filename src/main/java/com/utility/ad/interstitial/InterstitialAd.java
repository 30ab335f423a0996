package com.utility.ad.interstitial;

import android.app.Activity;

/**
 * A full-screen ad that the game holds. The network's adapter reports each event through the
 * public on* methods, which hand it on to the listener that the game sets.
 */
public abstract class InterstitialAd
{
    public interface Listener {
        void onSuccess(InterstitialAd ad);

        void onFailure(InterstitialAd ad);

        void onClick(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);

        void onShow(InterstitialAd ad, String network, String id);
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
     * Hands on the ad it is given, not necessarily this one. With no listener the event is
     * dropped.
     */
    public void onSuccess(InterstitialAd ad) {
        if (listener != null)
            listener.onSuccess(ad);
    }

    public void onFailure(InterstitialAd ad) {
        if (listener != null)
            listener.onFailure(ad);
    }

    public void onClick(InterstitialAd ad) {
        if (listener != null)
            listener.onClick(ad);
    }

    public void onDismiss(InterstitialAd ad) {
        if (listener != null)
            listener.onDismiss(ad);
    }

    public void onShow(InterstitialAd ad, String network, String id) {
        if (listener != null)
            listener.onShow(ad, network, id);
    }
}
