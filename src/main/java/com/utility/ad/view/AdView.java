package com.utility.ad.view;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * A banner that the game holds and places in one of its containers. The network's adapter reports
 * each load and click through the public on* methods, which hand it on to the listener that the
 * game sets.
 */
public abstract class AdView
{
    public interface Listener {
        void onSuccess(AdView ad);

        void onFailure(AdView ad);

        void onClick(AdView ad);
    }

    /**
     * Null until setListener is called; loads and clicks reported before then are dropped.
     */
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public abstract void reloadAd();

    public abstract void addInViewGroup(ViewGroup viewGroup);

    public abstract void removeFromContainer();

    public abstract void setVisibility(int visibility);

    public abstract String getID();

    public abstract String getDescription();

    /**
     * No-op by default. An auto-refreshing banner overrides it to cancel its timed reload.
     */
    public void onDestroy(Activity activity) {
    }

    /**
     * Hands on the ad it is given. With no listener the event is dropped.
     */
    public void onSuccess(AdView ad) {
        if (listener != null)
            listener.onSuccess(ad);
    }

    public void onFailure(AdView ad) {
        if (listener != null)
            listener.onFailure(ad);
    }

    public void onClick(AdView ad) {
        if (listener != null)
            listener.onClick(ad);
    }
}
